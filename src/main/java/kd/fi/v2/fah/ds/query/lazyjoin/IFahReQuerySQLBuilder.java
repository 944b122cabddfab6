/*
 * Rebuilds the main query for a batch of child rows. Implementations supply the five-argument
 * buildReQuerySQL. It receives the original segment, the re-query fields, the segment already
 * rendered as SQL plus parameters, the child rows, and the column positions to read from those
 * rows. The four-argument default fills in the rendered SQL through convertQuerySQL.
 * fetchSrcChildParam flattens the chosen columns of all rows into one parameter array.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import java.util.ArrayList;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.sqlbuilder.dynsql.segnemt.FahSQLScriptSegment;

/**
 * 重新查询 sql 拼接器
 * todo 直接返回 DataSeg
 */
public interface IFahReQuerySQLBuilder {

    /**
     * 重新生成 sql 语句 或 修改 ? 为对应数量的参数
     *
     * @return pari<String, Object[]>   sql 语句  ， Object[]  参数的值
     */
    public PairTuple<String, Object[]> buildReQuerySQL(
            // 原始的 sql 注意这里是动态参数
            FahSQLScriptSegment sqlScriptSegment,
            // 重查字段
            String[] joinFields,
            // 基础的查询 sql 信息
            PairTuple<String, Object[]> baseQuery,
            // 生成新的 sql 内容的参数
            List<Object[]> srcChildParams,
            // 读的行
            // 之后参数变动生成 sql 时，以下标读固定位置的参数
            // 此映射的 对应的 整个分片的参数 list
            int[] srcChildParamReadIndexes
    );

    /**
     * 默认实现，把 sqlScriptSegment 的语句信息转换为 PairTuple 返回
     *
     * @param sqlScriptSegment
     * @return
     */
    default PairTuple<String, Object[]> convertQuerySQL(
            // 原始的 sql 注意这里是动态参数
            FahSQLScriptSegment sqlScriptSegment) {
        // Renders the segment into its final SQL text and parameter array.
        return new PairTuple<>(sqlScriptSegment.buildFinalSql(), sqlScriptSegment.getSqlParamsArray());
    }

    default PairTuple<String, Object[]> buildReQuerySQL(
            // 原始的 sql 注意这里是动态参数
            FahSQLScriptSegment sqlScriptSegment,
            // 重查字段
            String[] joinFields,
            // 生成新的 sql 内容的参数
            List<Object[]> srcChildParams,
            // 读的行
            // 之后参数变动生成 sql 时，以下标读固定位置的参数
            // 此映射的 对应的 整个分片的参数 list
            int[] srcChildParamReadIndexes
    ) {
        // Rendering happens on every call, so each batch starts from the segment's current SQL and
        // parameters.
        return buildReQuerySQL(sqlScriptSegment, joinFields, convertQuerySQL(sqlScriptSegment),
                srcChildParams, srcChildParamReadIndexes);
    }

    /**
     * 把作为的参数的字段值拿出来
     *
     * @param srcChildParams
     * @param srcChildParamReadIndexes
     * @return 参数值数组
     */
    default Object[] fetchSrcChildParam(List<Object[]> srcChildParams,
                                        int[] srcChildParamReadIndexes) {
        // A null or empty batch gives null, not an empty array.
        if (srcChildParams == null || srcChildParams.isEmpty()) {
            return null;
        }
        // 拷贝接送和参数到新的列表中
        List<Object> outputParams = new ArrayList<>(srcChildParams.size());
        // Values are taken row by row, and within a row in index order. For example, rows
        // [[1,'x',5],[2,'y',6]] with indexes [2,0] give [5,1,6,2].
        for (Object[] row : srcChildParams) {
            for (int i = 0; i < srcChildParamReadIndexes.length; i++) {
                outputParams.add(row[srcChildParamReadIndexes[i]]);
            }
        }
        // An empty index array yields no values and so returns null, the same as having no rows.
        return outputParams.isEmpty() ? null : outputParams.toArray();
    }

}
