// Stand-in for the platform's RefProp: base of properties that refer to another entity's object.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;

public class RefProp extends DynamicComplexProperty {
}
