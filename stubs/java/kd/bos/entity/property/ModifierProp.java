// Stand-in for the platform's ModifierProp: the modifier reference.
package kd.bos.entity.property;

public class ModifierProp extends UserProp {
    public ModifierProp() {
        setBaseEntityId("bos_user");
    }
}
