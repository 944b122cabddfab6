/*
 * An event line type in short: id, number, name (held by BasePropModelCfg).
 */
package kd.fi.v2.fah.models.event.eventrule;

import kd.fi.v2.fah.models.modeling.base.BasePropModelCfg;

public class EvtLineTypeSimpleDTO extends BasePropModelCfg {

    private static final long serialVersionUID = 1L;

    public EvtLineTypeSimpleDTO() {
    }

    public EvtLineTypeSimpleDTO(Long id, String number, String name) {
        super(id, number, name);
    }
}
