/*
 * A concrete column description kept as a serializable bean. It adds a storage name, column group,
 * length and default-value text, key and nullability flags, and a pair of read/write positions to
 * the base field config. The positions live in accessPosIdx, one slot per
 * IBaseFieldMeta.DataAccessIndexType, and replace the interface's seq fallback, so read order and
 * write slot can differ. getField turns the description into a kd.bos.algo Field, which
 * SimpleTableMeta uses to build its field array. The JSON ordinals fix these fields' order in
 * fastjson output.
 */
package kd.fi.v2.fah.models.table.meta.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;

import kd.bos.algo.Field;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.models.modeling.base.BaseModelFieldCfg;
import kd.fi.v2.fah.models.table.meta.ISimpleTableColumnMeta;
import kd.fi.v2.fah.models.valueset.IBaseFieldMeta;
import kd.fi.v2.fah.sqlbuilder.IAddSqlColumn;

/**
 * 普通表【字段】配置信息
 * 用于描述【表列】配置信息【含物理表/虚拟源表/临时表】
 *
 */
public class SimpleTableFieldMeta extends BaseModelFieldCfg implements ISimpleTableColumnMeta {

    /**
     * 表字段分组[存表时需要区分是否需要存在表结构]
     */
    @JSONField(ordinal = 7)
    protected IAddSqlColumn.ColumnGrpType columnGrpType;

    /**
     * 存储到表的字段物名
     */
    @JSONField(ordinal = 8)
    protected String dbFieldNum;

    /**
     * 字段读写访问Index
     * 0： 字段读取访问POS
     * 1： 字段写入访问POS
     */
    @JSONField(ordinal = 9)
    protected int[] accessPosIdx;


    /**
     * 字段类型字符串格式的值
     * [1]DateTime
     */
    @JSONField(ordinal = 10)
    protected String dataLengthStr;

    /**
     * 字段/列的默认值
     */
    @JSONField(ordinal = 11)
    protected String defaultValueStr;


    /**
     * 是否是主键
     */
    @JSONField(ordinal = 12)
    protected Boolean isPkField;

    /**
     * 是否可为空
     * true  可空
     * false 不可空
     */
    @JSONField(ordinal = 13)
    protected Boolean isNullable;


    /**
     * 是否落入到真实物理表
     * 判断结果集字段是否需要写入目标数据表
     * true   放入数据表暂存中间表/业务事实表的列
     * false  非放入数据表暂存中间表/业务事实表的列[运算中间字段，可供运算过程计算]
     */
    @JSONField(ordinal = 14)
    protected boolean isRealTableField = Boolean.TRUE;

    /**
     * Sizes the position array to the number of access index kinds and marks every slot -1,
     * meaning no position assigned yet.
     */
    public SimpleTableFieldMeta() {
        this.accessPosIdx = new int[IBaseFieldMeta.DataAccessIndexType.values().length];
        Arrays.fill(accessPosIdx, -1);
    }

    /**
     * Same position setup as the no-argument constructor, done after the base id, number and name
     * are set.
     */
    public SimpleTableFieldMeta(Long id, String number, String name) {
        super(id, number, name);
        this.accessPosIdx = new int[IBaseFieldMeta.DataAccessIndexType.values().length];
        Arrays.fill(accessPosIdx, -1);
    }

    /**
     * seq is stored, but getReadPos and getWritePos read the -1 slots here, not seq, until
     * positions are set.
     */
    public SimpleTableFieldMeta(Long id, String number, String name, DataValueTypeEnum dataType, int seq) {
        this(id, number, name);
        this.dataType = dataType;
        this.seq = seq;
    }


    /**
     * The given array is stored as passed, not copied, so any caller holding it sees later
     * setReadPos and setWritePos changes.
     */
    public SimpleTableFieldMeta(Long id, String number, DataValueTypeEnum dataType, String dbFieldNum, int[] accessPosIdx) {
        super(id, number, dataType);
        this.dbFieldNum = dbFieldNum;
        this.accessPosIdx = accessPosIdx;
    }

    public SimpleTableFieldMeta(Long id, String number, DataValueTypeEnum dataType) {
        super(id, number, dataType);
        this.accessPosIdx = new int[IBaseFieldMeta.DataAccessIndexType.values().length];
        Arrays.fill(accessPosIdx, -1);
    }


