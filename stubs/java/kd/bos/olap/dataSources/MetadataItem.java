// Stand-in for the platform OLAP client's MetadataItem: one named item (e.g. a member) of a modelling command.
package kd.bos.olap.dataSources;

public class MetadataItem {
    private String name;

    public MetadataItem() {
    }

    public MetadataItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
