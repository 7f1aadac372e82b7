-- selfm (004_nms): the servers and process instances that selfm manages, and the resource type
-- SERVER_INFO (the NEs that are selfm servers or run a selfm agent; SelfmChecker.isHasSelfmServer).
CREATE TABLE IF NOT EXISTS selfm_server (
  SERVER_CODE int NOT NULL PRIMARY KEY,
  SERVER_IP varchar(64)
);

CREATE TABLE IF NOT EXISTS selfm_process_instance (
  INSTANCE_ID int NOT NULL PRIMARY KEY,
  PROCESS_NAME varchar(64),
  PROCESS_INSTANCE_NAME varchar(64),
  STATUS int DEFAULT 0,
  SERVER_CODE int
);

CREATE TABLE IF NOT EXISTS SERVER_INFO (
  SERVER_CODE int NOT NULL,
  AGENT_STATUS int DEFAULT 0,
  IRCNETNODEID bigint,
  PRIMARY KEY (SERVER_CODE)
);

INSERT IGNORE INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID)
VALUES ('SERVER_INFO', 'Selfm server', 'SERVER_INFO', 'SERVER_CODE', 'SERVER_CODE', 0, '1');

-- the domain server (SERVER_CODE 1) on this machine, running the NMS server process
INSERT IGNORE INTO selfm_server (SERVER_CODE, SERVER_IP) VALUES (1, '127.0.0.1');
INSERT IGNORE INTO selfm_process_instance (INSTANCE_ID, PROCESS_NAME, PROCESS_INSTANCE_NAME, STATUS, SERVER_CODE)
VALUES (1, 'NMSServer', 'NMSServer', 1, 1);
