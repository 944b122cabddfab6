/*
 * Loads the base data that voucher building reads again and again, through the caches of the
 * build or task context so each record is loaded once per run: account views (bd_accountview),
 * cash-flow items (gl_cashflowitem), head extension-field values, and the template extension
 * fields (t_ai_vchtplextfield).
 */
package kd.fi.ai.mservice.dao;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.AccountView;
import kd.fi.ai.CashflowItemView;
import kd.fi.ai.VchTplExtField;
import kd.fi.ai.builder.IBuildVchContext;
import kd.fi.ai.builder.ISingleTaskContext;
import kd.fi.ai.cache.DapCacheKeyBuilder;
import kd.fi.v2.fah.constant.FAHCommonConstant;

public class BaseDataLoader {

	/**
	 * An account that does not exist (for example id 0) gives a view with every flag false, so it
	 * counts as neither cash nor profit-and-loss. An account is profit-and-loss when its pltype is
	 * set to anything but 0.
	 */
	public static AccountView loadAccount(IBuildVchContext context, long accountId) {
		return context.getAccountViews().computeIfAbsent(accountId, id -> {
			DynamicObject acct = id == 0L ? null
					: QueryServiceHelper.queryOne("bd_accountview", "id,number,iscash,isbank,iscashequivalent,pltype",
							new QFilter[] { new QFilter("id", "=", id) });
			if (acct == null) {
				return new AccountView(id, null, false, false, false, false);
			}
			String plType = acct.getString("pltype");
			return new AccountView(id, acct.getString("number"), acct.getBoolean("iscash"), acct.getBoolean("isbank"),
					acct.getBoolean("iscashequivalent"), plType != null && !plType.isEmpty() && !"0".equals(plType));
		});
	}

	/**
	 * A missing item gives a view that is not an operating-activity item.
	 */
	public static CashflowItemView loadCashflowItem(IBuildVchContext context, long itemId) {
		return context.getCashflowItems().computeIfAbsent(itemId, id -> {
			DynamicObject item = id == 0L ? null
					: QueryServiceHelper.queryOne("gl_cashflowitem", "id,number,isdealactivity",
							new QFilter[] { new QFilter("id", "=", id) });
			if (item == null) {
				return new CashflowItemView(id, null, false);
			}
			return new CashflowItemView(id, item.getString("number"), item.getBoolean("isdealactivity"));
		});
	}

	/**
	 * The base-data object with the given id, cached in the task context by entity, id and org.
	 * A null id gives null.
	 */
	public static DynamicObject loadHeadExtFieldValue(ISingleTaskContext taskContext, String baseEntityId,
			Object id, Long orgId) {
		if (id == null) {
			return null;
		}
		String key = DapCacheKeyBuilder.buildExtFieldCacheKey(baseEntityId, id, orgId == null ? 0L : orgId);
		return taskContext.getExtFieldValueCache().computeIfAbsent(key,
				k -> BusinessDataServiceHelper.loadSingleFromCache(id, baseEntityId));
	}

	/**
	 * The extension fields configured for voucher templates, in their configured order.
	 */
	public static List<VchTplExtField> loadVchTplExtFields() {
		String sql = "select ffieldname,ftplfieldkey,ftplfieldname,fmergekey from t_ai_vchtplextfield order by fseq";
		return DB.query(FAHCommonConstant.AI, sql, new Object[0], rs -> {
			List<VchTplExtField> fields = new ArrayList<>();
			while (rs.next()) {
				VchTplExtField field = new VchTplExtField();
				field.setFieldName(rs.getString("ffieldname"));
				field.setTplFieldKey(rs.getString("ftplfieldkey"));
				field.setTplFieldName(rs.getString("ftplfieldname"));
				field.setMergeKey("1".equals(rs.getString("fmergekey")));
				fields.add(field);
			}
			return fields;
		});
	}
}
