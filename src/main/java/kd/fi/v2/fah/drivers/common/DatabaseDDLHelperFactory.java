/*
 * Turns a database system ID into the components needed to work with that system's ClickHouse,
 * Doris or KSQL store. Most static methods first resolve the ID to a DatabaseTypeEnum through
 * getUniversal_Journal_DatabaseType, which reads the cached FahDatabaseCacheInfo except for two
 * preset IDs. They then switch on the type to return that dialect's singleton DDL helper,
 * function-to-SQL convertor, column type constant, meta builder or route. DatabaseHelperPackage
 * bundles these for one system so SQL building, value conversion and DDL all go through one
 * object. IDs missing from the cache raise IllegalArgumentException; other types raise
 * FahNotSupportedException.
 */
package kd.fi.v2.fah.drivers.common;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.db.DBRoute;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.cache.cacheservice.FAHDataCacheMgr;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.FAHCommonConstant2;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.drivers.clickhouse.ClickHouseBosFuncToSQLConvertor;
import kd.fi.v2.fah.drivers.clickhouse.ClickHouseDDLHelper;
import kd.fi.v2.fah.drivers.clickhouse.ClickhouseDDLMetaInfoBuilder;
import kd.fi.v2.fah.drivers.clickhouse.ClickhouseDataTypeEnum;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.drivers.ddlbuilder.IFahDatabaseDDLMetaBuilder;
import kd.fi.v2.fah.drivers.doris.DorisBosFuncToSQLConvertor;
import kd.fi.v2.fah.drivers.doris.DorisDDLHelper;
import kd.fi.v2.fah.drivers.doris.DorisDDLMetaInfoBuilder;
import kd.fi.v2.fah.drivers.doris.DorisDataTypeEnum;
import kd.fi.v2.fah.drivers.ksql.KSQLDDLHelper;
import kd.fi.v2.fah.drivers.ksql.KSQLDLMetaInfoBuilder;
import kd.fi.v2.fah.drivers.ksql.KSqlBosFuncToSQLConvertor;
import kd.fi.v2.fah.drivers.ksql.KSqlDataTypeEnum;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.scripts.funcs.IBosFuncToSQLConvertor;
import kd.fi.v2.fah.scripts.helper.ConvertSQLResult;
import kd.fi.v2.fah.scripts.models.expression.FahBaseExpressionNode;
import kd.fi.v2.fah.sqlbuilder.qfilters.IFilterSegmentConvertor;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;

/**
 * 数据库DDL助手工厂类
 * <p>根据数据库类型提供对应的数据库操作助手，包括DDL助手、表达式转换器、元数据构建器等</p>
 * <p>核心功能：</p>
 * <ul>
 *   <li>根据数据库类型获取对应的DDL助手实例</li>
 *   <li>提供数据库缓存信息和系统配置</li>
 *   <li>创建函数转换器和元数据构建器</li>
 *   <li>支持多种数据库类型：ClickHouse、Doris、KSQL</li>
 *   <li>管理统一日志表（UJ）的数据库配置</li>
 * </ul>
 */
public class DatabaseDDLHelperFactory {
    /**
     * 数据库助手包装类
     * <p>封装特定数据库类型的所有助手组件，包括DDL助手、函数转换器、数据类型枚举等</p>
     *
     * @param <TAB_META>  表元数据类型，继承自DDLTableInfo
     * @param <COL_META>  列元数据类型，继承自DDLTableFieldInfo
     */
    public static class DatabaseHelperPackage<TAB_META extends DDLTableInfo, COL_META extends DDLTableFieldInfo> {
        /** 数据类型枚举，定义数据库支持的数据类型 */
        public final IDatabaseDataTypeEnum dataTypeEnum;
        /** DDL助手，用于表结构管理 */
        public final IDatabaseDDLHelper<TAB_META, COL_META> dbHelper;
        /** BOS函数到SQL的转换器 */
        public final IBosFuncToSQLConvertor bosFuncToSQLConvertor;
        /** SQL方言前缀，用于特定数据库的语法标识 */
        public final String sqlDialectPrefix;
        /** SQL关联查询提示，用于指定关联算法 */
        public final String sqlJoinHint;
        /** 数据库缓存信息，包含连接和配置信息 */
        public FahDatabaseCacheInfo databaseCacheInfo;
        /** 数据库路由，用于连接管理 */
        public final DBRoute dbRoute;
        /** 数据库类型枚举 */
        public final DatabaseTypeEnum databaseType;

