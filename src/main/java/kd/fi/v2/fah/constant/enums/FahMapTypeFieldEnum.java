/*
 * Describes the columns of a mapping-type record as used in import and export layouts. Each
 * constant carries a property path, a localized caption, a position string and a flag. Paths with
 * a dot, such as org.number, reach into a referenced object, and each such object appears once by
 * id and once by number. Every constant uses position "before". The flag is true only for the
 * number and name columns and false for the id and description columns.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

public enum FahMapTypeFieldEnum {
    /**
     * 主键
     */
    ID("id", new MultiLangEnumBridge("内码", "FahMapTypeFieldEnum_1", "fi-ai-common"), "before", false),
    /**
     * 编码
     */
    NUMBER("number", new MultiLangEnumBridge("编码", "FahMapTypeFieldEnum_2", "fi-ai-common"), "before", true),
    /**
     * 名称
     */
    NAME("name", new MultiLangEnumBridge("名称", "FahMapTypeFieldEnum_3", "fi-ai-common"), "before", true),
    /**
     * 描述
     */
    DESCRIPTION("description", new MultiLangEnumBridge("描述", "FahMapTypeFieldEnum_4", "fi-ai-common"), "before", false),
    /**
     * 创建组织内码
     */
    ORG_ID("org.id", new MultiLangEnumBridge("创建组织.内码", "FahMapTypeFieldEnum_5", "fi-ai-common"), "before", false),
    /**
     * 创建组织编码
     */
    ORG_NUM("org.number", new MultiLangEnumBridge("创建组织.编码", "FahMapTypeFieldEnum_6", "fi-ai-common"), "before", true),
    /**
     * 映射结构内码
     */
    STRUC_ID("struc.id", new MultiLangEnumBridge("映射结构.内码", "FahMapTypeFieldEnum_7", "fi-ai-common"), "before", false),
    /**
     * 映射结构编码
     */
    STRUC_NUM("struc.number", new MultiLangEnumBridge("映射结构.编码", "FahMapTypeFieldEnum_8", "fi-ai-common"), "before", true),
    /**
     * 组织映射分组内码
     */
    GROUP_ID("group.id", new MultiLangEnumBridge("分组.内码", "FahMapTypeFieldEnum_9", "fi-ai-common"), "before", false),
    /**
     * 组织映射分组编码
     */
    GROUP_NUM("group.number", new MultiLangEnumBridge("分组.编码", "FahMapTypeFieldEnum_10", "fi-ai-common"), "before", true);

    /**
     * Property path of the column, such as "struc.id".
     */
    private final String number;
    private final MultiLangEnumBridge name;
    private final String position;
    /**
     * Boxed, but every constant passes a literal, so unboxing never meets null for these
     * constants.
     */
    private final Boolean flag;

    FahMapTypeFieldEnum(String number, MultiLangEnumBridge name, String position, Boolean flag) {
        this.number = number;
        this.flag = flag;
        this.position = position;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    public Boolean getFlag() {
        return flag;
    }

    /**
     * Resolves the caption through loadKDString on every call, so the text follows the language in
     * effect at that moment rather than a value cached when the enum was built.
     */
    public String getName() {
        return name.loadKDString();
    }
}
