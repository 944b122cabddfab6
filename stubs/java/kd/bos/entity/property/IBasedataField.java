// Stand-in for the platform's IBasedataField: a field that refers to base data.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IMetadata;

public interface IBasedataField extends IMetadata {
    String getBaseEntityId();
}
