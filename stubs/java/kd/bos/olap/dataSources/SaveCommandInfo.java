// Stand-in for the platform OLAP client's SaveCommandInfo: a data-save command that keeps the columns and flags it is given.
package kd.bos.olap.dataSources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaveCommandInfo {
    private String[] dimensions = new String[0];
    private String[] measures = new String[0];
    private final List<String[]> fixedDimensions = new ArrayList<>();
    private final Map<String, String> fixedMeasures = new LinkedHashMap<>();
    private Boolean disallowDynamicData;
    private Boolean disallowInvalidData;
    private Boolean disallowLockData;
    private Boolean ignoreDataLock;
    private Boolean increment;

    public void addfixedDimension(String[] nameAndValue) {
        fixedDimensions.add(nameAndValue);
    }

    public void addFixedMeasure(String measure, String value) {
        fixedMeasures.put(measure, value);
    }

    public String[] getDimensions() {
        return dimensions;
    }

    public void setDimensions(String[] dimensions) {
        this.dimensions = dimensions;
    }

    public String[] getMeasures() {
        return measures;
    }

    public void setMeasures(String[] measures) {
        this.measures = measures;
    }

    public List<String[]> getFixedDimensions() {
        return fixedDimensions;
    }

    public Map<String, String> getFixedMeasures() {
        return fixedMeasures;
    }

    public Boolean getDisallowDynamicData() {
        return disallowDynamicData;
    }

    public void setDisallowDynamicData(Boolean disallowDynamicData) {
        this.disallowDynamicData = disallowDynamicData;
    }

    public Boolean getDisallowInvalidData() {
        return disallowInvalidData;
    }

    public void setDisallowInvalidData(Boolean disallowInvalidData) {
        this.disallowInvalidData = disallowInvalidData;
    }

    public Boolean getDisallowLockData() {
        return disallowLockData;
    }

    public void setDisallowLockData(Boolean disallowLockData) {
        this.disallowLockData = disallowLockData;
    }

    public Boolean getIgnoreDataLock() {
        return ignoreDataLock;
    }

    public void setIgnoreDataLock(Boolean ignoreDataLock) {
        this.ignoreDataLock = ignoreDataLock;
    }

    public Boolean getIncrement() {
        return increment;
    }

    public void setIncrement(Boolean increment) {
        this.increment = increment;
    }
}
