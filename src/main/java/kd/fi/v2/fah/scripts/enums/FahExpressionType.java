/*
 * Lists the kinds of node a script expression can hold, from conditional statements to binary
 * expressions.
 */
package kd.fi.v2.fah.scripts.enums;

public enum FahExpressionType {

    /** IF 语句. */
    IF_STATEMENT,

    /** ELSEIF 语句. */
    ELSEIF_STATEMENT,

    /** 实体字段. */
    Entity_Field,
    /** 常量值. */
    Constant_Value,
    /** 常量值列表(一般是字符串类型, 以便实现参数化查询中的IN 语句). */
    Value_List,

    /** 函数调用. */
    Function_Call,

    /** 二元表达式. */
    Binary_Expression,

}
