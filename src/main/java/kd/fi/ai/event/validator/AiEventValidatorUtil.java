/*
 * Decides whether selected events may proceed by checking that the predecessor data their event
 * classes depend on already exists. checkPreEvent first honours any existing block status. It then
 * reads each class's model relations into SQL filter templates, which validBIlls fills with field
 * values from the selected records. setEventBlockBatch runs all filled templates as one batched
 * query and turns the result, or its absence, into block records and a message. saveList persists
 * those blocks and fails the result. The maps built in checkPreEvent are shared across these steps
 * through composed string keys, so their key formats must stay in step.
 */
package kd.fi.ai.event.validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.enums.EventPreStatusEnum;
import kd.fi.ai.event.AiEventUtil;
import kd.fi.ai.event.DataSourceFactory;
import kd.fi.ai.event.dto.AiEventBlockDto;
import kd.fi.ai.event.dto.AiEventSqlQueryDto;
import kd.fi.ai.util.AiEventMetaUtil;
import kd.fi.v2.fah.constant.enums.AppVersionEnum;
import kd.fi.v2.fah.constant.enums.StatusEnum;
import kd.fi.v2.fah.dao.datamodel.DataModelDaoImpl;
import kd.fi.v2.fah.utils.StringUtils;

public class AiEventValidatorUtil {

    /**
     * Queried for each selected event's number and class master id; also the bill type that makes
     * setEventBlockBatch use a single fbilltype placeholder.
     */
    private static final String ENTITY_AI_EVENT = "ai_event";

    private static final Log log = LogFactory.getLog(AiEventValidatorUtil.class);


    /**
     * This separator, PRE_AI_PRAMS and PRE_AI_SPLITS are written into each template by
     * checkPreEvent and parsed back by validBIlls, so changing one side alone breaks the substring
     * and split arithmetic there.
     */
    private static final String PRE_AI_WHERE = "| where";
    private static final String PRE_AI_PRAMS = "| params:";
    /**
     * Ends right after b.fbilltype, so every caller must append an IN clause before the where
     * part; voucherid is null when the left join finds no tracker row.
     */
    private static final String PRE_AI_SELECT = " select a.feventclassid eventclassid, a.feventid eventid,a.ffieldname ffieldname,a.ffieldvalue ffieldvalue, b.fid daptrackerid, b.fvoucherid voucherid from t_ai_event_index a inner join t_ai_event c on a.feventid=c.fid left join t_ai_daptracker b on a.feventid=b.fsourcebillid and b.fbilltype  ";
    private static final String PRE_AI_SPLITS = "@@";
    /**
     * Only masterid is read from these rows; the relation details come from
     * DataModelDaoImpl.getModelRelations instead.
     */
    private static final String FIELD_AI_CLASSENTRY = "masterid,preevent.preeventclass,preevent.preevtfield,preevent.evtfield,preevent.prestatus";

