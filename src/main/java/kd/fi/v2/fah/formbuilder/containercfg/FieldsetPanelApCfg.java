/*
 * Field-set panel container that behaves like ContainerApCfg, but createNewCopy returns a
 * FieldsetPanelApCfg so the panel keeps its type when the form builder copies it.
 */
package kd.fi.v2.fah.formbuilder.containercfg;

import kd.bos.dataentity.entity.LocaleString;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseControllerApCfg;

/** 表单面板分组 */
public class FieldsetPanelApCfg extends ContainerApCfg {

    @Override
    public void setPreset(boolean preset) {
        // Assigns only the flag itself.
        isPreset = preset;
    }

    public FieldsetPanelApCfg(){}

    public FieldsetPanelApCfg(String gfGroupNumber, LocaleString gfGroupName) {
        super(gfGroupNumber,gfGroupName);
    }

    public FieldsetPanelApCfg(String parentId, String groupNumber, LocaleString groupName) {
        super(parentId, groupNumber, groupName);
    }

    @Override
    public <T extends BaseControllerApCfg> T createNewCopy() {

        FieldsetPanelApCfg newCopy = new FieldsetPanelApCfg();
        copyValue(newCopy);

        return (T)newCopy;
    }
}
