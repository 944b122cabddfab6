/*
 * Fixes the custom engine's generic types to the mini AST compiler, the mini execution stack and
 * the base execution context, and supplies the compiler and stack factories.
 */
package kd.fi.v2.fah.scripts.engine.common;

import kd.fi.v2.fah.scripts.engine.IFahCustomScriptEngine;
import kd.fi.v2.fah.scripts.engine.common.models.context.FahBaseScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.mini.ast.builder.FahScriptMiniASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.mini.context.FahMiniScriptExecuteStack;

public interface IFahScriptEngine extends IFahCustomScriptEngine<FahScriptMiniASTTreeComplier, FahMiniScriptExecuteStack, FahBaseScriptExecuteContext> {

    @Override
    default FahMiniScriptExecuteStack createScriptExecuteStack() {
        // Each call returns a new instance rather than a shared one, and getDefaultScriptCompiler
        // does the same.
        return new FahMiniScriptExecuteStack();
    }

    @Override
    default FahScriptMiniASTTreeComplier getDefaultScriptCompiler() {
        return new FahScriptMiniASTTreeComplier();
    }

}
