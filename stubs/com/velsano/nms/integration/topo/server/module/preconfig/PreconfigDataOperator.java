/*
 * Part of the NMS server stand-in (see standin.server.NmsServer): the server method of the device
 * pre-configuration that the client reaches through ResOperatorFactoryFrontend.invokeRmoteMethod
 * (the resource-model backend finds it by its name): 006 PreconfigPanel when a pre-configured device
 * is added, and the download dialog of the map's menu. ImportNEModel would load the pre-configuration
 * file into the device; this stand-in answers from what it is sent: the device's rcnetnode row and a
 * pre-configuration file the server can read (ErrCode 10001 with the reason when either is missing).
 */
package com.velsano.nms.integration.topo.server.module.preconfig;

import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.io.File;

import standin.server.ServerDb;

public class PreconfigDataOperator {

	public ResOperationResult ImportNEModel(String neID, String configFile) {
		ResOperationResult result = new ResOperationResult(false);
		result.setErrorCode("10001");
		try {
			if (ServerDb.value("SELECT IRCNETNODEID FROM rcnetnode WHERE IRCNETNODEID = ?", neID) == null) {
				result.setExtendErrorDesc("No device " + neID);
			} else if (configFile == null || !new File(configFile).isFile()) {
				result.setExtendErrorDesc("No pre-configuration file " + configFile);
			} else {
				return new ResOperationResult(true);
			}
		} catch (Exception e) {
			result.setExtendErrorDesc(e.toString());
		}
		return result;
	}
}
