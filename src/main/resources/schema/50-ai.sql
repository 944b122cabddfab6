-- Tables read and written with raw SQL by the kd.fi.ai voucher jobs.
-- Voucher tracking of bills.
CREATE TABLE IF NOT EXISTS t_ai_daptracker (
  fid BIGINT NOT NULL PRIMARY KEY,
  fsourcebillid BIGINT DEFAULT 0,
  fbilltype VARCHAR(100) DEFAULT '',
  foper VARCHAR(100) DEFAULT '',
  fvoucherid BIGINT DEFAULT 0,
  fvchtemplateid BIGINT DEFAULT 0,
  fbookid BIGINT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_fah_evt_tracker (
  fid BIGINT NOT NULL PRIMARY KEY,
  fsrc_billid BIGINT DEFAULT 0,
  fsrc_billtype VARCHAR(100) DEFAULT '',
  fgl_header_id BIGINT DEFAULT 0,
  fstatus VARCHAR(10) DEFAULT ''
);
-- Nested source tables named by ai_vchno_source_set.
CREATE TABLE IF NOT EXISTS t_tk_task (
  fid BIGINT NOT NULL PRIMARY KEY,
  fbillid BIGINT DEFAULT 0,
  fbilltype VARCHAR(100) DEFAULT ''
);
CREATE TABLE IF NOT EXISTS t_tk_taskhistory (
  fid BIGINT NOT NULL PRIMARY KEY,
  fbillid BIGINT DEFAULT 0,
  fbilltype VARCHAR(100) DEFAULT ''
);
-- Business vouchers and their entries.
CREATE TABLE IF NOT EXISTS t_ai_bizvoucher (
  fid BIGINT NOT NULL PRIMARY KEY,
  fglvoucherid BIGINT DEFAULT 0,
  forgid BIGINT DEFAULT 0,
  fperiodid BIGINT DEFAULT 0,
  fsourcebill VARCHAR(100) DEFAULT '',
  fsourcebillid BIGINT DEFAULT 0,
  fbookeddate DATE,
  fexistentry CHAR(1) DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS t_ai_bizvoucherentry (
  fentryid BIGINT NOT NULL PRIMARY KEY,
  fid BIGINT DEFAULT 0,
  fglvoucherentryid BIGINT DEFAULT 0,
  fmaincfitemid BIGINT DEFAULT 0,
  fmaincfamount DECIMAL(23,10) DEFAULT 0,
  fmaincfassgrpid BIGINT DEFAULT 0,
  fmaincfcurrencyid BIGINT DEFAULT 0,
  fmaincforiamount DECIMAL(23,10) DEFAULT 0,
  fsupcfitemid BIGINT DEFAULT 0,
  fsupfamount DECIMAL(23,10) DEFAULT 0,
  fsuppcforiamount DECIMAL(23,10) DEFAULT 0,
  fsourcebillentryid BIGINT DEFAULT 0,
  frelentitykey VARCHAR(100) DEFAULT '',
  fsourceentrykey VARCHAR(100) DEFAULT '',
  fbelongsbill VARCHAR(100) DEFAULT '',
  fbelongsbillid BIGINT DEFAULT 0
);
-- General-ledger voucher entries saved early or cleared by cash-flow processing.
CREATE TABLE IF NOT EXISTS t_gl_voucherentry (
  fentryid BIGINT NOT NULL PRIMARY KEY,
  fid BIGINT DEFAULT 0,
  forgid BIGINT DEFAULT 0,
  fperiodid BIGINT DEFAULT 0,
  fseq INT DEFAULT 0,
  faccountid BIGINT DEFAULT 0,
  fcurrencyid BIGINT DEFAULT 0,
  fdescflexesid BIGINT DEFAULT 0,
  fdescassgrpid BIGINT DEFAULT 0,
  fassgrpid BIGINT DEFAULT 0,
  fmeasureunitid BIGINT DEFAULT 0,
  flocalexchangerate DECIMAL(23,10),
  foriginaldebit DECIMAL(23,10),
  foriginalcredit DECIMAL(23,10),
  flocaldebit DECIMAL(23,10),
  flocalcredit DECIMAL(23,10),
  fquantity DECIMAL(23,10),
  fprice DECIMAL(23,10),
  fdescription VARCHAR(500),
  fentrydc VARCHAR(10),
  fbusinessnum VARCHAR(100),
  fexpiredate DATE,
  febizdate DATE,
  fisdap CHAR(1) DEFAULT '1',
  fmaincfitemid BIGINT DEFAULT 0,
  fmaincfamount DECIMAL(23,10) DEFAULT 0,
  fmaincfassgrpid BIGINT DEFAULT 0,
  fmaincfcurrencyid BIGINT DEFAULT 0,
  fmaincforiamount DECIMAL(23,10) DEFAULT 0,
  fsuppcfitemid BIGINT DEFAULT 0,
  fsuppcfamount DECIMAL(23,10) DEFAULT 0,
  fsuppcforiamount DECIMAL(23,10) DEFAULT 0
);
-- Common assist dimensions of account books, in entry order (AiCommonFieldUtils).
CREATE TABLE IF NOT EXISTS t_bd_accountbooks_cae (
  fid BIGINT NOT NULL,
  fcomassistid BIGINT DEFAULT 0,
  fseq INT DEFAULT 0
);
-- Form designs (bos_formmeta) and entity designs; bill forms without an entity design (AiCommonFieldUtils).
CREATE TABLE IF NOT EXISTS t_meta_formdesign (
  fid VARCHAR(100) NOT NULL PRIMARY KEY,
  fnumber VARCHAR(100) DEFAULT '',
  fparentid VARCHAR(100) DEFAULT '',
  fmodeltype VARCHAR(50) DEFAULT '',
  fmasterid VARCHAR(100) DEFAULT ' '
);
CREATE TABLE IF NOT EXISTS t_meta_entity (
  fid VARCHAR(100) NOT NULL PRIMARY KEY,
  fnumber VARCHAR(100) DEFAULT ''
);
-- Extension fields of voucher templates.
CREATE TABLE IF NOT EXISTS t_ai_vchtplextfield (
  fid BIGINT NOT NULL PRIMARY KEY,
  fseq INT DEFAULT 0,
  ffieldname VARCHAR(100) NOT NULL,
  ftplfieldkey VARCHAR(100) DEFAULT '',
  ftplfieldname VARCHAR(200) DEFAULT '',
  fmergekey CHAR(1) DEFAULT '0'
);
-- Custom rows of base-data mappings.
CREATE TABLE IF NOT EXISTS t_ai_basedatamappingentry (
  fentryid BIGINT NOT NULL PRIMARY KEY,
  fid BIGINT NOT NULL,
  fdestdatamapping BIGINT DEFAULT 0,
  fsrcdatamapping0 VARCHAR(100), fsrcdatamapping1 VARCHAR(100), fsrcdatamapping2 VARCHAR(100),
  fsrcdatamapping3 VARCHAR(100), fsrcdatamapping4 VARCHAR(100), fsrcdatamapping5 VARCHAR(100),
  fsrcdatamapping6 VARCHAR(100), fsrcdatamapping7 VARCHAR(100), fsrcdatamapping8 VARCHAR(100),
  fsrcdatamapping9 VARCHAR(100),
  fassistsouce0 VARCHAR(100), fassistsouce1 VARCHAR(100), fassistsouce2 VARCHAR(100),
  fassistsouce3 VARCHAR(100), fassistsouce4 VARCHAR(100), fassistsouce5 VARCHAR(100),
  fassistsouce6 VARCHAR(100), fassistsouce7 VARCHAR(100), fassistsouce8 VARCHAR(100),
  fassistsouce9 VARCHAR(100)
);
-- Events, their field index and their blocks.
CREATE TABLE IF NOT EXISTS t_ai_event (
  fid BIGINT NOT NULL PRIMARY KEY,
  fnumber VARCHAR(100) DEFAULT '',
  feventclassid BIGINT DEFAULT 0,
  fstatus VARCHAR(10) DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS t_ai_event_index (
  fid BIGINT NOT NULL PRIMARY KEY,
  feventid BIGINT NOT NULL,
  feventclassid BIGINT DEFAULT 0,
  ffieldname VARCHAR(100) DEFAULT '',
  ffieldvalue VARCHAR(255) DEFAULT ''
);
CREATE TABLE IF NOT EXISTS t_ai_eventblock (
  fid BIGINT NOT NULL PRIMARY KEY,
  feventid BIGINT NOT NULL,
  feventclassid BIGINT DEFAULT 0,
  ffieldname VARCHAR(100),
  ffieldvalue VARCHAR(255),
  fprestatus VARCHAR(10),
  fwheresql VARCHAR(4000),
  fstatus CHAR(1) DEFAULT '0',
  fcreatetime TIMESTAMP
);
-- Voucher templates, their id backups and report heads.
CREATE TABLE IF NOT EXISTS t_ai_vchtemplate (
  fid BIGINT NOT NULL PRIMARY KEY,
  fnumber VARCHAR(100) DEFAULT '',
  fsourcebill VARCHAR(100) DEFAULT '',
  fxml VARCHAR(1000000),
  facctorgid VARCHAR(500),
  fvoucherdatedesc VARCHAR(500),
  fvchtypedesc VARCHAR(500),
  fbizdatedesc VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS t_ai_vchtemplate_bakid (
  fid BIGINT NOT NULL,
  fnewid BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS t_ai_newbuildreporthead (
  fid BIGINT NOT NULL PRIMARY KEY,
  fvchtemplateid BIGINT DEFAULT 0,
  fopdate TIMESTAMP
);
