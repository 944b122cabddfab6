/*
 * Reads and writes accounting rules: a head row in fah_acctrule, plus account-purpose groups,
 * public-info rows and line rows that link back to it by acctrule id, and the dynamic
 * extract-field value sets those rows reference by id. save wraps saveNewAcctRuleCfg in a
 * distributed lock keyed by rule number and in a transaction. saveNewAcctRuleCfg upserts the head,
 * reconciles each child table against what is stored, and replaces the value sets. loadFromDBById
 * rebuilds the same AcctRuleCfg tree and numbers lines by their position in the linked event rule.
 * Within an AcctPurposeCollection, both saving and loading treat an AcctInfo with seq 0 as the
 * public-info row and any other seq as a line.
 */
package kd.fi.v2.fah.dao.event;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.dlock.DLock;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.FahMultiAmountEnum;
import kd.fi.v2.fah.dto.ExtendsFieldData;
import kd.fi.v2.fah.models.event.acctrule.AcctInfo;
import kd.fi.v2.fah.models.event.acctrule.AcctPurposeCollection;
import kd.fi.v2.fah.models.event.acctrule.AcctRuleCfg;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSet;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetData;
import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;
import kd.fi.v2.fah.storage.impl.MutableArrayStorage;
import kd.fi.v2.fah.utils.ExtractFieldUtils;
import kd.fi.v2.fah.utils.ICommonDataValueUtil;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * 核算规则
 */
public class FahAcctRuleDaoImpl{

	public FahAcctRuleDaoImpl() {
	}

	/**
	 * Entry point for saving a rule. The lock key is built from the rule number, so two saves of
	 * the same number cannot overlap, while saves of different numbers can run in parallel. If
	 * tryLock fails, the call throws KDBizException at once instead of waiting. The transaction
	 * handle is opened inside the lock's try block, so it closes, committing or rolling back,
	 * before the lock is released. Returns the id that saveNewAcctRuleCfg returns, which is the id
	 * carried by the input.
	 */
	public static long save(AcctRuleCfg acctRuleCfg){
		String lockKey = "lockKey$AcctRule$" + acctRuleCfg.getNumber();
		try (DLock lock = DLock.create(lockKey ).fastMode()) {
			if (lock.tryLock()) {
				// 获得锁后开启事务
				try (
						final TXHandle REQUIRED = TX.required("FahAcctRuleDao.save")
				) {
					// Any failure in the save marks the transaction for rollback before
					// rethrowing, so the head and child writes made so far are undone together.
					try {
						return saveNewAcctRuleCfg(acctRuleCfg);
					} catch (Exception ex) {
						//标记当前事务回滚
						REQUIRED.markRollback();
						throw ex;
					}
				}
			} else {
				throw new KDBizException(ResManager.loadKDString("“分布式事务锁”加锁失败。", "FahAcctRuleDao_0", "fi-ai-common", new Object[0]));
			}
		}catch(Exception ex){
			throw ex;
		}
	}


