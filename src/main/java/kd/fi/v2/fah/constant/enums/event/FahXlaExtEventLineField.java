/*
 * Lists the columns of a sub-ledger extended event line, with five amount and currency slot pairs
 * numbered 0 to 4. The two static helpers turn an amount-position string into the ordinal of the
 * matching amount or currency constant. Those results depend on declaration order, so reordering
 * or inserting constants changes every index they return.
 */
package kd.fi.v2.fah.constant.enums.event;

import kd.fi.v2.fah.storage.IDataItemKey;

public enum FahXlaExtEventLineField  implements IDataItemKey<String> {

    FSRCBILLENTRYID("fsrcbillentryid"), //来源单据分录ID

    /**
     * 合入分录行
     */
    FSRCLINERULEID("fsrclineruleid"), //合入分录行

    /**
     * 金额
     */
    FAMOUNT("famount"), //金额
    /**
     * 币别
     */
    FCURRENCYID("fcurrencyid"), //币别

    /**
     * This column sits between FCURRENCYID and FLINETYPEID, so it shifts the ordinals of every
     * later constant.
     */
    FENTRYID("fentryid"),

    FLINETYPEID("flinetypeid"), //行分类ID

    /**
     * 来源分录
     */
    FSOURCEENTRY("fsourceentry"), //来源分录

    /**
     * 金额1
     */
    FAMOUNT1("famount1"), //金额1
    /**
     * 币别1
     */
    FCURRENCYID1("fcurrencyid1"), //币别1
    /**
     * 金额2
     */
    FAMOUNT2("famount2"), //金额2
    /**
     * 币别2
     */
    FCURRENCYID2("fcurrencyid2"), //币别2
    //原币金额
    FAMOUNT3("famount3"),
    //原币币别
    FCURRENCYID3("fcurrencyid3"),
    //数量
    FAMOUNT4("famount4"),
    //计量单位
    FCURRENCYID4("fcurrencyid4");

    final String number;

    FahXlaExtEventLineField(String number) {
        this.number = number;
    }


    public String getNumber() {
        return number;
    }

    @Override
    public String getItemKey() {
        return number;
    }


    /**
     * Returns an ordinal, not a column name. For example, "2" gives FAMOUNT2.ordinal(), which is
     * 9, and an unmatched position such as "7" falls back to FAMOUNT, which is 2. A null amtPos
     * throws a NullPointerException in the string switch.
     */
    public static int getAmtIdxByAmtPos(String amtPos) {
        switch (amtPos) {
            case "0":
                return FAMOUNT.ordinal();
            case "1":
                return FAMOUNT1.ordinal();
            case "2":
                return FAMOUNT2.ordinal();
            case "3":
                return FAMOUNT3.ordinal();
            case "4":
                return FAMOUNT4.ordinal();
            default:
                return FAMOUNT.ordinal();
        }

    }

    /**
     * Mirrors getAmtIdxByAmtPos for the currency column of the same slot. For example, "3" gives
     * FCURRENCYID3.ordinal(), which is 12, and an unmatched position falls back to FCURRENCYID,
     * which is 3.
     */
    public static int getCurrencyIdxByAmtPos(String amtPos) {
        switch (amtPos) {
            case "0":
                return FCURRENCYID.ordinal();
            case "1":
                return FCURRENCYID1.ordinal();
            case "2":
                return FCURRENCYID2.ordinal();
            case "3":
                return FCURRENCYID3.ordinal();
            case "4":
                return FCURRENCYID4.ordinal();
            default:
                return FCURRENCYID.ordinal();
        }

    }

}
