// Stand-in for the platform's BasedataEntityType: a base-data type with number, name and master-id properties.
package kd.bos.entity;

public class BasedataEntityType extends MainEntityType {
    private String numberProperty = "number";
    private String nameProperty = "name";
    private String masteridPropName = "masterid";

    public BasedataEntityType() {
    }

    public BasedataEntityType(String name) {
        super(name);
    }

    public String getNumberProperty() {
        return numberProperty;
    }

    public void setNumberProperty(String numberProperty) {
        this.numberProperty = numberProperty;
    }

    public String getNameProperty() {
        return nameProperty;
    }

    public void setNameProperty(String nameProperty) {
        this.nameProperty = nameProperty;
    }

    public String getMasteridPropName() {
        return masteridPropName;
    }

    public void setMasteridPropName(String masteridPropName) {
        this.masteridPropName = masteridPropName;
    }
}
