/*
 * Handles launch entries that ask the topology view to locate an item. If the topology has not
 * been created yet it only warns the user. Otherwise the labels "locate" and "locatesymbol" both
 * pass the entry parameter as a string to the view manager's URL-based locate. The protected
 * helpers give a model-based route: locateNode finds the entity's source node, building hierarchy
 * definitions once if it is missing, and then hands its symbol to locateSymbol, which either opens
 * the top-level browser or runs a LocateNodeCmd.
 */
package com.velsano.nms.component.topo;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.util.URLUtilities;

import java.awt.Window;

public class TopoFinderLauncher extends Launcher {
	@Override
	public void launch(AppEntry entry) {
		boolean ready = TopoController.getInstance().isTopoCreated();
		if (!ready) {
			Window parent = MainFrame.getInstance().getActivatedWindow();
			Poster.warn(parent, ResourceManager.getString("topo",
					"msg.TOPO_NOT_READY"));
		} else {
			String label = entry.getLabel();
			// Labels are compared ignoring case, and any other label does nothing.
			if(label.equalsIgnoreCase("locate")){
				String entityid = (String)entry.getParameter();
				TopoViewManager.getInstance().locateToMainViewByUrl(entityid);
			}else if(label.equalsIgnoreCase("locatesymbol")){
				String symbolid = (String)entry.getParameter();
				TopoViewManager.getInstance().locateToMainViewByUrl(symbolid); //symbolid实际上url
			}
		}
	}
	
	/**
	 * Returns false when no node exists even after a hierarchy build, or when the node is hidden.
	 * A hidden node found on the first lookup returns false without attempting the build.
	 */
	protected boolean locateNode(String entityid){
		TopoModel model = TopoController.getInstance().getModel();
		SymbolModel symbols = model.getSymbolModel();
		NetworkNode node = symbols.getSourceNodeOfEntity(entityid,
				"topo");
		if (node != null) { // 首先判断设备节点是否存在
			if (node.isVisible()) {
				String symbolid = node.getSymbolID();
				return locateSymbol(symbolid);
			} else
				return false;
		}
		
		// 如果不存在则判断是否存在该设备实体的层次定义，如果存在在动态生成从顶层符号0到该设备所在子网符号的层次符号
		if (isDeviceEntityID(entityid)) {
			symbols.getHierarchySymbolidByEntity(entityid); // 生成层次定义
		} else if (URLUtilities.isURL(entityid)) {
			symbols.getHierarchySymbolidByURL(entityid, true); // 生成层次定义
		}
		
		
		// A second lookup runs after the build. An id that is neither numeric nor a URL gets no
		// build, so this lookup sees the same model as the first.
		NetworkNode newNode = symbols.getSourceNodeOfEntity(entityid,
				"topo");
		if (newNode != null) {
			if (newNode.isVisible()) {
				String symbolid = newNode.getSymbolID();
				return locateSymbol(symbolid);
			} else
				return false;
		} else {// 两次查找失败
			return false;
		}
	}
	
	/**
	 * Any string Integer.parseInt accepts counts, so "1024" and "-5" give true and "12a" gives
	 * false. Null also gives false because the exception is caught.
	 */
	protected boolean isDeviceEntityID(String id) {
		try {
			Integer.parseInt(id);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	protected boolean locateSymbol(String symbolid){
		TopoModel model = TopoController.getInstance().getModel();
		SymbolModel symbols = model.getSymbolModel();
		
		NetworkNode node = symbols.getNodeSymbol(symbolid, "topo");
		if(node == null){
			//尝试生成层次定义,再次查询
			symbols.getHierarchySymbolidByURL(symbolid, false);
			// This retry runs only after the URL-based hierarchy build for the missing symbol.
			node = symbols.getNodeSymbol(symbolid, "topo");
		}
				
		if(node == null || !node.isVisible()){
			return false;
		}
		// Symbol "0" is the top level and opens in the topology browser instead of going through a
		// command.
		if(symbolid.equals("0")){ //定位到顶层视图,在拓扑浏览器中打开
			TopoUtilities.openTopoBrowser(symbolid);
			return true;
		}else{ //定位到子视图
			DefaultCommandRequest request = new DefaultCommandRequest();
			request.setCommandName("com.velsano.nms.component.topo.command.LocateNodeCmd");
			request.setCommandParameter(symbolid);
			CommandManager manager = CommandManager.getInstance();
			// The LocateNodeCmd result is read as a Boolean and becomes this method's answer.
			Boolean result = (Boolean) manager.process(request);
			return result.booleanValue();
		}
	}
}
