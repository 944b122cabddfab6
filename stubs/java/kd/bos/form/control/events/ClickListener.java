// Stand-in for the platform's ClickListener: callback for clicks on buttons and other controls.
package kd.bos.form.control.events;

import java.util.EventObject;

public interface ClickListener {
    default void click(EventObject evt) {
    }
}
