/*
 * Builds the dynamic column elements for the value-mapping entry grid and the mapping-value
 * configuration form from the field rows of one mapping structure in fah_flex_struc. Rows are
 * queried in usage-then-sequence order and turned into FahMapColumnStructureInfo objects, each
 * with a resolved base data type, a derived use type and a prefixed page field number. Each object
 * is then mapped to a text, combo, base data or multi-select element. The grid builders place
 * these between fixed columns chosen by page code and cache the structure as JSON, which
 * getMapColumnStructureList later reads back.
 */
package kd.fi.v2.fah.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.IPageCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.enums.AssistantTypeEnum;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.MappingValueType;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.dto.FahDynMapFieldInfo;
import kd.fi.v2.fah.dto.FahMapColumnStructureInfo;
import kd.fi.v2.fah.element.BaseDataElement;
import kd.fi.v2.fah.element.BooleanElement;
import kd.fi.v2.fah.element.ComboElement;
import kd.fi.v2.fah.element.DateElement;
import kd.fi.v2.fah.element.DateTimeElement;
import kd.fi.v2.fah.element.Element;
import kd.fi.v2.fah.element.IntegerElement;
import kd.fi.v2.fah.element.MulComboElement;
import kd.fi.v2.fah.element.MulbasedataElement;
import kd.fi.v2.fah.element.TextElement;

/**
 * Stateless static helpers. The four public getElementList_ entry points differ only in the page
 * code they pass, and that code picks the fixed columns and whether flex columns allow several
 * values.
 */
public class FahValMapInitColumnUtil {
    /**
     * Page codes are compared as strings in every switch of getElementList_union. Any other value
     * falls into the edit-page branches.
     */
    public static final String fromPage_edit = "0";
    public static final String fromPage_search = "1";
    public static final String fromPage_batchAdd = "2";
    public static final String fromPage_changeLog = "3";
    /**
     * Edit page: single-value flex columns sit between serial number, bitmap and org on the left
     * and dates, enable, check, org type and the hidden creator columns on the right.
     */
    public static List<Element> getElementList_edit(long mapStructureId, IPageCache pageCache){
        return getElementList_union(mapStructureId, pageCache, fromPage_edit, false);
    }

    /**
     * Search page: every flex column is built with multi set, so base-data-like fields become
     * multi-select and bill dropdowns become multi-select combos. isSelectAllNode only decides
     * whether the org filter column is enabled.
     */
    public static List<Element> getElementList_search(long mapStructureId, IPageCache pageCache, boolean isSelectAllNode){
        return getElementList_union(mapStructureId, pageCache, fromPage_search, isSelectAllNode);
    }

    /**
     * Batch-add page: only input fields allow several values and output fields stay single. A
     * hidden row id column leads the list.
     */
    public static List<Element> getElementList_batchAdd(long mapStructureId, IPageCache pageCache){
        return getElementList_union(mapStructureId, pageCache, fromPage_batchAdd, false);
    }

    /**
     * Change-log page: leading audit columns (creator, creation time, change type, operator,
     * operation time) come before the edit-style serial number and org, and only the two dates
     * trail.
     */
    public static List<Element> getElementList_changeLog(long mapStructureId, IPageCache pageCache){
        return getElementList_union(mapStructureId, pageCache, fromPage_changeLog, false);
    }

