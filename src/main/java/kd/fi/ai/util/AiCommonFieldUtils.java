/*
 * Static helpers for voucher and accounting-dimension processing. They build combo items from
 * base-data entries and find bill forms that have no entity record. They narrow candidate source
 * bill ids by dropping ids already in ai_daptracker and ids whose status is A or B, and they map
 * entity names to and from their "-voucher" keys. They also load common assist items for account
 * tables and account books. The per-id loaders keep their results in ThreadCache under a key
 * prefix plus the id, so later calls in the same thread skip the query.
 */
package kd.fi.ai.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.db.SqlBuilder;
import kd.bos.form.field.ComboItem;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.fi.ai.CommonAssistItem;
import kd.fi.v2.fah.utils.StringUtils;
import kd.sdk.annotation.SdkDeprecated;

public class AiCommonFieldUtils {

    /**
     * Class name passed as the algo key to every DataSet query here except the one in
     * parseHasBillId.
     */
    private static final String algoKey = AiCommonFieldUtils.class.getName();
    private static final Log logger = LogFactory.getLog(AiCommonFieldUtils.class);

    public static String wait_merge_voucher = "waitMergeVoucher";
    public static String has_save_voucher = "hasSaveVoucher";
    public static String has_save_bizvoucher = "hasSaveBizVoucher";


    /**
     * Builds one item per entry whose "fbasedataid" reference is set; entries with a null
     * reference are skipped. The value is data.get(propValue).toString(), so propValue must name a
     * property that is non-null on every referenced object. The caption is the object's "name".
     */
    public static List<ComboItem> returnComboItem(DynamicObjectCollection datas,String propValue){
        List<ComboItem> result = new ArrayList<>();
        for (DynamicObject tar : datas){
            ComboItem item = new ComboItem();
            DynamicObject data = tar.getDynamicObject("fbasedataid");
            if(data == null){
                continue;
            }
            item.setValue(data.get(propValue).toString());
            item.setCaption(new LocaleString(data.getString("name")));
            result.add(item);
        }
        return result;
    }

    /**
     * 返回有分录过滤项目的 comboitem
     * @param datas
     * @param propValue
     * @return
     */
    public static List<ComboItem> returnComboItemWithVoucher(DynamicObjectCollection datas,String propValue){
        List<ComboItem> result = new ArrayList<>();
        for (DynamicObject tar : datas){
            ComboItem item = new ComboItem();
            DynamicObject data = tar.getDynamicObject("fbasedataid");
            if(data == null){
                continue;
            }
            item.setValue(data.get(propValue).toString());
            item.setCaption(new LocaleString(data.getString("name")));
            result.add(item);
            //增加凭证选项
            ComboItem itema = new ComboItem();
            // The paired item uses the entity key with a "-voucher" suffix, e.g. "ap_bill" becomes
            // "ap_bill-voucher", and its caption is the name plus "." and the localized text;
            // getRebillEntityName turns the key back into "ap_bill". Each referenced entry
            // therefore yields two items in a row.
            itema.setValue(getRebillEntityKey(data.get(propValue).toString()));
            String name = ResManager.loadKDString("凭证", "AiCommonFieldUtils_0", "fi-ai-common");
            itema.setCaption(new LocaleString(data.getString("name")+"."+name));
            result.add(itema);
        }
        return result;
    }

