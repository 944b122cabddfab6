/*
 * Holds what is needed to assemble one dynamic form at runtime: the form configuration, the root
 * flex panel whose item list serves as the control list, entity items and operations. It also
 * caches the built runtime controls and the rebuilt MainEntityType. buildRuntimeControl turns the
 * root panel into runtime controls once, resets entry grid keys and indexes every field by key for
 * getControlFromCache. updateViewRuntimeControl binds those controls to a form view and mounts
 * them in a named container. For entity types, it clones the original MainEntityType, applies bill
 * fields and the table alias from the configuration, registers the configured container properties
 * and hands the result to the event args.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.entity.BillEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahSupportedEntityInfo;
import kd.bos.form.IFormView;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.formbuilder.DynamicFormConfig;
import kd.fi.v2.fah.storage.IDataItemKey;

/**
 * In storage this pack is identified by the form number returned from getItemKey.
 */
public class FahDynamicFormBuildDataPack implements IDataItemKey<String> {

    /**
     * 动态表单配置对象
     */
    protected final DynamicFormConfig formConfig;
    /**
     * 表单控件
     */
    protected final List<ControlAp<?>> controlAps;
    /**
     * 数据实体
     */
    protected final List<EntityItem<?>> entityItems;
    /**
     * 根容器面板
     */
    protected final FlexPanelAp rootPanel;
    /**
     * 表单操作
     */
    protected final List<Operation> operations;

    /**
     * MainEntityType 缓存，在重建MainEntityType时更新
     */
    protected MainEntityType newMainType_cache;

    /**
     * 动态表单字段实时控件 缓存
     */
    protected Map<String, Control> _control_cache;

    /**
     * 动态表单默认显示字段控件列表
     */
    protected List<Control> _root_control_cache;

    /**
     * controlAps is the list that rootPanel.getItems() returns, with no copy made here, so adding
     * to it adds to that list. Both control caches start empty and are filled by the first
     * buildRuntimeControl call.
     */
    public FahDynamicFormBuildDataPack(@NotNull DynamicFormConfig formConfig, @NotNull FlexPanelAp rootPanel) {
        this.rootPanel = rootPanel;
        this.controlAps = rootPanel.getItems();
        this.entityItems = new LinkedList<>();
        this.operations = new LinkedList<>();
        this.formConfig = formConfig;
        this.newMainType_cache = null;
        this._control_cache = new LinkedHashMap<>(128);
        this._root_control_cache = new LinkedList<>();
    }

    /**
     * 对目标MainEntityType/EntryType进行字段构建
     * @param targetEntityType 目标MainEntityType
     * @param supportedEntityInfo 目标数据实体信息
     * @return 是否成功添加字段
     */
    public boolean registerProperties(@NotNull MainEntityType targetEntityType, FahSupportedEntityInfo supportedEntityInfo) {
        // Delegates to the shared helper with every container of the form configuration, and
        // returns the helper's result.
        return DynamicControlToEntityHelper.getInstance()
                .registerProperties(targetEntityType, formConfig.getContainers(), supportedEntityInfo);
    }

    /**
     * 返回一个动态表单所有根容器的runtime Control
     * @param forceRebuild 是否需要强制重新构建Control，会影响到相关缓存结构
     * @return runtimeControl
     */
    public Collection<Control> buildRuntimeControl(boolean forceRebuild) {
        // forceRebuild clears both caches first. A filled root cache is returned as a new list, so
        // callers cannot alter the cache; otherwise the root panel is built afresh.
        if (this.getRootPanel() == null) {
            return Collections.emptyList();
        }
        if (forceRebuild) {
            this._control_cache.clear();
            this._root_control_cache.clear();
        }
        if (!this._root_control_cache.isEmpty()) {
            return new ArrayList<>(this._root_control_cache);
        }
        // The built root is cast to Container, and only its direct children are returned and
        // cached, not the root itself.
        List<Control> runtimeControls = ((Container)this.getRootPanel().buildRuntimeControl()).getItems();
        // An empty result is not cached, so the next call builds again.
        if (runtimeControls.isEmpty()) {
            return Collections.emptyList();
        }
        this._root_control_cache.addAll(runtimeControls);
        // 将分录控件的EntryKey重设为控件key
        this.resetEntryGridKey(runtimeControls);
        for (Control control : runtimeControls) {
            this.registerControlCache(control);
        }
        // The first build returns the list itself, while later cached calls return copies.
        return runtimeControls;
    }

