/*
 * A value range of a dispatch field: from and to (inclusive) and the value it stands for.
 */
package kd.fi.v2.fah.models.event.dispatch;

import java.io.Serializable;

public class ValueZone implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object from;
    private Object to;
    private Object value;

    public ValueZone() {
    }

    public ValueZone(Object from, Object to, Object value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }

    public Object getFrom() {
        return from;
    }

    public void setFrom(Object from) {
        this.from = from;
    }

    public Object getTo() {
        return to;
    }

    public void setTo(Object to) {
        this.to = to;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
