/*
 * Shows a network node's identity in read-only fields and offers a configuration template,
 * software version, chassis type and chassis count, all loaded from database rows for the node's
 * NE type. It then switches the node to pre-configured status, optionally after a resource
 * synchronization, a configuration synchronization, or both. The constructor fills the widgets
 * through initData. Callers then use checkValue and transConfirm before sendTransCmd. Sync
 * completion reports reach onNotified through NotifyManager and lead to changePreStatus. That
 * method rewrites the node row, reconciles chassis rows, asks the server to import the template,
 * broadcasts notices and reports the outcome to PreChgDoneListeners. The progress bar value is the
 * shared step counter, and the canceled and hiden flags change how every step ends.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.command.topo.PreConfigCmdIf;
import com.velsano.nms.common.service.command.ChannelConnectFailException;
import com.velsano.nms.common.service.command.FailedCreateRemoteCmdException;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.listener.PreChgDoneListener;
import com.velsano.nms.platform.client.NotifyManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.client.event.NotifyListener;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Registers itself with NotifyManager in its constructor and stays registered until
 * unRegisterNotifyListener runs, which happens on cancel, on any failure, and at the start of
 * changePreStatus.
 */
public class PreConfigTransPanel extends JPanel implements ItemListener,
    ActionListener, NotifyListener
{
  private static final long serialVersionUID = -781977829726645830L;
  private final String bundle = "topo";
  private JLabel labName = new JLabel(ResourceManager.getString("topo",
      "label.NENAME"));
  private JTextField txfName = new JTextField();
  private JLabel labDesc = new JLabel(ResourceManager.getString("topo",
      "label.NEDESC"));
  private JTextField txfDesc = new JTextField();
  private JLabel labIp = new JLabel(ResourceManager.getString("topo",
      "label.IPADDRESS"));
  private JTextField txfIp = new JTextField();
  private JLabel labNeType = new JLabel(ResourceManager.getString("topo",
      "label.NETYPE"));
  private JTextField txfNeType = new JTextField();
  private JLabel labPreTemplate = new JLabel(ResourceManager.getString("topo",
      "label.PRE_TEMPLATE"));
  private JComboBox combNeTemplate = new JComboBox();
  private JLabel labSoftVersion = new JLabel(ResourceManager.getString("topo",
      "label.PRE_SOFTWARE_VERSION"));
  private JVersionTextField txfSoftVersion = new JVersionTextField();
  private JLabel labChassisType = new JLabel(ResourceManager.getString("topo",
      "label.CHASSIS_TYPE"));
  private JComboBox combChassisType = new JComboBox();
  private JLabel labChassisCount = new JLabel(ResourceManager.getString("topo",
      "label.CHASSIS_COUNT"));
  private JComboBox combChassisCount = new JComboBox();
  /**
   * Opens a dialog with the remark of the currently selected template, handled in actionPerformed.
   */
  private JExtendButton btnTemplateDesc = new JExtendButton("", ResourceManager
      .getIcon("topo", "image.MORE"));
  /**
   * Both check boxes start selected (third argument true). They decide which sync steps
   * sendTransCmd runs and which result lines the success message lists.
   */
  private JCheckBox checkResourceSyn = new JCheckBox(ResourceManager.getString(
      "topo", "action.RES_SYN"), null, true);
  private JCheckBox checkConfigSyn = new JCheckBox(ResourceManager.getString(
      "topo", "action.CONFIG_SYN"), null, true);
  /**
   * The value counts finished steps. sendTransCmd resets the maximum only on the resource sync
   * path; on the other paths the bar keeps this maximum of 3.
   */
  private JProgressBar pbar = new JProgressBar(0, 3);
  /**
   * Filled from CHASSIS_MAX_NUM, with 0 when the column is null or empty; 0 leaves the chassis
   * count combo without items.
   */
  private int chassisMaxNum = 0;
  /**
   * Maps a combo index to its chassis_type row. Keys start at 1 because index 0 holds a blank
   * entry; rows A and B give items "", A, B and keys 1 to A and 2 to B.
   */
  private HashMap<Integer, ObjService> hm_chassisIndex = new HashMap<Integer, ObjService>();
  /**
   * Same scheme as hm_chassisIndex for config_ne rows: key i+1 is the combo index of row i.
   */
  private HashMap<Integer, ObjService> hm_neTemplateIndex = new HashMap<Integer, ObjService>();
  private NetworkNode node;
  private DeviceEntity entity;
  /**
   * Each listener receives doSth(true) or doSth(false) from notifyAllListeners when a transfer
   * succeeds or fails.
   */
  private ArrayList<PreChgDoneListener> listeners = new ArrayList<PreChgDoneListener>();
  /**
   * Set from the synchronization reports and read only when composing the success message.
   */
  private boolean resSynResult = false;
  private boolean configSynResult = false;
  /**
   * When true, changePreStatus is not started and the blinking thread in showRunning stops.
   */
  private boolean canceled = false;
  /**
   * When true, error and success dialogs from Poster are suppressed; errors are still logged.
   */
  private boolean hiden = false;
  private Logger logger = LogFactory.getLogger("Topo");
  private JLabel labWait = new JLabel("");
  /**
   * Volatile because the blinking thread reads it while notifyAllListeners writes it on another
   * thread.
   */
  private volatile boolean transferDone = false;

  /**
   * Sizes and lays out the widgets, wires listeners, subscribes to notifications and loads data.
   * setDefault runs only when all three data queries succeed.
   */
  public PreConfigTransPanel(NetworkNode node)
  {
    this.node = node;
    this.entity = ((DeviceEntity) node.getEntityObject());
    // Each field gets the same 200 by 25 preferred and minimum size, so GridBagLayout does not
    // shrink it below a usable width.
    this.txfName.setPreferredSize(new Dimension(200, 25));
    this.txfName.setMinimumSize(new Dimension(200, 25));
    this.txfDesc.setPreferredSize(new Dimension(200, 25));
    this.txfDesc.setMinimumSize(new Dimension(200, 25));
    this.txfIp.setPreferredSize(new Dimension(200, 25));
    this.txfIp.setMinimumSize(new Dimension(200, 25));
    this.txfNeType.setPreferredSize(new Dimension(200, 25));
    this.txfNeType.setMinimumSize(new Dimension(200, 25));
    this.combNeTemplate.setPreferredSize(new Dimension(200, 25));
    this.combNeTemplate.setMinimumSize(new Dimension(200, 25));
    this.txfSoftVersion.setPreferredSize(new Dimension(200, 25));
    this.txfSoftVersion.setMinimumSize(new Dimension(200, 25));
    this.combChassisType.setPreferredSize(new Dimension(200, 25));
    this.combChassisType.setMinimumSize(new Dimension(200, 25));
    this.combChassisCount.setPreferredSize(new Dimension(200, 25));
    this.combChassisCount.setMinimumSize(new Dimension(200, 25));
    this.btnTemplateDesc.setPreferredSize(new Dimension(20, 25));
    this.btnTemplateDesc.setMinimumSize(new Dimension(20, 25));
    this.pbar.setPreferredSize(new Dimension(20, 25));
    this.pbar.setMinimumSize(new Dimension(20, 25));
    this.labWait.setPreferredSize(new Dimension(25, 25));
    this.labWait.setMinimumSize(new Dimension(25, 25));
    // A two by two grid of label and field pairs; only the fields have weightx 1, so they take any
    // extra width.
    JPanel panelBasic = new JPanel();
    panelBasic.setBorder(BorderFactory.createEtchedBorder());
    panelBasic.setLayout(new GridBagLayout());
    panelBasic.add(this.labName, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 5, 10), 0, 0));
    panelBasic.add(this.txfName, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));
    panelBasic.add(this.labDesc, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 5, 10), 0, 0));
    panelBasic.add(this.txfDesc, new GridBagConstraints(3, 0, 1, 1, 1.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));
    panelBasic.add(this.labIp, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
    panelBasic.add(this.txfIp, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
    panelBasic.add(this.labNeType, new GridBagConstraints(2, 1, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
    panelBasic.add(this.txfNeType, new GridBagConstraints(3, 1, 1, 1, 1.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));

    // Row 0 holds template combo, description button and version; row 1 holds chassis type and
    // count, with the type combo spanning two columns to sit under both the template combo and its
    // button.
    JPanel panelPre = new JPanel();
    panelPre.setBorder(BorderFactory.createEtchedBorder());
    panelPre.setLayout(new GridBagLayout());
    panelPre.add(this.labPreTemplate, new GridBagConstraints(0, 0, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 5, 5), 0, 0));
    panelPre.add(this.combNeTemplate, new GridBagConstraints(1, 0, 1, 1, 1.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 0), 0, 0));
    panelPre.add(this.btnTemplateDesc, new GridBagConstraints(2, 0, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 2, 5, 5), 0, 0));
    panelPre.add(this.labSoftVersion, new GridBagConstraints(3, 0, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 5, 5), 0, 0));
    panelPre.add(this.txfSoftVersion, new GridBagConstraints(4, 0, 1, 1, 1.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 10), 0, 0));
    panelPre.add(this.labChassisType, new GridBagConstraints(0, 1, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    panelPre.add(this.combChassisType, new GridBagConstraints(1, 1, 2, 1, 1.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    panelPre.add(this.labChassisCount, new GridBagConstraints(3, 1, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    panelPre.add(this.combChassisCount, new GridBagConstraints(4, 1, 1, 1, 1.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

    JPanel panelSyn = new JPanel();
    panelSyn.setBorder(BorderFactory.createEtchedBorder());
    panelSyn.setLayout(new GridBagLayout());
    panelSyn.add(this.checkResourceSyn, new GridBagConstraints(0, 0, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));
    panelSyn.add(this.checkConfigSyn, new GridBagConstraints(1, 0, 1, 1, 0.0D,
        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));

    // The wait indicator sits west of the bar, which fills the rest of the row.
    JPanel panelBar = new JPanel();
    panelBar.setLayout(new BorderLayout());
    panelBar.add(this.pbar, "Center");
    panelBar.add(this.labWait, "West");

    // The four sub-panels stack in column 0, each weighted 1 in both directions so they share
    // resize space.
    setLayout(new GridBagLayout());
    add(panelBasic, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(3, 10, 5, 10), 0, 0));
    add(panelPre, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(3, 10, 5, 10), 0, 0));
    add(panelSyn, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(3, 10, 5, 10), 0, 0));
    add(panelBar, new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(3, 10, 5, 10), 0, 0));

    // setOpaque is needed for the background colour to be painted; showRunning later alternates
    // this colour.
    this.labWait.setBorder(BorderFactory.createEtchedBorder());
    this.labWait.setOpaque(true);
    this.labWait.setBackground(Color.YELLOW);

    this.pbar.setForeground(Color.CYAN.darker());
    this.pbar.setStringPainted(true);

    this.combNeTemplate.addItemListener(this);
    // Button clicks go to actionPerformed, which only reacts to btnTemplateDesc.
    this.btnTemplateDesc.addActionListener(this);

    // Subscribing here means reports can arrive before any transfer starts. onNotified drops them
    // while combNeTemplate is enabled, so callers must call setPanelEnabled(false) before
    // sendTransCmd for reports to be processed.
    NotifyManager.getInstance().addNotifyListener(this);

    this.txfName.setEditable(false);
    this.txfDesc.setEditable(false);
    this.txfNeType.setEditable(false);
    this.txfIp.setEditable(false);
    // Identity fields are filled first. initData then fills the combos; because it chains with &&,
    // a failed chassis count query leaves the template and chassis type combos empty.
    initNeInfo();
    if (initData())
      setDefault();
  }

  /**
   * Name and description come from the topology node, while IP address and type display name come
   * from its device entity.
   */
  private void initNeInfo()
  {
    String name = this.node.getProperty("symbolname");
    String desc = this.node.getProperty("symboldesc");
    String ip = this.entity.getProperty("IPADDRESS");
    String typeDisplayName = this.entity.getProperty("NETYPE_DISPLAY_NAME");

    this.txfName.setText(name);
    this.txfDesc.setText(desc);
    this.txfIp.setText(ip);
    this.txfNeType.setText(typeDisplayName);
  }

  /**
   * Selects index 1, the first real entry after the blank, in each combo that holds more than the
   * blank; combos with only a blank or no items are left alone.
   */
  private void setDefault() {
    if (this.combNeTemplate.getItemCount() > 1) {
      this.combNeTemplate.setSelectedIndex(1);
    }
    if (this.combChassisCount.getItemCount() > 1) {
      this.combChassisCount.setSelectedIndex(1);
    }
    if (this.combChassisType.getItemCount() > 1)
      this.combChassisType.setSelectedIndex(1);
  }

  /**
   * Only the choice widgets are toggled; identity fields stay read-only. Disabled chassis combos
   * are skipped by checkValue, and a disabled template combo is what lets onNotified process
   * reports.
   */
  public void setPanelEnabled(boolean enabled)
  {
    this.txfSoftVersion.setVersionEditable(enabled);
    this.combChassisCount.setEnabled(enabled);
    this.combChassisType.setEnabled(enabled);
    this.combNeTemplate.setEnabled(enabled);
    this.checkConfigSyn.setEnabled(enabled);
    this.checkResourceSyn.setEnabled(enabled);
  }

  /**
   * All three loaders use the entity's iRCNETypeID. They run in order chassis count, template,
   * chassis type, and the first false stops the chain.
   */
  private boolean initData() {
    String neTypeId = this.entity.getProperty("iRCNETypeID");

    return (initComboChassisCount(neTypeId)) && (initCombNeTemplate(neTypeId)) && (initCombChassisType(neTypeId));
  }

  /**
   * Returns true only when the query's ErrCode is 0 and exactly one rcnetype row matches. Zero or
   * several rows return false and leave chassisMaxNum unchanged.
   */
  private boolean initComboChassisCount(String neTypeId)
  {
    String sql = "select CHASSIS_MAX_NUM from rcnetype where iRCNETypeID = '" +
      neTypeId + "'";
    ObjService result = SilentDBOperator.query(sql);
    int errCode = result.getIntValue("ErrCode");
    if (errCode == 0) {
      // The query result holds one container at index 0 whose RowObj children are the rows.
      ObjService info = result.objectAt("", 0);
      if (info.objectSize("RowObj") == 1) {
        ObjService neType = info.objectAt("RowObj", 0);
        Object count = neType.getValue("CHASSIS_MAX_NUM");
        if ((count == null) || (count.equals(""))) {
          this.chassisMaxNum = 0;
        } else {
          this.chassisMaxNum = neType.getIntValue("CHASSIS_MAX_NUM");
        }
        setCombChassisCount();
        return true;
      }
    }
    return false;
  }

  /**
   * With ErrCode 0 and no rows it returns true and leaves the combo empty. Otherwise the blank
   * entry goes first so combo indices line up with the hm_chassisIndex keys, and the first real
   * type is preselected.
   */
  private boolean initCombChassisType(String neTypeId)
  {
    String sql = "select * from chassis_type where NETYPE_ID = '" + neTypeId + 
      "'";
    ObjService result = SilentDBOperator.query(sql);
    int errCode = result.getIntValue("ErrCode");
    if (errCode == 0) {
      ObjService info = result.objectAt("", 0);
      int size = info.objectSize("RowObj");
      if (size > 0) {
        this.combChassisType.addItem("");
      }
      for (int i = 0; i < size; i++) {
        ObjService chassis = info.objectAt("RowObj", i);
        this.combChassisType.addItem(chassis.getStringValue("CHASSIS_TYPE_NAME"));
        // i + 1 matches the combo index because of the blank at index 0; row 0 sits at combo index
        // 1.
        this.hm_chassisIndex.put(Integer.valueOf(i + 1), chassis);
      }
      if (size > 0) {
        this.combChassisType.setSelectedIndex(1);
      }
      return true;
    }
    return false;
  }

  /**
   * Loads templates like initCombChassisType and also prefills the version field from the first
   * template's DEFAULT_SOFTWARE_VERSION.
   */
  private boolean initCombNeTemplate(String neTypeId)
  {
    String sql = "select * from config_ne where NETYPE_ID = '" + neTypeId + 
      "'";
    ObjService result = SilentDBOperator.query(sql);
    int errCode = result.getIntValue("ErrCode");
    if (errCode == 0) {
      ObjService info = result.objectAt("", 0);
      int size = info.objectSize("RowObj");
      if (size > 0) {
        this.combNeTemplate.addItem("");
      }
      for (int i = 0; i < size; i++) {
        ObjService template = info.objectAt("RowObj", i);
        this.combNeTemplate.addItem(template.getStringValue("CONFIG_NAME"));
        this.hm_neTemplateIndex.put(Integer.valueOf(i + 1), template);
      }
      if (size > 0) {
        this.combNeTemplate.setSelectedIndex(1);
        String version = this.hm_neTemplateIndex.get(Integer.valueOf(1)).getStringValue("DEFAULT_SOFTWARE_VERSION");
        if ((version != null) && 
          (!version.equalsIgnoreCase("")) && (version.split("\\.").length < 4)) {
          this.txfSoftVersion.setVersion(version);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Adds a blank, then Integer items 1 to chassisMaxNum, and selects 1. A maximum of 3 gives "",
   * 1, 2, 3 with index 1 (value 1) selected; a maximum of 0 adds nothing.
   */
  private void setCombChassisCount() {
    if (this.chassisMaxNum > 0) {
      this.combChassisCount.addItem("");
      for (int i = 1; i <= this.chassisMaxNum; i++)
        this.combChassisCount.addItem(Integer.valueOf(i));
      this.combChassisCount.setSelectedIndex(1);
    }
  }

  /**
   * Checks run in a fixed order and the first failure shows its message and returns false. Index 0
   * is the blank entry in each combo.
   */
  public boolean checkValue() {
    if (this.combNeTemplate.getSelectedIndex() == 0) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.NO_NE_TEMPLATE"));
      return false;
    }

    if (this.txfSoftVersion.isVersionEmpty()) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.NO_SOFTWARE_VERSION"));
      return false;
    }

    if (!this.txfSoftVersion.isVersionValidate()) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.ERR_SOFTWARE_VERSION"));
      return false;
    }

    // Chassis checks apply only to enabled combos. The count check uses <= 0, so it also rejects
    // -1, the index of an empty combo.
    if ((this.combChassisType.isEnabled()) && 
      (this.combChassisType.getSelectedIndex() == 0)) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.NO_CHASSIS_TYPE"));
      return false;
    }

    if ((this.combChassisCount.isEnabled()) && 
      (this.combChassisCount.getSelectedIndex() <= 0)) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.NO_CHASSIS_COUNT"));
      return false;
    }

    // A status of 0 means a synchronization is still running
    int synStatus = this.entity.getIntProperty("SYN_STATUS");
    int configSynStatus = this.entity.getIntProperty("CONFIG_SYN_STATUS");
    // The resource sync status is tested before the config sync status, so only one busy message
    // is shown.
    if (synStatus == 0) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.IS_IN_SYN"));
      return false;
    }

    if (configSynStatus == 0) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.IS_IN_CONFIG_SYN"));
      return false;
    }
    return true;
  }

  /**
   * Picks one of four confirmation texts from the two check box states and returns true only when
   * the user answers YES.
   */
  public boolean transConfirm() {
    String msg = null;
    if ((this.checkResourceSyn.isSelected()) && 
      (this.checkConfigSyn.isSelected()))
      msg = ResourceManager.getString("topo", "msg.CONFIRM_ALL_SYN");
    else if ((this.checkResourceSyn.isSelected()) && 
      (!this.checkConfigSyn.isSelected()))
      msg = ResourceManager.getString("topo", "msg.CONFIRM_RES_SYN");
    else if ((!this.checkResourceSyn.isSelected()) && 
      (this.checkConfigSyn.isSelected()))
      msg = ResourceManager.getString("topo", "msg.CONFIRM_CONFIG_SYN");
    else {
      msg = ResourceManager.getString("topo", "msg.CONFIRM_NOT_SYN");
    }
    if (Poster.confirm(this, msg) == Poster.YES_OPTION) {
      return true;
    }
    return false;
  }

  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
    if (source == this.combNeTemplate);
  }

  /**
   * Builds the dialog text as "[<selected name><title suffix>]", a blank line, then the template's
   * REMARK. With the blank entry selected there is no map entry for index 0, so the remark part is
   * empty.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == this.btnTemplateDesc) {
      Object template = this.combNeTemplate.getSelectedItem() + 
        ResourceManager.getString("topo", "title.NE_TEMPLATE_DESC");
      ObjService templateObj = this.hm_neTemplateIndex.get(Integer.valueOf(this.combNeTemplate.getSelectedIndex()));
      Object desc = templateObj == null ? "" : templateObj.getStringValue("REMARK");
      // Walk up to the enclosing dialog so the description dialog can be owned by it
      Object parent = getParent().getParent().getParent().getParent();
      // If the fourth ancestor is not a PreConfigTransDlg, a fresh JDialog is used as owner
      // instead.
      if ((parent instanceof PreConfigTransDlg))
        new PreNeTemplateDescDialog("[" + template + "]\n\n" + desc, 
          (PreConfigTransDlg)parent);
      else
        new PreNeTemplateDescDialog("[" + template + "]\n\n" + desc, 
          new JDialog());
    }
  }

  /**
   * Starts the blinking indicator, then takes one of three paths. With resource sync selected, it
   * broadcasts a synchronize request. With only config sync selected, it flags the NE and
   * broadcasts synchronize_config. With neither, it runs changePreStatus at once. The first two
   * paths continue in onNotified.
   */
  public void sendTransCmd() {
    showRunning();
    String nodeId = this.entity.getEntityID();

    // One step for the status change plus one per selected sync. Both boxes selected gives 3,
    // resource only gives 2.
    int pMaxValue = 1;
    if (this.checkResourceSyn.isSelected()) {
      pMaxValue++;
    }
    if (this.checkConfigSyn.isSelected()) {
      pMaxValue++;
    }
    // Sends the entity's SNMP settings in a topo "synchronize" notify. The config check box state
    // travels as NEED_CONFIG_SYN, and the result returns as a synchronize_report.
    if (this.checkResourceSyn.isSelected()) {
      this.pbar.setMaximum(pMaxValue);
      this.pbar.setString(ResourceManager.getString("topo", 
        "msg.IN_RES_SYN"));

      String rc = this.entity.getProperty("READCOM");
      String wc = this.entity.getProperty("WRITECOM");
      int retry = this.entity.getIntProperty("RETRY");
      int timeout = this.entity.getIntProperty("TIMEOUT");
      int port = this.entity.getIntProperty("PORT");
      int version = this.entity.getIntProperty("VERS");

      ObjService snmp = new ObjService("rcnetnode");
      snmp.setValue("IRCNETNODEID", nodeId);
      snmp.setValue("IPADDRESS", this.entity.getProperty("IPADDRESS"));
      snmp.setValue("iRCNETypeID", this.entity.getProperty("iRCNETypeID"));
      snmp.setValue("READCOM", rc);
      snmp.setValue("WRITECOM", wc);
      snmp.setValue("PORT", port);
      snmp.setValue("VERS", version);
      snmp.setValue("TIMEOUT", timeout);
      snmp.setValue("RETRY", retry);
      String v3 = this.entity.getProperty("V3");
      // An empty or blank V3 property is sent as the literal "V3".
      if ((v3 == null) || (v3.trim().equals(""))) {
        snmp.setValue("V3", "V3");
      }
      else {
        snmp.setValue("V3", v3);
      }
      snmp.setValue("NEED_CONFIG_SYN", this.checkConfigSyn.isSelected());
      snmp.setValue("NEED_ALARM_SYN", false);

      ServerManager manager = ServerManager.getInstance();
      ObjService message = new ObjService("notify");
      message.setValue("topic", "topo");
      message.setValue("type", "synchronize");
      message.addContainedObject(snmp);
      manager.broadcastMessage(message);
    } else if (this.checkConfigSyn.isSelected()) {
      this.pbar.setString(ResourceManager.getString("topo", 
        "msg.IN_CONFIG_SYN"));

      ObjService obj = new ObjService("rcnetnode");
      ObjService rcnode = new ObjService("rcnetnode");
      rcnode.setValue("CONFIG_SYN_STATUS", 0);
      rcnode.setValue("iRCNETypeID", this.entity.getProperty("iRCNETypeID"));
      rcnode.setValue("IRCNETNODEID", nodeId);
      obj.addContainedObject(rcnode);
      obj.setValue("Condition", "IRCNETNODEID=" + nodeId);

      ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
        .createResOperator();
      ResObject neObj = resOperator.getSingleResObject("NE", nodeId);
      neObj.setProperty("CONFIG_SYN_STATUS", "0");
      ResOperationResult modifyResult = resOperator.modifyResObject(neObj);

      if (modifyResult.getResult()) {
        EntityModel model = TopoController.getInstance().getModel()
          .getEntityModel();
        model.updateEntity(1, nodeId, rcnode);
        broadcastMessage(rcnode);

        ObjService content = new ObjService("rcnetnode");
        content.setValue("IRCNETNODEID", nodeId);
        content.setValue("IPADDRESS", this.entity.getProperty("IPADDRESS"));
        content.setValue("iRCNETypeID", this.entity.getProperty("iRCNETypeID"));

        ServerManager manager = ServerManager.getInstance();
        ObjService message = new ObjService("notify");
        message.setValue("topic", "topo");
        message.setValue("type", "synchronize_config");
        message.addContainedObject(content);
        manager.broadcastMessage(message);
      } else {
        unRegisterNotifyListener();
        this.logger.error(ResourceManager.getString("topo", "msg.CONFIG_SYN_ERROR"));
        if (!this.hiden)
          Poster.error(this, ResourceManager.getString("topo", "msg.CONFIG_SYN_ERROR") + ResourceManager.getString("topo", "msg.TRANS_TO_PRE_FAILED"));
        notifyAllListeners(false);
      }
    } else {
      // No sync selected, so the status change runs directly on the caller's thread unless already
      // canceled.
      this.pbar.setString(ResourceManager.getString("topo", 
        "msg.IN_CHG_DEVICE_STATUS"));
      if (!this.canceled)
        changePreStatus(); 
    }
  }

  /**
   * Forces the class name to rcnetnode and wraps the data in a resource/node propertychanged
   * notice marked with source topo.
   */
  protected void broadcastMessage(ObjService data)
  {
    this.logger.debug(
      "Broadcast resource status change notifiy message to all clients as " + 
      data);

    data.setClsName("rcnetnode");

    ObjService message = new ObjService("notify");
    message.setValue("topic", "resource");
    message.setValue("type", "node");
    message.setValue("source", "topo");
    message.setValue("operation", "propertychanged");
    message.addContainedObject(data);
    TopoUtilities.broadcastMessage(message);
  }

  /**
   * Builds one chassis per count with 1-based indices. For node 42 and count 2 the IDs are
   * "/ne=42/shelf=1" and "/ne=42/shelf=2". Total and empty slot numbers both come from the
   * selected type's SLOT_NUM. Integer.parseInt throws NumberFormatException on the blank count
   * entry, so checkValue must pass first.
   */
  private ObjService createChassis()
  {
    ObjService chassisList = new ObjService("chassis");
    String netnodeid = this.entity.getEntityID();
    int count = Integer.parseInt(String.valueOf(this.combChassisCount.getSelectedItem()));
    ObjService chassis_type = this.hm_chassisIndex.get(Integer.valueOf(this.combChassisType.getSelectedIndex()));

    int isFixed = 2;
    if ((this.combChassisType.getItemCount() == 2) && 
      (!this.combChassisCount.isEnabled())) {
      isFixed = 2;
    }

    for (int index = 1; index <= count; index++) {
      ObjService chassis = new ObjService("chassis");
      chassis.setValue("CHASSIS_ID", "/ne=" + netnodeid + "/shelf=" + 
        index);
      chassis.setValue("IRCNETNODEID", netnodeid);
      chassis.setValue("CHASSIS_TYPE_ID", 
        chassis_type.getIntValue("CHASSIS_TYPE_ID"));
      chassis
        .setValue(
          "CHASSIS_NAME", 
          new StringBuilder().append(
          ResourceManager.getString("resource", "db.CHASSIS.CHASSIS")).append(":")
          .append(index).toString());
      chassis.setValue("CHASSIS_INDEX", index);
      chassis.setValue("CHASSIS_STATUS", 0);
      chassis.setValue("ISPINGOK", 0);
      chassis.setValue("ACK_STATUS", 0);
      chassis.setValue("TOTAL_SLOT_NUM", 
        chassis_type.getStringValue("SLOT_NUM"));
      chassis.setValue("EMPTY_SLOT_NUM", 
        chassis_type.getStringValue("SLOT_NUM"));
      chassis
        .setValue("CHASSIS_FIX_NAME", 
        new StringBuilder().append(
        ResourceManager.getString("resource", "db.CHASSIS.CHASSIS")).append(":")
        .append(index).toString());
      chassis.setValue("IS_VISIBLE", isFixed);
      chassis.setValue("CHASSIS_DESC", "");
      chassisList.addContainedObject(chassis);
    }
    return chassisList;
  }

  /**
   * Stops listening first, so no further reports reach onNotified. It updates the node row,
   * reconciles chassis, imports the template and publishes the new state. Every exit notifies the
   * listeners exactly once with the outcome.
   */
  private boolean changePreStatus()
  {
    unRegisterNotifyListener();

    String nodeId = this.node.getEntityID();

    ObjService data = new ObjService("rcnetnode");
    // The selected combo index must be a real template, not the blank at index 0, or the map
    // lookup returns null.
    ObjService ne_template = this.hm_neTemplateIndex.get(Integer.valueOf(this.combNeTemplate.getSelectedIndex()));
    data.setValue("CONFIG_NE_ID", ne_template.getIntValue("CONFIG_NE_ID"));
    // Template id, PRE_CFG_STATUS 1 and ISPINGOK 1 are written in one update keyed by
    // IRCNETNODEID. The same object is later fed to the entity model and broadcast.
    data.setValue("PRE_CFG_STATUS", 1);
    data.setValue("ISPINGOK", 1);
    data.setValue("IRCNETNODEID", nodeId);

    ObjService condition = new ObjService("rcnetnode");
    condition.addContainedObject(data);
    condition.setValue("Condition", "IRCNETNODEID=" + nodeId);
    boolean result = SilentDBOperator.update(condition);

    if (result) {
      ObjService chassis = createChassis();

      this.logger.debug("Checking count and types of chassis...");

      boolean needDeleteAndCreateChassis = false;

      // Looks up all chassis of this node, so ResultSize counts the node's existing chassis.
      String sql_query_chassis = "select CHASSIS_ID, CHASSIS_NAME, IRCNETNODEID, CHASSIS_TYPE_ID from CHASSIS where IRCNETNODEID = " + 
        nodeId;
      ObjService chassisQueryResult = SilentDBOperator.query(sql_query_chassis);

      ObjService oldChassis = chassisQueryResult.objectAt("", 0);

      // No existing chassis means the new ones are always inserted; see the else branch.
      if (oldChassis.getIntValue("ResultSize") > 0)
      {
        int oldChassisCount = oldChassis.getIntValue("ResultSize");
        int newChassisCount = Integer.parseInt(String.valueOf(this.combChassisCount.getSelectedItem()));
        // Types are compared only when the counts match. When the counts differ the existing
        // chassis are removed and the new ones inserted.
        if (oldChassisCount != newChassisCount) {
          needDeleteAndCreateChassis = true;
        } else {
          this.logger.debug("The count of old chassis and new chassis is the same.");

          // Every existing chassis type is compared with the selected one and the first mismatch
          // forces replacement. Two old chassis of type 5 against a new count of 2 and type 5 are
          // kept; a new type 7 replaces them.
          ObjService new_chassis_type = this.hm_chassisIndex.get(Integer.valueOf(this.combChassisType.getSelectedIndex()));
          int newchassisType = new_chassis_type.getIntValue("CHASSIS_TYPE_ID");
          for (int i = 0; i < oldChassisCount; i++) {
            int oldChassisType = oldChassis.objectAt("RowObj", i).getIntValue("CHASSIS_TYPE_ID");

            if (oldChassisType != newchassisType) {
              needDeleteAndCreateChassis = true;
              break;
            }
          }
        }
        if (needDeleteAndCreateChassis) {
          this.logger.debug("The chassis type is changed.");

          this.logger.debug("To delete olde chassis.");
          // Deletes every chassis of this node. The node id is taken from the first generated
          // chassis, which always exists because the count is at least 1.
          ObjService removeChassis = new ObjService("chassis");
          ObjService Condition = new ObjService("chassis");
          Condition.setValue("Condition", 
            "IRCNETNODEID = " + 
            chassis.objectAt("chassis", 0)
            .getStringValue("IRCNETNODEID"));
          removeChassis.addContainedObject(Condition);
          result = SilentDBOperator.remove(removeChassis, false);
        }
      }
      else
      {
        needDeleteAndCreateChassis = true;
      }

      // Insertion happens only when replacement is needed and every earlier step succeeded. When
      // existing chassis already match, nothing is written and result stays true from the node
      // update.
      if ((needDeleteAndCreateChassis) && (result) && (chassis != null)) {
        int size1 = oldChassis.getIntValue("ResultSize");
        int size2 = chassis.objectSize("chassis");

        // Keep the names of existing chassis for the recreated ones
        for (int i = 0; i < size1; i++) {
          ObjService old = oldChassis.objectAt("RowObj", i);
          String chassisName = old.getStringValue("CHASSIS_NAME");
          String chassisId = old.getStringValue("CHASSIS_ID");
          for (int j = 0; j < size2; j++) {
            ObjService n = chassis.objectAt("chassis", j);
            // IDs match case-insensitively. An old "/ne=42/shelf=1" named "Main" passes "Main" to
            // the new shelf 1, while new shelves with no old counterpart keep the generated name.
            if (n.getStringValue("CHASSIS_ID").equalsIgnoreCase(chassisId)) {
              n.setValue("CHASSIS_NAME", chassisName);
            }
          }
        }
        this.logger.debug("To insert olde chassis.");

        result = SilentDBOperator.insert(chassis);

        if (result)
          this.logger.debug("Succeed to insert new chassis!");
        else {
          this.logger.debug("Failed to insert new chassis!");
        }
      }
      // A failure to reach the server or create the remote command is only logged; the transfer
      // still counts as successful.
      if (result)
      {
        String neTypeId = this.entity.getProperty("iRCNETypeID");

        RCCmdFactory cmdFactory = ServerManager.getInstance()
          .getCommandFactory();
        try {
          PreConfigCmdIf cmdIf = (PreConfigCmdIf)cmdFactory
            .getRemoteCmdObject(PreConfigCmdIf.class);
          ObjService request = new ObjService("request");
          request.setValue("IRCNETNODEID", nodeId);
          request.setValue("iRCNETypeID", neTypeId);
          cmdIf.importTemplate(request);
        } catch (ChannelConnectFailException e) {
          LogFactory.getLogger("Topo").error(e);
        } catch (FailedCreateRemoteCmdException e) {
          LogFactory.getLogger("Topo").error(e);
        }

        EntityModel model = TopoController.getInstance().getModel()
          .getEntityModel();
        model.updateEntity(1, nodeId, data);
        broadcastMessage(data);

        // changePreStatus runs on the notification thread when reached from a config report, so
        // the bar update is queued to the event thread. Filling the bar also ends the blinking
        // loop with the indicator left cyan.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            PreConfigTransPanel.this.pbar.setValue(PreConfigTransPanel.this.pbar.getMaximum());
            PreConfigTransPanel.this.pbar.setString(ResourceManager.getString("topo", "msg.DEVICE_CHGED_PRE_STATUS_SUCCEED"));
          }
        });
        String content = "";
        // Adds one line per selected sync, its name followed by √ on success or × on failure. With
        // both selected, resource succeeding and config failing, the lines read "<RES_SYN>√" and
        // "<CONFIG_SYN>×" under a dashed separator and the SYN_RESULT heading.
        if (this.checkResourceSyn.isSelected()) {
          content = new StringBuilder().append(content).append("\n").append(
            ResourceManager.getString("topo", "action.RES_SYN")).toString();
          if (this.resSynResult)
            content = new StringBuilder().append(content).append("√").toString();
          else
            content = new StringBuilder().append(content).append("×").toString();
        }
        if (this.checkConfigSyn.isSelected()) {
          content = new StringBuilder().append(content).append("\n").append(
            ResourceManager.getString("topo", "action.CONFIG_SYN")).toString();
          if (this.configSynResult)
            content = new StringBuilder().append(content).append("√").toString();
          else
            content = new StringBuilder().append(content).append("×").toString();
        }
        if (!content.equals("")) {
          content = 
            "\n----------------\n" + 
            ResourceManager.getString("topo", "msg.SYN_RESULT") + 
            content;
        }
        content = 
          ResourceManager.getString("topo", "msg.TRANS_TO_PRE_SUCCEED") + 
          content;
        if (!this.hiden) {
          Poster.info(this, content);
        }

        // Two topo notices follow: pingokstatechanged with ISPINGOK 1 and
        // preconfig_propertychanged with PRE_CFG_STATUS 1, both for this node.
        ObjService message = new ObjService("notify");
        message.setValue("topic", "topo");
        message.setValue("type", "pingokstatechanged");
        message.setValue("category", "node");

        ObjService notify_data = new ObjService("rcnetnode");
        notify_data.setValue("IRCNETNODEID", nodeId);
        notify_data.setValue("ISPINGOK", 1);
        message.addContainedObject(notify_data);
        TopoUtilities.broadcastMessage(message);

        ObjService message2 = new ObjService("notify");
        message2.setValue("topic", "topo");
        message2.setValue("type", "preconfig_propertychanged");
        message2.setValue("category", "node");

        ObjService emsData = new ObjService("rcnetnode");
        emsData.setValue("IRCNETNODEID", nodeId);
        emsData.setValue("PRE_CFG_STATUS", 1);
        message2.addContainedObject(emsData);
        TopoUtilities.broadcastMessage(message2);

        // Besides informing listeners, this sets transferDone, which stops the blinking thread.
        notifyAllListeners(true);
        return true;
      }
      // Reached when deleting or inserting chassis failed after the node row was already updated.
      if (!this.hiden) {
        Poster.error(this, 
          ResourceManager.getString("topo", 
          "msg.TRANS_TO_PRE_FAILED"));
      }
      notifyAllListeners(false);
      return false;
    }

    // Reached when the node row update itself failed.
    if (!this.hiden) {
      Poster.error(this, ResourceManager.getString("topo", 
        "msg.TRANS_TO_PRE_FAILED"));
    }
    notifyAllListeners(false);
    return false;
  }

  // The last progress step is the status change itself
  public boolean isInTransPre()
  {
    // With a maximum of 3, a value of 2 returns true and a value of 1 returns false.
    return this.pbar.getValue() + 1 == this.pbar.getMaximum();
  }

  /**
   * Handles resource-topic reports for this panel's node only: synchronize_report for resource
   * sync and config_synchronize_report for config sync.
   */
  public void onNotified(NotifyEvent e)
  {
    // Reports are only handled while the panel is locked for a running transfer
    if (this.combNeTemplate.isEnabled()) return;

    ObjService result = (ObjService)e.getNotifyInfo();
    String module = result.getStringValue("topic");
    if (module.equalsIgnoreCase("resource")) {
      String operate_type = result.getStringValue("type");
      if (operate_type.equalsIgnoreCase("synchronize_report")) {
        int count = result.objectSize("report");
        // Exactly one report is expected; zero or several abort the whole transfer as a resource
        // sync error, whichever node they concern.
        if (count == 1) {
          ObjService report = result.objectAt("report", 0);
          String nodeId = report.getStringValue("IRCNETNODEID");
          if (nodeId.equals(this.entity.getEntityID())) {
            int synRes = report.getIntValue("SYN_RESULT");

            // Acts only while the bar is still at 0. With a maximum of 3, result 1 sets the value
            // to 1 and either waits for the config report or moves on, while -1 jumps to 2. Any
            // other result leaves the bar at 0. On the event thread, unless config sync is
            // selected and succeeded, changePreStatus runs immediately.
            if (this.pbar.getValue() == 0)
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  if (synRes == 1) {
                    PreConfigTransPanel.this.pbar.setValue(1);
                    PreConfigTransPanel.this.resSynResult = true;
                  } else if (synRes == -1) {
                    PreConfigTransPanel.this.pbar.setValue(PreConfigTransPanel.this.pbar.getMaximum() - 1);
                  }
                  if ((PreConfigTransPanel.this.checkConfigSyn.isSelected()) && (synRes == 1)) {
                    PreConfigTransPanel.this.pbar.setString(ResourceManager.getString("topo", "msg.IN_CONFIG_SYN"));
                  } else {
                    PreConfigTransPanel.this.pbar.setString(ResourceManager.getString("topo", "msg.IN_CHG_DEVICE_STATUS"));
                    if (!PreConfigTransPanel.this.canceled)
                      PreConfigTransPanel.this.changePreStatus();
                  }
                }
              });
          }
        }
        else {
          unRegisterNotifyListener();
          this.logger.error(ResourceManager.getString("topo", "msg.RES_SYN_ERROR"));
          if (!this.hiden)
            Poster.error(this, ResourceManager.getString("topo", "msg.RES_SYN_ERROR") + ResourceManager.getString("topo", "msg.TRANS_TO_PRE_FAILED"));
          notifyAllListeners(false);
        }
      }
      else if (operate_type.equalsIgnoreCase("config_synchronize_report")) {
        int count = result.objectSize("report");
        if (count == 1) {
          ObjService report = result.objectAt("report", 0);
          String nodeId = report.getStringValue("IRCNETNODEID");
          if ((nodeId.equals(this.entity.getEntityID())) && 
            (this.pbar.getValue() != this.pbar.getMaximum())) {
            int synRes = report.getIntValue("CONFIG_SYN_RESULT");
            if ((synRes == -1) || (synRes == 1)) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  PreConfigTransPanel.this.pbar.setValue(PreConfigTransPanel.this.pbar.getMaximum() - 1);
                  PreConfigTransPanel.this.pbar.setString(ResourceManager.getString("topo", "msg.IN_CHG_DEVICE_STATUS"));
                }
              });
              // Stored before changePreStatus so its success message reports the config result.
              this.configSynResult = (synRes == 1);
              if (!this.canceled)
                changePreStatus();
            }
          }
        }
        else {
          // A config report with other than one entry aborts the transfer the same way as a failed
          // config request.
          unRegisterNotifyListener();
          this.logger.error(ResourceManager.getString("topo", "msg.CONFIG_SYN_ERROR"));
          if (!this.hiden)
            Poster.error(this, ResourceManager.getString("topo", "msg.CONFIG_SYN_ERROR") + ResourceManager.getString("topo", "msg.TRANS_TO_PRE_FAILED"));
          notifyAllListeners(false);
        }
      }
    }
  }

  // Blinks the wait indicator until the progress bar is full or the transfer ends
  private void showRunning()
  {
    // Polls the progress bar from a separate thread and alternates the colour every 500 ms; it
    // stops when the value reaches the maximum or the transfer ends or is canceled.
    this.transferDone = false;
    new Thread(new Runnable() {
      public void run() {
        try {
          while (!PreConfigTransPanel.this.transferDone && !PreConfigTransPanel.this.canceled
            && PreConfigTransPanel.this.pbar.getValue() < PreConfigTransPanel.this.pbar.getMaximum()) {
            PreConfigTransPanel.this.labWait.setBackground(Color.CYAN.darker());
            Thread.sleep(500L);
            PreConfigTransPanel.this.labWait.setBackground(Color.YELLOW);
            Thread.sleep(500L);
          }

          // On failure or cancel the loop exits right after setting yellow, so the indicator stays
          // yellow.
          if (PreConfigTransPanel.this.pbar.getValue() == PreConfigTransPanel.this.pbar.getMaximum())
            PreConfigTransPanel.this.labWait.setBackground(Color.CYAN.darker());
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Listeners are kept in an ArrayList, so adding one twice makes it receive each result twice.
   */
  public void addPreChgDoneLiestener(PreChgDoneListener listener)
  {
    this.listeners.add(listener);
  }

  public void removePreChgDoneLiestener(PreChgDoneListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * transferDone is set before the listeners run, so the blinking thread stops even if a listener
   * throws.
   */
  private void notifyAllListeners(boolean flag) {
    this.transferDone = true;
    for (PreChgDoneListener listener : this.listeners)
      listener.doSth(flag);
  }

  /**
   * Also unsubscribes from notifications. Setting it back to false does not subscribe again.
   */
  public void setCanceled(boolean canceled)
  {
    this.canceled = canceled;
    unRegisterNotifyListener();
  }

  public void unRegisterNotifyListener() {
    NotifyManager.getInstance().removeNotifyListener(this);
  }

  public boolean isCanceled() {
    return this.canceled;
  }

  /**
   * When true, the panel shows no Poster dialogs for errors or success.
   */
  public void setHiden(boolean hiden) {
    this.hiden = hiden;
  }

  public boolean isHiden() {
    return this.hiden;
  }
}
