-- Resource-model components (005_nms, com.velsano.nms.resourcemodel.component): the configuration
-- of menus, split-pane trees, resource trees, property sheets and table cell renderers, read
-- through the resource model as the types below.

-- Menus (cmmf MenuFrameFactory): the actions of a menu module in ORDER_NUMBER order. A row named
-- by another's PARENT_ACTION_ID is a sub-menu; IS_SEPARATOR rows are separators. COMMAND_CLASS is
-- an ICommand (or an IUIActionCommand in a resource table), VALIDATOR_CLASS a DefaultValidator,
-- FUN_ID the function the security centre must grant ("a||b").
CREATE TABLE IF NOT EXISTS RES_MENU_CFG (
  MODULE_ID varchar(32) NOT NULL,
  ACTION_ID varchar(64) NOT NULL,
  PARENT_ACTION_ID varchar(64) DEFAULT '',
  LABEL varchar(128),
  COMMAND_CLASS varchar(255) DEFAULT '',
  VALIDATOR_CLASS varchar(255) DEFAULT '',
  FUN_ID varchar(64) DEFAULT '',
  IS_SEPARATOR int DEFAULT 0,
  ORDER_NUMBER int DEFAULT 0,
  PRIMARY KEY (MODULE_ID, ACTION_ID)
);

-- Split-pane operation trees (ResSplitPane): IS_LEAF 0 rows are nodes of their own, IS_LEAF 1 rows
-- stand for the objects of RES_TYPE_NAME matching SQL_WHERE. PANEL_CLASS is the right-hand
-- AbstractCustomizePanel; a list panel shows RES_TYPE_NAME/SQL_WHERE. MENU_MODULE_ID names the
-- node's context menu, FUN_ID the function the user needs to see the node.
CREATE TABLE IF NOT EXISTS RES_SPLITPANE_TREE_CFG (
  TREE_ID varchar(16) NOT NULL,
  NODE_ID int NOT NULL,
  PARENT_NODE_ID int DEFAULT -1,
  NODE_NAME varchar(128),
  RES_TYPE_NAME varchar(64) DEFAULT '',
  SQL_WHERE varchar(255) DEFAULT '',
  IS_LEAF int DEFAULT 0,
  PANEL_CLASS varchar(255) DEFAULT '',
  MENU_MODULE_ID varchar(32) DEFAULT '',
  FUN_ID varchar(64) DEFAULT '',
  NODE_COLLAPSED_ICON varchar(255) DEFAULT '',
  NODE_EXPANDED_ICON varchar(255) DEFAULT '',
  ORDER_NUMBER int DEFAULT 0,
  PRIMARY KEY (TREE_ID, NODE_ID)
);

-- Resource trees (UniResTree): the objects of RES_TYPE_NAME matching NODE_FILTER, child to parent
-- by PARENT_PROPERTY = ID_PROPERTY, labelled by NAME_PROPERTY; IS_CHECKED 1 gives check boxes.
CREATE TABLE IF NOT EXISTS RES_TREE_CFG (
  TREE_ID int NOT NULL PRIMARY KEY,
  RES_TYPE_NAME varchar(64) NOT NULL,
  ID_PROPERTY varchar(64) NOT NULL,
  PARENT_PROPERTY varchar(64) NOT NULL,
  NAME_PROPERTY varchar(64) NOT NULL,
  NODE_FILTER varchar(255) DEFAULT '',
  IS_CHECKED int DEFAULT 0,
  NODE_ICON varchar(255) DEFAULT ''
);

