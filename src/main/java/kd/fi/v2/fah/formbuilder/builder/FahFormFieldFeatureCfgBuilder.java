/*
 * Collects form field feature settings as CustomFormFieldPropCfg entries for one field type, then
 * copies them into a FormFieldFeatureCollection. The settings cover default values, base data
 * references, scale, length and date format. Setters whose feature only fits some field types
 * check the current type first. Most setters build the value as a small JSON object of name,
 * class, val and desc, then append it to an in-memory list. Nothing reaches the output until
 * writeOutputTarget copies each cached feature into the collection and flushes it. reset switches
 * the type and empties the list but keeps the output collection.
 */
package kd.fi.v2.fah.formbuilder.builder;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.FieldPropEnum;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.fieldcfg.prop.CustomFormFieldPropCfg;
import kd.fi.v2.fah.storage.impl.FormFieldFeatureCollection;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * <h1>表单字段特性配置构造器</h1>
 * 表单字段属性的设置暂时只支持按需求单次设置，如果需要额外设置其他的字段属性可以按需添加字段属性配置构造器或直接操作列表设置
 *
 * @see FahFormFieldFeatureCfgBuilder#getFeatures_cache_list() 获取features缓存列表
 * @see FahFormFieldFeatureCfgBuilder#writeOutputTarget(FormFieldFeatureCollection, boolean) 将输出到目标自定义属性集中
 */
public class FahFormFieldFeatureCfgBuilder {
    /**
     * Feature names used as the featureName of the property configurations created for assistant
     * and base data fields.
     */
    public static final String FeatureKey_AsstTypeId = "asstTypeId";
    public static final String FeatureKey_BaseEntityId = "baseEntityId";
    public static final String FeatureKey_BaseEntityNumber = "baseEntityNumber";

    // <field features cfg
    protected List<CustomFormFieldPropCfg> features_cache_list;
    // field features cfg>

    protected FormFieldFeatureCollection outputFeatures;
    /**
     * Compared by identity in _isSupportedType to gate the type-specific setters.
     */
    protected FeatureFormFieldsEnum _current_form_Field_type;

    public FahFormFieldFeatureCfgBuilder(@NotNull FeatureFormFieldsEnum formFieldType, FormFieldFeatureCollection outputFeatures) {
        // A null type throws IllegalArgumentException, so every constructed builder holds a
        // non-null type.
        this._current_form_Field_type = formFieldType;
        if (formFieldType == null) {
            throw new IllegalArgumentException("Form Field Type cannot be null!");
        }
        this.features_cache_list = new LinkedList<>();
        // May be null, in which case writeOutputTarget(boolean) writes nothing.
        this.outputFeatures = outputFeatures;
    }

    public FahFormFieldFeatureCfgBuilder(@NotNull FeatureFormFieldsEnum formFieldType) {
        this(formFieldType, null);
    }

    public List<CustomFormFieldPropCfg> getFeatures_cache_list() {
        return features_cache_list;
    }

    /**
     * <h3>写入输出目标</h3>
     * 将缓冲列表中各特性的副本写入目标输出结果
     *
     * @param outputFeatures     输出结果
     * @param clearBeforeWrite   写入目标前是否清空目标属性集
     * @see FormFieldFeatureCollection#flush()
     * @see FormFieldFeatureCollection#cache(CustomFormFieldPropCfg)
     */
    public void writeOutputTarget(@NotNull FormFieldFeatureCollection outputFeatures, boolean clearBeforeWrite) {
        // A null target is ignored without error.
        if (outputFeatures != null) {
            if (clearBeforeWrite) {
                // Clearing happens even when the cache is empty, so clearBeforeWrite with no
                // cached features leaves the target empty.
                outputFeatures.clear();
            }
            if ((features_cache_list != null) && !features_cache_list.isEmpty()) {
                for (CustomFormFieldPropCfg feature : features_cache_list) {
                    if (feature == null) {
                        continue;
                    }
                    // Writes the result of createNewCopy, leaving the cached entries in the list
                    // for further writes.
                    outputFeatures.cache(feature.createNewCopy());
                }
                // flush runs once, after all features are cached, and only when at least one
                // feature was cached.
                outputFeatures.flush();
            }
        }
    }

