-- New topology (006_topo, com.velsano.nms.topo.client.core and component/topo/integration): the views,
-- their symbols and links, the topology types, and the resource-model types (RES_TYPE) the new
-- topology reads and writes. Tables of the old topology are in 60-topo.sql.
-- SYMBOL_STYLE: 1 a node, 2 a container (subnet, or a PON port shown as a subnet). MAP_PARENT_ID is
-- the subnet a symbol is drawn in (-1 for the root), TREE_PARENT_ID its parent in the tree,
-- MAP_HIERARCHY the symbol ids from the root, each followed by a comma ("0,1,").
-- TOPO_TYPE_ID picks the icon in TOPO_TYPE: "11_" + IRCNETYPEID for an NE.
-- SYMBOL_NAME1 is a symbol's name, SYMBOL_NAME2 its NE's host name, SYMBOL_NAME3 its NE's address
-- (the quick search's categories).

CREATE TABLE IF NOT EXISTS TOPO_TYPE (
  TOPO_TYPE_ID varchar(64) NOT NULL PRIMARY KEY,
  TOPO_TYPE_NAME varchar(128),
  FIELDNAME varchar(64),
  ICON_PATH varchar(255),
  TREE_ICON_PATH varchar(255)
);
CREATE OR REPLACE VIEW V_TOPO_TYPE AS SELECT * FROM TOPO_TYPE;

CREATE TABLE IF NOT EXISTS TOPO_MAIN_VIEW (
  VIEW_ID int NOT NULL PRIMARY KEY,
  VIEW_NAME varchar(128),
  SYMBOL_RES_TYPE varchar(64) DEFAULT 'TOPO_MAINVIEW_SYMBOL',
  LINK_RES_TYPE varchar(64) DEFAULT 'TOPO_MAINVIEW_LINK_SYMBOL',
  USER_PROFILE_PATH varchar(255)
);

-- Custom and special views: each holds its own symbols (TOPO_CUSTOMVIEW_SYMBOL.VIEW_ID).
CREATE TABLE IF NOT EXISTS TOPO_CUSTOM_VIEW (
  VIEW_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  VIEW_NAME varchar(128),
  MAIN_VIEW_ID int DEFAULT 1,
  USER_ID varchar(64),
  USER_PROFILE_PATH varchar(255),
  SYMBOL_RES_TYPE varchar(64) DEFAULT 'TOPO_CUSTOMVIEW_SYMBOL',
  LINK_RES_TYPE varchar(64) DEFAULT '',
  REMARK varchar(255)
);
-- TopoViewManager keeps the open custom views by VIEW_ID beside the main view 1.
ALTER TABLE TOPO_CUSTOM_VIEW AUTO_INCREMENT = 2;

CREATE TABLE IF NOT EXISTS TOPO_SPECIAL_VIEW (
  VIEW_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  VIEW_NAME varchar(128),
  MAIN_VIEW_ID int DEFAULT 1,
  USER_ID varchar(64),
  USER_PROFILE_PATH varchar(255),
  SYMBOL_RES_TYPE varchar(64) DEFAULT 'TOPO_CUSTOMVIEW_SYMBOL',
  LINK_RES_TYPE varchar(64) DEFAULT '',
  REMARK varchar(255)
);

CREATE TABLE IF NOT EXISTS topo_mainview_symbol (
  SYMBOL_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RES_TYPE_NAME varchar(64),
  RES_ID varchar(255),
  REAL_RES_TYPE_NAME varchar(64),
  REAL_RES_ID varchar(255),
  NE_ID varchar(64),
  MAP_PARENT_ID int DEFAULT 0,
  TREE_PARENT_ID int DEFAULT 0,
  MAP_HIERARCHY varchar(255),
  SYMBOL_NAME1 varchar(128),
  SYMBOL_NAME2 varchar(128),
  SYMBOL_NAME3 varchar(128),
  SYMBOL_NAME4 varchar(128),
  REMARK varchar(255),
  SYMBOL_STYLE int DEFAULT 1,
  TOPO_TYPE_ID varchar(64),
  LAYOUT varchar(16) DEFAULT '1',
  BACKGROUND varchar(255),
  EXPANDABLE int DEFAULT 1,
  LOCKABLE int DEFAULT 1,
  IS_LOCKED int DEFAULT 0,
  X int DEFAULT 0,
  Y int DEFAULT 0,
  STATUS_IS_PING_OK int DEFAULT 1,
  STATUS_UNACCREDIT int DEFAULT 1,
  STATUS_PRE_CONFIG int DEFAULT 1,
  STATUS_SYNC int DEFAULT 1,
  STATUS_CONFIG_SYNC int DEFAULT 1,
  STATUS_PERFORMANCE int DEFAULT 1,
  STATUS_ALARM_FILTER int DEFAULT 1,
  STATUS_CON_CUSTOMER int DEFAULT 1,
  STATUS_CLUSTER_FIGURE int DEFAULT 1,
  NEW_CRITICAL_ALARM_COUNT int DEFAULT 0,
  NEW_MAJOR_ALARM_COUNT int DEFAULT 0,
  NEW_MINOR_ALARM_COUNT int DEFAULT 0,
  NEW_WARNING_ALARM_COUNT int DEFAULT 0,
  NEW_INDETERMINATE_ALARM_COUNT int DEFAULT 0,
  AC_CRITICAL_ALARM_COUNT int DEFAULT 0,
  AC_MAJOR_ALARM_COUNT int DEFAULT 0,
  AC_MINOR_ALARM_COUNT int DEFAULT 0,
  AC_WARNING_ALARM_COUNT int DEFAULT 0,
  AC_INDETERMINATE_ALARM_COUNT int DEFAULT 0
);

CREATE TABLE IF NOT EXISTS topo_customview_symbol LIKE topo_mainview_symbol;
ALTER TABLE topo_customview_symbol ADD COLUMN IF NOT EXISTS VIEW_ID int;
-- The modify-IP dialog (modifyIP/MysqlUtil) reads the view of a custom symbol as CUSTOM_VIEW_ID.
ALTER TABLE topo_customview_symbol ADD COLUMN IF NOT EXISTS CUSTOM_VIEW_ID int AS (VIEW_ID) VIRTUAL;

-- The subnets of the main view are its container symbols.
CREATE OR REPLACE VIEW TOPO_SUBNET AS
  SELECT * FROM topo_mainview_symbol WHERE RES_TYPE_NAME = 'TOPO_SUBNET';
-- A main-view subnet is also an rcsymbol container of the same ID (hierarchy "0-1"), made, renamed and deleted
-- with it, which the IP bindings of the discovery settings (DiscoveryRangeQueryAdapter) join its subnets on.
CREATE TRIGGER TOPO_SUBNET_RCSYMBOL AFTER INSERT ON topo_mainview_symbol FOR EACH ROW
  INSERT IGNORE INTO rcsymbol (SYMBOLID, PARENTID, HIERARCHY, SYMBOLNAME, FIELDNAME, ISCONTAINER, X, Y)
  SELECT NEW.SYMBOL_ID, NEW.MAP_PARENT_ID, TRIM(TRAILING '-' FROM REPLACE(NEW.MAP_HIERARCHY, ',', '-')),
    NEW.SYMBOL_NAME1, 'Subnet', 1, NEW.X, NEW.Y FROM DUAL WHERE NEW.RES_TYPE_NAME = 'TOPO_SUBNET';
CREATE TRIGGER TOPO_SUBNET_RCSYMBOL_NAME AFTER UPDATE ON topo_mainview_symbol FOR EACH ROW
  UPDATE rcsymbol SET SYMBOLNAME = NEW.SYMBOL_NAME1 WHERE SYMBOLID = NEW.SYMBOL_ID AND NEW.RES_TYPE_NAME = 'TOPO_SUBNET';
CREATE TRIGGER TOPO_SUBNET_RCSYMBOL_DELETE AFTER DELETE ON topo_mainview_symbol FOR EACH ROW
  DELETE FROM rcsymbol WHERE SYMBOLID = OLD.SYMBOL_ID AND OLD.RES_TYPE_NAME = 'TOPO_SUBNET';

CREATE TABLE IF NOT EXISTS TOPO_MAINVIEW_LINK_SYMBOL (
  LINK_SYMBOL_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SRC_SYMBOL_ID int,
  DEST_SYMBOL_ID int,
  REAL_RES_TYPE_NAME varchar(64) DEFAULT 'LINK',
  REAL_RES_ID varchar(255),
  SYMBOL_NAME1 varchar(128),
  MAP_PARENT_ID int DEFAULT 0,
  SRC_MAP_HIERARCHY varchar(255),
  DEST_MAP_HIERARCHY varchar(255),
  TOPO_TYPE_ID varchar(64),
  LINK_STATUS int DEFAULT 0,
  NEW_CRITICAL_ALARM_COUNT int DEFAULT 0,
  NEW_MAJOR_ALARM_COUNT int DEFAULT 0,
  NEW_MINOR_ALARM_COUNT int DEFAULT 0,
  NEW_WARNING_ALARM_COUNT int DEFAULT 0,
  NEW_INDETERMINATE_ALARM_COUNT int DEFAULT 0
);

-- The symbols of the main view with the NE's address (quick search). SearchDialog locates its rows in
-- the main view by SYMBOL_ID (only TOPO_CUSTOMVIEW_SYMBOL objects in the view searched), so the custom
-- views' symbols, numbered apart, are not among them; CUSTOM_VIEW_ID stays empty.
CREATE OR REPLACE VIEW V_TOPO_MAINVIEW_SYMBOL AS
  SELECT S.SYMBOL_ID, S.RES_TYPE_NAME, S.RES_ID, S.REAL_RES_TYPE_NAME, S.REAL_RES_ID, S.MAP_PARENT_ID,
    S.TREE_PARENT_ID, S.MAP_HIERARCHY, S.SYMBOL_NAME1, S.SYMBOL_NAME2, S.SYMBOL_NAME3, S.SYMBOL_STYLE,
    S.TOPO_TYPE_ID, N.IPADDRESS, 1 AS MAIN_VIEW_ID, CAST(NULL AS SIGNED) AS CUSTOM_VIEW_ID
  FROM topo_mainview_symbol S LEFT JOIN rcnetnode N
    ON S.REAL_RES_TYPE_NAME = 'NE' AND S.REAL_RES_ID = N.IRCNETNODEID;

-- The properties of V_TOPO_MAINVIEW_SYMBOL, one per column; the quick search's list (SearchDialog)
-- shows the three names.
INSERT IGNORE INTO RES_PROPERTY (RES_TYPE_NAME, RES_PROPERTY_NAME, COLUMN_NAME, PROPERTY_LABEL, ODERBY_NUMBER,
    IS_VISIBLE_TABLE_COLUMN, IS_DEFAULT_TABLE_COLUMN)
  SELECT 'V_TOPO_MAINVIEW_SYMBOL', UPPER(COLUMN_NAME), UPPER(COLUMN_NAME),
    ELT(FIELD(UPPER(COLUMN_NAME), 'SYMBOL_NAME1', 'SYMBOL_NAME2', 'SYMBOL_NAME3'), 'Name', 'Host name', 'IP address'),
    ORDINAL_POSITION, UPPER(COLUMN_NAME) LIKE 'SYMBOL_NAME_', UPPER(COLUMN_NAME) LIKE 'SYMBOL_NAME_'
  FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND UPPER(TABLE_NAME) = 'V_TOPO_MAINVIEW_SYMBOL';

-- Column and sort templates of the topo alarm table, per user and alarm type.
CREATE TABLE IF NOT EXISTS CUSTOMIZE_COLUMN_TEMPLET (
  TEMPLET_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RES_TYPE_NAME varchar(64),
  USER_ID varchar(64),
  RES_PROPERTY_NAME varchar(64),
  DISPLAY_ORDER int DEFAULT 0,
  ISVISIBLE int DEFAULT 1,
  RES_CONTEXT varchar(255)
);

CREATE TABLE IF NOT EXISTS QUERY_TEMPLET (
  RES_QUERY_TEMPLET_ID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RES_QUERY_TEMPLET_NAME varchar(128),
  RES_TYPE_NAME varchar(64),
  USER_ID varchar(64),
  TEMPLET_TYPE int DEFAULT 0,
  QUERY_JION_TYPE int DEFAULT 1,
  CREATE_TIME datetime
);

-- The parts of a device (device view, TopoModel2): its chassis, cards and ports, keyed by their URL
-- ("/ne=1001/shelf=1", ".../slot=1/card=1", ".../card=1/port=1"). IS_LOCAL of a card: 1 local, 0 a
-- remote device (REMOTE_DEV). A virtual OLT is a device with IS_VIRTUAL_DEVICE = 1. VIEW_ID is the
-- topology view a part is located in from the inventory lists (TopoLocateCmd: 1 the main view).
-- NETYPE_ID of a chassis or card is its device type (the element manager the views open).
CREATE TABLE IF NOT EXISTS chassis (
  CHASSIS_ID varchar(255) NOT NULL PRIMARY KEY,
  IRCNETNODEID int,
  CHASSIS_TYPE_ID int,
  CHASSIS_NAME varchar(128),
  CHASSIS_INDEX int,
  FIELD_NAME varchar(64),
  CHASSIS_STATUS int DEFAULT 0,
  IS_TOPOSHOW int DEFAULT 0,
  ALARM_FILTER_STATUS int DEFAULT 0,
  ACK_STATUS int DEFAULT 0,
  ISPINGOK int DEFAULT 1,
  VIEW_ID int DEFAULT 1,
  NETYPE_ID varchar(32)
);

CREATE TABLE IF NOT EXISTS card (
  CARD_ID varchar(255) NOT NULL PRIMARY KEY,
  IRCNETNODEID int,
  CARD_NAME varchar(128),
  CARD_TYPE_ID int,
  FIELD_NAME varchar(64),
  EXTPROPERTIES text,
  COT_LOCATION varchar(128),
  IS_LOCAL int DEFAULT 1,
  CARD_STATUS int DEFAULT 0,
  ACK_STATUS int DEFAULT 0,
  ADMIN_STATUS int DEFAULT 1,
  ACCREDIT_STATUS int DEFAULT 0,
  LOOP_STATUS int DEFAULT 0,
  ALARM_FILTER_STATUS int DEFAULT 0,
  ISPINGOK int DEFAULT 1,
  IS_PM_RUNNING int DEFAULT 0,
  CARD_IS_USED int DEFAULT 1,
  INDEX_IN_MIB varchar(64),
  DESC_INFO varchar(255),
  LAYER int,
  LAYERINDEX int,
  PARENT_LAYER int,
  PARENT_LAYERINDEX int,
  VIEW_ID int DEFAULT 1,
  NETYPE_ID varchar(32)
);

CREATE TABLE IF NOT EXISTS port (
  PORT_ID varchar(255) NOT NULL PRIMARY KEY,
  IRCNETNODEID int,
  PORT_NAME varchar(128),
  PORT_INDEX int,
  PORT_DESC varchar(255),
  VIEW_ID int DEFAULT 1
);

CREATE OR REPLACE VIEW REMOTE_DEV AS SELECT * FROM card WHERE IS_LOCAL = 0;
-- Type CARD is the local cards (CardResDBOperator: IS_LOCAL 0 is a REMOTE_DEV, 2 a SUB_CARD).
CREATE OR REPLACE VIEW LOCAL_CARD AS SELECT * FROM card WHERE IS_LOCAL = 1;

CREATE OR REPLACE VIEW VIRTUALOLT AS SELECT * FROM rcnetnode WHERE IS_VIRTUAL_DEVICE = 1;

INSERT IGNORE INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID) VALUES
  ('NE', 'Device', 'rcnetnode', 'IRCNETNODEID', 'FRIENDLY_NAME', 1, '1'),
  ('VIRTUALOLT', 'Virtual OLT', 'VIRTUALOLT', 'IRCNETNODEID', 'FRIENDLY_NAME', 1, '1'),
  ('CHASSIS', 'Chassis', 'chassis', 'CHASSIS_ID', 'CHASSIS_NAME', 1, '1'),
  ('CARD', 'Card', 'LOCAL_CARD', 'CARD_ID', 'CARD_NAME', 1, '1'),
  ('REMOTE_DEV', 'Remote device', 'REMOTE_DEV', 'CARD_ID', 'CARD_NAME', 1, '1'),
  ('PORT', 'Port', 'port', 'PORT_ID', 'PORT_NAME', 1, '1'),
  ('NE_TYPE', 'Device type', 'rcnetype', 'IRCNETYPEID', 'NETYPE_DISPLAY_NAME', 0, '1'),
  ('TOPO_TYPE', 'Topology type', 'TOPO_TYPE', 'TOPO_TYPE_ID', 'TOPO_TYPE_NAME', 0, '1'),
  ('TOPO_MAIN_VIEW', 'Main view', 'TOPO_MAIN_VIEW', 'VIEW_ID', 'VIEW_NAME', 0, '1'),
  ('TOPO_CUSTOM_VIEW', 'Custom view', 'TOPO_CUSTOM_VIEW', 'VIEW_ID', 'VIEW_NAME', 0, '1'),
  ('TOPO_SPECIAL_VIEW', 'Special view', 'TOPO_SPECIAL_VIEW', 'VIEW_ID', 'VIEW_NAME', 0, '1'),
  ('TOPO_MAINVIEW_SYMBOL', 'Symbol', 'topo_mainview_symbol', 'SYMBOL_ID', 'SYMBOL_NAME1', 0, '1'),
  ('TOPO_CUSTOMVIEW_SYMBOL', 'Custom view symbol', 'topo_customview_symbol', 'SYMBOL_ID', 'SYMBOL_NAME1', 0, '1'),
  ('TOPO_SUBNET', 'Subnet', 'TOPO_SUBNET', 'SYMBOL_ID', 'SYMBOL_NAME1', 0, '1'),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'Link', 'TOPO_MAINVIEW_LINK_SYMBOL', 'LINK_SYMBOL_ID', 'SYMBOL_NAME1', 0, '1'),
  ('V_TOPO_MAINVIEW_SYMBOL', 'Symbol', 'V_TOPO_MAINVIEW_SYMBOL', 'SYMBOL_ID', 'SYMBOL_NAME1', 0, '1'),
  ('REAL_ALARMLOG', 'Current alarm', 'rcalarmlog', 'IRCALARMLOGID', 'STRDESC', 0, '1'),
  ('CUSTOMIZE_COLUMN_TEMPLET', 'Column template', 'CUSTOMIZE_COLUMN_TEMPLET', 'TEMPLET_ID', 'RES_PROPERTY_NAME', 0, '1'),
  ('QUERY_TEMPLET', 'Query template', 'QUERY_TEMPLET', 'RES_QUERY_TEMPLET_ID', 'RES_QUERY_TEMPLET_NAME', 0, '1');
