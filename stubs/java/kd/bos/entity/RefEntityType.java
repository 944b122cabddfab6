// Stand-in for the platform's RefEntityType: the slim type of a referenced base data (id, number, name).
package kd.bos.entity;

public class RefEntityType extends EntityType {
}
