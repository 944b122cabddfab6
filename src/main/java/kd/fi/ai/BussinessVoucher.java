/*
 * Holds string constants for the business voucher entity: property keys for voucher header and
 * entry fields, parameter keys for submit-time checks, and code values for statuses and check
 * levels. Nothing is computed here, and callers compare against or look up these strings, so
 * changing a value quietly breaks any caller that matches on it. Several constants share a value:
 * ONE, PLAY_ONE, NOTYET, SHOW_TIPS, CHECK_MAIN and DEBIT_VALUE are all "1". Code must therefore
 * compare against the constant meant for its context and not infer meaning from the value.
 */
package kd.fi.ai;

import java.util.Arrays;
import java.util.List;

/**
 * Only static constants are declared here, and because the class extends AiField, names from
 * AiField can also be reached through BussinessVoucher.
 */
public class BussinessVoucher  extends AiField{
  	// region 单据标识(基础信息)
  	/**单据标识*/
  	public static final String K = "ai_bizvoucher";
  	/**主表-GL凭证*/ 
  	public static final String GL_VOUCHER = "gl_voucher";
  	/**业务日期*/ 
  	public static final String BIZ_D = "bizdate";
  	/**收/支 (GL_VOUCHER)*/ 
  	public static final String IN = "in";
  	/**凭证id字段名*/
  	public static final String VOUCHERID = "voucherId";
  	/**记账日期*/ 
  	public static final String BOOKED_D = "bookeddate";
  	/**分录*/ 
  	public static final String SUBENTRYENTITY = "subentryentity";
  	/**凭证类型*/ 
  	public static final String VT = "vouchertype";
  	/**
  	 * Builds the path to the id of the referenced voucher type: VT + ".id" gives "vouchertype.id",
  	 * which selects or filters by that base data's primary key.
  	 */
  	public static final String VT_ID = VT + ".id";
  	/**单据编号*/ 
  	public static final String NO = "billno";
  	/**来源系统*/ 
  	public static final String SYS = "sourcesys";
	/**凭证来源类型*/
	public static final String SYS_T = "sourcetype";
	/**业务单据类型*/
	public static final String SYS_B = "sourcebilltype";
	/**单据状态*/ 
  	public static final String STATUS = "billstatus";
  	/**创建时间-记账时间*/ 
  	public static final String CTIME = "createtime";
	/**修改时间*/ 
	public static final String MTIME = "modifytime";
	/**参数*/ 
	public static final String FLEXFILED = "flexfiled";
	//flexfiled和flexfield是两个字段，存储的是不一样的东西
	public static final String FLEXFIELD = "flexfield";
	/**过帐时间*/ 
	public static final String PTIME = "posttime";
	/**审核日期*/
	public static final String AUDIT_D = "auditdate";
	/**修改人*/
	public static final String MODIFIER = "modifier";
	/**
	 * Property key for the canceller field, next to the other user fields such as modifier,
	 * auditor and poster.
	 */
	public static final String CANCELLER = "canceller";
	/**审核*/
	public static final String ISCHECK = "ischeck";
	/**过帐*/
	public static final String ISPOST = "ispost";
	/**关联的GL凭证id*/
	public static final String GLVOUCHERID = "glvoucherid";
	/**凭证摘要*/
	public static final String VDESC = "vdescription";
	/**摘要*/
	public static final String DESC = "description";
	/**借本位币*/
	public static final String DR_LOCA = "debitlocamount";
	/**贷本位币*/
	public static final String CR_LOCA = "creditlocamount";
	/**本位币*/
	public static final String CURRENCY_L = "localcur";
	/**是否已冲销*/
	public static final String ISREVERSE = "isreverse";
    /**是否是已冲销单据凭证*/
    public static final String HASREVERSE = "hasreverse";
    /**来源于 - 存的是源单单据唯一标识*/
    public static final String SOURCEBILL = "sourcebill";
    /**源单id*/
    public static final String SOURCEBILLID = "sourcebillid";
	//endregion


	// region 生成凭证
	/**生成凭证按钮*/
	public static final String BTN_OK = "btnok";
	/**
	 * ONE to SIX are the plain code strings "1" to "6" and carry no meaning of their own, so the
	 * field they are compared with decides what each stands for.
	 */
	public static final String ONE = "1";

	public static final String TWO = "2";

	public static final String THREE = "3";

	public static final String FOUR = "4";

	public static final String FIVE = "5";

	public static final String SIX = "6";
	/**平台回访1*/ 
  	public static final String PLAY_ONE = "1";
	/**平台回访2*/
	public static final String PLAY_TWO = "2";
	  /**平台回访3*/ 
	public static final String PLAY_THREE = "3";
	//endregion


	/**单据加载完成后，触发事件参数*/
  	public static final String BIZGENERATEVOUCHER = "bizgeneratevoucher";
	/**反审核或删除后，对于已经生成了凭证的单据，触发事件参数*/
	public static final String BIZDELETEVOUCHER = "bizdeletevoucher";
	/**是否反审核或删除后，对于生成了凭证的单据，触发事件参数*/
	public static final String ISBIZDELETEVOUCHER = "isBizDeleteVoucher";
	/**是否单据加载完成，触发事件参数*/
	public static final String ISBIZGENERATEVOUCHER = "isBizGenerateVoucher";
	/**创建人*/
	public static final String CREATOR = "creator";

