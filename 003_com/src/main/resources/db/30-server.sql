-- The server's tables that no part's own SQL holds: what the NMS server stand-in (stubs/standin/server)
-- and the client's jobs read and write on them.

-- Active alarms (the client's alarm cache, counters and clear commands; the server acknowledges and clears).
-- iObject is the alarm's count (an alarm raised once counts 1; the topo alarm panel reads it as a number).
CREATE TABLE IF NOT EXISTS rcalarmlog (
  iRCAlarmLogID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  iRCAlarmID int,
  iRCNETypeID int,
  iRCNetNodeID int,
  SYMBOL_ID int,
  hierarchy varchar(255),
  strLocation varchar(255),
  URL varchar(255),
  iLevel int,
  iStatus int,
  ADMIN_STATUS int DEFAULT 0,
  iObject varchar(64) DEFAULT '1',
  strLastTime datetime,
  strDesc varchar(255),
  strUserName varchar(64),
  strAckTime datetime,
  strAckLog varchar(255),
  strAckHost varchar(64),
  HANDLE_TYPE_ID varchar(16),
  TT_OWNER_ID varchar(64),
  TT_NUMBER varchar(64),
  strRecoveryTime datetime,
  LASTING_TIME varchar(32),
  IS_LOCAL int,
  CHASSIS_ID int,
  ALARM_TYPE_ID int,
  FAULT_REASON_ID int
);

-- Cleared alarms: the active row plus who cleared it, why and when.
CREATE TABLE IF NOT EXISTS rcalarmhistory (
  iRCAlarmLogID int NOT NULL PRIMARY KEY,
  iRCAlarmID int,
  iRCNETypeID int,
  iRCNetNodeID int,
  SYMBOL_ID int,
  hierarchy varchar(255),
  strLocation varchar(255),
  URL varchar(255),
  iLevel int,
  iStatus int,
  ADMIN_STATUS int,
  iObject varchar(64),
  strLastTime datetime,
  strDesc varchar(255),
  strUserName varchar(64),
  strAckTime datetime,
  strAckLog varchar(255),
  strAckHost varchar(64),
  HANDLE_TYPE_ID varchar(16),
  TT_OWNER_ID varchar(64),
  TT_NUMBER varchar(64),
  strRecoveryTime datetime,
  LASTING_TIME varchar(32),
  IS_LOCAL int,
  CHASSIS_ID int,
  ALARM_TYPE_ID int,
  FAULT_REASON_ID int,
  strClearLog varchar(255),
  CLEAR_USER varchar(64),
  strClearTime datetime
);

-- Mail server of the SMTP settings (SMTPConfigPane; MailServerTestCmd tests it).
CREATE TABLE IF NOT EXISTS mailserver (
  id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ipaddress varchar(64),
  account varchar(128),
  usrname varchar(128),
  port int,
  passwd varchar(128)
);

-- System events (ShutdownSystemTask writes the logout).
CREATE TABLE IF NOT EXISTS systemevent (
  source varchar(128),
  eventtype int,
  eventdesc varchar(255),
  uptime datetime
);

-- Versions of the installed modules (help URLs and the about box).
CREATE TABLE IF NOT EXISTS VERSIONS (
  MODULE varchar(64) NOT NULL PRIMARY KEY,
  HELPURL varchar(255),
  NAME varchar(128),
  VER_DISPLAY varchar(64),
  isvalid int DEFAULT 1,
  component_type_id int
);

-- Fault experience records and the alarms (symptoms) each was written for (FaultExperienceRecordCommand).
CREATE TABLE IF NOT EXISTS fm_experience (
  EXPERIENCE_ID int NOT NULL PRIMARY KEY,
  RECORDER varchar(64),
  RECORD_TIME varchar(32),
  REASON varchar(1024),
  RESOLVE_RESULT varchar(1024)
);

CREATE TABLE IF NOT EXISTS fm_symptom (
  EXPERIENCE_ID int NOT NULL,
  STRUPTIME varchar(32),
  IRCNETNODEID varchar(16),
  STRDEVICENAME varchar(128),
  STRLOCATION varchar(255),
  URL varchar(255),
  IRCALARMID varchar(16),
  IRCNETYPEID varchar(16),
  STRNAME varchar(255)
);


-- The subnets (rcsymbol) of each legacy security domain: the alarm cache of a non-administrator and the
-- domain clear of AlarmConfirmCmd select the alarms under their hierarchies.
CREATE TABLE IF NOT EXISTS domain2subnet (
  domainid int NOT NULL,
  symbolid int NOT NULL,
  IS_SELECTED int DEFAULT 1,
  PRIMARY KEY (domainid, symbolid)
);
