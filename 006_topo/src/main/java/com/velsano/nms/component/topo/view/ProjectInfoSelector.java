/*
 * A compact selector that shows a read-only summary of project info, with a button that opens a
 * ProjectInfoDialog. proInfo holds defaults matching the initial text. collectValues hands out
 * those defaults until the dialog has been opened once, and from then on delegates to the dialog.
 * The displayed text can be replaced through setData or context events without affecting the
 * collected values.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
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

public class ProjectInfoSelector extends JPanel 
                                 implements ActionListener, Selector {
  protected JTextField m_txtSubnet  = new JTextField();
  protected JButton    m_btnSelect  = new JButton(ResourceManager.getIcon("common", "image.OPEN"));
  protected ObjService m_Subnet     = null;

  /**
   * Mirrors the defaults put into proInfo by initDefaultProInfo, so a change to one needs the same
   * change in the other.
   */
  protected String defaultStrProInfo = "{PURPOSE_ID=0, INTEGRATOR=, PROJECT=, STATION=, ROOM=, SHELF=, SERIAL=}";
  protected Hashtable<String, String> proInfo = new Hashtable<String, String>(10);
  protected ProjectInfoDialog dialog = null;
  
  public ProjectInfoSelector()
  {
    super(new BorderLayout(4, 4));
    m_txtSubnet.setText(defaultStrProInfo);
    m_txtSubnet.setEditable(false);
    m_btnSelect.addActionListener(this);
    m_btnSelect.setMargin(new Insets(0, 0, 0, 0));
      
    //初始化proInfo
    initDefaultProInfo();
        
    add(m_txtSubnet, BorderLayout.CENTER);
    add(m_btnSelect, BorderLayout.EAST);
  }
  
  protected void initDefaultProInfo() {
    proInfo.put("PURPOSE_ID", "0");
    proInfo.put("INTEGRATOR", "");
    proInfo.put("PROJECT", "");
    proInfo.put("STATION", "");
    proInfo.put("ROOM", "");
    proInfo.put("SHELF", "");
    proInfo.put("SERIAL", "");
  }
  
  /**
   * Disabling makes the text field read-only, while enabling never makes it editable again. The
   * button simply follows the flag.
   */
  public void setEnabled(boolean enabled)
  {
    if(m_txtSubnet.isEditable() && !enabled)
      m_txtSubnet.setEditable(false);
    m_btnSelect.setEnabled(enabled);
  }  

  public void actionPerformed(ActionEvent e)
  {
    // The dialog is created on the first click and reused afterwards. A Dialog owner picks the
    // Dialog constructor; any other owner is cast to Frame.
    if(dialog == null) {
      Window window = ClientUtilities.findOwnerWindow(this);
      if(window instanceof Dialog)
        dialog = new ProjectInfoDialog((Dialog)window, this);
      else
        dialog = new ProjectInfoDialog((Frame)window, this);      
    }
    dialog.setVisible(true);
  }

  public ObjService getSelectedSubnet()
  {
    return m_Subnet;
  }
  
  public String getSelectedSubnetID()
  {
    if(m_Subnet != null)
      return m_Subnet.getStringValue("symbolid");
    else 
      return "";    
  }  
  
  public String getSelectedSubnetHierarchy()
  {
    if(m_Subnet != null)
      return m_Subnet.getStringValue("hierarchy");
    else 
      return "";    
  }    
  
  /**
   * Only the subnet and the displayed text are cleared; proInfo and any dialog are kept, so
   * collectValues returns the same values as before.
   */
  public void reset()
  {
    m_Subnet = null;
    m_txtSubnet.setText("");
  }
  
  public void collectValues(Hashtable<String, Object> values)
  {
    // Once the dialog exists, the values come from it alone and proInfo is ignored.
    if (dialog != null)
      dialog.collectValues(values);
    else {
      //设置默认值
      values.put("PURPOSE_ID", proInfo.get("PURPOSE_ID"));
      values.put("INTEGRATOR", proInfo.get("INTEGRATOR"));
      values.put("PROJECT", proInfo.get("PROJECT"));
      values.put("STATION", proInfo.get("STATION"));
      values.put("ROOM", proInfo.get("ROOM"));
      values.put("SHELF", proInfo.get("SHELF"));
      values.put("SERIAL", proInfo.get("SERIAL"));
    }
  }

  public void setData(String value) {
    m_txtSubnet.setText(value);
  }

  public void onContextChanged(ContextEvent e) {
    // The event source must be a String; any other source throws ClassCastException.
    String obj = (String)e.getSource();
    m_txtSubnet.setText(obj);
  }
}
