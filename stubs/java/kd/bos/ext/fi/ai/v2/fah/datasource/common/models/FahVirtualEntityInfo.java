// Stand-in for the platform's FahVirtualEntityInfo: one source entity of a virtual bill and the properties left out of it.
package kd.bos.ext.fi.ai.v2.fah.datasource.common.models;

import java.util.Collection;
import java.util.HashSet;

import kd.bos.entity.EntityType;

public class FahVirtualEntityInfo {
    public EntityType srcEntityType;
    public Collection<String> excludedProps = new HashSet<>();

    public FahVirtualEntityInfo() {
    }

    public FahVirtualEntityInfo(EntityType srcEntityType, Collection<String> excludedProps) {
        this.srcEntityType = srcEntityType;
        if (excludedProps != null) {
            this.excludedProps = excludedProps;
        }
    }
}
