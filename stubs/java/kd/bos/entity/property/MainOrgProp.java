// Stand-in for the platform's MainOrgProp: the main organization reference.
package kd.bos.entity.property;

public class MainOrgProp extends OrgProp {
    public MainOrgProp() {
        setBaseEntityId("bos_org");
    }
}
