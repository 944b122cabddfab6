// Stand-in for the platform's ModifierIdProp: the modifier id field.
package kd.bos.entity.property;

public class ModifierIdProp extends LongProp {
}
