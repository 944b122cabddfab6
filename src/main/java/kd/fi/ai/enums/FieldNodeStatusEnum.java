/*
 * What a field tree does with a field node: show it as selectable, drop it, or show it disabled
 * (a heading that only leads to the fields below it).
 */
package kd.fi.ai.enums;

public enum FieldNodeStatusEnum {
    NEED_NODE,
    NO_NEED_NODE,
    DISABLED_NODE
}