    /**
     * 返回不存在于实体的单据
     * @param isext 为true时只返回fmasterid为空（非扩展）的单据
     * @return
     */
    public static List<String> getNotEntityBillId(Boolean isext){
        // The SQL uses only literals, so every append passes an empty parameter array.
        SqlBuilder sbd = new SqlBuilder();
        sbd.append("select fd.fnumber from t_meta_formdesign fd",new Object[0]);
        sbd.append(" where fd.fmodeltype = 'BillFormModel'",new Object[0]);        //只查询单据
        // isext is unboxed here, so a null argument throws instead of being treated as false.
        if (isext) {//只查询非扩展的单据
            sbd.append(" and fd.fmasterid = ' '",new Object[0]);
        }
        // Keeps only bill form numbers that have no row with the same number in t_meta_entity.
        sbd.append(" and not exists (select 1 from t_meta_entity e where e.fnumber = fd.fnumber)",new Object[0]);
        List<String> allEntityNumber = new ArrayList<>();
        // Runs against the sys.meta route; try-with-resources closes the DataSet after the loop.
        try(DataSet dataSet = DB.queryDataSet(algoKey, DBRoute.of("sys.meta"),sbd)){
            for (Row next : dataSet) {
                allEntityNumber.add(next.getString("fnumber"));
            }
        }
        return allEntityNumber;
    }

    /**
     * 判断所有的单据状态
     * @param batchSecondCol key:接单单据id ，value:转单单据 id集合
     * return result  key:接单单据id ，value:未被处理的转单单据 id集合
     */
    public static Map<Long, List<Long>> checkNeedBuildVoucherBillStatus(Map<Long, Set<Long>> batchSecondCol,
                                                                        List<String> billtypes) {
        // Defaults booktype to 0 and turns on removal of ids already in ai_daptracker.
        return checkNeedBuildVoucherBillStatus(batchSecondCol,billtypes, 0L);
    }

    public static Map<Long, List<Long>> checkNeedBuildVoucherBillStatus(Map<Long, Set<Long>> batchSecondCol,
                                                                        List<String> billtypes,Long booktype) {
        // Keeps the given booktype and still turns on removal of ids already in ai_daptracker.
        return checkNeedBuildVoucherBillStatus(batchSecondCol,billtypes,booktype,true);
    }
    /**
     * 判断所有的单据状态
     *
     * @param batchSecondCol key:接单单据id ，value:转单单据 id集合
     * @return result  key:接单单据id ，value:未被处理的转单单据 id集合
     */
    public static Map<Long, List<Long>> checkNeedBuildVoucherBillStatus(Map<Long, Set<Long>> batchSecondCol,
                                                                        List<String> billtypes, Long booktype,boolean filterVouchered) {
        // Null or empty input returns a new empty map rather than the argument.
        if (batchSecondCol == null || billtypes == null || batchSecondCol.isEmpty() || billtypes.isEmpty()) {
            return new HashMap<>();
        }
        QFilter typeQF = new QFilter("billtype", "in", billtypes);
        // qfcol holds the flattened id set for the current query and is rebuilt between the two
        // stages.
        Set<Long> qfcol = new HashSet<>();
      if(filterVouchered) {
          batchSecondCol.values().forEach(v -> {
              if (v != null) {qfcol.addAll(v);}
          });

          //1、剔除已经生成凭证的单据id
          QFilter sourcebillidsQF = new QFilter("sourcebillid", "in", qfcol);
          QFilter bookTypeQF = new QFilter("booktype", "=", booktype);
          DataSet queryDataSet = QueryServiceHelper.queryDataSet(
                  algoKey,
                  "ai_daptracker",
                  "sourcebillid",
                  new QFilter[]{sourcebillidsQF, typeQF, bookTypeQF},
                  null);

          try (queryDataSet) {
              Iterator<Row> iterator = queryDataSet.iterator();
              while (iterator.hasNext()) {
                  Row next = iterator.next();
                  Object object = next.get("sourcebillid");
                  // Every tracker row is removed from every group because one source id may sit
                  // under several keys. The cost is rows times groups.
                  batchSecondCol.entrySet().stream().forEach(v -> {
                      if (v.getValue() != null) {
                          v.getValue().remove(object);
                      }
                  });
              }
          }
      }


        // Re-flattened after stage 1 so the status queries only cover ids that are still left.
        qfcol.clear();
        batchSecondCol.values().forEach(v -> {
            if (v != null) {qfcol.addAll(v);}
        });


        //2、剔除状态为A、B的单据id
        QFilter idsQF = new QFilter("id", "in", qfcol);
        List<String> billstatuscol = new ArrayList<>(2);
        billstatuscol.add("A");
        billstatuscol.add("B");
        // One query per bill type, because each type is a separate entity. Ids of that type in
        // status A or B are removed from all groups. Bill types containing "fa_lease_contract" are
        // checked on "status" instead of "billstatus".
        for (String billtype : billtypes) {
            QFilter statusQF = new QFilter("billstatus", "in", billstatuscol);
            if (billtype.contains("fa_lease_contract")) {
                statusQF = new QFilter("status", "in", billstatuscol);
            }
            Set<Long> checkbills = checkbills(new QFilter[]{idsQF, statusQF}, billtype);
            //去重
            batchSecondCol.entrySet().stream().forEach(v -> {
                if (v.getValue() != null) {
                    v.getValue().removeAll(checkbills);
                }
            });
        }

        // Copies each remaining set into a new list, and a null set becomes an empty list.
        // Example: {1:{10,11,12}}, with 10 tracked and 11 in status A, yields {1:[12]}.
        Map<Long, List<Long>> result = new HashMap<>(batchSecondCol.size());
        result = batchSecondCol.entrySet()
                .stream()
                .collect(Collectors.toMap(v -> v.getKey(),
                        v -> v.getValue() != null ? new ArrayList<>(v.getValue()) : new ArrayList<>()));
        return result;
    }

