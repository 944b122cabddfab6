// Stand-in for the platform's MuliLangTextProp: a multi-language text field (holds an OrmLocaleValue).
package kd.bos.entity.property;

public class MuliLangTextProp extends TextProp {
    public MuliLangTextProp() {
        setPropertyType(kd.bos.dataentity.entity.OrmLocaleValue.class);
    }
}
