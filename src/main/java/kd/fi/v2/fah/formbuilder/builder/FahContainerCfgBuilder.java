/*
 * Collects field configs for one container and turns them into a container config. Callers set the
 * type, number, name and parent keys and add field configs to an ordered cache. build then creates
 * the container config class for that type by reflection and attaches fresh copies of the cached
 * fields, each with its parent id set to the new container's id. writeOutputTarget builds the
 * config and hands it to a FahVirtualFormCfgBuilder, either one passed in or the one remembered
 * from the constructor or reset.
 */
package kd.fi.v2.fah.formbuilder.builder;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.fi.bd.util.bean.IDataBeanUtil;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.enums.formbuilder.FahContainerTypeEnum;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.containercfg.ContainerApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;

/**
 * 容器信息配置Builder<br>
 * 用于添加、管理容器内的字段，<br>
 * 提高Form内容生成灵活度
 */
public class FahContainerCfgBuilder {
    
    /**
     * This is the default target for writeOutputTarget() and is kept when reset is given null.
     */
    protected FahVirtualFormCfgBuilder _outputFormCfgBuilder;

    protected FahContainerTypeEnum containerType;
    protected String containerNumber;
    protected LocaleString containerName;
    protected String parentContainerKey;
    protected String containerId;
    protected String parentPanelId;
    protected String parentEntryId;
    protected String parentEntryKey;
    
    // 注：同一个Container中字段key不可重复，所以使用key---cfg的map结构缓存字段信息
    protected Map<String, BaseFieldApCfg> _fieldCfg_cache;

    public FahContainerCfgBuilder(FahContainerTypeEnum containerType) {
        this(containerType, null);
    }

    public FahContainerCfgBuilder(FahContainerTypeEnum containerType, FahVirtualFormCfgBuilder outputFormCfgBuilder) {
        reset(containerType,outputFormCfgBuilder);
    }
    
    /**
     * Returns null until both type and number are set. The config class is created with
     * (parentKey, number, name) when a parent container key is set, otherwise with (number, name),
     * so that class needs a matching constructor. A null name becomes a LocaleString of the
     * number; for example, number "c1" with no name gives the args ("c1", LocaleString("c1")).
     */
    @SuppressWarnings("unchecked")
    protected <T extends ContainerApCfg> T createContainerCfg() {
        if (containerType == null || containerNumber == null) {
            return null;
        }
        T result;
        if (parentContainerKey != null) {
            result = (T) IDataBeanUtil.getClassNewInstance(containerType.getApCfgClass(),
                    new Object[]{parentContainerKey, containerNumber,
                    containerName == null ? new LocaleString(containerNumber) : containerName});
        } else {
            result = (T) IDataBeanUtil.getClassNewInstance(containerType.getApCfgClass(),
                    new Object[]{containerNumber,
                    containerName == null ? new LocaleString(containerNumber) : containerName});
        }
        // Only AdvConApCfg results carry the parent panel and entry links; other container types
        // ignore those fields.
        if(result instanceof AdvConApCfg) {
            AdvConApCfg advConApCfg = (AdvConApCfg)result;
            advConApCfg.setParentPanelId(parentPanelId);
            advConApCfg.setParentEntryId(parentEntryId);
            advConApCfg.setParentEntryKey(parentEntryKey);
        }
        return result;
    }

    /**
     * This starts a new field cache but keeps number, name and parent keys, so a reused builder
     * carries them over unless they are set again.
     */
    public void reset(FahContainerTypeEnum containerType, FahVirtualFormCfgBuilder outputFormCfgBuilder) {
        this.containerType = containerType;
        if (outputFormCfgBuilder != null) {
            this._outputFormCfgBuilder = outputFormCfgBuilder;
        }
        _fieldCfg_cache = new LinkedHashMap<>(16);
    }
    
    public void reset(FahContainerTypeEnum containerType) {
        reset(containerType, null);
    }

