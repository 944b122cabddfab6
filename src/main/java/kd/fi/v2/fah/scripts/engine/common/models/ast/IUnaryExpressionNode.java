/*
 * Accessors for an expression node's operator and its left and right operand nodes. Each setter
 * returns the node typed as the caller's chosen IUnaryExpressionNode subtype, which allows chained
 * calls.
 */
package kd.fi.v2.fah.scripts.engine.common.models.ast;

import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;

public interface IUnaryExpressionNode<NODE> {
    /**
     * 左侧运算元素
     *
     * @return 左节点元素
     */
    NODE getLeft();

    /**
     * 左侧运算元素
     *
     * @param left 左节点元素
     */
    <T extends IUnaryExpressionNode<NODE>> T setLeft(NODE left);


    /**
     * 右侧运算元素
     *
     * @return 右节点元素
     */
    NODE getRight();

    /**
     * 右侧运算元素
     *
     * @param right 右节点元素
     */
    <T extends IUnaryExpressionNode<NODE>> T setRight(NODE right);


    /**
     * 获取运算符
     *
     * @return 运算符类型
     */
    FahScriptOperatorTypeEnum getOperator();

    /**
     * 设置运算符
     *
     * @param operator 运算符类型
     */
    <T extends IUnaryExpressionNode<NODE>> T setOperator(FahScriptOperatorTypeEnum operator);
}
