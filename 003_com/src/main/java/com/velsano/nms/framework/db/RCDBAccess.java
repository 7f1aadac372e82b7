/*
 * Contract for reading and writing ObjService trees against database tables, plus connection and
 * transaction hooks. In BaseDBAccessImpl, the flag on deleteObject chooses between deleting every
 * child by its row values and deleting by the first child's raw condition string.
 */
package com.velsano.nms.framework.db;

import com.velsano.nms.platform.cnet.ObjService;

import java.sql.Connection;
import java.sql.SQLWarning;

public interface RCDBAccess {
	void setConnection(Connection conn_);

	void commit() throws Exception;

	void rollback() throws Exception;

	void setAutoCommit(boolean auto_) throws Exception;

	SQLWarning getWarning() throws Exception;

	boolean getAutoCommit() throws Exception;

	void close() throws Exception;

	ObjService insertObject(ObjService input_) throws Exception;

	void updateObject(ObjService input_) throws Exception;

	void deleteObject(ObjService input_, boolean flag_) throws Exception;

	ObjService selectObject(ObjService input_) throws Exception;

	void free();

	/**
	 * 执行SQL语句，允许分页。
	 * 
	 * @param obj
	 * @throws Exception
	 */
	public ObjService executeQuery(ObjService obj) throws Exception;

	/**
	 * 更新数据库
	 * 
	 * @param obj
	 * @throws Exception
	 */
	public int executeUpdate(ObjService obj) throws Exception;
}
