// Stand-in for the platform's designer FlexPanelAp: the flex panel; a container of designer controls.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ContainerAp;

public class FlexPanelAp extends ContainerAp<FlexPanelAp> {
    private static final long serialVersionUID = 1L;
}