-- Property sheets (ResSheetPanel): the rows of sheet SHEET_ID for an object of RES_TYPE_NAME.
-- EDITOR_TYPE text|number|boolean|combo (ENUM_VALUES "value:label;..."), number bounds,
-- ADAPTER_CLASS an IPropertyChangeAdapter.
CREATE TABLE IF NOT EXISTS RES_SHEET_CFG (
  SHEET_ID int NOT NULL,
  RES_TYPE_NAME varchar(64) NOT NULL,
  RES_PROPERTY_NAME varchar(64) NOT NULL,
  PROPERTY_LABEL varchar(128) DEFAULT '',
  EDITOR_TYPE varchar(16) DEFAULT 'text',
  ENUM_VALUES varchar(255) DEFAULT '',
  MIN_VALUE varchar(16) DEFAULT '',
  MAX_VALUE varchar(16) DEFAULT '',
  IS_EDITABLE int DEFAULT 1,
  IS_VISIBLE int DEFAULT 1,
  ADAPTER_CLASS varchar(255) DEFAULT '',
  DESCRIPTION varchar(255) DEFAULT '',
  ORDER_NUMBER int DEFAULT 0,
  PRIMARY KEY (SHEET_ID, RES_TYPE_NAME, RES_PROPERTY_NAME)
);

-- Cell renderers of resource tables (UniResManager): a TableCellRendererAdapter per column.
CREATE TABLE IF NOT EXISTS RES_PROPERTY_RENDERER (
  RES_TYPE_NAME varchar(64) NOT NULL,
  RES_PROPERTY_NAME varchar(64) NOT NULL,
  RENDERER_CLASS varchar(255) NOT NULL,
  PRIMARY KEY (RES_TYPE_NAME, RES_PROPERTY_NAME)
);

-- The kinds listed on the root nodes of the security and log trees (K_ID as
-- SecResIconRendererAdapter reads it).
CREATE TABLE IF NOT EXISTS USER_MGT (
  K_ID int NOT NULL PRIMARY KEY,
  MGT_NAME varchar(128)
);
CREATE TABLE IF NOT EXISTS LOG_MGT (
  K_ID int NOT NULL PRIMARY KEY,
  MGT_NAME varchar(128)
);
INSERT IGNORE INTO USER_MGT VALUES (0, 'Users'), (1, 'User groups'), (2, 'Operator sets'), (3, 'Online users');
INSERT IGNORE INTO LOG_MGT VALUES (0, 'System event log'), (1, 'System operation log'), (2, 'Device operation log'),
  (3, 'Login log'), (4, 'Syslog');

INSERT IGNORE INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID) VALUES
  ('RES_MENU_CFG', 'Menu configuration', 'RES_MENU_CFG', 'MODULE_ID,ACTION_ID', 'LABEL', 0, '1'),
  ('RES_SPLITPANE_TREE_CFG', 'Split-pane tree configuration', 'RES_SPLITPANE_TREE_CFG', 'TREE_ID,NODE_ID', 'NODE_NAME', 0, '1'),
  ('RES_TREE_CFG', 'Tree configuration', 'RES_TREE_CFG', 'TREE_ID', 'RES_TYPE_NAME', 0, '1'),
  ('RES_SHEET_CFG', 'Sheet configuration', 'RES_SHEET_CFG', 'SHEET_ID,RES_TYPE_NAME,RES_PROPERTY_NAME', 'PROPERTY_LABEL', 0, '1'),
  ('RES_PROPERTY_RENDERER', 'Cell renderer', 'RES_PROPERTY_RENDERER', 'RES_TYPE_NAME,RES_PROPERTY_NAME', 'RENDERER_CLASS', 0, '1'),
  ('RS_IDENTIFIER', 'Location mark', 'RS_IDENTIFIER', 'RS_ID', 'RS_NAME', 0, '1'),
  ('USER_MGT', 'User management', 'USER_MGT', 'K_ID', 'MGT_NAME', 0, '1'),
  ('LOG_MGT', 'Log management', 'LOG_MGT', 'K_ID', 'MGT_NAME', 0, '1');

