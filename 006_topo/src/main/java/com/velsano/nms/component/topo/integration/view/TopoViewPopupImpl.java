/*
 * Produces topology right-click menus for resource objects through one lazily created instance of
 * the browser subclass. Each call converts the resource into a symbol node with a DeviceEntity
 * attached and resets the context and selection. It then fills the context from NE attributes, a
 * predefined flag and the node's properties, and builds the menu with the inherited
 * PopupMenuFactory. The built menu and the context are handed to MenuJMXUtil. Because the instance
 * is shared, every call replaces the m_SymbolData and context left by the previous one.
 */
package com.velsano.nms.component.topo.integration.view;

import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.context.ContextManager;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.Property;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.PopupMenuFactory;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.util.MenuJMXUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPopupMenu;

/**
 * 使用topobrowser2生成拓扑视图的右键菜单
 * 
 */
public class TopoViewPopupImpl extends TopoBrowser2 {
    
    /**
     * Synchronized so that concurrent first calls create a single instance; later calls return the
     * same object.
     */
    public static synchronized TopoViewPopupImpl getInstance() {
		if (topoViewPopupImpl == null)
			topoViewPopupImpl = new TopoViewPopupImpl();
		return topoViewPopupImpl;
    }
    
    private static TopoViewPopupImpl topoViewPopupImpl;

    
    private TopoViewPopupImpl() {
    	// Sets up the action proxy once, when the single instance is built; createExtendPopupMenu
    	// resets its security status on each call.
    	initializeActionProxy();
    
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.velsano.nms.component.topo.view.TopoBrowser#init(int)
     */
    @Override
	protected void init(int viewType) {
    }
    
    /**
     * 
     * create ExtendPopupMenu.
     * 
     * @return JPopupMenu - popupMenu
     */
    public JPopupMenu createExtendPopupMenu(boolean isSelection, ResObject resObj) {

		if (resObj != null) {
			// If the resource cannot become a symbol node, the menu is still built, but with no
			// node selected and no symbol properties in the context.
			m_SymbolData = TopoUtilities.resObject2SymbolNode(resObj);
			if (m_SymbolData != null) {
				ObjService data = TopoUtilities.resObject2ObjService(resObj);
				// The node's entity wraps the ObjService form of the same resource.
				EntityObject entityObj = new DeviceEntity(data);
				m_SymbolData.setEntityObject(entityObj);
				
			}
			super.destoryContext();
			super.getActionProxy().resetSecurityStatus();
			Selection selection = new Selection(null);
			// The node is selected only when it exists and isSelection is true.
			if (m_SymbolData != null && isSelection)
				selection.addNode(m_SymbolData);
			setSelection(selection);
			Hashtable<String, String> predefined = new Hashtable<String, String>();
			predefined.put("isTopoMapView", "true");

			this.initializeContext(predefined, m_SymbolData, resObj);

			PopupMenuFactory factory = super.getPopupMenuFactory();
			if (factory != null) {
				JPopupMenu p = factory.createPopupMenu(this);
				ArrayList<Map> list = new ArrayList<Map>();
				list.add(super.getContext());
				// The context and the menu are passed to MenuJMXUtil under the label "OLD" before
				// the menu is returned.
				MenuJMXUtil.getInstance().outputFile(list, p, "OLD");
				return p;
			}
		}
		
		return null;
    }

    /**
     * Builds the context in three steps: NE attributes, then predefined entries, then the symbol's
     * property table and property sheet through putValue. Entity properties are not read here.
     */
    protected void initializeContext(Hashtable predefinedContext,
			NetworkNode symbol, ResObject resObj) {
		ContextManager manager = super.getContextManager();
		Context context = manager.getContext();
		// Only resources whose type equals "NE", ignoring case, contribute these attributes, and
		// null or empty values are skipped.
		if (resObj != null && resObj.getResType().equalsIgnoreCase("NE")) {
			String netypeID = resObj.getProperty("IRCNETYPEID");
			// 预配置状态，判断是否是预配置
            String pre_cfg_status = resObj.getProperty("PRE_CFG_STATUS");
			String ADMIN_STATUS = resObj
					.getProperty("ADMIN_STATUS");
			String MANAGED_MODE = resObj
					.getProperty("MANAGED_MODE");
			String ACCREDIT_STATUS = resObj
					.getProperty("ACCREDIT_STATUS");
			String ISPINGOK = resObj.getProperty("ISPINGOK");
			String FIELDNAME = resObj.getProperty("FIELDNAME");
            
			if (netypeID != null && !"".equals(netypeID)) {
				context.put("NETYPE_ID", netypeID);
			    
			    context.put("iRCNETypeID", netypeID);
			    // Adds a flag key made from the type id; for example, type id "1203" gives key
			    // "is1203" with value "true".
			    String methodName = "is" + netypeID;
				context.put(methodName, "true");
			}
            
            
            if(pre_cfg_status != null && !"".equals(pre_cfg_status)){
                context.put("PRE_CFG_STATUS", pre_cfg_status);
            }
            
			if (ADMIN_STATUS != null && !"".equals(ADMIN_STATUS)) {
				context.put("ADMIN_STATUS", ADMIN_STATUS);
			}
			if (MANAGED_MODE != null && !"".equals(MANAGED_MODE)) {
				context.put("MANAGED_MODE", MANAGED_MODE);
			}
			if (ACCREDIT_STATUS != null && !"".equals(ACCREDIT_STATUS)) {
				context.put("ACCREDIT_STATUS", ACCREDIT_STATUS);
			}
			if (ISPINGOK != null && !"".equals(ISPINGOK)) {
				context.put("ISPINGOK", ISPINGOK);
			}
			if (FIELDNAME != null && !"".equals(FIELDNAME)) {
				context.put("FIELDNAME", FIELDNAME);
			}

		}

		// Predefined entries are written after the NE attributes and before the symbol's
		// properties.
		if (predefinedContext != null) {
			Enumeration keys = predefinedContext.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = (String) predefinedContext.get(key);
				context.put(key, value);
			}
		}

		if (symbol != null) {

			Hashtable symbolData = symbol.getProperties().getCurrentHashtable();
			Enumeration keys = symbolData.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				Object value = symbolData.get(key);
				context.putValue(key, value);
			}
			PropertyManager properties = PropertyManager.getInstance();
			PropertySheet sheet = properties.getProperties(symbol);
			if (sheet != null) {
				int count = sheet.getCount();
				for (int i = 0; i < count; i++) {
					Property property = sheet.getPropertyAt(i);
					String key = (String) property.getKey();
					Object value = property.getValue();
					context.putValue(key, value);
				}
			}

		}

    }
    
}