    /**
     * 获取动态列元素集
     * @param mapStructureId 映射设置结构
     * @param pageCache 上下文信息
     * @param fromPage 来自哪个页面
     *                 0：编辑页（其他值同编辑页）
     *                 1：查询页
     *                 2：批量新增页
     *                 3：变更日志表单,变更日志基本上就是编辑页的复制，这里就再加一个入口
     * @param isSelectAllNode isSelectAllNode
     * @return 动态列元素集
     */
    private static List<Element> getElementList_union(long mapStructureId, IPageCache pageCache, String fromPage, boolean isSelectAllNode){
        // The order of the returned list is the column order: fixed leading columns, then flex
        // columns in query order, then fixed trailing columns. For example, an edit page over a
        // structure with two flex rows yields 3 + 2 + 7 = 12 elements.
        List<Element> entryElementList = new LinkedList<>();
        switch(fromPage){
            case fromPage_edit:
            // default shares this branch, so a code outside the four constants produces edit-page
            // columns here and in the two switches below.
            default:
                //流水号
                entryElementList.add(getConstantElement("serialnumber"));
                //输出类型位图
                entryElementList.add(getConstantElement("outparamtypebitmap"));
                //适用组织
                entryElementList.add(getConstantElement("eorg"));
                break;
            // The search page leaves out the bitmap column and uses the search variants of serial
            // number and org.
            case fromPage_search:
                //流水号
                entryElementList.add(getConstantElement("serialnumber", true));
                //适用组织
                entryElementList.add(getConstantElement("eorg", true, isSelectAllNode));
                break;
            case fromPage_batchAdd:
                entryElementList.add(getConstantElement("batch_add_row_id"));
                break;
            case fromPage_changeLog:
                entryElementList.add(getConstantElement("createuser"));
                entryElementList.add(getConstantElement("createtime"));
                entryElementList.add(getConstantElement("changetype"));
                entryElementList.add(getConstantElement("user"));
                entryElementList.add(getConstantElement("date"));
                //流水号
                entryElementList.add(getConstantElement("serialnumber"));
                //适用组织
                entryElementList.add(getConstantElement("eorg"));
                break;
        }
        //暂存映射设置结构信息，后续添加或修改数据的时候可以直接使用
        List<FahMapColumnStructureInfo> mapColumnStructureList = transFieldInfoList(mapStructureId);
        // getMapColumnStructureList reads this key and parses it back into
        // FahMapColumnStructureInfo. Anything fastjson does not serialise is lost on the way back.
        pageCache.put("mapColumnStructureList", JSON.toJSONString(mapColumnStructureList));
        for(FahMapColumnStructureInfo columnStructureInfo : mapColumnStructureList){
            Element element;
            switch (fromPage){
                case fromPage_search:
                    //查询页
                    element = getFlexColumnElement(columnStructureInfo, true);
                    break;
                case fromPage_batchAdd:
                    //批量添加页，输入字段可多选
                    boolean multi = MappingValueType.INPUT == columnStructureInfo.getMappingValueType();
                    element = getFlexColumnElement(columnStructureInfo, multi);
                    break;
                case fromPage_edit:
                case fromPage_changeLog:
                default:
                    element = getFlexColumnElement(columnStructureInfo);
                    break;
            }
            // getFlexColumnElement returns null for value types it has no case for. Such rows get
            // no grid column but stay in the cached structure list.
            if(null != element){
                entryElementList.add(element);
            }
        }
        // Trailing columns. The change-log page shares the search page's two date columns.
        switch(fromPage){
            case fromPage_edit:
            default:
                //有效日期
                entryElementList.add(getConstantElement("effectdate"));
                //截止日期
                entryElementList.add(getConstantElement("expiredate"));
                //启用
                entryElementList.add(getConstantElement("enable_en"));
                //校验重复
                entryElementList.add(getConstantElement("check"));
                //组织类型
                entryElementList.add(getConstantElement("ownorgtype"));
                //创建人
                entryElementList.add(getConstantElement("entrycreateuser"));
                //创建时间
                entryElementList.add((getConstantElement("entrycreatetime")));
                break;
            case fromPage_search:
            case fromPage_changeLog:
                //有效日期
                entryElementList.add(getConstantElement("effectdate"));
                //截止日期
                entryElementList.add(getConstantElement("expiredate"));
                break;
            case fromPage_batchAdd:
                //有效日期
                entryElementList.add(getConstantElement("effectdate"));
                //截止日期
                entryElementList.add(getConstantElement("expiredate"));
                //启用
                entryElementList.add(getConstantElement("enable_en"));
                break;
        }
        return entryElementList;
    }

    /**
     * Keeps the query order of queryMapStructureInfo. Each account assistant dimension row causes
     * one extra load inside buildMapStructureInfo.
     */
    private static List<FahMapColumnStructureInfo> transFieldInfoList(long mapStructureId){
        DynamicObjectCollection fieldCollection = queryMapStructureInfo(mapStructureId);
        List<FahMapColumnStructureInfo> mapColumnStructureList = new LinkedList<>();
        for(DynamicObject field : fieldCollection){
            FahMapColumnStructureInfo columnStructureInfo = buildMapStructureInfo(field);
            mapColumnStructureList.add(columnStructureInfo);
        }
        return mapColumnStructureList;
    }

