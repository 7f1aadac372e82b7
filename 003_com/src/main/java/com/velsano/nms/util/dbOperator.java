/*
 * Wraps one RCDBAccess, obtained from RCDBAccessFactory when the instance is built. It forwards
 * every transaction, object and query call to that RCDBAccess unchanged, including any exceptions.
 * DbAccess creates one instance per request and calls free in a finally block after the single
 * operation.
 */
package com.velsano.nms.util;

import com.velsano.nms.framework.db.RCDBAccess;
import com.velsano.nms.framework.db.RCDBAccessFactory;
import com.velsano.nms.platform.cnet.ObjService;

import java.sql.SQLWarning;

public class dbOperator {
	private RCDBAccess acc = null;

	public dbOperator() {
		acc = RCDBAccessFactory.getDBAccess();
	}

	public void commit() throws Exception {
		acc.commit();
	}

	public void rollback() throws Exception {
		acc.rollback();
	}

	public void setAutoCommit(boolean auto_) throws Exception {
		acc.setAutoCommit(auto_);
	}

	public SQLWarning getWarning() throws Exception {
		return acc.getWarning();
	}

	public boolean getAutoCommit() throws Exception {
		return acc.getAutoCommit();
	}

	public void close() throws Exception {
		acc.close();
	}

	public ObjService insertObject(ObjService input_) throws Exception {
		return acc.insertObject(input_);
	}

	public void updateObject(ObjService input_) throws Exception {
		acc.updateObject(input_);
	}

	/**
	 * The flag goes straight to RCDBAccess; DbAccess passes true for its Delete command and false
	 * for BatchDel.
	 */
	public void deleteObject(ObjService input_, boolean flag_) throws Exception {
		acc.deleteObject(input_, flag_);
	}

	public ObjService selectObject(ObjService input_) throws Exception {
		return acc.selectObject(input_);
	}

	/**
	 * DbAccess calls this after every request, whether the request succeeded or failed.
	 */
	public void free() {
		acc.free();
	}

	public ObjService executeQuery(ObjService obj) throws Exception {
		return acc.executeQuery(obj);
	}

	public int executeUpdate(ObjService obj) throws Exception {
		return acc.executeUpdate(obj);
	}
}
