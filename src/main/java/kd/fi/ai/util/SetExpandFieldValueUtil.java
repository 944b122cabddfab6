/*
 * Writes a map of extension field values onto a voucher, converting each value to the type of the
 * matching voucher property. Base-data fields take either an id or a number, and a number is
 * resolved to an id through an org-scoped query. Date fields take text, epoch milliseconds or a
 * Date, and are cut to the day. Other fields are set as given.
 */
package kd.fi.ai.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.fi.ai.builder.ISingleTaskContext;
import kd.fi.ai.mservice.dao.BaseDataLoader;
import kd.fi.v2.fah.utils.StringUtils;

public class SetExpandFieldValueUtil {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own yyyy-MM-dd instance.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_DASH =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    public static void setExpandFieldValue(DynamicObject voucher, Map<String ,Object> expandFieldValue, Long orgId){
        // Without a task context or the head flag, base-data fields get only their id set.
        setExpandFieldValue(null,voucher,expandFieldValue,orgId, false);
    }

    /**
     * 设置自定义字段值
     */
    public static void  setExpandFieldValue(ISingleTaskContext taskCtx, DynamicObject voucher, Map<String ,Object> expandFieldValue, Long orgId, boolean isHeadField){
        IDataEntityType voucherType = voucher.getDataEntityType();
        DataEntityPropertyCollection propertys = voucherType.getProperties();
        for (Map.Entry<String, Object> entry : expandFieldValue.entrySet()) {
            String fieldKey = entry.getKey();
            // Keys that are not properties of the voucher type are skipped without error.
            if(propertys.containsKey(fieldKey)){
                IDataEntityProperty  prop = (IDataEntityProperty) propertys.get(fieldKey);
                Class type = prop.getPropertyType();
                final Object value = entry.getValue();
                if(type.equals(DynamicObject.class)){//基础资料字段处理
                    BasedataProp baseProp = (BasedataProp) prop;
                    final Object baseDataID;
                    if (value instanceof String){
                        // A string is treated as a base-data number and stored in the fieldKey_id
                        // column. The resolved id is memoized in the thread cache per org, base
                        // entity and number, so a repeated number in one thread is queried once.
                        baseDataID = ThreadCache.get("SetExpandFieldValueUtil" + orgId + baseProp.getBaseEntityId() + value,
                                () -> loadBasedataByNumber(orgId, value, baseProp));
                        voucher.set(fieldKey+"_id",baseDataID);
                    } else {
                        baseDataID = value;
                        voucher.set(fieldKey+"_id",value);
                    }
                    if (isHeadField && taskCtx != null){
                        // Head fields with a task context also receive the loaded base-data object
                        // itself.
                        voucher.set(  fieldKey, BaseDataLoader.loadHeadExtFieldValue(taskCtx, baseProp.getBaseEntityId(), baseDataID, orgId));
                    }
                } else if(type.equals(Date.class) && StringUtils.isNotEmpty(String.valueOf(value))){//日期类型
                    SimpleDateFormat sdf = SetExpandFieldValueUtil.DATE_FORMAT_DASH.get();
                    Date date = null;
                    if(value instanceof String && StringUtils.isNotEmpty(String.valueOf(value))){
                        try {
                            date = sdf.parse(String.valueOf(value));
                        } catch (ParseException e) {
                            // Text not in yyyy-MM-dd form is wrapped in a KDException with
                            // systemError.
                            throw new KDException(e, BosErrorCode.systemError);
                        }
                    }
                    else if(value instanceof Long){
                        // A Long is read as epoch milliseconds. Any other non-string value must
                        // already be a Date for the cast below.
                        date = new Date((Long) value);
                    }
                    else{
                        date = value == null ? null : (Date)value;
                    }
                    if(date != null){
                        try {
                            // 去掉时间部分，只保留日期
                            date = sdf.parse(sdf.format(date));
                        } catch (ParseException e) {
                            throw new KDException(e, BosErrorCode.systemError);
                        }
                    }
                    voucher.set( fieldKey,date);
                }else{
                    voucher.set( fieldKey,value);
                }
            }
        }
    }

    private static Object loadBasedataByNumber(Long orgId, Object value, BasedataProp baseProp) {
        String entityId = baseProp.getBaseEntityId();
        String numberProp = baseProp.getNumberProp();
        List<QFilter> filterList = new ArrayList<>(2);
        QFilter numberFilter =  new QFilter(numberProp,"=",value);
        filterList.add(numberFilter);
        QFilter orgFilter = BaseDataServiceHelper.getBaseDataFilter(entityId, orgId);
        if (orgFilter != null){
            filterList.add(orgFilter);
        }
        // At most one key is fetched, ordered by the number property, and no match returns null.
        List<Object> id = QueryServiceHelper.queryPrimaryKeys(entityId, filterList.toArray(new QFilter[0]), numberProp, 1);

        return id.isEmpty() ? null : id.get(0);
    }
}
