/*
 * Carries the settings for one UNION step of a dynamically built SQL statement: the union type,
 * the output field list and the keys of the SQL segments to combine. It holds data only, and
 * nothing here checks that the lists are non-null or agree with each other.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.io.Serializable;
import java.util.List;

import kd.fi.v2.fah.sqlbuilder.dynsql.enums.UnionType;

public class FahUnionSQLInfo implements Serializable {
    /**
     * 合并SQL
     */
    protected UnionType unionType;
    /**
     * 选择的字段
     */
    protected List<String> selectFields;

    /**
     * 参与UNION的SQL片段代码
     */
    protected List<String> unionSqlSegmentKeys;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public FahUnionSQLInfo() {
    }

    /**
     * Keeps the passed lists themselves, so later changes the caller makes to them show through
     * this object.
     */
    public FahUnionSQLInfo(UnionType unionType, List<String> selectFields, List<String> unionSqlSegmentKeys) {
        this.unionType = unionType;
        this.selectFields = selectFields;
        this.unionSqlSegmentKeys = unionSqlSegmentKeys;
    }

    @Override
    public String toString() {
        return "FahUnionSQLInfo{" +
                "unionType=" + unionType +
                ", selectFields=" + selectFields +
                ", unionSqlSegmentKeys=" + unionSqlSegmentKeys +
                '}';
    }

    public UnionType getUnionType() {
        return unionType;
    }

    public void setUnionType(UnionType unionType) {
        this.unionType = unionType;
    }

    public List<String> getUnionSqlSegmentKeys() {
        return unionSqlSegmentKeys;
    }

    public void setUnionSqlSegmentKeys(List<String> unionSqlSegmentKeys) {
        this.unionSqlSegmentKeys = unionSqlSegmentKeys;
    }

    public List<String> getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(List<String> selectFields) {
        this.selectFields = selectFields;
    }
}