        /**
         * 构造函数
         * <p>初始化数据库助手包，设置所有必要的组件</p>
         *
         * @param databaseCacheInfo 数据库缓存信息
         * @param dbHelper DDL助手
         * @param bosFuncToSQLConvertor BOS函数转换器
         * @param sqlDialectPrefix SQL方言前缀
         * @param dataTypeEnum 数据类型枚举
         */
        public DatabaseHelperPackage(FahDatabaseCacheInfo databaseCacheInfo, IDatabaseDDLHelper<TAB_META,COL_META> dbHelper, IBosFuncToSQLConvertor bosFuncToSQLConvertor
                , String sqlDialectPrefix, IDatabaseDataTypeEnum dataTypeEnum) {
            // Checked first because the route and type below are read from this object; a null
            // would otherwise fail with a NullPointerException.
            if (databaseCacheInfo == null) {
                throw new FahNotSupportedException("DatabaseCache Info cannot be null!");
            }
            this.dbHelper = dbHelper;
            this.bosFuncToSQLConvertor = bosFuncToSQLConvertor;
            this.sqlDialectPrefix = sqlDialectPrefix;
            // databaseCacheInfo is the only non-final field; dbRoute and databaseType are taken
            // from it once here, so replacing it later does not change them.
            this.databaseCacheInfo = databaseCacheInfo;
            this.dbRoute = DBRoute.of(databaseCacheInfo.getDbRouteKey());
            this.databaseType = databaseCacheInfo.getDbType();
            // The join hint below is chosen from this type: ClickHouse gets a SETTINGS clause to
            // append to join queries, every other type an empty string, so callers can append
            // getSQLJoinHint unconditionally.
            this.dataTypeEnum = dataTypeEnum;

            // ClickHouse需要额外的JOIN设置参数
            this.sqlJoinHint = DatabaseTypeEnum.ClickHouse == this.databaseType ? " SETTINGS join_use_nulls = 1,join_algorithm = 'partial_merge', max_rows_in_set_to_optimize_join=200000" : "";
        }

        /**
         * 构建LIMIT分页语句
         * <p>不同数据库使用不同的分页语法</p>
         *
         * @param limit 限制数量
         * @param startIndex 起始索引
         * @return 分页语句和是否使用TOP语法的标志
         */
        public PairTuple<String, Boolean> buildLimitStatement(int limit, int startIndex) {
            // For limit 10 and startIndex 20, ClickHouse and Doris get "limit 10 offset 20" with
            // false, while KSQL and any other type get "top 10,20 " with true, the flag marking
            // the TOP form.
            if (DatabaseTypeEnum.ClickHouse == this.databaseType || DatabaseTypeEnum.Doris == this.databaseType) {
                // ClickHouse和Doris使用LIMIT OFFSET语法
                return new PairTuple<>(String.format("limit %d offset %d", limit, startIndex), Boolean.FALSE);
            } else {
                // 其他数据库使用TOP语法
                return new PairTuple<>(String.format("top %d,%d ", limit, startIndex), Boolean.TRUE);
            }
        }

        /**
         * 构建表达式SQL字符串
         * <p>将表达式节点转换为对应数据库的SQL字符串</p>
         *
         * @param srcExpressionNode 源表达式节点
         * @param filedNameConvertor 字段名转换器
         * @return SQL转换结果
         */
        public ConvertSQLResult buildExprSQLString(@NotNull FahBaseExpressionNode srcExpressionNode, IFilterSegmentConvertor filedNameConvertor) {
            // Despite the NotNull marker a null node is tolerated and yields null.
            if (srcExpressionNode == null) {
                return null;
            }
            // The node drives the conversion; it is given this dialect's convertor, the caller's
            // field name convertor and the package itself.
            return srcExpressionNode.buildExprSQLString(bosFuncToSQLConvertor, filedNameConvertor, this);
        }

        /**
         * 转换为SQL字符串
         * <p>将数据库数据类型的值转换为SQL字符串</p>
         *
         * @param dataType 数据类型
         * @param srcValue 源值
         * @return SQL字符串
         */
        public String convertToSQLString(IDatabaseDataTypeEnum dataType, Object srcValue) {
            // All three convertToSQLString overloads and convertFromDataValueType delegate to the
            // dialect's dataTypeEnum constant chosen in getDatabaseHelperPackage.
            return dataTypeEnum.convertToSQLString(dataType, srcValue);
        }