    /**
     * <pre>
     * 校验前置外部数据事件
     * </pre>
     *
     * @param selectPks
     * @return
     */
    public static ValidatorResultData checkPreEvent(Set<Long> selectPks) {
        ValidatorResultData retData = new ValidatorResultData();

        boolean checkStatus = true;
        // Nothing selected counts as a pass, not a failure.
        if (selectPks == null || selectPks.isEmpty()) {
            retData.setStatus(checkStatus);
            return retData;
        }

        // 获取ai_event对象集合
        String selectFields = "id,number,eventclass.masterid eventclass";
        QFilter filter = new QFilter("id", QCP.in, selectPks);
        DynamicObjectCollection eventColl = QueryServiceHelper.query(ENTITY_AI_EVENT, selectFields, filter.toArray());
        // Ids that match no ai_event row are ignored; if none match, the check passes.
        if (eventColl.isEmpty()) {
            retData.setStatus(checkStatus);
            return retData;
        }

        // 遍历数据中心所有分录的事件分组
        Map<Long, Long> eventIdClassMap = new HashMap<>();
        Map<Long, String> eventIdNumberMap = new HashMap<>();
        Map<Long, Set<Long>> eventClassIdMap = new HashMap<>();
        Map<Long, Set<String>> eventClassSelFieldMap = new HashMap<>();
        Map<Long, List<String>> eventMainClassFilterMap = new HashMap<>();
        for (DynamicObject dyAiEvent : eventColl) {
            Long aiPK = dyAiEvent.getLong("id");
            Long eventClassId = dyAiEvent.getLong("eventclass");

            eventIdNumberMap.put(aiPK, dyAiEvent.getString("number"));

            eventIdClassMap.put(aiPK, eventClassId);

            // Groups selected event ids by class master id; a class is removed again later when it
            // has no model relations or the class query drops it, so its events are never checked.
            eventClassIdMap.computeIfAbsent(eventClassId, p -> new HashSet<>()).add(aiPK);

        }
        //校验存在外部数据的处理状态
        String eventPreStatus = AiEventUtil.checkEventIfBlock(selectPks);
        if (!StringUtils.isEmptyEx(eventPreStatus)) {
            Set<Long> eventIds = new HashSet<>(selectPks);
            if (eventPreStatus.equals("oldData")) {//老数据
                retData.setMessage(ResManager.loadKDString("选中的外部数据中存在阻塞事件，请检查。", "AiEventValidatorUtil_0", "fi-ai-common"));
            } else {
                retData.setMessage(getMessageInfo(eventIds, eventIdNumberMap, eventPreStatus.equals(EventPreStatusEnum.VOUCHER.getValue())));
            }
            retData.setStatus(false);
            return retData;
        }


        QFilter eventClassFilter = new QFilter("masterid", QCP.in, eventClassIdMap.keySet());
        // Old-app class rows are accepted as is; new-app rows only when they are the latest
        // version and published, through the or combination below.
        QFilter oldAppVersionFilter = new QFilter("appversion",QCP.equals,String.valueOf(AppVersionEnum.OLD_APP.getCode()));
        QFilter newAppVersionFilter = new QFilter("appversion",QCP.equals,String.valueOf(AppVersionEnum.NEW_APP.getCode()))
                .and("latestversion",QCP.equals,"1")
                .and("status",QCP.equals,StatusEnum.PUBLISHED.getCode());
        oldAppVersionFilter.or(newAppVersionFilter);

        //通过ai_eventclass获取前置事件分录，事件校验字段，事件触发字段：构建校验所需要的筛选分录
        Map<String, AiEventBlockDto> dtoMap = new HashMap<>();
        Map<String, String> classIdFieldValueMap = new HashMap<>();
        try (DataSet ds = QueryServiceHelper.queryDataSet(AiEventValidatorUtil.class.getName(), "ai_eventclass",
                FIELD_AI_CLASSENTRY, new QFilter[]{eventClassFilter,oldAppVersionFilter}, null)) {

            for (Row dyEventClass : ds) {
                Long eventMainClassId = dyEventClass.getLong("masterid");

                DynamicObject[] dyCols = DataModelDaoImpl.getModelRelations(eventMainClassId);
                // A class without relations is dropped from eventClassIdMap so its events pass; if
                // every class is dropped, the check at the end of this block returns success.
                if (dyCols == null || dyCols.length == 0) {
                    //不存在前置事件类型关联的情况则移除
                    eventClassIdMap.entrySet().removeIf(p -> p.getKey().longValue() == eventMainClassId.longValue());
                    continue;
                }

                MainEntityType entityType = AiEventMetaUtil.getEntityType(eventMainClassId);

                //选中事件所属类型分组
                for (DynamicObject dyEntry : dyCols) {
                    StringBuilder sbFilters = new StringBuilder();

                    Long evtClsId = dyEntry.getDynamicObject("predatamodel").getLong("masterid");
                    String fieldName = dyEntry.getString("predatafield");
                    // The relation's datafield is resolved on the class's entity type. A property
                    // inside an entry is prefixed with the entry name, for example "entry.f", so
                    // it can be used both as a query selector and as a lookup key.
                    IDataEntityProperty prop = entityType.findProperty(dyEntry.getString("datafield"));

                    String propFullName = prop.getName();
                    IDataEntityType parentProp = prop.getParent();
                    if (parentProp instanceof EntryType) {
                        propFullName = parentProp.getName() + "." + propFullName;
                    }

                    eventClassSelFieldMap.computeIfAbsent(eventMainClassId, key -> new HashSet<>()).add(propFullName);

                    // Produces a template such as "101|entry.f| where c.fstatus= ? and
                    // a.feventclassid = ? and a.ffieldname = ? and a.ffieldvalue = '@entry.f'|
                    // params:preF", where 101 is the predecessor class and preF its field name.
                    sbFilters.append(evtClsId).append('|').append(propFullName)
                            .append("| where c.fstatus= ? and a.feventclassid = ? and a.ffieldname = ? and a.ffieldvalue = '@").append(propFullName).append('\'')
                            .append(PRE_AI_PRAMS).append(fieldName);
                    eventMainClassFilterMap.computeIfAbsent(eventMainClassId, key -> new ArrayList<>()).add(sbFilters.toString());

                    AiEventBlockDto dto = new AiEventBlockDto();
                    dto.setEventClassId(evtClsId);
                    dto.setFieldName(fieldName);
                    dto.setPreStatus(dyEntry.getString("prestatus"));
                    dto.setFieldValue(propFullName);

                    // Keyed "mainClass-preClass-propFullName"; a repeated relation overwrites the
                    // earlier template with the same key.
                    dtoMap.put(eventMainClassId + "-" + evtClsId + "-" + propFullName, dto);

                    // Reverse lookup from predecessor class and its field name back to the local
                    // property, used to map batch result rows to parent events.
                    classIdFieldValueMap.put(evtClsId + "-" + fieldName, propFullName);
                }
            }
        }
        // Classes the class query left out leave the map like classes without relations.
        eventClassIdMap.keySet().retainAll(eventClassSelFieldMap.keySet());

        if (eventClassIdMap == null || eventClassIdMap.isEmpty()) {
            checkStatus = true;
            retData.setStatus(checkStatus);
            return retData;
        }


        Set<Long> eventIds = new HashSet<>();
        // Refilled for each class, so a selector holds only that class's fields; "id" is always
        // present because validBIlls keys every record by it.
        Set<String> selectFieldSet = new HashSet<>();
        selectFieldSet.add("id");

		List<AiEventBlockDto> blockDtoList = new ArrayList<>();
        Map<String, Map<String, String>> fieldValueMap = new HashMap<>();
        Map<String, Long> paramParentEventIdMap = new HashMap<>();
        List<AiEventSqlQueryDto> sqlDtoList = new ArrayList<>();
        // Stays ai_event unless some class resolves to a table name; the last resolved name wins
        // and decides how setEventBlockBatch builds the fbilltype clause.
        String billType = ENTITY_AI_EVENT;
        for (Map.Entry<Long, Set<Long>> ety : eventClassIdMap.entrySet()) {
            Long eventClassId = ety.getKey();
            eventIds = ety.getValue();

            Set<String> fieldSet = eventClassSelFieldMap.get(eventClassId);
            List<String> filterList = eventMainClassFilterMap.get(eventClassId);

            selectFieldSet.clear();
            selectFieldSet.add("id");
            selectFieldSet.addAll(fieldSet);
            String selector = StringUtils.join(selectFieldSet.toArray(), ",");

            String metaEntityNum = DataModelDaoImpl.getTableNameById(eventClassId);
            DynamicObjectCollection billCols;
            // A class with a table name is read from that entity by id; otherwise the records come
            // from the configured data source.
            if (!StringUtils.isEmptyEx(metaEntityNum)) {
                billCols = QueryServiceHelper.query(metaEntityNum, selector, new QFilter[]{new QFilter("id", QCP.in, eventIds)});
                billType = metaEntityNum;
            } else {
                billCols = DataSourceFactory.getDataSource().getEventObjectCollection(eventClassId, eventIds, selector);
            }

            if (billCols == null || billCols.isEmpty()) {
                continue;
            }

            validBIlls(eventClassId, fieldSet, filterList, fieldValueMap, paramParentEventIdMap, sqlDtoList, billCols);
        }
        // Returns null when no query was built and "" when nothing was blocked; saveList treats
        // both as a pass.
        String errorMessage = setEventBlockBatch(blockDtoList, sqlDtoList, eventIdClassMap, dtoMap
                , classIdFieldValueMap, paramParentEventIdMap, fieldValueMap, eventIdNumberMap, billType);

        checkStatus = saveList(selectPks, retData, checkStatus, blockDtoList, errorMessage);
        retData.setStatus(checkStatus);
        return retData;
    }

