/*
 * Turns dynamic form configuration into runtime form-building packs and entity metadata.
 * createDynamicDataPack builds a root flex panel and hands the configured containers to
 * DynamicFormModelBuilder, and getOrCreateDynamicDataPack routes that through the shared JVM
 * metadata cache keyed by form number. Field configs become DynamicProperty objects through
 * createFieldProps and buildBaseFieldProp, which dispatch on field type to basedata, assistant,
 * combo or reflectively created properties. registerProperties and createEntryType then register
 * those properties on a main entity type or a new entry type. Order matters: a basedata property
 * is registered before its reference id property.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.RefEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.CurrencyProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.entity.property.RefProp;
import kd.bos.entity.property.UnitProp;
import kd.bos.entity.property.VarcharProp;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahSupportedEntityInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.ai.util.MultiLangUtil;
import kd.fi.bd.util.bean.IDataBeanUtil;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.cache.meta.BosMetaJVMCacheService;
import kd.fi.v2.fah.exception.FahServiceException;
import kd.fi.v2.fah.formbuilder.DynamicFormConfig;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseControllerApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.ListContainerFieldApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.prop.CustomFormFieldPropCfg;

/**
 * @Description 动态表单控件模型创建辅助工具类
 */
public class DynamicControlToEntityHelper {

    private static final Log logger = LogFactory.getLog(DynamicControlToEntityHelper.class);

    /**
     * Eagerly created shared instance; the class holds no mutable instance fields, so one instance
     * serves every caller.
     */
    private static DynamicControlToEntityHelper instance = new DynamicControlToEntityHelper();

    /**
     * JVM-wide metadata cache, visible to subclasses, that stores build packs per form number.
     */
    protected static final BosMetaJVMCacheService metaCache = BosMetaJVMCacheService.getInstance();

    public static DynamicControlToEntityHelper getInstance() {
        return instance;
    }

    // region 构建动态表单控件模型

    public FahDynamicFormBuildDataPack getOrCreateDynamicDataPack(DynamicFormConfig formConfig, boolean forceRebuild) {

        // The form number is the cache key and createDynamicDataPack is passed as the factory;
        // forceRebuild is handed to the cache along with it.
        return metaCache.getDynamicFormBuildDataPack(formConfig.getFormNumber(),
                key -> createDynamicDataPack(formConfig), forceRebuild);
    }

    public FahDynamicFormBuildDataPack createDynamicDataPack(DynamicFormConfig formConfig) {
        Style style = new Style();
        Margin margin = new Margin();

        margin.setBottom("10px");
        margin.setLeft("10px");
        margin.setRight("10px");
        style.setMargin(margin);
        FlexPanelAp rootPanel = new FlexPanelAp();

        // The root panel's key is the form number, and it is laid out as a full-width horizontal
        // row with grow 1.
        rootPanel.setKey(formConfig.getFormNumber());
        rootPanel.setDirection("row");
        rootPanel.setWidth(new LocaleString("100%"));
        rootPanel.setGrow(1);
        rootPanel.setStyle(style);
        FahDynamicFormBuildDataPack dataPack = new FahDynamicFormBuildDataPack(formConfig, rootPanel);
        try {
            // The builder fills the pack's control, entity-item and operation lists in place from
            // the configured containers, using a fresh random UUID as its first argument.
            DynamicFormModelBuilder.createControl(UUID.randomUUID().toString(),
                    dataPack.getControlAps(), dataPack.getEntityItems(),
                    dataPack.getOperations(), formConfig.getContainers());
        } catch (Exception ex) {
            // Any failure is logged and rethrown as FahServiceException, so callers get one
            // exception type and never receive a partly filled pack.
            logger.error(ex.getLocalizedMessage(), ex);
            throw new FahServiceException(ex.getLocalizedMessage(), ex);
        }

        return dataPack;
    }

