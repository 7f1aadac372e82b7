/*
 * Static helpers for topology integration. One turns a ResObject back into an ObjService row using
 * the resource model's column mapping. The others ask the server side, through
 * ResOperatorFactoryFrontend.invokeRmoteMethod, to add topology symbols or symbol links. Each
 * remote call names its target method by a command string holding the full signature and passes
 * its arguments in that order.
 */
package com.velsano.nms.component.topo.integration.operator;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.util.List;

public class TopoIntegrateUtil {	


	public static ObjService resObject2ObjService(ResObject resobj) {
		ObjService result = new ObjService();
		String resType = resobj.getResType();
		
		String tableName =null;
		ResTypeObject resTypeObject = ResModelController.getResTypeObject(resType);
		
		String tableNames = resTypeObject.getTableNames();
		if(tableNames!=null&&!tableNames.equals("")){
			String[] tableNameArray = tableNames.split(",");
			if(tableNameArray!=null&&tableNameArray.length>0){
				// The type may list several tables separated by commas, and only the first becomes
				// the row's class name, so "A,B" yields "A". With no table names the class name
				// stays unset.
				tableName = tableNameArray[0];
			}
		}
		if(tableName!=null){
			result.setClsName(tableName);
		}
		
		List<ResPropertyObject> resPropertyObjects = ResModelController.getAllResPropertyObject(resType);
		int i;
		for (i = 0; i < resPropertyObjects.size(); i++) {
			ResPropertyObject resprobj = resPropertyObjects
					.get(i);
			// 按属性名取值，写入对应的列
			String columnName = resprobj.getColumnName();
			String propertyName = resprobj.getResPropertyName();
			String value = resobj.getProperty(propertyName);
			// Every property is written to its column, null values included. This differs from
			// objServiceToResObject, which skips null or empty values.
			result.setValue(columnName, value);
		}
		return result;
	}

	public static ResOperationResult addSymbol(ResObject resObject, ResObject subnetResObject){
		ResOperationResult resOperationResult = new ResOperationResult();
		
		String commandId = "com.velsano.nms.integration.topo.server.module.model.util.TopoModelOperatorUtil.addSymbol(ResObject resObject,ResObject subnetResObject)";
		ResOperatorFactoryFrontend resOperatorFactoryFrontend = ResOperatorFactoryFrontend.getInstance();
		// The command string must match the server method's signature, and the argument array must
		// follow its parameter order. Whatever the remote call returns is cast to
		// ResOperationResult.
		resOperationResult = (ResOperationResult) resOperatorFactoryFrontend.invokeRmoteMethod(commandId, new Object[] { resObject, subnetResObject});
		return resOperationResult;
	}
	
	public static ResOperationResult addSymbol(ResObject resObject, ResObject subnetResObject,String topoTypeID){
		ResOperationResult resOperationResult = new ResOperationResult();
		
		String commandId = "com.velsano.nms.integration.topo.server.module.model.util.TopoModelOperatorUtil.addSymbol(ResObject resObject,ResObject subnetResObject,String topoTypeID)";
		ResOperatorFactoryFrontend resOperatorFactoryFrontend = ResOperatorFactoryFrontend.getInstance();
		// Works like the two-argument form, with the topology type ID passed as a third argument.
		resOperationResult = (ResOperationResult) resOperatorFactoryFrontend.invokeRmoteMethod(commandId, new Object[] { resObject, subnetResObject, topoTypeID});
		return resOperationResult;
	}
	
	public static ResOperationResult addSymbolLink(ResObject srcResObject, ResObject desResObject){
		ResOperationResult resOperationResult = new ResOperationResult();
		String commandId = "com.velsano.nms.integration.topo.server.module.model.util.TopoModelOperatorUtil.addSymbolLink(ResObject srcResObject,ResObject desResObject)";
		ResOperatorFactoryFrontend resOperatorFactoryFrontend = ResOperatorFactoryFrontend.getInstance();
		// Asks the server to add a symbol link between the source and destination resources,
		// passed in that order.
		resOperationResult = (ResOperationResult) resOperatorFactoryFrontend.invokeRmoteMethod(commandId, new Object[] { srcResObject, desResObject});
		return resOperationResult;
	}
	
	 
}
