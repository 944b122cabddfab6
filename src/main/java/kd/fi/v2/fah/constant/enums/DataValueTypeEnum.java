/*
 * Describes each value type that a flexible field can hold: a byte code, the flex column prefix
 * and column index where its value sits, and a JDBC type. Lookup methods map byte codes, string
 * codes, flex-field type numbers and short type names onto constants, each with its own numbering.
 * Conversion goes through ObjectConverterFactory.CommonDataTypeEnums: a constant is mapped to a
 * common type, whose converter is built on first use and kept on the constant. Default values are
 * derived from the flex prefix and cached per constant, with SQL-literal variants for database
 * use.
 */
package kd.fi.v2.fah.constant.enums;

import java.sql.JDBCType;
import java.util.Locale;

import kd.bos.algo.DataType;
import kd.bos.dataentity.resource.ResManager;
import kd.fi.bd.consts.IByteCodeEnum;
import kd.fi.v2.fah.converters.common.Converter;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.utils.DateValueUtils;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 数据类型枚举
 * <p>
 * 每个数据值类型带有数据类型编码、flex 前缀字段、flex 值字段序号和数据库常用类型。
 */
public enum DataValueTypeEnum implements IByteCodeEnum<DataValueTypeEnum> {

    /**
     * Codes run 0–10, then 20–25, then 97–99. The column index follows the prefix: IDAttr 0,
     * TxtAttr 1, DateAttr 2, NumAttr 3. A new constant also needs a case in getEnum(Byte), or its
     * code resolves to null.
     */
    Date((byte)0, "DateAttr", 2, JDBCType.TIMESTAMP),    //日期
    BaseProp((byte)1, "IDAttr", 0, JDBCType.BIGINT),     //基础资料
    AssistProp((byte)2, "IDAttr", 0, JDBCType.BIGINT),   //辅助资料
    Decimal((byte)3, "NumAttr", 3, JDBCType.NUMERIC),    //小数类型
    Int((byte)4, "IDAttr", 0, JDBCType.BIGINT),          //整数类型
    Bool((byte)5, "TxtAttr", 1, JDBCType.BOOLEAN),       //布尔
    String((byte)6, "TxtAttr", 1, JDBCType.VARCHAR),     //文本，字符串
    Amount((byte)7, "NumAttr", 3, JDBCType.DECIMAL),     //金额
    Combo((byte)8, "TxtAttr", 1, JDBCType.CHAR),         //下拉列表
    Mul_String((byte)9, "TxtAttr", 1, JDBCType.VARCHAR), //多行文本
    Int32((byte)10, "IDAttr", 0, JDBCType.INTEGER),         //32bit整数类型


    FahValueSet((byte)20, "TxtAttr", 1, JDBCType.VARCHAR), // FAH的数据值集
    Kingdee_AccountTable((byte)21, "TxtAttr", 1, JDBCType.VARCHAR), // 科目表
    Kingdee_AcctAssistDim((byte)22, "IDAttr", 0, JDBCType.BIGINT), // 核算维度
    Kingdee_BillDropDownList((byte)23, "TxtAttr", 1, JDBCType.VARCHAR), // 单据下拉列表字段
    Kingdee_BillField((byte)24, "TxtAttr", 1, JDBCType.VARCHAR), // 单据字段
    Kingdee_CashFlow((byte)25, "TxtAttr", 1, JDBCType.VARCHAR), // 现金流量
    BillNo((byte)97, "TxtAttr", 1, JDBCType.VARCHAR), //  单据编码
    Entry((byte)98, "TxtAttr", 1, JDBCType.VARCHAR), //  分录
    UploadFile((byte)99, "TxtAttr", 1, JDBCType.CLOB), //  上传的文件（附件）

    ;

    private final byte code;
    private final String flexColumnPrefix;

    // 取值所在flex字段的序号
    private final int flexValueColumnSeqNo;

    /**
     * Read back by getJDBCTypeCode and turned into an algo DataType by getAlgoDataType.
     */
    private final JDBCType jdbcTypeCode;

    // 通一个标准转换类型
    private ObjectConverterFactory.CommonDataTypeEnums _convertDataType;
    /**
     * The converter and the common type in _convertDataType are filled together by init_convertor
     * on first need. They are transient, so they are rebuilt after deserialization.
     */
    private transient Converter _convertor;
    /**
     * Holds the last value computed by getDefaultValue for this constant.
     */
    private transient Object _default_cache;

