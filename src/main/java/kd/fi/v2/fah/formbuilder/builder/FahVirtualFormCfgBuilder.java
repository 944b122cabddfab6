/*
 * Collects form-level settings and container configurations, then assembles them into
 * DynamicFormConfig snapshots. Form-level setters write straight into one cached
 * DynamicFormConfig. Containers gather in two ordered maps, one for containers to keep and one for
 * containers to delete, plus an index from advanced-container entry keys to container keys.
 * build() copies the cached config and every container and points each copy at the form id. It
 * then links advanced containers to their parents through that index, so every container should be
 * registered before build() is called. build() writes only to the copies it makes, so it can be
 * called again after further edits.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.AppMetadataCache;
import kd.bos.isv.ISVService;
import kd.fi.bd.util.bean.IDataBeanUtil;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.enums.formbuilder.FahContainerTypeEnum;
import kd.fi.v2.fah.formbuilder.DynamicFormConfig;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.FieldsetPanelApCfg;

public class FahVirtualFormCfgBuilder {

    /**
     * Containers to emit, keyed by container key. LinkedHashMap keeps insertion order, which
     * build() carries into the form, and a second put with the same key replaces the earlier
     * container in its original position.
     */
    protected Map<String,ContainerApCfg> containerCfgs = new LinkedHashMap<>(8);
    /**
     * Maps an advanced container's entry key to its container key, e.g. "entry1" -> "entry1_ap".
     * Every add method fills it, for kept and deleted containers alike; build() reads it to find a
     * child's parent.
     */
    protected Map<String, String> entryKeyToContainApKeyMap = new HashMap<>(8);
    protected Map<String,ContainerApCfg> delContainerCfgs = new LinkedHashMap<>(8);
    /**
     * Holds every form-level setting. The property accessors below read and write it directly, and
     * build() starts from a copy of it.
     */
    protected DynamicFormConfig _formConfig_cache;


    /**
     * Defaults: bill form model, the current ISV id, and the DB route of the FAH constant.
     * setBizAppId later replaces the route.
     */
    public FahVirtualFormCfgBuilder() {
        _formConfig_cache = new DynamicFormConfig();
        _formConfig_cache.setFormModelType("BillFormModel");
        _formConfig_cache.setCurrentIsv(ISVService.getISVInfo().getId());
        _formConfig_cache.setDBRoute(FAHCommonConstant.FAH.getRouteKey());
    }

    public DynamicFormConfig build(){

        DynamicFormConfig newCopy = _formConfig_cache.createNewCopy();
        String formId = newCopy.getFormId();
        // Sized to the live map. The copies are filled here so the parent and entry links set
        // below never touch the builder's own containers.
        Map<String,ContainerApCfg> newContainCopy = new LinkedHashMap<>(containerCfgs.size());

        // containerCfgs
        ContainerApCfg cfgBuf;
        for (Map.Entry<String,ContainerApCfg>  en :  containerCfgs.entrySet()){

            newContainCopy.put(en.getKey(),cfgBuf =  en.getValue().createNewCopy());
            // Every copy first hangs under the form itself. Advanced containers whose parent is
            // found get this overwritten in the next loop.
            cfgBuf.setParentId(formId);
        }

        newCopy.setContainerCfgs(newContainCopy);

        // update AdvConApCfg's ParentId | ParentPanelId | parentEntryId
        ContainerApCfg parentCfg;
        // Second pass, run only after all copies exist so a parent can be found whatever its
        // position in the map. Example: parent setKey("a") has container key "a_ap" and entry key
        // "a"; a child with parentEntryKey "a" resolves "a" -> "a_ap" -> the parent copy.
        for (ContainerApCfg  con :  newContainCopy.values()){
            if( con instanceof AdvConApCfg){
                AdvConApCfg childAdvApCfg = (AdvConApCfg) con;
                // The lookup runs child parentEntryKey -> entryKeyToContainApKeyMap ->
                // newContainCopy. A miss at either step yields null and leaves the child under the
                // form id.
                if ((parentCfg= newContainCopy.get(this.entryKeyToContainApKeyMap.get(childAdvApCfg.getParentEntryKey()))) !=null){
                    childAdvApCfg.setParentId(parentCfg.getId());
                    // A nested advanced container sits in its parent's child panel and references
                    // the parent's entry id.
                    if(parentCfg instanceof AdvConApCfg){
                        childAdvApCfg.setParentEntryId(((AdvConApCfg) parentCfg).getEntryId());
                        childAdvApCfg.setParentPanelId(((AdvConApCfg) parentCfg).getChildPanelId());
                    }else {
                        // A plain parent has no child panel, so the parent's own getParentId() is
                        // used as the panel id.
                        childAdvApCfg.setParentPanelId(parentCfg.getParentId());
                    }
                }
            }
        }

        // delContainerCfgs
        if(!delContainerCfgs.isEmpty()){
            // Deleted containers are copied as they are, with no parent or entry linking. When
            // none are registered, setDelContainerCfgs is never called on the copy.
            newContainCopy = new LinkedHashMap<>(delContainerCfgs.size());

            for (Map.Entry<String,ContainerApCfg>  en:  delContainerCfgs.entrySet()){
                newContainCopy.put(en.getKey(),en.getValue().createNewCopy());
            }

            newCopy.setDelContainerCfgs(newContainCopy);
        }

        return newCopy;
    }

    public FahContainerCfgBuilder getContainerCfgBuilder (@NotNull FahContainerTypeEnum containerType){
        // Hands this builder to the container builder, which can then register containers back
        // here.
        return new FahContainerCfgBuilder(containerType,this);
    }

    public FieldsetPanelApCfg  addFieldsetPanelApCfg(@NotNull String containerNumber, LocaleString containerName, String parentContainerKey){

        return _addContainerCfg(FahContainerTypeEnum.Fieldset_Panel,containerNumber,containerName,parentContainerKey);
    }

    public AdvConApCfg addAdvConApCfg(@NotNull String containerNumber, LocaleString containerName, String parentContainerKey){
        return _addContainerCfg(FahContainerTypeEnum.Advance_Container,containerNumber,containerName,parentContainerKey);
    }

    public ContainerApCfg addContainerApCfg(@NotNull String containerNumber, LocaleString containerName, String parentContainerKey){

        return _addContainerCfg(FahContainerTypeEnum.Common_Container,containerNumber,containerName,parentContainerKey);
    }

    /**
     * Registers an already-built container. Advanced containers are also indexed by entry key
     * here, so build() can link their children.
     */
    public void addContainerApCfg(ContainerApCfg containerCfg){
        containerCfgs.put(containerCfg.getKey(),containerCfg);
        if(containerCfg instanceof AdvConApCfg){
            AdvConApCfg advConApCfg = (AdvConApCfg) containerCfg;
            entryKeyToContainApKeyMap.put(advConApCfg.getEntryKey(),advConApCfg.getKey());
        }
    }

    /**
     * Deleted advanced containers are indexed too. A kept container with the same entry key
     * replaces the index entry, and the last call wins.
     */
    public void addDelContainerApCfg(ContainerApCfg containerCfg){
        delContainerCfgs.put(containerCfg.getKey(),containerCfg);
        if(containerCfg instanceof AdvConApCfg){
            AdvConApCfg advConApCfg = (AdvConApCfg) containerCfg;
            entryKeyToContainApKeyMap.put(advConApCfg.getEntryKey(),advConApCfg.getKey());
        }
    }

    public ContainerApCfg getContainerApCfg(String key){

        return containerCfgs == null ? null : containerCfgs.get(key);
    }

    /**
     * Instantiates the AP cfg class the enum names and registers it by its key. A null type or
     * number returns null and registers nothing.
     */
    protected  <T extends ContainerApCfg>    T   _addContainerCfg(@NotNull FahContainerTypeEnum containerType, @NotNull String containerNumber, LocaleString containerName, String parentContainerKey){

        if(containerType == null || containerNumber == null){
            return null;
        }

        if(containerName == null){
            // A missing name falls back to the container number as its text.
            containerName = new LocaleString(containerNumber);
        }
        // Constructor arguments go in the order parentContainerKey, containerNumber,
        // containerName. The container classes here take these as (parentId, groupNumber,
        // groupName). The cast is unchecked, so the caller's T must match the enum's class.
        T containerCfg = (T) IDataBeanUtil.getClassNewInstance(containerType.getApCfgClass(),new Object[]{parentContainerKey,containerNumber,containerName});

        addContainerApCfg(containerCfg);

        return containerCfg;
    }

    public String getBizAppId() {
        return _formConfig_cache.getBizAppId();
    }

    /**
     * A non-null app id also replaces the DB route with the app's route from app metadata. A null
     * id keeps the current route, and a later setDBRoute overrides either.
     */
    public void setBizAppId(String bizAppId) {

        _formConfig_cache.setBizAppId(bizAppId);
        if (bizAppId!=null){
            _formConfig_cache.setDBRoute(AppMetadataCache.getAppInfo(bizAppId).getDbRoute());
        }
    }

    public LocaleString getFormName() {
        return _formConfig_cache.getFormName();
    }

    public void setFormName(LocaleString formName) {
        _formConfig_cache.setFormName(formName);
    }

    public String getFormId() {
        return _formConfig_cache.getFormId();
    }

    public void setFormId(String formId) {
        _formConfig_cache.setFormId(formId);
    }

    public String getFormNumber() {
        return _formConfig_cache.getFormNumber();
    }

    public void setFormNumber(String formNumber) {
        _formConfig_cache.setFormNumber(formNumber);
    }

    public String getDBRoute() {
        return _formConfig_cache.getDBRoute();
    }

    public void setDBRoute(String DBRoute) {

        _formConfig_cache.setDBRoute(DBRoute);
    }

    public String getTableName() {
        return _formConfig_cache.getTableName();
    }

    public void setTableName(String tableName) {
        _formConfig_cache.setTableName(tableName);
    }

    public Map<String, ContainerApCfg> getContainerCfgs() {

        return containerCfgs;
    }

    public String getCurrentIsv() {
        return _formConfig_cache.getCurrentIsv();
    }

    public void setCurrentIsv(String currentIsv) {
        _formConfig_cache.setCurrentIsv(currentIsv);
    }

    public String getFormModelType() {
        return _formConfig_cache.getFormModelType();
    }

    public void setFormModelType(String formModelType) {
        _formConfig_cache.setFormModelType(formModelType);
    }

    protected Map<String,String> tableIndexMap;
    public Map<String, String> getTableIndexMap() {
        return tableIndexMap;
    }

    public String getSrcBillNoField() {
        return _formConfig_cache.getSrcBillNoField();
    }

    public void setSrcBillNoField(String srcBillNoField) {
        _formConfig_cache.setSrcBillNoField(srcBillNoField);
    }

    public String getSrcBillStatusField() {
        return _formConfig_cache.getSrcBillStatusField();
    }

    public void setSrcBillStatusField(String srcBillStatusField) {
        _formConfig_cache.setSrcBillStatusField(srcBillStatusField);
    }
}
