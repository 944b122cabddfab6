/*
 * Static data access for event generation rules and their dynamic extension field settings. It
 * loads rules, checks and deletes extension field configs, toggles the enable state with audit
 * columns, and reads the dimension group data used to build rules. getAllDimGrp and
 * getAllEvtLineDimGrp return an open DataSet that the caller owns and must close. The other
 * DataSet readers close theirs before returning.
 */
package kd.fi.v2.fah.dao.event;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.fi.ai.util.ContextUtil;
import kd.fi.bd.util.QFBuilder;
import kd.fi.v2.fah.constant.FAHCommonConstant;

public class FahEventRuleCfgDAO {

	/**
	 * Query key passed to queryDataSet in queryExistBySrcBill.
	 */
	private static final String algoKey = "kd.fi.v2.fah.dao.event.FahEventRuleDao";

	public static DynamicObject[] loadEventRuleDyns(Object[] ids) {
		return BusinessDataServiceHelper.load(ids, MetadataServiceHelper.getDataEntityType("fah_evt_gen_rule"));
	}

	public static DynamicObject loadEventRuleDyn(Long id) {
		return BusinessDataServiceHelper.loadSingle(id, "fah_evt_gen_rule");
	}


	public static boolean isExistsSameDynExtFldCfg(Long id, Object sourcepage, String number) {
		QFBuilder qb = new QFBuilder("sourcepage", "=", sourcepage);
		qb.add("number", "=", number);
		// When id is set and nonzero, that record is excluded, so saving an existing config is not
		// flagged as a duplicate of itself.
		if (id != null && id != 0)
			qb.add("id", "!=", id);

		return QueryServiceHelper.exists("fah_dyn_extfld", qb.toArray());
	}


	public static void deleteDynExtFldCfg(String sourcepage, String number) {
		QFBuilder qb = new QFBuilder("sourcepage", "=", sourcepage);
		qb.add("number", "=", number);

		DeleteServiceHelper.delete("fah_dyn_extfld", qb.toArray());
	}


	public static DynamicObject queryDynExtFieldCfg(String sourcePage, String number) {
		QFilter sourcePageF = new QFilter("sourcepage", "=", sourcePage);
		QFilter numberF = new QFilter("number", "=", number);
		// Only enabled configs are returned, and they are read through loadSingleFromCache.
		QFilter enableF = new QFilter("enable", "=", "1");

		return BusinessDataServiceHelper.loadSingleFromCache("fah_dyn_extfld",
				new QFilter[]{sourcePageF, numberF, enableF});

	}


	public static void deleteDynExtFieldValueSet(Long ruleId) {
		QFilter filter = new QFilter("ruleId", "=", ruleId);
		DeleteServiceHelper.delete("fah_dyn_extfld_val", filter.toArray());
	}


	/**
	 * 启用禁用
	 */
	public static void switchEnable(List<Object> ids, String enable) {
		SqlBuilder sb = new SqlBuilder();
		// enable is meant to be "0" or "1". Any other value still updates fenable, but writes no
		// audit columns.
		sb.append("update t_fah_evt_gen_rule set fenable = ? ", enable);
		// Disabling records the current user and time in the disabled columns; enabling uses the
		// enabled columns instead.
		if ("0".equals(enable)) {
			sb.append(", fdisabledbyid = ? ", ContextUtil.getUserId());
			sb.append(", fdisabledtime = ? ", new Date());
		} else if ("1".equals(enable)) {
			sb.append(", fenabledbyid = ? ", ContextUtil.getUserId());
			sb.append(", fenabledtime = ? ", new Date());
		}
		// All ids get the same state and timestamp in one statement.
		sb.appendIn("where fid ", ids);
		DB.execute(FAHCommonConstant.AI, sb);
	}

	/**
	 * 获取可以进行"启用禁用"的业务主键
	 */
	public static List<Object> getUpdateablePKs(List<Object> ids, String enable) {
		// Returns those of the given ids whose stored enable equals enable.
		DynamicObjectCollection query = QueryServiceHelper.query("fah_evt_gen_rule", "id", new QFilter[]{new QFilter("enable", "=", enable), new QFilter("id", "in", ids)});
		return query.stream().map(o -> o.get("id")).collect(Collectors.toList());
	}