    DataValueTypeEnum(byte code, String flexColumnPrefix, int flexValueColumnSeqNo, JDBCType jdbcTypeCode) {
        this.code = code;
        this.flexColumnPrefix = flexColumnPrefix;
        this.flexValueColumnSeqNo = flexValueColumnSeqNo;
        this.jdbcTypeCode = jdbcTypeCode;
    }

    /**
     * Sets both cached fields together, so either convert or getCommonDataType can trigger it,
     * whichever runs first.
     */
    private void init_convertor() {
        this._convertDataType = convertToCommonDataType(this);
        // 通用转换
        this._convertor = this._convertDataType.getConverter();
    }

    public byte getCode() {
        return this.code;
    }


    public String getFlexColumnPrefix() {
        return this.flexColumnPrefix;
    }

    public int getFlexValueColumnSeqNo() {
        return flexValueColumnSeqNo;
    }

    /**
     * With asDBField true an "f" is prepended, so Date gives "fDateAttr" and otherwise "DateAttr".
     */
    public String getFlexColumnPrefix(boolean asDBField) {
        return asDBField ? "f" + this.flexColumnPrefix : this.flexColumnPrefix;
    }

    /**
     * A null code and any code without a constant, such as 11 or 50, both return null rather than
     * throwing.
     */
    public static DataValueTypeEnum getEnum(Byte code) {
        if (code == null)
            return null;

        switch (code) {

            case 0:
                return Date;
            case 1:
                return BaseProp;
            case 2:
                return AssistProp;
            case 3:
                return Decimal;
            case 4:
                return Int;
            case 5:
                return Bool;
            case 6:
                return String;
            case 7:
                return Amount;
            case 8:
                return Combo;
            case 9:
                return Mul_String;
            case 10:
                return Int32;
            case 20:
                return FahValueSet;
            case 21:
                return Kingdee_AccountTable;
            case 22:
                return Kingdee_AcctAssistDim;
            case 23:
                return Kingdee_BillDropDownList;
            case 24:
                return Kingdee_BillField;
            case 25:
                return Kingdee_CashFlow;
            case 97:
                return BillNo;
            case 98:
                return Entry;
            case 99:
                return UploadFile;
            default:
                return null;
        }
    }

    /**
     * Uses its own numbering, unlike the byte codes: here "3" is String and "5" is Decimal. The
     * input is trimmed first, so " 5 " gives Decimal. Null or empty input returns null, but any
     * other unmatched text throws FahNotSupportedException.
     */
    public static DataValueTypeEnum getEnumByFlexFieldDataType(String number) {
        if (StringUtils.isEmpty(number))
            return null;

        switch (number.trim().toLowerCase(Locale.ROOT)) {
            case "1":
                return BaseProp;
            case "2":
                return AssistProp;
            case "3":
                return String;
            case "4":
                return Bool;
            case "5":
                return Decimal;
            case "6":
                return Date;
            default:
                throw new FahNotSupportedException("Not Support Flex Field Data Type! " + number);
        }
    }

    public static DataValueTypeEnum getEnum(String code) {
        if (code == null)
            return null;
        // The text is turned into a byte by ObjectConverterFactory.getByte and then resolved
        // through the byte switch, so "7" gives Amount.
        return getEnum(ObjectConverterFactory.getByte(code));
    }

    @Override
    public DataValueTypeEnum parse(Byte o) {
        // Satisfies IByteCodeEnum by delegating to the byte lookup, so null and unknown codes give
        // null.
        return getEnum(o);
    }


    // 通过number找枚举，取值，入参
    public static DataValueTypeEnum getEnumByNumber(String number) {
        if (StringUtils.isEmpty(number))
            return null;
        // The name is lowercased but not trimmed. "amount" maps to Decimal, not Amount, and an
        // unmatched name returns null.
        switch (number.toLowerCase(Locale.ROOT)) {
            case "txt":
                return String;
            case "amount":
            case "number":
                return Decimal;
            case "date":
                return Date;
            case "basedata":
                return BaseProp;
            case "boolean":
                return Bool;
            case "entry":
                return Entry;
            case "assistant":
                return AssistProp;
            default:
                return null;
        }
    }

