/*
 * Resolves the general-ledger vouchers that belong to business bills, either as voucher numbers
 * for a list column or as a show parameter for opening them. Voucher ids come from a voucher field
 * on the bill when one is configured. Otherwise they come from the t_ai_daptracker and
 * t_fah_evt_tracker tracking tables, and are then turned into billno values from gl_voucher. Bill
 * types configured in ai_vchno_source_set are nested: their ids are mapped through a source table
 * to real business bill ids and types, vouchers are found for those, and results are mapped back
 * to the caller's ids. The configuration is reread from the database on each lookup, and failures
 * in the nested helpers are logged and replaced by fallback values.
 */
package kd.fi.ai.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.FahDB;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.list.column.VoucherNoColumnDesc;
import kd.bos.entity.param.AppParam;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.xdb.ExceedShardingQueryLimit;
import kd.fi.ai.enums.PermissonType;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 获取单据凭证号工具类
 *
 */
public class VoucherNoUtil {

  /**
   * Form id of the voucher entity, used to read billno and org and as the form opened by
   * getFormShowParameter.
   */
  private static final String GL_VOUCHER = "gl_voucher";
  private static final Log logger = LogFactory.getLog(VoucherNoUtil.class);
  /**
   * 凭证号来源配置单据FormId
   */
  private static final String VCHNO_SOURCE_SET_ENTITY = "ai_vchno_source_set";

  /**
   * 配置类，用于存储单据类型与源单据的对应关系
   */
  public static class VchNoSourceConfig {
    /**
     * Key of the map built by loadNestedBillConfig; getNestedBillConfig looks it up with the
     * caller's entity id, so it must equal the nested form id.
     */
    private final String number;
    private final String billType;      // 源表中存放实际单据类型的字段
    private final String sourceTable;   // 实际数据源（如 t_tk_taskhistory）
    /**
     * Column in sourceTable holding the business bill id: getNestedBillIds selects it for each
     * fid, while getOriIds filters on it in the reverse direction.
     */
    private final String sourceField;   // 关联业务单据字段

    public VchNoSourceConfig(String number, String billType, String sourceTable, String sourceField) {
      this.number = number;
      this.billType = billType;
      this.sourceTable = sourceTable;
      this.sourceField = sourceField;
    }

    public String getNumber() {
      return number;
    }

    public String getBillType() {
      return billType;
    }

    public String getSourceTable() {
      return sourceTable;
    }

    public String getSourceField() {
      return sourceField;
    }
  }


  /**
   * Without a column descriptor every group goes through the tracking-table query of
   * getSqlBuilderByEntityBillIds with no operation filter.
   */
  public static Map<String, String> getVoucherNumber(List<String> fids, String entityID) {
    return getVoucherNumber(fids, entityID, null);
  }

