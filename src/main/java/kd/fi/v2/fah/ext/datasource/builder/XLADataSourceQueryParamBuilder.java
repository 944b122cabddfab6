/*
 * Collects field paths to select from a main entity type and turns them into a
 * QuerySourceBillParam grouped by entity. Call reset (or set_mainEntityType_cache) first so the
 * entity type and its number are known, then addSelectFields any number of times, then build.
 * Fields from all calls are merged per group in insertion order and keyed by full path, so a path
 * added twice keeps only the last parsed FieldPathInfo.
 */
package kd.fi.v2.fah.ext.datasource.builder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.QuerySourceBillParam;
import kd.bos.ext.fi.ai.v2.fah.datasource.common.models.SingleEntityQueryParam;
import kd.fi.v2.fah.meta.FieldPathInfo;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.meta.FahEntityMetaHelper;

/**
 * 来源单据模型 接口请求相关
 *
 */
public class XLADataSourceQueryParamBuilder
{
    protected String mainEntityNumber;
    protected MainEntityType _mainEntityType_cache;
    /**
     * Outer key is the group key from parseSelectFields; inner key is the field's full path.
     */
    protected Map<String, LinkedHashMap<String, FieldPathInfo>> selectFieldInfos = new LinkedHashMap<>(3);

    /**
     * 初始化构造器
     */
    public void reset(MainEntityType _mainEntityType_cache) {
        // Clearing here drops fields parsed against the previous entity type. A null type leaves
        // the previous mainEntityNumber in place.
        set_mainEntityType_cache(_mainEntityType_cache);
        selectFieldInfos.clear();
    }

    /**
     * 添加查寻字段
     * @param selectFields 格式 a,b.c,b.d,c.f
     * @return 返回解析结果的分组数量
     */
    public int addSelectFields(String selectFields) {
        if(StringUtils.isBlank(selectFields)) {
            return 0;
        }
        // Parsing resolves paths against _mainEntityType_cache, so reset must have been called
        // first.
        Map<String, List<FieldPathInfo>> fieldInfos = FahEntityMetaHelper.parseSelectFields(_mainEntityType_cache, selectFields);
        if (fieldInfos.isEmpty()) {
            return 0;
        }
        for (Map.Entry<String, List<FieldPathInfo>> entry : fieldInfos.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            // computeIfAbsent merges into a group created by an earlier call; a new group is sized
            // to this batch.
            LinkedHashMap<String, FieldPathInfo> fieldMap = selectFieldInfos.computeIfAbsent(entry.getKey(), v -> new LinkedHashMap<>(entry.getValue().size()));
            for(FieldPathInfo fieldPathInfo : entry.getValue()) {
                fieldMap.put(fieldPathInfo.getFullPath(), fieldPathInfo);
            }
        }
        // Counts every group parsed in this call, including empty groups skipped above.
        return fieldInfos.size();
    }

    /**
     * 生成QuerySourceBillParam
     */
    public QuerySourceBillParam build() {
        QuerySourceBillParam result = new QuerySourceBillParam(mainEntityNumber);
        if (selectFieldInfos.isEmpty()) {
            return result;
        }
        for (Map.Entry<String, LinkedHashMap<String, FieldPathInfo>> entry : selectFieldInfos.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            // Each build makes a new result, so calling it twice gives independent params from the
            // same collected fields.
            SingleEntityQueryParam entrySegment = result.getEntityQueryParams().computeIfAbsent(entry.getKey(), v -> new SingleEntityQueryParam(entry.getKey()));
            for (FieldPathInfo fieldPathInfo : entry.getValue().values()) {
                // Passes the path from getFullPath(false), not the getFullPath() value used as the
                // map key, together with the field's alias.
                entrySegment.addSelectField(fieldPathInfo.getFullPath(false), fieldPathInfo.getAliasName());
            }
        }
        return result;
    }

    public String getMainEntityNumber() {
        return mainEntityNumber;
    }

    public MainEntityType get_mainEntityType_cache() {
        return _mainEntityType_cache;
    }

    public void set_mainEntityType_cache(MainEntityType srcMainEntityType) {
        this._mainEntityType_cache = srcMainEntityType;
        // With a null type the cached type becomes null but mainEntityNumber keeps its old value.
        if (srcMainEntityType != null) {
            mainEntityNumber = srcMainEntityType.getName();
        }
    }
}
