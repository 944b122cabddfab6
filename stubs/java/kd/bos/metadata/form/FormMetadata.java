// Stand-in for the platform's designer FormMetadata: a form's designer controls, kept as one flat list linked by parent id.
package kd.bos.metadata.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormMetadata implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String key;
    private final List<ControlAp<?>> items = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ControlAp<?>> getItems() {
        return items;
    }
}
