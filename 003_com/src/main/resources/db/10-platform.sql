-- Platform (003_com): the tables the generic DB access, the trap-probe caches and the location
-- parsers read, the sequence procedure of new primary keys, and the column metadata of nnm5 in the
-- form RCMetaDataManagerImpl reads it (nnm5_comp.mysql_columns/mysql_statistics/mysql_tables).
-- Other parts add the columns they need with ALTER TABLE ... ADD COLUMN IF NOT EXISTS.

-- Managed network nodes (RCTrapMap reads those with MANAGED_MODE=1, keyed by ipaddress).
CREATE TABLE IF NOT EXISTS rcnetnode (
  iRCNetNodeID int NOT NULL PRIMARY KEY,
  iRCNETypeID int,
  ipaddress varchar(64),
  hostname varchar(128),
  MANAGED_MODE int DEFAULT 1
);

-- Alarm definitions per NE type (RCAlarmCollection, by iRCAlarmID and by the trap OID strMibOid).
CREATE TABLE IF NOT EXISTS rcalarm (
  iRCNETypeID int NOT NULL,
  iRCAlarmID int NOT NULL,
  strMibOid varchar(255),
  PRIMARY KEY (iRCNETypeID, iRCAlarmID)
);

-- Trap decoder and handler classes (RCCommand) per NE type (RCTrapMap).
CREATE TABLE IF NOT EXISTS trapdecoders (
  iRCNeTypeID int NOT NULL PRIMARY KEY,
  decoderClass varchar(255),
  handlerClass varchar(255)
);

-- Resource identifiers of the location parsers (LocationParserManager): RS_ID -> RS_NAME.
CREATE TABLE IF NOT EXISTS RS_IDENTIFIER (
  RS_ID varchar(16) NOT NULL PRIMARY KEY,
  RS_NAME varchar(64)
);

-- The last value handed out per table by prcGetSequence.
CREATE TABLE IF NOT EXISTS rcsequence (
  TABLE_NAME varchar(64) NOT NULL PRIMARY KEY,
  CURRENT_VALUE int NOT NULL DEFAULT 0
);

DROP PROCEDURE IF EXISTS prcGetSequence;
DELIMITER //
-- Reserves seqCount values of the table's sequence and answers the last of them (DBSequence).
CREATE PROCEDURE prcGetSequence(IN tableName varchar(64), IN seqCount int, OUT lastValue varchar(20))
BEGIN
  INSERT IGNORE INTO rcsequence (TABLE_NAME, CURRENT_VALUE) VALUES (LOWER(tableName), 0);
  UPDATE rcsequence SET CURRENT_VALUE = LAST_INSERT_ID(CURRENT_VALUE + seqCount)
    WHERE TABLE_NAME = LOWER(tableName);
  SET lastValue = LAST_INSERT_ID();
END //
DELIMITER ;
-- Connector/J 5.1 reads the procedure's parameter types from its definition before the call.
GRANT SELECT ON mysql.proc TO 'nms'@'%';
GRANT SELECT ON mysql.proc TO 'nms'@'localhost';

-- Column metadata of nnm5: DATA_TYPE as the java.sql.Types code.
CREATE OR REPLACE VIEW nnm5_comp.mysql_columns AS
SELECT TABLE_NAME, COLUMN_NAME,
  CASE DATA_TYPE
    WHEN 'bit' THEN -7 WHEN 'tinyint' THEN -6 WHEN 'smallint' THEN 5 WHEN 'mediumint' THEN 4
    WHEN 'int' THEN 4 WHEN 'bigint' THEN -5 WHEN 'float' THEN 7 WHEN 'double' THEN 8
    WHEN 'decimal' THEN 3 WHEN 'char' THEN 1 WHEN 'varchar' THEN 12 WHEN 'tinytext' THEN 12
    WHEN 'text' THEN -1 WHEN 'mediumtext' THEN -1 WHEN 'longtext' THEN -1 WHEN 'date' THEN 91
    WHEN 'time' THEN 92 WHEN 'datetime' THEN 93 WHEN 'timestamp' THEN 93 WHEN 'binary' THEN -2
    WHEN 'varbinary' THEN -3 WHEN 'tinyblob' THEN -3 WHEN 'blob' THEN -4 WHEN 'mediumblob' THEN -4
    WHEN 'longblob' THEN -4 ELSE 12
  END AS DATA_TYPE
FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = 'nnm5';

CREATE OR REPLACE VIEW nnm5_comp.mysql_statistics AS
SELECT TABLE_NAME, COLUMN_NAME, INDEX_NAME FROM information_schema.STATISTICS WHERE TABLE_SCHEMA = 'nnm5';

CREATE OR REPLACE VIEW nnm5_comp.mysql_tables AS
SELECT TABLE_NAME FROM information_schema.TABLES WHERE TABLE_SCHEMA = 'nnm5';
