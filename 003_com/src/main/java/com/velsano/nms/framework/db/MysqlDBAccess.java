/*
 * Adds MySQL paging to the base access class. Pages are fetched with LIMIT offset,size, and the
 * page count comes from the total. executeQuery runs caller-written SQL taken from "Condition",
 * either in full or one page at a time after a count query.
 */
package com.velsano.nms.framework.db;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class MysqlDBAccess extends BaseDBAccessImpl {
	/**
	 * Page count is rounded up: totalCount 25 with pageSize 10 gives 3 pages. pageIndex 3 gives
	 * offset 20, and "limit 20 ,10" returns the last 5 rows. A pageSize of 0 throws
	 * ArithmeticException at the modulo.
	 */
	@Override
	protected void getPagedRecords(ObjService output, String ColumnPartSQL,
			String TablePartSQL, String ConditionPartSQL, int totalCount,
			int pageIndex, int pageSize, Statement st) throws Exception {
		// 需要分页
		int npageCount = 0;
		if (totalCount % pageSize == 0) {
			npageCount = totalCount / pageSize;
		} else {
			npageCount = totalCount / pageSize + 1;
		}

		output.setValue("ResultSize", String.valueOf(totalCount));
		output.setValue("ResultPage", String.valueOf(npageCount));

		int begin = (pageIndex - 1) * pageSize;

		StringBuilder sqlBuilder =new StringBuilder(128);
		sqlBuilder.append("SELECT ").append(ColumnPartSQL).append(" FROM ")
				.append(TablePartSQL);

		if (ConditionPartSQL != null) {
			sqlBuilder.append(" WHERE ").append(ConditionPartSQL);
		}
		
		sqlBuilder.append(" limit ").append(begin).append(" ,").append(pageSize);
		String sql = sqlBuilder.toString();
		
		logger.debug(sql);

		ResultSet rs = null;
		try {
			rs = st.executeQuery(sql);

			while (rs.next()) { // 循环读取查询结果
				ObjService rowObj = CurrentRecord2RowObj(rs);
				output.addContainedObject(rowObj);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * "Condition" holds the whole SQL statement. ORDER BY is stripped only for the count, so the
	 * page query keeps the caller's ordering.
	 */
	@Override
	public ObjService executeQuery(ObjService obj) throws Exception {
		if(logger.isDebugEnabled()){
			String msg ="Execute method: executeQuery , input para:\r\n" + obj.toString();
			logger.debug(msg);
		}
		
		ObjService output = new ObjService("");
		Connection connect = DBConnectionManager.getConnection();
		
		ResultSet rset = null;
		Statement st = null;
		try {
			int nCount = 0;
			String sql = obj.getStringValue("Condition");

			if (sql == null || sql.equals("")) {
				throw new Exception("condition is null");
			}

			String strPageSize = (String) obj.getValue("PageSize");
			String strPageIndex = (String) obj.getValue("PageIndex");

			st = connect.createStatement();

			if (strPageSize != null && strPageIndex != null) {
				// 拼织COUNTSQL
				String countSql = buildCountSQL(sql);
				logger.debug(countSql);
				
				rset = st.executeQuery(countSql);

				int tempSize = 0;
				// The last row's value is kept as the total. If the count query returns more than
				// one row, the number of rows is used instead.
				while (rset.next()) {
					tempSize++;
					nCount = rset.getInt(1);
				}

				if (tempSize > 1) nCount = tempSize;
				
				// 判读是否分页，以及分页的数量
				if (nCount == 0) { // 没有结果
					// No rows: both totals are "0" and the method returns before parsing the
					// paging values.
					output.setValue("ResultSize", String.valueOf(0));
					output.setValue("ResultPage", String.valueOf(0));
					rset.close();
					st.close();
					return output;
				}

				int pageSize = 0;
				int pageIndex = 0;
				try {
					pageSize = Integer.parseInt(strPageSize);
					pageIndex = Integer.parseInt(strPageIndex);

					// Both values must be at least 1; pageSize 0 would otherwise divide by zero
					// below.
					if (pageIndex <= 0 || pageSize <= 0) {
						throw new Exception("PageIndex less than zero.");
					}
				} catch (Exception e) {
					throw e;
				}

				int npageCount = 0;

				if (nCount % pageSize == 0) {
					npageCount = nCount / pageSize;
				} else {
					npageCount = nCount / pageSize + 1;
				}
				output.setValue("ResultSize", String.valueOf(nCount));
				output.setValue("ResultPage", String.valueOf(npageCount));

				StringBuilder sqlBuilder =new StringBuilder(128);
				sqlBuilder.append(sql).append(" limit ").append((pageIndex - 1) * pageSize).append(" ,").append(pageSize);
				sql = sqlBuilder.toString();

				logger.debug(sql);

				// 向数据库发出查询指令，并将查询结果保存于rset中。
				rset = st.executeQuery(sql);

				// Executing on the same Statement closes the count result set, as JDBC requires,
				// before the page rows are read.
				while (rset.next()) { // 循环读取查询结果
					ObjService rowObj = CurrentRecord2RowObj(rset);
					output.addContainedObject(rowObj);
				}
				rset.close();
				st.close();
			} else { // 没有分页！
				rset = st.executeQuery(sql);
				logger.debug(sql);
				while (rset.next()) {
					ObjService rowObj = CurrentRecord2RowObj(rset);
					output.addContainedObject(rowObj);
					nCount++;
				}
				rset.close();
				st.close();
				output.setValue("ResultSize", String.valueOf(nCount));
			}
		}catch(Exception e){
			throw e;
		} finally {
			// The connection, statement and result set are handed to RCDBConnectionManager on
			// every path, including the early return.
			RCDBConnectionManager.getInstance().free(connect, st, rset);
		}
		return output;
	}
}
