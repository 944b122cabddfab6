/*
 * Turns field configurations into designer metadata: a layout control (FieldAp, or EntryFieldAp
 * for entry columns) and an entity field of the class the field type names. Common settings (key,
 * name, must-input, column) are set directly; each feature of the configuration is applied through
 * the field's bean setter of the same name (defValue -> setDefValue, scale -> setScale, ...), and
 * the entries of a list-container field through the setter of its container property (items,
 * refProps). Features packed as {"name","class","val"} JSON carry their value under "val".
 * The update methods apply a configuration again to the controls and fields found by key.
 */
package kd.fi.v2.fah.formbuilder.builder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.ListContainerFieldApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.prop.CustomFormFieldPropCfg;
import kd.fi.v2.fah.utils.StringUtils;

public class DynamicFormFieldBuilder {

    /**
     * Only static methods are offered, so no instance is needed.
     */
    private DynamicFormFieldBuilder() {
    }

    /**
     * 创建表头字段控件
     *
     * @param fieldCfgs 字段配置
     * @param parentId  所在面板id
     */
    public static List<FieldAp> createFieldAps(List<BaseFieldApCfg> fieldCfgs, String parentId)
            throws InvocationTargetException, IllegalAccessException {
        // Sized to the configuration count, with one control per configuration in the same order;
        // an empty list gives an empty result.
        List<FieldAp> result = new ArrayList<>(fieldCfgs.size());
        for (BaseFieldApCfg cfg : fieldCfgs) {
            // parentId becomes the control's parent only; initFieldAp gives the inner field no
            // owning entity id.
            result.add(initFieldAp(new FieldAp(), cfg, parentId));
        }
        return result;
    }

    /**
     * 创建分录字段控件
     *
     * @param entryApId 分录控件id
     * @param fieldCfgs 字段配置
     */
    public static List<EntryFieldAp> createEntryFieldAps(String entryApId, List<BaseFieldApCfg> fieldCfgs)
            throws InvocationTargetException, IllegalAccessException {
        List<EntryFieldAp> result = new ArrayList<>(fieldCfgs.size());
        for (BaseFieldApCfg cfg : fieldCfgs) {
            // Entry columns are parented to the entry grid control, so they show as its columns.
            result.add(initFieldAp(new EntryFieldAp(), cfg, entryApId));
        }
        return result;
    }

    public static List<Field<?>> createFields(List<BaseFieldApCfg> fieldCfgs)
            throws InvocationTargetException, IllegalAccessException {
        // The fields are built with a null parent id, so none is tied to an entity.
        return createFields(fieldCfgs, null);
    }

    /**
     * 创建实体字段
     *
     * @param fieldCfgs 字段配置
     * @param entityId  所属实体（分录）id
     */
    public static List<Field<?>> createFields(List<BaseFieldApCfg> fieldCfgs, String entityId)
            throws InvocationTargetException, IllegalAccessException {
        List<Field<?>> result = new ArrayList<>(fieldCfgs.size());
        for (BaseFieldApCfg cfg : fieldCfgs) {
            result.add(createField(cfg, entityId));
        }
        return result;
    }

    public static void updateFieldAps(List<BaseFieldApCfg> fieldCfgs, Map<String, ControlAp<?>> ctrlApsMap)
            throws InvocationTargetException, IllegalAccessException {
        for (BaseFieldApCfg cfg : fieldCfgs) {
            // A key that is missing from the map, or maps to a control that is not a FieldAp,
            // fails the instanceof test, and that configuration is skipped silently.
            ControlAp<?> ap = ctrlApsMap.get(cfg.getKey());
            if (ap instanceof FieldAp) {
                updateFieldAp((FieldAp) ap, cfg);
            }
        }
    }

    public static void updateEntryFieldAps(List<BaseFieldApCfg> fieldCfgs, Map<String, ControlAp<?>> ctrlApsMap)
            throws InvocationTargetException, IllegalAccessException {
        // initFieldAp accepts an EntryFieldAp as a FieldAp, so the header routine also covers
        // entry columns.
        updateFieldAps(fieldCfgs, ctrlApsMap);
    }

    public static void updateField(List<BaseFieldApCfg> fieldCfgs, Map<String, EntityItem<?>> entityItemsMap)
            throws InvocationTargetException, IllegalAccessException {
        for (BaseFieldApCfg cfg : fieldCfgs) {
            EntityItem<?> item = entityItemsMap.get(cfg.getKey());
            // A missing key gives null, which fails instanceof, so that configuration is skipped.
            if (item instanceof Field) {
                updateField((Field<?>) item, cfg);
            }
        }
    }

    private static <T extends FieldAp> T initFieldAp(T fieldAp, BaseFieldApCfg cfg, String parentId)
            throws InvocationTargetException, IllegalAccessException {
        fieldAp.setId(cfg.getId());
        fieldAp.setKey(cfg.getKey());
        fieldAp.setParentId(parentId);
        // The control is set up before it gets its field, which createField has already set up.
        updateFieldAp(fieldAp, cfg);
        // Whatever parentId the control got, its field is created with a null entity id.
        fieldAp.setField(createField(cfg, null));
        return fieldAp;
    }

    private static void updateFieldAp(FieldAp fieldAp, BaseFieldApCfg cfg)
            throws InvocationTargetException, IllegalAccessException {
        fieldAp.setName(cfg.getName());
        fieldAp.setIndex(cfg.getIndex());
        fieldAp.setHidden(cfg.isHidden());
        fieldAp.setVisible(cfg.getVisible());
        fieldAp.setLock(cfg.getLock());
        fieldAp.setFireUpdEvt(cfg.isFireUpdEvt());
        // A control that already carries a field, as in updateFieldAps, has the same configuration
        // reapplied to that field; one with no field yet is left to createField.
        if (fieldAp.getField() != null) {
            updateField(fieldAp.getField(), cfg);
        }
    }

