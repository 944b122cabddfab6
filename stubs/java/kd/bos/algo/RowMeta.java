// Stand-in for the platform's algo RowMeta: the fields of a row with a case-insensitive name/alias -> index lookup.
package kd.bos.algo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RowMeta implements Serializable {
    private final Field[] fields;
    private final Map<String, Integer> indexes = new HashMap<>();

    public RowMeta(Field[] fields) {
        this.fields = fields == null ? new Field[0] : fields;
        for (int i = this.fields.length - 1; i >= 0; i--) {
            indexes.put(this.fields[i].getName().toLowerCase(Locale.ROOT), i);
        }
        for (int i = this.fields.length - 1; i >= 0; i--) {
            indexes.put(this.fields[i].getAlias().toLowerCase(Locale.ROOT), i);
        }
    }

    public Field[] getFields() {
        return fields;
    }

    public int getFieldCount() {
        return fields.length;
    }

    public Field getField(int index) {
        return fields[index];
    }

    public String[] getFieldNames() {
        String[] names = new String[fields.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = fields[i].getAlias();
        }
        return names;
    }

    /** Index of the field with this name or alias (any letter case); throws when there is none. */
    public int getFieldIndex(String name) {
        return getFieldIndex(name, true);
    }

    public int getFieldIndex(String name, boolean failIfMissing) {
        Integer idx = name == null ? null : indexes.get(name.trim().toLowerCase(Locale.ROOT));
        if (idx == null) {
            if (failIfMissing) {
                throw new IllegalArgumentException("Field not found: " + name);
            }
            return -1;
        }
        return idx;
    }
}
