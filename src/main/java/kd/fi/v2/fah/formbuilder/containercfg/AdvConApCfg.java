/*
 * Describes an advanced container: an entry with its summary panel, a toolbar holding add-row and
 * delete-row buttons, and a child panel. Setting the key derives every sub-control key and both
 * operation keys from one base key. Setting the name mirrors it into the entry name. initialize()
 * gives each sub-control its own id. The parent links (parentId, parentPanelId, parentEntryId) are
 * filled in from outside based on parentEntryKey, and copyValue carries every field, ids included,
 * into copies.
 */
package kd.fi.v2.fah.formbuilder.containercfg;

import java.util.Locale;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseControllerApCfg;

public class AdvConApCfg extends ContainerApCfg {

    protected String summaryPanelId;
    protected String summaryPanelKey;
    protected LocaleString summaryPanelName = null;

    protected String toolBarId;
    protected String toolBarKey;
    protected LocaleString toolBarName = null;

    protected String tbNewId;
    protected String tbNewKey;
    protected LocaleString tbNewName = null;

    protected String tbDelId;
    protected String tbDelKey;
    protected LocaleString tbDelName = null;

    protected String childPanelId;
    protected String childPanelKey;
    protected LocaleString childPanelName = null;

    /**
     * Id of the entry itself. A nested child copies it into its parentEntryId.
     */
    protected String entryId;

    /**
     * Id of the panel this container sits in: the parent's childPanelId when the parent is also an
     * advanced container.
     */
    protected String parentPanelId;
    protected String parentEntryId;
    /**
     * Entry key of the parent advanced container. The form builder resolves it to fill parentId,
     * parentEntryId and parentPanelId.
     */
    protected String parentEntryKey;

    protected String entryKey;
    protected LocaleString entryName = null;
    protected String addEntryOpKey;
    protected String delEntryOpKey;

    protected String entryTableName;
    protected String entryPkFieldName;
    protected boolean isStringPk;
    protected String entrySeqFieldName;
    /**
     * Starts at 0 and is never derived here; only its setter changes it.
     */
    protected int entryHierarchyLevel;

    /**
     * Generates ids but leaves keys and names unset. createNewCopy uses it before overwriting
     * everything.
     */
    public AdvConApCfg(){
        initialize();
    }

    public AdvConApCfg(String groupNumber, LocaleString groupName) {

        this(null,groupNumber,groupName);
    }

    /**
     * groupNumber must be non-null because it is lowercased below. The super call gets null number
     * and name, so key and name come only from setKey and setName here, with their suffix and
     * mirroring rules.
     */
    public AdvConApCfg(String parentId,String groupNumber, LocaleString groupName){

        super(parentId,null,null);

        initialize();

        // Locale.ROOT keeps lowercasing independent of the default locale. "Entry1" becomes
        // container key "entry1_ap" and entry key "entry1".
        setKey(groupNumber.toLowerCase(Locale.ROOT));

        setName(groupName);
    }

    private void initialize(){
        // One call yields six ids, assigned by position. Reordering these lines changes which
        // control gets which id.
        String[] Ids = DB.genStringIds("",6);
        summaryPanelId = Ids[0];
        toolBarId = Ids[1];
        tbNewId = Ids[2];
        tbDelId = Ids[3];
        childPanelId = Ids[4];
        entryId = Ids[5];

        entryHierarchyLevel = 0;
        // Unboxes to false. No setter for this flag exists in this class.
        isStringPk = Boolean.FALSE;
        entrySeqFieldName = "seq";
    }

