/*
 * These are one-off data upgrade helpers in two groups. The first rebuilds the summary columns of
 * every voucher template row from the template's serialized XML, under a distributed lock. It also
 * flips the matching system parameter and drops its cache. The second repairs business voucher
 * data: it marks headers that have entries, collects GL voucher ids whose entries still have no
 * owning bill, and fills each entry's fbelongsbill and fbelongsbillid. Tracker rows split the
 * vouchers into single-bill-type ones, filled from their header, and multi-bill-type ones, matched
 * entry by entry against each bill's tables.
 */
package kd.fi.ai.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.dlock.DLock;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.LinkEntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.xdb.hint.HintCondition;
import kd.bos.xdb.hint.ShardingHintContext;
import kd.bos.xdb.sharding.sql.FilterType;
import kd.fi.ai.VCHTemplate;
import kd.fi.ai.VchExpireDate;
import kd.fi.ai.VchFormulaFilterSetRow;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.VchTplVoucherType;
import kd.fi.ai.VchTplVoucherTypes;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 凭证模板数据多语言升级
 *
 */
public class VchTemplateMultiLangUtil {
    private static final Log logger = LogFactory.getLog(VchTemplateMultiLangUtil.class);
    /**
     * Form id of the modal progress page that openProgressBar shows.
     */
    private static final String VCHTEMP_PROGRESS = "ai_vchtemp_progress";

    /**
     * 打开进度条
     *
     * @param view 进度条页面关联的view
     */
    public static void openProgressBar(IFormView view) {
        FormShowParameter param = new FormShowParameter();
        param.setFormId(VCHTEMP_PROGRESS);
        param.getOpenStyle().setShowType(ShowType.Modal);
        // The caller's page id travels to the progress page under the custom parameter pageId.
        param.getCustomParams().put("pageId", view.getPageId());
        view.showForm(param);
    }

