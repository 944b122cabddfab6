/*
 * Collects the parts of a dynamic SQL query and turns them into an execution plan. The parts are
 * registered tables or subqueries, joins, selected fields, filters, ordering, converted filter
 * subqueries and script-computed fields. Register a primary segment with register_QueryTable or
 * register_SubQuery first, because the string-based join methods attach each join to that segment
 * and throw without it. Fields, filters, joins and order entries are appended in call order to
 * lists the constructor creates. buildExecutionPlan validates the setup, assembles a fresh root
 * query from copies of the registered segments, compiles copies of the calc-field scripts and maps
 * each output name to its column index.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.script.ScriptException;

import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.orm.query.QFilter;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.scripts.engine.IFahCustomScriptEngine;
import kd.fi.v2.fah.scripts.engine.common.IFahScriptASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.mini.FahScriptEngineMiniFactory;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.scripts.helper.ConvertSQLResult;
import kd.fi.v2.fah.sqlbuilder.dynsql.enums.JoinType;
import kd.fi.v2.fah.sqlbuilder.dynsql.plan.FahDynQueryExecutionPlan;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.AbstractDynSQLBlockSegment;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahDynSQLJoinCondition;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahDynSQLRootQuery;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahDynSQLSubQuerySegment;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahDynSQLTableSegment;
import kd.fi.v2.fah.sqlbuilder.filter.SimpleQFilter;
import kd.fi.v2.fah.sqlbuilder.qfilters.IConvertFieldSegmentInfo;
import kd.fi.v2.fah.sqlbuilder.qfilters.IFilterSegmentConvertResult;
import kd.fi.v2.fah.sqlbuilder.qfilters.ISimpleFilterSegmentConvertor;
import kd.fi.v2.fah.sqlbuilder.qfilters.PreQueryFilterValues;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Every add and register method mutates this instance, and the fluent ones return this so calls
 * can be chained. The plan never holds the registered segments or calc fields themselves: building
 * hands it the results of their copy() calls.
 */
public class FahDynQueryExecutionPlanBuilder implements Serializable {
    /**
     * Kept in insertion order, which sets both the SELECT order and the column indexes that
     * buildExecutionPlan records in the plan's field access index map.
     */
    protected List<FahDynQueryFieldInfo> queryFields;

    /**
     * 查询字段可能需要执行 sum 函数 (虚拟字段)
     */
    protected List<FahDynQueryFieldInfo> querySumFields;
    /**
     * May be replaced or set to null through setFilters; addFilter recreates the list when it is
     * null.
     */
    protected List<SimpleQFilter> filters;
    /**
     * Keyed by each segment's output alias, so registering a second segment with the same alias
     * replaces the first. Being a HashMap, its iteration order, which is the order the root query
     * receives segments, does not follow registration order.
     */
    protected Map<String, AbstractDynSQLBlockSegment<?>> registerQueryContent = new HashMap<>(4);
    /**
     * Target of the string-based join methods. It is transient, so Java serialization does not
     * restore it, and a deserialized builder fails isValidConfig until a primary segment is
     * registered again.
     */
    protected transient AbstractDynSQLBlockSegment _primaryQueryContent;
    /**
     * Applied to the root query after all registered segments have been added, in the order the
     * joins were added.
     */
    protected List<FahDynSQLJoinCondition> joinContents;
    /**
     * Each entry is a (field prefix, field name) pair, kept in call order.
     */
    protected List<PairTuple<String, String>> orderByFields;
    /**
     * 将过滤转换为 子查询
     */
    protected Map<Long, ConvertSQLResult> convertSQLResultMap;
    /**
     * Keyed by output alias in registration order. Re-registering an existing alias replaces the
     * entry but keeps its original position, as LinkedHashMap does for existing keys.
     */
    protected Map<String, FahDynQueryCalcFieldInfo> queryCalcFields;
    protected int limit;
    protected int offset;
    /**
     * Transient, so it is null after Java deserialization. compile_calc_fields rejects a null
     * engine before it checks for calc fields, so buildExecutionPlan then throws
     * NullPointerException even when no calc fields are registered.
     */
    protected transient IFahCustomScriptEngine<IFahScriptASTTreeComplier<?, ?>, ?, ?> defaultScriptEngine;
    /**
     * Passed unchanged to the script compiler for every calc field when a plan is built.
     */
    protected boolean scriptDebugMode;

