// Stand-in for the platform's SubEntryProp: the collection property holding a sub-entry's rows.
package kd.bos.entity.property;

import kd.bos.entity.EntryType;

public class SubEntryProp extends EntryProp {
    public SubEntryProp() {
    }

    public SubEntryProp(String name, EntryType itemType) {
        super(name, itemType);
    }
}
