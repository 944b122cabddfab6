// Stand-in for the platform's BillNoDto: a bill's id and bill number.
package kd.bos.servicehelper;

public class BillNoDto {
    private Object id;
    private String billNo;

    public BillNoDto() {
    }

    public BillNoDto(Object id, String billNo) {
        this.id = id;
        this.billNo = billNo;
    }

    public Object getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }
}