    /**
     * The number doubles as the name and the id is null. For example, ("amount", type) gives
     * number and name both "amount".
     */
    public SimpleTableFieldMeta(String number, DataValueTypeEnum dataType) {
        this(null, number, number);
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        return "SimpleTableFieldMeta{" +
                "seq=" + seq +
                ", dataType=" + dataType +
                ", isRealTableField=" + isRealTableField +
                ", id=" + id +
                ", number='" + number + '\'' +
                ", refBaseProp='" + refBaseProp + '\'' +
                ", accessPosIdx=" + Arrays.toString(accessPosIdx) +
                ", refAssistProp=" + refAssistProp +
                ", dbFieldNum='" + dbFieldNum + '\'' +
                ", refBaseProp='" + refBaseProp + '\'' +
                ", controlFlags=" + controlFlags +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    //==================== Getter&&Setter Start ==========================

    @JSONField(serialize = false)
    @JsonIgnore
    public Field getField() {
        // dataType must be set before this call, since its algo data type is read directly. Number
        // is passed first, then name.
        return new Field(number,
                name,
                dataType.getAlgoDataType(),
                isNullable == null ? Boolean.FALSE : isNullable
        );
    }

    @Override
    public String getDbFieldNum() {
        return dbFieldNum;
    }

    @Override
    public void setDbFieldNum(String dbFieldNum) {
        this.dbFieldNum = dbFieldNum;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public int getReadPos() {
        // Reads the slot chosen by Read_Index.getCode(). For example, a fresh instance from the
        // first constructors gives -1, and after setReadPos(3) it gives 3 while getWritePos still
        // gives -1.
        return accessPosIdx[IBaseFieldMeta.DataAccessIndexType.Read_Index.getCode()];
    }

    /**
     * Writes into the shared array in place and returns pos so the call can sit inside an
     * assignment.
     */
    public int setReadPos(int pos) {
        this.accessPosIdx[IBaseFieldMeta.DataAccessIndexType.Read_Index.getCode()] = pos;
        return pos;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public int getWritePos() {
        // Reads the Write_Index slot, independent of the read slot.
        return accessPosIdx[IBaseFieldMeta.DataAccessIndexType.Write_Index.getCode()];
    }

    public int setWritePos(int pos) {
        this.accessPosIdx[IBaseFieldMeta.DataAccessIndexType.Write_Index.getCode()] = pos;
        return pos;
    }

    /**
     * Returns the live array, so edits through it change both positions.
     */
    public int[] getAccessPosIdx() {
        return accessPosIdx;
    }

    public void setAccessPosIdx(int[] accessPosIdx) {
        this.accessPosIdx = accessPosIdx;
    }

    @Override
    public IAddSqlColumn.ColumnGrpType getColumnGrpType() {
        // Returns the stored group, which may be null, instead of the interface's DataColumn
        // default.
        return columnGrpType;
    }

    public void setColumnGrpType(IAddSqlColumn.ColumnGrpType columnGrpType) {
        this.columnGrpType = columnGrpType;
    }

    @Override
    public String getDataLengthStr() {
        return dataLengthStr;
    }

    public void setDataLengthStr(String dataLengthStr) {
        this.dataLengthStr = dataLengthStr;
    }

    @Override
    public String getDefaultValueStr() {
        return defaultValueStr;
    }

    public void setDefaultValueStr(String defaultValueStr) {
        this.defaultValueStr = defaultValueStr;
    }

    @Override
    public Boolean getPkField() {
        return isPkField;
    }

    public void setPkField(Boolean pkField) {
        isPkField = pkField;
    }

    @Override
    public Boolean getNullable() {
        return isNullable;
    }

    public void setNullable(Boolean nullable) {
        isNullable = nullable;
    }

    @Override
    public boolean isRealTableField() {
        // True unless setRealTableField(false) is called, because the field is initialised to
        // true.
        return isRealTableField;
    }

    public void setRealTableField(boolean realTableField) {
        this.isRealTableField = realTableField;

    }
    //==================== Getter&&Setter End ==========================

}
