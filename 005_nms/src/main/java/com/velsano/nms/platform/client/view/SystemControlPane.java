/*
 * Single shared holder for a ControlPaneContainer. initFromPropertyFile decodes an XML resource
 * whose child entries each give a pane class name in a "Class" property, then creates each pane by
 * reflection and adds it to the container. The remaining methods pass labels straight through to
 * the container for adding, removing, showing and activating panes.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;

/**
 * 系统控制面板
 * 
 */
public class SystemControlPane {

    protected static SystemControlPane m_This      = null;
    protected ControlPaneContainer     m_Container = new ControlPaneContainer();

    /**
     * Constructor Method
     */
    protected SystemControlPane() {

    }

    /**
     * Get the single instance of SystemControlPane
     * 
     * @return the single instance of SystemControlPane
     */
    public static SystemControlPane getInstance() {

        if (m_This == null) {
            m_This = new SystemControlPane();
        }

        return m_This;
    }

    public ControlPaneContainer getControlPaneContainer() {

        return m_Container;
    }

    /**
     * Returns true only if decoding and building finish; any exception is logged and gives false,
     * but panes already added stay in the container.
     */
    public boolean initFromPropertyFile(String file) {
        try {
            XMLFileDecoder decoder = new XMLFileDecoder();
            URL fileURL = ClientUtilities.getResourceURL(file);
            DataObject datas = (DataObject) decoder.decode(fileURL);
            buildControlPanes(datas);
            return true;
        } catch (Exception e) {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(e);
        }

        return false;
    }

    protected void buildControlPanes(DataObject datas) {
        int cnt = datas.getContainedObjectCount();
        for (int i = 0; i < cnt; i++) {
            DataObject data = (DataObject) datas.getContainedObjectAt(i);
            // The "Class" property holds the fully qualified name of the pane class.
            String name = (String) data.getProperty("Class");
            ControlPaneInterface cp = createControlPane(name);
            // A null result from a failed creation is skipped, so one bad entry does not stop the
            // others.
            if (cp != null) {
                m_Container.addControlPane(cp);
            }
        }
    }

    protected ControlPaneInterface createControlPane(String className) {
        try {
            // Needs an accessible no-argument constructor; any failure, including a wrong type in
            // the cast, is logged and returns null.
            Class cls = Class.forName(className);
            ControlPaneInterface cp = (ControlPaneInterface) cls.newInstance();
            return cp;
        } catch (Exception ex) {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(ex);
        }

        return null;
    }

    public void registControlPane(ControlPaneInterface cp) {
        m_Container.addControlPane(cp);
    }

    public void removeControlPane(String label) {
        m_Container.removeControlPane(label);
    }

    public void setControlPaneVisible(String label, boolean isVisible) {
        m_Container.setControlPaneVisible(label, isVisible);
    }

    public ControlPaneInterface getSelectedControlPane() {
        return m_Container.getSelectedControlPane();
    }

    public String getSelectedControlPaneLabel() {
        // Returns null when no pane is selected.
        ControlPaneInterface cp = getSelectedControlPane();
        if (cp != null) {
            return cp.getLabel();
        }
        return null;
    }

    public boolean isControlPaneActived(String label) {
        return m_Container.isControlPaneActived(label);
    }

    public void activeControlPane(String label) {
        m_Container.activeControlPane(label);
    }

}