  public static Map<String, String> getVoucherNumber(List<String> fids, String entityID,
      VoucherNoColumnDesc vchnoCol) {
    // An empty or null list returns null rather than an empty map, so callers must handle null.
    if (CollectionUtils.isEmpty(fids)) {
      return null;
    }
    // Ids must be numeric strings; a non-numeric id throws NumberFormatException from
    // Long.valueOf.
    List<Long> newFids = fids.stream().map((s) -> Long.valueOf(s)).collect(Collectors.toList());

    // 检查是否需要处理嵌套单据（支持多种单据类型）
    VchNoSourceConfig nestedConfig = getNestedBillConfig(entityID);
    Map<Long, List<Long>> nestedBillIdMap = null;
    boolean isNested = nestedConfig != null;

    // For nested types the query ids are replaced by the business bill ids; if the source table
    // yields no mapping, the caller's ids are kept and handled like a plain bill.
    if (isNested) {
      nestedBillIdMap = getNestedBillIds(newFids, nestedConfig);
      if (nestedBillIdMap != null && !nestedBillIdMap.isEmpty()) {
        // 将所有关联的业务单据ID收集到newFids中用于查询凭证
        Set<Long> businessBillIdSet = new HashSet<>();
        // Business ids shared by several nested bills are collected into a set, so each is queried
        // once.
        for (List<Long> ids : nestedBillIdMap.values()) {
          if (ids != null) {
            businessBillIdSet.addAll(ids);
          }
        }
        newFids = new ArrayList<>(businessBillIdSet);
      }
    }

    // 创建一个包含所有单据ID及其对应单据类型(entityID)的映射关系
    // 用于后续按单据类型分组查询凭证
    // key: entityID, value: 该类型下的单据ID列表
    List<Map.Entry<String, List<Long>>> queryGroups = new ArrayList<>();
    // Nested bills are split by their real bill type because vouchers are looked up per entity;
    // e.g. {10:[100], 11:[101]} with 100 typed A and 101 typed B gives groups A:[100] and B:[101].
    if (isNested && nestedBillIdMap != null && !nestedBillIdMap.isEmpty()) {
      // 嵌套单据：按实际业务单据类型分组
      Map<Long, String> businessBillTypeMap = getNestedBillEntityTypes(entityID, nestedBillIdMap,
          nestedConfig);
      // 按单据类型分组
      Map<String, List<Long>> groupsMap = new HashMap<>();
      for (Map.Entry<Long, String> entry : businessBillTypeMap.entrySet()) {
        groupsMap.computeIfAbsent(entry.getValue(), k -> new ArrayList<>()).add(entry.getKey());
      }
      queryGroups.addAll(groupsMap.entrySet());
    } else {
      // 普通单据：按原有逻辑处理
      List<Long> fidsCopy = new ArrayList<>(newFids);
      // Plain bills form a single group keyed by the caller's entity id.
      queryGroups.add(new AbstractMap.SimpleEntry<>(entityID, fidsCopy));
    }

    // voucherids gathers every voucher id for one gl_voucher query; the two maps record, per
    // caller bill id, either one voucher or several, as kept by addVoucherMapping.
    Set<Long> voucherids = new HashSet<>(16);
    Map<String, Long> singleBillVchMap = new HashMap<>(16);
    Map<String, Set<Long>> multiBillVchMap = new HashMap<>(16);

    // 按单据类型分组处理凭证查询
    for (Map.Entry<String, List<Long>> group : queryGroups) {
      String groupEntityId = group.getKey();
      List<Long> groupBillIds = group.getValue();
      // The group's bills whose voucher field holds no voucher; only these go to the
      // operation-key lookup.
      List<Long> opBillIds = new ArrayList<>(groupBillIds);

      // With a descriptor, the bill's voucher field is read first, and the tracking tables are
      // read only for the bills where that yields nothing.
      if (vchnoCol != null) {
        String voucherFieldId = vchnoCol.getListFieldId();
        if (!StringUtils.isEmptyEx(voucherFieldId)) {
          // 查询当前组的凭证字段
          try (DataSet daptracks = QueryServiceHelper.queryDataSet(
              "VoucherNoUtil.queryVoucherIDField",
              groupEntityId, "id," + voucherFieldId,
              new QFilter[]{
                  new QFilter("id", "in", groupBillIds)
              }, null);
          ) {
            for (Row row : daptracks) {
              String billid = row.getString("id");
              long vid = row.getLong(voucherFieldId);
              // Zero means the field holds no voucher, so the row adds nothing.
              if (vid == 0) {
                continue;
              }
              opBillIds.removeAll(Collections.singleton(Long.valueOf(billid)));
              // 处理凭证映射
              if (isNested && nestedBillIdMap != null) {
                // 嵌套单据：需要通过中间单据ID找到所有依赖该中间单据的原始业务单据
                List<String> originalBillIds = getOriginalBillIds(Long.valueOf(billid),
                    nestedBillIdMap);
                for (String originalBillId : originalBillIds) {
                  addVoucherMapping(originalBillId, vid, singleBillVchMap, multiBillVchMap,
                      voucherids);
                }
              } else {
                // 普通单据：直接处理
                addVoucherMapping(billid, vid, singleBillVchMap, multiBillVchMap, voucherids);
              }
            }
          }
        }

        // 处理操作过滤
        String OpKey = vchnoCol.getOperationKey();
        // The operation-filtered tracking lookup runs per bill, for the bills whose field lookup
        // found no voucher.
        if (!opBillIds.isEmpty() && !StringUtils.isEmptyEx(OpKey)) {
          try (DataSet qd = DB.queryDataSet("VoucherNoUtil.queryDaptracker",
              FAHCommonConstant.AI, getSqlBuilderByEntityBillIds(groupEntityId, opBillIds, OpKey)
          )) {
            Iterator<Row> it = qd.iterator();
            while (it.hasNext()) {
              Row row = it.next();
              String billId = row.getString("sourcebillid");
              long vid = row.getLong("voucherid");
              // Same mapping back to caller ids as for the field lookup, here using the tracking
              // tables' sourcebillid.
              if (isNested && nestedBillIdMap != null) {
                // 嵌套单据：找到所有依赖该中间单据的原始业务单据
                List<String> originalBillIds = getOriginalBillIds(Long.valueOf(billId),
                    nestedBillIdMap);
                for (String originalBillId : originalBillIds) {
                  addVoucherMapping(originalBillId, vid, singleBillVchMap, multiBillVchMap,
                      voucherids);
                }
              } else {
                addVoucherMapping(billId, vid, singleBillVchMap, multiBillVchMap, voucherids);
              }
            }
          }

        }
      }

      // Without a descriptor, or when it names neither a field nor an operation, vouchers come
      // from the tracking tables with no operation filter.
      if (vchnoCol == null ||
          (StringUtils.isEmptyEx(vchnoCol.getListFieldId()) &&
              StringUtils.isEmptyEx(vchnoCol.getOperationKey()))) {
        try (DataSet qd = DB.queryDataSet("VoucherNoUtil.queryDaptracker", FAHCommonConstant.AI,
            getSqlBuilderByEntityBillIds(groupEntityId, groupBillIds, null))) {
          Iterator<Row> it = qd.iterator();
          while (it.hasNext()) {
            Row row = it.next();
            String billId = row.getString("sourcebillid");
            long vid = row.getLong("voucherid");
            if (isNested && nestedBillIdMap != null) {
              // 嵌套单据：找到所有依赖该中间单据的原始业务单据
              List<String> originalBillIds = getOriginalBillIds(Long.valueOf(billId),
                  nestedBillIdMap);
              for (String originalBillId : originalBillIds) {
                addVoucherMapping(originalBillId, vid, singleBillVchMap, multiBillVchMap,
                    voucherids);
              }
            } else {
              addVoucherMapping(billId, vid, singleBillVchMap, multiBillVchMap, voucherids);
            }
          }
        }

      }


    }

    // Voucher id to billno, filled by one query over all collected voucher ids.
    Map<Long, String> vnos = new HashMap(voucherids.size());
    if (voucherids.size() > 0) {
      // The guard is set to skip the sharding query limit while gl_voucher is read with an IN
      // filter that may hold many ids; try-with-resources closes it afterwards.
      try (ExceedShardingQueryLimit es = ExceedShardingQueryLimit.create()) {
        es.setSkipExceedLimit(true);

        try (DataSet vouchers = QueryServiceHelper.queryDataSet("VoucherNoUtil.queryGLVoucher",
            GL_VOUCHER, "id,billno",
            new QFilter[]{
                new QFilter("id", "in", voucherids)
            }, null)) {
          for (Row row : vouchers) {
            long id = row.getLong("id");
            String vchno = row.getString("billno");
            vnos.put(id, vchno);
          }
        }
      }
    }
    // Keys are caller bill ids as strings; bills for which no voucher was found are absent.
    Map<String, String> result = new HashMap<>(fids.size());

    Set<Map.Entry<String, Long>> sSet = singleBillVchMap.entrySet();
    for (Map.Entry<String, Long> se : sSet) {
      // A voucher id missing from gl_voucher gives a null value for that bill.
      result.put(se.getKey(), vnos.get(se.getValue()));
    }

    Set<Map.Entry<String, Set<Long>>> mSet = multiBillVchMap.entrySet();
    // Bills with several vouchers get their numbers joined by commas in the set's iteration order;
    // numbers not found are skipped, so the string can be empty.
    for (Map.Entry<String, Set<Long>> me : mSet) {
      Set<Long> vids = me.getValue();
      List<String> vnoList = new ArrayList<>(vids.size());
      for (Long vid : vids) {
        String vno = vnos.get(vid);
        if (vno != null) {
          vnoList.add(vno);
        }
      }
      result.put(me.getKey(), String.join(",", vnoList));
    }

    return result;
  }

