// Stand-in for the platform's OrgProp: an organization reference.
package kd.bos.entity.property;

public class OrgProp extends BasedataProp {
    public OrgProp() {
        setBaseEntityId("bos_org");
    }
}
