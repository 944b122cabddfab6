// Stand-in for the platform's designer NameField: the name field of base data.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.MuliLangTextField;

public class NameField extends MuliLangTextField {
    private static final long serialVersionUID = 1L;
}
