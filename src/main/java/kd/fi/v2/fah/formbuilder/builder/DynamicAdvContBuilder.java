/*
 * Edits form and entity metadata in place to add, update or remove an advanced container that
 * wraps an entry grid, its fields and its add-row and delete-row operations. The constructor keeps
 * the caller's control, entity item and operation lists and indexes the first two by key into
 * lookup maps; addControlAp, updateControlAp and deleteControlAp then change those same lists.
 * Field controls and field properties are built and updated through DynamicFormFieldBuilder. The
 * lookup maps are filled during construction and extended on every addition, so items added later
 * can be found by key in later calls on the same builder.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.SubEntryEntity;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.operation.EntryOpParameter;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.AdvConAp;
import kd.bos.metadata.form.container.AdvConBarItemAp;
import kd.bos.metadata.form.container.AdvConChildPanelAp;
import kd.bos.metadata.form.container.AdvConSummaryPanelAp;
import kd.bos.metadata.form.container.AdvConToolbarAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * fi 高级容器ControlAp构造器
 */
public class DynamicAdvContBuilder{

    /**
     * Becomes the parent id of top-level entry entities created by createEntryEntity.
     */
    private String rootEntityId;

    /**
     * These are the caller's lists, not copies; every add and remove here changes them.
     */
    List<ControlAp<?>> ctrlAps;
    List<EntityItem<?>> entityItems;
    /**
     * Key-to-control index used to find existing containers, entries and fields; built in init and
     * extended on every addition.
     */
    private Map<String, ControlAp<?> > ctrlApsMap = new HashMap<>(16);
    private Map<String, EntityItem<?>> entityItemsMap = new HashMap<>(16);

    List<Operation> operations;

    public DynamicAdvContBuilder(FormMetadata formMeta, EntityMetadata entityMeta){
        // Uses the root entity id, the form items, the entity items and the operations from the
        // two metadata objects.
        init(entityMeta.getRootEntity().getId(), formMeta.getItems(), entityMeta.getItems(), entityMeta.getOperation());
    }

    public DynamicAdvContBuilder(String rootEntityId, List<ControlAp<?>> ctrlAps, List<EntityItem<?>> entityItems, List<Operation> operations){
        init(rootEntityId, ctrlAps, entityItems, operations);
    }

    private void init(String rootEntityId, List<ControlAp<?>> ctrlAps, List<EntityItem<?>> entityItems, List<Operation> operations ){
        this.ctrlAps = ctrlAps;
        this.entityItems = entityItems;

        // If two controls share a key, the later one replaces the earlier in the map, while both
        // stay in the list.
        for(ControlAp<?> ap : ctrlAps) {
            ctrlApsMap.put(ap.getKey(), ap);
        }

        for(EntityItem<?> item : entityItems) {
            entityItemsMap.put(item.getKey(), item);
        }

        this.operations = operations;
        this.rootEntityId = rootEntityId;
    }

    /**
     * 根据配置信息创建高级容器的所有控件，并加入到元数据中
     * @param cfg 高级容器配置
     */
    protected void addControlAp(AdvConApCfg cfg) throws InvocationTargetException, IllegalAccessException {
        // The steps run in dependency order: the entry grid needs the container's child panel as
        // its parent, the entry entity takes its id from the grid, and the fields and operations
        // both need the entity id.
        List<ControlAp<?>> advConAps = createAdvConAp(cfg);
        EntryAp entryAp = createEntryAp(cfg, advConAps);
        List<BaseFieldApCfg> fieldCfg = cfg.getFieldCfg();
        //创建分录字段和实体属性
        List<EntryFieldAp> entryFieldAps = DynamicFormFieldBuilder.createEntryFieldAps(entryAp.getId(), fieldCfg);
        EntryEntity entryEntity = createEntryEntity(cfg, entryAp);
        // Field properties are attached to the new entry entity through its id.
        List<Field<?>> fields = DynamicFormFieldBuilder.createFields(fieldCfg, entryEntity.getId());

        //只预置新增分录和删除分录的操作
        List<Operation> opList = createOperations(cfg, entryEntity);

        //将要添加到MetaData中的内容整理
        ctrlAps.addAll(advConAps);
        ctrlAps.add(entryAp);
        ctrlAps.addAll(entryFieldAps);
        advConAps.forEach(ap -> ctrlApsMap.put(ap.getKey(), ap));
        ctrlApsMap.put(entryAp.getKey(), entryAp);
        entryFieldAps.forEach(ap -> ctrlApsMap.put(ap.getKey(), ap));

        entityItems.add(entryEntity);
        entityItems.addAll(fields);
        entityItemsMap.put(entryEntity.getKey(), entryEntity);
        fields.forEach(item -> entityItemsMap.put(item.getKey(), item));

        operations.addAll(opList);
    }

