package com.velsano.nms.component.topo.integration.operator;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * One operator per table. Delete and update expect the record nested at row 0, column 0, and
 * insert takes the record itself. Bad input is reported in the result.
 */
public interface IResDBOperator {

	 /**
	  * 使用一个ObjService对象进行数据库对应资源的删除操作
	  * @param   dbObj  要删除的表对应的对象，（一般都是有层次的,这里我们取第一层的第一个值）
	  * @return  结果对象
	  */
	 public ResOperationResult  deleteObject(ObjService  dbObj);
	
	 /**
	  * 使用一个ObjService对象进行数据库对应资源的插入操作
	  * @param   dbObj  要插入的表对应的对象
	  * @return  结果对象
	  */
	 public ResOperationResult  insertObject(ObjService   dbObj);
	 
	 /**
	  * 使用一个ObjService对象进行数据库对应资源的修改操作
	  * @param   dbObj  要修改的表对应的对象，（一般都是有层次的,这里我们取第一层的第一个值）
	  * @return  结果对象
	  */
	 public ResOperationResult updateObject(ObjService  dbObj);
	 
	 
	
}
