package kd.fi.v2.fah.scripts.engine.ksql;

import javax.script.ScriptEngine;

import kd.fi.v2.fah.scripts.engine.common.FahAbstractScriptEngineFactory;

/**
 * JSR-223 factory of the simple KSQL engine (compiles KSQL text into DSS segments).
 * One shared factory; every getScriptEngine call gives a new engine bound to it.
 */
public class FahKSQLEngineFactory extends FahAbstractScriptEngineFactory {

    private static final FahKSQLEngineFactory instance = new FahKSQLEngineFactory();

    public FahKSQLEngineFactory() {
        super("FahKSQL v1", "ksql", "KSQL", "FahKSQL", "ksql");
    }

    public static FahKSQLEngineFactory getInstance() {
        return instance;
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