    /**
     * querySumFields and convertSQLResultMap stay null here. registerQueryContent is already
     * initialised at its declaration.
     */
    public FahDynQueryExecutionPlanBuilder() {
        queryFields = new LinkedList<>();
        orderByFields = new LinkedList<>();
        joinContents = new LinkedList<>();
        filters = new LinkedList<>();
        queryCalcFields = new LinkedHashMap<>(16);
        // The factory's engine is cast through the raw interface type to fit the field's generic
        // signature.
        defaultScriptEngine =
            (IFahCustomScriptEngine) FahScriptEngineMiniFactory.getInstance().getScriptEngine();
    }

    @Override
    public String toString() {
        return "FahDynQueryParams{" + "queryFields=" + queryFields + ", filters=" + filters + ", primaryQueryContent="
            + registerQueryContent + ", queryContents=" + joinContents + ", orderByFields=" + orderByFields + ", limit="
            + limit + ", offset=" + offset + '}';
    }

    @JSONField(
        serialize = false
    )
    @JsonIgnore
    public List<PairTuple<String, Object>> isValidConfig() {
        // Checks run in a fixed order and only the first failure is reported, as a single
        // (message, offending value) pair. An empty list means the configuration is usable.
        if (this._primaryQueryContent == null) {
            return Collections.singletonList(new PairTuple<>("primaryQueryContent is Empty", _primaryQueryContent));
        } else if (registerQueryContent == null || registerQueryContent.isEmpty()) {
            return Collections.singletonList(new PairTuple<>("registerQueryContent is Empty", registerQueryContent));
        }
        else {
            if (queryFields.isEmpty()) {
                return Collections.singletonList(new PairTuple<>("queryFields is Empty", queryFields));
            }
        }

        return Collections.emptyList();
    }

    @JSONField(
        serialize = false
    )
    @JsonIgnore
    public FahDynQueryExecutionPlan buildExecutionPlan() {
        // An invalid configuration yields null instead of an exception. Callers must check the
        // result and can call isValidConfig to learn which check failed.
        if (!this.isValidConfig().isEmpty()) {
            return null;
        }

        // The field list itself is passed in. Registered segments enter the root query as copies,
        // so later changes to the builder's segments do not reach this plan.
        FahDynSQLRootQuery rootQuery = this.buildQueryContents(joinContents);
        for (FahDynQueryFieldInfo queryField : queryFields) {
            rootQuery.select(queryField.buildSQLField());
        }

        // The whole filter list is handed over at once. Each SimpleQFilter carries its own and/or
        // join flag, set through addFilter.
        rootQuery.where(filters);


        rootQuery.orderBy(orderByFields);
        Map<String, PreQueryFilterValues> preQueryFilterValuesMap = new LinkedHashMap<>(16);
        // The map stays null until addConvertSQLResults is called. When two results hold the same
        // pre-query key, the one iterated later wins, and HashMap iteration does not follow the
        // order the results were added.
        if (convertSQLResultMap != null && !convertSQLResultMap.isEmpty()) {
            for (ConvertSQLResult convertSQLResult : convertSQLResultMap.values()) {
                preQueryFilterValuesMap.putAll(convertSQLResult.getReQueryFilterValuesMap());
            }
        }
        // 预编译表达式
        final Map<String, FahDynQueryCalcFieldInfo> calcFieldInfoMap;
        try {
            // Script compile errors are rethrown unchecked with the same message, so
            // buildExecutionPlan declares no checked exception.
            calcFieldInfoMap = compile_calc_fields(scriptDebugMode);
        } catch (ScriptException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }

        Map<String, Integer> fieldAccessIndexMap = new HashMap<>(64);
        int index = 0;
        // An output alias takes precedence over the field number. For example, fields with names
        // a, b, a give indexes 0, 1, 2, and the map ends as a→2, b→1, because the repeated name
        // overwrites its entry while the counter keeps rising.
        for (FahDynQueryFieldInfo queryField : queryFields) {
            String fieldName = queryField.getOutputAlias() != null ? queryField.getOutputAlias() : queryField.getNumber();
            fieldAccessIndexMap.put(fieldName, index++);
        }

        // The plan receives the compiled copies, keyed by the aliases used in queryCalcFields.
        FahDynQueryExecutionPlan resultPlan = new FahDynQueryExecutionPlan(rootQuery, preQueryFilterValuesMap);
        resultPlan.setQueryCalcFields(calcFieldInfoMap);
        resultPlan.setFieldAccessIndexMap(fieldAccessIndexMap);
        return resultPlan;
    }

