// Stand-in for the platform's UserProp: a user reference.
package kd.bos.entity.property;

public class UserProp extends BasedataProp {
    public UserProp() {
        setBaseEntityId("bos_user");
    }
}
