package com.velsano.nms.resourcemodel.core.data.operator.backend;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.IResRemoteOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The backend the server exports to its clients: every call runs on a new CommonResOperator.
 * invokeRemoteMethod calls only the server modules of MODULES and those the server names in the
 * system property "nms.rmi.modules" (a comma list of class names, read at each call).
 */
public class ResRemoteOperatorImpl implements IResRemoteOperator {

	/** The server modules the clients call by name. */
	private static final String MODULES = "com.velsano.nms.integration.topo.server.module.preconfig.PreconfigDataOperator,"
			+ "com.velsano.nms.integration.topo.server.module.model.util.TopoModelOperatorUtil,"
			+ "com.velsano.nms.topo.server.component.rmioperator.TopoSymbolOperator";

	private CommonResOperator op() {
		return new CommonResOperator();
	}

	public ResObject getSingleResObject(String resType, String resID, String sqlWhere) {
		return op().getSingleResObject(resType, resID, sqlWhere);
	}

	public VectorResObject getMultiResObject(String resType, String sqlWhere) {
		return op().getMultiResObject(resType, sqlWhere);
	}

	public int getMultiResObjectSize(String resType, String sqlWhere) {
		return op().getMultiResObjectSize(resType, sqlWhere);
	}

	public VectorResObject getChildrenResObject(ResObject parentResObject, String childResType) {
		return op().getChildrenResObject(parentResObject, childResType);
	}

	public String getNewResID(ResObject resObject) {
		return op().getNewResID(resObject);
	}

	public ResOperationResult addResObject(ResObject resObject) {
		return op().addResObject(resObject);
	}

	public ResOperationResult modifyResObject(ResObject resObject) {
		return op().modifyResObject(resObject);
	}

	public ResOperationResult deleteResObject(ResObject resObject) {
		return op().deleteResObject(resObject);
	}

	public ResOperationResult addResObjects(VectorResObject resObjects) {
		return op().addResObject(resObjects);
	}

	public ResOperationResult modifyResObjects(VectorResObject resObjects) {
		return op().modifyResObject(resObjects);
	}

	public ResOperationResult modifyResObjects(ResObject templateResObject, String sqlWhere) {
		return op().modifyResObject(templateResObject, sqlWhere);
	}

	public ResOperationResult deleteResObjects(VectorResObject resObjects) {
		return op().deleteResObject(resObjects);
	}

	public ResOperationResult deleteResObjects(String resType, String sqlWhere) {
		return op().deleteResObject(resType, sqlWhere);
	}

	public ArrayList<ResTypeObject> getResTypeObjects() throws RemoteException {
		try {
			return new ResDBOperator().loadResTypeObjects();
		} catch (Exception e) {
			throw new RemoteException("resource model", e);
		}
	}

	/**
	 * The class and method come from the text before "("; the method is the public one of that
	 * name with as many parameters as the text lists. An instance method runs on the class's
	 * getInstance(), else on a new instance. A class that is not a server module is refused.
	 */
	public Object invokeRemoteMethod(String commandId, Object[] args) throws RemoteException {
		try {
			int open = commandId.indexOf('(');
			String qualified = commandId.substring(0, open).trim();
			String params = commandId.substring(open + 1, commandId.lastIndexOf(')')).trim();
			int count = params.length() == 0 ? 0 : params.split(",").length;
			int dot = qualified.lastIndexOf('.');
			if (!Arrays.asList((MODULES + "," + System.getProperty("nms.rmi.modules", "")).split("\\s*,\\s*"))
					.contains(qualified.substring(0, dot))) {
				throw new SecurityException("not a server module: " + qualified.substring(0, dot));
			}
			Class<?> cls = Class.forName(qualified.substring(0, dot));
			String name = qualified.substring(dot + 1);
			for (Method m : cls.getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == count) {
					Object target = null;
					if (!Modifier.isStatic(m.getModifiers())) {
						try {
							target = cls.getMethod("getInstance").invoke(null);
						} catch (NoSuchMethodException e) {
							target = cls.getDeclaredConstructor().newInstance();
						}
					}
					return m.invoke(target, args);
				}
			}
			throw new NoSuchMethodException(commandId);
		} catch (InvocationTargetException e) {
			throw new RemoteException(commandId, e.getCause());
		} catch (Exception e) {
			throw new RemoteException(commandId, e);
		}
	}
}