    @Override
    protected <T extends BaseControllerApCfg> void copyValue(T newCopy){

        super.copyValue(newCopy);

        // Guards against a copy target that is only a ContainerApCfg. Then only the superclass
        // fields are copied.
        if(newCopy instanceof AdvConApCfg){

            AdvConApCfg buf = (AdvConApCfg)newCopy;
            // Ids are copied too, so a copy and its source share every sub-control id; the ids the
            // no-arg constructor generated are discarded.
            buf.summaryPanelId = this.summaryPanelId;
            buf.summaryPanelName = this.summaryPanelName;
            buf.summaryPanelKey = this.summaryPanelKey;

            buf.toolBarId = this.toolBarId;
            buf.toolBarName = this.toolBarName;
            buf.toolBarKey = this.toolBarKey;

            buf.tbNewId = this.tbNewId;
            buf.tbNewKey = this.tbNewKey;
            buf.tbNewName = this.tbNewName;
            buf.tbDelName = this.tbDelName;

            buf.tbDelId = this.tbDelId;
            buf.tbDelKey = this.tbDelKey;

            buf.childPanelId = this.childPanelId;
            buf.childPanelName = this.childPanelName;
            buf.childPanelKey = this.childPanelKey;

            buf.entryName = this.entryName;
            buf.addEntryOpKey = this.addEntryOpKey;
            buf.delEntryOpKey = this.delEntryOpKey;
            buf.entryTableName = this.entryTableName;

            buf.entryHierarchyLevel = this.entryHierarchyLevel;
            buf.isStringPk = this.isStringPk;
            buf.entrySeqFieldName = this.entrySeqFieldName;
            buf.entryPkFieldName = this.entryPkFieldName;
            buf.parentEntryId = this.parentEntryId;
            buf.parentEntryKey = this.parentEntryKey;
            buf.parentPanelId = this.parentPanelId;

            buf.entryKey = this.entryKey;
            buf.entryId = this.entryId;
        }
    }

    /**@param <T>  默认创建AdvConApCfg对象的copy。*/
    @Override
    public <T extends BaseControllerApCfg> T createNewCopy(){

        // Always an AdvConApCfg, so subclasses need their own createNewCopy to keep their type.
        AdvConApCfg newCopy = new AdvConApCfg();
        copyValue(newCopy);

        return (T)newCopy;
    }

    /**
     * Example with key "e": summary "e_sumy", toolbar "e_tb", buttons "e_tb_n" and "e_tb_d", child
     * panel "e_child", operations "e_add" and "e_del". Calling it again overwrites any keys set
     * through the op-key setters.
     */
    protected void updateKey(String key){

        this.summaryPanelKey = key + "_sumy";
        this.toolBarKey = key + "_tb";
        this.tbNewKey = key + "_tb_n";
        this.tbDelKey = key + "_tb_d";
        this.childPanelKey = key + "_child";
        this.entryKey = key;
        this.addEntryOpKey = entryKey + "_add";
        this.delEntryOpKey = entryKey + "_del";
    }

    /** Container key = key + "_ap"; the plain key is used for the entry and its sub controls. */
    @Override
    public void setKey(String key) {
        // The container key gets "_ap" so it never equals the entry key that the builder indexes.
        super.setKey(key + "_ap");
        updateKey(key);
    }

    @Override
    public void setName(LocaleString name) {
        super.setName(name);
        // Reads back through getName() after the super call, so the entry name follows the
        // container name. A later setName overwrites any setEntryName value.
        entryName = getName();
    }

    //region getter setter

    public String getSummaryPanelId() {
        return summaryPanelId;
    }

    /**控件key。*/
    public String getSummaryPanelKey() {
        return summaryPanelKey;
    }

    public LocaleString getSummaryPanelName() {
        // A null field yields a fresh default label from resources on every call. The field itself
        // stays null, and copyValue copies that null.
        if (null == summaryPanelName){
            return new LocaleString(ResManager.loadKDString("高级面板摘要容器","AdvConApCfg_0","fi-ai-common"));
        }
        return summaryPanelName;
    }

    public void setSummaryPanelName(LocaleString summaryPanelName) {
        this.summaryPanelName = summaryPanelName;
    }

    public String getToolBarId() {
        return toolBarId;
    }

    public String getToolBarKey() {
        return toolBarKey;
    }

