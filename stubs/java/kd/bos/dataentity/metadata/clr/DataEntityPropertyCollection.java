// Stand-in for the platform's DataEntityPropertyCollection: ordered name -> property collection.
package kd.bos.dataentity.metadata.clr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityPropertyCollection extends ArrayList<IDataEntityProperty> {
    private static final long serialVersionUID = 1L;
    private final Map<String, IDataEntityProperty> byName = new LinkedHashMap<>();

    @Override
    public boolean add(IDataEntityProperty property) {
        IDataEntityProperty old = byName.put(property.getName(), property);
        if (old != null) {
            super.remove(old);
        }
        return super.add(property);
    }

    public IDataEntityProperty get(String name) {
        return name == null ? null : byName.get(name);
    }

    public boolean containsKey(String name) {
        return byName.containsKey(name);
    }

    public int indexOf(String name) {
        IDataEntityProperty p = get(name);
        return p == null ? -1 : super.indexOf(p);
    }
}