  /**
   * Builds a UNION ALL over the two tracking tables, both returning sourcebillid and voucherid for
   * the given ids and bill type. opKey filters only the daptracker part, and the event-tracker
   * part keeps only rows whose fstatus is the string 4.
   */
  private static SqlBuilder getSqlBuilderByEntityBillIds(String entityID, List<Long> newFids,
      String opKey) {
    SqlBuilder sqlBuilder = new SqlBuilder();
    sqlBuilder.append(
        "select fsourcebillid sourcebillid,fvoucherid voucherid from t_ai_daptracker where ");
    sqlBuilder.appendIn(" fsourcebillid", newFids.toArray()).append(" and fbilltype = ?", entityID);
    if (StringUtils.isNotEmptyEx(opKey)) {
      sqlBuilder.append(" and foper = ?", opKey);
    }

    sqlBuilder.append(" union all");
    sqlBuilder.append(
        " select FSRC_BILLID sourcebillid,FGL_HEADER_ID voucherid from t_fah_evt_tracker where ");
    sqlBuilder.appendIn(" FSRC_BILLID ", newFids.toArray())
        .append(" and fsrc_billtype = ?", entityID)
        .append(" and fstatus = ?", "4");
    return sqlBuilder;
  }

  /**
   * Reads the isbizvoucher parameter of the gl app for the given org from the parameter cache; an
   * absent value counts as false.
   */
  private static boolean getEnableBizVoucherBySysParam(Long org) {
    String appId = AppMetadataCache.getAppInfo("gl").getId();

    AppParam param = new AppParam(appId, "10", org, 0L);
    Object bizvoucher = SystemParamServiceHelper.loadAppParameterFromCache(param, "isbizvoucher");
    Boolean isbizvoucher = bizvoucher == null ? Boolean.FALSE : (Boolean) bizvoucher;
    return isbizvoucher.booleanValue();
  }

