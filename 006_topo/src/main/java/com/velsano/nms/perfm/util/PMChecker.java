package com.velsano.nms.perfm.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.DBConnectionManager;

/**
 * 性能管理检查：对象是否正被性能监控（删除前检查）。
 * 网元看 rcnetnode.IS_PM_RUNNING，单板看 card.IS_PM_RUNNING（按 RS_URL）。
 */
public class PMChecker {

	private static PMChecker instance = null;

	private PMChecker() {
	}

	public static synchronized PMChecker getInstance() {
		if (instance == null) {
			instance = new PMChecker();
		}
		return instance;
	}

	/**
	 * @param resType 资源类型：NE 或 CARD
	 * @param resIDList 网元ID或单板URL
	 * @return 是否有对象正被监控
	 */
	public boolean isMonitoring(String resType, List<String> resIDList) {
		if (resType == null || resIDList == null || resIDList.isEmpty()) {
			return false;
		}
		String sql;
		if (resType.equalsIgnoreCase("NE")) {
			sql = "SELECT COUNT(*) FROM rcnetnode WHERE IS_PM_RUNNING = 1 AND IRCNETNODEID = ?";
		} else if (resType.equalsIgnoreCase("CARD")) {
			sql = "SELECT COUNT(*) FROM card WHERE IS_PM_RUNNING = 1 AND RS_URL = ?";
		} else {
			return false;
		}
		Connection connection = null;
		try {
			connection = DBConnectionManager.getConnection();
			PreparedStatement statement = connection.prepareStatement(sql);
			try {
				for (String id : resIDList) {
					statement.setString(1, id);
					ResultSet rs = statement.executeQuery();
					if (rs.next() && rs.getInt(1) > 0) {
						return true;
					}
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
		return false;
	}
}
