/*
 * Lists line columns with only a name and a zero-based index, covering indices 0 to 31 with the
 * same names and positions as FahXLALineField but with no field numbers or value types.
 * getReadIndex adds one to the index and getWriteIndex returns it unchanged. getNumber and
 * getItemKey both return the column name.
 */
package kd.fi.v2.fah.constant.enums.xla;

import kd.fi.v2.fah.storage.IDataItemKey;

public enum FahXLALineFormalField implements IDataItemKey<String> {

    FID("fid", 0),
    FSRC_BILLENTRYID("fsrc_billentryid", 1),
    FSEQ("fseq", 2),
    FACCOUNTID("faccountid", 3),


    FCURRENCYID("fcurrencyid", 4),
    FMEASUREUNITID("fmeasureunitid", 5),
    FASSGRPID("fassgrpid", 6),

    FORI_DEBIT("fori_debit", 7),
    FORI_CREDIT("fori_credit", 8),
    FLOCAL_DEBIT("flocal_debit", 9),
    FLOCAL_CREDIT("flocal_credit", 10),
    FLOCAL_EXCHANGERATE("flocal_exchangerate", 11),
    FQUANTITY("fquantity", 12),
    FPRICE("fprice", 13),
    FDESCRIPTION("fdescription", 14),


    FMAINCF_ITEMID("fmaincf_itemid", 15),
    FMAINCF_AMOUNT("fmaincf_amount", 16),
    FSUPCF_ITEMID("fsupcf_itemid", 17),
    FSUPCF_AMOUNT("fsupcf_amount", 18),
    FEXPIRE_DATE("fexpire_date", 19),

    FBUSINESSNUM("fbusinessnum", 20),

    FSRC_EVENTLINEID("fsrc_eventlineid", 21),
    FMAINCF_ASSGRPID("fmaincf_assgrpid", 22),

    FLINETYPEID("flinetypeid", 23),

    FENTRYDC("fentrydc", 24),
    FNEEDMERGE("fneedmerge", 25),
    FSOURCEENTRY("fsourceentry", 26),
    FCOMASSIST1ID("fcomassist1id", 27),
    FCOMASSIST2ID("fcomassist2id", 28),
    FEXTFIELDS("fextfields", 29),
    FAUTOSETCASHFLOW("fautosetcashflow", 30),
    /**
     * The list ends at FREQUESTID, so the error, reversal and business-date columns of
     * FahXLALineField (indices 32 to 35) have no counterpart here.
     */
    FREQUESTID("frequestid", 31);


    String number;

    int index;

    FahXLALineFormalField(final String number, final int index) {
        this.number = number;
        this.index = index;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * For FREQUESTID, which has index 31, the read position is 32 and the write position is 31.
     */
    public int getReadIndex() {
        return this.index + 1;
    }

    public int getWriteIndex() {
        return this.index;
    }

    @Override
    public String getItemKey() {
        return this.number;
    }
}
