package kd.fi.v2.fah.constant;

/**
 * Kinds of master data the module reads, with the entity each is read from by default.
 */
public enum MasterDataGroupTypeEnum {
    GL_Account("bd_accountview"),
    Assist_Prop("bos_assistantdata_detail");

    private final String defaultEntityName;

    MasterDataGroupTypeEnum(String defaultEntityName) {
        this.defaultEntityName = defaultEntityName;
    }

    public String getDefaultEntityName() {
        return defaultEntityName;
    }
}
