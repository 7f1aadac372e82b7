/*
 * Translates ObjService parameter trees into SQL. Inserts, updates and deletes go row by row
 * through RCDBTableMediator, using each child object's class name as the table. Selects assemble
 * column, table and condition fragments into SELECT text and run it on a pooled connection.
 * selectObject drives the read path: buildTablesPart and buildColumnsPart, then either a count via
 * getRecordsCount followed by getPagedRecords, or one pass through getNotPagedRecords.
 * CurrentRecord2RowObj turns each result row into a contained ObjService. Paged and raw-SQL
 * queries are left to database-specific subclasses, and the connection and transaction methods
 * keep no state.
 */
package com.velsano.nms.framework.db;

import com.mysql.jdbc.CommunicationsException;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.net.SocketException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class BaseDBAccessImpl implements RCDBAccess {
	/**
	 * Protected so subclasses log through the same "DBAccess" logger that RCDBAccessFactory uses.
	 */
	protected Logger logger = LogFactory.getLogger("DBAccess");

	/**
	 * The connection and transaction methods below do nothing. Each query method here obtains its
	 * own connection from a connection manager, so commit and rollback have no effect and
	 * auto-commit is always reported as true.
	 */
	public void setConnection(Connection conn_) {
	}

	public void commit() throws Exception {
	}

	public void rollback() throws Exception {
	}

	public void setAutoCommit(boolean auto_) throws Exception {
	}

	public SQLWarning getWarning() throws Exception {
		return null;
	}

	public boolean getAutoCommit() throws Exception {
		return true;
	}

	public void close() throws Exception {

	}

	public void free() {

	}

	/**
	 * Wraps a SELECT as SELECT COUNT(*) FROM (...) COUNT_ALIAS. It first cuts everything from the
	 * first "order by", but only when that text is not at index 0, since ordering does not change
	 * a count. The statement must contain "from", otherwise substring(0, -1) throws.
	 */
	protected String buildCountSQL(String userSQL) {
		// 提取order by子句，因为在计算数量时要去掉
		String tmpSQL = userSQL.toLowerCase();
		int pos = tmpSQL.indexOf("order by");

		if (pos > 0) {
			userSQL = userSQL.substring(0, pos);
		}

		// 检查是否含有*，而且*前后是不是只有一个*，只有一个*才能用*代替

		tmpSQL = userSQL.toLowerCase();
		pos = tmpSQL.indexOf("from");

		String SelectPart = userSQL.substring(0, pos);
		int firstPos = SelectPart.indexOf('*');
		int lastPos = SelectPart.lastIndexOf('*');

		StringBuilder countSql = new StringBuilder(128);

		// Two or more '*' in the select list: only the text before the statement's first comma
		// plus the from part is kept. For example, "select a.*, b.* from a, b" counts "select a.*
		// from a, b". With zero or one '*', the whole statement is wrapped.
		if (firstPos != lastPos) {
			firstPos = userSQL.indexOf(',');
			countSql.append("SELECT COUNT(*) FROM (").append(
					userSQL.substring(0, firstPos)).append(" ").append(
					userSQL.substring(pos)).append(") COUNT_ALIAS");
			return countSql.toString();
		}

		countSql.append("SELECT COUNT(*) FROM (").append(userSQL).append(
				") COUNT_ALIAS");

		return countSql.toString();
	}

	/**
	 * Joins the keys of the column table into a comma-separated select list with a leading space.
	 * A copy is used so the caller's table keeps its DISTINCT entry.
	 */
	protected String buildPreColumns(Hashtable colTables) {
		Hashtable<?, ?> tmpHashTable = new Hashtable<Object, Object>();
		tmpHashTable.putAll(colTables);

		StringBuilder sqlBuilder =new StringBuilder(256);
		sqlBuilder.append(" ");

		Enumeration<?> enums = tmpHashTable.keys();
		while (enums.hasMoreElements()) {
			String sColName = (String) enums.nextElement();
			
			String sUpperCol = sColName.trim().toUpperCase();
			// Hashtable key order is unspecified, so the first key starting with DISTINCT is moved
			// to the front, where SQL requires it. Keys {"name", "DISTINCT id"} give " DISTINCT
			// id,name". The break stops the enumeration right after the removal, and only one
			// DISTINCT key is moved.
			if (sUpperCol.indexOf("DISTINCT") == 0) {
				sqlBuilder.append(sColName).append(",");
				tmpHashTable.remove(sColName);
				break;
			}
		}

		enums = tmpHashTable.keys();
		while (enums.hasMoreElements()) {
			sqlBuilder.append(enums.nextElement()).append(",");
		}

		// Drops the trailing comma. An empty table leaves no comma, so substring(0, -1) throws.
		int pos = sqlBuilder.lastIndexOf(",");
		return sqlBuilder.substring(0, pos);
	}

	/**
	 * Inserts every child object, walking each column i and each row j, into the table named by
	 * the child's class name. Children are inserted in order with no rollback here. The same input
	 * is returned, now carrying any generated keys.
	 */
	public ObjService insertObject(ObjService input_) throws Exception {
		if(logger.isDebugEnabled()){
			String msg ="Execute method: insertObject , input para:\r\n" + input_.toString();
			logger.debug(msg);
		}

		try {
			// 根据所规定行为进行insert
			// 可能会出现多层级关系进行insert
			
			int clsSize = input_.columnSize();
			if (clsSize == 0) {
				throw new Exception(
						"you are not contained Object you want to inserted");
			}

			for (int i = 0; i < clsSize; i++) {
				int rowsize = input_.rowSize(i);

				for (int j = 0; j < rowsize; j++) {
					ObjService son = input_.objectAt(i, j);
					// A null child ends the call with null; rows already inserted stay inserted.
					if (son == null)
						return null;
					String tableName = son.getClsName();
					Hashtable<?, ?> insertRow = son.getCurrentHashtable();

					if (tableName == null || tableName.equals("")
							|| insertRow == null) {
						throw new Exception(
								"you did not indicate the TableName");
					}
					RCDBTableMediator mediator = new RCDBTableMediator(
							tableName);
					String primaryKey = mediator.getPrimaryKey();

					// The key is generated only when the table has a primary key and the child has
					// no value for it. The new OID is written back into the child before insertRow
					// reads the child's row.
					if (primaryKey != null && son.getValue(primaryKey) == null) {
						String OID = mediator.createOID();
						son.setValue(primaryKey, OID);

						int sonColSize = son.columnSize();

						if (sonColSize != 0) {
							// Only the first grandchild, at (0, 0), is linked. It gets the
							// parent's OID as its own primary key, so parent and child rows share
							// one key. The parent row is inserted before the grandchild row.
							ObjService grandChild = son.objectAt(0, 0);

							if (grandChild.getClsName().equals("")) {
								throw new NoSuchElementException(
										" you did not indicate the TableName in childclass");
							}
							RCDBTableMediator med = new RCDBTableMediator(
									grandChild.getClsName());
							String primKey = med.getPrimaryKey();

							grandChild.setValue(primKey, OID);
							try {
								mediator.insertRow(son.getCurrentHashtable());
								med.insertRow(grandChild.getCurrentHashtable());
							} catch (SQLException e) {
								throw e;
							}
						} else {
							try {
								mediator.insertRow(son.getCurrentHashtable());
							} catch (SQLException e) {
								throw e;
							}
						}
					} else {
						// The child already has its key, or the table has none: the row is
						// inserted unchanged.
						try {
							mediator.insertRow(insertRow);
						} catch (SQLException e) {
							throw e;
						}
					}
				}
			}
			return input_;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Updates each child in column 0 of the input. The child's row is the SET data, and the
	 * condition picks the rows to update.
	 */
	public void updateObject(ObjService input_) throws Exception {
		if(logger.isDebugEnabled()){
			String msg ="Execute method: updateObject , input para:\r\n" + input_.toString();
			logger.debug(msg);
		}

		try {
			int clsSize = input_.rowSize(0);

			if (clsSize == 0) {
				throw new Exception(
						" you have no data to update");
			}

			for (int i = 0; i < clsSize; i++) {
				ObjService son = input_.objectAt(0, i);
				String tableName = son.getClsName();

				if (tableName == null) {
					throw new Exception("your are not identify the table name");
				}
				if (tableName.equals("")) {
					throw new Exception(
							"your are not identify the table name");
				}
				Hashtable<?, ?> updateRow = son.getCurrentHashtable();

				// 如果用户没有指定条件，我们自动生成条件。
				String condition = input_.getStringValue("Condition");
				// Condition precedence: the child's own "Condition", then the parent's
				// "Condition", then a condition built from the table's primary keys.
				String myCondition = son.getStringValue("Condition");

				if (myCondition == null || myCondition.equals("")) {
					myCondition = condition;
				}

				StringBuilder myConditionBuilder =new StringBuilder(256);
				if (myCondition != null) {
					myConditionBuilder.append(myCondition);
				}

				RCDBTableMediator mediator = new RCDBTableMediator(tableName);
				// Numeric key types are written bare, and other types are quoted with single
				// quotes doubled. Keys id (INTEGER) = 5 and name (VARCHAR) = O'Brien give "id=5
				// and name='O''Brien' and ".
				if (myCondition == null || myCondition.equals("")) {
					// 得到物理表关键字的集合
					String[] primaryKeys = mediator.getPrimaryKeys();

					// 循环拼织
					for (int k = 0; k < primaryKeys.length; k++) {
						String key = primaryKeys[k];
						short keyDataType = mediator.getColumnType(key);
						if (isColumnDataTypeIsInteger(keyDataType)) {
							myConditionBuilder.append(key).append("=").append(
									son.getStringValue(key)).append(" and ");
						} else {
							myConditionBuilder.append(key).append("='").append(
									String.valueOf(son.getStringValue(key)).replace("'", "''")).append("' and ");
						}
					}
					// Cutting 4 characters removes "and " and leaves a trailing space, for example
					// "id=5 and name='O''Brien' ". With no primary keys the builder is empty, and
					// the negative end index makes substring throw.
					myCondition = myConditionBuilder.substring(0,
							myConditionBuilder.length() - 4);
				}

				if (myCondition.equals("") || updateRow == null) {
					throw new NoSuchElementException(
							" you did not have condition");
				}

				mediator.updateRow(updateRow, myCondition);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Treats the JDBC numeric types INTEGER, DECIMAL, BIGINT, DOUBLE, SMALLINT and REAL as safe to
	 * compare without quotes. Any other type, including TINYINT and NUMERIC, is quoted.
	 */
	private boolean isColumnDataTypeIsInteger(short dataType) {
		boolean result = false;
		if (dataType == Types.INTEGER 
				|| dataType == Types.DECIMAL
				|| dataType == Types.BIGINT 
				|| dataType == Types.DOUBLE
				|| dataType == Types.SMALLINT
				|| dataType == Types.REAL) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * With flag_ true, every child is deleted, using its row hashtable as the match condition.
	 * With flag_ false, only the first child's "Condition" string is used, as raw WHERE text for
	 * its table.
	 */
	public void deleteObject(ObjService input_, boolean flag_) throws Exception {
		if(logger.isDebugEnabled()){
			String msg ="Execute method: deleteObject , input para:\r\n" + input_.toString();
			logger.debug(msg);
		}

		try {
			if (flag_) {
				int clsSize = input_.columnSize();
				if (clsSize == 0) {
					throw new Exception(
							"you have no data to delete");
				}

				for (int i = 0; i < clsSize; i++) {
					int rowsize = input_.rowSize(i);
					int j = 0;
					// j advances only after a successful delete; a SQLException leaves the loop
					// and the method.
					while (j < rowsize) {
						String tableName = input_.objectAt(i, j).getClsName();
						Hashtable<?, ?> condition = input_.objectAt(i, j)
								.getCurrentHashtable();
						RCDBTableMediator mediator = new RCDBTableMediator(
								tableName);
						try {
							mediator.deleteRow(condition);
							j++;
						} catch (SQLException e) {
							throw e;
						}
					}
				}
			} else {
				int clsSize = input_.columnSize();
				if (clsSize == 0) {
					throw new Exception(
							"you have no data to delete");
				}

				String tableName = input_.objectAt(0, 0).getClsName();
				String condition = (String) input_.objectAt(0, 0).getValue(
						"Condition");

				RCDBTableMediator mediator = new RCDBTableMediator(tableName);

				try {
					mediator.deleteRow(condition);
				} catch (SQLException e) {
					throw e;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public ObjService selectObject(ObjService input_) throws Exception {
		if(logger.isDebugEnabled()){
			String msg ="Execute method: selectObject , input para:\r\n" + input_.toString();
			logger.debug(msg);
		}
		
		// Build Tables Part
		String TablePartSQL = buildTablesPart(input_);
		// buildTablesPart runs first and throws NoSuchElementException when "Tables" is missing,
		// before buildColumnsPart would read it. Both run before any connection is taken.
		String ColumnPartSQL = buildColumnsPart(input_);

		ObjService output = new ObjService("");

		Connection connect = null;
		Statement st = null;

		try {
			connect = DBConnectionManager.getConnection();
			if (connect == null) {
				throw new Exception(ResourceManager.getString("system",
						"msg.DB_CONN_ERROR"));
			}
			st = connect.createStatement();

			// 生成Condition部分
			String condition = (String) input_.getValue("Condition");

			// 判断是否分页
			String strPageSize = (String) input_.getValue("PageSize");
			String strPageIndex = (String) input_.getValue("PageIndex");
			String strCountSQL = (String) input_.getValue("CountSQL");

			// Paging needs both PageSize and PageIndex. A non-numeric value throws
			// NumberFormatException, and a PageIndex of 0 or less is rejected. PageSize itself is
			// not checked here.
			if (strPageSize != null && strPageIndex != null) { // 需要分页

				int pageSize = Integer.parseInt(strPageSize);
				int pageIndex = Integer.parseInt(strPageIndex);

				if (pageIndex <= 0) {
					throw new Exception(
							"PageIndex less than zero.");
				}

				// The total is counted first so that an empty result can report ResultSize and
				// ResultPage as "0" without running the page query.
				int nCount = getRecordsCount(ColumnPartSQL, TablePartSQL,
						strCountSQL, condition, st);
				if (nCount == 0) {
					output.setValue("ResultSize", "0");
					output.setValue("ResultPage", "0");
				} else {
					getPagedRecords(output, ColumnPartSQL, TablePartSQL,
							condition, nCount, pageIndex, pageSize, st);
				}
			} else { // 不分页
				getNotPagedRecords(output, ColumnPartSQL, TablePartSQL,
						condition, st);
			}
		} catch (Exception e) {
			logger.error(e);

			// Network-level failures are replaced by the localized connection-error message; other
			// exceptions are rethrown unchanged after logging.
			if (e instanceof SocketException
					|| e instanceof CommunicationsException)
				throw new Exception(ResourceManager.getString("system",
						"msg.DB_CONN_ERROR"));
			throw e;
		} finally {
			// The connection and statement go back to DBConnectionManager on every path, including
			// errors.
			DBConnectionManager.getInstance().free(connect, st, null);
		}
		return output;
	}

	/**
	 * Subclasses supply raw-SQL querying; MysqlDBAccess overrides this.
	 */
	public ObjService executeQuery(ObjService obj) throws Exception {
		throw new Exception("This method is not implemented");
	}

	/**
	 * Runs the "Condition" value as a complete SQL statement and returns the affected row count.
	 * Unlike selectObject, it closes the statement and connection directly instead of freeing them
	 * to the manager.
	 */
	public int executeUpdate(ObjService obj) throws Exception {
		Connection connect = DBConnectionManager.getConnection();
		Statement st = null;
		try {
			String sql = obj.getStringValue("Condition");
			if (sql == null || sql.equals("")) {
				throw new Exception("condition is null");
			}
			
			logger.trace(sql);
			st = connect.createStatement();
			return st.executeUpdate(sql);
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally {
			try{
				if (st != null) st.close();
				if (connect != null) connect.close();
			}catch(Exception e){
				logger.error(e);
			}
		}
	}
	
	/**
	 * Copies the current row into a "RowObj", reading every column as a string under its column
	 * label, so SQL aliases become the keys. A column whose read throws is logged and stored like
	 * a null. Nulls are stored as "", so callers cannot tell NULL from an empty string.
	 */
	protected ObjService CurrentRecord2RowObj(ResultSet rset) throws Exception {
		ObjService rowObj = new ObjService("RowObj");
		ResultSetMetaData rsm = rset.getMetaData();
		int count = rsm.getColumnCount();

		for (int i = 1; i <= count; i++) {
			String colType = rsm.getColumnTypeName(i);
			String colName = rsm.getColumnLabel(i);
			String strColValue = null;

			try{
				strColValue = rset.getString(i);
			}catch(Exception e){
				logger.error("  ************ col name: " + colName
						+ "  col type: " + colType + "  caught exception:" + e);
			}

			if (null == strColValue) {
				rowObj.setValue(rsm.getColumnLabel(i), "");
			} else {
				rowObj.setValue(rsm.getColumnLabel(i), strColValue);
			}
		}
		return rowObj;
	}

	/**
	 * An explicit "Columns" object wins, and its keys are the column expressions. Otherwise every
	 * table's columns are selected: one table gives "t.*", and several give " t1.*, t2.* ".
	 */
	protected String buildColumnsPart(ObjService objQueryPara) throws Exception {
		ObjService objColumns = objQueryPara.objectAt("Columns", 0);
		String sTemp;

		if (objColumns != null) {
			return this.buildPreColumns(objColumns.getCurrentHashtable());
		}

		ObjService objTable = objQueryPara.objectAt("Tables", 0);
		Hashtable<?, ?> tables = objTable.getCurrentHashtable();
		if (tables.size() == 1) {
			String table_name = (String) tables.keys().nextElement();

			sTemp = table_name.toLowerCase();
			// A single table entry holding a left join cannot be expanded to "name.*", so explicit
			// columns are required. Both words must appear after position 0.
			if (sTemp.indexOf(" join ") > 0 && sTemp.indexOf(" left ") > 0) {
				throw new Exception("no column object in 'left join' clause");
			}

			return table_name.trim() + ".*";
		} else {
			StringBuilder columnPartSQL = new StringBuilder(128);
			columnPartSQL.append(" ");

			Enumeration<?> enums = tables.keys();

			// All keys but the last get ".*, ", and the last gets ".* " with no trailing comma.
			int size = tables.size() - 1;

			for (int j = 0; j < size; j++) {
				columnPartSQL.append(enums.nextElement()).append(".*, ");
			}
			columnPartSQL.append(enums.nextElement()).append(".* ");
			return columnPartSQL.toString();
		}
	}

	/**
	 * Joins the "Tables" keys into a comma-separated FROM list with a leading and trailing space,
	 * for example " a, b ".
	 */
	protected String buildTablesPart(ObjService objQueryPara) throws Exception {
		ObjService objTables = objQueryPara.objectAt("Tables", 0);

		if (objTables == null) {
			throw new NoSuchElementException("no table object in the param");
		}

		Hashtable<?, ?> tables = objTables.getCurrentHashtable();
		StringBuilder tablePartSQL = new StringBuilder(128);
		tablePartSQL.append(" ");

		Enumeration<?> enums = tables.keys();
		// An empty table makes the final nextElement throw NoSuchElementException.
		int size = tables.size() - 1;

		for (int j = 0; j < size; j++) {
			tablePartSQL.append(enums.nextElement()).append(", ");
		}
		tablePartSQL.append(enums.nextElement()).append(" ");
		return tablePartSQL.toString();
	}

	/**
	 * Runs one unpaged SELECT, adds each row as a contained object, and sets ResultSize to the
	 * number of rows read. ConditionPartSQL is raw WHERE text, and null means no WHERE clause.
	 */
	protected void getNotPagedRecords(ObjService output, String ColumnPartSQL,
			String TablePartSQL, String ConditionPartSQL, Statement st)
			throws Exception {
		StringBuilder sql =new StringBuilder(256);
		sql.append("select ").append(ColumnPartSQL).append(" from ").append(
				TablePartSQL).append(" ");

		if (ConditionPartSQL != null) {
			sql.append("where ").append(ConditionPartSQL);
		}

		logger.debug(sql);

		ResultSet rset = null;
		try {
			rset = st.executeQuery(sql.toString());
			int nCount = 0;

			while (rset.next()) {
				// 循环读取查询结果
				ObjService rowObj = CurrentRecord2RowObj(rset);

				// 将值加入到Object中
				nCount++;
				output.addContainedObject(rowObj);
			}
			// 设置查询结果数目
			output.setValue("ResultSize", "" + nCount);
		} finally {
			// Only the result set is closed here; the statement belongs to the caller, which frees
			// it.
			if (rset != null)
				rset.close();
		}
	}

	/**
	 * Returns the row total used for paging: the first column of the first row of the count query,
	 * or 0 when it returns no rows.
	 */
	protected int getRecordsCount(String ColumnPartSQL, String TablePartSQL,
			String CountSQL, String ConditionPartSQL, Statement st)
			throws Exception {
		
		StringBuilder sqlBuilder = new StringBuilder(256);
		// 支持用户使用自己的sql编写
		sqlBuilder.append("select ").append(ColumnPartSQL).append(" from ").append(
				TablePartSQL).append(" ");

		if (ConditionPartSQL != null) {
			sqlBuilder.append("where ").append(ConditionPartSQL);
		}
		int nCount = 0;
		String sql;
		// A caller-supplied CountSQL is run as given and replaces the derived count, so it should
		// match the same condition.
		if (CountSQL == null) {
			sql = buildCountSQL(sqlBuilder.toString());
		} else {
			sql = CountSQL;
		}
		logger.trace("Count SQL:" + sql);

		ResultSet rs = null;
		try {
			rs = st.executeQuery(sql);
			if (rs.next()) {
				nCount = rs.getInt(1);
			}
		} finally {
			if (rs != null)
				rs.close();
		}
		return nCount;
	}

	/**
	 * A database-specific subclass must override this to fetch one page; the base class always
	 * throws.
	 */
	protected void getPagedRecords(ObjService output, String ColumnPartSQL,
			String TablePartSQL, String ConditionPartSQL, int totalCount,
			int pageIndex, int pageSize, Statement st) throws Exception {

		throw new Exception("This method should be defined in DBAccess implementation class");
	}
}
