/*
 * Holds the shared state of a dynamic SQL segment: a content object, an optional output alias and
 * a bracket-wrapping flag. buildFinalSql() renders at level 0 through getSqlSegment(level), which
 * implementers supply. It appends the alias only when isEnableAlias() is true, which it never is
 * here, so subclasses must override it to get aliased output. Equality and hashing use only
 * content and alias.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;

import kd.fi.v2.fah.utils.StringUtils;

public abstract class AbstractBaseDynSQLSegment<CONTENT> implements IFahDynSQLSegment,Serializable {
    protected CONTENT queryContent;
    protected String outputAlias;
    /**
     * Only stored and exposed here; the constructors that take content set it to false.
     */
    protected boolean needWrapBlockBracket;


    protected AbstractBaseDynSQLSegment(){

    }
    protected AbstractBaseDynSQLSegment(CONTENT queryContent) {
        this(queryContent,null);
    }

    protected AbstractBaseDynSQLSegment(CONTENT queryContent,String outputAlias) {
        this.queryContent =queryContent;
        this.outputAlias=outputAlias;
        this.needWrapBlockBracket=false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractBaseDynSQLSegment)) return false;
        AbstractBaseDynSQLSegment<?> that = (AbstractBaseDynSQLSegment<?>) o;
        // needWrapBlockBracket is left out, so two segments that differ only in that flag are
        // equal and collapse into one entry in a set.
        return Objects.equals(queryContent, that.queryContent) && Objects.equals(outputAlias, that.outputAlias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryContent, outputAlias);
    }

    /**
     * Qualifies a column with this segment's alias, e.g. alias "t" and "fid" give "t.fid"; a null
     * or blank alias returns the name unchanged.
     */
    public String buildFieldName(String fieldName) {
        return StringUtils.isNotBlank(this.outputAlias) ?
                this.outputAlias+'.'+fieldName : fieldName;
    }

    @Override
    @JSONField(serialize = false)
    @JsonIgnore
	public String buildFinalSql(){
    	return buildFinalSql(0);
	}
    /**
     * With aliasing enabled and alias "t", a segment text "tbl" renders as "tbl t"; otherwise the
     * segment text is returned as is.
     */
    protected String buildFinalSql(int level) {
        return this.isEnableAlias() && StringUtils.isNotBlank(outputAlias)
                ? this.getSqlSegment(level)+' '+this.outputAlias : this.getSqlSegment(level);
    }


    @JsonIgnore
    @JSONField(serialize = false)
    protected boolean isEnableAlias() {
        return Boolean.FALSE;
    }

    @Override
    public String getOutputAlias() {
        return outputAlias;
    }

    public void setOutputAlias(String outputAlias) {
        this.outputAlias = outputAlias;
    }

    @Override
    public boolean isNeedWrapBlockBracket() {
        return needWrapBlockBracket;
    }

    public void setNeedWrapBlockBracket(boolean needWrapBlockBracket) {
        this.needWrapBlockBracket=needWrapBlockBracket;
    }

    public CONTENT getQueryContent() {
        return queryContent;
    }

    public void setQueryContent(CONTENT queryContent) {
        this.queryContent = queryContent;
    }
}