-- Menu module 6: the alarm table of the topology (006 AlarmPanel; its operator names the validators).
-- Module 4: the topology lists. Modules SEC_*: the nodes of the security tree.
INSERT IGNORE INTO RES_MENU_CFG (MODULE_ID, ACTION_ID, PARENT_ACTION_ID, LABEL, COMMAND_CLASS, FUN_ID, IS_SEPARATOR, ORDER_NUMBER) VALUES
  ('6', 'ackAlarm', '', 'Acknowledge', 'com.velsano.nms.component.topo.integration.alarm.command.AckingAlarmCmd', '0201', 0, 1),
  ('6', 'unAckAlarm', '', 'Unacknowledge', 'com.velsano.nms.component.topo.integration.alarm.command.UnAckAlarmCmd', '0201', 0, 2),
  ('6', 'sep1', '', '', '', '', 1, 3),
  ('6', 'clearSelectedAlarm', '', 'Clear', 'com.velsano.nms.component.topo.integration.alarm.command.ClearSelectedAlarmCmd', '0201', 0, 4),
  ('6', 'clrSameLocAlm', '', 'Clear same location', 'com.velsano.nms.component.topo.integration.alarm.command.ClearSameLocationAlarmCmd', '0201', 0, 5),
  ('6', 'clrSameTypeAlm', '', 'Clear same type', 'com.velsano.nms.component.topo.integration.alarm.command.ClearSameTypeAlarmCmd', '0201', 0, 6),
  ('6', 'clrAckedAlm', '', 'Clear all acknowledged', 'com.velsano.nms.component.topo.integration.alarm.command.ClearAllAckedAlarmCmd', '0201', 0, 7),
  ('6', 'clearAllAlarm', '', 'Clear all', 'com.velsano.nms.component.topo.integration.alarm.command.ClearAllAlarmCmd', '0201', 0, 8),
  ('6', 'sep2', '', '', '', '', 1, 9),
  ('6', 'filter', '', 'Filter', '', '', 0, 10),
  ('6', 'levelFilter', 'filter', 'Same level', 'com.velsano.nms.component.topo.integration.alarm.command.LevelFilterCmd', '', 0, 11),
  ('6', 'locationFilter', 'filter', 'Same location', 'com.velsano.nms.component.topo.integration.alarm.command.LocationFilterCmd', '', 0, 12),
  ('6', 'typeFilter', 'filter', 'Same type', 'com.velsano.nms.component.topo.integration.alarm.command.TypeFilterCmd', '', 0, 13),
  ('6', 'locationAndTypeFilter', 'filter', 'Same location and type', 'com.velsano.nms.component.topo.integration.alarm.command.LocationAndTypeFilterCmd', '', 0, 14),
  ('6', 'topoLocation', '', 'Locate in topology', 'com.velsano.nms.component.topo.integration.alarm.command.TopoLocationCmd', '0420', 0, 15),
  ('6', 'deviceLocation', '', 'Locate device', 'com.velsano.nms.component.topo.integration.alarm.command.DeviceLocationCmd', '0701', 0, 16),
  ('6', 'repairedExperience', '', 'Repair experience', 'com.velsano.nms.component.topo.integration.alarm.command.ShowRepairedExperienceCmd', '', 0, 17),
  ('6', 'sep3', '', '', '', '', 1, 18),
  ('6', 'exportToExcel', '', 'Export to Excel', 'com.velsano.nms.component.topo.integration.alarm.command.ExportToExcelCmd', '', 0, 19),
  ('6', 'exportToText', '', 'Export to text', 'com.velsano.nms.component.topo.integration.alarm.command.ExportToTextCmd', '', 0, 20),
  ('6', 'alarmProperty', '', 'Properties', 'com.velsano.nms.component.topo.integration.alarm.command.AlarmPropertyCmd', '', 0, 21),
  ('4', 'delete', '', 'Delete', 'com.velsano.nms.component.topo.integration.list.command.TopoDeleteCmd', '', 0, 1),
  ('SEC_USERS', 'createUser', '', 'Create user', 'com.velsano.nms.securitymgt.client.user.command.OpenCreateUserDialogCommand', '1101', 0, 1),
  ('SEC_USER', 'resetPassword', '', 'Reset password', 'com.velsano.nms.securitymgt.client.user.command.ResetPasswordCommand', '1102', 0, 1),
  ('SEC_USER', 'unlockUser', '', 'Unlock', 'com.velsano.nms.securitymgt.client.user.command.UserUnlockCommand', '1107', 0, 2),
  ('SEC_USER', 'deleteUser', '', 'Delete', 'com.velsano.nms.securitymgt.client.user.command.DeleteUserCommand', '1101', 0, 3),
  ('SEC_USERGROUPS', 'createUserGroup', '', 'Create user group', 'com.velsano.nms.securitymgt.client.usergroup.command.OpenCreateUserGroupDialogCommand', '1103', 0, 1),
  ('SEC_USERGROUP', 'deleteUserGroup', '', 'Delete', 'com.velsano.nms.securitymgt.client.usergroup.command.DeleteUserGroupCommand', '1103', 0, 1),
  ('SEC_OPERATOR_SETS', 'addOperatorSet', '', 'Create operator set', 'com.velsano.nms.securitymgt.client.operatorset.command.AddOperatorSetCommand', '1109', 0, 1),
  ('SEC_OPERATOR_SET', 'deleteOperatorSet', '', 'Delete', 'com.velsano.nms.securitymgt.client.operatorset.command.DeleteOperationSetCommand', '1109', 0, 1),
  ('SEC_ONLINE_USER', 'forceLogout', '', 'Force logout', 'com.velsano.nms.securitymgt.client.onlineuser.forceoffline.command.ForceLogoutCommand', '1101', 0, 1),
  ('SEC_ONLINE_USER', 'monitorUserOperation', '', 'Monitor user operations', 'com.velsano.nms.securitymgt.client.onlineuser.monitoruseroperation.MonitorUserOperationCommand', '1101', 0, 2);

