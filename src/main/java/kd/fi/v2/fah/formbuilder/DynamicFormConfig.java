/*
 * Holds the settings used to create a form at run time: owning app, form identity and name, table
 * and database route, owning ISV, model type, container configs to add and to remove, and table
 * indexes. The app-based constructors read the database route from the app metadata cache and the
 * ISV id from ISVService, and give each instance a new Uuid16 formId; the no-argument constructor
 * sets nothing. createNewCopy builds a second config that keeps this one's formId, copies every
 * container config through its own createNewCopy and copies the index map into a new map. validate
 * checks that formNumber and bizAppId are present before the config is used.
 */
package kd.fi.v2.fah.formbuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.entity.AppMetadataCache;
import kd.bos.isv.ISVService;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 动态创建表单的配置信息
 * 公共信息字段：应用ID，表单ID，表单编码
 */
public class DynamicFormConfig implements Serializable {

    /**
     * 应用ID
     */
    protected String bizAppId;

    /**
     * 表单名称
     */
    protected LocaleString formName;

    /**
     * 表单ID
     */
    protected String formId;

    /**
     * 表单编码
     */
    protected String formNumber;

    /**
     * 表名
     */
    protected String tableName;

    // 数据库路由
    protected String DBRoute;

    // 所属ISV
    protected String currentIsv;

    // 表单模型元数据类型
    protected String formModelType;

    // 面板列表及待删除面板列表
    protected Map<String, ContainerApCfg> containerCfgs;
    /**
     * Containers to remove, kept apart from containerCfgs and copied the same way in
     * createNewCopy.
     */
    protected Map<String, ContainerApCfg> delContainerCfgs;

    // 表索引
    protected Map<String, String> tableIndexMap;

    /**
     * Copied by createNewCopy and printed by toString; no other use in this class.
     */
    protected String SrcBillNoField;

    protected String SrcBillStatusField;

    /**
     * Needs bizAppId to resolve in AppMetadataCache, since the route is read from its app info at
     * once.
     */
    public DynamicFormConfig(String bizAppId, String formModelType) {
        this.DBRoute = AppMetadataCache.getAppInfo(bizAppId).getDbRoute();
        currentIsv = ISVService.getISVInfo().getId();
        this.bizAppId = bizAppId;
        this.formModelType = formModelType;
        // A new Uuid16 for each instance built through this constructor.
        this.formId = Uuid16.create().toString();
    }

    /**
     * Leaves every field null, so validate fails until formNumber and bizAppId are set.
     */
    public DynamicFormConfig() {

    }

    public DynamicFormConfig(String bizAppId) {
        // Defaults the model type to "BillFormModel".
        this(bizAppId, "BillFormModel");
    }

    public DynamicFormConfig createNewCopy() {
        // The constructor looks up the route and ISV again and makes a fresh formId, but the
        // setters below replace them with this config's values, so the copy keeps the same formId.
        DynamicFormConfig config = new DynamicFormConfig(bizAppId, formModelType);
        config.setBizAppId(bizAppId);
        // formName is the same LocaleString reference in both configs, not a copy.
        config.setFormName(formName);
        config.setFormId(formId);
        config.setFormNumber(formNumber);
        config.setDBRoute(DBRoute);
        config.setCurrentIsv(currentIsv);
        config.setFormModelType(formModelType);
        config.setSrcBillNoField(SrcBillNoField);
        config.setSrcBillStatusField(SrcBillStatusField);
        config.setTableName(tableName);

        if(containerCfgs != null) {
            // Each container config is copied through its own createNewCopy, and the LinkedHashMap
            // keeps the source map's iteration order.
            Map<String, ContainerApCfg> buf = new LinkedHashMap<>(containerCfgs.size());
            containerCfgs.forEach((k,v) -> buf.put(k,v.createNewCopy()));
            config.setContainerCfgs(buf);
        }

        // A null map stays null in the copy rather than becoming empty.
        if(delContainerCfgs != null) {
            Map<String, ContainerApCfg> buf = new LinkedHashMap<>(delContainerCfgs.size());
            delContainerCfgs.forEach((k,v) -> buf.put(k,v.createNewCopy()));
            config.setDelContainerCfgs(buf);
        }
        if(tableIndexMap != null) {
            // A new map with the same entries, so later puts on either config do not affect the
            // other.
            config.setTableIndexMap(new LinkedHashMap<>(tableIndexMap));
        }

        return config;
    }

