/*
 * Renames fields inside voucher-template filter expressions. getCommonAndSourceFieldcol loads and
 * caches a name map from a bill-mapping record, taking sourcefielddesc to targetfielddesc.
 * replaceFilterSet applies that map to both the filter string and the structured filter rows.
 * getReplacedFarmula replaces whole field tokens in the string, using regex patterns kept in a
 * shared cache.
 */
package kd.fi.ai.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.cache.CacheKey;
import kd.fi.ai.cache.CacheModule;
import kd.fi.ai.cache.LocalCacheHelper;

public class FieldReplaceUtil {

    /** Pattern编译缓存，避免每次调用重复编译 */
    private static final Map<String, Pattern[]> PATTERN_CACHE = new ConcurrentHashMap<>();

    /**
     * 获取或编译指定字段对应的Pattern集合（缓存复用）
     */
    private static Pattern[] getOrCompilePatterns(String oldvalue) {
        // A token counts as a whole field only when its neighbours are not ASCII letters or
        // digits. Index 0 matches it at the start, 1 at the end, and 2 in the middle.
        return PATTERN_CACHE.computeIfAbsent(oldvalue, key -> new Pattern[] {
                Pattern.compile("^" + key + "(?<suffix>[^0-9a-zA-Z])"),
                Pattern.compile("(?<prefix>[^0-9a-zA-Z])" + key + "$"),
                Pattern.compile("(?<prefix>[^0-9a-zA-Z])" + key + "(?<suffix>(?=[^0-9a-zA-Z]))")
        });
    }

    /**
     * 获取字段转换过滤后的公式，传入的filterSet会被修改
     */
    public static VchTplExpression replaceFilterSet(VchTplExpression filterSet, Map<String,String> commonAndSourceFieldcol){
        String formula = filterSet.getFilterString();
        for (Map.Entry<String,String> entry : commonAndSourceFieldcol.entrySet()){
            String oldvalue = entry.getKey();
            String newValue = entry.getValue();
            // The contains check only skips work; getReplacedFarmula still decides the token
            // boundaries.
            if (formula.contains(oldvalue)){
                formula = getReplacedFarmula(formula, oldvalue, newValue);
            }
        }
        filterSet.setFilterString(formula);

        FilterCondition filterCondition = filterSet.getFilterCondition();
        if (filterCondition == null){
            return filterSet;
        }
        List<SimpleFilterRow> filterRows = filterCondition.getFilterRow();
        // Filter rows are renamed in place, and names without a mapping are written back
        // unchanged.
        for (SimpleFilterRow filterRow : filterRows){
            String fieldName = filterRow.getFieldName();
            if (commonAndSourceFieldcol.containsKey(fieldName)){
                fieldName = commonAndSourceFieldcol.get(fieldName);
            }
            filterRow.setFieldName(fieldName);
        }
        return filterSet;
    }

    /**
     * 将公式中作为独立字段出现的旧字段名替换为新字段名
     */
    public static String getReplacedFarmula(String formula, String oldvalue, String newValue) {
        // A formula that is exactly the old name has no delimiters for the patterns to match, so
        // it is replaced whole.
        if (formula.equals(oldvalue)){
            return newValue;
        }


        // 使用缓存的编译Pattern
        Pattern[] patterns = getOrCompilePatterns(oldvalue);

        // Example: formula a+ab*a, old a, new x. The start pattern turns a+ into x+, and the end
        // pattern turns *a into *x. The middle pattern finds nothing, so the result is x+ab*x and
        // ab is left alone.
        java.util.regex.Matcher finder = patterns[0].matcher(formula);
        //替换公式的开头
        if (finder.find()){
            String wrapReplacer = newValue + finder.group("suffix");
            formula = finder.replaceFirst(wrapReplacer);
        }
        finder = patterns[1].matcher(formula);
        if (finder.find()){
            String wrapReplacer = finder.group("prefix") + newValue ;
            formula = finder.replaceFirst(wrapReplacer);
        }
        // Each hit of the middle pattern keeps its own delimiters.
        formula = patterns[2].matcher(formula).replaceAll("${prefix}" + newValue + "${suffix}");
        return formula;
    }

    /**
     * 获取通用字段和单据字段的对照
     */
    public static Map<String, String> getCommonAndSourceFieldcol(String templateEntityName, String enrityNumber) {
        // Cached locally per template and bill pair. On a miss, the ai_billmapping record with
        // this source and target bill is read, and each body row maps sourcefielddesc to
        // targetfielddesc. A repeated source name keeps the last row, and the map is stored even
        // when empty.
        CacheKey cacheKey = CacheKey.getCacheKey(CacheModule.accSys,"CommonAndSourceFieldcol", templateEntityName, enrityNumber);
        Map<String,String> cached = LocalCacheHelper.get(cacheKey, Map.class);
        if (cached == null) {
            Map<String, String> commonAndSourceFieldcol = new HashMap<>(50);
            List<QFilter> qFilters = new ArrayList<>( 2);
            qFilters.add(new QFilter("sourcebill.id", "=", templateEntityName));
            qFilters.add(new QFilter("targetbill.id", "=", enrityNumber));
            DynamicObject one = BusinessDataServiceHelper.loadSingle(
                    "ai_billmapping",
                    "billbody,billbody.sourcefielddesc,billbody.targetfielddesc",
                    qFilters.toArray(new QFilter[2]));
            if (one != null) {
                DynamicObjectCollection entrys = one.getDynamicObjectCollection("billbody");
                for (DynamicObject dy : entrys) {
                    commonAndSourceFieldcol.put(dy.getString("sourcefielddesc"), dy.getString("targetfielddesc"));
                }
            }
            LocalCacheHelper.put(cacheKey, commonAndSourceFieldcol);
            return  commonAndSourceFieldcol;
        }
        return cached;
    }

}
