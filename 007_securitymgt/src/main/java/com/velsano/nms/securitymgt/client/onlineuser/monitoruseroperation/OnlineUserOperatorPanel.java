/*
 * Panel that shows operation-log entries for one monitored online user, limited to entries
 * recorded after the panel was built. It writes a security log entry when monitoring starts.
 * refreshData reloads the table and is called from outside, for example by
 * OnlineUserOperatorTimeTask.
 */
package com.velsano.nms.securitymgt.client.onlineuser.monitoruseroperation;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 在线用户操作监控面板
 * <p>
 */
public class OnlineUserOperatorPanel extends JPanel
{
    private static final long serialVersionUID = -5972529708974792417L;
    
    private UniResManager onlineUserMananger = null;
    
    // 被监控的在线用户id
    private String userID = "";
    
    /**
     * 构造函数
     */
    public OnlineUserOperatorPanel(String userID)
    {
        this.userID = userID;
        initUI();
    }
    
    /**
     * 初始化
     */
    private void initUI()
    {
        setLayout(new BorderLayout());
        
        // 只显示当前时间之后的操作日志
        String currentDataTime = ResToolUtil.getCurrentDataTime();
        // The cutoff is taken once, at construction: if the current time string is T, the filter
        // is OPER_TIME > 'T', so earlier entries never appear.
        String filter = "OPER_TIME > '" + currentDataTime + "'";
        onlineUserMananger = new UniResManager(
                "SEC_OPERLOG", filter, userID);
        onlineUserMananger.setOnlyDisplayResTable(true);
        onlineUserMananger.getProfileManager().setSupportProperty(true);
        onlineUserMananger.getProfileManager().getTablePanelProfile()
                .setCustomizeColumn(false);
        onlineUserMananger.getProfileManager().setResPopupMenuAdapter(null);
        // The profile settings above must be applied before initView, and the first data load
        // follows it.
        onlineUserMananger.initView();
        onlineUserMananger.refreshData();
        add(onlineUserMananger, BorderLayout.CENTER);
        
        // 写日志
        String name = ResourceManager.getString("securitymgt",
                "msg.USER_MONITOR_FOR_LOG");
        String tip = ResourceManager.getString("securitymgt", "msg.USER_MONITOR");
        SecurityToolUtil.logSecurityOperation(name, tip, tip, true);
    }
    
    /**
     * 动态刷新数据
     */
    public void refreshData()
    {
        onlineUserMananger.refreshData();
    }
}
