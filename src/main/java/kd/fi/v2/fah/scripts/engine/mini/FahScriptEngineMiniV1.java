/*
 * Implements a javax.script engine for the mini script language. Source text is wrapped into a
 * block if needed, lexed and parsed with ANTLR, then walked by a visitor that feeds the caller's
 * compiler. The resulting script-block nodes are packaged as a compiled tree bound to this engine.
 * Evaluation accepts only such trees and hands them, with a FAH execute context and a stack, to
 * the shared node executor. Function calls go to the shared function manager, and method
 * invocation is rejected.
 */
package kd.fi.v2.fah.scripts.engine.mini;

import java.util.List;

import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import kd.fi.v2.fah.scripts.engine.common.IFahScriptEngine;
import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.common.executor.FahASTNodeExecutor;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.functions.manager.FahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.models.context.FahBaseScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.mini.ast.adaptor.FahScriptEngine_mini_v1VisitorImpl;
import kd.fi.v2.fah.scripts.engine.mini.ast.builder.FahScriptMiniASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ScriptBlockASTNode;
import kd.fi.v2.fah.scripts.engine.mini.context.FahMiniScriptExecuteStack;
import kd.fi.v2.fah.scripts.engine.mini.syntax.FahScriptEngine_mini_v1Lexer;
import kd.fi.v2.fah.scripts.engine.mini.syntax.FahScriptEngine_mini_v1Parser;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;

public class FahScriptEngineMiniV1 extends AbstractScriptEngine implements IFahScriptEngine {

    /**
     * The factory that created this engine, returned unchanged by getFactory.
     */
    private final FahScriptEngineMiniFactory factory;

    /**
     * Both collaborators are process-wide singletons fetched in the constructor; because the
     * fields are protected and not final, subclasses can replace them.
     */
    protected IFahFunctionManager functionManager;
    protected FahASTNodeExecutor nodeExecutor;

    public FahScriptEngineMiniV1(FahScriptEngineMiniFactory factory) {
        // Replaces the context that AbstractScriptEngine sets up by default with the FAH execute
        // context.
        this.context = new FahBaseScriptExecuteContext<Object>();
        this.factory = factory;

        this.functionManager = FahFunctionManager.getInstance();
        this.nodeExecutor = FahASTNodeExecutor.getInstance();
    }

    @Override
    public String getName() {
        return "FahScriptEngineMini";
    }

    @Override
    public FahBaseScriptExecuteContext<?> createDefaultScriptExecuteContext() {
        return new FahBaseScriptExecuteContext<>(null,
                this.functionManager, null);
    }