-- Split-pane tree 1: security management; tree 2: logs.
INSERT IGNORE INTO RES_SPLITPANE_TREE_CFG (TREE_ID, NODE_ID, PARENT_NODE_ID, NODE_NAME, RES_TYPE_NAME, SQL_WHERE, IS_LEAF, PANEL_CLASS, MENU_MODULE_ID, FUN_ID, NODE_COLLAPSED_ICON, ORDER_NUMBER) VALUES
  ('1', 1, -1, 'Security management', 'USER_MGT', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 1),
  ('1', 10, 1, 'Users', 'SEC_USER', '', 0, 'com.velsano.nms.securitymgt.client.user.panel.UserTablePanel', 'SEC_USERS', '1101', '', 2),
  ('1', 11, 10, 'User', 'SEC_USER', '', 1, 'com.velsano.nms.securitymgt.client.user.panel.UserTabbedPanel', 'SEC_USER', '', 'resource/icon/16x16/user.png', 3),
  ('1', 20, 1, 'User groups', 'SEC_USERGROUP', 'IS_USER_PRIVATE = 0', 0, 'com.velsano.nms.securitymgt.client.usergroup.panel.UserGroupTablePanel', 'SEC_USERGROUPS', '1103', '', 4),
  ('1', 21, 20, 'User group', 'SEC_USERGROUP', 'IS_USER_PRIVATE = 0', 1, 'com.velsano.nms.securitymgt.client.usergroup.panel.UserGroupTabbedPanel', 'SEC_USERGROUP', '', 'resource/icon/16x16/usergroup.png', 5),
  ('1', 30, 1, 'Operator sets', 'SEC_OPERATOR_SET', 'PRIVATE_FLAG = 0', 0, 'com.velsano.nms.securitymgt.client.operatorset.panel.OperatorSetTablePanel', 'SEC_OPERATOR_SETS', '1109', '', 6),
  ('1', 31, 30, 'Operator set', 'SEC_OPERATOR_SET', 'PRIVATE_FLAG = 0', 1, 'com.velsano.nms.securitymgt.client.operatorset.panel.OperatorSetTabPanel', 'SEC_OPERATOR_SET', '', 'resource/icon/16x16/operatorset.png', 7),
  ('1', 40, 1, 'Online users', 'SEC_ONLINE_USER', '', 0, 'com.velsano.nms.securitymgt.client.onlineuser.currentonlineuser.panel.CurrentOnlineUserTablePanel', '', '1101', '', 8),
  ('1', 41, 40, 'Online user', 'SEC_ONLINE_USER', '', 1, '', 'SEC_ONLINE_USER', '', 'resource/icon/16x16/user.png', 9),
  ('2', 100, -1, 'Log management', 'LOG_MGT', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 1),
  ('2', 101, 100, 'System event log', 'SEC_SYSTEM_EVENT_LOG', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 2),
  ('2', 102, 100, 'System operation log', 'SEC_SYSTEM_OPERLOG', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 3),
  ('2', 103, 100, 'Device operation log', 'SEC_DEVICE_OPERLOG', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 4),
  ('2', 104, 100, 'Login log', 'SEC_LOGIN_LOG', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 5),
  ('2', 105, 100, 'Syslog', 'SEC_SYSLOG', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 6);

