-- Topology (006_topo): the tables of the old topology model, its category editors, discovery
-- settings and property editor, with the rows that make a small network to show.
-- Columns are upper case: ObjService finds a column under its exact, upper or lower case name,
-- and the topology code asks for them in all three forms.

-- Devices: rcnetnode comes from 10-platform.sql; its columns get upper-case names and the
-- topology's columns are added. SYN_STATUS, CONFIG_SYN_STATUS: 0 synchronizing, 1 synchronized,
-- 2 not synchronized (a new device, PreConfigNodePanel), -1 failed.
ALTER TABLE rcnetnode CHANGE COLUMN IF EXISTS iRCNetNodeID IRCNETNODEID int NOT NULL;
ALTER TABLE rcnetnode CHANGE COLUMN IF EXISTS iRCNETypeID IRCNETYPEID int;
ALTER TABLE rcnetnode CHANGE COLUMN IF EXISTS ipaddress IPADDRESS varchar(64);
ALTER TABLE rcnetnode CHANGE COLUMN IF EXISTS hostname HOSTNAME varchar(128);
ALTER TABLE rcnetnode
  ADD COLUMN IF NOT EXISTS FRIENDLY_NAME varchar(128),
  ADD COLUMN IF NOT EXISTS NET_NAME varchar(128),
  ADD COLUMN IF NOT EXISTS PROVIDER varchar(64),
  ADD COLUMN IF NOT EXISTS ISTATUS int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS ACK_STATUS int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS ALARM_FILTER_STATUS int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS ISPINGOK int DEFAULT 1,
  ADD COLUMN IF NOT EXISTS READCOM varchar(64) DEFAULT 'public',
  ADD COLUMN IF NOT EXISTS WRITECOM varchar(64) DEFAULT 'private',
  ADD COLUMN IF NOT EXISTS RETRY int DEFAULT 1,
  ADD COLUMN IF NOT EXISTS TIMEOUT int DEFAULT 3,
  ADD COLUMN IF NOT EXISTS PORT int DEFAULT 161,
  ADD COLUMN IF NOT EXISTS VERS int DEFAULT 2,
  ADD COLUMN IF NOT EXISTS V3 varchar(255),
  ADD COLUMN IF NOT EXISTS IS_PM_RUNNING int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS MANAGED_URL varchar(255),
  ADD COLUMN IF NOT EXISTS WEB_URL varchar(255),
  ADD COLUMN IF NOT EXISTS ACCREDIT_MODE int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS ACCREDIT_STATUS int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS CLUSTER_ID int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS CLUSTER_FIGURE int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS IS_PRE_CFG int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS PRE_CFG_STATUS int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS CONFIG_SYN_STATUS int DEFAULT 2,
  ADD COLUMN IF NOT EXISTS SYN_STATUS int DEFAULT 2,
  ADD COLUMN IF NOT EXISTS INIT_STATUS int DEFAULT 1,
  ADD COLUMN IF NOT EXISTS SOFTWARE_VER varchar(64),
  ADD COLUMN IF NOT EXISTS IS_VIRTUAL_DEVICE int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS POLL_SUPPORT int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS POLL_ENABLE int DEFAULT 1,
  ADD COLUMN IF NOT EXISTS POLL_PROTOCOL int DEFAULT 1,
  ADD COLUMN IF NOT EXISTS POLL_INTERVAL int DEFAULT 1800,
  ADD COLUMN IF NOT EXISTS TOPO_SUBNET_ID int,
  ADD COLUMN IF NOT EXISTS INTEGRATOR varchar(128),
  ADD COLUMN IF NOT EXISTS PROJECT varchar(128),
  ADD COLUMN IF NOT EXISTS PURPOSE_ID int DEFAULT 0,
  ADD COLUMN IF NOT EXISTS ROOM varchar(128),
  ADD COLUMN IF NOT EXISTS SERIAL varchar(128),
  ADD COLUMN IF NOT EXISTS SHELF varchar(128),
  ADD COLUMN IF NOT EXISTS STATION varchar(128);

-- Vendors offered by the device pages (create wizard, device properties).
CREATE TABLE IF NOT EXISTS rcenterprise (
  strEnterpriseName varchar(128) NOT NULL PRIMARY KEY
);
INSERT IGNORE INTO rcenterprise (strEnterpriseName) VALUES ('velsano');

