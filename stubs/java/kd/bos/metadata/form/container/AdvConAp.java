// Stand-in for the platform's designer AdvConAp: the advanced container (collapsible panel around an entry grid); a container of designer controls.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ContainerAp;

public class AdvConAp extends ContainerAp<AdvConAp> {
    private static final long serialVersionUID = 1L;
}
