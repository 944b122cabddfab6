// Stand-in for the platform's LinkEntryType: the entry that links a bill to its source rows.
package kd.bos.entity;

public class LinkEntryType extends EntryType {
}