	/**
	 * Writes the whole rule tree with no locking of its own; the lock and transaction come from
	 * save. The id comes from the input and is written unchanged, so a stored id updates that rule
	 * and an unknown one creates a rule with that id. Returns that id.
	 */
	public static long saveNewAcctRuleCfg(AcctRuleCfg acctRuleCfg) {
		Long id = acctRuleCfg.getId();
		DynamicObject data = null;
		Date now = new Date();
		// Creator, create time and the initial status A are set only for a new head, so an
		// existing head keeps its original values. Modifier and modify time are refreshed on every
		// save.
		if (QueryServiceHelper.exists("fah_acctrule", id)) {
			data = BusinessDataServiceHelper.loadSingle(id, "fah_acctrule");
		} else {
			data = BusinessDataServiceHelper.newDynamicObject("fah_acctrule");
			data.set("creator", UserServiceHelper.getCurrentUserId());
			data.set("createtime", now);
			data.set("status", "A");
		}
		data.set("id", id);
		OrmLocaleValue multiLangName = FahSerializeHelper.getInstance().parseOrmLocaleValue(acctRuleCfg.getMultiLangName());
		data.set("name", multiLangName);
		data.set("number", acctRuleCfg.getNumber());
		data.set("eventrule", acctRuleCfg.getEventRuleId());
		data.set("modifier", UserServiceHelper.getCurrentUserId());
		data.set("modifytime", now);
		// An empty enable defaults to 1 and an empty issystem to 0; non-empty values are stored
		// unchanged.
		data.set("enable", StringUtils.isEmpty(acctRuleCfg.getEnable()) ? "1" : acctRuleCfg.getEnable());
		data.set("issystem", StringUtils.isEmpty(acctRuleCfg.getIsSystem()) ? "0" : acctRuleCfg.getIsSystem());
		// The head is saved first, before any child row is touched.
		SaveServiceHelper.save(new DynamicObject[]{data});

		List<DynamicObject> acctGroupSaveList = new LinkedList<>();
		List<DynamicObject> acctPubInfoSaveList = new LinkedList<>();
		List<DynamicObject> acctLineSaveList = new LinkedList<>();

		// Fetch the ids of every child row now stored for this rule. Each set starts as the full
		// list and shrinks as incoming rows claim their ids, so whatever is left at the end is
		// what must be deleted.
		DynamicObjectCollection acctGroupCoolection = QueryServiceHelper
				.query("fah_evt_acctgroup", "id", new QFilter("acctrule", "=", id).toArray());
		DynamicObjectCollection acctPubInfoCoolection = QueryServiceHelper
				.query("fah_evt_acctpublicinfo", "id", new QFilter("acctrule", "=", id).toArray());
		DynamicObjectCollection acctLineCoolection = QueryServiceHelper
				.query("fah_evt_acctline", "id", new QFilter("acctrule", "=", id).toArray());

		Set<Long> acctPurposeneedDelIdSet = new HashSet<>(4);
		acctGroupCoolection.stream().forEach(o -> {
			acctPurposeneedDelIdSet.add(o.getLong("id"));
		});
		Set<Long> acctPubInfoneedDelIdSet = new HashSet<>(4);
		acctPubInfoCoolection.stream().forEach(o -> {
			acctPubInfoneedDelIdSet.add(o.getLong("id"));
		});
		Set<Long> acctLineneedDelIdSet = new HashSet<>(4);
		acctLineCoolection.stream().forEach(o -> {
			acctLineneedDelIdSet.add(o.getLong("id"));
		});
		for (AcctPurposeCollection acctPurpose : acctRuleCfg.getCollections()) {
			Long acctPurposeId = acctPurpose.getId();
			DynamicObject acctPurposeDynamicObject;
			// remove returns true only when the id is stored for this rule; that row is then
			// loaded, updated and dropped from the delete set, and otherwise a new object is
			// created. Example: stored group ids {11,12,13} and incoming {12,14}: 12 is updated,
			// 14 is created, and 11 and 13 stay in the set and are deleted below.
			if (acctPurposeneedDelIdSet.remove(acctPurposeId)) {
				acctPurposeDynamicObject = BusinessDataServiceHelper.loadSingle(acctPurposeId, "fah_evt_acctgroup");
			} else {
				acctPurposeDynamicObject = BusinessDataServiceHelper.newDynamicObject("fah_evt_acctgroup");
			}
			// The group id always comes from the input, for new and loaded objects alike, so the
			// child rows below can point at it through acctgroup before the group is saved.
			acctPurposeDynamicObject.set("id", acctPurposeId);
			acctPurposeDynamicObject.set("dseq", acctPurpose.getSeq());
			acctPurposeDynamicObject.set("acctrule", id);
			acctPurposeDynamicObject.set("acctpurpose", acctPurpose.getAcctPurposeId());
			acctGroupSaveList.add(acctPurposeDynamicObject);
			// A group whose values are null is still saved, with no public-info or line rows
			// written for it.
			if (null != acctPurpose.getValues()) {
				for (AcctInfo acctInfo : acctPurpose.getValues()) {
					// Seq 0 marks the public-info row; any other seq is a line, and its seq is
					// stored as dseq. An id is matched only against the set for its own kind, so
					// it can claim only a stored row of that kind.
					Long acctInfoId = acctInfo.getId();
					// 0-公共信息，非0-分录
					if (0 == acctInfo.getSeq()) {
						// 公共信息
						DynamicObject acctPubInfoDynamicObject;
						if (acctPubInfoneedDelIdSet.remove(acctInfoId)) {
							acctPubInfoDynamicObject =
									BusinessDataServiceHelper.loadSingle(acctInfoId, "fah_evt_acctpublicinfo");
						} else {
							acctPubInfoDynamicObject =
									BusinessDataServiceHelper.newDynamicObject("fah_evt_acctpublicinfo");
						}
						// Public-info rows link to both their group and the rule; the acctrule
						// link is what the delete and load queries filter on.
						acctPubInfoDynamicObject.set("acctgroup", acctPurposeId);
						acctPubInfoDynamicObject.set("acctorg", acctInfo.getAcctOrg());
						acctPubInfoDynamicObject.set("acctbook", acctInfo.getAcctBook());
						acctPubInfoDynamicObject.set("acctdate", acctInfo.getAcctDate());
						acctPubInfoDynamicObject.set("acctperiod", acctInfo.getAcctPeriod());
						acctPubInfoDynamicObject.set("vouchertype", acctInfo.getVoucherType());
						acctPubInfoDynamicObject.set("creator", acctInfo.getCreator());
						acctPubInfoDynamicObject.set("bizdate", acctInfo.getBizDate());
						acctPubInfoDynamicObject.set("acctrule", id);
						acctPubInfoDynamicObject.set("attachment", acctInfo.getAttachment());
						acctPubInfoDynamicObject.set("groupmergerule", acctInfo.getGroupmergerule());
						acctPubInfoDynamicObject.set("referenceinformation", acctInfo.getReferenceInformation());
						acctPubInfoDynamicObject.set("extendfield", acctInfo.getExtendField());
						acctPubInfoDynamicObject.set("acctorgtype", acctInfo.getAcctOrgType());
						acctPubInfoDynamicObject.set("acctorgmapping", acctInfo.getAcctOrgMapping());
						acctPubInfoDynamicObject.set("acctpurnote", acctInfo.getAcctPurposeNote());
						acctPubInfoSaveList.add(acctPubInfoDynamicObject);
					} else {
						// 分录
						DynamicObject acctLineDynamicObject;
						if (acctLineneedDelIdSet.remove(acctInfoId)) {
							acctLineDynamicObject = BusinessDataServiceHelper.loadSingle(acctInfoId, "fah_evt_acctline");
						} else {
							acctLineDynamicObject = BusinessDataServiceHelper.newDynamicObject("fah_evt_acctline");
						}
						acctLineDynamicObject.set("acctgroup", acctPurposeId);
						acctLineDynamicObject.set("dseq", acctInfo.getSeq());
						acctLineDynamicObject.set("eventlineruleid", acctInfo.getEventLineRuleId());
						acctLineDynamicObject.set("acctdirection", acctInfo.getAcctDirection());
						acctLineDynamicObject.set("amount", acctInfo.getAmount());
						acctLineDynamicObject.set("currency", acctInfo.getCurrency());
						// amtfieldpos is stored here, but loadFromDBById does not read it back; it
						// derives the value from the purpose's profit-center flag instead.
						acctLineDynamicObject.set("amtfieldpos", acctInfo.getAmtFieldPos());
						acctLineDynamicObject.set("exchangerate", acctInfo.getExchangeRate());
						acctLineDynamicObject.set("account", acctInfo.getAccount());
						acctLineDynamicObject.set("assgrp", acctInfo.getAssGrp());
						acctLineDynamicObject.set("extendfield", acctInfo.getLineExtendField());
						acctLineDynamicObject.set("comassist", acctInfo.getComAssist());
						acctLineDynamicObject.set("summary", acctInfo.getSummary());
						acctLineDynamicObject.set("cashflowitem", acctInfo.getCashFlowItem());
						acctLineDynamicObject.set("cashflowsupitem", acctInfo.getCashFlowsupItem());
						acctLineDynamicObject.set("cashflowitemassgrp", acctInfo.getCashFlowItemAssgrp());
						acctLineDynamicObject.set("quantity", acctInfo.getQuantity());
						acctLineDynamicObject.set("measurement", acctInfo.getMeasurement());
						acctLineDynamicObject.set("unitprice", acctInfo.getUnitprice());
						acctLineDynamicObject.set("biznumber", acctInfo.getBiznumber());
						acctLineDynamicObject.set("expiredate", acctInfo.getExpiredate());
						acctLineDynamicObject.set("acctrule", id);
						acctLineDynamicObject.set("isneedmerge", acctInfo.getIsneedmerge());
						acctLineDynamicObject.set("amountreverse", acctInfo.getAmountreverse());
						acctLineDynamicObject.set("entrydcreverse", acctInfo.getEntrydcreverse());
						acctLineDynamicObject.set("ebizdate", acctInfo.getEbizdate());
						acctLineDynamicObject.set("acctlinenote", acctInfo.getAcctLineNote());
						acctLineSaveList.add(acctLineDynamicObject);
					}
				}
			}
		}

		// Deletes are limited to ids still left in the set and to this rule, so rows of other
		// rules are never removed here. Stale groups are removed, and surviving and new groups are
		// saved, before the public-info and line rows that refer to them are written.
		if (acctPurposeneedDelIdSet.size() > 0) {
			DeleteServiceHelper.delete("fah_evt_acctgroup",
					new QFilter[]{new QFilter("id", "in", acctPurposeneedDelIdSet), new QFilter("acctrule", "=", id)});
		}
		SaveServiceHelper.save(acctGroupSaveList.toArray(new DynamicObject[0]));
		if (acctPubInfoneedDelIdSet.size() > 0) {
			DeleteServiceHelper.delete("fah_evt_acctpublicinfo",
					new QFilter[]{new QFilter("id", "in", acctPubInfoneedDelIdSet), new QFilter("acctrule", "=", id)});
		}
		if (acctLineneedDelIdSet.size() > 0) {
			DeleteServiceHelper.delete("fah_evt_acctline",
					new QFilter[]{new QFilter("id", "in", acctLineneedDelIdSet), new QFilter("acctrule", "=", id)});
		}
		// Child rows are saved only after their stale siblings are deleted; the array passed to
		// save is empty when the rule has no rows of that kind.
		SaveServiceHelper.save(acctPubInfoSaveList.toArray(new DynamicObject[0]));
		SaveServiceHelper.save(acctLineSaveList.toArray(new DynamicObject[0]));

		// Value sets come from the config's dynamic extract-field storage. A null storage or a
		// null values array yields null here; null or an empty array skips the value-set step and
		// leaves this rule's stored value sets untouched.
		DynamicExtractFieldValueSetData[] values =
				Optional.of(acctRuleCfg).map(AcctRuleCfg::getDynamicExtractFieldCfgs)
						.map(MutableArrayStorage::getValues).orElse(null);
		if (values != null && values.length > 0) {
			// The rule's existing value sets are cleared through FahEventRuleCfgDAO before the
			// filtered list is written, so the stored sets reflect only this call's input.
			FahEventRuleCfgDAO.deleteDynExtFieldValueSet(id);
			/* ------ 删除本规则不关联的取值 ------*/
			Set<Long> allFieldCfgIdSet = getAllFieldCfgIdSet(acctRuleCfg);
			List<DynamicExtractFieldValueSetData> validSaveList = new LinkedList<>();
			for (DynamicExtractFieldValueSetData data1 : values) {
				// Keeps only the sets whose branch id is one of the field ids the rule's rows
				// reference. Example: if the rows reference ids {101, 102} and values holds sets
				// with branch ids 101 and 305, only the set for 101 is saved.
				if (allFieldCfgIdSet.contains(data1.getBranchId())) {
					validSaveList.add(data1);
				}
			}

			ExtractFieldUtils.saveExtractFieldValueSet(validSaveList);
		}
		return id;
	}


