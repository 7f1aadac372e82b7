/*
 * Runs the device-synchronize menu command on the first selected network element. It reads the
 * element's ID, IP address and type, asks the user to confirm, and branches on the reply. A reply
 * other than 1 broadcasts a full "synchronize" notice carrying connection properties copied from
 * the selection. A reply of 1 first resets the element's CONFIG_SYN_STATUS to 0 through the
 * resource operator and the topology model, then broadcasts a "synchronize_config" notice. Both
 * branches tell the user the command was sent and write an operation-log entry.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;

import java.util.ResourceBundle;

// 组合操作 - 设备同步命令

public class TopoDeviceSyncConfigCommand implements ICmmfCommand
{
	/**
	 * Bundle of the "resource" module; it supplies the sent-command text and the operation-log
	 * text.
	 */
	protected ResourceBundle bundle;

	public Logger m_Logger;

	public TopoDeviceSyncConfigCommand()
	{
		bundle = ResourceManager.getModuleRB("resource");
		m_Logger = LogFactory.getLogger("Resource");
	}

	/**
	 * Starts from a success result (code "0", true). It changes this to code "10001", false when
	 * there is no selection, when the first selected entry is null, or when any exception is
	 * thrown. A null operator returns success without doing anything, and opResult is never read.
	 */
	public ResOperationResult execute(IOperator<Object> operator,
			ResOperationResult opResult) {
		m_Logger.log(300, "TopoDeviceSyncConfigCommand Begin >>>>>>>>>");

		ResOperationResult result = new ResOperationResult();
		result.setErrorCode("0");
		result.setResult(true);

		if (null == operator) {
			return result;
		}

		try {
			VectorResObject vecResObj = operator.getInternalCurrentResObj();

			if (null == vecResObj || vecResObj.getSize() <= 0) {
				result.setErrorCode("10001");
				result.setResult(false);
				return result;
			}

			ResObject resObject = vecResObj.getResObject(0);
			if (null == resObject) {
				result.setErrorCode("10001");
				result.setResult(false);
				return result;
			}

			// These three properties identify the element in both branches; the IP address is also
			// appended to the operation-log text.
			String neID = resObject.getProperty("IRCNETNODEID");
			String ipaddress = resObject.getProperty("IPADDRESS");
			String neTypeID = resObject.getProperty("IRCNETYPEID");

			int re = Poster.confirm(MainFrame.getInstance()
					.getActivatedWindow(), ResourceManager.getString("topo",
					"msg.CONFIRM_SYN"));

			// Any reply other than 1 takes this full-synchronize branch; a reply of 1 falls
			// through to the config-status reset below.
			if (re != 1) {
				String read = resObject.getProperty("READCOM");
				String write = resObject.getProperty("WRITECOM");
				String port = resObject.getProperty("PORT");
				String ver = resObject.getProperty("VERS");
				String timeout = resObject.getProperty("TIMEOUT");
				String retry = resObject.getProperty("RETRY");
				String v3 = resObject.getProperty("V3");

				// The payload asks the receiver to synchronize both configuration and alarms. The
				// type is written under iRCNETypeID, a different spelling from the IRCNETYPEID key
				// it was read from.
				ObjService obj = new ObjService("rcnetnode");
				obj.setValue("IRCNETNODEID", neID);
				obj.setValue("IPADDRESS", ipaddress);
				obj.setValue("iRCNETypeID", neTypeID);
				obj.setValue("READCOM", read);
				obj.setValue("WRITECOM", write);
				obj.setValue("PORT", port);
				obj.setValue("VERS", ver);
				obj.setValue("TIMEOUT", timeout);
				obj.setValue("RETRY", retry);
				obj.setValue("V3", v3);
				obj.setValue("NEED_CONFIG_SYN", true);
				obj.setValue("NEED_ALARM_SYN", true);

				ServerManager serverManager = ServerManager.getInstance();

				ObjService msg = new ObjService("notify");
				msg.setValue("topic", "topo");
				msg.setValue("type", "synchronize");
				msg.addContainedObject(obj);

				serverManager.broadcastMessage(msg);

				Poster.info(MainFrame.getInstance().getActivatedWindow(),
						ResourceManager.getString(bundle,
								"msg.SENT_SYNCHRONIZE_CMD"));

				m_Logger.log(300, "TopoDeviceSyncConfigCommand end <<<<<<");

				NMSLogger logger = NMSLoggerFactoryFrotend.getInstance()
						.createNMSLogger();
				// Operation code "0701" with success flag true; the message is the localized text
				// followed directly by the IP address, with no separator.
				logger.logSystemOperation("0701", resObject,
						ResourceManager.getString(this.bundle, "msg.topedevicesync")
								+ ipaddress, true);

				return result;
			}

			ObjService tempNE = new ObjService("rcnetnode");
			ObjService syncObj = new ObjService("rcnetnode");
			syncObj.setValue("CONFIG_SYN_STATUS", 0);
			syncObj.setValue("iRCNETypeID", neTypeID);
			syncObj.setValue("IRCNETNODEID", neID);

			tempNE.addContainedObject(syncObj);
			tempNE.setValue("Condition", "IRCNETNODEID=" + neID);

			ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
					.createResOperator();

			// The element is re-read as an "NE" resource by its ID, so the status change is
			// persisted through modifyResObject before any view or broadcast is touched.
			ResObject neObj = resOperator.getSingleResObject("NE", neID);
			neObj.setProperty("CONFIG_SYN_STATUS", "0");
			ResOperationResult rest = resOperator.modifyResObject(neObj);

			// If persisting fails, the method returns here, so the model update, both
			// property-change broadcasts and the synchronize_config notice are all skipped.
			if (!rest.getResult()) {
				return result;
			}

			ServerManager serverManager = ServerManager.getInstance();

			EntityModel model = TopoController.getInstance().getModel()
					.getEntityModel();

			// syncObj carries status 0 plus the ID and type. The local entity model is updated
			// first, then the same object is sent in the property-change broadcasts.
			model.updateEntity(1, neID, syncObj);
			broadcastMessage(syncObj);

			// The config-only notice carries just the ID, IP and type, without the connection
			// properties or sync flags used in the other branch.
			ObjService tempNE1 = new ObjService("rcnetnode");
			tempNE1.setValue("IRCNETNODEID", neID);
			tempNE1.setValue("IPADDRESS", ipaddress);
			tempNE1.setValue("iRCNETypeID", neTypeID);

			ObjService msg = new ObjService("notify");
			msg.setValue("topic", "topo");
			msg.setValue("type", "synchronize_config");
			msg.addContainedObject(tempNE1);

			serverManager.broadcastMessage(msg);

			Poster.info(MainFrame.getInstance().getActivatedWindow(),
					ResourceManager.getString(bundle, "msg.SENT_SYNCHRONIZE_CMD"));

			m_Logger.log(300, "TopoDeviceSyncConfigCommand end <<<<<<");

			NMSLogger logger = NMSLoggerFactoryFrotend.getInstance()
					.createNMSLogger();
			logger.logSystemOperation("0701", resObject,
					ResourceManager.getString(this.bundle, "msg.topedevicesync")
							+ ipaddress, true);

			return result;
		} catch (Exception e) {
			e.printStackTrace();

			result.setErrorCode("10001");
			result.setResult(false);
		}
		return result;
	}

	/**
	 * Sends one property-changed notice under topic "resource" twice. The first send is a "node"
	 * change with class rcnetnode. The second reuses the same message and data object as a "rack"
	 * change with class rack. Because both sends share these mutable objects, the order matters,
	 * and the data object's class name is left as rack after return.
	 */
	private void broadcastMessage(ObjService data) {
		data.setClsName("rcnetnode");
		ObjService msg = new ObjService("notify");
		msg.setValue("topic", "resource");
		msg.setValue("type", "node");
		msg.setValue("source", "topo");

		msg.setValue("operation", "propertychanged");
		msg.addContainedObject(data);
		TopoUtilities.broadcastMessage(msg);

		data.setClsName("rack");
		msg.setValue("type", "rack");
		TopoUtilities.broadcastMessage(msg);
	}
}
