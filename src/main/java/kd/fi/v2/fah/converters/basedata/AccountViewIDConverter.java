/*
 * Account view ID convertor whose query stage always returns an empty map, so keys resolve only
 * through stored results, putCache or the shared cache.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 科目视图ID转化器,此转化器不执行任何具体的查询逻辑，查询结果始终为空
 **/
public class AccountViewIDConverter extends BaseCollectionDataConvertor<Long, String, Long>{

    public AccountViewIDConverter(Long accountViewTableId) {
        super(accountViewTableId);
    }

    @Override
    protected Map<String, List<Long>> _doQueryConvertData(Long orgId, Collection<String> lookupKeys) {
        return Collections.emptyMap();
    }
}
