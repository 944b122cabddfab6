// Stand-in for the platform's ItemClassTypeProp: the combo naming which entity an item-class field refers to.
package kd.bos.entity.property;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemClassTypeProp extends ComboProp {
    private Map<String, String> itemTypes = new LinkedHashMap<>();

    public Map<String, String> getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(Map<String, String> itemTypes) {
        this.itemTypes = itemTypes;
    }
}
