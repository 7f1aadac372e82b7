/*
 * Saves the RCDBMetaData of one table as an XML file under the metadata directory and reads it
 * back, and checks whether the number of .xml files there equals the catalogue's table count.
 * toFiles flattens each array and map into a child ObjService whose attributes are keyed
 * INDEX_<position> or PROPERTY_<column>; getMetaData reverses that mapping. A static initializer
 * creates the directory before any method runs. File names use the lower-cased table name, so
 * writing and reading agree whatever case the caller passes.
 */
package com.velsano.nms.framework.db;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.encoder.EncodeException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jdom.JDOMException;

/**
  * <p>Description: 元数据存储类</p>
 */
public class RCMetaDataUtils {
    private static Logger logger = LogFactory.getLogger("DBPool");

    /**
     * A relative path, resolved against the process's working directory.
     */
    private static final String META_DATA_DIR = ".."+File.separator+"metadata"+File.separator;

    static {
		// 初始化元数据存储目录
		File dirFile = new File(META_DATA_DIR);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		} else if (!dirFile.isDirectory()) {
			// A plain file at the directory's path is deleted so the directory can be created in
			// its place.
			dirFile.delete();
			dirFile.mkdirs();
		}
	}

    /**
     * Names of the five child elements; getMetaData looks them up by the same names, so renaming
     * one stops existing files from being read.
     */
    private static final String COL_NAMES = "COL_NAMES";
    private static final String COL_TYPES = "COL_TYPES";
    private static final String COL_TABLES = "COL_TABLES";
    private static final String PRIMARY_KEYS = "PRIMARY_KEYS";
    private static final String PRIMARY_TABLE = "PRIMARY_TABLE";

    /**
     * Attribute-name prefixes: INDEX_ is followed by an array position, PROPERTY_ by a column
     * name.
     */
    private static final String INDEX = "INDEX_";
    private static final String PROPERTY = "PROPERTY_";

    /**
     * 判断元数据表文件是否存在
     */
    public static boolean isMetaDataFileExist() {
        File dirFile = new File(META_DATA_DIR);
        int total = dirFile.listFiles(new FileFilter(){

            @Override
            public boolean accept(File pathname) {
                if(pathname.getName().endsWith(".xml")){
                    return true;
                }
                return false;
            }
        }).length;
        ResultSet resultSet = null;
        Statement statement = null;
        Connection connection = DBConnectionManager.getConnection();
        try {
            statement = connection.createStatement();

            resultSet = statement.executeQuery("select count(*) from nnm5_comp.mysql_tables ");
            int count = 0;
            // With no result row, count stays 0, so a match then needs an empty directory.
            if (resultSet.next()) {
                count = resultSet.getInt(1);
            }
            if(count!=total){
                return false;
            }
        } catch (SQLException e) {
            logger.error(e);
            return false;
        } finally{
            // Runs on every path, including the early returns.
            DBConnectionManager.getInstance().free(connection, statement, resultSet);
        }
        return true;
    }

    /**
     * 元数据写入本地文件
     * @param tableName
     * @param tc
     */
    public static void toFiles(String tableName, RCDBMetaData tc) {
        tableName = tableName.toLowerCase();
        String fileDir = getConfPath(tableName);

        File metadataFile = new File(fileDir);
        if (metadataFile.exists()) {
            metadataFile.delete();
        }

        try {
            logger.info("Export table '" + tableName + "' to file '" + fileDir
                         + "'");
            toXML(fileDir, tc);
        } catch (Exception e) {
            logger.error(e);
        }
    }


    /**
     * Reads the fields of tc directly. All five child elements are added even when their source is
     * null, so the reader always finds each one. Array slot 0 is written as well: columnNames
     * [null, "a", "b"] becomes INDEX_0="null", INDEX_1="a" and INDEX_2="b".
     */
    private static boolean toXML(String file, RCDBMetaData tc)
            throws EncodeException {
        ObjService data = new ObjService("table");
        String[] colNames = tc.columnNames;
        short[] colTypes = tc.columnTypeCodes;
        Hashtable<String,Short> colTables = tc.columnTable;
        String[] primaryKeys = tc.primaryKeys;
        Hashtable<String,Short> primaryTable = tc.primaryTable;

        ObjService colNamesObject = new ObjService(COL_NAMES);
        if (colNames != null) {
            int length = colNames.length;
            for (int i = 0; i < length; i++) {
                colNamesObject.setValue(INDEX + String.valueOf(i),
                        String.valueOf(colNames[i]));
            }
        }
        data.addContainedObject(colNamesObject);

        ObjService colTypesObject = new ObjService(COL_TYPES);
        if (colTypes != null) {
            int length = colTypes.length;
            for (int i = 0; i < length; i++) {
                colTypesObject.setValue(INDEX + String.valueOf(i),
                        String.valueOf(colTypes[i]));
            }
        }
        data.addContainedObject(colTypesObject);

        ObjService colTablesObject = new ObjService(COL_TABLES);
        if (colTables != null) {
            Enumeration<String> colKeys = colTables.keys();
            while (colKeys.hasMoreElements()) {
                String key = colKeys.nextElement();
                // Each key becomes PROPERTY_<column name>, with the column's type code as the
                // value.
                colTablesObject.setValue(PROPERTY + key, colTables.get(key));
            }
        }
        data.addContainedObject(colTablesObject);

        ObjService primaryKeysObject = new ObjService(PRIMARY_KEYS);
        if (primaryKeys != null) {
            int length = primaryKeys.length;
            for (int i = 0; i < length; i++) {
                primaryKeysObject.setValue(INDEX + String.valueOf(i),
                        String.valueOf(primaryKeys[i]));
            }
        }
        data.addContainedObject(primaryKeysObject);

        ObjService primaryTableObject = new ObjService(PRIMARY_TABLE);
        if (primaryTable != null) {
            Enumeration<String> tableKeys = primaryTable.keys();
            while (tableKeys.hasMoreElements()) {
                String key = tableKeys.nextElement();
                primaryTableObject.setValue(PROPERTY + key, String.valueOf(primaryTable.get(key)));
            }
        }
        data.addContainedObject(primaryTableObject);

        try {
            // An IOException gives false; any other exception propagates to the catch in toFiles.
            XMLFileUtils.saveConfigInObjService(data, file);
            return true;
        } catch (IOException e) {
            logger.error(e);
            return false;
        }
    }

    /**
     * 从元数据文件中获取元数据表&元数据
     * @param tableName
     * @return
     */
    @SuppressWarnings("unchecked")
    public static RCDBMetaData getMetaData(String tableName) {
        tableName = tableName.toLowerCase();
        String fileDir = getConfPath(tableName);
        logger.debug("Try to get meta data file from config file '" + fileDir
                     + "'.");

        if (!new File(fileDir).exists()) {
            logger.error("File '" + fileDir + "' is not existed!");

            return null;
        }

        try {
            ObjService data = XMLFileUtils.loadConfigInObjService(fileDir);
            if (data == null) {
                logger.error(
                             "The content of meta data file '" +
                             fileDir + "' is not correct!");
                return null;
            }

            ObjService colNamesObject = data.objectAt(COL_NAMES, 0);
            ObjService colTypesObject = data.objectAt(COL_TYPES, 0);
            ObjService colTablesObject = data.objectAt(COL_TABLES, 0);
            ObjService primaryKeysObject = data.objectAt(PRIMARY_KEYS, 0);
            ObjService primaryTableObject = data.objectAt(PRIMARY_TABLE, 0);
            RCDBMetaData tc = new RCDBMetaData();

            int size = colNamesObject.getCurrentHashtable().size();
            Enumeration<String> keys = colNamesObject.getCurrentHashtable().keys();
            String[] colNames = new String[size];
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                int keyIndex = Integer.parseInt(key.replaceFirst(INDEX, ""));
                // Skipping index 0 leaves that slot null instead of holding the text "null"
                // written for it, restoring the 1-based layout: INDEX_0="null" and INDEX_1="a"
                // read back as [null, "a"].
                if (keyIndex == 0) continue;
                colNames[keyIndex] = colNamesObject.getStringValue(key);
            }
            tc.setColumnNames(colNames);

            int size1 = colTypesObject.getCurrentHashtable().size();
            Enumeration<String> keys1 = colTypesObject.getCurrentHashtable().keys();
            short[] colTypes = new short[size1];
            while (keys1.hasMoreElements()) {
                String key = keys1.nextElement();
                // Slot 0 gets back the 0 written for the unused type slot.
                colTypes[Integer.parseInt(key.replaceFirst(INDEX, ""))] =
                    (short) colTypesObject.getIntValue(key);
            }
            tc.setColumnTypeCodes(colTypes);

            Hashtable<String, Short> colTables = new Hashtable<>();
            Enumeration<String> keys2 = colTablesObject.getCurrentHashtable().keys();
            while (keys2.hasMoreElements()) {
                String key = keys2.nextElement();
                colTables.put(key.replaceFirst(PROPERTY, ""),
                              (short) colTablesObject.getIntValue(key));
            }
            // An empty map leaves columnTable unset on tc.
            if (!colTables.isEmpty())
                tc.setColumnTable(colTables);

            int size2 = primaryKeysObject.getCurrentHashtable().size();
            Enumeration<String> keys3 = primaryKeysObject.getCurrentHashtable().keys();
            // Always allocated, so a table saved with null primaryKeys reads back as a zero-length
            // array, not null.
            String[] primaryKeys = new String[size2];
            while (keys3.hasMoreElements()) {
                String key = keys3.nextElement();
                primaryKeys[Integer.parseInt(key.replaceFirst(INDEX, ""))] =
                    primaryKeysObject.getStringValue(key);
            }
            tc.setPrimaryKeys(primaryKeys);

            Hashtable<String, Short> primaryTables = new Hashtable<>();
            Enumeration<String> keys4 = primaryTableObject.getCurrentHashtable().keys();
            while (keys4.hasMoreElements()) {
                String key = keys4.nextElement();
                primaryTables.put(key.replaceFirst(PROPERTY, ""),
                                  (short) primaryTableObject.getIntValue(key));
            }
            // As with columnTable, an empty map is not set.
            if (!primaryTables.isEmpty())
                tc.setPrimaryTable(primaryTables);

            logger.debug("Succeeded in getting meta data from file '" +
                         fileDir + "'. Return data.");
            return tc;

        } catch (JDOMException e) {
            logger.error(
                         "The content of meta data file '" +
                         fileDir + "' is not correct! \n" + e);
        } catch (IOException e) {
            logger.error(
                         "The content of meta data file '" +
                         fileDir + "' is not correct! \n" + e);
        }
        return null;
    }

    /**
     * Example: "alarm" maps to ../metadata/alarm.xml on a system whose separator is /.
     */
    private static String getConfPath(String tableName){
        return META_DATA_DIR + tableName + ".xml";
    }
}
