-- Security management (007_securitymgt): users, user groups, operator sets, functions, strategies,
-- login and operation logs, the error texts 40000-40201 and the security system properties.
-- The resource types are rows of RES_TYPE (003_com 20-resmodel.sql, which also registers the
-- after-adapters of server/resmodel/adapter); a type without RES_PROPERTY rows has one property per column. Times are DATETIME: the code writes and parses
-- "yyyy-MM-dd HH:mm:ss".

-- System properties (resource type RES_SYS_PROPERTIES, ID = PROPERTY_NAME) and the encoding switch.
CREATE TABLE IF NOT EXISTS RES_SYS_PROPERTIES (
  PROPERTY_NAME varchar(64) NOT NULL PRIMARY KEY,
  VALUE varchar(255)
);
CREATE TABLE IF NOT EXISTS RC_PROPERTIES (
  PROPNAME varchar(64) NOT NULL PRIMARY KEY,
  VALUE varchar(255)
);

CREATE TABLE SEC_USER (
  SEC_USER_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  USER_NAME varchar(64) NOT NULL UNIQUE,
  FULL_NAME varchar(128),
  USER_DESC varchar(255),
  USER_TYPE int DEFAULT 1,
  USER_PASSWORD varchar(255),
  USER_AES_PASSWORD varchar(255),
  ISNEWPWD int DEFAULT 1,
  CHANGE_PASSWORD_NEXT_LOGIN int DEFAULT 0,
  CANNOT_CHANGE_PASSWORD int DEFAULT 0,
  CLOSED_TEMPORARILY int DEFAULT 0,
  PASSWORD_VALID_DAYS int DEFAULT 0,
  PW_EXPIRED_DATE datetime,
  PASSWORD_MODIFY_TIME datetime,
  LOCK_STATUS int DEFAULT 0,
  LOCK_DATE datetime,
  LOGIN_FAIL_COUNT int DEFAULT 0,
  IP_LIMIT_MODE int DEFAULT 1,
  MAX_ONLINE_NUM int DEFAULT 0,
  AUTO_EXIT_WAIT_TIME int DEFAULT 0,
  TIME_PERIOD_FLAG int DEFAULT 0,
  BEGIN_DATE date,
  END_DATE date,
  BEGIN_TIME_PER_DAY time,
  END_TIME_PER_DAY time,
  MONDAY int DEFAULT 1,
  TUESDAY int DEFAULT 1,
  WEDNESDAY int DEFAULT 1,
  THURSDAY int DEFAULT 1,
  FRIDAY int DEFAULT 1,
  SATURDAY int DEFAULT 1,
  SUNDAY int DEFAULT 1,
  LAST_LOGIN_DATE datetime,
  HIERARCHY varchar(255),
  CREATE_USER_ID int,
  CREATE_TIME datetime,
  DEPT varchar(128),
  TEL varchar(64),
  FAX varchar(64),
  E_MAIL varchar(128),
  MAILCODE varchar(32),
  ADDRESS varchar(255),
  OFFLINE_USER_STRATEGY_FLAG int DEFAULT 0,
  OFFLINE_USER_ACTION int DEFAULT 0,
  OFFLINE_USER_DAYS int DEFAULT 0
);

-- SEC_USERGROUP_TYPE: 0 private, 1 general, 2 sub-security, 3 security, 4 administrators.
CREATE TABLE SEC_USERGROUP (
  SEC_USERGROUP_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SEC_USERGROUP_NAME varchar(128) NOT NULL,
  SEC_USERGROUP_FULLNAME varchar(128),
  SEC_USERGROUP_DESC varchar(255),
  SEC_USERGROUP_TYPE int DEFAULT 1,
  IS_USER_PRIVATE int DEFAULT 0,
  ENABLE_STATUS int DEFAULT 1,
  CREATE_USER_ID int,
  CREATE_TIME datetime,
  CREATE_USER_HIERARCHY varchar(255)
);

-- USER_NAME and FULL_NAME (hidden from SELECT *) are the member's, copied from SEC_USER by the triggers
-- below, for the group's member list (type SEC_USERGROUP_MEMBER, view V_SEC_USERGROUP_MEMBER).
CREATE TABLE SEC_USER_BELONGTO_USERGROUP (
  SEC_USER_ID int NOT NULL,
  SEC_USERGROUP_ID int NOT NULL,
  USER_NAME varchar(64) INVISIBLE,
  FULL_NAME varchar(128) INVISIBLE,
  PRIMARY KEY (SEC_USER_ID, SEC_USERGROUP_ID)
);
CREATE TRIGGER SEC_MEMBER_NAMES BEFORE INSERT ON SEC_USER_BELONGTO_USERGROUP FOR EACH ROW
  SET NEW.USER_NAME = (SELECT U.USER_NAME FROM SEC_USER U WHERE U.SEC_USER_ID = NEW.SEC_USER_ID),
    NEW.FULL_NAME = (SELECT U.FULL_NAME FROM SEC_USER U WHERE U.SEC_USER_ID = NEW.SEC_USER_ID);
CREATE TRIGGER SEC_USER_MEMBER_NAMES AFTER UPDATE ON SEC_USER FOR EACH ROW
  UPDATE SEC_USER_BELONGTO_USERGROUP SET USER_NAME = NEW.USER_NAME, FULL_NAME = NEW.FULL_NAME
  WHERE SEC_USER_ID = NEW.SEC_USER_ID;
CREATE VIEW V_SEC_USERGROUP_MEMBER AS
  SELECT USER_NAME, FULL_NAME, SEC_USER_ID, SEC_USERGROUP_ID FROM SEC_USER_BELONGTO_USERGROUP;

-- The memberships with the group's columns; columns by subquery keep the view deletable.
CREATE VIEW V_SEC_USER_BELONGTO_USERGROUP AS
  SELECT B.SEC_USER_ID, B.SEC_USERGROUP_ID,
    (SELECT G.IS_USER_PRIVATE FROM SEC_USERGROUP G WHERE G.SEC_USERGROUP_ID = B.SEC_USERGROUP_ID) AS IS_USER_PRIVATE,
    (SELECT G.SEC_USERGROUP_TYPE FROM SEC_USERGROUP G WHERE G.SEC_USERGROUP_ID = B.SEC_USERGROUP_ID) AS SEC_USERGROUP_TYPE,
    (SELECT G.SEC_USERGROUP_NAME FROM SEC_USERGROUP G WHERE G.SEC_USERGROUP_ID = B.SEC_USERGROUP_ID) AS SEC_USERGROUP_NAME,
    (SELECT G.SEC_USERGROUP_FULLNAME FROM SEC_USERGROUP G WHERE G.SEC_USERGROUP_ID = B.SEC_USERGROUP_ID) AS SEC_USERGROUP_FULLNAME
  FROM SEC_USER_BELONGTO_USERGROUP B;

