package kd.fi.v2.fah.scripts.engine.ksql;

import javax.script.SimpleScriptContext;

import kd.fi.v2.fah.scripts.engine.IFahCustomScriptEngine;

/**
 * FAH KSQL Engine Interface
 *
 */
public interface IFahKSQLEngine extends IFahCustomScriptEngine<Object, Object, SimpleScriptContext> {
}