	public static void deleteRuleByIds(List<Object> ids) {
		DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType("fah_evt_gen_rule"), ids.toArray());
	}

	/**
	 * 根据ID查询Number
	 */
	public static List<String> getModelNumberById(List<Object> ids) {
		DynamicObjectCollection query = QueryServiceHelper.query("fah_evt_gen_rule", "number", new QFilter[]{new QFilter("id", "in", ids)});
		return query.stream().map(o -> o.getString("number")).collect(Collectors.toList());
	}

	/**
	 * 获取被引用的实体的pk
	 */
	public static List<Object> getReferredPKs(List<Object> ids) {
		DynamicObjectCollection query = QueryServiceHelper.query("fah_acctrule", "eventrule", new QFilter[]{new QFilter("eventrule", "in", ids)});
		// One entry is returned per referencing accounting rule, so an event rule id repeats when
		// several accounting rules use it.
		return query.stream().map(o -> o.getLong("eventrule")).collect(Collectors.toList());
	}


	public static Long getBizGimId(Long evtLineTypeId){
		SqlBuilder sql = new SqlBuilder();
		sql.append("select fid from t_fah_dimgrp_type_evtlnk where fbaseDataId=?",evtLineTypeId);
		// Reads only the first matching link row. It returns null when the line type is linked to
		// no dimension group, and the finally block closes the DataSet on both paths.
		DataSet dataSet = DB.queryDataSet("FahEventRuleCfgDAO.getBizGimId", FAHCommonConstant.AI, sql);
		try {
			if(!dataSet.hasNext()){
				return null;
			}
			return  dataSet.next().getLong("fid");
		} finally {
			if (dataSet != null) {
				dataSet.close();
			}
		}
	}

	public static DynamicObject[] getDimGrpEntry(Long bizGimId){
		// Loads the group's default entries (fCustGrpID = 0) in fseq order.
		DynamicObject[] dimGrpEntry = BusinessDataServiceHelper.load("fah_biz_dimgrp_en", "fid,fseq,fbizdimtypeid,fisenabled,fisrequired,fissysreserved,fDimInnerId",
		new QFilter[]{new QFilter("fid", "=",bizGimId).and( new QFilter("fCustGrpID", "=", 0))},
		"fseq asc");
		return dimGrpEntry;
	}

	public static DataSet getAllDimGrp(Set<Long> dimGrpIds){
		// Null or empty input returns null rather than an empty DataSet, so callers must check the
		// result before iterating.
		if(dimGrpIds == null || dimGrpIds.isEmpty()){
			return null;
		}
		SqlBuilder sql = new SqlBuilder();
		sql.append("SELECT dimgrp.fid headid,dimgrp.fnumber headnumber,dimgrp.fnumber headname,dimgrpen.fBizDimTypeNum BizDimTypeNum,asstacttype.fname BizDimTypeName,dimgrpen.fDimInnerId diminnerid FROM t_fah_dimgrp_type dimgrp \n"
		);
		sql.append("INNER JOIN t_fah_dimgrp_type_en dimgrpen ON dimgrp.fid = dimgrpen.fid \n");
		sql.append("INNER JOIN t_ai_asstacttype asstacttype ON asstacttype.fid = dimgrpen.fBizDimTypeid \n");
		sql.appendIn("where dimgrp.fid ",dimGrpIds.toArray());
		// Restricts the result to default, non-custom entries. Rows come back in entry sequence.
		sql.append("and dimgrpen.fCustGrpID  =?",0);
		sql.append("order by dimgrpen.fseq asc");
		return DB.queryDataSet("FahEventRuleCfgDAO.getAllDimGrp", FAHCommonConstant.AI, sql);
	}

	public static DataSet getAllEvtLineDimGrp(Set<Long> evtLineIds){
		SqlBuilder sql = new SqlBuilder();
		sql.append("SELECT fdiminnerid diminnerid FROM t_fah_evtline_dimgrp_cfg  ");
		// There is no null guard here, so evtLineIds must not be null.
		sql.appendIn("WHERE fEntryId ",evtLineIds.toArray());
		return DB.queryDataSet("FahEventRuleCfgDAO.getAllEvtLineDimGrp", FAHCommonConstant.AI, sql);
	}

	public static Set<String> queryExistBySrcBill(Collection<String> srcBillTypes) {
		Set<String> hasSchemeSet = new HashSet<>();
		QFilter qFilter = new QFilter("group", "in", srcBillTypes);
		DataSet rows = QueryServiceHelper.queryDataSet(algoKey, "fah_evt_gen_rule", "group", qFilter.toArray(), null);
		try {
			 // distinct collapses rule rows to one per group, and the set collects each source
			 // bill type that has at least one rule.
			 rows.distinct().forEach(row -> hasSchemeSet.add(row.getString("group")));
		}finally {
			if (rows != null) {
				rows.close();
			}
		}
		return hasSchemeSet;
	}

	public static List<Object> getSystemPKs(List<Object> ids, String isSystem) {
		// Returns those of the given ids whose issystem flag equals isSystem.
		DynamicObjectCollection query = QueryServiceHelper.query("fah_evt_gen_rule", "id", new QFilter[]{new QFilter("issystem", "=", isSystem), new QFilter("id", "in", ids)});
		return query.stream().map(o -> o.get("id")).collect(Collectors.toList());
	}
}
