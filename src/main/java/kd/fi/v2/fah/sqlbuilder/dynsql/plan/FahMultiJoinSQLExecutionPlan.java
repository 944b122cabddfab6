/*
 * Holds named SQL segments and runs them as one result: each segment is queried into a DataSet,
 * segments are joined along the left-to-right tree in joinGrpInfos, and union groups in
 * unionSQLInfos concatenate the joined results of several root segments. Callers register
 * segments, joins and unions with the add methods, then call queryDataSet. The execution order
 * comes from a depth-first walk that places every right-hand segment ahead of the left segment
 * that joins it, so each join sees its children already joined. An optional IFahReQuerySQLBuilder
 * may rewrite each segment's SQL and parameters or skip the segment.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.plan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.JoinType;
import kd.bos.algo.RowMeta;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.ds.query.lazyjoin.FahDummyReQueryWrapperDataSet;
import kd.fi.v2.fah.ds.query.lazyjoin.IFahReQuerySQLBuilder;
import kd.fi.v2.fah.sqlbuilder.dynsql.enums.UnionType;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahJoinSQLInfo;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahSQLScriptSegment;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahUnionSQLInfo;

/**
 * 多sql联查执行计划 <br />
 */
public class FahMultiJoinSQLExecutionPlan implements Serializable {

    /**
     * 联查SQL片段
     */
    protected Map<String, FahSQLScriptSegment> querySQLSegments = new LinkedHashMap<>(4);
    /**
     * 表关联节点信息 <br />
     * key为左边SQL的键值 <br />
     * value为所有关联的右sql表的片段键值
     */
    protected Map<String, List<FahJoinSQLInfo>> joinGrpInfos = new LinkedHashMap<>(4);
    /**
     * 联合查询信息
     */
    protected Map<String, FahUnionSQLInfo> unionSQLInfos = new LinkedHashMap<>(4);

    /**
     * SQL转换器
     */
    protected IFahReQuerySQLBuilder sqlConverter;

    /**
     * With no converter, queryDataSet(String) builds SQL straight from each segment.
     */
    public FahMultiJoinSQLExecutionPlan() {
        this(null);
    }

    public FahMultiJoinSQLExecutionPlan(IFahReQuerySQLBuilder sqlConverter) {
        this.sqlConverter = sqlConverter;
    }

    /**
     * Registering an existing key replaces the earlier segment, but the LinkedHashMap keeps that
     * key's first position in iteration order, which getSQLExecuteOrders walks.
     */
    public FahSQLScriptSegment addQuerySQLSegment(String key, DBRoute dbRoute, String sql, List<Object> params) {
        FahSQLScriptSegment sqlSegment;
        querySQLSegments.put(key, (sqlSegment = new FahSQLScriptSegment(key, dbRoute, sql, null, params)));
        return sqlSegment;
    }

    public FahSQLScriptSegment addQuerySQLSegment(String key, DBRoute dbRoute, String sql, String alias, List<Object> params) {
        FahSQLScriptSegment sqlSegment;
        querySQLSegments.put(key, (sqlSegment = new FahSQLScriptSegment(key, dbRoute, sql, alias, params)));
        return sqlSegment;
    }

    /**
     * Joins are grouped under the left key in insertion order. Several joins on the same left
     * segment are later applied one after another, each on the result of the previous one.
     */
    public FahJoinSQLInfo addJoinInfo(String leftSQLSegment, String rightSQLSegment, List<String> selectFields, JoinType joinType, List<String[]> joinFields) {
        FahJoinSQLInfo joinInfo;
        joinGrpInfos.computeIfAbsent(leftSQLSegment, v -> new LinkedList<>()).add((joinInfo = new FahJoinSQLInfo(leftSQLSegment, rightSQLSegment, joinType, selectFields, joinFields)));
        return joinInfo;
    }

    /**
     * Fixes the join type to INNER.
     */
    public FahJoinSQLInfo addJoinInfo(String key, String leftSQLSegment, String rightSQLSegment, List<String> selectFields, List<String[]> joinFields) {
        return addJoinInfo(leftSQLSegment, rightSQLSegment, selectFields, JoinType.INNER, joinFields);
    }

    /**
     * Returns null and records nothing when no segment keys are given. The first call for a group
     * creates a UNION_ALL entry with the given select fields; later calls with the same group key
     * only append their keys, so their selectFields are not used. Keys are not de-duplicated, so a
     * key added twice is queried twice.
     */
    public FahUnionSQLInfo addUnionInfo(String unionGrpKey, List<String> selectFields, String... unionSqlSegmentKeys) {
        if (unionSqlSegmentKeys == null || unionSqlSegmentKeys.length == 0) {
            return null;
        }
        FahUnionSQLInfo unionSQLInfo;
        if ((unionSQLInfo = unionSQLInfos.get(unionGrpKey)) == null) {
            unionSQLInfo = new FahUnionSQLInfo(UnionType.UNION_ALL, selectFields, new ArrayList<>(Arrays.asList(unionSqlSegmentKeys)));
            unionSQLInfos.put(unionGrpKey, unionSQLInfo);
        } else {
            unionSQLInfo.getUnionSqlSegmentKeys().addAll(Arrays.asList(unionSqlSegmentKeys));
        }
        return unionSQLInfo;
    }

