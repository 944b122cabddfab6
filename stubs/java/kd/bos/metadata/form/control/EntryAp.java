// Stand-in for the platform's designer EntryAp: an entry grid bound to an entry entity; builds a runtime EntryGrid of its column controls and describes its columns for the client.
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.metadata.form.ContainerAp;

public class EntryAp extends ContainerAp<EntryAp> {
    private static final long serialVersionUID = 1L;
    private String entryId;
    private boolean showSeq;
    private boolean showSelChexkbox;
    private boolean splitPage;
    private int pageRow;

    @Override
    public Control buildRuntimeControl() {
        EntryGrid grid = (EntryGrid) super.buildRuntimeControl();
        bindEntryColumns(grid, grid.getEntryKey());
        return grid;
    }

    @Override
    protected Control createRuntimeControl() {
        EntryGrid grid = new EntryGrid();
        grid.setEntryKey(key);
        grid.setSplitPage(splitPage);
        return grid;
    }

    /** Adds "columns": the client descriptions of the columns, the list built for "items" (column groups hold theirs under "items"). */
    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> map = super.createControl();
        map.put("columns", map.get("items"));
        map.put("showSeq", showSeq);
        map.put("pageRow", pageRow);
        return map;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public boolean isShowSeq() {
        return showSeq;
    }

    public void setShowSeq(boolean showSeq) {
        this.showSeq = showSeq;
    }

    public boolean isShowSelChexkbox() {
        return showSelChexkbox;
    }

    public void setShowSelChexkbox(boolean showSelChexkbox) {
        this.showSelChexkbox = showSelChexkbox;
    }

    public boolean isSplitPage() {
        return splitPage;
    }

    public void setSplitPage(boolean splitPage) {
        this.splitPage = splitPage;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }
}
