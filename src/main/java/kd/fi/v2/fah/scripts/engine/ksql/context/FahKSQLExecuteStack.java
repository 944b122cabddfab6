/*
 * Specializes the generic script execute stack for KSQL, typing its entries by FahDSSTypeEnum and
 * IFahDSSSegment; both constructors only choose the debug flag given to the superclass.
 */
package kd.fi.v2.fah.scripts.engine.ksql.context;

import kd.fi.v2.fah.scripts.engine.common.models.context.FahAbstractScriptExecuteStack;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;

/**
 * KSQL表达式执行栈
 */
public class FahKSQLExecuteStack extends FahAbstractScriptExecuteStack<FahDSSTypeEnum, IFahDSSSegment> {

    /**
     * 构造函数
     */
    public FahKSQLExecuteStack() {
        // Debug mode stays off unless the flag constructor is used.
        super(Boolean.FALSE);
    }

    /**
     * 构造函数
     *
     * @param debugMode 调试模式
     */
    public FahKSQLExecuteStack(boolean debugMode) {
        // The flag is passed on unchanged, since this class holds no state of its own.
        super(debugMode);
    }
}
