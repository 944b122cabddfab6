/*
 * Names the controls, fields, buttons, cache keys and page parameters of the event dispatch
 * scheme, most of them a set of keys repeated ten times. Each repeated key is given twice: as a
 * ten-entry array in order and as a prefix that yields the same name when the number is appended.
 * Array index and appended number differ by one, so index 0 belongs to number 1. Standalone keys
 * cover the dialog buttons, serial-number actions, dynamic field prefix and custom condition
 * columns.
 */
package kd.fi.v2.fah.constant.event;

/**
 * @description FAH事件调度方案常量类
 */
public class FahEventDispatchSchemeConstant {
    /**
     * Single keys for the scheme's group, field setting view and data, check status and JSON
     * configuration; cfgjson has the same value as FahEventConstant.RULE_CFG_JSON.
     */
    public static final String KEY_GROUP = "group";
    public static final String KEY_FIELD_SETTING_VIEW = "fieldsettingview";
    public static final String KEY_FIELD_SETTING = "fieldsetting";
    public static final String KEY_CHECK_STATUS = "checkstatus";
    public static final String KEY_CFG_JSON = "cfgjson";

    /**
     * Ten entries, the i-th ending in i+1, so KEY_SPLIT_CONTAINER_AP_S[0] is splitcontainerap1 and
     * [9] is splitcontainerap10. Every ten-entry array below keeps this length and order, so one
     * index reads matching keys across them.
     */
    public static final String[] KEY_SPLIT_CONTAINER_AP_S = {"splitcontainerap1", "splitcontainerap2", "splitcontainerap3",
            "splitcontainerap4", "splitcontainerap5", "splitcontainerap6", "splitcontainerap7",
            "splitcontainerap8", "splitcontainerap9", "splitcontainerap10"};

    /**
     * Here the number is followed by a fixed 2, so index 0 gives splitpanelap12 and index 9 gives
     * splitpanelap102, unlike the plain suffix of the other arrays.
     */
    public static final String[] KEY_SPLIT_PANEL_AP_S = {"splitpanelap12", "splitpanelap22", "splitpanelap32",
            "splitpanelap42", "splitpanelap52", "splitpanelap62", "splitpanelap72",
            "splitpanelap82", "splitpanelap92", "splitpanelap102"};

    public static final String[] KEY_DUP_ENTRY_S = {"dupentry1", "dupentry2", "dupentry3", "dupentry4", "dupentry5",
            "dupentry6", "dupentry7", "dupentry8", "dupentry9", "dupentry10"};

    public static final String[] KEY_SERIAL_NUMS_S = {"serialnums1", "serialnums2", "serialnums3", "serialnums4", "serialnums5",
            "serialnums6", "serialnums7", "serialnums8", "serialnums9", "serialnums10"};

    public static final String[] KEY_TAB_AP_S = {"tabap1", "tabap2", "tabap3", "tabap4", "tabap5", "tabap6",
            "tabap7", "tabap8", "tabap9", "tabap10"};
    public static final String[] KEY_BILL_AREA_AP_S = {"billareaap1", "billareaap2", "billareaap3", "billareaap4", "billareaap5",
            "billareaap6", "billareaap7", "billareaap8", "billareaap9", "billareaap10"};
    public static final String[] KEY_BILL_AREA_S = {"billarea1", "billarea2", "billarea3", "billarea4", "billarea5", "billarea6"
            , "billarea7", "billarea8", "billarea9", "billarea10"};
    public static final String[] KEY_ENTRY_ENTITY_S = {"entryentity1", "entryentity2", "entryentity3", "entryentity4"
            , "entryentity5", "entryentity6", "entryentity7", "entryentity8", "entryentity9", "entryentity10"};
    public static final String[] KEY_CONDITION_FLD_S = {"conditionfld1", "conditionfld2", "conditionfld3", "conditionfld4", "conditionfld5"
            , "conditionfld6", "conditionfld7", "conditionfld8", "conditionfld9", "conditionfld10"};
    public static final String[] KEY_CONDITION_FLD_VAL_S = {"conditionfldval1", "conditionfldval2", "conditionfldval3", "conditionfldval4", "conditionfldval5"
            , "conditionfldval6", "conditionfldval7", "conditionfldval8", "conditionfldval9", "conditionfldval10"};
    public static final String[] KEY_EVENT_SCHEME_SET_S = {"event_scheme_set1", "event_scheme_set2", "event_scheme_set3",
            "event_scheme_set4", "event_scheme_set5", "event_scheme_set6", "event_scheme_set7", "event_scheme_set8",
            "event_scheme_set9", "event_scheme_set10"};

