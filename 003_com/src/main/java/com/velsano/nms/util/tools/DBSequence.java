/*
 * Hands out unique sequence numbers by calling the stored procedure prcGetSequence. The procedure
 * reserves a block of values for a table name and reports the highest one. getNextValues returns
 * the block as a start and end pair, and getNextValue reserves one value and returns it as text.
 * Both methods are synchronized on the class, so callers in one JVM reach the procedure one at a
 * time.
 */
package com.velsano.nms.util.tools;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

/**
 * 用于管理多线程分配唯一的外键的工具 基于存储过程的实现
 */
public class DBSequence {

    public synchronized static String getNextValue(String TABLE_NAME) {
        int[] temp = getNextValues(TABLE_NAME, 1);
        if (temp != null) {
            String strTemp = temp[1] + "";
            if (!("".equals(strTemp) || null == strTemp)) {
                return strTemp;
            }
        }
        return null;
    }

    public synchronized static int[] getNextValues(String TABLE_NAME, int iCount) {
        int[] result = new int[2];
        Connection conn = DBConnectionManager.getConnection();

        CallableStatement cstmt = null;
        try {
            String sql = "{call prcGetSequence(?,?,?)}";
            cstmt = conn.prepareCall(sql);
            cstmt.setString(1, TABLE_NAME);
            cstmt.setInt(2, iCount);
            cstmt.registerOutParameter(3, Types.VARCHAR);

            cstmt.executeQuery();
            // 输出参数为分配后的最大序列值
            String sValue = cstmt.getString(3);
            // The start is worked back from the returned maximum: a maximum of 105 with iCount 5
            // gives the block 101 to 105.
            int iBegin = Integer.parseInt(sValue.trim()) - iCount + 1;

            result[0] = iBegin;
            result[1] = Integer.parseInt(sValue.trim());

            return result;

        } catch (Exception e) {
            Logger logger = LogFactory.getDefaultLogger();
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(conn, cstmt, null);
        }


        // Reached only after an exception, such as a missing or non-numeric output value, has been
        // logged.
        return null;
    }
}