    /**
     * The parameter shadows the field of the same name; buildExecutionPlan passes that field. A
     * null or empty list simply produces a root query with no joins.
     */
    protected FahDynSQLRootQuery buildQueryContents(List<FahDynSQLJoinCondition> joinContents) {
        FahDynSQLRootQuery rootQuery = new FahDynSQLRootQuery();
        //register_QueryContent table
        for (Map.Entry<String, AbstractDynSQLBlockSegment<?>> entry : registerQueryContent.entrySet()) {
            rootQuery.addQuerySegment(entry.getValue().copy());
        }
        //add join table content
        if (joinContents != null && !joinContents.isEmpty()) {
            for (FahDynSQLJoinCondition joinContent : joinContents) {
                rootQuery.join(joinContent);
            }
        }
        return rootQuery;
    }

    public Map<String, FahDynQueryCalcFieldInfo> compile_calc_fields(@NotNull IFahCustomScriptEngine<IFahScriptASTTreeComplier<?, ?>, ?, ?> scriptEngine,
                                                                     boolean debugMode) throws ScriptException {
        // This runs before the empty check, so a null engine is rejected even when there is
        // nothing to compile.
        if (scriptEngine == null) {
            throw new NullPointerException("scriptEngine is null");
        }

        if (queryCalcFields == null || queryCalcFields.isEmpty()) {
            return Collections.emptyMap();
        }
        final Map<String, FahDynQueryCalcFieldInfo> result = new LinkedHashMap<>(queryCalcFields.size());
        for (FahDynQueryCalcFieldInfo queryCalcField : queryCalcFields.values()) {
            // The registered definition is copied and only the copy receives the compiled tree.
            // The builder's calc fields therefore stay uncompiled and can be compiled again, for
            // example with a different debugMode.
            final FahDynQueryCalcFieldInfo newCopy = queryCalcField.copy();
            final FahMiniScriptCompiledASTTree compiledScript = (FahMiniScriptCompiledASTTree) scriptEngine
                    .compile(newCopy.getSrcCalcScripts(), scriptEngine.getDefaultScriptCompiler(), debugMode);
            newCopy.setCompiledASTTree(compiledScript);
            // Keyed by the output alias, as registration is.
            result.put(newCopy.getOutputAlias(), newCopy);
        }
        return result;
    }

    /**
     * Uses the instance's default engine, which buildExecutionPlan relies on.
     */
    protected Map<String, FahDynQueryCalcFieldInfo> compile_calc_fields(boolean debugMode) throws ScriptException {
        return compile_calc_fields(defaultScriptEngine, debugMode);
    }

