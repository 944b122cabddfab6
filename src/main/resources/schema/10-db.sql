-- Tables the database-layer jobs read and write with raw SQL.
-- Registered business database systems (FahDatabaseInfoDao, DatabaseDDLHelperFactory).
CREATE TABLE IF NOT EXISTS t_fah_DataBaseSystem (
  fId BIGINT NOT NULL PRIMARY KEY,
  fNumber VARCHAR(50) DEFAULT '',
  fName VARCHAR(100) DEFAULT '',
  fEnable CHAR(1) DEFAULT '1',
  fDBIp VARCHAR(100) DEFAULT '',
  fDBPort VARCHAR(10) DEFAULT '0',
  fDBRouteKey VARCHAR(50) DEFAULT '',
  fRegSeq INT DEFAULT 0,
  fDBType VARCHAR(20) DEFAULT 'ksql',
  fIsExternalSystem CHAR(1) DEFAULT '0',
  fEnableUJSync CHAR(1) DEFAULT '0',
  fInitSyncDataStatus CHAR(1) DEFAULT '0'
);
