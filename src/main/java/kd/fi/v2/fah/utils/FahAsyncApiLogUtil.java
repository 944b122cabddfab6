/*
 * Records the status of asynchronous API requests in t_fah_asyn_api_status, keyed by request ID.
 * saveLog inserts the row with the current instance, updateLog later sets the completion time and
 * result, and getApiResult reads the result back.
 */
package kd.fi.v2.fah.utils;

import java.util.Date;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.SqlBuilder;
import kd.bos.instance.Instance;
import kd.fi.v2.fah.constant.FAHCommonConstant;

/**
 * 异步接口执行状态
 */
public class FahAsyncApiLogUtil {

    public static void saveLog(long requestId, Date createTime, Date completedTime, String apiCode, String apiResult){
        // The instance ID and the result are limited by getLimitString to 100 and 255.
        Object[] param = {requestId, createTime, completedTime, StringUtils.getLimitString(Instance.getInstanceId(), 100), apiCode,
                StringUtils.getLimitString(apiResult,255)};
        DB.execute(FAHCommonConstant.FAH,
                "INSERT INTO t_fah_asyn_api_status(fid, fcreatetime, fcompletedtime, finstanceid, fapicode, fapiresult)" +
                        "VALUES(?, ?, ?, ?, ?, ?)", param);
    }

    /**
     * Overwrites the completion time and result of an existing row; if saveLog has not inserted
     * the request ID first, nothing is written.
     */
    public static void updateLog(long requestId, String apiResult, Date completedTime){
        DB.execute(FAHCommonConstant.FAH,
                "update t_fah_asyn_api_status set fcompletedtime = ?, fapiresult = ? where fid = ?",
                new Object[]{completedTime, StringUtils.getLimitString(apiResult, 255), requestId});
    }

    public static String getApiResult(Long requestId){
        SqlBuilder sql = new SqlBuilder();
        sql.append("select t.fapiresult from t_fah_asyn_api_status t where");
        sql.append(" t.fid = ?", requestId);
        // Returns null when there is no row for the request; only the first row's result is read.
        try (DataSet dataSet = DB.queryDataSet(FahAsyncApiLogUtil.class.getName(),FAHCommonConstant.FAH, sql);) {
            if(!dataSet.hasNext()){
                return null;
            }
            Row next = dataSet.next();
            return next.getString("fapiresult");
        }
    }
}
