/*
 * Pushes an IP address change, received as an event message, into the client's cached network
 * element objects and topology symbol labels. execute filters on the message type and passes the
 * body map to doModifyCacheIP. That method checks the old and new IP and the manage mode, then
 * dispatches each comma-separated id list. NE ids update both the default resource memory cache
 * and the topo resource buffer through modifyResIP. Main or custom symbol ids rewrite matching
 * label properties on both the map element and the tree element of the matching topo view.
 */
package com.velsano.nms.component.topo.integration.listener;

import com.oss.nms.msg.common.handler.AbstractEventMsgHandler;
import com.oss.nms.msgmw.UniMessage;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultCacheOperator;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultResMemCache;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultResMemFactory;
import com.velsano.nms.topo.client.core.util.buffer.TopoResBufferController;
import com.velsano.nms.topo.client.core.view.data.TopoModel;
import com.velsano.nms.topo.client.core.view.ui.TopoView;

import java.util.HashMap;

import twaver.Element;
import twaver.TDataBox;

public class TopoIPModifyListener extends AbstractEventMsgHandler {

    /**
     * The logger.
     */
    private Logger logger = LogFactory.getLogger("NewTOPOModifyIP");

    /**
     * Operator For MainSymbol
     */
    private static int OperatorMainSymbol = 0;

    /**
     * Operator For CustomerSymbol
     */
    private static int OperatorCustomerSymbol = 1;

    /**
     * Singleton instance
     */
    protected static TopoIPModifyListener m_oThis = null;

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static TopoIPModifyListener getInstance() {
        if (m_oThis == null) {
            m_oThis = new TopoIPModifyListener();
        }
        return m_oThis;
    }

    /**
     * Only the modifyIP event type is handled, matched ignoring case; the body is cast to a string
     * map, so a body of another class raises ClassCastException.
     */
    public void execute(UniMessage message) {
        String messageType = message.getMsgType();
        logger.info("Newtopo Client received platform.common.event.topo.modifyIP  Message  MessageType: " + messageType);
        if (messageType != null
                && messageType.equalsIgnoreCase("platform.common.event.topo.modifyIP")) {
            HashMap<String, String> object = (HashMap<String, String>) message.getMsgBody();
            if (object != null) {
                doModifyCacheIP(object);
            }
        }
    }

    /**
     * Expects keys NEIDs, MainSymbolIDs, CustomSymbolIDs (comma-separated ids), oldIP, newIP and
     * ManageMode. It returns with no change when either IP is missing, both IPs are equal, or
     * ManageMode is absent. Each id list runs only when it is non-null and non-empty, so one
     * message may update NEs, main symbols, custom symbols or any mix of them.
     */
    public void doModifyCacheIP(HashMap<String, String> obj) {
        if (obj == null) {
            return;
        }
        String NEIDs = obj.get("NEIDs");
        String MainSymbolIDs = obj.get("MainSymbolIDs");
        String CustomSymbolIDs = obj.get("CustomSymbolIDs");

        String oldIP = obj.get("oldIP");
        String newIP = obj.get("newIP");
        String manageMode = obj.get("ManageMode");
        if (oldIP == null || newIP == null || oldIP.equals(newIP)) {
            return;
        }
        if (manageMode == null) {
            return;
        }

        if (NEIDs != null && !NEIDs.equalsIgnoreCase("")) {

            logger.info("NewTopo modifyIP  start NEIDs");
            // NE ids pass through two separate stores, the default resource memory cache and the
            // topo resource buffer, each with its own lookup and write-back.
            modifydefaultCacheIP(NEIDs, oldIP, newIP);
            modifyTopoBufferIP(NEIDs, oldIP, newIP);
        }

        // Example: MainSymbolIDs "12,15" updates the elements SYMBOL12 and SYMBOL15 in view "1".
        if (MainSymbolIDs != null && !MainSymbolIDs.equalsIgnoreCase("")) {
            logger.info("NewTopo modifyIP  start MainSymbolIDs");
            modifySymbolIP(OperatorMainSymbol, MainSymbolIDs, oldIP, newIP, manageMode);
        }

        if (CustomSymbolIDs != null && !CustomSymbolIDs.equalsIgnoreCase("")) {
            logger.info("NewTopo modifyIP  start CustomSymbolIDs");
            modifySymbolIP(OperatorCustomerSymbol, CustomSymbolIDs, oldIP, newIP, manageMode);
        }
    }

