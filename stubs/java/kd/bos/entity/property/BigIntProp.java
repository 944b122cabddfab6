// Stand-in for the platform's BigIntProp: a big integer field.
package kd.bos.entity.property;

public class BigIntProp extends FieldProp {
    public BigIntProp() {
        setPropertyType(Long.class);
    }
}
