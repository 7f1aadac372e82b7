/*
 * Drives the add-device form: it picks which bottom panel to show for the chosen device type,
 * either preconfiguration or default, and prefills the poll protocol. On save it runs a chain of
 * checks before persisting the device: type authority, license count, IP validity, IP and port
 * uniqueness, and cluster membership. It may then promote a master node, save through the
 * superclass, save the preconfiguration panel when its status is "1", and broadcast an add
 * notification. getButtomPanel and getDefaultButtomPanel build the two panels and must run before
 * setTypeValue, which toggles them. Both also refresh currentResObject, which saveValue edits and
 * saves.
 */
package com.velsano.nms.component.topo.integration.ui.panel;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.util.ResourceOperator;
import com.velsano.nms.topo.client.core.view.ui.dialog.Poster;
import com.velsano.nms.topo.client.core.view.ui.panel.AbstractButtomPanel;
import com.velsano.nms.topo.client.core.view.ui.panel.AddDevicePanel;

import java.awt.Component;
import java.util.Hashtable;

import twaver.Element;

public class AddDeviceExtraPanel extends AddDevicePanel {
	private static final long serialVersionUID = 433040575335408464L;
	private AbstractButtomPanel buttomPanel ;
	private AbstractButtomPanel defaultButtomPanel ;
	private ResSheetPanel resSheetPanel ;
	/**
	 * The sheet's object, captured each time a bottom panel is built; saveValue edits and saves
	 * this object.
	 */
	private ResObject currentResObject;
	private boolean isPrecfg;
	/**
	 * Set by setTypeValue from the NE_TYPE metadata; saveValue reads it to decide whether an
	 * address that is already in use may still join a cluster.
	 */
	private boolean isSupportCluster;
	
