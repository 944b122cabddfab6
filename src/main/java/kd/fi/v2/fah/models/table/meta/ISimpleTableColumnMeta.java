/*
 * Describes one column of a physical, virtual source or temporary table on top of the base field
 * metadata. The defaults let a bare implementation work. The column sits in the data-column group,
 * and its alias is the stored column name. Read and write positions both fall back to the sequence
 * number. Length, default value, key and nullability are left null, meaning unspecified, and the
 * column counts as a real table column. isSameMeta gives an equality check over identity, naming,
 * storage and type.
 */
package kd.fi.v2.fah.models.table.meta;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.fi.v2.fah.models.valueset.IBaseFieldMeta;
import kd.fi.v2.fah.sqlbuilder.IAddSqlColumn;
import kd.fi.v2.fah.utils.ICommonDataValueUtil;

/**
 * 普通表列配置信息
 * 用于描述【表列】配置信息【含物理表/虚拟源表/临时表】
 *
 */
public interface ISimpleTableColumnMeta extends IBaseFieldMeta {


    /**
     * Implementations that keep no group of their own are treated as ordinary data columns.
     */
    default IAddSqlColumn.ColumnGrpType getColumnGrpType() {
        return IAddSqlColumn.ColumnGrpType.DataColumn;
    }

    String getDbFieldNum();

    void setDbFieldNum(String dbFieldNum);

    @Override
    @JSONField(serialize = false)
    @JsonIgnore
    default String getAlias() {
        // The alias is derived from the stored column name, so it is kept out of both fastjson and
        // Jackson output rather than saved twice.
        return getDbFieldNum();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    default int getReadPos() {
        // With no separate position store, read and write both use seq, so one column order serves
        // both directions.
        return getSeq();
    }

    @JSONField(serialize = false)
    @JsonIgnore
    default int getWritePos() {
        return getSeq();
    }

    default String getDataLengthStr() {
        return null;
    }

    default String getDefaultValueStr() {
        return null;
    }


    /**
     * 是否主键
     */
    default Boolean getPkField() {
        // Null here means unspecified, which callers must keep apart from an explicit false.
        return null;
    }


    /**
     * 是否可以为空
     * - isNullable
     * true 可以有 NULL
     * false 缺省为 NotNull(不能设置为NULL)
     */
    default Boolean getNullable() {
        return null;
    }

    /**
     * 是否落入到真实物理表
     * 判断结果集字段是否需要写入目标数据表
     * true   放入数据表暂存中间表/业务事实表的列
     * false  非放入数据表暂存中间表/业务事实表的列[运算中间字段，可供运算过程计算]
     */
    default boolean isRealTableField() {
        return Boolean.TRUE;
    }


    @Override
    default <T extends IBaseFieldMeta> boolean isSameMeta(T cmpTarget) {
        // A null target or one that is not a table column never matches; otherwise all six
        // properties must be equal by ICommonDataValueUtil.isEquals.
        if (cmpTarget == null) {
            return false;
        }
        if (cmpTarget instanceof ISimpleTableColumnMeta) {
            ISimpleTableColumnMeta target = (ISimpleTableColumnMeta) cmpTarget;
            return ICommonDataValueUtil.isEquals(getId(), target.getId())
                    && ICommonDataValueUtil.isEquals(getNumber(), target.getNumber())
                    && ICommonDataValueUtil.isEquals(getDbFieldNum(), target.getDbFieldNum())
                    && ICommonDataValueUtil.isEquals(getAlias(), target.getAlias())
                    && ICommonDataValueUtil.isEquals(getDataType(), target.getDataType())
                    && ICommonDataValueUtil.isEquals(getRefEntity(), target.getRefEntity())
                    ;
        }
        return false;
    }

}
