// Stand-in for the platform's VarcharProp: a text primary key or field.
package kd.bos.entity.property;

public class VarcharProp extends PKFieldProp {
    public VarcharProp() {
        setPropertyType(String.class);
    }
}
