// Stand-in for the platform's designer FlexField: a flex (dimension combination) field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.Field;

public class FlexField extends Field<FlexField> {
    private static final long serialVersionUID = 1L;
}
