/*
 * Collects dimension names, measure names, per-dimension filter values, custom functions and sort
 * items through chained calls, then turns them into one SelectCommandInfo in build(). build first
 * asks createSelectCommandInfo for an instance that carries the dynamic-calc version and whichever
 * optional flags were set, then copies the gathered collections into it. All state lives in
 * mutable collections on the builder, and build never clears them, so calling build twice yields
 * two commands with the same content. Subclasses can override createSelectCommandInfo to change
 * how the base instance is prepared.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.olap.dataSources.CustomFunction;
import kd.bos.olap.dataSources.DynamicCalcVersion;
import kd.bos.olap.dataSources.OrderBy;
import kd.bos.olap.dataSources.OrderByItem;
import kd.bos.olap.dataSources.SelectCommandInfo;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Olap数据查询构建器
 */
public class FahOlapSelectCommandBuilder {
	/**
	 * 维度列表
	 */
	protected List<String> selectDimensions = new LinkedList<>();
	/**
	 * 指标列表
	 */
	protected List<String> selectMeasures = new LinkedList<>();
	/**
	 * 查询条件
	 */
	protected Map<String, List<String>> filters = new HashMap<>(8);
	/**
	 * 排序字段
	 */
	protected List<OrderByItem> orderByItems = new LinkedList<>();
	/**
	 * 扩展属性
	 */
	protected Map<String, String> extProperties;
	/**
	 * 是否在过滤条件为null的时候包含动态成员
	 */
	protected Boolean includeDynamicMemberWhenNullFilter;
	/**
	 * 是否排除动态计算结果
	 */
	protected Boolean excludeDynamicCalcResult;
	/**
	 * 是否排除Null或缺省
	 */
	protected Boolean excludeNullOrDefault;
	/**
	 * top值
	 */
	protected Integer top;
	/**
	 * 是否排除Null
	 */
	protected Boolean excludeNull;
	/**
	 * 过滤未设置是时是否使用ALL选择局部数据
	 */
	protected Boolean selectALLWhenNullFilter;
	//自定义函数
	protected Map<String, CustomFunction> customFunctions = new HashMap<>(8);

	/**
	 * 增加排序项
	 *
	 * @param dimensionName 维度名称
	 * @param orderBy       排序选项
	 * @return Olap数据查询构建器
	 */
	public FahOlapSelectCommandBuilder addOrderBy(String dimensionName, OrderBy orderBy) {
		// Sort items keep insertion order and are passed on in that order; adding the same
		// dimension twice gives two separate items.
		orderByItems.add(new OrderByItem(dimensionName, orderBy));
		return this;
	}

	/**
	 * 增加选择维度
	 *
	 * @param dimensionName 维度名称
	 * @return Olap数据查询构建器
	 */
	public FahOlapSelectCommandBuilder addSelectDimension(String dimensionName) {
		// There is no null or duplicate check here, so a name added twice is passed twice to the
		// command.
		selectDimensions.add(dimensionName);
		return this;
	}

	/**
	 * 增加多个维度
	 *
	 * @param dimensionNames 维度名称集合
	 * @return Olap数据查询构建器
	 */
	public FahOlapSelectCommandBuilder addSelectDimensions(Collection<String> dimensionNames) {
		// A null or empty collection is a no-op, so callers can pass optional lists straight
		// through.
		if (dimensionNames != null && !dimensionNames.isEmpty()) {
			selectDimensions.addAll(dimensionNames);
		}
		return this;
	}

	/**
	 * 增加选择指标
	 *
	 * @param measureName 指标名称
	 * @return Olap数据查询构建器
	 */
	public FahOlapSelectCommandBuilder addSelectMeasure(String measureName) {
		selectMeasures.add(measureName);
		return this;
	}

