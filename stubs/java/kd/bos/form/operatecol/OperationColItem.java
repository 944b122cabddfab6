// Stand-in for the platform's OperationColItem: one operation link of an operation column.
package kd.bos.form.operatecol;

import java.io.Serializable;

public class OperationColItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id;
    private final int type;
    private final String operationName;
    private final String operationKey;
    private final String foreColor;
    private final boolean visible;
    private final String iconKey;
    private final String lock;

    public OperationColItem(String id, int type, String operationName, String operationKey, String foreColor,
                            boolean visible, String iconKey, String lock) {
        this.id = id;
        this.type = type;
        this.operationName = operationName;
        this.operationKey = operationKey;
        this.foreColor = foreColor;
        this.visible = visible;
        this.iconKey = iconKey;
        this.lock = lock;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public String getForeColor() {
        return foreColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getLock() {
        return lock;
    }
}
