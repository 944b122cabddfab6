package kd.fi.v2.fah.scripts.engine.mini;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;

/**
 * JSR-223 factory of the mini formula script engine (FahScript mini v1).
 * One shared factory; every getScriptEngine call gives a new engine bound to it.
 */
public class FahScriptEngineMiniFactory implements ScriptEngineFactory {

    private static final FahScriptEngineMiniFactory instance = new FahScriptEngineMiniFactory();

    private static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList("FahScriptMini", "FahScript", "fah-mini"));

    public static FahScriptEngineMiniFactory getInstance() {
        return instance;
    }

    @Override
    public String getEngineName() {
        return "FahScript mini v1";
    }

    @Override
    public String getEngineVersion() {
        return "1.0";
    }

    @Override
    public List<String> getExtensions() {
        return Collections.singletonList("fahs");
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
        return "FahScriptMini";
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
     * The language has no objects with methods, so a method call is written as a function call
     * taking the object as its first argument.
     */
    @Override
    public String getMethodCallSyntax(String obj, String m, String... args) {
        StringBuilder sb = new StringBuilder(m).append('(').append(obj);
        for (String arg : args) {
            sb.append(", ").append(arg);
        }
        return sb.append(')').toString();
    }

    /**
     * There is no print statement; the value of the last statement is the script result.
     */
    @Override
    public String getOutputStatement(String toDisplay) {
        return "'" + toDisplay.replace("'", "''") + "'";
    }

    @Override
    public String getProgram(String... statements) {
        return "{ " + String.join("; ", statements) + " }";
    }

    @Override
    public ScriptEngine getScriptEngine() {
        return new FahScriptEngineMiniV1(this);
    }
}