        /**
         * 转换为SQL字符串
         * <p>将数据值类型的值转换为SQL字符串</p>
         *
         * @param dataValueType   数据值类型
         * @param srcValue       源值
         * @return                  SQL字符串
         */
        public String convertToSQLString(DataValueTypeEnum dataValueType, Object srcValue) {
            return dataTypeEnum.convertToSQLString(dataValueType, srcValue);
        }

        /**
         * 转换为SQL字符串
         * <p>将通用数据类型的值转换为SQL字符串</p>
         *
         * @param dataValueType   通用数据类型
         * @param srcValue       源值
         * @return                  SQL字符串
         */
        public String convertToSQLString(ObjectConverterFactory.CommonDataTypeEnums dataValueType, Object srcValue) {
            return dataTypeEnum.convertToSQLString(dataValueType, srcValue);
        }

        /**
         * 从数据值类型转换
         * <p>将数据值类型转换为数据库数据类型</p>
         *
         * @param dataValueType 数据值类型
         * @return 数据库数据类型
         */
        public IDatabaseDataTypeEnum convertFromDataValueType(DataValueTypeEnum dataValueType) {
            return dataTypeEnum.convertFromDataValueType(dataValueType);
        }

        /**
         * 获取表元数据信息
         * <p>从数据库获取表的结构信息</p>
         *
         * @param dbRoute   数据库路由
         * @param tableName 表名
         * @param withColumnInfo 是否包含列信息
         * @return 表元数据信息
         */
        public TAB_META getTableMetaInfo(DBRoute dbRoute, String tableName, boolean withColumnInfo) {
            // Uses the route given by the caller, not the package's own dbRoute.
            return dbHelper.getTableMetaInfo(dbRoute, tableName, withColumnInfo);
        }

        /**
         * 创建或更新表
         * <p>根据提供的元数据信息创建或更新数据库表</p>
         *
         * @param tableMetaInfo 表元数据信息
         * @param needAddSortKeyFunc 判断字段是否需要加入排序键
         * @param cluster 集群
         * @param isTempTable 是否临时表
         * @return 执行结果
         */
        public DatabaseDDLExecuteResult createOrUpdateTable(@NotNull TAB_META tableMetaInfo,
                                                            @NotNull Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc,
                                                            String cluster, boolean isTempTable) {
            // Unlike getTableMetaInfo, this always runs against the package's own dbRoute built
            // from the cache info.
            return dbHelper.createOrUpdateTable(dbRoute, tableMetaInfo, needAddSortKeyFunc, cluster, isTempTable);
        }

        /**
         * 获取 SQL Join Hint
         *
         * @return  SQL Join Hint
         */
        public String getSQLJoinHint() {
            // Empty for every type but ClickHouse.
            return sqlJoinHint;
        }
    }

    /**
     * 获取数据库系统的DBRoute
     * <p>根据数据库系统ID获取对应的数据库路由对象</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return DBRoute对象
     * @throws IllegalArgumentException 当找不到对应的数据库系统时抛出
     */
    public static DBRoute getDatabaseSystemDBRoute(long databaseSystemId) {
        // Inherits getDatabaseCacheInfo's IllegalArgumentException for an unknown ID.
        return DBRoute.of(getDatabaseCacheInfo(databaseSystemId).getDbRouteKey());
    }

    /**
     * 获取数据库缓存信息
     * <p>从缓存中获取数据库系统的配置信息</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return 数据库缓存信息
     * @throws IllegalArgumentException 当找不到对应的数据库系统时抛出
     */
    public static FahDatabaseCacheInfo getDatabaseCacheInfo(long databaseSystemId) {
        // Each call goes to the cache service; no result is kept in this class.
        FahDatabaseCacheInfo databaseCacheInfo = FAHDataCacheMgr.instance.getFahDatabaseInfoCacheService().loadFromCache(databaseSystemId);
        if (databaseCacheInfo == null) {
            throw new IllegalArgumentException("Unknow Database System: " + databaseSystemId);
        }
        return databaseCacheInfo;
    }

