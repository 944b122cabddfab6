/*
 * Builds a parameterised INSERT and its row parameters for a table in which one source column
 * holds a JSON object of extension values that must be spread over separate columns.
 * buildSqlStatement drops that column's name and appends one alias per entry of the map from
 * setExtendsFieldInfo. getSqlParams removes the matching cell from every row and appends the
 * converted values in the same map order. Base-data numbers are resolved to primary keys by a
 * query, and dates are cut to whole days.
 */
package kd.fi.v2.fah.sqlbuilder.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.ThreadCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.constant.enums.IFahDBFieldEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.storage.tables.IDataTableStorage;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

public class GLVoucherAndExtFieldInsertSqlBuilder<BATCH_ID> extends BaseInsertSqlBuilder<BATCH_ID> {
    private static final Log logger = LogFactory.getLog(GLVoucherAndExtFieldInsertSqlBuilder.class);
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own yyyy-MM-dd instance for
     * parsing and for truncating dates.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_DASH = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));
    private final boolean isHead;
    private IFahDBFieldEnum extendField;
    /**
     * Extension fields keyed by their JSON key, each giving the target column alias and the
     * property type that picks the conversion; its iteration order fixes the order of the added
     * columns and values.
     */
    private Map<String, IDataEntityProperty> extendsFieldInfo;

    public GLVoucherAndExtFieldInsertSqlBuilder(BATCH_ID batchId, String tableName, boolean isHead, IFahDBFieldEnum extendField) {
        super(batchId, tableName);
        this.isHead = isHead;
        this.extendField = extendField;
    }

    public GLVoucherAndExtFieldInsertSqlBuilder(BATCH_ID batchId, String tableName, IDataTableStorage srcSqlParamStorage, boolean isHead, IFahDBFieldEnum extendField) {
        super(batchId, tableName, srcSqlParamStorage);
        this.isHead = isHead;
        this.extendField = extendField;
    }

    @Override
    @JSONField(
            serialize = false
    )
    @JsonIgnore
    public List<Object[]> getSqlParams() {
        // 根据extendFiledInfo 和 extendFiled 调整语句参数
        List<Object[]> srcDataParam = __getSqlParams(true);
        if(this.extendField != null && this.extendsFieldInfo != null && !this.extendsFieldInfo.isEmpty()){
            int dbFieldIndex = this.extendField.getDBFieldIndex();
            int fieldSize = extendsFieldInfo.size();
            List<Object[]> result = new ArrayList<>(srcDataParam.size());
            for(Object[] row : srcDataParam){
                // One cell goes and one per extension field comes in: a 5-cell row with the JSON
                // at index 2 and 3 extension fields becomes 7 cells, the 4 kept cells in their old
                // order followed by the 3 extension values.
                Object[] newRow = new Object[row.length + fieldSize - 1];
                int startIndex = 0;
                for ( int i = 0; i < row.length; i++){
                    if(i != dbFieldIndex){
                        newRow[startIndex++] = row[i];
                    }
                }
                // The returned map follows extendsFieldInfo's order, matching the aliases
                // buildSqlStatement appends; since it is keyed by alias, aliases must be distinct
                // or the last slots stay null.
                Map<String, Object> extFieldValue = dealExtFieldValue(this.extendsFieldInfo, row[dbFieldIndex]);
                for(Map.Entry<String, Object> extFieldData : extFieldValue.entrySet()){
                    newRow[startIndex++] = extFieldData.getValue();
                }
                result.add(newRow);
            }
            return result;
        }else {
            // 仅移除 extendField; without one every cell is kept
            List<Object[]> result = new ArrayList<>(srcDataParam.size());
            int dbFieldIndex = (this.extendField == null) ? -1 : this.extendField.getDBFieldIndex();
            for(Object[] row : srcDataParam){
                Object[] newRow = new Object[dbFieldIndex < 0 ? row.length : row.length - 1];
                int startIndex = 0;
                for ( int i = 0; i < row.length; i++){
                    if(i != dbFieldIndex){
                        newRow[startIndex++] = row[i];
                    }
                }
                result.add(newRow);
            }
            return result;
        }
    }

    /**
     * Turns one row's JSON text into a value per extension field, keyed by alias; a null field map
     * gives an empty result.
     */
    private static Map<String,Object> dealExtFieldValue(Map<String,IDataEntityProperty> _extendsFieldInfo,Object _extFields){
        Map<String, Object> result = new LinkedHashMap<>();
        if (_extendsFieldInfo != null) {
            if (StringUtils.isNotBlank(_extFields)) {
                // JSON keys not in the field map are ignored, and configured keys absent from the
                // JSON read as null.
                Map<String, Object> extFieldsValue = FahSerializeHelper.fromJsonString(_extFields.toString(), Map.class);
                for (Map.Entry<String, IDataEntityProperty> extFieldData : _extendsFieldInfo.entrySet()) {
                    Object value = extFieldsValue.get(extFieldData.getKey());
                    IDataEntityProperty property = extFieldData.getValue();
                    Class<?> type = property.getPropertyType();
                    if (type.equals(DynamicObject.class)) {
                        BasedataProp baseProp = (BasedataProp)property;
                        // Null becomes 0L; a string is taken as a base-data number and resolved to
                        // its primary key with no organisation filter, memoised through
                        // ThreadCache under a key of entity id plus number; an unmatched number
                        // gives null; any other value passes through as an id.
                        result.put(property.getAlias(), value == null ? 0L : (value instanceof String ? ThreadCache.get("setexpandfieldvalueutil" + baseProp.getBaseEntityId() + value, () -> loadBasedataByNumber(0L, value, baseProp)) : value));
                    } else {
                        Date date;
                        if (type.equals(Date.class)) {
                            SimpleDateFormat sdf = DATE_FORMAT_DASH.get();
                            date = null;
                            if (value instanceof String) {
                                try {
                                    date = sdf.parse(value + "");
                                } catch (ParseException e) {
                                    throw new KDException(e, BosErrorCode.systemError, new Object[0]);
                                }
                            } else if (value instanceof Long) {
                                // Longs are read as epoch milliseconds; any other non-null value
                                // must already be a Date.
                                date = new Date((Long) value);
                            } else {
                                date = (Date)value;
                            }

                            if (date != null) {
                                try {
                                    // Formatting and parsing back drops the time of day in the
                                    // default time zone, so a value at 15:30 becomes 00:00 of the
                                    // same day.
                                    date = sdf.parse(sdf.format(date));
                                } catch (ParseException e) {
                                    throw new KDException(e, BosErrorCode.systemError, new Object[0]);
                                }
                            }

                            result.put(property.getAlias(), date);
                        } else {
                            result.put(property.getAlias(), value == null ? "" : ObjectConverterFactory.getString(value));
                        }
                    }
                }
            } else {
                // With no JSON text every field still gets a value, 0L for base-data fields, null
                // for dates and an empty string for all others, so the row keeps its length.
                for (Map.Entry<String, IDataEntityProperty> extFieldData : _extendsFieldInfo.entrySet()) {
                    IDataEntityProperty property = extFieldData.getValue();
                    result.put(property.getAlias(), property.getPropertyType().equals(DynamicObject.class) ? 0L : (property.getPropertyType().equals(Date.class) ? null : ""));
                }
            }
        }
        return result;
    }

    /**
     * Produces insert into the table with the builder's column names minus the JSON column, then
     * every extension alias in map order, and one placeholder per column: 5 names, one removed,
     * plus 3 aliases give 7 placeholders.
     */
    @Override
    public StringBuilder buildSqlStatement(boolean enableKSQLDialect) {
        Collection<String> columNames = getSqlColumnNames();
        if(this.extendField != null ){
            // The column is removed here by name but dropped in getSqlParams by index, so both
            // must refer to the same column.
            columNames.remove(extendField.getDBFieldNumber());
        }
        if(this.extendsFieldInfo != null){
            for (Map.Entry<String, IDataEntityProperty> extFieldData : this.extendsFieldInfo.entrySet()) {
                columNames.add(extFieldData.getValue().getAlias());
            }
        }
        int sqlParamCnt = columNames != null ? columNames.size() : 0;
        if(sqlParamCnt == 0){
            throw new IllegalArgumentException("SQL Column cannot be null");
        }
        StringBuilder sqlBuffer = new StringBuilder();
        if(enableKSQLDialect){
            sqlBuffer.append("/*dialect*/ \n");
        }
        sqlBuffer.append("insert into ").append(getSqlTableName());
        sqlBuffer.append(" (")
                .append(StringUtils.collectionToString(columNames))
                .append(") values ")
                .append(QFilterBuilder.buildSQLParamHolder(sqlParamCnt));
        return sqlBuffer;
    }

    protected static Object loadBasedataByNumber(Long orgId, Object value, BasedataProp baseProp) {
        String entityId = baseProp.getBaseEntityId();
        String numberProp = baseProp.getNumberProp();
        List<QFilter> filterList = new ArrayList(2);
        QFilter numberFilter = new QFilter(numberProp, "=", value);
        filterList.add(numberFilter);
        // A zero organisation id skips the organisation filter, and the only call in this class
        // passes 0L; the id is unboxed, so it must be non-null.
        if (orgId != 0L) {
            QFilter orgFilter = BaseDataServiceHelper.getBaseDataFilter(entityId, orgId);
            if (orgFilter != null) {
                filterList.add(orgFilter);
            }
        }

        List<Object> id = QueryServiceHelper.queryPrimaryKeys(entityId, filterList.toArray(new QFilter[0]), numberProp, 1);
        return id.isEmpty() ? null : id.get(0);
    }

    /**
     * Must be set before getSqlParams and buildSqlStatement run, since both read this map and
     * their outputs only line up when they see the same entries.
     */
    public void setExtendsFieldInfo(Map<String, IDataEntityProperty> extendsFieldInfo) {
        this.extendsFieldInfo = extendsFieldInfo;
    }
}
