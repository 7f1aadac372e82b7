/*
 * Keeps one lazily created registry of topology views keyed by view ID, with the main view under
 * "1", and locates resources in them. Construction builds the main view and registers a
 * custom-view listener on the "TopoView" message consumer. A locate call resolves a resource
 * directly, by type and ID, or from a device ID or URL, and asks the chosen view to locate it. On
 * success it raises the main frame; otherwise most paths fall back to a PON view found through the
 * resource's MAP_HIERARCHY, opening or reusing one PON frame. Each public locate method shows a
 * failure notice when nothing is found, while private tries stay silent.
 */
package com.velsano.nms.component.topo.integration;

import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.component.topo.integration.custom.listener.TopoCustomViewListener;
import com.velsano.nms.component.topo.integration.pon.PonTopoFrame;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.topo.client.core.util.TopoBaseConsumer;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.data.TopoModel;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.util.URLUtilities;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import twaver.Element;

/**
 * 拓扑视图管理器，管理所有的拓扑视图
 */
public class TopoViewManager {

	/**
	 * 管理器
	 */
	private static TopoViewManager m_TopoViewManager = null;
	
	/**
	 * 存放所有拓扑视图的集合 
	 */
	private HashMap<String, AbstractTopoView> viewHash = null;
	
	/**
	 * 私有构造器，单例模式
	 */
	private TopoViewManager(){
		this.init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// The map must exist before reloadMainViewModel, which stores the main view in it.
		this.viewHash = new HashMap<String, AbstractTopoView>();
	
		//加载主界面
		reloadMainViewModel();
		
		ConsumerFactory factory = ConsumerFactory.getInstance();
		// The consumer registered under "TopoView" is cast to TopoBaseConsumer so
		// TopoCustomViewListener receives the messages it dispatches.
		TopoBaseConsumer consumer = (TopoBaseConsumer) (Object) factory.getConsumerByName("TopoView");
		consumer.addMessageDispatchListener(new TopoCustomViewListener());
	}
	
	/**
	 * 获取视图管理器，单例模式
	 * @return 拓扑视图管理器
	 */
	public static TopoViewManager getInstance(){
		
		// Created on first call, which also builds the main view; later calls return the same
		// instance.
		if(m_TopoViewManager == null) {
			m_TopoViewManager = new TopoViewManager();
		}
		
		return m_TopoViewManager;
	}
	
	/**
	 * 根据视图ID获取拓扑视图
	 * @param viewID 视图ID
	 * @return 拓扑界面
	 */
	public AbstractTopoView getTopoView(String viewID){

		AbstractTopoView result = null;
		
		// A null or empty ID returns null without a lookup, and an unknown ID also gives null.
		if((viewID != null) && (!viewID.equals(""))){
			result = this.viewHash.get(viewID);
		}
		
		return result;
	}
	
	/**
	 * Keeps a view opened elsewhere (a custom view's frame) under its view ID, for those that look it
	 * up by ID (TopoIPModifyListener).
	 */
	public void addTopoView(String viewID, AbstractTopoView topoView) {
		this.viewHash.put(viewID, topoView);
	}

	/**
	 * 重新加载当前的主模型界面
	 */
	public void reloadMainViewModel(){
		//生成主拓扑界面
		AbstractTopoView topoView = TopoViewIntegrationFactory.createTopoView("TOPO_MAIN_VIEW", 1,true,true);
		//关联模型并进行初始化
		if(topoView != null){
			topoView.initModel();
			// Replaces any earlier view under "1"; if the factory returns null, the old entry
			// stays.
			this.viewHash.put("1", topoView);
		}
	}
	
	/**
	 *定位到网络图，默认定位成功后打开网络图
	 * @param resObject 资源对象
	 * @return 是否定位成功
	 */
	public boolean locateToMainView(ResObject resObject) {

		boolean result = false;
		
		boolean portLocateResult = true;
		//拓扑管理界面中，不允许定位到端口
		AbstractTopoView topoView = this.viewHash.get("1");
		// Ports are never located in the main view. For non-resource types, both RES_TYPE_NAME and
		// REAL_RES_TYPE_NAME must be PORT; for resource types, the object's own type is checked. A
		// port still gets the PON fallback below.
		if(resObject != null){
			String resType = resObject.getResType();
			ResTypeObject resTypeObject = ResModelController.getResTypeObject(resType);
			if (!resTypeObject.getIsResource()) {
				String resTypeName = resObject.getProperty("RES_TYPE_NAME");
				String realResTypeName = resObject.getProperty("REAL_RES_TYPE_NAME");
				if (resTypeName.equalsIgnoreCase("PORT")&&realResTypeName.equalsIgnoreCase("PORT")) {
					portLocateResult = false;
				}
			}else {
				String objectResType = resObject.getResType();
				if (objectResType.equalsIgnoreCase("PORT")) {
					portLocateResult = false;
				}
			}
		}
		// A null resObject leaves portLocateResult true and is passed on to locate.
		if (portLocateResult && topoView != null) {
			result = topoView.locate(resObject);
			if (result) {
				viewFrameToFront("1");
			}
		}
		if (!result) {
			//尝试定位到PON图
			result = locateToPon(resObject);
			if (!result) { //如果都无法定位到，显示出错信息
				Window parent = MainFrame.getInstance().getActivatedWindow();
				Poster.info(parent,ResourceManager.getString("topo", "msg.LOCATE_FAIL"));
			}
		}
		return result;
	}

