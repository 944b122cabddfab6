// Stand-in for the platform's designer EntryOpParameter: the entry an entry operation (add/delete row) works on.
package kd.bos.metadata.entity.operation;

import java.io.Serializable;

public class EntryOpParameter implements Serializable {
    private static final long serialVersionUID = 1L;
    private String entryId;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }
}
