/*
 * Maps base-data primary key values to their number or name for the entity named by the group key.
 * The table, column aliases and database route come from that entity's metadata. They are resolved
 * together on the first query and then reused for every later batch. Each batch runs one
 * parameterized IN query and returns an id-to-text map with one entry per matching row.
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
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.FahEntityMetadataCache;
import kd.fi.bd.util.filter.QFilterBuilder;

/**
 * 基础资料id转换为编码或者名称的
 * 适用于以pkID 过滤查询的资料表字典
 */
public class BaseDataIDToNameConverter extends AbstractSingleDataConvertor<String, Object, String> {
    private static final Log logger = LogFactory.getLog(BaseDataIDToNameConverter.class);

    // true 查询编码，false, 查询名称
    protected boolean toNumberOrName;
    /**
     * Select prefix ending in "in "; its null state is what triggers the metadata lookup on the
     * first query.
     */
    protected String selectSQL;
    protected String pkFieldName;
    protected String tableName;
    /**
     * Set at the same moment as selectSQL, so it is non-null whenever selectSQL is.
     */
    protected DBRoute dbRoute;

    public BaseDataIDToNameConverter(String entityName, boolean toNumberOrName) {
        super(entityName);
        this.toNumberOrName = toNumberOrName;
    }

    public BaseDataIDToNameConverter(String entityName, boolean toNumberOrName, boolean userShareCache) {
        super(entityName, userShareCache);
        this.toNumberOrName = toNumberOrName;
    }


    /**
     * The primary key alias is selected first and the number or name alias second, so each row
     * reads id then text. The where clause filters on that same primary key column.
     */
    protected void updateSelectField_FromEntity(String entityName) {
        MainEntityType mainEntityType = FahEntityMetadataCache.getDataEntityType(entityName);
        StringBuilder buf = new StringBuilder("Select ");
        // The assignment inside append stores the primary key alias so the where clause below can
        // reuse it.
        buf.append(this.pkFieldName = mainEntityType.getPrimaryKey().getAlias()).append(",");
        if (this.toNumberOrName) {
            buf.append(mainEntityType.getProperty("number").getAlias());
        } else {
            buf.append(mainEntityType.getProperty("name").getAlias());
        }
        buf.append(" from ").append(mainEntityType.getAlias()).append(" where ").append(this.pkFieldName).append(" in ");
        selectSQL = buf.toString();
        // The route key comes from the entity metadata, so different entities can be queried on
        // different databases.
        this.dbRoute = DBRoute.of(mainEntityType.getDBRouteKey());
    }


    @Override
    protected Map<Object, String> _doQueryConvertData(Long orgId, Collection<Object> lookupKeys) {
        final long time = System.currentTimeMillis();
        if (selectSQL == null) {
            // grpKey is passed as the entity name whose metadata defines the query.
            updateSelectField_FromEntity(grpKey);
        }
        // There is one placeholder per key; for example five ids give five placeholders, bound in
        // the order of lookupKeys.toArray().
        DataSet dataSet = FahDB.queryDataSet("FAH|BaseDataIDToNameConverter|_doQueryConvertData", dbRoute, selectSQL + QFilterBuilder.buildSQLParamHolder(lookupKeys.size()), lookupKeys.toArray());
        try (DataSet _dataSet = dataSet) {
            if (!_dataSet.hasNext()) {
                return Collections.emptyMap();
            }
            Map<Object, String> resMap = new HashMap<>(lookupKeys.size());
            while (_dataSet.hasNext()) {
                Row row = _dataSet.next();
                // A repeated id overwrites the earlier value; ids without a row are absent from
                // the result.
                resMap.put(row.get(0), row.getString(1));
            }
            logger.info("_doQueryConvertData, costs: {} ms, basedata: {}, lookupKeyCount: {}, resMapSize: {}",
                    System.currentTimeMillis() - time, grpKey, lookupKeys.size(), resMap.size());

            return resMap;
        }

    }

    public boolean isToNumberOrName() {
        return toNumberOrName;
    }

    /**
     * Changing this after the first query has no effect, because selectSQL has already been built.
     */
    public void setToNumberOrName(boolean toNumberOrName) {
        this.toNumberOrName = toNumberOrName;
    }


}
