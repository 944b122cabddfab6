/*
 * Specialises the shared field-group builder for ClickHouse. The constructor hands the field
 * groups to setFields, which turns null into an empty map. buildDDLMetaInfo replaces a null model
 * with a new ClickHouseTableMetaInfo, so the base method never sees null and never returns null.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import java.util.Map;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.drivers.ddlbuilder.AbstractDDLMetaInfoBuilder;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;

/**
 * Fills a ClickHouse table model from groups of model fields.
 */
public class ClickhouseDDLMetaInfoBuilder extends AbstractDDLMetaInfoBuilder<ClickHouseTableMetaInfo> {

    public ClickhouseDDLMetaInfoBuilder(Map<PairTuple<String, String>, Map<String, DDLTableFieldInfo>> fields) {
        setFields(fields);
    }

    @Override
    public ClickHouseTableMetaInfo buildDDLMetaInfo(ClickHouseTableMetaInfo ddlMetaInfo) {
        return super.buildDDLMetaInfo(ddlMetaInfo == null ? new ClickHouseTableMetaInfo() : ddlMetaInfo);
    }
}
