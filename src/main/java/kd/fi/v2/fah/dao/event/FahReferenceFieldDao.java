/*
 * Reads and writes reference-field formula records of entity fah_dvf_ref_expr. Every read goes
 * through queryReferenceFieldV2, which loads full records sorted by number. Each record is then
 * mapped by convertEvtReferenceFieldDtoV2 into an EvtReferenceFieldDto, so the public queries
 * differ only in their filters. dto2DynamicObject goes the other way and builds unsaved entity
 * objects from DTOs. checkRefFldIsReferenced and updateEnable work on other tables through query
 * services and direct SQL, and the class keeps no state between calls.
 */
package kd.fi.v2.fah.dao.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.util.EntityTreeUtil;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.models.event.eventrule.EvtReferenceFieldDto;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * 事件取数子表dao类
 */
public class FahReferenceFieldDao {

    /**
     * 根据事件参照字段ID获取一条参照字段数据
     *
     * @param id 参照字段ID
     */
    public static EvtReferenceFieldDto queryReferenceFieldById(Long id) {
        // A null id returns null without touching the database.
        if (null == id) {
            return null;
        }
        // Matches on exprdvfcfgid, the linked value-set config, not on the record's own id. When
        // several records share that config, the one with the lowest number wins, because the load
        // sorts by number.
        QFilter qFilter = new QFilter("exprdvfcfgid", "=", id);
        DynamicObject[] objects = queryReferenceFieldV2(qFilter);
        if (objects.length > 0) {
            DynamicObject dyn = objects[0];
            return convertEvtReferenceFieldDtoV2(dyn);
        } else {
            return null;
        }
    }

    /**
     * 根据公式ID获取一条公式数据
     *
     * @param id 公式ID
     */
    public static EvtReferenceFieldDto queryDvfRefExprById(Long id) {
        // Delegates to the batch method with a one-element set, so both share the same load and
        // mapping. A null id or no match yields null.
        if (null != id) {
            List<EvtReferenceFieldDto> dtos = queryDvfRefExprByIds(Collections.singleton(id));
            return (dtos != null && !dtos.isEmpty()) ? dtos.get(0) : null;
        }
        return null;
    }

    /**
     * 根据公式ID列表获取多条公式数据
     *
     * @param ids 公式ID列表
     */
    public static List<EvtReferenceFieldDto> queryDvfRefExprByIds(Collection<Long> ids) {
        if (null != ids && !ids.isEmpty()) {
            // The in-filter fetches all ids in one load. Ids without a record are simply absent,
            // so the list can be shorter than the input, and it follows number order rather than
            // input order.
            QFilter qFilter = new QFilter("id", "in", ids);
            DynamicObject[] objects = queryReferenceFieldV2(qFilter);
            if (objects != null && objects.length >0) {
                return Arrays.stream(objects)
                        .map(FahReferenceFieldDao::convertEvtReferenceFieldDtoV2)
                        .collect(Collectors.toList());
            }
        }
        // Null or empty input, or no match, returns an immutable empty list, so callers must not
        // add to it.
        return Collections.<EvtReferenceFieldDto>emptyList();
    }

    /**
     * 根据条件加载公式表数据
     */
    private static DynamicObject[] queryReferenceFieldV2(QFilter qFilter) {
        // Sole load point for every read in this class. It applies the given filter and sorts by
        // number ascending, which fixes the order of every list returned here.
        return BusinessDataServiceHelper.load(
                "fah_dvf_ref_expr",
                "id,number,name,srcbilltype,srcbillentry,exprdvfcfgid.id,exprdvfcfgid.expressionvalue,"
                        + "description,enable,status,masterid,issystem,",
                qFilter.toArray(),
                "number asc"
        );
    }

    /**
     * 公式表对象转公式模型
     */
    private static EvtReferenceFieldDto convertEvtReferenceFieldDtoV2(DynamicObject dyn) {
        EvtReferenceFieldDto dto = new EvtReferenceFieldDto();
        dto.setId(dyn.getLong("id"));
        dto.setFieldNumber(dyn.getString("number"));

        OrmLocaleValue mulName = (OrmLocaleValue) dyn.get("name");
        if (null != mulName) {
            // When the current locale has no text, the default item is copied into it on the
            // loaded object before serialising, so the JSON in mulFieldName carries the default
            // text under the current locale.
            if (null == mulName.getLocaleValue()) {
                mulName.setLocaleValue(mulName.getDefaultItem());
            }
            dto.setMulFieldName(FahSerializeHelper.getInstance().toJSONString(mulName));
        }

        dto.setSrcBillType(dyn.getString("srcbilltype.id"));
        dto.setSrcBillEntry(dyn.getString("srcbillentry"));
        // The linked config's id and expression value are read through the exprdvfcfgid reference
        // loaded with the record.
        dto.setDynExtFldValSetId(dyn.getLong("exprdvfcfgid.id"));
        dto.setCustomValue(dyn.getString("exprdvfcfgid.expressionvalue"));
        dto.setDescription(dyn.getString("description"));
        dto.setEnable(dyn.getBoolean("enable"));
        dto.setStatus(dyn.getString("status"));
        dto.setMasterId(dyn.getLong("masterid"));
        dto.setSystem(dyn.getBoolean("issystem"));
        return dto;
    }

