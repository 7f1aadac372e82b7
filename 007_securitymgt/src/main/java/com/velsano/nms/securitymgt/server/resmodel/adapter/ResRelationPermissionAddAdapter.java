/*
 * Grants access to a newly handled TOPO_SUBNET, NE or REMOTE_DEV object to a user group of the
 * user who created it. The grant is skipped when that creator belongs to group "1", and it applies
 * only when MAP_PARENT_ID is "0". operation hands the target to executeSynchronization, which asks
 * isAdminGroup about the creator. It then writes one row into sec_usergroup_res_access and one
 * into sec_usergroup_res_fun_access through execUpdate. The result starts as success with error
 * code "0" and turns false only when an insert fails.
 */
package com.velsano.nms.securitymgt.server.resmodel.adapter;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.backend.CommonResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ICommonResOperationAfterAdapter;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 给用户组添加资源对象权限
 * 
 */
public class ResRelationPermissionAddAdapter
		implements
		ICommonResOperationAfterAdapter {

	@Override
	public ResOperationResult operation(ResObject targetResObject,
			VectorResObject extVectorResObject,
			CommonResOperator commonResOperator) {
		// Only the target object decides what is written; the extra vector is not consulted.
		return executeSynchronization(targetResObject,commonResOperator);
	}
	
	private ResOperationResult executeSynchronization(ResObject targetResObject,
			CommonResOperator commonResOperator) {
		// Success is the default, so a null target, another type, an admin-group creator or a
		// non-top-level object all report true with nothing written.
		ResOperationResult result = new ResOperationResult();
		result.setErrorCode("0");
		result.setResult(true);
		if (targetResObject != null) {
			String resTypeName = targetResObject.getProperty("RES_TYPE_NAME");
			// Types match ignoring case; any other type is left untouched.
			if (resTypeName.equalsIgnoreCase("TOPO_SUBNET") ||
					resTypeName.equalsIgnoreCase("NE") ||
					resTypeName.equalsIgnoreCase("REMOTE_DEV")) {
				String createUser =  targetResObject
						.getProperty("CREATE_USER");
				//此Object由用户创建，如果为系统用户，则不添加权限
				if (isAdminGroup(createUser)) {
					return result;
				}
				String parentId = targetResObject.getProperty("MAP_PARENT_ID");
				// Both conditions must hold: a parent ID of exactly "0" and a creator name that is
				// not the empty string.
				if (("0".equals(parentId)) && (!"".equals(createUser))) {
					// 给创建者所在组添加权限
					String category = "2";
					// Subnets get category "1"; NE and REMOTE_DEV keep "2".
					if (resTypeName.equalsIgnoreCase("TOPO_SUBNET")) {
						category = "1";
					}
					String userGroupID = SecurityToolUtil.getUserBelongPrivateUsergroupID(createUser);
					// Under MySQL, INSERT IGNORE skips a row that would duplicate a unique key
					// instead of failing, so repeating the grant for the same object still reports
					// success.
					String sql = "insert IGNORE into sec_usergroup_res_access "
							+ "(sec_usergroup_id, res_id,res_type_name,"
							+ "real_res_id, real_res_type_name,category,symbol_id) " 
							+ "values (?, ?, ?, ?, ?, ?, ?)";
					
					// The order matches the seven placeholders, and the same array serves both
					// inserts.
					Object[] params = new Object[] { userGroupID,
							targetResObject.getProperty("RES_ID"),
							targetResObject.getProperty("RES_TYPE_NAME"),
							targetResObject.getProperty("REAL_RES_ID"),
							targetResObject.getProperty("REAL_RES_TYPE_NAME"),
							category,
							targetResObject.getProperty("SYMBOL_ID") };
					
					boolean flag = execUpdate(sql, params);
					
					// Same seven columns as above plus sec_operator_set_id fixed at -2 in the SQL,
					// so the placeholder count and the params array still line up.
					sql = "insert ignore into sec_usergroup_res_fun_access "
							+ "(sec_usergroup_id, res_id,res_type_name,"
							+ "real_res_id, real_res_type_name,category,symbol_id, sec_operator_set_id) "
							+ "values (?, ?, ?, ?, ?, ?, ?, -2)";
					
					// Because && short-circuits, a failed first insert skips the second and the
					// result becomes false.
					flag = flag && execUpdate(sql, params);
					result.setResult(flag);
				}
			} 
		}
		return result;
	}
	
	/**
	 * Binds params by position starting at JDBC index 1. It returns true once executeUpdate
	 * finishes, even if no row changed. Any exception is logged to "Security" and gives false. The
	 * connection and statement are freed in finally on every path.
	 */
	private boolean execUpdate(String sql, Object[] params) {
		Connection con = null;
		PreparedStatement st = null;
		try {
			con = DBConnectionManager.getConnection();
			st = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			st.executeUpdate();
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("Security").error(e);
			return false;
		} finally {
			DBConnectionManager.getInstance().free(con, st, null);
		}
	}
	
	// 判断用户是否属于系统管理员组(用户组ID为1)
	private boolean isAdminGroup(String userName) {
		// Joins membership to users by sec_user_id, giving one row per group the named user
		// belongs to.
		String sql = "select sec_usergroup_id, a.sec_user_id "
				+ "from sec_user_belongto_usergroup a, sec_user b "
				+ "where b.user_name = ? "
				+ "and a.sec_user_id = b.sec_user_id";
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			con = DBConnectionManager.getConnection();
			st = con.prepareStatement(sql);
			st.setString(1, userName);
			rs = st.executeQuery();
			// Scans every group of the user and stops at the first with ID "1"; an unknown user
			// yields no rows and so false.
			while (rs.next()) {
				if (rs.getString("sec_usergroup_id").equals("1")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			LogFactory.getLogger("Security").error(e);
			// Any failure counts as "not an admin", never as an error passed to the caller.
			return false;
		} finally {
			DBConnectionManager.getInstance().free(con, st, rs);
		}
	}
}
