/*
 * Represents one filter condition as a field, a comparison operator string (qcp) and an optional
 * parameter segment. The factory methods wrap a field name in a FahDSSFieldSegment and turn raw
 * parameter values into a segment through FahDSSHelper.buildParameters. getSqlSegment joins the
 * field text, the operator and the parameter text with spaces, and buildFinalSql returns that text
 * unchanged. The useOr flag is carried for whoever combines several filters; this class does not
 * render it.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSValueCollection;
import kd.fi.v2.fah.scripts.engine.ksql.utils.FahDSSHelper;

public class FahDSSFilterSegment extends FahDSSAbstractBaseItem<IFahDSSSegment> {

    /**
     * Stored and compared in equals, but not written into the text that getSqlSegment builds.
     */
    protected boolean useOr;

    /**
     * Written into the SQL unchanged between the field and the parameters.
     */
    protected String qcp;

    /**
     * May be null, in which case the condition ends after the operator.
     */
    protected IFahDSSSegment parameters;

    public FahDSSFilterSegment() {
        super(FahDSSTypeEnum.FILTER_SEGMENT);
    }

    public FahDSSFilterSegment(IFahDSSSegment filterField, String qcp, IFahDSSSegment parameters) {
        this(-1, filterField, qcp, parameters);
    }

    public FahDSSFilterSegment(int segmentId, IFahDSSSegment filterField, String qcp, IFahDSSSegment parameters) {
        // The shorter constructors set useOr to true.
        this(segmentId, filterField, qcp, parameters, Boolean.TRUE);
    }

    public FahDSSFilterSegment(int segmentId, IFahDSSSegment filterField, String qcp,
                               IFahDSSSegment parameters, boolean useOr) {
        super(segmentId, FahDSSTypeEnum.FILTER_SEGMENT, filterField);
        this.qcp = qcp;
        this.useOr = useOr;
        this.parameters = parameters;
    }

    /**
     * Passes this node's parent id on to the parameter segment.
     */
    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        set_pId(parameters);
    }

    public static FahDSSFilterSegment andFilter(int segmentId, String filterField,
                                                String qcp, Object parameters) {
        // andFilter and orFilter differ only in the useOr value they pass to create.
        return create(segmentId, null, filterField, qcp, parameters, Boolean.FALSE);
    }

    public static FahDSSFilterSegment andFilter(int segmentId, String ownerPrefix, String filterField,
                                                String qcp, Object parameters) {
        return create(segmentId, ownerPrefix, filterField, qcp, parameters, Boolean.FALSE);
    }

    public static FahDSSFilterSegment orFilter(int segmentId, String filterField,
                                               String qcp, Object parameters) {
        return create(segmentId, null, filterField, qcp, parameters, Boolean.TRUE);
    }

    public static FahDSSFilterSegment orFilter(int segmentId, String ownerPrefix,
                                               String filterField, String qcp, Object parameters) {
        return create(segmentId, ownerPrefix, filterField, qcp, parameters, Boolean.TRUE);
    }

    public static FahDSSFilterSegment create(String ownerPrefix, String filterField,
                                             String qcp, Object parameters, boolean useOr) {
        return create(-1, ownerPrefix, filterField, qcp, parameters, useOr);
    }

    /**
     * The ownerPrefix goes into the inner field segment, so the filter's own ownerPrefix stays
     * null and the base adds no prefix of its own.
     */
    public static FahDSSFilterSegment create(int segmentId, String ownerPrefix,
                                             String filterField, String qcp,
                                             Object parameters, boolean useOr) {
        return new FahDSSFilterSegment(segmentId, new FahDSSFieldSegment(ownerPrefix, filterField, null), qcp,
                FahDSSHelper.buildParameters(parameters),
                useOr);
    }

    @Override
    public String toString() {
        return "FahDynSQLFilterCondition{" +
                "id=" + id +
                ", type=" + type +
                ", filterField=" + segmentContent +
                ", qcp=" + qcp +
                ", parameters=" + parameters +
                ", ownerPrefix='" + ownerPrefix + '\'' +
                ", outputAlias='" + outputAlias + '\'' +
                ", isEnableAlias=" + isEnableAlias +
                ", needWrapBlockBracket=" + needWrapBlockBracket +
                '}';
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine,
                                    boolean skipFirstLineIndent, boolean reverseOrder) {
        StringBuilder result = new StringBuilder();
        result.append("useOr=").append(this.useOr);
        result.append(", ownerPrefix='").append(this.ownerPrefix).append('\'');
        result.append(", segmentContent=").append(this.segmentContent);
        result.append(", qcp='").append(this.qcp).append('\'');
        result.append(", parameters=").append(this.parameters);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FahDSSFilterSegment)) {
            return false;
        }
        // The base check requires the exact same class and matches prefix, field, alias and type;
        // useOr, qcp and parameters are then compared as well.
        if (!super.equals(o)) {
            return false;
        }
        FahDSSFilterSegment that = (FahDSSFilterSegment) o;
        return useOr == that.useOr && Objects.equals(qcp, that.qcp) && Objects.equals(parameters, that.parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), useOr, qcp, parameters);
    }

    @Override
    public StringBuilder getSqlSegment(int level) {
        // Gives this node's own prefix and the field payload turned into text through
        // serializeContentToString, plus the alias when one is enabled.
        StringBuilder buf = super.getSqlSegment(level);
        // A filter wrapping a whole parsed condition has no operator of its own.
        if (this.qcp != null) {
            buf.append(" ").append(this.qcp);
        }
        if (this.parameters != null) {
            // Parameters render one level deeper, e.g. field text "t.fid", operator "=" and
            // parameter text "5" give "t.fid = 5".
            // A value list (IN) is written in brackets.
            StringBuilder params = this.parameters.getSqlSegment(level + 1);
            buf.append(" ").append(this.parameters instanceof FahDSSValueCollection ? params.insert(0, '(').append(')') : params);
        }
        return buf;
    }

    /**
     * The condition text as getSqlSegment builds it, with no prefix or alias.
     */
    @Override
    protected StringBuilder buildFinalSql(int level) {
        return this.getSqlSegment(level);
    }

    public boolean isUseOr() {
        return useOr;
    }

    public void setUseOr(boolean useOr) {
        this.useOr = useOr;
    }

    public String getQcp() {
        return qcp;
    }

    public void setQcp(String qcp) {
        this.qcp = qcp;
    }

    public IFahDSSSegment getParameters() {
        return parameters;
    }

    public void setParameters(IFahDSSSegment parameters) {
        this.parameters = parameters;
    }
}