    // 统一方法, 其他类可以通过 CommonDataTypeEnums 进行间接转换
    public static ObjectConverterFactory.CommonDataTypeEnums convertToCommonDataType(DataValueTypeEnum srcDataType) {
        // Works in two stages. Types with their own common type are matched first; every other
        // constant falls back on its flex prefix. For example BaseProp has prefix IDAttr and
        // becomes Long, and Combo has TxtAttr and becomes String. A null input skips both stages
        // and returns ObjectType.
        if (srcDataType != null) {

            switch (srcDataType) {
                // 这部分的处理，比较特殊，需要单独处理
                case Date:
                    return ObjectConverterFactory.CommonDataTypeEnums.Date;
                case Bool:
                    return ObjectConverterFactory.CommonDataTypeEnums.Boolean;
                case Decimal:
                case Amount:
                    return ObjectConverterFactory.CommonDataTypeEnums.BigDecimal;
                case Int:
                    return ObjectConverterFactory.CommonDataTypeEnums.Long;// 使用的是long.
                case Int32:
                    return ObjectConverterFactory.CommonDataTypeEnums.Integer;
                case String:
                    return ObjectConverterFactory.CommonDataTypeEnums.String;
                default:
                    // 其他类型按 flex 前缀处理
            }


            // The CharAttr branch is reached only by a constant with that prefix; none of the
            // constants above uses it.
            String v = srcDataType.getFlexColumnPrefix();
            switch (v) {
                case "DateAttr":
                    return ObjectConverterFactory.CommonDataTypeEnums.Date;
                case "IDAttr":
                    return ObjectConverterFactory.CommonDataTypeEnums.Long;
                case "NumAttr":
                    return ObjectConverterFactory.CommonDataTypeEnums.BigDecimal;
                case "CharAttr":
                    return ObjectConverterFactory.CommonDataTypeEnums.Character;
                case "TxtAttr":
                    return ObjectConverterFactory.CommonDataTypeEnums.String;
                default:
                    // 其他不处理
                    break;
            }

        }
        return ObjectConverterFactory.CommonDataTypeEnums.ObjectType;
    }

    // 转内置类型,根据类型对应关系映射
    public static DataValueTypeEnum convertToDataValueTypeEnum(ObjectConverterFactory.CommonDataTypeEnums srcDataType) {
        // Not the inverse of convertToCommonDataType: Amount goes to BigDecimal and comes back as
        // Decimal, and BaseProp goes to Long and comes back as Int. Character maps to Bool, null
        // returns null, and every unlisted type becomes String.
        if (srcDataType == null) return null;
        switch (srcDataType) {
            case Byte:
            case Short:
            case Integer:
                return DataValueTypeEnum.Int32;
            case Long:
            case BigInteger:
                return DataValueTypeEnum.Int;

            case Double:
            case Float:
            case BigDecimal:
                return DataValueTypeEnum.Decimal;

            case Character:
            case Boolean:
                return DataValueTypeEnum.Bool;

            case Date:
            case Timestamp:
                return DataValueTypeEnum.Date;

            default:
                // 其他类型按字符串处理
        }

        return DataValueTypeEnum.String;
    }

    // 转换为通用标准类型，泛型转换
    public <T> T convert(Object src, T defaultValue) {
        // The converter picks the result type, so T is only an unchecked cast. A mismatch surfaces
        // as a ClassCastException where the caller assigns the result.
        if (this._convertor == null) {
            init_convertor();
        }
        return (T) this._convertor.convert(src, defaultValue);
    }

    // 通一个标准转换类型
    public ObjectConverterFactory.CommonDataTypeEnums getCommonDataType() {
        if (this._convertDataType == null) {
            init_convertor();
        }

        return this._convertDataType;
    }

    // 获取默认值
    public Object getDefaultValue() {
        return getDefaultValue(false);
    }

    // HSQL 里面布尔类型需要特别处理
    public Object getSQLDefaultValue(boolean useTimeStamp) {
        // Bool gets the text "0" here whatever useTimeStamp is, instead of the Boolean.FALSE that
        // getDefaultValue gives.
        if (this == Bool)
            return "0";

        return getDefaultValue(useTimeStamp);
    }

    // 获取默认值，日期类型可选时间戳版本
    public Object getDefaultValue(boolean useTimeStamp) {
        // Without useTimeStamp a value already cached is returned. Otherwise the value is computed
        // from the flex prefix below and, except for the date timestamp, stored in the cache.
        if (this._default_cache != null && !useTimeStamp)
            return this._default_cache;

        switch (this.flexColumnPrefix) {
            case "DateAttr": {
                if (useTimeStamp)
                    return DateValueUtils.FirstDate_TimeStamp;
                else
                    this._default_cache = DateValueUtils.FirstDate;

                break;
            }
            case "IDAttr": {
                // Int32 gets an Integer zero and Int a Long zero, matching the Integer and Long
                // converters each maps to.
                if (this == DataValueTypeEnum.Int32)
                    this._default_cache = 0;
                else
                    this._default_cache = 0L;

                break;
            }
            case "NumAttr":
                this._default_cache = StringUtils.Zero_Decimal;
                break;
            case "CharAttr":
            case "TxtAttr":
            default: {
                // Bool shares the TxtAttr prefix with the text types, so it is singled out to get
                // Boolean.FALSE; every other text-like type gets an empty string.
                if (this == DataValueTypeEnum.Bool)
                    this._default_cache = Boolean.FALSE;
                else
                    this._default_cache = "";
                break;
            }

        }
        return this._default_cache;
    }

