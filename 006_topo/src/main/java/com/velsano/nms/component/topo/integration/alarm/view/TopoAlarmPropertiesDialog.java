/*
 * Shows the properties of the alarm currently selected in a TopoAlarmPanel in a fixed-size modal
 * dialog. A vertical button bar on the left switches which of five property panels fills the right
 * side of a split pane. A toolbar offers acknowledge, clear, topology-locate and device-locate,
 * each enabled only when the user passes the matching security function check. The Back and Next
 * buttons move the selection in the panel's table and reload the panels. Every handler reads the
 * shared selectedAlarm field, which onDialogOpened or a row change fills from the panel's
 * selection, so one of those must run before any toolbar action.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.l2fprod.common.swing.JButtonBar;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.alarm.view.AlarmClearDialog;
import com.velsano.nms.component.alarm.view.BasicAlarmInfoPanel;
import com.velsano.nms.component.alarm.view.RelateCardPanel;
import com.velsano.nms.component.alarm.view.RelateCustomerPanel;
import com.velsano.nms.component.alarm.view.RelateDevicePanel;
import com.velsano.nms.component.alarm.view.RepairExperiencePanel;
import com.velsano.nms.component.common.PropertyPanel;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.AlarmList;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.CommonUtils;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.RsURLParser;
import com.velsano.nms.util.ServerUtilities;
import com.velsano.nms.util.URLUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;


/**
 * A single actionPerformed serves every button in the dialog, telling them apart by event source.
 */
public class TopoAlarmPropertiesDialog extends JExtendDialog implements ActionListener
   
{
   private static final long serialVersionUID = 6685145150480289672L;

   /**
    * Supplies the selected alarm objects, the selected row index, the row count and the selection
    * model, so Next and Back navigate the panel's own table.
    */
   private TopoAlarmPanel topoAlarmPanel = null;


    protected JButton m_btnOK = new JButton ( ResourceManager.getString("common", "action.CLOSE"));

    protected JButton m_btnNext = new JButton (ResourceManager.getString("common", "action.NEXT_LINE"));

    protected JButton m_btnBack = new JButton(ResourceManager.getString("common", "action.PREVIOUS_LINE"));

    protected JButtonBar m_ButtonBar = new JButtonBar();

    protected ButtonGroup m_Group = new ButtonGroup();

    protected JSplitPane m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    /**
     * Holds the panels in insertion order, matching the order of the toggle buttons in m_Group;
     * index 0 is the basic info panel that ackSelectedCurrAlarm refreshes directly.
     */
    protected  Vector<PropertyPanel> m_Panels = new Vector<PropertyPanel>();

    protected AlarmList m_AlarmList = null;

    /**
     * Toolbar buttons stay null until loadButtonsByActions runs inside initView.
     */
    private JButton m_btnACK =null, m_btnCLR = null, m_btnTL = null, m_btnDL = null;


    /**
     * Set to false when the acknowledge/clear function check fails, and ANDed into the ack state
     * in verifyButtonStatus so a later refresh cannot re-enable acknowledge.
     */
    private boolean ackAutchEnable = true;

    /**
     * The converted selection of the panel; objectAt(0, 0) is treated as the current alarm, while
     * confirm and clear send the whole object.
     */
    private ObjService selectedAlarm = null;

    /**
     * Both constructors only build the UI through initView; no alarm data is loaded until
     * onDialogOpened.
     */
    public TopoAlarmPropertiesDialog(Frame f, TopoAlarmPanel topoAlarmPanel) {
        super(f);
        this.topoAlarmPanel = topoAlarmPanel;
        initView();
    }

    public TopoAlarmPropertiesDialog(Dialog d, TopoAlarmPanel topoAlarmPanel) {
        super(d);
        this.topoAlarmPanel = topoAlarmPanel;
        initView();
    }

    /**
     * Called after Next or Back has changed the selection model, so the selection is re-read from
     * the panel rather than tracked by index here.
     */
    private void refreshOnRowChange()
    {
        selectedAlarm = getAlarmInfo();
        if(selectedAlarm != null)
            this.setData(selectedAlarm.objectAt(0, 0));

        verifyButtonStatus();
    }

