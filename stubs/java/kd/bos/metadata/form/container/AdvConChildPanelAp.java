// Stand-in for the platform's designer AdvConChildPanelAp: the child panel of an advanced container; a container of designer controls.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ContainerAp;

public class AdvConChildPanelAp extends ContainerAp<AdvConChildPanelAp> {
    private static final long serialVersionUID = 1L;
}
