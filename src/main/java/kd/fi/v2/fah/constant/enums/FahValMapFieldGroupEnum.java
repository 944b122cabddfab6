package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

/**
 * The field groups of a value-mapping entry grid: mapping source, mapping target and scheme
 * condition, each with its group control id, key and name.
 */
public enum FahValMapFieldGroupEnum {
    MAPPING_SOURCE("mappingsourcegroup", "mappingsource", new MultiLangEnumBridge("映射来源", "FahValMapFieldGroupEnum_0", "fi-ai-common")),
    MAPPING_TARGET("mappingtargetgroup", "mappingtarget", new MultiLangEnumBridge("映射目标", "FahValMapFieldGroupEnum_1", "fi-ai-common")),
    SCHEME_CONDITION("schemeconditiongroup", "schemecondition", new MultiLangEnumBridge("方案条件", "FahValMapFieldGroupEnum_2", "fi-ai-common"));

    private final String id;
    private final String key;
    private final MultiLangEnumBridge name;

    FahValMapFieldGroupEnum(String id, String key, MultiLangEnumBridge name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name.loadKDString();
    }
}
