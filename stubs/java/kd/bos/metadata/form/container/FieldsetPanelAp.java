// Stand-in for the platform's designer FieldsetPanelAp: the fieldset (group) panel; a container of designer controls.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ContainerAp;

public class FieldsetPanelAp extends ContainerAp<FieldsetPanelAp> {
    private static final long serialVersionUID = 1L;
}