    /**
     * Single-value variant, used by the edit and change-log pages.
     */
    private static Element getFlexColumnElement(FahMapColumnStructureInfo columnStructureInfo){
        return getFlexColumnElement(columnStructureInfo, false);
    }
    /**
     * Chooses the control from the declared value type, not the derived use type, except that an
     * output field tied to a bill type is always text. Base-data-like types become
     * MulbasedataElement when multi is set and otherwise BaseDataElement on the resolved base data
     * type. Bill dropdowns take their options from refEntity and refFieldNum. isMustInput stays
     * false, so no flex column is required.
     */
    private static Element getFlexColumnElement(FahMapColumnStructureInfo columnStructureInfo, boolean multi){
        boolean isMustInput = false;
        String pageFieldNum = columnStructureInfo.getPageFieldNumber();
        String fieldName = columnStructureInfo.getFieldName();
        String baseDataType = columnStructureInfo.getBaseDataType();
        Element element;
        // Same rule as in buildMapStructureInfo, which sets the use type to String for these
        // fields, so the grid control and the stored value type agree.
        if(MappingValueType.OUTPUT == columnStructureInfo.getMappingValueType() && StringUtils.isNotEmpty(columnStructureInfo.getBillType())){
            // 关联单据类型的输出字段用文本录入
            element = new TextElement(columnStructureInfo.getPageFieldNumber(), fieldName, "entryentity", isMustInput, 50, 1);
        }else{
            // Item type of the mulbasedatafield collection inside the fah_getmulbasedata entry.
            // MulbasedataElement uses it as the dynamic type of its value rows. It is resolved for
            // every field, even when no multi element is built.
            MulBasedataProp mulBasedataProp = (MulBasedataProp)((EntryProp)EntityMetadataCache.getDataEntityType("fah_getmulbasedata").getProperty("entryentity")).getDynamicCollectionItemPropertyType().getProperty("mulbasedatafield");
            DynamicObjectType mulBasedataDyType = mulBasedataProp.getDynamicCollectionItemPropertyType();
            switch(columnStructureInfo.getDataValueTypeEnum()){
                case String:
                    element = new TextElement(pageFieldNum, fieldName, "entryentity", isMustInput, 50);//文本
                    break;
                case Bool:
                    element = new ComboElement(pageFieldNum,fieldName, "entryentity", isMustInput);//下拉列表框
                    break;
                case BaseProp:
                case AssistProp:
                case FahValueSet:
                case Kingdee_AccountTable:
                case Kingdee_CashFlow:
                    // baseDataType was set in buildMapStructureInfo: the ref entity for BaseProp
                    // and a fixed entity for each of the other four types.
                    if(multi){
                        element = new MulbasedataElement(pageFieldNum, fieldName, baseDataType, "entryentity",mulBasedataDyType);
                    }else{
                        element = new BaseDataElement(pageFieldNum, fieldName, baseDataType, "entryentity", isMustInput, true);
                    }
                    break;
                case Kingdee_AcctAssistDim:
                    // BASIC or ASSIST means buildMapStructureInfo found a bd_asstacttype record
                    // and resolved a base data type. TXT, which includes a missing record, falls
                    // back to a text column.
                    if(AssistantTypeEnum.BASIC == columnStructureInfo.getAcctAssistValueType() || AssistantTypeEnum.ASSIST == columnStructureInfo.getAcctAssistValueType()){
                        if(multi){
                            element = new MulbasedataElement(pageFieldNum, fieldName, baseDataType, "entryentity",mulBasedataDyType);
                        }else{
                            element = new BaseDataElement(pageFieldNum, fieldName, baseDataType, "entryentity", isMustInput, true);
                        }
                    }else{
                        element = new TextElement(pageFieldNum, fieldName, "entryentity", isMustInput, 50);//文本
                    }
                    break;
                case Kingdee_BillDropDownList:
                    String refEntity = columnStructureInfo.getRefEntity();
                    String refFieldNum = columnStructureInfo.getRefFieldNum();
                    if(multi){
                        element = new MulComboElement(pageFieldNum,fieldName, "entryentity", refEntity, refFieldNum, isMustInput);//下拉列表框(多选)
                    }else{
                        element = new ComboElement(pageFieldNum,fieldName, "entryentity", refEntity, refFieldNum, isMustInput);//下拉列表框
                    }
                    break;
                // Unlisted value types return null, and callers skip that element.
                default:element = null;break;
            }
        }
        if(null != element){
            // Tags the element with the usage code so the page can tell input columns from output
            // columns.
            element.setFlexFieldType(columnStructureInfo.getMappingValueType().getValue());
        }
        return element;
    }