    private int addDependedSQLSegment(String sqlSegmentKey, List<String> outputSqlExecuteOrders) {
        return addDependedSQLSegment(sqlSegmentKey, outputSqlExecuteOrders, 0);
    }

    /**
     * 添加根据SQL片段依赖关系添加执行依赖顺序
     *
     * @param sqlSegmentKey        SQL片段逐渐
     * @param outputSqlExecuteOrders 输出执行依赖顺序
     * @return int 当前子树的索引最后位置
     */
    private int addDependedSQLSegment(String sqlSegmentKey, List<String> outputSqlExecuteOrders, final int parentIndex) {
        // Worked example with A joining B and B joining C, starting from A with an empty list: C
        // has no joins and is inserted at 0, giving [C]. Back in B the index becomes 1, which
        // equals the list size, so B is appended, giving [C, B]. A then gets index 2 and is
        // appended, giving [C, B, A]. A key that is already placed returns its current position
        // unchanged.
        int index;
        if ((index = outputSqlExecuteOrders.indexOf(sqlSegmentKey)) >= 0) {
            return index;
        }
        boolean appendMode = Boolean.TRUE;
        List<FahJoinSQLInfo> joinInfos;
        if ((joinInfos = joinGrpInfos.get(sqlSegmentKey)) == null) {
            //如果没有子节点,说明当前节点以添加到SQL请求链的末端
            index = parentIndex;
            appendMode = Boolean.FALSE;
        } else {
            //根据关联的书将节点进行排序，左子树最深的层级优先
            Collections.sort(joinInfos, (left, right) -> {
                boolean leftHasChild = joinGrpInfos.containsKey(left.getRightSQLSegmentKey());
                boolean rightHasChild = joinGrpInfos.containsKey(right.getRightSQLSegmentKey());
                if (leftHasChild && rightHasChild || (!leftHasChild && !rightHasChild)) {
                    return 0;
                }
                return leftHasChild ? -1 : 1;
            });

            // Holds the position just after the previous child, so the next leaf child is inserted
            // there and not at 0.
            int currentNodeStartIndex = parentIndex;
            for (FahJoinSQLInfo joinInfo : joinInfos) {
                String rightSQLSegmentKey = joinInfo.getRightSQLSegmentKey();
                if ((index = outputSqlExecuteOrders.indexOf(rightSQLSegmentKey)) < 0) {
                    index = addDependedSQLSegment(rightSQLSegmentKey, outputSqlExecuteOrders, currentNodeStartIndex) + 1;
                    // If the child's subtree ends before the end of the list, other entries follow
                    // it, so this segment must be inserted at index rather than appended. Once
                    // appendMode becomes false it stays false for the rest of the loop.
                    if (index < outputSqlExecuteOrders.size()) {
                        appendMode = Boolean.FALSE;
                    }
                } else {
                    // A child that is already placed only moves the insertion point one past its
                    // position.
                    index++;
                }
                currentNodeStartIndex = index;
            }
        }
        return _appendSqlSegmentKey(sqlSegmentKey, outputSqlExecuteOrders, appendMode, index);
    }

    /**
     * 根据插入模式指定的索引位置插入添加执行顺序节点
     *
     * @param sqlSegmentKey        sql片段节点
     * @param outputSqlExecuteOrders 指定的输出执行顺序SQL片段
     * @param appendMode           添加模式，true为追加节点，false在指定节点前添加子节点
     * @param addIndex             添加索引位置
     * @return int 添加节点的索引位置
     */
    private int _appendSqlSegmentKey(String sqlSegmentKey, List<String> outputSqlExecuteOrders, boolean appendMode, int addIndex) {
        // A key that is already listed stays where it is, and the given addIndex is returned as
        // is. In append mode the returned value is the new last position.
        if (!outputSqlExecuteOrders.contains(sqlSegmentKey)) {
            if (appendMode) {
                addIndex = outputSqlExecuteOrders.size();
                outputSqlExecuteOrders.add(sqlSegmentKey);
            } else {
                outputSqlExecuteOrders.add(addIndex, sqlSegmentKey);
            }
        }
        return addIndex;
    }

