/*
 * Holds one multi-language name row of a mapping type. It is filled from strings by MultiLangField
 * and written out as a four-value parameter array. mapTypeNum and rowIndex are kept on the object
 * but are not part of the parameters.
 */
package kd.fi.v2.fah.dto;

import kd.bos.db.DB;
import kd.fi.v2.fah.constant.enums.MultiLangField;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.utils.StringUtils;

public class MapTypeMultiLangDTO {
    private String fPkId;
    private long fId;
    private String mapTypeNum;
    private String fLocaleId;
    private String fName;
    private int rowIndex;

    public String getMapTypeNum() {
        return mapTypeNum;
    }


    /**
     * Returns the stored strings as they are, which may be null; only fId is formatted, and when
     * unset it reads "0".
     */
    public String get(MultiLangField field) {
        switch (field) {
            case FPKID:
                return fPkId;
            case FID:
                return String.valueOf(fId);
            case MAPTYPE_NUM:
                return mapTypeNum;
            case FLOCALEID:
                return fLocaleId;
            case FNAME:
                return fName;
            default:
                return null;
        }

    }

    public Object[] getParams() {
        return new Object[]{fPkId,
                fId,
                fLocaleId,
                fName};
    }

    /**
     * An empty FPKID value gets a new string id from DB.genStringId for fah_valmap_typenew, while
     * a given one is kept. FID falls back to 0, and the text fields fall back to empty strings.
     */
    public void set(MultiLangField field, String value) {
        switch (field) {
            case FPKID:
                fPkId = StringUtils.isEmpty(value) ? DB.genStringId("fah_valmap_typenew") : value;
                break;
            case FID:
                fId = ObjectConverterFactory.getLong(value, 0L);
                break;
            case MAPTYPE_NUM:
                mapTypeNum = ObjectConverterFactory.getString(value, "");
                break;
            case FLOCALEID:
                fLocaleId = ObjectConverterFactory.getString(value, "");
                break;
            case FNAME:
                this.fName = ObjectConverterFactory.getString(value, "");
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