    /**
     * 创建高级容器的所有控件
     * @param cfg 高级容器配置
     * @return 创建的所有高级控件
     */
    private List<ControlAp<?>> createAdvConAp(AdvConApCfg cfg) {
        List<ControlAp<?>> controlAps = new ArrayList<>(6);

        //创建高级容器 如果在cfg中指定了parentPanel,则parentPanel作为高级容器控件的父控件,否则parent作为其父控件
        AdvConAp advConAp = new AdvConAp();
        controlAps.add(advConAp);
        advConAp.setId(cfg.getId());
        advConAp.setKey(cfg.getKey());
        advConAp.setName(cfg.getName());
        advConAp.setIndex(cfg.getIndex());
        // A container placed inside a parent panel (for example, a nested entry set up by
        // updateControlAp) is fixed open; one placed under a plain parent can be collapsed.
        if(null != cfg.getParentPanelId()){
            advConAp.setParentId(cfg.getParentPanelId());
            advConAp.setCollapsible(false);
        }else{
            advConAp.setParentId(cfg.getParentId());
            advConAp.setCollapsible(true);
        }

        // Fixed look: no flex grow or shrink, white background and a 10px top margin.
        advConAp.setGrow(0);
        advConAp.setShrink(0);
        advConAp.setBackColor("#ffffff");
        Margin margin = new Margin();
        margin.setTop("10px");
        Style style = new Style();
        style.setMargin(margin);
        advConAp.setStyle(style);
        advConAp.setHidden(cfg.isHidden());

        //创建高级容器的分录摘要区域
        AdvConSummaryPanelAp summaryPanelAp = new AdvConSummaryPanelAp();
        summaryPanelAp.setId(cfg.getSummaryPanelId());
        summaryPanelAp.setKey(cfg.getSummaryPanelKey());
        summaryPanelAp.setName(cfg.getSummaryPanelName());
        // The summary, child and toolbar panels are all direct children of the container; only the
        // child and toolbar panels get an index.
        summaryPanelAp.setParentId(advConAp.getId());

        //创建高级容器的分录区域
        AdvConChildPanelAp childPanelAp =  new AdvConChildPanelAp();
        childPanelAp.setId(cfg.getChildPanelId());
        childPanelAp.setKey(cfg.getChildPanelKey());
        childPanelAp.setName(cfg.getChildPanelName());
        childPanelAp.setParentId(advConAp.getId());
        // Child panel index 2 against toolbar index 1 orders the toolbar before the grid area.
        childPanelAp.setIndex(2);
        childPanelAp.setDirection("column");
        childPanelAp.setWrap(false);
        childPanelAp.setAlignItems("stretch");

        //创建高级容器的分录工具栏区域
        AdvConToolbarAp toolbarAp = new AdvConToolbarAp();
        toolbarAp.setId(cfg.getToolBarId());
        toolbarAp.setKey(cfg.getToolBarKey());
        toolbarAp.setName(cfg.getToolBarName());
        toolbarAp.setParentId(advConAp.getId());
        toolbarAp.setIndex(1);

        //创建高级容器的分录工具栏区域按钮（增行）
        AdvConBarItemAp tbNew =  new AdvConBarItemAp();
        tbNew.setId(cfg.getTbNewId());
        tbNew.setKey(cfg.getTbNewKey());
        // The button caption is a localized resource string loaded through ResManager.
        tbNew.setName(new LocaleString(ResManager.loadKDString("增行","DynamicAdvContBuilder_0","fi-ai-common",new Object[0])));
        // The operation key links this button to the "newentry" operation that createOperations
        // builds with the same key.
        tbNew.setOperationKey(cfg.getAddEntryOpKey());
        tbNew.setParentId(toolbarAp.getId());
        tbNew.setIndex(0);

        //创建高级容器的分录工具栏区域按钮（删行）
        AdvConBarItemAp tbDel = new AdvConBarItemAp();
        tbDel.setId(cfg.getTbDelId());
        tbDel.setKey(cfg.getTbDelKey());
        tbDel.setName(new LocaleString(ResManager.loadKDString("删行","DynamicAdvContBuilder_1","fi-ai-common",new Object[0])));
        tbDel.setOperationKey(cfg.getDelEntryOpKey());
        tbDel.setParentId(toolbarAp.getId());
        // Both buttons use index 0 inside the toolbar.
        tbDel.setIndex(0);

        controlAps.add(summaryPanelAp);
        controlAps.add(childPanelAp);
        controlAps.add(toolbarAp);
        controlAps.add(tbNew);
        controlAps.add(tbDel);

        return controlAps;
    }

