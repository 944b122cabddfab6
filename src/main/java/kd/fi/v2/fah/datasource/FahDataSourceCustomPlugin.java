/*
 * Resolves the custom data-source plugin registered for an entity. The plugin class path is looked
 * up once per cache key, then the class is loaded and instantiated. A missing path returns null,
 * so callers must check for null before using the plugin. A separate method reads the entity's
 * registration mapping.
 */
package kd.fi.v2.fah.datasource;

import java.util.Collections;
import java.util.Map;

import kd.bos.cache.ThreadCache;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.IFahCustomXLADataSource;
import kd.fi.bd.util.bean.IDataBeanUtil;
import kd.fi.v2.fah.dao.event.FahRegDao;
import kd.fi.v2.fah.utils.StringUtils;

public class FahDataSourceCustomPlugin {
    /**
     * @param registeredEntityName
     * @return kd.bos.ext.fi.ai.v2.fah.datasource.common.IFahCustomXLADataSource
     * @description 通过注册实体名称获取插件实例，若插件路径为空则返回null
     */
    public static IFahCustomXLADataSource getFahDataSourceCustomPlugin(String registeredEntityName) {
        String pluginPath = FahDataSourceCustomPlugin.getFahCustomPlugin(registeredEntityName);
        // An empty or null path means no plugin is registered, and null is returned.
        if (StringUtils.isEmpty(pluginPath)) {
            return null;
        } else {
            // Only the path lookup is cached. The class lookup and instantiation happen on every
            // call.
            Class pluginClass = IDataBeanUtil.getClassByName(pluginPath);
            IFahCustomXLADataSource xlaDataSource = (IFahCustomXLADataSource) IDataBeanUtil.getClassNewInstance(pluginClass);
            return xlaDataSource;
        }
    }

    /**
     * @param registeredEntityName
     * @return java.lang.String
     * @description 获取插件注册路径
     */
    public static String getFahCustomPlugin(String registeredEntityName) {
        // The key is prefixed with the method name to keep it apart from other ThreadCache
        // entries. For entity abc the key is getFahCustomPlugin_abc, and the loader runs only when
        // that key is not cached.
        String unitedKey = String.format("%s_%s", "getFahCustomPlugin", registeredEntityName);
        return (String) ThreadCache.get(unitedKey, () -> FahRegDao.getCustomDataSourcePlugin(registeredEntityName));
    }

    /**
     * @param registeredEntityName
     * @return java.util.Map<java.lang.String, java.lang.String>
     * @description 批量注册实体和实际取数实体的映射表
     */
    public static Map<String, String> getPluginRegisterParam(String registeredEntityName) {
        // Wraps the single name in a set so that the batch lookup can be reused.
        return FahRegDao.batchQuerySrcExtMap(Collections.singleton(registeredEntityName));
    }

}