    public LocaleString getToolBarName() {

        if (null == toolBarName){
            return new LocaleString(ResManager.loadKDString("高级面板工具栏","AdvConApCfg_1","fi-ai-common"));
        }

        return toolBarName;
    }

    public void setToolBarName(LocaleString toolBarName) {
        this.toolBarName = toolBarName;
    }

    public String getTbNewId() {
        return tbNewId;
    }

    public String getTbNewKey() {
        return tbNewKey;
    }

    public LocaleString getTbNewName() {

        if (null == tbNewName){
            return new LocaleString(ResManager.loadKDString("增行","AdvConApCfg_2","fi-ai-common"));
        }
        return tbNewName;
    }

    public void setTbNewName(LocaleString tbNewName) {
        this.tbNewName = tbNewName;
    }

    public String getTbDelId() {
        return tbDelId;
    }

    public String getTbDelKey() {
        return tbDelKey;
    }

    public LocaleString getTbDelName() {

        if (null == tbDelName){
            return new LocaleString(ResManager.loadKDString("删行","AdvConApCfg_3","fi-ai-common"));
        }
        return tbDelName;
    }

    public void setTbDelName(LocaleString tbDelName) {
        this.tbDelName = tbDelName;
    }

    public String getChildPanelId() {
        return childPanelId;
    }

    public String getChildPanelKey() {
        return childPanelKey;
    }

    public LocaleString getChildPanelName() {
        if (null == childPanelName){
            return new LocaleString(ResManager.loadKDString("高级面板子容器","AdvConApCfg_4","fi-ai-common"));
        }
        return childPanelName;
    }

    public void setChildPanelName(LocaleString childPanelName) {
        this.childPanelName = childPanelName;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public LocaleString getEntryName() {
        if (null == entryName){
            return new LocaleString(ResManager.loadKDString("单据体","AdvConApCfg_5","fi-ai-common"));
        }
        return entryName;
    }

    public void setEntryName(LocaleString entryName) {
        this.entryName = entryName;
    }

    public String getEntryTableName() {
        return entryTableName;
    }

    public void setEntryTableName(String entryTableName) {
        this.entryTableName = entryTableName;
    }

    public String getAddEntryOpKey() {
        return addEntryOpKey;
    }

    public void setAddEntryOpKey(String addEntryOpKey) {
        this.addEntryOpKey = addEntryOpKey;
    }

    public String getDelEntryOpKey() {
        return delEntryOpKey;
    }

    public void setDelEntryOpKey(String delEntryOpKey) {
        this.delEntryOpKey = delEntryOpKey;
    }

    public String getParentEntryId() {
        return parentEntryId;
    }

    public void setParentEntryId(String parentEntryId) {
        this.parentEntryId = parentEntryId;
    }

    public String getParentEntryKey() {
        return parentEntryKey;
    }

    public void setParentEntryKey(String parentEntryKey) {
        this.parentEntryKey = parentEntryKey;
    }

    public String getParentPanelId() {
        return parentPanelId;
    }

    public void setParentPanelId(String parentPanelId) {
        this.parentPanelId = parentPanelId;
    }

    public String getEntryPkFieldName() {
        // A null name falls back to "id" when read. The stored field keeps null, and copies keep
        // it too.
        return entryPkFieldName == null ? "id" : entryPkFieldName;
    }

    public void setEntryPkFieldName(String entryPkFieldName) {
        this.entryPkFieldName = entryPkFieldName;
    }

    public String getEntrySeqFieldName() {
        return entrySeqFieldName;
    }

    public void setEntrySeqFieldName(String entrySeqFieldName) {
        this.entrySeqFieldName = entrySeqFieldName;
    }

    public int getEntryHierarchyLevel() {
        return entryHierarchyLevel;
    }

    public void setEntryHierarchyLevel(int entryHierarchyLevel) {
        this.entryHierarchyLevel = entryHierarchyLevel;
    }

    public boolean isStringPk() {
        return isStringPk;
    }
    //endregion getter setter
}