    /**
     * 缓存管理，方便后续实体/视图事件快速定位控件
     * @param sourceControl 运行时控件
     * @return 添加缓存是否成功
     */
    protected boolean registerControlCache(Control sourceControl) {
        if (sourceControl == null) {
            return Boolean.FALSE;
        }
        // 缓存分录控件
        if(sourceControl instanceof EntryGrid) {
            this._control_cache.put(((EntryGrid)sourceControl).getEntryKey(), sourceControl);
        }
        // 缓存Container中的字段控件
        else if (sourceControl instanceof Container) {
            for (Control control : ((Container)sourceControl).getItems()) {
                this.registerControlCache(control);
            }
        }
        // 缓存普通字段
        else {
            this._control_cache.put(sourceControl.getKey(), sourceControl);
        }
        return Boolean.TRUE;
    }

    public Control getControlFromCache(String controlKey) {
        // An empty cache triggers a forced rebuild, which also replaces the root control list. An
        // unknown key then returns null.
        if (this._control_cache.isEmpty()) {
            this.buildRuntimeControl(Boolean.TRUE);
        }
        return this._control_cache.get(controlKey);
    }

    /**
     * 更新目标表单的RuntimeControl
     * @param formView 表单视图
     * @param rootContainerKey 需要更新的目标容器key
     * @param forceRebuild 是否强制重构RuntimeControl
     */
    public void updateViewRuntimeControl(@NotNull IFormView formView, String rootContainerKey, boolean forceRebuild) {
        Collection<Control> runtimeControl = buildRuntimeControl(forceRebuild);
        // Every control in the tree, not just the top level, gets the view before mounting.
        this.travelControls(runtimeControl, control -> control.setView(formView));
        // rootContainerKey must name a Container in the view. Only the top-level runtime controls
        // are appended to it, and each call appends them again.
        Container myFldPanel = (Container)formView.getControl(rootContainerKey);
        myFldPanel.getItems().addAll(runtimeControl);
        // The view's control index is built from a copy of the top-level list.
        formView.createControlIndex(new ArrayList<>(runtimeControl));
    }

    protected void resetEntryGridKey(List<? extends Control> runtimeControls) {
        // 重设EntryGrid Key
        this.travelControls(runtimeControls, control -> {
            if (control instanceof EntryGrid) {
                ((EntryGrid)control).setEntryKey(control.getKey());
            }
        });
    }

    /**
     * The walk is depth-first pre-order: each control reaches the consumer before its children do.
     */
    protected void travelControls(Collection<? extends Control> controls, Consumer<Control> consumer) {
        for (Control control : controls) {
            consumer.accept(control);
            if (control instanceof Container) {
                this.travelControls(((Container)control).getItems(), consumer);
            }
        }
    }

    /**
     * 为此表单重新构建、注册MainEntityType
     * @param eventArgs 实体对象构建事件参数
     * @param forceRebuild 是否强制重构
     * @param supportedEntityInfo 目标数据实体信息
     * @return 是否重构成功
     */
    public boolean rebuildAndRegisteredMainEntityType(@NotNull GetEntityTypeEventArgs eventArgs, boolean forceRebuild, FahSupportedEntityInfo supportedEntityInfo) {
        // Clones a new type or reuses the cached one, then sets it on eventArgs, and returns true
        // once it is set.
        return this.registerEntityType(eventArgs, this.cloneAndRebuildMainEntityType(eventArgs, forceRebuild, supportedEntityInfo));
    }

