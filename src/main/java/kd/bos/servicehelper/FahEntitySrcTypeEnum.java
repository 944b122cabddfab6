/*
 * Names where an entity's metadata comes from; FahEntityMetadataCache handles only XLA_EXT_DATA
 * differently.
 */
package kd.bos.servicehelper;

public enum FahEntitySrcTypeEnum {
    MainEntity(""),
    AI_EVENT("ai_event"),
    XLA_EXT_DATA("xla_ext_data"),
    ;
    final String code;

    FahEntitySrcTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