    /**
     * Converts one fah_flex_struc row, and the order of its steps matters. The declared type picks
     * the base data type, then the bill type and the assistant resolution pick the use type, and
     * the declared type again picks the page field prefix.
     */
    private static FahMapColumnStructureInfo buildMapStructureInfo(DynamicObject flexField){
        FahMapColumnStructureInfo columnStructureInfo = new FahMapColumnStructureInfo();
        columnStructureInfo.setId(flexField.getLong("id"));
        columnStructureInfo.setStrucId(flexField.getLong("parentid"));
        columnStructureInfo.setSeq(flexField.getInt("dseq"));
        String fieldUsageType = flexField.getString("fieldusagetype");
        columnStructureInfo.setMappingValueType(MappingValueType.parseFromCode(fieldUsageType));
        columnStructureInfo.setFlexFieldNum(flexField.getString("flexfieldnum"));
        //将字段名转化成小写
        columnStructureInfo.setFieldNumber(flexField.getString("attnum").toLowerCase());
        columnStructureInfo.setFieldName(flexField.getString("attname"));
        DataValueTypeEnum type = DataValueTypeEnum.getEnum(flexField.getString("attdatatype"));
        columnStructureInfo.setDataValueTypeEnum(type);
        String refEntity = flexField.getString("refentity");
        // reftypeid means something different for each type: the assistant group for AssistProp,
        // the value set type for FahValueSet, the account table for Kingdee_AccountTable, and the
        // bd_asstacttype id for Kingdee_AcctAssistDim.
        Long reftypeid = flexField.getLong("reftypeid");
        columnStructureInfo.setRefEntity(refEntity);
        columnStructureInfo.setRefTypeId(reftypeid);
        columnStructureInfo.setBillType(flexField.getString("billtype.id"));
        String refFieldNum = flexField.getString("reffieldnum");
        columnStructureInfo.setRefFieldNum(refFieldNum);
        // Bool, String and unlisted types leave baseDataType null. Kingdee_BillDropDownList relies
        // on refEntity and refFieldNum instead.
        switch (columnStructureInfo.getDataValueTypeEnum()) {
            case Bool:
                break;
            case String:
                break;
            case BaseProp:
                columnStructureInfo.setBaseDataType(refEntity);
                break;
            case AssistProp:
                columnStructureInfo.setBaseDataType("bos_assistantdata_detail");
                columnStructureInfo.setAssistGroupId(reftypeid);
                break;
            case FahValueSet:
                columnStructureInfo.setBaseDataType("fah_flex_valueset");
                columnStructureInfo.setValSetTypeId(reftypeid);
                break;
            case Kingdee_AccountTable:
                columnStructureInfo.setBaseDataType("bd_accountview");
                columnStructureInfo.setAccountTableId(reftypeid);
                break;
            case Kingdee_CashFlow:
                columnStructureInfo.setBaseDataType("gl_cashflowitem");
                break;
            case Kingdee_AcctAssistDim:
                // One database load per account assistant dimension field. Only valuetype,
                // valuesource and assistanttype are loaded, filtered by the reftypeid stored
                // above.
                DynamicObject asstActType = BusinessDataServiceHelper.loadSingle("bd_asstacttype", "valuetype,valuesource,assistanttype", new QFilter[]{
                        new QFilter("id", "=", columnStructureInfo.getRefTypeId())
                });
                // 1,基础资料类型；2；辅助资料类型；
                if (asstActType != null && "1".equals(asstActType.getString("valuetype"))) {
                    // Base data case: the entity comes from valuesource_id, so the control reads
                    // that entity rather than a fixed one.
                    String basedataTypeId = asstActType.getString("valuesource_id");
                    columnStructureInfo.setBaseDataType(basedataTypeId);
                    columnStructureInfo.setAcctAssistValueType(AssistantTypeEnum.BASIC);
                } else if (asstActType != null && "2".equals(asstActType.getString("valuetype"))) {
                    columnStructureInfo.setAcctAssistValueType(AssistantTypeEnum.ASSIST);
                    // Assistant data case: values come from bos_assistantdata_detail, limited to
                    // the group in assistanttype_id, the same as plain AssistProp fields.
                    Long assistanttypeId = asstActType.getLong("assistanttype_id");
                    columnStructureInfo.setBaseDataType("bos_assistantdata_detail");
                    columnStructureInfo.setAssistGroupId(assistanttypeId);
                }else{
                    // No record, or another valuetype: both the grid and the use type below treat
                    // the field as free text.
                    columnStructureInfo.setAcctAssistValueType(AssistantTypeEnum.TXT);
                }
                break;
            default:
                break;
        }
        //输出字段关联单据类型时视为纯文本
        if(MappingValueType.OUTPUT == columnStructureInfo.getMappingValueType()
                && StringUtils.isNotEmpty(columnStructureInfo.getBillType())){
            // This rule takes precedence over every other rule, including the one for account
            // assistant dimensions.
            columnStructureInfo.setUseDataValueTypeEnum(DataValueTypeEnum.String);
        }else if(DataValueTypeEnum.Kingdee_AcctAssistDim == columnStructureInfo.getDataValueTypeEnum()){
            if(AssistantTypeEnum.BASIC == columnStructureInfo.getAcctAssistValueType()){
                columnStructureInfo.setUseDataValueTypeEnum(DataValueTypeEnum.BaseProp);
            }else if(AssistantTypeEnum.ASSIST == columnStructureInfo.getAcctAssistValueType()){
                columnStructureInfo.setUseDataValueTypeEnum(DataValueTypeEnum.AssistProp);
            }else{
                columnStructureInfo.setUseDataValueTypeEnum(DataValueTypeEnum.String);
            }
        }else{
            // For all other fields the declared type is used unchanged.
            columnStructureInfo.setUseDataValueTypeEnum(columnStructureInfo.getDataValueTypeEnum());
        }
        // The prefix comes from the declared type, not the use type. So an output BaseProp field
        // tied to a bill type is text in the grid but is still named basedata_ followed by its
        // attnum.
        String pageFieldNum = transPageFieldNum(columnStructureInfo.getFieldNumber(), columnStructureInfo.getDataValueTypeEnum());
        columnStructureInfo.setPageFieldNumber(pageFieldNum);

        return columnStructureInfo;
    }

    /**
     * String and unlisted types get no prefix. For example, a String field with attnum remark
     * keeps remark as its page field number.
     */
    private static String transPageFieldNum(String fieldNumber, DataValueTypeEnum dataValueTypeEnum){
        String prefix;
        switch(dataValueTypeEnum){
            case Bool:
                prefix = "booldropdownlist_";
                break;
            case BaseProp:
                prefix = "basedata_";
                break;
            case AssistProp:
                prefix = "assistant_";
                break;
            case FahValueSet:
                prefix = "valueset_";
                break;
            case Kingdee_AccountTable:
                prefix = "accounttable_";
                break;
            case Kingdee_CashFlow:
                prefix = "cashflow_";
                break;
            case Kingdee_AcctAssistDim:
                prefix = "acctassistdim_";
                break;
            case Kingdee_BillDropDownList:
                prefix = "billdropdownlist_";
                break;
            default:
                prefix = "";
                break;
        }
        return prefix + fieldNumber;
    }