    /**
     * Returns the ids of the billtype entity that match all filters. A blank billtype gives an
     * empty set without any query.
     */
    private static Set<Long> checkbills(QFilter[] QFCol, String billtype) {
        Set<Long> result = new HashSet<>();
        if (StringUtils.isBlank(billtype)) {
            return result;
        }
        DataSet queryDataSet = QueryServiceHelper.queryDataSet(algoKey, billtype, "id", QFCol, null);
        try (queryDataSet) {
            Iterator<Row> iterator = queryDataSet.iterator();
            while (iterator.hasNext()) {
                Row next = iterator.next();
                result.add(next.getLong("id"));
            }
        }
        return result;
    }

    /**
     * 转单单据关系转Map
     */
    public static Map<String, Set<Long>> multiRelationGroupMap(Map<Object, List<Long>> secondBillId, List<String> relationshipSourcebillcol) {
        // The map keys are ignored. All id lists are flattened, duplicates included, and each
        // entity name is then asked which of those ids it holds. The result is keyed by entity
        // name.
        if (secondBillId != null && relationshipSourcebillcol != null && !secondBillId.isEmpty() && !relationshipSourcebillcol.isEmpty()) {
            //1、获取分组后的billId
            List<Long> ids = new ArrayList<>(16);
            secondBillId.entrySet().stream().forEach(v -> {
                if (v.getValue() != null) {
                    ids.addAll(v.getValue());
                }
            });
            //2、查询指定单据是否有指定的Id
            Map<String, Set<Long>> result = new HashMap<>(16);
            relationshipSourcebillcol.stream().forEach(v -> {
                // The previous value returned by put is discarded. A name listed twice runs the
                // same query twice and keeps the last result.
                Set set = result.put(v, parseHasBillId(v, ids));
            });
            return result;

        }
        return new HashMap<>();

    }

    private static Set<Long> parseHasBillId(String billname, List<Long> ids) {
        Set<Long> result = new HashSet<>();
        DataSet queryDataSet = QueryServiceHelper
                .queryDataSet("kd.fi.ai.mservice.builder.singletaskaction.SaveBookTasksResult", billname, "id", new QFilter("id", "in", ids).toArray(), null);
        try (queryDataSet) {
            Iterator<Row> iterator = queryDataSet.iterator();
            while (iterator.hasNext()) {
                Row row = iterator.next();
                result.add(row.getLong("id"));
            }
        }
        return result;
    }


    public static Long getRootOrgId() {
        return OrgUnitServiceHelper.getRootOrgId();
    }