    /**
     * 动态向目标实体模型中注册属性列
     *
     * @param targetEntityType 目标实体模型
     * @param controlAps 控件构建配置信息
     * @return 是否成功注册列
     */
    public boolean registerProperties(@NotNull MainEntityType targetEntityType
            , @NotNull Collection<ContainerApCfg> controlAps,
                                      FahSupportedEntityInfo supportedEntityInfo) {
        // Returns false and leaves the entity untouched when the type is null or there are no
        // container configs.
        if (targetEntityType == null || controlAps == null || controlAps.isEmpty()) {
            return Boolean.FALSE;
        }

        // The tree must be filled and then built before buildChildNodes can turn it into
        // properties; supportedEntityInfo may be null, which is what the two-argument overload
        // passes.
        FahEntityHierarchyTree entityHierarchyTree = new FahEntityHierarchyTree();
        entityHierarchyTree.addControlApCfgs(controlAps);
        entityHierarchyTree.buildHierarchyTree();

        List<DynamicProperty> dynProps = entityHierarchyTree.buildChildNodes(targetEntityType, supportedEntityInfo);

        // The boolean from each registration is ignored, so a property of an unrecognised kind is
        // skipped silently and true is still returned.
        for (IDataEntityProperty dynProp : dynProps) {
            _registerEntryTypeProperty(targetEntityType, dynProp);
        }

        return Boolean.TRUE;
    }

    public boolean registerProperties(@NotNull MainEntityType targetEntityType
            , @NotNull Collection<ContainerApCfg> controlAps) {
        return registerProperties(targetEntityType, controlAps, null);
    }

    /**
     * 动态创建分录实体模型
     *
     * @param advConApCfg 高级容器配置
     * @param dynList 分录字段控件配置列表
     * @param entryLevel 分录层级
     * @return 分录实体模型
     */
    public EntryType createEntryType(@NotNull AdvConApCfg advConApCfg
            , Collection<DynamicProperty> dynList, int entryLevel) {
        EntryType entryType = new EntryType();
        String pkFieldAlias;
        String entryKey = advConApCfg.getEntryKey();

        entryType.setName(entryKey);
        entryType.setDisplayName(advConApCfg.getEntryName());
        PKFieldProp idProp = buildPKProp(advConApCfg.getEntryPkFieldName()
                , advConApCfg.isStringPk());
        // Level 1 gives the key the alias FEntryId and level 2 gives FDetailId; any other level,
        // for example 3, throws before the key is registered.
        switch (entryLevel) {
            case 1:
                pkFieldAlias = "FEntryId";
                break;
            case 2:
                pkFieldAlias = "FDetailId";
                break;
            default:
                throw new UnsupportedOperationException(
                        String.format("Not Support EntryLevel: %d, Config=%s", entryLevel, advConApCfg));
        }
        idProp.setAlias(pkFieldAlias);
        // The key is registered first, then the optional sequence field, then the configured
        // fields.
        _registerEntryTypeProperty(entryType, idProp);

        String seqField = advConApCfg.getEntrySeqFieldName();
        // A sequence column is added only when the config names one; it is a bare IntegerProp that
        // carries only its name.
        if (seqField != null) {
            IntegerProp seqProp = new IntegerProp();

            seqProp.setName(seqField);
            _registerEntryTypeProperty(entryType, seqProp);
        }

        // Does nothing when dynList is null or empty, which leaves an entry holding only its key
        // and sequence.
        registerEntryTypeProperty(entryType, dynList);

        return entryType;
    }

    /**
     * 向给定实体类型中注册属性字段
     *
     * @param entryType 给定实体类型
     * @param dynList 待注册属性字段列表
     */
    public void registerEntryTypeProperty(EntryType entryType, Collection<DynamicProperty> dynList) {
        if (dynList == null || dynList.isEmpty()) {
            return;
        }
        // 此处需要确保所有基础资料Id主键字段在引用字段之后, 注册过程是有先后顺序要求
        List<DynamicProperty> refDynList = new LinkedList<>();

        // Example: for [material (basedata), qty], registration goes material, qty, then
        // material_id, because reference id properties are collected here and registered only
        // after the whole list.
        for (DynamicProperty dyn : dynList) {
            _registerEntryTypeProperty(entryType, dyn);

            if (dyn instanceof BasedataProp) {
                refDynList.add((DynamicProperty)((BasedataProp) dyn).getRefIdProp());
            }
        }
        // 注册基础资料支持主键字段
        for (DynamicProperty dyn : refDynList) {
            _registerEntryTypeProperty(entryType, dyn);
        }
    }

