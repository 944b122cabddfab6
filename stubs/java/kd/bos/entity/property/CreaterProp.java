// Stand-in for the platform's CreaterProp: the creator reference.
package kd.bos.entity.property;

public class CreaterProp extends UserProp {
    public CreaterProp() {
        setBaseEntityId("bos_user");
    }
}