    /**
     *公式取值分录行增行删行、参照字段复制，新建、删除取值、编辑按钮字段
     */
    public static final String[] BTN_ADD_ROW_S = {"btn_addrow1", "btn_addrow2", "btn_addrow3",
            "btn_addrow4", "btn_addrow5", "btn_addrow6", "btn_addrow7", "btn_addrow8", "btn_addrow9", "btn_addrow10"};
    public static final String[] BTN_DELETE_ROW_S = {"btn_deleterow1", "btn_deleterow2", "btn_deleterow3",
            "btn_deleterow4", "btn_deleterow5", "btn_deleterow6", "btn_deleterow7", "btn_deleterow8",
            "btn_deleterow9", "btn_deleterow10"};
    public static final String[] BTN_REFORCOPY_S = {"btn_reforcopy1", "btn_reforcopy2", "btn_reforcopy3",
            "btn_reforcopy4", "btn_reforcopy5", "btn_reforcopy6", "btn_reforcopy7", "btn_reforcopy8",
            "btn_reforcopy9", "btn_reforcopy10"};
    public static final String[] BTN_NEW_S = {"btn_new1", "btn_new2", "btn_new3", "btn_new4", "btn_new5",
            "btn_new6", "btn_new7", "btn_new8", "btn_new9", "btn_new10"};
    public static final String[] BTN_DEL_REF_S = {"btn_del_ref1", "btn_del_ref2", "btn_del_ref3", "btn_del_ref4",
            "btn_del_ref5", "btn_del_ref6", "btn_del_ref7", "btn_del_ref8", "btn_del_ref9", "btn_del_ref10"};
    public static final String[] BTN_EDIT_S = {"btn_edit1", "btn_edit2", "btn_edit3", "btn_edit4"
            , "btn_edit5", "btn_edit6", "btn_edit7", "btn_edit8", "btn_edit9", "btn_edit10"};

    public static final String[] KEY_VALUE_SETTING_TYPE_S = {"valuesetting_type1", "valuesetting_type2",
            "valuesetting_type3", "valuesetting_type4", "valuesetting_type5", "valuesetting_type6",
            "valuesetting_type7", "valuesetting_type8", "valuesetting_type9", "valuesetting_type10"};

    public static final String[] KEY_ENTITY_CONDITION_S = {"entryentity_condition1", "entryentity_condition2",
            "entryentity_condition3", "entryentity_condition4", "entryentity_condition5", "entryentity_condition6",
            "entryentity_condition7", "entryentity_condition8", "entryentity_condition9", "entryentity_condition10"};

    public static final String[] KEY_NODE_S = {"node1", "node2", "node3", "node4", "node5", "node6", "node7", "node8",
            "node9", "node10"};

    public static final String[] KEY_RULEINFO_S = {"ruleinfo1", "ruleinfo2", "ruleinfo3", "ruleinfo4", "ruleinfo5", "ruleinfo6",
            "ruleinfo7", "ruleinfo8", "ruleinfo9", "ruleinfo10"};

    /**
     * KEY_VAL_SETTING_ID_PRE builds the same names, as valsettingid plus 4 for index 3.
     */
    public static final String[] KEY_VALUE_SETTING_ID_S = {"valsettingid1", "valsettingid2", "valsettingid3",
            "valsettingid4", "valsettingid5", "valsettingid6", "valsettingid7", "valsettingid8", "valsettingid9",
            "valsettingid10"};

    /**
     * String codes for a value-setting type, 1 for field and 2 for condition; being strings, an
     * Integer 1 never equals VALUE_SETTING_TYPE_FIELD under equals.
     */
    public static final String VALUE_SETTING_TYPE_FIELD = "1";
    public static final String VALUE_SETTING_TYPE_CONDITION = "2";

    /**
     * Prefix plus number rebuilds a repeated name: KEY_ENTRYENTITY_CONDITION_PRE + 5 is
     * entryentity_condition5, which is KEY_ENTITY_CONDITION_S[4]. Stripping the prefix from a name
     * gives the number back, as btn_new10 gives 10.
     */
    public static final String KEY_ENTRYENTITY_CONDITION_PRE = "entryentity_condition";
    public static final String KEY_VALUE_SETTING_TYPE_PRE = "valuesetting_type";
    public static final String KEY_BTN_REFORCOPY_PRE = "btn_reforcopy";
    public static final String KEY_BTN_NEW_PRE = "btn_new";
    public static final String KEY_BTN_EDIT_PRE = "btn_edit";
    public static final String KEY_BTN_DEL_REF_PRE = "btn_del_ref";

    public static final String KEY_VAL_SETTING_ID_PRE = "valsettingid";

    /**
     * CACHE_PRE_KEY_ENTRY_ENTITY_ELEMENT is itself the leading part of the _ITEM key, so a prefix
     * match on the shorter one also catches item keys.
     */
    public static final String CACHE_KEY_ENTRY_CONDITION_DATA = "entry_condition_data";
    public static final String CACHE_PRE_KEY_ENTRY_ENTITY_ELEMENT = "entry_entity_element";
    public static final String CACHE_PRE_KEY_ENTRY_ENTITY_ELEMENT_ITEM = "entry_entity_element_item";
    /**
     * The two relation directions are kept under separate keys; their values say zone where the
     * names say area.
     */
    public static final String CACHE_KEY_ENTRY_AREA_RELATION = "entry_zone_relation";
    public static final String CACHE_KEY_AREA_ENTRY_RELATION = "zone_entry_relation";