    /**
     * Splits the ids on commas and changes only NEs already cached under type "NE"; ids that are
     * not cached are skipped, not loaded.
     */
    public void modifydefaultCacheIP(String NEIDs, String oldIP, String newIP) {
        /** 缓存操作类 */
        DefaultResMemFactory.getInstance();
        DefaultResMemCache defaultCache = DefaultResMemFactory.getDefaultResMemCache();
        DefaultCacheOperator cacheResOperator = defaultCache.creatCacheOperator();
        String[] rcnetnodeids = NEIDs.split(",");

        for (int i = 0; i < rcnetnodeids.length; i++) {
            String neid = rcnetnodeids[i];
            // 查看NE是否缓存
            if (defaultCache.isResObjectCached("NE", neid)) {
                logger.info("NewTopo modifyIP  start NE : IRCNETNODEID " + neid);
                ResObject resObjectCache = cacheResOperator.getSingleResObject("NE", neid);
                ResObject resObejctCacheNew = modifyResIP(resObjectCache, oldIP, newIP);
                // Hands the object returned by modifyResIP to the cache operator so the default
                // cache records the change.
                cacheResOperator.modifyResObject(resObejctCacheNew);
            }
        }
    }

    /**
     * Operator picks where the view comes from: every main symbol lives in view "1", while each
     * custom symbol carries its own view id. For each id, user properties SYMBOL_NAME1 to
     * SYMBOL_NAME3 that equal oldIP become newIP on both the map element and its tree counterpart,
     * so map and tree show the same label. Ids whose map element is not found are skipped.
     */
    public void modifySymbolIP(int Operator, String SymbolIDs, String oldIP, String newIP,
                               String manageMode) {
        String[] nodeSymbolIDs = SymbolIDs.split(",");
        TopoView topoView = null;
        TopoModel topoModel = null;
        if (Operator == OperatorMainSymbol) {
            topoView = (TopoView) TopoViewManager.getInstance().getTopoView("1");
            topoModel = (TopoModel) topoView.getTopoModel();

            for (int i = 0; i < nodeSymbolIDs.length; i++) {
                String nodeSymbolID = nodeSymbolIDs[i];
                // Map and tree are keyed by the same "SYMBOL" plus id string, so one id finds the
                // element in both.
                Element mapElemenet = topoModel.getElementByID("SYMBOL" + nodeSymbolID);
                TDataBox treeDataBox = topoModel.getTreeDataBox();
                Element treeElemenet = treeDataBox.getElementByID("SYMBOL" + nodeSymbolID);

                Object SYMBOL_NAME2, SYMBOL_NAME1, SYMBOL_NAME3;
                // 检查mapElemenet
                if (mapElemenet != null) {
                    SYMBOL_NAME2 = mapElemenet.getUserProperty("SYMBOL_NAME2");
                    if (SYMBOL_NAME2 != null && SYMBOL_NAME2.equals(oldIP)) {
                        logger.info("NewTopo modifyIP   mapElemenet  SYMBOL_NAME2 " + newIP);
                        mapElemenet.putUserProperty("SYMBOL_NAME2", newIP);
                        treeElemenet.putUserProperty("SYMBOL_NAME2", newIP);
                    }
                    SYMBOL_NAME1 = mapElemenet.getUserProperty("SYMBOL_NAME1");
                    // In the main view SYMBOL_NAME1 is rewritten only when ManageMode is "1";
                    // SYMBOL_NAME2 and SYMBOL_NAME3 are rewritten whenever they match.
                    if ("1".equals(manageMode) && SYMBOL_NAME1 != null && SYMBOL_NAME1.equals(oldIP)) {
                        logger.info("NewTopo modifyIP   mapElemenet  SYMBOL_NAME1 " + newIP);
                        mapElemenet.putUserProperty("SYMBOL_NAME1", newIP);
                        treeElemenet.putUserProperty("SYMBOL_NAME1", newIP);
                    }
                    SYMBOL_NAME3 = mapElemenet.getUserProperty("SYMBOL_NAME3");
                    if (SYMBOL_NAME3 != null && SYMBOL_NAME3.equals(oldIP)) {
                        logger.info("NewTopo modifyIP   mapElemenet  SYMBOL_NAME3 " + newIP);
                        mapElemenet.putUserProperty("SYMBOL_NAME3", newIP);
                        treeElemenet.putUserProperty("SYMBOL_NAME3", newIP);
                    }
                }

            }
        } else if (Operator == OperatorCustomerSymbol) {
            for (int i = 0; i < nodeSymbolIDs.length; i++) {
                // 格式: 拓扑ID.符号ID
                String[] customSymbol = nodeSymbolIDs[i].split("\\.");
                String nodeSymbolID;
                Object SYMBOL_NAME2, SYMBOL_NAME1, SYMBOL_NAME3;
                // Entries may name different views, so the view and model are looked up again for
                // each entry.
                topoView = (TopoView) TopoViewManager.getInstance().getTopoView(customSymbol[0]);
                topoModel = (TopoModel) topoView.getTopoModel();
                nodeSymbolID = customSymbol[1];

                Element mapElemenet = topoModel.getElementByID("SYMBOL" + nodeSymbolID);
                TDataBox treeDataBox = topoModel.getTreeDataBox();
                Element treeElemenet = treeDataBox.getElementByID("SYMBOL" + nodeSymbolID);

                if (mapElemenet != null) {
                    SYMBOL_NAME2 = mapElemenet.getUserProperty("SYMBOL_NAME2");
                    if (SYMBOL_NAME2 != null && SYMBOL_NAME2.equals(oldIP)) {
                        logger.info("NewTopo modifyIP   mapElemenet  SYMBOL_NAME2 " + newIP);
                        mapElemenet.putUserProperty("SYMBOL_NAME2", newIP);
                        treeElemenet.putUserProperty("SYMBOL_NAME2", newIP);
                    }
                    SYMBOL_NAME1 = mapElemenet.getUserProperty("SYMBOL_NAME1");
                    // Unlike the main-symbol branch, SYMBOL_NAME1 is rewritten here whatever the
                    // ManageMode is.
                    if (SYMBOL_NAME1 != null && SYMBOL_NAME1.equals(oldIP)) {
                        logger.info("NewTopo modifyIP   mapElemenet  SYMBOL_NAME1 " + newIP);
                        mapElemenet.putUserProperty("SYMBOL_NAME1", newIP);
                        treeElemenet.putUserProperty("SYMBOL_NAME1", newIP);
                    }
                    SYMBOL_NAME3 = mapElemenet.getUserProperty("SYMBOL_NAME3");
                    if (SYMBOL_NAME3 != null && SYMBOL_NAME3.equals(oldIP)) {
                        logger.info("NewTopo modifyIP   mapElemenet  SYMBOL_NAME3 " + newIP);
                        mapElemenet.putUserProperty("SYMBOL_NAME3", newIP);
                        treeElemenet.putUserProperty("SYMBOL_NAME3", newIP);
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as modifydefaultCacheIP but against the topo resource buffer
     * singleton: only NEs already buffered are read, changed by modifyResIP and stored back.
     */
    public void modifyTopoBufferIP(String NEIDs, String oldIp, String newIP) {
        String[] rcnetnodeids = NEIDs.split(",");

        for (int i = 0; i < rcnetnodeids.length; i++) {
            String neid = rcnetnodeids[i];
            // 查看NE是否缓存
            if (TopoResBufferController.getInstance().isResObjectCached("NE", neid)) {
                logger.info("NewTopo modifyIP  start NE : IRCNETNODEID " + neid);
                ResObject resObejctCache = TopoResBufferController.getInstance().getResObject("NE",
                        neid);
                ResObject resObejctCacheNew = modifyResIP(resObejctCache, oldIp, newIP);
                TopoResBufferController.getInstance().modifyResObject(resObejctCacheNew);
            }
        }
    }

    public ResObject modifyResIP(ResObject resObject, String oldIP, String newIP) {
        String IPADDRESS = resObject.getProperty("IPADDRESS");
        if (IPADDRESS != null && !IPADDRESS.equalsIgnoreCase("")) {
            if (IPADDRESS.equals(oldIP)) {
                logger.info("NewTopo modifyIP   NE : NE_NAME " + newIP);
                resObject.setProperty("IPADDRESS", newIP);
            }
        }
        // Runs after the check above, so IPADDRESS becomes newIP even when it was empty or
        // differed from oldIP.
        resObject.setProperty("IPADDRESS", newIP);

        String NE_NAME = resObject.getProperty("NE_NAME");
        if (NE_NAME != null && !NE_NAME.equalsIgnoreCase("")) {
            if (NE_NAME.equals(oldIP)) {
                logger.info("NewTopo modifyIP   NE : NE_NAME " + newIP);
                resObject.setProperty("NE_NAME", newIP);
            }
        }

        String FRIENDLY_NAME = resObject.getProperty("FRIENDLY_NAME");
        if (FRIENDLY_NAME != null && !FRIENDLY_NAME.equalsIgnoreCase("")) {
            if (FRIENDLY_NAME.equals(oldIP)) {
                logger.info("NewTopo modifyIP   NE : FRIENDLY_NAME " + newIP);
                resObject.setProperty("FRIENDLY_NAME", newIP);
            }
        }

        String NET_NAME = resObject.getProperty("NET_NAME");
        if (NET_NAME != null && !NET_NAME.equalsIgnoreCase("")) {
            if (NET_NAME.equals(oldIP)) {
                logger.info("NewTopo modifyIP   NE : NE_NAME " + newIP);
                resObject.setProperty("NET_NAME", newIP);
            }
        }
        return resObject;
    }
}
