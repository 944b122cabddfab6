/*
 * Builds list-form show parameters for picking base data, and narrows them with filters taken from
 * entity metadata and from the page cache values "orgid" and "booktype". createShowListForm opens
 * either a plain list or an org list, adds the entity's audited-status filter from
 * getStatusFilter, and sets the use-org from the cache. createBankShowListForm passes the list's
 * own filter list to getOtherQfilters. That method appends org, status, accounting-system and
 * account-state filters to the list in place, so they reach the returned parameter.
 */
package kd.fi.ai.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.Operations;
import kd.bos.entity.property.BillStatusProp;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowFormHelper;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.fi.v2.fah.utils.StringUtils;

public class CreateFormList {

    private CreateFormList(){};
    public static FormShowParameter createShowListForm(String entityID, IPageCache pageCache){
        ListShowParameter formShowParameter = null;
        // bos_adminorg is not opened as its own list but as the bos_org org list with function
        // "01". The status filter below is still computed from bos_adminorg's metadata.
        switch (entityID){
            case "bos_adminorg":
                formShowParameter = (ListShowParameter)createOrgShowListForm("bos_org","01","行政职能");
                break;
            default:
                formShowParameter = (ListShowParameter)ShowFormHelper.createShowListForm(entityID, false);
        }
        // The filter goes into the list's live filter list, so only rows in the status set by the
        // entity's audit operation are shown. Null means no such rule exists, and nothing is
        // added.
        QFilter filter = getStatusFilter(entityID);
        if (filter!=null){
            List<QFilter> qFilters = formShowParameter.getListFilterParameter().getQFilters();
            qFilters.add(filter);
        }

        // A blank, missing or literal "null" org id leaves the use-org unset. A non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        String orgid = (String)pageCache.get("orgid");
        if (StringUtils.isNotBlank(orgid) && !"null".equals(orgid)){
            formShowParameter.setUseOrgId(Long.parseLong(orgid));
        }

        return formShowParameter;
    }


    /**
     * 获取基础资料过滤条件
     */
    private static QFilter getBaseDateIds(String entityID, String orgid){
        // Returns null when no org id is given, so a caller must allow for a missing filter.
        QFilter qFilter = null;
        if (StringUtils.isNotBlank(orgid)){
            qFilter = BaseDataServiceHelper.getBaseDataFilter(entityID, Long.parseLong(orgid));
        }
        return qFilter;
    }


    /**
     * 显示银行列表界面
     */
    public static FormShowParameter createBankShowListForm(String entityID, IPageCache pageCache){
        ListShowParameter para = (ListShowParameter) ShowFormHelper.createShowListForm(entityID, false);
        ListFilterParameter listFilterParameter = para.getListFilterParameter();
        List<QFilter> qFilters = listFilterParameter.getQFilters();
        // qFilters is the parameter's own list, and getOtherQfilters either appends to it or
        // returns it untouched. The reassignment therefore does not change which list the form
        // uses.
        qFilters = getOtherQfilters(entityID,  qFilters,  pageCache);
        return para;
    }

