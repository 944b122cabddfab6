-- Tables of the general utilities (J43: FahAsyncApiLogUtil keeps the status of asynchronous API requests).
CREATE TABLE IF NOT EXISTS t_fah_asyn_api_status (
  fid BIGINT NOT NULL PRIMARY KEY,
  fcreatetime TIMESTAMP,
  fcompletedtime TIMESTAMP,
  finstanceid VARCHAR(100) DEFAULT '',
  fapicode VARCHAR(100) DEFAULT '',
  fapiresult VARCHAR(255) DEFAULT ''
);
