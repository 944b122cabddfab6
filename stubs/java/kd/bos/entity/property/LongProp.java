// Stand-in for the platform's LongProp: a long primary key or field.
package kd.bos.entity.property;

public class LongProp extends PKFieldProp {
}