    /**
     * Returns the text before the first "-", e.g. "ap_bill-voucher" gives "ap_bill". Names without
     * "-" come back unchanged, and a null name throws.
     */
    public static String getRebillEntityName(String rebillEntityName) {
        String billtype = rebillEntityName;
        if (rebillEntityName.contains("-")) {
            String[] split = rebillEntityName.split("-");
            billtype = split[0];
        }
        return billtype;
    }
    @SdkDeprecated
    public static String getRebillVoucherName(String rebillEntityName) {
        String billtype = rebillEntityName;
        if (rebillEntityName.contains("-")) {
            billtype = "gl_voucher";
        }
        return billtype;
    }


    public static String getRebillEntityKey(String entityName) {
        return entityName + "-voucher";
    }

    /**
     * 获取对应单据拆分后的所有vchid
     *
     * @return
     */
    public static Map<Long, List<Long>> getBuildVchIds(String billtype, List<Long> sids) {
        // Groups voucher ids by source bill id from tracker rows of the given billtype. Source ids
        // with no row are absent from the map, and each list keeps the DataSet row order.
        Map<Long, List<Long>> result = new HashMap<>();
        DataSet queryDataSet = QueryServiceHelper.queryDataSet(
                AiCommonFieldUtils.class.getName(),
                "ai_daptracker", "sourcebillid,voucherid",
                new QFilter[]{
                        new QFilter("billtype", "=", billtype),
                        new QFilter("sourcebillid", "in", sids)},
                null);
        try (queryDataSet) {
            Iterator<Row> iterator = queryDataSet.iterator();
            while (iterator.hasNext()) {
                Row row = iterator.next();
                Long sid = row.getLong("sourcebillid");
                Long vid = row.getLong("voucherid");
                result.computeIfAbsent(sid, m ->
                        new ArrayList<>()).add(vid);
            }
        }
        return result;
    }


    public static List<CommonAssistItem> getComAssist(Long accttableId) {
        // The cache key is "DAPGetComAssist" plus the table id, a prefix shared with
        // batchGetComAssist, so either method can fill the cache for the other.
        String key = "DAPGetComAssist" + accttableId;
        List<CommonAssistItem> result = new LinkedList<>();
        if (ThreadCache.exists(key)) {
            result = (List<CommonAssistItem>) ThreadCache.get(key);
        } else {
            //加载会计科目表
            DynamicObject acctTable = BusinessDataServiceHelper.loadSingleFromCache(accttableId, "bd_accounttable");
            // A missing account table returns an empty list and is not cached, so the next call
            // queries again.
            if (acctTable == null) {
                return result;
            }
            DynamicObjectCollection comassistentry = acctTable.getDynamicObjectCollection("comassistentry");
            for (DynamicObject cas : comassistentry) {
                //核算项目标识
                String number = cas.getString("comassistnumber");
                //核算项目名称
                String name = cas.getString("comassistname");
                String valuesourcetype = cas.getString("valuesourcetype");
                //是否计算余额
                Boolean isbalance = cas.getBoolean("isbalance");
                //是否必输
                Boolean isrequire = cas.getBoolean("isrequire");
                //AC核对
                Boolean accheck = cas.getBoolean("accheck");
                int seq = cas.getInt("seq");
                //分录标识
                long id = cas.getLong("id");
                String entrityName = "";
                // A value source type of "1" takes its entity name from the "valuesource" pk;
                // every other type reads "assistantvaluesource". A null valuesourcetype throws at
                // equals.
                if (valuesourcetype.equals("1")) {  //核算项目类型为辅助资料,需要获取内部标识，其他参数类型和辅助维护没有此参数
                    DynamicObject valuesource = cas.getDynamicObject("valuesource");
                    entrityName = valuesource.getPkValue().toString();
                } else {
                    DynamicObject assistantvaluesource = cas.getDynamicObject("assistantvaluesource");
                    entrityName = assistantvaluesource.getPkValue().toString();
                }
                CommonAssistItem data = new CommonAssistItem(valuesourcetype, number, name, entrityName, isbalance, isrequire, seq, accheck);
                data.setId(id);
                result.add(data);
            }
            // Lists are cached even when empty.
            ThreadCache.put(key, result);
        }
        return result;
    }

