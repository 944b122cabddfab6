package kd.fi.v2.fah.sqlbuilder.qfilters;

import kd.bos.entity.report.FilterItemInfo;

/**
 * Maps one report filter item to the SQL field it filters.
 */
public interface ISimpleFilterSegmentConvertor {

    /**
     * @return null when the item has no SQL field
     */
    IFilterSegmentConvertResult convertFilterItemInfo(FilterItemInfo filterItemInfo);
}