    // HSQL 写法获取默认值
    public String getDefaultValueString() {
        // Gives literal text for SQL: the date is wrapped in single quotes, IDAttr gives "0",
        // NumAttr gives "0.0", and Bool gives "0".
        switch (this.flexColumnPrefix) {
            case "DateAttr":
                return '\'' + DateValueUtils.FirstDate_Str + '\'';
            case "IDAttr":
                return "0";
            case "NumAttr":
                return "0.0";
            case "CharAttr":
            case "TxtAttr":
            default:
                if (this == DataValueTypeEnum.Bool)
                    return "0";
                return "";
        }
    }

    // 相当于bos的 SqlType
    public JDBCType getJDBCTypeCode() {
        return this.jdbcTypeCode;
    }

    // bos java 的类型 algo 的 类型
    public DataType getAlgoDataType() {
        // JDBCType.getVendorTypeNumber yields the java.sql.Types integer, which is what
        // DataType.fromSqlType takes.
        return DataType.fromSqlType(this.jdbcTypeCode.getVendorTypeNumber());
    }

    public String getDataValueTypeName() {
        // Resource ids follow the byte code for 0–10, such as Int32 with DataValueTypeEnum_10, but
        // 20–99 use ids 11–19. A constant added without a case falls back to its enum name.
        switch (this) {
            case Date:
                return ResManager.loadKDString("日期", "DataValueTypeEnum_0", "fi-ai-common");
            case Bool:
                return ResManager.loadKDString("布尔", "DataValueTypeEnum_5", "fi-ai-common");
            case Decimal:
                return ResManager.loadKDString("小数", "DataValueTypeEnum_3", "fi-ai-common");
            case Amount:
                return ResManager.loadKDString("金额", "DataValueTypeEnum_7", "fi-ai-common");
            case Int:
                return ResManager.loadKDString("整数", "DataValueTypeEnum_4", "fi-ai-common");
            case Int32:
                return ResManager.loadKDString("32位整数", "DataValueTypeEnum_10", "fi-ai-common");
            case String:
                return ResManager.loadKDString("字符串", "DataValueTypeEnum_6", "fi-ai-common");
            case BaseProp:
                return ResManager.loadKDString("基础资料", "DataValueTypeEnum_1", "fi-ai-common");
            case AssistProp:
                return ResManager.loadKDString("辅助资料", "DataValueTypeEnum_2", "fi-ai-common");
            case Combo:
                return ResManager.loadKDString("下拉列表", "DataValueTypeEnum_8", "fi-ai-common");
            case Mul_String:
                return ResManager.loadKDString("多行文本", "DataValueTypeEnum_9", "fi-ai-common");
            case FahValueSet:
                return ResManager.loadKDString("数据值集", "DataValueTypeEnum_11", "fi-ai-common");
            case Kingdee_AccountTable:
                return ResManager.loadKDString("科目表", "DataValueTypeEnum_12", "fi-ai-common");
            case Kingdee_AcctAssistDim:
                return ResManager.loadKDString("科目核算维度", "DataValueTypeEnum_13", "fi-ai-common");
            case Kingdee_BillDropDownList:
                return ResManager.loadKDString("下拉列表字段", "DataValueTypeEnum_14", "fi-ai-common");
            case Kingdee_BillField:
                return ResManager.loadKDString("单据字段", "DataValueTypeEnum_15", "fi-ai-common");
            case Kingdee_CashFlow:
                return ResManager.loadKDString("现金流量", "DataValueTypeEnum_16", "fi-ai-common");
            case BillNo:
                return ResManager.loadKDString("单据编码", "DataValueTypeEnum_17", "fi-ai-common");
            case Entry:
                return ResManager.loadKDString("分录", "DataValueTypeEnum_18", "fi-ai-common");
            case UploadFile:
                return ResManager.loadKDString("上传的文件附件", "DataValueTypeEnum_19", "fi-ai-common");
            default:
                return this.name();
        }
    }
}
