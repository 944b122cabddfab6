/*
 * One extend field of the accounting dimensions: whether it sits on the voucher head, its number
 * and name, the voucher field it is written to, whether it is enabled, its value type and its
 * position in the list.
 */
package kd.fi.v2.fah.dto;

import java.io.Serializable;

import kd.bos.dataentity.entity.ILocaleString;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

public class ExtendsFieldData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean headField;
    private final String number;
    private final ILocaleString name;
    private final String voucherField;
    private final Boolean enable;
    private DataValueTypeEnum dataType;
    private int seq;

    public ExtendsFieldData(boolean headField, String number, ILocaleString name, String voucherField, Boolean enable) {
        this.headField = headField;
        this.number = number;
        this.name = name;
        this.voucherField = voucherField;
        this.enable = enable;
    }

    public boolean isHeadField() {
        return headField;
    }

    public String getNumber() {
        return number;
    }

    public ILocaleString getName() {
        return name;
    }

    public String getVoucherField() {
        return voucherField;
    }

    public Boolean getEnable() {
        return enable;
    }

    public DataValueTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataValueTypeEnum dataType) {
        this.dataType = dataType;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
