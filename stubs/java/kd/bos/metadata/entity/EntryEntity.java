// Stand-in for the platform's designer EntryEntity: an entry (detail table) of entity metadata.
package kd.bos.metadata.entity;

public class EntryEntity extends Entity<EntryEntity> {
    private static final long serialVersionUID = 1L;
}