    private static Element getConstantElement(String columnNum){
        return getConstantElement(columnNum, false, false);
    }

    private static Element getConstantElement(String columnNum, boolean forSearch){
        return getConstantElement(columnNum, forSearch, false);
    }
    /**
     * Builds one fixed column by name. forSearch only changes serialnumber and eorg, and
     * isSelectAllNode only changes eorg. Names not listed here throw, so any new fixed column used
     * in getElementList_union needs a case here.
     */
    private static Element getConstantElement(String columnNum, boolean forSearch, boolean isSelectAllNode){
        Element constantElement;
        switch(columnNum){
            case "serialnumber":
            {
                String displayName = ResManager.loadKDString("流水号", "FahValMapInitColumnUtil_0", "fi-ai-common");
                // The search page uses a text filter instead of an integer column.
                if(forSearch){
                    constantElement = new TextElement("serialnumber", displayName,
                            "entryentity", true);
                }else{
                    constantElement = new IntegerElement("serialnumber", displayName,
                            "entryentity", false, "left");
                }
                break;
            }
            case "outparamtypebitmap":
            {
                constantElement = new IntegerElement("outparamtypebitmap","outparamtypebitmap",
                        "entryentity", false, "left", false);
                break;
            }
            case "eorg":
            {
                String displayName = ResManager.loadKDString("组织", "FahValMapInitColumnUtil_1", "fi-ai-common");
                if(forSearch){
                    // Same multi-basedata item type as in getFlexColumnElement, so the org filter
                    // can hold several orgs.
                    MulBasedataProp mulBasedataProp = (MulBasedataProp)((EntryProp)EntityMetadataCache.getDataEntityType("fah_getmulbasedata").getProperty("entryentity")).getDynamicCollectionItemPropertyType().getProperty("mulbasedatafield");
                    DynamicObjectType mulBasedataDyType = mulBasedataProp.getDynamicCollectionItemPropertyType();
                    constantElement = new MulbasedataElement("eorg", displayName, "bos_org", "entryentity",mulBasedataDyType);
                    // The org filter is editable only when isSelectAllNode is true.
                    constantElement.setEnable(isSelectAllNode);
                }else{
                    // A single org on bos_org for the edit and change-log grids.
                    constantElement = new BaseDataElement("eorg", displayName,
                            "bos_org", "entryentity",false, false);
                }
                break;
            }
            case "effectdate":
            {
                String displayName = ResManager.loadKDString("开始日期", "FahValMapInitColumnUtil_2", "fi-ai-common");
                constantElement = new DateElement("effectdate", displayName, "entryentity");
                break;
            }
            case "expiredate":
            {
                String displayName = ResManager.loadKDString("结束日期", "FahValMapInitColumnUtil_3", "fi-ai-common");
                constantElement = new DateElement("expiredate", displayName, "entryentity");
                break;
            }
            case "enable_en":
            {
                String displayName = ResManager.loadKDString("启用", "FahValMapInitColumnUtil_4", "fi-ai-common");
                constantElement = new BooleanElement("enable_en", displayName, "entryentity");
                break;
            }
            case "check":
            {
                String displayName = ResManager.loadKDString("校验重复", "FahValMapInitColumnUtil_5", "fi-ai-common");
                constantElement = new ComboElement("check", displayName, "entryentity", "fah_valmap_typenew", "combostatus", false, "A", false);
                break;
            }
            case "ownorgtype":
            {
                String displayName = ResManager.loadKDString("组织类型", "FahValMapInitColumnUtil_6", "fi-ai-common");
                constantElement = new ComboElement("ownorgtype", displayName, "entryentity", "fah_valmap_typenew", "combostatus", false, "10", false, false);
                break;
            }
            case "entrycreateuser":
            {
                String displayName = ResManager.loadKDString("创建人", "FahValMapInitColumnUtil_7", "fi-ai-common");
                constantElement = new BaseDataElement("entrycreateuser", displayName,
                        "bos_user", "entryentity");
                // Hidden. entrycreateuser and entrycreatetime appear only on the edit grid.
                constantElement.setVisible(false);
                break;
            }
            case "entrycreatetime":
            {
                String displayName = ResManager.loadKDString("创建时间", "FahValMapInitColumnUtil_8", "fi-ai-common");
                constantElement = new DateElement("entrycreatetime", displayName, "entryentity");
                constantElement.setVisible(false);
                break;
            }
            case "createuser":
            {
                String displayName = ResManager.loadKDString("创建人", "FahValMapInitColumnUtil_7", "fi-ai-common");
                constantElement = new BaseDataElement("createuser", displayName,
                        "bos_user", "entryentity");
                break;
            }
            case "createtime":
            {
                String displayName = ResManager.loadKDString("创建时间", "FahValMapInitColumnUtil_8", "fi-ai-common");
                // Change-log times use DateTimeElement, while effectdate and expiredate use
                // DateElement.
                constantElement = new DateTimeElement("createtime", displayName, "entryentity");
                break;
            }
            case "changetype":
            {
                String displayName = ResManager.loadKDString("变动类型", "FahValMapInitColumnUtil_9", "fi-ai-common");
                constantElement = new ComboElement("changetype", displayName, "entryentity", "fah_flex_mapval", "changetype", false);
                break;
            }
            case "user":
            {
                String displayName = ResManager.loadKDString("操作人", "FahValMapInitColumnUtil_10", "fi-ai-common");
                constantElement = new BaseDataElement("user", displayName,
                        "bos_user", "entryentity");
                break;
            }
            case "date":
            {
                String displayName = ResManager.loadKDString("操作时间", "FahValMapInitColumnUtil_11", "fi-ai-common");
                constantElement = new DateTimeElement("date", displayName, "entryentity");
                break;
            }
            case "batch_add_row_id":
            {
                // The display name equals the key because the column is hidden.
                String displayName = "batch_add_row_id";
                constantElement = new TextElement("batch_add_row_id", displayName,
                        "entryentity",  false);
                constantElement.setVisible(false);
                break;
            }
            default:
            {
                // Reached only with a name not handled above. Every caller in this class passes a
                // listed name.
                throw new KDBizException("fah map structure not support column: " + columnNum);
            }
        }
        return constantElement;
    }

