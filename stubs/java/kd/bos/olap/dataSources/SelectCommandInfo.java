// Stand-in for the platform OLAP client's SelectCommandInfo: a data-select command that keeps what it is given.
package kd.bos.olap.dataSources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectCommandInfo {
    private final List<String> dims = new ArrayList<>();
    private final List<String> measures = new ArrayList<>();
    private final Map<String, List<String>> filters = new LinkedHashMap<>();
    private final Map<String, CustomFunction> customFunctions = new LinkedHashMap<>();
    private final List<OrderByItem> orderByItems = new ArrayList<>();
    private DynamicCalcVersion dynamicCalcVersion;
    private Boolean excludeDynamicCalcResult;
    private Boolean excludeNull;
    private Boolean excludeNullOrDefault;
    private Boolean includeDynamicMemberWhenNullFilter;
    private Integer top;
    private Map<String, String> extProperties;

    public void addDims(String[] names) {
        dims.addAll(Arrays.asList(names));
    }

    public void addMeasures(String[] names) {
        measures.addAll(Arrays.asList(names));
    }

    public void addFilter(String dimension, String[] values) {
        filters.computeIfAbsent(dimension, k -> new ArrayList<>()).addAll(Arrays.asList(values));
    }

    /** A call without a name registers nothing. */
    public void addCustomFunction(String name, CustomFunction function) {
        if (name != null) {
            customFunctions.put(name, function);
        }
    }

    public void addOrderByItem(OrderByItem item) {
        orderByItems.add(item);
    }

    public List<String> getDims() {
        return dims;
    }

    public List<String> getMeasures() {
        return measures;
    }

    public Map<String, List<String>> getFilters() {
        return filters;
    }

    public Map<String, CustomFunction> getCustomFunctions() {
        return customFunctions;
    }

    public List<OrderByItem> getOrderByItems() {
        return orderByItems;
    }

    public DynamicCalcVersion getDynamicCalcVersion() {
        return dynamicCalcVersion;
    }

    public void setDynamicCalcVersion(DynamicCalcVersion dynamicCalcVersion) {
        this.dynamicCalcVersion = dynamicCalcVersion;
    }

    public Boolean getExcludeDynamicCalcResult() {
        return excludeDynamicCalcResult;
    }

    public void setExcludeDynamicCalcResult(Boolean excludeDynamicCalcResult) {
        this.excludeDynamicCalcResult = excludeDynamicCalcResult;
    }

    public Boolean getExcludeNull() {
        return excludeNull;
    }

    public void setExcludeNull(Boolean excludeNull) {
        this.excludeNull = excludeNull;
    }

    public Boolean getExcludeNullOrDefault() {
        return excludeNullOrDefault;
    }

    public void setExcludeNullOrDefault(Boolean excludeNullOrDefault) {
        this.excludeNullOrDefault = excludeNullOrDefault;
    }

    public Boolean getIncludeDynamicMemberWhenNullFilter() {
        return includeDynamicMemberWhenNullFilter;
    }

    public void setIncludeDynamicMemberWhenNullFilter(Boolean includeDynamicMemberWhenNullFilter) {
        this.includeDynamicMemberWhenNullFilter = includeDynamicMemberWhenNullFilter;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public Map<String, String> getExtProperties() {
        return extProperties;
    }

    public void setExtProperties(Map<String, String> extProperties) {
        this.extProperties = extProperties;
    }
}
