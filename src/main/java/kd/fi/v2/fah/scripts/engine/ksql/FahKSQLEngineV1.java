/*
 * Compiles KSQL source text into a tree of segments that can later be executed. compile runs the
 * ANTLR lexer and parser over the text. It then walks the parse tree with
 * FahSimpleKSQLDSSVisitorImpl, which feeds nodes into the caller's compiler object, and finally
 * wraps the compiler's built statements in a FahKSQLCompiledASTTree. The remaining methods create
 * fresh contexts, execute stacks, compilers and bindings for callers.
 */
package kd.fi.v2.fah.scripts.engine.ksql;

import java.util.List;

import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;
import javax.script.SimpleScriptContext;

import kd.fi.v2.fah.scripts.engine.IFahCustomScriptEngine;
import kd.fi.v2.fah.scripts.engine.ksql.ast.adaptor.FahSimpleKSQLDSSVisitorImpl;
import kd.fi.v2.fah.scripts.engine.ksql.ast.builder.FahKSQLASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.FahKSQLCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSStatement;
import kd.fi.v2.fah.scripts.engine.ksql.context.FahKSQLExecuteStack;
import kd.fi.v2.fah.scripts.engine.ksql.syntax.FahSimpleKSQLLexer;
import kd.fi.v2.fah.scripts.engine.ksql.syntax.FahSimpleKSQLParser;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;

/**
 * Simple KSQL Engine
 *
 */
public class FahKSQLEngineV1 extends AbstractScriptEngine implements IFahCustomScriptEngine<FahKSQLASTTreeComplier, FahKSQLExecuteStack, SimpleScriptContext> {

    /**
     * Stored exactly as passed and returned by getFactory; the constructor does not check it for
     * null.
     */
    private final FahKSQLEngineFactory factory;

    public FahKSQLEngineV1(FahKSQLEngineFactory factory) {
        // Replaces the context field inherited from AbstractScriptEngine, so each engine starts
        // with its own SimpleScriptContext.
        this.context = new SimpleScriptContext();
        this.factory = factory;
    }

    @Override
    public String getName() {
        return "FahKSQLEngine";
    }

    @Override
    public Object evalCompiledScript(CompiledScript compiledScript, ScriptContext context, FahKSQLExecuteStack iFahScriptExecuteStack) throws ScriptException {
        return null;
    }

    @Override
    public CompiledScript compile(String srcScript, FahKSQLASTTreeComplier scriptCompiler, boolean debugMode) throws ScriptException {
        // Both null checks throw IllegalArgumentException rather than ScriptException, and they
        // run before any lexing.
        if (srcScript == null) {
            throw new IllegalArgumentException("Source Script is null!");
        }
        if (scriptCompiler == null) {
            throw new IllegalArgumentException("Script Compiler is null!");
        }

        FahSimpleKSQLLexer lexer = new FahSimpleKSQLLexer(CharStreams.fromString(srcScript));
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        FahSimpleKSQLParser parser = new FahSimpleKSQLParser(tokens);
        // statementList is the start rule, so the whole script is parsed as a list of statements.
        // The first syntax error stops the compile with a ScriptException.
        ParseTree tree = parseScript(lexer, parser, parser::statementList, srcScript);
        // Clearing before the visit keeps nodes from an earlier compile out of this result when
        // one compiler object is reused.
        scriptCompiler.clear();
        // The visitor writes into scriptCompiler as it walks, so build() below reads everything
        // the walk produced.
        FahSimpleKSQLDSSVisitorImpl visitor = new FahSimpleKSQLDSSVisitorImpl(scriptCompiler);
        visitor.visit(tree);

        List<IFahDSSStatement> astNodes = scriptCompiler.build();
        // The root nodes keep the order in which the builder returned the statements.
        IFahDSSSegment[] rootNodes = astNodes.toArray(new IFahDSSSegment[0]);
        // Debug mode keeps the source text and attaches a fresh execute stack. Otherwise the
        // compiled tree carries no source and no stack.
        if (debugMode) {
            return new FahKSQLCompiledASTTree(this, srcScript, rootNodes, this.createScriptExecuteStack());
        }
        return new FahKSQLCompiledASTTree(this, null, rootNodes);
    }

    @Override
    public SimpleScriptContext createDefaultScriptExecuteContext() {
        // Each of these factory methods returns a new instance on every call, so callers never
        // share contexts, stacks or compilers.
        return new SimpleScriptContext();
    }

    @Override
    public FahKSQLExecuteStack createScriptExecuteStack() {
        return new FahKSQLExecuteStack();
    }

    @Override
    public FahKSQLASTTreeComplier getDefaultScriptCompiler() {
        return new FahKSQLASTTreeComplier();
    }

    @Override
    public Object invokeMethod(Object thiz, String name, Object... args) throws ScriptException, NoSuchMethodException {
        // Throws for every name and receiver, and never reaches NoSuchMethodException;
        // invokeFunction behaves the same way.
        throw new UnsupportedOperationException("Not Support invokeMethod Yet!");
    }

    @Override
    public Object invokeFunction(String name, Object... args) throws ScriptException, NoSuchMethodException {
        throw new UnsupportedOperationException("Not Support invokeFunction Yet!");
    }

    @Override
    public Bindings createBindings() {
        return new SimpleBindings();
    }

    @Override
    public ScriptEngineFactory getFactory() {
        return this.factory;
    }

}
