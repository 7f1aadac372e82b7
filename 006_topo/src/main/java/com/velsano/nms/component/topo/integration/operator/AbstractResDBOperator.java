/*
 * Converts an ObjService database row into a resource-model ResObject and hands it to the resource
 * operator to delete, add or modify it. Subclasses choose the resource type in getResType and may
 * adjust the object in doExtraOperator. Each of the three operations calls doExtraOperator after
 * conversion and before the ResOperator call. Delete and update work on the row's first child,
 * found by objectAt(0,0), while insert converts the row itself. Missing input or a failed
 * conversion gives a false result with error code 10001, and the resource operator is not called.
 */
package com.velsano.nms.component.topo.integration.operator;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.util.List;

public abstract class AbstractResDBOperator implements IResDBOperator{
     
	/**
	 * 找到对应的资源类型  
	 * @param resObj
	 * @return
	 */
	public  abstract  String getResType(ObjService resObj);
	
	//额外操作
	public abstract void doExtraOperator(ResObject resObject);
	
	 
     //删除
	 public ResOperationResult  deleteObject(ObjService  dbObj){
		 // This fresh result is returned only on the failure paths. On success it is replaced by
		 // the result the resource operator returns.
		 ResOperationResult	resOperationResult = new ResOperationResult();
		 if(dbObj!=null){
	    	 // The row passed in is a container and the record to delete is its first child at
	    	 // (0,0). A missing child counts as a parameter error.
	    	 ObjService child = dbObj.objectAt(0,0);
	    	 if(child!=null){
			    	ResObject resObject = objServiceToResObject(child);
			    	if(resObject!=null){
				    	doExtraOperator(resObject);
			    		//调用资源发布接口
				 		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
				 		resOperationResult  = resOperator.deleteResObject(resObject);  
			    	}else{
			    		resOperationResult.setResult(false);
			    		resOperationResult.setErrorCode("10001");//参数错误
			    	}
	    	 }else{
		    	resOperationResult.setResult(false);
		    	resOperationResult.setErrorCode("10001");//参数错误
	    	 }
	    
		 }else{
    		 resOperationResult.setResult(false);
		     resOperationResult.setErrorCode("10001");//参数错误 
    	 }
		 
		 return resOperationResult;
	 }
	 
	 //插入  
	 public ResOperationResult  insertObject(ObjService   dbObj){
		 ResOperationResult	resOperationResult = new ResOperationResult(); 
		 if(dbObj!=null){
	    	 // Unlike delete and update, insert converts the given row itself and not its first
	    	 // child.
	    	 ResObject resObject = objServiceToResObject(dbObj);
	    	 if(resObject!=null){
	    		 doExtraOperator(resObject);
			     //调用资源发布接口
			     ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
			     resOperationResult  = resOperator.addResObject(resObject);  
	    	 }else{
    		     resOperationResult.setResult(false);
			     resOperationResult.setErrorCode("10001");//参数错误 
	    	 }
		
		 }else{
    		 resOperationResult.setResult(false);
		     resOperationResult.setErrorCode("10001");//参数错误 
    	 }
		 return resOperationResult;
	 }
	 
	 //更新   
	 public ResOperationResult updateObject(ObjService  dbObj){
		 ResOperationResult	resOperationResult = new ResOperationResult();
		 if(dbObj!=null){
	    	 ObjService child = dbObj.objectAt(0,0);
	    	 if(child!=null){
				 ResObject resObject = objServiceToResObject(child);
				 if(resObject!=null){
					 doExtraOperator(resObject);
					 //调用资源发布接口
					 ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
					 resOperationResult  = resOperator.modifyResObject(resObject); 
				 }else{
					 resOperationResult.setResult(false);
					 resOperationResult.setErrorCode("10001");//参数错误 
				 }
		     }else{
		    	 resOperationResult.setResult(false);
				 resOperationResult.setErrorCode("10001");//参数错误 
		     }
	   
		 }else{
    		 resOperationResult.setResult(false);
    		 resOperationResult.setErrorCode("10001");//参数错误 
    	 }
		 
		 return resOperationResult;
	 }
	
	 
	 //转换
	 public ResObject  objServiceToResObject(ObjService   resObj){
		ResObject resObject = null;
		// getResType is called before the null check, so the subclass sees the raw input. A null
		// or empty type stops conversion, and the callers then report error 10001.
		String resType = getResType(resObj);
	 	if(resObj==null||resType==null||resType.equals("")){
	 		return null;  //置为空
	 	}
	 	resObject = ResObjectFactory.createResObject(resType);
	 	//构建resID
	 	
	 	ResTypeObject  resTypeObject = ResModelController.getResTypeObject(resType);
	 	String[] pkpropertyArray = null;
	 	if(resTypeObject!=null){
	 		String pkProperty = resTypeObject.getPkProperty();
	 		if(pkProperty!=null&&!pkProperty.equals("")){
	 			// The type's primary key may list several properties separated by commas, each
	 			// read from its own column.
	 			pkpropertyArray = pkProperty.split(",");
	 		}
	 	}
	 	if(pkpropertyArray!=null){
	 		String resID = "";
	 		for(int i=0;i<pkpropertyArray.length;i++){
	 			String pk = pkpropertyArray[i].trim();
	 			if(pk!=null&&!pk.equals("")){
	 				ResPropertyObject resPropertyObject = ResModelController.getResPropertyObject(resType, pk);
	 				if(resPropertyObject!=null){
	 					String columnName = resPropertyObject.getColumnName();
	 					String value = resObj.getStringValue(columnName);
	 					if(value!=null){
		 					// Key values are joined in key order with a trailing comma, which is
		 					// cut off below. With key "A, B" and column values "7" and "3", the ID
		 					// becomes "7,3". A key whose column value is null is skipped, so the
		 					// ID then has fewer parts.
		 					resID = resID + value + ",";
	 					}
	 				}
	 			}
	 		}
	 		
	 		if(!resID.equals("")){
		 		resID = resID.substring(0,resID.length()-1);
		 	}
	 		
		 	// If no key value was found, the object keeps whatever ID the factory gave it.
		 	if(!resID.equals("")){
		 		resObject.setResID(resID);
		 	}
	 	}
	 	
	 	// Every property of the type is copied from its column by property name. Null or empty
	 	// column values are skipped and leave the property unset.
	 	List<ResPropertyObject> resPropertyList = ResModelController.getAllResPropertyObject(resType);
	 	if(resPropertyList!=null){
	 		for(int i=0;i<resPropertyList.size();i++){
 				ResPropertyObject resPropertyObject = resPropertyList.get(i);
	 			String columnName = resPropertyObject.getColumnName().trim();
	 			String propertyName = resPropertyObject.getResPropertyName();
	 			String value = resObj.getStringValue(columnName);
	 			if(value!=null&&!value.equals("")){
	 				resObject.setProperty(propertyName, value);
	 			}
	 		}
	 	}
	 		
		return resObject;
	}

}
