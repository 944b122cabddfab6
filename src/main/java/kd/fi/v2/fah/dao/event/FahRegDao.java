/*
 * Looks up registration settings in t_fah_regbill on the ai route by source bill type, considering
 * only enabled registrations ('1'). Each query reads just the first matching row.
 */
package kd.fi.v2.fah.dao.event;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 注册规则 DAO 查询类
 *
 */
public class FahRegDao {

    /**
     * Returns the custom data plugin path of the first enabled registration for the bill type. It
     * returns null when the type is empty or no row matches.
     */
    public static String getCustomDataSourcePlugin(String billType) {
        if (StringUtils.isEmpty(billType)) {
            return null;
        }
        SqlBuilder querySql = new SqlBuilder();
        querySql.append("select FCUSTOMDATAPLUGINPATH from t_fah_regbill where " +
                        "fsrcbilltype = ? and fenable = '1'",
                new Object[] {billType});

        return DB.query(DBRoute.of("ai"),querySql, resultSet -> {
            if (resultSet.next()) {
                return resultSet.getString("FCUSTOMDATAPLUGINPATH");
            }
            return null;
        });
    }

    /**
     * Same lookup for the plugin enable flag; an empty type or no matching row gives FALSE rather
     * than null.
     */
    public static Boolean getIsOpenDataSourcePlugin(String billType){
        if (StringUtils.isEmpty(billType)) {
            return Boolean.FALSE;
        }
        SqlBuilder querySql = new SqlBuilder();
        querySql.append("select fenablecustomdataplugin from t_fah_regbill where " +
                        "fsrcbilltype = ? and fenable = '1'",
                new Object[] {billType});

        return DB.query(DBRoute.of("ai"),querySql, resultSet -> {
            if (resultSet.next()) {
                return resultSet.getBoolean("fenablecustomdataplugin");
            }
            return Boolean.FALSE;
        });
    }

    /**
     * 单据类型与数据源扩展插件的映射，当前恒返回空映射
     */
    public static Map<String, String> batchQuerySrcExtMap(Collection<String> srcBillTypes) {
        return new HashMap<>();
    }
}
