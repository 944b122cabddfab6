/*
 * Holds one failed field check: the message, the field's model configuration, the data row and the
 * offending value. getMsg turns them into a localized sentence whose shape depends on how deep the
 * row sits: a row with no parent is a header field, a row whose parent has no parent is an entry
 * line, and anything deeper is a sub-entry line under a main entry. The other getters read
 * identifiers such as the primary key, number and org from the root row for reporting.
 */
package kd.fi.v2.fah.validator;

import kd.bos.dataentity.resource.ResManager;
import kd.fi.ai.util.MultiLangUtil;
import kd.fi.v2.fah.models.dynamic.SimpleDynamicObject;
import kd.fi.v2.fah.models.modeling.impl.DataModelFieldCfg;
import kd.fi.v2.fah.models.modeling.impl.DataModelFieldCollection;

public class MsgInfo {

    private static final String SAVE_DEFAULT = "savedefault";
    private String msg;
    private DataModelFieldCfg fieldCfg;
    private SimpleDynamicObject sdo;
    private Object fieldValue;

    public MsgInfo(String msg, DataModelFieldCfg fieldCfg, SimpleDynamicObject sdo, Object fieldValue) {
        this.msg = msg;
        this.fieldCfg = fieldCfg;
        this.sdo = sdo;
        this.fieldValue = fieldValue;
    }

    @Override
    public String toString() {
        return "MsgInfo{" +
                "msg='" + msg + '\'' +
                '}';
    }

    public Long getDataId() {
        // The root row's primary key is cast to Long, so a key of another type fails here with a
        // cast exception.
        return (Long) sdo.getRoot().getPkValue();
    }

    public Long getFieldId() {
        return fieldCfg.getId();
    }

    /**
     * A null value gives "", and longer text keeps only its first 100 characters, e.g. a
     * 150-character value is cut to 100.
     */
    public String getOriValue() {
        if (null == fieldValue) {
            return "";
        }
        String value = String.valueOf(fieldValue);
        // 超出100字符则截取为100
        if (value.length() > 100) {
            return value.substring(0, 100);
        }
        return value;
    }

    public String getMsg() {
        String fieldName = MultiLangUtil.getStringFromLocaleString(fieldCfg.getMultiLangName(), fieldCfg.getName());
        String field = getEntryName(fieldName, fieldCfg.getNumber());
        String rowMsg;
        // Depth in the row's parent chain picks the message form; isEntry and isSubEntry below use
        // the same test.
        if (null == sdo.getParent()) {
            // 表头字段
            rowMsg = String.format(ResManager.loadKDString("“%1$s”校验不通过，%2$s。", "MsgInfo_1", "fi-ai-common",
                    new Object[0]), field, msg);
        } else if (null == sdo.getParent().getParent()) {
            // 分录字段
            String mainNumber = sdo.getDynamicObjectType().getName();
            // The entry's display name comes from the field's parent group, while its number comes
            // from the row's own type name.
            String mainName = MultiLangUtil.getStringFromLocaleString(fieldCfg.getParent().getMultiLangName(),
                    fieldCfg.getParent().getName());
            String mainEntry = getEntryName(mainName, mainNumber);
            rowMsg = String.format(ResManager.loadKDString("主分录“%1$s”第%2$d行“%3$s”校验不通过，%4$s。", "MsgInfo_2",
                    "fi-ai-common", new Object[0]), mainEntry, sdo.getInt("seq"), field, msg);
        } else {
            // 子分录字段
            String sonNumber = sdo.getDynamicObjectType().getName();
            String sonName = MultiLangUtil.getStringFromLocaleString(fieldCfg.getParent().getMultiLangName(),
                    fieldCfg.getParent().getName());
            String sonEntry = getEntryName(sonName, sonNumber);
            // Stays empty when the entry group has no parent group, and the message is then built
            // with an empty main entry name.
            String mainEntry = "";
            // 构建父分录分录名
            DataModelFieldCollection parentGroup = fieldCfg.getParent().getParentGroup();
            if (parentGroup != null) {
                String mainNumber = sdo.getParent().getDynamicObjectType().getName();
                String mainName = MultiLangUtil.getStringFromLocaleString(parentGroup.getMultiLangName(),
                        parentGroup.getName());
                mainEntry = getEntryName(mainName, mainNumber);
            }
            rowMsg = String.format(ResManager.loadKDString("主分录“%1$s”第%2$d行的子分录“%3$s”第%4$d行“%5$s”校验不通过，%6$s。",
                            "MsgInfo_3", "fi-ai-common", new Object[0]),
                    mainEntry, sdo.getParent().getInt("seq"), sonEntry, sdo.getInt("seq"), field, msg);
        }
        return rowMsg;
    }

    private String getEntryName(String name, String number) {
        // Entry labels read as 【name】(number), e.g. name "Lines" and number "entry" give
        // 【Lines】(entry).
        return "【" + name + "】(" + number + ")";
    }

    public String getExtDataNum() {
        return sdo.getRoot().getString("number");
    }

    public String getModelNum() {
        // The model number is taken two levels above the field configuration.
        return fieldCfg.getParent().getParent().getNumber();
    }

    public Long getOrgId() {
        return sdo.getRoot().getLong("org_id");
    }

    public boolean getSaveFlag() {
        return sdo.getRoot().getBoolean(SAVE_DEFAULT);
    }

    public boolean isEntry() {
        return null != sdo.getParent() && null == sdo.getParent().getParent();
    }

    public boolean isSubEntry() {
        return null != sdo.getParent() && null != sdo.getParent().getParent();
    }

    public int getSeq() {
        return sdo.getInt("seq");
    }

    public int getParentSeq() {
        // Header rows have no parent and report 0 instead of a parent line number.
        return null == sdo.getParent() ? 0 : sdo.getParent().getInt("seq");
    }
}