    /**
     * <h3>写入输出目标</h3>
     * 将缓冲列表中各特性的副本写入目标输出结果
     *
     * @param clearBeforeWrite   写入目标前是否清空目标属性集
     * @see FahFormFieldFeatureCfgBuilder#writeOutputTarget(FormFieldFeatureCollection, boolean)
     */
    public void writeOutputTarget(boolean clearBeforeWrite) {
        this.writeOutputTarget(this.outputFeatures, clearBeforeWrite);
    }

    /**
     * 重置构造器信息
     *
     * @param formFieldType 表单字段类型
     */
    public void reset(@NotNull FeatureFormFieldsEnum formFieldType) {
        this._current_form_Field_type = formFieldType;
        if (formFieldType == null) {
            throw new IllegalArgumentException("Form Field Type cannot be null!");
        }
        // Drops the cached features but not outputFeatures, so the next write goes to the same
        // collection.
        this.features_cache_list = new LinkedList<>();
    }

    protected boolean _isSupportedType(FeatureFormFieldsEnum targetFieldType) {
        return this._current_form_Field_type == targetFieldType;
    }

    protected CustomFormFieldPropCfg createFieldPropCfg(String featureName, Object featureValue, FeatureFormFieldsEnum formFieldsEnum) {
        // The stored class comes from the enum passed in, which can differ from the builder's
        // current type; the base data setters always pass BasedataFieldApCfg.
        return new CustomFormFieldPropCfg(featureName, featureValue, formFieldsEnum.getFieldClass());
    }

    /**
     * Produces a defValueDesign feature whose value is a JSON string with funcType getBasedata and
     * funcParameter. funcParameter is itself a JSON string of the id plus an optional number and
     * name. Example: id 100 with number A01 and no name gives funcParameter
     * {"id":"100","number":"A01"}.
     */
    protected JSONObject buildBasePropDefaultValue(String basePropId, String basePropValNumber, String basePropValDisplayName) {
        final JSONObject wrapper = new JSONObject();
        final JSONObject valueJson = new JSONObject();
        valueJson.put("id", basePropId);
        if (basePropValNumber != null) {
            valueJson.put("number", basePropValNumber);
        }
        if (basePropValDisplayName != null) {
            valueJson.put("name", basePropValDisplayName);
        }
        wrapper.put("funcType", "getBasedata");
        wrapper.put("funcParameter", valueJson.toJSONString());

        // The wrapper is passed in as a String, so the feature's class entry becomes String.
        return buildFieldFeatureJson("defValueDesign", wrapper.toJSONString(), ResManager.loadKDString("defValueDesign格式的默认值", "FahFormFieldFeatureCfgBuilder_01", "fi-ai-common"));
    }

    protected JSONObject buildSimpleDefaultValue(@NotNull Object defaultValue) {
        // The class entry is taken from the runtime class of defaultValue, for example Integer for
        // the value 5.
        return buildFieldFeatureJson("defValue", defaultValue, ResManager.loadKDString("defValue格式的默认值", "FahFormFieldFeatureCfgBuilder_02", "fi-ai-common"));
    }

    protected JSONObject buildFieldFeatureJson(@NotNull String dataKey, @NotNull Object dataValue, String description) {
        // A null key or a null value yields null instead of a JSON object, so callers must check
        // the result.
        if ((dataKey != null) && (dataValue != null)) {
            return buildFieldFeatureJson(dataKey, dataValue.getClass(), dataValue, description);
        }
        return null;
    }

    protected JSONObject buildFieldFeatureJson(@NotNull String dataKey, @NotNull Class classType, @NotNull Object dataValue, String description) {
        if ((dataKey != null) && (classType != null) && (dataValue != null)) {
            // The result has the fixed keys name, class and val, plus desc only when a description
            // is given.
            final JSONObject result = new JSONObject();
            result.put("name", dataKey);
            result.put("class", classType);
            result.put("val", dataValue);
            if (description != null) {
                result.put("desc", description);
            }
            return result;
        }
        return null;
    }

    /**
     * <h3>根据基础资料Number获取Id</h3>
     *
     * @param basePropEntityNumber 基础资料Number
     * @return 基础资料Id，可能为null
     */
    public String getBasePropEntityIdByNumber(@NotNull String basePropEntityNumber) {
        // Looks the number up in entity metadata; the result may be null.
        return MetadataDao.getIdByNumber(basePropEntityNumber, MetaCategory.Entity);
    }