	/**
	 * 定位到某个URL指向的对象
	 * @param url URL
	 * @return 定位是否成功
	 */
	public boolean locateToMainViewByUrl(String url){
		boolean result = false;
		if (url != null && !url.equalsIgnoreCase("")) {
			// Two String arguments select the private URL overload, which shows no notice itself,
			// so only this method's notice appears.
			result = locateTopo("1", url);
		}
		if (!result) {
			Window parent = MainFrame.getInstance().getActivatedWindow();
			Poster.info(parent,ResourceManager.getString("topo", "msg.LOCATE_FAIL"));
		}
		return result;
	}
	
	public boolean locateTopoByUrl(String viewID,String url){
		boolean result = false;
		if (url != null && !url.equalsIgnoreCase("")) {
			// A blank view ID defaults to the main view; a blank URL skips locating and goes
			// straight to the notice.
			if (viewID == null || viewID.equalsIgnoreCase("")) {
				viewID = "1";
			}
			result = locateTopo(viewID, url);
		}
		if (!result) {
			Window parent = MainFrame.getInstance().getActivatedWindow();
			Poster.info(parent,ResourceManager.getString("topo", "msg.LOCATE_FAIL"));
		}
		return result;
	}
	
    /**
     * 定位到拓扑管理主界面
     * @param resType 资源类型
     * @param resID 资源ID
     */
	public boolean locateToMainView(String resType,String resID){
		
		boolean result = false;
		// The object is fetched by type and ID; unlike the ResObject overload, ports are not
		// excluded here.
		ResObject resObject = ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject(resType, resID);
		
		AbstractTopoView topoView = this.viewHash.get("1");
		
		
		if(topoView != null){
			result = topoView.locate(resObject);
			if(result){
				viewFrameToFront("1");
			}
		}
		
		if(!result){
			//尝试定位到PON图
			result = locateToPon(resObject);
			if(!result){
				//显示出错信息	
				Window parent = MainFrame.getInstance().getActivatedWindow();
				Poster.info(parent,ResourceManager.getString("topo", "msg.LOCATE_FAIL"));			
			}
		}
		
		return result;
	}
	
	/**
	 * 定位
	 * @param viewID 视图编号
	 * @param resType 资源类型
	 * @param resID 资源ID
	 * @return
	 */
	public boolean locateTopo(String viewID,String resType,String resID){
		return locateTopo(viewID, resType, resID, true);
	}
	
	/**
	 * 定位到某个拓扑，默认定位成功后打开拓扑界面
	 * @param viewID 视图编号
	 * @param resObject 资源对象
	 * @return
	 */
	public boolean locateTopo(String viewID,ResObject resObject){
		boolean result = false;
		
		// This overload tries only the given view, with no PON fallback.
		if (viewID == null || viewID.equalsIgnoreCase("")) {
			viewID = "1";
		}
		AbstractTopoView topoView = this.viewHash.get(viewID);
		if(topoView != null){
			result = topoView.locate(resObject);
			if(result){
				viewFrameToFront(viewID);
			}
		}
		
		if(!result){
			//显示出错信息	
			Window parent = MainFrame.getInstance().getActivatedWindow();
			Poster.info(parent,ResourceManager.getString("topo", "msg.LOCATE_FAIL"));			
		}
		
		return result;
	}
	
	/**
	 * 将view frame带到前面
	 * @param viewID 视图ID
	 */
	private void viewFrameToFront(String viewID){
		WindowManager windowManager = WindowManager.getInstance();
		if(viewID == null || viewID.equalsIgnoreCase("")){
			viewID = "1";
		}
		// Only the main view's frame, found by its label, is brought forward; other view IDs
		// change nothing.
		if(viewID.equalsIgnoreCase("1")){
            MDIFrame topoFrame = windowManager.getFrameByLabel(TopoMainViewFrame.FRAME_LABEL);
            topoFrame.toFront();
		}
	}
	