-- CATEGORY: 1 a set (subnet and its content), 2 a single object. Symbols: -4 all objects, -5 set
-- root, -7 the NMS application, 0 the root subnet.
CREATE TABLE SEC_USERGROUP_RES_ACCESS (
  SEC_USERGROUP_ID int NOT NULL,
  SYMBOL_ID int NOT NULL,
  RES_ID varchar(255),
  RES_TYPE_NAME varchar(64),
  REAL_RES_ID varchar(255),
  REAL_RES_TYPE_NAME varchar(64),
  CATEGORY int DEFAULT 1,
  PRIMARY KEY (SEC_USERGROUP_ID, SYMBOL_ID)
);

CREATE TABLE SEC_USERGROUP_RES_FUN_ACCESS (
  SEC_USERGROUP_ID int NOT NULL,
  SYMBOL_ID int NOT NULL,
  RES_ID varchar(255),
  RES_TYPE_NAME varchar(64),
  REAL_RES_ID varchar(255),
  REAL_RES_TYPE_NAME varchar(64),
  CATEGORY int DEFAULT 1,
  SEC_OPERATOR_SET_ID int NOT NULL DEFAULT 0,
  PRIMARY KEY (SEC_USERGROUP_ID, SYMBOL_ID, SEC_OPERATOR_SET_ID)
);

-- The flattened domain of each user: the main-view symbols of the access rows of the user's groups,
-- with everything under a set (CATEGORY 1: a subnet, or -4 all objects); HIERARCHY is the symbol's.
CREATE VIEW SEC_USER_SYMBOL AS
  SELECT DISTINCT B.SEC_USER_ID, S.SYMBOL_ID, S.MAP_HIERARCHY AS HIERARCHY
  FROM SEC_USER_BELONGTO_USERGROUP B
    JOIN SEC_USERGROUP_RES_ACCESS A ON A.SEC_USERGROUP_ID = B.SEC_USERGROUP_ID
    JOIN topo_mainview_symbol D ON D.SYMBOL_ID = A.SYMBOL_ID
    JOIN topo_mainview_symbol S ON S.SYMBOL_ID = D.SYMBOL_ID OR (A.CATEGORY = 1
      AND (D.SYMBOL_ID = -4 OR S.MAP_HIERARCHY LIKE CONCAT(D.MAP_HIERARCHY, '%')));

-- SEC_OPERATOR_SET_TYPE: 1 NMS application, 2 device. -1 and -2: all NMS-application operations,
-- all device operations.
CREATE TABLE SEC_OPERATOR_SET (
  SEC_OPERATOR_SET_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SEC_OPERATOR_SET_NAME varchar(128) NOT NULL,
  SEC_OPERATOR_SET_TYPE int DEFAULT 1,
  SEC_OPERATOR_SET_DESC varchar(255),
  IS_DEFAULT int DEFAULT 0,
  PRIVATE_FLAG int DEFAULT 0,
  CREATE_USER_ID int,
  CREATE_TIME datetime,
  CREATE_USER_HIERARCHY varchar(255)
);

CREATE TABLE SEC_OPERATOR_SET_TO_FUN (
  SEC_OPERATOR_SET_ID int NOT NULL,
  FUN_ID varchar(16) NOT NULL,
  PRIMARY KEY (SEC_OPERATOR_SET_ID, FUN_ID)
);

-- Functions: FUN_TYPE 1 NMS application, 2 device; PERMISSION 0 global, 1 global or per subnet,
-- 2 per object. The log strategy (type SEC_LOG_STRATEGY) is USER_NEED_LOG/NEED_LOG of this table.
CREATE TABLE SEC_FUN (
  FUN_ID varchar(16) NOT NULL PRIMARY KEY,
  P_FUN_ID varchar(16) NOT NULL DEFAULT '0',
  FUN_NAME varchar(128),
  FUN_DESC varchar(255),
  FUN_ICON varchar(255),
  FUN_TYPE int DEFAULT 1,
  PERMISSION int DEFAULT 0,
  OPERATION_ID varchar(16),
  ISLEAF int DEFAULT 1,
  ISVALID int DEFAULT 1,
  ISVISIBLE int DEFAULT 1,
  USER_NEED_LOG int DEFAULT 1,
  NEED_LOG int DEFAULT 1
);

