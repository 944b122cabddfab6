/*
 * Holds one organization assignment row of a mapping type, filled from strings through
 * MapTypeOrgField and written out as a parameter array. Only ID and the two id fields are
 * converted. Every other field keeps the raw string, so a null value stays null. The code fields
 * and targetBaseProp can be read through get but do not go into getParams.
 */
package kd.fi.v2.fah.dto;

import kd.bos.db.DB;
import kd.fi.v2.fah.constant.enums.MapTypeOrgField;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;

public class MapTypeOrgDTO {
    private long id;
    private long mapTypeId;
    private String mapTypeNum;
    private long ownOrgId;
    private String ownOrgNum;
    private String orgType;
    private String isCustom;
    private String description;
    private String targetBaseProp;
    private int rowIndex;

    public String getMapTypeNum() {
        return mapTypeNum;
    }

    public String getOwnOrgNum() {
        return ownOrgNum;
    }


    /**
     * Id fields come back as text and read "0" when unset; any field constant not listed returns
     * null.
     */
    public String get(MapTypeOrgField field) {
        switch (field) {
            case ID:
                return String.valueOf(id);
            case MAPTYPE_ID:
                return String.valueOf(mapTypeId);
            case MAPTYPE_NUM:
                return mapTypeNum;
            case OWNORG_ID:
                return String.valueOf(ownOrgId);
            case OWNORG_NUM:
                return ownOrgNum;
            case ORG_TYPE:
                return orgType;
            case IS_CUSTOM:
                return isCustom;
            case DESCRIPTION:
                return description;
            case TARGET_BASEPROP:
                return targetBaseProp;
            default:
                return null;
        }
    }

    /**
     * Returns seven values in a fixed order, the last being the constant entity key
     * fah_valmap_typenew; binding code must use the same positions.
     */
    public Object[] getParams() {
        return new Object[]{
                id,
                mapTypeId,
                ownOrgId,
                orgType,
                isCustom,
                description,
                "fah_valmap_typenew"
        };
    }

    /**
     * For ID, a value that converts to 0 gets a fresh DB.genGlobalLongId, so "0" makes a new id
     * and "2002" keeps 2002. MAPTYPE_ID and OWNORG_ID fall back to 0. The other fields store the
     * value unchanged. Unlisted constants are ignored.
     */
    public void set(MapTypeOrgField field, String value) {
        switch (field) {
            case ID:
                long oldId = ObjectConverterFactory.getLong(value, 0L);
                id = 0L == oldId ? DB.genGlobalLongId() : oldId;
                break;
            case MAPTYPE_ID:
                mapTypeId = ObjectConverterFactory.getLong(value, 0L);
                break;
            case MAPTYPE_NUM:
                mapTypeNum = value;
                break;
            case OWNORG_ID:
                ownOrgId = ObjectConverterFactory.getLong(value, 0L);
                break;
            case OWNORG_NUM:
                ownOrgNum = value;
                break;
            case ORG_TYPE:
                orgType = value;
                break;
            case IS_CUSTOM:
                isCustom = value;
                break;
            case DESCRIPTION:
                description = value;
                break;
            case TARGET_BASEPROP:
                targetBaseProp = value;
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
