/*
 * Keyed collection of custom form-field property configs, indexed by each config's feature name
 * through the key extractor handed to the parent storage. Configs added through cacheFeature stay
 * in the parent's cache until flush is called, so callers must flush before treating them as
 * stored, as createNewCopy does. The array constructors fix key case sensitivity once, and the
 * no-argument constructor keeps the parent's default.
 */
package kd.fi.v2.fah.storage.impl;

import kd.bos.dataentity.entity.LocaleString;
import kd.fi.v2.fah.formbuilder.fieldcfg.prop.CustomFormFieldPropCfg;

/**
 * @description: 存储表单字段自定义属性<br>
 * 特点：<br>
 * <ul>
 *     <li>特别针对表单字段自定义属性设计</li>
 *     <li>以属性名称（featureName）作为键值</li>
 *     <li>key默认情况下是大小写敏感的，在初始化的时候可以指定key大小写不敏感（注意不支持动态指定该属性）</li>
 * </ul>
 *
 */
public class FormFieldFeatureCollection extends AbstractMutableArrayMapStorage<String, CustomFormFieldPropCfg> {

    public FormFieldFeatureCollection() {
        super(v -> v.getFeatureName());
    }

    public FormFieldFeatureCollection(CustomFormFieldPropCfg[] features) {
        super(features, CustomFormFieldPropCfg.class, true, v -> v.getFeatureName());
    }

    public FormFieldFeatureCollection(CustomFormFieldPropCfg[] features, boolean caseSensitive) {
        super(features, CustomFormFieldPropCfg.class, caseSensitive, v -> v.getFeatureName());
    }

    /**
     * 快速将属性缓存起来（注意，缓存后数据才是真正（正式）的存储）
     */
    public <T> FormFieldFeatureCollection cacheFeature(String featureName, Class<T> classType, T value, String description) {
        // A null description gives a null LocaleString. Returning this lets several cacheFeature
        // calls be chained before a single flush.
        this.cache(new CustomFormFieldPropCfg<>(featureName, value, classType, description == null ? null : new LocaleString(description)));
        return this;
    }

    /**
     * 快速将属性缓存起来（注意，缓存后数据才是真正（正式）的存储，该重载方法不指定描述）
     */
    public <T> FormFieldFeatureCollection cacheFeature(String featureName, Class<T> classType, T value) {
        return this.cacheFeature(featureName, classType, value, null);
    }

    /**
     * Deep copy: each non-null config is copied through its own createNewCopy and null entries are
     * dropped. The copy is always built with the no-argument constructor, so it gets the parent's
     * default key case handling whatever this collection was built with.
     */
    public FormFieldFeatureCollection createNewCopy() {
        FormFieldFeatureCollection newCopy = new FormFieldFeatureCollection();
        if(!this.isEmpty()) {
            for(CustomFormFieldPropCfg v : this.getValues()) {
                if(v != null) {
                    // Copies are only cached here. The flush after the loop turns them into the
                    // copy's real contents.
                    newCopy.cache(v.createNewCopy());
                }
            }
            //同步数据
            newCopy.flush();
        }
        return newCopy;
    }
}
