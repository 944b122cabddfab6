/*
 * Bundles what the field picker window needs. The constructor fixes the main entity's filter and
 * its default field filter, and an optional list adds further entities, each paired with its own
 * field filter. The no-argument constructor leaves everything null, and the setter stores the
 * caller's list itself rather than a copy.
 */
package kd.fi.v2.fah.dvf.params;

import java.io.Serializable;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;

/**
 * Input of the field picker window: the main entity with its field filter, plus further
 * entities each with their own field filter.
 */
public class DVFPropWinInputParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private DVFEntityFilterInfo mainEntityInfo;
    private DVFFieldFilterInfo defaultFieldFilter;
    /**
     * Null until setExtEntities is called; in each pair the entity filter comes first and the
     * field filter second.
     */
    private List<PairTuple<DVFEntityFilterInfo, DVFFieldFilterInfo>> extEntities;

    public DVFPropWinInputParam() {
    }

    public DVFPropWinInputParam(DVFEntityFilterInfo mainEntityInfo, DVFFieldFilterInfo defaultFieldFilter) {
        this.mainEntityInfo = mainEntityInfo;
        this.defaultFieldFilter = defaultFieldFilter;
    }

    public DVFEntityFilterInfo getMainEntityInfo() {
        return mainEntityInfo;
    }

    public DVFFieldFilterInfo getDefaultFieldFilter() {
        return defaultFieldFilter;
    }

    public List<PairTuple<DVFEntityFilterInfo, DVFFieldFilterInfo>> getExtEntities() {
        return extEntities;
    }

    public void setExtEntities(List<PairTuple<DVFEntityFilterInfo, DVFFieldFilterInfo>> extEntities) {
        this.extEntities = extEntities;
    }
}
