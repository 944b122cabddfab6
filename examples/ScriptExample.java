import java.math.BigDecimal;
import java.util.Locale;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import kd.fi.v2.fah.scripts.engine.common.utils.ObjectValueConverterFactory;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.FahKSQLCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.utils.FahKSQLASTTreePrinter;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.scripts.helper.FahScriptHelper;
import kd.fi.v2.fah.scripts.helper.FahScriptHelper.ScriptEngineType;

/**
 * Runs the script engines on text given on the command line.
 * <pre>
 *   ScriptExample "&lt;mini script&gt;" [name=value ...]   compiles and runs the script with the bindings, prints the result
 *   ScriptExample --ksql "&lt;statement&gt;"              parses the KSQL statement, prints its tree and the SQL
 * </pre>
 * Binding values that read as whole numbers, decimals or true/false are passed as numbers or booleans.
 */
public class ScriptExample {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: ScriptExample \"<script>\" [name=value ...] | --ksql \"<statement>\"");
            return;
        }
        if ("--ksql".equals(args[0]) && args.length > 1) {
            FahKSQLCompiledASTTree tree = FahScriptHelper.compileScript(ScriptEngineType.Fah_KSQL, args[1]);
            System.out.println(FahKSQLASTTreePrinter.printASTTree(tree));
            for (IFahDSSSegment statement : tree.getRootBlocks()) {
                System.out.println(statement.buildFinalSql() + ";");
            }
            return;
        }
        Bindings bindings = new SimpleBindings();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("binding must be name=value: " + args[i]);
            }
            bindings.put(args[i].substring(0, eq).trim().toLowerCase(Locale.ROOT), toValue(args[i].substring(eq + 1)));
        }
        FahMiniScriptCompiledASTTree script = FahScriptHelper.compileScript(ScriptEngineType.Fah_Script, args[0]);
        System.out.println(script == null ? "(blank script)" : ObjectValueConverterFactory.toString(script.eval(bindings)));
    }

    private static Object toValue(String text) {
        if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return Boolean.valueOf(text);
        }
        try {
            BigDecimal number = new BigDecimal(text.trim());
            if (number.scale() <= 0 && number.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0) {
                return number.intValueExact();
            }
            return number;
        } catch (NumberFormatException | ArithmeticException e) {
            return text;
        }
    }
}