    /**
     * Null source or compiler is rejected with IllegalArgumentException before any parsing takes
     * place.
     */
    @Override
    public CompiledScript compile(String srcScript, FahScriptMiniASTTreeComplier scriptCompiler, boolean debugMode) throws ScriptException {
        if (srcScript == null) {
            throw new IllegalArgumentException("Source Script is null!");
        }
        if (scriptCompiler == null) {
            throw new IllegalArgumentException("Script Compiler is null!");
        }

        // 缺少花括号时补全为代码块
        String buf = srcScript.trim();
        StringBuilder scriptBuf = new StringBuilder(buf);
        // After trimming: "a = 1" becomes "{ a = 1 }", "if (c) { 1 } else { 2 }" becomes
        // "{ if (c) { 1 } else { 2 } }", "{ a = 1" becomes "{ a = 1 }", and "{ a = 1 }" stays as
        // it is.
        if (!buf.startsWith("{")) {
            scriptBuf.insert(0, "{ ").append(" }");
        } else if (!buf.endsWith("}")) {
            scriptBuf.append(" }");
        }
        // The wrapped text, not the caller's original, is what gets parsed and stored in the
        // compiled tree.
        srcScript = scriptBuf.toString();
        // 1. 从script代码生成FahScriptEngine_mini_v1Lexer词法分配器
        FahScriptEngine_mini_v1Lexer lexer = new FahScriptEngine_mini_v1Lexer(CharStreams.fromString(srcScript));

        // 2. 从FahScriptEngine_mini_v1Lexer词法分配器生成token流
        CommonTokenStream tokens = new CommonTokenStream(lexer);

        // 3. 从token流生成语法分析器
        FahScriptEngine_mini_v1Parser parser = new FahScriptEngine_mini_v1Parser(tokens);

        // 4. 解析生成语法树 (a syntax error stops the compile with a ScriptException)
        ParseTree tree = parseScript(lexer, parser, parser::script, srcScript);

        // The compiler is cleared before the visitor feeds it the parse tree, and build()
        // afterwards returns the script blocks as one list.
        scriptCompiler.clear();
        FahScriptEngine_mini_v1VisitorImpl visitor = new FahScriptEngine_mini_v1VisitorImpl(scriptCompiler);
        visitor.visit(tree);

        List<ScriptBlockASTNode> astNodes = scriptCompiler.build();
        // Only debug mode also gives the compiled tree a fresh execute stack from
        // createScriptExecuteStack; otherwise the tree is built without one.
        if (debugMode) {
            return new FahMiniScriptCompiledASTTree(this, srcScript,
                            astNodes.toArray(new ScriptBlockASTNode[0]), createScriptExecuteStack());
        }
        return new FahMiniScriptCompiledASTTree(this, srcScript, astNodes.toArray(new ScriptBlockASTNode[0]));
    }

    @Override
    public Object evalCompiledScript(
                    CompiledScript compiledScript, ScriptContext context,
                    FahMiniScriptExecuteStack stack) throws ScriptException {
        // A null script also fails this check, and the message then reports null as the actual
        // class.
        if (!(compiledScript instanceof FahMiniScriptCompiledASTTree)) {
            throw new IllegalArgumentException("Only Support FahCompiledASTTree, but actual is " +
                            (compiledScript != null ? compiledScript.getClass().getName() : null));
        }
        // The javax ScriptContext must also implement the FAH context interface; a null context is
        // rejected here as well.
        if (!(context instanceof IFahScriptExecuteContext)) {
            throw new IllegalArgumentException("Required IFahScriptExecuteContext instance!");
        }
        // The stack argument is passed through as given, with no checks of its own in this method.
        return nodeExecutor.evalCompiledScript(
                (FahMiniScriptCompiledASTTree) compiledScript,
                (IFahScriptExecuteContext<?>) context,
                stack
        );
    }

    @Override
    public Bindings createBindings() {
        return new SimpleBindings();
    }

    /**
     * Used by eval(script, bindings): the bindings become the engine scope of a FAH execute
     * context, the only context kind evalCompiledScript accepts.
     */
    @Override
    protected ScriptContext getScriptContext(Bindings bindings) {
        FahBaseScriptExecuteContext<?> scriptContext = createDefaultScriptExecuteContext();
        scriptContext.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
        return scriptContext;
    }

    @Override
    public ScriptEngineFactory getFactory() {
        return this.factory;
    }

    @Override
    public Object invokeMethod(Object srcObject, String methodName, Object... args) throws ScriptException, NoSuchMethodException {
        // Always throws UnsupportedOperationException rather than the declared
        // NoSuchMethodException, whatever the arguments.
        throw new UnsupportedOperationException("Not Support invokeMethod Yet! method=" + methodName);
    }

    @Override
    public Object invokeFunction(String functionName, Object... args) throws ScriptException, NoSuchMethodException {
        // Looks the function up by name in the shared function manager and passes the arguments
        // through unchanged.
        return functionManager.invokeFunction(functionName, args);
    }

    @Override
    public <T> T getInterface(Class<T> clasz) {
        return null;
    }

    @Override
    public <T> T getInterface(Object thiz, Class<T> clasz) {
        return null;
    }

    @Override
    public void close() throws ScriptException {
    }

}