    /**
     * 根据配置信息创建高级容器的分录容器对象
     * @param cfg 高级容器配置信息
     * @return 分录容器控件
     */
    private EntryAp createEntryAp(AdvConApCfg cfg, List<ControlAp<?>> advConAps) {
        EntryAp entryAp = new EntryAp();
        entryAp.setId(cfg.getEntryId());
        entryAp.setKey(cfg.getEntryKey());
        entryAp.setName(cfg.getEntryName());
        // This first value is replaced with the entity id in setEntryEntityInfo.
        entryAp.setEntryId(cfg.getEntryKey());
        entryAp.setShowSeq(true);
        entryAp.setShowSelChexkbox(true);
        entryAp.setSplitPage(true);
        // The grid shows a sequence column and selection checkboxes, and pages at 20 rows.
        entryAp.setPageRow(20);
        // createAdvConAp builds exactly one child panel, so the grid always ends up parented to
        // it.
        for(ControlAp<?> controAp : advConAps){
            if(controAp instanceof AdvConChildPanelAp){
                entryAp.setParentId(controAp.getId());
            }
        }

        return entryAp;
    }

    /**
     * 创建高级容器对应的entity分录对象
     * @param cfg 高级容器配置信息
     * @return 实体元数据可扩展的分录信息
     */
    private EntryEntity createEntryEntity(AdvConApCfg cfg, EntryAp entryAp) {
        String parentEntryId = cfg.getParentEntryId();
        // With no parent entry id, this builds a top-level entry under the root entity; otherwise
        // it builds a SubEntryEntity whose parent and parent entry are both that id.
        if(StringUtils.isEmptyEx(parentEntryId)) {
            EntryEntity entryEntity = new EntryEntity();
            setEntryEntityInfo(cfg, entryAp, entryEntity);
            entryEntity.setParentId(this.rootEntityId);
            return entryEntity;
        }else{
            //指定了父分录时创建子分录
            SubEntryEntity subEntryEntity = new SubEntryEntity();
            setEntryEntityInfo(cfg, entryAp, subEntryEntity);
            subEntryEntity.setParentId(parentEntryId);
            subEntryEntity.setParentEntryId(parentEntryId);
            return subEntryEntity;
        }
    }

    /**
     * 设置分录的基本信息
     * @param cfg 高级容器配置信息
     * @param entryAp 分录容器控件
     * @param entryEntity 实体元数据可扩展的分录信息
     */
    private void setEntryEntityInfo(AdvConApCfg cfg, EntryAp entryAp, EntryEntity entryEntity) {
        // The entity takes the grid's id and key, so one key finds both the grid in ctrlApsMap and
        // the entity in entityItemsMap; deleteControlAp depends on this.
        entryEntity.setId(entryAp.getId());
        // Replaces the entry key set in createEntryAp with the entity id, so updateControlAp can
        // later read the entity id from the grid.
        entryAp.setEntryId(entryEntity.getId());
        entryEntity.setKey(entryAp.getKey());
        entryEntity.setName(entryAp.getName());
        entryEntity.setTableName(cfg.getEntryTableName());
    }

    /**
     * 创建分录的新增和删除操作
     * @param cfg 高级容器配置信息
     * @param entryEntity 实体元数据可扩展的分录信息
     * @return 新增和删除操作列表
     */
    private List<Operation> createOperations(AdvConApCfg cfg, EntryEntity entryEntity){
        // Operation ids are new Uuid16 values on each call, while the keys come from cfg and match
        // the toolbar buttons' operation keys.
        List<Operation> opList = new ArrayList<>(2);

        Operation newEntry = new Operation();
        newEntry.setId(Uuid16.create().toString());
        newEntry.setKey(cfg.getAddEntryOpKey());
        newEntry.setName(new LocaleString(ResManager.loadKDString("新增分录","DynamicAdvContBuilder_2","fi-ai-common",new Object[0])));
        newEntry.setOperationType("newentry");
        EntryOpParameter newOpParam = new EntryOpParameter();
        // The parameter's entry id ties the operation to this entity, so it adds rows to this grid
        // and no other.
        newOpParam.setEntryId(entryEntity.getId());
        newEntry.setParameter(newOpParam);
        opList.add(newEntry);

        Operation deleteEntry = new Operation();
        deleteEntry.setId(Uuid16.create().toString());
        deleteEntry.setKey(cfg.getDelEntryOpKey());
        deleteEntry.setName(new LocaleString(ResManager.loadKDString("删除分录","DynamicAdvContBuilder_3","fi-ai-common",new Object[0])));
        deleteEntry.setOperationType("deleteentry");
        EntryOpParameter delOpParam = new EntryOpParameter();
        delOpParam.setEntryId(entryEntity.getId());
        deleteEntry.setParameter(delOpParam);
        opList.add(deleteEntry);

        return opList;
    }

