// Stand-in for the platform's designer ControlAp: a control in form metadata (id, key, name, parent id, index, lock/visible states, style) that can build its runtime control.
package kd.bos.metadata.form;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class ControlAp<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String id;
    protected String key;
    protected LocaleString name;
    protected String parentId;
    protected int index;
    protected boolean hidden;
    protected String lock;
    protected String visible;
    protected Style style;

    /** The runtime control of this designer control; containers add their children. */
    public Control buildRuntimeControl() {
        Control control = createRuntimeControl();
        control.setKey(key);
        return control;
    }

    protected Control createRuntimeControl() {
        return new Control();
    }

    /** The client-side description of this control. */
    public Map<String, Object> createControl() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", key);
        map.put("type", getClass().getSimpleName());
        map.put("caption", name == null ? null : name.toString());
        map.put("lock", lock);
        map.put("visible", visible);
        map.put("hidden", hidden);
        return map;
    }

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

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", key=" + key + ", parentId=" + parentId + '}';
    }
}
