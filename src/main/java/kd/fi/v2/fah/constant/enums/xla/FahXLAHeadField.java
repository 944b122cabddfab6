/*
 * Describes voucher header fields, pairing each column alias with a field number and a fixed
 * position index running from 0 to 34. Constants built with the two-argument constructor reuse the
 * column name as their field number, so FNUMBER has two different strings ("fnumber" and "number")
 * while FSRC_SYSID uses "fsrc_sysid" for both. getNumber and getItemKey return the column alias,
 * getFieldNumber returns the field number, and getIndex returns the position.
 */
package kd.fi.v2.fah.constant.enums.xla;

import kd.fi.v2.fah.storage.IDataItemKey;

public enum FahXLAHeadField implements IDataItemKey<String> {
    FID("fid", "id", 0),
    FBOOKTYPEID("fbooktypeid", "booktype", 1),
    //账簿
    FBOOKID("fbookid", "accountbook", 2),
    FORGID("forgid", "org", 3),


    //会计期间
    FPERIODID("fperiodid", "period", 4),
    //凭证字
    FTYPEID("ftypeid", "vouchertype", 5),

    FDESCRIPTION("fdescription", "description", 6),


    FBIZDATE("fbizdate", "bizdate", 7),
    FBOOKEDDATE("fbookeddate", "bookeddate", 8),

    //来源系统

    FSRC_SYSTYPE("fsrc_systype", 9),
    FSRC_SYSID("fsrc_sysid", 10),


    FSRC_BILLTYPE("fsrc_billtype", 11),
    FSRC_BILLID("fsrc_billid", 12),

    FSRC_BILLNO("fsrc_billno", "billnumber", 13),
    FATTACHMENTS("fattachments", "attachment", 14),
    //借方本位币金额
    FLOC_DEBITAMT("floc_debitamt", 15),
    //贷方本位币金额
    FLOC_CREDITAMT("floc_creditamt", 16),
    FLOC_CURRENCYID("floc_currencyid", "localcurrency", 17),

    //来源事务
    FSRCEVENTID("fsrceventid", 18),
    FACCTRULEID("facctruleid", 19),

    /**
     * The column alias here is "facctruleversion", without the "id" suffix that the constant name
     * carries, so lookups by alias must use that string.
     */
    FACCTRULEVERSIONID("facctruleversion", 20),
    //创建人
    FCREATORID("fcreatorid", "creator", 21),

    FCREATETIME("fcreatetime", "createtime", 22),
    //会计用途
    FACCTPURPOSEID("facctpurposeid", "acctpurpose", 23),
    FACCTPURPOSEVERSION("facctpurposeversion", 24),

    //请求编号
    FREQUESTID("frequestid", "requestid", 25),

    FRELATEID("frelateid", 26),

    //是否红冲凭证
    FREVERSESTATUS("freversestatus", 27),

    //合并规则
    FMERGERULEID("fmergeruleid", "mergeruleid", 28),
    FMERGEGRPKEY("fmergegrpkey", 29),
    //凭证号
    FNUMBER("fnumber", "number", 30),


    FEXTFIELDS("fextfields", 31),
    FISERROR("fiserror", "iserror", 32),
    FERRORMESSAGE("ferrormessage", "errormessage", 33),
    FISPREVIEW("fispreview", "ispreview", 34);

    final String alias;
    final String number;
    final int index;

    /**
     * Used where the column name and field number are the same; it delegates so that both fields
     * hold the one string.
     */
    FahXLAHeadField(final String number, final int index) {
        this(number, number, index);
    }

    FahXLAHeadField(final String alias, final String number, final int index) {
        this.alias = alias;
        this.number = number;
        this.index = index;
    }


    /**
     * Despite its name, getNumber returns the column alias, not the field number: for FBOOKID it
     * gives "fbookid", while getFieldNumber gives "accountbook".
     */
    public String getNumber() {
        return this.alias;
    }

    public String getFieldNumber() {
        return this.number;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public String getItemKey() {
        return this.alias;
    }

}
