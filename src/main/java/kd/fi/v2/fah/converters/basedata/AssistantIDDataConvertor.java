/*
 * Batch convertor grouped by an assistant type id, mapping String lookup keys to lists of Long
 * outputs through the collection convertor base.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AssistantIDDataConvertor extends BaseCollectionDataConvertor<Long, String, Long> {


    public AssistantIDDataConvertor(Long assistantTypeId) {
        super(assistantTypeId);
    }

    @Override
    protected Map<String, List<Long>> _doQueryConvertData(Long orgId, Collection<String> lookupKeys) {

        return Collections.emptyMap();
    }

}
