/*
 * Static JDBC helpers that read topology symbols, user-group access rows and operator sets and
 * turn them into twaver Node elements for a user group's domain trees, plus helpers that run
 * semicolon-separated SQL with or without a transaction. Each query method takes a connection from
 * DBConnectionManager and hands connection, statement and result set back through free in its
 * finally block. On any exception it only logs, so callers get whatever was collected so far: a
 * partial or empty list, false, 0 or null. Tree nodes carry their result columns as user
 * properties plus LEFTORRIGHT and ORIGLEFTORRIGHT markers derived from ISOWN and CATEGORY. A
 * lazily filled static set caches the user ids of group 1, and a static flag records when that set
 * was changed.
 */
package com.velsano.nms.securitymgt.client.usergroup.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.securitymgt.client.util.SecIconURLCache;
import com.velsano.nms.util.DBConnectionManager;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import twaver.Element;
import twaver.Node;

public class DomainDBUtil {

    private static Logger logger = LogFactory.getLogger("Security");
    
    /**
     * Both public subnet-and-device methods pass the same four resource types to
     * getResourceFromDb; an empty parentId drops the parent filter and returns matching symbols
     * under every parent.
     */
    public static List<Element> getAllSubnetAndDevFromDBWithUserGroup(String userGroupId, String parentId) {

        return getResourceFromDb("'TOPO_SUBNET', 'NE', 'CHASSIS', 'REMOTE_DEV'", userGroupId, parentId);
        
    }
    
    /**
     * Runs exactly the same query as getAllSubnetAndDevFromDBWithUserGroup, so both give identical
     * results for identical arguments.
     */
    public static List<Element> getAllSubnetAndDevFromDBWithUserGroupByParentId(String userGroupId, String parentId) {

        return getResourceFromDb("'TOPO_SUBNET', 'NE', 'CHASSIS', 'REMOTE_DEV'", userGroupId, parentId);
        
    }

    /**
     * resTypeNames is pasted into the SQL text as-is, so it must already be a comma-separated list
     * of quoted names. parentId must not be null because equals is called on it; the empty string
     * means no parent filter.
     */
    private static List<Element> getResourceFromDb(String resTypeNames, String userGroupId, String parentId) {

        List<Element> result = new ArrayList<Element>();

        // The left join keeps symbols that have no access row for the group. For those,
        // SEC_USERGROUP_ID is NULL and so is ISOWN; for joined rows the join condition forces the
        // comparison true, so ISOWN is 1. Both leading placeholders take the same group id.
        String sql = " SELECT A.SYMBOL_ID, A.MAP_PARENT_ID, A.SYMBOL_NAME1, A.MAP_HIERARCHY, A.RES_TYPE_NAME, CATEGORY, A.RES_ID, SEC_USERGROUP_ID = ? as ISOWN, C.TREE_ICON_PATH FROM (topo_mainview_symbol A LEFT JOIN sec_usergroup_res_access B ON A.SYMBOL_ID = B.SYMBOL_ID AND B.SEC_USERGROUP_ID = ?), V_TOPO_TYPE C where A.RES_TYPE_NAME in (" + resTypeNames + ") AND A.TOPO_TYPE_ID = C.TOPO_TYPE_ID ";
        if (!parentId.equals(""))
            sql += " AND MAP_PARENT_ID = ?";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, userGroupId);
            st.setString(2, userGroupId);
            // The third parameter is bound only when the parent clause was appended, keeping the
            // bound values equal to the placeholders in the text.
            if (!parentId.equals(""))
                st.setString(3, parentId);
            rs = st.executeQuery();

            ResultSetMetaData metadate = rs.getMetaData();