    /**
     * 根据配置信息更新高级容器的所有控件
     * @param cfg 高级容器配置
     */
    protected void updateControlAp(AdvConApCfg cfg) throws InvocationTargetException, IllegalAccessException {
        // The casts throw ClassCastException if a key belongs to a control of another type.
        AdvConAp advConAp = (AdvConAp)ctrlApsMap.get(cfg.getKey());
        EntryAp entryAp = (EntryAp) ctrlApsMap.get(cfg.getEntryKey());
        // If either the container or its grid cannot be found by key, the whole container is built
        // as new instead of updated.
        if(advConAp == null || entryAp == null){

            //容器不存在时新建，若存在父分录则挂到父分录及其所在面板下
            String parentEntry = cfg.getParentEntryKey();
            // The parent entry key is turned into the parent grid's id, and that grid's parent
            // control becomes the parent panel, so the new container sits beside its parent entry
            // and cannot be collapsed.
            if(StringUtils.isNotEmptyEx(parentEntry)) {
                EntryAp parent = (EntryAp) ctrlApsMap.get(parentEntry);
                if(null != parent) {
                    cfg.setParentEntryId(parent.getId());
                    cfg.setParentPanelId(parent.getParentId());
                }
            }

            addControlAp(cfg);
            return;
        }

        updateAdvConAp(cfg, advConAp, entryAp);

        //先新建新增的字段
        List<BaseFieldApCfg> fieldCfgLi = cfg.getFieldCfg();
        // A field counts as new when its key is not an existing control key.
        List<BaseFieldApCfg> needAddFieldCfgLi = fieldCfgLi.stream().filter(p -> !ctrlApsMap.containsKey(p.getKey())).collect(Collectors.toList());
        List<EntryFieldAp> newFieldAps = DynamicFormFieldBuilder.createEntryFieldAps(entryAp.getId(), needAddFieldCfgLi);
        ctrlAps.addAll(newFieldAps);
        newFieldAps.forEach(ap -> ctrlApsMap.put(ap.getKey(), ap));
        // getEntryId on an existing grid holds the entity id set by setEntryEntityInfo, so new
        // fields attach to the right entity.
        List<Field<?>> newFields = DynamicFormFieldBuilder.createFields(needAddFieldCfgLi, entryAp.getEntryId());
        entityItems.addAll(newFields);
        newFields.forEach(item -> entityItemsMap.put(item.getKey(), item));

        //再更新既有字段
        fieldCfgLi.removeAll(needAddFieldCfgLi);
        DynamicFormFieldBuilder.updateEntryFieldAps(fieldCfgLi, ctrlApsMap);
        DynamicFormFieldBuilder.updateField(fieldCfgLi, entityItemsMap);
    }

    /**
     * 更新高级容器控件
     * @param cfg 高级容器配置
     */
    private void updateAdvConAp(AdvConApCfg cfg, AdvConAp advConAp, EntryAp entryAp){
        // Only the name, index and hidden flag are refreshed; panels, buttons and styling keep
        // their earlier values.
        advConAp.setName(cfg.getName());
        advConAp.setIndex(cfg.getIndex());
        advConAp.setHidden(cfg.isHidden());

        // The grid takes the configured entry name.
        entryAp.setName(cfg.getEntryName());
    }

    /**
     * 删除用户标记删除的字段数据
     * @param fieldKeys 高级容器或分录下的所有字段Key
     */
    protected void deleteControlAp(AdvConApCfg cfg, Set<String> fieldKeys, boolean self){
        // Each key is removed from both the map and the list; for a key not in a map, remove
        // returns null and the lists drop an element only if they hold a null.
        for(String fieldKey : fieldKeys){
            ctrlAps.remove(ctrlApsMap.remove(fieldKey));
            entityItems.remove(entityItemsMap.remove(fieldKey));
        }

        // Field keys not passed in fieldKeys stay in place even when the container itself is
        // removed.
        if(self){
            //同时删除高级容器自身的控件、分录及分录操作
            ctrlAps.remove(ctrlApsMap.remove(cfg.getKey()));
            ctrlAps.remove(ctrlApsMap.remove(cfg.getSummaryPanelKey()));
            ctrlAps.remove(ctrlApsMap.remove(cfg.getToolBarKey()));
            ctrlAps.remove(ctrlApsMap.remove(cfg.getTbNewKey()));
            ctrlAps.remove(ctrlApsMap.remove(cfg.getTbDelKey()));
            ctrlAps.remove(ctrlApsMap.remove(cfg.getChildPanelKey()));
            ctrlAps.remove(ctrlApsMap.remove(cfg.getEntryKey()));

            // The entry entity shares the grid's key, so the entry key removes it from the entity
            // items.
            entityItems.remove(entityItemsMap.remove(cfg.getEntryKey()));

            // Removes every operation whose key matches either key, including any that were not
            // created by this builder.
            operations.removeIf(p -> p.getKey().equals(cfg.getAddEntryOpKey()) || p.getKey().equals(cfg.getDelEntryOpKey()));
        }
    }
}
