// Stand-in for the platform's SingleEntityQueryParam: the fields (path -> alias) and ids to query from one entity of a data source.
package kd.bos.ext.fi.ai.v2.fah.datasource.common.models;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SingleEntityQueryParam {
    private final String entityKey;
    private final Map<String, String> selectFields = new LinkedHashMap<>();
    private final Set<Long> ids = new LinkedHashSet<>();

    public SingleEntityQueryParam(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void addSelectField(String fieldPath, String alias) {
        selectFields.put(fieldPath, alias);
    }

    public Map<String, String> getSelectFields() {
        return selectFields;
    }

    public boolean add(Long id) {
        return ids.add(id);
    }

    public Set<Long> getIds() {
        return ids;
    }
}
