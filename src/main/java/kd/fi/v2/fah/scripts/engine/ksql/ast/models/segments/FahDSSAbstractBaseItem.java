/*
 * Defines the shared base for the nodes of a SQL syntax tree. Each node holds a typed payload plus
 * an optional owner prefix and output alias, and renders itself as SQL text. Every constructor
 * funnels into the five-argument one, which routes the alias through setOutputAlias so the alias
 * switch is derived from it. getSqlSegment renders the node itself and buildFinalSql wraps it at
 * level 0. The id, parent id and owner reference tie a node into a larger tree but play no part in
 * equality. The keyword constants give subclasses ready-spaced fragments to concatenate.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * CONTENT is the payload a subclass renders: a name String for fields and tables, any Object for
 * constants, or a nested IFahDSSSegment for filters.
 */
public abstract class FahDSSAbstractBaseItem<CONTENT> implements IFahDSSSegment, Serializable {

    protected int singleLineSqlLength = 160;

    /**
     * Keyword fragments carry their own surrounding spaces so they can be joined without extra
     * separators, e.g. SQL_SELECT + "a" + SQL_FROM + "t" gives "SELECT a FROM t".
     */
    public static final String NEW_LINE = "\n";

    public static final String Field_Path_Splitter = ".";

    public static final String Field_Path_SPACE = " ";

    public static final String Function_Param_Splitter = ", ";

    public static final String LEFT_BRACKET = "(";

    public static final String RIGHT_BRACKET = ")";

    public static final String FLAG_DISTINCT = "DISTINCT ";

    public static final String FLAG_DESC = " DESC";

    public static final String JOIN_ON = " ON ";

    public static final String LINK_AND = " AND ";

    public static final String LINK_OR = " OR ";

    public static final String LINK_EQUAL = " = ";

    public static final String SQL_SELECT = "SELECT ";

    public static final String SQL_FROM = " FROM ";

    public static final String SQL_WHERE = " WHERE ";

    public static final String SQL_GROUP_BY = " GROUP BY ";

    public static final String SQL_ORDER_BY = " ORDER BY ";

    public static final String SQL_HAVING = " HAVING ";

    public static final String SQL_INSERT = "INSERT INTO ";

    public static final String SQL_UPDATE = "UPDATE ";

    public static final String SQL_INNER_JOIN = " INNER JOIN ";

    public static final String SQL_LEFT_JOIN = " LEFT JOIN ";

    public static final String SQL_RIGHT_JOIN = " RIGHT JOIN ";

    public static final String SQL_FULL_JOIN = " FULL JOIN ";

    public static final String SQL_CROSS_JOIN = " CROSS JOIN ";

    /**
     * Transient, so Java serialization does not write the back-reference to the owning node; only
     * set_owner_ref assigns it here.
     */
    protected transient FahDSSAbstractBaseItem<?> _owner_ref;

    /**
     * Constructors without an id leave it at -1; getItemKey exposes it boxed, and equals and
     * hashCode ignore it.
     */
    protected int id;

    protected int _pId;

    protected final FahDSSTypeEnum type;

    protected String ownerPrefix;

    protected CONTENT segmentContent;

    protected String outputAlias;

    protected boolean isEnableAlias;

    protected boolean needWrapBlockBracket;

    /**
     * Every shorter constructor fills the missing parts with -1 for the id and null for the
     * prefix, content and alias.
     */
    protected FahDSSAbstractBaseItem(FahDSSTypeEnum type) {
        this(-1, type);
    }

    protected FahDSSAbstractBaseItem(int id, FahDSSTypeEnum type) {
        this(id, type, null, null);
    }

    protected FahDSSAbstractBaseItem(FahDSSTypeEnum type, CONTENT segmentContent) {
        this(-1, type, segmentContent);
    }

    protected FahDSSAbstractBaseItem(int id, FahDSSTypeEnum type, CONTENT segmentContent) {
        this(id, type, segmentContent, null);
    }

    protected FahDSSAbstractBaseItem(FahDSSTypeEnum type, CONTENT segmentContent, String outputAlias) {
        this(-1, type, segmentContent, outputAlias);
    }

    protected FahDSSAbstractBaseItem(int id, FahDSSTypeEnum type, CONTENT segmentContent, String outputAlias) {
        this(id, type, null, segmentContent, outputAlias);
    }

    protected FahDSSAbstractBaseItem(FahDSSTypeEnum type, String ownerPrefix, CONTENT segmentContent,
        String outputAlias) {
        this(-1, type, ownerPrefix, segmentContent, outputAlias);
    }

