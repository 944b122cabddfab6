/*
 * Wraps EntityMetadataCache and adds one extra path: building a MainEntityType for an external XLA
 * data source that has no BOS metadata of its own. For FahEntitySrcTypeEnum.XLA_EXT_DATA,
 * getDataEntityType asks the data source for a FahSupportedEntityInfo. buildDynamicFormConfig
 * turns that into a virtual form description (a header fieldset, then one container per entry or
 * sub-entry), and buildMainEntityType turns the form into a data pack that clones the template
 * entity "fah_virtual_bill_form". appendFields is the shared step that maps each entity property
 * onto a field builder. The other methods forward table definitions, business app numbers, cache
 * eviction and operation metadata unchanged.
 */
package kd.bos.servicehelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.entity.AppInfo;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.IEntityMetaDataProvider;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.operate.Operations;
import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.IFahCustomXLADataSource;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.enums.FahEntityLayerEnums;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahSupportedEntityInfo;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahVirtualEntityInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.constant.FormBuilderConstant;
import kd.fi.v2.fah.constant.enums.formbuilder.FahContainerTypeEnum;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.DynamicFormConfig;
import kd.fi.v2.fah.formbuilder.builder.DynamicControlToEntityHelper;
import kd.fi.v2.fah.formbuilder.builder.FahContainerCfgBuilder;
import kd.fi.v2.fah.formbuilder.builder.FahDynamicFormBuildDataPack;
import kd.fi.v2.fah.formbuilder.builder.FahFormFieldCfgBuilder;
import kd.fi.v2.fah.formbuilder.builder.FahFormFieldFeatureCfgBuilder;
import kd.fi.v2.fah.formbuilder.builder.FahVirtualFormCfgBuilder;
import kd.fi.v2.fah.utils.StringUtils;

public class FahEntityMetadataCache {


    private static final String BOS_ENTITY_METADATA = "bos-entity-metadata";

    private static IEntityMetaDataProvider provider;
    private static Log log = LogFactory.getLog("FahEntityMetadataCache");

    public static IEntityMetaDataProvider getProvider() {
        return EntityMetadataCache.getProvider();
    }

    public static void setProvider(IEntityMetaDataProvider pro) {
        provider = pro;
    }

    public static String getAppNumberById(String appId) {
        return EntityMetadataCache.getAppNumberById(appId);
    }

    public static AppInfo getAppInfo(String appId) {
        return EntityMetadataCache.getAppInfo(appId);
    }

    public static MainEntityType getDataEntityType(String number) {
        return EntityMetadataCache.getDataEntityType(number);
    }

    /**
     * Returns a virtual entity only for XLA_EXT_DATA with an IFahCustomXLADataSource as
     * srcEntityKey. A null entitySrcType, MainEntity, AI_EVENT, or XLA_EXT_DATA with any other
     * kind of key all fall back to EntityMetadataCache by number. The virtual type is rebuilt on
     * every call; nothing here caches it.
     */
    public static MainEntityType getDataEntityType(String number, FahEntitySrcTypeEnum entitySrcType, Object srcEntityKey) {
        if (entitySrcType != null) {
            switch (entitySrcType) {
                //XLA外部扩展数据源：由数据源提供实体信息并构造虚拟实体
                case XLA_EXT_DATA:
                    if (srcEntityKey instanceof IFahCustomXLADataSource) {
                        IFahCustomXLADataSource xlaDataSource = (IFahCustomXLADataSource) srcEntityKey;
                        if (xlaDataSource != null) {
                            // The data source receives an empty, immutable map as its register
                            // parameters, so it must not try to add entries to it.
                            Map<String, String> pluginRegisterParam = Collections.emptyMap();
                            FahSupportedEntityInfo supportedEntityInfo = xlaDataSource.getAllSupportEntityTypes(number, pluginRegisterParam);
                            return FahEntityMetadataCache.buildMainEntityType(supportedEntityInfo);
                        }
                    }


            }
        }
        //其余情况取BOS元数据缓存
        return EntityMetadataCache.getDataEntityType(number);
    }