	@Override
	public void setTypeValue(ResObject selectedResObj) {
		super.setTypeValue(selectedResObj);
		String deviceType = selectedResObj.getProperty("DEVICE_TYPE");
		ResObject neTypeResObject = MetadataBufferController.getEnumObj("NE_TYPE", deviceType);
		// IS_SUPPORTED_CLUSTER is parsed as an integer and any non-zero value counts as support,
		// so "1" gives true and "0" gives false.
		isSupportCluster = Integer.valueOf(neTypeResObject.getProperty("IS_SUPPORTED_CLUSTER")) != 0;
		
		// The preconfiguration panel's verdict decides which of the two panels is visible; exactly
		// one of them is shown afterwards.
		isPrecfg = buttomPanel.doJudge(deviceType);
		if (isPrecfg){
			defaultButtomPanel.setVisible(false);
			buttomPanel.setVisible(true);
			buttomPanel.setEnable();
			
		}else {
			buttomPanel.setVisible(false);
			defaultButtomPanel.setVisible(true);
		}
		
		
		String fieldName = selectedResObj.getProperty("FIELDNAME");
		resSheetPanel = super.getResSheetPanel();
		if (resSheetPanel != null && fieldName != null){
			// A FIELDNAME of "ICMP Device", in any letter case, sets POLL_PROTOCOL to "1"; every
			// other non-null name sets "2".
			if (fieldName.equalsIgnoreCase("ICMP Device")){
				resSheetPanel.setPropertyValue("1", "POLL_PROTOCOL");
			}
			else {
				resSheetPanel.setPropertyValue("2", "POLL_PROTOCOL");
			}		
		}
	}
	/**
	 * 添加设备时，当设备支持零配置时，界面显示
	 * @return
	 */
	public AbstractButtomPanel getButtomPanel(){
		// A new PreconfigPanel is created on each call, so the field points at the latest one,
		// wired to the same sheet and waiting layer.
		currentResObject = super.getResSheetPanel().getResObject();
		buttomPanel = new PreconfigPanel(currentResObject);
		buttomPanel.setRessheetPanel(super.getResSheetPanel());
		buttomPanel.setShowWaitingLayer(showWaitingLayer);
		buttomPanel.initView();
		
        ResObject neTypeResObject = null;
		String deviceType = currentResObject.getProperty("IRCNETYPEID");
		// An empty type id skips the metadata lookup, leaving neTypeResObject null so that only
		// PRE_CFG_STATUS "1" can make the panel visible.
		String isSupportPrecfg = "";
		//判断设备的设备类型，从元数据查询设备的支持零配置的属性
		if(!deviceType.equalsIgnoreCase("")){
			neTypeResObject = MetadataBufferController.getEnumObj("NE_TYPE", deviceType);
			isSupportPrecfg = neTypeResObject.getProperty("IS_PRE_CFG");
		}
		//已处于零配置状态或设备支持零配置时显示零配置面板
		if(currentResObject.getProperty("PRE_CFG_STATUS").equals("1") || (isSupportPrecfg != null && isSupportPrecfg.equalsIgnoreCase("2"))){
			buttomPanel.setVisible(true);
			// The presence of neCopyAdapter selects setExtraEnable instead of setEnable; both
			// receive the type metadata, which may be null.
			if (super.neCopyAdapter == null) {				
				buttomPanel.setEnable(neTypeResObject);
			}
			else {				
				buttomPanel.setExtraEnable(neTypeResObject);
			}			
		}else{
			buttomPanel.setVisible(false);
		}
		super.getResSheetPanel().setDescriptionPanelVisible(false);
		return buttomPanel;
		
	}

	      
	/**
	 * 如果输入的IP地址已经存在，则提示重新输入
	 * 如果添加的设备支持零配置，则执行零配置的保存方法
	 * @return ResOperationResult
	 */
	@Override
	public ResOperationResult saveValue() {
		ResOperationResult resOperationResult = new ResOperationResult();
		ResOperationResult masterOperationResult = null;
		ResOperationResult neOperationResult = null;
		resSheetPanel = super.getResSheetPanel();
		// broadAddDeviceMessage reads resObj, so it is pointed at the sheet's object before any
		// save runs.
		super.resObj = currentResObject;
		
		String neTypeID = currentResObject.getProperty("IRCNETYPEID");
		// The type counts as authorised only if the type tree data box holds an element whose id
		// is "11_" plus the type id, e.g. "11_42" for type 42; otherwise the save stops.
		Element element = TopoComponentInitializer
				.getInstance().getTopoTypeTreeDataBox(
						"1", "3").getElementByID("11_" + neTypeID);
		if(!TopoComponentInitializer
				.getInstance().getTopoTypeTreeDataBox(
						"1", "3").contains(element)){
			Poster.info(this, ResourceManager.getString(
					"topo", "msg.typeNotAuthority"));
			resOperationResult.setResult(false);
			resOperationResult.setErrorCode("0");
			return resOperationResult;
		}
		
		
		//判断是否超过license数目
		boolean isNotMax = false;
		// A null type id leaves isNotMax false, which falls through to the license-limit message.
		if(neTypeID != null){
			isNotMax = ClientUtilities.checkLicenseAgreement(neTypeID);
		}
		if(isNotMax){
			 
			//判断该IP地址是否已经存在数据库中
			String ipAddr =resSheetPanel.getPropertyValue("IPADDRESS");
			String port =resSheetPanel.getPropertyValue("PORT");
			if( !ipAddr.equals("") ){
				if (ipAddr.trim().equals("0.0.0.0") || ipAddr.equals("127.0.0.1")) {
					Poster.info(this, ResourceManager.getString("topo", "msg.INVALID_IP_ADDR"));
					resOperationResult.setResult(false);
					resOperationResult.setErrorCode("0");
					return resOperationResult;
				}
				// A duplicate IP and port clears the address field so the user must enter it
				// again.
				if(isDuplicateIpPort(ipAddr, port)){
					Poster.info(this, ResourceManager.getString("topo", "msg.EXIST_IP"));
					resSheetPanel.setPropertyValue("", "IPADDRESS");
					resOperationResult.setErrorCode("0");
					resOperationResult.setResult(false);
					return resOperationResult; 
				}
				//判断ip+port在不能重复
				if(validateEntity(ipAddr, port)){
					//判断集群是否是开启状态
					String enable = TopoController.getInstance().getSettings().getSetting("cluster.enable");
					//集群开启,逻辑IP已经存在并且设备支持集群
					if(!(enable.equalsIgnoreCase("false") || !isSupportCluster) && TopoUtilities.isDeviceSupportCluster(ipAddr)){
					}
					else{
						// Reached when validateEntity matches, unless cluster.enable is not
						// "false", the type supports clusters and the address qualifies for a
						// cluster; if all three hold, the empty branch above accepts the address.
						Poster.info(this, ResourceManager.getString("topo", "msg.EXIST_IP"));
						resSheetPanel.setPropertyValue("", "IPADDRESS");
						resOperationResult.setResult(false);
						resOperationResult.setErrorCode("0");
						return resOperationResult; 
					}
			 	}
				
			 	// When the address belongs to a cluster the user is asked to join it; any answer
			 	// other than 0 resets the cluster properties to standalone values and cancels the
			 	// save.
			 	String clusterID = TopoUtilities.findCluster(ipAddr.trim());
			 	if(clusterID != null && !clusterID.equals("")) { 
			 		    int resultType = Poster.confirm(this, ResourceManager.getString(
								"topo", "msg.CONFIM_JOIN_GATEWAY"));
						if (resultType != 0) {
							currentResObject.setProperty("CLUSTER_ID", "0");
							currentResObject.setProperty("CLUSTER_FIGURE", "0");
							currentResObject.setProperty("MANAGED_MODE", "1");						
							resOperationResult.setResult(false);
							resOperationResult.setErrorCode("0");
							return resOperationResult;
						} else {
							// Joining marks this node with figure "2" and managed mode "2". The
							// master NE, loaded by the cluster id, gets figure "1" and is saved
							// first, and its result gates the device save below.
							currentResObject.setProperty("CLUSTER_ID", clusterID);
							currentResObject.setProperty("CLUSTER_FIGURE", "2");
							currentResObject.setProperty("MANAGED_MODE", "2");	
							ResOperator resOperator = ResOperatorFactoryFrontend
									.getInstance().createResOperator();
							ResObject masterResObject = resOperator
									.getSingleResObject("NE", clusterID);
							masterResObject.setProperty(
									"CLUSTER_FIGURE", "1");
							masterResObject.setProperty(
									"CLUSTER_ID", clusterID);
							masterOperationResult = new ResOperationResult();
							masterOperationResult = ResourceOperator.
									modifyResObject(masterResObject);
						}
			 	}
			}
				// String.valueOf turns a missing key into the text "null", which is why the
				// required-field test compares against "null".
				Hashtable<String, Object> values = buttomPanel.getValues();
				String preCfgStatus = String.valueOf(values.get("PRE_CFG_STATUS"));
				String configFile = String.valueOf(values.get("CONFIG_FILE"));
				String chassisCount = String.valueOf(values.get("CHASSIS_COUNT"));
				String version = String.valueOf(values.get("SOFTWARE_VER"));
				
				// The device is saved only when no master was modified or the master modification
				// succeeded; otherwise resOperationResult stays the fresh, unset result.
				if(masterOperationResult == null || (masterOperationResult != null && masterOperationResult.getResult())){
					
					/*
					 * 当支持零配置的设备进行零配置操作时，若此类设备的任一必填项为空，则不进行任何操作
					 */
					if (preCfgStatus.equals("1")){
						// With preconfiguration status "1", a missing config file, chassis count
						// or software version ends the save without setting an error code.
						if (configFile.equalsIgnoreCase("null") || chassisCount.equalsIgnoreCase("null") || version.equalsIgnoreCase("null")) {
							resOperationResult.setResult(false);
							return resOperationResult;
						}
						// Order matters here: the panel adjusts the device object, then the device
						// is saved. Only on success is the panel's own data saved and its result
						// returned.
						buttomPanel.doExtraOperator(currentResObject);
						neOperationResult = super.saveValue();
						if (neOperationResult.getResult()){
							resOperationResult = buttomPanel.saveValue();
							//广播
							broadAddDeviceMessage();
						}					
					}else {

						neOperationResult = super.saveValue();//添加设备，将设备的信息保存数据库
						resOperationResult = neOperationResult;
						//广播
						if (neOperationResult.getResult()){
							broadAddDeviceMessage();
						}
					}
					
				
				} 

				// With a copy adapter and a completed device save, the copy operation's result
				// replaces the returned result. It uses the first saved object as the new element,
				// together with the source object.
				if (super.neCopyAdapter != null && neOperationResult != null){
					//网元复制策略
					ResObject newResObject = neOperationResult.getFirstResultResObject();
					Component parentComponent = ResToolUtil.getComponentParent(this);
					resOperationResult = super.neCopyAdapter.doOperation(super.srcResObject, newResObject, parentComponent);		
				}
				return resOperationResult;
		}
		else {//超过license数目
			// Reached when the license check fails or the type id is null.
			Poster.info(this, ResourceManager.getString("topo", "msg.maxcount"));
			resOperationResult.setResult(false);
			resOperationResult.setErrorCode("0");
			return resOperationResult;
		}	
	}


