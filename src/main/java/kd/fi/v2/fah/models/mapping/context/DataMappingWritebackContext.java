/*
 * What a value-mapping write-back works on: the mapping structure and the values (by field
 * number) to write back.
 */
package kd.fi.v2.fah.models.mapping.context;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataMappingWritebackContext {

    private Long mappingStructureId;
    private final Map<String, Object> writebackValues = new LinkedHashMap<>();

    public Long getMappingStructureId() {
        return mappingStructureId;
    }

    public void setMappingStructureId(Long mappingStructureId) {
        this.mappingStructureId = mappingStructureId;
    }

    public Map<String, Object> getWritebackValues() {
        return writebackValues;
    }
}
