// Stand-in for the platform's designer ContainerAp: a container control with child controls and flex layout settings; builds a runtime Container of its children.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.FieldEdit;

public class ContainerAp<T> extends ControlAp<T> {
    private static final long serialVersionUID = 1L;
    protected List<ControlAp<?>> items = new ArrayList<>();
    protected String backColor;
    protected boolean collapsible;
    protected int grow;
    protected int shrink;
    protected String direction;
    protected boolean wrap;
    protected String alignItems;
    protected LocaleString width;

    /**
     * Builds the container and its children. The items may be nested (each container holding its own
     * items) or flat as in form metadata, where an item whose parent id is the id of another item is
     * placed under that item; the others sit directly in this container.
     */
    @Override
    public Control buildRuntimeControl() {
        Container container = (Container) super.buildRuntimeControl();
        container.getItems().addAll(buildChildControls(items));
        return container;
    }

    @Override
    protected Control createRuntimeControl() {
        return new Container();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> map = super.createControl();
        List<Map<String, Object>> children = new ArrayList<>(items.size());
        for (ControlAp<?> item : items) {
            children.add(item.createControl());
        }
        map.put("items", children);
        return map;
    }

    protected static List<Control> buildChildControls(List<ControlAp<?>> aps) {
        Set<String> ids = new HashSet<>();
        Map<String, List<ControlAp<?>>> byParent = new HashMap<>();
        for (ControlAp<?> ap : aps) {
            if (ap.getId() != null) {
                ids.add(ap.getId());
            }
        }
        List<ControlAp<?>> top = new ArrayList<>();
        for (ControlAp<?> ap : aps) {
            String parentId = ap.getParentId();
            if (parentId != null && ids.contains(parentId) && !parentId.equals(ap.getId())) {
                byParent.computeIfAbsent(parentId, k -> new ArrayList<>()).add(ap);
            } else {
                top.add(ap);
            }
        }
        List<Control> result = new ArrayList<>(top.size());
        for (ControlAp<?> ap : top) {
            result.add(build(ap, byParent));
        }
        return result;
    }

    private static Control build(ControlAp<?> ap, Map<String, List<ControlAp<?>>> byParent) {
        Control control = ap.buildRuntimeControl();
        List<ControlAp<?>> children = ap.getId() == null ? null : byParent.get(ap.getId());
        if (children != null && control instanceof Container) {
            for (ControlAp<?> child : children) {
                ((Container) control).getItems().add(build(child, byParent));
            }
        }
        if (control instanceof EntryGrid) {
            bindEntryColumns((Container) control, ((EntryGrid) control).getEntryKey());
        }
        return control;
    }

    /** Binds the column edits of a grid (also those inside column groups) to its entry. */
    protected static void bindEntryColumns(Container container, String entryKey) {
        for (Control column : container.getItems()) {
            if (column instanceof FieldEdit) {
                ((FieldEdit) column).setEntryKey(entryKey);
            } else if (column instanceof Container) {
                bindEntryColumns((Container) column, entryKey);
            }
        }
    }

    public List<ControlAp<?>> getItems() {
        return items;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public int getGrow() {
        return grow;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public int getShrink() {
        return shrink;
    }

    public void setShrink(int shrink) {
        this.shrink = shrink;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean isWrap() {
        return wrap;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public String getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(String alignItems) {
        this.alignItems = alignItems;
    }

    public LocaleString getWidth() {
        return width;
    }

    public void setWidth(LocaleString width) {
        this.width = width;
    }
}
