/*
 * Compiles script source with one of two shared engine instances, picked by engine type, and turns
 * a compiled mini-script AST tree into JSON and back. The static initializer gets both engines
 * once from their factories. It also registers the AST model package with fastjson so that type
 * names written during serialization can be read back. A null argument or blank input returns null
 * instead of throwing.
 */
package kd.fi.v2.fah.scripts.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import javax.script.CompiledScript;
import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.ksql.FahKSQLEngineFactory;
import kd.fi.v2.fah.scripts.engine.ksql.FahKSQLEngineV1;
import kd.fi.v2.fah.scripts.engine.mini.FahScriptEngineMiniFactory;
import kd.fi.v2.fah.scripts.engine.mini.FahScriptEngineMiniV1;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 引擎帮助类.
 */
public class FahScriptHelper {

    /** FahScript 执行引擎. */
    static final FahScriptEngineMiniV1 fahScriptEngineMiniV1;
    static final FahKSQLEngineV1 fahKSQLEngineV1;

    static {
        // These casts assume each factory returns that concrete engine class. Any other class
        // would throw while this class is being initialized.
        fahScriptEngineMiniV1 = (FahScriptEngineMiniV1)FahScriptEngineMiniFactory.getInstance().getScriptEngine();
        fahKSQLEngineV1 = (FahKSQLEngineV1)FahKSQLEngineFactory.getInstance().getScriptEngine();

        // Lets fastjson resolve the type names that toJSONString writes for classes under this
        // package when parsing them again.
        ParserConfig.getGlobalInstance().addAccept("kd.fi.v2.fah.scripts.engine.common.models.ast.");
    }

    /** 脚本引擎类型. */
    public enum ScriptEngineType {
        Fah_Script,
        Fah_KSQL,
    }

    /**
     * 脚本编译.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CompiledScript> T compileScript(ScriptEngineType scriptEngineType, String sourceScript)
        throws ScriptException {
        if (null == scriptEngineType || StringUtils.isBlank(sourceScript)) {
            return null;
        }
        switch (scriptEngineType) {
            case Fah_Script:
                return (T)fahScriptEngineMiniV1.compile(sourceScript);
            case Fah_KSQL:
                return (T)fahKSQLEngineV1.compile(sourceScript);
            default:
                // This is reached only if a constant is added to ScriptEngineType without a
                // matching case.
                throw new ScriptException("Unsupported script engine type: " + scriptEngineType);
        }
    }

    public static FahMiniScriptCompiledASTTree parseFromJSon(String jsonStr) {
        if (StringUtils.isBlank(jsonStr)) {
            return null;
        }
        FahMiniScriptCompiledASTTree astTree = JSON.parseObject(jsonStr, FahMiniScriptCompiledASTTree.class);
        // The engine is not serialized; a parsed tree runs on the shared mini engine.
        if (astTree != null) {
            astTree.setEngine(fahScriptEngineMiniV1);
        }
        return astTree;
    }

    public static String toJSONString(FahMiniScriptCompiledASTTree astTree) {
        if (null == astTree) {
            return null;
        }
        // WriteClassName records each node's concrete class, so parseFromJSon can rebuild subtypes
        // rather than base types.
        return JSON.toJSONString(astTree, SerializerFeature.WriteClassName);
    }
}
