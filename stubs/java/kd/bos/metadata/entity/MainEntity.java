// Stand-in for the platform's designer MainEntity: the root (header) entity of entity metadata.
package kd.bos.metadata.entity;

public class MainEntity extends Entity<MainEntity> {
    private static final long serialVersionUID = 1L;
}
