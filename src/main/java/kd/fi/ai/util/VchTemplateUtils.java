/*
 * Forces a fixed set of preset voucher templates onto fixed target primary keys, looking each
 * template up by its number. It also records every old/new ID pair in a backup table and can
 * repoint recent report heads. exceteChangeData reads the current fid for each number with
 * querySql and compares it with the targets from getTemplateNumberAndNewIds. It builds batch
 * parameters only for numbers whose IDs differ. The template update and the mapping insert then
 * run together in one requires-new transaction on route "ai". The report-head update runs
 * afterwards in a second, independent requires-new transaction on route "log".
 */
package kd.fi.ai.util;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.ExceptionUtils;

/**
 * 凭证模板ID修正工具类
 * <p>
 * 将预置凭证模板的ID修正为固定的新ID，并保存新老ID的对应关系。
 * <p>
 * 包含的凭证模板编码：
 * 'AP001','AP002','AP003','AP004','AP005','AP006','AP007','AP008',
 * 'AR001','AR002','AR003','AR004','AR005','AR006','AR007','AR008',
 * 'CH001','CH002','CH003','CH004','CH005','CH006','CH007','CH008','CH009',
 * 'CH010','CH011','CH012','CH013','CH014','CH015','CH016','CH017','CH018',
 * 'CH019','CH020','CH021','CH022',
 * 'CN001','CN002','CN003','CN004','CN005','CN006','CN007','CN008','CN009',
 * 'CN010','CN011','CN012','CN013',
 * 'FYHS001','FYHS002','FYHS003','FYHS004','FYHS005','FYHS006','FYHS007','FYHS008',
 * 'GDZC001','GDZC002','GDZC003','GDZC004','GDZC005','GDZC006','GDZC007','GDZC008',
 * 'PJ001'
 * <p>
 * 执行步骤：
 * 1.查询上述编码的凭证模板当前ID
 * 2.判断与新ID是否一致，不一致则更新模板ID
 * 3.保存新老凭证模板ID对应关系
 * 4.按需更新近一个月报表头所引用的凭证模板ID
 */
public class VchTemplateUtils {
    /**
     * The number list here must stay in step with the keys of getTemplateNumberAndNewIds. A
     * queried number with no target is skipped because its newId is null, and a target whose
     * number is not listed here is never fetched and so never changed.
     */
    private static final String querySql =
            "select fid,fnumber from t_ai_vchtemplate where fnumber in ('AP001','AP002','AP003','AP004','AP005','AP006','AP007','AP008',"
                    + "'AR001','AR002','AR003','AR004','AR005','AR006','AR007','AR008',"
                    + "'CH001','CH002','CH003','CH004','CH005','CH006','CH007','CH008','CH009',"
                    + "'CH010','CH011','CH012','CH013','CH014','CH015','CH016','CH017','CH018',"
                    + "'CH019','CH020','CH021','CH022',"
                    + "'CN001','CN002','CN003','CN004','CN005','CN006','CN007','CN008','CN009',"
                    + "'CN010','CN011','CN012','CN013',"
                    + "'FYHS001','FYHS002','FYHS003','FYHS004','FYHS005','FYHS006','FYHS007','FYHS008',"
                    + "'GDZC001','GDZC002','GDZC003','GDZC004','GDZC005','GDZC006','GDZC007','GDZC008',"
                    + "'PJ001')";
    /**
     * Matches on fnumber, so every row carrying that number gets the new fid. The parameter order
     * is new ID first, then the number.
     */
    private static final String updateSql = "update t_ai_vchtemplate set fid = ? where fnumber = ?";
    // 保存新老数据ID对应情况
    private static final String insertSql = "insert into T_AI_VCHTEMPLATE_BAKID(FID,FNEWID) VALUES(?,?)";
    // 更新报表头引用的凭证模板ID
    private static final String update_temreport_sql =
            "update t_ai_newbuildreporthead set fvchtemplateid = ? where fopdate >= ? and fvchtemplateid = ?";
    private static final Log logger = LogFactory.getLog(VchTemplateUtils.class);

