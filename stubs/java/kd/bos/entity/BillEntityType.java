// Stand-in for the platform's BillEntityType: a bill type naming its bill-number, status and type properties.
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
    private String billNo = "billno";
    private String billStatus = "billstatus";
    private String billType;

    public BillEntityType() {
    }

    public BillEntityType(String name) {
        super(name);
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }
}