    public void addBaseFieldApCfg(BaseFieldApCfg fieldCfg, boolean allowOverwrite) {
        if (fieldCfg == null) {
            return;
        }
        // 不允许覆盖时，需要检测是否已存在重复字段
        if (allowOverwrite || !_fieldCfg_cache.containsKey(fieldCfg.getKey())) {
            _fieldCfg_cache.put(fieldCfg.getKey(), fieldCfg);
        }
    }

    public FahFormFieldCfgBuilder getFieldBuilder() {
        return new FahFormFieldCfgBuilder(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends ContainerApCfg> T build() {
        ContainerApCfg containerCfg;
        // When no fields are cached, the container config is returned without setFieldCfg being
        // called. A null container, caused by an unset type or number, comes back as null.
        if ((containerCfg = createContainerCfg()) == null || _fieldCfg_cache == null || _fieldCfg_cache.isEmpty()) {
            return (T) containerCfg;
        }
        List<BaseFieldApCfg> newFieldCfgs = new LinkedList<>();
        String containerId = containerCfg.getId();
        BaseFieldApCfg newFieldCopy;
        // The cache itself is left unchanged, so build can run repeatedly and each call gives
        // independent field copies.
        for (BaseFieldApCfg fieldCfg : _fieldCfg_cache.values()) {
            if (fieldCfg == null) {
                continue;
            }
            // 防止后续的修改、添加都影响到输出Form，每个CopyFieldCfg只能对应一个OutputForm
            newFieldCfgs.add(newFieldCopy = (BaseFieldApCfg) fieldCfg.createNewCopy());
            // The parent id comes from the built container, which ties each copy to this one
            // output.
            newFieldCopy.setParentId(containerId);
        }
        containerCfg.setFieldCfg(newFieldCfgs);
        return (T) containerCfg;
    }

    public <T extends ContainerApCfg> T writeOutputTarget(@NotNull FahVirtualFormCfgBuilder targetFormCfgBuilder) {
        // A null target returns null without building anything.
        if (targetFormCfgBuilder == null) {
            return null;
        }
        // 正常构建Container配置
        T containerCfg = build();
        // Only a non-null config is added to the target.
        if (containerCfg != null) {
            // 输出Container
            targetFormCfgBuilder.addContainerApCfg(containerCfg);
        }
        return containerCfg;
    }

    public <T extends ContainerApCfg> T writeOutputTarget() {
        // Uses the builder given to the constructor or reset; if none was ever given, this returns
        // null.
        return writeOutputTarget(this._outputFormCfgBuilder);
    }

    public FahContainerTypeEnum getContainerType() {
        return containerType;
    }

    public void setContainerType(FahContainerTypeEnum containerType) {
        this.containerType = containerType;
    }
    
    public Map<String, BaseFieldApCfg> get_fieldCfg_cache() {
        return _fieldCfg_cache;
    }

    public String getContainerNumber() {
        return containerNumber;
    }

    public void setContainerNumber(String containerNumber) {
        this.containerNumber = containerNumber;
    }

    public LocaleString getContainerName() {
        return containerName;
    }

    public void setContainerName(LocaleString containerName) {
        this.containerName = containerName;
    }

    public String getParentContainerKey() {
        return parentContainerKey;
    }

    public void setParentContainerKey(String parentContainerKey) {
        this.parentContainerKey = parentContainerKey;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public FahVirtualFormCfgBuilder get_outputFormCfgBuilder() {
        return _outputFormCfgBuilder;
    }

    public void set_outputFormCfgBuilder(FahVirtualFormCfgBuilder _outputFormCfgBuilder) {
        this._outputFormCfgBuilder = _outputFormCfgBuilder;
    }

    public String getParentEntryId() {
        return parentEntryId;
    }

    public void setParentEntryId(String parentEntryId) {
        this.parentEntryId = parentEntryId;
    }

    public String getParentEntryKey() {
        return parentEntryKey;
    }

    public void setParentEntryKey(String parentEntryKey) {
        this.parentEntryKey = parentEntryKey;
    }

    public String getParentPanelId() {
        return parentPanelId;
    }

    public void setParentPanelId(String parentPanelId) {
        this.parentPanelId = parentPanelId;
    }

}
