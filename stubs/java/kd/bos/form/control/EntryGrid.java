// Stand-in for the platform's EntryGrid: the runtime grid of an entry; its items are the column controls.
package kd.bos.form.control;

import kd.bos.form.container.Container;

public class EntryGrid extends Container {
    private String entryKey;
    private boolean splitPage;

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public boolean isSplitPage() {
        return splitPage;
    }

    public void setSplitPage(boolean splitPage) {
        this.splitPage = splitPage;
    }
}