    /**
     * 查询保存数据对应的映射结构的子分录,直接使用数据库的排序
     * @param mapStructureId 映射结构ID
     * @return 映射结构明细
     */
    private static DynamicObjectCollection queryMapStructureInfo(long mapStructureId){
        // dseq feeds seq, billtype.id feeds the bill type and reffieldnum feeds the dropdown
        // option field. Any field read in buildMapStructureInfo must also be selected here.
        String selectFields = "id,parentid, dseq,attnum,attname,billtype.id,attdatatype,refentity,fieldusagetype,reftypeid,reffieldnum,flexfieldnum";
        //按字段用途倒序，再按序号排序
        DynamicObjectCollection fields = QueryServiceHelper.query("fah_flex_struc", selectFields,
                new QFilter[]{new QFilter("parentid", "=", mapStructureId)}, "fieldusagetype desc,dseq asc");
        return fields;
    }


    /**
     * Returns an empty list, never null, when nothing is cached yet. Each call parses a fresh
     * list, so changes to it do not reach the cache.
     */
    public static List<FahMapColumnStructureInfo> getMapColumnStructureList(IPageCache pageCache){
        String mapColumnStructureListStr = pageCache.get("mapColumnStructureList");
        List<FahMapColumnStructureInfo> columnStructureInfoList;
        if(StringUtils.isEmpty(mapColumnStructureListStr)){
            columnStructureInfoList = new LinkedList<>();
        }else{
            columnStructureInfoList = JSON.parseArray(mapColumnStructureListStr, FahMapColumnStructureInfo.class);
        }
        return columnStructureInfoList;
    }

    /**
     * Filters on the declared type. Output bill-type fields that show as text but are declared
     * otherwise are not included; getOutPutBillFieldInfoMap covers those.
     */
    public static List<String> getStringControllList(List<FahMapColumnStructureInfo> columnStructureList) {
        return columnStructureList.stream().filter(e -> e.getDataValueTypeEnum() == DataValueTypeEnum.String)
                .map(FahMapColumnStructureInfo::getPageFieldNumber).collect(Collectors.toList());
    }
    /**
     * Keyed by page field number. Holds only output fields with a non-empty bill type, which are
     * the ones rendered as text in the grid.
     */
    public static Map<String, FahMapColumnStructureInfo> getOutPutBillFieldInfoMap(List<FahMapColumnStructureInfo> columnStructureList) {
        Map<String, FahMapColumnStructureInfo> outPutBillFieldInfoMap = new HashMap<>(8);
        for(FahMapColumnStructureInfo columnStructureInfo: columnStructureList){
            if(MappingValueType.OUTPUT == columnStructureInfo.getMappingValueType()
                    && StringUtils.isNotEmpty(columnStructureInfo.getBillType())){
                outPutBillFieldInfoMap.put(columnStructureInfo.getPageFieldNumber(), columnStructureInfo);
            }
        }
        return outPutBillFieldInfoMap;
    }

