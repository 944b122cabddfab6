// Stand-in for the platform's FahSupportedEntityInfo: what a custom data source supplies: bill type, source entities per layer, bill-number and status fields.
package kd.bos.ext.fi.ai.v2.fah.datasource.common.models;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.enums.FahEntityLayerEnums;

public class FahSupportedEntityInfo {
    public String billType;
    public LocaleString billTypeName;
    public String srcMainEntityNumber;
    private String srcBillNoField = "billno";
    private String srcBillStatusField = "billstatus";
    private final Map<FahEntityLayerEnums, List<FahVirtualEntityInfo>> layers = new EnumMap<>(FahEntityLayerEnums.class);

    public String getSrcBillNoField() {
        return srcBillNoField;
    }

    public void setSrcBillNoField(String srcBillNoField) {
        this.srcBillNoField = srcBillNoField;
    }

    public String getSrcBillStatusField() {
        return srcBillStatusField;
    }

    public void setSrcBillStatusField(String srcBillStatusField) {
        this.srcBillStatusField = srcBillStatusField;
    }

    public void addVirtualEntityInfo(FahEntityLayerEnums layer, FahVirtualEntityInfo info) {
        layers.computeIfAbsent(layer, k -> new ArrayList<>()).add(info);
    }

    public List<FahVirtualEntityInfo> getVirtualEntityInfo(FahEntityLayerEnums layer) {
        return layers.get(layer);
    }

    /** A bill type and at least one header entity are given. */
    public boolean isValidParam() {
        List<FahVirtualEntityInfo> header = layers.get(FahEntityLayerEnums.Header);
        return billType != null && !billType.trim().isEmpty() && header != null && !header.isEmpty();
    }

    /** The properties of all source entities by name (with excluded ones unless includeExcluded). */
    public Map<String, IDataEntityProperty> getEntityPropertyCacheMap(boolean includeExcluded) {
        Map<String, IDataEntityProperty> map = new LinkedHashMap<>();
        for (List<FahVirtualEntityInfo> infos : layers.values()) {
            for (FahVirtualEntityInfo info : infos) {
                if (info == null || info.srcEntityType == null) {
                    continue;
                }
                for (IDataEntityProperty p : info.srcEntityType.getProperties()) {
                    if (includeExcluded || !info.excludedProps.contains(p.getName())) {
                        map.put(p.getName(), p);
                    }
                }
            }
        }
        return map;
    }
}
