/*
 * Shows the view's extended property sheet in a PropertyPane editor and writes it back as one
 * string under "extproperties". The sheet is loaded at construction and can be reloaded through
 * updateData.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.PropertyPane;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * 功能 : 扩展属性配置面板
 */
public class ExtendPropertyPanel extends PropertyPanel {
    private PropertyPane m_Pane = new PropertyPane();

    /**
     * 功能 : 构造方法
     * @param parent - 拓扑图符号属性视图
     */
    public ExtendPropertyPanel(SymbolPropertyView parent){
        super(parent);
        // The layout is set up first, then the parent view's sheet is loaded; if that sheet is
        // null, the pane is left as it was built.
        initPanel();
        setData();
    }
    
    public String getTitle() {
        return ResourceManager.getString("topo","title.OBJECT_PROPERTY");
    }

    public ImageIcon getIcon() {
        return ResourceManager.getIcon("topo","image.OBJECT_PROPERTY");
    }

    /**
     * The free-form extended properties have no validation here, so this page never blocks saving.
     */
    public boolean checkValue() {
        return true;
    }

    public boolean isValueChanged() {
        return m_Pane.isValueChanged();
    }

    protected void initPanel() {
        m_Pane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        setLayout(new BorderLayout());
        add(m_Pane, BorderLayout.CENTER);
    }

    public void collectValues(ObjService data) {
        String properties = m_Pane.getPrpertyString();
        data.setValue("extproperties",properties);
    }

    
    /**
     * View types 0 and 3 make the pane editable and type 5 makes it read-only; any other type
     * leaves its editable state unchanged.
     */
    public void initViewByType(int type) {
        switch(type){
            case 0:
                m_Pane.setEditable(true);
                break;
            case 3:
                m_Pane.setEditable(true);
                break;
            case 5:
                m_Pane.setEditable(false);
                break;
        }
    }

    public void setData() {
        SymbolPropertyView parent = super.getPropertyView();
        PropertySheet properties = parent.getProperties();
        if(properties != null){
            m_Pane.setProperties(properties);
        }
    }
    
    /**
     * Replaces the pane's content with the given sheet when the owning view refreshes.
     */
    public void updateData(PropertySheet properties){
        m_Pane.setProperties(properties);
    }
}