	/**
	 * @description : 核算事件规则字段集合
	 */
	private static Set<Long> getAllFieldCfgIdSet(AcctRuleCfg acctRuleCfg) {
		// Collects ids from six public-info fields for seq-0 rows and from seventeen line fields
		// for every other row, across all groups. A null config yields an empty set, so in
		// saveNewAcctRuleCfg no value set would pass the filter.
		Set<Long> allFieldCfgIdSet = new HashSet<>(8);
		if (null == acctRuleCfg) {
			return allFieldCfgIdSet;
		}
		for (AcctPurposeCollection collection : acctRuleCfg.getCollections()) {
			for (AcctInfo acctInfo : collection) {
				// 公共信息id集合
				if (0 == acctInfo.getSeq()) {
					allFieldCfgIdSet.add(acctInfo.getVoucherType());
					allFieldCfgIdSet.add(acctInfo.getCreator());
					allFieldCfgIdSet.add(acctInfo.getAttachment());
					allFieldCfgIdSet.add(acctInfo.getReferenceInformation());
					allFieldCfgIdSet.add(acctInfo.getExtendField());
					allFieldCfgIdSet.add(acctInfo.getAcctOrgMapping());
				} else {
					// 分录信息id集合
					allFieldCfgIdSet.add(acctInfo.getAccount());
					allFieldCfgIdSet.add(acctInfo.getCashFlowItem());
					allFieldCfgIdSet.add(acctInfo.getCashFlowsupItem());
					allFieldCfgIdSet.add(acctInfo.getCashFlowItemAssgrp());
					allFieldCfgIdSet.add(acctInfo.getAmount());
					allFieldCfgIdSet.add(acctInfo.getCurrency());
					allFieldCfgIdSet.add(acctInfo.getExchangeRate());
					allFieldCfgIdSet.add(acctInfo.getAssGrp());
					allFieldCfgIdSet.add(acctInfo.getLineExtendField());
					allFieldCfgIdSet.add(acctInfo.getComAssist());
					allFieldCfgIdSet.add(acctInfo.getQuantity());
					allFieldCfgIdSet.add(acctInfo.getMeasurement());
					allFieldCfgIdSet.add(acctInfo.getUnitprice());
					allFieldCfgIdSet.add(acctInfo.getBiznumber());
					allFieldCfgIdSet.add(acctInfo.getExpiredate());
					allFieldCfgIdSet.add(acctInfo.getSummary());
					allFieldCfgIdSet.add(acctInfo.getEbizdate());
				}
			}
		}
		return allFieldCfgIdSet;
	}


