-- Tables only the alarm, system and data-dump screens of the client use (component.alarm.*,
-- component.system.*, selfm.datadump.*, com.oss.nms.component.* stand-ins) and the provider pane of the settings.

-- Alarm monitor rules (AlarmMonitorFrame, MonitorRule): the condition on rcalarmlog each rule shows;
-- SHARE_MODE 1 shares a rule with every user, else it belongs to SHARE_USER.
CREATE TABLE IF NOT EXISTS ALARM_MONITOR_RULE (
  AM_RULE_ID int NOT NULL PRIMARY KEY,
  AM_RULE_NAME varchar(128),
  RULE_TYPE int DEFAULT 0,
  AM_RULE_DESC varchar(255),
  AM_RULE_SQL varchar(1024),
  SHOW_MODE int DEFAULT 0,
  SHARE_MODE int DEFAULT 0,
  SHARE_USER varchar(64)
);

-- Alarm filter rules (FilterRuleMgtFrame, FilterRuleMgtDialog): alarms of a location (URL prefix),
-- level or alarm ID filtered while STATUS is 1.
CREATE TABLE IF NOT EXISTS ALARM_FILTER_RULE (
  RULE_ID int NOT NULL PRIMARY KEY,
  RULE_NAME varchar(128),
  URL varchar(255),
  iLevel int,
  iRCAlarmID int,
  STATUS int DEFAULT 1,
  RULE_DESC varchar(255)
);

-- Alarm delay rules (DelayRuleMgtFrame).
CREATE TABLE IF NOT EXISTS ALARM_DELAY_RULE (
  RULE_ID int NOT NULL PRIMARY KEY,
  RULE_NAME varchar(128),
  iRCAlarmID int,
  iLevel int,
  DELAY_SECONDS int DEFAULT 60,
  STATUS int DEFAULT 1
);

-- Alarm notification rules (AlarmNotifyManagementFrame stand-in).
CREATE TABLE IF NOT EXISTS ALARM_NOTIFY_RULE (
  RULE_ID int NOT NULL PRIMARY KEY,
  RULE_NAME varchar(128),
  iLevel int,
  MAIL_TO varchar(255),
  STATUS int DEFAULT 1
);

-- Scheduled tasks of the server (ScheduleTaskMgtView, ScheduleTaskInfo; 006 DiscoverySettings reads
-- job 2, the topology discovery). adminstatus 1 while the task runs.
CREATE TABLE IF NOT EXISTS schedulejob (
  jobid int NOT NULL PRIMARY KEY,
  jobname varchar(128),
  starttime varchar(32),
  period int,
  adminstatus int DEFAULT 0,
  lastruntime datetime,
  description varchar(255)
);

INSERT IGNORE INTO schedulejob (jobid, jobname, starttime, period, adminstatus, description) VALUES
  (1, 'Data dump', '02:00', 1440, 0, 'Dumps the records older than their keeping time'),
  (2, 'Topology discovery', '03:00', 1440, 0, 'Discovers the network elements of the discovery ranges');

-- Data that can be dumped (ManualDumpDialog, AutoDumpDialog): its table and time column, and the
-- automatic dump settings.
CREATE TABLE IF NOT EXISTS DATA_DUMP_CONFIG (
  DUMP_TYPE int NOT NULL PRIMARY KEY,
  DUMP_NAME varchar(128),
  TABLE_NAME varchar(64),
  TIME_FIELD varchar(64),
  ENABLED int DEFAULT 0,
  KEEP_DAYS int DEFAULT 90
);

INSERT IGNORE INTO DATA_DUMP_CONFIG (DUMP_TYPE, DUMP_NAME, TABLE_NAME, TIME_FIELD, ENABLED, KEEP_DAYS) VALUES
  (1, 'History alarms', 'rcalarmhistory', 'strClearTime', 0, 90),
  (2, 'System events', 'systemevent', 'uptime', 0, 90);

-- The provider of the settings' provider pane (ProviderConfigPane, resource type PROVIDER, the first row); its
-- logo is the server's picture provider<PROVIDER_ID>.jpg, named in PROVIDER_LOGO_NAME once uploaded.
CREATE TABLE IF NOT EXISTS PROVIDER (
  PROVIDER_ID int NOT NULL PRIMARY KEY,
  PROVIDER_NAME varchar(100),
  PROVIDER_TEL varchar(32),
  PROVIDER_LOGO_NAME varchar(64)
);

INSERT IGNORE INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID) VALUES
  ('PROVIDER', 'Provider', 'PROVIDER', 'PROVIDER_ID', 'PROVIDER_NAME', 0, '1');

INSERT IGNORE INTO PROVIDER (PROVIDER_ID, PROVIDER_NAME, PROVIDER_TEL, PROVIDER_LOGO_NAME) VALUES (1, 'Provider', '', '');