    /**
     * 执行数据变更
     * 1、储存源数据与更改数据的对应关系
     * 2、对比模板编码与ID是否一致，存在不一致进行更新
     *
     * @param isUpdate 是否同时更新报表头中的凭证模板ID
     * @return Boolean
     */
    public static Boolean exceteChangeData(Boolean isUpdate) {
        // Only a caught batch failure sets this to false. True therefore means either that nothing
        // differed or that every batch succeeded. Callers must pass a non-null isUpdate, since it
        // is unboxed further down.
        Boolean result = true;
        // 获取需要更新的模板编码与ID
        Map<String, Long> oldNumberAndIds = new HashMap<>(68);
        // The DataSet is closed in the finally block even if iterating the rows throws.
        DataSet queryDataSet = DB.queryDataSet("kd.fi.ai.formplugin.AiVchTemplateIdChange", DBRoute.of("ai"),
                querySql);
        try {
            for (Row row : queryDataSet) {
                // If two rows shared a number, the fid of the row read last would win, because put
                // overwrites.
                oldNumberAndIds.put(row.getString("fnumber"), row.getLong("fid"));
            }
        } finally {
            if (queryDataSet != null) {
                queryDataSet.close();
            }
        }

        //需要变更Id的模板编码
        Map<String, Long> newNumberAndIds = getTemplateNumberAndNewIds();
        // Holds only the numbers whose stored fid differs from the target. A number already on its
        // target, such as AP001 holding 2043649981046738944, is left out. A second run after a
        // successful one therefore finds nothing and returns early.
        Set<String> notSameNumber = new HashSet<>();
        oldNumberAndIds.entrySet().forEach(data -> {
            Long newId = newNumberAndIds.get(data.getKey());
            // equals compares the Long values, not the boxed references, so an ID above the Long
            // cache range still compares correctly.
            if (newId != null && !newId.equals(data.getValue())) {
                notSameNumber.add(data.getKey());
            }
        });
        // 未找到需要变更的数据
        if (notSameNumber.isEmpty()) {
            // Returns before any transaction is opened, so report heads are not touched here even
            // when isUpdate is true.
            return result;
        }
        // 需要变更凭证模板ID
        List<Object[]> paramsUpdate = new ArrayList<>(notSameNumber.size());
        // 保存修改前后的模板ID
        List<Object[]> paramsInsert = new ArrayList<>(notSameNumber.size());
        // Each mismatched number yields one update row and one mapping row. For AP001 holding old
        // fid X, the update gets {2043649981046738944, "AP001"} and the insert gets {X,
        // 2043649981046738944}.
        for (String number : notSameNumber) {
            // update t_ai_vchtemplate set fid = ? where fnumber = ?
            paramsUpdate.add(new Object[]{newNumberAndIds.get(number), number});
            // insert into T_AI_VCHTEMPLATE_BAKID(FID,FNEWID) VALUES(?,?)
            paramsInsert.add(new Object[]{oldNumberAndIds.get(number), newNumberAndIds.get(number)});
        }

        // Stays empty when isUpdate is false; it is only executed under the same flag.
        List<Object[]> paramsUpdateTemReport = new ArrayList<>();
        // 开启变更处理
        if (isUpdate) {
            // The cutoff is the current time minus one calendar month. Calendar clamps the day, so
            // a run on 31 March gives the last day of February at the same time of day.
            Calendar calendar = Calendar.getInstance();
            // 获取前一个月
            calendar.add(Calendar.MONTH, -1);
            Date cutoffDate = new Date(calendar.getTimeInMillis());
            // Only heads with fopdate on or after the cutoff that still reference the old ID are
            // repointed. Older heads keep the old ID, which remains traceable through
            // T_AI_VCHTEMPLATE_BAKID.
            for (String number : notSameNumber) {
                // update t_ai_newbuildreporthead set fvchtemplateid = ? where fopdate >= ? and fvchtemplateid = ?
                paramsUpdateTemReport.add(
                        new Object[]{newNumberAndIds.get(number), cutoffDate, oldNumberAndIds.get(number)});
            }
        }

        // updateVchTemId
        TXHandle txHandle = TX.requiresNew();
        // Both batches share one transaction handle. A failure in either one discards both the ID
        // change and the mapping rows, and the exception is logged and swallowed rather than
        // rethrown.
        try {
            DB.executeBatch(DBRoute.of("ai"), updateSql, paramsUpdate);
            DB.executeBatch(DBRoute.of("ai"), insertSql, paramsInsert);
        } catch (Exception e) {
            txHandle.markRollback();
            result = false;
            // 日志打印
            logger.info("--FAH--exceteChangeData:{}", ExceptionUtils.getExceptionStackTraceMessage(e));
        } finally {
            // Closing the handle ends the transaction; when markRollback was called, the close
            // discards the work instead of keeping it.
            txHandle.close();
        }

        // updateTemReportChange
        if (isUpdate && result) {
            // Runs in its own transaction on a different route after the first one is closed,
            // and only when the template update committed.
            TXHandle updateTemReportTxHandle = TX.requiresNew();
            try {
                DB.executeBatch(DBRoute.of("log"), update_temreport_sql, paramsUpdateTemReport);
            } catch (Exception e) {
                updateTemReportTxHandle.markRollback();
                result = false;
                // 日志打印
                logger.info("--FAH--exceteChangeData:{}", ExceptionUtils.getExceptionStackTraceMessage(e));
            } finally {
                updateTemReportTxHandle.close();
            }
        }
        // False if either transaction failed; the cause is only in the log.
        return result;
    }

