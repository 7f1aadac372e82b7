/*
 * Groups the IP-binding panel and the NE type filter panel as two tabs of one discovery page,
 * forwarding every panel operation to both, IP binding first. Separate change checks for each part
 * let the group view send a separate command for each one.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 * 功能 : 子网下拓扑发现配置面板
 */
public class DiscoveryPropertyPanel extends PropertyPanel {
    //ip绑定
    protected IPBindingPropertyPanel m_Panel1 = null;
    //网元类型过滤
    protected NETypeFilterPanel m_Panel2 = null;
    private JTabbedPane m_TabbedPane = new JTabbedPane();
    
    /**
     * 功能 : 构造方法
     * @param parent - 拓扑图符号属性视图
     */
    public DiscoveryPropertyPanel(SymbolPropertyView parent){
        super(parent);
        // Both child panels are built with the same symbol view as parent, so they read the same
        // node data as this panel.
        m_Panel1 = new IPBindingPropertyPanel(parent);
        m_Panel2 = new NETypeFilterPanel(parent);
        initPanel();
    }

    public String getTitle() {
        return ResourceManager.getString("topo","title.DISCOVERY_INFO");
    }

    public ImageIcon getIcon() {
        return ResourceManager.getIcon("topo",
                                                "image.DISCOVERY");
    }

    /**
     * Short-circuits, so the filter panel is not checked when IP binding fails.
     */
    public boolean checkValue() {
        return m_Panel1.checkValue() && m_Panel2.checkValue();
    }

    /**
     * Reports a change if either part changed; isIPBindingChanged and isNETypeFilterChanged tell
     * the two apart.
     */
    public boolean isValueChanged() {
        return  m_Panel1.isValueChanged() || m_Panel2.isValueChanged();
    }
    
    /**
     * 功能 : 判断IPBinding是否修改
     * @return - true 修改;false 没有修改
     */
    public boolean isIPBindingChanged(){
        return m_Panel1.isValueChanged();
    }
    
    /**
     * 功能 : 判断网元类型过滤是否修改
     * @return boolean
     */
    public boolean isNETypeFilterChanged(){
        return m_Panel2.isValueChanged();
    }
    
    protected void initPanel(){
        m_TabbedPane.addTab(ResourceManager.getString("topo","title.IPBINDING_LIST"),m_Panel1);
        m_TabbedPane.addTab(ResourceManager.getString("topo","title.NETYPE_FILTER"),m_Panel2);
        this.setLayout(new BorderLayout());
        add(m_TabbedPane,BorderLayout.CENTER);
    }
    
    /**
     * Both panels write into the same record, so if they set the same key, the filter panel's
     * value is kept because it writes second.
     */
    public void collectValues(ObjService data) {
        m_Panel1.collectValues(data);
        m_Panel2.collectValues(data);
    }

    
    public void initViewByType(int type) {
        m_Panel1.initViewByType(type);
        m_Panel2.initViewByType(type);
    }

    
    public void setData() {
        m_Panel1.setData();
        m_Panel2.setData();
    }
    
    public void updateData(PropertySheet properties){
        m_Panel1.updateData(properties);
        m_Panel2.updateData(properties);
    }
}
