package kd.fi.v2.fah.drivers.ddlbuilder;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;

/**
 * Base of the dialect meta builders: holds field groups (keyed by group number and name, each a
 * map of field number to field) and adds every field not yet in the table model, group by group.
 *
 * @param <T> table model type
 */
public abstract class AbstractDDLMetaInfoBuilder<T extends DDLTableInfo> implements IFahDatabaseDDLMetaBuilder<T> {

    protected Map<PairTuple<String, String>, Map<String, DDLTableFieldInfo>> fields = new LinkedHashMap<>();

    protected AbstractDDLMetaInfoBuilder() {
    }

    public void setFields(Map<PairTuple<String, String>, Map<String, DDLTableFieldInfo>> fields) {
        this.fields = fields == null ? new LinkedHashMap<>() : fields;
    }

    public Map<PairTuple<String, String>, Map<String, DDLTableFieldInfo>> getFields() {
        return fields;
    }

    @Override
    public T buildDDLMetaInfo(T ddlMetaInfo) {
        if (ddlMetaInfo == null) {
            return null;
        }
        java.util.Set<String> existing = new java.util.HashSet<>();
        if (ddlMetaInfo.getFields() != null) {
            for (DDLTableFieldInfo f : ddlMetaInfo.getFields()) {
                if (f != null && f.getNumber() != null) {
                    existing.add(f.getNumber().toLowerCase(Locale.ROOT));
                }
            }
        }
        for (Map<String, DDLTableFieldInfo> group : fields.values()) {
            if (group == null) {
                continue;
            }
            for (DDLTableFieldInfo field : group.values()) {
                if (field != null && field.getNumber() != null && existing.add(field.getNumber().toLowerCase(Locale.ROOT))) {
                    ddlMetaInfo.addTableField(field);
                }
            }
        }
        return ddlMetaInfo;
    }
}
