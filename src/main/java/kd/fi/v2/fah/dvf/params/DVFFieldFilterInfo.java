/*
 * Holds the field-side filter for the field picker. It is filled either through the two-argument
 * constructor, which takes the mode and the data type, or field by field through the setters. The
 * collection criteria may be null. copy() gives a duplicate whose set and list are new containers,
 * so a caller can change the copy's criteria without touching the original, while the element
 * objects themselves stay shared.
 */
package kd.fi.v2.fah.dvf.params;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.fi.v2.fah.dvf.enums.DVFFilterModeEnum;

/**
 * The field part of a field picker's input: the filter mode and the data type, component
 * (property) classes and base-data types a field must have, plus search text and base-data
 * switches.
 */
public class DVFFieldFilterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the no-argument constructor is used; nothing here defaults it to No_Filter.
     */
    private DVFFilterModeEnum filterMode;
    private Class<?> requiredDataType;
    /**
     * Property classes a field must have, such as the set
     * DVFComponentTypeEnum.getComponentTypeClass builds from codes.
     */
    private Set<Class<?>> requiredComponentTypes;
    /**
     * Base-data types a field must have, kept as plain strings.
     */
    private List<String> requiredPropTypes;
    private String searchText;
    /**
     * Two independent switches, both false until set.
     */
    private boolean excludedBasePropWithOrg;
    private boolean banBaseProp;

    public DVFFieldFilterInfo() {
    }

    public DVFFieldFilterInfo(DVFFilterModeEnum filterMode, Class<?> requiredDataType) {
        this.filterMode = filterMode;
        this.requiredDataType = requiredDataType;
    }

    /** A copy whose collections are separate from this one's. */
    public DVFFieldFilterInfo copy() {
        DVFFieldFilterInfo result = new DVFFieldFilterInfo(filterMode, requiredDataType);
        // A null set or list stays null in the copy rather than becoming empty, so readers of the
        // copy must still check for null.
        result.requiredComponentTypes = requiredComponentTypes == null ? null : new LinkedHashSet<>(requiredComponentTypes);
        result.requiredPropTypes = requiredPropTypes == null ? null : new ArrayList<>(requiredPropTypes);
        result.searchText = searchText;
        result.excludedBasePropWithOrg = excludedBasePropWithOrg;
        result.banBaseProp = banBaseProp;
        return result;
    }

    public DVFFilterModeEnum getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(DVFFilterModeEnum filterMode) {
        this.filterMode = filterMode;
    }

    public Class<?> getRequiredDataType() {
        return requiredDataType;
    }

    public void setRequiredDataType(Class<?> requiredDataType) {
        this.requiredDataType = requiredDataType;
    }

    public Set<Class<?>> getRequiredComponentTypes() {
        return requiredComponentTypes;
    }

    public void setRequiredComponentTypes(Set<Class<?>> requiredComponentTypes) {
        this.requiredComponentTypes = requiredComponentTypes;
    }

    public List<String> getRequiredPropTypes() {
        return requiredPropTypes;
    }

    public void setRequiredPropTypes(List<String> requiredPropTypes) {
        this.requiredPropTypes = requiredPropTypes;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public boolean isExcludedBasePropWithOrg() {
        return excludedBasePropWithOrg;
    }

    public void setExcludedBasePropWithOrg(boolean excludedBasePropWithOrg) {
        this.excludedBasePropWithOrg = excludedBasePropWithOrg;
    }

    public boolean isBanBaseProp() {
        return banBaseProp;
    }

    public void setBanBaseProp(boolean banBaseProp) {
        this.banBaseProp = banBaseProp;
    }
}
