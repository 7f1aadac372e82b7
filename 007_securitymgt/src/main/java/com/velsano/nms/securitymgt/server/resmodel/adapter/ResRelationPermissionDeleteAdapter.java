/*
 * Removes the group access rows of a TOPO_SUBNET, NE or REMOTE_DEV object after it is deleted.
 * executeDelete deletes by SYMBOL_ID, first from sec_usergroup_res_access and then from
 * sec_usergroup_res_fun_access. Each delete goes through execUpdate on its own connection, and the
 * result is true only if both succeed.
 */
package com.velsano.nms.securitymgt.server.resmodel.adapter;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.backend.CommonResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ICommonResOperationAfterAdapter;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * 在删除资源对象之后，删除用户组资源的关系
 * 
 * 
 */
public class ResRelationPermissionDeleteAdapter
		implements
		ICommonResOperationAfterAdapter {

	@Override
	public ResOperationResult operation(ResObject targetResObject,
			VectorResObject extVectorResObject,
			CommonResOperator commonResOperator) {
               return executeDelete(targetResObject);
	}

	private ResOperationResult executeDelete(ResObject targetResObject) {
		ResOperationResult result = new ResOperationResult();
		result.setErrorCode("0");
		// Defaults to success, so a null target or another type reports true with nothing deleted.
		result.setResult(true);
		if (targetResObject != null) {
			String resTypeName =  targetResObject.getProperty("RES_TYPE_NAME");
			if (resTypeName.equalsIgnoreCase("TOPO_SUBNET") || resTypeName.equalsIgnoreCase("NE") ||  resTypeName.equalsIgnoreCase("REMOTE_DEV")){
				// Rows are matched by symbol_id alone, so the rows of every user group for this
				// symbol are removed.
				String symbolID = targetResObject.getProperty("SYMBOL_ID");
				String sql = "delete from sec_usergroup_res_access where symbol_id = ?";
				
				boolean flag = execUpdate(sql, symbolID);
				
				sql = "delete from sec_usergroup_res_fun_access where symbol_id = ?";
				// A failed first delete short-circuits the second and makes the result false.
				flag = flag && execUpdate(sql, symbolID);
				result.setResult(flag);
			}
		}
        return result;
	}
	
	/**
	 * Returns true once executeUpdate completes, even when no row matched. Exceptions are logged
	 * to "Security" and give false. Resources are freed in finally.
	 */
	private boolean execUpdate(String sql, String symbolID) {
		Connection con = null;
		PreparedStatement st = null;
		try {
			con = DBConnectionManager.getConnection();
			st = con.prepareStatement(sql);
			st.setString(1, symbolID);
			st.executeUpdate();
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("Security").error(e);
			return false;
		} finally {
			DBConnectionManager.getInstance().free(con, st, null);
		}
	}
	
}
