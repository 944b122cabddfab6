// Stand-in for the platform's designer ComboField: a combo (drop-down) field and its options.
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.List;

public class ComboField extends Field<ComboField> {
    private static final long serialVersionUID = 1L;
    protected List<ComboItem> items = new ArrayList<>();

    public List<ComboItem> getItems() {
        return items;
    }

    public void setItems(List<ComboItem> items) {
        this.items = items;
    }
}