    /**
     * 获取完整的数据库助手包
     * <p>根据数据库系统ID获取包含所有助手组件的包装对象</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return 数据库助手包，包含DDL助手、函数转换器等所有组件
     * @throws FahNotSupportedException 当数据库类型不支持时抛出
     */
    public static DatabaseHelperPackage getDatabaseHelperPackage(long databaseSystemId) {
        // Throws IllegalArgumentException before the switch when the ID is not cached.
        FahDatabaseCacheInfo databaseCacheInfo = getDatabaseCacheInfo(databaseSystemId);
        switch (databaseCacheInfo.getDbType()) {
            case ClickHouse: {
                // ClickHouse数据库助手包
                return new DatabaseHelperPackage(databaseCacheInfo, ClickHouseDDLHelper.getInstance(), ClickHouseBosFuncToSQLConvertor.getInstance(),
                        "/*dialect*/ \n", ClickhouseDataTypeEnum.Strings);
            }
            case Doris: {
                // Doris数据库助手包
                return new DatabaseHelperPackage(databaseCacheInfo, DorisDDLHelper.getInstance(), DorisBosFuncToSQLConvertor.getInstance(),
                        "/*dialect*/ \n", DorisDataTypeEnum.Varchar);
            }
            case KSQL: {
                // KSQL数据库助手包
                return new DatabaseHelperPackage(databaseCacheInfo, KSQLDDLHelper.getInstance(), KSqlBosFuncToSQLConvertor.getInstance(),
                        "", KSqlDataTypeEnum.Varchar);
            }
            default:
                // Reached for any other DatabaseTypeEnum value; the message prints the whole cache
                // info.
                throw new FahNotSupportedException("UnSupport Database Type: " + databaseCacheInfo);
        }
    }

    /**
     * 获取数据库DDL助手
     * <p>根据数据库类型获取对应的DDL助手实例</p>
     *
     * @param databaseType 数据库类型
     * @return DDL助手实例
     * @throws FahNotSupportedException 当数据库类型不支持时抛出
     */
    public static <T extends IDatabaseDDLHelper> T getDatabaseDDLHelper(DatabaseTypeEnum databaseType) {
        // A null type makes the switch throw NullPointerException, not FahNotSupportedException.
        // The cast to T is unchecked, so a caller expecting a different helper class fails only at
        // its own assignment.
        switch (databaseType) {
            case ClickHouse: {
                return (T)ClickHouseDDLHelper.getInstance();
            }
            case Doris: {
                return (T)DorisDDLHelper.getInstance();
            }
            case KSQL: {
                return (T)KSQLDDLHelper.getInstance();
            }
            default:
                throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
        }
    }

    /**
     * 获取数据库DDL助手
     * <p>根据数据库系统ID获取对应的DDL助手实例</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return DDL助手实例
     */
    public static <T extends IDatabaseDDLHelper> T getDatabaseDDLHelper(long databaseSystemId) {
        // Goes through the journal type lookup, so the preset IDs resolve without a cache entry.
        return getDatabaseDDLHelper(getUniversal_Journal_DatabaseType(databaseSystemId));
    }

    /**
     * 获取默认的统一日志表数据库类型
     * <p>获取系统配置的默认统一日志表数据库类型</p>
     *
     * @return 默认统一日志表数据库类型
     */
    public static DatabaseTypeEnum getDefaultUniversal_Journal_DatabaseType() {
        // The default scheme ID comes from FAHCommonConstant and follows the same resolution as
        // any other ID.
        return getUniversal_Journal_DatabaseType(FAHCommonConstant.getDefault_Universal_Journal_SchemeId());

    }

    /**
     * 获取统一日志表数据库类型
     * <p>根据数据库系统ID获取统一日志表对应的数据库类型</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return 统一日志表数据库类型
     */
    public static DatabaseTypeEnum getUniversal_Journal_DatabaseType(long databaseSystemId) {
        // 预置的数据库系统ID直接对应固定的数据库类型
        if (databaseSystemId == FAHCommonConstant.DEFAULT_CK_Universal_Journal_SchemeId) {
            // The two preset IDs map straight to a type without touching the cache, so they
            // resolve even when not cached; all other IDs need a cache entry or throw
            // IllegalArgumentException.
            return DatabaseTypeEnum.ClickHouse;
        } else if (databaseSystemId == FAHCommonConstant.DEFAULT_Universal_Journal_SchemeId) {
            return DatabaseTypeEnum.KSQL;
        } else {
            FahDatabaseCacheInfo databaseCacheInfo = getDatabaseCacheInfo(databaseSystemId);
            // For other IDs the type is whatever the cache holds, which may be one that the
            // switches in this class reject.
            return databaseCacheInfo.getDbType();
        }
    }

