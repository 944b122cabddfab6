// Stand-in for the platform's JsonSubEntryType: a sub-entry stored as JSON.
package kd.bos.entity;

public class JsonSubEntryType extends SubEntryType {
}
