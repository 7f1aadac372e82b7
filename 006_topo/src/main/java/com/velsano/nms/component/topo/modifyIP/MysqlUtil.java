/*
 * Static JDBC helpers that look up nodes, element-type adapters and topology view symbols by IP
 * address or type ID. Each method takes a connection from DBConnectionManager, runs one prepared
 * query and releases the connection, statement and result set together in a finally block. A
 * SQLException is logged rather than thrown, so callers get the default value instead: 0, null or
 * an empty string.
 */
package com.velsano.nms.component.topo.modifyIP;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 数据库访问类
 *
 */
public class MysqlUtil {

	private static Logger logger = LogFactory.getLogger("ModifyIP");

	/**
	 * 判断改变IP是否存在
	 * @param ip
	 * @return 该IP的记录数
	 */
	public static int isExistIP(String ip) {
		String isExistIPSql = "select count(*) from rcnetnode where ipaddress=?";
		int count = 0;
		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(isExistIPSql);
			ps.setString(1, ip);
			rs = ps.executeQuery();
			// A count query yields one row. If the query fails, count stays 0, which reads as
			// "address not in use".
			while (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			DBConnectionManager.getInstance().free(conn, ps, rs);
		}
		return count;
	}

	/**
	 * 获取校验文件信息
	 * @param ircnetypeID
	 * @return
	 */
	public static String getCheckAdapter(String ircnetypeID) {
		String getCheckAdapter = "select CHECK_NE_CONFIG_ADAPTER from rcnetype where iRCNETypeID =?";
		String className = null;
		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(getCheckAdapter);
			ps.setString(1, ircnetypeID);
			rs = ps.executeQuery();
			// Keeps the adapter class name from the last row, or null when no element type
			// matches.
			while (rs.next()) {
				className = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			DBConnectionManager.getInstance().free(conn, ps, rs);
		}
		return className;
	}

	/**
	 * 获取设备在主视图中的symbolIDs字符串
	 * @param ip
	 * @return
	 */
	public static String getMainSymbolIDs(String ip) {
		String sql = "select tm.symbol_id from topo_mainview_symbol tm,rcnetnode rc  where rc.IPADDRESS = ?"
				+ " and tm.NE_ID=rc.IRCNETNODEID";

		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String mainViewSymbolIDs = "";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, ip);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Builds a comma-terminated list, e.g. symbols 12 and 15 give "12,15,". No match
				// gives "".
				mainViewSymbolIDs += rs.getInt(1) + ",";
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			DBConnectionManager.getInstance().free(conn, ps, rs);
		}
		return mainViewSymbolIDs;
	}

	/**
	 * 获取设备在自定义视图中的symbolIDs的字符串
	 * @param ip
	 * @return
	 */
	public static String getCustomSymbolIDs(String ip) {
		String sql = "select cm.CUSTOM_VIEW_ID,cm.symbol_id from topo_customview_symbol cm,rcnetnode rc  where rc.IPADDRESS = ?"
				+ " and cm.NE_ID=rc.IRCNETNODEID;";
		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String customViewSymbolIDs = "";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, ip);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Each entry is view ID, a dot, then symbol ID, ending in a comma. Symbol 12 in
				// view 3 and symbol 20 in view 4 give "3.12,4.20,".
				customViewSymbolIDs += rs.getInt(1) + "." + rs.getInt(2) + ",";
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			DBConnectionManager.getInstance().free(conn, ps, rs);
		}
		return customViewSymbolIDs;
	}
}
