/*
 * Wizard page that wraps a NETypeFilterPanel set up as type 3, so its Add and Delete buttons are
 * wired, and it allows moving forward, back or finishing at any time. reset reloads the panel's
 * rows before the base reset runs.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.platform.client.ui.JWizardPage;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;

public class NETypeFilterPage extends JWizardPage
{

    private NETypeFilterPanel m_mainPanel;
    protected CreateNodeView m_Parent = null;

    public NETypeFilterPage(CreateNodeView parent)
    {
        super();
        m_Parent = parent;

        m_mainPanel = new NETypeFilterPanel();
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_mainPanel.initViewByType(3);

        setLayout(new BorderLayout());
        add(m_mainPanel, "Center");

    }

    public void reset()
    {
        m_mainPanel.setData();

        super.reset();
    }

    public boolean canFinish()
    {
        return true;
    }

    public boolean canNext()
    {
        return true;
    }
    public boolean canPrevious()
    {
        return true;
    }

    /**
     * 这里将列表传回到NETypeFilterPanel里面得到参数
     */
    public void collectValues(Hashtable<String, Object> values)
    {
        // All panel rows go into one holder object stored under the key SUBNET_CONTAIN_NETYPE,
        // replacing any earlier value for that key.
        ObjService NETypeList = new ObjService("");
        m_mainPanel.collectValues(NETypeList);
        values.put("SUBNET_CONTAIN_NETYPE", NETypeList);
    }
}
