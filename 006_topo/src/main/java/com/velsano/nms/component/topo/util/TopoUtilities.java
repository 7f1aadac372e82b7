/*
 * Static helpers that connect the topology view to the client platform. Symbol ids are resolved
 * through the symbol model held by TopoController, and each symbol's property providers are
 * gathered into a PropertySet, which can then become a Context for rule evaluation. Database
 * helpers build an ObjService with "Tables", "Columns" and "Condition" parts, run it through
 * SilentDBOperator, and read "ResultSize" and the first record. UI actions are sent either as a
 * DefaultCommandRequest naming a command class for CommandManager, often after a SecurityCenter
 * check, or as an AppEntry for a launcher. Frame labels such as "topo:<id>", "topo:<id>@device"
 * and "device:..." are built here and matched again when frames are closed.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.device.util.DeviceDataSourceProvider;
import com.velsano.nms.component.topo.TopoBrowserLauncher;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.integration.custom.view.TopoCustomViewMgrDialog;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.ManagedObject;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.property.Property;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ClientConstants;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.URLUtilities;
import com.velsano.nms.util.encoder.JPEGEncoder;
import com.velsano.nms.util.encoder.SaveAsDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 *  The utility class about BStopo macth with platfrom
 */
public class TopoUtilities {

    /**
     *  Get the TopoBrowser that owns the given scene
     */
    public static TopoBrowser getOwnerBrowser(Scene scene) {
        // Walks up the AWT parent chain from the scene and returns the first TopoBrowser ancestor;
        // returns null when the scene is not inside any TopoBrowser.
        Container container = scene.getParent();
        while (container != null) {
            if (container instanceof TopoBrowser) {
                return (TopoBrowser) container;
            }
            container = container.getParent();
        }
        return null;
    }

    /**
     *  Broadcast the given message
     */
    public static void broadcastMessage(ObjService msg) {
        // The source tag is set before logging and sending, so the logged message matches what is
        // broadcast; any existing "source" value is overwritten.
        msg.setValue("source", "topo");
        String topic = msg.getStringValue("topic");
        String type = msg.getStringValue("type");
        LogFactory.getLogger("Topo").info("Broadcast message <"+topic+","+type+">");
        // At debug level a blank line is written, followed by the whole message.
        LogFactory.getLogger("Topo").debug("\r\n");
        LogFactory.getLogger("Topo").debug(msg);

        ServerManager servman = ServerManager.getInstance();
        servman.broadcastMessage(msg);
    }

    /**
     *  Get the Node's properties
     */
    public static PropertySet getNodeProperties(String symbolid) {
        // An unknown symbol id yields an empty PropertySet rather than null, so callers can use
        // the result without a null check.
        TopoModel model = TopoController.getInstance().getModel();
        SymbolModel symmodel = model.getSymbolModel();
        NetworkNode node = symmodel.getNodeSymbol(symbolid);
        if (node != null) {
            return getNodeProperties(node);
        } else {
            return new PropertySet();
        }
    }

    /**
     *  Get the Node's properties
     */
    public static PropertySet getNodeProperties(NetworkNode node) {
        // Providers are added in this order: property sheet (if any), then the node, then the
        // bound entity. convertPropertySet2Context visits them in reverse, so the entity is read
        // first and the sheet last.
        PropertySet propset = new PropertySet();
        if (node != null) {
            PropertySheet propsheet = PropertyManager.getInstance().getProperties(node);
            if (propsheet != null) {
                propset.addPropertyProvider(propsheet);
            }
            propset.addPropertyProvider(node);

            // Only a node bound to an entity contributes an entity provider; an unbound node gives
            // just the sheet and the node itself.
            if (node.isEntityBinding()) {
                EntityObject entity = node.getEntityObject();
                propset.addPropertyProvider(entity);
            }
        }
        return propset;
    }

    /**
     *  Get the Link's properties
     */
    public static PropertySet getLinkProperties(String linkid) {
        TopoModel model = TopoController.getInstance().getModel();
        SymbolModel symmodel = model.getSymbolModel();
        NetworkLink link = symmodel.getLinkSymbol(linkid);
        if (link != null) {
            return getLinkProperties(link);
        } else {
            return new PropertySet();
        }
    }

    /**
     *  Get the Link's properties
     */
    public static PropertySet getLinkProperties(NetworkLink link) {
        // Unlike the node variant, the link goes in before its property sheet, and there is no
        // entity provider.
        PropertySet propset = new PropertySet();
        if (link != null) {
            propset.addPropertyProvider(link);

            PropertySheet propsheet = PropertyManager.getInstance().getProperties(link);
            if (propsheet != null) {
                propset.addPropertyProvider(propsheet);
            }
        }
        return propset;
    }