-- The columns of the topo alarm table, the inventory lists (chassis, cards, remote devices, ports), the
-- topology lists (subnets, nodes, links) and the custom view manager: one property per column of the
-- type's table or view, in column order, with its title.
INSERT IGNORE INTO RES_PROPERTY (RES_TYPE_NAME, RES_PROPERTY_NAME, COLUMN_NAME, PROPERTY_LABEL, DATA_TYPE, ODERBY_NUMBER) VALUES
  ('REAL_ALARMLOG', 'IRCALARMLOGID', 'iRCAlarmLogID', 'Log ID', 'INT', 1),
  ('REAL_ALARMLOG', 'IRCALARMID', 'iRCAlarmID', 'Alarm code', 'INT', 2),
  ('REAL_ALARMLOG', 'IRCNETYPEID', 'iRCNETypeID', 'Device type ID', 'INT', 3),
  ('REAL_ALARMLOG', 'IRCNETNODEID', 'iRCNetNodeID', 'Device ID', 'INT', 4),
  ('REAL_ALARMLOG', 'SYMBOL_ID', 'SYMBOL_ID', 'Symbol ID', 'INT', 5),
  ('REAL_ALARMLOG', 'HIERARCHY', 'hierarchy', 'Map hierarchy', 'VARCHAR', 6),
  ('REAL_ALARMLOG', 'STRLOCATION', 'strLocation', 'Location', 'VARCHAR', 7),
  ('REAL_ALARMLOG', 'URL', 'URL', 'Resource URL', 'VARCHAR', 8),
  ('REAL_ALARMLOG', 'ILEVEL', 'iLevel', 'Level', 'INT', 9),
  ('REAL_ALARMLOG', 'ISTATUS', 'iStatus', 'Status', 'INT', 10),
  ('REAL_ALARMLOG', 'ADMIN_STATUS', 'ADMIN_STATUS', 'Acknowledged', 'INT', 11),
  ('REAL_ALARMLOG', 'IOBJECT', 'iObject', 'Count', 'VARCHAR', 12),
  ('REAL_ALARMLOG', 'STRLASTTIME', 'strLastTime', 'Last time', 'DATETIME', 13),
  ('REAL_ALARMLOG', 'STRDESC', 'strDesc', 'Description', 'VARCHAR', 14),
  ('REAL_ALARMLOG', 'STRUSERNAME', 'STRUSERNAME', 'User', 'VARCHAR', 15),
  ('REAL_ALARMLOG', 'STRACKTIME', 'STRACKTIME', 'Acknowledged at', 'DATETIME', 16),
  ('REAL_ALARMLOG', 'STRACKLOG', 'STRACKLOG', 'Acknowledgement note', 'VARCHAR', 17),
  ('REAL_ALARMLOG', 'STRACKHOST', 'STRACKHOST', 'Acknowledged from', 'VARCHAR', 18),
  ('REAL_ALARMLOG', 'HANDLE_TYPE_ID', 'HANDLE_TYPE_ID', 'Handling type', 'VARCHAR', 19),
  ('REAL_ALARMLOG', 'TT_OWNER_ID', 'TT_OWNER_ID', 'Trouble ticket owner', 'VARCHAR', 20),
  ('REAL_ALARMLOG', 'TT_NUMBER', 'TT_NUMBER', 'Trouble ticket number', 'VARCHAR', 21),
  ('REAL_ALARMLOG', 'STRRECOVERYTIME', 'strRecoveryTime', 'Recovery time', 'DATETIME', 22),
  ('REAL_ALARMLOG', 'LASTING_TIME', 'LASTING_TIME', 'Duration', 'VARCHAR', 23),
  ('REAL_ALARMLOG', 'IS_LOCAL', 'IS_LOCAL', 'Local', 'INT', 24),
  ('REAL_ALARMLOG', 'CHASSIS_ID', 'CHASSIS_ID', 'Chassis ID', 'INT', 25),
  ('REAL_ALARMLOG', 'ALARM_TYPE_ID', 'ALARM_TYPE_ID', 'Alarm type ID', 'INT', 26),
  ('REAL_ALARMLOG', 'FAULT_REASON_ID', 'FAULT_REASON_ID', 'Fault reason ID', 'INT', 27),
  ('CHASSIS', 'CHASSIS_ID', 'CHASSIS_ID', 'Chassis ID', 'VARCHAR', 1),
  ('CHASSIS', 'IRCNETNODEID', 'IRCNETNODEID', 'Device ID', 'INT', 2),
  ('CHASSIS', 'CHASSIS_TYPE_ID', 'CHASSIS_TYPE_ID', 'Chassis type ID', 'INT', 3),
  ('CHASSIS', 'CHASSIS_NAME', 'CHASSIS_NAME', 'Name', 'VARCHAR', 4),
  ('CHASSIS', 'CHASSIS_INDEX', 'CHASSIS_INDEX', 'Chassis number', 'INT', 5),
  ('CHASSIS', 'FIELD_NAME', 'FIELD_NAME', 'Type', 'VARCHAR', 6),
  ('CHASSIS', 'CHASSIS_STATUS', 'CHASSIS_STATUS', 'Status', 'INT', 7),
  ('CHASSIS', 'IS_TOPOSHOW', 'IS_TOPOSHOW', 'Shown in topology', 'INT', 8),
  ('CHASSIS', 'ALARM_FILTER_STATUS', 'ALARM_FILTER_STATUS', 'Alarm filter status', 'INT', 9),
  ('CHASSIS', 'ACK_STATUS', 'ACK_STATUS', 'Acknowledgement status', 'INT', 10),
  ('CHASSIS', 'ISPINGOK', 'ISPINGOK', 'Reachable (ping)', 'INT', 11),
  ('CHASSIS', 'VIEW_ID', 'VIEW_ID', 'View ID', 'INT', 12),
  ('CHASSIS', 'NETYPE_ID', 'NETYPE_ID', 'Device type', 'VARCHAR', 13),
  ('CARD', 'CARD_ID', 'CARD_ID', 'Card ID', 'VARCHAR', 1),
  ('CARD', 'IRCNETNODEID', 'IRCNETNODEID', 'Device ID', 'INT', 2),
  ('CARD', 'CARD_NAME', 'CARD_NAME', 'Name', 'VARCHAR', 3),
  ('CARD', 'CARD_TYPE_ID', 'CARD_TYPE_ID', 'Card type ID', 'INT', 4),
  ('CARD', 'FIELD_NAME', 'FIELD_NAME', 'Type', 'VARCHAR', 5),
  ('CARD', 'EXTPROPERTIES', 'EXTPROPERTIES', 'Extended properties', 'VARCHAR', 6),
  ('CARD', 'COT_LOCATION', 'COT_LOCATION', 'Location (CO/RT)', 'VARCHAR', 7),
  ('CARD', 'IS_LOCAL', 'IS_LOCAL', 'Local or remote', 'INT', 8),
  ('CARD', 'CARD_STATUS', 'CARD_STATUS', 'Status', 'INT', 9),
  ('CARD', 'ACK_STATUS', 'ACK_STATUS', 'Acknowledgement status', 'INT', 10),
  ('CARD', 'ADMIN_STATUS', 'ADMIN_STATUS', 'Administrative status', 'INT', 11),
  ('CARD', 'ACCREDIT_STATUS', 'ACCREDIT_STATUS', 'Authorization status', 'INT', 12),
  ('CARD', 'LOOP_STATUS', 'LOOP_STATUS', 'Loopback status', 'INT', 13),
  ('CARD', 'ALARM_FILTER_STATUS', 'ALARM_FILTER_STATUS', 'Alarm filter status', 'INT', 14),
  ('CARD', 'ISPINGOK', 'ISPINGOK', 'Reachable (ping)', 'INT', 15),
  ('CARD', 'IS_PM_RUNNING', 'IS_PM_RUNNING', 'Performance monitoring', 'INT', 16),
  ('CARD', 'CARD_IS_USED', 'CARD_IS_USED', 'In use', 'INT', 17),
  ('CARD', 'INDEX_IN_MIB', 'INDEX_IN_MIB', 'MIB index', 'VARCHAR', 18),
  ('CARD', 'DESC_INFO', 'DESC_INFO', 'Description', 'VARCHAR', 19),
  ('CARD', 'LAYER', 'LAYER', 'Layer', 'INT', 20),
  ('CARD', 'LAYERINDEX', 'LAYERINDEX', 'Layer index', 'INT', 21),
  ('CARD', 'PARENT_LAYER', 'PARENT_LAYER', 'Parent layer', 'INT', 22),
  ('CARD', 'PARENT_LAYERINDEX', 'PARENT_LAYERINDEX', 'Parent layer index', 'INT', 23),
  ('CARD', 'VIEW_ID', 'VIEW_ID', 'View ID', 'INT', 24),
  ('CARD', 'NETYPE_ID', 'NETYPE_ID', 'Device type', 'VARCHAR', 25),
  ('REMOTE_DEV', 'CARD_ID', 'CARD_ID', 'Card ID', 'VARCHAR', 1),
  ('REMOTE_DEV', 'IRCNETNODEID', 'IRCNETNODEID', 'Device ID', 'INT', 2),
  ('REMOTE_DEV', 'CARD_NAME', 'CARD_NAME', 'Name', 'VARCHAR', 3),
  ('REMOTE_DEV', 'CARD_TYPE_ID', 'CARD_TYPE_ID', 'Card type ID', 'INT', 4),
  ('REMOTE_DEV', 'FIELD_NAME', 'FIELD_NAME', 'Type', 'VARCHAR', 5),
  ('REMOTE_DEV', 'EXTPROPERTIES', 'EXTPROPERTIES', 'Extended properties', 'VARCHAR', 6),
  ('REMOTE_DEV', 'COT_LOCATION', 'COT_LOCATION', 'Location (CO/RT)', 'VARCHAR', 7),
  ('REMOTE_DEV', 'IS_LOCAL', 'IS_LOCAL', 'Local or remote', 'INT', 8),
  ('REMOTE_DEV', 'CARD_STATUS', 'CARD_STATUS', 'Status', 'INT', 9),
  ('REMOTE_DEV', 'ACK_STATUS', 'ACK_STATUS', 'Acknowledgement status', 'INT', 10),
  ('REMOTE_DEV', 'ADMIN_STATUS', 'ADMIN_STATUS', 'Administrative status', 'INT', 11),
  ('REMOTE_DEV', 'ACCREDIT_STATUS', 'ACCREDIT_STATUS', 'Authorization status', 'INT', 12),
  ('REMOTE_DEV', 'LOOP_STATUS', 'LOOP_STATUS', 'Loopback status', 'INT', 13),
  ('REMOTE_DEV', 'ALARM_FILTER_STATUS', 'ALARM_FILTER_STATUS', 'Alarm filter status', 'INT', 14),
  ('REMOTE_DEV', 'ISPINGOK', 'ISPINGOK', 'Reachable (ping)', 'INT', 15),
  ('REMOTE_DEV', 'IS_PM_RUNNING', 'IS_PM_RUNNING', 'Performance monitoring', 'INT', 16),
  ('REMOTE_DEV', 'CARD_IS_USED', 'CARD_IS_USED', 'In use', 'INT', 17),
  ('REMOTE_DEV', 'INDEX_IN_MIB', 'INDEX_IN_MIB', 'MIB index', 'VARCHAR', 18),
  ('REMOTE_DEV', 'DESC_INFO', 'DESC_INFO', 'Description', 'VARCHAR', 19),
  ('REMOTE_DEV', 'LAYER', 'LAYER', 'Layer', 'INT', 20),
  ('REMOTE_DEV', 'LAYERINDEX', 'LAYERINDEX', 'Layer index', 'INT', 21),
  ('REMOTE_DEV', 'PARENT_LAYER', 'PARENT_LAYER', 'Parent layer', 'INT', 22),
  ('REMOTE_DEV', 'PARENT_LAYERINDEX', 'PARENT_LAYERINDEX', 'Parent layer index', 'INT', 23),
  ('REMOTE_DEV', 'VIEW_ID', 'VIEW_ID', 'View ID', 'INT', 24),
  ('REMOTE_DEV', 'NETYPE_ID', 'NETYPE_ID', 'Device type', 'VARCHAR', 25),
  ('PORT', 'PORT_ID', 'PORT_ID', 'Port ID', 'VARCHAR', 1),
  ('PORT', 'IRCNETNODEID', 'IRCNETNODEID', 'Device ID', 'INT', 2),
  ('PORT', 'PORT_NAME', 'PORT_NAME', 'Name', 'VARCHAR', 3),
  ('PORT', 'PORT_INDEX', 'PORT_INDEX', 'Port number', 'INT', 4),
  ('PORT', 'PORT_DESC', 'PORT_DESC', 'Description', 'VARCHAR', 5),
  ('PORT', 'VIEW_ID', 'VIEW_ID', 'View ID', 'INT', 6),
  ('TOPO_SUBNET', 'SYMBOL_ID', 'SYMBOL_ID', 'Symbol ID', 'INT', 1),
  ('TOPO_SUBNET', 'RES_TYPE_NAME', 'RES_TYPE_NAME', 'Symbol type', 'VARCHAR', 2),
  ('TOPO_SUBNET', 'RES_ID', 'RES_ID', 'Resource ID', 'VARCHAR', 3),
  ('TOPO_SUBNET', 'REAL_RES_TYPE_NAME', 'REAL_RES_TYPE_NAME', 'Object type', 'VARCHAR', 4),
  ('TOPO_SUBNET', 'REAL_RES_ID', 'REAL_RES_ID', 'Object ID', 'VARCHAR', 5),
  ('TOPO_SUBNET', 'NE_ID', 'NE_ID', 'Device ID', 'VARCHAR', 6),
  ('TOPO_SUBNET', 'MAP_PARENT_ID', 'MAP_PARENT_ID', 'Map parent', 'INT', 7),
  ('TOPO_SUBNET', 'TREE_PARENT_ID', 'TREE_PARENT_ID', 'Tree parent', 'INT', 8),
  ('TOPO_SUBNET', 'MAP_HIERARCHY', 'MAP_HIERARCHY', 'Map hierarchy', 'VARCHAR', 9),
  ('TOPO_SUBNET', 'SYMBOL_NAME1', 'SYMBOL_NAME1', 'Name', 'VARCHAR', 10),
  ('TOPO_SUBNET', 'SYMBOL_NAME2', 'SYMBOL_NAME2', 'Name 2', 'VARCHAR', 11),
  ('TOPO_SUBNET', 'SYMBOL_NAME3', 'SYMBOL_NAME3', 'Name 3', 'VARCHAR', 12),
  ('TOPO_SUBNET', 'SYMBOL_NAME4', 'SYMBOL_NAME4', 'Name 4', 'VARCHAR', 13),
  ('TOPO_SUBNET', 'REMARK', 'REMARK', 'Remark', 'VARCHAR', 14),
  ('TOPO_SUBNET', 'SYMBOL_STYLE', 'SYMBOL_STYLE', 'Symbol style', 'INT', 15),
  ('TOPO_SUBNET', 'TOPO_TYPE_ID', 'TOPO_TYPE_ID', 'Topology type', 'VARCHAR', 16),
  ('TOPO_SUBNET', 'LAYOUT', 'LAYOUT', 'Layout', 'VARCHAR', 17),
  ('TOPO_SUBNET', 'BACKGROUND', 'BACKGROUND', 'Background', 'VARCHAR', 18),
  ('TOPO_SUBNET', 'EXPANDABLE', 'EXPANDABLE', 'Expandable', 'INT', 19),
  ('TOPO_SUBNET', 'LOCKABLE', 'LOCKABLE', 'Lockable', 'INT', 20),
  ('TOPO_SUBNET', 'IS_LOCKED', 'IS_LOCKED', 'Locked', 'INT', 21),
  ('TOPO_SUBNET', 'X', 'X', 'X', 'INT', 22),
  ('TOPO_SUBNET', 'Y', 'Y', 'Y', 'INT', 23),
  ('TOPO_SUBNET', 'STATUS_IS_PING_OK', 'STATUS_IS_PING_OK', 'Reachable (ping)', 'INT', 24),
  ('TOPO_SUBNET', 'STATUS_UNACCREDIT', 'STATUS_UNACCREDIT', 'Authorization status', 'INT', 25),
  ('TOPO_SUBNET', 'STATUS_PRE_CONFIG', 'STATUS_PRE_CONFIG', 'Pre-configuration status', 'INT', 26),
  ('TOPO_SUBNET', 'STATUS_SYNC', 'STATUS_SYNC', 'Synchronization status', 'INT', 27),
  ('TOPO_SUBNET', 'STATUS_CONFIG_SYNC', 'STATUS_CONFIG_SYNC', 'Configuration synchronization status', 'INT', 28),
  ('TOPO_SUBNET', 'STATUS_PERFORMANCE', 'STATUS_PERFORMANCE', 'Performance status', 'INT', 29),
  ('TOPO_SUBNET', 'STATUS_ALARM_FILTER', 'STATUS_ALARM_FILTER', 'Alarm filter status', 'INT', 30),
  ('TOPO_SUBNET', 'STATUS_CON_CUSTOMER', 'STATUS_CON_CUSTOMER', 'Customer connection status', 'INT', 31),
  ('TOPO_SUBNET', 'STATUS_CLUSTER_FIGURE', 'STATUS_CLUSTER_FIGURE', 'Cluster role', 'INT', 32),
  ('TOPO_SUBNET', 'NEW_CRITICAL_ALARM_COUNT', 'NEW_CRITICAL_ALARM_COUNT', 'New critical alarms', 'INT', 33),
  ('TOPO_SUBNET', 'NEW_MAJOR_ALARM_COUNT', 'NEW_MAJOR_ALARM_COUNT', 'New major alarms', 'INT', 34),
  ('TOPO_SUBNET', 'NEW_MINOR_ALARM_COUNT', 'NEW_MINOR_ALARM_COUNT', 'New minor alarms', 'INT', 35),
  ('TOPO_SUBNET', 'NEW_WARNING_ALARM_COUNT', 'NEW_WARNING_ALARM_COUNT', 'New warning alarms', 'INT', 36),
  ('TOPO_SUBNET', 'NEW_INDETERMINATE_ALARM_COUNT', 'NEW_INDETERMINATE_ALARM_COUNT', 'New indeterminate alarms', 'INT', 37),
  ('TOPO_SUBNET', 'AC_CRITICAL_ALARM_COUNT', 'AC_CRITICAL_ALARM_COUNT', 'Acknowledged critical alarms', 'INT', 38),
  ('TOPO_SUBNET', 'AC_MAJOR_ALARM_COUNT', 'AC_MAJOR_ALARM_COUNT', 'Acknowledged major alarms', 'INT', 39),
  ('TOPO_SUBNET', 'AC_MINOR_ALARM_COUNT', 'AC_MINOR_ALARM_COUNT', 'Acknowledged minor alarms', 'INT', 40),
  ('TOPO_SUBNET', 'AC_WARNING_ALARM_COUNT', 'AC_WARNING_ALARM_COUNT', 'Acknowledged warning alarms', 'INT', 41),
  ('TOPO_SUBNET', 'AC_INDETERMINATE_ALARM_COUNT', 'AC_INDETERMINATE_ALARM_COUNT', 'Acknowledged indeterminate alarms', 'INT', 42),
  ('TOPO_MAINVIEW_SYMBOL', 'SYMBOL_ID', 'SYMBOL_ID', 'Symbol ID', 'INT', 1),
  ('TOPO_MAINVIEW_SYMBOL', 'RES_TYPE_NAME', 'RES_TYPE_NAME', 'Symbol type', 'VARCHAR', 2),
  ('TOPO_MAINVIEW_SYMBOL', 'RES_ID', 'RES_ID', 'Resource ID', 'VARCHAR', 3),
  ('TOPO_MAINVIEW_SYMBOL', 'REAL_RES_TYPE_NAME', 'REAL_RES_TYPE_NAME', 'Object type', 'VARCHAR', 4),
  ('TOPO_MAINVIEW_SYMBOL', 'REAL_RES_ID', 'REAL_RES_ID', 'Object ID', 'VARCHAR', 5),
  ('TOPO_MAINVIEW_SYMBOL', 'NE_ID', 'NE_ID', 'Device ID', 'VARCHAR', 6),
  ('TOPO_MAINVIEW_SYMBOL', 'MAP_PARENT_ID', 'MAP_PARENT_ID', 'Map parent', 'INT', 7),
  ('TOPO_MAINVIEW_SYMBOL', 'TREE_PARENT_ID', 'TREE_PARENT_ID', 'Tree parent', 'INT', 8),
  ('TOPO_MAINVIEW_SYMBOL', 'MAP_HIERARCHY', 'MAP_HIERARCHY', 'Map hierarchy', 'VARCHAR', 9),
  ('TOPO_MAINVIEW_SYMBOL', 'SYMBOL_NAME1', 'SYMBOL_NAME1', 'Name', 'VARCHAR', 10),
  ('TOPO_MAINVIEW_SYMBOL', 'SYMBOL_NAME2', 'SYMBOL_NAME2', 'Host name', 'VARCHAR', 11),
  ('TOPO_MAINVIEW_SYMBOL', 'SYMBOL_NAME3', 'SYMBOL_NAME3', 'IP address', 'VARCHAR', 12),
  ('TOPO_MAINVIEW_SYMBOL', 'SYMBOL_NAME4', 'SYMBOL_NAME4', 'Name 4', 'VARCHAR', 13),
  ('TOPO_MAINVIEW_SYMBOL', 'REMARK', 'REMARK', 'Remark', 'VARCHAR', 14),
  ('TOPO_MAINVIEW_SYMBOL', 'SYMBOL_STYLE', 'SYMBOL_STYLE', 'Symbol style', 'INT', 15),
  ('TOPO_MAINVIEW_SYMBOL', 'TOPO_TYPE_ID', 'TOPO_TYPE_ID', 'Topology type', 'VARCHAR', 16),
  ('TOPO_MAINVIEW_SYMBOL', 'LAYOUT', 'LAYOUT', 'Layout', 'VARCHAR', 17),
  ('TOPO_MAINVIEW_SYMBOL', 'BACKGROUND', 'BACKGROUND', 'Background', 'VARCHAR', 18),
  ('TOPO_MAINVIEW_SYMBOL', 'EXPANDABLE', 'EXPANDABLE', 'Expandable', 'INT', 19),
  ('TOPO_MAINVIEW_SYMBOL', 'LOCKABLE', 'LOCKABLE', 'Lockable', 'INT', 20),
  ('TOPO_MAINVIEW_SYMBOL', 'IS_LOCKED', 'IS_LOCKED', 'Locked', 'INT', 21),
  ('TOPO_MAINVIEW_SYMBOL', 'X', 'X', 'X', 'INT', 22),
  ('TOPO_MAINVIEW_SYMBOL', 'Y', 'Y', 'Y', 'INT', 23),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_IS_PING_OK', 'STATUS_IS_PING_OK', 'Reachable (ping)', 'INT', 24),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_UNACCREDIT', 'STATUS_UNACCREDIT', 'Authorization status', 'INT', 25),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_PRE_CONFIG', 'STATUS_PRE_CONFIG', 'Pre-configuration status', 'INT', 26),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_SYNC', 'STATUS_SYNC', 'Synchronization status', 'INT', 27),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_CONFIG_SYNC', 'STATUS_CONFIG_SYNC', 'Configuration synchronization status', 'INT', 28),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_PERFORMANCE', 'STATUS_PERFORMANCE', 'Performance status', 'INT', 29),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_ALARM_FILTER', 'STATUS_ALARM_FILTER', 'Alarm filter status', 'INT', 30),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_CON_CUSTOMER', 'STATUS_CON_CUSTOMER', 'Customer connection status', 'INT', 31),
  ('TOPO_MAINVIEW_SYMBOL', 'STATUS_CLUSTER_FIGURE', 'STATUS_CLUSTER_FIGURE', 'Cluster role', 'INT', 32),
  ('TOPO_MAINVIEW_SYMBOL', 'NEW_CRITICAL_ALARM_COUNT', 'NEW_CRITICAL_ALARM_COUNT', 'New critical alarms', 'INT', 33),
  ('TOPO_MAINVIEW_SYMBOL', 'NEW_MAJOR_ALARM_COUNT', 'NEW_MAJOR_ALARM_COUNT', 'New major alarms', 'INT', 34),
  ('TOPO_MAINVIEW_SYMBOL', 'NEW_MINOR_ALARM_COUNT', 'NEW_MINOR_ALARM_COUNT', 'New minor alarms', 'INT', 35),
  ('TOPO_MAINVIEW_SYMBOL', 'NEW_WARNING_ALARM_COUNT', 'NEW_WARNING_ALARM_COUNT', 'New warning alarms', 'INT', 36),
  ('TOPO_MAINVIEW_SYMBOL', 'NEW_INDETERMINATE_ALARM_COUNT', 'NEW_INDETERMINATE_ALARM_COUNT', 'New indeterminate alarms', 'INT', 37),
  ('TOPO_MAINVIEW_SYMBOL', 'AC_CRITICAL_ALARM_COUNT', 'AC_CRITICAL_ALARM_COUNT', 'Acknowledged critical alarms', 'INT', 38),
  ('TOPO_MAINVIEW_SYMBOL', 'AC_MAJOR_ALARM_COUNT', 'AC_MAJOR_ALARM_COUNT', 'Acknowledged major alarms', 'INT', 39),
  ('TOPO_MAINVIEW_SYMBOL', 'AC_MINOR_ALARM_COUNT', 'AC_MINOR_ALARM_COUNT', 'Acknowledged minor alarms', 'INT', 40),
  ('TOPO_MAINVIEW_SYMBOL', 'AC_WARNING_ALARM_COUNT', 'AC_WARNING_ALARM_COUNT', 'Acknowledged warning alarms', 'INT', 41),
  ('TOPO_MAINVIEW_SYMBOL', 'AC_INDETERMINATE_ALARM_COUNT', 'AC_INDETERMINATE_ALARM_COUNT', 'Acknowledged indeterminate alarms', 'INT', 42),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'LINK_SYMBOL_ID', 'LINK_SYMBOL_ID', 'Link ID', 'INT', 1),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'SRC_SYMBOL_ID', 'SRC_SYMBOL_ID', 'End A symbol', 'INT', 2),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'DEST_SYMBOL_ID', 'DEST_SYMBOL_ID', 'End Z symbol', 'INT', 3),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'REAL_RES_TYPE_NAME', 'REAL_RES_TYPE_NAME', 'Object type', 'VARCHAR', 4),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'REAL_RES_ID', 'REAL_RES_ID', 'Object ID', 'VARCHAR', 5),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'SYMBOL_NAME1', 'SYMBOL_NAME1', 'Name', 'VARCHAR', 6),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'MAP_PARENT_ID', 'MAP_PARENT_ID', 'Map parent', 'INT', 7),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'SRC_MAP_HIERARCHY', 'SRC_MAP_HIERARCHY', 'End A hierarchy', 'VARCHAR', 8),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'DEST_MAP_HIERARCHY', 'DEST_MAP_HIERARCHY', 'End Z hierarchy', 'VARCHAR', 9),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'TOPO_TYPE_ID', 'TOPO_TYPE_ID', 'Topology type', 'VARCHAR', 10),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'LINK_STATUS', 'LINK_STATUS', 'Status', 'INT', 11),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'NEW_CRITICAL_ALARM_COUNT', 'NEW_CRITICAL_ALARM_COUNT', 'New critical alarms', 'INT', 12),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'NEW_MAJOR_ALARM_COUNT', 'NEW_MAJOR_ALARM_COUNT', 'New major alarms', 'INT', 13),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'NEW_MINOR_ALARM_COUNT', 'NEW_MINOR_ALARM_COUNT', 'New minor alarms', 'INT', 14),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'NEW_WARNING_ALARM_COUNT', 'NEW_WARNING_ALARM_COUNT', 'New warning alarms', 'INT', 15),
  ('TOPO_MAINVIEW_LINK_SYMBOL', 'NEW_INDETERMINATE_ALARM_COUNT', 'NEW_INDETERMINATE_ALARM_COUNT', 'New indeterminate alarms', 'INT', 16),
  ('TOPO_CUSTOM_VIEW', 'VIEW_ID', 'VIEW_ID', 'View ID', 'INT', 1),
  ('TOPO_CUSTOM_VIEW', 'VIEW_NAME', 'VIEW_NAME', 'View name', 'VARCHAR', 2),
  ('TOPO_CUSTOM_VIEW', 'MAIN_VIEW_ID', 'MAIN_VIEW_ID', 'Main view', 'INT', 3),
  ('TOPO_CUSTOM_VIEW', 'USER_ID', 'USER_ID', 'User', 'VARCHAR', 4),
  ('TOPO_CUSTOM_VIEW', 'USER_PROFILE_PATH', 'USER_PROFILE_PATH', 'Profile path', 'VARCHAR', 5),
  ('TOPO_CUSTOM_VIEW', 'SYMBOL_RES_TYPE', 'SYMBOL_RES_TYPE', 'Symbol type', 'VARCHAR', 6),
  ('TOPO_CUSTOM_VIEW', 'LINK_RES_TYPE', 'LINK_RES_TYPE', 'Link type', 'VARCHAR', 7),
  ('TOPO_CUSTOM_VIEW', 'REMARK', 'REMARK', 'Remark', 'VARCHAR', 8);

