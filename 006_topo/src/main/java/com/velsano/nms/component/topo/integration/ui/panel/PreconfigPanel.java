/*
 * Provides a preconfiguration tab for a network-element form. It decides whether the tab applies
 * to an NE type, hosts a PreConfigNodePanel that gathers the input, and copies the gathered
 * software version, config NE id and preconfig status onto the resource. It then saves chassis
 * rows and starts a server-side template import. The Hashtable filled by getValues is shared state
 * read by doExtraOperator, saveValue, getObjChassis and importPrecfgTempDate, so getValues must
 * run before them. doJudge stores the NE type entry that the no-argument setEnable later reads.
 */
package com.velsano.nms.component.topo.integration.ui.panel;

import com.velsano.nms.component.topo.integration.operator.ChassisResDBOperator;
import com.velsano.nms.component.topo.integration.operator.TableNameResDBOperatorMap;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.ui.panel.AbstractButtomPanel;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class PreconfigPanel extends AbstractButtomPanel{

	private static final long serialVersionUID = -5477154920550782162L;
	private ResourceBundle bundle = ResourceManager.getModuleRB("newtopo");
	private PreConfigNodePanel preConfigNodePanel;
	/**
	 * Filled only by getValues and null until then, so every method that reads it needs getValues
	 * to have run first.
	 */
	private Hashtable<String,Object> values;
	private String precfgStatus;
	private String softVersion;
	private String configNEID;
	private ResObject deviceResObject;
	private String neTypeID;
	private String isPrecfg;
	private ResSheetPanel resSheetPanel;
	private ResObject resObject;
	/**
	 * Set only inside getObjChassis, from IRCNETNODEID; importPrecfgTempDate returns false while
	 * it is still null.
	 */
	private String netNodeID;
	
	public PreconfigPanel(ResObject resObject){
		this.resObject = resObject;
	}
	
	@Override
	public void initView() {
		setLayout(new BorderLayout());
		// The child panel gets resSheetPanel only here, so setRessheetPanel has to be called
		// before initView for the reference to reach it.
		this.preConfigNodePanel = new PreConfigNodePanel(resObject);
		preConfigNodePanel.setShowWaitingLayer(super.showWaitingLayer);
		preConfigNodePanel.setRessheetPanel(resSheetPanel);
		add(preConfigNodePanel);
	}

	/**
	 * 判断 页面是否存在
	 */
	@Override
	public boolean doJudge(String netypeID) {
		this.neTypeID = netypeID;
		// Looks up the NE_TYPE enum entry for the type id and keeps both the entry and the id for
		// the no-argument setEnable. The tab applies only when IS_PRE_CFG equals "2"; any other
		// value, e.g. "1", gives false.
		deviceResObject = MetadataBufferController
		.getEnumObj("NE_TYPE", netypeID);
		isPrecfg = deviceResObject.getProperty("IS_PRE_CFG");
		if(isPrecfg.equals("2")){
			return true;
		}
		return false;
	}

	@Override
	public Hashtable<String, Object> getValues() {
		// A fresh table is made on each call, so keys from an earlier collection do not carry
		// over.
		values = new Hashtable<String, Object>();
		preConfigNodePanel.collectValues(values);
		return values;
	}

	@Override
	public void doExtraOperator(ResObject resObject) {
		this.resObject = resObject;
		// SOFTWARE_VER is cast to String, while the other two go through String.valueOf, so an
		// absent CONFIG_NE_ID or PRE_CFG_STATUS becomes the text "null".
		softVersion = (String)values.get("SOFTWARE_VER");
		configNEID = String.valueOf(values.get("CONFIG_NE_ID"));
		precfgStatus = String.valueOf(values.get("PRE_CFG_STATUS"));
		resObject.setProperty("SOFTWARE_VER", softVersion);
		resObject.setProperty("CONFIG_NE_ID", configNEID);
		resObject.setProperty("PRE_CFG_STATUS", precfgStatus);
}

	@Override
	public ResOperationResult saveValue() {
		ResOperationResult resOperationResult = new ResOperationResult();
		Vector<ObjService> vecChassis = null;
		ObjService chassisObjService = null;
		// Chassis rows are built and inserted only when the preconfig status is "1". A failed insert
		// is returned as it is, and neither the later chassis nor the template are imported.
		if(precfgStatus != null && precfgStatus.equals("1")){
			ChassisResDBOperator chassisResDBOperator = null;
			chassisResDBOperator = (ChassisResDBOperator) TableNameResDBOperatorMap.getInstance()
					.getResDBOperator("CHASSIS");
			// Builds a holder whose children are the chassis rows; a null holder, from no
			// CHASSIS_COUNT or an exception, skips the inserts.
			chassisObjService = getObjChassis(resObject,values);
			if (chassisObjService != null) {
				vecChassis = chassisObjService.getAllChildObjects();
				// 插入框
				for (ObjService os1 : vecChassis) {
					// The loop stops at the first failed insert; rows inserted before it are not
					// touched here.
					resOperationResult = chassisResDBOperator.insertObject(os1);
					if (!resOperationResult.getResult()) {
						return resOperationResult;
					}
				}
			}
		}
		//导入预配置数据
			boolean isImport = importPrecfgTempDate();
			// Every chassis is inserted by now, so the import outcome is the result.
			resOperationResult.setResult(isImport);
		return resOperationResult;
	}

	public boolean checkValue() {
		return preConfigNodePanel.isInputValidate();
	}
	
	/**
	 * 生成框
	 */
	protected ObjService getObjChassis(ResObject resObject, Hashtable values) {
		// Builds one chassis per index from 1 to CHASSIS_COUNT under a single holder object, with
		// each row's fields taken from the collected values. For example, node id "17" and count 2
		// give CHASSIS_ID "/ne=17/shelf=1" and "/ne=17/shelf=2". A count of 0 returns an empty
		// holder; any exception, such as a non-numeric count, is logged and null is returned.
		try {
			netNodeID = resObject.getProperty("IRCNETNODEID").toString();
			Object chObject = values.get("CHASSIS_COUNT");
			if (chObject == null) {
				return null;
			}
			int chassiscount = Integer.valueOf(chObject.toString());
			ObjService condition = new ObjService("chassis");
			for (int chassisindex = 1; chassisindex <= chassiscount; chassisindex++) {
				ObjService chassis = new ObjService("chassis");
				// 索引
				chassis.setValue("CHASSIS_ID", "/ne=" + netNodeID
						+ "/shelf=" + String.valueOf(chassisindex));
				chassis.setValue("IRCNETNODEID", netNodeID);
				chassis.setValue("CHASSIS_TYPE_ID", values
						.get("CHASSIS_TYPE_ID"));
				chassis.setValue("CHASSIS_NAME",
						getChassisName(String.valueOf(chassisindex)));
				// CHASSIS_INDEX is the same 1-based number used in the id and the name, and the
				// three status fields start at 0.
				chassis.setValue("CHASSIS_INDEX", chassisindex);
				chassis.setValue("CHASSIS_STATUS", 0);
				chassis.setValue("ISPINGOK", 0);
				chassis.setValue("ACK_STATUS", 0);
				chassis.setValue("TOTAL_SLOT_NUM", values
						.get("TOTAL_SLOT_NUM"));
				chassis.setValue("CHASSIS_FIX_NAME", getChassisName(String
						.valueOf(chassisindex)));
				chassis.setValue("IS_VISIBLE", values
						.get("IS_FIXED_CHASSIS"));
				chassis.setValue("CHASSIS_DESC", values
						.get("CHASSIS_DESC"));
				// EMPTY_SLOT_NUM starts equal to TOTAL_SLOT_NUM.
				chassis.setValue("EMPTY_SLOT_NUM", values
						.get("TOTAL_SLOT_NUM"));
				condition.addContainedObject(chassis);
			}

			return condition;
		} catch (Exception e) {
			TopoTool.printLog(2, "");
		}

		return null;
	}
	
	private String getChassisName(String index) {
		// Gives the localized chassis label joined to the index by a colon, e.g. "<label>:3"; used
		// for both CHASSIS_NAME and CHASSIS_FIX_NAME.
		return ResourceManager.getString("resource", "db.CHASSIS.CHASSIS")
				+ ":" + index;
	}

	@Override
	public void setEnable() {
		String megablockIsOff="";
		// Acts only after doJudge has stored the NE type entry, and only when its CHASSIS_MAX_NUM
		// is non-empty; Integer.valueOf throws NumberFormatException on non-numeric text.
		if(deviceResObject!=null){
			megablockIsOff = deviceResObject.getProperty("CHASSIS_MAX_NUM");
			if(!megablockIsOff.equals("")){
				preConfigNodePanel.updatePre(neTypeID,
						Integer.valueOf(megablockIsOff), isPrecfg);
				return;
			}
		}
	}
	
	@Override
	public void setEnable(ResObject deviceResObject) {
		String megablockIsOff="";
		// Reads IS_PRE_CFG and IRCNETYPEID from the given object into locals, leaving the fields
		// set by doJudge unchanged.
		String isPrecfg = deviceResObject.getProperty("IS_PRE_CFG");
		String neTypeID = deviceResObject.getProperty("IRCNETYPEID");
		if(deviceResObject!=null){
			megablockIsOff = deviceResObject.getProperty("CHASSIS_MAX_NUM");
			if(!megablockIsOff.equals("")){
				preConfigNodePanel.updatePre(neTypeID,
						Integer.valueOf(megablockIsOff), isPrecfg);
				return;
			}
		}
	}
	
	@Override
	public void setExtraEnable(ResObject resObject) {
		//预配置页面把已经生成的插框都加载进来  需要刷新一下
		//1.先设置可用性，包括网元类型，是否预配置，容器数量  2.再设置必须预配置
		setEnable(resObject);
		preConfigNodePanel.setForcePreconfig();
	}
	
	/**
	 * 导入配置文件
	 */
	public boolean importPrecfgTempDate() {
		String config_file = (String)values.get("CONFIG_FILE");
		// The two elements are passed, in this order, as the two String arguments of the remote
		// ImportNEModel command.
		Object[] objects = new Object[2];
		objects[0] = netNodeID;
		objects[1] = config_file;
		// The remote import runs only when both the node id and CONFIG_FILE are present. An import
		// the server refuses, and any exception from the remote call, is reported as false.
		if (netNodeID != null && config_file != null) {
			String commandid = "com.velsano.nms.integration.topo.server.module.preconfig.PreconfigDataOperator.ImportNEModel(String,String)";
			ResOperatorFactoryFrontend roff = ResOperatorFactoryFrontend
					.getInstance();
			try {
				Object result = roff.invokeRmoteMethod(commandid,
						objects);
				// True only when the server returns a ResOperationResult whose result is true; any
				// other return type counts as failure.
				return result instanceof ResOperationResult && ((ResOperationResult) result).getResult();
			} catch (Exception e1) {
				return false;
			}
		}
		return false;
	}
	
	public void setExtraVisible(boolean isShow) {
		if(isShow){
			preConfigNodePanel.setExtraVisible(true);
		}
		else{
			preConfigNodePanel.setExtraVisible(false);
		}
	}
	
	@Override
	public void setRessheetPanel(ResSheetPanel resSheetPanel) {
		this.resSheetPanel = resSheetPanel;
	}
	
}
