/*
 * Serves AcctRuleCfg values through AbstractDataCacheService. On a miss the base class can call
 * reloadFromResource, which reads the rule from the database through FahAcctRuleDaoImpl. A null
 * model fails validateDataModel.
 */
package kd.fi.v2.fah.cache.cacheservice;

import kd.fi.bd.cache.cacheservice.AbstractDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataCacheEntry;
import kd.fi.v2.fah.dao.event.FahAcctRuleDaoImpl;
import kd.fi.v2.fah.models.event.acctrule.AcctRuleCfg;

/**
 * 归集规则配置分布式缓存服务: 按归集规则 id 缓存 AcctRuleCfg
 */
public class AcctRuleCfgCacheService extends AbstractDataCacheService<AcctRuleCfg, Long> {

    public AcctRuleCfgCacheService(IDataCacheEntry cacheEntry, int experiedTime) {
        super(cacheEntry, experiedTime);
    }

    @Override
    protected Class<AcctRuleCfg> getSerializeClass() {
        return AcctRuleCfg.class;
    }

    @Override
    protected boolean validateDataModel(AcctRuleCfg dataModel) {
        return dataModel != null;
    }

    @Override
    public AcctRuleCfg reloadFromResource(Long acctRuleId, Object... keyParams) {
        // A null id returns null without a database call. keyParams are ignored.
        return acctRuleId == null ? null : FahAcctRuleDaoImpl.loadFromDBById(acctRuleId);
    }
}
