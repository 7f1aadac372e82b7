/*
 * Loads current topology alarms from REAL_ALARMLOG, either for the whole management domain of the
 * current user or for the symbols currently selected, and counts them. Both loaders build a SQL
 * WHERE fragment and store it in totalFilter. They then append an optional ORDER BY and a row
 * limit, and fetch the rows through a ResOperator. getTotalCount reuses totalFilter against
 * rcalarmlog, so it reflects the most recent load and needs one of the loaders to have run first.
 * getAlarmIDs turns a selection into a list of alarm ids with a prepared query over the symbol
 * tables.
 */
package com.velsano.nms.component.topo.integration.alarm;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.uniresmemcache.util.SystemRunTimeConfig;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 负责査询告警信息
 */
public class AlarmLoader {

    /**
     * WHERE fragment of the last load, without ordering or limit; "1!=1" marks a load that can
     * match nothing, and getTotalCount answers it with 0 without querying.
     */
    private String totalFilter;

    // 功能: 加载所有的告警信息; 输出: VectorResObject resObjects - 告警信息对象容器
    public VectorResObject getAllAlarm() {
        String filter = ""; // 查询告警记录的过滤条件

        // 按当前用户的管理域设置过滤条件
        String securityFilter =
                SecurityManagerCenter.getInstance().getDomainAllSymbolIDString();

        // ALL gives a clause matching every row and NONE one matching none; any other value is
        // placed as a comma list of symbol ids directly into an IN clause.
        if (securityFilter.trim().equalsIgnoreCase(SecurityUtils.ALL)) {
            filter = " 1=1";
        } else if (securityFilter.trim().equalsIgnoreCase(SecurityUtils.NONE)) {
            filter = " 1!=1";
        } else {
            filter = " SYMBOL_ID IN (" + securityFilter + ")";
        }
        // Saved without ORDER BY and the row limit so getTotalCount can append it as a plain WHERE
        // condition.
        totalFilter = filter;
        // 按最后发生时间倒序排列
        if ("true".equals(SystemRunTimeConfig.getInstance().getProperty("isAlarmSort"))) {
            filter += " ORDER BY  strlasttime desc ";
        }
        // Example: with maxTopoAlarmCount 1000 and 4200 matching alarms, 1000 rows come back
        // (newest first when isAlarmSort is "true"), while getTotalCount still reports 4200.
        filter += " limit 0, " + AlarmPanelConstants.maxTopoAlarmCount;

        ResOperator oper = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        VectorResObject resObjects =
                oper.getMultiResObject("REAL_ALARMLOG", filter);
        return resObjects;
    }

    /**
     * 告警过滤
     * 
     * @param resObjects VectorResObject
     * @return VectorResObject resObjects - 告警信息的对象容器
     */
    public VectorResObject getSelectedAlarm(VectorResObject resObjects) {
        // A null or empty selection sets the no-match filter and returns null, not an empty
        // container.
        if (resObjects == null || resObjects.getSize() == 0) {
            totalFilter = "1!=1";
            return null;
        } else {
            // The selection is first resolved by a separate query into "ircalarmlogid in (...)";
            // an empty result means no visible alarm matched or the lookup failed.
            String filter = getAlarmIDs(resObjects);
            if (filter.trim().length() == 0) {
                totalFilter = "1!=1";
                return null;
            }
            totalFilter = filter;
            // 按最后发生时间倒序排列
            if ("true".equals(SystemRunTimeConfig.getInstance().getProperty("isAlarmSort"))) {
                filter += " ORDER BY  strlasttime desc ";
            }
            filter += " limit 0, " + AlarmPanelConstants.maxTopoAlarmCount;
            ResOperator oper = ResOperatorFactoryFrontend.getInstance()
                    .createResOperator();
            VectorResObject alarmResObjects =
                    oper.getMultiResObject("REAL_ALARMLOG", filter);
            return alarmResObjects;
        }
    }