    /**
     * Each panel is cleared and then refreshed with the alarm in a task queued on the Swing event
     * thread, so the panels update after this method returns; a null alarm leaves every panel
     * unchanged.
     */
    private void setData(final ObjService alarm){
        if(alarm == null)
            return;

        int iPanelCount = getPropertyPanelCount();
        for(int i=0; i<iPanelCount; i++)
        {
            final PropertyPanel panel = getPropertyPanelAt(i);
            // panel is final per iteration so each queued task refreshes its own panel.
            Runnable run = new Runnable() {

                public void run() {
                    panel.onPanelCleared();
                    panel.onPanelRefreshed(alarm);
                }
            };
            SwingUtilities.invokeLater(run);
        }
    }

    /**
     * Registers the panel and adds a matching toggle button to the bar and group. Only the first
     * panel added is preselected, shown and loaded. The button's text is its panel's title, which
     * actionPerformed later uses to find the panel, so duplicate titles always resolve to the
     * first one.
     */
    public void addPropertyPanel(PropertyPanel panel){

        m_Panels.addElement(panel);

        String strTitle = panel.getTitle();

        ImageIcon iconPanel = panel.getIcon();

        JToggleButton btn = new JToggleButton(strTitle,iconPanel);

        m_ButtonBar.add(btn);

        m_Group.add(btn);

        if (m_Panels.size() == 1 ){
            btn.setSelected(true);
            m_SplitPane.setRightComponent(panel);
            panel.onPanelLoaded();
        }

        btn.addActionListener(this);
    }

    public int getPropertyPanelCount(){
        return m_Panels.size();
    }

    public PropertyPanel getPropertyPanelAt(int nIndex)
    {
        return m_Panels.elementAt(nIndex);
    }

    /**
     * Walks the group's enumeration nIndex + 1 times and clicks the last button reached, which
     * fires actionPerformed to swap the panel; for example nIndex 2 takes three steps and clicks
     * the third button. A negative index skips the loop, leaves btn null and does nothing.
     */
    public void setDisplayedPanel(int nIndex){

        if(nIndex < m_Group.getButtonCount()){

            Enumeration e = m_Group.getElements();

            JToggleButton btn = null;
            for(int i=0;i<=nIndex;i++){
                btn = (JToggleButton)e.nextElement();
            }

            if(btn != null){
                btn.doClick();
            }
        }
    }

    /**
     * Linear search by title; returns null when no panel's title equals strText.
     */
    public PropertyPanel getPropertyPanel(String strText){

        int nCount = m_Panels.size();

        PropertyPanel panel = null;

        for (int i = 0; i < nCount; i++) {

            panel = getPropertyPanelAt(i);

            if (panel.getTitle().equals(strText)){
                return panel;
            }
        }

        return null;
    }

    /**
     * Creates the four toolbar buttons and disables those whose security function check fails.
     * Acknowledge and clear share one function code, while the two locate buttons each have their
     * own.
     */
    private JButton[] loadButtonsByActions()
    {
        m_btnACK = new JButton(ResourceManager.getString("client", "action.CONFIRM_ALARM"),
                               ResourceManager.getIcon("client", "image.ACKNOWLEDGED"));

        m_btnCLR = new JButton(ResourceManager.getString("client", "action.CLEAR_SELECTION"),
                ResourceManager.getIcon("client", "image.CLEARED"));

        m_btnTL = new JButton(ResourceManager.getString("common", "action.TOPO_LOCATION"),
                ResourceManager.getIcon("common", "image.TOPO_LOCATION"));

        m_btnDL = new JButton(ResourceManager.getString("common", "action.DEVICE_LOCATION"),
                ResourceManager.getIcon("common", "image.DEVICE_LOCATION"));


        m_btnACK.addActionListener(this);
        m_btnCLR.addActionListener(this);
        m_btnTL.addActionListener(this);
        m_btnDL.addActionListener(this);

        if (!SecurityManagerCenter.getInstance().validateFunction("0201", null)) {
            // Recorded in the field as well as applied, because verifyButtonStatus recomputes the
            // ack state on every row change.
            ackAutchEnable = false;
            m_btnACK.setEnabled(ackAutchEnable);
            m_btnCLR.setEnabled(ackAutchEnable);
        }

        if (!SecurityManagerCenter.getInstance().validateFunction("0420", null)) {
            m_btnTL.setEnabled(false);
        }

        if (!SecurityManagerCenter.getInstance().validateFunction("0701", null)) {
            m_btnDL.setEnabled(false);
        }

        return new JButton[] {m_btnACK, m_btnCLR, m_btnTL, m_btnDL};

    }