    /**
     * <h3>根据基础资料Id获取Number</h3>
     *
     * @param basePropEntityId 基础资料Id
     * @return 基础资料Number，可能为null
     */
    public String getBasePropEntityNumberById(@NotNull String basePropEntityId) {
        return MetadataDao.getNumberById(basePropEntityId);
    }

    /**
     * <h3>装载字段特性，此处未进行安全校验，请自行验证！</h3>
     *
     * @param feature 特性对象，为空时不加载并返回null
     * @return 加载的对象
     * @see CustomFormFieldPropCfg#createNewCopy
     */
    public CustomFormFieldPropCfg addFeature(@NotNull CustomFormFieldPropCfg feature) {
        if (feature != null) {
            // The reference itself is stored and copies are made only at write time, so changing
            // this object before writeOutputTarget changes what is written. A null argument is
            // ignored and returned as is.
            this.features_cache_list.add(feature);
        }
        return feature;
    }

    /**
     * <h4>设置基础属性特性，并返回添加的属性值</h4>
     * {@value FeatureKey_BaseEntityId}
     *
     * @param basePropEntityId 基础资料Id
     * @return 装载基础资料特性的属性集，可能为null
     * @see FahFormFieldFeatureCfgBuilder#getBasePropEntityIdByNumber(String)
     */
    public CustomFormFieldPropCfg setBasePropFeatures_byId(@NotNull String basePropEntityId) {
        // Only a base data field builder accepts this. A blank id, or any other field type, adds
        // nothing and returns null.
        if (_isSupportedType(FeatureFormFieldsEnum.BasedataFieldApCfg) && !StringUtils.isBlank(basePropEntityId)) {
            return this.addFeature(createFieldPropCfg(FeatureKey_BaseEntityId, basePropEntityId, FeatureFormFieldsEnum.BasedataFieldApCfg));
        }
        return null;
    }

    /**
     * <h4>设置基础属性特性，并返回添加的属性值</h4>
     * {@value FeatureKey_BaseEntityNumber}
     *
     * @param basePropEntityNumber 基础资料Number
     * @return 装载基础资料特性的属性集，可能为null
     * @see FahFormFieldFeatureCfgBuilder#getBasePropEntityIdByNumber(String)
     */
    public CustomFormFieldPropCfg setBasePropFeatures_byNumber(@NotNull String basePropEntityNumber) {
        // Unlike the id variant, this has no field type check, so any non-blank number is added
        // whatever the current type.
        if (StringUtils.isBlank(basePropEntityNumber)) {
            return null;
        }
        return this.addFeature(createFieldPropCfg(FeatureKey_BaseEntityNumber, basePropEntityNumber, FeatureFormFieldsEnum.BasedataFieldApCfg));
    }

    /**
     * <h4>设置辅助用类字段特性,并返回添加的属性值</h4>
     * {@value FeatureKey_AsstTypeId}
     *
     * @param asstTypeId 辅助用类Id
     * @return 加载辅助属性类型特性的属性集，可能为null
     */
    public CustomFormFieldPropCfg setAsstPropFeatures_byAsstTypeId(@NotNull String asstTypeId) {
        if (_isSupportedType(FeatureFormFieldsEnum.AssistantFieldApCfg) && !StringUtils.isBlank(asstTypeId)) {
            return this.addFeature(createFieldPropCfg(FeatureKey_AsstTypeId, asstTypeId, FeatureFormFieldsEnum.AssistantFieldApCfg));
        }
        return null;
    }

    /**
     * <h4>添加基础资料默认值特性</h4>
     *
     * @param basePropId              基础资料Id
     * @param basePropValNumber       基础资料值Number
     * @param basePropValDisplayName  基础资料值Name
     * @return 加载基础资料默认值特性的属性集，可能为null
     * @see FeatureFormFieldsEnum#BasedataFieldApCfg
     * @see FeatureFormFieldsEnum#AssistantFieldApCfg
     */
    public CustomFormFieldPropCfg setBaseProp_DefaultValue(@NotNull Object basePropId, String basePropValNumber, String basePropValDisplayName) {
        // Applies to both assistant and base data fields. The id is turned into a string through
        // StringUtils.getString, and the stored class follows the builder's current type.
        if ((basePropId != null) && (_isSupportedType(FeatureFormFieldsEnum.AssistantFieldApCfg) || (_isSupportedType(FeatureFormFieldsEnum.BasedataFieldApCfg)))) {
            final JSONObject defaultValue = buildBasePropDefaultValue(StringUtils.getString(basePropId), basePropValNumber, basePropValDisplayName);
            if (defaultValue == null) {
                return null;
            }
            // The nested JSON from buildBasePropDefaultValue is stored as a string under
            // FieldPropEnum.DEFVALUEDESIGN's number.
            return addFeature(createFieldPropCfg(FieldPropEnum.DEFVALUEDESIGN.getNumber(), defaultValue.toJSONString(), this._current_form_Field_type));
        }
        return null;
    }

