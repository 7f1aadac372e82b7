/*
 * Wizard page for creating a container node that offers a layout choice and an optional background
 * image, and adds both to the wizard's value table when collected. Going back, going forward and
 * finishing are always allowed from it.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.util.BackgroundSelector;
import com.velsano.nms.component.topo.util.LayoutSelector;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JWizardPage;

import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateContainerPage extends JWizardPage {
    private LayoutSelector m_LayoutSelector = new LayoutSelector();
    private BackgroundSelector m_BackSelector = new BackgroundSelector();
    protected CreateNodeView m_Parent = null;

    public CreateContainerPage(CreateNodeView parent) {
        m_Parent = parent;
        this.initPanel();

    }

    protected void initPanel() {
        JPanel layoutPanel = new JPanel();
        JLabel labLayout = new JLabel(ResourceManager.getString("topo", "db.RCSYMBOL.LAYOUT"));
        layoutPanel.setBorder(BorderFactory.createEtchedBorder());
        layoutPanel.setBounds(new Rectangle(7, 8, 323, 44));
        layoutPanel.setLayout(null);
        labLayout.setBounds(new Rectangle(15, 14, 72, 18));
        m_LayoutSelector.setBounds(new Rectangle(93, 13, 221, 22));
        m_BackSelector.setBorder(BorderFactory.createEtchedBorder());
        m_BackSelector.setBounds(new Rectangle(7, 60, 323, 296));
        layoutPanel.add(labLayout, null);
        layoutPanel.add(m_LayoutSelector, null);
        // The final layout entry is removed, as in the container property panel, so it is not
        // offered for a new container.
        int itemCount = m_LayoutSelector.getItemCount();
        m_LayoutSelector.removeItemAt(itemCount - 1);
        this.setLayout(null);
        this.add(layoutPanel, null);
        this.add(m_BackSelector, null);
    }

    public boolean canNext() {
        return true;
    }

    /**
     * isContainer is always set to "1". The background key is added only when the background
     * selector is enabled, so a container created without a background has no background key at
     * all.
     */
    public void collectValues(Hashtable values) {
        values.put("isContainer", "1");
        int layout = m_LayoutSelector.getSelectedLayout();
        values.put("layout", "" + layout);
        if (m_BackSelector.isSelectionEnable()) {
            String file = m_BackSelector.getSelectedFileName();
            values.put("background", file);
        }
    }

    public boolean canPrevious() {
        return true;
    }

    public boolean canFinish() {
        return true;
    }
}