    /**
     * Builds the filter "ircalarmlogid in (id1,id2,...)" from the selected symbols, or returns ""
     * when the input is empty, nothing matches or the query throws. Only objects of type
     * TOPO_MAINVIEW_SYMBOL take part: a subnet adds a hierarchy prefix match, and any other symbol
     * adds its own resource id.
     */
    private String getAlarmIDs(VectorResObject vs) {
        String filter = ""; // 查询告警记录的过滤条件
        int userId = UserManagerCenter.getInstance().getCurrentUserID();
        // "tableb" is replaced below by sec_user_symbol for non-administrators or by
        // topo_mainview_symbol for administrators.
        String sql =
                "select ircalarmlogid from rcalarmlog a, tableb b where a.symbol_id = b.symbol_id and ";
        boolean isAdmin =
                UserManagerCenter.getInstance().isCurrentAdministratorGroup();
        if (vs == null || vs.getSize() == 0) {
            return "";
        }

        StringBuilder netSb = new StringBuilder();
        StringBuilder neSb = new StringBuilder();
        List<Object> neParams = new ArrayList<Object>();
        List<String> netParams = new ArrayList<String>();
        int size = vs.getSize();
        for (int i = 0; i < size; i++) {
            ResObject ro = vs.getResObject(i);
            if (ro.getResType().equals("TOPO_MAINVIEW_SYMBOL")) {
                if (ro.getProperty("RES_TYPE_NAME").equals("TOPO_SUBNET")) {
                    // The LIKE value is the subnet's MAP_HIERARCHY plus "%", so alarms of every
                    // symbol below the subnet match; the leading OR is stripped after the loop.
                    netSb.append("OR b.HIERARCHY LIKE ? ");
                    netParams.add(ro.getProperty("MAP_HIERARCHY") + "%");
                } else {
                    // Each symbol adds ",?"; the leading comma is stripped after the loop.
                    neSb.append(",");
                    neSb.append("?");
                    neParams.add(ro.getResID());
                }
            }
        }

        String netStr = netSb.toString();
        String neStr = neSb.toString();

        if (neStr.length() != 0) {
            neStr = neStr.substring(1);
        }

        if (netStr.startsWith("OR")) {
            netStr = netStr.substring(2);
        }

        // Example: two elements and one subnet give " (a.symbol_id IN (?,?) OR ( b.HIERARCHY LIKE
        // ? ))"; subnets alone give " ( b.HIERARCHY LIKE ? )".
        if (neStr.length() != 0 && netStr.length() != 0) {
            filter =
                    " (a.symbol_id IN (" + neStr + ") OR (" + netStr + "))";
        } else if (neStr.length() == 0 && netStr.length() != 0) {
            filter = " (" + netStr + ")";
        } else if (neStr.length() != 0 && netStr.length() == 0) {
            filter = " a.symbol_id IN (" + neStr + ")";
        }

        // The user condition is placed before the selection filter, matching the binding order
        // below.
        if (!isAdmin) {
            sql += (" b.sec_user_id = ? and ");
            sql = sql.replace("tableb", "sec_user_symbol");
        }
        sql += filter;
        // The administrator table keeps the hierarchy in MAP_HIERARCHY, so the column in the
        // subnet clauses is renamed together with the table.
        if (isAdmin) {
            sql =
                    sql.replace("tableb", "topo_mainview_symbol").replace("HIERARCHY",
                            "MAP_HIERARCHY");
        }

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            // Bound in SQL order: user id (non-administrators only), then element ids, then subnet
            // prefixes; reordering the clauses above means reordering these loops.
            int index = 1;
            if (!isAdmin) {
                st.setInt(index++, userId);
            }
            for (Object neParam : neParams) {
                st.setObject(index++, neParam);
            }
            for (String netParam : netParams) {
                st.setString(index++, netParam);
            }
            rs = st.executeQuery();
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                sb.append(",");
                sb.append(rs.getString("ircalarmlogid"));
            }
            if (sb.length() == 0) {
                return "";
            }
            // Example: rows 7 and 9 give "ircalarmlogid in (7,9)" once the leading comma is
            // dropped.
            sql = "ircalarmlogid in (" + sb.substring(1) + ")";
        } catch (Exception e) {
            LogFactory.getLogger("AlarmPanel").error(e);
            return "";
        } finally {
            // Runs on every path, including the early returns inside the try.
            DBConnectionManager.getInstance().free(con, st, rs);
        }
        return sql;
    }

    /**
     * 获取告警的总数
     * 
     * @return int
     */
    public int getTotalCount() {
        AtomicInteger atomicInteger = new AtomicInteger();
        // 从数据库查询告警总数，出现异常时返回0
        if (totalFilter.trim().equalsIgnoreCase("1!=1")) {
            atomicInteger.addAndGet(0);
        } else {
            String totalSql =
                    "select count(iRCAlarmLogID) as NUM from rcalarmlog where "
                            + totalFilter;
            Connection con = null;
            Statement st = null;
            ResultSet rs = null;
            try {
                con = DBConnectionManager.getConnection();
                st = con.createStatement();
                rs = st.executeQuery(totalSql);
                if (rs.next()) {
                    atomicInteger.addAndGet(rs.getInt("NUM"));
                }
            } catch (Exception e) {
                // On any query error the failure is logged and the count stays 0.
                LogFactory.getLogger("AlarmPanel").error(e);
            } finally {
                DBConnectionManager.getInstance().free(con, st, rs);
            }
        }

        return atomicInteger.get();
    }
}
