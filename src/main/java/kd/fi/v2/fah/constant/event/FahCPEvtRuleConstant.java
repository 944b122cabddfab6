/*
 * Holds the form key of the single-bill event rule page, its rule and entry field keys, its OK
 * button key and the parameter name used to pass a rule to it.
 */
package kd.fi.v2.fah.constant.event;

public class FahCPEvtRuleConstant {
    /**
     * 单据的事件规则
     */
    public static final String FAH_CP_EVT_RULE = "fah_cp_evt_rule";
    public static final String KEY_EVT_RULE_NUMBER = "evtrulenumber";
    public static final String KEY_EVT_RULE_NAME = "evtrulename";
    public static final String KEY_ENTRY_NUMBER = "entrynumber";
    public static final String KEY_ENTRY_NAME = "entryname";
    public static final String BTN_OK = "btnok";
    /**
     * 传递参数
     */
    public static final String PARAM_CP_EVT_RULE = "cpEvtRule";
}
