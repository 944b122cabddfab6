/*
 * Resolves a query service for a database helper package and runs a dynamic query execution plan
 * through it. One eagerly built instance sits behind a private constructor and is shared through
 * getInstance. queryDataSet first calls getService, then passes the algo key and plan to the
 * resolved IFahDynQueryService.
 */
package kd.fi.v2.fah.ds.query.services;

import kd.bos.algo.DataSet;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.drivers.common.DatabaseDDLHelperFactory;
import kd.fi.v2.fah.sqlbuilder.dynsql.plan.FahDynQueryExecutionPlan;

public class FahDynQueryServiceFactory {
    private static final FahDynQueryServiceFactory instance = new FahDynQueryServiceFactory();

    public static FahDynQueryServiceFactory getInstance() {
        return instance;
    }

    private FahDynQueryServiceFactory() {
    }

    public <T extends IFahDynQueryService> T getService(@NotNull DatabaseDDLHelperFactory.DatabaseHelperPackage databaseHelperPackage) {
        if(databaseHelperPackage == null){
            throw new IllegalArgumentException("databaseHelperPackage is null");
        }
        T service = (T) new FahDynQueryServiceImpl(databaseHelperPackage);
        return service;
    }

    /**
     * Throws IllegalArgumentException when the package is null (raised inside getService) or when
     * no service comes back.
     */
    public DataSet queryDataSet(String algoKey, @NotNull FahDynQueryExecutionPlan queryPlan, @NotNull DatabaseDDLHelperFactory.DatabaseHelperPackage databaseHelperPackage) {
        IFahDynQueryService service = this.getService(databaseHelperPackage);
        if (service == null) {
            throw new IllegalArgumentException("service is null");
        }
        return service.queryDataSet(algoKey, queryPlan);
    }
}
