/*
 * Turns a component action into an AppEntry and passes it to LauncherManager. The parameter holds
 * the launcher name.
 */
package com.velsano.nms.platform.client;

public class ProcessLauncherAction implements ComponentAction {

	public ProcessLauncherAction() {
	}

	public ErrorReport execute(ComponentInfo componentInfo, String parameter) {

		// A null or empty launcher name is reported with code 404 and nothing is launched.
		if(parameter != null && (!parameter.equals(""))) {
			AppEntry appEntry = new AppEntry();
			appEntry.setLabel(componentInfo.getLabel());
			appEntry.setOperationID(componentInfo.getOperationID());
			appEntry.setOperationType(componentInfo.getOperationType());
			
			appEntry.setLauncherName(parameter);
			appEntry.setTitle(componentInfo.getName());
			// The whole ComponentInfo is passed as the entry's parameter, so the launcher can read
			// any of its other values.
			appEntry.setParameter(componentInfo);
			//dispatch the launch request
			LauncherManager.getInstance().processAppEntry(appEntry);
			
			return ErrorReport.NO_ERROR_REPORT;
		}else{
			return new ErrorReport(404, "No launcher found!");
		}
	}
}