    /**
     * 获取统一日志表的DBRoute
     * <p>根据数据库系统ID获取统一日志表对应的数据库路由</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return 统一日志表的DBRoute对象
     * @throws FahNotSupportedException 当数据库类型不支持时抛出
     */
    public static DBRoute getUniversal_Journal_DBRoute(long databaseSystemId) {
        DatabaseTypeEnum databaseType = getUniversal_Journal_DatabaseType(databaseSystemId);
        // Doris shares the CK_FAH route with ClickHouse; only KSQL uses FAH.
        switch (databaseType) {
            case ClickHouse:    return FAHCommonConstant2.CK_FAH;
            case Doris:         return FAHCommonConstant2.CK_FAH;
            case KSQL:          return FAHCommonConstant.FAH;
            default:
                // The message carries both the scheme ID and the type; a null type has already
                // failed in the switch with NullPointerException.
                throw new FahNotSupportedException(String.format("Scheme %d, UnSupport Database Type: %s "
                        , databaseSystemId, databaseType));
        }
    }

    /**
     * Unlike the singleton helpers, a new builder is created on each call around the given field
     * groups, so builders are not shared between callers.
     */
    public static IFahDatabaseDDLMetaBuilder<?> getFahDatabaseDDLMetaBuilder(long databaseSystemId, Map<PairTuple<String, String>, Map<String, DDLTableFieldInfo>> modelFieldGrps){
        DatabaseTypeEnum databaseType = getUniversal_Journal_DatabaseType(databaseSystemId);
        switch (databaseType) {
            case ClickHouse:    return new ClickhouseDDLMetaInfoBuilder(modelFieldGrps);
            case Doris:         return new DorisDDLMetaInfoBuilder(modelFieldGrps);
            case KSQL:          return new KSQLDLMetaInfoBuilder(modelFieldGrps);
            default:
                throw new FahNotSupportedException(String.format("Scheme %d, UnSupport Database Type: %s "
                        , databaseSystemId, databaseType));
        }
    }

    /**
     * 获取活跃的统一日志表数据库系统ID列表
     * <p>从缓存中获取当前活跃的所有统一日志表数据库系统ID</p>
     *
     * @return 活跃的数据库系统ID列表
     */
    public static List<Long> getActive_UJ_DatabaseSystem_IdList() {
        // The active list is cached under a null key; the result is whatever the cache service
        // returns.
        return FAHDataCacheMgr.instance.getFahActiveDatabaseSystemIdService().loadFromCache(null);
    }

    /**
     * 获取字段数据类型枚举
     * <p>根据数据库系统ID获取对应的字段数据类型枚举</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return 数据库数据类型枚举
     * @throws FahNotSupportedException 当数据库类型不支持时抛出
     */
    public static IDatabaseDataTypeEnum getColumnDataTypeEnum(long databaseSystemId) {
        DatabaseTypeEnum databaseType = getUniversal_Journal_DatabaseType(databaseSystemId);
        // Both paths throw for unsupported types; a null type skips the switch and reaches the
        // final throw, reporting "null".
        if (databaseType != null) {
            switch (databaseType) {
                case ClickHouse: {
                    return ClickhouseDataTypeEnum.Strings;
                }
                case Doris: {
                    return DorisDataTypeEnum.Varchar;
                }
                case KSQL: {
                    return KSqlDataTypeEnum.Varchar;
                }
                default:
                    throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
            }
        }
        throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
    }

    /**
     * 获取字段数据类型枚举
     * <p>根据数据库类型获取对应的字段数据类型枚举</p>
     *
     * @param databaseType 数据库类型
     * @return 数据库数据类型枚举
     * @throws FahNotSupportedException 当数据库类型不支持时抛出
     */
    public static IDatabaseDataTypeEnum getColumnDataTypeEnum(DatabaseTypeEnum databaseType) {
        // Same mapping as the ID-based overload, for callers that already know the type.
        if (databaseType != null) {
            switch (databaseType) {
                case ClickHouse: {
                    return ClickhouseDataTypeEnum.Strings;
                }
                case Doris: {
                    return DorisDataTypeEnum.Varchar;
                }
                case KSQL: {
                    return KSqlDataTypeEnum.Varchar;
                }
                default:
                    throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
            }
        }
        throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
    }

