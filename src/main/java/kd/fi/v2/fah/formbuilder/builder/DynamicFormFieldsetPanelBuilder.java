/*
 * Edits the controls and entity fields of an existing dynamic form in place. The two lists handed
 * to the constructor are changed directly, and two key maps, built in init and extended on every
 * addition, are used to find existing controls and fields. addControlAp either reuses a preset
 * group or appends a new group, then creates the field controls and entity fields.
 * updateControlAp updates an existing group or
 * falls back to addControlAp; it adds only fields whose keys are not yet controls and updates the
 * rest. deleteField removes items by key from both the maps and the lists.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FieldsetPanelAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.fi.v2.fah.formbuilder.containercfg.FieldsetPanelApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseControllerApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;

/**
 * 适用于在动态表单中添加/删除/修改控件
 */
public class DynamicFormFieldsetPanelBuilder {

    /**
     * These are the lists passed in, and no copy is made here, so callers see every add and remove
     * this class makes.
     */
    List<ControlAp<?>> ctrlAps;
    List<EntityItem<?>> entityItems;
    /**
     * The key indexes are filled in init and extended on every addition, while
     * deleteField removes entries from the maps and the lists together.
     */
    private Map<String, ControlAp<?>> ctrlApsMap = new HashMap<>(16);
    private Map<String, EntityItem<?>> entityItemsMap = new HashMap<>(16);
    private String rootEntityId;

    public DynamicFormFieldsetPanelBuilder(FormMetadata formMeta, EntityMetadata entityMeta) {
        init(entityMeta.getRootEntity().getId(), formMeta.getItems(), entityMeta.getItems());
    }

    public DynamicFormFieldsetPanelBuilder(String rootEntityId, List<ControlAp<?>> ctrlAps, List<EntityItem<?>> entityItems) {
        init(rootEntityId, ctrlAps, entityItems);
    }

    private void init(String rootEntityId, List<ControlAp<?>> ctrlAps, List<EntityItem<?>> entityItems){
        this.rootEntityId = rootEntityId;
        this.ctrlAps = ctrlAps;
        this.entityItems = entityItems;
        // A later item with the same key replaces the earlier one in the map, while the list keeps
        // both.
        for (ControlAp<?> ap : ctrlAps) {
            ctrlApsMap.put(ap.getKey(), ap);
        }
        for (EntityItem<?> item : entityItems) {
            entityItemsMap.put(item.getKey(), item);
        }
    }

