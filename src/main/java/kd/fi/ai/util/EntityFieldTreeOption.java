/*
 * What a field tree is built for: the bill, the entry whose fields (with those of its parent
 * entry and the header) are listed, how many basedata hops are opened, an optional search text,
 * data type and basedata types the selectable fields must have, and, for a one-level tree, the
 * dotted path of the basedata field to open.
 */
package kd.fi.ai.util;

import java.util.ArrayList;
import java.util.List;

public class EntityFieldTreeOption {

    private String entityNumber;
    private String entryNumber;
    private int maxLevel = 1;
    private String searchText;
    private Class<?> dataType;
    private List<String> basePropTypes = new ArrayList<>();
    private String parentNodeId;

    public EntityFieldTreeOption() {
    }

    public EntityFieldTreeOption(String entityNumber, String entryNumber) {
        this.entityNumber = entityNumber;
        this.entryNumber = entryNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(String entryNumber) {
        this.entryNumber = entryNumber;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    public void setDataType(Class<?> dataType) {
        this.dataType = dataType;
    }

    public List<String> getBasePropTypes() {
        return basePropTypes;
    }

    public void setBasePropTypes(List<String> basePropTypes) {
        this.basePropTypes = basePropTypes == null ? new ArrayList<>() : basePropTypes;
    }

    public String getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }
}
