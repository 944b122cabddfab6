/*
 * Holds one mapping type header row. set fills fields from strings keyed by FahMapTypeFieldEnum,
 * converting numbers and generating an id when none is given. get turns the fields back into
 * strings. getParams yields the positional values bound to storage. rowIndex tracks the source row
 * and is not part of the parameters.
 */
package kd.fi.v2.fah.dto;

import java.util.Date;

import kd.bos.db.DB;
import kd.fi.v2.fah.constant.enums.FahMapTypeFieldEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;

public class MapTypeHeadDTO {
    long id;
    String number;
    String name;
    String description;
    long orgId;
    String orgNum;
    long strucId;
    String strucNum;
    /**
     * These defaults go straight into getParams: enable "1", checkStatus "0", status empty and
     * isSystem "0"; set has no field constant that changes them.
     */
    String enable = "1";
    String checkStatus = "0";
    Date createTime;
    long creatorId;
    Date modifyTime;
    long modifierId;
    long groupId;
    String groupNum;
    String status = "";//暂未知
    String isSystem = "0";
    private int rowIndex;

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getOrgNum() {
        return orgNum;
    }

    public String getStrucNum() {
        return strucNum;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public void setModifyTime(Date modifyTime){
        this.modifyTime = modifyTime;
    }

    public void setModifierId(long modifierId) {
        this.modifierId = modifierId;
    }

    /**
     * String.valueOf turns a null string field into the text "null" rather than null, and an unset
     * numeric field into "0". Any other field constant, including the audit fields, returns an
     * empty string.
     */
    public String get(FahMapTypeFieldEnum field) {
        switch (field) {
            case ID:
                return String.valueOf(id);
            case NUMBER:
                return String.valueOf(number);
            case NAME:
                return String.valueOf(name);
            case DESCRIPTION:
                return String.valueOf(description);
            case ORG_ID:
                return String.valueOf(orgId);
            case ORG_NUM:
                return String.valueOf(orgNum);
            case STRUC_ID:
                return String.valueOf(strucId);
            case STRUC_NUM:
                return String.valueOf(strucNum);
            case GROUP_ID:
                return String.valueOf(groupId);
            case GROUP_NUM:
                return String.valueOf(groupNum);
            default:
                return "";
        }
    }

    /**
     * Returns 15 values in a fixed order. orgNum, strucNum and groupNum are left out in favour of
     * their ids, so whatever binds this array must use the same positions.
     */
    public Object[] getParams() {
        return new Object[]{id,
                number,
                name,
                description,
                orgId,
                strucId,
                enable,
                checkStatus,
                createTime,
                creatorId,
                modifyTime,
                modifierId,
                groupId,
                status,
                isSystem};
    }

    /**
     * For ID, a value that converts to 0 (the fallback) gets a fresh DB.genGlobalLongId, so "0"
     * creates a new id while "1001" keeps 1001. Text fields fall back to an empty string and
     * numeric ids to 0. Unlisted constants are ignored.
     */
    public void set(FahMapTypeFieldEnum field, String value) {
        switch (field) {
            case ID:
                long oldId = ObjectConverterFactory.getLong(value, 0L);
                id = 0L == oldId ? DB.genGlobalLongId() : oldId;
                break;
            case NUMBER:
                number = ObjectConverterFactory.getString(value, "");
                break;
            case NAME:
                name = ObjectConverterFactory.getString(value, "");
                break;
            case DESCRIPTION:
                description = ObjectConverterFactory.getString(value, "");
                break;
            case ORG_ID:
                orgId = ObjectConverterFactory.getLong(value, 0L);
                break;
            case ORG_NUM:
                orgNum = ObjectConverterFactory.getString(value, "");
                break;
            case STRUC_ID:
                strucId = ObjectConverterFactory.getLong(value, 0L);
                break;
            case STRUC_NUM:
                strucNum = ObjectConverterFactory.getString(value, "");
                break;
            case GROUP_ID:
                groupId = ObjectConverterFactory.getLong(value, 0L);
                break;
            case GROUP_NUM:
                groupNum = ObjectConverterFactory.getString(value, "");
                break;
            default:
                break;
        }
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getRowIndex(){
        return rowIndex;
    }
}