  /**
   * Returns a single voucher form when exactly one voucher is found, a voucher list linked to
   * every found id when there are several, and null when there are none.
   */
  public static FormShowParameter getFormShowParameter(String billId, String entityId,
      String operationKey, String voucherFieldId) {
    // 校验当前正在打开业务单据的权限
    if (!checkTraceVoucherPermission(entityId)) {
      throw new KDBizException(String.format(
          ResManager.loadKDString("没有“%1$s”的“联查凭证”权限，请联系管理员。", "TraceVoucher_6",
              "fi-ai-common", new Object[0]),
          EntityMetadataCache.getDataEntityType(entityId).getDisplayName()));
    }
    long billidLong = 0L;
    Set<Long> voucherids = null;
    // A non-numeric billId is logged and leaves billidLong at 0, which is then queried like any
    // other id.
    try {
      billidLong = Long.parseLong(billId);
    } catch (NumberFormatException e) {
      logger.error(e);
    }

    // 检查是否需要处理嵌套单据（支持多种单据类型）
    List<Long> queryBillIds = new ArrayList<>();
    queryBillIds.add(billidLong);
    String queryEntityId = entityId;

    // For nested types the query switches to the mapped business ids and to the bill type resolved
    // from the nested row; without a mapping the caller's id and entity are kept.
    if (isNestedBillEntity(entityId)) {
      Map<Long, List<Long>> nestedBillIdMap = getNestedBillIds(
          Collections.singletonList(billidLong), entityId);
      if (nestedBillIdMap != null && !nestedBillIdMap.isEmpty()) {
        List<Long> businessBillIds = nestedBillIdMap.get(billidLong);
        if (businessBillIds != null && !businessBillIds.isEmpty()) {
          // 使用实际的业务单据ID查询凭证
          queryBillIds = new ArrayList<>(businessBillIds);
        }
        // 动态获取实际的单据类型
        queryEntityId = getNestedBillEntityType(entityId, nestedBillIdMap);
      }
    }

    // The voucher field is tried first; zero values are ignored, and voucherids stays null if
    // nothing is found.
    if (!StringUtils.isEmptyEx(voucherFieldId)) {
      try (DataSet daptracks = QueryServiceHelper.queryDataSet("VoucherNoUtil.queryVoucherIDField",
          queryEntityId, "id," + voucherFieldId,
          new QFilter[]{
              new QFilter("id", "in", queryBillIds)
          }, null)) {
        for (Row row : daptracks) {
          long vid = row.getLong(voucherFieldId);
          if (vid != 0L) {
            if (voucherids == null) {
              voucherids = new HashSet(16);
            }
            voucherids.add(vid);
          }
        }
      }
    }
    // Only when the field gave nothing, the tracking tables are queried for each bill id, filtered
    // by the operation key; the fresh set may stay empty.
    if ((voucherids == null || voucherids.isEmpty()) && !StringUtils.isEmptyEx(operationKey)) {
      voucherids = new HashSet<>();
      for (Long queryBillId : queryBillIds) {
        try (DataSet qd = qeuryVoucherDataSet(queryEntityId, operationKey, queryBillId);) {
          Iterator<Row> it = qd.iterator();
          while (it.hasNext()) {
            Row row = it.next();
            voucherids.add(row.getLong("voucherid"));
          }
        }
      }

    }
    // With neither a field nor an operation key, the tracking tables are queried for each id with
    // no foper condition, because getSqlBuilder drops it for an empty key.
    if (StringUtils.isEmptyEx(voucherFieldId) && StringUtils.isEmptyEx(operationKey)) {
      voucherids = new HashSet<>();
      for (Long queryBillId : queryBillIds) {
        try (DataSet qd = qeuryVoucherDataSet(queryEntityId, operationKey, queryBillId);) {
          Iterator<Row> it = qd.iterator();
          while (it.hasNext()) {
            Row row = it.next();
            voucherids.add(row.getLong("voucherid"));
          }
        }
      }

    }

    if (voucherids != null && voucherids.size() != 0) {

      // Exactly one voucher opens directly, and its org is read so that the edit permission can be
      // checked against that org.
      if (voucherids.size() == 1) {
        long billId1 = voucherids.iterator().next();

        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setPkId(Long.valueOf(billId1));
        showParameter.setFormId(GL_VOUCHER);
        showParameter
            .getOpenStyle()
            .setShowType(ShowType.MainNewTabPage);

        long orgId = 0L;
        try (DataSet ds = QueryServiceHelper.queryDataSet("TraceVoucher_queryvoucher", GL_VOUCHER,
            "org",
            new QFilter[]{
                new QFilter("id", "=", Long.valueOf(billId1))
            }, null)) {
          // If the voucher row is absent, orgId stays 0; if several rows come back, the last one
          // wins.
          for (Row row : ds) {
            orgId = row.getLong("org");
          }
        }
        long userId = Long.parseLong(RequestContext.get().getUserId());
        // This checkPermission overload returns an int, and only 1 is treated as granted below.
        int i = PermissionServiceHelper.checkPermission(userId, "DIM_ORG", orgId,
            "83bfebc8000017ac", GL_VOUCHER, "4715a0df000000ac");

        StringBuilder sbNotMatchTips = new StringBuilder();
        QFilter qf = PermissionServiceHelper.getOperationRuleFilter(userId,
            "83bfebc8000017ac", GL_VOUCHER, "modify", sbNotMatchTips);
        // Edit mode needs both a permission result of 1 and the voucher matching the user's modify
        // operation-rule filter; otherwise the voucher opens read-only.
        if (i == 1 && hasSpecialDataPermission(billId1, qf)) {
          showParameter.setStatus(OperationStatus.EDIT);
        } else {
          showParameter.setStatus(OperationStatus.VIEW);
        }
        FahPermissionUtil.setIgnorePermissionIfFlagEnabled(showParameter);
        return showParameter;
      } else {
        // Several vouchers open as a gl_voucher list restricted to the linked ids, with both
        // filter panels hidden and empty org and booktype custom parameters.
        ListShowParameter showParameter = new ListShowParameter();
        showParameter.setBillFormId(GL_VOUCHER);
        showParameter
            .getOpenStyle()
            .setShowType(ShowType.MainNewTabPage);
        showParameter.setShowFilter(false);
        showParameter.setShowQuickFilter(false);

        FahPermissionUtil.setIgnorePermissionIfFlagEnabled(showParameter);

        for (Long pkid : voucherids) {
          showParameter.addLinkQueryPkId(pkid);
        }

        showParameter.getCustomParams().put("org", "");
        showParameter.getCustomParams()
            .put("booktype", "");
        return showParameter;
      }
    } else {
      return null;
    }
  }

  /**
   * Returns an open DataSet of voucherid values for one bill; the caller must close it, as the
   * try-with-resources blocks above do.
   */
  public static DataSet qeuryVoucherDataSet(String entityId, String operationKey, long billidLong) {
    return DB.queryDataSet("VoucherNoUtil.queryDaptracker", FAHCommonConstant.AI,
        getSqlBuilder(entityId, operationKey, billidLong));

  }

