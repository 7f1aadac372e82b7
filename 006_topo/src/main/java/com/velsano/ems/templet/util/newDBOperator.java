package com.velsano.ems.templet.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.DBConnectionManager;

/**
 * 设备模板的数据库操作：直接在客户端的连接池上查询
 */
public class newDBOperator {

	/**
	 * 查询第一行的一个字段
	 * @param sql 查询语句
	 * @param fieldName 字段名
	 * @return 字段值，没有结果或出错时为空串
	 */
	public String executeQueryOneField(String sql, String fieldName) {
		Connection connection = null;
		try {
			connection = DBConnectionManager.getConnection();
			Statement statement = connection.createStatement();
			try {
				ResultSet rs = statement.executeQuery(sql);
				if (rs.next()) {
					String value = rs.getString(fieldName);
					return value == null ? "" : value;
				}
			} finally {
				statement.close();
			}
		} catch (Exception e) {
			LogFactory.getLogger("Topo").error(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					LogFactory.getLogger("Topo").error(e);
				}
			}
		}
		return "";
	}
}