-- Split-pane tree 11: the alarm synchronisation centre (ALarmSynMgtLauncher selects 133, 134, 137 or
-- 138 by toolbar label); the tasks node lists the synchronisation tasks, task 1 the global one.
-- The launcher opens it while no selfm process instance 12 (the synchronisation centre) is down.
-- A task started (exe_sync_task, the server's synchronisation centre) records when and by which user.
CREATE TABLE IF NOT EXISTS RES_ALARMSYN_TASK_INFO (
  SYN_TASK_ID int NOT NULL PRIMARY KEY,
  SYN_TASK_NAME varchar(128),
  LAST_START_TIME datetime,
  START_USER_ID varchar(32)
);
INSERT IGNORE INTO RES_ALARMSYN_TASK_INFO (SYN_TASK_ID, SYN_TASK_NAME) VALUES (1, 'Global alarm synchronization');
INSERT IGNORE INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID) VALUES
  ('RES_ALARMSYN_TASK_INFO', 'Alarm synchronization task', 'RES_ALARMSYN_TASK_INFO', 'SYN_TASK_ID', 'SYN_TASK_NAME', 0, '1'),
  ('SELFM_PROCESS_INSTANCE', 'Selfm process instance', 'selfm_process_instance', 'INSTANCE_ID', 'PROCESS_INSTANCE_NAME', 0, '1');
-- The task list's columns: one property per column of the table, with its title.
INSERT IGNORE INTO RES_PROPERTY (RES_TYPE_NAME, RES_PROPERTY_NAME, COLUMN_NAME, PROPERTY_LABEL, DATA_TYPE, ODERBY_NUMBER) VALUES
  ('RES_ALARMSYN_TASK_INFO', 'SYN_TASK_ID', 'SYN_TASK_ID', 'Task ID', 'INT', 1),
  ('RES_ALARMSYN_TASK_INFO', 'SYN_TASK_NAME', 'SYN_TASK_NAME', 'Task name', 'VARCHAR', 2),
  ('RES_ALARMSYN_TASK_INFO', 'LAST_START_TIME', 'LAST_START_TIME', 'Last started', 'DATETIME', 3),
  ('RES_ALARMSYN_TASK_INFO', 'START_USER_ID', 'START_USER_ID', 'Started by (user ID)', 'VARCHAR', 4);
