/*
 * Field keys used by accounting-rule entries, and two SQL statements that copy the rows for one
 * fid from the t_fah_ae_headers_tmp and t_fah_ae_lines_tmp tables into t_fah_ae_headers and
 * t_fah_ae_lines.
 */
package kd.fi.v2.fah.constant;

/**
 * 记账规则条目常量
 */
public class FahAccRuleConstant {

    /**
     * 会计目的
     */
    public static final String ACCT_PURPOSE_ID = "acctpurposeid";

    /**
     * 核算维度
     */
    public static final String COMASSIST = "comassist";

    /**
     * Id companion of COMASSIST, formed like the other id keys here by appending "id".
     */
    public static final String COMASSIST_ID = "comassistid";

    /**
     * 凭证字段预设.预设值
     */
    public static final String EXTEND_FIELD = "extendfield";

    /**
     * Evaluates to "extendfieldid". LINE_EXTEND_FIELD_ID below is built the same way and gives
     * "lineextendfieldid".
     */
    public static final String EXTEND_FIELD_ID = EXTEND_FIELD + "id";//值扩展字段的的id

    public static final String LINE_EXTEND_FIELD = "lineextendfield";

    /**
     * 凭证字段预设.预设值
     */
    public static final String LINE_EXTEND_FIELD_ID = LINE_EXTEND_FIELD + "id";//值扩展字段的的id
    /**
     * 核算维度用于前端显示,隐藏链接等
     */
    public static final String COMASSIST_CFG_DISPLAY = "comassistcfgdisplay";

    /**
     * 现金流量项目
     */
    public static final String CASHFLOW_ITEM = "cashflowitem";

    /**
     * 主要现金流量项目
     */
    public static final String CASHFLOWITEM_ID = "cashflowitemid";
    /**
     * 次要现金流量项目
     */
    public static final String CASHFLOW_SUPITEM = "cashflowsupitem";

    /**
     * Id key for CASHFLOW_SUPITEM. FahAcctRuleUniversalConstant declares the same strings, so a
     * key taken from either class matches.
     */
    public static final String CASHFLOW_SUPITEM_ID = "cashflowsupitemid";
    /**
     * 现金流量辅助核算
     */
    public static final String CASHFLOW_ITEM_ASSGRP = "cashflowitemassgrp";

    public static final String CASHFLOW_ITEM_ASSGRPID = "cashflowitemassgrpid";

    /**
     * 凭证字段预设.预设值数据
     */
    public static final String CASHFLOW_VALUESETDATAS = "cashFlowValueSetDatas";

    /**
     * 从临时表整行复制到正式表的语句
     */
    public static final String FULL_COVERAGE_HEADER = "insert into t_fah_ae_headers(fid,fbooktypeid,fbookid,forgid,fperiodid,ftypeid," +
            "fdescription,fbizdate,fbookeddate,fsrc_systype,fsrc_sysid,fsrc_billtype,fsrc_billid,fsrc_billno,fattachments,floc_debitamt,floc_creditamt," +
            "floc_currencyid,fsrceventid,facctruleid,facctruleversion,facctpurposeid,facctpurposeversion," +
            "fcreatorid,fcreatetime,frequestid,fmergegrpkey,frelateid,freversestatus,fmergeruleid,fnumber,fextfields)" +
            " select fid,fbooktypeid,fbookid,forgid,fperiodid,ftypeid," +
            "fdescription,fbizdate,fbookeddate,fsrc_systype,fsrc_sysid,fsrc_billtype,fsrc_billid,fsrc_billno,fattachments,floc_debitamt,floc_creditamt," +
            "floc_currencyid,fsrceventid,facctruleid,facctruleversion,facctpurposeid,facctpurposeversion," +
            "fcreatorid,fcreatetime,frequestid,fmergegrpkey,frelateid,freversestatus,fmergeruleid,fnumber,fextfields" +
            " from t_fah_ae_headers_tmp where fid = ?";
    /**
     * Like the header statement, this is an INSERT ... SELECT with one ? parameter bound to fid.
     * The target list and the select list must name the same 36 columns in the same order, because
     * values are matched by position; adding a column means editing both lists. Every temporary
     * line row with that fid is copied in one statement. The header statement copies its 32
     * columns the same way, and neither statement removes the temporary rows.
     */
    public static final String FULL_COVERAGE_LINE = "insert into t_fah_ae_lines(fid,fentryid,fseq,faccountid,fcurrencyid,fmeasureunitid," +
            "fassgrpid,fori_debit,fori_credit,flocal_debit,flocal_credit,flocal_exchangerate,fquantity,fprice,fdescription," +
            "fmaincf_itemid,fmaincf_amount,fsupcf_itemid,fsupcf_amount,fexpire_date,fbusinessnum,fsrc_eventlineid,fsourceentry," +
            "fsrc_billentryid,fmaincf_assgrpid,flinetypeid,fentrydc,fneedmerge,fdimgrpvalid,famountreverse,fcomassist1id," +
            "fcomassist2id,fextfields,fautosetcashflow,frequestid,febizdate ) " +
            "select fid,fentryid,fseq,faccountid,fcurrencyid,fmeasureunitid," +
            "fassgrpid,fori_debit,fori_credit,flocal_debit,flocal_credit,flocal_exchangerate,fquantity,fprice,fdescription," +
            "fmaincf_itemid,fmaincf_amount,fsupcf_itemid,fsupcf_amount,fexpire_date,fbusinessnum,fsrc_eventlineid,fsourceentry," +
            "fsrc_billentryid,fmaincf_assgrpid,flinetypeid,fentrydc,fneedmerge,fdimgrpvalid,famountreverse,fcomassist1id," +
            "fcomassist2id,fextfields,fautosetcashflow,frequestid,febizdate  from t_fah_ae_lines_tmp where fid = ?";
}
