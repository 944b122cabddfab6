/*
 * Collects Doris table options through setters: the key model, key columns, partition expression,
 * hash column and properties. buildDDLMetaInfo then copies them onto a DorisTableMetaInfo and
 * hands it to the parent builder. Key columns are lowercased as they are added, and at build time
 * they are merged with any keys already on the target. Date partition requests are rewritten into
 * date_trunc form when they are set, so the stored expression is already final. At build time,
 * the target's own properties are laid over the defaults from DorisSettingConstant and the
 * builder's over both, so builder values win on equal keys.
 */
package kd.fi.v2.fah.drivers.doris;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.drivers.ddlbuilder.AbstractDDLMetaInfoBuilder;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Doris表结构信息构造器。
 *
 * @see DorisTableMetaInfo
 */
public class DorisDDLMetaInfoBuilder extends AbstractDDLMetaInfoBuilder<DorisTableMetaInfo> {

    /** 表数据模型 */
    private DorisKeyModelEnum keyModel;

    /** 模型键字段列表 */
    private List<String> keyColumns = new LinkedList<>();

    /** 分区表达式（如: date_trunc(trade_date, 'day')） */
    private String partitionExpression;

    /**
     * Copied to the table info only when not blank, and stored exactly as given; unlike key
     * columns, it is not lowercased.
     */
    private String hashColumn;

    /** 表属性（buildDDLMetaInfo时会与系统默认属性合并） */
    private LinkedHashMap<String, String> properties;

    public DorisDDLMetaInfoBuilder() {
        super();
    }

    public DorisDDLMetaInfoBuilder(Map<PairTuple<String, String>, Map<String, DDLTableFieldInfo>> fields) {
        // Runs the parent no-argument constructor first, so the parent's state exists before the
        // fields are set.
        this();
        this.setFields(fields);
    }

    /**
     * 设置Doris表数据模型
     * @param keyModel
     */
    public void setKeyModel(DorisKeyModelEnum keyModel) {
        this.keyModel = keyModel;
    }

    /**
     * 添加一个模型键字段
     * @param key
     * @return
     */
    public boolean addKeyColumn(String key) {
        if(StringUtils.isNotBlank(key)) {
            // Locale.ROOT makes "TRADE_DATE" become "trade_date" whatever the default locale is.
            // Duplicates stay in this list and are only dropped when merged at build time.
            return this.keyColumns.add(key.toLowerCase(Locale.ROOT));
        }
        // A null or blank key is skipped and reported as false instead of throwing.
        return Boolean.FALSE;
    }

    /**
     * 添加多个模型键字段
     * @param keys
     */
    public void addKeyColumns(Collection<String> keys) {
        if(keys != null && !keys.isEmpty()) {
            // Each entry goes through addKeyColumn, so blank entries are skipped one by one while
            // the rest are added.
            keys.forEach(this::addKeyColumn);
        }
    }

    /**
     *
     * 设置分区表达式
     * @param partitionExpression
     */
    public void setPartitionExpression(String partitionExpression) {
        if(StringUtils.isNotBlank(partitionExpression)) {
            // For example, " toYYYYMM(trade_date) " is stored as "date_trunc(trade_date,
            // 'month')". Other text is kept trimmed but unchanged, and blank input clears any
            // earlier partition.
            this.partitionExpression = convertPartitionExpression(partitionExpression.trim());
        }else {
            this.partitionExpression = null;
        }
    }

    /**
     * 通过数据建表字段及聚合分区方式(转换成日\月\年 格式)建立分区表达式
     *
     * @param field              聚合字段名/表字段名
     * @param expression         聚合表达方式
     */
    public void setDatePartitionKey(String field, DateFormatExpression expression) {
        if(StringUtils.isNotBlank(field) && expression != null) {
            // Field "Trade_Date" with toYYYYMMDD builds "toYYYYMMDD(trade_date)", which is
            // converted to "date_trunc(trade_date, 'day')". Only this path lowercases the field.
            String clickhouseExpr = String.format("%s(%s)", expression.name(), field.toLowerCase(Locale.ROOT));
            this.partitionExpression = convertPartitionExpression(clickhouseExpr);
        }else {
            // A missing field or expression clears the partition, so whichever partition setter
            // runs last decides the value.
            this.partitionExpression = null;
        }
    }

    /**
     * 设置hash字段
     * @param hashColumn
     */
    public void setHashColumn(String hashColumn) {
        this.hashColumn = hashColumn;
    }

    /**
     * 添加表属性
     * @param key
     * @param value
     */
    public void setProperty(String key, String value) {
        // The map is created lazily. setProperties may replace it or set it to null, and a later
        // call here then starts a new map.
        if(this.properties == null) {
            this.properties = new LinkedHashMap<>();
        }
        this.properties.put(key, value);
    }

    /**
     * 设置表属性
     * @param properties
     */
    public void setProperties(LinkedHashMap<String, String> properties) {
        // The caller's map is kept by reference, so the caller's later changes to it show up at
        // build time.
        this.properties = properties;
    }

