/*
 * Specialises the shared field-group builder for KSQL tables, using the plain DDLTableInfo model.
 * When no model is passed, buildDDLMetaInfo creates one and marks it as KSQL before the base adds
 * the fields. A model that is passed in keeps whatever database type it already has.
 */
package kd.fi.v2.fah.drivers.ksql;

import java.util.Map;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.drivers.ddlbuilder.AbstractDDLMetaInfoBuilder;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;

/**
 * Fills a KSQL table model from groups of model fields.
 */
public class KSQLDLMetaInfoBuilder extends AbstractDDLMetaInfoBuilder<DDLTableInfo> {

    public KSQLDLMetaInfoBuilder(Map<PairTuple<String, String>, Map<String, DDLTableFieldInfo>> fields) {
        setFields(fields);
    }

    @Override
    public DDLTableInfo buildDDLMetaInfo(DDLTableInfo ddlMetaInfo) {
        if (ddlMetaInfo == null) {
            ddlMetaInfo = new DDLTableInfo();
            ddlMetaInfo.setDatabaseType(DatabaseTypeEnum.KSQL);
        }
        return super.buildDDLMetaInfo(ddlMetaInfo);
    }
}
