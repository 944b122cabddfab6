/*
 * Binds the generic compiled AST tree base to the KSQL types: FahDSSTypeEnum as node type,
 * IFahDSSSegment as node, FahKSQLExecuteStack as stack, SimpleScriptContext as script context and
 * FahKSQLEngineV1 as engine; every constructor only forwards its arguments to the superclass.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models;

import javax.script.SimpleScriptContext;

import kd.fi.v2.fah.scripts.engine.common.models.ast.FahAbstractCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.ksql.FahKSQLEngineV1;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.context.FahKSQLExecuteStack;

public class FahKSQLCompiledASTTree
        extends FahAbstractCompiledASTTree<FahDSSTypeEnum, IFahDSSSegment, FahKSQLExecuteStack, SimpleScriptContext, FahKSQLEngineV1> {

    public FahKSQLCompiledASTTree() {
    }

    public FahKSQLCompiledASTTree(final FahKSQLEngineV1 engine, final String srcScript, final IFahDSSSegment[] rootBlocks) {
        super(engine, srcScript, rootBlocks);
    }

    /**
     * Same as the three-argument form, but also hands an existing execute stack to the superclass.
     */
    public FahKSQLCompiledASTTree(final FahKSQLEngineV1 engine, final String srcScript, final IFahDSSSegment[] rootBlocks, final FahKSQLExecuteStack stack) {
        super(engine, srcScript, rootBlocks, stack);
    }

}