-- An operator set's functions with the function's name, description, icon and parent (type
-- SEC_OPERATOR_SET_TO_FUN: the set's member tree); columns by subquery keep the view insertable and
-- deletable.
CREATE VIEW V_SEC_OPERATOR_SET_TO_FUN AS
  SELECT T.SEC_OPERATOR_SET_ID, T.FUN_ID,
    (SELECT F.FUN_NAME FROM SEC_FUN F WHERE F.FUN_ID = T.FUN_ID) AS FUN_NAME,
    (SELECT F.FUN_DESC FROM SEC_FUN F WHERE F.FUN_ID = T.FUN_ID) AS FUN_DESC,
    (SELECT F.FUN_ICON FROM SEC_FUN F WHERE F.FUN_ID = T.FUN_ID) AS FUN_ICON,
    (SELECT F.P_FUN_ID FROM SEC_FUN F WHERE F.FUN_ID = T.FUN_ID) AS P_FUN_ID
  FROM SEC_OPERATOR_SET_TO_FUN T;

CREATE TABLE SEC_FUN_RELATION (
  FUN_ID varchar(16) NOT NULL,
  CONTAINED_ID varchar(16) NOT NULL,
  PRIMARY KEY (FUN_ID, CONTAINED_ID)
);

-- IP_LIMIT_TYPE: 0 "begin~end", 1 "ip" or "ip/mask".
CREATE TABLE SEC_IP_LIMIT (
  LIMIT_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  IP_LIMIT_TYPE int DEFAULT 0,
  IP_RANGE varchar(64),
  LIMIT_DESC varchar(255)
);

CREATE TABLE SEC_USER_IPLIMIT_REL (
  SEC_USER_ID int NOT NULL,
  LIMIT_ID int NOT NULL,
  PRIMARY KEY (SEC_USER_ID, LIMIT_ID)
);

-- A user's own rules (IP_LIMIT_MODE 2) with the rule's type and range.
CREATE VIEW SEC_USER_IPLIMIT AS
  SELECT R.SEC_USER_ID, R.LIMIT_ID,
    (SELECT L.IP_LIMIT_TYPE FROM SEC_IP_LIMIT L WHERE L.LIMIT_ID = R.LIMIT_ID) AS IP_LIMIT_TYPE,
    (SELECT L.IP_RANGE FROM SEC_IP_LIMIT L WHERE L.LIMIT_ID = R.LIMIT_ID) AS IP_RANGE,
    (SELECT L.LIMIT_DESC FROM SEC_IP_LIMIT L WHERE L.LIMIT_ID = R.LIMIT_ID) AS LIMIT_DESC
  FROM SEC_USER_IPLIMIT_REL R;

CREATE TABLE SEC_USER_STRATEGY (
  SEC_USER_ID int NOT NULL PRIMARY KEY
);

CREATE TABLE SEC_BASE_DOMAIN (
  SEC_USERGROUP_ID int NOT NULL,
  SYMBOL_ID int NOT NULL,
  PRIMARY KEY (SEC_USERGROUP_ID, SYMBOL_ID)
);

-- Strategies: one row each, ID 1.
CREATE TABLE SEC_ACCOUNT_STRATEGY (
  ID int NOT NULL PRIMARY KEY,
  NAME_MINILENGTH int DEFAULT 1,
  ERROR_PWD_NUM_LOCK int DEFAULT 3,
  FOREVER_LOCK int DEFAULT 0,
  AUTO_UNLOCK_TIME int DEFAULT 30,
  ADMIN_NO_LOCK int DEFAULT 0,
  PWD_EXPIRE_CLEW_DAYS int DEFAULT 7
);

CREATE TABLE SEC_PWD_STRATEGY (
  ID int NOT NULL PRIMARY KEY,
  ADMIN_PWD_MINILENGTH int DEFAULT 8,
  USER_PWD_MINILENGTH int DEFAULT 6,
  PWD_MAXLENGTH int DEFAULT 32,
  NEW_OLD_PWD_DIFFECHAR_NUM int DEFAULT 0,
  PWD_LETTER_MINIMUM_NUM int DEFAULT 0,
  PWD_UPPERCASE_MINIMUM_NUM int DEFAULT 0,
  PWD_LOWERCASE_MINIMUM_NUM int DEFAULT 0,
  PWD_NUMBER_MINIMUM_NUM int DEFAULT 0,
  PWD_SPECIAL_CHAR_MINIMUM_NUM int DEFAULT 0,
  MAX_NAME_PWD_SAME_NUM int DEFAULT 0,
  NO_NAME_CHAR_NUM int DEFAULT 3,
  PWD_NO_NAME_REVERSE int DEFAULT 0,
  PWD_NO_FOUR_SERIES int DEFAULT 0,
  PWD_NO_INCREASE_DEGRESSIVE int DEFAULT 0,
  PWD_NO_WORKBOOK int DEFAULT 1,
  PWD_SHORT_SAVE_DAYS int DEFAULT 0
);

-- Logs. An open session is a successful login row without logout time (type SEC_ONLINE_USER).
CREATE TABLE SEC_LOGIN_LOG (
  LOG_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SEC_USER_ID int,
  USER_NAME varchar(64),
  IS_SUCCESS int DEFAULT 1,
  LOGIN_TIME datetime,
  LOGOUT_TIME datetime,
  REPORT_LIVE_TIME datetime,
  HOST_NAME varchar(128),
  IP_ADDRESS varchar(64),
  OPER_DESC varchar(1024)
);

CREATE VIEW SEC_ONLINE_USER AS
  SELECT LOG_ID, SEC_USER_ID, USER_NAME, IP_ADDRESS, HOST_NAME, LOGIN_TIME, REPORT_LIVE_TIME
  FROM SEC_LOGIN_LOG WHERE IS_SUCCESS = 1 AND LOGOUT_TIME IS NULL;

CREATE TABLE SEC_SYSTEM_OPERLOG (
  LOG_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SEC_USER_ID int,
  USER_NAME varchar(64),
  IP_ADDRESS varchar(64),
  FUN_ID varchar(16),
  FUN_NAME varchar(255),
  RES_ID varchar(255),
  RES_NAME varchar(255),
  RES_TYPE_NAME varchar(64),
  OPER_DESC varchar(1024),
  IS_SUCCESS int,
  LOG_TYPE int,
  OPER_TIME datetime
);

CREATE TABLE SEC_DEVICE_OPERLOG LIKE SEC_SYSTEM_OPERLOG;

CREATE VIEW SEC_SECURITY_OPERLOG AS SELECT * FROM SEC_SYSTEM_OPERLOG WHERE LOG_TYPE = 3;

CREATE VIEW SEC_OPERLOG AS
  SELECT * FROM SEC_SYSTEM_OPERLOG UNION ALL SELECT * FROM SEC_DEVICE_OPERLOG;

CREATE TABLE SEC_SYSTEM_EVENT_LOG (
  LOG_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SOURCE varchar(128),
  EVENT_TYPE int,
  UP_TIME datetime,
  EVENT_DESC varchar(1024)
);

CREATE TABLE SEC_SYSLOG (
  LOG_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  MESSAGEID int,
  FACILITY varchar(64),
  SERIOUS_LEVEL varchar(64),
  GENERATETIME varchar(32),
  IP varchar(64),
  HOSTNAME varchar(128),
  PROCESSNAME varchar(128),
  PROCESSID varchar(32),
  USERNAME varchar(64),
  OPERATION varchar(255),
  DEVICETYPE varchar(64),
  SYSLOGCODE varchar(64),
  MESSAGE varchar(1024),
  MAC varchar(32)
);

INSERT IGNORE INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID) VALUES
  ('RES_SYS_PROPERTIES', 'System property', 'RES_SYS_PROPERTIES', 'PROPERTY_NAME', 'PROPERTY_NAME', 0, '1'),
  ('SEC_USER', 'User', 'SEC_USER', 'SEC_USER_ID', 'USER_NAME', 0, '1'),
  ('SEC_USERGROUP', 'User group', 'SEC_USERGROUP', 'SEC_USERGROUP_ID', 'SEC_USERGROUP_NAME', 0, '1'),
  ('SEC_USERGROUP_MEMBER', 'User group member', 'V_SEC_USERGROUP_MEMBER', 'SEC_USERGROUP_ID,SEC_USER_ID', '', 0, '1'),
  ('SEC_USER_BELONGTO_USERGROUP', 'User group of a user', 'V_SEC_USER_BELONGTO_USERGROUP', 'SEC_USER_ID,SEC_USERGROUP_ID', 'SEC_USERGROUP_NAME', 0, '1'),
  ('SEC_USERGROUP_RES_FUN_ACCESS', 'Operation privilege', 'SEC_USERGROUP_RES_FUN_ACCESS', 'SEC_USERGROUP_ID,SYMBOL_ID,SEC_OPERATOR_SET_ID', '', 0, '1'),
  ('SEC_BASE_DOMAIN', 'Domain', 'SEC_BASE_DOMAIN', 'SEC_USERGROUP_ID,SYMBOL_ID', '', 0, '1'),
  ('SEC_USERGROUP_RES_ACCESS', 'Resource access', 'SEC_USERGROUP_RES_ACCESS', 'SEC_USERGROUP_ID,SYMBOL_ID', '', 0, '1'),
  ('SEC_OPERATOR_SET', 'Operator set', 'SEC_OPERATOR_SET', 'SEC_OPERATOR_SET_ID', 'SEC_OPERATOR_SET_NAME', 0, '1'),
  ('SEC_OPERATOR_SET_TO_FUN', 'Operator set member', 'V_SEC_OPERATOR_SET_TO_FUN', 'SEC_OPERATOR_SET_ID,FUN_ID', '', 0, '1'),
  ('SEC_FUN', 'Function', 'SEC_FUN', 'FUN_ID', 'FUN_NAME', 0, '1'),
  ('SEC_LOG_STRATEGY', 'Log strategy', 'SEC_FUN', 'FUN_ID', 'FUN_NAME', 0, '1'),
  ('SEC_IP_LIMIT', 'Access limit', 'SEC_IP_LIMIT', 'LIMIT_ID', 'IP_RANGE', 0, '1'),
  ('SEC_USER_IPLIMIT', 'Access limit of a user', 'SEC_USER_IPLIMIT', 'SEC_USER_ID,LIMIT_ID', 'IP_RANGE', 0, '1'),
  ('SEC_USER_STRATEGY', 'User strategy', 'SEC_USER_STRATEGY', 'SEC_USER_ID', '', 0, '1'),
  ('SEC_ACCOUNT_STRATEGY', 'Account strategy', 'SEC_ACCOUNT_STRATEGY', 'ID', '', 0, '1'),
  ('SEC_PWD_STRATEGY', 'Password strategy', 'SEC_PWD_STRATEGY', 'ID', '', 0, '1'),
  ('SEC_LOGIN_LOG', 'Login log', 'SEC_LOGIN_LOG', 'LOG_ID', 'USER_NAME', 0, '1'),
  ('SEC_ONLINE_USER', 'Online user', 'SEC_ONLINE_USER', 'LOG_ID', 'USER_NAME', 0, '1'),
  ('SEC_SYSTEM_OPERLOG', 'System operation log', 'SEC_SYSTEM_OPERLOG', 'LOG_ID', 'USER_NAME', 0, '1'),
  ('SEC_DEVICE_OPERLOG', 'Device operation log', 'SEC_DEVICE_OPERLOG', 'LOG_ID', 'USER_NAME', 0, '1'),
  ('SEC_SECURITY_OPERLOG', 'Security operation log', 'SEC_SECURITY_OPERLOG', 'LOG_ID', 'USER_NAME', 0, '1'),
  ('SEC_OPERLOG', 'Operation log', 'SEC_OPERLOG', 'LOG_ID', 'USER_NAME', 0, '1'),
  ('SEC_SYSTEM_EVENT_LOG', 'System event log', 'SEC_SYSTEM_EVENT_LOG', 'LOG_ID', 'SOURCE', 0, '1'),
  ('SEC_SYSLOG', 'Syslog', 'SEC_SYSLOG', 'LOG_ID', 'HOSTNAME', 0, '1');