    private static Field<?> createField(BaseFieldApCfg cfg, String entityId)
            throws InvocationTargetException, IllegalAccessException {
        // The field type is required, because it supplies the class to instantiate.
        if (cfg.getFieldType() == null) {
            throw new IllegalArgumentException("Field type missing, Cfg=" + cfg);
        }
        Field<?> field;
        try {
            // The class needs a public no-argument constructor and must be a Field, or the cast
            // fails; IllegalAccessException and InvocationTargetException pass straight to the
            // caller.
            field = (Field<?>) cfg.getFieldType().getFieldClass().getDeclaredConstructor().newInstance();
        } catch (InstantiationException | NoSuchMethodException e) {
            throw new IllegalArgumentException("Cannot create field " + cfg.getFieldType().getFieldClass(), e);
        }
        // The id and parent are set only at creation, so the update methods keep a field's
        // existing id.
        field.setId(cfg.getId());
        field.setParentId(entityId);
        updateField(field, cfg);
        return field;
    }

    private static void updateField(Field<?> field, BaseFieldApCfg cfg)
            throws InvocationTargetException, IllegalAccessException {
        field.setKey(cfg.getKey());
        field.setName(cfg.getName());
        // For example, key "amount" with binding on and no alias gives column "famount"; with
        // binding off the column name is set to null.
        field.setMustInput(cfg.isMustInput());
        // 绑定数据库时, 列名取别名, 未设置别名时取 "f" + key
        field.setFieldName(!cfg.isNeedBindDb() ? null
                : (StringUtils.isNotBlank(cfg.getAlias()) ? cfg.getAlias() : "f" + cfg.getKey()));
        if (cfg.hasFeatures()) {
            // Features are applied in the order getValues returns them, so a later feature with
            // the same setter overwrites an earlier one.
            for (CustomFormFieldPropCfg feature : cfg.getFeatures().getValues()) {
                // A null feature or null value is skipped, so a configuration never resets a
                // property to null.
                if (feature != null && feature.getFeatureValue() != null) {
                    applyFeature(field, feature.getFeatureName(), feature.getFeatureValue());
                }
            }
        }
        if (cfg instanceof ListContainerFieldApCfg) {
            ListContainerFieldApCfg<?> listCfg = (ListContainerFieldApCfg<?>) cfg;
            if (listCfg.getContainerPropName() != null && listCfg.getItems() != null) {
                // The items go to the setter in a fresh ArrayList; convert passes a list through
                // unchanged unless the setter takes int, long, boolean or String.
                invokeSetter(field, listCfg.getContainerPropName(), new ArrayList<Object>(listCfg.getItems()));
            }
        }
    }

    private static void applyFeature(Field<?> field, String featureName, Object featureValue)
            throws InvocationTargetException, IllegalAccessException {
        Object value = featureValue;
        // Only text starting with "{" is parsed; for example
        // {"name":"scale","class":"int","val":2} yields 2, and setScale then gets 2.
        if (value instanceof String && ((String) value).startsWith("{")) {
            Object json = JSON.parse((String) value);
            // Parsed JSON that is not an object, or has no "val", leaves the raw string as the
            // value.
            if (json instanceof JSONObject && ((JSONObject) json).containsKey("val")) {
                value = ((JSONObject) json).get("val");
            }
        }
        if (FahFormFieldFeatureCfgBuilder.FeatureKey_BaseEntityNumber.equals(featureName)) {
            // 按基础资料 number 配置时, 字段上记录的是其元数据 id
            featureName = FahFormFieldFeatureCfgBuilder.FeatureKey_BaseEntityId;
            // When no entity has that number and the lookup returns null, invokeSetter ignores the
            // feature.
            value = MetadataDao.getIdByNumber(value.toString(), MetaCategory.Entity);
        }
        invokeSetter(field, featureName, value);
    }

    /**
     * Calls the one-argument setter named after the property, converting the value to the setter's
     * parameter type; a property the field has no setter for is skipped.
     */
    private static void invokeSetter(Object target, String propName, Object value)
            throws InvocationTargetException, IllegalAccessException {
        // A blank name or null value sets nothing.
        if (StringUtils.isBlank(propName) || value == null) {
            return;
        }
        // Only the first letter is upper-cased, so "defValue" becomes "setDefValue"; the ROOT
        // locale keeps the result independent of the default locale.
        String setterName = "set" + propName.substring(0, 1).toUpperCase(Locale.ROOT) + propName.substring(1);
        // getMethods lists public methods, inherited ones included, in no fixed order, so with
        // several one-argument overloads the first one listed is used.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(setterName) && method.getParameterCount() == 1) {
                // An exception thrown by the setter comes back wrapped in
                // InvocationTargetException; a value whose type does not fit the parameter makes
                // invoke throw IllegalArgumentException.
                method.invoke(target, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        String text = value.toString();
        if (type == int.class || type == Integer.class) {
            // Text that is not a whole number, such as "2.5", throws NumberFormatException.
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any case, gives true; any other text gives false.
            return Boolean.valueOf(text);
        } else if (type == String.class) {
            return text;
        }
        // Any other parameter type, such as a list or a LocaleString, gets the value unchanged, so
        // the setter must accept it as it is.
        return value;
    }
}
