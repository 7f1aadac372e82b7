/*
 * Hosts a property sheet for a new NE resource object and saves that object through the resource
 * model. setTypeValue writes the chosen device type onto the sheet's object. saveValue gets a node
 * ID from the server when the object has none, adds the object, and keeps the returned object for
 * later calls. The two duplicate checks query existing NE records by IP, with an optional port.
 */
package com.velsano.nms.topo.client.core.view.ui.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.velsano.nms.command.rsm.DeviceNodeMgtCmdIf;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.view.ui.dialog.IShowWaitingLayer;
import com.velsano.nms.util.ErrorObjService;

/**
 * 添加设备面板：设备（资源类型 NE）的属性表，保存时通过资源模型加入设备。
 * 属性表的行是 RES_SHEET_CFG 中 SHEET_ID 为 SHEET_ID 的 NE 行。
 */
public class AddDevicePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Sheet configuration ID passed to the property sheet; changing it selects a different set of
	 * sheet rows.
	 */
	public static final int SHEET_ID = 61;

	/** 保存的设备对象 */
	protected ResObject resObj;

	/** 复制设备时的源设备 */
	protected ResObject srcResObject;

	/** 复制设备时复制配置的适配器 */
	protected INeCopyAdapter neCopyAdapter;

	/** 耗时操作时显示等待层 */
	protected IShowWaitingLayer showWaitingLayer;

	private final ResSheetPanel resSheetPanel;

	public AddDevicePanel() {
		super(new BorderLayout());
		// Starts the sheet with an empty NE object, which setTypeValue and saveValue later read
		// back from the sheet.
		resSheetPanel = new ResSheetPanel(SHEET_ID, ResObjectFactory.createResObject("NE"));
		add(resSheetPanel, BorderLayout.CENTER);
	}

	public ResSheetPanel getResSheetPanel() {
		return resSheetPanel;
	}

	public void setShowWaitingLayer(IShowWaitingLayer showWaitingLayer) {
		this.showWaitingLayer = showWaitingLayer;
	}

	/**
	 * 选定设备类型：DEVICE_TYPE 是设备类型ID，FIELDNAME 是类型名
	 */
	public void setTypeValue(ResObject selectedResObj) {
		// Reads the sheet's object, sets the type ID into IRCNETYPEID and the type name into
		// FIELDNAME, then hands the object back so the sheet shows the change. A null selection is
		// not checked.
		ResObject device = resSheetPanel.getResObject();
		device.setProperty("IRCNETYPEID", selectedResObj.getProperty("DEVICE_TYPE"));
		device.setProperty("FIELDNAME", selectedResObj.getProperty("FIELDNAME"));
		resSheetPanel.setResObject(device);
	}

	/**
	 * 保存设备
	 */
	public ResOperationResult saveValue() {
		// The sheet's object is used only on the first save; on later calls resObj, possibly
		// replaced by the server's result, is saved again.
		ResObject device = resSheetPanel.getResObject();
		if (resObj == null) {
			resObj = device;
		}
		// 新设备的ID取自服务器的设备ID序列（与创建设备向导相同）
		if (resObj.getProperty("IRCNETNODEID").length() == 0) {
			try {
				DeviceNodeMgtCmdIf cmdIf = (DeviceNodeMgtCmdIf) ServerManager.getInstance().getCommandFactory()
						.getRemoteCmdObject(DeviceNodeMgtCmdIf.class);
				ErrorObjService id = cmdIf.getNextNodeID(new ObjService());
				// On a nonzero error code, or on an exception, the ID stays empty and the add call
				// is still made.
				if (id.getErrCode() == 0) {
					resObj.setProperty("IRCNETNODEID", id.getStringValue("NextNodeID"));
				}
			} catch (Exception e) {
				// 没有ID时由下面的保存报告失败
			}
		}
		ResOperationResult result = ResOperatorFactoryFrontend.getInstance().createResOperator().addResObject(resObj);
		// Keeps the server's copy only on success, so later calls work with the stored object.
		if (result != null && result.getResult() && result.getFirstResultResObject() != null) {
			resObj = result.getFirstResultResObject();
		}
		return result;
	}

	/**
	 * Builds the filter with each single quote doubled, so a value such as a'b stays inside its
	 * string literal. A null port leaves the port condition out; ip must not be null.
	 */
	private static VectorResObject queryNE(String ip, String port) {
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		String where = "IPADDRESS = '" + ip.trim().replace("'", "''") + "'";
		if (port != null) {
			where += " AND PORT = '" + port.trim().replace("'", "''") + "'";
		}
		return resOperator.getMultiResObject("NE", where);
	}

	/**
	 * @return 是否已有这个IP的设备（不论端口）
	 */
	public boolean validateEntity(String ip, String port) {
		return queryNE(ip, null).getSize() > 0;
	}

	/**
	 * @return 是否已有这个IP和端口的设备
	 */
	public boolean isDuplicateIpPort(String ip, String port) {
		if (port == null || port.trim().length() == 0) {
			return validateEntity(ip, port);
		}
		return queryNE(ip, port).getSize() > 0;
	}
}
