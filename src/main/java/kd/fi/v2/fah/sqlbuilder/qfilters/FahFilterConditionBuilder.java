/*
 * Builds a FilterCondition as a flat list of SimpleFilterRow entries, added through and/or calls
 * or by walking a QFilter tree. Each row carries the logic that joins it to the next row, so
 * appending a row rewrites the logic of the row before it, and a new row starts as AND.
 * startNewGroup moves the rows gathered so far onto a stack and begins a new list; build joins the
 * parked lists, oldest first, and the current one, while clear acts only on the current list.
 */
package kd.fi.v2.fah.sqlbuilder.qfilters;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BiConsumer;

import kd.bos.entity.filter.CompareTypeEnum;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterValue;
import kd.bos.entity.filter.LogicOperate;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.orm.query.QFilter;
import kd.fi.v2.fah.utils.ICommonDataValueUtil;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 条件构造器
 *
 */
public class FahFilterConditionBuilder {
    /**
     * Current rows in insertion order; startNewGroup swaps in a fresh list, so the field is not
     * final.
     */
    private LinkedList<SimpleFilterRow> _filterRows = new LinkedList<>();
    /**
     * Row lists parked by startNewGroup, the most recent on top.
     */
    private final Deque<List<SimpleFilterRow>> filterGrpStack = new LinkedList<>();

    public FahFilterConditionBuilder(String fieldName, CompareTypeEnum compareTypeEnum, Object values, Object baseDataIds) {
        _filterRows.add(buildNewFilterRow(fieldName, compareTypeEnum, values, baseDataIds));
    }

    public FahFilterConditionBuilder(String fieldName, CompareTypeEnum compareTypeEnum, Object values) {
        this(fieldName, compareTypeEnum, values, null);
    }

    public FahFilterConditionBuilder(String fieldName, CompareTypeEnum compareTypeEnum) {
        this(fieldName, compareTypeEnum, null, null);
    }

    /**
     * The list starts empty, so the QFilter's root becomes the first row.
     */
    public FahFilterConditionBuilder(QFilter srcFilter) {
        addQFilter(srcFilter);
    }

    /**
     * Rows parked by startNewGroup come first, oldest group first, then the current rows.
     */
    public FilterCondition build() {
        FilterCondition filterCondition = new FilterCondition();
        List<SimpleFilterRow> filterRows = new LinkedList<>();
        filterGrpStack.descendingIterator().forEachRemaining(filterRows::addAll);
        filterRows.addAll(_filterRows);
        filterCondition.setFilterRow(filterRows);
        return filterCondition;
    }

    protected FahFilterConditionBuilder append(boolean isAndMode, String fieldName, CompareTypeEnum compareTypeEnum, Object values, Object baseDataIds) {
        // The joining operator is stored on the previous row: starting from a, then or(b), then
        // and(c), leaves a with OR, b with AND and c with its default AND.
        if (!_filterRows.isEmpty()) {
            SimpleFilterRow lastRow = _filterRows.getLast();
            lastRow.setLogic(String.valueOf(isAndMode ? LogicOperate.AND.getValue() : LogicOperate.OR.getValue()));
        }
        SimpleFilterRow simpleFilterRow = buildNewFilterRow(fieldName, compareTypeEnum, values, baseDataIds);
        _filterRows.add(simpleFilterRow);
        return this;
    }

    protected FahFilterConditionBuilder append(boolean isAndMode, String fieldName, CompareTypeEnum compareTypeEnum, Object values) {
        return append(isAndMode, fieldName, compareTypeEnum, values, null);
    }

    protected FahFilterConditionBuilder append(boolean isAndMode, String fieldName, CompareTypeEnum compareTypeEnum) {
        return append(isAndMode, fieldName, compareTypeEnum, null, null);
    }

    public FahFilterConditionBuilder and(String fieldName, CompareTypeEnum compareTypeEnum, Object values, Object baseDataIds) {
        return append(Boolean.TRUE, fieldName, compareTypeEnum, values, baseDataIds);
    }

    public FahFilterConditionBuilder and(String fieldName, CompareTypeEnum compareTypeEnum, Object values) {
        return append(Boolean.TRUE, fieldName, compareTypeEnum, values, null);
    }

    public FahFilterConditionBuilder and(String fieldName, CompareTypeEnum compareTypeEnum) {
        return append(Boolean.TRUE, fieldName, compareTypeEnum, null, null);
    }

    public FahFilterConditionBuilder or(String fieldName, CompareTypeEnum compareTypeEnum, Object values, Object baseDataIds) {
        return append(Boolean.FALSE, fieldName, compareTypeEnum, values, baseDataIds);
    }

    public FahFilterConditionBuilder or(String fieldName, CompareTypeEnum compareTypeEnum, Object values) {
        return append(Boolean.FALSE, fieldName, compareTypeEnum, values, null);
    }

    public FahFilterConditionBuilder or(String fieldName, CompareTypeEnum compareTypeEnum) {
        return append(Boolean.FALSE, fieldName, compareTypeEnum, null, null);
    }

    public FahFilterConditionBuilder startNewGroup() {
        // With no rows there is nothing to group, so the call does nothing.
        if (_filterRows.isEmpty()) {
            return this;
        }
        // A single row needs no bracket; with two or more, the first row opens one and the last
        // closes it.
        if (_filterRows.size() > 1) {
            _filterRows.getFirst().setLeftBracket("(");
            _filterRows.getLast().setRightBracket(")");
        }
        filterGrpStack.push(_filterRows);
        _filterRows = new LinkedList<>();
        return this;
    }

