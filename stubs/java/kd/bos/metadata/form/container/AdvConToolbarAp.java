// Stand-in for the platform's designer AdvConToolbarAp: the toolbar of an advanced container; a container of designer controls.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ContainerAp;

public class AdvConToolbarAp extends ContainerAp<AdvConToolbarAp> {
    private static final long serialVersionUID = 1L;
}
