/*
 * Keeps one shared status bar and writes user, connection, login-mode and custom text into its
 * segments one, two, three and four. The first getInstance call creates the manager and registers
 * it as a security listener, so later security events refresh segment one, or segment three for
 * type 3. Most setters and clear methods do nothing while the availability flag is false, but the
 * no-argument setSystemInfo ignores that flag and also records the connection result that
 * getServiceStatus returns. initStatusBar fills segments one to three once a user is known.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ServiceDetect;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.ui.JStatusBar;
import com.velsano.nms.securitymgt.client.util.SecurityEvent;
import com.velsano.nms.securitymgt.client.util.SecurityListener;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * 系统状态管理器
 * 
 */
public class StatusManager implements SecurityListener {
    /**
     * The one bar shared by every method here; callers place it through getSatusBar.
     */
    protected JStatusBar        m_StatusBar          = new JStatusBar();
    /**
     * Gate checked by most setters and clear methods; while false they leave the bar as it is.
     */
    protected boolean           m_StatusBarAvaliable = true;

    /**
     * Filled on the first getInstance call and then reused.
     */
    protected static StatusManager m_oThis           = null;
    
    /**
     * Result of the last no-argument setSystemInfo call; it starts true, so getServiceStatus
     * reports online until the first check runs.
     */
    private boolean m_serviceSatus = true; // 服务连接状态

    /**
     * Only segments one, two and four get default text; segment three is first written by
     * setUserLoginMode.
     */
    protected StatusManager() {

        JStatusBar statuBar = getSatusBar();
        // segments 1, 2 and 4: user, system and custom information
        statuBar.setDefaultText(1,
                ResourceManager.getString("client", "label.USER_STATUS"));
        statuBar.setDefaultText(2,
                ResourceManager.getString("client", "msg.CLIENT_ONLINE"));
        statuBar.setDefaultText(4,
                ResourceManager.getString("client", "label.NMS_TITLE"));
    }

    public static StatusManager getInstance() {
        if (m_oThis == null) {
            m_oThis = new StatusManager();
            SecurityManagerCenter sMgr = SecurityManagerCenter.getInstance();
            // Registration happens only inside the null branch, so the manager is added as a
            // listener once and onSecurityStatusChanged then receives every security event.
            sMgr.addSecurityListener(m_oThis);
        }

        return m_oThis;
    }

    /**
     * Init status bar
     */
    public void initStatusBar() {
        // The label and the user name are joined with no separator, so any spacing must come from
        // the resource text.
        setUserInfo(ResourceManager.getString("client", "label.USER_STATUS")
                + UserManager.getInstance().getCurrentUserName());
        // Shows the online text and icon without testing the connection; the no-argument
        // setSystemInfo does the real check.
        setSystemInfo(ResourceManager.getString("client", "msg.CLIENT_ONLINE"),
                ServerManager.ICON_ONLINE);
        setUserLoginMode();
    }

    public void setUserLoginMode() {
        if (isStatusBarAvaliable()) {
            UserManagerCenter sMgr = UserManagerCenter.getInstance();
            // getLoginMode must not return null, because equals is called on it next.
            String loginMode = sMgr.getLoginMode();
            String info = "";
            Icon icon = null;

            // Only the exact value "0" selects multi-user; any other value, including an empty
            // string, selects single-user.
            if (loginMode.equals("0")) {
                info = ResourceManager.getString("securitymgt",
                        "label.LOGIN_MODE_MULTI_USER");
                icon = ResourceManager.getIcon("securitymgt",
                        "image.LOGIN_MODE_MULTI_USER");
            } else {
                info = ResourceManager.getString("securitymgt",
                        "label.LOGIN_MODE_SINGLE_USER");
                icon = ResourceManager.getIcon("securitymgt",
                        "image.LOGIN_MODE_SINGLE_USER");
            }

            m_StatusBar.setSegmentThreeText(info);
            m_StatusBar.setSegmentThreeIcon(icon);

        }
    }

    public void onSecurityStatusChanged(SecurityEvent e) {
        // Type 3 refreshes only the login mode; every other type rewrites segment one with the
        // user name from UserManagerCenter.
        int flag = e.getType();
        // type 3: login mode changed
        if (flag == 3) {
            setUserLoginMode();
            return;
        }
        setUserInfo(ResourceManager.getString("client", "label.USER_STATUS")
                + UserManagerCenter.getInstance().getCurrentUserName());
    }

    public JStatusBar getSatusBar() {
        // Returns the live bar itself, so writes made through it skip the availability flag.
        return m_StatusBar;
    }

    /**
     * Set user information
     * 
     * @param info user information
     */
    public void setUserInfo(String info) {
        if (isStatusBarAvaliable()) {
            // Changes only the text; the icon and background keep whatever earlier calls set.
            m_StatusBar.setSegmentOneText(info);
        }
    }