-- The columns of the security and log lists: one property per column of the type's table or view, in
-- column order, with its title.
INSERT IGNORE INTO RES_PROPERTY (RES_TYPE_NAME, RES_PROPERTY_NAME, COLUMN_NAME, PROPERTY_LABEL, DATA_TYPE, ODERBY_NUMBER) VALUES
  ('SEC_USERGROUP', 'SEC_USERGROUP_ID', 'SEC_USERGROUP_ID', 'Group ID', 'INT', 1),
  ('SEC_USERGROUP', 'SEC_USERGROUP_NAME', 'SEC_USERGROUP_NAME', 'Group name', 'VARCHAR', 2),
  ('SEC_USERGROUP', 'SEC_USERGROUP_FULLNAME', 'SEC_USERGROUP_FULLNAME', 'Full name', 'VARCHAR', 3),
  ('SEC_USERGROUP', 'SEC_USERGROUP_DESC', 'SEC_USERGROUP_DESC', 'Description', 'VARCHAR', 4),
  ('SEC_USERGROUP', 'SEC_USERGROUP_TYPE', 'SEC_USERGROUP_TYPE', 'Group type', 'INT', 5),
  ('SEC_USERGROUP', 'IS_USER_PRIVATE', 'IS_USER_PRIVATE', 'Private group', 'INT', 6),
  ('SEC_USERGROUP', 'ENABLE_STATUS', 'ENABLE_STATUS', 'Enabled', 'INT', 7),
  ('SEC_USERGROUP', 'CREATE_USER_ID', 'CREATE_USER_ID', 'Creator ID', 'INT', 8),
  ('SEC_USERGROUP', 'CREATE_TIME', 'CREATE_TIME', 'Created at', 'DATETIME', 9),
  ('SEC_USERGROUP', 'CREATE_USER_HIERARCHY', 'CREATE_USER_HIERARCHY', 'Creator hierarchy', 'VARCHAR', 10),
  ('SEC_USERGROUP_MEMBER', 'USER_NAME', 'USER_NAME', 'User name', 'VARCHAR', 1),
  ('SEC_USERGROUP_MEMBER', 'FULL_NAME', 'FULL_NAME', 'Full name', 'VARCHAR', 2),
  ('SEC_USERGROUP_MEMBER', 'SEC_USER_ID', 'SEC_USER_ID', 'User ID', 'INT', 3),
  ('SEC_USERGROUP_MEMBER', 'SEC_USERGROUP_ID', 'SEC_USERGROUP_ID', 'Group ID', 'INT', 4),
  ('SEC_USER_BELONGTO_USERGROUP', 'SEC_USER_ID', 'SEC_USER_ID', 'User ID', 'INT', 1),
  ('SEC_USER_BELONGTO_USERGROUP', 'SEC_USERGROUP_ID', 'SEC_USERGROUP_ID', 'Group ID', 'INT', 2),
  ('SEC_USER_BELONGTO_USERGROUP', 'IS_USER_PRIVATE', 'IS_USER_PRIVATE', 'Private group', 'INT', 3),
  ('SEC_USER_BELONGTO_USERGROUP', 'SEC_USERGROUP_TYPE', 'SEC_USERGROUP_TYPE', 'Group type', 'INT', 4),
  ('SEC_USER_BELONGTO_USERGROUP', 'SEC_USERGROUP_NAME', 'SEC_USERGROUP_NAME', 'Group name', 'VARCHAR', 5),
  ('SEC_USER_BELONGTO_USERGROUP', 'SEC_USERGROUP_FULLNAME', 'SEC_USERGROUP_FULLNAME', 'Full name', 'VARCHAR', 6),
  ('SEC_IP_LIMIT', 'LIMIT_ID', 'LIMIT_ID', 'Limit ID', 'INT', 1),
  ('SEC_IP_LIMIT', 'IP_LIMIT_TYPE', 'IP_LIMIT_TYPE', 'Address format', 'INT', 2),
  ('SEC_IP_LIMIT', 'IP_RANGE', 'IP_RANGE', 'Address or range', 'VARCHAR', 3),
  ('SEC_IP_LIMIT', 'LIMIT_DESC', 'LIMIT_DESC', 'Description', 'VARCHAR', 4),
  ('SEC_ONLINE_USER', 'LOG_ID', 'LOG_ID', 'Log ID', 'INT', 1),
  ('SEC_ONLINE_USER', 'SEC_USER_ID', 'SEC_USER_ID', 'User ID', 'INT', 2),
  ('SEC_ONLINE_USER', 'USER_NAME', 'USER_NAME', 'User name', 'VARCHAR', 3),
  ('SEC_ONLINE_USER', 'IP_ADDRESS', 'IP_ADDRESS', 'IP address', 'VARCHAR', 4),
  ('SEC_ONLINE_USER', 'HOST_NAME', 'HOST_NAME', 'Host name', 'VARCHAR', 5),
  ('SEC_ONLINE_USER', 'LOGIN_TIME', 'LOGIN_TIME', 'Login time', 'DATETIME', 6),
  ('SEC_ONLINE_USER', 'REPORT_LIVE_TIME', 'REPORT_LIVE_TIME', 'Last heartbeat', 'DATETIME', 7),
  ('SEC_OPERATOR_SET', 'SEC_OPERATOR_SET_ID', 'SEC_OPERATOR_SET_ID', 'Operator set ID', 'INT', 1),
  ('SEC_OPERATOR_SET', 'SEC_OPERATOR_SET_NAME', 'SEC_OPERATOR_SET_NAME', 'Name', 'VARCHAR', 2),
  ('SEC_OPERATOR_SET', 'SEC_OPERATOR_SET_TYPE', 'SEC_OPERATOR_SET_TYPE', 'Type', 'INT', 3),
  ('SEC_OPERATOR_SET', 'SEC_OPERATOR_SET_DESC', 'SEC_OPERATOR_SET_DESC', 'Description', 'VARCHAR', 4),
  ('SEC_OPERATOR_SET', 'IS_DEFAULT', 'IS_DEFAULT', 'Default', 'INT', 5),
  ('SEC_OPERATOR_SET', 'PRIVATE_FLAG', 'PRIVATE_FLAG', 'Private', 'INT', 6),
  ('SEC_OPERATOR_SET', 'CREATE_USER_ID', 'CREATE_USER_ID', 'Creator ID', 'INT', 7),
  ('SEC_OPERATOR_SET', 'CREATE_TIME', 'CREATE_TIME', 'Created at', 'DATETIME', 8),
  ('SEC_OPERATOR_SET', 'CREATE_USER_HIERARCHY', 'CREATE_USER_HIERARCHY', 'Creator hierarchy', 'VARCHAR', 9),
  ('SEC_OPERLOG', 'LOG_ID', 'LOG_ID', 'Log ID', 'INT', 1),
  ('SEC_OPERLOG', 'SEC_USER_ID', 'SEC_USER_ID', 'User ID', 'INT', 2),
  ('SEC_OPERLOG', 'USER_NAME', 'USER_NAME', 'User name', 'VARCHAR', 3),
  ('SEC_OPERLOG', 'IP_ADDRESS', 'IP_ADDRESS', 'IP address', 'VARCHAR', 4),
  ('SEC_OPERLOG', 'FUN_ID', 'FUN_ID', 'Function ID', 'VARCHAR', 5),
  ('SEC_OPERLOG', 'FUN_NAME', 'FUN_NAME', 'Operation', 'VARCHAR', 6),
  ('SEC_OPERLOG', 'RES_ID', 'RES_ID', 'Object ID', 'VARCHAR', 7),
  ('SEC_OPERLOG', 'RES_NAME', 'RES_NAME', 'Object', 'VARCHAR', 8),
  ('SEC_OPERLOG', 'RES_TYPE_NAME', 'RES_TYPE_NAME', 'Object type', 'VARCHAR', 9),
  ('SEC_OPERLOG', 'OPER_DESC', 'OPER_DESC', 'Details', 'VARCHAR', 10),
  ('SEC_OPERLOG', 'IS_SUCCESS', 'IS_SUCCESS', 'Succeeded', 'INT', 11),
  ('SEC_OPERLOG', 'LOG_TYPE', 'LOG_TYPE', 'Log type', 'INT', 12),
  ('SEC_OPERLOG', 'OPER_TIME', 'OPER_TIME', 'Time', 'DATETIME', 13),
  ('SEC_SYSTEM_OPERLOG', 'LOG_ID', 'LOG_ID', 'Log ID', 'INT', 1),
  ('SEC_SYSTEM_OPERLOG', 'SEC_USER_ID', 'SEC_USER_ID', 'User ID', 'INT', 2),
  ('SEC_SYSTEM_OPERLOG', 'USER_NAME', 'USER_NAME', 'User name', 'VARCHAR', 3),
  ('SEC_SYSTEM_OPERLOG', 'IP_ADDRESS', 'IP_ADDRESS', 'IP address', 'VARCHAR', 4),
  ('SEC_SYSTEM_OPERLOG', 'FUN_ID', 'FUN_ID', 'Function ID', 'VARCHAR', 5),
  ('SEC_SYSTEM_OPERLOG', 'FUN_NAME', 'FUN_NAME', 'Operation', 'VARCHAR', 6),
  ('SEC_SYSTEM_OPERLOG', 'RES_ID', 'RES_ID', 'Object ID', 'VARCHAR', 7),
  ('SEC_SYSTEM_OPERLOG', 'RES_NAME', 'RES_NAME', 'Object', 'VARCHAR', 8),
  ('SEC_SYSTEM_OPERLOG', 'RES_TYPE_NAME', 'RES_TYPE_NAME', 'Object type', 'VARCHAR', 9),
  ('SEC_SYSTEM_OPERLOG', 'OPER_DESC', 'OPER_DESC', 'Details', 'VARCHAR', 10),
  ('SEC_SYSTEM_OPERLOG', 'IS_SUCCESS', 'IS_SUCCESS', 'Succeeded', 'INT', 11),
  ('SEC_SYSTEM_OPERLOG', 'LOG_TYPE', 'LOG_TYPE', 'Log type', 'INT', 12),
  ('SEC_SYSTEM_OPERLOG', 'OPER_TIME', 'OPER_TIME', 'Time', 'DATETIME', 13),
  ('SEC_DEVICE_OPERLOG', 'LOG_ID', 'LOG_ID', 'Log ID', 'INT', 1),
  ('SEC_DEVICE_OPERLOG', 'SEC_USER_ID', 'SEC_USER_ID', 'User ID', 'INT', 2),
  ('SEC_DEVICE_OPERLOG', 'USER_NAME', 'USER_NAME', 'User name', 'VARCHAR', 3),
  ('SEC_DEVICE_OPERLOG', 'IP_ADDRESS', 'IP_ADDRESS', 'IP address', 'VARCHAR', 4),
  ('SEC_DEVICE_OPERLOG', 'FUN_ID', 'FUN_ID', 'Function ID', 'VARCHAR', 5),
  ('SEC_DEVICE_OPERLOG', 'FUN_NAME', 'FUN_NAME', 'Operation', 'VARCHAR', 6),
  ('SEC_DEVICE_OPERLOG', 'RES_ID', 'RES_ID', 'Object ID', 'VARCHAR', 7),
  ('SEC_DEVICE_OPERLOG', 'RES_NAME', 'RES_NAME', 'Object', 'VARCHAR', 8),
  ('SEC_DEVICE_OPERLOG', 'RES_TYPE_NAME', 'RES_TYPE_NAME', 'Object type', 'VARCHAR', 9),
  ('SEC_DEVICE_OPERLOG', 'OPER_DESC', 'OPER_DESC', 'Details', 'VARCHAR', 10),
  ('SEC_DEVICE_OPERLOG', 'IS_SUCCESS', 'IS_SUCCESS', 'Succeeded', 'INT', 11),
  ('SEC_DEVICE_OPERLOG', 'LOG_TYPE', 'LOG_TYPE', 'Log type', 'INT', 12),
  ('SEC_DEVICE_OPERLOG', 'OPER_TIME', 'OPER_TIME', 'Time', 'DATETIME', 13),
  ('SEC_SYSTEM_EVENT_LOG', 'LOG_ID', 'LOG_ID', 'Log ID', 'INT', 1),
  ('SEC_SYSTEM_EVENT_LOG', 'SOURCE', 'SOURCE', 'Source', 'VARCHAR', 2),
  ('SEC_SYSTEM_EVENT_LOG', 'EVENT_TYPE', 'EVENT_TYPE', 'Event type', 'INT', 3),
  ('SEC_SYSTEM_EVENT_LOG', 'UP_TIME', 'UP_TIME', 'Time', 'DATETIME', 4),
  ('SEC_SYSTEM_EVENT_LOG', 'EVENT_DESC', 'EVENT_DESC', 'Description', 'VARCHAR', 5),
  ('SEC_LOGIN_LOG', 'LOG_ID', 'LOG_ID', 'Log ID', 'INT', 1),
  ('SEC_LOGIN_LOG', 'SEC_USER_ID', 'SEC_USER_ID', 'User ID', 'INT', 2),
  ('SEC_LOGIN_LOG', 'USER_NAME', 'USER_NAME', 'User name', 'VARCHAR', 3),
  ('SEC_LOGIN_LOG', 'IS_SUCCESS', 'IS_SUCCESS', 'Succeeded', 'INT', 4),
  ('SEC_LOGIN_LOG', 'LOGIN_TIME', 'LOGIN_TIME', 'Login time', 'DATETIME', 5),
  ('SEC_LOGIN_LOG', 'LOGOUT_TIME', 'LOGOUT_TIME', 'Logout time', 'DATETIME', 6),
  ('SEC_LOGIN_LOG', 'REPORT_LIVE_TIME', 'REPORT_LIVE_TIME', 'Last heartbeat', 'DATETIME', 7),
  ('SEC_LOGIN_LOG', 'HOST_NAME', 'HOST_NAME', 'Host name', 'VARCHAR', 8),
  ('SEC_LOGIN_LOG', 'IP_ADDRESS', 'IP_ADDRESS', 'IP address', 'VARCHAR', 9),
  ('SEC_LOGIN_LOG', 'OPER_DESC', 'OPER_DESC', 'Details', 'VARCHAR', 10),
  ('SEC_SYSLOG', 'LOG_ID', 'LOG_ID', 'Log ID', 'INT', 1),
  ('SEC_SYSLOG', 'MESSAGEID', 'MESSAGEID', 'Message ID', 'INT', 2),
  ('SEC_SYSLOG', 'FACILITY', 'FACILITY', 'Facility', 'VARCHAR', 3),
  ('SEC_SYSLOG', 'SERIOUS_LEVEL', 'SERIOUS_LEVEL', 'Severity', 'VARCHAR', 4),
  ('SEC_SYSLOG', 'GENERATETIME', 'GENERATETIME', 'Generated at', 'VARCHAR', 5),
  ('SEC_SYSLOG', 'IP', 'IP', 'IP address', 'VARCHAR', 6),
  ('SEC_SYSLOG', 'HOSTNAME', 'HOSTNAME', 'Host name', 'VARCHAR', 7),
  ('SEC_SYSLOG', 'PROCESSNAME', 'PROCESSNAME', 'Process', 'VARCHAR', 8),
  ('SEC_SYSLOG', 'PROCESSID', 'PROCESSID', 'Process ID', 'VARCHAR', 9),
  ('SEC_SYSLOG', 'USERNAME', 'USERNAME', 'User name', 'VARCHAR', 10),
  ('SEC_SYSLOG', 'OPERATION', 'OPERATION', 'Operation', 'VARCHAR', 11),
  ('SEC_SYSLOG', 'DEVICETYPE', 'DEVICETYPE', 'Device type', 'VARCHAR', 12),
  ('SEC_SYSLOG', 'SYSLOGCODE', 'SYSLOGCODE', 'Syslog code', 'VARCHAR', 13),
  ('SEC_SYSLOG', 'MESSAGE', 'MESSAGE', 'Message', 'VARCHAR', 14),
  ('SEC_SYSLOG', 'MAC', 'MAC', 'MAC address', 'VARCHAR', 15);