  /**
   * Single-bill form of getSqlBuilderByEntityBillIds that selects only voucherid; an empty
   * operationKey drops the foper condition from the daptracker part.
   */
  private static SqlBuilder getSqlBuilder(String entityId, String operationKey, long billIdLong) {
    SqlBuilder sqlBuilder = new SqlBuilder();
    sqlBuilder.append("select fvoucherid voucherid from t_ai_daptracker where ");
    sqlBuilder
        .append(" fsourcebillid = ?", billIdLong)
        .append(" and fbilltype = ?", entityId);
    if (StringUtils.isNotEmptyEx(operationKey)) {
      sqlBuilder.append(" and foper=?", operationKey);
    }
    sqlBuilder.append(" union all");
    sqlBuilder.append(" select FGL_HEADER_ID voucherid from t_fah_evt_tracker where ");
    sqlBuilder
        .append(" FSRC_BILLID = ?", billIdLong)
        .append(" and fsrc_billtype = ?", entityId)
        .append(" and fstatus = ?", "4");

    return sqlBuilder;
  }

  /**
   * 校验当前用户对单据类型是否有“联查凭证”权限
   */
  public static boolean checkTraceVoucherPermission(String entityId) {

    Set<String> permissionSet = EntityMetadataCache.getPermissionItems(entityId);

    // Bill types that do not declare the trace-voucher permission item are unrestricted, so the
    // check passes.
    if (permissionSet.contains(PermissonType.TRACE_VOUCHER.getPermId())) {
      return PermissionServiceHelper
          .checkPermission(Long.parseLong(RequestContext.get().getUserId()), null, null, entityId,
              PermissonType.TRACE_VOUCHER.getPermId());

    } else {
      return true;
    }
  }

  /**
   * 检查凭证是否有明细数据权限
   */
  private static boolean hasSpecialDataPermission(long billId1, QFilter qf) {
    // A null operation-rule filter counts as permitted; otherwise the voucher must exist under
    // that filter together with its id.
    if (qf != null) {
      return QueryServiceHelper.exists("gl_voucher",
          new QFilter[]{
              qf, new QFilter("id", "=", Long.valueOf(billId1))
          });
    }

    return true;
  }

  /**
   * 检查单据类型是否需要嵌套查询
   *
   * @param entityId 单据类型
   * @return 是否需要嵌套查询
   */
  public static boolean isNestedBillEntity(String entityId) {
    // Each call reloads the whole configuration from the database through getNestedBillConfig.
    return getNestedBillConfig(entityId) != null;
  }

  /**
   * 根据单据类型获取嵌套查询配置
   *
   * @param entityId 单据类型
   * @return 配置对象，如果不需要嵌套查询则返回null
   */
  public static VchNoSourceConfig getNestedBillConfig(String entityId) {
    // An empty entity id never matches and skips the database query.
    if (StringUtils.isEmptyEx(entityId)) {
      return null;
    }
    Map<String, VchNoSourceConfig> configMap = loadNestedBillConfig();
    return configMap.get(entityId);
  }

  /**
   * 从ai_vchno_source_set动态加载启用子单据溯源的单据类型配置，直接查询库
   *
   * @return Map<单据类型, 配置对象>
   */
  public static Map<String, VchNoSourceConfig> loadNestedBillConfig() {

    Map<String, VchNoSourceConfig> configMap = new HashMap<>();
    // Any failure is logged and the map built so far is returned, so a failing configuration makes
    // bill types look non-nested instead of throwing.
    try {
      String selectFields = "number,billtype,sourcetable,sourcefield";
      try (DataSet ds = QueryServiceHelper.queryDataSet("VoucherNoUtil.loadNestedBillConfig",
          VCHNO_SOURCE_SET_ENTITY,
          selectFields, new QFilter[0], null, -1);
      ) {
        for (Row row : ds) {
          String number = row.getString("number");
          String billType = row.getString("billtype");
          String sourceTable = row.getString("sourcetable");
          String sourceField = row.getString("sourcefield");

          // Rows lacking billtype, sourcetable or sourcefield are skipped; rows with the same
          // number overwrite earlier ones, so the last read wins.
          if (!StringUtils.isEmptyEx(billType) &&
              !StringUtils.isEmptyEx(sourceTable) &&
              !StringUtils.isEmptyEx(sourceField)) {
            configMap.put(number,
                new VchNoSourceConfig(number, billType, sourceTable, sourceField));
          }
        }
      }

    } catch (Exception e) {
      logger.error("Failed to load nested bill config from " + VCHNO_SOURCE_SET_ENTITY, e);
    }

    return configMap;
  }