    /**
     * Set user information
     * 
     * @param info user information
     * @param icon user icon
     */
    public void setUserInfo(String info, Icon icon) {
        if (isStatusBarAvaliable()) {
            m_StatusBar.setSegmentOneText(info);
            // Replaces text and icon but keeps the earlier background colour.
            m_StatusBar.setSegmentOneIcon(icon);
        }
    }

    /**
     * Set user information
     * 
     * @param info user information
     * @param icon user icon
     * @param color user prompt color
     * 
     */
    public void setUserInfo(String info, Icon icon, Color color) {
        if (isStatusBarAvaliable()) {
            m_StatusBar.setSegmentOneText(info);
            m_StatusBar.setSegmentOneIcon(icon);
            // Background is set only by this three-argument form, so a colour stays until another
            // call replaces it.
            m_StatusBar.setSegmentOneBackground(color);
        }
    }

    /**
     * Set system information
     * 
     * @param info system information
     */
    public void setSystemInfo(String info) {
        if (isStatusBarAvaliable()) {
            // Text only; icon and background of segment two are left unchanged.
            m_StatusBar.setSegmentTwoText(info);
        }
    }

    /**
     * Set system information
     * 
     * @param info String information
     * @param icon system icon
     */
    public void setSystemInfo(String info, Icon icon) {
        if (isStatusBarAvaliable()) {
            m_StatusBar.setSegmentTwoText(info);
            m_StatusBar.setSegmentTwoIcon(icon);
        }
    }
    
    /**
     * Set system information
     * 
     */
    public void setSystemInfo() {
    	
    	// Online only when both ServiceDetect and ServerManager report online; if either reports
    	// false, the offline branch runs, and this runs even when the availability flag is false.
    	boolean isOnline = ServiceDetect.isOnline() && ServerManager.getInstance().isOnline();
    	
    	if (isOnline) {
    		m_serviceSatus = true;
    		m_StatusBar.setSegmentTwoText(ResourceManager.getString("client", "msg.CLIENT_ONLINE"));
    		m_StatusBar.setSegmentTwoIcon(ResourceManager.getIcon("client", "image.SERVER_CONNECTED"));
    		// Restores the look-and-feel panel colour, undoing the red set by the offline branch.
    		m_StatusBar.setSegmentTwoBackground(UIManager.getColor("panel.background"));
    	} else {
    		m_serviceSatus = false;
    		m_StatusBar.setSegmentTwoText(ResourceManager.getString("client", "msg.CLIENT_OFFLINE"));
    		m_StatusBar.setSegmentTwoIcon(ResourceManager.getIcon("client", "image.SERVER_DISCONNECTED"));
    		// Red background marks a lost connection; it stays until a later check finds both
    		// sources online.
    		m_StatusBar.setSegmentTwoBackground(Color.RED);
    	}
    }
    
    /**
     * 获取服务端连接状态
     * 
     */
    public boolean getServiceStatus() {
    	return m_serviceSatus;
    }

    /**
     * SEG_SPACE_FOUR a reserved field
     * 
     * @param info String information
     */
    public void setCustomInfo(String info) {
        if (isStatusBarAvaliable()) {
            // Segment four text only; icon and background are kept.
            m_StatusBar.setSegmentFourText(info);
        }
    }

    /**
     * SEG_SPACE_FOUR a reserved field
     * 
     * @param info String information
     * @param icon user icon
     */
    public void setCustomInfo(String info, Icon icon) {
        if (isStatusBarAvaliable()) {
            m_StatusBar.setSegmentFourText(info);
            m_StatusBar.setSegmentFourIcon(icon);
        }
    }

    /**
     * SEG_SPACE_FOUR a reserved field
     * 
     * @param info String information
     * @param icon user icon
     * @param color user prompt color
     */
    public void setCustomInfo(String info, Icon icon, Color color) {
        if (isStatusBarAvaliable()) {
            m_StatusBar.setSegmentFourText(info);
            m_StatusBar.setSegmentFourIcon(icon);
            m_StatusBar.setSegmentFourBackground(color);
        }
    }

    public void clearUserInfo() {
        if (isStatusBarAvaliable()) {
            // Goes through the availability gate like the setters.
            m_StatusBar.clearSegmentOne();
        }
    }

    public void clearSystemInfo() {
        if (isStatusBarAvaliable()) {
            m_StatusBar.clearSegmentTwo();
        }
    }

    public void clearCustomInfo() {
        if (isStatusBarAvaliable()) {
            m_StatusBar.clearSegmentFour();
        }
    }

    public boolean isStatusBarAvaliable() {
        return m_StatusBarAvaliable;
    }

    public void setStatusBarAvaliable(boolean flag) {
        // Turning the flag off does not clear text already shown; it only stops later updates.
        m_StatusBarAvaliable = flag;
    }

}
