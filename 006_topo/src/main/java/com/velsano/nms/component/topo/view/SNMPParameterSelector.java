/*
 * A field-and-button control that shows the current SNMP parameter string and opens
 * SNMPParameterDialog to change it. The dialog is created on the first button press, owned by the
 * enclosing window, and reused after that. On OK the dialog calls onContextChanged with the
 * formatted string. collectValues answers from built-in defaults until the dialog exists and from
 * the dialog afterwards. The same text field also shows a subnet name set through setSubnetInfo,
 * whichever was set last.
 */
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
import javax.swing.event.DocumentListener;

/**
 *
 * <p>Title: NMS</p>
 * <p>Description: SNMP参数设置</p>
 */
public class SNMPParameterSelector extends JPanel
        implements Selector, ActionListener {

    protected JTextField m_txtSubnet = new JTextField();
    protected JButton m_btnSelect = new JButton(ResourceManager.getIcon("common", "image.OPEN"));
    protected ObjService m_Subnet = null;
    /**
     * Display form of the defaults that initDefaultSNMPPara stores key by key; keep the two in
     * step.
     */
    private String DefaultStrSNMPPara = "{VERS=2, PORT=161, READCOM=public, WRITECOM=private, TIMEOUT=3, RETRY=1}";

    private Hashtable<String, String> SNMPPara = new Hashtable<String, String>(10);
    private SNMPParameterDialog dialog = null;

    public SNMPParameterSelector() {
        super(new BorderLayout(4, 4));

        m_txtSubnet.setEditable(false);
        m_txtSubnet.setText(DefaultStrSNMPPara);

	    m_btnSelect.addActionListener(this);
        m_btnSelect.setMargin(new Insets(0, 0, 0, 0));

        add(m_txtSubnet, BorderLayout.CENTER);
        add(m_btnSelect, BorderLayout.EAST);
        initDefaultSNMPPara();

    }

    private void initDefaultSNMPPara() {
        SNMPPara.put("VERS", "2");
        SNMPPara.put("PORT", "161");
        SNMPPara.put("READCOM", "public");
        SNMPPara.put("WRITECOM", "private");
        SNMPPara.put("TIMEOUT", "3");
        SNMPPara.put("RETRY", "1");
    }


    public void setEnabled(boolean enabled) {
        // Disabling also makes the field read-only, but enabling does not make it editable again;
        // setSubnetEditable does that.
        if (m_txtSubnet.isEditable() && !enabled) {
            m_txtSubnet.setEditable(false);
        }
        m_btnSelect.setEnabled(enabled);
    }

    public void setSubnetInfo(ObjService subnet) {
        m_Subnet = subnet;
        // A null subnet clears the stored record but leaves the field's text as it was.
        if (m_Subnet != null) {
            String name = m_Subnet.getStringValue("symbolname");
            m_txtSubnet.setText(name);
        }
    }

    public void setSubnetInfo(String subnetID) {

        TopoController controller = TopoController.getInstance();
        SymbolModel model = controller.getModel().getSymbolModel();
        // An ID with no group symbol in the topology model changes nothing.
        NetworkNode data = model.getGroupSymbol(subnetID);
        if (data != null) {
            setSubnetInfo(data.getProperties());
        }
    }

    public void setSubnetEditable(boolean editable) {
        m_txtSubnet.setEditable(editable);
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog == null) {
            Window window = ClientUtilities.findOwnerWindow(this);
            // The owner is the enclosing window: it is used as a Dialog when it is one, and
            // otherwise it is cast to Frame.
            if (window instanceof Dialog) {
                dialog = new SNMPParameterDialog((Dialog) window, this);
            }else dialog = new SNMPParameterDialog((Frame) window, this);
        }
        dialog.setVisible(true);
    }

    public ObjService getSelectedSubnet() {
        return m_Subnet;
    }

    /**
     * Returns an empty string, not null, when no subnet is set; getSelectedSubnetHierarchy does
     * the same.
     */
    public String getSelectedSubnetID() {
        if (m_Subnet != null) {
            return m_Subnet.getStringValue("symbolid");
        }
        return "";
    }

    public String getSelectedSubnetHierarchy() {
        if (m_Subnet != null) {
            return m_Subnet.getStringValue("hierarchy");
        }
        return "";
    }

    /**
     * Clears the subnet and the text but not the SNMP defaults or an opened dialog, so
     * collectValues still returns parameters afterwards.
     */
    public void reset() {
        m_Subnet = null;
        m_txtSubnet.setText("");

    }

    public void collectValues(Hashtable<String, Object> values) {
       // Once the dialog has been opened, its panel values are returned whichever button closed
       // it. Before that, the six defaults (VERS 2, PORT 161 and so on) are used and no V3 entry
       // is added.
       if(dialog != null)  dialog.collectValues(values);
       else {
           values.put("VERS", SNMPPara.get("VERS"));
           values.put("PORT",SNMPPara.get("PORT"));
           values.put("READCOM", SNMPPara.get("READCOM"));
           values.put("WRITECOM", SNMPPara.get("WRITECOM"));
           values.put("TIMEOUT", SNMPPara.get("TIMEOUT"));
           values.put("RETRY", SNMPPara.get("RETRY"));

       }
    }

    public void onContextChanged(ContextEvent e) {
        // The event source is the string from getStrSNMPPara, and it replaces the field text.
        String obj = (String) e.getSource();
        m_txtSubnet.setText(obj);

    }

    public void addDocumentListener(DocumentListener listener) {
        m_txtSubnet.getDocument().addDocumentListener(listener);
    }

    public JTextField getM_txtSubnet() {
        return m_txtSubnet;
    }
}
