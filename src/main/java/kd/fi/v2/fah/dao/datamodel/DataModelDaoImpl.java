/*
 * Reads extension data models (fah_ext_datamodel) and their relations to predecessor models
 * (fah_ext_datamodel_rat: datamodel, datafield, predatamodel, predatafield, prestatus).
 */
package kd.fi.v2.fah.dao.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.v2.fah.constant.FahEntityConstant;

public class DataModelDaoImpl {

    /** The relation rows of the data model with that master id. */
    public static DynamicObject[] getModelRelations(Long dataModelMasterId) {
        return BusinessDataServiceHelper.load(FahEntityConstant.FAH_EXT_DATAMODEL_RAT,
                "datamodel,datafield,predatamodel,predatafield,prestatus",
                new QFilter("datamodel.masterid", "=", dataModelMasterId).toArray());
    }

    /** The entity number of the data model with that master id, or null when there is none. */
    public static String getTableNameById(Long dataModelMasterId) {
        DynamicObject model = QueryServiceHelper.queryOne(FahEntityConstant.FAH_EXT_DATAMODEL, "number",
                new QFilter("masterid", "=", dataModelMasterId).toArray());
        return model == null ? null : model.getString("number");
    }
}
