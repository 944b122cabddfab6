// Stand-in for the platform's MaterielProp: a material reference.
package kd.bos.entity.property;

public class MaterielProp extends BasedataProp {
    public MaterielProp() {
        setBaseEntityId("bd_material");
    }
}