    /**
     * 通过会计科目ids批量获取
     */
    public static Map<Long, List<CommonAssistItem>> batchGetComAssist(Collection<Long> acctTableIds) {
        // Cache hits are taken first, and only the missing ids are loaded, in a single batch call.
        if (acctTableIds == null || acctTableIds.isEmpty()) return Collections.emptyMap();

        Map<Long, List<CommonAssistItem>> result = new HashMap<>(acctTableIds.size());

        //ThreadCache key的前缀
        String keyPre = "DAPGetComAssist";
        List<Long> fetchIds = new ArrayList<>(acctTableIds.size());
        Object buf;
        for (Long acctTableId : acctTableIds) {
            // A hit is detected with get() != null, not with exists().
            if ((buf = ThreadCache.get(keyPre + acctTableId)) != null) {
                result.put(acctTableId, (List<CommonAssistItem>) buf);
            } else {
                //加到待查询集合
                fetchIds.add(acctTableId);
            }
        }
        if (!fetchIds.isEmpty()) {
            //加载会计科目表
            Map<Object, DynamicObject> query_acctTables = BusinessDataServiceHelper.loadFromCache(fetchIds.toArray(), "bd_accounttable");
            // If the load returns null, only the cache hits are returned.
            if (query_acctTables == null) return result;
            for (Map.Entry<Object, DynamicObject> en : query_acctTables.entrySet()) {
                DynamicObjectCollection comassistentry = en.getValue().getDynamicObjectCollection("comassistentry");
                List<CommonAssistItem> dimGrpList = new LinkedList<>();
                for (DynamicObject cas : comassistentry) {
                    String valuesourcetype = cas.getString("valuesourcetype");//核算项目类型
                    String entrityName;
                    if ("1".equals(valuesourcetype)) {  //核算项目类型为辅助资料,需要获取内部标识，其他参数类型和辅助维护没有此参数
                        DynamicObject valuesource = cas.getDynamicObject("valuesource");
                        entrityName = valuesource.getPkValue().toString();
                    } else {
                        DynamicObject assistantvaluesource = cas.getDynamicObject("assistantvaluesource");
                        entrityName = assistantvaluesource.getPkValue().toString();
                    }
                    CommonAssistItem data = new CommonAssistItem(
                            valuesourcetype,
                            cas.getString("comassistnumber"),//核算项目标识
                            cas.getString("comassistname"),  //核算项目名称
                            entrityName,
                            cas.getBoolean("isbalance"),//是否计算余额
                            cas.getBoolean("isrequire"),//是否必输
                            cas.getInt("seq"),
                            cas.getBoolean("accheck"));//AC核对
                    data.setId(cas.getLong("id"));//分录标识
                    dimGrpList.add(data);
                }
                //加入ThreadCache缓存
                ThreadCache.put(keyPre + en.getKey(), dimGrpList);
                //结果集填充
                if (!dimGrpList.isEmpty()) {
                    // The key is cast to Long, which holds as long as the loaded map is keyed by
                    // the Long ids passed in.
                    result.put((Long) en.getKey(), dimGrpList);
                }
            }
        }
        return result;
    }


    /**
     * 查询 过程中产生的会计科目id 对应的 CommonAssistItem
     * @param accttableIdMap 过程中产生的会计科目和总账会计科目的对应关系Map
     * @return
     */
    public static Map<Long, List<CommonAssistItem>> getComAssistMap(Map<Long,Long> accttableIdMap) {
        // Keys are book ids and values are account table ids. Each table goes through
        // getComAssist, so books that share a table reuse the thread cache. A null map throws.
        Map<Long, List<CommonAssistItem>> map = new HashMap<>(accttableIdMap.size());
        for (Map.Entry<Long, Long> entry : accttableIdMap.entrySet()) {
            Long accttableId=entry.getValue();
            Long bookId=entry.getKey();
            List<CommonAssistItem> result=getComAssist(accttableId);
            map.put(bookId,result);
        }
        return map;
    }