    /**
     * 根据给定单字段控件配置创建相应的实体字段列表(包含基础资料主键字段)
     *
     * @param controlApCfg 给定单字段控件配置
     * @return 字段列表
     */
    public List<DynamicProperty> createFieldProps(@NotNull BaseControllerApCfg controlApCfg) {
        // With no copy cache, every property is built fresh.
        return createFieldProps(controlApCfg, null);
    }

    /**
     * 根据给定单字段控件配置创建相应的实体字段列表(包含基础资料主键字段)
     *
     * @param controlApCfg 给定单字段控件配置
     * @param _copyCacheEntityProperties 参考属性列表，用于快速拷贝构造
     * @return 字段列表
     */
    public List<DynamicProperty> createFieldProps(@NotNull BaseControllerApCfg controlApCfg
            , Map<String, IDataEntityProperty> _copyCacheEntityProperties) {
        List<DynamicProperty> result = new LinkedList<>();

        // On a cache hit by control key, only the cached property is returned, even for a
        // container, so no combo or child properties are built.
        DynamicProperty copyProp = _copyCacheEntityProperties != null ?
                (DynamicProperty) _copyCacheEntityProperties.get(controlApCfg.getKey()) : null;
        if (copyProp != null) {
            result.add(copyProp);
            return result;
        }

        // A ListContainerFieldApCfg is also a BaseFieldApCfg; it yields its ComboProp alone.
        if (controlApCfg instanceof ListContainerFieldApCfg) {
            result.add(buildComboProp((ListContainerFieldApCfg<?>) controlApCfg));
        } else if (controlApCfg instanceof BaseFieldApCfg) {
            result.add(buildBaseFieldProp((BaseFieldApCfg) controlApCfg));
        } else if (controlApCfg instanceof ContainerApCfg) {
            // Containers recurse into each child field with the same copy cache, which flattens
            // the whole tree into one list.
            for (BaseFieldApCfg baseFieldApCfg : ((ContainerApCfg) controlApCfg).getFieldCfg()) {
                result.addAll(createFieldProps(baseFieldApCfg, _copyCacheEntityProperties));
            }
        }

        return result;
    }
    // endregion

    // region 辅助构建相关方法实现

