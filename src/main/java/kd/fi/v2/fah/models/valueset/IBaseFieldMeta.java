/*
 * What every field description offers: id, number, alias, value type, referenced entity and
 * sequence, plus a comparison of two descriptions. A field is read from and written to value
 * arrays at positions kept per DataAccessIndexType.
 */
package kd.fi.v2.fah.models.valueset;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;

public interface IBaseFieldMeta {

    Long getId();

    String getNumber();

    String getAlias();

    DataValueTypeEnum getDataType();

    String getRefEntity();

    int getSeq();

    <T extends IBaseFieldMeta> boolean isSameMeta(T cmpTarget);

    enum DataAccessIndexType {
        Read_Index(0),
        Write_Index(1);

        private final int code;

        DataAccessIndexType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
