/*
 * Runs a dynamic query execution plan under an algo key and returns a DataSet.
 */
package kd.fi.v2.fah.ds.query.services;

import kd.bos.algo.DataSet;
import kd.fi.v2.fah.sqlbuilder.dynsql.plan.FahDynQueryExecutionPlan;

public interface IFahDynQueryService {
     DataSet queryDataSet(String algoKey, FahDynQueryExecutionPlan queryExecPlan);
}
