// Stand-in for the platform's FahEntityLayerEnums: the layers of a bill (header, entry, sub-entry).
package kd.bos.ext.fi.ai.v2.fah.datasource.common.enums;

public enum FahEntityLayerEnums {
    Header("headentity"), Entry("entryentity"), SubEntry("subentryentity");

    private final String key;

    FahEntityLayerEnums(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
