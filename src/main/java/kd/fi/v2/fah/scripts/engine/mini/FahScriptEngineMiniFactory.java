package kd.fi.v2.fah.scripts.engine.mini;

import javax.script.ScriptEngine;

import kd.fi.v2.fah.scripts.engine.common.FahAbstractScriptEngineFactory;

/**
 * JSR-223 factory of the mini formula script engine (FahScript mini v1).
 * One shared factory; every getScriptEngine call gives a new engine bound to it.
 */
public class FahScriptEngineMiniFactory extends FahAbstractScriptEngineFactory {

    private static final FahScriptEngineMiniFactory instance = new FahScriptEngineMiniFactory();

    public FahScriptEngineMiniFactory() {
        super("FahScript mini v1", "fahs", "FahScriptMini", "FahScriptMini", "FahScript", "fah-mini");
    }

    public static FahScriptEngineMiniFactory getInstance() {
        return instance;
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
