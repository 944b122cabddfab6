package kd.fi.v2.fah.constant.page;

/**
 * 条件设置表单常量
 * 
 **/
public class FahConditionSettingConstant {

    /** 参数 - 是否从F7新增来 */
    public static final String PARAM_IS_F7_CLICK_NEW = "is_f7_click_new";
    /** 参数 - 是否从F7复制来 */
    public static final String PARAM_IS_F7_CLICK_COPY = "is_f7_click_copy";
    /** 参数 - 目标字段 */
    public static final String PARAM_TARGETFIELD = "targetfield";
    /** 参数 - 目标实体 */
    public static final String PARAM_TARGETENTITY = "targetentity";
    /** 源单 */
    public static final String KEY_SRCBILL = "srcbill";
    /** 分录 */
    public static final String KEY_SRCENTRY = "srcentry";
    /** 使用场景 */
    public static final String KEY_USAGE = "usage";

    /** 分录实体标识 */
    public static final String ENTRYENTITY = "entryentity";
    /** 分录类型 */
    public static final String KEY_ENTRYTYPE = "entrytype";
    /** 分录类型 -- IF取值条件 */
    public static final String ENTRYTYPE_IF_ROW = "0";
    /** 分录类型 -- ELSE取值条件 */
    public static final String ENTRYTYPE_ELSE_ROW = "1";
    /** 条件分支判断节点 标识 */
    public static final String KEY_NODE = "node";
    /** 条件分支判断节点 显示值 */
    public static final String KEY_NODE_SHOW = "node_show";
    /** 字段1标识 */
    public static final String KEY_FIELD = "field";
    /** 字段1名称 */
    public static final String KEY_FIELD_NAME = "fieldname";
    /** 操作符 */
    public static final String KEY_OPERATOR = "operator";

    /** 取值方式 */
    public static final String KEY_VALUESETTING = "valuesetting";
    /** 单据头取值方式 */
    public static final String KEY_HEADVALUESETTING = "headvaluesetting";
    /** 下一节点 */
    public static final String KEY_NEXTNODE = "nextnode";
    /** 目标实体 */
    public static final String TARGETENTITY = "targetentity";

    /** 输出目标实体 */
    public static final String OUTPUTTARGETENTITY = "outputtargetentity";
    /** 目标字段 */
    public static final String TARGETFIELD = "targetfield";
    /** 辅助核算维度 */
    public static final String ASSTACTTYPEID = "asstacttypeid";

    /** 目标字段下拉列表 */
    public static final String TARGETFIELDOPTIONS = "targetfieldoptions";
    /** 单据字段下拉列表 */
    public static final String BILLFIELDOPTIONS = "billfieldoptions";
    /** 分录类型 - 字段 */
    public static final String EVTLINETYPE = "evtlinetype";
    /** 辅助核算维度 */
    public static final String ASSTACTTYPE = "asstacttype";
    /** 辅助核算维度 - 现金流量项目的辅助核算类型 */
    public static final String CASHFLOWASSTACTTYPE = "cashflowasstacttype";

    /** 主键取值范围 */
    public static final String fbasedataid_id = "fbasedataid_id";
    /** 辅助核算维度的值 sql取数过滤条件的key */
    public static final String fbasedataid = "fbasedataid";
    /** 返回值提取值单据头分录展开按钮显示控制 */
    public static final String KEY_VALUEEXTRACT_SHOW = "valueextract_show";
    /** 返回值提取值WB单据头分录展开按钮显示控制 */
    public static final String KEY_VALUEEXTRACT_WB_SHOW = "valueextract_wb_show";

}
