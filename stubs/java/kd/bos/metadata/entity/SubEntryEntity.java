// Stand-in for the platform's designer SubEntryEntity: an entry nested in another entry.
package kd.bos.metadata.entity;

public class SubEntryEntity extends EntryEntity {
    private static final long serialVersionUID = 1L;
    private String parentEntryId;

    public String getParentEntryId() {
        return parentEntryId;
    }

    public void setParentEntryId(String parentEntryId) {
        this.parentEntryId = parentEntryId;
    }
}
