// Stand-in for the platform's IFahCustomXLADataSource: a custom data-source plug-in describing the entities it can supply.
package kd.bos.ext.fi.ai.v2.fah.datasource.common;

import java.util.Map;

import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.FahSupportedEntityInfo;

public interface IFahCustomXLADataSource {
    FahSupportedEntityInfo getAllSupportEntityTypes(String registeredEntityNumber, Map<String, String> registerParam);
}
