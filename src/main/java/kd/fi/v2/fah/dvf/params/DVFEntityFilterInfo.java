package kd.fi.v2.fah.dvf.params;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The entity part of a field picker's input: the entity, which of its entries are offered, how
 * deep reference fields are expanded and extra properties to show.
 */
public class DVFEntityFilterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entityType;
    private List<String> entryNumbers;
    private int maxLevel;
    private List<String> extProperties;

    public DVFEntityFilterInfo() {
    }

    public DVFEntityFilterInfo(String entityType, int maxLevel) {
        this(entityType, Collections.emptyList(), maxLevel);
    }

    public DVFEntityFilterInfo(String entityType, List<String> entryNumbers, int maxLevel) {
        this.entityType = entityType;
        this.entryNumbers = entryNumbers;
        this.maxLevel = maxLevel;
    }

    public String getEntityType() {
        return entityType;
    }

    public List<String> getEntryNumbers() {
        return entryNumbers == null ? Collections.emptyList() : entryNumbers;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public List<String> getExtProperties() {
        return extProperties;
    }

    public void setExtProperties(List<String> extProperties) {
        this.extProperties = extProperties;
    }
}