	/**
	 * Mirrors getButtomPanel, but hides the panel whenever IS_PRE_CFG is "2" and never looks at
	 * PRE_CFG_STATUS.
	 */
	public AbstractButtomPanel getDefaultButtomPanel(){		
		currentResObject = super.getResSheetPanel().getResObject();
		defaultButtomPanel = new DefaultButtomPanel(currentResObject);
		defaultButtomPanel.setRessheetPanel(super.getResSheetPanel());
		defaultButtomPanel.setShowWaitingLayer(showWaitingLayer);
		defaultButtomPanel.initView();
		
		
		String deviceType = currentResObject.getProperty("IRCNETYPEID");
		ResObject neTypeResObject = null;
		String isSupportPrecfg = "";
		//判断设备的设备类型，从元数据查询设备的支持零配置的属性
		if( deviceType != null && !deviceType.equalsIgnoreCase("")){
			neTypeResObject = MetadataBufferController.getEnumObj("NE_TYPE", deviceType);
			isSupportPrecfg = neTypeResObject.getProperty("IS_PRE_CFG");
		}
		//设备支持零配置时隐藏默认面板
		if(isSupportPrecfg != null && isSupportPrecfg.equalsIgnoreCase("2")){
			defaultButtomPanel.setVisible(false);
		}else{
			defaultButtomPanel.setVisible(true);
		}
		super.getResSheetPanel().setDescriptionPanelVisible(false);
		return defaultButtomPanel;
		
	}
	
