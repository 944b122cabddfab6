// Stand-in for the platform's AssistantProp: a reference to assistant data of one assistant type.
package kd.bos.entity.property;

public class AssistantProp extends BasedataProp {
    private String asstTypeId;
    private String asstParentId;

    public AssistantProp() {
        setBaseEntityId("bos_assistantdata_detail");
    }

    public String getAsstTypeId() {
        return asstTypeId;
    }

    public void setAsstTypeId(String asstTypeId) {
        this.asstTypeId = asstTypeId;
    }

    public String getAsstParentId() {
        return asstParentId;
    }

    public void setAsstParentId(String asstParentId) {
        this.asstParentId = asstParentId;
    }
}
