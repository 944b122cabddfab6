// Stand-in for the platform's designer AdvConSummaryPanelAp: the summary panel of an advanced container; a container of designer controls.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ContainerAp;

public class AdvConSummaryPanelAp extends ContainerAp<AdvConSummaryPanelAp> {
    private static final long serialVersionUID = 1L;
}
