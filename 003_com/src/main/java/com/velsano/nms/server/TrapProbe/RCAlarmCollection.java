/*
 * Caches alarm definition rows from the rcalarm table per network element type in two indexes, one
 * keyed by alarm ID and one by MIB OID, both holding the same ObjService per row. The single
 * instance is built during class initialization and loads definitions for every type found in
 * rcnetnode, using a select built from an XML cache config file or a default query. getAlarm and
 * getAlarmMetaData read the caches without locking and, on a miss for a whole type, load that type
 * under a shared lock. Loading only adds entries, and nothing here removes or replaces one.
 */
package com.velsano.nms.server.TrapProbe;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 
 * 对RCAlarmCache的封装实现对告警原始内容的处理类
 * 
 * 对读取数据库的SQL进行了封装
 * 
 * 
 * 同时，对原始告警进行了缓存，并以设备型号分类
 */

public class RCAlarmCollection {
	/**
	 * Created eagerly, so the database load in the constructor runs when the class is first
	 * initialized. A failed load is only logged and leaves empty caches for the lazy per-type
	 * loads to fill.
	 */
	public static RCAlarmCollection collection = new RCAlarmCollection();

	/*存放设备上报Trap以及定义的Trap信息*/
	protected Hashtable<String, Hashtable<String, ObjService>> CachedTrapMetas = new Hashtable<String, Hashtable<String, ObjService>>();

	/**
	 * Maps NE type to strMibOid to the same ObjService stored under its alarm ID; rows with a null
	 * or empty OID appear only in the alarm ID index.
	 */
	protected Hashtable<String, Hashtable<String, ObjService>> CachedTrapMetas0 = new Hashtable<String, Hashtable<String, ObjService>>();
	
	/**
	 * Serializes per-type lazy loading in both getters, so one thread queries a missing type while
	 * the others wait and then read its tables.
	 */
	private Object lock = new Object();
	
	private RCAlarmCollection() {
		loadAllTrapMetaData();
	}

	public static RCAlarmCollection getInstance() {
		return collection;
	}
	
