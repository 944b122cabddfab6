// Stand-in for the platform's VoucherNoColumnDesc: a list column showing voucher numbers.
package kd.bos.entity.list.column;

public class VoucherNoColumnDesc {
    private String listFieldId;
    private String operationKey;

    public String getListFieldId() {
        return listFieldId;
    }

    public void setListFieldId(String listFieldId) {
        this.listFieldId = listFieldId;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }
}