    /**
     * The order of addPropertyPanel calls fixes both the button order in the bar and the panel
     * indexes, and index 0 must stay the basic info panel.
     */
    private void initView(){

        addPropertyPanel(new BasicAlarmInfoPanel());

        addPropertyPanel(new RelateDevicePanel());

        addPropertyPanel(new RelateCardPanel());

        addPropertyPanel(new RelateCustomerPanel());

        addPropertyPanel(new RepairExperiencePanel());

        m_btnBack.setIcon(ResourceManager.getIcon("common", "image.PREVIOUS"));

        m_btnNext.setIcon(ResourceManager.getIcon("common", "image.NEXT"));

        m_btnBack.addActionListener(this);

        m_btnNext.addActionListener(this);

        m_btnOK.addActionListener(this);

        m_ButtonBar.setOrientation(SwingConstants.VERTICAL);

        m_ButtonBar.setPreferredSize(new Dimension(100,200));

        m_ButtonBar.setMinimumSize(new Dimension(100,200));

        getContentPane().setLayout(new BorderLayout());
        // A zero divider size hides the split-pane divider, so the button bar keeps its 100-pixel
        // width.
        m_SplitPane.setDividerSize(0);
        m_SplitPane.setLeftComponent(m_ButtonBar);

        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        tb.setRollover(true);

        JButton[] buttons = loadButtonsByActions();
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setMargin(new Insets(2, 0, 2, 0));
                tb.add(buttons[i]);
            }
        }

        JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        btnPane.add(m_btnBack);

        btnPane.add(m_btnNext);

        btnPane.add(m_btnOK);

        getContentPane().add(m_SplitPane, BorderLayout.CENTER);

        if(tb != null) getContentPane().add(tb, BorderLayout.NORTH);

        getContentPane().add(btnPane, BorderLayout.SOUTH);

        // Modal, so the caller blocks until the dialog is closed.
        setModal(true);

        setSize(550,570);

        setResizable(false);

        setTitle(ResourceManager.getString("common", "action.PROPERTIES"));
    }

    /**
     * Converts the panel's current selection into one ObjService; the result can be null, which
     * the callers check before using objectAt.
     */
    private ObjService getAlarmInfo(){
        VectorResObject selectedAlarmResObjects = topoAlarmPanel.getSelectedAlarmObjects();
        ObjService records = AlarmObjServiceResObject.resObjectsToObjService(selectedAlarmResObjects, -1);
        return records;
    }
    
    public void actionPerformed(ActionEvent e) {

        Object obj = e.getSource();

        // Anything not matched by the explicit JButton checks falls through to the final branch,
        // which expects a toggle button from the bar.
        if (obj == m_btnOK) {
            onOK();
        }
        else if(obj == m_btnNext){

            // An index of -1 means no selected row. The last row is not advanced: with 5 rows,
            // index 4 fails the check against 4.
            int index = topoAlarmPanel.getIndexOfSelectedRow();
            if(index != -1) {
                if(index < topoAlarmPanel.getRowCount() - 1){

                    int nRow = index + 1;

                    ListSelectionModel model = topoAlarmPanel.getListSelectionModel();
                    model.setSelectionInterval(nRow, nRow);

                    refreshOnRowChange();
                }
            }
        } else if(obj == m_btnBack){

            int index = topoAlarmPanel.getIndexOfSelectedRow();

            if (index != -1){
                // Row 0 is the first row, so Back does nothing there.
                if(index> 0) {

                    int nRow = index - 1;

                    ListSelectionModel model = topoAlarmPanel.getListSelectionModel();
                    model.setSelectionInterval(nRow, nRow);

                    refreshOnRowChange();
                }
            }


        }
        else if(obj == m_btnACK)
        {
            ackSelectedCurrAlarm();
        }
        else if(obj == m_btnCLR)
        {
            clearSelectedCurrAlarm();
        }
        else if(obj == m_btnTL)
        {
            locate2Topo();
        }
        else if(obj == m_btnDL)
        {
            locate2Device();
        }
        else {
            // Only the bar's toggle buttons reach this cast, because every JButton registered with
            // this listener is handled above.
            JToggleButton btn = (JToggleButton)obj;

            String strText = btn.getText();

            PropertyPanel panel = getPropertyPanel(strText);

            if(panel != null) {
                m_SplitPane.setRightComponent(panel);
                panel.onPanelLoaded();
            }
        }
    }

    /**
     * Asks for an acknowledgement log of at most 100 characters. It sends the log and the local
     * host name with the whole selection to AlarmCenter. On success it marks the first record
     * acknowledged locally and redraws the basic info panel, without re-querying the server. Any
     * exception is reported against the main frame and logged.
     */
    private void ackSelectedCurrAlarm()
    {
        try {
            String strLog = Poster.massInput(this,
                    ResourceManager.getString("client", "msg.CONFIRM_LOG"), 100);

            // A null result means the input box was cancelled, so nothing is sent.
            if(strLog == null)
                return;

            ObjService records = new ObjService("");

            String strHostName = "";

            // The host name is best effort; an unresolvable local host leaves it as the empty
            // string.
            try {
                InetAddress local = InetAddress.getLocalHost();

                strHostName = local.getCanonicalHostName();
            }
            catch (UnknownHostException e) {
            }

            records.setValue("strAckLog", strLog);

            records.setValue("strAckHost", strHostName);

            AlarmCenter center = AlarmCenter.getInstance();

            boolean bConfirmed = center.confirmAlarms(selectedAlarm, records);

            if(bConfirmed == false){
                Poster.warn(this, ResourceManager.getString("client", "msg.CONFIRM_FAIL"));
            }else{;
                // The local record is updated with status "1", which verifyButtonStatus reads as
                // acknowledged, so ack stays disabled on this row.
                m_btnACK.setEnabled(false);
                selectedAlarm.objectAt(0,0).setValue("ADMIN_STATUS", "1");
                selectedAlarm.objectAt(0,0).setValue("strAckTime", ServerUtilities.getCompleteCurrentTime());

                // Refreshed synchronously on the current thread, unlike setData.
                PropertyPanel panel = m_Panels.elementAt(0);
                panel.onPanelCleared();
                panel.onPanelRefreshed(selectedAlarm.objectAt(0, 0));

            }
        }
        catch (Exception ex) {

            Poster.error(MainFrame.getInstance(),
                    ResourceManager.getString("client",
                            "msg.CONFIRM_FAIL"));

            LogFactory.getLogger("AlarmPanel").error("Failed to ack alarms");
            LogFactory.getLogger("AlarmPanel").error(ex);
        }
    }

    /**
     * Opens AlarmClearDialog owned by the nearest window. On OK it builds an ID condition from the
     * numeric iRCAlarmLogID of every selected record and sends it with the clear log, user name,
     * user ID and login IP through AlarmClearCmd. For example, IDs "12", "x", "40" give
     * "ircalarmlogid in (12,40)". When the result is error code 0 and device clearing was chosen,
     * it also sends the device clear request through the second AlarmClearCmd.
     */
    private void clearSelectedCurrAlarm()
    {
        boolean bResult = true;
        try{
            AlarmClearDialog dlg = null;
            Window owner = ClientUtilities.findOwnerWindow(this);
            // Any owner that is not a Frame is cast to Dialog.
            if ( owner instanceof Frame) {
                dlg = new AlarmClearDialog( (Frame) owner, selectedAlarm, 1);
            }
            else {
                dlg = new AlarmClearDialog( (Dialog) owner, selectedAlarm, 1);
            }

            dlg.setVisible(true);
            if (dlg.getReturnType() == JExtendDialog.OK_OPTION) {

                Hashtable<String, String> hashClearInfo = dlg.getClearInfo();

                String strClearLog = hashClearInfo.get("strClearLog");

                StringBuilder sbCondition = new StringBuilder();
                Vector<ObjService> v = selectedAlarm.getAllChildObjects();
                if(v.size()>0)
                    sbCondition.append("ircalarmlogid in (");
                for(ObjService rcobj:v){
                    String strAlarmLogID = rcobj.getStringValue("iRCAlarmLogID");
                    if(CommonUtils.isNumeric(strAlarmLogID)){
                        sbCondition.append(strAlarmLogID);
                        sbCondition.append(",");
                    }
                }
                // An empty builder (no records) or one ending in "(" (no numeric ID) is rejected.
                // The early return skips super.onOK, so this dialog stays open.
                if(sbCondition.length() == 0 || sbCondition.charAt(sbCondition.length() - 1) != ','){
                    Poster.error(MainFrame.getInstance(),ResourceManager.getString("common", "msg.FAILURE"));
                    return;
                }
                // Drops the trailing comma left by the loop before closing the list.
                sbCondition.deleteCharAt(sbCondition.length() - 1);
                sbCondition.append(")");

                String strUser = UserManager.getInstance().getCurrentUserName();
                ObjService records = new ObjService();
                records.setValue("condition",sbCondition.toString());
                records.setValue("strClearLog",strClearLog);
                records.setValue("strUser",strUser);

                int userId = UserManagerCenter.getInstance().getCurrentUserID();
                String loginIp = UserManagerCenter.getInstance().getLoginIPAddress();
                records.setValue("userId", userId);
                records.setValue("loginIp", loginIp);

                ServerManager serverManager = ServerManager.getInstance();
                RCCmdFactory factory = serverManager.getCommandFactory();
                AlarmClearCmd cmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
                ErrorObjService errRecods = cmd.clearAllAlarm(records);

                // Code 1 only shows an informational message; code -1 marks failure so this dialog
                // stays open.
                if (errRecods.getErrCode() == 1)
                    Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
                else if (errRecods.getErrCode()==-1){
                    bResult = false;
                    Poster.error(MainFrame.getInstance(),ResourceManager.getString("common", "msg.FAILURE"));
                }

                // The device clear runs only after a code 0 result and when the clear dialog's
                // device option was chosen.
                if (errRecods.getErrCode()==0&& dlg.isClearFrmDevice()){
                    ObjService clearDevConRecordObjService = dlg.getM_SupportDevClear();
                    clearDevConRecordObjService.setValue("USERNAME", strUser);
                    clearDevConRecordObjService.setValue("userId", userId);
                    clearDevConRecordObjService.setValue("loginIp", loginIp);
                    RCCmdFactory cmdFactory = ServerManager.getInstance().getCommandFactory();
                    com.velsano.nms.modules.alarm2.command.AlarmClearCmd AlarmClearCmd2 =
                            (com.velsano.nms.modules.alarm2.command.AlarmClearCmd)
                                    cmdFactory.getRemoteCmdObject(com.velsano.nms.modules.alarm2.command.AlarmClearCmd.class);
                    AlarmClearCmd2.clearAlarmSetFrmDev(clearDevConRecordObjService);
                    Poster.info(ResourceManager.getString("alarm", "0h.msg.CLEAE_ALARM"));
                }
            }
        }
        catch(Exception ex)
        {
            bResult = false;
            Poster.error(MainFrame.getInstance(),ResourceManager.getString("common", "msg.FAILURE"));
            LogFactory.getLogger("AlarmPanel").error("Failed to clear alarms");
            LogFactory.getLogger("AlarmPanel").error(ex);
        }

        // bResult is still true when the clear dialog was not confirmed, so this dialog also
        // closes in that case.
        if(bResult)
            super.onOK();
    }


    /**
     * Reads the URL of a clone of the first selected record and asks TopoViewManager to locate it
     * in the main topology view, logging the record at debug level.
     */
    private void locate2Topo()
    {
        Logger logger = LogFactory.getLogger("AlarmPanel");
        logger.info("<<<<<<<<<<<<<<<<<<<<<<<<Locate to Topo *************************");
        ObjService osRow = selectedAlarm.objectAt(0, 0).clone();
        logger.debug("Record:\n"+osRow);
        String url = osRow.getStringValue("URL");
        AppEntry entry = new AppEntry();
        entry.setLabel("locate");
        entry.setLauncherName("com.velsano.nms.component.topo.TopoFinderLauncher");
        entry.setParameter(url);
        logger.debug("Entry for Launcher:\n"+entry);
        TopoViewManager topoManager = TopoViewManager.getInstance();
        topoManager.locateToMainViewByUrl(url);
        logger.info("***********End Locate to Topo >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    /**
     * A record with IS_LOCAL "0" opens a card view as a remote device. Otherwise the URL type
     * picks a device view by net node ID, a chassis view or a card view. An unrecognised type
     * opens a card view from the card ID parsed from the URL when IRCNETYPEID equals "RC002" in
     * any case, and a device view otherwise.
     */
    private void locate2Device()
    {
        ObjService osRow = selectedAlarm.objectAt(0, 0).clone();
        String netnodeid  = osRow.getStringValue("IRCNETNODEID");
        String location = osRow.getStringValue("URL");
        String isLocal = osRow.getStringValue("IS_LOCAL");
        String ircnetypeID=osRow.getStringValue("IRCNETYPEID");
        String url=osRow.getStringValue("URL");
        if(isLocal.equals("0")){
            TopoUtilities.launchCardView(location, TopoUtilities.RES_REMOTE_DEV);
        }
        else {
            int type = URLUtilities.getURLType(location);
            if (type == URLUtilities.DEVICE_URL) {
                TopoUtilities.launchDeviceView(netnodeid);
            }
            else if (type == URLUtilities.CHASSIS_URL) {
                TopoUtilities.launchChassisView(location);
            }
            else if (type == URLUtilities.CARD_URL) {
                TopoUtilities.launchCardView(location, TopoUtilities.RES_CARD);
            }
            else {
                if(ircnetypeID.equalsIgnoreCase("RC002")){
                    String CardID=RsURLParser.getCardID(url);
                    TopoUtilities.launchCardView(CardID, TopoUtilities.RES_CARD);
                }else {
                    TopoUtilities.launchDeviceView(netnodeid);
                }
            }

        }
    }

    /**
     * Next and Back follow the selected row's position. With 3 rows, index 0 gives Next on and
     * Back off, index 1 gives both on, and index 2 gives Next off and Back on; a single row gives
     * both off. Ack is off for ADMIN_STATUS "1", on for "0" and stays on for other values, then is
     * ANDed with the permission flag. The method expects selectedAlarm to be set, and the enable
     * calls are queued on the event thread.
     */
    private void verifyButtonStatus()
    {
        int index = topoAlarmPanel.getIndexOfSelectedRow();

        boolean bNext = true, bBack = true, bACK = true;

        if (index == -1) {
            bNext = false;
            bBack = false;
       }
       else if (topoAlarmPanel.getRowCount() == 0) {
            bNext = false;
            bBack = false;
       }
       else {
           int nLastIndex = topoAlarmPanel.getRowCount() - 1;

            if (index == 0) {
                bNext = ( (index != nLastIndex) ? true : false);
                bBack = false;
           }
           else if (index == nLastIndex) {
                bNext = false;
                bBack = (index != 0) ? true : false;
           }
           else {
                bNext = true;
                bBack = true;
           }
       }

        ObjService alarmContent=selectedAlarm.objectAt(0, 0);
        if(alarmContent.getStringValue("ADMIN_STATUS").equals("1"))
            bACK=false;
        else if(alarmContent.getStringValue("ADMIN_STATUS").equals("0")){
            bACK = true;
        }

       final boolean bNext1 = bNext;

       final boolean bBack1 = bBack;

       final boolean bACK1 = (bACK && ackAutchEnable);
       SwingUtilities.invokeLater(
           		 new Runnable() {
			                 public void run() {
			               	  m_btnNext.setEnabled(bNext1);
			                  m_btnBack.setEnabled(bBack1);
			                  m_btnACK.setEnabled(bACK1);
			                 }
			            }
        );

    }

    /**
     * Loads the current selection into the panels when the dialog opens, in the same way as a row
     * change.
     */
    public void onDialogOpened() {
        selectedAlarm = getAlarmInfo();
        if(selectedAlarm != null)
            this.setData(selectedAlarm.objectAt(0, 0));
        verifyButtonStatus();

    }

    /**
     * Nothing to release on close; the dialog keeps its panels and selection.
     */
    @Override
    protected void onDialogClosed() {
    }
    
    
}
