// Stand-in for the platform's designer EntryFieldGroupAp: a header group of entry grid columns.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ContainerAp;

public class EntryFieldGroupAp extends ContainerAp<EntryFieldGroupAp> {
    private static final long serialVersionUID = 1L;
}
