/*
 * Shared constants for event records: bill field keys, processing status codes, the no-relation
 * id, boxed zero defaults, cache and parameter names, and five-slot groups of entry amount and
 * currency keys. Each grouped key is given both as single names and as an array in slot order, so
 * code can loop over the slots by index instead of naming each field.
 */
package kd.fi.v2.fah.constant.event;

import java.math.BigDecimal;

public class FahEventConstant {

    /**
     * 单据编号
     */
    public static final String NUMBER = "billno";

    /**
     * Separate from LINE_SEQ below: seq and lineseq are different keys.
     */
    public static final String SEQ = "seq";
    /**
     * 分录行顺序
     */
    public static final String LINE_SEQ = "lineseq";

    /**
     * 分录行类型
     */
    public static final String LINE_TYPE = "linetype";

    /**
     * 组织
     */
    public static final String ORG = "org";

    /**
     * 金额
     */
    public static final String AMOUNT = "amount";

    /**
     * 未反冲
     */
    public static final String UN_REVERSE = "0";
    /**
     * 事件关联ID，为0代表无关联
     */
    public static final Long RELATEID_NONE = 0L;

    /**
     * 事件处理成功
     */
    public static final String STATUS_SUCCESS = "2";

    /**
     * 事件处理失败
     */
    public static final String STATUS_FAIL = "3";

    /**
     * 事件处理未开始
     */
    public static final String STATUS_NOT_START = "0";

    /**
     * DEFAULT_INT_ZERO and DEFAULT_LONG_ZERO are Integer and Long objects, so checks against them
     * should use equals, since == compares references; an Integer 0 never equals a Long 0, even
     * under equals.
     */
    public static final Integer DEFAULT_INT_ZERO = 0;
    public static final Long DEFAULT_LONG_ZERO = 0L;
    /**
     * BigDecimal.ZERO has scale 0, so compare amounts to it with compareTo; equals treats 0.00 as
     * different from 0.
     */
    public static final BigDecimal DEFAULT_BIGDECIMAL_ZERO = BigDecimal.ZERO;

    /**
     * 分录条件
     */
    public static final String ENTRY_CONDITION = "entry_condition";
    /**
     * Each key comes paired with the same key plus an id suffix, as entry_condition and
     * entry_conditionid; the sub_customvalue pair below follows the same pattern.
     */
    public static final String ENTRY_CONDITIONID = "entry_conditionid";

    public static final String SUB_CUSTOMVALUE = "sub_customvalue";
    public static final String SUB_CUSTOMVALUEID = "sub_customvalueid";

    /**
     * 用于缓存业务单据的状态
     */
    public static final String BIZ_DATA_STATUS_KEY = "BIZ_DATA_STATUS_KEY";

    /**
     * cfgJson
     */
    public static final String RULE_CFG_JSON = "cfgjson";

    /**
     * 金额
     */
    public static final String KEY_ENTRY_AMOUNT = "entry_amount";
    public static final String KEY_ENTRY_AMOUNT1 = "entry_amount1";
    public static final String KEY_ENTRY_AMOUNT2 = "entry_amount2";
    public static final String KEY_ENTRY_AMOUNT3 = "entry_amount3";
    public static final String KEY_ENTRY_AMOUNT4 = "entry_amount4";
    /**
     * Slot order is fixed: index 0 is the unsuffixed key and index n is the key ending in n, so
     * KEY_ENTRY_AMOUNT_S[2] is entry_amount2. The amount, amount id, currency and currency id
     * arrays each have five entries, so one index picks matching keys from all four.
     */
    public static final String[] KEY_ENTRY_AMOUNT_S = new String[]{KEY_ENTRY_AMOUNT, KEY_ENTRY_AMOUNT1, KEY_ENTRY_AMOUNT2
            , KEY_ENTRY_AMOUNT3, KEY_ENTRY_AMOUNT4};
    /**
     * 金额ID
     */
    public static final String KEY_ENTRY_AMOUNT_ID = "entry_amountid";
    public static final String KEY_ENTRY_AMOUNT_ID1 = "entry_amountid1";
    public static final String KEY_ENTRY_AMOUNT_ID2 = "entry_amountid2";
    public static final String KEY_ENTRY_AMOUNT_ID3 = "entry_amountid3";
    public static final String KEY_ENTRY_AMOUNT_ID4 = "entry_amountid4";
    public static final String[] KEY_ENTRY_AMOUNT_ID_S = new String[]{KEY_ENTRY_AMOUNT_ID, KEY_ENTRY_AMOUNT_ID1, KEY_ENTRY_AMOUNT_ID2
            , KEY_ENTRY_AMOUNT_ID3, KEY_ENTRY_AMOUNT_ID4};
    /**
     * 币别
     */
    public static final String KEY_ENTRY_CURRENCY = "entry_currency";
    public static final String KEY_ENTRY_CURRENCY1 = "entry_currency1";
    public static final String KEY_ENTRY_CURRENCY2 = "entry_currency2";
    public static final String KEY_ENTRY_CURRENCY3 = "entry_currency3";
    public static final String KEY_ENTRY_CURRENCY4 = "entry_currency4";
    public static final String[] KEY_ENTRY_CURRENCY_S = new String[]{KEY_ENTRY_CURRENCY, KEY_ENTRY_CURRENCY1, KEY_ENTRY_CURRENCY2
            , KEY_ENTRY_CURRENCY3, KEY_ENTRY_CURRENCY4};
    /**
     * 币别ID
     */
    public static final String KEY_ENTRY_CURRENCY_ID = "entry_currencyid";
    public static final String KEY_ENTRY_CURRENCY_ID1 = "entry_currencyid1";
    public static final String KEY_ENTRY_CURRENCY_ID2 = "entry_currencyid2";
    public static final String KEY_ENTRY_CURRENCY_ID3 = "entry_currencyid3";
    public static final String KEY_ENTRY_CURRENCY_ID4 = "entry_currencyid4";
    public static final String[] KEY_ENTRY_CURRENCY_ID_S = new String[]{KEY_ENTRY_CURRENCY_ID, KEY_ENTRY_CURRENCY_ID1, KEY_ENTRY_CURRENCY_ID2
            , KEY_ENTRY_CURRENCY_ID3, KEY_ENTRY_CURRENCY_ID4};

    /**
     * 事件调度
     */
    public static final String KEY_DISPATCH_ID = "dispatchid";
    public static final String KEY_VALUE_ZONE = "valuezone";
    public static final String KEY_RULE_NAME = "rule_name";
    public static final String KEY_EVT_GEN_RULE = "evtgenrule";

    /**
     * string类型参数
     */
    public static final String PARAM_DISP_EN_DATA = "PARAM_DISP_EN_DATA";
}
