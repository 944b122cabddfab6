/*
 * Keeps a table's rows as parameter rows of an insert SQL builder, with a per-instance copy of the
 * table's field metadata deciding the column layout, default values, primary-key id generation and
 * write positions. A collection starts in one of two modes: batch-insert mode, with an empty
 * builder whose columns are laid out from the metadata, or random view mode, which wraps existing
 * table storage and steps through its rows. Any change to the columns (setDtoMeta,
 * addExtendColumns, or addExtendColumn without auto rebuild) must be followed by
 * rebuildSqlBuilderFields, so that the builder and sqlParamBuffer match the metadata again. The
 * same metadata also drives the select, load-by-key and delete SQL text and the conversion of rows
 * into DynamicObject lists.
 */
package kd.fi.v2.fah.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import kd.bos.algo.Field;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.IFahDBFieldEnum;
import kd.fi.v2.fah.converters.basedata.BatchQueryDynamicObjectConvertor;
import kd.fi.v2.fah.converters.common.Converter;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.converters.dynamicobjects.DtoToDynamicObjectConvertHelper;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.meta.SimpleBaseDTOMeta;
import kd.fi.v2.fah.models.table.meta.impl.SimpleTableFieldMeta;
import kd.fi.v2.fah.sqlbuilder.IAddSqlColumn;
import kd.fi.v2.fah.sqlbuilder.ISqlParamBuffer;
import kd.fi.v2.fah.sqlbuilder.dtoquery.DTOQueryFilterBuilder;
import kd.fi.v2.fah.sqlbuilder.impl.BaseInsertSqlBuilder;
import kd.fi.v2.fah.storage.tables.IDataTableStorage;
import kd.fi.v2.fah.utils.ArrayUtils;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * DTO列表信息接口类
 * 数据库交互对象
 *
 **/
public abstract class AbstractBaseDTOCollection implements Serializable {
    /**
     * Owns the column layout and all row data. Every read, write and row move goes through it or
     * through the sqlParamBuffer taken from it.
     */
    protected BaseInsertSqlBuilder<Long> __sqlBuilder;
    /**
     * Cached from __sqlBuilder and replaced each time the builder or its columns are rebuilt.
     * Being transient, it is null after Java deserialization, and the helper accessors then return
     * their defaults.
     */
    protected transient ISqlParamBuffer sqlParamBuffer;
    protected transient SimpleBaseDTOMeta _localDtoMeta;

    /**
     * 创建行数据时是否设置默认字段值
     */
    protected transient boolean _create_new_row_with_default_value;
    /**
     * Maps the n-th added extend column to its write position in a row, in the order the columns
     * were added. It is null until the first extend column is added.
     */
    protected int[] extendFieldAdrMapping;

    /**
     * True only for collections built over existing storage. In that mode moveToNextParamRow walks
     * _current_view_row_idx instead of asking the buffer for a new row.
     */
    protected transient boolean _random_view_mode;

    protected transient int _current_view_row_idx;

    /**
     * Format arguments are the table name, the unique field's alias and a parameter placeholder
     * list.
     */
    static final String Delete_By_Unique_Field = "Delete From %s where %s in %s";


    protected AbstractBaseDTOCollection() {
        // Four is the initial size passed to the sized constructor.
        this(4);
    }

    /**
     * 使用批量插入时才需要调用
     *
     */
    protected AbstractBaseDTOCollection(int initialSize) {
        // Non-positive sizes fall back to 8, so 0 or -3 both become 8.
        initialSize = initialSize <= 0 ? 8 : initialSize;
        initSQLBuilder(initialSize, null, Boolean.FALSE);
    }

    protected AbstractBaseDTOCollection(List<Object[]> srcRows) {
        // Always throws, so subclasses cannot build a collection from raw rows through this
        // constructor.
        throw new FahNotSupportedException("Not Support!");
    }

    protected AbstractBaseDTOCollection(IDataTableStorage srcSqlParamStorage) {
        // Storage-backed collections start in random view mode.
        initSQLBuilder(4, srcSqlParamStorage, Boolean.TRUE);
        // Both cursors start at -1, so the first moveToNextParamRow lands on row 0.
        this._current_view_row_idx = -1;
        this.__sqlBuilder.setCurrentRow(-1);
    }

