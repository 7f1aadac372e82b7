/*
 * Every resource read and write on the client is forwarded to the remote backend held by
 * ResRemoteConnection. Both factory methods return a new RemoteResOperator, which keeps no state
 * and looks up the link on every call through remote(). Because remote() throws RemoteException
 * when no link is set, "never connected" and "call failed" end in the same catch block. Reads then
 * log the error and return a neutral value, and writes go through failure(). invokeRmoteMethod is
 * the one path that rethrows instead of returning a fallback.
 */
package com.velsano.nms.resourcemodel.core.data.operator.frontend;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.IResOperatorFactory;
import com.velsano.nms.resourcemodel.core.data.operator.IResRemoteOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;

import java.rmi.RemoteException;

/**
 * The client's operators: each call goes to the server's backend reached by
 * ResInitializationFrontend. Without that link (or when a call fails) reads give nothing (null, an
 * empty vector, 0) and writes a failed result with error code 10001.
 */
public class ResOperatorFactoryFrontend implements IResOperatorFactory {

	/**
	 * Shared by failure() and the nested operator, which logs every failed read before returning
	 * its fallback.
	 */
	private static final Logger logger = LogFactory.getLogger("resmodel");

	/**
	 * Created eagerly; the factory has no fields of its own, so one instance serves every caller.
	 */
	private static final ResOperatorFactoryFrontend instance = new ResOperatorFactoryFrontend();

	public static ResOperatorFactoryFrontend getInstance() {
		return instance;
	}

	/**
	 * Operators made before the link is set start working once it is set, because the link is read
	 * per call rather than captured here.
	 */
	public ResOperator createResOperator() {
		return new RemoteResOperator();
	}

	public BatchResOperator createBatchResOperator() {
		return new RemoteResOperator();
	}

	/**
	 * Calls the server method named "package.Class.method(Type a, Type b)" and gives its answer.
	 */
	public Object invokeRmoteMethod(String commandId, Object[] args) {
		// A failure here is not turned into a fallback value. The RemoteException, including the
		// "not connected" one from remote(), is rethrown unchecked with commandId as its message.
		try {
			return remote().invokeRemoteMethod(commandId, args);
		} catch (RemoteException e) {
			throw new IllegalStateException(commandId, e);
		}
	}

	/**
	 * Reading the link afresh lets a later ResInitializationFrontend.init take effect on the next
	 * call without rebuilding any operator.
	 */
	private static IResRemoteOperator remote() throws RemoteException {
		IResRemoteOperator remote = ResRemoteConnection.getRemote();
		if (remote == null) {
			throw new RemoteException("resource-model server not connected");
		}
		return remote;
	}

	/**
	 * The exception's message becomes the extended description, for example "resource-model server
	 * not connected" when no link was ever set.
	 */
	private static ResOperationResult failure(Exception e) {
		logger.error(e);
		ResOperationResult result = new ResOperationResult(false);
		result.setErrorCode("10001");
		result.setExtendErrorDesc(e.getMessage());
		return result;
	}

	/**
	 * One class serves both interfaces, so the single and batch factory methods can return the
	 * same type; the batch overloads map to the plural remote methods.
	 */
	private static class RemoteResOperator implements ResOperator, BatchResOperator {

		public ResObject getSingleResObject(String resType, String resID) {
			// The two-argument form sends an empty where clause to the remote call.
			return getSingleResObject(resType, resID, "");
		}

		public ResObject getSingleResObject(String resType, String resID, String sqlWhere) {
			try {
				return remote().getSingleResObject(resType, resID, sqlWhere);
			} catch (RemoteException e) {
				logger.error(e);
				// A failed call and a missing object both yield null, so callers cannot tell them
				// apart.
				return null;
			}
		}

		public VectorResObject getMultiResObject(String resType, String sqlWhere) {
			try {
				return remote().getMultiResObject(resType, sqlWhere);
			} catch (RemoteException e) {
				logger.error(e);
				// A new empty vector, not null, so callers can loop over the result without a null
				// check.
				return new VectorResObject();
			}
		}

		public int getMultiResObjectSize(String resType, String sqlWhere) {
			try {
				return remote().getMultiResObjectSize(resType, sqlWhere);
			} catch (RemoteException e) {
				logger.error(e);
				// Zero here means either no match or a failed call.
				return 0;
			}
		}

		public VectorResObject getChildrenResObject(ResObject parentResObject, String childResType) {
			try {
				return remote().getChildrenResObject(parentResObject, childResType);
			} catch (RemoteException e) {
				logger.error(e);
				return new VectorResObject();
			}
		}

		public String getNewResID(ResObject resObject) {
			try {
				return remote().getNewResID(resObject);
			} catch (RemoteException e) {
				logger.error(e);
				// Null means no ID was obtained, and the caller must check for it before adding
				// the object.
				return null;
			}
		}

		public ResOperationResult addResObject(ResObject resObject) {
			try {
				return remote().addResObject(resObject);
			} catch (RemoteException e) {
				return failure(e);
			}
		}

		public ResOperationResult modifyResObject(ResObject resObject) {
			try {
				return remote().modifyResObject(resObject);
			} catch (RemoteException e) {
				return failure(e);
			}
		}

		public ResOperationResult deleteResObject(ResObject resObject) {
			try {
				return remote().deleteResObject(resObject);
			} catch (RemoteException e) {
				return failure(e);
			}
		}

		/**
		 * The whole vector goes in one call to addResObjects and comes back as one result.
		 */
		public ResOperationResult addResObject(VectorResObject resObjects) {
			try {
				return remote().addResObjects(resObjects);
			} catch (RemoteException e) {
				return failure(e);
			}
		}

		public ResOperationResult modifyResObject(VectorResObject resObjects) {
			try {
				return remote().modifyResObjects(resObjects);
			} catch (RemoteException e) {
				return failure(e);
			}
		}

		/**
		 * Every object matching the where clause is changed after the template, through
		 * modifyResObjects(template, where).
		 */
		public ResOperationResult modifyResObject(ResObject templateResObject, String sqlWhere) {
			try {
				return remote().modifyResObjects(templateResObject, sqlWhere);
			} catch (RemoteException e) {
				return failure(e);
			}
		}

		public ResOperationResult deleteResObject(VectorResObject resObjects) {
			try {
				return remote().deleteResObjects(resObjects);
			} catch (RemoteException e) {
				return failure(e);
			}
		}

		/**
		 * Deletes by type and where clause in one remote call, without reading the objects first.
		 */
		public ResOperationResult deleteResObject(String resType, String sqlWhere) {
			try {
				return remote().deleteResObjects(resType, sqlWhere);
			} catch (RemoteException e) {
				return failure(e);
			}
		}
	}
}