    /**
     * 获取核算账簿的核算维度
     * @param bookId
     * @return
     */
    public static List<Long> getBookCommonAssistIds(Long bookId) {
        // Cached per book under its own prefix. Ids come back in the book's fseq order.
        String key = "GetNewComAssistWithBookId" + bookId;
        List<Long> result = new LinkedList<>();
        if (ThreadCache.exists(key)) {
            result = (List<Long>) ThreadCache.get(key);
        } else {
            SqlBuilder sql = new SqlBuilder();
            sql.append("select fcomassistid from t_bd_accountbooks_cae where fid = ? order by fseq", new Object[]{bookId});
            // Reads the first selected column, fcomassistid, by index.
            try (DataSet dataSet = FahDB.queryDataSet(AiCommonFieldUtils.class.getName(), new DBRoute("ai"), sql)) {
                for (Row row : dataSet) {
                    result.add(row.getLong(0));
                }
            }
            ThreadCache.put(key, result);
        }
        return result;
    }

    public static Map<Long, CommonAssistItem> getBatchComAssistMap(Set<Long> accountBookIds) {
        // Loads only the assist-entry fields, with books ordered by id and entries by seq.
        String sql = "id,comasstentryentity.commonassist,comasstentryentity.seq,comasstentryentity.isbalance,comasstentryentity.isrequire,comasstentryentity.reciprocal";
        DynamicObject[] acctView = BusinessDataServiceHelper.load("gl_accountbook", sql, new QFilter("id", "in", accountBookIds).toArray(), "id,comasstentryentity.seq");
        // Keyed by common assist id. The LinkedHashMap keeps first-seen order, and each id is
        // taken once across all books, so the seq and flags come from its first entry. Example: if
        // books 1 and 2 both use assist 100, the item built from book 1's entry is kept.
        Map<Long, CommonAssistItem> result = new LinkedHashMap<>();
        if (acctView == null) {
            return result;
        }
        for (DynamicObject dynamicObject : acctView) {
            DynamicObjectCollection comAssistEntry = dynamicObject.getDynamicObjectCollection("comasstentryentity");
            for (DynamicObject cas : comAssistEntry) {
                DynamicObject comAssist = cas.getDynamicObject("commonassist");
                if (result.containsKey(comAssist.getLong("id"))) { //去重缓存
                    continue;
                }
                String number = comAssist.getString("number");// 账簿核算维度标识
                String name = comAssist.getString("name");// 账簿核算维度名称
                String valueSourceType = comAssist.getString("valuetype");// 取值来源类型
                boolean isBalance = cas.getBoolean("isbalance");// 是否计算余额
                boolean isRequire = cas.getBoolean("isrequire");// 是否必录
                boolean acCheck = cas.getBoolean("reciprocal");// AC核对
                int seq = cas.getInt("seq");// 顺序号
                long id = cas.getLong("id");// 账簿核算维度分录标识
                String entityName;
                if (valueSourceType.equals("1")) { //核算项目类型为辅助资料,需要获取内部标识，其他参数类型或辅助维护没有此参数
                    DynamicObject valueSource = comAssist.getDynamicObject("valuesource");
                    entityName = valueSource.getPkValue().toString();
                } else {
                    // For book entries, the non-"1" entity name comes from the assist record's
                    // "assistanttype", not from "assistantvaluesource" as in the account-table
                    // loaders.
                    DynamicObject assistantValueSource = comAssist.getDynamicObject("assistanttype");
                    entityName = assistantValueSource.getPkValue().toString();
                }
                CommonAssistItem data = new CommonAssistItem(valueSourceType, number, name, entityName, isBalance, isRequire, seq, acCheck);
                data.setId(id);
                result.put(comAssist.getLong("id"), data);
            }
        }
        return result;
    }
    /**
     * Cached per book; the list is the deduplicated items of that single book, in entry seq order.
     */
    public static List<CommonAssistItem> getComAssistByBookId(Long bookId){
        String key = "GetComAssistByBookId" + bookId;
        if (ThreadCache.exists(key)) {
            return (List<CommonAssistItem>) ThreadCache.get(key);
        }
        Map<Long, CommonAssistItem> comAssistMap = getBatchComAssistMap(Collections.singleton(bookId));
        List<CommonAssistItem> result = new ArrayList<>(comAssistMap.values());
        ThreadCache.put(key,result);
        return result;
    }
    /**
     * Unlike getBatchComAssistMap, items are not deduplicated. Each loaded book gets its own list
     * keyed by book id, a book with no entries gets an empty list, and requested books that were
     * not loaded are absent.
     */
    public static Map<Long, List<CommonAssistItem>>  getBatchComAssistMapList(Set<Long> accountBookIds) {
        String sql = "id,comasstentryentity.commonassist,comasstentryentity.seq,comasstentryentity.isbalance,comasstentryentity.isrequire,comasstentryentity.reciprocal";
        DynamicObject[] acctView = BusinessDataServiceHelper.load("gl_accountbook", sql, new QFilter("id", "in", accountBookIds).toArray(), "id,comasstentryentity.seq");
        Map<Long, List<CommonAssistItem>> result = new LinkedHashMap<>(accountBookIds.size());
        if (acctView == null) {
            return result;
        }
        for (DynamicObject dynamicObject : acctView) {
            DynamicObjectCollection comAssistEntry = dynamicObject.getDynamicObjectCollection("comasstentryentity");
            List<CommonAssistItem> comonAsstList = new LinkedList<>();
            for (DynamicObject cas : comAssistEntry) {
                DynamicObject comAssist = cas.getDynamicObject("commonassist");
                String number = comAssist.getString("number");
                String name = comAssist.getString("name");
                String valueSourceType = comAssist.getString("valuetype");// 取值来源类型
                boolean isBalance = cas.getBoolean("isbalance");// 是否计算余额
                boolean isRequire = cas.getBoolean("isrequire");// 是否必录
                boolean acCheck = cas.getBoolean("reciprocal");// AC核对
                int seq = cas.getInt("seq");
                long id = cas.getLong("id");
                String entityName;
                if (valueSourceType.equals("1")) { //核算项目类型为辅助资料,需要获取内部标识，其他参数类型或辅助维护没有此参数
                    DynamicObject valueSource = comAssist.getDynamicObject("valuesource");
                    entityName = valueSource.getPkValue().toString();
                } else {
                    DynamicObject assistantValueSource = comAssist.getDynamicObject("assistanttype");
                    entityName = assistantValueSource.getPkValue().toString();
                }
                CommonAssistItem data = new CommonAssistItem(valueSourceType, number, name, entityName, isBalance, isRequire, seq, acCheck);
                data.setId(id);
                comonAsstList.add(data);
            }
            result.put(dynamicObject.getLong("id"),comonAsstList);
        }
        return result;
    }

    /**
     * Loads the common assist records by id, reading only the listed fields. Keys are cast to
     * Long, and ids that were not loaded are absent from the result.
     */
    public static Map<Long, DynamicObject> getCommonAssistDym(Set<Long> commonAssistIds) {
        String sql = "id,number,name,valuetype,valuesource,assistanttype";
        Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache("bd_comassist", sql, new QFilter("id", "in", commonAssistIds).toArray());
        Map<Long, DynamicObject> result = new HashMap<>(commonAssistIds.size());
        for(Map.Entry<Object, DynamicObject> entry:map.entrySet()){
            DynamicObject dynamicObject=entry.getValue();
            result.put((Long)entry.getKey(),dynamicObject);
        }
        return result;
    }
}
