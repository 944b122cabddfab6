package kd.fi.v2.fah.scripts.engine.ksql;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;

/**
 * JSR-223 factory of the simple KSQL engine (compiles KSQL text into DSS segments).
 * One shared factory; every getScriptEngine call gives a new engine bound to it.
 */
public class FahKSQLEngineFactory implements ScriptEngineFactory {

    private static final FahKSQLEngineFactory instance = new FahKSQLEngineFactory();

    private static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList("FahKSQL", "ksql"));

    public static FahKSQLEngineFactory getInstance() {
        return instance;
    }

    @Override
    public String getEngineName() {
        return "FahKSQL v1";
    }

    @Override
    public String getEngineVersion() {
        return "1.0";
    }

    @Override
    public List<String> getExtensions() {
        return Collections.singletonList("ksql");
    }

    @Override
    public List<String> getMimeTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getNames() {
        return NAMES;
    }

    @Override
    public String getLanguageName() {
        return "KSQL";
    }

    @Override
    public String getLanguageVersion() {
        return "1";
    }

    @Override
    public Object getParameter(String key) {
        if (ScriptEngine.ENGINE.equals(key)) {
            return getEngineName();
        } else if (ScriptEngine.ENGINE_VERSION.equals(key)) {
            return getEngineVersion();
        } else if (ScriptEngine.NAME.equals(key)) {
            return NAMES.get(0);
        } else if (ScriptEngine.LANGUAGE.equals(key)) {
            return getLanguageName();
        } else if (ScriptEngine.LANGUAGE_VERSION.equals(key)) {
            return getLanguageVersion();
        }
        return null;
    }

    /**
     * SQL has no methods, so a method call is written as a function call taking the object as its
     * first argument.
     */
    @Override
    public String getMethodCallSyntax(String obj, String m, String... args) {
        StringBuilder sb = new StringBuilder(m).append('(').append(obj);
        for (String arg : args) {
            sb.append(", ").append(arg);
        }
        return sb.append(')').toString();
    }

    @Override
    public String getOutputStatement(String toDisplay) {
        return "SELECT '" + toDisplay.replace("'", "''") + "'";
    }

    @Override
    public String getProgram(String... statements) {
        return String.join(";\n", statements);
    }

    @Override
    public ScriptEngine getScriptEngine() {
        return new FahKSQLEngineV1(this);
    }
}
