/*
 * Represents a SQL function call, such as an aggregate, date, string or math function, as an AST
 * node whose segment content is the function name. Parameters are held in an insertion-ordered map
 * keyed by each parameter node's id. Raw Java values become constant segments through
 * buildFunctionParam, and getSqlSegment renders the parameters in that order inside parentheses.
 * The map's order and keys decide both the rendered argument order and which parameters survive,
 * because a parameter with a repeated id replaces the earlier one.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 函数节点对象。
 * 包括 集合函数、 日期函数、 字符串函数、 数学函数 等等
 */
public class FahDSSFunctionSegment extends FahDSSAbstractBaseItem<String> {

    /**
     * 函数参数, KEY为参数节点ID， 按插入顺序迭代
     */
    protected LinkedHashMap<java.lang.Integer, FahDSSAbstractBaseItem<?>> functionParams;
    /**
     * 是否包含 distinct 关键字
     */
    protected boolean withDistinct;

    public FahDSSFunctionSegment() {
        super(FahDSSTypeEnum.FUNCTION_SEGMENT);
    }


    /**
     * A segment id of -1 is passed when the caller has no id to assign.
     */
    public FahDSSFunctionSegment(String functionName) {
        this(-1, functionName, null);
    }

    public FahDSSFunctionSegment(String functionName, String outputAlias) {
        this(-1, functionName, outputAlias);
    }

    public FahDSSFunctionSegment(int segmentId, String functionName) {
        this(segmentId, functionName, null);
    }

    public FahDSSFunctionSegment(int segmentId, String functionName, String outputAlias) {
        super(segmentId, FahDSSTypeEnum.FUNCTION_SEGMENT, null, functionName, outputAlias);
    }

    @Override
    public String toString() {
        return "FahDynSQLFunctionWrapper{" +
                "id=" + id +
                ", type=" + type +
                ", segmentContent=" + segmentContent +
                ", outputAlias='" + outputAlias + '\'' +
                ", isEnableAlias=" + isEnableAlias +
                ", withDistinct=" + withDistinct +
                ", functionParams=" + functionParams +
                '}';
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        // Gives only the function name, the distinct flag and the parameter map on one line;
        // indentLevel, prefix and the other layout flags are ignored.
        StringBuilder result = new StringBuilder();
        result.append("func=").append(segmentContent);
        result.append(", withDistinct=").append(withDistinct);
        result.append(", functionParams=").append(functionParams);
        return result;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        // Nothing happens until at least one parameter has been added, because the map is created
        // lazily.
        if (functionParams != null) {
            // Each parameter node is passed to the set_pId overload that takes a segment, in
            // insertion order.
            functionParams.values().forEach(this::set_pId);
        }
    }

    /**
     * 构造函数参数
     */
    public FahDSSAbstractBaseItem<?> buildFunctionParam(int segmentId, Object param) {
        // The Java type picks the value type: Long gives Int, Integer, Short or Byte give Int32,
        // Float, Double or BigDecimal give Decimal, and Boolean gives Bool. Any other object,
        // BigInteger included, is turned into its String form. For example, 5L becomes an Int
        // constant and new Date() becomes a Date constant.
        FahDSSAbstractBaseItem<?> segBuf = null;
        if (param == null) {
            segBuf = FahDSSConstantValueSegment.nullValue(segmentId);
        } else if (param instanceof FahDSSAbstractBaseItem) {
            // An existing segment is reused as it is, but the setId call below still overwrites
            // its id with segmentId.
            segBuf = (FahDSSAbstractBaseItem) param;
        } else if (param instanceof Date) {
            segBuf = new FahDSSConstantValueSegment(segmentId, DataValueTypeEnum.Date, param, null);
        } else if (param instanceof Long) {
            segBuf = new FahDSSConstantValueSegment(segmentId, DataValueTypeEnum.Int, param, null);
        } else if (param instanceof Integer || param instanceof Short || param instanceof Byte) {
            segBuf = new FahDSSConstantValueSegment(segmentId, DataValueTypeEnum.Int32, param, null);
        } else if (param instanceof Float || param instanceof Double || param instanceof BigDecimal) {
            segBuf = new FahDSSConstantValueSegment(segmentId, DataValueTypeEnum.Decimal, param, null);
        } else if (param instanceof Boolean) {
            segBuf = new FahDSSConstantValueSegment(segmentId, DataValueTypeEnum.Bool, param, null);
        } else {
            // This uses the three-argument constructor, which takes no fourth argument, unlike the
            // other constant branches.
            segBuf = new FahDSSConstantValueSegment(segmentId, DataValueTypeEnum.String, StringUtils.getString(param));
        }
        // The node's id becomes its key in functionParams, so this id decides whether it is stored
        // as a new parameter or replaces an existing one.
        segBuf.setId(segmentId);
        return segBuf;
    }

