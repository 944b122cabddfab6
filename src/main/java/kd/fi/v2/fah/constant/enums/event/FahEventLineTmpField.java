/*
 * Maps each column of the temporary event-line table to its lowercase column name. Through
 * IDataItemKey, storage code can address a column by its enum constant.
 */
package kd.fi.v2.fah.constant.enums.event;

import kd.fi.v2.fah.storage.IDataItemKey;

public enum FahEventLineTmpField implements IDataItemKey<String> {

    FID("fid"),
    FSEQ("fseq"), //行序
    FLINETYPEID("flinetypeid"), //行分录类型
    FSOURCEENTRY("fsourceentry"), //来源分录
    FSRCBILLENTRYID("fsrcbillentryid"), //来源单据分录ID
    FSRCLINERULEID("fsrclineruleid"), //合入分录行
    FAMOUNT("famount"), //金额
    FCURRENCYID("fcurrencyid"), //币别
    FAMOUNT1("famount1"), //金额1
    FCURRENCYID1("fcurrencyid1"), //币别1
    FAMOUNT2("famount2"), //金额2
    FCURRENCYID2("fcurrencyid2"), //币别2
    FAMOUNT3("famount3"),
    FCURRENCYID3("fcurrencyid3"),
    FAMOUNT4("famount4"),
    FCURRENCYID4("fcurrencyid4"),
    FLINESTATUS("flinestatus"), // 分录状态
    FMSG("fmsg"); //错误消息



    final String number;

    int index;

    FahEventLineTmpField(String number) {
        this.number = number;
    }


    public String getNumber() {
        return number;
    }

    /**
     * The item key is the column name itself, so renaming number changes which column storage
     * reads or writes.
     */
    @Override
    public String getItemKey() {
        return number;
    }
}
