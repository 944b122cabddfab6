/*
 * Describes the columns of the per-language name rows of a business-finance mapping type, for
 * import and export layouts. The columns are the row key, the mapping type as id and number, the
 * locale, and the name. Each constant has a property path, a localized caption, a position and a
 * flag. The flag is true only for the mapping-type number, locale and name.
 */
package kd.fi.v2.fah.constant.enums;

import kd.fi.ai.enums.MultiLangEnumBridge;

public enum MultiLangField {

    /**
     * 主键
     */
    FPKID("fpkid", new MultiLangEnumBridge("内码",  "MultiLangField_1", "fi-ai-common"), "before", false),
    /**
     * 业财数据映射内码
     */
    FID("maptype.id", new MultiLangEnumBridge("业财数据映射.内码", "MultiLangField_2", "fi-ai-common"), "before", false),
    /**
     * 业财数据映射编码
     */
    MAPTYPE_NUM("maptype.number", new MultiLangEnumBridge("业财数据映射.编码", "MultiLangField_3", "fi-ai-common"), "before", true),
    /**
     * 语种
     */
    FLOCALEID("flocaleid", new MultiLangEnumBridge("语种", "MultiLangField_4", "fi-ai-common"), "before", true),
    /**
     * 名称
     */
    FNAME("fname", new MultiLangEnumBridge("名称", "MultiLangField_5", "fi-ai-common"), "before", true);

    private final String number;
    private final MultiLangEnumBridge name;

    private final String position;
    // 是否用于导出
    private final Boolean flag;

    MultiLangField(String number, MultiLangEnumBridge name, String position, Boolean flag) {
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
     * Loads the caption on every call, so it follows the current language.
     */
    public String getName() {
        return name.loadKDString();
    }
}