    /**
     * Reads every template row, decodes fxml and batch-updates four summary columns per row. If
     * the lock is already held elsewhere, nothing is read or written and only the end message is
     * logged. If no row has XML, the method returns early without the end log.
     */
    public static void upgradeVchTemplateMultiLang() {
        logger.info("start upgradeVchTemplateMultiLang...");
        // tryLock does not wait, so a concurrent call on another node skips the upgrade instead of
        // repeating it; try-with-resources releases the lock on every exit path.
        try (DLock lock = DLock.create("lockKey$upgradeVchTemplate$MultiLangList").fastMode()) {
            if (lock.tryLock()) {
                logger.info("start upgradeVchTemplateMultiLang lock.tryLock success...");
                List<Object[]> paramsList = new LinkedList<>();

                String sql = "select fid,fxml,facctorgid, fvoucherdatedesc, fvchtypedesc, fbizdatedesc from t_ai_vchtemplate ";

                // All rows are gathered into paramsList before any update runs. An exception while
                // decoding a template therefore leaves the whole table unchanged.
                try (DataSet dateSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), FAHCommonConstant.AI, sql)) {
                    Iterator<Row> iterator = dateSet.iterator();
                    while (iterator.hasNext()) {
                        Row row = iterator.next();
                        String fxml = row.getString("fxml");
                        // Rows without XML get no parameter array, so their summary columns keep
                        // their stored values.
                        if (StringUtils.isEmptyEx(fxml)) {
                            continue;
                        }
                        // Slot order must match the placeholders of the update statement: account
                        // orgs, voucher date, voucher types, biz date, then fid. That is why slot
                        // 1 is filled after slots 2 and 3.
                        Object[] param = new Object[5];
                        VCHTemplate vchTemplate = VCHTemplate.deserializeFromString(fxml, null);
                        param[0] = vchTemplate.getAcctOrgSet();
                        VchTplVoucherTypes vchTypesSet = vchTemplate.getVchTypesSet();
                        String dbVoucherTypeIds = row.getString("fvchtypedesc");
                        // The stored fvchtypedesc is passed in as the fallback used when the
                        // template has no voucher type setting.
                        param[2] = getVoucherTypeIds(vchTypesSet, dbVoucherTypeIds);
                        VchExpireDate bizDateSet2 = vchTemplate.getBizDateSet2();
                        String dbBizDateNumber = row.getString("fbizdatedesc");
                        param[3] = getDateNumber(bizDateSet2, dbBizDateNumber);
                        VchExpireDate vchDateSet2 = vchTemplate.getVchDateSet2();
                        String dbVchDateNumber = row.getString("fvoucherdatedesc");
                        param[1] = getDateNumber(vchDateSet2, dbVchDateNumber);
                        param[4] = row.get("fid");
                        paramsList.add(param);
                    }
                }
                // With nothing to write, the batch update is skipped and the method returns while
                // still holding the lock; the lock is released on close.
                if (!paramsList.isEmpty()) {
                    String updateSql="update t_ai_vchtemplate set facctorgid = ?, fvoucherdatedesc = ?, fvchtypedesc = ?, fbizdatedesc = ? where fid = ?";
                    DB.executeBatch(FAHCommonConstant.AI, updateSql, paramsList);
                    logger.info("end upgradeVchTemplateMultiLang update data success...");
                } else {
                    logger.info("start upgradeVchTemplateMultiLang params empty...");
                    return;
                }
            }
        }
        logger.info("end upgradeVchTemplateMultiLang...");
    }

    /**
     * Writes the given value to the vchtemplate multilang system parameter. It then removes that
     * key from SysParamConfig's cache so a later read does not return the old value.
     */
    public static void updateTempMultiLangParam(String value) {
        String setMultiLangSql = "update t_ai_sysparam set fvalue = ? where fkey = 'ai.dap.vchtemplate.multilang'";
        DB.execute(FAHCommonConstant.AI, setMultiLangSql, new Object[]{value});
        SysParamConfig.removeCache("ai.dap.vchtemplate.multilang");
    }

    /**
     * Turns the date setting into a JSON array with one object per item, holding the keys
     * ExprTran, Expression and Description in that order. For example, two items give
     * [{...},{...}]. The JSON replaces the stored value only when it is shorter than 500
     * characters. A null setting, an empty item list or JSON of 500 or more characters returns
     * dbDateNumber unchanged.
     */
    public static String getDateNumber(VchExpireDate vchDateSet, String dbDateNumber) {
        if(null != vchDateSet) {
            List<VchFormulaFilterSetRow> itemList = vchDateSet.getItems();
            List<Map<String, String>> list = new LinkedList<>();
            for(VchFormulaFilterSetRow item : itemList) {
                // LinkedHashMap keeps the key order fixed in the serialized JSON.
                Map<String, String> map = new LinkedHashMap<>();
                VchTplExpression fieldExp = item.getFieldExp();
                map.put("ExprTran", fieldExp.getExprTran());
                map.put("Expression", fieldExp.getExpression());
                map.put("Description", fieldExp.getDescription().toString());
                list.add(map);
            }
            if(!list.isEmpty()) {
                String jsonStr = SerializationUtils.toJsonString(list);
                if(jsonStr.length() < 500) {
                    dbDateNumber = jsonStr;
                }
            }
        }
        return dbDateNumber;
    }

    /**
     * Joins the voucher group ids of the setting with "/", so ids 101 and 205 give "101/205". A
     * null setting returns the stored value. An empty item list returns an empty string, which
     * replaces the stored value.
     */
    public static String getVoucherTypeIds(VchTplVoucherTypes vchTypesSet, String dbVoucherTypeIds) {
        if(null != vchTypesSet) {
            StringBuilder sb = new StringBuilder();
            List<VchTplVoucherType> items = vchTypesSet.getItems();
            for(VchTplVoucherType item : items) {
                String id = String.valueOf(item.getVchGrpId());
                // The check runs before each append, so the text built so far never exceeds 497
                // characters. A cut adds "...", so a cut result is at most 500 characters and
                // keeps its trailing slash, as in "101/205/...".
                if(sb.length() + id.length() > 496) {
                    sb.append("...");
                    return  sb.toString();
                } else {
                    sb.append(id).append("/");
                }
            }
            // Drops the final separator; skipped when no id was added, so the empty builder is
            // left alone.
            if(sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            dbVoucherTypeIds = sb.toString();
        }
        return dbVoucherTypeIds;
    }

    /**
     * Counts distinct entry fids whose header belongs to one of the orgs and, when both dates are
     * non-null, has a booked date inside the inclusive range. If either date is null, the date
     * filter and the sharding hint are both left out. The result is 0 when no row comes back.
     */
    public static int queryExistEntryByOrgIdBookDate(Set<Object> orgIdSet,Object minBookedDate,Object maxBookedDate){
        SqlBuilder sql = new SqlBuilder();
        // The exists subquery ties each entry to its header through tab.fid = bizvch.fid; the date
        // clauses are appended inside it, before that join condition.
        sql.append("select count(distinct tab.fid) sum from t_ai_bizvoucherentry tab ")
                .append("where exists ( ")
                .append("select 1 from  t_ai_bizvoucher bizvch where ")
                .appendIn("bizvch.forgid ",orgIdSet.toArray());
        if(minBookedDate != null && maxBookedDate != null) {
            sql.append("and bizvch.fbookeddate >= ? ",minBookedDate);
            sql.append("and bizvch.fbookeddate <= ? ",maxBookedDate);
        }
        sql.append("and tab.fid = bizvch.fid)");
        int sum =0;
        if(minBookedDate != null && maxBookedDate != null) {
            HintCondition hintDateMin = new HintCondition("Fbookeddate", FilterType.ge, minBookedDate);
            HintCondition hintDateMax = new HintCondition("Fbookeddate", FilterType.le, maxBookedDate);
            // The hint repeats the SQL's booked-date bounds on t_ai_bizvoucher. The context is
            // closed once the query finishes, so the hint does not outlive this call.
            try (ShardingHintContext ctx = ShardingHintContext.createAndSet("t_ai_bizvoucher", new HintCondition[]{hintDateMin, hintDateMax}).prepareShardingIndex()) {
                try (DataSet dataSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), DBRoute.of("fi"), sql)) {
                    if (dataSet.hasNext()) {
                        sum = dataSet.next().getInteger("sum");
                    }
                }
            }
        }else {
            try (DataSet dataSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), DBRoute.of("fi"), sql)) {
                if (dataSet.hasNext()) {
                    sum = dataSet.next().getInteger("sum");
                }
            }
        }

        return sum;
    }

    /**
     * Sets fexistentry to '1' on every header that has at least one entry, using the same org and
     * booked-date selection as queryExistEntryByOrgIdBookDate. Headers without entries are not
     * touched.
     */
    public static void updateExistEntryByOrgIdBookDate(Set<Object> orgIdSet,Object minBookedDate,Object maxBookedDate){
        SqlBuilder sql = new SqlBuilder();
        sql.append("update t_ai_bizvoucher set fexistentry = '1' where fid in ( ");
        sql.append("select distinct tab.fid from t_ai_bizvoucherentry tab ")
            .append("where exists ( ")
            .append("select 1 from  t_ai_bizvoucher bizvch where ")
            .appendIn("bizvch.forgid ",orgIdSet.toArray());
        if(minBookedDate != null && maxBookedDate != null) {
            sql.append("and bizvch.fbookeddate >= ? ",minBookedDate);
            sql.append("and bizvch.fbookeddate <= ? ",maxBookedDate);
        }
        // Two closing parentheses: the first ends the exists subquery, the second ends the fid in
        // list.
        sql.append("and tab.fid = bizvch.fid))");
        logger.info("orgIdSet={},bookDateStart={},bookDateEnd={}",orgIdSet,minBookedDate,maxBookedDate);
        if(minBookedDate != null && maxBookedDate != null) {
            HintCondition hintDateMin = new HintCondition("Fbookeddate", FilterType.ge, minBookedDate);
            HintCondition hintDateMax = new HintCondition("Fbookeddate", FilterType.le, maxBookedDate);
            try (ShardingHintContext ctx = ShardingHintContext.createAndSet("t_ai_bizvoucher", new HintCondition[]{hintDateMin, hintDateMax}).prepareShardingIndex()) {
                    DB.execute(FAHCommonConstant.AI, sql);
            }
        }else{
            DB.execute(FAHCommonConstant.AI, sql);
        }
        logger.info("updateExistEntryByOrgIdBookDate end");
    }

    /**
     * Returns the distinct GL voucher ids of headers that have at least one entry whose
     * fbelongsbillid is still 0, within the given orgs and optional booked-date range. These ids
     * are the input that updateReverseDataByVoucherIds fills in.
     */
    public static Set<Long> queryVoucherIdByOrgIdBookDate(Set<Object> orgIdSet,Object minBookedDate,Object maxBookedDate){
        SqlBuilder sql = new SqlBuilder();
        sql.append("select distinct bizHdr.fglvoucherid voucherid from t_ai_bizvoucherentry tab inner join t_ai_bizvoucher bizHdr on ")
                .append("bizHdr.fid = tab.fid and tab.fbelongsbillid = 0 where exists ( ")
                .append("select 1 from  t_ai_bizvoucher bizvch where ")
                .appendIn("bizvch.forgid ",orgIdSet.toArray());
        if(minBookedDate != null && maxBookedDate != null) {
            sql.append("and bizvch.fbookeddate >= ? ",minBookedDate);
            sql.append("and bizvch.fbookeddate <= ? ",maxBookedDate);
        }
        sql.append("and tab.fid = bizvch.fid)");
        // A HashSet removes duplicates left by several matching entries of one voucher.
        Set<Long> voucherIdSet = new HashSet<>();
        if(minBookedDate != null && maxBookedDate != null) {
            HintCondition hintDateMin = new HintCondition("Fbookeddate", FilterType.ge, minBookedDate);
            HintCondition hintDateMax = new HintCondition("Fbookeddate", FilterType.le, maxBookedDate);
            try (ShardingHintContext ctx = ShardingHintContext.createAndSet("t_ai_bizvoucher", new HintCondition[]{hintDateMin, hintDateMax}).prepareShardingIndex()) {
                try (DataSet dataSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), DBRoute.of("fi"), sql)) {
                    for (Row row : dataSet) {
                        voucherIdSet.add(row.getLong("voucherid"));
                    }
                }
            }
        }else {
            try (DataSet dataSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), DBRoute.of("fi"), sql)) {
                for (Row row : dataSet) {
                    voucherIdSet.add(row.getLong("voucherid"));
                }
            }
        }
        return voucherIdSet;
    }

    /**
     * Groups tracker rows by template, then voucher, then bill type. A voucher traced to a single
     * bill type is collected for one batch update. A voucher traced to several bill types is
     * handled on its own by dealWithMutiBills. A voucher tracked under two templates is visited
     * once for each template.
     */
    public static void updateReverseDataByVoucherIds(Set<Long> voucherIdSet){
        Map<Long, Map<Long, Map<String, Set<Long>>>> trackerInfo = getTrackerInfo(voucherIdSet);
        Set<Long> onlyOneBillSet = new HashSet<>();
        for(Map.Entry<Long, Map<Long, Map<String, Set<Long>>>> tempEntry : trackerInfo.entrySet()){
            Map<Long, Map<String, Set<Long>>> tempEntryValue = tempEntry.getValue();
            for(Map.Entry<Long, Map<String, Set<Long>>> voucherEntry : tempEntryValue.entrySet()) {
                Long voucherEntryKey = voucherEntry.getKey();
                Map<String, Set<Long>> voucherEntryValue = voucherEntry.getValue();
                // For example, {X:{11,12}} has one bill type and goes to the batch; {X:{11},
                // Y:{15}} has two and needs entry-level matching.
                if(voucherEntryValue.size() == 1){
                    onlyOneBillSet.add(voucherEntryKey);
                }else{
                    //执行多实体的处理
                    dealWithMutiBills(voucherEntryKey,voucherEntryValue);
                }
            }
        }

        // Skipped when empty, so updateOnlyOneBillData is never called without ids.
        if(!onlyOneBillSet.isEmpty()){
            updateOnlyOneBillData(onlyOneBillSet);
        }
    }

    /**
     * Loads the voucher's headers and their entries, keyed by source bill entry id. For each bill
     * type it finds which pending source entry ids exist in that bill's entity tables. Matched
     * entries get the bill type and one tracked bill id that exists in the bill's main table.
     * Source entries found in no table fall back to their header's source bill.
     */
    public static void dealWithMutiBills(Long voucherEntryKey , Map<String, Set<Long>> voucherEntryValue) {
        SqlBuilder sb = new SqlBuilder();
        sb.append("select fid,fbookeddate from t_ai_bizvoucher where ")
                .append("fglvoucherid = ?", voucherEntryKey);
        // At least one header must exist for this GL voucher, because the max() and min() calls
        // below use get(), which throws NoSuchElementException on an empty collection.
        Map<Long,Date> bizDateMap = (Map<Long, Date>) DB.query(FAHCommonConstant.AI, sb, r->{
          Map<Long,Date> map = new HashMap<>(2);
          while(r.next()){
              map.put(r.getLong("fid"),r.getDate("fbookeddate"));
          }
          return map;
        });
        Collection<Date> bookedDates = bizDateMap.values();

        SqlBuilder sql = new SqlBuilder();
        sql.append("select fentryid,fid,fsourcebillentryid,frelentitykey,fsourceentrykey,fbelongsbill,fbelongsbillid from t_ai_bizvoucherentry where")
                .appendIn(" fid", bizDateMap.keySet().toArray());
        Map<Long, Set<Long>> sourceEntryIdMap = new HashMap<>();
        // The earliest and latest booked dates of the voucher's headers bound the sharding hint
        // for the entry query and the later updates.
        Date maxDate = bookedDates.stream().max(Date::compareTo).get();
        Date minDate = bookedDates.stream().min(Date::compareTo).get();
        HintCondition hintDateMin = new HintCondition("Fbookeddate", FilterType.ge, minDate);
        HintCondition hintDateMax = new HintCondition("Fbookeddate", FilterType.le, maxDate);
        try (ShardingHintContext ctx = ShardingHintContext.createAndSet("t_ai_bizvoucher", new HintCondition[] { hintDateMin, hintDateMax }).prepareShardingIndex()) {
            try (DataSet dataSet = DB.queryDataSet("BizVoucherDao.getBizVoucherRefreshDtoList", FAHCommonConstant.AI, sql)) {
                for (Row row : dataSet) {
                    // One source bill entry can feed several business voucher entries, so each key
                    // holds a set of fentryid values.
                    sourceEntryIdMap.computeIfAbsent(row.getLong("fsourcebillentryid"), k -> new HashSet<>()).add(row.getLong("fentryid"));
                }
            }

            // A copy is used, so matched ids can be removed from the pending set while
            // sourceEntryIdMap stays whole for lookups.
            Set<Long> entryBillEntrySet = new HashSet<>(sourceEntryIdMap.keySet());
            List<Object[]> dapParams = new ArrayList<>(16);
            for (Map.Entry<String, Set<Long>> voucherEntry : voucherEntryValue.entrySet()) {
                // The tracker's bill type string is used as the entity number for loading
                // metadata.
                MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType(voucherEntry.getKey());
                Collection<EntityType> mainEntityTypes = mainEntityType.getAllEntities().values();
                for (EntityType entityType : mainEntityTypes) {
                    // Link entry types and entities without a table alias are skipped, since there
                    // is no table to search.
                    if (!(entityType instanceof LinkEntryType) && !StringUtils.isEmpty(entityType.getAlias())) {
                        if (!entryBillEntrySet.isEmpty()) {
                            Set<Long> datas = existData(entityType.getAlias(), entityType.getDBRouteKey(),
                                    entityType.getPrimaryKey().getAlias(), entryBillEntrySet);
                            // Removing the matches means each source entry id is assigned to the
                            // first entity that contains it. Later entities and bill types only
                            // search what is left, in HashMap iteration order.
                            entryBillEntrySet.removeAll(datas);
                            if (!datas.isEmpty()) {
                                Set<Long> belongsIdSet = existData(mainEntityType.getAlias(), mainEntityType.getDBRouteKey(),
                                        mainEntityType.getPrimaryKey().getAlias(), voucherEntry.getValue());
                                if (!belongsIdSet.isEmpty()) {
                                    // Only the first existing tracked bill id is used. When
                                    // several exist, which one is chosen is not defined, because
                                    // the set is a HashSet.
                                    Long billId = belongsIdSet.iterator().next();
                                    for (Long entryBillId : datas) {
                                        // 获取分录
                                        Set<Long> bizEntryIdSet = sourceEntryIdMap.get(entryBillId);
                                        for (Long entryId : bizEntryIdSet) {
                                            // Values follow the placeholders of
                                            // updateBizVchEntryInfo: bill type, bill id, entry id.
                                            dapParams.add(new Object[] { voucherEntry.getKey(), billId, entryId });
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Source entries found in no entity table get their owning header's source bill
            // instead.
            if (!entryBillEntrySet.isEmpty()) {
                // 有些没有找到对应的明细源单数据才进行反写
                Set<Long> bizVoucherEntryIdSet = new HashSet<>();
                for (Long entryBillId : entryBillEntrySet) {
                    bizVoucherEntryIdSet.addAll(sourceEntryIdMap.get(entryBillId));
                }
                updateReVerseFieldData(bizVoucherEntryIdSet);
            }
            // 根据找到数据更新实体
            if (!dapParams.isEmpty()) {
                updateBizVchEntryInfo(dapParams);
            }

        }
    }

    /**
     * Finds the headers that own the given entries and copies each header's fsourcebill and
     * fsourcebillid onto all of that header's entries, matched by fid. This writes whole headers,
     * not just the listed entries. It reads on the fi route and writes on the ai route without a
     * sharding hint.
     */
    private static void updateReVerseFieldData(Set<Long> bizVoucherEntryIdSet) {
        SqlBuilder sql = new SqlBuilder();
        // appendIn opens the subquery "fid in (select fid ... where fentryid in (...)"; the next
        // append closes it.
        sql.append("select fid,fsourcebill,fsourcebillid from t_ai_bizvoucher t")
                .appendIn("where fid in (select fid from t_ai_bizvoucherentry where fentryid ", bizVoucherEntryIdSet.toArray())
                .append(")");
        List<Object[]> dapParams = new ArrayList<>(16);
        try (DataSet dataSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), DBRoute.of("fi"), sql)) {
            for (Row row : dataSet) {
                dapParams.add(new Object[] { row.getString("fsourcebill"), row.getLong("fsourcebillid"), row.getLong("fid") });
            }
        }
        logger.info("updateReVerseFieldData={}", bizVoucherEntryIdSet);
        String bizVoucherSql = "update t_ai_bizvoucherentry set fbelongsbill = ?,fbelongsbillid = ? where fid = ?";
        DB.executeBatch(DBRoute.of("ai"), bizVoucherSql, dapParams);
        logger.info("updateReVerseFieldData end");
    }

    /**
     * Writes the bill type and bill id to single entries matched by fentryid; an empty list skips
     * the database call.
     */
    public static void updateBizVchEntryInfo(List<Object[]> dapParams) {
        if (dapParams.isEmpty()) {
            return;
        }
        String bizVoucherSql = "update t_ai_bizvoucherentry set fbelongsbill = ?,fbelongsbillid = ? where fentryid = ?";
        DB.executeBatch(DBRoute.of("ai"), bizVoucherSql, dapParams);
    }

    /**
     * Returns the subset of keySet present as primary keys in the table alias on routeKey's route.
     * For example, keys {1,2,3} against a table holding 1 and 3 give {1,3}. Table and column names
     * come from entity metadata and are spliced into the SQL text.
     */
    private static Set<Long> existData(String alias, String routeKey, String primaryKey, Set<Long> keySet) {
        SqlBuilder sql = new SqlBuilder();
        sql.append("select ");
        sql.append(primaryKey);
        sql.append(" from ");
        sql.append(alias);
        sql.append(" where ");
        sql.appendIn(primaryKey, keySet.toArray());
        Set<Long> valueSet = new HashSet<>();
        try (DataSet dataSet = DB.queryDataSet("BizVoucherDao.existData", DBRoute.of(routeKey), sql)) {
            for (Row row : dataSet) {
                valueSet.add(row.getLong(primaryKey));
            }
        }
        return valueSet;
    }

    /**
     * Every entry of each header of these GL vouchers gets its header's fsourcebill and
     * fsourcebillid. Booked dates are collected only to bound the sharding hint. The query must
     * return at least one header, because get() on the empty date stream throws.
     */
    protected static void updateOnlyOneBillData(Set<Long> onlyOneBillSet){
        SqlBuilder sql = new SqlBuilder();
        sql.append("select fid,fsourcebill,fsourcebillid,fbookeddate from t_ai_bizvoucher t")
                .appendIn("where fglvoucherid ", onlyOneBillSet.toArray());
        List<Object[]> dapParams = new ArrayList<>(16);
        List<Date> bookedDates = new ArrayList<>(onlyOneBillSet.size());
        try (DataSet dataSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), DBRoute.of("fi"), sql)) {
            for (Row row : dataSet) {
                // Order matches the update placeholders: source bill, source bill id, then header
                // fid.
                dapParams.add(new Object[]{row.getString("fsourcebill"), row.getLong("fsourcebillid"),row.getLong("fid")});
                bookedDates.add(row.getDate("fbookeddate"));
            }
        }
        logger.info("onlyOneBillSet={}",onlyOneBillSet);
        String bizVoucherSql = "update t_ai_bizvoucherentry set fbelongsbill = ?,fbelongsbillid = ? where fid = ?";

        Date maxDate = bookedDates.stream().max(Date::compareTo).get();
        Date minDate = bookedDates.stream().min(Date::compareTo).get();
        HintCondition hintDateMin = new HintCondition("Fbookeddate", FilterType.ge, minDate);
        HintCondition hintDateMax = new HintCondition("Fbookeddate", FilterType.le, maxDate);
        try (ShardingHintContext ctx = ShardingHintContext
            .createAndSet("t_ai_bizvoucher", new HintCondition[] {hintDateMin, hintDateMax}).prepareShardingIndex()) {
            DB.executeBatch(DBRoute.of("ai"), bizVoucherSql, dapParams);
        }

        logger.info("updateOnlyOneBillData end");
    }

    /**
     * Builds a map of template id to voucher id to bill type to the set of source bill ids. For
     * example, rows (11, 9, X, 3) and (12, 9, X, 3) give {3:{9:{X:{11,12}}}}. Vouchers with no
     * tracker rows are absent from the result.
     */
    public static Map<Long,Map<Long,Map<String,Set<Long>>>> getTrackerInfo(Set<Long> voucherIdSet){
        SqlBuilder sql = new SqlBuilder();
        sql.append("select fsourcebillid,fvoucherid,fbilltype,fvchtemplateid from t_ai_daptracker t")
                .appendIn("where fvoucherid ", voucherIdSet.toArray());
        Map<Long,Map<Long,Map<String,Set<Long>>>> trackerInfo = new HashMap<>();

        try (DataSet dataSet = DB.queryDataSet(VchTemplateMultiLangUtil.class.getName(), DBRoute.of("fi"), sql)) {
            for (Row row : dataSet) {
                trackerInfo.computeIfAbsent(row.getLong("fvchtemplateid"), k -> new HashMap<>())
                    .computeIfAbsent(row.getLong("fvoucherid"),k->new HashMap<>())
                    .computeIfAbsent(row.getString("fbilltype"),k->new HashSet<>()).add(row.getLong("fsourcebillid"));
            }
        }
        return trackerInfo;
    }
}