    /**
     * Fails the result and persists the blocks only when errorMessage is non-empty; otherwise it
     * returns checkStatus unchanged.
     */
    private static boolean saveList(Set<Long> selectPks, ValidatorResultData retData, boolean checkStatus, List<AiEventBlockDto> blockDtoList, String errorMessage) {
        if (!StringUtils.isEmptyEx(errorMessage)) {
            checkStatus = false;
            AiEventUtil.saveEventBlock(blockDtoList);
            // The list is cleared after saving so the same block records cannot be saved twice
            // through this list.
            blockDtoList.clear();
            log.info(String.format("事件ID:%s已被阻塞", StringUtils.join(selectPks.toArray(), ",")));
            retData.setStatus(false);
            retData.setMessage(errorMessage);
        }
        return checkStatus;
    }

    /**
     * Turns each record's field values into filled templates and one AiEventSqlQueryDto per
     * template. It also records which parent event each predecessor value belongs to.
     */
    private static void validBIlls(Long eventClassId, Set<String> fieldSet, List<String> filterList, Map<String, Map<String, String>> fieldValueMap, Map<String, Long> paramParentEventIdMap, List<AiEventSqlQueryDto> sqlDtoList, DynamicObjectCollection billCols) {
        for (DynamicObject dyBill : billCols) {
            //筛选条件替换成最终条件
            List<String> resolveFilterList = new ArrayList<>();
            // Keyed by the record id as a string; initEventBlockDto later reads it with
            // parentEventId.toString().
            Map<String, String> valueMap = fieldValueMap.computeIfAbsent(dyBill.getString("id"), key -> new HashMap<>());
            //fieldSet：分录字段、多字段多条件筛选，逐个替换
            for (String field : fieldSet) {
                valueMap.put(field, dyBill.getString(field));

                // Templates are matched by their "@field'" placeholder. "@field" is removed, leaving the value as
                // "''", and "@@" plus the record's value is appended, giving "...a.ffieldvalue =
                // ''| params:preF@@V1".
                filterList.stream().filter(p -> p.contains("@" + field + "'")).forEach(p -> {
                    StringBuilder sbFilter = new StringBuilder(p.replace("@" + field, ""));
                    sbFilter.append(PRE_AI_SPLITS).append(dyBill.getString(field));
                    resolveFilterList.add(sbFilter.toString());
                });
            }

            Long parentEventId = dyBill.getLong("id");
            for (String whereSql : resolveFilterList) {
                //前置事件分录组合关键字串
                String blockKeyStr = whereSql.substring(0, whereSql.indexOf(PRE_AI_WHERE));
                //前置事件条件参数
                String paramsStr = whereSql.substring(whereSql.indexOf(PRE_AI_PRAMS) + PRE_AI_PRAMS.length());

                String[] blockKeyArr = StringUtils.split(blockKeyStr, false, '|');
                // The split is limited to two parts so a value that itself contains "@@" stays
                // whole; paramsArr becomes ["preF", "V1"].
                String[] paramsArr = paramsStr.split(PRE_AI_SPLITS, 2);

                String preEventClassIdStr = blockKeyArr[0];
                String fieldValueKey = blockKeyArr[1];
                // Cuts from just after "101|entry.f|" to two characters before "| params:", which
                // removes the empty "''" and leaves " where c.fstatus= ? ... a.ffieldvalue = ".
                whereSql = whereSql.substring(blockKeyStr.length() + 1, whereSql.indexOf(PRE_AI_PRAMS) - 2);

                StringBuilder sbSelQuery = new StringBuilder();
                sbSelQuery.append(PRE_AI_SELECT).append(whereSql).append('?');

                Long preEventClassId = Long.parseLong(preEventClassIdStr.trim());

                StringBuilder sbBlockKey = new StringBuilder();//事件阻塞关键字
                sbBlockKey.append(eventClassId).append('-').append(preEventClassId).append('-').append(fieldValueKey);

                //前置事件条件参数
                List<String> params = new ArrayList<>(paramsArr.length);
                params.add("1");//fstatus
                params.add(preEventClassIdStr);//feventclassid

                for (int i = 0; i < paramsArr.length; i++) {
                    params.add(paramsArr[i]);
                }

                StringBuilder sbParamKey = new StringBuilder();//前置事件查询关键字
                // Key "preClass-field-value", for example "101-entry.f-V1"; a later record with
                // the same value overwrites the earlier parent id.
                sbParamKey.append(preEventClassId).append('-').append(fieldValueKey).append('-').append(paramsArr[1]);
                paramParentEventIdMap.put(sbParamKey.toString(), parentEventId);


                AiEventSqlQueryDto sqlDto = new AiEventSqlQueryDto(parentEventId, eventClassId, preEventClassId, fieldValueKey,
                        sbSelQuery.toString(), whereSql, params);

                sqlDtoList.add(sqlDto);
            }
        }
    }

