// Stand-in for the platform's PKFieldProp: the primary-key property of an entity.
package kd.bos.entity.property;

public class PKFieldProp extends FieldProp {
    public PKFieldProp() {
        setPropertyType(Long.class);
    }
}
