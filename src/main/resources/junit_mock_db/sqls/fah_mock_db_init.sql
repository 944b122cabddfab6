-- Test data for the database-layer jobs; loaded by FahSQLFileReader.loadSQLFromTestResourceFile.
--$dbRoute: fah
--$sqlKey: create_mock_db
CREATE TABLE IF NOT EXISTS t_fah_mock_bill (
  fid BIGINT NOT NULL PRIMARY KEY,
  fbillno VARCHAR(64) DEFAULT '',
  fseq INT DEFAULT 0,
  fremark VARCHAR(200) DEFAULT ''
);
--$sql: delete from t_fah_mock_bill where fid in (1, 2)
insert into t_fah_mock_bill (fid, fbillno, fseq, fremark)
values (1, 'k1', 1, 'first');
--$sqlKey: insert_second
insert into t_fah_mock_bill (fid, fbillno, fseq, fremark) values (2, 'k2', 1, 'second');
