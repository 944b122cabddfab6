/*
 * Answers tenant questions for cross-tenant voucher handling: whether the current tenant is the
 * master, which tenant record is the master, and how source vouchers map to their centrally
 * entered vouchers. The master check reads a JSON tenant list from a system property and matches
 * the request's tenant code. The tenant lookups query the ctsy_tenant entity. Both voucher-map
 * methods call the general-ledger VoucherIntegrationService through one private helper and reshape
 * its Table result, keyed either by source or by target. The single-id method calls a separate
 * operation of the same service.
 */
package kd.fi.ai.util;

import com.google.common.collect.Table;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;

/**
 * 租户的一系列处理函数
 *
 */
public class TenantUtil {

    private static final Log logger = LogFactory.getLog(TenantUtil.class);
    private static final String MC_TENANT_ID = "mc.tenant.ids";
    private static final String TENANT_NUMBER = "tenantnumber";
    private static final String ISMASTER = "isMaster";

    /**
     * 判定当前租户是否为主租户
     *
     * @return true=主租户false=从租户
     */
    public static boolean checkCurrentTenantIsMaster() {
        // The property holds a JSON array of objects, each read for its tenantnumber and isMaster
        // fields.
        String tenantInfo = System.getProperty(MC_TENANT_ID);

        if (StringUtils.isNotEmpty(tenantInfo)) {
            List<Map<String, Object>> list = SerializationUtils.fromJsonString(tenantInfo, List.class);
            String tenantCode = RequestContext.get().getTenantCode();
            for (Map<String, Object> map : list) {
                // Tenant codes compare case-insensitively and the first matching entry decides; a
                // missing property or no match falls through to false.
                if (tenantCode.equalsIgnoreCase(String.valueOf(map.get(TENANT_NUMBER)))) {
                    return (Boolean) map.get(ISMASTER);
                }
            }
        }
        return false;
    }

    /**
     * 查询主租户的 租户id，账户id
     *
     * @return 主租户
     */
    public static DynamicObject getMasterTenant() {
        // The master is the enabled tenant with tenanttype 0; only tenantid and accountid are
        // selected.
        QFilter qFilter = new QFilter("enable", "=", "1").and(new QFilter("tenanttype", "=", "0"));
        return QueryServiceHelper.queryOne("ctsy_tenant", "tenantid,accountid", qFilter.toArray());
    }

    public static DynamicObject queryTenantByPKId(Long sourceTenantId) {
       QFilter qFilter = new QFilter("id", "=", sourceTenantId);
        // Loads through the business-data cache rather than a fresh query, and adds tenanttype to
        // the fields read.
        return BusinessDataServiceHelper.loadSingleFromCache("ctsy_tenant",
            "tenantid,accountid,tenanttype",
            qFilter.toArray());
    }


    /**
     * 判断参数中的tenantId是否表示数据为当前租户。
     * <p>
     * 返回true则表明数据为当前租户 数据，返回false则不确定（可能是主租户数据，需要进一步跨租户获取）
     *
     * @param sourceTenantId 凭证所属租户id（租户内为null）
     * @return 数据为当前租户返回true
     */
    public static boolean isLocalVoucher(Long sourceTenantId) {
        //租户内记账场景 source_*字段不设值
        return null == sourceTenantId || 0L == sourceTenantId;
    }

    /**
     * 获取多个凭证的集中录入Id
     *
     * @param voucherIds 凭证原始id
     * @return Key:source_voucher_id Value:target_voucher_id
     */
    public static Map<Long, Long> getRelationVoucherIds(Collection<Long> voucherIds) {
        // Null or empty input returns an empty immutable map without calling the service.
        if (null == voucherIds || voucherIds.isEmpty()) {
            return Collections.emptyMap();
        }
        // Rows are keyed by source voucher id, with the target id in the targetVoucherId column.
        Table<Long, String, Object> result = getRelationVoucherIdsByGLService(voucherIds);
        logger.info("getRelationVoucherIds param voucherIds:{}, result:{}", voucherIds, result);

        if (null != result && !result.isEmpty()) {
            Map<Long, Long> voucherIdMap = new HashMap<>(result.size());
            for (Long rowKey : result.rowKeySet()) {
                Object targetVoucherId = result.get(rowKey, "targetVoucherId");
                // Sources with no target are left out: rows {101→501, 102→null} give {101=501}.
                if (null != targetVoucherId) {
                    voucherIdMap.put(rowKey, ObjectConverterFactory.getLong(targetVoucherId));
                }
            }
            return voucherIdMap;
        }
        return Collections.emptyMap();
    }

    /**
     * 获取多个凭证的集中录入Id，keyId为目标凭证
     *
     * @param voucherIds 凭证原始id
     * @return Key:target_voucher_id Value:source_voucher_id
     */
    public static Map<Long, Long> getRelationVoucherIdsKeyIsRelationId(Collection<Long> voucherIds) {
        if (null == voucherIds || voucherIds.isEmpty()) {
            return Collections.emptyMap();
        }
        Table<Long, String, Object> result = getRelationVoucherIdsByGLService(voucherIds);
        logger.info("getRelationVoucherIdsKeyIsRelationId param voucherIds:{}, result:{}", voucherIds, result);

        if (null != result && !result.isEmpty()) {
            Map<Long, Long> voucherIdMap = new HashMap<>(result.size());
            for (Long rowKey : result.rowKeySet()) {
                Object targetVoucherId = result.get(rowKey, "targetVoucherId");
                if (null != targetVoucherId) {
                    // Inverted map: row {101→501} gives {501=101}; if two sources share one
                    // target, the row read later overwrites the earlier one.
                    voucherIdMap.put(ObjectConverterFactory.getLong(targetVoucherId), rowKey);
                }
            }
            return voucherIdMap;
        }
        return Collections.emptyMap();
    }

    private static Table<Long, String, Object> getRelationVoucherIdsByGLService(Collection<Long> voucherIds) {
        // Remote call into the gl app; the returned Object is cast unchecked to a Table.
        return (Table<Long, String, Object>) DispatchServiceHelper.invokeBizService("fi",
                "gl",
                "VoucherIntegrationService",
                "getRelationByIds",
                new Object[]{voucherIds});
    }

    /**
     * 获取单个凭证的集中录入Id
     *
     * @param voucherId 凭证原始id
     * @return target_voucher_id
     */
    public static long getRelationVoucherIdByGLService(long voucherId) {
        // The service's Long result is unboxed to the primitive return type.
        return (Long) DispatchServiceHelper.invokeBizService("fi",
                "gl",
                "VoucherIntegrationService",
                "getRelationVoucherId",
                new Object[]{voucherId});
    }
}