    /**
     * 根据单据类型和单据体字段获取参照字段列表
     *
     * @param srcBillType  单据类型
     * @param srcBillEntry 单据体
     */
    public static List<EvtReferenceFieldDto> queryReferenceFieldByBillType(String srcBillType,
                                                                           String srcBillEntry) {
        if (StringUtils.isBlank(srcBillType) || StringUtils.isBlank(srcBillEntry)) {
            return Collections.emptyList();
        }
        // Expands the given entry into the entry numbers EntityTreeUtil returns for it within the
        // bill type, then defers to the collection overload.
        List<String> entryNumbers = EntityTreeUtil.getEntryNumberSet(srcBillEntry, srcBillType);
        return queryReferenceFieldByBillType(srcBillType, entryNumbers);
    }

    /**
     * 根据单据类型和单据体字段获取参照字段列表
     *
     * @param srcBillType  单据类型
     * @param entryNumbers 单据体分录
     */
    public static List<EvtReferenceFieldDto> queryReferenceFieldByBillType(String srcBillType,
                                                                           Collection<String> entryNumbers) {
        if (StringUtils.isBlank(srcBillType) || entryNumbers == null || entryNumbers.isEmpty()) {
            return Collections.emptyList();
        }
        // Keeps only enabled records ("1") of the bill type whose entry is one of the given
        // numbers. For example, bill type X with entries [a, b] returns the enabled records on a
        // or b, in number order.
        QFilter qFilter =
                new QFilter("srcbilltype", QCP.equals, srcBillType)
                        .and(new QFilter("srcbillentry", QCP.in, entryNumbers))
                        .and(new QFilter("enable", QCP.equals, "1"));

        // The result is a new mutable list, unlike the immutable empty list returned for blank
        // input.
        List<EvtReferenceFieldDto> result = new ArrayList<>(16);
        DynamicObject[] objects = queryReferenceFieldV2(qFilter);
        for (DynamicObject dyn : objects) {
            EvtReferenceFieldDto dto = convertEvtReferenceFieldDtoV2(dyn);
            result.add(dto);
        }
        return result;
    }

    /**
     * 根据单据类型获取参照字段列表
     *
     * @param srcBillType 单据类型
     */
    public static List<EvtReferenceFieldDto> queryReferenceFieldByBillType(String srcBillType) {
        if (StringUtils.isBlank(srcBillType)) {
            return Collections.emptyList();
        }
        // Same filter as the overload above but across every entry of the bill type.
        QFilter qFilter = new QFilter("srcbilltype", QCP.equals, srcBillType)
                .and(new QFilter("enable", QCP.equals, "1"));
        List<EvtReferenceFieldDto> result = new ArrayList<>(16);
        DynamicObject[] objects = queryReferenceFieldV2(qFilter);
        for (DynamicObject dyn : objects) {
            EvtReferenceFieldDto dto = convertEvtReferenceFieldDtoV2(dyn);
            result.add(dto);
        }
        return result;
    }

    /**
     * 查询被取数规则或条件引用的参照字段ID
     */
    public static Set<Long> checkRefFldIsReferenced(Set<String> cfgIds) {
        // A rule row matches in either of two cases. The first is when its head value type is the
        // reference-field extract type and its head text value is in cfgIds. The second is when an
        // entry row has that type and an entry text value in cfgIds.
        QFilter filter = new QFilter("getvaluetype", QCP.equals,
                String.valueOf(ExtractTypeEnum.REFERENCE_FIELD.getCode())).and(new QFilter("textvalue", QCP.in, cfgIds));
        filter.or(new QFilter("entryentity.mgetvaluetype", QCP.equals,
                String.valueOf(ExtractTypeEnum.REFERENCE_FIELD.getCode())).and(new QFilter(
                "entryentity.mtextvalue", QCP.in, cfgIds)));
        DynamicObjectCollection query = QueryServiceHelper.query("fah_dyn_extfld_val",
                "getvaluetype,textvalue,entryentity.mgetvaluetype,entryentity.mtextvalue", filter.toArray());
        String refType = String.valueOf(ExtractTypeEnum.REFERENCE_FIELD.getCode());
        // Each row maps to one id: the entry text value wins when its row matched, otherwise the
        // head text value when the head matched. Other rows give 0, which the filter drops. For
        // example, a matched textvalue "100" with an empty mtextvalue yields 100.
        Set<Long> existIds = query.stream().map(d -> {
            String id = d.getString("textvalue");
            String mId = d.getString("entryentity.mtextvalue");
            if (StringUtils.isNotEmpty(mId) && refType.equals(d.getString("entryentity.mgetvaluetype"))
                    && cfgIds.contains(mId)) {
                return ObjectConverterFactory.getLong(mId);
            } else if (StringUtils.isNotEmpty(id) && refType.equals(d.getString("getvaluetype"))
                    && cfgIds.contains(id)) {
                return ObjectConverterFactory.getLong(id);
            } else {
                return 0L;
            }
        }).filter(id -> id != null && id != 0L).collect(Collectors.toSet());

        // Reads every distinct condition source field across all conditions without filtering;
        // matching against cfgIds happens in the loop below.
        String sql = "select distinct b.fsrcoprfield from t_fah_mulconditions a, t_fah_mulcondition_en b where a.fid = b" +
                ".fid";
        try (DataSet dataSet = DB.queryDataSet("queryFiendInCondition", FAHCommonConstant.FAH, sql)) {
            while (dataSet.hasNext()) {
                Row next = dataSet.next();
                String field = next.getString("fsrcoprfield");
                Long refId = ObjectConverterFactory.getLong(field);
                if (null != refId) {
                    // Membership is tested on the raw string, so a field counts only when it
                    // equals an element of cfgIds exactly, while the value added is the parsed
                    // Long.
                    if (cfgIds.contains(field)) {
                        existIds.add(refId);
                    }
                }
            }
        }
        return existIds;
    }