    /**
     * 其他参数过滤
     */
    private static List<QFilter> getOtherQfilters(String entityID, List<QFilter> qFilters, IPageCache pageCache){
        // Zero stands for "not given": a missing, empty or literal "null" cache value leaves the
        // id at 0.
        Long orgId = 0L;
        Long bookTypeId = 0L;
        String orgidStr = (String)pageCache.get("orgid");
        String bookTypeStr = (String)pageCache.get("booktype");
        if (!"null".equals(orgidStr) && !StringUtils.isEmptyEx(orgidStr)){
            orgId = Long.parseLong(orgidStr);
        }
        if (!"null".equals(bookTypeStr) && !StringUtils.isEmptyEx(bookTypeStr)){
            bookTypeId = Long.parseLong(bookTypeStr);
        }
        Set<Long> accountingSysIds = new HashSet<>();
        String entityId = "gl_accountbook";
        // Without an org nothing is filtered at all, not even status or enable.
        if (orgId == 0){
            return  qFilters;
        }
        QFilter filter =  BaseDataServiceHelper.getBaseDataFilter(entityID, orgId);
        if (filter != null){
            qFilters.add(filter);
        }
        // Besides the org's base-data visibility rule, only rows with status C that are enabled
        // are kept.
        qFilters.add(new QFilter("status","=","C"));
        qFilters.add(new QFilter("enable","=","1"));
        // Account books of the org, narrowed by book type when one was given, yield the accounting
        // systems whose business-org rows widen the set of allowed orgs.
        List<QFilter> booksQfilters = new ArrayList<>();
        booksQfilters.add(new QFilter("org","=",orgId));
        if (bookTypeId != 0){
            booksQfilters.add(new QFilter("bookstype","=",bookTypeId));
        }
        DynamicObjectCollection books = QueryServiceHelper.query(entityId, "accountingsys.id id", booksQfilters.toArray(new QFilter[0]));
        for (DynamicObject book : books){
            accountingSysIds.add(book.getLong("id"));
        }
        Set<Long> orgIdSet = new HashSet<>(16);
        for (Long accountingSysId : accountingSysIds) {
            DynamicObject accountingsys = BusinessDataServiceHelper.loadSingleFromCache(accountingSysId,
                    "bd_accountingsys",
                    "bizorgentry.bizacctorg,bizorgentry.bizorg");
            DynamicObjectCollection bizOrgEntry = accountingsys.getDynamicObjectCollection("bizorgentry");
            // The org itself is added for each accounting system found, and every entry row whose
            // bizacctorg is this org adds its bizorg. Example: orgId 100 with rows (bizacctorg
            // 100, bizorg 200) and (bizacctorg 300, bizorg 400) gives {100, 200}.
            orgIdSet.add(orgId);
            for (DynamicObject bizOrgRow : bizOrgEntry) {
                if(orgId != null && orgId.equals(bizOrgRow.getLong("bizacctorg.id"))) {
                    orgIdSet.add(bizOrgRow.getLong("bizorg.id"));
                }
            }
        }
        QFilter orgFilter = new QFilter("openorg", "in", orgIdSet);
        boolean hasOrgFilterFlag = false;
        // If a filter on id already exists, the openorg condition is ORed into it, so rows
        // matching either one stay visible. Otherwise it is added as a separate condition.
        for (QFilter qFilter : qFilters){
            if ("id".equals(qFilter.getProperty())) {
                qFilter.or(orgFilter);
                hasOrgFilterFlag = true;
                break;
            }
        }
        if (!hasOrgFilterFlag) {
            qFilters.add(orgFilter);
        }
        // Cash accounts are filtered by close status 0, and every other entity by account status
        // normal.
        if (entityID.equals("cas_accountcash")){
            qFilters.add(new QFilter("closestatus","=","0"));
        }else {
            qFilters.add(new QFilter("acctstatus","=","normal"));
        }
        return qFilters;
    }

    public static FormShowParameter createOrgShowListForm(String entityID,String orgFunc,String orgPropName){
        // Opens the org list with its function locked to orgFunc. The custom params carry the
        // function id, the entity id and orgPropName to the list.
        FormShowParameter para = (FormShowParameter) ShowFormHelper.createShowListForm(entityID, false, 1);
        para.setCustomParam("islockfunc", Boolean.TRUE);
        para.setCustomParam("orgFuncId", orgFunc);
        para.setCustomParam("entityId", entityID);

        boolean isOrgBaseAdmin = Boolean.TRUE;

        para.setCustomParam("isOrgBaseAdmin", isOrgBaseAdmin);
        para.setCustomParam("orgPropName", orgPropName);
        return para;
    }

    /**
     * 根据操作获取过滤字段
     */
    private static QFilter getStatusFilter(String baseEntityId){
        // Reads the audit operation's metadata, whose parameter map must contain both statusProp
        // and value. The filter is built only when that property exists on the entity with a
        // non-blank alias. For example, statusProp billstatus with value C gives billstatus = C.
        // Any missing piece yields null.
        QFilter filter = null;
        Operations ops = EntityMetadataCache.getDataEntityOperations(baseEntityId);
        if (ops != null && StringUtils.isNotBlank(ops.getAudit())) {
            Map<String,Object> opMeta = EntityMetadataCache.getDataEntityOperate(baseEntityId, ops.getAudit());
            if (opMeta != null && opMeta.containsKey("parameter")) {
                Map<String,Object> opParam = (Map<String,Object>) opMeta.get("parameter");
                if (opParam != null && opParam.containsKey("statusProp") && opParam.containsKey("value")) {
                    String statusFieldKey = (String) opParam.get("statusProp");
                    if (StringUtils.isNotBlank(statusFieldKey)) {
                        MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(baseEntityId);
                        BillStatusProp statusProperty = (BillStatusProp) dataEntityType.getProperty(statusFieldKey);
                        if (statusProperty != null && StringUtils.isNotBlank(statusProperty.getAlias())) {
                            String val = (String)opParam.get("value");
                            filter = new QFilter(statusFieldKey,"=",val);
                        }
                    }
                }
            }
        }
        return filter;
    }
}
