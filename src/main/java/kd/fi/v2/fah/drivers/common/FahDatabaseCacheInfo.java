/*
 * Holds the registration record of one business database: address, port, route key, registration
 * priority, type and the external, unified-job-sync and enabled flags. It adds these to the id,
 * number, name and description it inherits. FahDatabaseInfoDao fills one instance per row of
 * t_fah_DataBaseSystem, and callers check isValidModel before using it.
 */
package kd.fi.v2.fah.drivers.common;

import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.models.modeling.base.BasePropModelCfg;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * @Description: 系统数据库实体基础信息，为持久类提供基础属性
 */
@SuppressWarnings("all")
public class FahDatabaseCacheInfo extends BasePropModelCfg {

    /**
     * 数据库IP地址
     */
    protected String dbIp;

    /**
     * 数据库端口
     */
    protected int dbPort;

    /**
     * 数据库路由key
     */
    protected String dbRouteKey;

    /**
     * 同类库注册优先级
     */
    protected int dbRegSeq;

    /**
     * 是否外部系统
     */
    protected boolean isExternalSystem;

    /**
     * 是否启用统一作业
     */
    protected boolean isEnableUJSync;

    /**
     * 是否启用
     */
    protected boolean enable;

    /**
     * 数据库类型
     */
    protected DatabaseTypeEnum dbType;

    /**
     * Always returns true; Boolean.TRUE is auto-unboxed, so no setting or subclass state is
     * consulted here.
     */
    public boolean isSupportUpdate() {
        return Boolean.TRUE;
    }

    /**
     * 对象是否有效
     * 检查点：
     * 1、DbRouteKey不为空
     * 2、DbType不为空
     */
    public boolean isValidModel() {
        // Only the route key and type are checked; address, port and the flags may be unset and
        // the model still counts as valid. Records loaded by FahDatabaseInfoDao never fail the
        // route-key check, because a blank key is replaced by the FAH route key there.
        return StringUtils.isNotBlank(dbRouteKey)
                && dbType != null;
    }

    public String getDbIp() {
        return dbIp;
    }

    public void setDbIp(String dbIp) {
        this.dbIp = dbIp;
    }

    public int getDbPort() {
        return dbPort;
    }

    public void setDbPort(int dbPort) {
        this.dbPort = dbPort;
    }

    public String getDbRouteKey() {
        return dbRouteKey;
    }

    public void setDbRouteKey(String dbRouteKey) {
        this.dbRouteKey = dbRouteKey;
    }

    public int getDbRegSeq() {
        return dbRegSeq;
    }

    public void setDbRegSeq(int dbRegSeq) {
        this.dbRegSeq = dbRegSeq;
    }

    public boolean isExternalSystem() {
        return isExternalSystem;
    }

    public void setExternalSystem(boolean externalSystem) {
        this.isExternalSystem = externalSystem;
    }

    public boolean isEnableUJSync() {
        return isEnableUJSync;
    }

    public void setEnableUJSync(boolean enableUJSync) {
        this.isEnableUJSync = enableUJSync;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public DatabaseTypeEnum getDbType() {
        return dbType;
    }

    public void setDbType(DatabaseTypeEnum dbType) {
        this.dbType = dbType;
    }


    @Override
    public String toString() {
        // Includes the inherited description, name, number and id. Strings are wrapped in single
        // quotes, and dbType is printed through its own toString.
        return "FahDatabaseCacheInfo{" +
                "description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", id=" + id +
                ", isEnableUJSync=" + isEnableUJSync +
                ", isExternalSystem=" + isExternalSystem +
                ", dbRegSeq=" + dbRegSeq +
                ", enable=" + enable +
                ", dbType='" + dbType + '\'' +
                ", dbRouteKey='" + dbRouteKey + '\'' +
                ", dbPort=" + dbPort +
                ", dbIp='" + dbIp + '\'' +
                '}';
    }
}