  /**
   * Reverse lookup that returns the fids in the source table whose source field is in billIds;
   * null or empty input gives an empty set, and a query failure is logged with a partial or empty
   * set returned.
   */
  public static Set<Long> getOriIds(Set<Long> billIds, VchNoSourceConfig config) {
    Set<Long> resultSet = new HashSet<>();
    if (billIds != null && !billIds.isEmpty()) {
      try {

        String otherTable = "";
        String sourceTable = config.getSourceTable();
        // The two task tables are paired: a source of either one also reads the other through
        // UNION ALL, so matching rows in both are returned.
        if ("t_tk_task".equalsIgnoreCase(sourceTable)) {
          otherTable = "t_tk_taskhistory";
        }
        if ("t_tk_taskhistory".equalsIgnoreCase(sourceTable)) {
          otherTable = "t_tk_task";
        }
        String sourceField = config.getSourceField();

        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select fid as id from ").append(sourceTable);
        sqlBuilder.append(" where ").appendIn(sourceField, billIds.toArray());
        if (StringUtils.isNotEmptyEx(otherTable)) {
          sqlBuilder.append(" union all select fid as id from ").append(otherTable).append(" where ")
              .appendIn(sourceField, billIds.toArray());
        }

        try (DataSet ds = FahDB.queryDataSet("VoucherNoUtil.queryNestedBillIds", FAHCommonConstant.AI,
            sqlBuilder)) {
          for (Row row : ds) {
            long nestedBillId = row.getLong("id");
            resultSet.add(nestedBillId);
          }

        }
      } catch (Exception e) {
        logger.error("Failed to getOriIds for entity: " + config, e);
      }

      return resultSet;

    } else {
      return resultSet;
    }
  }

  /**
   * 根据单据类型和单据ID列表，批量获取对应的实际业务单据ID
   *
   * @param billIds  单据ID列表
   * @param entityId 单据类型
   * @return Map<中间单据ID, List<实际业务单据ID>>
   */
  public static Map<Long, List<Long>> getNestedBillIds(List<Long> billIds, String entityId) {
    // Resolves the config by entity id; an unconfigured type yields an empty map.
    VchNoSourceConfig config = getNestedBillConfig(entityId);
    return getNestedBillIds(billIds, config);
  }

  /**
   * 根据单据类型和单据ID列表，批量获取对应的实际业务单据ID
   *
   * @param billIds 单据ID列表
   * @param config  单据类型配置
   * @return Map<中间单据ID, List<实际业务单据ID>> 一对多映射关系
   */
  public static Map<Long, List<Long>> getNestedBillIds(List<Long> billIds,
      VchNoSourceConfig config) {

    // billIds must not be null, since its size is used before any check; a null config returns the
    // empty map without querying.
    Map<Long, List<Long>> resultMap = new HashMap<>(billIds.size());
    if (config == null) {
      return resultMap;
    }
    try {

      String sourceTable = config.getSourceTable();
      String sourceField = config.getSourceField();
      SqlBuilder sqlBuilder = new SqlBuilder();
      // The table and column names from the configuration are appended to the SQL text as they
      // stand, and only the ids are bound as parameters.
      sqlBuilder.append("select fid, ").append(sourceField).append(" as sourceid from ")
          .append(sourceTable);

      sqlBuilder.append(" where ").appendIn("fid", billIds.toArray());

      try (DataSet ds = FahDB.queryDataSet("VoucherNoUtil.queryNestedBillIds", FAHCommonConstant.AI,
          sqlBuilder)) {
        for (Row row : ds) {
          long nestedBillId = row.getLong("fid");
          long businessBillId = row.getLong("sourceid");
          // Non-positive source ids are dropped; several rows with one fid form a list, e.g. rows
          // (10,100) and (10,101) give {10:[100,101]}.
          if (businessBillId > 0) {
            resultMap.computeIfAbsent(nestedBillId, k -> new ArrayList<>()).add(businessBillId);
          }
        }

      }
    } catch (Exception e) {
      logger.error("Failed to get nested bill ids for entity: " + config, e);
    }

    return resultMap;
  }

  /**
   * 获取实际的业务单据类型
   *
   * @param nestedEntityId 嵌套单据FormId
   * @param nestedBillIdMap 嵌套单据ID到业务单据ID的映射
   * @return 实际的业务单据类型标识
   */
  public static String getNestedBillEntityType(String nestedEntityId,
      Map<Long, List<Long>> nestedBillIdMap) {
    // Empty maps and unconfigured types fall back to the nested entity id itself.
    if (nestedBillIdMap == null || nestedBillIdMap.isEmpty()) {
      return nestedEntityId;
    }

    VchNoSourceConfig config = getNestedBillConfig(nestedEntityId);

    if (config == null) {
      return nestedEntityId;
    }

    try {
      // 从第一个映射中获取一个嵌套单据ID
      Long nestedBillId = nestedBillIdMap.keySet().iterator().next();
      String sourceTable = config.getSourceTable();
      String realBillTypeField = config.getBillType();

      SqlBuilder sqlBuilder = new SqlBuilder();
      sqlBuilder.append("select ").append(realBillTypeField).append(" as billtype from ")
          .append(sourceTable);
      sqlBuilder.append(" where fid = ?", nestedBillId);

      try (DataSet ds = FahDB.queryDataSet("VoucherNoUtil.queryNestedBillType", FAHCommonConstant.AI,
          sqlBuilder)) {

        for (Row row : ds) {
          // 支持多种字段类型：bigint 或 string
          Object billType = row.get("billtype");

          // A Long column holds a task id resolved through task_taskbill, and a non-empty String
          // column is the bill type itself; any other value, or no row, falls back to the nested
          // entity id.
          if (billType instanceof Long) {
            // 子单据表存储的是Long类型，需要转换为实际的单据类型
            return getBillTypeByTask(Long.valueOf(billType.toString()), nestedEntityId);
          } else if (billType instanceof String && !StringUtils.isEmptyEx(billType)) {
            // 子单据表存储的是String类型，直接使用
            return String.valueOf(billType);
          }
        }
      }

    } catch (Exception e) {
      logger.error("Failed to get nested bill entity type for: " + nestedEntityId, e);
    }

    return nestedEntityId;
  }