    /**
     * 事件取数子表数据转元数据模型
     */
    public static DynamicObject dto2DynamicObject(EvtReferenceFieldDto dto) {
        // Delegates to the batch conversion with a single element and returns its only object.
        List<DynamicObject> objs = dto2DynamicObject(Collections.singleton(dto));
        return objs.isEmpty() ? null : objs.get(0);
    }

    /**
     * 事件取数子表数据转元数据模型
     */
    public static List<DynamicObject> dto2DynamicObject(Collection<EvtReferenceFieldDto> dtos) {
        if (dtos == null || dtos.isEmpty()) {
            return Collections.emptyList();
        }
        // Distinct bill type ids are resolved in one query against bos_entityobject and keyed by
        // id. Each DTO's bill type reference is then a map lookup instead of a query per DTO.
        Set<String> billTypes = dtos.stream().map(EvtReferenceFieldDto::getSrcBillType).collect(Collectors.toSet());
        Map<String, DynamicObject> billTypeMap = new HashMap<>(billTypes.size());
        DynamicObjectCollection rows =
                QueryServiceHelper.query("FahReferenceFieldDao#dto2DynamicObject",
                        "bos_entityobject",
                        "id,number,name",
                        new QFilter("id", QCP.in, billTypes).toArray(),
                        null, -1);
        for (DynamicObject row : rows) {
            billTypeMap.put(row.getString("id"), row);
        }

        List<DynamicObject> result = new ArrayList<>(dtos.size());
        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType("fah_dvf_ref_expr");
        for (EvtReferenceFieldDto dto : dtos) {
            // Builds a new object of the entity type; nothing is saved here, and persisting it is
            // left to the caller.
            DynamicObject dynamicObject = new DynamicObject(dataEntityType);
            dynamicObject.set("id", dto.getId());
            dynamicObject.set("number", dto.getFieldNumber());
            dynamicObject.set("name", FahSerializeHelper.getInstance().parseOrmLocaleValue(dto.getMulFieldName()));
            // If a bill type is not found, the reference is null while srcbilltype_id still
            // carries the raw id.
            dynamicObject.set("srcbilltype", billTypeMap.get(dto.getSrcBillType()));
            dynamicObject.set("srcbilltype_id", dto.getSrcBillType());
            dynamicObject.set("srcbillentry", dto.getSrcBillEntry());
            dynamicObject.set("exprdvfcfgid_id", dto.getDynExtFldValSetId());
            dynamicObject.set("description", dto.getDescription());
            // Stored as "1" or "0", the same text the queries above filter on with enable equals
            // "1".
            dynamicObject.set("enable", dto.isEnable() ? "1" : "0");
            dynamicObject.set("status", dto.getStatus());
            dynamicObject.set("masterid", dto.getMasterId());
            dynamicObject.set("issystem", dto.isSystem());
            // cfgjson holds the whole DTO serialised as JSON alongside the individual fields.
            dynamicObject.set("cfgjson", FahSerializeHelper.toJsonString(dto));
            result.add(dynamicObject);
        }

        return result;
    }

    /**
     * Sets fenable to enableStatus for each id with one batched update on the AI route. Null or
     * empty ids do nothing, and ids without a row update nothing.
     */
    public static void updateEnable(Collection<Long> ids, String enableStatus) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        final String updateSql = "update t_fah_dvf_ref_expr set fenable=? where fid=? ";
        List<Object[]> params = ids.stream().map(id -> {
            Object[] param = new Object[2];
            param[0] = enableStatus;
            param[1] = id;
            return param;
        }).collect(Collectors.toList());
        // The batch runs inside TX.requiresNew, so it is scoped in a new transaction apart from
        // any the caller has open.
        try(TXHandle h = TX.requiresNew()) {
            try {
                DB.executeBatch(FAHCommonConstant.AI, updateSql, params);
            } catch (Throwable e) {
                h.markRollback();
                throw e;
            }
        }
    }
}