    /**
     * Children captured under a function call become its parameters, in order.
     */
    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(Collection<T> children) {
        if (children == null || children.isEmpty()) {
            return Boolean.FALSE;
        }
        for (T child : children) {
            if (child instanceof FahDSSAbstractBaseItem) {
                addFunctionParams((FahDSSAbstractBaseItem<?>) child);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 添加函数参数
     */
    public FahDSSFunctionSegment addFunctionParams(FahDSSAbstractBaseItem<?> param) {
        // The map starts with capacity 1 because most functions take few arguments, and it grows
        // as needed.
        if (functionParams == null) {
            functionParams = new LinkedHashMap<>(1);
        }
        // If the id is already present, LinkedHashMap replaces the old parameter but keeps it at
        // the original position.
        functionParams.put(param.getId(), param);
        return this;
    }

    /**
     * The field segment is created with a null output alias, so a field parameter never carries
     * its own alias.
     */
    public FahDSSFunctionSegment addFieldParam(int segmentId, String prefix, String fieldName) {
        this.addFunctionParams(new FahDSSFieldSegment(segmentId, prefix, fieldName, null));
        return this;
    }

    public FahDSSFunctionSegment setFunctionParams(Collection<Object> params, Supplier<java.lang.Integer> segmentIdSupplier) {
        // With null or empty input the method returns early and any parameters already present are
        // left in place.
        if (params == null || params.isEmpty()) {
            return this;
        }
        if (segmentIdSupplier == null) {
            // Without a supplier, the built parameters receive ids -1, -2, -3 and so on.
            int[] nextId = {0};
            segmentIdSupplier = () -> --nextId[0];
        }
        // Any parameters set earlier are discarded, because a fresh map replaces the old one
        // before the new values are added in iteration order.
        functionParams = new LinkedHashMap<>(params.size());
        for (Object param : params) {
            addFunctionParams(buildFunctionParam(segmentIdSupplier.get(), param));
        }
        return this;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public int getParamCount() {
        return functionParams == null ? 0 : functionParams.size();
    }

    @Override
    public StringBuilder getSqlSegment(int level) {
        StringBuilder buf = new StringBuilder();
        // For example, the name SUM with DISTINCT and parameters x and y renders as "SUM(DISTINCT
        // x, y)", followed by " alias" when aliasing is enabled.
        buf.append(segmentContent).append("(");
        if (functionParams != null && !functionParams.isEmpty()) {
            // DISTINCT is written only when at least one parameter exists, so a call with no
            // parameters renders as "NAME()" even when the flag is set.
            if (this.isWithDistinct()) {
                buf.append("DISTINCT ");
            }
            boolean first = Boolean.TRUE;
            for (FahDSSAbstractBaseItem<?> param : functionParams.values()) {
                if (first) {
                    first = Boolean.FALSE;
                } else {
                    buf.append(", ");
                }
                // Parameters are rendered one nesting level deeper than the function itself.
                buf.append(param.getSqlSegment(level + 1));
            }
        }
        buf.append(")");
        // The alias is appended only when aliasing is enabled and an alias was given, separated by
        // a space and with no AS keyword.
        if (this.isEnableAlias() && this.outputAlias != null) {
            buf.append(" ").append(this.outputAlias);
        }
        return buf;
    }

    public String getFunctionName() {
        return this.segmentContent;
    }

    public FahDSSFunctionSegment setFunctionName(String functionName) {
        this.segmentContent = functionName;
        return this;
    }

    public LinkedHashMap<java.lang.Integer, FahDSSAbstractBaseItem<?>> getFunctionParams() {
        return functionParams;
    }

    /**
     * The map is stored as given, so the caller's map becomes this node's parameter store and
     * later changes to it show here.
     */
    public FahDSSFunctionSegment setFunctionParams(LinkedHashMap<java.lang.Integer, FahDSSAbstractBaseItem<?>> functionParams) {
        this.functionParams = functionParams;
        return this;
    }

    public boolean isWithDistinct() {
        return withDistinct;
    }

    public FahDSSFunctionSegment setWithDistinct(boolean withDistinct) {
        this.withDistinct = withDistinct;
        return this;
    }
}