            while (rs.next()) {
                Node n = new Node(rs.getString("SYMBOL_ID"));

                // Every selected column, ISOWN and TREE_ICON_PATH included, is copied as a string
                // user property under the name the metadata reports.
                int size = metadate.getColumnCount();
                for (int i = 1; i <= size; i++) {
                    String column = metadate.getColumnName(i);
                    n.putUserProperty(column, rs.getString(column));
                }

                String category = rs.getString("CATEGORY");
                String isOwn = rs.getString("ISOWN");

                // Worked example: ISOWN "1", CATEGORY "2" and RES_TYPE_NAME TOPO_SUBNET give "4";
                // ISOWN "1" with any other category or type gives "2"; ISOWN NULL gives "1".
                // ORIGLEFTORRIGHT always starts equal to LEFTORRIGHT.
                if ("1".equals(isOwn)) {
                    n.putUserProperty("LEFTORRIGHT", "2");
                    n.putUserProperty("ORIGLEFTORRIGHT", "2");
                    if ("2".equals(category) && "TOPO_SUBNET".equals(rs.getString("RES_TYPE_NAME"))) {
                        n.putUserProperty("LEFTORRIGHT", "4");
                        n.putUserProperty("ORIGLEFTORRIGHT", "4");
                    }
                } else {
                    n.putUserProperty("LEFTORRIGHT", "1");
                    n.putUserProperty("ORIGLEFTORRIGHT", "1");
                }
                n.setName(rs.getString("SYMBOL_NAME1"));
                // The cache result is dereferenced directly; if this throws, the catch below logs
                // it and the nodes added on earlier rows are still returned.
                n.setIcon(SecIconURLCache.getIconUrlByPath(rs.getString("TREE_ICON_PATH")).toString());
                result.add(n);
            }

        } catch (Exception e) {
           // Failures are only logged, so a caller cannot tell an empty or partial list from a
           // complete one.
           logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return result;
    }

    /**
     * True when at least one SEC_ALLOBJ_SET access row with RES_ID 2 exists for the group; no row,
     * or any error, gives false.
     */
    public static boolean isObjectAllSet(String userGroupId){
        String sql = "SELECT COUNT(1) AS NUM FROM SEC_USERGROUP_RES_ACCESS WHERE RES_TYPE_NAME = 'SEC_ALLOBJ_SET' AND RES_ID = 2 AND SEC_USERGROUP_ID = ?";
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, userGroupId);
            rs = st.executeQuery();
            // COUNT without GROUP BY returns one row, so normally the count decides the result.
            if (!rs.next()) {
                return false;
            } else {
                return rs.getInt("NUM") > 0;
            }
        } catch (Exception e) {
           logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }
        return false;
    }
    
    /**
     * Returns the ROOTID symbol only when the group has an access row for it, because of the inner
     * join; ISOWN is the constant 1, and CATEGORY comes from that access row.
     */
    public static List<Element> getTopNodeFromDBByUsergorupId(String userGroupId) {
        String sql = " SELECT A.SYMBOL_ID, A.RES_ID, A.SYMBOL_NAME1, A.RES_TYPE_NAME, B.CATEGORY, C.TREE_ICON_PATH, 1 AS ISOWN FROM topo_mainview_symbol A, sec_usergroup_res_access B, V_TOPO_TYPE C WHERE A.SYMBOL_ID = B.SYMBOL_ID AND A.SYMBOL_ID = " + DomainQueryHandler.ROOTID + " AND A.TOPO_TYPE_ID = C.TOPO_TYPE_ID AND B.SEC_USERGROUP_ID = ?";
        return getTopNodeFromDB(sql, new String[] { userGroupId });
    }
    
    /**
     * Returns the ROOTID symbol whether or not the group can access it. Without an access row the
     * left join leaves CATEGORY NULL and ISOWN false, which later yields LEFTORRIGHT "1".
     */
    public static List<Element> getAllTopNodeFromDBWithUsergroupId(String userGroupId) {
        String sql = "SELECT A.SYMBOL_ID, A.RES_ID, A.SYMBOL_NAME1, A.RES_TYPE_NAME, B.CATEGORY, C.TREE_ICON_PATH, (SEC_USERGROUP_ID = ? AND !ISNULL(SEC_USERGROUP_ID)) AS ISOWN FROM (topo_mainview_symbol A LEFT JOIN sec_usergroup_res_access B ON A.SYMBOL_ID = B.SYMBOL_ID AND B.SEC_USERGROUP_ID = ?), V_TOPO_TYPE C WHERE A.TOPO_TYPE_ID = C.TOPO_TYPE_ID AND A.SYMBOL_ID = " + DomainQueryHandler.ROOTID;
        return getTopNodeFromDB(sql, new String[] { userGroupId, userGroupId });
    }    

    private static List<Element> getTopNodeFromDB(String sql) {
        return getTopNodeFromDB(sql, new String[0]);
    }

    /**
     * params are bound in order to placeholders 1..n, so their number must match the question
     * marks in sql; an empty array binds nothing.
     */
    private static List<Element> getTopNodeFromDB(String sql, String[] params) {

        List<Element> result = new ArrayList<Element>();

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                st.setString(i + 1, params[i]);
            }
            rs = st.executeQuery();

            ResultSetMetaData metadate = rs.getMetaData();

            while (rs.next()) {
                Node n = new Node(rs.getString("SYMBOL_ID"));

                int size = metadate.getColumnCount();
                for (int i = 1; i <= size; i++) {
                    String column = metadate.getColumnName(i);
                    n.putUserProperty(column, rs.getString(column));
                }

                String category = rs.getString("CATEGORY");
                String isOwn = rs.getString("ISOWN");

                // Unlike getResourceFromDb, category "2" gives "4" here regardless of ISOWN or
                // resource type. Example: CATEGORY "1" with ISOWN "1" gives "2"; CATEGORY NULL
                // with ISOWN "0" gives "1".
                if ("2".equals(category)) {
                    n.putUserProperty("LEFTORRIGHT", "4");
                    n.putUserProperty("ORIGLEFTORRIGHT", "4");
                } else {
                    if ("1".equals(isOwn)) {
                        n.putUserProperty("LEFTORRIGHT", "2");
                        n.putUserProperty("ORIGLEFTORRIGHT", "2");
                    } else {
                        n.putUserProperty("LEFTORRIGHT", "1");
                        n.putUserProperty("ORIGLEFTORRIGHT", "1");
                    }
                }
                n.setName(rs.getString("SYMBOL_NAME1"));
                n.setIcon(SecIconURLCache.getIconUrlByPath(rs.getString("TREE_ICON_PATH")).toString());
                result.add(n);
            }

        } catch (Exception e) {
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return result;
    }
    
    /**
     * Splits on every semicolon, so statements must not contain one inside a literal; blank pieces
     * such as the tail after a final semicolon are skipped. Execution stops at the first failing
     * piece and the method returns false.
     */
    public static boolean execute(String sql) {

        boolean success = true;
        Connection con = null;
        Statement st = null;
        try {

            con = DBConnectionManager.getConnection();
            st = con.createStatement();
            // The same Statement object is reused for each piece in order.
            String[] sqls = sql.split(";");

            for (int i = 0; i < sqls.length; i++) {
                if (!"".equals(sqls[i].trim())) {
                    st.execute(sqls[i]);
                }
            }

        } catch (Exception e) {
            logger.error(e);
            success = false;
        } finally {
            DBConnectionManager.getInstance().free(con, st, null);
        }

        return success;
    }

    /**
     * Autocommit is turned off so all pieces commit together; any failure rolls back every piece
     * already executed in this call and returns false.
     */
    public static boolean executeWithTrans(String sql) {

        boolean success = true;
        Connection con = null;
        Statement st = null;
        try {

            con = DBConnectionManager.getConnection();
            con.setAutoCommit(false);
            st = con.createStatement();
            String[] sqls = sql.split(";");

            for (int i = 0; i < sqls.length; i++) {
                if (!"".equals(sqls[i].trim())) {
                    st.execute(sqls[i]);
                }
            }
            con.commit();
        } catch (Exception e) {
           logger.error(e);
            success = false;
            try {
                // A failed rollback is ignored because the original error has already been logged.
                if (con != null)
                    con.rollback();
            } catch (SQLException e1) {
            }
        } finally {
            // Autocommit is restored before free, so the connection is handed back in its default
            // mode even after a failure.
            try {
                if (con != null)
                    con.setAutoCommit(true);
            } catch (SQLException e) {
            }
            DBConnectionManager.getInstance().free(con, st, null);
        }

        return success;
    }

    /**
     * Lists every access row of the group joined to its symbol. Each row becomes a map with keys
     * SYMBOL_ID, CATEGORY and HIERARCHY, the last taken from MAP_HIERARCHY.
     */
    public static List<HashMap<String, String>> getAllDomainByUsergroupId(String usergroupId) {
        List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        String sql = "SELECT A.SYMBOL_ID, CATEGORY, MAP_HIERARCHY FROM SEC_USERGROUP_RES_ACCESS A, TOPO_MAINVIEW_SYMBOL B WHERE SEC_USERGROUP_ID = ? AND A.SYMBOL_ID = B.SYMBOL_ID";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, usergroupId);
            rs = st.executeQuery();

            while (rs.next()) {
                // Capacity 3 with load factor 1.0 holds the three entries without a resize.
                HashMap<String, String> map = new HashMap<String, String>(3, 1.0f);
                map.put("SYMBOL_ID", rs.getString("SYMBOL_ID"));
                map.put("CATEGORY", rs.getString("CATEGORY"));
                map.put("HIERARCHY", rs.getString("MAP_HIERARCHY"));
                result.add(map);
            }
        } catch (Exception e) {
           logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }
        return result;
    }

    public static List<Element> getAllNmsOptSetFromDBWithUsergroup() {
        return null;
    }

    /**
     * Lists operator sets whose PRIVATE_FLAG is 0 or 1 as nodes keyed by set id. isOptSet "1"
     * makes DomainTreeLazyLoader treat them as leaves, and isSelected "0" marks them unselected.
     */
    public static List<Element> getAllOperationSetFromDB() {
        List<Element> result = new ArrayList<Element>();

        String sql = "SELECT SEC_OPERATOR_SET_ID, SEC_OPERATOR_SET_NAME, SEC_OPERATOR_SET_TYPE FROM sec_operator_set WHERE PRIVATE_FLAG = 0 or PRIVATE_FLAG = 1";

        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        // The icon URL is resolved once before the loop and shared by every node; when it cannot
        // be found the icon becomes the empty string.
        URL url = ResToolUtil.getURL("resource/icon/16x16/operatorset.png");

        try {
            con = DBConnectionManager.getConnection();
            st = con.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                Node n = new Node(rs.getString("SEC_OPERATOR_SET_ID"));
                n.setName(rs.getString("SEC_OPERATOR_SET_NAME"));
                n.putUserProperty("SEC_OPERATOR_SET_TYPE", rs.getString("SEC_OPERATOR_SET_TYPE"));
                n.putUserProperty("SEC_OPERATOR_SET_ID", rs.getString("SEC_OPERATOR_SET_ID"));
                n.putUserProperty("isOptSet", "1");
                if (url != null)
                    n.setIcon(url.toString());
                else
                    n.setIcon("");

                n.putUserProperty("isSelected", "0");
                result.add(n);
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return result;
    }

    /**
     * Returns the id of the user's private group, the one with IS_USER_PRIVATE = 1, reading only
     * the first row. No row, or any error, gives 0.
     */
    public static int getPrivateUsergroupIdFromDBbyUserId(String userId) {
        String sql = "SELECT A.SEC_USERGROUP_ID FROM sec_user_belongto_usergroup A, sec_usergroup B WHERE A.SEC_USERGROUP_ID = B.SEC_USERGROUP_ID AND B.IS_USER_PRIVATE = 1 AND SEC_USER_ID = ?";
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, userId);
            rs = st.executeQuery();
            if (!rs.next())
                return 0;
            return rs.getInt("SEC_USERGROUP_ID");
        } catch (Exception e) {
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }
        return 0;
    }
    
    /**
     * Lists the operator sets granted to the group on one symbol, marked isSelected "1" for the
     * tree's selected side.
     */
    public static List<Element> getOperationSetFromDBByDomainId(String usergroupId, String symbolId) {
        List<Element> result = new ArrayList<Element>();

        String sql = "SELECT A.SEC_OPERATOR_SET_ID, SEC_OPERATOR_SET_NAME, SEC_OPERATOR_SET_TYPE, SYMBOL_ID FROM SEC_USERGROUP_RES_FUN_ACCESS A, SEC_OPERATOR_SET B WHERE SEC_USERGROUP_ID = ? AND SYMBOL_ID = ? AND A.SEC_OPERATOR_SET_ID = B.SEC_OPERATOR_SET_ID";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        URL url = ResToolUtil.getURL("resource/icon/16x16/operatorset.png");

        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, usergroupId);
            st.setString(2, symbolId);
            rs = st.executeQuery();
            while (rs.next()) {
                // The id joins symbol and set, e.g. symbol "105" and set "3" give "105_3", so one
                // set listed under several symbols gets a distinct node id each time.
                Node n = new Node(rs.getString("SYMBOL_ID") + "_" + rs.getString("SEC_OPERATOR_SET_ID"));
                n.setName(rs.getString("SEC_OPERATOR_SET_NAME"));

                n.putUserProperty("SEC_OPERATOR_SET_ID", rs.getString("SEC_OPERATOR_SET_ID"));
                n.putUserProperty("SEC_OPERATOR_SET_TYPE", rs.getString("SEC_OPERATOR_SET_TYPE"));

                n.setIcon(url.toString());

                n.putUserProperty("isOptSet", "1");
                n.putUserProperty("isSelected", "1");
                result.add(n);
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return result;
    }
    
    /**
     * Reads the single symbol with id -7 and its tree icon; returns null when no row is found or
     * on any error.
     */
    public static Element getNMSAPPNode() {
        String sql = "select symbol_id, SYMBOL_NAME1, TREE_ICON_PATH from topo_mainview_symbol a, v_topo_type b where symbol_id = -7 and a.TOPO_TYPE_ID = b.TOPO_TYPE_ID";
        Element result = null;
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.createStatement();
            rs = st.executeQuery(sql);
            if (rs.next()) {
                result = new Node(rs.getString("SYMBOL_ID"));
                result.putUserProperty("SYMBOL_ID", rs.getString("SYMBOL_ID"));
                result.setName(rs.getString("SYMBOL_NAME1"));
                result.setIcon(SecIconURLCache.getIconUrlByPath(rs.getString("TREE_ICON_PATH")).toString());
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return result;
    }
    
    /**
     * The int id is concatenated into the SQL; an unknown group gives an empty list.
     */
    public static ArrayList<String> getUsergroupIDToUserIDs(int usergroupID){
        String sql = "select sec_user_id from sec_user_belongto_usergroup where SEC_USERGROUP_ID = "+usergroupID;
        ArrayList<String> result = new ArrayList<String>();
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            con = DBConnectionManager.getConnection();
            st = con.createStatement();
            rs = st.executeQuery(sql);
            while(rs.next()) {
                result.add(rs.getString("sec_user_id"));
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return result;
    }
    
    /**
     * Fills caller-owned output sets. All five are cleared first, and subnetSet and symbolSet are
     * only cleared. When moving everything right, subnetDevSet gets "-4", the same value as
     * DomainQueryHandler.ROOTID. Each existing access row of the group goes into delSubnetSet when
     * its category is "1", otherwise into delSymbolSet.
     */
    public static void processMoveAllAction(String usergroupId,Set<String> subnetDevSet,Set<String> subnetSet,Set<String> symbolSet,
            Set<String> delSubnetSet,Set<String> delSymbolSet,boolean isMoveAllToRight){
        String sql = "select symbol_id, category, res_type_name from sec_usergroup_res_access where sec_usergroup_id = ?";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        subnetDevSet.clear();
        subnetSet.clear();
        symbolSet.clear();
        delSubnetSet.clear();
        delSymbolSet.clear();
        
        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, usergroupId);
            rs = st.executeQuery();
            
            // This happens after the query succeeds, so if the query fails every output set stays
            // empty.
            if(isMoveAllToRight){
                subnetDevSet.add("-4");
            }            
            while(rs.next()) {
                if ("1".equals(rs.getString("category"))) {
                    delSubnetSet.add(rs.getString("symbol_id"));
                } else {
                    delSymbolSet.add(rs.getString("symbol_id"));
                }
            }
            
        } catch (Exception e) {
            logger.error(e);
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

    }
    
    
    /**
     * User ids of group 1, loaded from the database on the first call to isExist or updateMember.
     * After that, only updateMember changes it; it is not reloaded.
     */
    private static Set<String> memberOfAdminGroup = null;
    
    /**
     * Checks membership in the cached group-1 user set, loading it on first use.
     */
    public static boolean isExist(String userID){
        if(memberOfAdminGroup==null){
            memberOfAdminGroup = new HashSet<String>();
            memberOfAdminGroup.addAll(getUsergroupIDToUserIDs(1));
        }
        if(memberOfAdminGroup.contains(userID)){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * add true merges the ids into the cache, false removes them; the database itself is not
     * touched. Either way isMemberChanged becomes true and stays so until setMemberChanged(false).
     */
    public static void updateMember(ArrayList<String> userIDs,boolean add){
        if(memberOfAdminGroup==null){
            memberOfAdminGroup = new HashSet<String>();
            memberOfAdminGroup.addAll(getUsergroupIDToUserIDs(1));
        }
        if(add){
            memberOfAdminGroup.addAll(userIDs);
        }else{
            memberOfAdminGroup.removeAll(userIDs);
        }
        isMemberChanged = true;
    }
    
    /**
     * Set by updateMember and cleared only through setMemberChanged.
     */
    private static boolean isMemberChanged = false;
    
    public static boolean isMemberChanged() {
        return isMemberChanged;
    }
    public static void setMemberChanged(boolean isMemberChanged) {
        DomainDBUtil.isMemberChanged = isMemberChanged;
    }
    
}