    /**
     * <h4>设置默认值，注意在字段类型为特殊类型的情况下设置会自动转为BaseProperties</h4>
     *
     * @param defaultValue 默认值
     * @return 加载默认值特性的属性集，可能为null
     * @see FahFormFieldFeatureCfgBuilder#setBaseProp_DefaultValue(Object, String, String)
     * @see FahFormFieldFeatureCfgBuilder#buildSimpleDefaultValue(Object)
     * @see FahFormFieldFeatureCfgBuilder#buildBasePropDefaultValue(String, String, String)
     */
    public CustomFormFieldPropCfg setDefaultValue(@NotNull Object defaultValue) {
        if (defaultValue == null) {
            return null;
        }
        // For assistant and base data fields, the value is treated as a base data id with no
        // number or name. For example, an id of 100 yields a funcParameter holding only the id.
        if (_isSupportedType(FeatureFormFieldsEnum.AssistantFieldApCfg) || _isSupportedType(FeatureFormFieldsEnum.BasedataFieldApCfg)) {
            return setBaseProp_DefaultValue(defaultValue, null, null);
        }

        final JSONObject defValJson = buildSimpleDefaultValue(defaultValue);
        if (defaultValue == null) {
            return null;
        }
        // Other field types store the simple defValue JSON, serialized to a string.
        return addFeature(createFieldPropCfg(FieldPropEnum.DEFVALUE.getNumber(), defValJson.toJSONString(), this._current_form_Field_type));
    }

    /**
     * <h4>设置小数精度</h4>
     * 仅对小数或金额字段类型生效
     *
     * @param scale 精度值
     * @return 小数精度字段值，可能为null
     */
    public CustomFormFieldPropCfg setNumberScale(int scale) {
        if (_isSupportedType(FeatureFormFieldsEnum.DecimalFieldApCfg) || _isSupportedType(FeatureFormFieldsEnum.AmountFieldApCfg)) {
            // Scale is stored as the raw int rather than wrapped in JSON like the other features.
            // Any type other than decimal or amount adds nothing and returns null.
            return addFeature(createFieldPropCfg(FieldPropEnum.SCALE.getNumber(), scale, this._current_form_Field_type));
        }
        return null;
    }

    /**
     * <h4>设置最大长度</h4>
     * @param maxLength 最大长度
     * @return 最大长度CfgProp
     */
    public CustomFormFieldPropCfg setMaxLength(int maxLength) {
        // Applies to every field type. The value is the decimal string of maxLength while the
        // class entry says Integer, so 200 becomes val "200".
        final JSONObject jsonVal = buildFieldFeatureJson(FieldPropEnum.MAXLENGTH.getNumber(), Integer.class, Integer.toString(maxLength), ResManager.loadKDString("字段长度", "FahFormFieldFeatureCfgBuilder_03", "fi-ai-common"));
        return this.addFeature(createFieldPropCfg(FieldPropEnum.MAXLENGTH.getNumber(), jsonVal.toJSONString(), this._current_form_Field_type));
    }

    /**
     * <h4>设置日期格式</h4>
     *
     * @param dateFormat 日期格式
     * @return 日期格式CfgProp，可能为null
     */
    public CustomFormFieldPropCfg setDateFormat(String dateFormat) {
        // A null dateFormat makes buildFieldFeatureJson return null, so nothing is added and null
        // is returned.
        final JSONObject jsonVal = buildFieldFeatureJson(FieldPropEnum.DATEFORMAT.getNumber(), String.class, dateFormat, ResManager.loadKDString("日期格式", "FahFormFieldFeatureCfgBuilder_04", "fi-ai-common"));
        if (jsonVal == null) {
            return null;
        }
        return this.addFeature(createFieldPropCfg(FieldPropEnum.DATEFORMAT.getNumber(), jsonVal.toJSONString(), this._current_form_Field_type));
    }
}
