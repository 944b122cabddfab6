/*
 * Builds one SQL query block from ordered sets of select fields, where conditions, group-by and
 * order-by fields, plus joins keyed by alias, and renders them in a fixed order into text with '?'
 * placeholders. getSqlParams() returns the matching values, flattened: the joined blocks' values,
 * then the where conditions' in order.
 * Subclasses supply the from part (build_queryContent) and an empty instance for copy().
 * getSqlSegment first lets every join refresh its required fields, then assembles the text.
 * Joining sets a back reference to this block, and selecting a field whose prefix names a join
 * also pushes that field into the joined block.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.sqlbuilder.dynsql.enums.JoinType;
import kd.fi.v2.fah.sqlbuilder.dynsql.enums.QuerySuffixSegmentTypeEnum;
import kd.fi.v2.fah.sqlbuilder.filter.SimpleQFilter;
import kd.fi.v2.fah.storage.IDataItemKey;
import kd.fi.v2.fah.utils.StringUtils;

public abstract class AbstractDynSQLBlockSegment<CONTENT> extends AbstractBaseDynSQLSegment<CONTENT>  implements IDataItemKey<String>{
    /**
     * Character budget per output line; the select list and the where list start a new line once
     * their running length passes it.
     */
    protected int singleLineSqlLength=160;
    /**
     * Insertion-ordered sets, so output column order follows call order, and an add of an equal
     * element returns false and changes nothing.
     */
    protected Set<FahDynSQLField> selectColumns;
    protected Set<FahDynSQLFilterCondition> whereConditions;
    protected Set<FahDynSQLField> orderByColumns;
    protected Set<FahDynSQLField> grpByColumns;
    /**
     * Keyed by each join's output alias and null until the first join; join() uses a LinkedHashMap
     * so joins render in the order they were added.
     */
    protected Map<String,FahDynSQLJoinCondition> joins;
    protected boolean asPrimaryBlock;
    private static final String SQL_Auto_ConvertNullValue = "case when %s is null then %s else %s end";

    public static enum FieldGroupType{
        Select_Fields,Group_By_Fields,Order_By_Fields
    }
    /**
     * Leaves every collection null, unlike the other constructors; the has* checks and copy()
     * tolerate null collections.
     */
    protected AbstractDynSQLBlockSegment(){

    }
    protected AbstractDynSQLBlockSegment(CONTENT queryContent) {
        this(queryContent,null);
    }
    /**
     * Creates empty ordered sets; joins stays null until a join is added.
     */
    protected AbstractDynSQLBlockSegment(CONTENT queryContent,String outputAlias) {
        super(queryContent,outputAlias);
        this.selectColumns =new LinkedHashSet<>(4);
        this.whereConditions =new LinkedHashSet<>(4);
        this.orderByColumns =new LinkedHashSet<>(4);
        this.grpByColumns=new LinkedHashSet<>(4);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    protected abstract <T extends AbstractDynSQLBlockSegment<CONTENT>> T __create_new_copy();

    /**
     * The copy gets new set and map containers, but it shares the same field, condition and join
     * objects and the same content. set_mainQuery_ref is not called again, so the shared joins
     * keep their existing main-query reference.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public <T extends AbstractDynSQLBlockSegment<CONTENT>> T copy(){
        T newCopy=__create_new_copy();
        newCopy.setQueryContent(queryContent);
        newCopy.setOutputAlias(outputAlias);
        newCopy.setNeedWrapBlockBracket(needWrapBlockBracket);
        newCopy.setSingleLineSqlLength(singleLineSqlLength);
        newCopy.setAsPrimaryBlock(asPrimaryBlock);
        if(selectColumns!=null){
            newCopy.selectColumns=new LinkedHashSet<>(selectColumns);
        }
        if(whereConditions!=null){
            newCopy.whereConditions=new LinkedHashSet<>(whereConditions);
        }
        if(orderByColumns!=null){
            newCopy.orderByColumns=new LinkedHashSet<>(orderByColumns);
        }
        if(grpByColumns!=null){
            newCopy.grpByColumns=new LinkedHashSet<>(grpByColumns);
        }
        if(joins!=null){
            newCopy.joins =new LinkedHashMap<>(joins);
        }
        return newCopy;
    }
    /**
     * Always false in this class; subclasses may override it.
     */
    public boolean isSimpleTableMode(int level){
        return Boolean.FALSE;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean hasSelectFields(){
        return this.selectColumns !=null ?!this.selectColumns.isEmpty() : Boolean.FALSE;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean hasWhereCondition(){
        return this.whereConditions !=null ?!this.whereConditions.isEmpty() : Boolean.FALSE;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean hasJoins(){
        return this.joins !=null ?!this.joins.isEmpty() : Boolean.FALSE;
    }

    @Override
    @JSONField(serialize = false)
    @JsonIgnore
    public String getItemKey() {
        return this.outputAlias;
    }

    /**
     * Passes the same level to every join so that each can update what it needs before rendering;
     * does nothing when there are no joins.
     */
    protected void refreshRequiredFields(int level){
        if(this.joins ==null || this.joins.isEmpty()){
            return;
        }else{
            this.joins.values().forEach(join->join.refreshRequiredFields(level));
        }
    }

    /**
     * Renders each field of the chosen group at level 0 and keeps set order; a null group type
     * gives an empty list.
     */
    public List<String> buildFieldColumns(@NotNull FieldGroupType fieldGroupType){
        if(fieldGroupType==null){
            return Collections.emptyList();
        }
        Collection<FahDynSQLField> fields;
        switch (fieldGroupType){
            case Select_Fields:
                fields= this.selectColumns;
                break;
            case Group_By_Fields:
                fields= this.grpByColumns;
                break;
            case Order_By_Fields:
                fields= this.orderByColumns;
                break;
            default:
                return Collections.emptyList();
        }
        List<String> result=new ArrayList<>(fields.size());
        for(FahDynSQLField field:fields){
            result.add(field.getSqlSegment(0));
        }
        return result;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public List<Object> getSqlParams(){
        // The joined blocks render before the where part, so their values come first.
        List<Object> reusltBuffer=new LinkedList<>(FahDynSQLJoinCondition.collectJoinParams(this.joins));
        if(this.whereConditions ==null || this.whereConditions.isEmpty()){
            return reusltBuffer;
        }
        Object paramBuf;
        int cnt;
        for(FahDynSQLFilterCondition filter : this.whereConditions){
            if((paramBuf=filter.getParameters())==null){
                continue;
            }
            if(paramBuf instanceof  Collection){
                reusltBuffer.addAll((Collection<?>) paramBuf);
            }else if(paramBuf.getClass().isArray()){
                cnt= Array.getLength(paramBuf);
                if(cnt <= 0){
                    continue;
                }
                for(int i=0;i<cnt;i++){
                    reusltBuffer.add(Array.get(paramBuf,i));
                }
            }else{
                reusltBuffer.add(paramBuf);
            }
        }
        return reusltBuffer;
    }

    @Override
    public String getSqlSegment(int level) {
        // Refreshing must come first so that joined blocks know their required fields before they
        // are rendered below.
        this.refreshRequiredFields(level);
        return this._getSqlSegmentEx(level);
    }

    // Assembles select, from, joins, where, group by and order by in that order
    protected String _getSqlSegmentEx(int level){
        StringBuilder buf=new StringBuilder();
        String seqBuf;
        boolean hasContent=Boolean.FALSE;
        // Fixed order: 0 select list, 1 from content, 2 joins, 3 where, 4 group by, 5 order by;
        // blank pieces are skipped.
        for(int i=0;i<6;i++){
            switch (i){
                case  0:
                    seqBuf=this.build_selectField_segment(level);
                    break;
                case  1:
                    seqBuf=this.build_queryContent(level);
                    break;
                case  2:
                    seqBuf=this.build_JoinContent(level);
                    break;
                case  3:
                    seqBuf=this.build_whereConditions(level,Boolean.TRUE);
                    break;
                case  4:
                    seqBuf=this.build_querySuffixSegment(QuerySuffixSegmentTypeEnum.Group_By, grpByColumns);
                    break;
                case  5:
                    seqBuf=this.build_querySuffixSegment(QuerySuffixSegmentTypeEnum.Order_By, orderByColumns);
                    break;
                default:
                    continue;
            }
            if(StringUtils.isBlank(seqBuf)){
                continue;
            }
            // Select and content are joined directly because the select piece already ends with "
            // From ". Later pieces start on a new line only when something was written before
            // them, e.g. "Select t.a From tbl t" then "\n Where t.b = ?".
            if(hasContent && i > 1){
                buf.append('\n').append(seqBuf);
            }else{
                buf.append(seqBuf);
            }
            hasContent=true;
        }
        return buf.toString();
    }

    /**
     * The running length starts at 7 for "Select " and adds each field's length without the comma.
     * When more fields follow and the length passes the limit, it inserts "\n " and resets. With
     * limit 160 and 100-character fields, the first gives 107 and no wrap, the second 207 and a
     * wrap. An empty select set gives an empty string, so no From keyword is written.
     */
    protected String build_selectField_segment(int level){
        StringBuilder outputBuf=new StringBuilder();
        if(!this.selectColumns.isEmpty()){
            outputBuf.append("Select ");
            int curLineLength=outputBuf.length();
            int wrapLineCnt=0;
            String fieldSql;
            FahDynSQLField field;
            Iterator<FahDynSQLField> it= this.selectColumns.iterator();
            while (it.hasNext()){
                field=it.next();
                fieldSql=field.getSqlSegment(level);
                curLineLength+=fieldSql.length();
                outputBuf.append(fieldSql);
                if(it.hasNext()){
                    outputBuf.append(',');
                    if(curLineLength > singleLineSqlLength){
                        outputBuf.append("\n ");
                        curLineLength=0;
                        wrapLineCnt++;
                    }
                }
            }
            if(wrapLineCnt > 0){
                outputBuf.append("\n From ");
            }else{
                outputBuf.append(" From ");
            }
        }
        return outputBuf.toString();
    }

    protected abstract String build_queryContent(int level);
    /**
     * Each join renders one level deeper, one per line, in map iteration order.
     */
    protected String build_JoinContent(int level){
        StringBuilder outputBuf=new StringBuilder();
        if(this.joins !=null && !this.joins.isEmpty()){
            boolean first=true;
            for(FahDynSQLJoinCondition join : this.joins.values()){
                if(first){
                    first=false;
                }else{
                    outputBuf.append('\n');
                }
                outputBuf.append(join.buildFinalSql(level+1));
            }
        }
        return outputBuf.toString();
    }

    /**
     * appendWhere=false returns the conditions without the keyword. The first condition's And/Or
     * flag is ignored, and later ones use their own flag with no added grouping, so SQL precedence
     * decides mixed And/Or. The length counts only condition text and resets after inserting
     * "\n\t"; that break can also come after the last condition.
     */
    protected String build_whereConditions(int level,boolean appendWhere){
        StringBuilder outputBuf=new StringBuilder();
        boolean first=true;
        if(!this.whereConditions.isEmpty()){
            if(appendWhere){
                outputBuf.append(" Where ");
            }
            String field;
            int curLineLength=outputBuf.length();
            for(FahDynSQLFilterCondition filterCondition : this.whereConditions){
                if(first){
                    first=false;
                }else{
                    outputBuf.append(filterCondition.isUseAnd() ? " And " : " Or ");
                }
                outputBuf.append(field=filterCondition.buildFinalSql(level+1));
                curLineLength+=field.length();
                if(curLineLength > singleLineSqlLength){
                    outputBuf.append("\n\t");
                    curLineLength=0;
                }
            }
        }
        return outputBuf.toString();
    }

    /**
     * Produces a leading space, the enum's SQL keyword and the fields rendered at level 0 with
     * comma separators (group by fields without their output alias); it gives an empty string for
     * null or empty input.
     */
    protected String build_querySuffixSegment(QuerySuffixSegmentTypeEnum segmentType,Collection<FahDynSQLField> fields){
        StringBuilder outputBuf=new StringBuilder();
        if(fields !=null && !fields.isEmpty()){
            outputBuf.append(' ').append(segmentType.getSql()).append(' ');
            boolean first=Boolean.TRUE;
            for(FahDynSQLField field : fields){
                if(first){
                    first=Boolean.FALSE;
                }else{
                    outputBuf.append(',');
                }
                outputBuf.append(segmentType == QuerySuffixSegmentTypeEnum.Group_By ? field.buildColumnExpression() : field.getSqlSegment(0));
            }
        }
        return outputBuf.toString();
    }

    /**
     * The short overloads use this block's own alias as the prefix, which always passes the prefix
     * check in _select.
     */
    protected boolean select(String column){
        return this.select(this.outputAlias,column,null,Boolean.FALSE,Boolean.FALSE,null);
    }

    protected boolean select(String column,boolean addGrpBy){
        return this.select(this.outputAlias,column,null,addGrpBy,Boolean.FALSE,null);
    }

    public boolean select(String segmentPrefix,String column){
        return this.select(segmentPrefix,column,null,Boolean.FALSE,Boolean.FALSE,null);
    }

    public boolean select(String segmentPrefix,String column,boolean addGrpBy){
        return this.select(segmentPrefix,column,null,addGrpBy,Boolean.FALSE,null);
    }

    public boolean select(String segmentPrefix,String column,String selectOutputAlias,boolean addGrpBy){
        return this.select(segmentPrefix,column,selectOutputAlias,addGrpBy,Boolean.FALSE,null);
    }

    /**
     * A blank prefix is always accepted. A prefix equal to this alias, ignoring case, is accepted.
     * A prefix that names a join also forwards the field's content to that join's block, which the
     * cast assumes is a block segment. Any other prefix returns false unless
     * skipCheckSegmentPrefix is set. Aggregate fields also go into group by, even when the select
     * add finds a duplicate.
     */
    public boolean _select(@NotNull FahDynSQLField selectField,boolean skipCheckSegmentPrefix){
        String segmentPrefix=selectField.getOwnerPrefix();
        if(StringUtils.isNotBlank(segmentPrefix)){
            FahDynSQLJoinCondition joinCondition= this.joins ==null ? null : this.joins.get(segmentPrefix);
            if(!skipCheckSegmentPrefix && !segmentPrefix.equalsIgnoreCase(this.outputAlias) && joinCondition==null){
                return Boolean.FALSE;
            } else if(joinCondition!=null){
                ((AbstractDynSQLBlockSegment<?>) joinCondition.getQueryContent()).select(selectField.getQueryContent());
            }
        }
        if(selectField.isAggregateField()){
            grpByColumns.add(selectField);
        }
        return selectColumns.add(selectField);
    }

    public boolean select(@NotNull FahDynSQLField selectField){
     return this._select(selectField,Boolean.FALSE);
    }

    /**
     * All other select overloads end here; the field carries the group-by, null-conversion and
     * default-value settings, and the prefix check is applied.
     */
    public boolean select(String segmentPrefix,String column,String selectOutputAlias,boolean addGrpBy,boolean autoConvertNullValue,Object defaultValue){
       FahDynSQLField selectField = new FahDynSQLField(segmentPrefix,column,selectOutputAlias);
       selectField.setAggregateField(addGrpBy);
       selectField.setAutoConvertNullValue(autoConvertNullValue);
       selectField.setDefaultValue(defaultValue);
       return this.select(selectField);
    }

    /**
     * The expression is used as is; the varargs array is stored as the parameter, and getSqlParams
     * flattens it.
     */
    protected boolean whereExpress(String expression, Object... params){
        return this.whereConditions.add(new FahDynSQLFilterCondition(expression, params));
    }

    public boolean where(String segmentPrefix,String column,String qcp,Object param){
        return this.where(Boolean.TRUE,segmentPrefix,column,qcp,param);
    }

    /**
     * Builds "prefix.column qcp " plus placeholders. A Collection or an array gets the holder for
     * its size, which carries its own parentheses. Anything else, null included, gets one '?'.
     * E.g. ("t","fid","in", two-element array) gives "t.fid in (?,?)".
     */
    public boolean where(boolean useAnd,String segmentPrefix,String column,String qcp,Object param){
        StringBuilder buf=new StringBuilder();
        if(StringUtils.isNotBlank(segmentPrefix)){
            buf.append(segmentPrefix).append('.');
        }
        buf.append(column).append(' ').append(qcp).append(' ');
        if(param instanceof Collection){
            buf.append(QFilterBuilder.buildSQLParamHolder(((Collection<?>) param).size()));
        }else if(param!=null && param.getClass().isArray()){
            buf.append(QFilterBuilder.buildSQLParamHolder(Array.getLength(param)));
        }else{
            buf.append('?');
        }
        return this.whereConditions.add(new FahDynSQLFilterCondition(useAnd,buf.toString(), param));
    }

    /**
     * Returns true for any non-empty list, even if some conditions were already present.
     */
    public boolean where(List<SimpleQFilter> filters){
        if(filters==null || filters.isEmpty()){
            return false;
        }
        for(SimpleQFilter filter:filters){
            this.where(filter.isUseAndJoin(), filter.getPropertyPrefix(), filter.getProperty(), filter.getCp(), filter.getFilterValue());
        }
        return Boolean.TRUE;
    }

    protected boolean orderBy(String column){
        return this.orderBy(this.outputAlias,column, Boolean.FALSE);
    }

    protected boolean orderBy(String column,boolean desc){
        return this.orderBy(this.outputAlias,column,desc);
    }

    public boolean orderBy(String segmentPrefix,String column){
        return this.orderBy(segmentPrefix,column,Boolean.FALSE);
    }

    /**
     * Order-by fields are never aggregate; desc is stored on the field for its own rendering.
     */
    public boolean orderBy(String segmentPrefix,String column,boolean desc){
        return this.orderByColumns.add(this.buildField(segmentPrefix,column,null,false,desc));
    }

    protected FahDynSQLField buildField(String segmentPrefix,String column,String outputAlias,boolean addGrpBy,Boolean sortDesc) {
        FahDynSQLField fieldName = new FahDynSQLField(segmentPrefix, column, outputAlias);
        fieldName.setAggregateField(addGrpBy);
        fieldName.setSortDesc(sortDesc);
        return fieldName;
    }

    /**
     * Each pair is prefix then column, always ascending; the count includes only fields that were
     * new to the set.
     */
    public int orderBy(List<PairTuple<String,String>> orderByFields){
        if(orderByFields==null || orderByFields.isEmpty()){
            return 0;
        }
        int cnt=0;
        for(PairTuple<String,String> orderByField :orderByFields){
            if(this.orderBy(orderByField.getKey(),orderByField.getValue())){
                cnt++;
            }
        }
        return cnt;
    }

    protected boolean having(String column){
        return this.having(this.outputAlias,column);
    }
    /**
     * The effective result is an aggregate select under the prefix check, which also puts the
     * column into group by.
     */
    public boolean having(String segmentPrefix,String column){
        this.buildField(segmentPrefix, column, null, Boolean.TRUE, null);
        return this.select(segmentPrefix,column,Boolean.TRUE);
    }


    /**
     * A join with an alias already present replaces the earlier one and keeps its original
     * position in the map; the join is then pointed back at this block.
     */
    public FahDynSQLJoinCondition join(@NotNull FahDynSQLJoinCondition joinSegment){
        if(this.joins==null){
            this.joins =new LinkedHashMap<>(2);
        }
        this.joins.put(joinSegment.getOutputAlias(), joinSegment);
        joinSegment.set_mainQuery_ref(this);
        return joinSegment;
    }

    public FahDynSQLJoinCondition join(JoinType joinType,String joinTable,String joinTableAlias,String joinTabField,String qcp,String mainTabField){
        return this.join(new FahDynSQLJoinCondition(joinType, this, joinTable, joinTableAlias, joinTabField, qcp, mainTabField));
    }

    public FahDynSQLJoinCondition join(JoinType joinType,String joinTable,String joinTableAlias,String joinTabField,String mainTabField){
        return this.join(joinType,joinTable,joinTableAlias,joinTabField,"=",mainTabField);
    }

    public FahDynSQLJoinCondition join(JoinType joinType,AbstractDynSQLBlockSegment<?> joinSegment,String joinSegmentAlias,String joinTabField,String qcp,String mainTabField){
        if(this.joins==null){
            this.joins =new LinkedHashMap<>(2);
        }
        return this.join(new FahDynSQLJoinCondition(joinType,this, joinSegment,joinSegmentAlias,joinTabField,qcp,mainTabField));
    }

    public FahDynSQLJoinCondition join(JoinType joinType,AbstractDynSQLBlockSegment<?> joinSegment,String joinSegmentAlias,String joinTabField,String mainTabField){
        return this.join(joinType,joinSegment,joinSegmentAlias,joinTabField,"=",mainTabField);
    }

    /**
     * E.g. ("sum","t","amt","total") gives "sum(t.amt) total"; a blank prefix or alias drops the
     * "t." or the " total".
     */
    public static String buildFuncField(String funcName,@NotNull String querySegPrefix,@NotNull String fieldName,String outputAlias){
        return funcName+'('+(StringUtils.isNotBlank(querySegPrefix) ? querySegPrefix+'.' : "")+fieldName+")"+(StringUtils.isNotBlank(outputAlias) ? ' '+outputAlias : "");
    }

    /**
     * Each condition array needs at least two elements, a when and a then. One condition stays on
     * one line: else "0", alias "flag", {"a>1","1"} gives "case when a>1 then 1 else 0 end flag".
     * With several conditions, each when, the else and the end go on their own lines. A single
     * when longer than 160 characters pushes else to a new line. With no conditions, only the else
     * clause, a space and the alias are returned.
     */
    public static String buildCaseWhen(String elseClause,String outputAlias,String[]... caseConditions){
        if(caseConditions ==null || caseConditions.length==0){
            return elseClause+' '+(StringUtils.isNotBlank(outputAlias) ? outputAlias : "");
        }
        StringBuilder builder=new StringBuilder("case");
        String lastLineBuf="";
        boolean multiLine=caseConditions.length > 1;
        for(String[] caseCond : caseConditions){
            if(multiLine){
                builder.append('\n');
            }
            builder.append(lastLineBuf= String.format(" when %s then %s",caseCond[0],caseCond[1]));
        }
        if(StringUtils.isNotBlank(elseClause)){
            if(multiLine || lastLineBuf.length() > 160){
                builder.append('\n');
            }else{
                builder.append(' ');
            }
            builder.append("else ").append(elseClause);
        }
        builder.append(multiLine ? '\n' : ' ');
        return builder.append("end ")
                .append(StringUtils.isNotBlank(outputAlias) ? outputAlias : "")
                .toString();
    }

    public static String buildCaseWhen(String elseClause,String outputAlias,String mainCaseExpression,String mainCaseThenExpression){
        return buildCaseWhen(elseClause,outputAlias,new String[][]{{mainCaseExpression,mainCaseThenExpression}});
    }

    /**
     * Selects the whole case expression as a column with a null prefix, so it always passes the
     * prefix check and is not grouped.
     */
    public boolean selectCaseWhen(String elseClause,String outputAlias,String mainCaseExpression,String mainCaseThenExpression){
        String sql=buildCaseWhen(elseClause, outputAlias, mainCaseExpression, mainCaseThenExpression);
        return this.select(null,sql);
    }

    /**
     * The getters return the live collections, so changing them changes the SQL built later.
     */
    public Set<FahDynSQLFilterCondition> getWhereConditions() {
        return whereConditions;
    }

    public void setWhereConditions(Set<FahDynSQLFilterCondition> whereConditions) {
        this.whereConditions = whereConditions;
    }

    public Map<String, FahDynSQLJoinCondition> getJoins() {
        return joins;
    }

    public void setJoins(Map<String, FahDynSQLJoinCondition> joins) {
        this.joins = joins;
    }

    public int getSingleLineSqlLength() {
        return singleLineSqlLength;
    }

    public void setSingleLineSqlLength(int singleLineSqlLength) {
        this.singleLineSqlLength = singleLineSqlLength;
    }

    public Set<FahDynSQLField> getSelectColumns() {
        return selectColumns;
    }

    public void setSelectColumns(Set<FahDynSQLField> selectColumns) {
        this.selectColumns = selectColumns;
    }

    public Set<FahDynSQLField> getOrderByColumns() {
        return orderByColumns;
    }

    public void setOrderByColumns(Set<FahDynSQLField> orderByColumns) {
        this.orderByColumns = orderByColumns;
    }

    public Set<FahDynSQLField> getGrpByColumns() {
        return grpByColumns;
    }

    public void setGrpByColumns(Set<FahDynSQLField> grpByColumns) {
        this.grpByColumns = grpByColumns;
    }

    /**
     * Only stored and carried over by copy() here.
     */
    public boolean isAsPrimaryBlock() {
        return asPrimaryBlock;
    }

    public void setAsPrimaryBlock(boolean asPrimaryBlock) {
        this.asPrimaryBlock = asPrimaryBlock;
    }
}
