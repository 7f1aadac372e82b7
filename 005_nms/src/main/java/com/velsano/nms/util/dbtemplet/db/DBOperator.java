package com.velsano.nms.util.dbtemplet.db;

import java.util.Vector;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * The data source of a ManagementView. selectObj(ObjService) takes a DbAccess query condition
 * (child "Tables", values "Condition", "PageSize", "PageIndex") and answers an ObjService whose
 * first contained object holds "ResultSize", "ResultPage" and the rows.
 */
public interface DBOperator {
	public ObjService selectObj(int pageSize, int pageIndex, String querySql);

	public ObjService selectObj(ObjService condition);

	public ObjService insertObj(String insertSql);

	public ObjService updateObj(String updateSql);

	public ObjService deleteObj(ObjService condition);

	public ObjService deleteObj(String deleteSql);

	public ObjService BatchDeleteObj(Vector<ObjService> condition);
}
