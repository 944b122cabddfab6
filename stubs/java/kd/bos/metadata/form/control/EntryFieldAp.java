// Stand-in for the platform's designer EntryFieldAp: the layout control of a field shown as a column of an entry grid.
package kd.bos.metadata.form.control;

public class EntryFieldAp extends FieldAp {
    private static final long serialVersionUID = 1L;
}