  /**
   * 批量获取嵌套单据的实际业务单据类型
   * 用于关联查凭证时，根据不同的实际单据类型动态设置 listFormId
   *
   * @param nestedEntityId 嵌套单据FormId
   * @param nestedBillIdMap 嵌套单据ID到业务单据ID的映射
   * @return Map<业务单据ID, 实际单据类型> 映射关系
   */
  public static Map<Long, String> getNestedBillEntityTypes(String nestedEntityId,
      Map<Long, List<Long>> nestedBillIdMap) {
    return getNestedBillEntityTypes(nestedEntityId, nestedBillIdMap, 
        getNestedBillConfig(nestedEntityId));
  }

  /**
   * 批量获取嵌套单据的实际业务单据类型
   * 用于关联查凭证时，根据不同的实际单据类型动态设置 listFormId
   *
   * @param nestedEntityId 嵌套单据FormId
   * @param nestedBillIdMap 嵌套单据ID到业务单据ID的映射
   * @param config 嵌套单据配置
   * @return Map<业务单据ID, 实际单据类型> 映射关系
   */
  public static Map<Long, String> getNestedBillEntityTypes(String nestedEntityId,
      Map<Long, List<Long>> nestedBillIdMap, VchNoSourceConfig config) {

    Map<Long, String> resultMap = new HashMap<>();
    // Empty input returns an empty map; otherwise every business id ends up with a type, the
    // nested entity id being the fallback.
    if (nestedBillIdMap == null || nestedBillIdMap.isEmpty()) {
      return resultMap;
    }

    // 收集所有的业务单据ID
    Set<Long> allBusinessBillIds = new HashSet<>();
    for (List<Long> ids : nestedBillIdMap.values()) {
      if (ids != null) {
        allBusinessBillIds.addAll(ids);
      }
    }

    // Without a config every business id is typed as the nested entity.
    if (config == null) {
      // 如果没有配置，使用默认类型
      for (Long businessBillId : allBusinessBillIds) {
        resultMap.put(businessBillId, nestedEntityId);
      }
      return resultMap;
    }

    try {
      // 获取所有嵌套单据ID
      String sourceTable = config.getSourceTable();
      String realBillTypeField = config.getBillType();
      
      List<Long> nestedFids = new ArrayList<>(nestedBillIdMap.keySet());
      
      SqlBuilder sqlBuilder = new SqlBuilder();
      sqlBuilder.append("select fid, ").append(realBillTypeField).append(" as billtype from ")
          .append(sourceTable);

      sqlBuilder.append(" where ").appendIn("fid", nestedFids.toArray());

      try (DataSet ds = FahDB.queryDataSet("VoucherNoUtil.queryNestedBillTypes", FAHCommonConstant.AI,
          sqlBuilder)) {
        // 先收集所有的taskId，然后批量查询
        Map<Long, List<Long>> longBillTypeRows = new HashMap<>(); // 临时存储Long类型的单据类型行
        // Task ids are gathered first so that task_taskbill is queried once for all of them
        // instead of once per row.
        for (Row row : ds) {
          long nestedBillId = row.getLong("fid");
          List<Long> businessBillIds = nestedBillIdMap.get(nestedBillId);
          
          // Nested ids with no business ids, such as rows whose source id was dropped as
          // non-positive, contribute nothing.
          if (businessBillIds == null || businessBillIds.isEmpty()) {
            continue;
          }

          Object billType = row.get("billtype");
          
          if (billType instanceof Long) {
            // Long类型的taskId，需要批量查询
            Long taskId = Long.valueOf(billType.toString());
            for (Long businessBillId : businessBillIds) {
              // A business id reached from several nested rows can collect several task ids.
              longBillTypeRows.computeIfAbsent(businessBillId, k -> new ArrayList<>()).add(taskId);
            }
          } else if (billType instanceof String && !StringUtils.isEmptyEx(billType)) {
            // String类型，直接使用
            String entityType = String.valueOf(billType);
            for (Long businessBillId : businessBillIds) {
              // A String type is written at once and can be overwritten by a later row for the
              // same business id.
              resultMap.put(businessBillId, entityType);
            }
          }
        }
        
        // 批量查询所有Long类型的taskId
        if (!longBillTypeRows.isEmpty()) {
          // 收集所有需要查询的taskId
          Set<Long> taskIdSet = new HashSet<>();
          for (List<Long> taskIds : longBillTypeRows.values()) {
            taskIdSet.addAll(taskIds);
          }
          List<Long> taskIds = new ArrayList<>(taskIdSet);
          
          // 批量查询
          Map<Long, String> taskBillTypeMap = getBillTypeByTaskBatch(taskIds, nestedEntityId);
          
          // 将结果应用到业务单据ID
          for (Map.Entry<Long, List<Long>> entry : longBillTypeRows.entrySet()) {
            Long businessBillId = entry.getKey();
            List<Long> taskIdsForBill = entry.getValue();
            // 使用第一个能解析出类型的taskId的类型
            String entityType = null;
            // getBillTypeByTaskBatch gives every requested id a value, using nestedEntityId as
            // fallback, so the first task id of each list decides the type.
            for (Long taskId : taskIdsForBill) {
              String resolved = taskBillTypeMap.get(taskId);
              if (resolved != null) {
                entityType = resolved;
                break;
              }
            }
            if (entityType != null) {
              resultMap.put(businessBillId, entityType);
            } else {
              // 如果查询失败，使用默认类型
              resultMap.put(businessBillId, nestedEntityId);
            }
          }
        }
      }
    } catch (Exception e) {
      logger.error("Failed to get nested bill entity types for: " + nestedEntityId, e);
    }

    // 对于没有找到类型的业务单据，使用默认类型
    for (Long businessBillId : allBusinessBillIds) {
      if (!resultMap.containsKey(businessBillId)) {
        resultMap.put(businessBillId, nestedEntityId);
      }
    }

    return resultMap;
  }