    @Override
    public String toString() {
        return "DynamicFormConfig{" +
                "bizAppId='" + bizAppId + '\'' +
                ", formName=" + formName +
                ", formId='" + formId + '\'' +
                ", formNumber='" + formNumber + '\'' +
                ", SrcBillNoField='" + SrcBillNoField + '\'' +
                ", SrcBillStatusField='" + SrcBillStatusField + '\'' +

                ", tableName='" + tableName + '\'' +
                ", DBRoute='" + DBRoute + '\'' +
                ", currentIsv='" + currentIsv + '\'' +
                ", formModelType='" + formModelType + '\'' +
                ", containerCfgs=" + containerCfgs +
                ", delContainerCfgs=" + delContainerCfgs +
                ", tableIndexMap=" + tableIndexMap +
                '}';
    }

    /**
     * 基础属性信息的检查
     *
     * @return 接口是否可以使用
     */
    public boolean validate(boolean throwException) {
        List<String> errorCheck = new LinkedList<>();
        // Both checks always run, so the message names every missing value; with both missing,
        // String.format over the list gives "[Form-Number, BizAppID] is Null!".
        if (StringUtils.isEmpty(this.formNumber)) {
            errorCheck.add("Form-Number");
        }
        if (StringUtils.isEmpty(this.bizAppId)) {
            errorCheck.add("BizAppID");
        }
        // 验证正确
        if (errorCheck.isEmpty()) {
            return true;
        } else if (throwException) {
            throw new IllegalArgumentException(String.format("%s is Null!", errorCheck));
        }

        // Reached only when something is missing and throwException is false.
        return false;
    }

    /**
     * 返回所有面板容器配置
     *
     * @return 面板容器配置列表，无配置时为空列表
     */
    public Collection<ContainerApCfg> getContainers() {
        // When there are no containers this returns the shared immutable empty list, so callers
        // must not add to it; otherwise a new ArrayList snapshot that callers can change without
        // touching containerCfgs.
        return containerCfgs == null || containerCfgs.isEmpty() ? Collections.EMPTY_LIST : new ArrayList<>(containerCfgs.values());
    }

    public String getBizAppId() {
        return bizAppId;
    }

    public void setBizAppId(String bizAppId) {
        this.bizAppId = bizAppId;
    }

    public LocaleString getFormName() {
        return formName;
    }

    public void setFormName(LocaleString formName) {
        this.formName = formName;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(String formNumber) {
        this.formNumber = formNumber;
    }

    public String getDBRoute() {
        return DBRoute;
    }

    public void setDBRoute(String DBRoute) {
        this.DBRoute = DBRoute;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns the live map, which may be null; changes made through it alter this config.
     */
    public Map<String, ContainerApCfg> getContainerCfgs() {
        return containerCfgs;
    }

    public void setContainerCfgs(Map<String, ContainerApCfg> containerCfgs) {
        this.containerCfgs = containerCfgs;
    }

    public Map<String, ContainerApCfg> getDelContainerCfgs() {
        return delContainerCfgs;
    }

    public void setDelContainerCfgs(Map<String, ContainerApCfg> delContainerCfgs) {
        this.delContainerCfgs = delContainerCfgs;
    }

    public String getCurrentIsv() {
        return currentIsv;
    }

    public void setCurrentIsv(String currentIsv) {
        this.currentIsv = currentIsv;
    }

    public String getFormModelType() {
        return formModelType;
    }

    public void setFormModelType(String formModelType) {
        this.formModelType = formModelType;
    }

    public Map<String, String> getTableIndexMap() {
        return tableIndexMap;
    }

    public void setTableIndexMap(Map<String, String> tableIndexMap) {
        this.tableIndexMap = tableIndexMap;
    }

    public String getSrcBillNoField() {
        return SrcBillNoField;
    }

    public void setSrcBillNoField(String srcBillNoField) {
        SrcBillNoField = srcBillNoField;
    }

    public String getSrcBillStatusField() {
        return SrcBillStatusField;
    }

    public void setSrcBillStatusField(String srcBillStatusField) {
        SrcBillStatusField = srcBillStatusField;
    }
}