    /**
     * <pre>
     * 设置事件阻塞信息
     * </pre>
     *
     * @param sqlDtoList
     * @param eventIdClassMap
     * @param dtoMap
     * @param classIdFieldValueMap
     * @param paramParentEventIdMap
     * @param fieldValueMap
     */
    private static String setEventBlockBatch(List<AiEventBlockDto> blockDtoList, List<AiEventSqlQueryDto> sqlDtoList
            , Map<Long, Long> eventIdClassMap, Map<String, AiEventBlockDto> dtoMap,
                                           Map<String, String> classIdFieldValueMap,
                                           Map<String, Long> paramParentEventIdMap, Map<String, Map<String, String>> fieldValueMap, Map<Long, String> eventIdNumberMap,String billType) {
        // Returns null rather than "", so callers must accept both as "no message".
        if (sqlDtoList == null || sqlDtoList.isEmpty())
            return null;

        StringBuilder sbSelectSql = new StringBuilder(PRE_AI_SELECT);
        StringBuilder sbSelectParam = new StringBuilder(" in (");

        List<Object> fullParams = new ArrayList<>(10);

        List<String> statusParams = new ArrayList<>(10);
        List<Long> eventClassIdParams = new ArrayList<>(10);
        List<String> fieldNameParams = new ArrayList<>(10);
        List<String> fieldValueParams = new ArrayList<>(10);
        Collection<String> billTypeSet= new ArrayList<>(10);
        // Each dto adds one placeholder and one entry to each parallel parameter list, so position
        // i in every list belongs to dto i.
        for (AiEventSqlQueryDto dto : sqlDtoList) {
            sbSelectParam.append("?,");
            statusParams.add(dto.getParams().get(0));
            eventClassIdParams.add(Long.parseLong(dto.getParams().get(1)));
            fieldNameParams.add(dto.getParams().get(2));
            fieldValueParams.add(dto.getParams().get(3));
            billTypeSet.add(DataModelDaoImpl.getTableNameById(dto.getPreEventClassId()));
        }

        sbSelectParam.deleteCharAt(sbSelectParam.length() - 1).append(')');


        // For ai_event only one bill type placeholder is used; otherwise one placeholder is added
        // per dto, holding the predecessor classes' table names.
        if(ENTITY_AI_EVENT.equals(billType)){
            billTypeSet= new HashSet<>();
            billTypeSet.add(ENTITY_AI_EVENT);
            sbSelectSql.append(" in (?)");
        }else{
            sbSelectSql.append(sbSelectParam);
        }

        // With two dtos and ai_event this gives "b.fbilltype in (?) where c.fstatus in (?,?) and
        // a.feventclassid in (?,?) and a.ffieldname in (?,?) and a.ffieldvalue in (?,?)". Each
        // column is matched against its own list independently.
        sbSelectSql.append(" where c.fstatus ").append(sbSelectParam).append(" and a.feventclassid ").append(sbSelectParam)
                .append(" and a.ffieldname ").append(sbSelectParam).append(" and a.ffieldvalue ").append(sbSelectParam);

        // Appended in the same order as the IN clauses above: bill types, statuses, class ids,
        // field names, field values.
        fullParams.addAll(billTypeSet);
        fullParams.addAll(statusParams);
        fullParams.addAll(eventClassIdParams);
        fullParams.addAll(fieldNameParams);
        fullParams.addAll(fieldValueParams);

		//生成事件的标识
        Set<Long> generateEventIds = new HashSet<>();
        //生成凭证的标识
        Set<Long> generateVoucherEventIds = new HashSet<>();
        try (DataSet dsData = DB.queryDataSet("AiEventValidatorUtil.setEventBlockBatch", DBRoute.of("ai"), sbSelectSql.toString(), fullParams.toArray())) {
            Iterator<Row> iterRow = dsData.iterator();
            // Keys "preClass-field-value" of the predecessor rows found.
            Set<String> foundParamKeys = new HashSet<>();

            if (iterRow != null) {
                // Only rows whose template prestatus is VOUCHER and whose voucher id is null or 0
                // create blocks here; queries that returned no row are blocked below.
                while (iterRow.hasNext()) {
                    Row row = iterRow.next();
                    Long voucherId = row.getLong("voucherid");
                    Long preEventClassId = row.getLong("eventclassid");
                    String fieldName = row.getString("ffieldname");
                    String fieldRealValue = row.getString("ffieldvalue");

                    // Maps the row back in three steps: predecessor field name to local property,
                    // then predecessor value to parent event, then parent event to its class,
                    // which together rebuild the dtoMap key.
                    String fieldValue = classIdFieldValueMap.get(preEventClassId + "-" + fieldName);
                    foundParamKeys.add(preEventClassId + "-" + fieldValue + "-" + fieldRealValue);
                    Long parentEventId = paramParentEventIdMap.get(preEventClassId + "-" + fieldValue + "-" + fieldRealValue);
                    Long eventClassId = eventIdClassMap.get(parentEventId);

                    StringBuilder sbBlockKey = new StringBuilder();//事件阻塞关键字

                    sbBlockKey.append(eventClassId).append('-').append(preEventClassId).append('-').append(fieldValue);
                    AiEventBlockDto tplDto = dtoMap.get(sbBlockKey.toString());
                    if (tplDto == null) {
                        continue;
                    }

                    String preStatus = tplDto.getPreStatus();

                    if (EventPreStatusEnum.VOUCHER.getValue().equals(preStatus)) {
                        if (voucherId == null || voucherId == 0) {
                            initEventBlockDto(tplDto, blockDtoList, parentEventId, fieldValueMap, null);
                            generateVoucherEventIds.add(parentEventId);
                        }
                    }
                }
            }
            // Each queried event whose predecessor row was not found is blocked. An EVENT
            // prestatus puts it in the missing-data set; any other prestatus puts it in the
            // missing-voucher set.
            for (AiEventSqlQueryDto sqlDto : sqlDtoList) {
                if (foundParamKeys.contains(sqlDto.getPreEventClassId() + "-" + sqlDto.getFieldValueKey() + "-" + sqlDto.getParams().get(3))) {
                    continue;
                }
                AiEventBlockDto tplDto = dtoMap.get(sqlDto.getQueryKey());
                if(EventPreStatusEnum.EVENT.getValue().equals(tplDto.getPreStatus())){
                    generateEventIds.add(sqlDto.getEventId());
                }
                else{
                    generateVoucherEventIds.add(sqlDto.getEventId());
                }
                initEventBlockDto(tplDto, blockDtoList, sqlDto.getEventId(), fieldValueMap, sqlDto.getSelectQueryWhere());
            }
        }
        // Voucher message first, then data message; each part is "" when its set is empty, so the
        // result is "" when nothing was blocked.
        return getMessageInfo(generateVoucherEventIds,eventIdNumberMap,true)
                + getMessageInfo(generateEventIds,eventIdNumberMap,false);

    }