  /**
   * 添加业务单据和凭证的映射关系
   *
   * @param billId               业务单据ID
   * @param vid                  凭证ID
   * @param singleBillVchMap     单张单据对应单张凭证的映射
   * @param multiBillVchMap      单张单据对应多张凭证的映射
   * @param voucherids           凭证ID集合
   */
  private static void addVoucherMapping(String billId, long vid,
      Map<String, Long> singleBillVchMap, Map<String, Set<Long>> multiBillVchMap, Set<Long> voucherids) {
    // Example: bill 7 with voucher 100 goes into the single map; a second voucher 200 moves it to
    // the multi map as {100,200} and removes the single entry; further vouchers join that set. A
    // repeat of 100 for a single-mapped bill also moves it, giving a one-element set.
    if (multiBillVchMap.containsKey(billId)) {
      multiBillVchMap.get(billId).add(vid);
    } else if (singleBillVchMap.containsKey(billId)) {
      Set<Long> vids = new HashSet<>(2);
      multiBillVchMap.put(billId, vids);
      vids.add(singleBillVchMap.remove(billId));
      vids.add(vid);
    } else {
      singleBillVchMap.put(billId, vid);
    }

    // Every voucher id is also collected for the later billno query.
    voucherids.add(vid);
  }

  /**
   * 根据任务id 获取真实单据类型 拿这个类型去找凭证，本质为 task_taskbill
   * 单个查询版本 注意：对于批量查询，应使用 getBillTypeByTaskBatch
   *
   * @param id             任务id
   * @param nestedEntityId 查询失败时的默认单据类型
   * @return 单据类型
   */
  public static String getBillTypeByTask(Long id, String nestedEntityId) {
    // Wraps the batch version for one id; the batch result already holds the fallback for an
    // unresolved id.
    Map<Long, String> batchResult = getBillTypeByTaskBatch(Collections.singletonList(id), nestedEntityId);
    return batchResult.getOrDefault(id, nestedEntityId);
  }

  /**
   * 批量根据任务id 获取真实单据类型 拿这个类型去找凭证，本质为 task_taskbill
   *
   * @param ids            任务id列表
   * @param fallbackEntityId 查询失败时的默认单据类型
   * @return Map<任务id, 单据类型>
   */
  public static Map<Long, String> getBillTypeByTaskBatch(List<Long> ids, String fallbackEntityId) {
    Map<Long, String> resultMap = new HashMap<>();
    // Null or empty input returns an empty map without querying.
    if (ids == null || ids.isEmpty()) {
      return resultMap;
    }

    try {
      QFilter[] filters = new QFilter[]{new QFilter("id", "in", ids)};
      // Reads the id of each task's bound bill as the real bill type.
      try (DataSet ds = QueryServiceHelper.queryDataSet(
          "VoucherNoUtil.queryBillTypeByTask",
          "task_taskbill",
          "id,bindbill_new.id billtypeid",
          filters,
          null)) {
        for (Row row : ds) {
          long taskId = row.getLong("id");
          String billTypeId = row.getString("billtypeid");
          // Empty bill type ids are left unresolved and get the fallback below.
          if (!StringUtils.isEmptyEx(billTypeId)) {
            resultMap.put(taskId, billTypeId);
          }
        }
      }
    } catch (Exception e) {
      logger.error("Failed to batch query bill type by task ids", e);
    }

    // 对于没有找到类型的任务id，使用默认类型
    for (Long id : ids) {
      if (!resultMap.containsKey(id)) {
        resultMap.put(id, fallbackEntityId);
      }
    }

    return resultMap;
  }

  /**
   * 根据业务单据ID，找到所有依赖该业务单据的原始业务单据ID
   * 一个依赖关系业务单据ID可能依赖多个原始业务单据，需要找出所有依赖它的原始单据
   *
   * @param businessBillId    业务单据ID
   * @param nestedBillIdMap   映射表：原始业务单据 -> [依赖关系业务单据ID列表]
   * @return 所有依赖该业务单据的原始业务单据ID列表
   */
  public static List<String> getOriginalBillIds(Long businessBillId, Map<Long, List<Long>> nestedBillIdMap) {
    List<String> result = new ArrayList<>();
    
    // 遍历映射表，找出所有包含该业务单据ID的原始单据ID
    for (Map.Entry<Long, List<Long>> entry : nestedBillIdMap.entrySet()) {
      List<Long> businessBillIds = entry.getValue();
      if (businessBillIds != null && businessBillIds.contains(businessBillId)) {
        // 找到了依赖该业务单据的原始单据
        result.add(String.valueOf(entry.getKey()));
      }
    }
    
    // 如果没有找到，返回业务单据ID本身（作为备选）
    if (result.isEmpty()) {

      // An id found under no key is returned as itself, e.g. 999 gives [999], so its voucher is
      // recorded under that id.
      result.add(String.valueOf(businessBillId));
    }
    
    
    return result;
  }
}
