// Stand-in for the platform OLAP client's MetadataCommandInfo: a modelling command (create/alter/drop/repair a cube,
// partition, dimension, member or measure) that keeps what the setters receive.
package kd.bos.olap.dataSources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.olap.common.CommandTypes;
import kd.bos.olap.metadata.MetadataTypes;
import kd.bos.olap.metadata.OlapDataTypes;

public class MetadataCommandInfo {
    private CommandTypes action;
    private MetadataTypes metadataType;
    private String name;
    private String newName;
    private String ownerUniqueName;
    private OlapDataTypes dataType;
    private List<String> partitions = new ArrayList<>();
    private List<MetadataItem> items = new ArrayList<>();
    private boolean allowDropMemberWhenRowReferenced;
    private Boolean locked;

    public void addPartitions(String[] dimensions) {
        partitions.addAll(Arrays.asList(dimensions));
    }

    public CommandTypes getAction() {
        return action;
    }

    public void setAction(CommandTypes action) {
        this.action = action;
    }

    public MetadataTypes getMetadataType() {
        return metadataType;
    }

    public void setMetadataType(MetadataTypes metadataType) {
        this.metadataType = metadataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getOwnerUniqueName() {
        return ownerUniqueName;
    }

    public void setOwnerUniqueName(String ownerUniqueName) {
        this.ownerUniqueName = ownerUniqueName;
    }

    public OlapDataTypes getDataType() {
        return dataType;
    }

    public void setDataType(OlapDataTypes dataType) {
        this.dataType = dataType;
    }

    public List<String> getPartitions() {
        return partitions;
    }

    public void setPartitions(List<String> partitions) {
        this.partitions = partitions;
    }

    public List<MetadataItem> getItems() {
        return items;
    }

    public void setItems(List<MetadataItem> items) {
        this.items = items;
    }

    public boolean isAllowDropMemberWhenRowReferenced() {
        return allowDropMemberWhenRowReferenced;
    }

    public void setAllowDropMemberWhenRowReferenced(boolean allowDropMemberWhenRowReferenced) {
        this.allowDropMemberWhenRowReferenced = allowDropMemberWhenRowReferenced;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }
}