INSERT IGNORE INTO RES_SYS_PROPERTIES (PROPERTY_NAME, VALUE) VALUES
  ('Sec_Heartbeat_Time', '30000'),
  ('Sec_LoginMode', '0'),
  ('Sec_OnlineuserOperation_PollTime', '10000'),
  ('Sec_PrivilegeType', '0');

INSERT IGNORE INTO RC_PROPERTIES (PROPNAME, VALUE) VALUES ('security_encoding', 'false');
-- The SNMP scan and telnet settings of the client's settings dialog (005 SNMPConfigPane, TelnetConfigPane;
-- 006 TelnetCmd reads isSystemTelnet).
INSERT IGNORE INTO RC_PROPERTIES (PROPNAME, VALUE) VALUES
  ('SCAN_ReadCommunity', 'public'),
  ('SCAN_WriteCommunity', 'private'),
  ('SCAN_Port', '161'),
  ('SCAN_Retry', '2'),
  ('SCAN_Timeout', '5'),
  ('SCAN_Passive_Enable', 'false'),
  ('TELNET_USERNAME', ''),
  ('TELNET_PASSWORD', ''),
  ('TELNET_EN_PWD', ''),
  ('isSystemTelnet', 'false');

-- The administrator (password in README.md, 007_securitymgt); USER_PASSWORD is the DES text and
-- USER_AES_PASSWORD the AES text of PasswordEncrypt.
INSERT INTO SEC_USER (SEC_USER_ID, USER_NAME, FULL_NAME, USER_DESC, USER_TYPE, USER_PASSWORD, USER_AES_PASSWORD, ISNEWPWD,
    PW_EXPIRED_DATE, PASSWORD_MODIFY_TIME, IP_LIMIT_MODE, HIERARCHY, CREATE_USER_ID, CREATE_TIME) VALUES
  (1, 'administrator', 'Administrator', 'The system administrator', 0, '77D394FA72C1FE39F494BFB563B23179',
    'A4325C9650CA30B8E474A0CF3A8B0AFF', 1, '2038-01-08 03:00:00', '2026-01-01 00:00:00', 1, '1,', 1, '2026-01-01 00:00:00');

