/*
 * Builds the designer controls, entity items and operations of a dynamic form from its container
 * configurations, appending them to the given lists: advanced containers through
 * DynamicAdvContBuilder (entry grid, toolbar, entry entity, add/delete row operations), fieldset
 * panels through DynamicFormFieldsetPanelBuilder, and plain containers as a ContainerAp with its
 * field controls. Each container gets a builder indexed on the lists as they stand, so a nested
 * entry finds the controls its parent container added before it.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.FieldsetPanelApCfg;

public class DynamicFormModelBuilder {

    private DynamicFormModelBuilder() {
    }

    /**
     * @param rootEntityId 主实体id, 表头分录挂在其下
     * @param ctrlAps      输出的控件列表
     * @param entityItems  输出的实体元素列表
     * @param operations   输出的操作列表
     * @param containers   容器配置
     */
    public static void createControl(String rootEntityId, List<ControlAp<?>> ctrlAps, List<EntityItem<?>> entityItems,
                                     List<Operation> operations, Collection<ContainerApCfg> containers)
            throws InvocationTargetException, IllegalAccessException {
        if (containers == null) {
            return;
        }
        for (ContainerApCfg cfg : containers) {
            if (cfg instanceof AdvConApCfg) {
                new DynamicAdvContBuilder(rootEntityId, ctrlAps, entityItems, operations).addControlAp((AdvConApCfg) cfg);
            } else if (cfg instanceof FieldsetPanelApCfg) {
                new DynamicFormFieldsetPanelBuilder(rootEntityId, ctrlAps, entityItems).addControlAp((FieldsetPanelApCfg) cfg, false);
            } else if (cfg != null) {
                ContainerAp<?> containerAp = new ContainerAp<>();
                containerAp.setId(cfg.getId());
                containerAp.setKey(cfg.getKey());
                containerAp.setName(cfg.getName());
                containerAp.setParentId(cfg.getParentId());
                containerAp.setIndex(cfg.getIndex());
                containerAp.setHidden(cfg.isHidden());
                ctrlAps.add(containerAp);
                ctrlAps.addAll(DynamicFormFieldBuilder.createFieldAps(cfg.getFieldCfg(), cfg.getId()));
                entityItems.addAll(DynamicFormFieldBuilder.createFields(cfg.getFieldCfg(), rootEntityId));
            }
        }
    }
}
