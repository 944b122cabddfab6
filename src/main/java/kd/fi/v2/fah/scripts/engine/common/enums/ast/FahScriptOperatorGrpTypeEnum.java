/*
 * Precedence groups that FahScriptOperatorTypeEnum assigns to each operator.
 */
package kd.fi.v2.fah.scripts.engine.common.enums.ast;

public enum FahScriptOperatorGrpTypeEnum {
    Calc_Mul_Div,
    Calc_Add_Minus,
    Compare,
    Join_Expression,
    Assignment,
}
