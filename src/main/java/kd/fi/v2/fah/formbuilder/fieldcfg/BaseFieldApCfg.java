/*
 * Extends the component settings with what a layout field needs: a field type, required and
 * update-event flags, comma-separated visible and lock state lists, and a collection of feature
 * properties. Whether that collection exists depends on the constructor. The no-arg and layout
 * constructors leave it null, while the others always create or accept one. Readers of the
 * collection therefore check for null, and getFormFieldFeatureBuilder creates it lazily before
 * handing it to a builder. Copies receive their collection through its own createNewCopy.
 */
package kd.fi.v2.fah.formbuilder.fieldcfg;

import java.util.Arrays;

import kd.bos.dataentity.entity.LocaleString;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.builder.FahFormFieldFeatureCfgBuilder;
import kd.fi.v2.fah.formbuilder.fieldcfg.prop.CustomFormFieldPropCfg;
import kd.fi.v2.fah.storage.impl.FormFieldFeatureCollection;

/**
 * <h1>表单基础字段的配置 包含布局信息</h1>
 * 作为基本布局字段的配置基类
 */
public class BaseFieldApCfg extends BaseControllerApCfg {

    // 字段类型
    protected FeatureFormFieldsEnum fieldType;
    // 是否必填
    protected boolean mustInput;
    // 可见状态 init,new,edit,view,submit,audit 可见状态，包括新增、编辑、查看、提交、审核
    protected String visible = "init,new,edit,view,submit,audit";
    // 锁定状态 锁定状态，包括提交、审核
    protected String lock = "submit,audit";
    // 是否触发更新事件
    protected boolean fireUpdEvt;
    /**
     * 字段特征集合
     */
    protected FormFieldFeatureCollection features;

    /**
     * Leaves fieldType and features null; createNewCopy uses it and then fills both through
     * copyValue.
     */
    public BaseFieldApCfg() {
    }

    public BaseFieldApCfg(FeatureFormFieldsEnum fieldType) {
        // Starts with an empty feature collection, so hasFeatures returns false until entries are
        // added.
        this(fieldType, new FormFieldFeatureCollection());
    }

    /**
     * 布局字段
     *
     * @param fieldType
     * @param parentId
     * @param groupNumber
     * @param groupName
     */
    public BaseFieldApCfg(FeatureFormFieldsEnum fieldType,
                          String parentId,
                          String groupNumber,
                          LocaleString groupName) {
        // features stays null here; getFormFieldFeatureBuilder creates it on first use.
        super(parentId, groupNumber, groupName);
        this.fieldType = fieldType;
    }

    public BaseFieldApCfg(FeatureFormFieldsEnum fieldType, CustomFormFieldPropCfg[] features) {
        this.fieldType = fieldType;
        this.features = new FormFieldFeatureCollection();
        // A null or empty array yields an empty collection rather than null. Otherwise the array
        // is viewed as a list and added in one batchAdd call.
        if (features != null && features.length > 0) {
            this.features.batchAdd(Arrays.asList(features));
        }
    }

    public BaseFieldApCfg(FeatureFormFieldsEnum fieldType, FormFieldFeatureCollection features) {
        this.fieldType = fieldType;
        // The passed collection is kept by reference, so later changes through either holder are
        // visible to both. A null argument is replaced by an empty collection.
        this.features = features;
        if (this.features == null) {
            this.features = new FormFieldFeatureCollection();
        }
    }

    @Override
    protected <T extends BaseControllerApCfg> void copyValue(T newCopy) {
        super.copyValue(newCopy);
        // The instanceof guard lets a target of the base class receive only the inherited fields.
        if (newCopy instanceof BaseFieldApCfg) {
            BaseFieldApCfg buf = (BaseFieldApCfg) newCopy;
            buf.fieldType = this.fieldType;
            buf.mustInput = this.mustInput;
            buf.visible = this.visible;
            buf.lock = this.lock;
            buf.fireUpdEvt = this.fireUpdEvt;
            // Features are taken through the collection's createNewCopy rather than by reference,
            // and a null collection stays null.
            buf.features = this.features == null ? null : this.features.createNewCopy();
        }
    }

    @Override
    public <T extends BaseControllerApCfg> T createNewCopy() {
        BaseFieldApCfg newCopy = new BaseFieldApCfg();
        this.copyValue(newCopy);
        return (T) newCopy;
    }

    @Override
    public String toString() {
        return "BaseFieldApCfg{" +
                "fieldType=" + fieldType +
                ", mustInput=" + mustInput +
                ", visible='" + visible + '\'' +
                ", lock='" + lock + '\'' +
                ", fireUpdEvt=" + fireUpdEvt +
                ", features=" + features +
                ", id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", name=" + name +
                ", index=" + index +
                ", hidden=" + hidden +
                ", isPreset=" + isPreset +
                '}';
    }

    /**
     * 获取字段特征配置的构造器 特征集合为空时先创建
     *
     * @return
     */
    public FahFormFieldFeatureCfgBuilder getFormFieldFeatureBuilder() {
        if (this.features == null) {
            this.features = new FormFieldFeatureCollection();
        }
        // The builder gets this field's own collection instance, not a copy, together with
        // fieldType.
        return new FahFormFieldFeatureCfgBuilder(fieldType, this.features);
    }

    /**
     * List-container fields override this to return true.
     */
    public boolean isContainerField() {
        return false;
    }

    /**
     * 是否有字段特征配置
     *
     * @return
     */
    public boolean hasFeatures() {
        // Returns false both when no collection exists and when it is empty.
        return features != null && !features.isEmpty();
    }

    /**
     * 获取用于描述字段特征的属性集合
     *
     * @return
     */
    public FormFieldFeatureCollection getFeatures() {
        return features;
    }

    public CustomFormFieldPropCfg getCustomFormFieldPropCfg(String featureName) {
        // Returns null when no collection exists.
        return features != null ? features.get(featureName) : null;
    }

    /**
     * 设置用于描述字段特征的属性集合
     */
    public void setFeatures(FormFieldFeatureCollection features) {
        this.features = features;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    @Override
    public void setPreset(boolean preset) {
        isPreset = preset;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public boolean isFireUpdEvt() {
        return fireUpdEvt;
    }

    public void setFireUpdEvt(boolean fireUpdEvt) {
        this.fireUpdEvt = fireUpdEvt;
    }

    public FeatureFormFieldsEnum getFieldType() {
        return fieldType;
    }

    public void setFieldType(FeatureFormFieldsEnum fieldType) {
        this.fieldType = fieldType;
    }
}