    /**
     * Index 0 holds INPUT fields and index 1 holds every other field, and both lists keep the
     * order of the given list. The array is created raw, so it is an unchecked generic array.
     */
    public static List<FahMapColumnStructureInfo>[] getColumnListArray(List<FahMapColumnStructureInfo> columnStructureList) {
        List<FahMapColumnStructureInfo>[] columnListArray = new List[2];
        List<FahMapColumnStructureInfo> inputColumnList = new LinkedList<>();
        List<FahMapColumnStructureInfo> outputColumnList = new LinkedList<>();
        columnListArray[0] = inputColumnList;
        columnListArray[1] = outputColumnList;
        for(FahMapColumnStructureInfo columnStructureInfo : columnStructureList){
            if(MappingValueType.INPUT == columnStructureInfo.getMappingValueType()){
                inputColumnList.add(columnStructureInfo);
            }else{
                outputColumnList.add(columnStructureInfo);
            }
        }
        return columnListArray;
    }


    /**
     * 生成配置映射值时的控件列表
     * @param mapStructId 映射设置关联的结构
     * @param entryNum 分录标识，也用作控件标识前缀
     * @param fieldInfoMap 控件信息集
     * @param needChooseTargetField 是否需要显示为“目标字段”
     * @param targetFieldFilterMap 目标控件过滤条件
     */
    public static List<Element> getElementList_config(Long mapStructId, String entryNum,
                                                      Map<String, FahDynMapFieldInfo> fieldInfoMap,
                                                      boolean needChooseTargetField,
                                                      Map<String, String> targetFieldFilterMap){
        // Unlike the grid builders, this writes nothing to a page cache. All field info goes into
        // the caller's fieldInfoMap instead, and a repeated key overwrites the earlier entry.
        List<FahMapColumnStructureInfo> structureInfoList = transFieldInfoList(mapStructId);
        List<FahMapColumnStructureInfo> inputList = new ArrayList<>(4);
        List<FahMapColumnStructureInfo> outputList = new ArrayList<>(4);
        for(FahMapColumnStructureInfo structureInfo : structureInfoList){
            if(MappingValueType.INPUT == structureInfo.getMappingValueType()){
                inputList.add(structureInfo);
            }else{
                outputList.add(structureInfo);
            }
        }
        // Element order: input texts, the disabled mapto separator, output controls, the optional
        // target-field combo, then the org text. For example, two inputs and one output with
        // needChooseTargetField set give 2 + 1 + 1 + 1 + 1 = 6 elements.
        List<Element> elementList = new ArrayList<>(4);

        for(FahMapColumnStructureInfo structureInfo : inputList){
            Long structFieldId = structureInfo.getId();
            String fieldName = structureInfo.getFieldName();
            // Control keys are entryNum plus the structure field id. For example, entry and 1001
            // give entry1001, which is unique within the entry even when attnum repeats. The same
            // key indexes fieldInfoMap.
            String pageFieldNum = entryNum + structFieldId;
            Element element = new TextElement(pageFieldNum,
                    fieldName, entryNum, false, 500,1);
            elementList.add(element);
            FahDynMapFieldInfo dynMapFieldInfo = new FahDynMapFieldInfo(pageFieldNum, fieldName,
                    mapStructId, structFieldId, entryNum);
            dynMapFieldInfo.setMapStructFiledNum(structureInfo.getFieldNumber());
            dynMapFieldInfo.setSeq(structureInfo.getSeq());
            dynMapFieldInfo.setMappingValueType(MappingValueType.INPUT);
            // Inputs carry the derived use type and the resolved base data type. So an account
            // assistant dimension input is described as BaseProp, AssistProp or String.
            dynMapFieldInfo.setDataValueTypeEnum(structureInfo.getUseDataValueTypeEnum());
            dynMapFieldInfo.setBaseDataType(structureInfo.getBaseDataType());
            dynMapFieldInfo.setRefTypeId(structureInfo.getRefTypeId());
            fieldInfoMap.put(pageFieldNum, dynMapFieldInfo);
        }
        // The fixed keys mapto, tgtfld and ownorg share the entryNum prefix. The numeric structure
        // field ids that form the other keys cannot equal these suffixes.
        String maptoFieldNum = entryNum + "mapto";
        String mapToFieldName = ResManager.loadKDString("映射", "FahValMapInitColumnUtil_14", "fi-ai-common");
        TextElement midElement = new TextElement(maptoFieldNum,
                mapToFieldName, entryNum, false, 5, 0);
        midElement.setEnable(false);
        elementList.add(midElement);
        //用于设置映射目标字段
        LinkedHashMap<String, String> targetFieldNameMap = new LinkedHashMap<>(4);
        Element element;
        for(FahMapColumnStructureInfo structureInfo : outputList){
            Long structFieldId = structureInfo.getId();
            String fieldName = structureInfo.getFieldName();
            String pageFieldNum = entryNum + structFieldId;
            //映射目标字段为输出时
            FahDynMapFieldInfo fieldInfo = new FahDynMapFieldInfo(pageFieldNum,
                    fieldName, mapStructId, structFieldId, entryNum);
            fieldInfo.setMappingValueType(MappingValueType.OUTPUT);
            // Outputs differ from inputs here: they keep refEntity and the declared type, and
            // findOutPutFieldDisplayType derives the entity to show from them.
            fieldInfo.setBaseDataType(structureInfo.getRefEntity());
            fieldInfo.setRefTypeId(structureInfo.getRefTypeId());
            fieldInfo.setDataValueTypeEnum(structureInfo.getDataValueTypeEnum());
            fieldInfoMap.put(pageFieldNum, fieldInfo);
            // Base-data-like outputs become read-only BaseDataElement controls showing name. All
            // other outputs become read-only text.
            if(structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.BaseProp
                    || structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.Kingdee_CashFlow
                    || structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.AssistProp
                    || structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.Kingdee_AccountTable
                    || structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.FahValueSet
                    || structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.Kingdee_AcctAssistDim){
                String baseDataType = fieldInfo.findOutPutFieldDisplayType();
                element = new BaseDataElement(pageFieldNum, fieldName, baseDataType, entryNum, false, false);
                ((BaseDataElement)element).setDisplayProp("name");
                if(structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.BaseProp
                        || structureInfo.getDataValueTypeEnum() == DataValueTypeEnum.Kingdee_CashFlow){
                    ((BaseDataElement)element).setIdType(1);
                }
            }else{
                element = new TextElement(pageFieldNum, fieldName, entryNum, false, 500,0);
            }
            element.setEnable(false);
            elementList.add(element);

            // Adds this output to targetFieldNameMap when it passes the filters. The method does
            // nothing unless needChooseTargetField is set.
            checkTargetFieldMatch(needChooseTargetField,
                    targetFieldFilterMap, structureInfo, targetFieldNameMap);
        }
        if(needChooseTargetField){
            String tgtFieldNum = entryNum + "tgtfld";
            String fieldName = ResManager.loadKDString("映射目标", "FahValMapInitColumnUtil_13", "fi-ai-common");
            FahDynMapFieldInfo targetFieldInfo = new FahDynMapFieldInfo(tgtFieldNum,
                    fieldName, mapStructId, null, entryNum);
            targetFieldInfo.setNeedChooseTargetField(true);
            //设置可选的目标字段集
            targetFieldInfo.getTargetFieldIdNameMap().putAll(targetFieldNameMap);
            //行序设置为最后
            targetFieldInfo.setSeq(Integer.MAX_VALUE);
            // Its structure field id is null, like the ownorg entry, because it matches no
            // structure row.
            fieldInfoMap.put(tgtFieldNum, targetFieldInfo);
            element = new ComboElement(tgtFieldNum, fieldName, entryNum, true);
            elementList.add(element);
        }
        // Always added last and read-only. setOwnOrg lets code reading fieldInfoMap find this
        // entry without relying on its key.
        String ownOrgFieldNum = entryNum + "ownorg";
        String fieldName = ResManager.loadKDString("适用组织", "FahValMapInitColumnUtil_12", "fi-ai-common");
        TextElement orgElement = new TextElement(ownOrgFieldNum,
                fieldName, entryNum, false, 500, 1);

        orgElement.setEnable(false);
        elementList.add(orgElement);
        FahDynMapFieldInfo orgFieldInfo = new FahDynMapFieldInfo(ownOrgFieldNum,
                fieldName, mapStructId, null, entryNum);
        orgFieldInfo.setOwnOrg(true);
        fieldInfoMap.put(ownOrgFieldNum, orgFieldInfo);
        return elementList;
    }

