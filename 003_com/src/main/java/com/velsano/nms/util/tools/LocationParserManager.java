/*
 * Keeps one shared LocationParsePolicy filled from the RS_IDENTIFIER table and hands out
 * LocationParser objects built on it. getInstance creates the instance lazily on the first call,
 * and the constructor runs init to load the table. Each getLocationParser call wraps that same
 * policy in a new parser.
 */
package com.velsano.nms.util.tools;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.LocationParsePolicy;
import com.velsano.nms.util.LocationParser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;

/**
 * A manager class to manage all CR position parser.
 */
public class LocationParserManager {
    protected static LocationParserManager m_This = null;
    protected LocationParsePolicy policy = new LocationParsePolicy();

    protected LocationParserManager() {
        init();
    }

    public static LocationParserManager getInstance() {
        if (m_This == null) {
            m_This = new LocationParserManager();
        }
        return m_This;
    }


    public boolean init() {
        Connection conn = DBConnectionManager.getConnection();
        Statement st = null;
        ResultSet rs = null;
        try {
            String sql = "Select * From RS_IDENTIFIER";
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                String id = rs.getString("RS_ID");
                String name = rs.getString("RS_NAME");
                // Each row registers its RS_ID with its RS_NAME in the shared policy.
                policy.registObject(id, name);
            }
            rs.close();
            st.close();
        } catch (Exception e) {
            Logger logger = LogFactory.getDefaultLogger();
            logger.error(e);
            // init returns true whether or not the load succeeded; a failure is only logged.
            return true;
        } finally {
            DBConnectionManager.getInstance().free(conn, st, rs);
        }
        return true;
    }

    /**
     * Builds a separate policy from space-separated key:value pairs, using only the first
     * character of each key: "a:x b:y" registers 'a' with x and 'b' with y. A pair without ':'
     * makes substring throw. The shared policy field is left unchanged.
     */
    protected LocationParsePolicy setupPolicy(String policyString) {
        LocationParsePolicy policy = new LocationParsePolicy();
        StringTokenizer tokenizer = new StringTokenizer(policyString, " ");
        while (tokenizer.hasMoreElements()) {
            String unit = tokenizer.nextToken();
            int index = unit.indexOf(":");
            String key = unit.substring(0, index);
            String value = unit.substring(index + 1, unit.length());
            policy.registObject(key.charAt(0), value);
        }
        return policy;
    }

    public LocationParser getLocationParser(String neType) {
        // The type argument is not used, so every type gets the same policy.
        return getLocationParser();
    }

    public LocationParser getLocationParser() {
        return new LocationParser(policy);
    }
}