    /**
     * Fills one FahVirtualFormCfgBuilder step by step: form identity, then the bill number and
     * status fields, then the optional table name and DB route from a real main entity, then
     * containers layer by layer. containerCfgBuilder is a single reused builder, so each container
     * must be configured and written before the next reset or reconfiguration overwrites it.
     */
    public static DynamicFormConfig buildDynamicFormConfig(FahSupportedEntityInfo supportedEntityInfo) {
        FahVirtualFormCfgBuilder formBuilder = new FahVirtualFormCfgBuilder();
        // billType serves as the form id and, further down, as the parent key of the header
        // container, which ties the header to this form.
        String formId = supportedEntityInfo.billType;

        //设置表单基础信息
        formBuilder.setFormId(formId);
        formBuilder.setFormNumber(supportedEntityInfo.billType);
        formBuilder.setBizAppId(FormBuilderConstant.BIZ_APP_ID);
        formBuilder.setFormName(supportedEntityInfo.billTypeName);

        //设置单据编号和单据状态字段
        String billNoField = supportedEntityInfo.getSrcBillNoField();
        String billStatusField = supportedEntityInfo.getSrcBillStatusField();
        formBuilder.setSrcBillNoField(billNoField);
        formBuilder.setSrcBillStatusField(billStatusField);

        //字段分组容器
        FahContainerCfgBuilder containerCfgBuilder = formBuilder.getContainerCfgBuilder(FahContainerTypeEnum.Fieldset_Panel);
        //从主实体取固定表头字段
        List<IDataEntityProperty> fixHeaderFields = new LinkedList<>();
        // Only when a real main entity is named are its bill number and status properties taken as
        // fixed header fields and its table alias and DB route copied; otherwise no table name or
        // route is set here.
        if (StringUtils.isNotBlank(supportedEntityInfo.srcMainEntityNumber)) {
            MainEntityType srcMainEntityType = EntityMetadataCache.getDataEntityType(supportedEntityInfo.srcMainEntityNumber);
            IDataEntityProperty prop;
            // A field name the main entity lacks just yields no fixed field; the two lookups do
            // not depend on each other.
            if ((prop = srcMainEntityType.getProperty(billNoField)) != null) {
                fixHeaderFields.add(prop);
            }
            if ((prop = srcMainEntityType.getProperty(billStatusField)) != null) {
                fixHeaderFields.add(prop);
            }

            //设置主实体的表名和数据库路由
            formBuilder.setTableName(srcMainEntityType.getAlias());
            formBuilder.setDBRoute(srcMainEntityType.getDBRouteKey());
        }


        // Layers are visited in FahEntityLayerEnums declaration order, which sets the order in
        // which containers are written.
        for (FahEntityLayerEnums layer : FahEntityLayerEnums.values()) {
            List<FahVirtualEntityInfo> layerInfos;
            // A layer whose virtual entity info is null or empty adds no container.
            if ((layerInfos = supportedEntityInfo.getVirtualEntityInfo(layer)) == null || layerInfos.isEmpty()) {
                continue;
            }
            switch (layer) {
                case Header: {//头
                    String containerId = FahEntityLayerEnums.Header.getKey();
                    containerCfgBuilder.setContainerId(containerId);
                    containerCfgBuilder.setContainerNumber(containerId);
                    containerCfgBuilder.setContainerName(new LocaleString("zh-CN", ResManager.loadKDString("头-基础字段", "FahEntityMetadataCache_01", "fi-ai-common", new Object[0])));
                    // Only the header container gets a parent key; the entry containers below set
                    // none.
                    containerCfgBuilder.setParentContainerKey(formId);
                    FahFormFieldCfgBuilder fieldCfgBuilder = containerCfgBuilder.getFieldBuilder();

                    // Fixed fields are appended before the data source's own header fields, so
                    // bill number and status come first in the header, and they are not checked
                    // against any excludedProps.
                    if (!fixHeaderFields.isEmpty()) {//添加固定标题的字段
                        appendFields(containerId, fieldCfgBuilder, fixHeaderFields, Collections.emptySet());
                    }

                    //添加字段
                    for (FahVirtualEntityInfo entityInfo : layerInfos) {
                        if (entityInfo != null && entityInfo.srcEntityType != null) {
                            // excludedProps is copied into a HashSet for lookup in appendFields;
                            // null entries and entities with no srcEntityType are skipped.
                            appendFields(containerId, fieldCfgBuilder, entityInfo.srcEntityType.getProperties(), new HashSet<>(entityInfo.excludedProps));
                        }
                    }

                    //写入到输出表单中
                    containerCfgBuilder.writeOutputTarget();
                    continue;
                }
                case Entry://行容器
                case SubEntry: {
                    boolean firstEntry = true;
                    for (FahVirtualEntityInfo entityInfo : layerInfos) {
                        if (!firstEntry) {
                            containerCfgBuilder.writeOutputTarget();
                        }
                        firstEntry = false;
                        // Each entry or sub-entry gets a fresh Advance_Container reset, with the
                        // source entity's name as both its container id and number.
                        containerCfgBuilder.reset(FahContainerTypeEnum.Advance_Container);
                        String entryId = entityInfo.srcEntityType.getName();
                        containerCfgBuilder.setContainerId(entryId);
                        containerCfgBuilder.setContainerNumber(entryId);
                        containerCfgBuilder.setContainerName(entityInfo.srcEntityType.getDisplayName());
                        FahFormFieldCfgBuilder fieldCfgBuilder = containerCfgBuilder.getFieldBuilder();
                        // Entry fields take the entry name as their parent id, so they land in
                        // that entry's container.
                        appendFields(entryId, fieldCfgBuilder, entityInfo.srcEntityType.getProperties(), new HashSet<>(entityInfo.excludedProps));
                    }
                }
                break;
                // This continue skips the shared writeOutputTarget below, so any layer other than
                // Header, Entry or SubEntry writes nothing.
                default:
                    continue;
            }
            //写入到输出表单中
            containerCfgBuilder.writeOutputTarget();
        }


        // build runs once, after all layers, and turns everything written so far into the
        // DynamicFormConfig.
        return formBuilder.build();
    }