    /**
     * Builds a row from the compare type's id, the field and AND as default logic; compareTypeEnum
     * must be non-null since its id is read. Base-data ids are set only when at least one is
     * given.
     */
    protected SimpleFilterRow buildNewFilterRow(String fieldName, CompareTypeEnum compareTypeEnum, Object values, Object baseDataIds) {
        List<FilterValue> filterValues = convertToFilterValues(values);
        List<FilterValue> baseDataIdsValue = convertToFilterValues(baseDataIds);
        SimpleFilterRow result = new SimpleFilterRow(
                "",
                compareTypeEnum.getId(),
                fieldName,
                "",
                String.valueOf(LogicOperate.AND.getValue()),
                filterValues);
        result.setIsv(null);
        if (baseDataIdsValue != null && !baseDataIdsValue.isEmpty()) {
            result.setBaseDataIds(baseDataIdsValue);
        }
        return result;
    }

    /**
     * Null stays null, which buildNewFilterRow treats as no base-data ids; any other value is
     * expanded by enumerateObjectToList and each element wrapped in its own FilterValue.
     */
    protected List<FilterValue> convertToFilterValues(Object srcValue) {
        if (srcValue == null) {
            return null;
        }
        List<Object> valueList = ICommonDataValueUtil.enumerateObjectToList(srcValue);
        List<FilterValue> filterValues = new ArrayList<>(valueList.size());
        for (Object value : valueList) {
            FilterValue filterValue = new FilterValue();
            filterValue.setValue(value);
            filterValues.add(filterValue);
        }
        return filterValues;
    }

    /**
     * Adds the root filter and every nested filter depth-first as rows. The root always joins with
     * AND, and a nest joins with AND only when its operator is "and" in any case, otherwise OR.
     * Because append sets the previous row's logic, a nest's operator links it to the row before
     * it.
     */
    public FahFilterConditionBuilder addQFilter(QFilter filters) {
        if (filters != null) {
            visitNestFilters(filters, (srcFilter, filterLevelIndex) -> {
                boolean isAndMode;
                QFilter filter;
                if (srcFilter instanceof QFilter.QFilterNest) {
                    QFilter.QFilterNest nestFilter = (QFilter.QFilterNest) srcFilter;
                    filter = nestFilter.getFilter();
                    isAndMode = "and".equalsIgnoreCase(nestFilter.getOp());
                } else {
                    filter = (QFilter) srcFilter;
                    isAndMode = Boolean.TRUE;
                }
                // Each row takes the property, the operator mapped by convertQCPToCompareTypeEnum
                // and the value; an unknown operator throws there.
                append(isAndMode, filter.getProperty(), convertQCPToCompareTypeEnum(filter.getCP()), filter.getValue());
            });
        }
        return this;
    }

    /**
     * Visits the filter itself and then its nests recursively, with the root at level 0 and each
     * nest one level deeper.
     */
    public static void visitNestFilters(QFilter srcFilter, BiConsumer<Object, Integer> processFunc) {
        visitNestFilters(srcFilter, processFunc, 0);
    }

    /**
     * Anything that is neither a QFilter nor a QFilterNest, or a null callback, ends the walk for
     * that branch.
     */
    protected static void visitNestFilters(Object srcFilter, BiConsumer<Object, Integer> processFunc, int filterLevelIndex) {
        if (!(srcFilter instanceof QFilter.QFilterNest)
                && !(srcFilter instanceof QFilter)
                || processFunc == null) {
            return;
        }
        // The callback runs before the children, so a parent's row is appended before its nests'
        // rows.
        processFunc.accept(srcFilter, filterLevelIndex);
        QFilter filterBuf;
        if (srcFilter instanceof QFilter.QFilterNest) {
            filterBuf = ((QFilter.QFilterNest) srcFilter).getFilter();
        } else {
            filterBuf = (QFilter) srcFilter;
        }
        List<QFilter.QFilterNest> nestFilters;
        // 获取子条件递归处理
        if (!(nestFilters = filterBuf.getNests(false)).isEmpty()) {
            // Recursion goes on from each nest's inner filter at the next level, so trees of any
            // depth are flattened in pre-order.
            for (QFilter.QFilterNest nestFilter : nestFilters) {
                // 传入嵌套节点本身，以便处理函数获取连接运算符
                visitNestFilters(nestFilter, processFunc, filterLevelIndex + 1);
            }
        }
    }

    /**
     * Maps a QFilter operator string to a compare type by exact, case-sensitive match; null or
     * empty gives null, and any unmatched string throws IllegalArgumentException, so "=" gives
     * EQUAL while "IN" in upper case throws.
     */
    public static CompareTypeEnum convertQCPToCompareTypeEnum(String qcp) {
        if (StringUtils.isEmpty(qcp)) {
            return null;
        }
        switch (qcp) {
            case "=":
                return CompareTypeEnum.EQUAL;
            case "!=":
                return CompareTypeEnum.NOTEQUAL;
            case "in":
                return CompareTypeEnum.IN;
            case "not in":
                return CompareTypeEnum.NOTIN;
            case "is null":
                return CompareTypeEnum.ISNULL;
            case "is not null":
                return CompareTypeEnum.ISNOTNULL;
            case "<":
                return CompareTypeEnum.LESS;
            case "<=":
                return CompareTypeEnum.LESSOREQUAL;
            case ">":
                return CompareTypeEnum.GREATER;
            case ">=":
                return CompareTypeEnum.GREATEROREQUAL;
            case "like":
                return CompareTypeEnum.LIKE;
            case "not like":
            case "not ilike":
                return CompareTypeEnum.NOTLIKE;
            default:
                throw new IllegalArgumentException("Unsupported QCP: " + qcp);
        }
    }

    /**
     * Empties only the current list; lists parked on the group stack stay there.
     */
    public void clear() {
        _filterRows.clear();
    }
}
