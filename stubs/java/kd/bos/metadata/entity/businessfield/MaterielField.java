// Stand-in for the platform's designer MaterielField: a material field.
package kd.bos.metadata.entity.businessfield;

public class MaterielField extends BasedataField {
    private static final long serialVersionUID = 1L;
}