    /**
     * 获取字段数据类型枚举
     * <p>根据数据库类型和数据值类型获取对应的字段数据类型枚举</p>
     *
     * @param databaseType 数据库类型
     * @param dataValueType 数据值类型
     * @return 数据库数据类型枚举
     * @throws FahNotSupportedException 当数据库类型不支持时抛出
     */
    public static IDatabaseDataTypeEnum getColumnDataTypeEnum(@NotNull DatabaseTypeEnum databaseType, @NotNull DataValueTypeEnum dataValueType) {
        // Null inputs return null instead of throwing, even though both are marked NotNull; a
        // supported type delegates the per-value mapping to that dialect's own
        // convertFromDataValueTypeEx.
        if (databaseType == null || dataValueType == null) {
            return null;
        }
        switch (databaseType) {
            case ClickHouse: {
                return ClickhouseDataTypeEnum.convertFromDataValueTypeEx(dataValueType);
            }
            case Doris: {
                return DorisDataTypeEnum.convertFromDataValueTypeEx(dataValueType);
            }
            case KSQL: {
                return KSqlDataTypeEnum.convertFromDataValueTypeEx(dataValueType);
            }
            default:
                throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
        }
    }

    /**
     * 判断是否需要KSQL方言前缀
     * <p>根据数据库系统ID判断是否需要添加KSQL方言前缀</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return true-需要方言前缀，false-不需要
     */
    public static boolean requiredKSQLDialectPrefix(long databaseSystemId) {
        DatabaseTypeEnum dbType = getUniversal_Journal_DatabaseType(databaseSystemId);
        return (dbType == DatabaseTypeEnum.ClickHouse) || (dbType == DatabaseTypeEnum.Doris);
    }

    /**
     * 获取KSQL方言前缀
     * <p>根据数据库系统ID获取对应的KSQL方言前缀</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return KSQL方言前缀字符串
     */
    public static String getKSQLDialectPrefix(long databaseSystemId) {
        DatabaseTypeEnum dbType = getUniversal_Journal_DatabaseType(databaseSystemId);
        // Returns the same prefix strings that getDatabaseHelperPackage uses, but resolves the
        // type through the journal lookup.
        return (dbType == DatabaseTypeEnum.ClickHouse) || (dbType == DatabaseTypeEnum.Doris) ? "/*dialect*/ \n" : "";
    }

    /**
     * 获取BOS函数到SQL的转换器
     * <p>根据数据库类型获取对应的BOS函数到SQL转换器</p>
     *
     * @param databaseType 数据库类型
     * @return BOS函数到SQL转换器
     * @throws FahNotSupportedException 当数据库类型不支持时抛出
     */
    public static IBosFuncToSQLConvertor getBosFuncToSQLConvertor(DatabaseTypeEnum databaseType) {
        // Returns the same convertor singletons as getDatabaseHelperPackage; null and unknown
        // types both throw FahNotSupportedException.
        if (databaseType != null) {
            switch (databaseType) {
                case ClickHouse: {
                    return ClickHouseBosFuncToSQLConvertor.getInstance();
                }
                case Doris: {
                    return DorisBosFuncToSQLConvertor.getInstance();
                }
                case KSQL: {
                    return KSqlBosFuncToSQLConvertor.getInstance();
                }
                default:
                    throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
            }
        }
        throw new FahNotSupportedException("UnSupport Database Type: " + databaseType);
    }

    /**
     * 获取BOS函数到SQL的转换器
     * <p>根据数据库系统ID获取对应的BOS函数到SQL转换器</p>
     *
     * @param databaseSystemId 数据库系统ID
     * @return BOS函数到SQL转换器
     */
    public static IBosFuncToSQLConvertor getBosFuncToSQLConvertor(long databaseSystemId) {
        // The ID is resolved through getUniversal_Journal_DatabaseType, so the preset IDs need no
        // cache entry.
        return getBosFuncToSQLConvertor(getUniversal_Journal_DatabaseType(databaseSystemId));
    }
}
