/*
 * Reads the current time from the database server rather than from the local JVM clock.
 */
package com.velsano.nms.selfm.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 数据库管理类
 * 
 */
public class DBUtil {
    // 日志引用
    private static final Logger logger = LogFactory.getDefaultLogger();
    private DBUtil() {
    }
    /**
     * 获取当前的时间
     * 
     * @return 返回当前的时间，格式:YYYY-mm-dd hh:mm:ss
     * 
     */
    public static String getDBTime() {
        Connection conn = DBConnectionManager.getConnection();
        PreparedStatement pstmt = null;
        ResultSet rst = null;
        String sql = null;
        // Stays "" when no connection is available, the query returns no row, or an exception is
        // logged, so callers must treat an empty string as failure.
        String time = "";
        try {
            if (conn != null) {
                sql = "SELECT DATE_FORMAT(now(),'%Y-%m-%d %H:%i:%s') as nowtime FROM dual";
                pstmt = conn.prepareStatement(sql);
                rst = pstmt.executeQuery();

                if ((rst != null) && rst.next()) {
                    time = rst.getString("nowtime");
                }
            }

        } catch (Exception e) {
            logger.log(600, e);
        } finally {
            // Runs on every path, so the borrowed connection goes back to the manager even when
            // the statement or result set is still null.
            DBConnectionManager.getInstance().free(conn, pstmt, rst);
        }
        return time;
    }
}