    /**
     * Returns a fresh map of the 68 target IDs keyed by template number, one entry per number in
     * querySql.
     */
    private static Map<String, Long> getTemplateNumberAndNewIds() {
        Map<String, Long> result = new HashMap<>(68);
        result.put("AP001", 2043649981046738944L);
        result.put("AP002", 2043649982808346624L);
        result.put("AP003", 2043649960561758208L);
        result.put("AP004", 2043649900851646464L);
        result.put("AP005", 2043649934196363264L);
        result.put("AP006", 2043649952181538816L);
        result.put("AP007", 2043649970913300480L);
        result.put("AP008", 2043649919054925824L);
        result.put("AR001", 1539110930695093248L);
        result.put("AR002", 1540492552518511616L);
        result.put("AR003", 2043649964940611584L);
        result.put("AR004", 2043649966140182528L);
        result.put("AR005", 2043649967155204096L);
        result.put("AR006", 2043649915179388928L);
        result.put("AR007", 2043649922880131072L);
        result.put("AR008", 2043649968010842112L);
        result.put("CH001", 2043649951166517248L);
        result.put("CH002", 2043649904869789696L);
        result.put("CH003", 2043649954010255360L);
        result.put("CH004", 2043649954958168064L);
        result.put("CH005", 2043649961836826624L);
        result.put("CH006", 2043649190932135936L);
        result.put("CH007", 2043649955864137728L);
        result.put("CH008", 2043649956845604864L);
        result.put("CH009", 2043649976038739968L);
        result.put("CH010", 2043649977959731200L);
        result.put("CH011", 2043649958590435328L);
        result.put("CH012", 2043649945579704320L);
        result.put("CH013", 2043649953154617344L);
        result.put("CH014", 2043649950067609600L);
        result.put("CH015", 2043649963061563392L);
        result.put("CH016", 2043649985375260672L);
        result.put("CH017", 2043649896623788032L);
        result.put("CH018", 2043649941083410432L);
        result.put("CH019", 2043649943826485248L);
        result.put("CH020", 2043649984368627712L);
        result.put("CH021", 2043649982036594688L);
        result.put("CH022", 2043649902999130112L);
        result.put("CN001", 2043649932971626496L);
        result.put("CN002", 2043649931377790976L);
        result.put("CN003", 2043649970158325760L);
        result.put("CN004", 2043649972658130944L);
        result.put("CN005", 2043649974293909504L);
        result.put("CN006", 2043649959714508800L);
        result.put("CN007", 2043649968950366208L);
        result.put("CN008", 2043649925740646400L);
        result.put("CN009", 2043649983613652992L);
        result.put("CN010", 2043649977053761536L);
        result.put("CN011", 2043649948230504448L);
        result.put("CN012", 2043649971802492928L);
        result.put("CN013", 2043649975199879168L);
        result.put("FYHS001", 2043649949153251328L);
        result.put("FYHS002", 2043649929532297216L);
        result.put("FYHS003", 2012435549620999168L);
        result.put("FYHS004", 2043649939917393920L);
        result.put("FYHS005", 2043649986860044288L);
        result.put("FYHS006", 2043649942484307968L);
        result.put("FYHS007", 2012435551265166336L);
        result.put("FYHS008", 2043649980132380672L);
        result.put("GDZC001", 2043649978916032512L);
        result.put("GDZC002", 2043649916932608000L);
        result.put("GDZC003", 2043649916932606800L);
        result.put("GDZC004", 2043649916932606900L);
        result.put("GDZC005", 2043649907101159424L);
        result.put("GDZC006", 2043649909215088640L);
        result.put("GDZC007", 2043649935244939264L);
        result.put("GDZC008", 2043649928332726272L);
        result.put("PJ001", 2043649936528396288L);
        return result;
    }
}
