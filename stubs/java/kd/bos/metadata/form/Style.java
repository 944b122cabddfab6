// Stand-in for the platform's designer Style: the style (margin) of a designer control.
package kd.bos.metadata.form;

import java.io.Serializable;

public class Style implements Serializable {
    private static final long serialVersionUID = 1L;
    private Margin margin;

    public Margin getMargin() {
        return margin;
    }

    public void setMargin(Margin margin) {
        this.margin = margin;
    }
}
