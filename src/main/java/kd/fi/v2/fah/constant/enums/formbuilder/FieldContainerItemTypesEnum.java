/*
 * Kind of entries a list-container form field holds: none for plain fields, combo options for
 * combo fields, referenced properties for basedata fields.
 */
package kd.fi.v2.fah.constant.enums.formbuilder;

public enum FieldContainerItemTypesEnum {
    None,
    ComboItemType,
    RefPropType
}
