/*
 * Base container configuration that holds the field configurations placed in it and, separately,
 * the fields marked for deletion. Copies are deep at the field level: each field is duplicated
 * through its own createNewCopy. Subclasses override createNewCopy so a copy keeps their runtime
 * type.
 */
package kd.fi.v2.fah.formbuilder.containercfg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseControllerApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;

public  class ContainerApCfg extends BaseControllerApCfg {

    /**
     * Starts empty and non-null. The list can be replaced through setFieldCfg, and copies hold
     * ArrayLists.
     */
    protected List<BaseFieldApCfg> fieldCfg = new LinkedList<>();
    /**
     * Null until set. Copies keep it null rather than empty.
     */
    protected List<BaseFieldApCfg> delFieldCfg;

    public ContainerApCfg(){
        // Uses a fixed parent id constant; the form builder replaces it on copies.
        this("a86lFs0z24");
    }
    /**
     * @param parentId 上级id，允许为NULL
     */
    public ContainerApCfg(String parentId) {
        super(parentId);
    }

    public ContainerApCfg(String parentId, String groupNumber, LocaleString groupName) {
        super(parentId, groupNumber, groupName);
    }

    public ContainerApCfg(String groupNumber, LocaleString groupName) {
        this(null,groupNumber, groupName);
    }

    @Override
    public void setNeedBindDb(boolean needBindDb, boolean applyAllChild) {
        this.needBindDb = needBindDb;
        // With applyAllChild, the flag is pushed into every non-null field, and each field is told
        // to apply it to its own children as well.
        if (applyAllChild && this.fieldCfg != null){

            for (BaseFieldApCfg fieldCfg: this.fieldCfg) {
                if (fieldCfg == null){
                    continue;
                }
                fieldCfg.setNeedBindDb(needBindDb, Boolean.TRUE);
            }
        }
    }

    @Override
    protected <T extends BaseControllerApCfg> void copyValue(T newCopy) {

        super.copyValue(newCopy);
        if(newCopy instanceof ContainerApCfg){

            ContainerApCfg buf = (ContainerApCfg) newCopy;
            if(this.fieldCfg != null){

                // New lists of new field copies, so edits to a copy's fields never reach this
                // container.
                List<BaseFieldApCfg>  newListBuf = new ArrayList<>(fieldCfg.size());
                this.fieldCfg.forEach(v->{
                    newListBuf.add(v.createNewCopy());
                });

                buf.setFieldCfg(newListBuf);
            }

            if(this.delFieldCfg !=null){
                List<BaseFieldApCfg> delListBuf = new ArrayList<>(delFieldCfg.size());

                delFieldCfg.forEach(v->{
                    delListBuf.add(v.createNewCopy());
                });
                buf.setDelFieldCfg(delListBuf);
            }
        }
    }

    /**@param <T>  默认创建ContainerApCfg对象的copy。*/
    @Override
    public <T extends BaseControllerApCfg> T createNewCopy(){

        // Always a plain ContainerApCfg. Each subclass must override this, or build() would turn
        // it into the base type.
        ContainerApCfg newCopy = new ContainerApCfg();
        copyValue(newCopy);

        return (T)newCopy;
    }

    public List<BaseFieldApCfg> getFieldCfg() {
        return fieldCfg;
    }

    public void setFieldCfg(List<BaseFieldApCfg> fieldCfg) {
        this.fieldCfg = fieldCfg;
    }

    public List<BaseFieldApCfg> getDelFieldCfg() {
        return delFieldCfg;
    }

    public void setDelFieldCfg(List<BaseFieldApCfg> delFieldCfg) {
        this.delFieldCfg = delFieldCfg;
    }
}