-- Enum TOPO_TYPE by TOPO_TYPE_ID (NEResDBOperator reads FIELDNAME of "11_" + IRCNETYPEID).
-- TREE_ICON_PATH is a class-path path (007's domain trees read it as such).
INSERT IGNORE INTO TOPO_TYPE (TOPO_TYPE_ID, TOPO_TYPE_NAME, FIELDNAME, ICON_PATH, TREE_ICON_PATH) VALUES
  ('10_SUBNET', 'Subnet', 'Subnet', 'subnet.gif', 'resource/symbols/subnet.gif'),
  ('11_NMS', 'NMS', 'NMS', 'device.gif', 'resource/symbols/device.gif'),
  ('11_101', 'Router-A', 'Router', 'device.gif', 'resource/symbols/device.gif'),
  ('11_102', 'Switch-B', 'Switch', 'device.gif', 'resource/symbols/device.gif'),
  ('20', 'Custom view root', 'Subnet', 'subnet.gif', 'resource/symbols/subnet.gif');

INSERT IGNORE INTO TOPO_MAIN_VIEW (VIEW_ID, VIEW_NAME, SYMBOL_RES_TYPE, LINK_RES_TYPE, USER_PROFILE_PATH) VALUES
  (1, 'Main view', 'TOPO_MAINVIEW_SYMBOL', 'TOPO_MAINVIEW_LINK_SYMBOL', 'config/default/topo/main_1');

-- The sample network of 60-topo.sql in the main view: the root subnet 0 holds the NMS (-7), two
-- routers and the subnet "Lab" with a switch. Symbol 0 needs NO_AUTO_VALUE_ON_ZERO. A device's symbol has
-- RES_TYPE_NAME and RES_ID of its device (NE, the node ID), as 007's domain queries read them.
SET SESSION sql_mode = 'NO_AUTO_VALUE_ON_ZERO';
INSERT IGNORE INTO topo_mainview_symbol (SYMBOL_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME, REAL_RES_ID, NE_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_NAME2, SYMBOL_NAME3, SYMBOL_STYLE, TOPO_TYPE_ID, LAYOUT, X, Y) VALUES
  (0, 'TOPO_SUBNET', '0', 'TOPO_SUBNET', '0', '', -1, -1, '0,', 'Network', 'Network', 'Network', 2, '10_SUBNET', '1', 0, 0),
  (-7, 'TOPO_MAINVIEW_SYMBOL', '-7', 'NMS', '-7', '', 0, 0, '0,-7,', 'NMS', 'NMS', 'NMS', 1, '11_NMS', '1', 40, 40),
  (1, 'TOPO_SUBNET', '1', 'TOPO_SUBNET', '1', '', 0, 0, '0,1,', 'Lab', 'Lab', 'Lab', 2, '10_SUBNET', '1', 300, 60),
  (2, 'NE', '1001', 'NE', '1001', '1001', 0, 0, '0,2,', 'core-router', 'core-router', '127.0.0.1', 1, '11_101', '1', 100, 200),
  (3, 'NE', '1002', 'NE', '1002', '1002', 0, 0, '0,3,', 'edge-router', 'edge-router', '127.0.0.2', 1, '11_101', '1', 300, 200),
  (4, 'NE', '1003', 'NE', '1003', '1003', 1, 1, '0,1,4,', 'lab-switch', 'lab-switch', '127.0.0.3', 1, '11_102', '1', 150, 150);
SET SESSION sql_mode = '';
-- The root of 007's domain trees: symbol -4, all objects (SEC_ALLOBJ_SET 2), whose children are the
-- root subnet's. It is its own map parent, so no topology view loads it.
INSERT IGNORE INTO topo_mainview_symbol (SYMBOL_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME, REAL_RES_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_STYLE, TOPO_TYPE_ID) VALUES
  (-4, 'SEC_ALLOBJ_SET', '2', 'SEC_ALLOBJ_SET', '2', -4, -4, '-4,', 'All objects', 2, '10_SUBNET');

-- core-router's parts for its device view: one chassis with two local cards, two ports on the line card.
INSERT IGNORE INTO chassis (CHASSIS_ID, IRCNETNODEID, CHASSIS_TYPE_ID, CHASSIS_NAME, CHASSIS_INDEX, FIELD_NAME, NETYPE_ID) VALUES
  ('/ne=1001/shelf=1', 1001, 1, 'Shelf 1', 1, 'Chassis', 'Router-A');
INSERT IGNORE INTO card (CARD_ID, IRCNETNODEID, CARD_NAME, CARD_TYPE_ID, FIELD_NAME, IS_LOCAL, NETYPE_ID) VALUES
  ('/ne=1001/shelf=1/slot=1/card=1', 1001, 'Main control', 1, 'Card', 1, 'Router-A'),
  ('/ne=1001/shelf=1/slot=2/card=1', 1001, 'Line card', 2, 'Card', 1, 'Router-A');
-- Their types: NETYPE_ID is the device type as its element manager is named (the type's name,
-- com.velsano.ems.<name lower-cased, '-' as '_'>.launcher.ChassisViewLauncher/CardViewLauncher).
INSERT IGNORE INTO chassis_type (CHASSIS_TYPE_ID, NETYPE_ID, CHASSIS_TYPE_NAME, SLOT_NUM) VALUES (1, 'Router-A', 'Shelf', 2);
INSERT IGNORE INTO card_type (CARD_TYPE_ID, NETYPE_ID, CHASSIS_TYPE_ID, SLOT_INDEX, CARD_TYPE_NAME, CARD_TYPE_DISPLAY_NAME) VALUES
  (1, 'Router-A', 1, 1, 'MCU', 'Main control'),
  (2, 'Router-A', 1, 2, 'LINE', 'Line card');
INSERT IGNORE INTO port (PORT_ID, IRCNETNODEID, PORT_NAME, PORT_INDEX) VALUES
  ('/ne=1001/shelf=1/slot=2/card=1/port=1', 1001, 'eth1', 1),
  ('/ne=1001/shelf=1/slot=2/card=1/port=2', 1001, 'eth2', 2);

-- One active alarm on core-router for the topo alarm panel; its symbol counts it (new, major).
INSERT IGNORE INTO rcalarmlog (iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, SYMBOL_ID, hierarchy, strLocation, URL, iLevel, iStatus, iObject, strLastTime, strDesc) VALUES
  (1, 1, 101, 1001, 2, '0,2,', 'core-router', '1001', 2, 0, '1', NOW(), 'Link down on port 1');
UPDATE topo_mainview_symbol SET NEW_MAJOR_ALARM_COUNT = 1 WHERE SYMBOL_ID = 2;

INSERT IGNORE INTO TOPO_MAINVIEW_LINK_SYMBOL (LINK_SYMBOL_ID, SRC_SYMBOL_ID, DEST_SYMBOL_ID, REAL_RES_TYPE_NAME, REAL_RES_ID, SYMBOL_NAME1, MAP_PARENT_ID, SRC_MAP_HIERARCHY, DEST_MAP_HIERARCHY) VALUES
  (1, 2, 3, 'LINK', '1', 'uplink', 0, '0,2,', '0,3,'),
  (2, 2, 4, 'LINK', '2', 'lab', 0, '0,2,', '0,1,4,');

-- Menus of the new topology (RES_MENU_CFG, 005 50-rescomponent.sql; MenuFrameFactory):
-- TOPO_MAP the right-click menu of the topology map (ViewProfile.xml menuModule), TOPO_CUSTOM_VIEW
-- the custom view manager's list, INVENTORY the inventory lists. Module 6 (the topo alarm table)
-- and 4 (the topology lists) are in 50-rescomponent.sql; their validators are named here too.
INSERT IGNORE INTO RES_MENU_CFG (MODULE_ID, ACTION_ID, PARENT_ACTION_ID, LABEL, COMMAND_CLASS, VALIDATOR_CLASS, FUN_ID, IS_SEPARATOR, ORDER_NUMBER) VALUES
  ('TOPO_MAP', 'showDeviceView', '', 'Device view', 'com.velsano.nms.component.topo.integration.command.ShowDeviceViewCommand', '', '0702', 0, 1),
  ('TOPO_MAP', 'showChassisView', '', 'Chassis view', 'com.velsano.nms.component.topo.integration.command.ShowChassisViewCommand', '', '0702', 0, 2),
  ('TOPO_MAP', 'showCardView', '', 'Card view', 'com.velsano.nms.component.topo.integration.command.ShowCardViewCommmand', '', '0702', 0, 3),
  ('TOPO_MAP', 'openPON', '', 'PON view', 'com.velsano.nms.component.topo.integration.pon.ShowPonNetCmd', 'com.velsano.nms.component.topo.integration.pon.OpenPonValidator', '', 0, 4),
  ('TOPO_MAP', 'sep1', '', '', '', '', '', 1, 5),
  ('TOPO_MAP', 'inventory', '', 'Inventory', '', '', '', 0, 6),
  ('TOPO_MAP', 'chassisList', 'inventory', 'Chassis', 'com.velsano.nms.component.topo.integration.command.ShowChassisListCommand', '', '', 0, 7),
  ('TOPO_MAP', 'localCardList', 'inventory', 'Cards', 'com.velsano.nms.component.topo.integration.command.ShowLocalCardListCommand', '', '', 0, 8),
  ('TOPO_MAP', 'remoteDeviceList', 'inventory', 'Remote devices', 'com.velsano.nms.component.topo.integration.command.ShowRemoteDeviceListCommand', '', '', 0, 9),
  ('TOPO_MAP', 'portList', 'inventory', 'Ports', 'com.velsano.nms.component.topo.integration.command.ShowPortListCommand', '', '', 0, 10),
  ('TOPO_MAP', 'sync', '', 'Synchronize', 'com.velsano.nms.component.topo.integration.command.TopoDeviceSyncCommand', '', '', 0, 11),
  ('TOPO_MAP', 'syncConfig', '', 'Synchronize configuration', 'com.velsano.nms.component.topo.integration.command.TopoDeviceSyncConfigCommand', '', '', 0, 12),
  ('TOPO_MAP', 'preconfig', '', 'Pre-configuration', '', '', '', 0, 13),
  ('TOPO_MAP', 'unPreConfig', 'preconfig', 'Cancel pre-configuration', 'com.velsano.nms.component.topo.integration.command.SetDeviceUnPreConfigCommand', '', '', 0, 14),
  ('TOPO_MAP', 'dataDownload', 'preconfig', 'Download pre-configuration', 'com.velsano.nms.component.topo.integration.command.ShowDataDownLoadViewCommand', '', '', 0, 15),
  ('TOPO_MAP', 'preConfigTrans', 'preconfig', 'Pre-configuration transfer', 'com.velsano.nms.component.topo.integration.command.ShowPreConfigTransViewCommand', '', '', 0, 16),
  ('TOPO_MAP', 'sep2', '', '', '', '', '', 1, 17),
  ('TOPO_MAP', 'alarmFilter', '', 'Alarm filter', 'com.velsano.nms.component.topo.integration.command.ShowAlarmFilterCommand', '', '', 0, 18),
  ('TOPO_MAP', 'alarmEvent', '', 'Events', 'com.velsano.nms.component.topo.integration.command.ViewAlarmEventCommand', '', '', 0, 19),
  ('TOPO_MAP', 'sep3', '', '', '', '', '', 1, 20),
  ('TOPO_MAP', 'modifyIP', '', 'Modify IP address', 'com.velsano.nms.component.topo.integration.command.ModifyIPCmd', '', '', 0, 21),
  ('TOPO_MAP', 'search', '', 'Quick search', 'com.velsano.nms.component.topo.integration.command.SearchCmd', '', '0405', 0, 22),
  ('TOPO_MAP', 'addDevice', '', 'Add device', 'com.velsano.nms.component.topo.integration.command.AddDeviceCommand', '', '', 0, 23),
  ('TOPO_CUSTOM_VIEW', 'openCustomView', '', 'Open', 'com.velsano.nms.component.topo.integration.custom.command.OpenCustomViewCmd', '', '', 0, 1),
  ('INVENTORY', 'topoLocate', '', 'Locate in topology', 'com.velsano.nms.component.topo.integration.command.TopoLocateCmd', '', '0420', 0, 1);

UPDATE RES_MENU_CFG SET VALIDATOR_CLASS = 'com.velsano.nms.component.topo.integration.alarm.validator.AckAlarmValidator' WHERE MODULE_ID = '6' AND ACTION_ID = 'ackAlarm';
UPDATE RES_MENU_CFG SET VALIDATOR_CLASS = 'com.velsano.nms.component.topo.integration.alarm.validator.CancelAckAlarmValidator' WHERE MODULE_ID = '6' AND ACTION_ID = 'unAckAlarm';
UPDATE RES_MENU_CFG SET VALIDATOR_CLASS = 'com.velsano.nms.component.topo.integration.alarm.validator.ClearAllAlarmValidator' WHERE MODULE_ID = '6' AND ACTION_ID = 'clearAllAlarm';
UPDATE RES_MENU_CFG SET VALIDATOR_CLASS = 'com.velsano.nms.component.topo.integration.alarm.validator.ClearAlarmValidator' WHERE MODULE_ID = '6' AND ACTION_ID IN ('clearSelectedAlarm', 'clrAckedAlm');
UPDATE RES_MENU_CFG SET VALIDATOR_CLASS = 'com.velsano.nms.component.topo.integration.alarm.validator.ClearSameLocAlarmValidator' WHERE MODULE_ID = '6' AND ACTION_ID = 'clrSameLocAlm';
UPDATE RES_MENU_CFG SET VALIDATOR_CLASS = 'com.velsano.nms.component.topo.integration.alarm.validator.ClearSameTypeAlarmValidator' WHERE MODULE_ID = '6' AND ACTION_ID = 'clrSameTypeAlm';

-- Whether a device type may join a cluster (the add-device panel reads it from enum NE_TYPE).
ALTER TABLE rcnetype ADD COLUMN IF NOT EXISTS IS_SUPPORTED_CLUSTER int DEFAULT 0;

-- The device sheet of the add-device panel (core AddDevicePanel.SHEET_ID).
INSERT IGNORE INTO RES_SHEET_CFG (SHEET_ID, RES_TYPE_NAME, RES_PROPERTY_NAME, PROPERTY_LABEL, EDITOR_TYPE, ENUM_VALUES, MIN_VALUE, MAX_VALUE, IS_EDITABLE, IS_VISIBLE, ADAPTER_CLASS, DESCRIPTION, ORDER_NUMBER) VALUES
  (61, 'NE', 'IPADDRESS', 'IP address', 'text', '', '', '', 1, 1, '', 'Address the device is managed at.', 1),
  (61, 'NE', 'FRIENDLY_NAME', 'Name', 'text', '', '', '', 1, 1, '', '', 2),
  (61, 'NE', 'READCOM', 'Read community', 'text', '', '', '', 1, 1, '', '', 3),
  (61, 'NE', 'WRITECOM', 'Write community', 'text', '', '', '', 1, 1, '', '', 4),
  (61, 'NE', 'PORT', 'SNMP port', 'number', '', '1', '65535', 1, 1, '', '', 5),
  (61, 'NE', 'VERS', 'SNMP version', 'combo', '1:v1;2:v2c;3:v3', '', '', 1, 1, '', '', 6),
  (61, 'NE', 'TIMEOUT', 'Timeout (s)', 'number', '', '1', '60', 1, 1, '', '', 7),
  (61, 'NE', 'RETRY', 'Retries', 'number', '', '0', '10', 1, 1, '', '', 8);
