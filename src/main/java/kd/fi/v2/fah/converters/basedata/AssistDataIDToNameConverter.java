/*
 * Maps assistant-data entry ids to their number or name by running a select on
 * t_bas_assistantdataentry against the sys route for each batch of lookup keys. The query text is
 * built on the first _doQueryConvertData call and then reused, so toNumberOrName and useFullValue
 * must be set before that call; setting them later does not rebuild selectSQL. Each batch comes
 * back as an id-to-text map with one entry per matching row.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.bd.util.filter.QFilterBuilder;

/**
 * 辅助资料id转换为编码或者名称的
 * 适用于以pkID 过滤查询的资料表字典
 */
public class AssistDataIDToNameConverter extends AbstractSingleDataConvertor<String, Object, String> {
    private static final Log logger = LogFactory.getLog(AssistDataIDToNameConverter.class);

    // true 查询编码，false, 查询名称
    protected boolean toNumberOrName;
    // 是否使用全字段值
    protected boolean useFullValue = Boolean.FALSE;
    /**
     * Select prefix ending in "in "; null until the first query builds it, then reused for every
     * later batch.
     */
    protected String selectSQL;
    protected final DBRoute dbRoute;

    public AssistDataIDToNameConverter(boolean toNumberOrName) {
        this(toNumberOrName, Boolean.FALSE);
    }

    public AssistDataIDToNameConverter(boolean toNumberOrName, boolean userShareCache) {
        super("bos_assistantdata_detail", userShareCache);
        this.toNumberOrName = toNumberOrName;
        // Assistant data is always read through the sys route, whatever the group key.
        dbRoute = DBRoute.of("sys");
    }


    /**
     * Picks one of four text columns: number with full value gives flongnumber, number without
     * gives fnumber, name with full value gives ffullName, name without gives fname. fentryId
     * always comes first, so row index 0 is the id.
     */
    protected void updateSelectField_FromEntity() {
        StringBuilder buf = new StringBuilder("Select fentryId, ");
        if (this.toNumberOrName) {
            buf.append(this.useFullValue ? "flongnumber" : "fnumber");
        } else {
            buf.append(this.useFullValue ? "ffullName" : "fname");
        }
        buf.append(" from ").append("t_bas_assistantdataentry").append(" where ").append("fentryId").append(" in ");
        selectSQL = buf.toString();
    }


    @Override
    protected Map<Object, String> _doQueryConvertData(Long orgId, Collection<Object> lookupKeys) {
        final long time = System.currentTimeMillis();
        if (selectSQL == null) {
            updateSelectField_FromEntity();
        }
        // The placeholder list matches the key count; for example three keys add three
        // placeholders after "in ", and the key array binds them in order.
        DataSet dataSet = FahDB.queryDataSet("FAH|AssistDataIDToNameConverter|_doQueryConvertData", dbRoute,
                selectSQL + QFilterBuilder.buildSQLParamHolder(lookupKeys.size()), lookupKeys.toArray());
        try (DataSet _dataSet = dataSet) {
            // With no rows, the shared immutable empty map is returned instead of a new HashMap.
            if (!_dataSet.hasNext()) {
                return Collections.emptyMap();
            }
            Map<Object, String> resMap = new HashMap<>(lookupKeys.size());
            while (_dataSet.hasNext()) {
                Row row = _dataSet.next();
                // Column 0 is the id and column 1 the chosen text. A repeated id overwrites the
                // earlier value, and ids with no row are simply absent from the map.
                resMap.put(row.get(0), row.getString(1));
            }
            logger.info("_doQueryConvertData, costs: {} ms, assistdata: {}, lookupKeyCount: {}, resMapSize: {}",
                    System.currentTimeMillis() - time, grpKey, lookupKeys.size(), resMap.size());

            return resMap;
        }

    }
    public boolean isToNumberOrName() {
        return toNumberOrName;
    }

    public void setToNumberOrName(boolean toNumberOrName) {
        this.toNumberOrName = toNumberOrName;
    }

    public boolean isUseFullValue() {
        return useFullValue;
    }

    public void setUseFullValue(boolean useFullValue) {
        this.useFullValue = useFullValue;
    }
}
