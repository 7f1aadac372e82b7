/*
 * Calls the server-side pre-configuration import through the resource model's remote invocation.
 * It also reloads a device in the topo buffer when the device's pre-configuration status changes.
 */
package com.velsano.nms.preconfig.download.operator;

import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.util.buffer.TopoResBufferController;

/**
 * 预配置数据下发：通过资源模型的服务端方法把设备的预配置文件导入设备模型
 */
public class DownloadRMIOperator {

	public static final String IMPORT_METHOD = "com.velsano.nms.integration.topo.server.module.preconfig.PreconfigDataOperator.ImportNEModel(String,String)";

	/**
	 * 下发设备的预配置数据
	 * @param neID 设备ID
	 * @param configFile 预配置文件
	 */
	public static ResOperationResult download(String neID, String configFile) {
		// This fallback result is returned when the call throws IllegalStateException or answers
		// anything other than a ResOperationResult.
		ResOperationResult failed = new ResOperationResult();
		failed.setResult(false);
		failed.setErrorCode("10001");
		try {
			// Other runtime exceptions are not caught and reach the caller.
			Object result = ResOperatorFactoryFrontend.getInstance().invokeRmoteMethod(IMPORT_METHOD,
					new Object[] { neID, configFile });
			if (result instanceof ResOperationResult) {
				return (ResOperationResult) result;
			}
		} catch (IllegalStateException e) {
			// the server could not be reached or its method failed
			failed.setExtendErrorDesc(String.valueOf(e.getCause()));
		}
		return failed;
	}

	/**
	 * 设备的预配置状态变了：拓扑缓存中的设备重新读入
	 */
	public static void statusChange(String neID) {
		TopoResBufferController.getInstance().getResObject("NE", neID, true);
	}
}
