/*
 * Defines a JSR-223 script engine whose scripts are compiled by a pluggable compiler of type
 * BUILDER and run against a ScriptContext with an optional execution STACK. The standard
 * ScriptEngine and Compilable entry points are default methods that all lead into the abstract
 * compile and evalCompiledScript methods. Reader input is first read fully into a String. That
 * String is compiled with getDefaultScriptCompiler and a false source-format flag. The result is
 * then run with the given context, or with a new one from createDefaultScriptExecuteContext. The
 * Invocable lookups always throw and close does nothing.
 */
package kd.fi.v2.fah.scripts.engine;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.function.Supplier;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.misc.ParseCancellationException;
import org.antlr.v4.runtime.tree.ParseTree;

public interface IFahCustomScriptEngine<BUILDER, STACK, CONTEXT extends ScriptContext>
        extends AutoCloseable, ScriptEngine, Compilable, Invocable {

    String getName();

    /**
     * Stops lexing and parsing at the first syntax error instead of letting ANTLR recover.
     */
    BaseErrorListener SYNTAX_ERROR_LISTENER = new BaseErrorListener() {
        @Override
        public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
            throw new ParseCancellationException("Syntax error at line " + line + ":" + charPositionInLine + " " + msg);
        }
    };

    /**
     * Runs the parser's start rule; the first syntax error stops the compile with a
     * ScriptException naming the script.
     */
    default ParseTree parseScript(Lexer lexer, Parser parser, Supplier<ParseTree> startRule, String srcScript) throws ScriptException {
        try {
            lexer.removeErrorListeners();
            lexer.addErrorListener(SYNTAX_ERROR_LISTENER);
            parser.removeErrorListeners();
            parser.addErrorListener(SYNTAX_ERROR_LISTENER);
            return startRule.get();
        } catch (ParseCancellationException ex) {
            throw new ScriptException(ex.getMessage() + ", script: " + srcScript);
        }
    }

    CompiledScript compile(String script, BUILDER compiler, boolean isSrcFormat) throws ScriptException;

    Object evalCompiledScript(CompiledScript compiledScript, ScriptContext context, STACK stack) throws ScriptException;

    default Object evalCompiledScript(CompiledScript compiledScript, ScriptContext context) throws ScriptException {
        // Runs without an execution stack by passing null as STACK.
        return evalCompiledScript(compiledScript, context, null);
    }

    CONTEXT createDefaultScriptExecuteContext();

    STACK createScriptExecuteStack();

    BUILDER getDefaultScriptCompiler();

    @Override
    default CompiledScript compile(String script) throws ScriptException {
        return compile(script, getDefaultScriptCompiler(), Boolean.FALSE);
    }

    @Override
    default CompiledScript compile(Reader reader) throws ScriptException {
        // A null reader yields null rather than an exception, and eval(Reader, ScriptContext)
        // behaves the same way.
        if (reader == null) {
            return null;
        }
        //读取全部的source，后在明确的类型进行编译
        String srcScript = getScriptFromReader(reader);
        return compile(srcScript);
    }

    default Object eval(CompiledScript compiledScript) throws ScriptException {
        return evalCompiledScript(compiledScript, createDefaultScriptExecuteContext());
    }

    @Override
    default Object eval(String sourceScript, ScriptContext context) throws ScriptException {
        CompiledScript compiledScript = compile(sourceScript);
        // A compiler that returns null is turned into a ScriptException carrying the source text,
        // so evalCompiledScript is never reached with a null script.
        if (compiledScript == null) {
            throw new ScriptException("CompiledScript is null! Source Script=" + sourceScript);
        }
        return evalCompiledScript(compiledScript, context);
    }

    @Override
    default Object eval(String sourceScript) throws ScriptException {
        return eval(sourceScript, createDefaultScriptExecuteContext());
    }

    @Override
    default Object eval(Reader reader, ScriptContext context) throws ScriptException {
        if (reader == null) {
            return null;
        }
        String srcScript = getScriptFromReader(reader);
        return eval(srcScript, context);
    }

    default int getReadFetchBufferSize() {
        return 4096;
    }

    /**
     * Appends chunks of at most getReadFetchBufferSize characters (4096 by default) until read
     * returns -1; any read error is rethrown as a ScriptException.
     */
    default String getScriptFromReader(Reader reader) throws ScriptException {
        if (reader == null) {
            return null;
        }
        StringBuilder script = new StringBuilder();
        char[] readBuf = new char[getReadFetchBufferSize()];
        try {
            BufferedReader bufferedReader = new BufferedReader(reader);
            int readBufLength;
            while ((readBufLength = bufferedReader.read(readBuf)) != -1) {
                script.append(readBuf, 0, readBufLength);
            }
        } catch (Exception ex) {
            throw new ScriptException(ex);
        }
        return script.toString();
    }

    @Override
    default <T> T getInterface(Class<T> clasz) {
        throw new UnsupportedOperationException("Not Support getInterface Yet!");
    }

    @Override
    default <T> T getInterface(Object thiz, Class<T> clasz) {
        throw new UnsupportedOperationException("Not Support getInterface Yet!");
    }

    @Override
    default void close() throws ScriptException {

    }
}