    /**
     * Builds the virtual form first and converts it to a data pack. The pack then clones the
     * "fah_virtual_bill_form" type and rebuilds it from supportedEntityInfo, so the result keeps
     * that template's base structure and adds the data source's fields.
     */
    public static MainEntityType buildMainEntityType(FahSupportedEntityInfo supportedEntityInfo) {
        DynamicFormConfig formConfig = buildDynamicFormConfig(supportedEntityInfo);
        //表单数据包
        FahDynamicFormBuildDataPack pack = DynamicControlToEntityHelper.getInstance().createDynamicDataPack(formConfig);

        //克隆并重新构造标准实体
        MainEntityType oldMainType = EntityMetadataCache.getDataEntityType("fah_virtual_bill_form");
        return pack.cloneAndRebuildMainEntityType(oldMainType, supportedEntityInfo);
    }

    /**
     * Maps each property to a field configuration under parentId. Only primary keys, simple
     * properties and complex properties not named in excludeFields are used. Each kept property is
     * reset into fieldCfgBuilder, filled and written before the next one, so the builder holds one
     * field at a time.
     */
    private static void appendFields(String parentId, FahFormFieldCfgBuilder fieldCfgBuilder, Collection<IDataEntityProperty> entityProperties, Set<String> excludeFields) {
        for (IDataEntityProperty property : entityProperties) {
            if (property == null) {
                continue;
            }
            //字段属性类型
            Class type = property.getClass();
            //只处理主键、简单属性和复杂属性，且不在排除字段中
            if ((property instanceof PKFieldProp
                    || ISimpleProperty.class.isAssignableFrom(type)
                    || IComplexProperty.class.isAssignableFrom(type))
                    && !excludeFields.contains(property.getName())) {
                FeatureFormFieldsEnum fieldsPropType;
                // Property classes that FeatureFormFieldsEnum cannot map are reported to both the
                // log and standard error and then skipped, so one unknown type does not stop the
                // remaining fields.
                if ((fieldsPropType = FeatureFormFieldsEnum.parseFromFieldClassType(type)) == null) {
                    log.error("Unknown Field Prop Class Type! {}, Name={}", type.getName(), property.getName());
                    System.err.println(String.format("Unknown Field Prop Class Type! %s, Name=%s", type.getName(), property.getName()));
                    continue;
                }

                fieldCfgBuilder.reset(fieldsPropType);
                // A new random id is made on every call, so the same property gets a different id
                // each time the form is built; key, ordinal index and alias come from the property
                // itself.
                fieldCfgBuilder.setId(Uuid16.create().toString());
                fieldCfgBuilder.setKey(property.getName());
                fieldCfgBuilder.setIndex(property.getOrdinal());
                fieldCfgBuilder.setParentId(parentId);
                fieldCfgBuilder.setName(property.getDisplayName());
                fieldCfgBuilder.setAlias(property.getAlias());


                //设置特有属性
                FahFormFieldFeatureCfgBuilder fieldFeatureCfgBuilder = fieldCfgBuilder.getFieldFeatureCfgBuilder();
                // Reference fields also get feature settings: assistant data by its type id, and
                // base data by its base entity id.
                if (fieldsPropType.isHasRefEntity()) {
                    switch (fieldsPropType) {
                        case AssistantFieldApCfg: {
                            fieldFeatureCfgBuilder.setAsstPropFeatures_byAsstTypeId(((AssistantProp) property).getAsstTypeId());
                            break;
                        }
                        // This continue moves on to the next property, so flex fields are left out
                        // completely: neither the feature nor the field is written.
                        case FlexFieldApCfg:
                            //弹性域字段不写入
                            continue;
                        // Every other reference type is cast to BasedataProp, so a reference field
                        // class that is not a BasedataProp needs its own case or the cast throws
                        // ClassCastException.
                        default: {//基础资料类型
                            //基础资料的FeatureCfg
                            fieldFeatureCfgBuilder.setBasePropFeatures_byNumber(((BasedataProp) property).getBaseEntityId());
                            break;
                        }
                    }
                    // The feature settings are written before the field itself.
                    fieldFeatureCfgBuilder.writeOutputTarget(true);
                }
                //写入到输出表单中
                fieldCfgBuilder.writeOutputTarget(false);
            }
        }
    }




