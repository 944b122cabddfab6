package kd.fi.v2.fah.scripts.engine.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;

/**
 * JSR-223 factory part shared by the FAH script engines (version 1.0, language version 1, no MIME
 * types): each engine gives its engine name, file extension, language name and short names, and
 * writes its own output statement, program and engine.
 */
public abstract class FahAbstractScriptEngineFactory implements ScriptEngineFactory {

    private final String engineName;
    private final String extension;
    private final String languageName;
    private final List<String> names;

    protected FahAbstractScriptEngineFactory(String engineName, String extension, String languageName, String... names) {
        this.engineName = engineName;
        this.extension = extension;
        this.languageName = languageName;
        this.names = Collections.unmodifiableList(Arrays.asList(names));
    }

    @Override
    public String getEngineName() {
        return engineName;
    }

    @Override
    public String getEngineVersion() {
        return "1.0";
    }

    @Override
    public List<String> getExtensions() {
        return Collections.singletonList(extension);
    }

    @Override
    public List<String> getMimeTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getNames() {
        return names;
    }

    @Override
    public String getLanguageName() {
        return languageName;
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
            return names.get(0);
        } else if (ScriptEngine.LANGUAGE.equals(key)) {
            return getLanguageName();
        } else if (ScriptEngine.LANGUAGE_VERSION.equals(key)) {
            return getLanguageVersion();
        }
        return null;
    }

    /**
     * Neither language has objects with methods, so a method call is written as a function call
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
}