    /**
     * Adds an output field to targetFieldNameMap as id string mapped to name, and only when
     * needChooseTargetField is set. A null filter map accepts every field and unknown filter keys
     * are ignored. Every filter is checked, and any single failing filter excludes the field.
     */
    protected static void checkTargetFieldMatch(boolean needChooseTargetField, Map<String, String> targetFieldFilterMap, FahMapColumnStructureInfo structureInfo, LinkedHashMap<String, String> targetFieldNameMap) {
        if(needChooseTargetField){
            boolean isMatch = true;
            if(null != targetFieldFilterMap){
                for(Map.Entry<String, String> filterEntry : targetFieldFilterMap.entrySet()){
                    String filterItem = filterEntry.getKey();
                    String filterValue = filterEntry.getValue();
					switch (filterItem) {
						case "filterItem_attDataType":
							// Keeps only fields whose declared type equals the type parsed from
							// the filter value.
							if (structureInfo.getDataValueTypeEnum() != DataValueTypeEnum.getEnum(filterValue)) {
								isMatch = false;
							}
							break;
						case "filterItem_refEntity":
							if (!Objects.equals(structureInfo.getRefEntity(), filterValue)) {
								isMatch = false;
							}
							break;
						case "filterItem_refTypeId":
							if (!Objects.equals(structureInfo.getRefTypeId(), ObjectConverterFactory.getLong(filterValue))) {
								isMatch = false;
							}
							break;
						default:
							break;
					}
                }
            }
            if(isMatch){
                Long structFieldId = structureInfo.getId();
                String fieldName = structureInfo.getFieldName();
                // LinkedHashMap keeps the order of the outputs, which becomes the order of choices
                // in the target combo. A repeated id overwrites the earlier name.
                targetFieldNameMap.put(String.valueOf(structFieldId), fieldName);
            }
        }
    }
}