INSERT INTO SEC_USERGROUP (SEC_USERGROUP_ID, SEC_USERGROUP_NAME, SEC_USERGROUP_FULLNAME, SEC_USERGROUP_DESC, SEC_USERGROUP_TYPE,
    IS_USER_PRIVATE, ENABLE_STATUS, CREATE_USER_ID, CREATE_TIME, CREATE_USER_HIERARCHY) VALUES
  (1, 'Administrators', 'Administrators', 'All resources and all privileges', 4, 0, 1, 1, '2026-01-01 00:00:00', '1,'),
  (2, 'Security', 'Security administrators', 'Security management', 3, 0, 1, 1, '2026-01-01 00:00:00', '1,'),
  (3, 'UserID = 1 Private', 'UserID = 1 Private', '', 0, 1, 1, 1, '2026-01-01 00:00:00', '1,');

INSERT INTO SEC_USER_BELONGTO_USERGROUP (SEC_USER_ID, SEC_USERGROUP_ID) VALUES (1, 1), (1, 3);

-- Access limit: one rule that admits every IPv4 address (mode 1 applies all system rules).
INSERT INTO SEC_IP_LIMIT (LIMIT_ID, IP_LIMIT_TYPE, IP_RANGE, LIMIT_DESC) VALUES
  (1, 0, '0.0.0.0~255.255.255.255', 'All addresses');