INSERT IGNORE INTO RES_SPLITPANE_TREE_CFG (TREE_ID, NODE_ID, PARENT_NODE_ID, NODE_NAME, RES_TYPE_NAME, SQL_WHERE, IS_LEAF, PANEL_CLASS, MENU_MODULE_ID, FUN_ID, NODE_COLLAPSED_ICON, ORDER_NUMBER) VALUES
  ('11', 133, -1, 'Alarm synchronization', '', '', 0, '', '', '', '', 1),
  ('11', 134, 133, 'Synchronization tasks', 'RES_ALARMSYN_TASK_INFO', '', 0, 'com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel', '', '', '', 2),
  ('11', 137, 133, 'Synchronization status', '', '', 0, '', '', '', '', 3),
  ('11', 138, 133, 'Synchronization configuration', '', '', 0, '', '', '', '', 4);

-- Tree 22: the log strategy (007 LogStrategyDialog), the loggable functions with check boxes.
INSERT IGNORE INTO RES_TREE_CFG (TREE_ID, RES_TYPE_NAME, ID_PROPERTY, PARENT_PROPERTY, NAME_PROPERTY, NODE_FILTER, IS_CHECKED) VALUES
  (22, 'SEC_LOG_STRATEGY', 'FUN_ID', 'P_FUN_ID', 'FUN_NAME', 'NEED_LOG = 1 AND ISVISIBLE = 1', 1);

