/*
 * Serializable value holder for one schema record, combining identity fields, flags, a tenant
 * operator support value, a system key and references to a source and an output
 * FahDataBaseSystemModel. Two constructors fill the fields in one step, and plain getters and
 * setters read or replace them afterwards. No validation or defaulting is done anywhere in the
 * class.
 */
package kd.fi.v2.fah.vla.services.models;

import java.io.Serializable;

public class FahVLASchemaModel implements Serializable {

    private long id;
    private String number;
    private String name;
    private boolean enable;
    /**
     * Stays null unless set through the ten-argument constructor or setSrcUJModel, because the
     * eight-argument constructor never assigns it or outPutUJModel; callers must check for null
     * before use.
     */
    private FahDataBaseSystemModel srcUJModel;
    private FahDataBaseSystemModel outPutUJModel;
    private boolean isExtSystem;
    /**
     * Stored exactly as given, with no range check on the int.
     */
    private int tabSupportOper;
    private String createSrcSysKey;
    private boolean vlaSupportEmptyFilter;


    /**
     * Leaves every field at its Java default, meaning 0, false and null.
     */
    public FahVLASchemaModel() {
    }

    /**
     * 构造函数
     *
     * @param id 图谱ID
     * @param number 图谱标识
     * @param name 图谱名称
     * @param enable 是否使用
     * @param isExtSystem 是否外部系统同步
     * @param tabSupportOper 租户算子支持
     * @param createSrcSysKey 系统标识
     * @param vlaSupportEmptyFilter 是否支持空数据过滤
     */
    public FahVLASchemaModel(long id, String number, String name, boolean enable, boolean isExtSystem, int tabSupportOper, String createSrcSysKey, boolean vlaSupportEmptyFilter) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.enable = enable;
        this.isExtSystem = isExtSystem;
        this.tabSupportOper = tabSupportOper;
        this.createSrcSysKey = createSrcSysKey;
        this.vlaSupportEmptyFilter = vlaSupportEmptyFilter;
    }

    /**
     * Same as the eight-argument constructor, plus both system models, which are stored as the
     * passed references, so later changes to those objects show through this one.
     */
    public FahVLASchemaModel(long id, String number, String name, boolean enable, FahDataBaseSystemModel srcUJModel, FahDataBaseSystemModel outPutUJModel, boolean isExtSystem, int tabSupportOper, String createSrcSysKey, boolean vlaSupportEmptyFilter) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.enable = enable;
        this.srcUJModel = srcUJModel;
        this.outPutUJModel = outPutUJModel;
        this.isExtSystem = isExtSystem;
        this.tabSupportOper = tabSupportOper;
        this.createSrcSysKey = createSrcSysKey;
        this.vlaSupportEmptyFilter = vlaSupportEmptyFilter;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public FahDataBaseSystemModel getSrcUJModel() {
        return srcUJModel;
    }

    public void setSrcUJModel(FahDataBaseSystemModel srcUJModel) {
        this.srcUJModel = srcUJModel;
    }

    public FahDataBaseSystemModel getOutPutUJModel() {
        return outPutUJModel;
    }

    public void setOutPutUJModel(FahDataBaseSystemModel outPutUJModel) {
        this.outPutUJModel = outPutUJModel;
    }

    public boolean isExtSystem() {
        return isExtSystem;
    }

    /**
     * Paired with isExtSystem, so bean tools see a property named extSystem rather than
     * isExtSystem.
     */
    public void setExtSystem(boolean extSystem) {
        isExtSystem = extSystem;
    }

    public int getTabSupportOper() {
        return tabSupportOper;
    }

    public void setTabSupportOper(int tabSupportOper) {
        this.tabSupportOper = tabSupportOper;
    }

    public String getCreateSrcSysKey() {
        return createSrcSysKey;
    }

    public void setCreateSrcSysKey(String createSrcSysKey) {
        this.createSrcSysKey = createSrcSysKey;
    }

    /**
     * Uses a get prefix for a boolean, unlike isEnable and isExtSystem; bean tools accept both
     * forms as getters.
     */
    public boolean getVlaSupportEmptyFilter() {
        return vlaSupportEmptyFilter;
    }

    public void setVlaSupportEmptyFilter(boolean vlaSupportEmptyFilter) {
        this.vlaSupportEmptyFilter = vlaSupportEmptyFilter;
    }
}
