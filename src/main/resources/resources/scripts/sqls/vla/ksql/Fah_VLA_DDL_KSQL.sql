-- VLA (net value) tables on the KSQL route; run by FahSQLStatementExecutor.execute_SQLFile_From_Resource
-- (file prefix Fah_VLA_DDL) and searched by the DDL helpers' tryGetTableDDLTemplate.
--$dbRoute: fah
--$sqlKey: create_vla_balance
CREATE TABLE IF NOT EXISTS t_fah_vla_balance (
  fid BIGINT NOT NULL PRIMARY KEY,
  forgid BIGINT DEFAULT 0,
  fperiodid BIGINT DEFAULT 0,
  faccountid BIGINT DEFAULT 0,
  famount DECIMAL(23,10) DEFAULT 0
);
--$sqlTemplate: create_vla_temp
CREATE TABLE IF NOT EXISTS ${tableName} (
  fid BIGINT NOT NULL PRIMARY KEY,
  famount DECIMAL(23,10) DEFAULT 0
);
