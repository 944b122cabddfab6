-- Tables of the general utilities (FahAsyncApiLogUtil keeps the status of asynchronous API requests).
CREATE TABLE IF NOT EXISTS t_fah_asyn_api_status (
  fid BIGINT NOT NULL PRIMARY KEY,
  fcreatetime TIMESTAMP,
  fcompletedtime TIMESTAMP,
  finstanceid VARCHAR(100) DEFAULT '',
  fapicode VARCHAR(100) DEFAULT '',
  fapiresult VARCHAR(255) DEFAULT ''
);
-- Background-task logs, their detail rows and the request tasks they name (BgTaskLogDao).
CREATE TABLE IF NOT EXISTS t_fah_bgtask_log (
  fid BIGINT NOT NULL PRIMARY KEY,
  ftaskstatus VARCHAR(10) DEFAULT '',
  fcomptime TIMESTAMP,
  fmodifytime TIMESTAMP
);
CREATE TABLE IF NOT EXISTS t_fah_bgtask_log_detail (
  fid BIGINT NOT NULL,
  fentryid BIGINT NOT NULL PRIMARY KEY,
  fseq INT DEFAULT 0,
  floglevel VARCHAR(10) DEFAULT '',
  ftaskstepstatus VARCHAR(10) DEFAULT '',
  fmsg VARCHAR(255) DEFAULT '',
  fmsg_tag VARCHAR(4000) DEFAULT ''
);
CREATE TABLE IF NOT EXISTS t_fah_request_task (
  fid BIGINT NOT NULL PRIMARY KEY,
  ftaskno VARCHAR(100) DEFAULT ''
);