	/**
	 * Rebuilds an AcctRuleCfg from the database: head fields first, then groups in dseq order,
	 * then public-info rows, then lines. Each row is attached to the collection that
	 * acctRuleCfg.get returns for the row's account purpose id. Every referenced field id that has
	 * a value set is loaded into one storage, which is set on the config. Each set in that storage
	 * then gets the event rule's group id as its bill type.
	 */
	public static AcctRuleCfg loadFromDBById(Long id) {
		AcctRuleCfg acctRuleCfg = new AcctRuleCfg();

		DynamicObject acctRuleHead = BusinessDataServiceHelper.loadSingle("fah_acctrule", "id,number,name,enable,eventrule,issystem",
				new QFilter[]{new QFilter("id", "=", id)});
		Long eventRuleId = acctRuleHead.getLong("eventrule_id");
		// 编码
		acctRuleCfg.setNumber(acctRuleHead.getString("number"));
		// 名称
		acctRuleCfg.setName(acctRuleHead.getString("name"));
		// The localized name is serialized to a JSON string, the same form saveNewAcctRuleCfg
		// parses back with parseOrmLocaleValue.
		String multiLangName = FahSerializeHelper.getInstance()
				.toJSONString((OrmLocaleValue)acctRuleHead.get("name"));
		acctRuleCfg.setMultiLangName(multiLangName);
		// 是否启用
		acctRuleCfg.setEnable(acctRuleHead.getString("enable"));
		// 是否系统预置
		acctRuleCfg.setIsSystem(acctRuleHead.getString("issystem"));
		// 事件规则ID
		acctRuleCfg.setEventRuleId(eventRuleId);
		// id
		acctRuleCfg.setId(id);

		// 查询核算目的，以dseq排序
		DynamicObjectCollection acctPurposeColloction = QueryServiceHelper.query("fah_evt_acctgroup",
				"id,acctpurpose.id acctpurpose,acctpurpose.name name,dseq,acctpurpose.isprofitcenter isprofitcenter",
				new QFilter[]{new QFilter("acctrule", "=", id)}, "dseq asc");
		// All groups must be added before the row loops below, because those loops look them up by
		// account purpose id.
		for (DynamicObject acctPurpose : acctPurposeColloction) {
			AcctPurposeCollection acctPurposeCollection = new AcctPurposeCollection();
			acctPurposeCollection.setId(acctPurpose.getLong("id"));
			acctPurposeCollection.setSeq(acctPurpose.getInt("dseq"));
			acctPurposeCollection.setName(acctPurpose.getString("name"));
			acctPurposeCollection.setAcctPurposeId(acctPurpose.getLong("acctpurpose"));
			acctPurposeCollection.setProfitCenter(acctPurpose.getBoolean("isprofitcenter"));
			acctRuleCfg.add(acctPurposeCollection);
		}

		// 公共信息
		DynamicObjectCollection acctPubInfoColloction = QueryServiceHelper.query("fah_evt_acctpublicinfo",
				"id,acctgroup.acctpurpose.id acctpurpose,acctgroup.id acctgroup,acctorg,acctbook,acctdate,acctperiod,vouchertype, creator,bizdate,attachment,acctrule,groupmergerule,referenceinformation,extendfield,acctorgtype,acctorgmapping,acctpurnote",
				new QFilter[]{new QFilter("acctrule", "=", id)});

		// Shared store for every value set found while reading the public-info and line rows; it
		// ends up on the returned config.
		BaseMutableArrayMapStorage<Long, DynamicExtractFieldValueSetData> dynamicExtractFieldCfgs =
				new BaseMutableArrayMapStorage<>();

		for (DynamicObject acctPubInfo : acctPubInfoColloction) {
			AcctInfo acctInfo = new AcctInfo();
			// Public-info rows always get seq 0, the marker that saveNewAcctRuleCfg and
			// getAllFieldCfgIdSet use to tell them from lines.
			acctInfo.setSeq(0);
			acctInfo.setId(acctPubInfo.getLong("id"));
			acctInfo.setAcctGroupId(acctPubInfo.getLong("acctgroup"));
			acctInfo.setAcctOrg(acctPubInfo.getLong("acctorg"));
			acctInfo.setAcctBook(acctPubInfo.getLong("acctbook"));
			acctInfo.setAcctDate(acctPubInfo.getLong("acctdate"));
			acctInfo.setAcctPeriod(acctPubInfo.getLong("acctperiod"));
			acctInfo.setBizDate(acctPubInfo.getLong("bizdate"));
			// 凭证类型
			Long vouchertype = acctPubInfo.getLong("vouchertype");
			acctInfo.setVoucherType(vouchertype);
			// Each referenced id is looked up in turn; a null result means no value set exists for
			// that id, and nothing is added.
			DynamicExtractFieldValueSetData vouchertypeData =
					ExtractFieldUtils.loadDynamicExtractFieldValueSetData(vouchertype);
			if (vouchertypeData != null) {
				dynamicExtractFieldCfgs.add(vouchertypeData);
			}
			// 制单人
			Long creator = acctPubInfo.getLong("creator");
			acctInfo.setCreator(creator);
			DynamicExtractFieldValueSetData creatorData =
					ExtractFieldUtils.loadDynamicExtractFieldValueSetData(creator);
			if (creatorData != null) {
				dynamicExtractFieldCfgs.add(creatorData);
			}
			// 附件数
			Long attachment = acctPubInfo.getLong("attachment");
			acctInfo.setAttachment(attachment);
			DynamicExtractFieldValueSetData attachmentData =
					ExtractFieldUtils.loadDynamicExtractFieldValueSetData(attachment);
			if (attachmentData != null) {
				dynamicExtractFieldCfgs.add(attachmentData);
			}
			// 参考信息
			Long referenceInformation = acctPubInfo.getLong("referenceinformation");
			acctInfo.setReferenceInformation(referenceInformation);
			DynamicExtractFieldValueSetData referenceInformationData =
					ExtractFieldUtils.loadDynamicExtractFieldValueSetData(referenceInformation);
			if (referenceInformationData != null) {
				dynamicExtractFieldCfgs.add(referenceInformationData);
			}
			// 扩展字段
			Long extendField = acctPubInfo.getLong("extendfield");
			acctInfo.setExtendField(extendField);
			DynamicExtractFieldValueSetData extendFieldData =
					ExtractFieldUtils.loadDynamicExtractFieldValueSetData(extendField);
			if (extendFieldData != null) {
				dynamicExtractFieldCfgs.add(extendFieldData);
			}
			// 分组规则
			Long groupmergerule = acctPubInfo.getLong("groupmergerule");
			// The group merge rule id is copied without a value-set lookup.
			acctInfo.setGroupmergerule(groupmergerule);
			// 加入所属核算目的
			acctRuleCfg.get(acctPubInfo.getLong("acctpurpose")).add(acctInfo);
			acctInfo.setAcctRuleId(id);
			String acctorgtype = acctPubInfo.getString("acctorgtype");
			Long acctorgmapping = acctPubInfo.getLong("acctorgmapping");
			acctInfo.setAcctOrgMapping(acctorgmapping);
			acctInfo.setAcctOrgType(acctorgtype);
			// The org mapping id is also checked for a value set, like the fields above.
			DynamicExtractFieldValueSetData acctorgMappingData =
					ExtractFieldUtils.loadDynamicExtractFieldValueSetData(acctorgmapping);
			if (acctorgMappingData != null) {
				dynamicExtractFieldCfgs.add(acctorgMappingData);
			}
			acctInfo.setAcctPurposeNote(acctPubInfo.getString("acctpurnote"));
		}

		// Line seqs come from the lines' current positions in the event rule, not from the stored
		// dseq; dseq only fixes the read order.
		Map<Long, Integer> eventLineIdAndSeq = queryEventRuleModelEntrySeq(eventRuleId);
		// 分录
		DynamicObjectCollection acctLineColloction = QueryServiceHelper.query("fah_evt_acctline",
				"id,acctgroup.acctpurpose.id acctpurpose,acctgroup.acctpurpose.isprofitcenter isprofitcenter,acctgroup.id acctgroup,dseq,eventlineruleid,acctdirection,amount,currency,exchangerate,account,assgrp,extendfield,comassist,summary,cashflowitem,cashflowsupitem,cashflowitemassgrp,quantity,measurement,unitprice,biznumber,expiredate,isneedmerge,amountreverse,entrydcreverse,ebizdate,acctlinenote",
				new QFilter[]{new QFilter("acctrule", "=", id)}, "dseq asc");
		for (DynamicObject acctLine : acctLineColloction) {
			AcctInfo acctInfo = new AcctInfo();
			Long eventlineruleid = acctLine.getLong("eventlineruleid");
			Integer eventRuleSeq = eventLineIdAndSeq.get(eventlineruleid);
			// A stored line whose event line is gone from the event rule is left out of the result
			// but not deleted. Saving the loaded config back would then delete it, because its id
			// is absent from the input.
			if (eventRuleSeq == null) {
				// 事件规则中已无对应分录
				continue;
			}
			acctInfo.setSeq(eventRuleSeq);
			boolean isProfitCenter = acctLine.getBoolean("isprofitcenter");
			acctInfo.setId(acctLine.getLong("id"));
			acctInfo.setAcctGroupId(acctLine.getLong("acctgroup"));
			acctInfo.setAcctDirection(acctLine.getString("acctdirection"));
			acctInfo.setIsneedmerge(acctLine.getBoolean("isneedmerge"));
			acctInfo.setAmountreverse(acctLine.getBoolean("amountreverse"));
			acctInfo.setEntrydcreverse(acctLine.getBoolean("entrydcreverse"));
			// Example: a line under a profit-center purpose gets the code of PRESET_AMT_1, and any
			// other line gets 0; the stored amtfieldpos column is not queried.
			acctInfo.setAmtFieldPos(isProfitCenter? FahMultiAmountEnum.PRESET_AMT_1.getCode() : "0"); // 根据核算目的是否为利润中心决定
			// Each call copies one id column to the matching setter and, for a non-zero id, adds
			// that id's value set to the shared store.
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "account");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "cashflowitem");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "cashflowsupitem");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "cashflowitemassgrp");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "amount");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "currency");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "exchangerate");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "assgrp");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "extendfield");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "comassist");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "quantity");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "measurement");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "unitprice");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "biznumber");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "expiredate");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "summary");
			setValueData(acctLine, acctInfo, dynamicExtractFieldCfgs, "ebizdate");
			acctInfo.setEventLineRuleId(eventlineruleid);
			acctInfo.setAcctLineNote(acctLine.getString("acctlinenote"));
			acctInfo.setAcctRuleId(id);
			acctRuleCfg.get(acctLine.getLong("acctpurpose")).add(acctInfo);
		}

		acctRuleCfg.setDynamicExtractFieldCfgs(dynamicExtractFieldCfgs);
		/* --------刷新取值对象中的所属单据类型信息-------- */
		DynamicObject evtRule = QueryServiceHelper.queryOne("fah_evt_gen_rule", "group.id,group.name", new QFilter("id",
				"=", acctRuleCfg.getEventRuleId()).toArray());

		// Every loaded value set gets the event rule's group id as its bill type, set here on each
		// entry of its field value set list.
		String group = evtRule.getString("group.id");
		for (DynamicExtractFieldValueSetData valueSetData : dynamicExtractFieldCfgs) {
			for (DynamicExtractFieldValueSet valueSet : valueSetData.getFieldValueSetList()) {
				valueSet.setBillType(group);
			}
		}
		return acctRuleCfg;
	}

	/**
	 * @description : 查询事件规则的分录行号
	 */
	private static Map<Long, Integer> queryEventRuleModelEntrySeq(Long eventRuleId) {
		// Maps each event rule line id to its 1-based position in evtrule_line. Example: lines
		// with ids 7001 and 7002 give {7001=1, 7002=2}. Starting at 1 keeps every line seq
		// non-zero, so a line is never taken for the seq-0 public-info row.
		Map<Long, Integer> result = new HashMap<>(16);
		DynamicObject eventRule = BusinessDataServiceHelper.loadSingle(eventRuleId, "fah_evt_gen_rule");
		int i = 0;
		for (DynamicObject row : eventRule.getDynamicObjectCollection("evtrule_line")) {
			Long lineTypeId = row.getLong("id");
			i++;
			result.put(lineTypeId, i);
		}
		return result;
	}

	private static void setValueData(DynamicObject acctLine, AcctInfo acctInfo,
			BaseMutableArrayMapStorage<Long, DynamicExtractFieldValueSetData> valueSetDatas, String fieldNumber) {
		// The column is read as a Long id. The switch only routes it to the AcctInfo setter
		// matching the column name; a name not listed sets nothing, but its id is still checked
		// for a value set.
		Long fieldId = acctLine.getLong(fieldNumber);
		switch (fieldNumber) {
			case "assgrp":
				acctInfo.setAssGrp(fieldId);
				break;
			case "extendfield":
				acctInfo.setLineExtendField(fieldId);
				break;
			case "comassist":
				acctInfo.setComAssist(fieldId);
				break;
			case "account":
				acctInfo.setAccount(fieldId);
				break;
			case "cashflowitem":
				acctInfo.setCashFlowItem(fieldId);
				break;
			case "cashflowsupitem":
				acctInfo.setCashFlowsupItem(fieldId);
				break;
			case "cashflowitemassgrp":
				acctInfo.setCashFlowItemAssgrp(fieldId);
				break;
			case "amount":
				acctInfo.setAmount(fieldId);
				break;
			case "currency":
				acctInfo.setCurrency(fieldId);
				break;
			case "exchangerate":
				acctInfo.setExchangeRate(fieldId);
				break;
			case "quantity":
				acctInfo.setQuantity(fieldId);
				break;
			case "measurement":
				acctInfo.setMeasurement(fieldId);
				break;
			case "unitprice":
				acctInfo.setUnitprice(fieldId);
				break;
			case "biznumber":
				acctInfo.setBiznumber(fieldId);
				break;
			case "expiredate":
				acctInfo.setExpiredate(fieldId);
				break;
			case "summary":
				acctInfo.setSummary(fieldId);
				break;
			case "ebizdate":
				acctInfo.setEbizdate(fieldId);
				break;
			default:
				break;
		}
		// Id 0 means the column references nothing, so no value-set lookup is made.
		if (fieldId != 0) {
			DynamicExtractFieldValueSetData accountData =
					ExtractFieldUtils.loadDynamicExtractFieldValueSetData(fieldId);
			if (accountData != null) {
				valueSetDatas.add(accountData);
			}
		}
	}


	/**
	 * Lists every extend field in id order, with a 0-based seq that follows that order. A region
	 * of head, compared ignoring case, marks a head field. Returns an empty list when no extend
	 * fields exist.
	 */
	public static List<ExtendsFieldData> queryExtendsFieldData() {
		/* ------获取所有核算维度的扩展字段------*/
		DynamicObject[] fahAcctextendfields =
				BusinessDataServiceHelper.load("fah_acctextendfield", "region,number,name,voucherfield,enable", null,
						"id");
		if (fahAcctextendfields == null || fahAcctextendfields.length <= 0) {
			return Collections.emptyList();
		}
		/* 缓存获取元数据，提高效率 */
		MainEntityType voucherEntity = EntityMetadataCache.getDataEntityType("gl_voucher");
		// The gl_voucher field metadata is fetched once and reused for every row.
		Map<String, IDataEntityProperty> vchFieldIdxMap = voucherEntity.getAllFields();

		List<ExtendsFieldData> result = new LinkedList<>();
		int seqNo = 0;
		for (DynamicObject data : fahAcctextendfields) {
			ExtendsFieldData lineData =
					new ExtendsFieldData("head".equalsIgnoreCase(data.getString("region")), data.getString("number"),
							data.getLocaleString("name"), data.getString("voucherfield"),
							data.getBoolean("enable"));
			lineData.setSeq(seqNo++);
			result.add(lineData);

			String voucherFieldNum = data.getString("voucherfield");
			if (StringUtils.isNotBlank(voucherFieldNum)) {
				// The lookup key is the voucher field name lower-cased with the root locale; the
				// data type is then derived from the property found.
				IDataEntityProperty fieldProp = vchFieldIdxMap.get(voucherFieldNum.toLowerCase(Locale.ROOT));
				// 按凭证字段确定数据类型
				lineData.setDataType(ICommonDataValueUtil.getDataType_New(fieldProp));
			} else {
				// 未关联凭证字段时按字符串处理
				lineData.setDataType(DataValueTypeEnum.String);
			}
		}

		return result;
	}


	/**
	 * Sets status C on the given rules with a single UPDATE over their ids, inside a required
	 * transaction that is marked for rollback on failure. A null or empty set does nothing.
	 * saveNewAcctRuleCfg creates new rules with status A.
	 */
	public static void publishAcctRule(Set<Long> acctRuleIds){
		if (CollectionUtils.isEmpty(acctRuleIds)) {
			return;
		}

		SqlBuilder sqlBuilder = new SqlBuilder();
		sqlBuilder.append("update t_fah_evt_acctrule set fstatus = 'C' ");
		// appendIn adds the ids as an IN list after where fid.
		sqlBuilder.appendIn(" where fid ", acctRuleIds.toArray());
		try (
				TXHandle txHandle = TX.required()) {
			try {
				DB.execute(FAHCommonConstant.AI, sqlBuilder);
			} catch (Exception e) {
				//标记当前事务回滚
				txHandle.markRollback();
				throw e;
			}
		}
	}

	/**
	 * 是否启用了利润中心核算
	 */
	public static boolean isProfitCenterAcct(Long purposeId){
		// Returns false both when the purpose is not found and when its isprofitcenter flag is
		// off.
		DynamicObject purpose = QueryServiceHelper.queryOne("fah_evt_accountpurpose", "isprofitcenter", new QFilter[]{new QFilter("id", "=", purposeId)});
		return purpose != null && purpose.getBoolean("isprofitcenter");
	}
}