    /**
     * 向表单中新增 新的分组配置和字段配置
     * 需要导入的 字段配置 中可能会存在预设字段，
     * 所以会将其中的预设字段跳过导入，仅更新它们的控件
     *
     * @param panelApCfg 新分组配置
     * @param directAddFieldIntoAP 是否将字段控件直接添加到分组面板中
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    protected void addControlAp(FieldsetPanelApCfg panelApCfg, boolean directAddFieldIntoAP) throws InvocationTargetException, IllegalAccessException {
        // For a preset group the panel is looked up by key and must already be in ctrlApsMap,
        // since updateFieldsetPanelAp writes to it directly.
        FieldsetPanelAp panelAp;
        // Preset entries are removed from this list further down, so whatever holds the list sees
        // that removal after the call.
        List<BaseFieldApCfg> fieldCfg = panelApCfg.getFieldCfg();
        // 判断是否是预设分组
        if (panelApCfg.isPreset()) {
            // 更新预设分组
            panelAp = (FieldsetPanelAp) ctrlApsMap.get(panelApCfg.getKey());
            // 修改分组基本信息
            updateFieldsetPanelAp(panelApCfg, panelAp);
            // 从字段集合中去除预设字段，并更新它们的控件
            List<BaseFieldApCfg> presetFieldCfg = fieldCfg.stream().filter(BaseControllerApCfg::isPreset).collect(Collectors.toList());
            DynamicFormFieldBuilder.updateFieldAps(presetFieldCfg, ctrlApsMap);
            // 不再添加预设字段
            fieldCfg.removeAll(presetFieldCfg);
        } else {
            // 创建新分组
            ctrlAps.add(panelAp = createFieldsetPanelAp(panelApCfg));
            ctrlApsMap.put(panelAp.getKey(), panelAp);
        }
        // Field controls get the panel's id as parent id: the stored group's for a preset group,
        // the config's for a new one, because createFieldsetPanelAp copies it.
        List<FieldAp> fieldAps = DynamicFormFieldBuilder.createFieldAps(fieldCfg, panelAp.getId());
        fieldAps.forEach(ap -> ctrlApsMap.put(ap.getKey(), ap));
        // With directAddFieldIntoAP the controls become children of the panel. Otherwise they are
        // appended to the flat control list and linked only by parent id, which is the path
        // updateControlAp takes.
        if (directAddFieldIntoAP) {
            panelAp.getItems().addAll(fieldAps);
        } else {
            ctrlAps.addAll(fieldAps);
        }
        // Entity fields are created for the same non-preset configs in both branches, under the
        // root entity.
        int entityStart = entityItems.size();
        entityItems.addAll(DynamicFormFieldBuilder.createFields(fieldCfg, rootEntityId));
        entityItems.subList(entityStart, entityItems.size()).forEach(item -> entityItemsMap.put(item.getKey(), item));
    }

    /**
     * 用于向表单中添加新的分组字段，
     * 或修改动态表单中原有的分组控件的部分字段（如标题）
     *
     * @param panelApCfg 分组配置
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    protected void updateControlAp(FieldsetPanelApCfg panelApCfg) throws InvocationTargetException, IllegalAccessException {

        // The cast expects a FieldsetPanelAp under this key. A missing key gives null, and the add
        // path is taken instead.
        FieldsetPanelAp panelAp = (FieldsetPanelAp) ctrlApsMap.get(panelApCfg.getKey());
        // 检测动态表单中是否已存在对应的分组控件
        if (panelAp == null) {
            addControlAp(panelApCfg, Boolean.FALSE);
            return;
        }
        // 更新基本属性
        updateFieldsetPanelAp(panelApCfg, panelAp);

        List<BaseFieldApCfg> fieldCfg = panelApCfg.getFieldCfg();
        // 筛选出表单中尚不存在的字段
        Set<String> ctrlApKeys = ctrlApsMap.keySet();
        // ctrlApKeys is the map's live key view, so keys from init and from earlier additions count
        // as existing.
        // Example: with configs x and y and only x in the map, needAdd is [y]; y is created and
        // dropped from fieldCfg, and x is updated.
        List<BaseFieldApCfg> needAddFieldCfg = fieldCfg.stream().filter(p -> !ctrlApKeys.contains(p.getKey())).collect(Collectors.toList());
        // 创建新字段控件
        int ctrlStart = ctrlAps.size();
        ctrlAps.addAll(DynamicFormFieldBuilder.createFieldAps(needAddFieldCfg, panelAp.getId()));
        ctrlAps.subList(ctrlStart, ctrlAps.size()).forEach(ap -> ctrlApsMap.put(ap.getKey(), ap));
        // 创建新字段实体
        int entityStart = entityItems.size();
        entityItems.addAll(DynamicFormFieldBuilder.createFields(needAddFieldCfg, rootEntityId));
        entityItems.subList(entityStart, entityItems.size()).forEach(item -> entityItemsMap.put(item.getKey(), item));
        // 将新需添加的控件配置从修改集合中去除
        fieldCfg.removeAll(needAddFieldCfg);
        // 更新已有字段控件
        DynamicFormFieldBuilder.updateFieldAps(fieldCfg, ctrlApsMap);
        // 更新已有字段实体
        DynamicFormFieldBuilder.updateField(fieldCfg, entityItemsMap);
    }

    /**
     * 删除字段，可同时删除分组
     *
     * @param groupKey    分组Key
     * @param fieldKeys   字段Keys
     * @param deleteGroup 是否也删除分组本身
     */
    protected void deleteField(String groupKey, Set<String> fieldKeys, boolean deleteGroup) {
        // An unknown key makes the map return null, and List.remove(null) then changes nothing
        // unless the list holds a null element.
        for (String fieldKey : fieldKeys) {
            ctrlAps.remove(ctrlApsMap.remove(fieldKey));
            entityItems.remove(entityItemsMap.remove(fieldKey));
        }
        // The group is removed from the controls only. Its fields stay unless they are listed in
        // fieldKeys.
        if (deleteGroup) {
            ctrlAps.remove(ctrlApsMap.remove(groupKey));
        }
    }

    /**
     * 新建分组面板控件
     *
     * @param panelApCfg 配置
     * @return 控件
     */
    private FieldsetPanelAp createFieldsetPanelAp(FieldsetPanelApCfg panelApCfg) {
        // Only id, key, name, parent id, index and hidden come from the config. Collapsible, the
        // white background, the 10px top margin and zero grow and shrink are the same for every
        // new group.
        FieldsetPanelAp panel = new FieldsetPanelAp();
        panel.setId(panelApCfg.getId());
        panel.setKey(panelApCfg.getKey());
        panel.setName(panelApCfg.getName());
        panel.setParentId(panelApCfg.getParentId());
        panel.setIndex(panelApCfg.getIndex());
        panel.setCollapsible(true);
        panel.setBackColor("#ffffff");
        Margin margin = new Margin();
        margin.setTop("10px");
        Style style = new Style();
        style.setMargin(margin);
        panel.setStyle(style);
        panel.setGrow(0);
        panel.setShrink(0);
        panel.setHidden(panelApCfg.isHidden());
        return panel;
    }

    /**
     * 修改分组面板部分属性（名称、顺序、是否隐藏）
     *
     * @param panelApCfg 参照标准配置
     * @param panelAp    修改对象
     */
    private void updateFieldsetPanelAp(FieldsetPanelApCfg panelApCfg, FieldsetPanelAp panelAp) {
        // Only name, index and hidden are refreshed. The id, key, parent and style of the existing
        // panel are left as they were.
        panelAp.setName(panelApCfg.getName());
        panelAp.setIndex(panelApCfg.getIndex());
        panelAp.setHidden(panelApCfg.isHidden());
    }
}
