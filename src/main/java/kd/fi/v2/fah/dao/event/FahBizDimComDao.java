/*
 * Data access for business dimension groups. It reads and deletes group rows and entry rows, saves
 * entries and organisation mappings, and finds event generation rules that refer to a dimension, a
 * dimension inner id or an event line type. Methods mix ORM helpers keyed by entity name with raw
 * SQL run against the FAHCommonConstant.AI route. The class holds no state, so each call stands
 * alone. saveValMapOrg deletes before it inserts, so a map type's organisation set is replaced
 * rather than merged.
 */
package kd.fi.v2.fah.dao.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.models.MappingValueTypeOrg;
import kd.fi.v2.fah.utils.StringUtils;

public class FahBizDimComDao {

    // 查询集团数据
    public DynamicObjectCollection queryGroupData(Long pkId) {

        // Groups come back ordered by fSeq, so callers see them in their saved sequence.
        DynamicObjectCollection groupObjs = QueryServiceHelper.query("fah_biz_dimgroup"
                , "id,dimgrpid,fSeq,name,number"
                , new QFilter[] {
                        new QFilter("dimgrpid", "=", pkId)
                }
                , "fSeq"
        );
        return groupObjs;
    }

    // 删除已经存在的集团数据
    public void deleteHistoryGroupData(Long dimGrpId) {
        // Removes every group row under the dimension group in one call, however many there are.
        DeleteServiceHelper.delete("fah_biz_dimgroup",
                new QFilter[] {
                        new QFilter("dimgrpid", "=", dimGrpId),
                });
    }

    public boolean deleteGroupDataByDimGrpId(Set<Long> set) {
        SqlBuilder sb = new SqlBuilder();
        // The subquery collects the custom group types of the given dimension group types. Only
        // mappings whose target property is fah_biz_dim_combine are deleted, so mappings with
        // other targets under the same types survive.
        sb.append("delete from t_fah_valmap_type_org where fmaptypeid in (select fid from t_fah_dimgrp_type_cust where ");
        // The set is copied into a list to feed appendIn.
        sb.appendIn("fdimgrptypeid", new ArrayList<>(set));
        sb.append(") and ftargetbaseprop = ? ", new Object[]{"fah_biz_dim_combine"});

        // Returns whatever DB.execute reports for the delete.
        return DB.execute(FAHCommonConstant.AI, sb);
    }



    public List<Long> getEventLineList() {
        List<Long> eventLineList = new LinkedList<>();
        SqlBuilder sb = new SqlBuilder();
        // Lists every base data id linked to any dimension group; the distinct clause removes
        // repeats when several groups link the same id.
        sb.append("select distinct fbasedataid from t_fah_dimgrp_type_evtlnk");
        try (DataSet dataset = DB.queryDataSet(FahBizDimComDao.class.getName(), FAHCommonConstant.AI, sb)) {
            Row row;
            while (dataset.hasNext()) {
                row = dataset.next();
                eventLineList.add(row.getLong("fbasedataid"));
            }
        }
        return eventLineList;
    }

    public Set<Long> getQuoEventLineType(Collection<Long> evtLineTypeIds, Collection<Long> excludeGrpIds) {
        // Null or empty input returns an immutable empty set without querying, so callers must not
        // add to the result.
        if (evtLineTypeIds == null || evtLineTypeIds.isEmpty()) {
            return Collections.emptySet();
        }
        Set<Long> eventLineList = new HashSet<>(10);
        SqlBuilder sb = new SqlBuilder();
        // The text ends in where, and appendIn adds the fbasedataid IN condition directly after
        // it.
        sb.append("select distinct fbasedataid from t_fah_dimgrp_type_evtlnk where");
        sb.appendIn("fbasedataid", evtLineTypeIds.toArray());
        // Links owned by the excluded groups are filtered out, so the result holds only the line
        // types that some other group still uses.
        if (excludeGrpIds != null && !excludeGrpIds.isEmpty()) {
            sb.append(" and fid not in (").append(StringUtils.arrayToString(excludeGrpIds.toArray(), ",")).append(")");
        }
        try (DataSet dataset = DB.queryDataSet(FahBizDimComDao.class.getName(), FAHCommonConstant.AI, sb)) {
            for (Row row : dataset) {
                eventLineList.add(row.getLong("fbasedataid"));
            }
        }
        return eventLineList;
    }


