package com.velsano.nms.resourcemodel.core.data.operator;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The resource-model backend as the server exports it over RMI: the operations of ResOperator and
 * BatchResOperator, the resource model itself, and the server methods called by name.
 */
public interface IResRemoteOperator extends Remote {

	ResObject getSingleResObject(String resType, String resID, String sqlWhere)
			throws RemoteException;

	VectorResObject getMultiResObject(String resType, String sqlWhere) throws RemoteException;

	int getMultiResObjectSize(String resType, String sqlWhere) throws RemoteException;

	VectorResObject getChildrenResObject(ResObject parentResObject, String childResType)
			throws RemoteException;

	String getNewResID(ResObject resObject) throws RemoteException;

	ResOperationResult addResObject(ResObject resObject) throws RemoteException;

	ResOperationResult modifyResObject(ResObject resObject) throws RemoteException;

	ResOperationResult deleteResObject(ResObject resObject) throws RemoteException;

	ResOperationResult addResObjects(VectorResObject resObjects) throws RemoteException;

	ResOperationResult modifyResObjects(VectorResObject resObjects) throws RemoteException;

	ResOperationResult modifyResObjects(ResObject templateResObject, String sqlWhere)
			throws RemoteException;

	ResOperationResult deleteResObjects(VectorResObject resObjects) throws RemoteException;

	ResOperationResult deleteResObjects(String resType, String sqlWhere) throws RemoteException;

	ArrayList<ResTypeObject> getResTypeObjects() throws RemoteException;

	/**
	 * Calls a server method named "package.Class.method(Type a, Type b)" with the arguments.
	 */
	Object invokeRemoteMethod(String commandId, Object[] args) throws RemoteException;
}