    /**
     * Because this runs from the constructors, subclass overrides of getTableName and getDtoMeta
     * are called before the subclass's own fields are assigned.
     */
    protected void initSQLBuilder(int initialSize, IDataTableStorage srcSqlParamStorage, boolean random_view_mode) {
        _create_new_row_with_default_value = Boolean.TRUE;
        _random_view_mode = random_view_mode;
        if (srcSqlParamStorage == null) {
            // Without source storage, a new builder is created and its columns are laid out from
            // the cached metadata. rebuildSqlBuilderFields also sets sqlParamBuffer.
            this.__sqlBuilder = new BaseInsertSqlBuilder<>(System.currentTimeMillis(), getTableName());
            this.rebuildSqlBuilderFields();
        }
        else {
            // With source storage, only the buffer is taken from the builder created over that
            // storage. No column rebuild runs here.
            this.__sqlBuilder = new BaseInsertSqlBuilder<>(System.currentTimeMillis(), getTableName(), srcSqlParamStorage);
            this.sqlParamBuffer = __sqlBuilder.getSqlParamBuffer();
        }
    }

    /**
     * 清除行缓存，仅本地保存的缓存记录过大时使用
     *
     * @return 重置前的sqlbuilder
     */
    protected BaseInsertSqlBuilder<Long> recreateNewInsertSqlBuilder() {
        // The old builder is returned so the caller can still use the rows it holds. The new
        // builder gets the column layout rebuilt from the current metadata.
        BaseInsertSqlBuilder<Long> _old_sqlBuilder = this.__sqlBuilder;
        initSQLBuilder(8, null, Boolean.FALSE);
        return _old_sqlBuilder;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public int[] getPKColumn() {
        // Subclasses override this to return their key column positions. The default empty array
        // means no key, so hasValidPKColumnIndex returns false and buildDeleteSql throws.
        return ArrayUtils.Empty_int_Array;
    }

    public boolean hasValidPKColumnIndex() {
        int[] pkIndex = getPKColumn();
        // Only the first entry is checked. For example, {-1} is invalid and {0, 3} is valid.
        return pkIndex != null && pkIndex.length > 0 && pkIndex[0] >= 0;
    }

    public List<DynamicObject> _toDynamicObjectList(MainEntityType mainEntityType, BatchQueryDynamicObjectConvertor dynLookupCache) {
        return DtoToDynamicObjectConvertHelper.toDynamicObjectList(this, mainEntityType, dynLookupCache);
    }

    public List<DynamicObject> _toDynamicObjectList(String mainEntityNumber, BatchQueryDynamicObjectConvertor dynLookupCache) {
        // Looks up the entity type by number, then converts in the same way as the MainEntityType
        // overload.
        return DtoToDynamicObjectConvertHelper.toDynamicObjectList(this, EntityMetadataCache.getDataEntityType(mainEntityNumber), dynLookupCache);
    }


    protected DBRoute getDBRoute() {
        return FAHCommonConstant.FAH;
    }

    /**
     * 获取表名称与字段信息定义
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Deprecated
    protected abstract SimpleBaseDTOMeta getDtoMeta();

    @Deprecated
    protected Object[] createNewRowWithDefaultValue() {
        // Gives an all-null row sized to the metadata column count. createEmptyRow returns a row
        // with the builder's defaults instead.
        return new Object[getColumnCnt()];
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public SimpleBaseDTOMeta getDtoMetaEx() {
        // Same object as get_local_dtoMeta_cache, so extend columns added earlier are included.
        return get_local_dtoMeta_cache();
    }

    /**
     * 直接返回DTO定义时构造的DTO本地缓存
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public SimpleBaseDTOMeta get_local_dtoMeta_cache() {
        // Built once per instance by copying getDtoMeta. Later extend columns are added to this
        // cached object. Being transient, it is rebuilt from getDtoMeta after Java
        // deserialization.
        if (_localDtoMeta == null) {
            _localDtoMeta = new SimpleBaseDTOMeta();
            _localDtoMeta.copyFrom(getDtoMeta());
        }
        return _localDtoMeta;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Converter[] getFieldValueConvertors() {
        SimpleBaseDTOMeta meta = get_local_dtoMeta_cache();
        int size = meta.size();
        Converter[] result = new Converter[size];

        int i = 0;
        for (SimpleTableFieldMeta fieldMeta : meta) {
            // The result is indexed in metadata iteration order. A null field or a missing data
            // type falls back to the plain object converter.
            result[i++] = fieldMeta == null || fieldMeta.getDataType() == null ?
                    ObjectConverterFactory.CommonDataTypeEnums.ObjectType.getConverter() :
                    fieldMeta.getDataType().getCommonDataType().getConverter();
        }
        return result;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public List<String> getDtoFieldNames() {
        SimpleBaseDTOMeta meta = get_local_dtoMeta_cache();
        if (meta == null) {
            return Collections.emptyList();
        }
        else {
            List<String> result = new ArrayList<>(meta.size());
            for (SimpleTableFieldMeta field : meta) {
                // Returns DB field numbers in metadata order, including fields that are not real
                // table fields.
                result.add(field.getDbFieldNum());
            }
            return result;
        }
    }

    public DTOQueryFilterBuilder buildLoadByPKSqlBuilder(Collection pkIds) {
        SimpleBaseDTOMeta meta = get_local_dtoMeta_cache();
        if (meta == null) {
            return null;
        }
        else {
            DTOQueryFilterBuilder sqlBuilder = new DTOQueryFilterBuilder();
            // The select includes the table name but no alias, so the key column in the Where
            // clause is unqualified.
            sqlBuilder.append(this.buildSelectFromSql(Boolean.TRUE, null).getSqlBuilder());
            //pk field
            int[] pkIdx = this.getPKColumn();
            // The Where clause is added only for a single-column key. With no key or a composite
            // key, the returned builder selects every row of the table.
            if (pkIdx != null && pkIdx.length == 1) {
                sqlBuilder.append("Where").appendIn(meta.get(pkIdx[0]).getDbFieldNum(), pkIds.toArray());
            }
            return sqlBuilder;
        }
    }

    public String buildSelectFromSqlString(boolean includeTableName, String tableAlias) {
        SimpleBaseDTOMeta meta = get_local_dtoMeta_cache();

        if (meta == null) {
            return null;
        }
        else {
            // A blank or null alias means columns and table are written without a prefix.
            boolean addTablePrefix = StringUtils.isNotBlank(tableAlias);
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("select ");
            int addSelectFieldCnt = 0;
            for (SimpleTableFieldMeta field : meta) {
                // Fields that are not real table fields are left out, so the select column count
                // equals the real field count, not getColumnCnt.
                if (!field.isRealTableField()) {
                    continue;
                }
                // A comma is written before every selected column except the first. For example,
                // real fields a and b with alias t give "select t.a,t.b from TABLE t".
                if (addSelectFieldCnt > 0) {
                    sqlBuilder.append(",");
                }
                if (addTablePrefix) {
                    sqlBuilder.append(tableAlias).append('.');
                }
                sqlBuilder.append(field.getDbFieldNum());
                ++addSelectFieldCnt;
            }

            if (includeTableName) {
                sqlBuilder.append(" from ").append(getTableName());
                if (addTablePrefix) {
                    sqlBuilder.append(' ').append(tableAlias);
                }
            }
            return sqlBuilder.toString();
        }
    }

    public DTOQueryFilterBuilder buildSelectFromSql(boolean includeTableName, String tableAlias) {
        SimpleBaseDTOMeta meta = get_local_dtoMeta_cache();

        if (meta == null) {
            return null;
        }
        else {
            DTOQueryFilterBuilder sqlBuilder = new DTOQueryFilterBuilder();
            sqlBuilder.append(buildSelectFromSqlString(includeTableName, tableAlias));
            // Links the builder back to this collection as its source DTO.
            sqlBuilder.setSrcDTO(this);
            return sqlBuilder;
        }
    }

    public DTOQueryFilterBuilder buildSelectFromSql(boolean includeTableName) {
        return buildSelectFromSql(includeTableName, null);
    }


    public String buildDeleteSql(int pkParamCnt) {
        int[] pkIdx = this.getPKColumn();
        // Throws unless getPKColumn reports exactly one column. A null or composite key is
        // rejected here rather than returning null.
        if (pkIdx == null || pkIdx.length != 1) {
            throw new IllegalArgumentException("pkParamCnt must be 1");
        }

        return this.buildDeleteByUniqueFieldSQL(pkIdx[0], pkParamCnt);
    }

    public String buildDeleteByUniqueFieldSQL(int uniqueFieldIndex, int paramCnt) {
        SimpleBaseDTOMeta meta = get_local_dtoMeta_cache();
        // Returns null for a missing metadata object, an index outside 0 to size-1, or a parameter
        // count of zero or less.
        if (meta == null || uniqueFieldIndex < 0 || uniqueFieldIndex >= meta.size() || paramCnt <= 0) {
            return null;
        }

        Field uniqueField = meta.getField(uniqueFieldIndex);
        if (uniqueField == null || uniqueField.getAlias() == null) {
            return null;
        }

        // The column is written by the field's alias, not its DB field number. For example,
        // paramCnt 3 gives the table name, the alias and a three-parameter placeholder list from
        // QFilterBuilder.
        return String.format(Delete_By_Unique_Field,
                getTableName()
                , uniqueField.getAlias()
                , QFilterBuilder.buildSQLParamHolder(paramCnt)
        );
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public abstract String getEntityName();

    @JSONField(serialize = false)
    @JsonIgnore
    public abstract String getTableName();

    @JSONField(serialize = false)
    @JsonIgnore
    public AbstractBaseDTOCollection createViewDTO() {
        throw new FahNotSupportedException("Not Override in subclass yet!");
    }

    /**
     * 查询指定字段数据的存放位置
     *
     * @param columnNum 字段编号
     * @return 数据在行数组中的存放位置
     */
    protected int getColumnWritePos(String columnNum) {
        // The boxed result of the metadata accessor is unboxed to int, so the caller receives the
        // column's write position in a row array.
        return get_local_dtoMeta_cache().accessFiledMeta(columnNum, SimpleTableFieldMeta::getWritePos);
    }


    /**
     * 修改DTO对应表格相关的字段定义
     */
    protected void setDtoMeta(SimpleBaseDTOMeta dtoMeta) {
        // The cache is replaced before the check. A valid metadata object then resets the
        // builder's columns to match it.
        this._localDtoMeta = dtoMeta;
        if (dtoMeta == null || dtoMeta.isEmpty()) {
            throw new IllegalArgumentException("DTO Meta cannot be null!");
        }
        else {
            this.rebuildSqlBuilderFields();
        }
    }

    /**
     * Each enum constant becomes one column, in enum declaration order. Its DB field number serves
     * as both the column number and the alias.
     */
    protected static SimpleBaseDTOMeta buildDtoMeta(String tableName, Class<? extends IFahDBFieldEnum> fieldEnum) {
        if (fieldEnum == null) {
            throw new IllegalArgumentException("Field Enum cannot be null!");
        }

        SimpleBaseDTOMeta dtoMeta = new SimpleBaseDTOMeta(tableName);
        for (IFahDBFieldEnum field : fieldEnum.getEnumConstants()) {
            SimpleTableFieldMeta fieldMeta = dtoMeta.addColumn(field.getDbfieldNumber(), field.getFieldDataValueType(), field.getDbfieldNumber());
            fieldMeta.setNullable(field.isNullable());
            fieldMeta.setRealTableField(field.isRealTableField());
            if (field.getFieldDefaultValue() != null) {
                // A non-null default is cast to String and stored as text. rebuildSqlBuilderFields
                // later converts it to the column's type.
                fieldMeta.setDefaultValueStr((String) field.getFieldDefaultValue());
            }
        }
        return dtoMeta;
    }


    /**
     * 添加扩展字段列
     *
     * @return 是否添加成功
     */
    public boolean addExtendColumns(Collection<SimpleTableFieldMeta> extendFields) {
        // Returns false and changes nothing for a null or empty collection. Null entries inside
        // the collection are skipped.
        if (extendFields == null || extendFields.isEmpty()) {
            return Boolean.FALSE;
        }
        else {
            SimpleBaseDTOMeta meta = get_local_dtoMeta_cache();
            List<Integer> posBuf = new ArrayList<>(extendFields.size());
            for (SimpleTableFieldMeta field : extendFields) {
                if (field == null) {
                    continue;
                }
                // The field returned by addColumn is used, not the argument, so the recorded write
                // position is the one the metadata actually assigned.
                field = meta.addColumn(field);
                posBuf.add(field.getWritePos());
            }

            //拷贝扩展字段写索引
            if (this.extendFieldAdrMapping == null) {
                // Entries are appended in input order. For example, an existing [5, 6] plus new
                // positions 7 and 8 becomes [5, 6, 7, 8], so extend index 2 maps to write position
                // 7.
                this.extendFieldAdrMapping = ArrayUtils.convertIntArray(posBuf, -1);
            }
            else {
                int pos = this.extendFieldAdrMapping.length;
                this.extendFieldAdrMapping = Arrays.copyOf(this.extendFieldAdrMapping, pos + posBuf.size());
                for (Integer newPos : posBuf) {
                    this.extendFieldAdrMapping[pos++] = newPos;
                }
            }
            //重新修改字段定义
            rebuildSqlBuilderFields();
            return Boolean.TRUE;
        }
    }

    /**
     * 新增扩展字段列
     *
     * @param columnNum     字段名称
     * @param dataValueType 字段类型
     * @param alias         字段别名
     * @param defaultValue  字段默认值
     * @return 实际生成字段的定义（可以清除查看实际的DB字段名）
     */
    public SimpleTableFieldMeta addExtendColumn(String columnNum, DataValueTypeEnum dataValueType, String alias, Object defaultValue, boolean autoRebuildDTOMeta) {
        // A null result means no column was added, and the mapping and builder stay unchanged.
        SimpleTableFieldMeta fieldMeta = get_local_dtoMeta_cache().addColumn(columnNum, dataValueType, alias, defaultValue);
        if (fieldMeta != null) {
            if (this.extendFieldAdrMapping == null) {
                this.extendFieldAdrMapping = new int[]{fieldMeta.getWritePos()};
            }
            else {
                // The array grows by one slot per call, and the new write position goes in the
                // last slot.
                this.extendFieldAdrMapping = Arrays.copyOf(this.extendFieldAdrMapping, this.extendFieldAdrMapping.length + 1);
                this.extendFieldAdrMapping[this.extendFieldAdrMapping.length - 1] = fieldMeta.getWritePos();
            }
            // Without a rebuild, the builder and sqlParamBuffer do not yet have the new column.
            // The caller must call rebuildSqlBuilderFields before writing rows.
            if (autoRebuildDTOMeta) {
                this.rebuildSqlBuilderFields();
            }
        }
        return fieldMeta;
    }

    public SimpleTableFieldMeta addExtendColumn(String columnNum, DataValueTypeEnum dataValueType, Object defaultValue, boolean autoRebuildDTOMeta) {
        return addExtendColumn(columnNum, dataValueType, columnNum, defaultValue, autoRebuildDTOMeta);
    }

    /**
     * @return 实际生成字段的定义（可以清除查看实际的DB字段名）
     */
    public SimpleTableFieldMeta addExtendColumn_InLoop(String columnNum, DataValueTypeEnum dataValueType, Object defaultValue) {
        // Skips the rebuild so many columns can be added in a loop. The caller rebuilds once
        // afterwards.
        return addExtendColumn(columnNum, dataValueType, columnNum, defaultValue, Boolean.FALSE);
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public int getExtendFieldCnt() {
        // Counts only extend columns added through this class, not the base metadata columns.
        return this.extendFieldAdrMapping != null ? this.extendFieldAdrMapping.length : 0;
    }

    public Object setExtendColumnValue(int columnIndex, Object value, boolean useAdrMapping) {
        // With useAdrMapping, columnIndex is the extend column's position, translated through the
        // mapping. Without it, the index is used as a raw write position. Writes go to the
        // buffer's current row.
        if (useAdrMapping && this.extendFieldAdrMapping == null) {
            return null;
        }
        else {
            return _setParamBufferColumnValue(useAdrMapping ? this.extendFieldAdrMapping[columnIndex] : columnIndex, value);
        }
    }

    public int getExtendColumnMapAddress(int columnIndex) {
        // Returns -1 for an index outside the mapping or when no extend column has been added.
        if (this.extendFieldAdrMapping == null || columnIndex < 0 || columnIndex >= this.extendFieldAdrMapping.length) {
            return -1;
        }
        else {
            return this.extendFieldAdrMapping[columnIndex];
        }
    }

    public Object setExtendColumnValue(String columnName, Object value) {
        // The mapping only gates the call. The column is found by name through the metadata index,
        // and that index is used directly as the write position.
        if (this.extendFieldAdrMapping == null) {
            return null;
        }
        else {
            return _setParamBufferColumnValue(getColumnIndex(columnName), value);
        }
    }

    public Object getExtendColumnValue(int columnIndex, boolean useAdrMapping) {
        // Same index translation as setExtendColumnValue, read from the buffer's current row.
        return _getParamBufferColumnValue(useAdrMapping ? this.extendFieldAdrMapping[columnIndex] : columnIndex);
    }

    public Object getExtendColumnValue(String columnName) {
        // Looks the column up by name in the metadata, then reads that position from the current
        // buffer row.
        return _getParamBufferColumnValue(getColumnIndex(columnName));
    }


    @JSONField(serialize = false)
    @JsonIgnore
    public void rebuildSqlBuilderFields() {
        // Uses the type defaults that do not use timestamps.
        rebuildSqlBuilderFields(Boolean.FALSE);
    }

    /**
     * 使用字段定义重新设置SqlBuilder及SqlParamBuffer的构造
     */
    public void rebuildSqlBuilderFields(boolean useTimeStampDefaultValue) {
        SimpleBaseDTOMeta dtoMeta = get_local_dtoMeta_cache();

        // Every column is removed and added again in metadata order, so the builder's layout
        // follows the current metadata, extend columns included.
        this.__sqlBuilder.cleanColumns();
        this.__sqlBuilder.setTableName(dtoMeta.getNumber());
        this.__sqlBuilder.setDbRoute(getDBRoute());

        // If the metadata has no key index, the first entry of getPKColumn is written into it.
        // Only that one column becomes the builder's key.
        boolean hasPK = dtoMeta.getPkColumnIndex() >= 0;
        int[] pkColumnIdx = getPKColumn();
        if (!hasPK && pkColumnIdx != null && pkColumnIdx.length > 0) {
            dtoMeta.setPkColumnIndex(pkColumnIdx[0]);
        }

        int idx = 0;
        for (SimpleTableFieldMeta fieldMeta : dtoMeta.getValues()) {
            // The key column is checked before the sequence column, so if both indexes are equal
            // the column is treated as the key. Key ids come from DB.genLongIds for this table, in
            // batches of the requested count.
            if (dtoMeta.getPkColumnIndex() == idx) {
                this.__sqlBuilder.addPKColumn(fieldMeta.getDbFieldNum());
                this.__sqlBuilder.setIdGeneratorFunction(cnt -> ArrayUtils.convertLongArray(DB.genLongIds(getTableName(), cnt)));
            }
            else if (dtoMeta.getSeqColumnIndex() == idx) {
                this.__sqlBuilder.addSequenceColumn(fieldMeta.getDbFieldNum());
            }
            else {
                DataValueTypeEnum valueType = fieldMeta.getDataType();
                // The type's default comes first. A non-blank default string then overrides it
                // through the type's conversion, except for Date columns, which keep the type
                // default.
                Object defaultValue = valueType.getDefaultValue(useTimeStampDefaultValue);

                String defaultValueStr = fieldMeta.getDefaultValueStr();
                if (StringUtils.isNotBlank(defaultValueStr) && valueType != DataValueTypeEnum.Date) {
                    defaultValue = valueType.convert(defaultValueStr, defaultValue);
                }
                this.__sqlBuilder.addSingleColumn(IAddSqlColumn.ColumnGrpType.DataColumn, fieldMeta.getDbFieldNum(), IAddSqlColumn.ColumnUsageType.NormalData, defaultValue);
            }
            ++idx;
        }
        // Taken again after the rebuild, so later reads and writes go through the builder's
        // current buffer.
        this.sqlParamBuffer = this.__sqlBuilder.getSqlParamBuffer();
    }

    public void setAutoPKFunction(boolean enable) {
        if (enable) {
            // Installs the same id generator that rebuildSqlBuilderFields sets for the key column.
            // Passing false removes it.
            this.__sqlBuilder.setIdGeneratorFunction(cnt -> ArrayUtils.convertLongArray(DB.genLongIds(getTableName(), cnt)));
        }
        else {
            this.__sqlBuilder.setIdGeneratorFunction(null);
        }
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public BaseInsertSqlBuilder<Long> getInnerSqlBuilder() {
        return this.__sqlBuilder;
    }

    public int _directAddRows(@NotNull Object[] newRow, boolean copyConstantValues) {
        return this.__sqlBuilder.directAddRows(newRow, copyConstantValues);
    }

    public boolean __batchSetColumn(int columnIdx, Function<Integer, Object> valueSupplierFunc) {
        // Returns false when no builder exists. Otherwise the builder sets the column row by row
        // from the supplier.
        return this.__sqlBuilder == null ? Boolean.FALSE : this.__sqlBuilder.__batchSetColumn(columnIdx, valueSupplierFunc);
    }

    public boolean __batchCopyColumn(int srcColumnIdx, int targetColumnIdx) {
        return this.__sqlBuilder == null ? Boolean.FALSE : this.__sqlBuilder.batchCopyColumn(srcColumnIdx, targetColumnIdx);
    }

    public Object[] createEmptyRow() {
        // The row is filled with the defaults chosen in rebuildSqlBuilderFields.
        return this.__sqlBuilder.getNewRowWithDefaultValue();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public int getColumnCnt() {
        // Counts every metadata column, including extend columns and fields that are not real
        // table fields. getRealDBFieldCnt gives the real-field count.
        return get_local_dtoMeta_cache().size();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public int getRealDBFieldCnt() {
        return get_local_dtoMeta_cache().getRealDBFieldCnt();
    }

    public String buildSqlStatement() {
        return this.__sqlBuilder.buildSqlStatement().toString();
    }

    public List<Object[]> getSqlParams() {
        return this.__sqlBuilder.getSqlParams();
    }


    protected List<Object[]> __getSqlParams(boolean needAutoUpdate) {
        return this.__sqlBuilder.__getSqlParams(needAutoUpdate);
    }

    protected IDataTableStorage __getSqlParmaTableStorage() {
        return this.__sqlBuilder.__getSqlParmaTableStorage();
    }

    /**
     * Hands out the parameter rows in batches of batchSize for batched execution.
     */
    public Iterator<? extends List<Object[]>> getSqlParams(int batchSize) {
        return this.__sqlBuilder.getSqlParams(batchSize);
    }


    /**
     * 查询行数据
     */
    protected Object[] getRowByIndex(int rowIdx) {
        // Indexes outside 0 to row count-1 throw with the bad index and the actual size, for
        // example "Invalid Row Index:5, actual size=3".
        if (rowIdx >= 0 && rowIdx < this.__sqlBuilder.getSqlParamRowCnt()) {
            return this.__sqlBuilder.getSqlParams().get(rowIdx);
        }
        else {
            throw new IllegalArgumentException(String.format("Invalid Row Index:%d, actual size=%d", rowIdx, this.__sqlBuilder.getSqlParamRowCnt()));
        }
    }

    protected <T> T getRowColumnByIndex(int rowIdx, int columnIdx) {
        if (rowIdx >= 0 && rowIdx < this.__sqlBuilder.getSqlParamRowCnt()) {
            // The cast to T is unchecked, so a type mismatch only fails where the caller uses the
            // value.
            return (T) this.__sqlBuilder.getSqlParams().get(rowIdx)[columnIdx];
        }
        else {
            throw new IllegalArgumentException(String.format("Invalid Row Index:%d, actual size=%d", rowIdx, this.__sqlBuilder.getSqlParamRowCnt()));
        }
    }


    public <T> T _getParamBufferColumnValue(int columnIndex) {
        // Reads from the buffer's current row. Returns null when there is no buffer.
        return _accessInnerSqlParamBuffer(sqlParam -> sqlParam.directGetValue(columnIndex), null);
    }

    protected <T> T _setParamBufferColumnValue(int columnIndex, T value) {
        return _accessInnerSqlParamBuffer(sqlParam -> sqlParam.directSetValue(columnIndex, value), null);
    }

    public <T> List<T> getColumnAllValues(int columnPos) {
        // Returns an empty list when there is no builder, without touching the buffer.
        return _accessInnerSqlBuilder(sqlBuilder -> sqlBuilder.getColumnAllValues(columnPos), Collections.emptyList());
    }


    public <T> Set<T> getColumnAllDistinctValues(int columnPos) {
        return _accessInnerSqlBuilder(sqlBuilder -> sqlBuilder.getColumnAllDistinctValues(columnPos), Collections.emptySet());
    }

    public SimpleTableFieldMeta getColumnMeta(int columnIndex) {
        return get_local_dtoMeta_cache().get(columnIndex);
    }

    public int getColumnIndex(String columnName) {
        return get_local_dtoMeta_cache().getIndex(columnName);
    }

    /**
     * 获取当前行的写缓存（只有调用了moveToNextParamRow才有值）
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public Object[] _getCurrentSqlBufferRow() {
        return _accessInnerSqlParamBuffer(ISqlParamBuffer::getCurrentRow, null);
    }

    protected <T> T _accessInnerSqlParamBuffer(Function<ISqlParamBuffer, T> accessFunc, T defaultValue) {
        // Returns the default instead of applying the function when the buffer is null, for
        // example after Java deserialization.
        return this.sqlParamBuffer != null ? accessFunc.apply(sqlParamBuffer) : defaultValue;
    }

    protected <T> T _accessInnerSqlBuilder(Function<BaseInsertSqlBuilder, T> accessFunc, T defaultValue) {
        return this.__sqlBuilder != null ? accessFunc.apply(this.__sqlBuilder) : defaultValue;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public int getTotalRowCnt() {
        // Returns 0 when no builder exists.
        return (int) _accessInnerSqlBuilder(sqlBuilder -> sqlBuilder.getSqlParamRowCnt(), 0);
    }

    public SimpleTableFieldMeta getColumnMeta(String columnName) {
        return get_local_dtoMeta_cache().get(columnName);
    }

    public Long getExtendField(int fieldIndex) {
        // Reads a raw write position without the extend mapping and casts the value to Long. A
        // non-Long value throws ClassCastException.
        return (Long) _getParamBufferColumnValue(fieldIndex);
    }


    @JSONField(serialize = false)
    @JsonIgnore
    public int moveToNextParamRow() {
        // In random view mode the index is advanced and made the builder's current row while rows
        // remain. For example, with three rows the calls return 0, 1, 2 and then -1, and every
        // later call also returns -1.
        if (_random_view_mode) {
            //随机访问
            ++this._current_view_row_idx;
            if (this._current_view_row_idx < this.__sqlBuilder.getRowCnt()) {
                this.__sqlBuilder.setCurrentRow(this._current_view_row_idx);
                return this._current_view_row_idx;
            }
            else {
                return -1;
            }
        }
        else {
            // In insert mode the buffer moves to its next parameter row and returns its index.
            return this.sqlParamBuffer.moveToNextParamRow();
        }
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public void completeAndPack() {
        this.__sqlBuilder.completeAndPack();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public int getCurrentRowIndex() {
        // Reads the buffer's cursor, not _current_view_row_idx.
        return this.sqlParamBuffer.getCurrentRowIndex();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean hasUnchangedCacheRow() {
        return this.sqlParamBuffer.hasUnchangedCacheRow();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public void clear() {
        // Both the buffer and the builder's stored parameter rows are cleared, so no stale rows
        // remain in either.
        this.sqlParamBuffer.clear();
        this.__sqlBuilder.clearSqlParamData();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public void resetRowData() {
        this.sqlParamBuffer.resetRowData();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public void clearDataChangeFlag() {
        this.sqlParamBuffer.clearDataChangeFlag();
    }

    public boolean isColumnBufferHashData(int columnIndex) {
        return this.sqlParamBuffer.isColumnBufferHashData(columnIndex);
    }
}