	/**
	 * 定位到某个拓扑， 定位成功后打开拓扑界面
	 * @param viewID 视图编号
	 * @param URL 资源对象URL
	 * @return
	 */
	private boolean locateTopo(String viewID,String URL){
		
		boolean result = false;
		String resType = null;
		String resID = null;

		//如果是设备的ID
		if(isDeviceEntityID(URL)){
			resType = "NE";
			resID = URL;
			
			// Each try passes false so only the public caller shows a notice; each try also runs
			// the PON fallback.
			result = locateTopo(viewID, resType, resID,false);
			if (!result) {
				resType = "VIRTUALOLT";
				result = locateTopo(viewID, resType, resID,false);
			}
		}
		
		//如果是URL
		else if(URLUtilities.isURL(URL)){
			//按URL类型逐级查找定位对象
			int urlType = URLUtilities.getURLType(URL);
			switch(urlType){
				
				// These URLs are widened step by step until one succeeds: the card URL as
				// REMOTE_DEV, the chassis URL as CHASSIS, then the device ID as NE and as
				// VIRTUALOLT. A port itself is never the target.
				case URLUtilities.CHASSIS_URL:
				case URLUtilities.CARD_URL:
				case URLUtilities.PORT_URL:
				case URLUtilities.CTP_URL:{
					//拓扑定位忽略到端口
					String cardURL = URLUtilities.pickupCardURL(URL);
					resType = "REMOTE_DEV";
					resID = cardURL;
					result = locateTopo(viewID, resType, resID,false);
					if (!result) {
						String chassisURL = URLUtilities.pickupChassisURL(URL);
						resType = "CHASSIS";
						resID = chassisURL;
						result = locateTopo(viewID, resType, resID,false);
						if (!result) {
							String deviceId = URLUtilities.getDeviceID(URL);
							resType = "NE";
							resID = deviceId;
							result = locateTopo(viewID, resType, resID,false);
							if (!result) {
								resType = "VIRTUALOLT";
								result = locateTopo(viewID, resType, resID,false);
							}
						}
					}
					break;
				}
			
				//定位到设备
				case URLUtilities.DEVICE_URL:{
					String deviceId = URLUtilities.getDeviceID(URL);
					resType = "NE";
					resID = deviceId;
					result = locateTopo(viewID, resType, resID,false);
					if (!result) {
						resType = "VIRTUALOLT";
						result = locateTopo(viewID, resType, resID,false);
					}
					break;
				}
			
				// Any other URL type is located by its device ID, the same way as DEVICE_URL.
				default:{
					String deviceId = URLUtilities.getDeviceID(URL);
					resType = "NE";
					resID = deviceId;
					result = locateTopo(viewID, resType, resID,false);
					if (!result) {
						resType = "VIRTUALOLT";
						result = locateTopo(viewID, resType, resID,false);
					}
					break;
				}
			}
		}
		
		// A string that is neither an int nor a URL leaves result false.
		return result;
	}
	
	/**
	 * 定位到某个拓扑
	 * @param viewID 视图编号
	 * @param resType 资源类型
	 * @param resID 资源id
	 * @param isShowFailResult 定位失败时是否显示错误信息
	 * @return
	 */
	private boolean locateTopo(String viewID,String resType,String resID,boolean isShowFailResult){
		
		boolean result = false;
		ResObject resObject = null;
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		resObject = resOperator.getSingleResObject(resType, resID);
		if (viewID == null || viewID.equalsIgnoreCase("")) {
			viewID = "1";
		}
		AbstractTopoView topoView = this.viewHash.get(viewID);
		if(topoView != null){
			result = topoView.locate(resObject);
			if(result){
				viewFrameToFront(viewID);
			}
		}
		
	    //尝试定位到PON图
		if(!result){
		  // Runs whenever the view is missing or locate fails, including when resObject is null.
		  result = locateToPon(resObject);
		}

        //显示出错信息	
		if(!result && isShowFailResult){
			Window parent = MainFrame.getInstance().getActivatedWindow();
			Poster.info(parent,ResourceManager.getString("topo", "msg.LOCATE_FAIL"));
		}
				
		return result;
	}
	