    // 查询分录数据
    public DynamicObjectCollection queryEntryData(Long pkId) {

        // fcustgrpid = 0 keeps only the dimension group's own default entries and leaves out the
        // entries of custom groups. Rows come back in fSeq order.
        DynamicObjectCollection entryObjs =  QueryServiceHelper.query("fah_biz_dimgrp_en"
                        , "fid,fSeq,fBizDimTypeId,fbizdimtypenum,fIsEnabled,fIsRequired,fCustGrpID,fDimInnerId,fissysreserved"
                        , new QFilter[] {
                                new QFilter("fid", "=", pkId),
                                new QFilter("fcustgrpid", "=", 0L)
                        }
                        , "fSeq"
                );
        return entryObjs;

    }

    public DynamicObjectCollection queryEntryGroupData(Long pkId, List<Long> custGrpIds) {
        // Same columns and order as queryEntryData, but this selects the entries of the given
        // custom groups instead of the default ones.
        DynamicObjectCollection entryObjs =  QueryServiceHelper.query("fah_biz_dimgrp_en"
                , "fid,fSeq,fBizDimTypeId,fbizdimtypenum,fIsEnabled,fIsRequired,fCustGrpID,fDimInnerId,fissysreserved"
                , new QFilter[] {
                        new QFilter("fid", "=", pkId),
                        new QFilter("fcustgrpid", "in", custGrpIds)
                }
                , "fSeq"
        );
        return entryObjs;
    }

    public boolean queryExistsAstType(Long bizDimTypeId) {
        // True when any dimension group entry still uses the given dimension type.
        return QueryServiceHelper.exists("fah_biz_dimgrp_en", new QFilter[] {
                new QFilter("fBizDimTypeId", "=", bizDimTypeId)
        });
    }

    // 删除已经存在的Entry数据
    public void deleteHistoryEntryData(Long pkId) {

        DeleteServiceHelper.delete("fah_biz_dimgrp_en",
                new QFilter[] {
                        new QFilter("fid", "=", pkId),
                });
    }

    public String[] getGroupName(Long orgId, Long dimGrpId){
        SqlBuilder sb = new SqlBuilder();
        // Finds the custom group type that this organisation maps to the combined target within
        // the given dimension group.
        sb.append("select fid, fname from t_fah_dimgrp_type_cust where fid in (select fmaptypeid from t_fah_valmap_type_org where fownorgid = ?",orgId);
        sb.append(" and ftargetbaseprop = ?)", "fah_biz_dim_combine");
        sb.append(" and fdimgrptypeid = ?", dimGrpId);
        // Result is [id as text, name]. With no match both elements stay null; with several
        // matches the last row read wins.
        String[] groupNames = new String[2];
        try (final DataSet dataset = DB.queryDataSet(FahBizDimComDao.class.getName(), FAHCommonConstant.AI, sb)) {
            while(dataset.hasNext()) {
                Row row = dataset.next();
                groupNames[0] = String.valueOf(row.getLong("fid"));
                groupNames[1] = row.getString("fname");
            }
        }
        return groupNames;
    }

    // 保存分录信息
    public void saveEntry(List<DynamicObject> data) {

        // All objects are saved in one batch call.
        SaveServiceHelper.save(data.toArray(new DynamicObject[0]));
    }

    public void saveValMapOrg(List<MappingValueTypeOrg> orgList, Long typeId, String baseProp) {
        // Every existing row for typeId is deleted first, so an empty orgList leaves the type with
        // no organisation rows at all.
        DeleteServiceHelper.delete("fah_valmap_type_org",
                new QFilter[] {
                        new QFilter("maptype", "=", typeId)
                });
        // One new object is built per organisation and all of them are saved together at the end.
        List<DynamicObject> saveList = new ArrayList<>(orgList.size());
        DynamicObject obj;
        for (MappingValueTypeOrg org : orgList) {
            obj = BusinessDataServiceHelper.newDynamicObject("fah_valmap_type_org");
            obj.set("maptype", typeId);
            obj.set("ownorg", org.getId());
            obj.set("orgtype", org.getOrgtype());
            obj.set("description", org.getDescription());
            obj.set("iscustom", org.isCustom());
            // targetbaseprop is set only when StringUtils.isNotEmpty accepts baseProp; otherwise
            // the new object keeps its default value.
            if (StringUtils.isNotEmpty(baseProp)) {
                obj.set("targetbaseprop", baseProp);
            }
            saveList.add(obj);
        }
        SaveServiceHelper.save(saveList.toArray(new DynamicObject[0]));
    }

