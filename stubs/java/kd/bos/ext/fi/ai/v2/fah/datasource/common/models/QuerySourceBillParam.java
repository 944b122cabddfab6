// Stand-in for the platform's QuerySourceBillParam: the per-entity query parameters for one source bill type.
package kd.bos.ext.fi.ai.v2.fah.datasource.common.models;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuerySourceBillParam {
    private final String mainEntityNumber;
    private final Map<String, SingleEntityQueryParam> entityQueryParams = new LinkedHashMap<>();

    public QuerySourceBillParam(String mainEntityNumber) {
        this.mainEntityNumber = mainEntityNumber;
    }

    public String getMainEntityNumber() {
        return mainEntityNumber;
    }

    public Map<String, SingleEntityQueryParam> getEntityQueryParams() {
        return entityQueryParams;
    }
}