	/**审核人*/
	public static final String AUDITOR = "auditor";
	/**出纳*/
	public static final String CASHIER = "cashier";
	/**过帐人*/
	public static final String POSTER = "poster";
	/**生成凭证的错误提示*/
	public static final String ERROR_STSTUS = "errorstatus";
	/**错误提示内容*/
	public static final String ERRORMSG = "errormsg";
	
	// region 凭证分录字段
	/**entry分录*/ 
  	public static final String E_K = "entryentity";
   	/**借贷方向*/ 
  	public static final String DC = "entrydc";
	/**凭证分录摘要*/
	public static final String EDESC = "edescription";
	/**币别*/ 
  	public static final String CURRENCY = "currency";
	/**
	 * Path to the currency's id, "currency.id", built the same way as VT_ID.
	 */
	public static final String CURRENCY_ID = CURRENCY + ".id";
	/**借原币*/
	public static final String DR_ORI = "debitori";
	/**贷原币*/
	public static final String CR_ORI = "creditori";
	/**原币发生额*/
	public static final String ORI_AMO = "oriamount";
	/**借本币*/
	public static final String DR_LOC = "debitlocal";
	/**贷本币*/
	public static final String CR_LOC = "creditlocal";
	/**折本汇率*/ 
  	public static final String RATE_L = "localrate";
	/**数量*/
	public static final String QTY = "quantity";
	/**单价*/
	public static final String PRICE = "price";
	/**序号*/ 
  	public static final String SEQ = "seq";
	/**是否需要录数量*/
	public static final String ISQTY = "isqty";
	/**是否是dap信息*/
	public static final String IS_DAP = "isdap";
	/**外汇折算方式*/
	public static final String RATETYPE = "ratetype";
	// endregion

	public static final List<String> ENTRY_PROPS = Arrays.asList(
			"edescription","currency","debitlocal","creditlocal",
			"debitori","creditori","oriamount","localrate","quantity","price","account", "assgrp", "measureunit"
	);

	//region 现金流量相关信息
	/**业务流水号*/
	public static final String BUSINESSNUM = "businessnum";
	/**
	 * Key for the business number record, stored as "biznumrecord" and kept apart from
	 * BUSINESSNUM's "businessnum".
	 */
	public static final String BUSINESSNUM_RECORD = "biznumrecord";
	/**有效期*/
	public static final String EXPIREDATE = "expiredate";
	/**主要现金流量项目*/
	public static final String MAINCF = "maincfitem";
	/**
	 * These three id paths are written as literals rather than as MAINCF + ".id" and so on, so
	 * they must be kept in step by hand if their base keys change.
	 */
	public static final String MAINCF_ID = "maincfitem.id";
	/**补充现金流量项目*/
	public static final String SUPPCF = "supcfitem";
	public static final String SUPPCF_ID = "supcfitem.id";
	/**主要现金流量项目辅助项*/
	public static final String MAINCF_ASSGRP = "maincfassgrp";
	public static final String MAINCF_ASSGRP_ID = "maincfassgrp.id";
	/**主要现金流量项目发生额*/
	public static final String MAINCF_AMT = "maincfamount";
	/**补充现金流量项目发生额*/
	public static final String SUPPCF_AMT = "supfamount";
	/**主要现金流量分配状态*/
	public static final String MAINSTATUS = "mainstatus";
	/**补充现金流量分配状态*/
	public static final String SUPPSTATUS = "suppstatus";
	/**已下游* */
	public static final String SEND_NOTICE = "sendnotice";
	
	//region 应用来源
	/**业务应用ID*/
	public static final String bizAppID = "83bfebc8000017ac";
	/**
	 * Underscore-prefixed keys name values taken from the income/expense bill, and their
	 * unprefixed counterparts name the voucher's own fields. The spellings differ as well as the
	 * prefix: _MAINCFAMT is "maincfamt" but MAINCF_AMT is "maincfamount", so one cannot be derived
	 * from the other.
	 */
	public static final String _MAINCF = "maincf";// 从收支单取，主要现金流量项目
	public static final String _MCFASSGRP = "mcfassgrp";// 从收支单取，主要现金流量项目的辅助项
	public static final String _MAINCFAMT = "maincfamt";// 从收支单取，主要现金流量发生额
	public static final String _SUPPCF = "suppcf";// 从收支单取，补充现金流量项目
	public static final String _SUPPCFAMT = "suppcfamt";// 从收支单取，补充现金流量发生额
	/**
	 * These three are entry-level voucher fields for the multi-currency cash flow detail. The
	 * matching source keys below are again spelled differently, for example "maincfcurrency" here
	 * against "mcfcurrency".
	 */
	public static final String MAINCF_CURRENCY = "maincfcurrency";// 主要现金流量项目币别,原币多币别信息的表体字段
	public static final String MAINCF_ORI_AMOUNT = "maincforiamount";// 主要现金流量项目原币金额,原币多币别信息的表体字段
	public static final String SUPPCF_ORI_AMOUNT = "suppcforiamount";// 补充现金流量项目原币金额,原币多币别信息的表体字段
	public static final String _MAINCF_CURRENCY = "mcfcurrency";// 从收支单明细项取,主要现金流量项目币别
	public static final String _MAINCF_ORI_AMOUNT = "maincforiamt";// 从收支单明细项取,主要现金流量项目原币金额
	public static final String _SUPPCF_ORI_AMOUNT = "suppcforiamt";// 从收支单明细项取,补充现金流量项目原币金额
	public static final String _CASHTOTAL = "cashtotal";// 从收支单取,总体金额
	public static final String _CASHUNUSED = "cashunused";// 从收支单取,未使用?