	/**
	 * Builds a resource, node, add notification from topo that carries the new node's id, address
	 * and SNMP settings from resObj. It is flagged for alarm sync but not config sync, and is then
	 * broadcast.
	 */
	public void 	broadAddDeviceMessage(){
		
		ObjService message = new ObjService("notify");
		message.setValue("topic", "resource");
		message.setValue("type", "node");
		message.setValue("source", "topo");
		message.setValue("operation", "add");
		
		ObjService obj = new ObjService("rcnetnode");
		obj.setValue("IRCNETNODEID", resObj.getProperty("IRCNETNODEID"));
		obj.setValue("IPADDRESS", resObj.getProperty("IPADDRESS"));
		
		obj.setValue("iRCNETypeID", resObj.getProperty("IRCNETYPEID"));
		obj.setValue("READCOM", resObj.getProperty("READCOM"));
		obj.setValue("WRITECOM", resObj.getProperty("WRITECOM"));
		obj.setValue("PORT", resObj.getProperty("PORT"));
		obj.setValue("VERS", resObj.getProperty("VERS"));
		obj.setValue("TIMEOUT", resObj.getProperty("TIMEOUT"));
		obj.setValue("RETRY", resObj.getProperty("RETRY"));
		obj.setValue("V3", resObj.getProperty("V3"));
		obj.setValue("NEED_CONFIG_SYN", false);
		obj.setValue("NEED_ALARM_SYN", true);
		
		message.addContainedObject(obj);
		TopoUtilities.broadcastMessage(message);
	}
	
	
}