    /**
     * Callback id and cache key for the CP_FROM_SYSTEM confirmation, kept as distinct strings so
     * the two never collide.
     */
    public static final String CP_FROM_SYSTEM_CONFIRM_CALL_BACK = "CP_FROM_SYSTEM_CONFIRM_CALL_BACK";
    public static final String CP_FROM_SYSTEM_CONFIRM_YES_CACHE_KEY = "CP_FROM_SYSTEM_CONFIRM_YES_CACHE_KEY";

    /**
     * KEY_CONDITION_FLD_PRE is the leading part of KEY_CONDITION_FLD_VAL_PRE, and
     * KEY_BILL_AREA_PRE of KEY_BILL_AREA_AP_PRE. When telling names apart with startsWith, test
     * the longer prefix first, because conditionfldval3 also starts with conditionfld.
     */
    public static final String KEY_CONDITION_FLD_PRE = "conditionfld";
    public static final String KEY_CONDITION_FLD_VAL_PRE = "conditionfldval";
    public static final String KEY_BILL_AREA_AP_PRE = "billareaap";
    public static final String KEY_BILL_AREA_PRE = "billarea";
    public static final String KEY_DUP_ENTRY_PRE = "dupentry";
    public static final String KEY_EVENT_SCHEME_SET_PRE = "event_scheme_set";
    /**
     * No array in this class lists the event_scheme_id and event_rule_f7_select names; they exist
     * only as prefixes.
     */
    public static final String KEY_EVENT_SCHEME_ID_PRE = "event_scheme_id";
    public static final String KEY_EVENT_RULE_F7_SELECT_PRE = "event_rule_f7_select";

    public static final String DUP_CHECK_RESULT = "DUP_CHECK_RESULT";
    public static final String ORG_ID = "ORG_ID";
    public static final String PARAM_INDEX = "INDEX";

    /**
     * BTN_NEW_ENTRY_PRE and BTN_NEW_ENTRY below share the value newentry, so a control named
     * exactly newentry matches both checks.
     */
    public static final String BTN_NEW_ENTRY_PRE = "newentry";
    public static final String BTN_DELETE_ENTRY_PRE = "deleteentry";
    public static final String BTN_EVT_RULE_VIEW_PRE = "evtruleview";
    public static final String BTN_EVT_RULE_NEW_PRE = "evtrulenew";
    /**
     * Action names for editing, adding and deleting serial numbers. ENTRYENTITY is also the
     * leading part of every entryentityN and entryentity_conditionN key, so the same prefix-order
     * rule applies to it.
     */
    public static final String EDIT_SERIALNUMS = "EDIT_SERIALNUMS";
    public static final String ADD_SERIALNUMS = "ADD_SERIALNUMS";
    public static final String DELETE_SERIALNUMS = "DELETE_SERIALNUMS";
    public static final String ENTRYENTITY = "entryentity";

    public static final String DYN_FIELD_PREFIX = "dispatch_";
    /**
     * SERIALNUMBERSET is mixed case, unlike the lowercase control keys, so matching it is case
     * sensitive.
     */
    public static final String ORG_ZONE_MAX_SERIALNUMBER = "orgZoneMaxSerialNumber";
    public static final String UNIQUE_PAGE_ID = "UNIQUE_PAGE_ID";
    public static final String UPDATE_FLAG = "UPDATE_FLAG";
    public static final String SERIALNUMBERSET = "SerialNumberSet";
    /**
     * btnok has the same value as FahCPEvtRuleConstant.BTN_OK.
     */
    public static final String BTN_OK = "btnok";
    public static final String BTN_CANCEL = "btncancel";
    public static final String BTN_NEW_ENTRY = "newentry";

    /**
     * 事件规则
     */
    public static final String PARAM_EVEN_RULE_ID = "param_even_rule_id";


    /**
     * 自定义条件的数据库字段
     */
    public static final String[] CUST_CONDITION_DB_FIELDS = new String[]{"ftxtattr1", "ftxtattr2", "ftxtattr3", "ftxtattr4", "ftxtattr5",
            "ftxtattr6", "ftxtattr7", "ftxtattr8", "ftxtattr9", "ftxtattr10"};

    /**
     * Keys for a field's source, shown source, name, database field and zone.
     */
    public static final String KEY_FIELD_SOURCE = "fieldsource";
    public static final String KEY_FIELD_SOURCE_SHOW = "fieldsourceshow";
    public static final String KEY_FIELD_NAME = "fieldname";
    public static final String KEY_DB_FIELD = "dbfield";
    public static final String KEY_ZONE = "zone";

}
