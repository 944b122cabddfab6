// Stand-in for the platform's Operations: the operation keys of an entity (audit key read by callers).
package kd.bos.entity.operate;

public class Operations {
    private String audit = "audit";

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }
}