    /**
     * Copies the predecessor class, field name and prestatus from the template into a new block
     * for the parent event. whereSql is null when called from the row branch.
     */
    private static void initEventBlockDto(AiEventBlockDto tplDto, List<AiEventBlockDto> blockDtoList, Long parentEventId, Map<String, Map<String, String>> fieldValueMap, String whereSql) {
        AiEventBlockDto dto = new AiEventBlockDto();
        dto.setEventClassId(tplDto.getEventClassId());
        dto.setFieldName(tplDto.getFieldName());
        dto.setEventId(parentEventId);
        dto.setWhereSql(whereSql);
        dto.setPreStatus(tplDto.getPreStatus());
        // The template's fieldValue holds the local property name, so this looks up the parent
        // record's actual value for it; without a value map the field value is left unset.
        Map<String, String> preValueMap = fieldValueMap.get(parentEventId.toString());
        if (preValueMap != null) {
            dto.setFieldValue(preValueMap.get(tplDto.getFieldValue()));
        }
        blockDtoList.add(dto);
    }

    /**
     * 构造提示信息
     * @param eventIds
     * @param eventIdNumberMap
     * @param isVoucher
     * @return
     */
    private static String getMessageInfo(Set<Long> eventIds,Map<Long, String> eventIdNumberMap,boolean isVoucher) {
        // An empty set yields "", so both message parts can always be concatenated.
        if(eventIds==null || eventIds.isEmpty()){
            return "";
        }

        Iterator<Long> iter=eventIds.iterator();
        StringBuilder sbMsg= new StringBuilder();
        while (iter.hasNext()){
            Long eventId = iter.next();
            // An event without a known number appends "null", since appending a null String to a
            // StringBuilder writes that text.
            sbMsg.append(eventIdNumberMap.get(eventId)).append(',');
        }
        // Removes the trailing comma left by the loop.
        if(sbMsg.length()>0){
            sbMsg.deleteCharAt(sbMsg.length()-1);
        }
        String result;
        if(isVoucher){
            result = String.format(ResManager.loadKDString("外部数据编号“%1$s”存在前置外部数据模型未生成凭证，请检查。",  "AiEventValidatorUtil_2", "fi-ai-common"),sbMsg);
        }
        else{
            result = String.format(ResManager.loadKDString("外部数据编号“%1$s”存在前置外部数据模型未产生外部数据，请检查。",  "AiEventValidatorUtil_3", "fi-ai-common"),sbMsg);

        }
		return result;
    }
}