INSERT INTO SEC_ACCOUNT_STRATEGY (ID) VALUES (1);
INSERT INTO SEC_PWD_STRATEGY (ID) VALUES (1);

-- Functions: 02 alarm, 04 topology, 07 device, 11 security (the leaves 1101..1112 are the security
-- log function IDs).
INSERT INTO SEC_FUN (FUN_ID, P_FUN_ID, FUN_NAME, FUN_DESC, FUN_TYPE, PERMISSION, OPERATION_ID, ISLEAF) VALUES
  ('02', '0', 'Alarm', 'Alarm management', 1, 0, NULL, 0),
  ('0201', '02', 'Acknowledge/clear alarm', 'Acknowledge or clear alarms', 1, 0, '201', 1),
  ('0207', '02', 'Query current alarms', 'Query the current alarms', 1, 0, '207', 1),
  ('04', '0', 'Topology', 'Topology management', 1, 0, NULL, 0),
  ('0405', '04', 'Find', 'Find a topology object', 1, 0, '405', 1),
  ('0419', '04', 'Main topology view', 'Open the main topology view', 1, 1, '419', 1),
  ('0420', '04', 'Locate in topology', 'Locate an alarm source in the topology', 1, 0, '420', 1),
  ('07', '0', 'Device', 'Device management', 2, 2, NULL, 0),
  ('0701', '07', 'Device location', 'Locate a device', 2, 2, '701', 1),
  ('0702', '07', 'Device view', 'Open the device view', 2, 2, '702', 1),
  ('0703', '07', 'Device configuration', 'Configure a device', 2, 2, '703', 1),
  ('0705', '07', 'Device maintenance', 'Maintain a device', 2, 2, '705', 1),
  ('11', '0', 'Security', 'Security management', 1, 0, NULL, 0),
  ('1101', '11', 'User management', 'Create, modify and delete users', 1, 0, '1101', 1),
  ('1102', '11', 'Reset password', 'Reset the password of a user', 1, 0, '1102', 1),
  ('1103', '11', 'User group management', 'Create, modify and delete user groups', 1, 0, '1103', 1),
  ('1107', '11', 'Unlock user', 'Unlock a locked user', 1, 0, '1107', 1),
  ('1109', '11', 'Operator set management', 'Create, modify and delete operator sets', 1, 0, '1109', 1),
  ('1112', '11', 'Access control', 'Configure the access control list', 1, 0, '1112', 1);

INSERT INTO SEC_OPERATOR_SET (SEC_OPERATOR_SET_ID, SEC_OPERATOR_SET_NAME, SEC_OPERATOR_SET_TYPE, SEC_OPERATOR_SET_DESC, IS_DEFAULT,
    PRIVATE_FLAG, CREATE_USER_ID, CREATE_TIME, CREATE_USER_HIERARCHY) VALUES
  (-1, 'All NMS application operations', 1, 'Every NMS application operation', 1, 0, 1, '2026-01-01 00:00:00', '1,'),
  (-2, 'All device operations', 2, 'Every device operation', 1, 0, 1, '2026-01-01 00:00:00', '1,'),
  (1, 'Security management', 1, 'The security management operations', 1, 0, 1, '2026-01-01 00:00:00', '1,');

INSERT INTO SEC_OPERATOR_SET_TO_FUN (SEC_OPERATOR_SET_ID, FUN_ID)
  SELECT -1, FUN_ID FROM SEC_FUN WHERE ISLEAF = 1 AND FUN_TYPE = 1;
INSERT INTO SEC_OPERATOR_SET_TO_FUN (SEC_OPERATOR_SET_ID, FUN_ID)
  SELECT -2, FUN_ID FROM SEC_FUN WHERE ISLEAF = 1 AND FUN_TYPE = 2;
INSERT INTO SEC_OPERATOR_SET_TO_FUN (SEC_OPERATOR_SET_ID, FUN_ID)
  SELECT 1, FUN_ID FROM SEC_FUN WHERE ISLEAF = 1 AND P_FUN_ID = '11';

-- Administrators: all objects with all operations; security group: the security operations.
INSERT INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, CATEGORY) VALUES
  (1, -4, '2', 'SEC_ALLOBJ_SET', 1);
INSERT INTO SEC_USERGROUP_RES_FUN_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, CATEGORY, SEC_OPERATOR_SET_ID) VALUES
  (1, -4, '2', 'SEC_ALLOBJ_SET', 1, -2),
  (1, -7, '', 'SEC_ALLOBJ_SET', 1, -1),
  (2, -7, '', 'SEC_ALLOBJ_SET', 1, 1);