	/**
	 * 增加多个选择指标
	 *
	 * @param measureNames 指标名称集合
	 * @return Olap数据查询构建器
	 */
	public FahOlapSelectCommandBuilder addSelectMeasures(Collection<String> measureNames) {
		if (measureNames != null && !measureNames.isEmpty()) {
			selectMeasures.addAll(measureNames);
		}
		return this;
	}

	/**
	 * 增加查询条件
	 *
	 * @param dimensionName 维度名称
	 * @param filterValues  过滤值
	 * @return Olap数据查询构建器
	 */
	public FahOlapSelectCommandBuilder addFilter(String dimensionName, Collection<String> filterValues) {
		// A blank dimension or an empty value list is ignored. Repeated calls for the same
		// dimension append to one list rather than replacing it: addFilter("org", [A]) then
		// addFilter("org", [B, A]) leaves org -> [A, B, A].
		if (StringUtils.isNotBlank(dimensionName) && filterValues != null && !filterValues.isEmpty()) {
			filters.computeIfAbsent(dimensionName, k -> new LinkedList<>())
					.addAll(filterValues);
		}
		return this;
	}

	/**
	 * This is a HashMap put, so a second function registered under the same name replaces the
	 * first.
	 */
	public FahOlapSelectCommandBuilder addCustomFunction(String functionName, CustomFunction customFunction) {
		customFunctions.put(functionName, customFunction);
		return this;
	}

	/**
	 * 构建SelectCommandInfo实例
	 *
	 * @return SelectCommandInfo实例
	 */
	public SelectCommandInfo build() {
		// The base instance with its flags comes first; dimensions, measures, filters, functions
		// and sort items are then layered onto it.
		SelectCommandInfo selectInfo = createSelectCommandInfo();
		selectInfo.addDims(selectDimensions.toArray(new String[0]));
		selectInfo.addMeasures(selectMeasures.toArray(new String[0]));
		// filters is a HashMap, so dimensions reach the command in hash order, not in the order
		// addFilter was called.
		for (Map.Entry<String, List<String>> entry : filters.entrySet()) {
			selectInfo.addFilter(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
		if (!customFunctions.isEmpty()) {
			for (Map.Entry<String, CustomFunction> entry : customFunctions.entrySet()) {
				selectInfo.addCustomFunction(entry.getKey(), entry.getValue());
			}
		}
		if (!orderByItems.isEmpty()) {
			// Items are handed over in the order they were added through addOrderBy.
			for (OrderByItem orderByItem : orderByItems) {
				selectInfo.addOrderByItem(orderByItem);
			}
		}
		return selectInfo;
	}

	/**
	 * 创建SelectCommandInfo实例
	 *
	 * @return SelectCommandInfo实例
	 */
	protected SelectCommandInfo createSelectCommandInfo() {
		SelectCommandInfo selectInfo = new SelectCommandInfo();
		// The dynamic-calc version is always V2, whatever else the builder holds.
		selectInfo.setDynamicCalcVersion(DynamicCalcVersion.V2);
		// 设置是否包含过滤条件为null的动态成员
		if (includeDynamicMemberWhenNullFilter != null) {
			// Each optional setting is copied only when it is non-null; otherwise
			// SelectCommandInfo keeps its own default.
			selectInfo.setIncludeDynamicMemberWhenNullFilter(includeDynamicMemberWhenNullFilter);
		}
		// 设置是否排除动态计算结果
		if (excludeDynamicCalcResult != null) {
			selectInfo.setExcludeDynamicCalcResult(excludeDynamicCalcResult);
		}
		// 设置是否排除Null或缺省
		if (excludeNullOrDefault != null) {
			selectInfo.setExcludeNullOrDefault(excludeNullOrDefault);
		}
		// 设置top数量
		if (top != null) {
			selectInfo.setTop(top);
		}
		// 设置是否排除Null
		if (excludeNull != null) {
			selectInfo.setExcludeNull(excludeNull);
		}
		// 设置扩展属性
		if (extProperties != null) {
			selectInfo.setExtProperties(extProperties);
		}
		return selectInfo;
	}
}
