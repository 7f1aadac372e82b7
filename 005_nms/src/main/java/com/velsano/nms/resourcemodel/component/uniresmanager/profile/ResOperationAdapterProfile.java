package com.velsano.nms.resourcemodel.component.uniresmanager.profile;

/**
 * The client adapters (IResOperationAdapter class names) a UniResManager runs around its adds and
 * deletes.
 */
public class ResOperationAdapterProfile {

	private String addClientAdapterName = "";

	private String deleteClientAdapterName = "";

	public void setAddClientAdapterName(String addClientAdapterName) {
		this.addClientAdapterName = addClientAdapterName == null ? "" : addClientAdapterName;
	}

	public String getDeleteClientAdapterName() {
		return deleteClientAdapterName;
	}

	public void setDeleteClientAdapterName(String deleteClientAdapterName) {
		this.deleteClientAdapterName = deleteClientAdapterName == null ? "" : deleteClientAdapterName;
	}
}
