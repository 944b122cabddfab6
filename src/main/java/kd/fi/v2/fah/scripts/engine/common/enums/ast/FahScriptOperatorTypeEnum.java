/*
 * Maps each script operator token to its precedence group and, for comparison operators, to the
 * platform filter compare type. getByCode turns a parsed token into a constant, and getCompareType
 * gives null for operators that have no filter equivalent, such as arithmetic, AND, OR, NOT and
 * EXISTS. MODULO is grouped with addition and subtraction, not with multiplication and division.
 * EQUALS and ASSIGNMENT share the token "=", so which one a "=" stands for must be decided by
 * context rather than by code lookup.
 */
package kd.fi.v2.fah.scripts.engine.common.enums.ast;

import kd.bos.entity.filter.CompareTypeEnum;

public enum FahScriptOperatorTypeEnum {
    PLUS("+", null, FahScriptOperatorGrpTypeEnum.Calc_Add_Minus),
    MINUS("-", null, FahScriptOperatorGrpTypeEnum.Calc_Add_Minus),
    MODULO("%", null, FahScriptOperatorGrpTypeEnum.Calc_Add_Minus),
    MULTIPLY("*", null, FahScriptOperatorGrpTypeEnum.Calc_Mul_Div),
    DIVIDE("/", null, FahScriptOperatorGrpTypeEnum.Calc_Mul_Div),

    EQUALS("=", CompareTypeEnum.EQUAL, FahScriptOperatorGrpTypeEnum.Compare),
    NOT_EQUALS("<>", CompareTypeEnum.NOTEQUAL, FahScriptOperatorGrpTypeEnum.Compare),
    LESS_THAN("<", CompareTypeEnum.LESS, FahScriptOperatorGrpTypeEnum.Compare),
    LESS_EQUAL("<=", CompareTypeEnum.LESSOREQUAL, FahScriptOperatorGrpTypeEnum.Compare),
    GREATER_THAN(">", CompareTypeEnum.GREATER, FahScriptOperatorGrpTypeEnum.Compare),
    GREATER_EQUAL(">=", CompareTypeEnum.GREATEROREQUAL, FahScriptOperatorGrpTypeEnum.Compare),

    LOGICAL_AND("AND", null, FahScriptOperatorGrpTypeEnum.Join_Expression),
    LOGICAL_OR("OR", null, FahScriptOperatorGrpTypeEnum.Join_Expression),
    /**
     * Empty code, so a lookup with the empty string returns this constant.
     */
    None("", null, FahScriptOperatorGrpTypeEnum.Join_Expression),

    LOGICAL_NOT("NOT", null, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_IN("in", CompareTypeEnum.IN, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_NOT_IN("NOT IN", CompareTypeEnum.NOTIN, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_EXISTS("EXISTS", null, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_NOT_EXISTS("NOT EXISTS", null, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_LIKE("LIKE", CompareTypeEnum.LIKE, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_NOT_LIKE("NOT LIKE", CompareTypeEnum.NOTLIKE, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_NULL("IS NULL", CompareTypeEnum.ISNULL, FahScriptOperatorGrpTypeEnum.Compare),
    LOGICAL_NOT_NULL("IS NOT NULL", CompareTypeEnum.ISNOTNULL, FahScriptOperatorGrpTypeEnum.Compare),

    ASSIGNMENT("=", null, FahScriptOperatorGrpTypeEnum.Assignment),
    ;

    final String code;
    private CompareTypeEnum compareType;
    private FahScriptOperatorGrpTypeEnum operatorGrp;

    FahScriptOperatorTypeEnum(String code, CompareTypeEnum compareType, FahScriptOperatorGrpTypeEnum operatorGrp) {
        this.code = code;
        this.operatorGrp = operatorGrp;
        this.compareType = compareType;
    }

    /**
     * Scans values() in declaration order and returns the first exact, case-sensitive match, so
     * "=" always yields EQUALS and never ASSIGNMENT, "in" matches but "IN" does not, and a null or
     * unknown code returns null.
     */
    public static FahScriptOperatorTypeEnum getByCode(String code)
    {
        for (FahScriptOperatorTypeEnum operatorTypeEnum :
                FahScriptOperatorTypeEnum.values()) {
            if (operatorTypeEnum.getCode().equals(code))
            {
                return operatorTypeEnum;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public FahScriptOperatorGrpTypeEnum getOperatorGrp() {
        return operatorGrp;
    }

    public CompareTypeEnum getCompareType() {
        return compareType;
    }
}