    /**
     *  Validate the ID value of string type
     */
    public static boolean isStringIDValid(String strid) {
        // Null, empty and whitespace-only strings are rejected before parsing is tried.
        if (strid == null || strid.trim().equals("")) {
            return false;
        } else {
            try {
                // parseInt does not trim, so " 12" fails and returns false, as does any value
                // outside int range. "0" is valid, "-3" is rejected by the sign check below, and
                // "12a" is rejected by the catch.
                int intID = Integer.parseInt(strid);
                if (intID < 0)
                        return false;
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     *  Escape single quotes of a value used inside a quoted SQL literal
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside one quoted literal: a'b becomes
        // a''b. Null passes through as null and ends up as the text "null" once concatenated.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     *  Check if a IP address exists or not
     */
    public static boolean isIPExists(String ipStr) {
        // Counts rcnetnode rows whose IPADDRESS equals the escaped string; any count above zero
        // means the address is known.
        int num = ClientUtilities.getDBRecordSize("rcnetnode", "IPADDRESS='" + escapeSql(ipStr) + "'");
        return num > 0;
    }

    /**
     *  Check if the device of the specified IP is manageable and support HA
     */
    public static boolean isDeviceSupportCluster(String ipStr) {
        // The top-level ObjService has an empty name. The Tables child lists each table as a key
        // with an empty value, so rcnetnode and rcnetype are both in the query and are joined by
        // the condition below.
        ObjService query_ObjSrv = new ObjService("");

        ObjService tableobj = new ObjService("Tables");
        tableobj.setValue("rcnetnode", "");
        tableobj.setValue("rcnetype", "");
        query_ObjSrv.addContainedObject(tableobj);

        // A row matches only if all of these hold: the IP matches, MANAGED_MODE is 1, the type id
        // joins to rcnetype, and IS_SUPPORTED_CLUSTER is 1.
        query_ObjSrv.setValue("Condition", "rcnetnode.IPADDRESS='" + escapeSql(ipStr) + "' " +
                              "and rcnetnode.MANAGED_MODE=1 and " +
                              "rcnetnode.iRCNETypeID = rcnetype.iRCNETypeID and " +
                              "IS_SUPPORTED_CLUSTER = 1");

        // A null query result counts as "not supported"; otherwise any non-zero ResultSize is
        // true.
        ObjService outObj = SilentDBOperator.query(query_ObjSrv);
        if (outObj != null) {
            int count = outObj.getIntValue("ResultSize");
            return count != 0;
        } else {
            return false;
        }
    }
    
    /**
     *  find the clustering devices of the device with specified IP
     *  
     *  @param nodeip specified IP of the device
     *  @return the ID of the first managed device with that IP, or null
     */
    public static String findCluster(String nodeip)
    {
    	// Queries rcnetnode alone with the same IP and MANAGED_MODE=1 filter, without the
    	// cluster-support check used above.
    	ObjService query_ObjSrv = new ObjService("rcnetnode");

        ObjService tableobj = new ObjService("Tables");
        tableobj.setValue("rcnetnode", "");
        query_ObjSrv.addContainedObject(tableobj);

        query_ObjSrv.setValue("Condition", "IPADDRESS='" + escapeSql(nodeip) + "' and " +
                              "MANAGED_MODE=1");

        ObjService outObj = SilentDBOperator.query(query_ObjSrv);
        if (outObj != null) {
            int count = outObj.getIntValue("ResultSize");
            // When several rows share the IP, the first record at objectAt(0,0) decides; no rows,
            // or a failed query, give null.
            if(count>0){
            	ObjService resultobj = outObj.objectAt(0,0);
            	return resultobj.getStringValue("IRCNETNODEID");
            }else
            	return null;
        } else {
            return null;
        }
    }

    /**
     *  Get the color corresponding to the status value
     */
    public static Color getStatusColor(int status) {
        // Maps status codes as follows: 1 critical, 2 major, 3 minor, 4 warning, 5 unknown. Every
        // other value, including 0 and negatives, maps to the cleared color.
        Color c;
        switch (status) {
            case 1:
                c = ClientConstants.CRITICAL_COLOR;
                break;
            case 2:
                c = ClientConstants.MAJOR_COLOR;
                break;
            case 3:
                c = ClientConstants.MINOR_COLOR;
                break;
            case 4:
                c = ClientConstants.WARNING_COLOR;
                break;
            case 5:
                c = ClientConstants.UNKNOWN_COLOR;
                break;
            default:
                c = ClientConstants.CLEARED_COLOR;
        }
        return c;
    }

    /**
     *  Adjust the location of the popu to fit screen size
     */
    public static void adjustPopuLocationToFitScreen(JPopupMenu popu, Point loc) {
        // Changes loc in place. When the popup would run past the right or bottom screen edge, it
        // moves to the other side of the point, then it is clamped at 0. Example: on a 1920-wide
        // screen with a 200-wide popup, x=1800 gives 2000>1920, so x becomes 1600. With x=100, a
        // 300-wide popup and a 350-wide screen, x becomes -200 and is clamped to 0.
        int scrWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int scrHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        Dimension popuSize = popu.getPreferredSize();
        if (loc.x + popuSize.width > scrWidth) {
            loc.x -= popuSize.width;
        }
        if (loc.y + popuSize.height > scrHeight) {
            loc.y -= popuSize.height;
        }
        if (loc.x < 0)
                loc.x = 0;
        if (loc.y < 0)
                loc.y = 0;
    }

    /**
     *  Save the whole map as image file
     */
    public static void saveAsImageFile(TopoBrowser browser) {
        // Only JPEG is offered as a file type, matching the single encoder used by save.
        Hashtable fileTypeTable = new Hashtable(1);

        fileTypeTable.put("jpg", "JPEG File"); //$NON-NLS-1$ //$NON-NLS-2$

        SaveAsDialog sad = new SaveAsDialog(fileTypeTable);
        if (sad.showSaveDialog(browser) == JFileChooser.APPROVE_OPTION) {
            File file = sad.getSelectedFile();

            String filepath = file.getAbsolutePath();
            String type = null;
            // The type is whatever follows the last dot in the file name. When there
            // is no dot at all, ".jpg" is appended and the file is saved.
            int loc = file.getName().lastIndexOf("."); //$NON-NLS-1$

            // Takes the text after the last dot. "map.tar.jpg" gives "jpg", while "map." gives an
            // empty type, which fails the jpg check and shows the error.
            if (loc != -1) {
                type = file.getName().substring(loc + 1);
            }

            if (type != null) {
                // The match ignores case, so "MAP.JPG" is saved. Any other extension shows an
                // error with the type appended, and nothing is written.
                if (!type.equalsIgnoreCase("jpg")) //$NON-NLS-1$
                {
                    JOptionPane.showMessageDialog(browser, ResourceManager.getString("topo",
                        "msg.UNSUPPORTED") + type, ResourceManager.getString("topo", "title.ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                } else if (type.equalsIgnoreCase("jpg")) //$NON-NLS-1$
                {
                    // Only the browser's scene component is encoded, not the browser with its
                    // surrounding controls.
                    save(filepath, browser.getTopoScene());
                }
            } else {
                filepath = filepath + ".jpg";
                save(filepath, browser.getTopoScene());
            }
        }
    }

    /*
    * Save
    */
    protected static void save(String filepath, Component cmp) {
        // Encodes the component into the JPEG file. On success the full path is shown; any
        // exception while encoding yields a generic failure dialog, and the exception itself is
        // neither shown nor logged.
        JPEGEncoder encoder = new JPEGEncoder(filepath);

        try {
            encoder.encode(cmp);
            JOptionPane.showMessageDialog(cmp, ResourceManager.getString("topo", "msg.OK_INFO") +
                filepath, ResourceManager.getString("topo", "title.SUCCESS"),
                JOptionPane.INFORMATION_MESSAGE);

        } catch (Exception e1) {
            JOptionPane.showMessageDialog(cmp, ResourceManager.getString("topo", "msg.FAIL_INFO"),
                ResourceManager.getString("topo", "title.FAILED"), JOptionPane.ERROR_MESSAGE);

        }
    }

    /**
     *  Close all topo browser frames
     */
    public static void closeAllTopoBrowserFrames() {
        // Walks labels from last to first, so that if closing a window removes its label from the
        // vector, the entries still to be visited keep their indexes.
        WindowManager wm = WindowManager.getInstance();
        Vector<String> vect = wm.getAllWindowLabels();
        int n = vect.size();
        for (int i = n - 1; i >= 0; i--) {
            String label = vect.elementAt(i);
            // Matching uses indexOf, so every label that contains "topo:" qualifies, including
            // "topo:<id>@device" frames and list frames like "topo:nodelist". Frames that report
            // themselves not closable stay open.
            if (label.indexOf("topo:") != -1) {
                MDIFrame frame = wm.getFrameByLabel(label);
                if (frame.isClosable()) {
                    wm.closeWindow(label);
                }
            }
        }
    }

    /**
     *  Close all device browser frames
     */
    public static void closeAllDeviceBrowserFrames() {
        // Closes labels containing "device:" and topo device frames ("topo:...@device"), without
        // the closable check used for topo frames.
        WindowManager wm = WindowManager.getInstance();
        Vector<String> vect = wm.getAllWindowLabels();
        int n = vect.size();
        for (int i = n - 1; i >= 0; i--) {
            String label = vect.elementAt(i);
            if ((label.indexOf("device:") != -1) ||
                (label.indexOf("topo:") != -1 && label.indexOf("@device") != -1)) {
                wm.getFrameByLabel(label);
                wm.closeWindow(label);
            }
        }
    }
    
    public static void closeTopoBrowserFrame(String browserSymbolid) {
        WindowManager wm = WindowManager.getInstance();
        String label;
        label = getTopoMapFrameLabel(browserSymbolid);
        wm.closeWindow(label);

        label = getTopoDeviceFrameLabel(browserSymbolid);
        wm.closeWindow(label);
    }
    
    /**
     * Closes the "device:<id>#ne" frame first, then "device:<id>"; only the second label is
     * logged.
     */
    public static void closeNEFrameLabel(String netId){
        WindowManager wm = WindowManager.getInstance();
        String label = "device:" + netId;
        String label1= "device:" + netId +"#ne";
        LogFactory.getLogger("Topo").info("-------------NE Label is "+label);
        wm.closeWindow(label1);
        wm.closeWindow(label);
    }
    
    public static void closeChassisFrameLabel(String chassisId){
        WindowManager wm = WindowManager.getInstance();
        String label = "device:" + chassisId + "@chassis";
        LogFactory.getLogger("Topo").info("-------------Chassis Label is "+label);
        wm.closeWindow(label);
    }
    
    public static void closeRemoteCardFrameLabel(String cardId){
        WindowManager wm = WindowManager.getInstance();
        String label = "device:" + cardId + "@card";
        LogFactory.getLogger("Topo").info("-------------Card Label is "+label);
        wm.closeWindow(label);
    }

    /**
     *  Get the device type (the element value in IRCNETYPEID column)
     */
    public static String getDeviceType(String ip) {
        // Selects only the iRCNETypeID column for the IP. The first row wins when several share
        // the address, and an empty string (not null) is returned when nothing is found.
        ObjService query_ObjSrv = new ObjService("");

        ObjService tableobj = new ObjService("Tables");
        tableobj.setValue("rcnetnode", "");
        ObjService colobj = new ObjService("Columns");
        colobj.setValue("iRCNETypeID", "");

        query_ObjSrv.addContainedObject(tableobj);
        query_ObjSrv.addContainedObject(colobj);
        query_ObjSrv.setValue("Condition", "IPADDRESS='" + escapeSql(ip) + "'");

        ObjService outObj = SilentDBOperator.query(query_ObjSrv);
        if (outObj != null && outObj.getIntValue("ResultSize") > 0) {
            ObjService recOjb = outObj.objectAt(0, 0);
            return recOjb.getStringValue("iRCNETypeID");
        } else {
            return "";
        }
    }

    /**
     * Show property editor
     **/
    public static boolean showPropertyEitor() {
        // CommandManager runs the command named by its class; the cast and booleanValue require
        // the command to return a non-null Boolean.
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ShowPropertyEditorCmd");

        CommandManager cmdManager = CommandManager.getInstance();
        Boolean result = (Boolean)cmdManager.process(request);
        return result.booleanValue();
    }

    /**
     * Uses the same category-editor command as the link variant; the one-element parameter vector
     * holding "node" selects which category set is edited.
     */
    public static boolean showNodeCategoryEitor() {
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ShowCategoryEditorCmd");
        Vector<String> parameter = new Vector<String>();
        parameter.addElement("node");
        request.setCommandParameter(parameter);

        CommandManager cmdManager = CommandManager.getInstance();
        Boolean result = (Boolean)cmdManager.process(request);
        return result.booleanValue();
    }

    /**
     * Identical to the node variant except that the parameter is "link".
     */
    public static boolean showLinkCategoryEitor() {
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ShowCategoryEditorCmd");
        Vector<String> parameter = new Vector<String>();
        parameter.addElement("link");
        request.setCommandParameter(parameter);

        CommandManager cmdManager = CommandManager.getInstance();
        Boolean result = (Boolean)cmdManager.process(request);
        return result.booleanValue();
    }

    /**
     * Show legend panel
     **/
    public static boolean showTopoLegend() {
        // Same request pattern as the other Show*Cmd helpers, with no parameter and no command
        // context.
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ShowTopoLegendCmd");

        CommandManager cmdManager = CommandManager.getInstance();
        Boolean result = (Boolean)cmdManager.process(request);
        return result.booleanValue();
    }

    /**
     * Show quick search dialog
     **/
    public static boolean showQuickSearch() {
        // No security check is made here; the result of the command is returned as is.
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ShowQuickSearchCmd");

        CommandManager cmdManager = CommandManager.getInstance();
        Boolean result = (Boolean)cmdManager.process(request);
        return result.booleanValue();
    }

    /**
     * Show discovery settings dialog
     **/
    public static boolean showDiscoverySettings() {
        // The command's Boolean result is passed through to the caller.
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ShowDiscoverySettingsCmd");

        CommandManager cmdManager = CommandManager.getInstance();
        Boolean result = (Boolean)cmdManager.process(request);
        return result.booleanValue();
    }

    /**
     *  Show subnet list dialog
     */
    public static void showSubnetList() {
        // The launcher class is named by string and the entry is a singleton. Its "topo:grouplist"
        // label contains "topo:", so closeAllTopoBrowserFrames will close it.
        AppEntry appin = new AppEntry();
        appin.setLauncherName("com.velsano.nms.component.topo.integration.list.TopoGroupListLauncher");
        appin.setLabel("topo:grouplist");
        appin.setSingleton(true);
        LauncherManager launchman = LauncherManager.getInstance();
        launchman.processAppEntry(appin);
    }

    /**
     *  Show node list dialog
     */
    public static void showNodeList() {
        // Same pattern as showSubnetList, under the label "topo:nodelist".
        AppEntry appin = new AppEntry();
        appin.setLauncherName("com.velsano.nms.component.topo.integration.list.TopoNodeListLauncher");
        appin.setLabel("topo:nodelist");
        appin.setSingleton(true);

        LauncherManager launchman = LauncherManager.getInstance();
        launchman.processAppEntry(appin);
    }

    /**
     *  Show link list dialog
     */
    public static void showLinkList() {
        // Same pattern as showSubnetList, under the label "topo:linklist".
        AppEntry appin = new AppEntry();
        appin.setLauncherName("com.velsano.nms.component.topo.integration.list.TopoLinkListLauncher");
        appin.setLabel("topo:linklist");
        appin.setSingleton(true);

        LauncherManager launchman = LauncherManager.getInstance();
        launchman.processAppEntry(appin);
    }

    /**
     *  Open the specified TopoBrowser according ID
     */
    public static void openTopoBrowser(String browserSymbolid) {
        // Unlike the list dialogs, this creates a TopoBrowserLauncher directly instead of going
        // through LauncherManager. The label comes from getTopoMapFrameLabel so that
        // closeTopoBrowserFrame can find the frame, and the symbol id is passed as the launch
        // parameter.
        AppEntry appin = new AppEntry();
        appin.setLabel(getTopoMapFrameLabel(browserSymbolid));
        appin.setParameter(browserSymbolid);
        appin.setSingleton(true);

        TopoBrowserLauncher launchman = new TopoBrowserLauncher();
        launchman.launch(appin);
    }

    /**
     *  Show node property view (general property or custom property)
     */
    public static void showNodePropertyView(boolean bEditable, String symbolid) {
        // The editable flag chooses both the command (modify view or read-only view) and the
        // operator checked below; the two operators differ only in their second argument.
        DefaultCommandRequest request = new DefaultCommandRequest();
        DefaultOperator operator = null;
        if (bEditable) {
            request.setCommandName("com.velsano.nms.component.topo.command.ShowModifyNodeViewCmd");
            operator = new DefaultOperator(18, 2);
        } else {
            request.setCommandName("com.velsano.nms.component.topo.command.ShowNodePropertyViewCmd");
            operator = new DefaultOperator(18, 1);
        }

        // The parameter is set before the check, but the command runs only if SecurityCenter
        // accepts the operator; a rejected user sees nothing here.
        request.setCommandParameter(symbolid);

        SecurityCenter sc = SecurityCenter.getInstance();
        if (sc.validate(operator) == true) {
            CommandManager cmdManager = CommandManager.getInstance();

            //Process
            cmdManager.process(request);
        }
    }

    /**
     *  Show link property view (general property or custom property)
     */
    public static void showLinkPropertyView(boolean bEditable, String linkid) {
        // Mirrors showNodePropertyView for links, with the link id as the command parameter.
        DefaultCommandRequest request = new DefaultCommandRequest();
        DefaultOperator operator = null;
        if (bEditable) {
            request.setCommandName("com.velsano.nms.component.topo.command.ShowModifyLinkViewCmd");
            operator = new DefaultOperator(18, 2);
        } else {
            request.setCommandName("com.velsano.nms.component.topo.command.ShowLinkPropertyViewCmd");
            operator = new DefaultOperator(18, 1);
        }
        request.setCommandParameter(linkid);

        SecurityCenter sc = SecurityCenter.getInstance();
        if (sc.validate(operator) == true) {
            CommandManager cmdManager = CommandManager.getInstance();

            //Process
            cmdManager.process(request);
        }

    }
    
    /**
     *  Delete selections in browser
     */
    public static void deleteSelectionsInBrowser(TopoBrowser browser) {
        // The browser's own Selection is used and may be changed: for users outside the admin
        // group, elements without security status are removed from it before deletion.
        Selection selection = browser.getSelection();
        int nodecount;
        int linkcount;
       
            nodecount = selection.getNodeCount();
            linkcount = selection.getLinkCount();
       
        // Validate the administrative power
        int n = nodecount + linkcount; // of editable elments
        // n counts the elements still editable. Removals run backwards so that removing index i
        // does not shift the entries not yet visited. Example: 2 nodes and 1 link, with one node
        // not permitted, leaves n=2.
        if (!UserManager.getInstance().isCurrentAdminGroup()) {
            int c = selection.getNodeCount();
            for (int i = c - 1; i >= 0; i--) {
                NetworkNode node = selection.getNodeAt(i);
                if (!node.getSecurityStatus()) {
                    selection.removeNodeAt(i);
                    n--;
                }
            }
            c = selection.getLinkCount();
            for (int i = c - 1; i >= 0; i--) {
                NetworkLink link = selection.getLinkAt(i);
                if (!link.getSecurityStatus()) {
                    selection.removeLinkAt(i);
                    n--;
                }
            }
        }

        // When every selected element was filtered out, or nothing was selected, an info message
        // is shown and no command is issued.
        if (n == 0) {
            Poster.info(browser, ResourceManager.getString("topo", "msg.NO_EDITABLE_ELEMENT"));
            return;
        }

        DefaultCommandRequest request = new DefaultCommandRequest();
        // The browser is passed as the command context so the delete commands can act on it.
        request.setCommandContext(browser);

        // Counts are read again because the security filter may have removed entries since the
        // first read.
        nodecount = selection.getNodeCount();
        linkcount = selection.getLinkCount();
        int totle = nodecount + linkcount;
        // More than one remaining element sends the whole Selection to the multiple-delete
        // command. A single node or a single link sends just its id to the matching single-delete
        // command.
        if (totle > 1) {
            request.setCommandName("com.velsano.nms.component.topo.command.DeleteMutipleNodeCmd");
            request.setCommandParameter(selection);
        } else {
            String symbolid = null;
            if (nodecount == 1) {
                NetworkNode node = selection.getNodeAt(0);
                symbolid = node.getSymbolID();
                request.setCommandName("com.velsano.nms.component.topo.command.DeleteSingleNodeCmd");
                request.setCommandParameter(symbolid);
            } else if (linkcount == 1) {
                NetworkLink link = selection.getLinkAt(0);
                symbolid = link.getLinkID();
                request.setCommandName("com.velsano.nms.component.topo.command.DeleteSingleLinkCmd");
                request.setCommandParameter(symbolid);
            } else { // 0 selection
                Poster.info(browser, ResourceManager.getString("topo", "msg.NO_SELECT"));
                return;
            }
        }
        

        
        CommandManager cmdManager = CommandManager.getInstance();
        
        // Process
        cmdManager.process(request);
    }
    
    /**
     *  Validate if the given id is device entity id
     */
    public static boolean isDeviceEntityID(String id) {
        // Any string that parses as an int counts, negatives included, unlike isStringIDValid.
        // Null makes parseInt throw, which gives false.
        try {
            Integer.parseInt(id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     *  Launch the device view of the given entity, optionally at the given location
     */
    public static void launchDeviceView(String objectID, String location) {
        // When no node exists yet for the entity, the symbol model is asked to resolve its
        // hierarchy, by numeric entity id or by URL. Those return values are discarded; only the
        // second getSourceNodeOfEntity lookup below decides whether a node is found.
        SymbolModel symmodel = TopoController.getInstance().getModel().getSymbolModel();
        NetworkNode node = symmodel.getSourceNodeOfEntity(objectID);
        if (node == null) {
            if (isDeviceEntityID(objectID)) {
                symmodel.getHierarchySymbolidByEntity(objectID);
            } else if (URLUtilities.isURL(objectID)) {
                symmodel.getHierarchySymbolidByURL(objectID, true);
            }
        }

        node = symmodel.getSourceNodeOfEntity(objectID);
        if (node != null) {
            // The providers are built inline in the order node, sheet, entity, which differs from
            // getNodeProperties, where the sheet comes first.
            PropertySet propset = new PropertySet();
            propset.addPropertyProvider(node);

            PropertySheet propsheet = PropertyManager.getInstance().getProperties(node);
            if (propsheet != null) {
                propset.addPropertyProvider(propsheet);
            }

            EntityObject entity = node.getEntityObject();
            // Only device entities go on. Other entity types get an "unknown NE type" warning; the
            // entity is expected to be present here.
            if (entity.getEntityType() == EntityObject.DEVICE_ENTITY) {
                propset.addPropertyProvider(entity);

                String devtype = ((DeviceEntity) entity).getDeviceType();
                // An empty device type ends the method silently, with no warning.
                if (!devtype.equals("")) {
                    ProfileManager profman = ProfileManager.getInstance();
					  // The profile is looked up by device type, with "SNMP Device" as the
					  // fallback; if neither exists, the NO_EMS warning is shown.
					  ActionProfile profile =
						  profman.getActionProfile(1,
                                                   devtype);
					  if (profile == null) //Get the default profile
					  {
						  profile =
								  profman.getActionProfile(1,
                                                           "SNMP Device");
					  }

					  if (profile != null) {
						  // Check authorization
						  SecurityCenter sc = SecurityCenter.getInstance();
						  DefaultOperator oper =
								  new DefaultOperator(20, 1);
						  // A failed authorization check ends the method without any message.
						  if (sc.validate(oper)) {
							  CommandManager cmdman =
								  CommandManager.getInstance();
                              DefaultCommandRequest request =
                                  (DefaultCommandRequest)cmdman.setupCommandRequest(profile,
                                                                                    propset);
                              // A location is added only when it is non-empty and the prepared
                              // command parameter is a Vector.
                              if (location != null &&
                                  !location.equals("")) {
                                  Object param =
                                      request.getCommandParameter();
                                  if (param instanceof Vector) {
                                      Vector paramList =
                                          (Vector)param;
                                      String paramStr =
                                          "Location" +
                                          ":" + location;
                                      // The location is inserted two places from the end. Example:
                                      // with 4 parameters idx is 2, so "Location:<loc>" goes in at
                                      // index 2, ahead of the original last two. With 2 or fewer
                                      // parameters idx is 0 or less, and the bare location,
                                      // without the "Location:" prefix, is appended.
                                      int idx =
                                          paramList.size() - 2;
                                      if (idx > 0) {
                                          paramList.insertElementAt(paramStr,
                                                                    idx);
                                      } else {
                                          paramList.addElement(location);
                                      }
                                  }
                              }
                              cmdman.process(request);
                          }
                      } else {
                          Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                                      ResourceManager.getString("topo",
                              "msg.NO_EMS"));
                      }
                }
            } else {
                Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                            ResourceManager.getString("topo",
                        "msg.UNKNOWN_NETYPE"));
            }
        } else {
            Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString("topo", "msg.NO_ENTITY"));
        }
    }

    /**
     * Admin and public group users may always administer links. Other users need both end nodes,
     * found by the link's "src" and "dest" properties, to exist in the symbol model and to have
     * security status true.
     */
    public static boolean isLinkAdministrable(NetworkLink link) {
        if (UserManager.getInstance().isCurrentAdminGroup() ||
            UserManager.getInstance().isCurrentPublicGroup()) {
            return true;
        } else {
            String end_A = link.getProperty("src");
            String end_B = link.getProperty("dest");

            SymbolModel symmodel = TopoController.getInstance().getModel().getSymbolModel();
            NetworkNode node_A = symmodel.getNodeSymbol(end_A);
            NetworkNode node_B = symmodel.getNodeSymbol(end_B);
            if ((node_A != null) && (node_B != null)) {
                if (node_A.getSecurityStatus() && node_B.getSecurityStatus()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     *  Check if the given node is visible for the current user
     */
    public static boolean isNodeAdministrable(NetworkNode node) {
    	 // Admin and public group users see every node. For others the answer comes from
    	 // recursion: a shortcut defers to its source node, a card to its owning device node, and
    	 // any other node to its parent group. The walk stops at a subnet node, which
    	 // SecurityCenter checks by symbol id.
    	 if (UserManager.getInstance().isCurrentAdminGroup() ||
    	        UserManager.getInstance().isCurrentPublicGroup()) {
                return true;
            } else { 
            	if (node.isSubnetNode()) {
                    String groupid = node.getSymbolID(); 
                        
                    return SecurityCenter.getInstance().isSubnetForCurrentUser(groupid);
                }

                else if (node.isShortcut()) {
                	TopoModel topoModel = TopoController.getInstance().getModel();
                    SymbolModel symbolmod = topoModel.getSymbolModel();
                    NetworkNode srcNode =
                        symbolmod.getSourceNodeOfEntity(node.getEntityID());
                    // A shortcut whose source node is not in the model is treated as not
                    // administrable.
                    if (srcNode != null) {
                        return isNodeAdministrable(srcNode);
                    } else {
                        return false;
                        }
                }

                else if (node.isCardNode()) {
                    //node是card
                    CardEntity carden =
                        (CardEntity)node.getEntityObject();
                        
                    // The card's IRCNETNODEID property names its device; the device's node is
                    // looked up under the "topo" context. A card with no entity falls through to
                    // the final false.
                    if (carden != null) {
                            
                        String netID = carden.getProperty("IRCNETNODEID");
                            
                        TopoModel topoModel =
                            TopoController.getInstance().getModel();
                        SymbolModel symModel =
                            topoModel.getSymbolModel();
                        NetworkNode e = symModel.getSourceNodeOfEntity(netID,
                                                                       "topo");
                        if (e != null) {
                            return isNodeAdministrable(e);
                        } else
                            return false;
                    }
                } else {
                    // A plain node takes the answer of its parent group symbol, found by its
                    // parent id.
                    TopoModel topoModel = TopoController.getInstance().getModel();
                    SymbolModel symbolmod = topoModel.getSymbolModel();
                    String groupid = node.getParentID();
                    NetworkNode parent_node = symbolmod.getGroupSymbol(groupid);
                    return isNodeAdministrable(parent_node);
                }
            }
        return false;
    }

    /**
     *  Show node creattion view
     */
    public static boolean showNodeCreationView(TopoBrowser browser) {
        // The creation command runs only after the operator is validated; otherwise false is
        // returned and nothing is shown.
        DefaultOperator operator = new DefaultOperator(18, 2);

        SecurityCenter sc = SecurityCenter.getInstance();
        if (sc.validate(operator)) {
            DefaultCommandRequest request = new DefaultCommandRequest();
            request.setCommandName("com.velsano.nms.component.topo.command.ShowNodeCreationViewCmd");
            request.setCommandContext(browser);

            CommandManager cmdManager = CommandManager.getInstance();
            Boolean result = (Boolean)cmdManager.process(request);
            return result.booleanValue();
        }
        return false;
    }

    /**
     *  Check the security status of element in selection:
     *  If selection is empty, then check the security status of the root of TopoView
     */
    public static boolean checkSelectionAdminStatus(TopoView view, Selection selection) {
        // With a selection, every node and every link must have security status true; the first
        // failing element returns false.
        if (!selection.isEmpty()) {
            int n = selection.getNodeCount();
            for (int i = 0; i < n; i++) {
                NetworkNode node = selection.getNodeAt(i);
                if (!node.getSecurityStatus()) {
                    return false;
                }
            }
            n = selection.getLinkCount();
            for (int i = 0; i < n; i++) {
                NetworkLink link = selection.getLinkAt(i);
                if (!link.getSecurityStatus()) {
                    return false;
                }
            }
        } else { // Check the status of root group symbol
            // With an empty selection, only views of type 20 or 30 are checked, and they are cast
            // to TopoBrowser to read their root symbol. Every other view type returns true.
            if ((view.getViewType() == 20) ||
                (view.getViewType() == 30)) {
                TopoBrowser browser = (TopoBrowser) view;
                NetworkNode sybmol = browser.getSymbolData();
                return sybmol.getSecurityStatus();
            }
        }

        return true;
    }

    /**
     *  Get the parent subnet of the given node
     */
    public static NetworkNode getParentSubnet(NetworkNode node) {
        // A subnet node's parent is resolved as a group symbol. Any other node climbs the chain of
        // node symbols until it reaches a subnet node; null is returned if the chain ends first.
        SymbolModel symmodel = TopoController.getInstance().getModel().getSymbolModel();
        String parentid = node.getParentID();
        if (node.isSubnetNode()) {
            return symmodel.getGroupSymbol(parentid);
        } else {
            NetworkNode parent = symmodel.getNodeSymbol(parentid);
            while (parent != null && !parent.isSubnetNode()) {
                parentid = parent.getParentID();
                parent = symmodel.getNodeSymbol(parentid);
            }
            return parent;
        }
    }

    /**
     *  Get the data source provider from the given action profile
     */
    public static DataSourceProvider createDataSourceProvider(ActionProfile profile) {
        // The device provider class is matched by name and its singleton is returned. Any other
        // class is created through its no-argument constructor. Any failure (class missing, null
        // name, wrong type, no such constructor) is swallowed and the default provider is
        // returned.
        String classname = profile.getDataSourceClassName();
        if ("com.velsano.nms.component.device.util.DeviceDataSourceProvider".equals(
                classname)) {
            return DeviceDataSourceProvider.getInstance();
        } else {
            try {
                Class classinst = Class.forName(classname);
                DataSourceProvider provider = (DataSourceProvider)classinst.newInstance();
                return provider;
            } catch (Exception e) {
            }
        }
        return DefaultDataSourceProvider.getInstance();
    }

    /**
     *  Convert the property set to Context
     */
    public static Context convertPropertySet2Context(PropertySet propset) {
        // A null set gives null. Providers are visited from last to first. A ManagedObject
        // contributes every key of its current property table, and a PropertySheet contributes
        // each key and value. Providers of any other kind add nothing.
        if (propset != null) {
            Context context = new Context();
            int c = propset.getProviderCount();
            for (int i = c - 1; i >= 0; i--) {
                PropertyProvider path = propset.getProviderAt(i);

                if (path instanceof ManagedObject) {
                    ObjService obj = ((ManagedObject) path).getProperties();
                    Hashtable table = obj.getCurrentHashtable();
                    Enumeration enu = table.keys();
                    while (enu.hasMoreElements()) {
                        String key = (String)enu.nextElement();
                        Object value = table.get(key);
                        context.putValue(key, value);
                    }
                } else if (path instanceof PropertySheet) {
                    PropertySheet ps = (PropertySheet)path;
                    int n = ps.getCount();
                    for (int j = 0; j < n; j++) {
                        Property property = ps.getPropertyAt(j);
                        String key = (String)property.getKey();
                        Object value = property.getValue();
                        context.putValue(key, value);
                    }
                }
            }
            return context;
        }
        return null;
    }
    /**
     *  Get the label of TopoMapFrame of the given browser
     */
    public static String getTopoMapFrameLabel(String browserSymbolid) {
        // Example: "42" gives "topo:42", the label that closeAllTopoBrowserFrames and
        // closeTopoBrowserFrame match.
        return "topo:" + browserSymbolid;
    }


    /**
     *  Get the label of TopoDeviceFrame of the given browser
     */
    public static String getTopoDeviceFrameLabel(String browserSymbolid) {
        // Example: "42" gives "topo:42@device", which both closeAllDeviceBrowserFrames and
        // closeAllTopoBrowserFrames match.
        return "topo:" + browserSymbolid + "@device";
    }

    /**
     *  Query the device information in database
     */
    public static ObjService queryDevice(String deviceID) {
        // The id is trimmed and parsed as a long before any query, so a null or non-numeric id
        // returns null at once. The number goes into the condition unquoted: " 17 " gives
        // "rcnetnode.iRCNetNodeID=17".
        long nodeID;
        try {
            nodeID = Long.parseLong(deviceID.trim());
        } catch (Exception e) {
            return null;
        }
        ObjService sql = new ObjService("rcnetnode");
        ObjService tableobj = new ObjService("Tables");
        tableobj.setValue("rcnetnode", "");
        tableobj.setValue("rcnetype", "");
        sql.addContainedObject(tableobj);
        sql.setValue("Condition", "rcnetnode.iRCNetNodeID=" + nodeID + " and " +
                     "rcnetnode.iRCNeTypeID=rcnetype.iRCNeTypeID");

        // Only the first record is returned, joined with its rcnetype row; null covers both a
        // failed query and no match.
        ObjService result = SilentDBOperator.query(sql);
        if ((result != null)) {
            int count = result.getIntValue("ResultSize");
            if (count > 0) {
                return result.objectAt(0, 0);
            }
        }
        return null;
    }

    /**
     *  Query the card information in database
     */
    public static ObjService queryCard(String cardID) {
        // Card rows are joined to CARD_TYPE on both NETYPE_ID and CARD_TYPE_ID. The selected
        // columns are all card columns plus the type name, NE type id and display name, and the
        // card id is quoted and escaped.
        ObjService sql = new ObjService();
        ObjService tableobj = new ObjService("Tables");
        tableobj.setValue("CARD", "");
        tableobj.setValue("CARD_TYPE", "");
        sql.addContainedObject(tableobj);

        ObjService colobj = new ObjService("Columns");
        colobj.setValue("CARD.*", "");
        colobj.setValue("CARD_TYPE.CARD_TYPE_NAME", "");
        colobj.setValue("CARD_TYPE.NETYPE_ID", "");
        colobj.setValue("card_type.CARD_TYPE_DISPLAY_NAME","");
        sql.addContainedObject(colobj);

        sql.setValue("Condition",
                     "CARD.NETYPE_ID=CARD_TYPE.NETYPE_ID and CARD.CARD_TYPE_ID=CARD_TYPE.CARD_TYPE_ID and CARD.CARD_ID='" +
                     escapeSql(cardID) + "'");

        ObjService result = SilentDBOperator.query(sql);
        if ((result != null)) {
            int count = result.getIntValue("ResultSize");
            if (count > 0) {
                return result.objectAt(0, 0);
            }
        }
        return null;
    }

    /**
     *  Query the chassis information in database
     */
    public static ObjService queryChassis(String chassisID) {
        // The chassis is joined to its type, and the type to rcnetype, so the NE type display name
        // comes back with the chassis columns.
        ObjService sql = new ObjService();
        ObjService tableobj = new ObjService("Tables");
        tableobj.setValue("CHASSIS", "");
        tableobj.setValue("CHASSIS_TYPE", "");
        tableobj.setValue("rcnetype","");
        sql.addContainedObject(tableobj);

        ObjService colobj = new ObjService("Columns");
        colobj.setValue("CHASSIS.*", "");
        colobj.setValue("CHASSIS_TYPE.NETYPE_ID", "");
        colobj.setValue("CHASSIS_TYPE.CHASSIS_TYPE_NAME", "");
        colobj.setValue("rcnetype.NETYPE_DISPLAY_NAME","");
        sql.addContainedObject(colobj);

        sql.setValue("Condition",
                     "CHASSIS.CHASSIS_TYPE_ID=CHASSIS_TYPE.CHASSIS_TYPE_ID and CHASSIS.CHASSIS_ID='" +
                     escapeSql(chassisID) + "'" + " and " +
                     "CHASSIS_TYPE.NETYPE_ID=rcnetype.iRCNeTypeID");

        ObjService result = SilentDBOperator.query(sql);

       
        // The first matching record is returned, or null if the query failed or found nothing.
        if ((result != null)) {
            int count = result.getIntValue("ResultSize");
            if (count > 0) {
                return result.objectAt(0, 0);
            }
        }

        return null;
    }

    /**
     *  Validate the expression of the node according to its property
     */
    public static boolean validateNodeContext(NetworkNode nodeData,
                                              String expression) {
        // The node's properties are flattened into a Context used as the calculator's variables.
        // Any exception from evaluating the expression is logged and counted as false.
        PropertySet propset = TopoUtilities.getNodeProperties(nodeData);
        if (propset != null) {
            Context context = TopoUtilities.convertPropertySet2Context(propset);
            ContextRuleCalculator expre = new ContextRuleCalculator();
            expre.setVariableList(context);
            try {
                return expre.calculate(expression);
            } catch (Exception e) {
                LogFactory.getLogger("Topo").error(e);
                return false;
            }
        }
        return false;
    }

    /**
     *  Show time view
     */
    public static void showTimeView() {
        // Same AppEntry pattern as the list dialogs, under the label "topo:timeview", which
        // closeAllTopoBrowserFrames matches.
        AppEntry appin = new AppEntry();
        appin.setLauncherName("com.velsano.nms.component.topo.integration.time.TimeViewLauncher");
        appin.setLabel("topo:timeview");
        appin.setSingleton(true);

        LauncherManager launchman = LauncherManager.getInstance();
        launchman.processAppEntry(appin);
    }
    
    public static void showCustomViewMgrDialog() {
        // The dialog is built later on the Swing event thread. Its owner is whichever window is
        // active at that moment: a Dialog owner when that window is a Dialog, otherwise the window
        // is cast to Frame.
        SwingUtilities.invokeLater(
                                   new Runnable() {
                                       public void run() {
                                           Window window =
                                               MainFrame.getInstance()
                                               .getActivatedWindow();
                                           TopoCustomViewMgrDialog topoCustomviewMgrDialog;
                                           if (window instanceof Dialog) {
                                               topoCustomviewMgrDialog =
                                                   new TopoCustomViewMgrDialog(
                                                       (Dialog) window);
                                           } else {
                                               topoCustomviewMgrDialog =
                                                   new TopoCustomViewMgrDialog(
                                                       (Frame) window);
                                           }
                                           topoCustomviewMgrDialog.
                                               setVisible(true);
                                       }
                                   });
    }


}
