/*
 * Property panel for a container or subgraph node that edits two settings: the layout and an
 * optional background image. setData loads both from the node into the selectors, and
 * isValueChanged compares the selectors back against the node. collectValues writes them into the
 * record being saved, with an empty background when the background selector is off.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.BackgroundSelector;
import com.velsano.nms.component.topo.util.LayoutSelector;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContainerPropertyPanel extends PropertyPanel {
    private LayoutSelector m_LayoutSelector = new LayoutSelector();
    private BackgroundSelector m_BackSelector = new BackgroundSelector();

    public ContainerPropertyPanel(SymbolPropertyView parent) {
        super(parent);
        initPanel();
    }

    /**
     * Subnet nodes get the container title; any other node gets the subgraph title.
     */
    public String getTitle() {
        NetworkNode node = (NetworkNode) super.getPropertyView().getSymbolData();
        if (node.isSubnetNode()) {
            return ResourceManager.getString("topo", "title.CONTAINER_OBJECT");
        }
        else {
            return ResourceManager.getString("topo", "title.SUBGRAPH_OBJECT");
        }
    }

    public ImageIcon getIcon() {
        return ResourceManager.getIcon("topo", "image.CONTAINER_OBJECT");
    }

    public void updateData(PropertySheet properties) {
    }

    public boolean checkValue() {
        return true;
    }

    /**
     * Layout is compared first. For the background, an empty or missing stored value matches a
     * disabled selector. For example, stored "" with the selector enabled counts as a change,
     * stored "map.png" with the selector disabled counts as a change, and stored "map.png" with
     * "map.png" selected does not.
     */
    public boolean isValueChanged() {
        NetworkNode data = (NetworkNode) super.getPropertyView().getSymbolData();
        int layout = data.getIntProperty("layout");
        if (layout != m_LayoutSelector.getSelectedLayout()) {
            return true;
        }

        String background = data.getProperty("background");
        if (background == null || background.equals("")) {
            if (m_BackSelector.isSelectionEnable()) {
                return true;
            }
        }
        else if (!m_BackSelector.isSelectionEnable()) {
            return true;
        }
        else if (!background.equals(m_BackSelector.getSelectedFileName())) {
            return true;
        }

        return false;
    }

    /**
     * A disabled background selector is saved as an empty string, the same value isValueChanged
     * treats as no background.
     */
    public void collectValues(ObjService data) {
        data.setValue("layout", "" + m_LayoutSelector.getSelectedLayout());

        if (m_BackSelector.isSelectionEnable()) {
            data.setValue("background", m_BackSelector.getSelectedFileName());
        }
        else {
            data.setValue("background", "");
        }
    }

    /**
     * Only view type 5 changes anything here, disabling both selectors; every other type leaves
     * them editable.
     */
    public void initViewByType(int type) {
        switch (type) {
            case 5:
                m_LayoutSelector.setEnabled(false);
                m_BackSelector.setEnabled(false);
                break;
        }
    }

    public void setData() {
        NetworkNode data = (NetworkNode) super.getPropertyView().getSymbolData();
        int layout = data.getIntProperty("layout");
        m_LayoutSelector.setSelectedLayout(layout);

        String background = data.getProperty("background");

        // The selector's images are loaded before the stored file is selected. When no background
        // is stored, the selector keeps its initial state.
        if (background != null && !background.equals("")) {
            m_BackSelector.loadImages();
            m_BackSelector.setBackgroundEnable(true);
            m_BackSelector.setSelectedFileName(background);
        }
    }

    protected void initPanel() {
        JPanel layoutPanel = new JPanel();
        JLabel labLayout = new JLabel(ResourceManager.getString("topo", "db.RCSYMBOL.LAYOUT"));
        layoutPanel.setBorder(BorderFactory.createEtchedBorder());
        layoutPanel.setBounds(new Rectangle(7, 8, 333, 44));
        layoutPanel.setLayout(null);
        labLayout.setBounds(new Rectangle(20, 14, 72, 18));
        m_LayoutSelector.setBounds(new Rectangle(98, 13, 221, 22));
        m_BackSelector.setBorder(BorderFactory.createEtchedBorder());
        m_BackSelector.setBounds(new Rectangle(7, 60, 333, 280));
        layoutPanel.add(labLayout, null);
        layoutPanel.add(m_LayoutSelector, null);
        // The last entry of the layout list is removed, so that layout cannot be chosen from this
        // panel.
        int itemCount = m_LayoutSelector.getItemCount();
        m_LayoutSelector.removeItemAt(itemCount - 1);
        this.setLayout(null);
        this.add(layoutPanel, null);
        this.add(m_BackSelector, null);
    }
}
