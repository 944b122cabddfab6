// Stand-in for the platform's BOSUDFunction: a user-defined function of the expression engine.
package kd.bos.entity.function;

import kd.bos.entity.formula.ExpressionContext;

public interface BOSUDFunction {
    BOSUDFunction getInstance(ExpressionContext expContext);

    Object call(Object... args);

    String getName();
}
