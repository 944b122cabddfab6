/*
 * Describes one output column of a dynamically built query and turns it into a FahDynSQLField
 * through buildSQLField. Besides the table prefix, output alias, function name and display format
 * held here, it keeps group-by, aggregate, sort and descending-sort switches as bit positions in
 * the inherited controlFlags, which the boolean accessors below read and write. The fastjson and
 * Jackson annotations keep these flag views and the built SQL field out of JSON output, so only
 * the stored state is serialized.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.models.modeling.base.BaseModelFieldCfg;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahDynSQLField;

public class FahDynQueryFieldInfo extends BaseModelFieldCfg {

    /**
     * 指定的表字段别名，例如：t.id
     */
    protected String fieldPrefix;

    /**
     * 字段输出别名
     */
    protected String outputAlias;

    /**
     * 字段函数名称 <br />
     * MAX,MIN,SUM,COUNT 等聚合函数
     */
    protected String fieldFuncName;

    /**
     * 字段的显示格式，用于特殊需求的显示 <br />
     * 例如:TO_CHAR(length(rcv_bill_no),'99999999') <br />
     * <p>
     * 将rcv_bill_no的字段长度以数字展示 <br />
     * 例如有些SQL执行引擎要求必须进行部分特殊处理进行字段显示处理
     * </p>
     */
    protected String fieldDisplayFormat;

    // ******************** 控制标志位 ********************
    /**
     * 字段是否分组聚合
     */
    protected static final int FLG_IDX_GroupBy = 3;
    /**
     * 是否聚合过的统计字段
     */
    protected static final int FLG_IDX_AggregateFunc = 4;
    /**
     * 是否为排序字段
     */
    protected static final int FLG_IDX_SORT = 5;
    /**
     * 字段是否为降序字段
     */
    protected static final int FLG_IDX_DESC_SORT = 6;

    public FahDynQueryFieldInfo() {
        super();
    }

    /**
     * Passes null as the first base-constructor argument and keeps the given prefix and alias;
     * fieldFuncName and fieldDisplayFormat stay null until their setters are called.
     */
    public FahDynQueryFieldInfo(String fieldPrefix, String number, DataValueTypeEnum dataType, String outputAlias) {
        super(null, number, dataType);
        this.fieldPrefix = fieldPrefix;
        this.outputAlias = outputAlias;
    }

    public FahDynQueryFieldInfo(String fieldPrefix, String number, String name, String outputAlias) {
        super(null, number, name);
        this.fieldPrefix = fieldPrefix;
        this.outputAlias = outputAlias;
    }

    /**
     * Delegates with a null fieldPrefix, so buildSQLField later hands a null prefix to the new
     * FahDynSQLField.
     */
    public FahDynQueryFieldInfo(String number, DataValueTypeEnum dataType, String outputAlias) {
        this(null, number, dataType, outputAlias);
    }

    public FahDynQueryFieldInfo(String number, String name, String outputAlias) {
        this(null, number, name, outputAlias);
    }

    @Override
    public String toString() {
        return "FahDynQueryFieldInfo{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", fieldPrefix='" + fieldPrefix + '\'' +
                ", outputAlias='" + outputAlias + '\'' +
                ", fieldFuncName='" + fieldFuncName + '\'' +
                ", fieldDisplayFormat='" + fieldDisplayFormat + '\'' +
                ", seq=" + seq +
                ", dataType=" + dataType +
                ", refBaseProp='" + refBaseProp + '\'' +
                ", refAssistProp=" + refAssistProp +
                ", controlFlags=" + controlFlags +
                '}';
    }

    /**
     * Builds with automatic null-value conversion turned off and no default value.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public FahDynSQLField buildSQLField() {
        return buildSQLField(Boolean.FALSE, null);
    }

    /**
     * Creates a new FahDynSQLField on every call from prefix, number and alias, then copies the
     * data type, function name, display format and the two null-handling arguments onto it. The
     * flags are read at this moment, so switches changed afterwards do not reach a field that was
     * already built.
     */
    public FahDynSQLField buildSQLField(boolean autoConvertNullValue, Object defaultValue) {
        FahDynSQLField outputField = new FahDynSQLField(fieldPrefix, number, outputAlias);
        outputField.setDataValueType(dataType);
        outputField.setFieldFuncName(fieldFuncName);
        outputField.setFieldDisplayFormat(fieldDisplayFormat);
        outputField.setAggregateField(isGroupByField());
        outputField.setAutoConvertNullValue(autoConvertNullValue);
        outputField.setDefaultValue(defaultValue);
        // The direction is set only when the sort flag is on. For example, sort on with desc off
        // calls setSortDesc(false), while sort off with desc on makes no call, so the SQL field
        // keeps its own default.
        if (isSortField()) {
            outputField.setSortDesc(isDescSortField());
        }
        return outputField;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean isGroupByField() {
        return this.controlFlags.isSwitchOn(FLG_IDX_GroupBy);
    }

    /**
     * Switches the FLG_IDX_GroupBy bit in place without touching the other flags.
     */
    public void setGroupByField(boolean enable) {
        this.controlFlags.setSwitch(FLG_IDX_GroupBy, enable);
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean isAggregateFuncField() {
        return this.controlFlags.isSwitchOn(FLG_IDX_AggregateFunc);
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean isSortField() {
        return this.controlFlags.isSwitchOn(FLG_IDX_SORT);
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean isDescSortField() {
        return this.controlFlags.isSwitchOn(FLG_IDX_DESC_SORT);
    }

    public void setAggregateFuncField(boolean enable) {
        this.controlFlags.setSwitch(FLG_IDX_AggregateFunc, enable);
    }

    public String getOutputAlias() {
        return this.outputAlias;
    }

    public void setOutputAlias(String outputAlias) {
        this.outputAlias = outputAlias;
    }

    public String getFieldPrefix() {
        return this.fieldPrefix;
    }

    public void setFieldPrefix(String fieldPrefix) {
        this.fieldPrefix = fieldPrefix;
    }


    public String getFieldFuncName() {
        return this.fieldFuncName;
    }

    public void setFieldFuncName(String fieldFuncName) {
        this.fieldFuncName = fieldFuncName;
    }

    public String getFieldDisplayFormat() {
        return this.fieldDisplayFormat;
    }

    public void setFieldDisplayFormat(String fieldDisplayFormat) {
        this.fieldDisplayFormat = fieldDisplayFormat;
    }
}
