// Stand-in for the platform's NameProp: the multi-language name field.
package kd.bos.entity.property;

public class NameProp extends MuliLangTextProp {
}