-- Purposes of an NE (project info); PURPOSE_ID is the position in the list, from 0.
CREATE TABLE IF NOT EXISTS NE_PURPOSE (
  PURPOSE_ID int NOT NULL PRIMARY KEY,
  PURPOSE_NAME varchar(128)
);
INSERT IGNORE INTO NE_PURPOSE (PURPOSE_ID, PURPOSE_NAME) VALUES (0, 'General'), (1, 'Backbone');

-- NE types (the NE type tree of the create wizard, device launch, renderers).
CREATE TABLE IF NOT EXISTS rcnetype (
  IRCNETYPEID int NOT NULL PRIMARY KEY,
  NETYPE_DISPLAY_NAME varchar(128),
  STRDESC varchar(255),
  VENDOR varchar(64),
  FIELDNAME varchar(64),
  ISVALID int DEFAULT 1,
  IS_PRE_CFG int DEFAULT 0,
  CHASSIS_MAX_NUM int DEFAULT 0,
  CREATE_PANEL_CLASS varchar(255),
  IS_LOCAL_MGR int DEFAULT 2,
  TYPE_IN_MIB varchar(64),
  IS_SUPPORTED_CLUSTER int DEFAULT 0,
  IS_VIRTUAL_DEVICE int DEFAULT 0,
  NE_CATEGORY_ID int DEFAULT 1,
  CHECK_NE_CONFIG_ADAPTER varchar(255)
);

-- Node categories (nodetype) and link categories (linktype): the category editors write them.
-- objecttype: 0 device, 1 subnet, 2 plain symbol (component.topo.category.Category).
CREATE TABLE IF NOT EXISTS nodetype (
  FIELDNAME varchar(64) NOT NULL PRIMARY KEY,
  PARENTNAME varchar(64),
  DISPLAYNAME varchar(128),
  ICONFILE varchar(255),
  EXTPROPERTIES text,
  OBJECTTYPE int DEFAULT 0
);

CREATE TABLE IF NOT EXISTS linktype (
  FIELDNAME varchar(64) NOT NULL PRIMARY KEY,
  PARENTNAME varchar(64),
  DISPLAYNAME varchar(128),
  ICONFILE varchar(255),
  EXTPROPERTIES text,
  LINKCOLOR varchar(32),
  LINKSTYLE int DEFAULT 0,
  THICKNESS int DEFAULT 2
);

-- Symbols of the maps: symbolid 0 is the root map; parentid is the map a symbol is shown on,
-- hierarchy the chain of subnet ids from the root ("0-1").
CREATE TABLE IF NOT EXISTS rcsymbol (
  SYMBOLID int NOT NULL PRIMARY KEY,
  PARENTID int,
  HIERARCHY varchar(255),
  SYMBOLNAME varchar(128),
  SYMBOLDESC varchar(255),
  FIELDNAME varchar(64),
  IRCNETNODEID int DEFAULT 0,
  ISSHORTCUT int DEFAULT 0,
  ISCONTAINER int DEFAULT 0,
  ISCOLLAPSED int DEFAULT 0,
  ISVISIBLE int DEFAULT 1,
  X int DEFAULT 0,
  Y int DEFAULT 0,
  LAYOUT int DEFAULT 1,
  BACKGROUND varchar(255),
  EXTPROPERTIES text,
  ISTATUS int DEFAULT 0,
  SECURITYSTATUS int DEFAULT 1,
  RS_URL varchar(255),
  TREE_LAYOUT_ROOT varchar(32) DEFAULT '-1',
  GROUP_ID int DEFAULT -1,
  LAYER int DEFAULT 0,
  LAYERINDEX int DEFAULT 0,
  PARENT_LAYERINDEX int DEFAULT 0,
  INDEX_IN_MIB int DEFAULT 0
);

-- Links between symbols of one map.
CREATE TABLE IF NOT EXISTS rclink (
  LINKID int NOT NULL PRIMARY KEY,
  PARENTID int,
  SRC int,
  DEST int,
  FIELDNAME varchar(64),
  LINKTYPE varchar(64),
  LABEL varchar(128),
  DESCR varchar(255),
  DIRECTION int DEFAULT 0,
  STYLE int DEFAULT 0,
  THICKNESS int DEFAULT 2,
  COLOUR varchar(32),
  ISTATUS int DEFAULT 0,
  LINK_STATUS int DEFAULT 0,
  EXTPROPERTIES text,
  APORT_URL varchar(255),
  ZPORT_URL varchar(255)
);

