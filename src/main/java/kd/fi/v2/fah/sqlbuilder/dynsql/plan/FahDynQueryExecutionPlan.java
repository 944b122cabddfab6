/*
 * Bundles what is needed to run one dynamic query: the root SQL object that yields the final SQL
 * text and its bound parameters, optional pre-query reference fields whose values come from an
 * earlier lookup, the calculated-field expressions, and a cached map of field access indexes.
 * Callers check needPreQuery, then run getBaseSql with getSqlParams. The derived getters are
 * excluded from fastjson and Jackson serialization, so only the root query and the maps are
 * written out.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.plan;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Stream;

import kd.fi.v2.fah.serializer.ICustomJsonSerializeOutputClassName;
import kd.fi.v2.fah.sqlbuilder.dynsql.params.FahDynQueryCalcFieldInfo;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahDynSQLRootQuery;
import kd.fi.v2.fah.sqlbuilder.qfilters.PreQueryFilterValues;

/**
 * 动态sql执行计划 <br/>
 */
public class FahDynQueryExecutionPlan implements ICustomJsonSerializeOutputClassName, Serializable {

    /**
     * 动态SQL对象
     */
    protected FahDynSQLRootQuery rootQueryContent;

    /**
     * 二次查询的引用字段，例如引用{entry.beid}取流程关联表单过滤对应单据明细中的数据
     */
    protected Map<String, PreQueryFilterValues> preQueryFields;
    /**
     * 执行计算字段 <br />
     * 所有参与计算的节点表达式
     */
    protected Map<String, FahDynQueryCalcFieldInfo> queryCalcFields;

    /**
     * 动态sql字段提取序号缓存信息
     */
    protected Map<String, Integer> fieldAccessIndexMap;

    /**
     * Only the root query is set and the three maps stay null, so needPreQuery returns false until
     * preQueryFields is filled.
     */
    public FahDynQueryExecutionPlan(FahDynSQLRootQuery rootQueryContent) {
        this.rootQueryContent = rootQueryContent;
    }

    public FahDynQueryExecutionPlan(FahDynSQLRootQuery rootQueryContent, Map<String, PreQueryFilterValues> preQueryFields) {
        this(rootQueryContent);
        this.preQueryFields = preQueryFields;
    }

    /**
     * Prints only the root query and the pre-query map; calculated fields and the index cache are
     * left out.
     */
    @Override
    public String toString() {
        return "FahDynQueryExecutionPlan{" +
                "rootQueryContent=" + rootQueryContent +
                ", reQueryFields=" + preQueryFields +
                '}';
    }

    /**
     * Treats a null map and an empty map alike, as needing no pre-query.
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public boolean needPreQuery() {
        return this.preQueryFields != null && !this.preQueryFields.isEmpty();
    }

    /**
     * Rebuilds the SQL from the root query on every call; rootQueryContent must be non-null, or a
     * NullPointerException is thrown here.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public String getBaseSql() {
        return rootQueryContent.buildFinalSql();
    }

    public Map<String, PreQueryFilterValues> getPreQueryFields() {
        return preQueryFields;
    }

    public void setPreQueryFields(Map<String, PreQueryFilterValues> preQueryFields) {
        this.preQueryFields = preQueryFields;
    }

    /**
     * Reads and writes the same field as getRootQueryContent and setRootQueryContent, so either
     * naming works.
     */
    public FahDynSQLRootQuery getrootQueryContent() {
        return rootQueryContent;
    }

    public void setrootQueryContent(FahDynSQLRootQuery rootQueryContent) {
        this.rootQueryContent = rootQueryContent;
    }

    /**
     * Copies the root query's parameter collection into a new array on each call; element order
     * follows that collection and must match the placeholders in getBaseSql.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public Object[] getSqlParams() {
        return rootQueryContent.getSqlParams().toArray();
    }

    public FahDynSQLRootQuery getRootQueryContent() {
        return rootQueryContent;
    }

    public void setRootQueryContent(FahDynSQLRootQuery rootQueryContent) {
        this.rootQueryContent = rootQueryContent;
    }

    public Map<String, FahDynQueryCalcFieldInfo> getQueryCalcFields() {
        return queryCalcFields;
    }

    public void setQueryCalcFields(Map<String, FahDynQueryCalcFieldInfo> queryCalcFields) {
        this.queryCalcFields = queryCalcFields;
    }

    public Map<String, Integer> getFieldAccessIndexMap() {
        return fieldAccessIndexMap;
    }

    public void setFieldAccessIndexMap(Map<String, Integer> fieldAccessIndexMap) {
        this.fieldAccessIndexMap = fieldAccessIndexMap;
    }

    /**
     * 将参数展开
     */
    private static Stream<Object> flattenParameter(Object parameter) {
        if (parameter == null) {
            return Stream.empty();
        }
        if (parameter instanceof String) { //注意优先级
            return Stream.of(parameter);
        }
        if (parameter instanceof Object[]) {
            return Stream.of((Object[]) parameter);
        }
        if (parameter instanceof int[]) {
            return Arrays.stream((int[]) parameter).boxed().map(Object.class::cast);
        }
        if (parameter instanceof long[]) {
            return Arrays.stream((long[]) parameter).boxed().map(Object.class::cast);
        }
        if (parameter instanceof double[]) {
            return Arrays.stream((double[]) parameter).boxed().map(Object.class::cast);
        }
        if (parameter instanceof Collection<?>) {
            return ((Collection<?>) parameter).stream().map(Object.class::cast);
        }

        return Stream.of(parameter);
    }
}