    /**
     * 获取sql执行逐一顺序
     *
     * @return 获取SQL执行顺序
     */
    public List<String> getSQLExecuteOrders() {
        // Walks every registered segment in registration order. Keys already placed by an earlier
        // walk are skipped, so each key appears once, and keys named only as right sides of joins
        // are added too.
        List<String> sqlExecuteOrders = new ArrayList<>(querySQLSegments.size());
        for (String key : querySQLSegments.keySet()) {
            addDependedSQLSegment(key, sqlExecuteOrders);
        }
        return sqlExecuteOrders;
    }

    /**
     * 获取指定节点作为起始的执行顺序 <br />
     * 注意:指定的节点一定要为连接树的子节点
     *
     * @return java.util.List<java.lang.String>
     */
    public List<String> getSQLExecuteOrders(String baseSqlSegmentKey) {
        // Orders only the base segment and everything reachable from it through joins; unrelated
        // segments are left out.
        List<String> sqlExecuteOrders = new ArrayList<>(querySQLSegments.size());
        addDependedSQLSegment(baseSqlSegmentKey, sqlExecuteOrders);
        return sqlExecuteOrders;
    }

    /**
     * 实际执行查询（支持添加虚拟懒查询）
     *
     * @param sqlSegment        sql片段
     * @param sql              执行sql语句
     * @param sqlParams        执行参数列表
     * @param reQuerySQLBuilder sql转换构建器
     * @return kd.bos.algo.DataSet
     */
    protected DataSet _do_query_dataset(FahSQLScriptSegment sqlSegment, String sql, Object[] sqlParams, IFahReQuerySQLBuilder reQuerySQLBuilder) {
        // A dummy re-query segment runs no SQL here. It is wrapped in
        // FahDummyReQueryWrapperDataSet together with the re-query builder and given a row meta
        // built from its select fields, so sql and sqlParams are not used on this path.
        if (sqlSegment == null) {
            return null;
        }
        if (sqlSegment.isUseDummyReQuery()) {
            FahDummyReQueryWrapperDataSet dataSet = new FahDummyReQueryWrapperDataSet(sqlSegment.getKey(), sqlSegment, reQuerySQLBuilder);
            dataSet.setDummyRowMeta(new RowMeta(sqlSegment.getSelectFields()));
            return dataSet;
        }
        return FahDB.queryDataSet(sqlSegment.getKey(), sqlSegment.getDbRoute(), sql, sqlParams);
    }

    /**
     * 按照sql执行计划开始链接查询
     *
     * @param sqlSegmentKey sql片段键值
     * @return kd.bos.algo.DataSet
     */
    protected DataSet _queryJoinDataSet(String sqlSegmentKey, IFahReQuerySQLBuilder sqlConverter) {
        // Returns null for an empty plan or for an unregistered key.
        if (querySQLSegments == null || querySQLSegments.isEmpty()) {
            return null;
        }
        FahSQLScriptSegment mainSQLSegment = querySQLSegments.get(sqlSegmentKey);
        if (mainSQLSegment == null) {
            return null;
        }
        // 是否有SQLConvert实现
        boolean hasSqlConvertor = sqlConverter != null;
        // Children come before their parents in this order, so in the second loop each right
        // DataSet is already present, and already joined, when the parent join runs.
        List<String> sqlExecuteOrders = getSQLExecuteOrders(sqlSegmentKey);

        Map<String, DataSet> srcDataSets = new LinkedHashMap<>(sqlExecuteOrders.size());
        String sql;
        Object[] sqlParams;
        FahSQLScriptSegment sqlSegment;
        PairTuple<String, Object[]> convertResult;
        // First pass, which queries every segment. With a converter, a null convert result skips
        // the segment so no DataSet is stored under its key; without a converter the segment's own
        // final SQL and parameter list are used.
        for (String key : sqlExecuteOrders) {
            sqlSegment = querySQLSegments.get(key);
            if (hasSqlConvertor) {
                if ((convertResult = sqlConverter.convertQuerySQL(sqlSegment)) == null) {
                    continue;
                }
                sql = convertResult.getKey();
                sqlParams = convertResult.getValue();
            } else {
                sql = sqlSegment.buildFinalSql();
                sqlParams = sqlSegment.getSqlParams().toArray();
            }
            srcDataSets.put(sqlSegment.getKey(), _do_query_dataset(sqlSegment, sql, sqlParams, sqlConverter));
        }

        List<FahJoinSQLInfo> joinInfos;
        DataSet leftDataSet, rightDataSet;
        // Second pass. Each join result is stored back under the left key and replaces the plain
        // left DataSet, so a second join on the same left segment builds on the first, and a
        // parent that later joins this key gets the fully joined result. Each pair in joinFields
        // adds one on-condition between a left field and a right field.
        for (String key : sqlExecuteOrders) {
            if ((joinInfos = joinGrpInfos.get(key)) == null || joinInfos.isEmpty()) {
                continue;
            }
            for (FahJoinSQLInfo joinInfo : joinInfos) {
                leftDataSet = srcDataSets.get(joinInfo.getLeftSQLSegmentKey());
                rightDataSet = srcDataSets.get(joinInfo.getRightSQLSegmentKey());
                JoinDataSet joinDataSet = leftDataSet.join(rightDataSet, joinInfo.getJoinType(), joinInfo.getJoinHint())
                        .select(joinInfo.getSelectFields().toArray(new String[0]));
                for (String[] joinFieldName : joinInfo.getJoinFields()) {
                    joinDataSet.on(joinFieldName[0], joinFieldName[1]);
                }
                srcDataSets.put(key, joinDataSet.finish());
            }
        }
        // The base key's entry now holds its whole joined tree.
        return srcDataSets.get(sqlSegmentKey);
    }

