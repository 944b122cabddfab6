/*
 * Reads the registered business databases from t_fah_DataBaseSystem on the FAH route through one
 * shared instance. getActiveDataBaseSystems builds a filtered query and maps each system id to the
 * DBRoute to use. The two id helpers call it with fixed flag sets. loadDatabaseCacheInfos fetches
 * full rows for given ids into FahDatabaseCacheInfo objects, and its single-id form wraps the
 * collection form. Both paths treat a blank route key as the FAH route.
 */
package kd.fi.v2.fah.drivers.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.db.DBRoute;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.dao.sys.FahBaseDaoImpl;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * @Description: 系统数据库信息DAO
 */
public class FahDatabaseInfoDao extends FahBaseDaoImpl {

    /**
     * Eagerly created singleton; the class keeps no per-call state, so the one instance is shared
     * by every caller.
     */
    private static final FahDatabaseInfoDao instance = new FahDatabaseInfoDao();

    public static FahDatabaseInfoDao getInstance() {
        return instance;
    }

    /**
     * 查询所有有效的数据库系统定义信息
     * @param enableUJSyncOnly         是否仅返回启用了统一作业的库(true：是，false：否)
     * @param allowDisable             是否允许返回禁用的库(true：是，false：否)
     * @param nerverInitSyncOnly       是否仅返回未初始化过同步数据的库(true：是，false：否)
     * @return 系统ID与DB路由的映射
     */
    public Map<Long, DBRoute> getActiveDataBaseSystems(boolean enableUJSyncOnly, boolean allowDisable, boolean nerverInitSyncOnly) {
//        选择的业务处理库必须在系统数据库表中(t_fah_DataBaseSystem)进行注册和启用
        StringBuilder sql = new StringBuilder(Get_ActiveDataBaseSystems);
        // The base query ends with "where 1=1 ", so each optional clause can start with " and"
        // whether or not an earlier one was added.
        if (enableUJSyncOnly) {
//            启用统一作业
            sql.append(" and fEnableUJSync='1'");
        }

        if (!allowDisable) {
//            启用的库
            sql.append(" and fEnable='1'");
        }

        if (nerverInitSyncOnly) {
            sql.append(" and fInitSyncDataStatus='0'");
        }

        // Keyed by system id. A repeated id in the result rows overwrites the earlier entry.
        final Map<Long, DBRoute> result = new HashMap<>(4);
        this.getTableRowValues(FAHCommonConstant.FAH, sql.toString(), null,
                (i, r) -> {
                    String routeKey = r.getString(1);
                    // Column 0 is fid and column 1 is fDBRouteKey. A blank key maps to the FAH
                    // route itself instead of a route built from the key.
                    result.put(r.getLong(0), StringUtils.isBlank(routeKey) ? FAHCommonConstant.FAH : DBRoute.of(routeKey));
                    return Boolean.TRUE;
                });
        return result;
    }


    public List<Long> getActiveDataBaseSystemIds_for_UJSync() {
        // Flags (true, false, false): UJ sync enabled and the system enabled, with any init-sync
        // status. The keys are copied into a new list, in HashMap order.
        Map<Long, DBRoute> info = getActiveDataBaseSystems(true, false, false);
        return new ArrayList<>(info.keySet());
    }

    public Set<Long> getNeverInitSyncDataBaseSystemIds() {
        // Same filters as above plus fInitSyncDataStatus='0'. This returns the key view of the
        // local map, not a copy, and its order is unspecified.
        Map<Long, DBRoute> info = getActiveDataBaseSystems(true, false, true);
        return info.keySet();
    }

    /**
     * 按系统ID加载数据系统信息
     *
     * @param uid 系统ID
     */
    public FahDatabaseCacheInfo loadDatabaseCacheInfos(long uid) {
        // Returns null when no row has this id, because HashMap.get finds no entry.
        Map<Long, FahDatabaseCacheInfo> result = this.loadDatabaseCacheInfos(Collections.singleton(uid));
        return result.get(uid);
    }

    /**
     * 按系统ID加载数据系统信息
     *
     * @param systemIds 系统ID集
     */
    public Map<Long, FahDatabaseCacheInfo> loadDatabaseCacheInfos(Collection<Long> systemIds) {
        // Returns an immutable empty map without touching the database.
        if (systemIds == null || systemIds.isEmpty()) {
            return Collections.emptyMap();
        }
        int size = systemIds.size();
        // Fills the %s of "fId in %s" with a placeholder list sized to the collection. A duplicate
        // id still takes a slot but yields one map entry.
        String sql = String.format(Get_DatabaseSystemInfo, QFilterBuilder.buildSQLParamHolder(size));
        Map<Long, FahDatabaseCacheInfo> result = new HashMap<>(size);
        // The ids become positional parameters in the collection's iteration order, matching the
        // placeholders.
        FahBaseDaoImpl.getTableRowValues(FAHCommonConstant.FAH, sql, systemIds.toArray(new Object[size]), (i, row) -> {
            FahDatabaseCacheInfo database = new FahDatabaseCacheInfo();
            database.setId(row.getLong(0));
            database.setNumber(row.getString(1));
            database.setName(row.getString(2));
            // Column indexes follow the SELECT order of Get_DatabaseSystemInfo, from 0 fId to 10
            // fEnableUJSync. A flag that cannot be converted defaults to false.
            database.setEnable(ObjectConverterFactory.getBoolean(row.getString(3), Boolean.FALSE));

            database.setDbIp(row.getString(4));
            // An unconvertible port string becomes 0.
            database.setDbPort(ObjectConverterFactory.getInteger(row.getString(5), 0));
            database.setDbRouteKey(row.getString(6));
            // Keeps this record consistent with getActiveDataBaseSystems, which also routes a
            // blank key to FAH.
            if (StringUtils.isBlank(database.getDbRouteKey())) {
                database.setDbRouteKey(FAHCommonConstant.FAH.getRouteKey());
            }
            database.setDbRegSeq(row.getInteger(7));
            database.setDbType(DatabaseTypeEnum.parse(row.getString(8)));

            database.setExternalSystem(ObjectConverterFactory.getBoolean(row.getString(9), Boolean.FALSE));
            database.setEnableUJSync(ObjectConverterFactory.getBoolean(row.getString(10), Boolean.FALSE));
            result.put(database.getId(), database);
            return Boolean.TRUE;
        });
        return result;
    }


    /**
     * 获取所有启用的系统信息
     */
    final static String Get_ActiveDataBaseSystems = "Select fid, fDBRouteKey from t_fah_DataBaseSystem where 1=1 ";

    /**
     * 按系统ID加载系统信息
     */
    final static String Get_DatabaseSystemInfo = "Select fId, fNumber, fName, fEnable, fDBIp, fDBPort, fDBRouteKey, fRegSeq, fDBType, fIsExternalSystem, fEnableUJSync from t_fah_DataBaseSystem where fId in %s";
}
