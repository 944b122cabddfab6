/*
 * Describes the columns of the rows that bind a business-finance mapping type to the organizations
 * it applies to, for import and export layouts. Each constant has a property path, a localized
 * caption, a position and a flag. Dotted paths reach into the referenced mapping type or
 * organization. Every constant uses position "before". The flag is true for the mapping-type
 * number, organization number, org type and custom marker, and false for ids, the remark and the
 * target base entity code.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

/**
 * 业财数据映射适用组织字段
 *
 */
public enum MapTypeOrgField {

    /**
     * 主键
     */
    ID("id", new MultiLangEnumBridge("内码",  "MapTypeOrgField_1", "fi-ai-common"), "before", false),
    /**
     * 业财数据映射内码
     */
    MAPTYPE_ID("maptype.id", new MultiLangEnumBridge("业财数据映射.内码", "MapTypeOrgField_2", "fi-ai-common"), "before", false),
    /**
     * 业财数据映射编码
     */
    MAPTYPE_NUM("maptype.number", new MultiLangEnumBridge("业财数据映射.编码", "MapTypeOrgField_3", "fi-ai-common"), "before", true),
    /**
     * 组织内码
     */
    OWNORG_ID("ownorg.id", new MultiLangEnumBridge("组织.内码", "MapTypeOrgField_4", "fi-ai-common"), "before", false),
    /**
     * 组织编码
     */
    OWNORG_NUM("ownorg.number", new MultiLangEnumBridge("组织.编码", "MapTypeOrgField_5", "fi-ai-common"), "before", true),
    /**
     * 适用组织类型
     */
    ORG_TYPE("orgtype", new MultiLangEnumBridge("适用组织类型", "MapTypeOrgField_6", "fi-ai-common"), "before", true),
    /**
     * 是否个性化标识
     */
    IS_CUSTOM("iscustom", new MultiLangEnumBridge("个性化标识", "MapTypeOrgField_7", "fi-ai-common"), "before", true),
    /**
     * 描述
     */
    DESCRIPTION("description", new MultiLangEnumBridge("备注", "MapTypeOrgField_8", "fi-ai-common"), "before", false),
    /**
     * 目标基础资料实体编码
     */
    TARGET_BASEPROP("targetbaseprop", new MultiLangEnumBridge("目标基础资料实体编码", "MapTypeOrgField_9", "fi-ai-common"), "before", false);

    /**
     * Property path of the column, such as "maptype.number".
     */
    private final String number;
    private final MultiLangEnumBridge name;

    private final String position;
    // 是否用于导出
    private final Boolean flag;

    /**
     * The assignment order inside the constructor has no effect, since each field is set exactly
     * once.
     */
    MapTypeOrgField(String number, MultiLangEnumBridge name, String position, Boolean flag) {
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
     * Resolves the caption through loadKDString on every call, so the text follows the current
     * language.
     */
    public String getName() {
        return name.loadKDString();
    }
}