    /**
     * 为此表单重新构建MainEntityType<br>
     * @param eventArgs 实体对象构建事件参数
     * @param forceRebuild 是否强制重构
     * @param supportedEntityInfo 目标数据实体信息
     * @return 对应MainEntityType
     */
    public MainEntityType cloneAndRebuildMainEntityType(@NotNull GetEntityTypeEventArgs eventArgs, boolean forceRebuild,
                                                        FahSupportedEntityInfo supportedEntityInfo) {
        if (eventArgs == null) {
            throw new  IllegalArgumentException("GetEntityTypeEventArgs cannot be null!");
        }
        // 无需重构且已存在缓存可直接返回
        if (!forceRebuild && newMainType_cache != null) {
            return newMainType_cache;
        }
        // The clone source is always the event's original entity type, so a rebuild never starts
        // from an earlier clone.
        return this.cloneAndRebuildMainEntityType(eventArgs.getOriginalEntityType(), supportedEntityInfo);
    }

    public MainEntityType cloneAndRebuildMainEntityType(@NotNull MainEntityType oldMainType,
                                                        FahSupportedEntityInfo supportedEntityInfo) {
        if (oldMainType == null) {
            throw new IllegalArgumentException("Clone Source MainEntityType cannot be null!");
        }
        MainEntityType newMainType;
        try {
            // Cloning leaves the original type unchanged. A CloneNotSupportedException is rethrown
            // as a KDException with error code DynamicCreateEntryField and the exception's
            // message.
            newMainType = (MainEntityType)oldMainType.clone();
        } catch (CloneNotSupportedException exp) {
            throw new KDException(exp, new ErrorCode("DynamicCreateEntryField", exp.getMessage()));
        }
        // 设置单据标识数据属性字段
        if (newMainType instanceof BillEntityType) {
            BillEntityType billEntityType = (BillEntityType)newMainType;
            DynamicFormConfig formConfig = this.getFormConfig();
            // 原始单据号
            billEntityType.setBillNo(formConfig.getSrcBillNoField());
            // 原始单据状态
            billEntityType.setBillStatus(formConfig.getSrcBillStatusField());
            // 单据类型
            billEntityType.setBillType(formConfig.getFormNumber());
        }
        // 设置表别名
        newMainType.setAlias(this.getFormConfig().getTableName());
        // 注册动态属性到EntityType
        this.registerProperties(newMainType, supportedEntityInfo);
        // 缓存新MainType
        newMainType_cache = newMainType;
        // The new type is cached after its properties are registered, so later non-forced calls
        // reuse it.
        return newMainType;
    }

    /**
     * 注册MainEntityType对象到实体事件对象
     * @param eventArgs 实体事件对象
     * @param newMainType 动态MainEntityType
     * @return 注册是否成功
     */
    protected boolean registerEntityType(@NotNull GetEntityTypeEventArgs eventArgs, @NotNull MainEntityType newMainType) {
        // Null arguments give false and leave the event untouched.
        if (eventArgs == null || newMainType == null) {
            return Boolean.FALSE;
        }
        eventArgs.setNewEntityType(newMainType);
        return Boolean.TRUE;
    }

    @Override
    public String getItemKey() {
        // Returns null when there is no form configuration.
        return this.formConfig != null ? this.formConfig.getFormNumber() : null;
    }

    public List<ControlAp<?>> getControlAps() {
        return controlAps;
    }

    public List<EntityItem<?>> getEntityItems() {
        return entityItems;
    }

    public List<Operation> getOperations() {
        return operations;
    }

    public DynamicFormConfig getFormConfig() {
        return formConfig;
    }

    public FlexPanelAp getRootPanel() {
        return rootPanel;
    }

}
