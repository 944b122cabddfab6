// Stand-in for the platform's ExpressionContext: the context a user-defined function is created for.
package kd.bos.entity.formula;

public class ExpressionContext {
}