	/**
	 * 是否设备ID
	 * @param id 设备ID字符串
	 * @return
	 */
	private boolean isDeviceEntityID(String id) {
		// parseInt accepts a leading sign and rejects values beyond int range, so "-12" counts as
		// a device ID and 3000000000 does not.
		try {
			Integer.parseInt(id);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}
	
	/**
	 * PON端口定位
	 * @param resObject
	 */
	private boolean locateToPon(ResObject resObject) {
		boolean result = false;

		// 获取PON资源的MAP_HIERARCHY字段
		String hierarchy = "";
		String resID = "";
		String resType = "";
		// With a null resObject the hierarchy stays empty. Splitting it yields one segment, so the
		// search loop never runs and false is returned.
		if (resObject != null) {
			resID = resObject.getResID();
			resType = resObject.getResType();
			ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
					.createResOperator();
			ResTypeObject resTypeObject = ResModelController
					.getResTypeObject(resType);
			// Non-resource objects carry MAP_HIERARCHY themselves. For resource types, it is read
			// from the first TOPO_MAINVIEW_SYMBOL whose REAL_RES_TYPE_NAME and REAL_RES_ID match.
			if (!resTypeObject.getIsResource()) {
				hierarchy = resObject.getProperty("MAP_HIERARCHY");
			} else {
				VectorResObject symbolResObejcts = resOperator
						.getMultiResObject("TOPO_MAINVIEW_SYMBOL",
								"REAL_RES_TYPE_NAME='" + resType
										+ "' and REAL_RES_ID='" + resID + "'");
				ResObject symbolResObejct = symbolResObejcts.getResObject(0);
				if (symbolResObejct != null) {
					hierarchy = symbolResObejct.getProperty("MAP_HIERARCHY");
				}
			}
		}

		// The main view's model is searched for ever shorter hierarchy prefixes, stopping at the
		// first prefix some element carries. For "1,5,9," the last segment is dropped first, so
		// "1,5," is searched, then "1,". A one-segment hierarchy is not searched.
		if (hierarchy != null) {
			// 定位到最近节点
			int index = 1;
			InternalTopoView topoView = (InternalTopoView) this.viewHash.get("1");
			TopoModel topoModel = (TopoModel) topoView.getTopoModel();
			String charHierarchy[] = hierarchy.split("\\,");
			int length = charHierarchy.length;
			hierarchy = removeLastSegment(hierarchy, charHierarchy[length - 1]);
			while (!(length <= 1) && index <= length) {
				// 查找MAP_HIERARCHY与当前值相等的element
				List<Element> elements = topoModel.getElementsByUserProperty(
						"MAP_HIERARCHY", hierarchy);

				if (elements.size() > 0) {
					// The first match is used. Its MAP_PARENT_ID names the parent element "SYMBOL"
					// plus that value, whose symbol is handed to the PON frame as the OLT.
					Element element = elements.get(0);
					ResObject resSymbol = TopoTool
							.elementToSymbolResObject(element);
					// 将resObject定位到该图形中
					// 获取该符号的PARENT_ID字段
					String mapParentId = resSymbol.getProperty("MAP_PARENT_ID");
					// 之后根据PARENT_ID，获取其父节点（OLT设备）
					Element parentElement = topoModel.getElementByID("SYMBOL"
							+ mapParentId);
					ResObject oltSymbolObject = TopoTool
							.elementToSymbolResObject(parentElement);

					// A single PON frame is kept under this label and reused.
					String label = "topo:ponLocate:";
					WindowManager windowManager = WindowManager.getInstance();

                    PonTopoFrame frame = null;
					if (windowManager.isFrameOpened(label)) {
						frame = (PonTopoFrame) windowManager.getFrameByLabel(label);
						ResObject ponResSymbol = frame.getPONRootResObject();
						// 先查看当前打开了哪个PON的图
						InternalTopoView ponView = (InternalTopoView) (Object) frame.getPONView();
						if (ponView != null) {
							// If the open frame shows a different root, it is refreshed with the
							// parent and matched symbols before locating.
							if (ponResSymbol == null || !resSymbol.getResID().equals(ponResSymbol.getResID())) {
								// 如果当前打开的PON图不是要定位的图形所属的PON图，则要重新打开
								frame.refreshPONView(oltSymbolObject, resSymbol);
								result = ponView.locate(resObject);
							} else {
								result = ponView.locate(resObject);
							}
						}
						if (result) {
							frame.toFront();
						}
					} else {
						// With no PON frame open, a new one is built for the matched symbol,
						// registered under the label, and then searched.
						frame = new PonTopoFrame(oltSymbolObject, resSymbol);
						frame.setLabel(label);
						frame.setVisible(true);
						windowManager.add(frame);
						InternalTopoView ponView = (InternalTopoView) (Object) frame.getPONView();
						result = ponView.locate(resObject);
						if (result) {
							frame.toFront();
						}
					}
					// The loop ends after the first matching element, whether or not locate
					// succeeded.
					break;
				}
				hierarchy = removeLastSegment(hierarchy, charHierarchy[length - index]);
				index = index + 1;
			}
		}
		return result;
	}

	/**
	 * 去掉层级串末尾的一个节点（节点以逗号结尾）
	 */
	private String removeLastSegment(String hierarchy, String segment) {
		// The segment is removed only as a whole trailing element. For "1,5,9," and "9", tail "9,"
		// starts at 4 after a comma, giving "1,5,". For "1,59," the character before the tail is
		// "5", so the string is returned unchanged.
		String tail = segment + ",";
		int start = hierarchy.length() - tail.length();
		if (hierarchy.endsWith(tail) && (start == 0 || hierarchy.charAt(start - 1) == ',')) {
			return hierarchy.substring(0, start);
		}
		return hierarchy;
	}
}
