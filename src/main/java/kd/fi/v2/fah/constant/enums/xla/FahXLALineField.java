/*
 * Describes the columns of an accounting line record. Each constant carries its database column
 * name, a field number, a zero-based column index from 0 to 35 and the DataValueTypeEnum value
 * type of the column. The two index getters give a position shifted up by one for reads and the
 * unchanged index for writes, so code that reads line data and code that writes it can share this
 * one enum. The item key is the column name.
 */
package kd.fi.v2.fah.constant.enums.xla;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.storage.IDataItemKey;

public enum FahXLALineField implements IDataItemKey<String> {

    FID("fid", 0, DataValueTypeEnum.Int),

    //单据分录ID
    FSRC_BILLENTRYID("fsrc_billentryid", 1, DataValueTypeEnum.Int),

    FSEQ("fseq", "seq", 2, DataValueTypeEnum.Int),

    //核算科目
    FACCOUNTID("faccountid", "account", 3, DataValueTypeEnum.BaseProp),

    FCURRENCYID("fcurrencyid", "currency", 4, DataValueTypeEnum.BaseProp),
    FMEASUREUNITID("fmeasureunitid", "measureunit", 5, DataValueTypeEnum.BaseProp),
    FASSGRPID("fassgrpid", "assgrp", 6, DataValueTypeEnum.BaseProp),

    FORI_DEBIT("fori_debit", "oridebit", 7, DataValueTypeEnum.Amount),
    FORI_CREDIT("fori_credit", "oricredit", 8, DataValueTypeEnum.Amount),
    FLOCAL_DEBIT("flocal_debit", "debitlocal", 9, DataValueTypeEnum.Amount),
    FLOCAL_CREDIT("flocal_credit", "creditlocal", 10, DataValueTypeEnum.Amount),
    FLOCAL_EXCHANGERATE("flocal_exchangerate", "localrate", 11, DataValueTypeEnum.Amount),
    FQUANTITY("fquantity", "quantity", 12, DataValueTypeEnum.Amount),
    FPRICE("fprice", "price", 13, DataValueTypeEnum.Amount),
    /**
     * The field number here is "edescription", not "description", so lookups by field number must
     * use that string.
     */
    FDESCRIPTION("fdescription", "edescription", 14, DataValueTypeEnum.String),

    //主要现金流量项目
    FMAINCF_ITEMID("fmaincf_itemid", "maincf_item", 15, DataValueTypeEnum.BaseProp),
    FMAINCF_AMOUNT("fmaincf_amount", "maincf_amount", 16, DataValueTypeEnum.Amount),
    /**
     * This field number keeps the "itemid" suffix ("supcf_itemid"), while FMAINCF_ITEMID uses
     * "maincf_item".
     */
    FSUPCF_ITEMID("fsupcf_itemid", "supcf_itemid", 17, DataValueTypeEnum.BaseProp),
    FSUPCF_AMOUNT("fsupcf_amount", "supcf_amount", 18, DataValueTypeEnum.Amount),
    FEXPIRE_DATE("fexpire_date", "expiredate", 19, DataValueTypeEnum.Date),

    FBUSINESSNUM("fbusinessnum", "businessnum", 20, DataValueTypeEnum.String),

    FSRC_EVENTLINEID("fsrc_eventlineid", "src_eventlineid", 21, DataValueTypeEnum.Int),
    FMAINCF_ASSGRPID("fmaincf_assgrpid", "maincf_assgrp", 22, DataValueTypeEnum.BaseProp),

    FLINETYPEID("flinetypeid", "linetype", 23, DataValueTypeEnum.BaseProp),

    FENTRYDC("fentrydc", 24, DataValueTypeEnum.String),
    FNEEDMERGE("fneedmerge", 25, DataValueTypeEnum.Bool),
    FSOURCEENTRY("fsourceentry", 26, DataValueTypeEnum.String),
    FCOMASSIST1ID("fcomassist1id", "comassist1id", 27, DataValueTypeEnum.BaseProp),
    FCOMASSIST2ID("fcomassist2id", "comassist2id", 28, DataValueTypeEnum.BaseProp),
    FEXTFIELDS("fextfields", 29, DataValueTypeEnum.String),
    FAUTOSETCASHFLOW("fautosetcashflow", 30, DataValueTypeEnum.String),
    FREQUESTID("frequestid", 31, DataValueTypeEnum.BaseProp),
    FISERROR("fiserror", 32, DataValueTypeEnum.Bool),
    FERRORMESSAGE("ferrormessage", 33, DataValueTypeEnum.String),

    FAMOUNTREVERSE("famountreverse", 34, DataValueTypeEnum.Bool),

    FEBIZDATE("febizdate", 35, DataValueTypeEnum.Date);

    final String dbfieldNumber;
    final String fieldNumber;

    /**
     * Zero-based column position. The constants are numbered in declaration order, so the value
     * equals ordinal(), but the getters read this field rather than ordinal.
     */
    final int dbfieldIndex;


    final DataValueTypeEnum fieldDataValueType;

    /**
     * Used where the column name and field number are the same; for example, FENTRYDC gets
     * "fentrydc" for both.
     */
    FahXLALineField(final String number, final int index, final DataValueTypeEnum dataValueType) {
        this(number, number, index, dataValueType);
    }

    FahXLALineField(final String dbfieldNumber, final String fieldNumber, final int index, final DataValueTypeEnum dataValueType) {
        this.dbfieldNumber = dbfieldNumber;
        this.fieldNumber = fieldNumber;
        this.dbfieldIndex = index;
        this.fieldDataValueType = dataValueType;
    }

    public String getDBFieldNumber() {
        return this.dbfieldNumber;
    }

    public String getFieldNumber() {
        return this.fieldNumber;
    }

    /**
     * The read position is one past the stored index. FACCOUNTID (index 3) is read at position 4,
     * while getWriteIndex and getDBFieldIndex both give 3, so using the wrong getter shifts every
     * column by one.
     */
    public int getReadIndex() {
        return this.dbfieldIndex + 1;
    }

    public int getWriteIndex() {
        return this.dbfieldIndex;
    }

    public int getDBFieldIndex() {
        return this.dbfieldIndex;
    }


    /**
     * Keys data items by the column name, not the field number, so FSEQ is keyed "fseq" rather
     * than "seq".
     */
    @Override
    public String getItemKey() {
        return this.dbfieldNumber;
    }

    public DataValueTypeEnum getFieldDataValueType() {
        return this.fieldDataValueType;
    }
}
