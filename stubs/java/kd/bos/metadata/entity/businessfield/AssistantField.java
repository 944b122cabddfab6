// Stand-in for the platform's designer AssistantField: an assistant-data field of one assistant type.
package kd.bos.metadata.entity.businessfield;

public class AssistantField extends BasedataField {
    private static final long serialVersionUID = 1L;
    protected String asstTypeId;

    public String getAsstTypeId() {
        return asstTypeId;
    }

    public void setAsstTypeId(String asstTypeId) {
        this.asstTypeId = asstTypeId;
    }
}