-- Discovery settings: the IP ranges bound to a subnet, and the NE types a subnet may contain.
CREATE TABLE IF NOT EXISTS NETGRP_IP_MAP (
  MAP_ID int NOT NULL PRIMARY KEY,
  SYMBOLID int,
  IP_RANGE_MODE int,
  VALUE1 varchar(64),
  VALUE2 varchar(64),
  ADMIN_STATUS int DEFAULT 1,
  READ_COMMUNITY varchar(64)
);

CREATE TABLE IF NOT EXISTS SUBNET_CONTAIN_NETYPE (
  ID int NOT NULL PRIMARY KEY,
  SYMBOLID int,
  IRCNETYPEID int,
  NETYPE_DISPLAY_NAME varchar(128),
  VENDOR varchar(64),
  STRDESC varchar(255)
);

-- Pre-configuration of a new device (create wizard): chassis types, the card types of their
-- slots (SLOT_INDEX 0: any slot) and NE configuration templates.
CREATE TABLE IF NOT EXISTS chassis_type (
  CHASSIS_TYPE_ID int NOT NULL PRIMARY KEY,
  NETYPE_ID varchar(32),
  CHASSIS_TYPE_NAME varchar(128),
  SLOT_START_INDEX int DEFAULT 1,
  SLOT_NUM int DEFAULT 0,
  IS_FIXED_CHASSIS int DEFAULT 0
);

CREATE TABLE IF NOT EXISTS card_type (
  CARD_TYPE_ID int NOT NULL PRIMARY KEY,
  NETYPE_ID varchar(32),
  CHASSIS_TYPE_ID int,
  SLOT_INDEX int DEFAULT 0,
  CARD_TYPE_NAME varchar(128),
  CARD_TYPE_DISPLAY_NAME varchar(128)
);

CREATE TABLE IF NOT EXISTS config_ne (
  CONFIG_NE_ID int NOT NULL PRIMARY KEY,
  NETYPE_ID varchar(32),
  CONFIG_NAME varchar(128),
  CONFIG_FILE varchar(255),
  DEFAULT_SOFTWARE_VERSION varchar(64),
  REMARK varchar(255)
);

-- Performance collection tasks: a device (IRCNETNODEID) or resource (RS_URL) a task collects on.
CREATE TABLE IF NOT EXISTS PM_CT (
  CT_ID int NOT NULL PRIMARY KEY,
  IRCNETNODEID int,
  RS_URL varchar(255)
);

-- Extended symbol properties (property editor).
CREATE TABLE IF NOT EXISTS ext_property (
  PROPERTYNAME varchar(64) NOT NULL PRIMARY KEY,
  PROPERTYTYPE varchar(32),
  ISGENERIC varchar(8)
);

-- A small network: the root map with a subnet, two routers and a switch, and their links.
INSERT IGNORE INTO nodetype (FIELDNAME, PARENTNAME, DISPLAYNAME, ICONFILE, EXTPROPERTIES, OBJECTTYPE) VALUES
  ('Network', 'root', 'Network', 'subnet.gif', '', 1),
  ('Subnet', 'Network', 'Subnet', 'subnet.gif', '', 1),
  ('Device', 'root', 'Device', 'device.gif', '', 0),
  ('Router', 'Device', 'Router', 'device.gif', '', 0),
  ('Switch', 'Device', 'Switch', 'device.gif', '', 0),
  ('Symbol', 'root', 'Symbol', 'unknown.gif', '', 2),
  ('Cloud', 'Symbol', 'Cloud', 'unknown.gif', '', 2);

INSERT IGNORE INTO linktype (FIELDNAME, PARENTNAME, DISPLAYNAME, ICONFILE, EXTPROPERTIES, LINKCOLOR, LINKSTYLE, THICKNESS) VALUES
  ('Link', 'root', 'Link', '', '', '8900331', 0, 2),
  ('General Link', 'Link', 'General Link', '', '', '8900331', 0, 2);