    /**
     * 获取核算配置引用规则单据编号,名称
     * @param dimInnerId 核算维度内码
     * @return 规则编码,名称
     */
    public List<String[]> getQuoteEventRuleValueByMasterId(Long dimInnerId){
        List<String[]> list = new LinkedList<>();
        // Matches rules whose lines extract the given dimension inner id; each result is a
        // [number, name] pair.
        DynamicObjectCollection datas = QueryServiceHelper.query("fah_evt_gen_rule", "name,number", new QFilter[]{
                new QFilter("evtrule_line.dimextract.diminnerid", "=", dimInnerId)
        });
        for (DynamicObject data : datas) {
            String[] value = new String[2];
            value[0] = data.getString("number");
            value[1] = data.getString("name");
            list.add(value);
        }
        return list;
    }

    /**
     * 获取引用事件分录数据的事件生成规则编号、名称
     * @param bizDimId 核算维度ID
     * @param lineTypeIds 事件分录数据内码
     * @return 规则编码,名称
     */
    public List<String[]> getQuoteEventRuleValueByLineTypeId(Long bizDimId, List<Long> lineTypeIds) {
        List<String[]> list = new LinkedList<>();
        // Each result carries the matched line type's number and name after the rule's number and
        // name, giving four elements.
        DynamicObjectCollection datas = QueryServiceHelper.query("fah_evt_gen_rule", "name,number," +
                "evtrule_line.entry_linetype.number,evtrule_line.entry_linetype.name", new QFilter[]{
            new QFilter("evtrule_line.bizdim", "=", bizDimId),
            new QFilter("evtrule_line.entry_linetype", "in", lineTypeIds),
        });
        for (DynamicObject data : datas) {
            String[] value = new String[4];
            value[0] = data.getString("number");
            value[1] = data.getString("name");
            value[2] = data.getString("evtrule_line.entry_linetype.number");
            value[3] = data.getString("evtrule_line.entry_linetype.name");
            list.add(value);
        }
        return list;
    }

    /**
     * 根据核算维度获取引用的事件生成规则编号、名称
     * @param bizDimId 核算维度ID
     * @return 规则编码,名称
     */
    public List<String[]> getQuoteEventRuleValueById(Long bizDimId) {
        List<String[]> list = new LinkedList<>();
        // Matches any rule with a line on the dimension, whatever its line type.
        DynamicObjectCollection datas = QueryServiceHelper.query("fah_evt_gen_rule", "name,number", new QFilter[]{
            new QFilter("evtrule_line.bizdim", "=", bizDimId)
        });
        for (DynamicObject data : datas) {
            String[] value = new String[2];
            value[0] = data.getString("number");
            value[1] = data.getString("name");
            list.add(value);
        }
        return list;
    }

    /**
     * 根据事件分录Id在事件生成规则中查找相关事件生成规则
     * @param evtLineIds 事件分录Id
     * @return 事件生成规则数据
     */
    public List<String[]> getQuoteEventRuleByEvtLineId(List<Object> evtLineIds) {
        SqlBuilder sb = new SqlBuilder();
        sb.append("select distinct t.fnumber,t.fname from t_fah_evt_gen_rule t join t_fah_evtline_gen_rule a on " +
                "t.fid = a.fid ");
        // appendIn places the IN condition right after "and".
        sb.appendIn("and a.fevtlinetypeid ", evtLineIds);
        // fdimgrptypeid = 0 limits the match to rule lines tied to no dimension group type. The
        // distinct clause collapses a rule that matches through several lines into one row.
        sb.append(" and a.fdimgrptypeid = 0");
        List<String[]> list = new LinkedList<>();
        try (final DataSet dataset = DB.queryDataSet(FahBizDimComDao.class.getName(), FAHCommonConstant.AI, sb)) {
            while (dataset.hasNext()) {
                Row row = dataset.next();
                String[] value = new String[2];
                value[0] = row.getString("fnumber");
                value[1] = row.getString("fname");
                list.add(value);
            }
        }
        return list;
    }
}
