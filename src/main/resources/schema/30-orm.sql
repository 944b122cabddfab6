-- Tables read and written with raw SQL by the data-model / ORM jobs.
-- System parameters (SysParamConfig, ParamUtils; fdesc gets the init time).
CREATE TABLE IF NOT EXISTS t_ai_sysparam (
  fid BIGINT,
  fkey VARCHAR(200) NOT NULL,
  fvalue VARCHAR(2000),
  fdesc VARCHAR(500)
);
-- Old-model menus looked up by ParamUtils.
CREATE TABLE IF NOT EXISTS t_meta_menuruntime (
  fid VARCHAR(50) NOT NULL PRIMARY KEY,
  fformid VARCHAR(100)
);
-- Registered source bills and their custom data-source plug-ins (FahRegDao).
CREATE TABLE IF NOT EXISTS t_fah_regbill (
  fid BIGINT NOT NULL PRIMARY KEY,
  fsrcbilltype VARCHAR(100) NOT NULL,
  fenable CHAR(1) DEFAULT '1',
  fenablecustomdataplugin CHAR(1) DEFAULT '0',
  fcustomdatapluginpath VARCHAR(500) DEFAULT ''
);
-- Assistant data entries (AssistDataIDToNameConverter).
CREATE TABLE IF NOT EXISTS t_bas_assistantdataentry (
  fentryid BIGINT NOT NULL PRIMARY KEY,
  fid BIGINT DEFAULT 0,
  fnumber VARCHAR(100) DEFAULT '',
  fname VARCHAR(200) DEFAULT '',
  ffullname VARCHAR(500) DEFAULT '',
  flongnumber VARCHAR(500) DEFAULT ''
);
-- Value sets (IDConvertNumberHelper).
CREATE TABLE IF NOT EXISTS t_fah_flex_valueset (
  fid BIGINT NOT NULL PRIMARY KEY,
  fvaluesettypeid BIGINT DEFAULT 0,
  fnumber VARCHAR(100) DEFAULT '',
  fname VARCHAR(200) DEFAULT ''
);
-- Org view schemas by tree type (SysBasePropDataDaoImpl).
CREATE TABLE IF NOT EXISTS t_org_viewschema (
  fid BIGINT NOT NULL PRIMARY KEY,
  fnumber VARCHAR(50) DEFAULT '',
  ftreetypeid BIGINT DEFAULT 0
);
-- Accounting rules, published by status update (FahAcctRuleDaoImpl.publishAcctRule).
CREATE TABLE IF NOT EXISTS t_fah_evt_acctrule (
  fid BIGINT NOT NULL PRIMARY KEY,
  fnumber VARCHAR(100) DEFAULT '',
  fstatus CHAR(1) DEFAULT 'A'
);
-- Accounting-entry headers and lines and their temporary copies (FahAccRuleConstant copy statements).
CREATE TABLE IF NOT EXISTS t_fah_ae_headers (
  fid BIGINT NOT NULL PRIMARY KEY, fbooktypeid BIGINT DEFAULT 0, fbookid BIGINT DEFAULT 0, forgid BIGINT DEFAULT 0,
  fperiodid BIGINT DEFAULT 0, ftypeid BIGINT DEFAULT 0, fdescription VARCHAR(500) DEFAULT '', fbizdate DATETIME,
  fbookeddate DATETIME, fsrc_systype VARCHAR(50) DEFAULT '', fsrc_sysid BIGINT DEFAULT 0, fsrc_billtype VARCHAR(100) DEFAULT '',
  fsrc_billid BIGINT DEFAULT 0, fsrc_billno VARCHAR(100) DEFAULT '', fattachments INT DEFAULT 0, floc_debitamt DECIMAL(23,10) DEFAULT 0,
  floc_creditamt DECIMAL(23,10) DEFAULT 0, floc_currencyid BIGINT DEFAULT 0, fsrceventid BIGINT DEFAULT 0, facctruleid BIGINT DEFAULT 0,
  facctruleversion BIGINT DEFAULT 0, facctpurposeid BIGINT DEFAULT 0, facctpurposeversion BIGINT DEFAULT 0, fcreatorid BIGINT DEFAULT 0,
  fcreatetime DATETIME, frequestid BIGINT DEFAULT 0, fmergegrpkey VARCHAR(200) DEFAULT '', frelateid BIGINT DEFAULT 0,
  freversestatus CHAR(1) DEFAULT '0', fmergeruleid BIGINT DEFAULT 0, fnumber VARCHAR(100) DEFAULT '', fextfields VARCHAR(4000) DEFAULT ''
);
CREATE TABLE IF NOT EXISTS t_fah_ae_headers_tmp AS SELECT * FROM t_fah_ae_headers WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS t_fah_ae_lines (
  fid BIGINT NOT NULL, fentryid BIGINT NOT NULL PRIMARY KEY, fseq INT DEFAULT 0, faccountid BIGINT DEFAULT 0,
  fcurrencyid BIGINT DEFAULT 0, fmeasureunitid BIGINT DEFAULT 0, fassgrpid BIGINT DEFAULT 0, fori_debit DECIMAL(23,10) DEFAULT 0,
  fori_credit DECIMAL(23,10) DEFAULT 0, flocal_debit DECIMAL(23,10) DEFAULT 0, flocal_credit DECIMAL(23,10) DEFAULT 0,
  flocal_exchangerate DECIMAL(23,10) DEFAULT 0, fquantity DECIMAL(23,10) DEFAULT 0, fprice DECIMAL(23,10) DEFAULT 0,
  fdescription VARCHAR(500) DEFAULT '', fmaincf_itemid BIGINT DEFAULT 0, fmaincf_amount DECIMAL(23,10) DEFAULT 0,
  fsupcf_itemid BIGINT DEFAULT 0, fsupcf_amount DECIMAL(23,10) DEFAULT 0, fexpire_date DATETIME, fbusinessnum VARCHAR(100) DEFAULT '',
  fsrc_eventlineid BIGINT DEFAULT 0, fsourceentry VARCHAR(100) DEFAULT '', fsrc_billentryid BIGINT DEFAULT 0,
  fmaincf_assgrpid BIGINT DEFAULT 0, flinetypeid BIGINT DEFAULT 0, fentrydc CHAR(1) DEFAULT '1', fneedmerge CHAR(1) DEFAULT '0',
  fdimgrpvalid BIGINT DEFAULT 0, famountreverse CHAR(1) DEFAULT '0', fcomassist1id BIGINT DEFAULT 0, fcomassist2id BIGINT DEFAULT 0,
  fextfields VARCHAR(4000) DEFAULT '', fautosetcashflow CHAR(1) DEFAULT '0', frequestid BIGINT DEFAULT 0, febizdate DATETIME
);
CREATE TABLE IF NOT EXISTS t_fah_ae_lines_tmp AS SELECT * FROM t_fah_ae_lines WHERE 1 = 0;
-- Value-mapping types, structures, org use and mapped values (FahAcctRuleUtils; FahBizDimComDao; MappingFlexFieldSearchDao).
CREATE TABLE IF NOT EXISTS t_fah_valmap_type (
  fid BIGINT NOT NULL PRIMARY KEY,
  forgid BIGINT DEFAULT 0,
  fstrucid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_fah_flex_struc (
  fid BIGINT NOT NULL, fentryid BIGINT NOT NULL PRIMARY KEY, fseq INT DEFAULT 0, fattnum VARCHAR(100) DEFAULT '',
  fattname VARCHAR(200) DEFAULT '', fflexfieldnum VARCHAR(100) DEFAULT '', fattdatatype VARCHAR(20) DEFAULT '',
  fownernum VARCHAR(100) DEFAULT '', ffieldusagetype INT DEFAULT 1, frefentity VARCHAR(100) DEFAULT '',
  freftypeid BIGINT DEFAULT 0, freffieldnum VARCHAR(100) DEFAULT '', fdescription VARCHAR(500) DEFAULT '', fbilltype VARCHAR(100) DEFAULT ''
);
CREATE TABLE IF NOT EXISTS t_fah_flex_mapval (
  fid BIGINT NOT NULL PRIMARY KEY, fmaptypeid BIGINT DEFAULT 0, fownorgid BIGINT DEFAULT 0, fmapvaluetype CHAR(1) DEFAULT '0',
  fstatus CHAR(1) DEFAULT 'A', fenable CHAR(1) DEFAULT '1', fflexfield1 VARCHAR(200) DEFAULT '', fflexfield2 VARCHAR(200) DEFAULT '',
  fflexfield3 VARCHAR(200) DEFAULT '', fflexfield4 VARCHAR(200) DEFAULT '', fflexfield5 VARCHAR(200) DEFAULT ''
);
CREATE TABLE IF NOT EXISTS t_fah_valmap_type_org (
  fid BIGINT NOT NULL PRIMARY KEY,
  fmaptypeid BIGINT DEFAULT 0,
  fownorgid BIGINT DEFAULT 0,
  ftargetbaseprop VARCHAR(100) DEFAULT ''
);
-- Business-dimension groups and their links (FahBizDimComDao, FahEventRuleCfgDAO).
CREATE TABLE IF NOT EXISTS t_fah_dimgrp_type (
  fid BIGINT NOT NULL PRIMARY KEY,
  fnumber VARCHAR(100) DEFAULT ''
);
CREATE TABLE IF NOT EXISTS t_fah_dimgrp_type_en (
  fid BIGINT NOT NULL, fentryid BIGINT NOT NULL PRIMARY KEY, fbizdimtypenum VARCHAR(100) DEFAULT '',
  fbizdimtypeid BIGINT DEFAULT 0, fdiminnerid VARCHAR(100) DEFAULT '', fseq INT DEFAULT 0, fcustgrpid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_fah_dimgrp_type_cust (
  fid BIGINT NOT NULL PRIMARY KEY,
  fname VARCHAR(200) DEFAULT '',
  fdimgrptypeid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_fah_dimgrp_type_evtlnk (
  fid BIGINT NOT NULL, fentryid BIGINT NOT NULL PRIMARY KEY, fbasedataid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_ai_asstacttype (
  fid BIGINT NOT NULL PRIMARY KEY,
  fnumber VARCHAR(100) DEFAULT '',
  fname VARCHAR(200) DEFAULT ''
);
-- Event-generation rules and their lines (FahEventRuleCfgDAO, FahBizDimComDao).
CREATE TABLE IF NOT EXISTS t_fah_evt_gen_rule (
  fid BIGINT NOT NULL PRIMARY KEY, fnumber VARCHAR(100) DEFAULT '', fname VARCHAR(200) DEFAULT '', fenable CHAR(1) DEFAULT '1',
  fdisabledbyid BIGINT DEFAULT 0, fdisabledtime DATETIME, fenabledbyid BIGINT DEFAULT 0, fenabledtime DATETIME
);
CREATE TABLE IF NOT EXISTS t_fah_evtline_gen_rule (
  fid BIGINT NOT NULL, fentryid BIGINT NOT NULL PRIMARY KEY, fevtlinetypeid BIGINT DEFAULT 0, fdimgrptypeid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_fah_evtline_dimgrp_cfg (
  fid BIGINT DEFAULT 0, fentryid BIGINT NOT NULL, fdiminnerid VARCHAR(100) DEFAULT ''
);
-- Reference-field formulas and multi-condition settings (FahReferenceFieldDao).
CREATE TABLE IF NOT EXISTS t_fah_dvf_ref_expr (
  fid BIGINT NOT NULL PRIMARY KEY,
  fenable CHAR(1) DEFAULT '1'
);
CREATE TABLE IF NOT EXISTS t_fah_mulconditions (
  fid BIGINT NOT NULL PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS t_fah_mulcondition_en (
  fid BIGINT NOT NULL, fentryid BIGINT NOT NULL PRIMARY KEY, fsrcoprfield VARCHAR(200) DEFAULT ''
)
