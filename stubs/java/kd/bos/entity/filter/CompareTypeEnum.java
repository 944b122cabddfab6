// Stand-in for the platform's CompareTypeEnum: filter compare operators with their ids.
package kd.bos.entity.filter;

public enum CompareTypeEnum {
    EQUAL("67"), NOTEQUAL("83"), GREATER("62"), GREATEROREQUAL("63"), LESS("60"), LESSOREQUAL("61"),
    LIKE("59"), NOTLIKE("58"), IN("17"), NOTIN("18"), ISNULL("36"), ISNOTNULL("37");

    private final String id;

    CompareTypeEnum(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
