-- Resource model (003_com, com.velsano.nms.resourcemodel.core): the metadata of the resource types.
-- A resource type is the first table (or view) of TABLE_NAMES (the type name when empty); its ID is
-- the values of the PK_PROPERTY properties (comma-separated) joined by ",". NAME_PROPERTY gives
-- ResObject.getName(). RES_AFTER_ADAPTER names the classes implementing
-- ICommonResOperationAfterAdapter that the server calls, in ORDER_NUMBER order, after an add, modify
-- or delete (OPERATION_TYPE) of a type that RES_TYPE describes.
-- A type without RES_PROPERTY rows has one property per column of its table (the column name in
-- upper case). ENUM_RES_TYPE/ENUM_DISPLAY_PROPERTY label a property's values for display.
-- The parts add the rows of their own types in their own SQL files.
CREATE TABLE IF NOT EXISTS RES_TYPE (
  RES_TYPE_NAME varchar(64) NOT NULL PRIMARY KEY,
  RES_TYPE_DISPLAY_NAME varchar(128),
  TABLE_NAMES varchar(255),
  PK_PROPERTY varchar(255),
  NAME_PROPERTY varchar(64),
  IS_RESOURCE int DEFAULT 0,
  CATEGORY_ID varchar(16)
);

CREATE TABLE IF NOT EXISTS RES_PROPERTY (
  RES_TYPE_NAME varchar(64) NOT NULL,
  RES_PROPERTY_NAME varchar(64) NOT NULL,
  COLUMN_NAME varchar(64),
  PROPERTY_LABEL varchar(128),
  DATA_TYPE varchar(32),
  DESCRIPTION varchar(255),
  IS_VISIBLE int DEFAULT 1,
  IS_VISIBLE_TABLE_COLUMN int DEFAULT 1,
  IS_DEFAULT_TABLE_COLUMN int DEFAULT 1,
  ODERBY_NUMBER int DEFAULT 0,
  TABLE_COLUMN_WIDTH int DEFAULT 100,
  ENUM_RES_TYPE varchar(64),
  ENUM_DISPLAY_PROPERTY varchar(64),
  PRIMARY KEY (RES_TYPE_NAME, RES_PROPERTY_NAME)
);

CREATE TABLE IF NOT EXISTS RES_AFTER_ADAPTER (
  RES_TYPE_NAME varchar(64) NOT NULL,
  OPERATION_TYPE varchar(16) NOT NULL,
  ADAPTER_CLASS varchar(255) NOT NULL,
  ORDER_NUMBER int DEFAULT 0,
  PRIMARY KEY (RES_TYPE_NAME, OPERATION_TYPE, ADAPTER_CLASS)
);

-- The security server's adapters (007 server/resmodel/adapter): a deleted user, group, domain, IP
-- limit or operator set takes its relation rows with it; a main-view symbol added or deleted grants
-- or withdraws its resource to the creator's private group.
INSERT INTO RES_AFTER_ADAPTER (RES_TYPE_NAME, OPERATION_TYPE, ADAPTER_CLASS) VALUES
  ('SEC_USER', 'delete', 'com.velsano.nms.securitymgt.server.resmodel.adapter.SecurityResDeleteAfterAdapter'),
  ('SEC_USERGROUP', 'delete', 'com.velsano.nms.securitymgt.server.resmodel.adapter.SecurityResDeleteAfterAdapter'),
  ('SEC_BASE_DOMAIN', 'delete', 'com.velsano.nms.securitymgt.server.resmodel.adapter.SecurityResDeleteAfterAdapter'),
  ('SEC_IP_LIMIT', 'delete', 'com.velsano.nms.securitymgt.server.resmodel.adapter.SecurityResDeleteAfterAdapter'),
  ('SEC_OPERATOR_SET', 'delete', 'com.velsano.nms.securitymgt.server.resmodel.adapter.SecurityResDeleteAfterAdapter'),
  ('TOPO_MAINVIEW_SYMBOL', 'add', 'com.velsano.nms.securitymgt.server.resmodel.adapter.ResRelationPermissionAddAdapter'),
  ('TOPO_MAINVIEW_SYMBOL', 'delete', 'com.velsano.nms.securitymgt.server.resmodel.adapter.ResRelationPermissionDeleteAdapter');

-- The error texts: enum type ERROR_DESC, looked up by error code (ResOperationResult.getErrorDesc).
CREATE TABLE IF NOT EXISTS ERROR_DESC (
  ERROR_CODE varchar(32) NOT NULL PRIMARY KEY,
  ERROR_DESC varchar(255)
);

INSERT INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID)
VALUES ('ERROR_DESC', 'Error description', 'ERROR_DESC', 'ERROR_CODE', 'ERROR_DESC', 0, '1');

INSERT INTO ERROR_DESC (ERROR_CODE, ERROR_DESC) VALUES
  ('0', 'Operation succeeded.'),
  ('10001', 'Operation failed.');