-- Error texts (enum ERROR_DESC). 40023..40029 are the weekday names as the login time check
-- formats them (SimpleDateFormat "E", English locale). "666" stands for the user name.
INSERT INTO ERROR_DESC (ERROR_CODE, ERROR_DESC) VALUES
  ('40000', 'The user name cannot be empty.'),
  ('40001', 'The password cannot be empty.'),
  ('40002', 'The user does not belong to the Administrators group.'),
  ('40003', 'The password of this account must be changed.'),
  ('40004', 'The password of this account must be changed before logging in.'),
  ('40005', 'The password has expired.'),
  ('40006', 'The user is already logged in.'),
  ('40007', 'Single-user mode: the administrator is already logged in.'),
  ('40008', 'Single-user mode: only the administrator can log in.'),
  ('40009', 'The user name does not exist.'),
  ('40010', 'The account is suspended.'),
  ('40011', 'The user has been locked by the system. Try again later.'),
  ('40012', 'Logging in is not allowed at this time.'),
  ('40014', 'The user has reached the maximum number of online sessions.'),
  ('40015', 'The user has been locked permanently.'),
  ('40016', 'Logging in from this IP address is not allowed.'),
  ('40017', 'The password will expire soon.'),
  ('40018', 'Wrong user name or password.'),
  ('40019', 'Wrong user name or password. One try left: after another failure the account is locked permanently.'),
  ('40020', 'Wrong user name or password. One try left: after another failure the system locks the account.'),
  ('40021', 'Too many failed logins: the account is locked permanently.'),
  ('40022', 'Too many failed logins: the system has locked the account.'),
  ('40023', 'Mon'),
  ('40024', 'Tue'),
  ('40025', 'Wed'),
  ('40026', 'Thu'),
  ('40027', 'Fri'),
  ('40028', 'Sat'),
  ('40029', 'Sun'),
  ('40030', 'The password was changed too recently to change it again.'),
  ('40031', 'The old password is wrong.'),
  ('40032', 'The new password and its confirmation differ.'),
  ('40033', 'The password could not be saved.'),
  ('40034', 'The password is a dictionary word.'),
  ('40035', 'The password cannot consist only of ascending or descending characters.'),
  ('40036', 'The password cannot contain four identical characters in a row.'),
  ('40037', 'The password cannot be the user name reversed.'),
  ('40038', 'The password is shorter than the minimum length:'),
  ('40039', 'The password is longer than the maximum length:'),
  ('40040', 'The new password must differ from the old one in at least this many characters:'),
  ('40041', 'The minimum number of letters in the password is'),
  ('40042', 'The minimum number of upper-case letters in the password is'),
  ('40043', 'The minimum number of lower-case letters in the password is'),
  ('40044', 'The minimum number of digits in the password is'),
  ('40045', 'The minimum number of special characters (@ # % * & + - space) in the password is'),
  ('40046', 'The password cannot contain the user name.'),
  ('40047', 'The password cannot share '),
  ('40048', ' consecutive characters with the user name.'),
  ('40049', 'The user name is shorter than the minimum length: '),
  ('40050', ' Logged out by the system.'),
  ('40100', 'Login restored from the heartbeat.'),
  ('40200', 'User 666 has been locked permanently after too many failed logins.'),
  ('40201', 'User 666 has been locked by the system after too many failed logins.');

-- The error texts under the table name the self-management login check reads.
CREATE VIEW RES_ERROR_DESC AS SELECT ERROR_CODE, ERROR_DESC FROM ERROR_DESC;

-- New users take their ID from the SEC_USER sequence (DBSequence): after the administrator's.
INSERT IGNORE INTO rcsequence (TABLE_NAME, CURRENT_VALUE) VALUES ('sec_user', 1);

-- The properties of SEC_USER, one per column; the password texts are no table columns.
INSERT IGNORE INTO RES_PROPERTY (RES_TYPE_NAME, RES_PROPERTY_NAME, COLUMN_NAME, ODERBY_NUMBER, IS_VISIBLE_TABLE_COLUMN, IS_DEFAULT_TABLE_COLUMN)
  SELECT 'SEC_USER', UPPER(COLUMN_NAME), UPPER(COLUMN_NAME), ORDINAL_POSITION,
    IF(UPPER(COLUMN_NAME) IN ('USER_PASSWORD', 'USER_AES_PASSWORD'), 0, 1), IF(UPPER(COLUMN_NAME) IN ('USER_PASSWORD', 'USER_AES_PASSWORD'), 0, 1)
  FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND UPPER(TABLE_NAME) = 'SEC_USER';
-- Their titles in the user lists.
UPDATE RES_PROPERTY SET PROPERTY_LABEL = CASE RES_PROPERTY_NAME
  WHEN 'SEC_USER_ID' THEN 'User ID' WHEN 'USER_NAME' THEN 'User name' WHEN 'FULL_NAME' THEN 'Full name'
  WHEN 'USER_DESC' THEN 'Description' WHEN 'USER_TYPE' THEN 'User type' WHEN 'USER_PASSWORD' THEN 'Password'
  WHEN 'USER_AES_PASSWORD' THEN 'Password (AES)' WHEN 'ISNEWPWD' THEN 'New password'
  WHEN 'CHANGE_PASSWORD_NEXT_LOGIN' THEN 'Change password at next login'
  WHEN 'CANNOT_CHANGE_PASSWORD' THEN 'Cannot change password' WHEN 'CLOSED_TEMPORARILY' THEN 'Account suspended'
  WHEN 'PASSWORD_VALID_DAYS' THEN 'Password valid days' WHEN 'PW_EXPIRED_DATE' THEN 'Password expires'
  WHEN 'PASSWORD_MODIFY_TIME' THEN 'Password changed at' WHEN 'LOCK_STATUS' THEN 'Lock status'
  WHEN 'LOCK_DATE' THEN 'Locked at' WHEN 'LOGIN_FAIL_COUNT' THEN 'Failed logins'
  WHEN 'IP_LIMIT_MODE' THEN 'Access limit mode' WHEN 'MAX_ONLINE_NUM' THEN 'Maximum sessions'
  WHEN 'AUTO_EXIT_WAIT_TIME' THEN 'Auto exit (minutes)' WHEN 'TIME_PERIOD_FLAG' THEN 'Login time limited'
  WHEN 'BEGIN_DATE' THEN 'Begin date' WHEN 'END_DATE' THEN 'End date' WHEN 'BEGIN_TIME_PER_DAY' THEN 'Daily begin time'
  WHEN 'END_TIME_PER_DAY' THEN 'Daily end time' WHEN 'MONDAY' THEN 'Monday' WHEN 'TUESDAY' THEN 'Tuesday'
  WHEN 'WEDNESDAY' THEN 'Wednesday' WHEN 'THURSDAY' THEN 'Thursday' WHEN 'FRIDAY' THEN 'Friday'
  WHEN 'SATURDAY' THEN 'Saturday' WHEN 'SUNDAY' THEN 'Sunday' WHEN 'LAST_LOGIN_DATE' THEN 'Last login'
  WHEN 'HIERARCHY' THEN 'Hierarchy' WHEN 'CREATE_USER_ID' THEN 'Creator ID' WHEN 'CREATE_TIME' THEN 'Created at'
  WHEN 'DEPT' THEN 'Department' WHEN 'TEL' THEN 'Telephone' WHEN 'FAX' THEN 'Fax' WHEN 'E_MAIL' THEN 'E-mail'
  WHEN 'MAILCODE' THEN 'Postcode' WHEN 'ADDRESS' THEN 'Address'
  WHEN 'OFFLINE_USER_STRATEGY_FLAG' THEN 'Offline user strategy' WHEN 'OFFLINE_USER_ACTION' THEN 'Offline user action'
  WHEN 'OFFLINE_USER_DAYS' THEN 'Days offline' ELSE PROPERTY_LABEL END
WHERE RES_TYPE_NAME = 'SEC_USER';