    /**
     * 重载父类方法，构造Doris表结构信息
     * 提供一个基础的Doris表信息对象，返回构造完成的Doris表结构信息
     * 
     * @param ddlMetaInfo 基础Doris表信息对象
     * @return 构造完成的Doris表结构信息
     */
    @Override
    public DorisTableMetaInfo buildDDLMetaInfo(DorisTableMetaInfo ddlMetaInfo) {
        if(ddlMetaInfo == null) {
            // A null base gets a fresh object, so build can run without an existing table info.
            ddlMetaInfo = new DorisTableMetaInfo();
        }    
        // Only values that were set on the builder overwrite the base; unset ones leave the base
        // values untouched.
        if(this.keyModel != null) {
            ddlMetaInfo.setKeyModel(this.keyModel);
        }
        if(!this.keyColumns.isEmpty()) { 
            List<String> mergedKeys = ddlMetaInfo.getKeyColumns();
            if (mergedKeys == null) {
                ddlMetaInfo.setKeyColumns(new ArrayList<>(this.keyColumns));
            } else {
                // Existing keys keep their order, new ones are appended, and duplicates drop out.
                // Base [id, org] plus builder [org, period] gives [id, org, period].
                Set<String> mergedKeySet = new LinkedHashSet<>(mergedKeys);
                mergedKeySet.addAll(this.keyColumns);
                ddlMetaInfo.setKeyColumns(new ArrayList<>(mergedKeySet));
            }
        }
        if(this.partitionExpression != null) {
            ddlMetaInfo.setPartitionExpression(this.partitionExpression);
        }
        if(StringUtils.isNotBlank(this.hashColumn)) {
            ddlMetaInfo.setHashColumn(this.hashColumn);
        }
        //添加内置属性
        LinkedHashMap<String, String> finalProperties = DorisSettingConstant.getDefaultProperties();
        // The base's own properties go in after the defaults and builder properties after both,
        // so each overrides the ones before. The defaults are set even when no properties were added.
        if(ddlMetaInfo.getProperties() != null) {
            finalProperties.putAll(ddlMetaInfo.getProperties());
        }
        if(this.properties != null && !this.properties.isEmpty()) {
            finalProperties.putAll(this.properties);
        }
        ddlMetaInfo.setProperties(finalProperties);
        // The parent build runs last, on the fully populated object.
        return super.buildDDLMetaInfo(ddlMetaInfo);
    }

    /**
     * 日期字段表达式
     */
    enum DateFormatExpression{
        /**
         * The constant names are used as function names in setDatePartitionKey. They must keep
         * matching the lowercase prefixes tested in convertPartitionExpression.
         */
        toYYYY,
        toYYYYMM,
        toYYYYMMDD
    }

    /**
     * 将日期函数表达式转换为 Doris 的 date_trunc 格式。
     *
     * @param expression 原始日期函数表达式，如 toYYYYMMDD(trade_date)
     * @return 转换后的表达式，如 date_trunc(trade_date, 'day')
     */
    protected String convertPartitionExpression(String expression){
        if(StringUtils.isBlank(expression)) return expression;
        expression = expression.trim();
        String lowerExpr = expression.toLowerCase(Locale.ROOT);

        // The prefix test uses a lowercase copy, but the field is cut from the original text, so
        // its case is kept. The trailing "(" stops "toyyyymm(" from matching a toYYYYMMDD call.
        if(lowerExpr.startsWith("toyyyymmdd(")){
            String field = extractFieldFromFunction(expression);
            return "date_trunc(" + field + ", 'day')";
        }
        if(lowerExpr.startsWith("toyyyymm(")){
            String field = extractFieldFromFunction(expression);
            return "date_trunc(" + field + ", 'month')";
        }
        if(lowerExpr.startsWith("toyyyy(")){
            String field = extractFieldFromFunction(expression);
            return "date_trunc(" + field + ", 'year')";
        }
        return expression;
    }

    private String extractFieldFromFunction(String funcCall){
        // Takes the text between the first "(" and the last ")", so "toYYYYMM(coalesce(a,b))"
        // yields "coalesce(a,b)". Without such a pair, the whole call is returned.
        int start = funcCall.indexOf('(');
        int end = funcCall.lastIndexOf(')');
        if(start >= 0 && end > start){
            return funcCall.substring(start + 1, end).trim();
        }
        return funcCall;
    }

    public DorisKeyModelEnum getKeyModel() {
        return this.keyModel;
    }

    public List<String> getKeyColumns() {
        // Returns the live list, so changes made through it change what buildDDLMetaInfo merges.
        return this.keyColumns;
    }

    public String getPartitionExpression() {
        return this.partitionExpression;
    }

    public String getHashColumn() {
        return this.hashColumn;
    }

    public LinkedHashMap<String, String> getProperties() {
        return this.properties;
    }
}