    public FahDSSAbstractBaseItem(int id, FahDSSTypeEnum type, String ownerPrefix, CONTENT segmentContent, String outputAlias) {
        this.id = id;
        this.ownerPrefix = ownerPrefix;
        this.segmentContent = segmentContent;
        this.type = type;
        // Goes through the setter rather than a plain assignment so that isEnableAlias is set to
        // match the alias.
        this.setOutputAlias(outputAlias);
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same runtime class, and compares only prefix, content, alias and
        // type, so two nodes with different ids or parent ids but the same text are equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FahDSSAbstractBaseItem<CONTENT> that = (FahDSSAbstractBaseItem)o;
        return Objects.equals(this.ownerPrefix, that.ownerPrefix) && Objects.equals(this.segmentContent,
            that.segmentContent) && Objects.equals(this.outputAlias, that.outputAlias) && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.ownerPrefix, this.segmentContent, this.outputAlias, this.type);
    }

    @Override
    public String toString() {
        return "FahDSSAbstractBaseItem{" + "id='" + this.id + ", type='" + this.type + ", ownerPrefix='"
            + this.ownerPrefix + '\'' + ", queryContent=" + this.segmentContent + ", outputAlias='" + this.outputAlias
            + '\'' + ", isEnableAlias=" + this.isEnableAlias + ", needWrapBlockBracket=" + this.needWrapBlockBracket
            + '}';
    }

    /**
     * No-op in the base; FahDSSFilterSegment overrides it to pass its parent id on to its
     * parameters.
     */
    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {

    }

    /**
     * Subclasses can override this to change how the payload turns into text; the base delegates
     * to StringUtils.getString.
     */
    protected String serializeContentToString(Object segmentContent) {
        if (segmentContent instanceof IFahDSSSegment) {
            return ((IFahDSSSegment) segmentContent).getSqlSegment(0).toString();
        }
        return StringUtils.getString(segmentContent);
    }

    /**
     * Builds prefix, dot, payload, then a space and the alias, e.g. prefix "t", content "fid",
     * alias "id" gives "t.fid id"; a blank prefix or blank alias is left out.
     */
    @Override
    public StringBuilder getSqlSegment(int level) {
        StringBuilder buf = new StringBuilder();
        if (StringUtils.isNotBlank(this.ownerPrefix)) {
            buf.append(this.ownerPrefix).append(Field_Path_Splitter);
        }
        buf.append(this.serializeContentToString(segmentContent));
        if (this.isEnableAlias && StringUtils.isNotBlank(this.outputAlias)) {
            buf.append(FahDSSAbstractBaseItem.Field_Path_SPACE).append(this.outputAlias);
        }
        return buf;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public StringBuilder buildFinalSql() {
        return this.buildFinalSql(0);
    }

    /**
     * Level-aware form behind the public buildFinalSql, which starts at level 0.
     */
    protected StringBuilder buildFinalSql(int level) {
        StringBuilder buf = new StringBuilder();
        buf.append(this.getSqlSegment(level));
        return buf;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    protected boolean isEnableAlias() {
        return this.isEnableAlias;
    }

    @Override
    public String getOutputAlias() {
        return this.outputAlias;
    }

    /**
     * Any non-null alias, even a blank one, turns the alias on; a blank alias is still skipped
     * when rendering, and null turns it off.
     */
    public FahDSSAbstractBaseItem<CONTENT> setOutputAlias(String outputAlias) {
        this.outputAlias = outputAlias;
        this.isEnableAlias = outputAlias != null;
        return this;
    }

    @Override
    public boolean isNeedWrapBlockBracket() {
        return this.needWrapBlockBracket;
    }

    public FahDSSAbstractBaseItem<CONTENT> setNeedWrapBlockBracket(boolean needWrapBlockBracket) {
        this.needWrapBlockBracket = needWrapBlockBracket;
        return this;
    }

    public CONTENT getSegmentContent() {
        return this.segmentContent;
    }

    public FahDSSAbstractBaseItem<CONTENT> setSegmentContent(CONTENT segmentContent) {
        this.segmentContent = segmentContent;
        return this;
    }

    public String getOwnerPrefix() {
        return this.ownerPrefix;
    }

    public FahDSSAbstractBaseItem<CONTENT> setOwnerPrefix(String ownerPrefix) {
        this.ownerPrefix = ownerPrefix;
        return this;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public int getId() {
        return this.id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public FahDSSTypeEnum getType() {
        return type;
    }

    public FahDSSAbstractBaseItem<?> get_owner_ref() {
        return _owner_ref;
    }

    public void set_owner_ref(FahDSSAbstractBaseItem<?> _owner_ref) {
        this._owner_ref = _owner_ref;
    }

    @Override
    public int get_pId() {
        return _pId;
    }

    @Override
    public void set_pId(int _pId) {
        this._pId = _pId;
    }

    /**
     * Lets a caller suppress the alias in rendered SQL while keeping the stored alias value.
     */
    public void setEnableAlias(boolean enableAlias) {
        isEnableAlias = enableAlias;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public Integer getItemKey() {
        return id;
    }
}