    /**
     * Returns how many filter items became query fields. A null argument yields 0, and null items
     * are skipped without being counted.
     */
    public int parseFilterFields(FilterInfo filterInfo, ISimpleFilterSegmentConvertor filterPropConvertFunc) {
        if (filterInfo == null || filterPropConvertFunc == null) {
            return 0;
        }
        int count = 0;
        if (filterInfo.getFilterItems() != null && !filterInfo.getFilterItems().isEmpty()) {
            for (FilterItemInfo filterItemInfo : filterInfo.getFilterItems()) {
                if (filterItemInfo == null) {
                    continue;
                }
                IFilterSegmentConvertResult convertedFilterValue = filterPropConvertFunc.convertFilterItemInfo(filterItemInfo);
                // Boolean.FALSE unboxes to false, so filter-derived fields are never group-by
                // fields. A null conversion result adds nothing and is not counted. Each added
                // field takes its table alias as prefix and keeps its output alias from the
                // conversion result.
                if (this.addQueryField(convertedFilterValue, Boolean.FALSE) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    public FahDynQueryExecutionPlanBuilder register_QueryTable(String outputAlias, @NotNull String tableName,
                                                               boolean asPrimaryQueryContent) {
        if (StringUtils.isBlank(tableName)) {
            throw new IllegalArgumentException("tableName is Empty");
        }
        // A blank alias falls back to the table name; for example ("", "t_a") registers the
        // segment under alias t_a.
        if (StringUtils.isBlank(outputAlias)) {
            outputAlias = tableName;
        }
        return register_QueryContent(new FahDynSQLTableSegment(tableName, outputAlias), asPrimaryQueryContent);
    }

    public FahDynQueryExecutionPlanBuilder register_SubQuery(FahDynSQLSubQuerySegment subQuerySegment, boolean asPrimaryQueryContent) {
        return register_QueryContent(subQuerySegment, asPrimaryQueryContent);
    }

    /**
     * Passing false leaves any current primary unchanged. Passing true replaces the previous
     * primary, which nevertheless stays registered and still appears in the root query.
     */
    protected FahDynQueryExecutionPlanBuilder register_QueryContent(@NotNull AbstractDynSQLBlockSegment<?> querySegment,
                                                                     boolean asPrimaryQueryContent) {
        if (querySegment == null) {
            throw new IllegalArgumentException("querySegment is Empty");
        }
        //查询内容集合添加
        registerQueryContent.put(querySegment.getOutputAlias(), querySegment);
        //主表
        if (asPrimaryQueryContent) {
            this._primaryQueryContent = querySegment;
        }
        return this;
    }

    /**
     * Stored under the field's output alias, replacing any earlier field with that alias.
     */
    public FahDynQueryExecutionPlanBuilder register_QueryCalcField(@NotNull FahDynQueryCalcFieldInfo queryCalcFieldInfo) {
        if (queryCalcFieldInfo == null) {
            throw new IllegalArgumentException("queryCalcFieldInfo is Empty");
        }
        queryCalcFields.put(queryCalcFieldInfo.getOutputAlias(), queryCalcFieldInfo);
        return this;
    }

    public FahDynQueryExecutionPlanBuilder register_QueryCalcField(@NotNull String srcCalcScripts,
                                                                    @NotNull String outputAlias) {
        if (StringUtils.isBlank(srcCalcScripts)) {
            throw new IllegalArgumentException("srcCalcScripts is Empty");
        }
        if (StringUtils.isBlank(outputAlias)) {
            throw new IllegalArgumentException("outputAlias is Empty");
        }
        // Both strings are checked for blanks before the field is constructed, so a rejected call
        // registers nothing.
        return register_QueryCalcField(new FahDynQueryCalcFieldInfo(srcCalcScripts, outputAlias));
    }

    public FahDynSQLJoinCondition addJoinContent(@NotNull FahDynSQLJoinCondition joinContent) {
        if (joinContent == null) {
            return null;
        }
        // LinkedList.add always returns true, so the non-null input is returned.
        return joinContents.add(joinContent) ? joinContent : null;
    }

    public FahDynSQLJoinCondition addJoinContent(JoinType joinType, AbstractDynSQLBlockSegment<?> joinSegment,
                                                 String segmentAlias
            , String joinTabField
            , String mainTabField
            , String qcp
    ) {
        // Reads _primaryQueryContent at call time without checking it. A join created here keeps
        // that segment even if another primary is registered later. The constructor takes the
        // comparator before mainTabField, the reverse of this method's parameter order.
        return addJoinContent(
                new FahDynSQLJoinCondition(joinType, _primaryQueryContent, joinSegment, segmentAlias
                        , joinTabField
                        , qcp, mainTabField));
    }

    public FahDynSQLJoinCondition addJoinContent(@NotNull JoinType joinTypeEnum
            , @NotNull String joinTable
            , String joinTableAlias
            , String joinTabField
            , String mainTabField
            , String qcp
    ) {
        // A missing primary is reported with an exception here, unlike the segment overload above.
        if (joinTypeEnum == null || StringUtils.isBlank(joinTable)) {
            throw new IllegalArgumentException("joinTypeEnum or joinTable is Empty");
        } else if (this._primaryQueryContent == null) {
            throw new IllegalArgumentException("primaryQueryContent is Empty");
        }
        FahDynSQLJoinCondition joinCondition;
        // If either join field is blank, the condition is built without field matching and qcp is
        // ignored.
        if (StringUtils.isBlank(joinTabField) || StringUtils.isBlank(mainTabField)) {
            joinCondition = new FahDynSQLJoinCondition(joinTypeEnum,
                    this._primaryQueryContent,
                    joinTable, joinTableAlias);
        } else {
            if (StringUtils.isBlank(qcp)) {
                // A blank comparator defaults to equality, so (joinTabField "id", mainTabField
                // "billid", qcp "") joins on id = billid.
                qcp = "=";
            }
            joinCondition = new FahDynSQLJoinCondition(joinTypeEnum,
                    this._primaryQueryContent,
                    joinTable, joinTableAlias,
                    joinTabField,
                    qcp,
                    mainTabField);
        }
        return addJoinContent(joinCondition);
    }

    public FahDynSQLJoinCondition addJoinContent(@NotNull JoinType joinTypeEnum
            , @NotNull String joinTable
            , String joinTableAlias) {
        // No join fields are passed, so this always takes the field-less branch of the
        // six-argument overload.
        return addJoinContent(joinTypeEnum, joinTable, joinTableAlias, null, null, null);
    }

    public FahDynSQLJoinCondition addJoinContent(JoinType joinTypeEnum, String joinTable,
                                                 String joinTableAlias
            , String joinTabField
            , String mainTabField) {
        // Fixes the comparator to "=" instead of leaving it to the blank-default in the
        // six-argument overload.
        return addJoinContent(joinTypeEnum, joinTable, joinTableAlias, joinTabField, mainTabField, "=");
    }

    /**
     * inner join
     *
     * @param joinTable
     * @param joinTableAlias
     * @param joinTabField
     * @param mainTabField
     * @param qcp
     * @return
     */
    public FahDynSQLJoinCondition addInnerJoinContent(String joinTable, String joinTableAlias
            , String joinTabField
            , String mainTabField,
                                                      String qcp) {
        // A blank qcp still becomes "=", and blank join fields produce a field-less inner join.
        return addJoinContent(JoinType.INNER_JOIN, joinTable, joinTableAlias, joinTabField, mainTabField, qcp);
    }

    public FahDynQueryFieldInfo _addQueryField(@NotNull FahDynQueryFieldInfo queryFieldInfo, boolean asGroupBy,
                                               boolean asAggregateFuncField) {
        if (queryFieldInfo == null) {
            return null;
        }
        // Sets the flags on the caller's object itself. Adding the same instance twice with
        // different flags leaves both list entries showing the flags of the last call.
        queryFieldInfo.setGroupByField(asGroupBy);
        queryFieldInfo.setAggregateFuncField(asAggregateFuncField);
        return queryFields.add(queryFieldInfo) ? queryFieldInfo : null;
    }

    public FahDynQueryFieldInfo addQueryField(FahDynQueryFieldInfo queryFieldInfo, boolean asGroupBy) {
        // Fields added through this path are never marked as aggregate-function fields.
        return this._addQueryField(queryFieldInfo, asGroupBy, Boolean.FALSE);
    }

    public FahDynQueryFieldInfo addQueryField(String fieldPrefix,
                                              String filedNumber,
                                              DataValueTypeEnum dataType,
                                              String outputAlias,
                                              boolean asGroupBy
    ) {
        return this.addQueryField(new FahDynQueryFieldInfo(fieldPrefix, filedNumber, dataType, outputAlias), asGroupBy);
    }

    public FahDynQueryFieldInfo addQueryField(String fieldPrefix,
                                              String filedNumber,
                                              DataValueTypeEnum dataType,
                                              boolean asGroupBy) {
        // With no alias, buildExecutionPlan keys this field's column index by its number.
        return this.addQueryField(new FahDynQueryFieldInfo(fieldPrefix, filedNumber, dataType, null), asGroupBy);
    }

    public FahDynQueryFieldInfo addQueryField(IConvertFieldSegmentInfo queryFieldInfo, boolean asGroupBy) {
        // The convert name becomes the field number, and no output alias is set.
        return queryFieldInfo == null ? null
                : this.addQueryField(queryFieldInfo.getFieldPrefix(), queryFieldInfo.getConvertName(),
                queryFieldInfo.getDataType(), null, asGroupBy);
    }

    public List<FahDynQueryFieldInfo> addQueryFields(String fieldPrefix, Collection<? extends IConvertFieldSegmentInfo> queryFieldInfos, boolean asGroupBy) {
        if (queryFieldInfos == null || queryFieldInfos.isEmpty()) {
            return Collections.emptyList();
        }
        List<FahDynQueryFieldInfo> result = new ArrayList<>(queryFieldInfos.size());
        for (IConvertFieldSegmentInfo queryFieldInfo : queryFieldInfos) {
            // The shared fieldPrefix is applied to every element, and the returned list matches
            // the input's iteration order.
            result.add(this.addQueryField(fieldPrefix, queryFieldInfo.getConvertName(), queryFieldInfo.getDataType(), asGroupBy));
        }
        return result;
    }

    public FahDynQueryFieldInfo addQueryField(IFilterSegmentConvertResult convertedFilterValue, boolean asGroupBy) {
        // The owning table alias of the converted filter becomes the field prefix.
        return convertedFilterValue == null ? null
                : this.addQueryField(convertedFilterValue.getFieldOwnerTableAlias(), convertedFilterValue.getFieldName(),
                convertedFilterValue.getFilterValueDataType(),
                convertedFilterValue.getOutputAlias(), asGroupBy);
    }

    public FahDynQueryFieldInfo addQueryField(ConvertSQLResult convertSQLResult, boolean asGroupBy) {
        // The converted SQL text is used as the field number, with no prefix, data type or alias.
        return convertSQLResult == null ? null : this.addQueryField(null, convertSQLResult.getSql(), null, null,
                asGroupBy);
    }

    public boolean addOrderByField(String fieldPrefix, String fieldName) {
        // Always returns true because the list is a LinkedList, unless setOrderByFields replaced
        // it.
        return orderByFields.add(new PairTuple<>(fieldPrefix, fieldName));
    }

    /**
     * 添加转换结果, directWriteParamToSql 为 true 时直接将参数写入 sql 中
     *
     * @param convertSQLResults
     * @param directWriteParamToSql
     */
    public void addConvertSQLResults(Map<Long, ConvertSQLResult> convertSQLResults, boolean directWriteParamToSql) {
        if (convertSQLResults == null || convertSQLResults.isEmpty()) {
            return;
        }
        // Created lazily, sized to the first batch of results.
        if (this.convertSQLResultMap == null) {
            this.convertSQLResultMap = new HashMap<>(convertSQLResults.size());
        }
        // Sets the flag on the caller's result objects before storing them. An entry whose key
        // already exists replaces the earlier one.
        convertSQLResults.values().forEach(v -> v.setDirectWriteParamToSql(directWriteParamToSql));
        this.convertSQLResultMap.putAll(convertSQLResults);
    }

    public SimpleQFilter addFilter(SimpleQFilter filter) {
        // The list can be null after setFilters(null), so it is recreated instead of failing.
        if (filters == null) {
            filters = new LinkedList<>();
        }
        return filters.add(filter) ? filter : null;
    }

    public SimpleQFilter addFilter(String propertyPrefix, String property, String cp, Object value,
                                   ObjectConverterFactory.CommonDataTypeEnums dataValueType) {
        return this.addFilter(new SimpleQFilter(propertyPrefix, property, cp, value, dataValueType));
    }

    public SimpleQFilter addFilter(String propertyPrefix, String property, String cp, Object value,
                                   ObjectConverterFactory.CommonDataTypeEnums dataValueType, boolean isAnd) {
        SimpleQFilter simpleQFilter = new SimpleQFilter(propertyPrefix, property, cp, value, dataValueType);
        // Selects whether this filter joins the preceding ones with AND or OR when the where
        // clause is built.
        simpleQFilter.setUseAndJoin(isAnd);
        return this.addFilter(simpleQFilter);
    }

    public SimpleQFilter addFilter(String property, String cp, Object value, ObjectConverterFactory.CommonDataTypeEnums dataValueType) {
        return this.addFilter(new SimpleQFilter(property, cp, value, dataValueType));
    }

    public SimpleQFilter addFilter(QFilter filter) {
        // A null QFilter yields null and adds nothing; otherwise it is wrapped in a SimpleQFilter.
        return filter == null ? null : this.addFilter(new SimpleQFilter(filter));
    }

    protected List<FahDynQueryFieldInfo> getQueryFields() {
        return queryFields;
    }

    /**
     * Replacing the list redirects all later addQueryField calls to the new list, which must
     * therefore accept add.
     */
    protected void setQueryFields(List<FahDynQueryFieldInfo> queryFields) {
        this.queryFields = queryFields;
    }

    protected List<FahDynQueryFieldInfo> getQuerySumFields() {
        return querySumFields;
    }

    protected void setQuerySumFields(List<FahDynQueryFieldInfo> querySumFields) {
        this.querySumFields = querySumFields;
    }

    protected List<SimpleQFilter> getFilters() {
        return filters;
    }

    protected void setFilters(List<SimpleQFilter> filters) {
        this.filters = filters;
    }

    protected Map<String, AbstractDynSQLBlockSegment<?>> getRegisterQueryContent() {
        return registerQueryContent;
    }

    /**
     * Replacing the map changes which segments buildQueryContents copies. It does not reset
     * _primaryQueryContent, which may then point at a segment that is no longer registered.
     */
    protected void setRegisterQueryContent(Map<String, AbstractDynSQLBlockSegment<?>> registerQueryContent) {
        this.registerQueryContent = registerQueryContent;
    }

    protected List<FahDynSQLJoinCondition> getJoinContents() {
        return joinContents;
    }

    protected void setJoinContents(List<FahDynSQLJoinCondition> joinContents) {
        this.joinContents = joinContents;
    }

    protected List<PairTuple<String, String>> getOrderByFields() {
        return orderByFields;
    }

    protected void setOrderByFields(List<PairTuple<String, String>> orderByFields) {
        this.orderByFields = orderByFields;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    protected Map<Long, ConvertSQLResult> getConvertSQLResultMap() {
        return convertSQLResultMap;
    }

    /**
     * A null map is accepted: buildExecutionPlan skips the merge step, and addConvertSQLResults
     * creates a new map.
     */
    protected void setConvertSQLResultMap(Map<Long, ConvertSQLResult> convertSQLResultMap) {
        this.convertSQLResultMap = convertSQLResultMap;
    }

    public IFahCustomScriptEngine<IFahScriptASTTreeComplier<?, ?>, ?, ?> getDefaultScriptEngine() {
        return defaultScriptEngine;
    }

    /**
     * Used by compile_calc_fields(boolean) during buildExecutionPlan. It must be set again after
     * Java deserialization, since the field is transient.
     */
    public void setDefaultScriptEngine(
            IFahCustomScriptEngine<IFahScriptASTTreeComplier<?, ?>, ?, ?> defaultScriptEngine) {
        this.defaultScriptEngine = defaultScriptEngine;
    }

    public boolean isScriptDebugMode() {
        return scriptDebugMode;
    }

    /**
     * Takes effect at the next buildExecutionPlan, when all calc fields are recompiled with this
     * flag.
     */
    public void setScriptDebugMode(boolean scriptDebugMode) {
        this.scriptDebugMode = scriptDebugMode;
    }
}