	/**
	 * 
	     * 加载所有告警原始信息，存入缓存，为后续处理提供支持
	     * 
	     * 
	 */
	public void loadAllTrapMetaData() {
		Connection conn = DBConnectionManager.getConnection();
		Statement st = null;
		ResultSet rs = null;
		
		try {
			StringBuilder sqlBuilder = new StringBuilder();
			
			/*读取config/cache/RCAlarmCache.xml配置文件生成用于加载原始告警信息的SQL语句*/
			String sql = getObjectSQL("config/cache/RCAlarmCache.xml");
			// getObjectSQL returns "*" when the file could not be loaded or has no Table entry,
			// and "" when an entry lacks a name or building failed. Both fall back to selecting
			// every rcalarm column under alias A.
			if(sql.equals("") || sql.equals("*")){
				sql = "select * from rcalarm A WHERE 1=1 ";
			}
			sqlBuilder.append(sql);
			sqlBuilder.append(" ");
			/*根据实际情况，查找被管设备型号，减少告警原始数据信息加载内容*/
			String invNeTypeSQL = "SELECT distinct(iRCNETypeID) FROM rcnetnode";
			
			st = conn.createStatement();
			rs = st.executeQuery(invNeTypeSQL);
			// Appends the distinct types as a quoted IN list: types 5 and 7 give " AND
			// A.iRCNETypeID IN ('5','7')" once the trailing comma below becomes the closing
			// parenthesis. A configured query must therefore expose its table under alias A. With
			// no rcnetnode rows nothing is appended and every type loads.
			if(rs.next()){
				sqlBuilder.append(" AND ");
				sqlBuilder.append(" A.iRCNETypeID IN (");
				sqlBuilder.append("'") ;
				sqlBuilder.append(rs.getString(1));
				sqlBuilder.append("'") ;
				sqlBuilder.append(",") ;
			}
			
			while(rs.next()){
				sqlBuilder.append("'") ;
				sqlBuilder.append(rs.getString(1));
				sqlBuilder.append("',") ;
			}
			// True only when at least one type was appended, because otherwise the builder ends
			// with the space added above.
			if(sqlBuilder.charAt(sqlBuilder.length()-1) == ','){
				sqlBuilder.deleteCharAt(sqlBuilder.length()-1);
				sqlBuilder.append(")") ;
			}

			// Closes the type-list result set before the same Statement runs the alarm query.
			DBConnectionManager.getInstance().free(null,null,rs);
			LogFactory.getLogger("RM_Logger").error("---RCAlarmCache SQL---"+sqlBuilder.toString());
			
			rs = st.executeQuery(sqlBuilder.toString());
			
			ResultSetMetaData meta = rs.getMetaData();

			// The query must return columns labelled iRCNETypeID, iRCAlarmID and strMibOid, which
			// are read by label below.
			while (rs.next()) {
				String NEType = rs.getString("iRCNETypeID");
				Hashtable<String, ObjService> alarmMetaTable = CachedTrapMetas.get(NEType);
				Hashtable<String, ObjService> alarmMetaTable0 = CachedTrapMetas0.get(NEType);				
						
				if (alarmMetaTable == null) {
					alarmMetaTable = new Hashtable<String, ObjService>();
					CachedTrapMetas.put(NEType, alarmMetaTable);
				}
				
				if (alarmMetaTable0 == null) {
					alarmMetaTable0 = new Hashtable<String, ObjService>();
					CachedTrapMetas0.put(NEType, alarmMetaTable0);
				}
				
				ObjService alarmMeta = new ObjService();

				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String value = rs.getString(i);
					if (value != null) {
						alarmMeta.setValue(meta.getColumnLabel(i), value);
					}
				}

				String alarmID = rs.getString("iRCAlarmID");
				// The first row for an alarm ID wins and later duplicates are ignored, which also
				// keeps entries already cached when this runs again.
				if (alarmMetaTable.get(alarmID) == null) {
					alarmMetaTable.put(alarmID, alarmMeta);
				}
				
				String strMibOid = rs.getString("strMibOid");
				if (strMibOid != null && !strMibOid.equals("")) {
					if (alarmMetaTable0.get(strMibOid) == null) {
						alarmMetaTable0.put(strMibOid, alarmMeta);
					}
				}
			}

		} catch (Exception e) {
			Logger logger = LogFactory.getLogger("DBAccess");
			logger.error(e);
			// Rows cached before the failure stay in place, and the finally block still releases
			// the connection, statement and result set.
			return;
		} finally {
			DBConnectionManager.getInstance().free(conn, st, rs);
		}
	}

	/**
	 * 
	     * 加载指定设备型号的所有告警原始信息，存入缓存，为后续处理提供支持
	     * 
	     * 
	 */
	public void loadNETrapMetaData(String NEType) {
		Connection conn = DBConnectionManager.getConnection();
		Statement st = null;
		ResultSet rs = null;
		
		try {
			String sql = "select * from rcalarm where iRCNETypeID=?";
			// The type is bound as a parameter, and the statement is kept in st so the finally
			// block closes it.
			PreparedStatement ps = conn.prepareStatement(sql);
			st = ps;
			ps.setString(1, NEType);
			rs = ps.executeQuery();
			// When the type already has tables, these are the cached tables themselves, so new
			// rows land in place and existing alarm IDs and OIDs keep their entries.
			Hashtable<String, ObjService> loadedTable = CachedTrapMetas.get(NEType);
			Hashtable<String, ObjService> loadedTable0 = CachedTrapMetas0.get(NEType);
			if (loadedTable == null) {
				loadedTable = new Hashtable<String, ObjService>();
			}
			if (loadedTable0 == null) {
				loadedTable0 = new Hashtable<String, ObjService>();
			}

			ResultSetMetaData meta = rs.getMetaData();

			while (rs.next()) {

				Hashtable<String, ObjService> alarmMetaTable = loadedTable;
				Hashtable<String, ObjService> alarmMetaTable0 = loadedTable0;
				// Tables are published only when a row exists. A type with no rows stays absent, so
				// every later lookup for it queries the database again.
				if (alarmMetaTable == null) {
					alarmMetaTable = new Hashtable<String, ObjService>();
					CachedTrapMetas.put(NEType, alarmMetaTable);
				}
				
				if (alarmMetaTable0 == null) {
					alarmMetaTable0 = new Hashtable<String, ObjService>();
					CachedTrapMetas0.put(NEType, alarmMetaTable0);
				}			

				ObjService alarmMeta = new ObjService();

				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String value = rs.getString(i);
					if (value != null) {
						alarmMeta.setValue(meta.getColumnLabel(i), value);
					}
				}

				String alarmID = rs.getString("iRCAlarmID");
				if (alarmMetaTable.get(alarmID) == null) {
					alarmMetaTable.put(alarmID, alarmMeta);
				}
				
				String strMibOid = rs.getString("strMibOid");
				if (strMibOid != null && !strMibOid.equals("")) {
					if (alarmMetaTable0.get(strMibOid) == null) {
						alarmMetaTable0.put(strMibOid, alarmMeta);
					}
				}
			}
			// Tables are published only once filled, so lock-free readers never see a partial load.
			if (!loadedTable.isEmpty()) {
				CachedTrapMetas.put(NEType, loadedTable);
				// The OID index is published together with the ID index, keyed on the ID index
				// alone. A type whose rows all lack OIDs therefore gets an empty OID table, and
				// getAlarmMetaData does not reload it.
				CachedTrapMetas0.put(NEType, loadedTable0);
			}

		} catch (Exception e) {
			Logger logger = LogFactory.getLogger("DBAccess");
			logger.error(e);

			return;
		} finally {
			DBConnectionManager.getInstance().free(conn, st, rs);
		}

	}
	/**
	 * 
	     * 根据告警ID获取对应告警信息，以ObjService形式表示，可以直接使用其getXXValue()方法获取对应信息
	     * 
	     * @param alarmID 告警编号，对应数据库字段iRCAlarmID
	     * @param netype 设备型号，对应数据库字段iRCNETypeID
	     * 
	     * @return 查找到的告警信息，为ObjService类型，未找到则返回null或未指定字段初值，需要自行判断处理
	 */
	public ObjService getAlarm(String alarmID, String netype) {
		// Returns null when netype has no rows or alarmID is not among them. Hashtable rejects a
		// null netype or alarmID with a NullPointerException, which this method does not catch.
		ObjService result = null;
		Hashtable<?, ?> alarmMetaTable = CachedTrapMetas.get(netype);
		if (alarmMetaTable != null) {
			result = (ObjService) alarmMetaTable.get(alarmID);
		}
		else //加载并放入缓存
		{
			synchronized (lock) {
				// Re-read under the lock: another thread may have loaded the type while this one
				// waited, and loading again would repeat the query.
				alarmMetaTable = CachedTrapMetas.get(netype);
				if (alarmMetaTable == null) {
					LogFactory.getLogger("RM_Logger").info("Load metadata for neType-"+netype);
					loadNETrapMetaData(netype);
					alarmMetaTable = CachedTrapMetas.get(netype);
				}
				
				if (alarmMetaTable != null) {
					result = (ObjService) alarmMetaTable.get(alarmID);
				}
			}
		}
		
		return result;
	}
	/**
	 * 
	     * 根据OID获取对应告警信息，以ObjService形式表示，可以直接使用其getXXValue()方法获取对应信息
	     * 
	     * @param strMibOid 设备上报告警的OID，对应数据库字段strMibOid
	     * @param netype 设备型号，对应数据库字段iRCNETypeID
	     * 
	     * @return 查找到的告警信息，为ObjService类型，未找到则返回null或未指定字段初值，需要自行判断处理
	 */
	public ObjService getAlarmMetaData(String strMibOid, String netype) {
		ObjService result = null;

		// Also keeps a null OID away from Hashtable.get, which rejects null keys.
		if (strMibOid == null || strMibOid.equals("")) {
			return result;
		}

		Hashtable<?, ?> alarmMetaTable0 = CachedTrapMetas0.get(netype);
		if (alarmMetaTable0 != null) {
			result = (ObjService) alarmMetaTable0.get(strMibOid);
		}
		else //加载并放入缓存
		{
			synchronized (lock) {
				alarmMetaTable0 = CachedTrapMetas0.get(netype);
				if (alarmMetaTable0 == null) {
					LogFactory.getLogger("RM_Logger").info("Load metadata for neType-"+netype);
					// Fills both indexes, so a type with rows loaded here also serves later
					// getAlarm calls without a query.
					loadNETrapMetaData(netype);
					alarmMetaTable0 = CachedTrapMetas0.get(netype);
				}
				
				if (alarmMetaTable0 != null) {
					result = (ObjService) alarmMetaTable0.get(strMibOid);
				}
			}
		}

		return result;
	}
	/**
	     * 根据缓存配置文件中的Table、Column和Condition结构生成查询SQL语句
	     */
	@SuppressWarnings("unchecked")
	protected String getObjectSQL(String cacheCfgFile) {
		// Reads a root holding Table entries (attribute name, optional alias, and Column children
		// carrying columnname) and Condition entries carrying clause. Example: table rcalarm with
		// alias A, columns iRCAlarmID and strMibOid, and clause x=1 give "SELECT A.iRCAlarmID,
		// A.strMibOid FROM rcalarm AS A WHERE 1=1 AND x=1".
		StringBuilder columnBuilder = new StringBuilder();
		StringBuilder tableBuilder = new StringBuilder();
		StringBuilder conditionBuilder = new StringBuilder();
		StringBuilder SQL = new StringBuilder();
		try {			
			ObjService columns = loadConfigInObjService(cacheCfgFile);

			if (columns == null){
				return "*";
			}
			
			int tableCount = columns.objectSize("Table");

			if (tableCount == 0)
				return "*";
			
			tableBuilder.append(" FROM");
			for(int i=0;i< tableCount; i++){
				ObjService table = columns.objectAt("Table",i);
				String tableName   = table.getStringValue("name");
				if(tableName == null || tableName.equals("")){
					LogFactory.getLogger("RM_Logger").error("----------Invalid Cache Config File----------");
					LogFactory.getLogger("RM_Logger").error("----------Table Name is Null-----------------");
					return "";
				}
				String tableAlias   = table.getStringValue("alias");
				
				if(tableAlias == null || tableAlias.equals("")){
					tableBuilder.append(" ");
					tableBuilder.append(tableName);
					tableBuilder.append(",");
				}
				else{
					tableBuilder.append(" ");
					tableBuilder.append(tableName);
					tableBuilder.append(" AS ");
					tableBuilder.append(tableAlias);
					tableBuilder.append(",");
				}
			}
			// Drops the comma after the last table; at least one table exists here, so the builder
			// always ends with one.
			tableBuilder.deleteCharAt(tableBuilder.length()-1);
			
			columnBuilder.append("SELECT");
			for(int i=0;i< tableCount; i++){
				ObjService table = columns.objectAt("Table",i);
				
				String tableName   = table.getStringValue("name");
				String tableAlias   = table.getStringValue("alias");
				if(tableAlias != null && !tableAlias.equals(""))
					tableName = tableAlias;
				
				int columnCount	= table.objectSize("Column");
				// A table without Column children contributes all its columns as alias.* or
				// name.*.
				if(columnCount == 0){
					columnBuilder.append(" ");
					columnBuilder.append(tableName);
					columnBuilder.append(".*,");
				}
				for(int j=0;j< columnCount; j++){
					ObjService column = table.objectAt("Column",j);
					String columnName = column.getStringValue("columnname");
					if(columnName == null || columnName.equals("")){
						LogFactory.getLogger("RM_Logger").error("----------Invalid Cache Config File----------");
						LogFactory.getLogger("RM_Logger").error("----------Column Name is Null-----------------");
						return "";
					}
					
					columnBuilder.append(" ");
					columnBuilder.append(tableName);
					columnBuilder.append(".");
					columnBuilder.append(columnName);
					columnBuilder.append(",");
				}
			}
			columnBuilder.deleteCharAt(columnBuilder.length()-1);
			conditionBuilder.append(" WHERE 1=1");
			
			// Conditions are read from the root, not from each Table, and empty clauses are
			// skipped; "WHERE 1=1" lets each one be joined with AND.
			int conditionCount = columns.objectSize("Condition");
			for(int i=0;i< conditionCount; i++){
				ObjService Condition = columns.objectAt("Condition",i);
				String clause = Condition.getStringValue("clause");
				if(clause != null && !clause.equals("")){
					conditionBuilder.append(" AND ");
					conditionBuilder.append(clause);
				}
			}
		} catch (Exception e) {
			LogFactory.getLogger("RM_Logger").error("----------Failed To Open Cache Config File----------");
			LogFactory.getLogger("RM_Logger").error(e);
			return "";
		}
		
		SQL.append(columnBuilder.toString());
		SQL.append(tableBuilder.toString());
		SQL.append(conditionBuilder.toString());
		
		return SQL.toString();
	}
	/*端配置文件装入对象服务结构*/
	@SuppressWarnings("unchecked")
	private ObjService loadConfigInObjService(String path)
	{
		// Returns null on any parse or file error, after logging. new File resolves a relative
		// path against the process working directory.
		ObjService result = null;
		try {

			SAXBuilder b = new SAXBuilder();
			Document doc = b.build(new File(path));

			Element rootelement = doc.getRootElement();
			result = transformElement2ObjService(rootelement);
		}
		catch (Exception e) {
			LogFactory.getLogger("RM_Logger").error("----------Failed To Open Cache Config File----------");
			LogFactory.getLogger("RM_Logger").error(e);
		}
		return result;
	}
	/*端配置文件元素相关内容数据转换*/
	@SuppressWarnings("unchecked")
	private ObjService transformElement2ObjService(Element element){
		ObjService result = null;
		// Each XML element becomes an ObjService named after it, holding its attributes as values
		// and its child elements as contained objects, built recursively; element text is not
		// copied.
		result = new ObjService(element.getName());
		
		/*复制属性*/
		copyAttributes(element,result);
		List elementChildren = element.getChildren();
		/*逐级转换*/
		for(Object obj : elementChildren)
			result.addContainedObject(transformElement2ObjService((Element)obj));
		return result;
		
	}
	/*复制属性*/
	@SuppressWarnings("unchecked")
	private void copyAttributes(Element from,ObjService to){
		List attrs = from.getAttributes();
		for(Object obj : attrs){
			Attribute attribute = (Attribute)obj;
			to.setValue(attribute.getName(),attribute.getValue());
		}
	}
	
}