    /**
     * 获取根据指定SQL段联查结果
     *
     * @param sqlSegmentKey    sql片段逐渐
     * @param sqlConverter SQL转换构建器
     * @return kd.bos.algo.DataSet
     */
    public DataSet queryDataSet(String sqlSegmentKey, IFahReQuerySQLBuilder sqlConverter) {
        // A key that names a union group runs the join query of each listed segment, lays each
        // result out by the group's select fields and chains DataSet.union in list order, so keys
        // [S1, S2, S3] give S1.union(S2).union(S3); a UNION group then drops repeated rows. Any
        // other key goes straight to the join query. A group with an empty key list yields null.
        if (querySQLSegments == null || querySQLSegments.isEmpty()) {
            return null;
        }
        if (unionSQLInfos == null || unionSQLInfos.isEmpty()) {
            return _queryJoinDataSet(sqlSegmentKey, sqlConverter);
        }
        FahUnionSQLInfo unionSQLInfo;
        if ((unionSQLInfo = unionSQLInfos.get(sqlSegmentKey)) == null) {
            return _queryJoinDataSet(sqlSegmentKey, sqlConverter);
        }

        DataSet mainDataSet = null, subDataSet;
        for (String key : unionSQLInfo.getUnionSqlSegmentKeys()) {
            subDataSet = _queryJoinDataSet(key, sqlConverter);
            if (subDataSet != null && unionSQLInfo.getSelectFields() != null && !unionSQLInfo.getSelectFields().isEmpty()) {
                subDataSet = subDataSet.select(unionSQLInfo.getSelectFields().toArray(new String[0]));
            }
            if (mainDataSet == null) {
                mainDataSet = subDataSet;
            } else {
                mainDataSet = mainDataSet.union(subDataSet);
            }
        }
        return mainDataSet != null && unionSQLInfo.getUnionType() == UnionType.UNION ? mainDataSet.distinct() : mainDataSet;
    }

    /**
     * 获取根据指定SQL段联查结果（使用当前计划的SQL转换器）
     *
     * @param sqlSegmentKey sql片段键
     * @return kd.bos.algo.DataSet
     */
    public DataSet queryDataSet(String sqlSegmentKey) {
        // Uses the converter held by the plan, which is null when the plan was built with the
        // no-argument constructor.
        return queryDataSet(sqlSegmentKey, sqlConverter);
    }

    /**
     * 是否包含指定的SQL脚本段或者SQL联查脚本段统计
     *
     * @param sqlSegmentKey sql片段键
     * @return boolean
     */
    public boolean isContainSQLSegment(String sqlSegmentKey) {
        // Union group keys count as well, matching the keys that queryDataSet accepts.
        if (unionSQLInfos != null && !unionSQLInfos.isEmpty()) {
            if (unionSQLInfos.containsKey(sqlSegmentKey)) {
                return Boolean.TRUE;
            }
        }
        if (querySQLSegments != null && !querySQLSegments.isEmpty()) {
            if (querySQLSegments.containsKey(sqlSegmentKey)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    public Map<String, FahSQLScriptSegment> getQuerySQLSegments() {
        return querySQLSegments;
    }

    public void setQuerySQLSegments(Map<String, FahSQLScriptSegment> querySQLSegments) {
        this.querySQLSegments = querySQLSegments;
    }

    public Map<String, List<FahJoinSQLInfo>> getJoinGrpInfos() {
        return joinGrpInfos;
    }

    public void setJoinGrpInfos(Map<String, List<FahJoinSQLInfo>> joinGrpInfos) {
        this.joinGrpInfos = joinGrpInfos;
    }

    public Map<String, FahUnionSQLInfo> getUnionSQLInfos() {
        return unionSQLInfos;
    }

    public void setUnionSQLInfos(Map<String, FahUnionSQLInfo> unionSQLInfos) {
        this.unionSQLInfos = unionSQLInfos;
    }

    public IFahReQuerySQLBuilder getSqlConverter() {
        return sqlConverter;
    }

    public void setSqlConverter(IFahReQuerySQLBuilder sqlConverter) {
        this.sqlConverter = sqlConverter;
    }
}
