/*
 * Runs a dynamic query execution plan on the database of one helper package: the plan's SQL, with
 * the package's dialect prefix, and its parameters go to FahDB on the package's route; when the
 * plan has calculated fields, the rows are wrapped so each row also carries the script results
 * (after the query's own columns, named by the calculated fields' output aliases).
 */
package kd.fi.v2.fah.ds.query.services;

import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.drivers.common.DatabaseDDLHelperFactory;
import kd.fi.v2.fah.ds.query.calc.FahCalcDataSetWrapperBuilder;
import kd.fi.v2.fah.sqlbuilder.dynsql.params.FahDynQueryCalcFieldInfo;
import kd.fi.v2.fah.sqlbuilder.dynsql.plan.FahDynQueryExecutionPlan;
import kd.fi.v2.fah.utils.StringUtils;

public class FahDynQueryServiceImpl implements IFahDynQueryService {

    protected final DatabaseDDLHelperFactory.DatabaseHelperPackage<?, ?> databaseHelperPackage;

    public FahDynQueryServiceImpl(DatabaseDDLHelperFactory.DatabaseHelperPackage<?, ?> databaseHelperPackage) {
        this.databaseHelperPackage = databaseHelperPackage;
    }

    @Override
    public DataSet queryDataSet(String algoKey, FahDynQueryExecutionPlan queryExecPlan) {
        if (queryExecPlan == null) {
            throw new IllegalArgumentException("queryExecPlan is null");
        }
        String prefix = databaseHelperPackage.sqlDialectPrefix == null ? "" : databaseHelperPackage.sqlDialectPrefix;
        DataSet dataSet = FahDB.queryDataSet(algoKey, databaseHelperPackage.dbRoute, prefix + queryExecPlan.getBaseSql(),
                queryExecPlan.getSqlParams());
        Map<String, FahDynQueryCalcFieldInfo> calcFields = queryExecPlan.getQueryCalcFields();
        if (dataSet == null || calcFields == null || calcFields.isEmpty()) {
            return dataSet;
        }
        FahCalcDataSetWrapperBuilder builder = new FahCalcDataSetWrapperBuilder(dataSet).setAlgoName(algoKey);
        builder.setReuseOutputRow(false);
        for (Field field : dataSet.getRowMeta().getFields()) {
            builder.addOutputField(field, null);
        }
        for (FahDynQueryCalcFieldInfo calcField : calcFields.values()) {
            String name = StringUtils.isNotBlank(calcField.getOutputAlias()) ? calcField.getOutputAlias() : calcField.getNumber();
            DataType dataType = calcField.getDataType() == null ? DataType.AnyType : calcField.getDataType().getAlgoDataType();
            builder.addCalcField(name, dataType, calcField.getCompiledASTTree());
        }
        return builder.build();
    }
}