    protected boolean _registerEntryTypeProperty(@NotNull EntityType targetEntityType, @NotNull IDataEntityProperty dataProp) {
        // Checked in order: collection, simple, complex; any other kind is not registered and
        // false is returned.
        if (dataProp instanceof DynamicCollectionProperty) {
            targetEntityType.registerCollectionProperty((DynamicCollectionProperty)dataProp);
        } else if (dataProp instanceof DynamicSimpleProperty) {
            targetEntityType.registerSimpleProperty((DynamicSimpleProperty)dataProp);
        } else if (dataProp instanceof DynamicComplexProperty) {
            targetEntityType.registerComplexProperty((DynamicComplexProperty)dataProp);
        } else {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    /**
     * Name, display name and alias come from the config; options are appended to the list returned
     * by getComboItems, and field types other than the two handled leave it empty.
     */
    protected  ComboProp buildComboProp(ListContainerFieldApCfg<?> comboCfg) {
        ComboProp comboFieldProp = new ComboProp();

        setDynamicPropertyCommonFields(comboFieldProp, comboCfg);

        List<ValueMapItem> comboItems = comboFieldProp.getComboItems();
        switch (comboCfg.getFieldType()) {
            case ComboFieldApCfg:
                // Each configured item is cast to ComboItem, and its image key, value and caption
                // are copied, keeping its visibility flag.
                comboCfg.getItems().forEach(item->{
                    ComboItem comboItem = (ComboItem) item;
                    ValueMapItem vItem = new ValueMapItem(comboItem.getImageKey(), comboItem.getValue(), comboItem.getCaption());

                    vItem.setItemVisible(comboItem.isItemVisible());
                    comboItems.add(vItem);
                });
                break;
            case BasedataFieldApCfg:
                // 将引用基础资料的数据加载为下拉选项
                for (Object v: comboCfg.getItems()) {
                    // Each item is a RefProp whose name is used as the basedata entity number; all
                    // cached rows are loaded with no filter, and each becomes an option with the
                    // row's number as value and its localized name as caption.
                    RefProp comboItem = (RefProp) v;
                    Map<Object, DynamicObject> itemMap = BusinessDataServiceHelper.loadFromCache(
                            comboItem.getName(), "number, name", null);

                    for (DynamicObject item : itemMap.values()) {
                        ILocaleString name = item.getLocaleString("name");
                        LocaleString localeString = MultiLangUtil.getLocaleString(name);

                        comboItems.add(new ValueMapItem(null, item.getString("number"), localeString));
                    }
                }
                break;
            default:
                break;
        }

        return comboFieldProp;
    }

    /**
     * A string key gives a VarcharProp and any other key a LongProp; both are marked as primary
     * key and ignored for database storage.
     */
    protected PKFieldProp buildPKProp(String pkFieldName, boolean isStringPk) {
        PKFieldProp pkProp;
        if (isStringPk) {
            pkProp = new VarcharProp();
        } else {
            pkProp = new LongProp();
        }
        pkProp.setDbIgnore(Boolean.TRUE);
        pkProp.setPrimaryKey(Boolean.TRUE);
        pkProp.setName(pkFieldName);

        return pkProp;
    }

    /**
     * 根据给定字段配置信息构造其引用基础资料属性
     *
     * @param baseFieldApCfg 给定字段配置信息
     * @return 其引用基础资料属性
     */
    protected BasedataProp buildBaseProp(@NotNull BaseFieldApCfg baseFieldApCfg) {
        // The reference property is built under the field key, and then the common fields add the
        // display name and alias.
        String baseDataNumber = getRefBasePropNumber(baseFieldApCfg);

        BasedataProp basedataProp = buildRefBaseProp(baseDataNumber, baseFieldApCfg.getKey());
        setDynamicPropertyCommonFields(basedataProp, baseFieldApCfg);

        return basedataProp;
    }

    protected String getRefBasePropNumber(@NotNull BaseFieldApCfg baseFieldApCfg) {
        // 优先取基础资料 number, 否则通过基础资料 Id 获取其对应 number(标识基础资料类型)
        CustomFormFieldPropCfg fieldPropCfg = baseFieldApCfg.getCustomFormFieldPropCfg("baseEntityNumber");
        String baseDataNumber;
        // baseEntityNumber takes priority; otherwise baseEntityId is turned into a number through
        // MetadataDao, and if neither has a value the method throws.
        if (fieldPropCfg == null || fieldPropCfg.getFeatureValue() == null) {
            fieldPropCfg = baseFieldApCfg.getCustomFormFieldPropCfg("baseEntityId");
            if (fieldPropCfg == null || fieldPropCfg.getFeatureValue() == null) {
                throw new FahServiceException("BasedataProp Config Missing baseEntityId!, Cfg=" + baseFieldApCfg);
            }
            baseDataNumber = MetadataDao.getNumberById(
                    fieldPropCfg.getFeatureValue().toString());
        } else {
            baseDataNumber = fieldPropCfg.getFeatureValue().toString();
        }
        return baseDataNumber;
    }

    protected BasedataProp buildRefBaseProp(String baseDataNumber, String baseFieldKey) {
        BasedataProp baseProp;

        // Matching is case-insensitive: measurement units get UnitProp, currency gets
        // CurrencyProp, and every other basedata gets a plain BasedataProp.
        if ("bd_measureunits".equalsIgnoreCase(baseDataNumber)) {
            // 计量单位
            baseProp = new UnitProp();
        } else if ("bd_currency".equalsIgnoreCase(baseDataNumber)) {
            // 币别
            baseProp = new CurrencyProp();
        } else {
            baseProp = new BasedataProp();
        }

        // The referenced entity's metadata supplies both the complex type and the key type: for
        // field key "material", the id property is "material_id", a VarcharProp when the
        // referenced primary key is varchar and a LongProp otherwise.
        MainEntityType basePropEntityType = EntityMetadataCache.getDataEntityType(baseDataNumber);
        // 设置复杂类型为基础资料引用类型
        baseProp.setComplexType(basePropEntityType);
        baseProp.setBaseEntityId(baseDataNumber);
        // 创建基础资料对应 PKFieldProp
        PKFieldProp idProp = buildPKProp(baseFieldKey + "_id",
                basePropEntityType.getPrimaryKey() instanceof VarcharProp);

        baseProp.setRefIdProp(idProp);
        baseProp.setName(baseFieldKey);
        return baseProp;
    }

    protected AssistantProp buildAssistantProp(@NotNull BaseFieldApCfg baseFieldApCfg) {
        AssistantProp assistantProp = new AssistantProp();
        // The asstTypeId feature is read straight from the features map; without a value the
        // method throws before any metadata is loaded.
        CustomFormFieldPropCfg fieldPropCfg = baseFieldApCfg
                .getFeatures().get("asstTypeId");

        String assistId;
        if (fieldPropCfg != null && fieldPropCfg.getFeatureValue() != null) {
            assistId = fieldPropCfg.getFeatureValue().toString();
        } else {
            throw new FahServiceException("AssistantProp Config Missing baseEntityId!, Cfg=" + baseFieldApCfg);
        }

        // Every assistant field refers to the same bos_assistantdata_detail entity; the configured
        // type id is what tells them apart.
        MainEntityType assistantEntityType = EntityMetadataCache
                .getDataEntityType("bos_assistantdata_detail");

        // 设置复杂类型为辅助资料引用类型
        assistantProp.setComplexType(assistantEntityType);
        assistantProp.setBaseEntityId("bos_assistantdata_detail");
        assistantProp.setAsstTypeId(assistId);
        // 创建辅助资料对应 PKFieldProp
        PKFieldProp assistantIdProp = buildPKProp(baseFieldApCfg.getKey() + "_id",
                assistantEntityType.getPrimaryKey() instanceof VarcharProp);

        assistantProp.setRefIdProp(assistantIdProp);
        // The configured type id is used as both the type id and the parent id, and the display
        // property is the field's name text.
        assistantProp.setDisplayProp(baseFieldApCfg.getName().toString());
        assistantProp.setAsstParentId(assistId);
        assistantProp.setAsstTypeId(assistId);

        // Common fields are applied last, so the final name is the field key.
        setDynamicPropertyCommonFields(assistantProp, baseFieldApCfg);
        return assistantProp;
    }

    /**
     * 根据对应的字段配置创建相应的动态复合属性
     *
     * @param baseFieldApCfg 字段配置
     * @param targetProp 目标属性
     * @return 目标属性
     */
    protected BasedataProp buildDynamicComplexProperty(@NotNull BaseFieldApCfg baseFieldApCfg
            ,BasedataProp targetProp) {
        // A temporary BasedataProp is built only to obtain its reference id property and a
        // RefEntityType; targetProp keeps its own class and its earlier name, display name and
        // alias, and gains the reference wiring.
        String baseDataNumber = getRefBasePropNumber(baseFieldApCfg);
        String fieldKey = baseFieldApCfg.getKey();
        BasedataProp basedataProp = buildRefBaseProp(baseDataNumber, fieldKey);
        RefEntityType refEntityType = buildRefEntityType(basedataProp);

        targetProp.setComplexType(refEntityType);
        targetProp.setRefIdPropName(basedataProp.getRefIdProp().getName());
        targetProp.setRefIdProp(basedataProp.getRefIdProp());
        targetProp.setBaseEntityId(baseDataNumber);

        return targetProp;
    }

    /**
     * 针对给定基础资料属性创建对应引用实体
     *
     * @param basedataProp 给定基础资料属性
     * @return 对应引用实体
     */
    protected RefEntityType buildRefEntityType(@NotNull BasedataProp basedataProp) {
        // The reference entity holds only the id property; its name and alias come from the
        // basedata property, and its database route comes from the referenced entity type.
        RefEntityType refType = new RefEntityType();

        refType.addProperty((DynamicProperty)basedataProp.getRefIdProp());
        refType.setAlias(basedataProp.getAlias());
        refType.setDBRouteKey(basedataProp.getComplexType().getDBRouteKey());
        refType.setName(basedataProp.getName());

        return refType;
    }

    /**
     * 设置动态属性通用设置
     *
     * @param dp 待设置动态属性
     * @param baseFieldApCfg 基础字段控件配置信息
     */
    protected void setDynamicPropertyCommonFields(@NotNull DynamicProperty dp, @NotNull BaseFieldApCfg baseFieldApCfg) {
        // A null property or config is a silent no-op.
        if (dp == null || baseFieldApCfg == null) {
            return;
        }
        dp.setName(baseFieldApCfg.getKey());
        dp.setDisplayName(baseFieldApCfg.getName());
        dp.setAlias(baseFieldApCfg.getAlias());
    }

    /**
     * 根据给定控件配置构建对应属性
     *
     * @param baseFieldApCfg 给定控件配置
     * @return 对应属性
     */
    protected DynamicProperty buildBaseFieldProp(@NotNull BaseFieldApCfg baseFieldApCfg) {
        // A null config or a null field type yields null.
        if (baseFieldApCfg == null || baseFieldApCfg.getFieldType() == null) {
            return null;
        }
        DynamicProperty resultProp = null;
        switch (baseFieldApCfg.getFieldType()) {
            case BasedataFieldApCfg:
                return buildBaseProp(baseFieldApCfg);
            case AssistantFieldApCfg:
                return buildAssistantProp(baseFieldApCfg);
            // A flex field yields null, so it adds no column.
            case FlexFieldApCfg:
                // Flex控件忽略处理
                break;
            default:
                // Other field types create their property class reflectively; if the type names no
                // class, the result stays null.
                Class fieldPropClass = baseFieldApCfg.getFieldType().getFieldPropClass();
                if (fieldPropClass != null) {
                    resultProp = (DynamicProperty) IDataBeanUtil.getInstance().getClassNewInstance(fieldPropClass);
                    setDynamicPropertyCommonFields(resultProp, baseFieldApCfg);

                    // Field types that reference an entity must produce a BasedataProp, since the
                    // new property is cast and completed by buildDynamicComplexProperty.
                    if (baseFieldApCfg.getFieldType().isHasRefEntity()) {
                        resultProp = buildDynamicComplexProperty(baseFieldApCfg, (BasedataProp)resultProp);
                    }
                }

                break;
        }

        return resultProp;
    }
    // endregion

    /**
     * 根据业务单据信息构建动态业务实体模型
     *
     * @param virtualEntityInfo 业务单据信息
     * @return 是否创建成功
     */
    public boolean buildVirtualEntityType(@NotNull FahSupportedEntityInfo virtualEntityInfo) {
        // Returns false for null or invalid entity info, and otherwise returns true after building
        // a bill form config from the bill type number and name.
        if (virtualEntityInfo == null || !virtualEntityInfo.isValidParam()) {
            return Boolean.FALSE;
        }
        DynamicFormConfig formConfig = new DynamicFormConfig();

        formConfig.setFormNumber(virtualEntityInfo.billType);
        formConfig.setFormName(virtualEntityInfo.billTypeName);
        formConfig.setFormModelType("BillFormModel");
        formConfig.createNewCopy();

        return Boolean.TRUE;
    }


}
