/*
 * Pairs each container kind the form builder offers with two classes: the configuration class that
 * describes it (getApCfgClass) and the platform metadata container class it becomes
 * (getContainerClass).
 */
package kd.fi.v2.fah.constant.enums.formbuilder;

import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.container.AdvConAp;
import kd.bos.metadata.form.container.FieldsetPanelAp;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.FieldsetPanelApCfg;

public enum FahContainerTypeEnum {
Fieldset_Panel(FieldsetPanelApCfg.class, FieldsetPanelAp.class),
Advance_Container(AdvConApCfg.class, AdvConAp.class),
Common_Container(ContainerApCfg.class,ContainerAp.class),
;
    /**
     * Both classes are raw Class objects set once per constant, with no link between them checked
     * here.
     */
    Class apCfgClass;
    Class containerClass;

    FahContainerTypeEnum(Class apCfgClass, Class containerClass) {
        this.apCfgClass = apCfgClass;
        this.containerClass = containerClass;
    }

    public Class getApCfgClass() {
        return apCfgClass;
    }

    public Class getContainerClass() {
        return containerClass;
    }
}