-- Sheet 2: the account and password strategies (007 SecurityStrategyDialog).
INSERT IGNORE INTO RES_SHEET_CFG (SHEET_ID, RES_TYPE_NAME, RES_PROPERTY_NAME, PROPERTY_LABEL, EDITOR_TYPE, ENUM_VALUES, MIN_VALUE, MAX_VALUE, IS_EDITABLE, IS_VISIBLE, ADAPTER_CLASS, DESCRIPTION, ORDER_NUMBER) VALUES
  (2, 'SEC_ACCOUNT_STRATEGY', 'NAME_MINILENGTH', 'Minimum user name length', 'number', '', '1', '32', 1, 1, '', 'Characters a user name has at least.', 1),
  (2, 'SEC_ACCOUNT_STRATEGY', 'ERROR_PWD_NUM_LOCK', 'Wrong passwords before lock', 'number', '', '1', '99', 1, 1, '', 'Wrong passwords in a row that lock the account.', 2),
  (2, 'SEC_ACCOUNT_STRATEGY', 'FOREVER_LOCK', 'Lock for ever', 'boolean', '', '', '', 1, 1, 'com.velsano.nms.securitymgt.client.resmodel.adapter.AccountStrategyForeverLockPropertyChangeAdapter', 'A locked account stays locked until unlocked.', 3),
  (2, 'SEC_ACCOUNT_STRATEGY', 'AUTO_UNLOCK_TIME', 'Automatic unlock (minutes)', 'number', '', '1', '1440', 1, 1, '', 'Minutes after which a locked account unlocks.', 4),
  (2, 'SEC_ACCOUNT_STRATEGY', 'ADMIN_NO_LOCK', 'Never lock the administrator', 'boolean', '', '', '', 1, 1, 'com.velsano.nms.securitymgt.client.resmodel.adapter.AdminNoLockPropertyChangeAdapter', 'The administrator account is never locked.', 5),
  (2, 'SEC_ACCOUNT_STRATEGY', 'PWD_EXPIRE_CLEW_DAYS', 'Password expiry warning (days)', 'number', '', '0', '99', 1, 1, '', 'Days before expiry the user is warned.', 6),
  (2, 'SEC_PWD_STRATEGY', 'ADMIN_PWD_MINILENGTH', 'Administrator password minimum length', 'number', '', '1', '32', 1, 1, '', 'Characters the administrator password has at least.', 1),
  (2, 'SEC_PWD_STRATEGY', 'USER_PWD_MINILENGTH', 'User password minimum length', 'number', '', '1', '32', 1, 1, '', 'Characters a user password has at least.', 2),
  (2, 'SEC_PWD_STRATEGY', 'PWD_MAXLENGTH', 'Password maximum length', 'number', '', '1', '40', 1, 1, '', 'Characters a password has at most.', 3),
  (2, 'SEC_PWD_STRATEGY', 'NEW_OLD_PWD_DIFFECHAR_NUM', 'Characters new and old password differ in', 'number', '', '0', '32', 1, 1, '', '', 4),
  (2, 'SEC_PWD_STRATEGY', 'PWD_LETTER_MINIMUM_NUM', 'Minimum letters', 'number', '', '0', '32', 1, 1, '', '', 5),
  (2, 'SEC_PWD_STRATEGY', 'PWD_UPPERCASE_MINIMUM_NUM', 'Minimum upper-case letters', 'number', '', '0', '32', 1, 1, '', '', 6),
  (2, 'SEC_PWD_STRATEGY', 'PWD_LOWERCASE_MINIMUM_NUM', 'Minimum lower-case letters', 'number', '', '0', '32', 1, 1, '', '', 7),
  (2, 'SEC_PWD_STRATEGY', 'PWD_NUMBER_MINIMUM_NUM', 'Minimum digits', 'number', '', '0', '32', 1, 1, '', '', 8),
  (2, 'SEC_PWD_STRATEGY', 'PWD_SPECIAL_CHAR_MINIMUM_NUM', 'Minimum special characters', 'number', '', '0', '32', 1, 1, '', '', 9),
  (2, 'SEC_PWD_STRATEGY', 'MAX_NAME_PWD_SAME_NUM', 'User name in password', 'combo', '0:Allowed;1:Not the whole name;2:No run of N name characters', '', '', 1, 1, 'com.velsano.nms.securitymgt.client.resmodel.adapter.PwdStrategyNoNameCharNumPropertyAdapter', '', 10),
  (2, 'SEC_PWD_STRATEGY', 'NO_NAME_CHAR_NUM', 'N (name characters in a row)', 'number', '', '1', '32', 1, 1, '', '', 11),
  (2, 'SEC_PWD_STRATEGY', 'PWD_NO_NAME_REVERSE', 'No reversed user name', 'boolean', '', '', '', 1, 1, 'com.velsano.nms.securitymgt.client.resmodel.adapter.BooleanPropertyChangeAdapter', '', 12),
  (2, 'SEC_PWD_STRATEGY', 'PWD_NO_FOUR_SERIES', 'No four equal characters in a row', 'boolean', '', '', '', 1, 1, 'com.velsano.nms.securitymgt.client.resmodel.adapter.BooleanPropertyChangeAdapter', '', 13),
  (2, 'SEC_PWD_STRATEGY', 'PWD_NO_INCREASE_DEGRESSIVE', 'No rising or falling runs', 'boolean', '', '', '', 1, 1, 'com.velsano.nms.securitymgt.client.resmodel.adapter.BooleanPropertyChangeAdapter', '', 14),
  (2, 'SEC_PWD_STRATEGY', 'PWD_NO_WORKBOOK', 'No dictionary words', 'boolean', '', '', '', 1, 1, 'com.velsano.nms.securitymgt.client.resmodel.adapter.BooleanPropertyChangeAdapter', '', 15),
  (2, 'SEC_PWD_STRATEGY', 'PWD_SHORT_SAVE_DAYS', 'Minimum password age (days)', 'number', '', '0', '999', 1, 1, '', '', 16);

INSERT IGNORE INTO RES_PROPERTY_RENDERER (RES_TYPE_NAME, RES_PROPERTY_NAME, RENDERER_CLASS) VALUES
  ('SEC_USER', 'LOCK_STATUS', 'com.velsano.nms.securitymgt.client.resmodel.renderer.UserLockStatusRenderer'),
  ('USER_MGT', 'MGT_NAME', 'com.velsano.nms.securitymgt.client.resmodel.adapter.SecResIconRendererAdapter'),
  ('LOG_MGT', 'MGT_NAME', 'com.velsano.nms.securitymgt.client.resmodel.adapter.SecResIconRendererAdapter');