	/**
	 * _PLTOTAL pairs the profit and loss total with the _PLUNUSED used flag, in the same way that
	 * _CASHTOTAL pairs with _CASHUNUSED.
	 */
	public static final String _PLTOTAL = "pltotal";// 总的损益分录
	/**
	 * FID, FGLVOUCHERID, FSOURCEBILL and FSOURCEBILLID are upper-case F-prefixed names, unlike the
	 * lower-case keys id, glvoucherid, sourcebill and sourcebillid declared elsewhere in this
	 * class. The two sets are not interchangeable wherever names are matched case-sensitively.
	 */
	public static final String FID = "FID";
	public static final String FGLVOUCHERID = "FGLVOUCHERID";
	public static final String FSOURCEBILL = "FSOURCEBILL";
	public static final String FSOURCEBILLID = "FSOURCEBILLID";
	public static final String _PLUNUSED = "plunused";// 损益分录是否已使用
	  // endregion
	
	/**会计科目的属性类型code字段名称，用于查缓存*/
	public static final String ACCOUNTTYPE = "accounttype";
	/**检查方向及会计科目参数*/
	public static final String CHECK_DEFICIT = "checkdeficit";
	/**检查方向及会计科目参数字段*/
	public static final String CURRENT_DEFICIT = "currentdeficit";
    /**数量单价必录*/
    public static final String QTY_AND_PRICE_MUSTINPUT = "qtymustinput";

	/**期末余额方向与科目属性相反时，选择期末方向*/
	public static final String PERIOD_END_EXC = "2";
	/**传统方式检查借贷方，生成的凭证分录借贷只要有一边为零就不写入凭证分录行*/
	public static final String CHECK_CREDIT_DEBIT = "2";
    /**
     * Direction codes are kept as strings, "1" for debit and "-1" for credit, so they must be
     * compared by string equality rather than by numeric sign.
     */
    public static final String CREDIT_VALUE = "-1";
    public static final String DEBIT_VALUE = "1";

    /**不控制*/
    public static final String NOT_CONTROL = "0";
    /**给出提示*/
    public static final String SHOW_TIPS = "1";
    /**禁止保存*/
    public static final String NOT_ALLOW_SUBMIT = "2";

	/**核对原币
	 分录原币汇总与单据原币不一致，是否可提交参数*/
	public static final String CHECK_ORIAMOUNT = "checkoriamount";
	/**核对损益
	 核对收支汇损和凭证汇损损益是否相等，是否可提交参数*/
	public static final String CHECK_BWACCOUNT = "checkbwaccount";
	/**核对现金流
	 核对现金流量是否一致，是否可提交参数*/
	public static final String CHECK_MAINCF = "checkmaincf";
	/**不核对*/
	public static final String CHECK_NO = "0";
	/**核对主要*/
	public static final String CHECK_MAIN = "1";
	/**核对全部*/
	public static final String CHECK_ALL = "2";

	/**生成凭证状态*/
	public static final String NO_0 = "0";
	/**未生成*/
	public static final String NOTYET = "1";
	/**部分生成*/
	public static final String PART = "2";
	/**已生成*/
	public static final String YES = "3";
	// 损益结转生成状态
	/**未生成*/
	public static final String AJUST_NOTYET = "a";
	/**部分生成*/
	public static final String AJUST_PART = "b";
	/**已生成*/
	public static final String AJUST_YES = "c";
	/**已下游*/
	public static final String OUTPUT = "o";
	/**允许损益分录，是否生成汇总计算参数*/
	public static final String PROFIT_AND_LOSS_VALUE = "1";

	/**事件适用页面*/
	public static final String AI_EVENT = "ai_event";
	/**
	 * Key for the event class field on the ai_event page.
	 */
	public static final String EVENT_CLASS = "eventclass";
	/**主键*/
	public static final String ID = "id";
	/**
	 * Unlike the neighbouring keys this value mixes case ("asstactType_Cache"), so any lookup that
	 * uses it must keep that exact spelling.
	 */
	public static final String ASSTACTTYPE_CACHE = "asstactType_Cache";
	public static final String NUMBER = "number";


}
