/*
 * Lists the column names of a voucher entry record as constants, each holding its lower-case
 * column name. getNumber and the IDataItemKey item key both return that name, so entry data items
 * can be addressed by enum rather than by raw strings.
 */
package kd.fi.v2.fah.constant.enums.xla;

import kd.fi.v2.fah.storage.IDataItemKey;

public enum FahVoucherEntryIF implements IDataItemKey<String> {
    FENTRYID("fentryid"),
    FID("fid"),

    FACCOUNTID("faccountid"),
    FCURRENCYID("fcurrencyid"),
    FLOCALEXCHANGERATE("flocalexchangerate"),
    FMEASUREUNITID("fmeasureunitid"),
    FASSGRPID("fassgrpid"),
    FORIGINALDEBIT("foriginaldebit"),
    FORIGINALCREDIT("foriginalcredit"),
    FLOCALDEBIT("flocaldebit"),
    FLOCALCREDIT("flocalcredit"),
    FQUANTITY("fquantity"),
    FPRICE("fprice"),
    FSEQ("fseq"),
    FDESCRIPTION("fdescription"),
    FENTRYDC("fentrydc"),
    FMAINCFITEMID("fmaincfitemid"),
    FMAINCFASSGRPID("fmaincfassgrpid"),

    FSUPPCFITEMID("fsuppcfitemid"),
    FSUPPCFAMOUNT("fsuppcfamount"),
    FMAINCFAMOUNT("fmaincfamount"),

    FEXPIREDATE("fexpiredate"),
    FBUSINESSNUM("fbusinessnum"),

    FORGID("forgid"),
    FPERIODID("fperiodid"),

    FCOMASSIST1ID("fcomassist1id"),
    FCOMASSIST2ID("fcomassist2id"),

    FGRPKEYHASH("fgrpkeyhash"),
    FLINETYPEID("flinetypeid"),
    FISMERGE("fismerge"),
    FEXTFIELDS("fextfields"),
    FEBIZDATE("febizdate");
    private final String number;

    FahVoucherEntryIF(final String number) {
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * Returns the same string as getNumber, so a data item keyed by FSEQ is stored under "fseq";
     * changing a constant's string changes both lookups together.
     */
    @Override
    public String getItemKey() {
        return this.number;
    }

}
