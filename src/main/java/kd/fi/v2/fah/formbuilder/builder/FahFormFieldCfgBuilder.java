/*
 * Assembles one BaseFieldApCfg by applying setters to a cached instance, then hands out copies of
 * it. reset starts a fresh configuration with an empty feature collection. build returns a new
 * copy, so the builder can keep being edited and reused. writeOutputTarget adds that copy to a
 * FahContainerCfgBuilder. Field features are edited through the builder returned by
 * getFieldFeatureCfgBuilder, which writes into this configuration's feature collection.
 */
package kd.fi.v2.fah.formbuilder.builder;

import kd.bos.dataentity.entity.LocaleString;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;
import kd.fi.v2.fah.storage.impl.FormFieldFeatureCollection;

/**
 * <h1>表单字段配置信息构建器</h1>
 * 用于构造BaseFieldAPCfg的基类
 */
public class FahFormFieldCfgBuilder {
    // <field cfg
    protected BaseFieldApCfg _cache_field_cfg = new BaseFieldApCfg();
    // field cfg>

    protected FahContainerCfgBuilder _output_containerCfgBuilder;

    /**
     * Leaves the default output container unset, so writeOutputTarget(boolean) returns null until
     * a constructor argument or reset supplies a target.
     */
    public FahFormFieldCfgBuilder() {
        this(null);
    }

    public FahFormFieldCfgBuilder(FahContainerCfgBuilder containerCfgBuilder) {
        this._output_containerCfgBuilder = containerCfgBuilder;
    }

    /**
     * 重置构造器信息
     *
     * @param fieldType 表单字段类型
     */
    public void reset(FeatureFormFieldsEnum fieldType, FahContainerCfgBuilder targetContainerCfgBuilder) {
        // Every reset discards the previous configuration together with its features, so all
        // fields must be set again after calling it.
        _cache_field_cfg = new BaseFieldApCfg(fieldType, new FormFieldFeatureCollection());
        // A null target keeps the current output container rather than clearing it.
        if (targetContainerCfgBuilder != null) {
            this._output_containerCfgBuilder = targetContainerCfgBuilder;
        }
    }

    /**
     * 重置构造器信息
     *
     * @param fieldType 表单字段类型
     */
    public void reset(FeatureFormFieldsEnum fieldType) {
        this.reset(fieldType, null);
    }

    /**
     * 创建BasedFieldCfg对象
     *
     * @return BasedFieldCfg对象
     */
    public BaseFieldApCfg build() {
        // Hands out the result of createNewCopy instead of the cached instance, so the builder can
        // keep being edited and built again.
        return (BaseFieldApCfg) _cache_field_cfg.createNewCopy();
    }

    /**
     * <h3>写入输出目标容器配置构造器内容</h3>
     *
     * @param targetContainerCfgBuilder 目标容器配置构造器
     * @param allowOverwrite            是否允许覆写相同Key值的ContainerApCfg对象
     * @see FahContainerCfgBuilder#addBaseFieldApCfg(BaseFieldApCfg, boolean)
     */
    public BaseFieldApCfg writeOutputTarget(@NotNull FahContainerCfgBuilder targetContainerCfgBuilder, boolean allowOverwrite) {
        // With no target, nothing is built and null is returned.
        if (targetContainerCfgBuilder == null) {
            return null;
        }

        final BaseFieldApCfg fieldApCfg = build();
        // allowOverwrite is passed through and decides whether a configuration with the same key
        // already held by the container builder is replaced.
        targetContainerCfgBuilder.addBaseFieldApCfg(fieldApCfg, allowOverwrite);
        return fieldApCfg;
    }

    /**
     * <h3>写入输出目标容器配置构造器内容</h3>
     *
     * @param allowOverwrite 是否允许覆写相同Key值的ContainerApCfg对象
     * @see FahFormFieldCfgBuilder#writeOutputTarget(FahContainerCfgBuilder, boolean)
     */
    public BaseFieldApCfg writeOutputTarget(boolean allowOverwrite) {
        // Uses the container builder from the constructor or from the last reset that had a
        // non-null target.
        return this.writeOutputTarget(this._output_containerCfgBuilder, allowOverwrite);
    }

    /**
     * 获取内容为当前构造器配置的表单字段特性构造器
     *
     * @return 表单字段特性构造器
     */
    public FahFormFieldFeatureCfgBuilder getFieldFeatureCfgBuilder() {
        // The feature builder is bound to the cached configuration's live feature collection, so
        // its writeOutputTarget(boolean) fills this field's features; build must run afterwards
        // for a copy to include them. Its constructor throws on a null field type, so the type
        // must be set first.
        return new FahFormFieldFeatureCfgBuilder(this._cache_field_cfg.getFieldType(), this._cache_field_cfg.getFeatures());
    }

    //region Get & Set


    public void setFieldType(FeatureFormFieldsEnum fieldType) {
        // Changing the type here does not change the type already captured by a feature builder
        // obtained earlier.
        _cache_field_cfg.setFieldType(fieldType);
    }

    public void setId(String id) {
        _cache_field_cfg.setId(id);
    }

    public void setParentId(String parentId) {
        _cache_field_cfg.setParentId(parentId);
    }

    public void setKey(String key) {
        _cache_field_cfg.setKey(key);
    }

    public void setName(LocaleString name) {
        _cache_field_cfg.setName(name);
    }

    public void setAlias(String alias) {
        _cache_field_cfg.setAlias(alias);
    }

    public void setIndex(int index) {
        _cache_field_cfg.setIndex(index);
    }

    public void setHidden(boolean hidden) {
        _cache_field_cfg.setHidden(hidden);
    }

    public void setNeedBindDb(boolean needBindDb) {
        _cache_field_cfg.setNeedBindDb(needBindDb);
    }

    public void setMustInput(boolean mustInput) {
        _cache_field_cfg.setMustInput(mustInput);
    }

    public void setPreset(boolean setPreset) {
        _cache_field_cfg.setPreset(setPreset);
    }

    public void setVisible(String visible) {
        _cache_field_cfg.setVisible(visible);
    }

    public void setLock(String lock) {
        _cache_field_cfg.setLock(lock);
    }

    public void setFireUpdEvt(boolean fireUpdEvt) {
        _cache_field_cfg.setFireUpdEvt(fireUpdEvt);
    }
    //endregion
}