INSERT IGNORE INTO rcnetype (IRCNETYPEID, NETYPE_DISPLAY_NAME, STRDESC, VENDOR, FIELDNAME, ISVALID, CREATE_PANEL_CLASS, TYPE_IN_MIB) VALUES
  (101, 'Router-A', 'Access router', 'velsano', 'Router', 1, 'com.velsano.nms.component.topo.view.NodeCreationPage', 'snmp'),
  (102, 'Switch-B', 'Ethernet switch', 'velsano', 'Switch', 1, 'com.velsano.nms.component.topo.view.NodeCreationPage', 'snmp');

INSERT IGNORE INTO rcnetnode (IRCNETNODEID, IRCNETYPEID, IPADDRESS, HOSTNAME, FRIENDLY_NAME, PROVIDER) VALUES
  (1001, 101, '127.0.0.1', 'core-router', 'core-router', 'velsano'),
  (1002, 101, '127.0.0.2', 'edge-router', 'edge-router', 'velsano'),
  (1003, 102, '127.0.0.3', 'lab-switch', 'lab-switch', 'velsano');

INSERT IGNORE INTO rcsymbol (SYMBOLID, PARENTID, HIERARCHY, SYMBOLNAME, SYMBOLDESC, FIELDNAME, IRCNETNODEID, ISCONTAINER, X, Y, LAYOUT) VALUES
  (0, -1, '0', 'Network', 'The whole network', 'Network', 0, 1, 0, 0, 1),
  (1, 0, '0-1', 'Lab', 'Lab subnet', 'Subnet', 0, 1, 300, 80, 1),
  (2, 0, '0', 'core-router', '', 'Router', 1001, 0, 100, 220, 1),
  (3, 0, '0', 'edge-router', '', 'Router', 1002, 0, 300, 220, 1),
  (4, 1, '0-1', 'lab-switch', '', 'Switch', 1003, 0, 150, 150, 1);

INSERT IGNORE INTO rclink (LINKID, PARENTID, SRC, DEST, FIELDNAME, LINKTYPE, LABEL, DESCR, COLOUR) VALUES
  (1, 0, 2, 3, 'General Link', 'General Link', 'uplink', '', '#87CEEB'),
  (2, 0, 2, 1, 'General Link', 'General Link', 'lab', '', '#87CEEB');

INSERT IGNORE INTO ext_property (PROPERTYNAME, PROPERTYTYPE, ISGENERIC) VALUES ('location', '2', '1');

-- New rows take keys from prcGetSequence (10-platform.sql): start above the rows above.
INSERT INTO rcsequence (TABLE_NAME, CURRENT_VALUE) VALUES
  ('rcsymbol', 100), ('rclink', 100), ('rcnetnode', 2000), ('netgrp_ip_map', 100), ('subnet_contain_netype', 100)
  ON DUPLICATE KEY UPDATE CURRENT_VALUE = GREATEST(CURRENT_VALUE, VALUES(CURRENT_VALUE));

-- A virtual device in subnet Lab: its row is virtual (rcnetnode.IS_VIRTUAL_DEVICE = 1; its type's flag too), so it opens no device
-- view, and its property view is the virtual OLT's (command.NodePropertyViews); the type is not offered for adding
-- a device by its address (ISVALID 0).
INSERT IGNORE INTO rcnetype (IRCNETYPEID, NETYPE_DISPLAY_NAME, STRDESC, VENDOR, FIELDNAME, ISVALID, IS_VIRTUAL_DEVICE, CREATE_PANEL_CLASS, TYPE_IN_MIB) VALUES
  (103, 'Virtual-OLT', 'Virtual OLT', 'velsano', 'Switch', 0, 1, 'com.velsano.nms.component.topo.view.NodeCreationPage', 'snmp');
INSERT IGNORE INTO rcnetnode (IRCNETNODEID, IRCNETYPEID, IPADDRESS, HOSTNAME, FRIENDLY_NAME, PROVIDER, IS_VIRTUAL_DEVICE) VALUES
  (1004, 103, '127.0.0.4', 'virtual-olt', 'virtual-olt', 'velsano', 1);
INSERT IGNORE INTO rcsymbol (SYMBOLID, PARENTID, HIERARCHY, SYMBOLNAME, SYMBOLDESC, FIELDNAME, IRCNETNODEID, ISCONTAINER, X, Y, LAYOUT) VALUES
  (5, 1, '0-1', 'virtual-olt', '', 'Switch', 1004, 0, 300, 150, 1);
