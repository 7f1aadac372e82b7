package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a read-only text field and a button; the button opens the auto-discovery dialog, whose
 * parameter string then replaces the field text.
 */
public class SubnetAutoDiscoverySelector extends JPanel implements Selector, ActionListener {
    /**
     * Subnet name string
     */
    protected JTextField m_txtSubnet;

    /**
     * Selection button
     */
    protected JButton m_btnSelect;

    /**
     * Selected subnet information
     */
    protected ObjService m_Subnet;

    /**
     * The detailed Dialog
     */
    private SubnetAutoDiscoveryDialog dialog = null;

    public SubnetAutoDiscoverySelector() {
        super(new BorderLayout(4, 4));

        m_txtSubnet = new JTextField();
        m_btnSelect = new JButton(ResourceManager.getIcon("common", "image.OPEN"));
        m_Subnet = null;

        m_txtSubnet.setEditable(false);
        m_btnSelect.addActionListener(this);
        m_btnSelect.setMargin(new Insets(0, 0, 0, 0));

        add(m_txtSubnet, BorderLayout.CENTER);
        add(m_btnSelect, BorderLayout.EAST);
    }

    /**
     * Sets whether or not this component is enabled. A component that is enabled may respond
     * to user input, while a component that is not enabled cannot respond to user input.
     * Some components may alter their visual representation when they are disabled in order
     * to provide feedback to the user that they cannot take input.
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Eable/disable the subnet text field.
        if (m_txtSubnet.isEditable() && !enabled) {
            m_txtSubnet.setEditable(false);
        }

        // Enable/disable the select button
        m_btnSelect.setEnabled(enabled);
    }

    /**
     * Initialize the panel by the specified subnet information.
     *
     * @param subnet
     */
    public void setSubnetInfo(ObjService subnet) {
        m_Subnet = subnet;
        // A null subnet clears the stored subnet but leaves the previously shown name in the
        // field.
        if (m_Subnet != null) {
            String name = m_Subnet.getStringValue("symbolname");
            m_txtSubnet.setText(name);
        }
    }

    /**
     * Initialize the panel by the specified subnet information.
     *
     * @param subnetID
     */
    public void setSubnetInfo(String subnetID) {
        TopoController controller = TopoController.getInstance();
        SymbolModel model = controller.getModel().getSymbolModel();
        NetworkNode data = model.getGroupSymbol(subnetID);
        // An unknown subnet ID leaves the current selection and text unchanged.
        if (data != null) {
            setSubnetInfo(data.getProperties());
        }
    }

    /**
     * Set whether or not the subnet text field is editable. By default, it would not be editable.
     *
     * @param editable
     */
    public void setSubnetEditable(boolean editable) {
        m_txtSubnet.setEditable(editable);
    }

    /**
     * Invoked when the detail button is pressed.
     */
    public void actionPerformed(ActionEvent e) {
        // The dialog is created once and reused, so its entries persist between openings. Any
        // owner window that is not a Dialog is cast to Frame.
        if (dialog == null) {
            Window window = ClientUtilities.findOwnerWindow(this);
            if (window instanceof Dialog) {
                dialog = new SubnetAutoDiscoveryDialog((Dialog) window, this);
            } else {
                dialog = new SubnetAutoDiscoveryDialog((Frame) window, this);
            }
        }
        dialog.setVisible(true);
    }

    /**
     * Get the current selected subnet information.
     */
    public ObjService getSelectedSubnet() {
        return m_Subnet;
    }

    /**
     * Get the symbol ID of current selected subnet.
     */
    public String getSelectedSubnetID() {
        // Returns an empty string, never null, when no subnet is selected.
        if (m_Subnet != null) {
            return m_Subnet.getStringValue("symbolid");
        } else {
            return "";
        }
    }

    /**
     * Get the hierarchy of current selected subnet.
     */
    public String getSelectedSubnetHierarchy() {
        if (m_Subnet != null) {
            return m_Subnet.getStringValue("hierarchy");
        } else {
            return "";
        }
    }

    /**
     * Clear the selected subnet and its displayed name.
     */
    public void reset() {
        m_Subnet = null;
        m_txtSubnet.setText("");
    }

    /**
     * Collect the values entered in the detailed dialog, if it has been opened.
     */
    public void collectValues(Hashtable<String, Object> values) {
        // Nothing is added to the table if the dialog has never been opened.
        if (dialog != null) {
            dialog.collectValues(values);
        }
    }


    /**
     * Invoked when the detailed dialog reports its parameter string.
     */
    public void onContextChanged(ContextEvent e) {
        // Get the text and refresh the content.
        String obj = (String) e.getSource();
        // The source is the string built by the dialog, so the field then shows the parameter
        // string rather than a subnet name.
        m_txtSubnet.setText(obj);
    }
}