    /*****   table define operate ******/
    public static TableDefine loadMainTableDefine(String entityNumber) {
        // Passes the entity number as both the number and the key.
        return loadTableDefine(entityNumber, entityNumber);
    }

    public static TableDefine loadTableDefine(String entityNumber, String entityKey) {
        return EntityMetadataCache.loadTableDefine(entityNumber, entityKey);
    }


    public static String getBizAppNumber(String entityNumber) {
        return EntityMetadataCache.getBizAppNumber(entityNumber);
    }

    public static String[] getBizAppNumbers(String[] entityNumbers) {
        return EntityMetadataCache.getBizAppNumbers(entityNumbers);
    }

    public static void putBizAppNumber(String entityNumber, String bizAppNumber) {
        EntityMetadataCache.putBizAppNumber(entityNumber, bizAppNumber);
    }

    /**
     * Both overloads only remove local cache entries through EntityMetadataCache; the two-argument
     * form also names the app group.
     */
    public static void removeDataEntityTypeLocalCache(String number) {
        EntityMetadataCache.removeDataEntityTypeLocalCache(number);
    }

    public static void removeDataEntityTypeLocalCache(String appGroup, String number) {
        EntityMetadataCache.removeDataEntityTypeLocalCache(appGroup, number);
    }

    public static String getRuntimeMetadataVersion(String number) {
        return EntityMetadataCache.getRuntimeMetadataVersion(number);
    }

    /**
     * Goes to the non-cached lookup, unlike getDataEntityType above.
     */
    public static MainEntityType getDataEntityTypeNoCache(String number) {
        return EntityMetadataCache.getDataEntityTypeNoCache(number);
    }



    /**
     ************** 取操作缓存
     ************
     */
    public static Operations getDataEntityOperations(String entityNumber) {
        // The operation lookups below all forward by entity number; the two getDataEntityOperate
        // overloads return either the single map for operKey or a list of maps.
        return EntityMetadataCache.getDataEntityOperations(entityNumber);
    }

    public static Map<String, Object> getDataEntityOperate(String entityNumber, String operKey) {
        return EntityMetadataCache.getDataEntityOperate(entityNumber, operKey);
    }

    public static List<Map<String, Object>> getDataEntityOperate(String entityNumber) {
        return EntityMetadataCache.getDataEntityOperate(entityNumber);
    }

    public static Map<String, List<Map<String, Object>>> getDataEntityNetCtrlOperate(String entityNumber) {
        return EntityMetadataCache.getDataEntityNetCtrlOperate(entityNumber);
    }
}
