// Stand-in for the platform's designer AdvConBarItemAp: a toolbar button of an advanced container, bound to an operation key.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class AdvConBarItemAp extends ControlAp<AdvConBarItemAp> {
    private static final long serialVersionUID = 1L;
    private String operationKey;

    public String getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }
}
