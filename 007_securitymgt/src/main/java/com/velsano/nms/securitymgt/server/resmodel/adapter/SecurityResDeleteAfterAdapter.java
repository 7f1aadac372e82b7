/*
 * Cleans up rows that refer to a security object after it is deleted, choosing the work by the
 * object's resource type. A SEC_USER loses its private group and its membership, IP-limit and
 * strategy rows. A SEC_USERGROUP loses its membership, resource, domain and function-access rows.
 * A SEC_BASE_DOMAIN, SEC_IP_LIMIT or SEC_OPERATOR_SET loses the rows linked to its ID. Lookups and
 * deletes go through the supplied commonResOperator with filters built by joining the ID into the
 * text. The result is always true with error code "0".
 */
package com.velsano.nms.securitymgt.server.resmodel.adapter;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.backend.CommonResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ICommonResOperationAfterAdapter;

/**
 * 删除用户，需要删除该用户属于的私有用户组
 * 
 * 删除用户组后，需要删除用户组和用户关系，用户组和资源关系
 * 
 * 删除域，需要删除该域与用户组的对应关系
 * 
 * 删除IP限制，需要删除该IP限制与用户的对应关系
 * 
 * 
 */
public class SecurityResDeleteAfterAdapter implements
		ICommonResOperationAfterAdapter {

	public ResOperationResult operation(ResObject targetResObject,
			VectorResObject extVectorResObject,
			CommonResOperator commonResOperator) {
		ResOperationResult result = new ResOperationResult();
		result.setErrorCode("0");
		result.setResult(true);

		if (targetResObject != null) {

			// The type comes from getResType rather than a property, and it is compared ignoring
			// case; unmatched types do nothing.
			String resTypeName = targetResObject.getResType();
			// 删除用户
			if (resTypeName.equalsIgnoreCase("SEC_USER")) {
				String userID = targetResObject
						.getProperty("SEC_USER_ID");
				// Selects only the membership rows flagged as private for this user, e.g. user 7
				// gives "SEC_USER_ID = 7 AND IS_USER_PRIVATE = 1".
				String filter = "SEC_USER_ID = " + userID
						+ " AND IS_USER_PRIVATE = 1";

				VectorResObject ownerGroupInfo = commonResOperator
						.getMultiResObject("SEC_USER_BELONGTO_USERGROUP",
								filter);

				// Only the first matching membership is used; if two private rows exist, only the
				// group at index 0 is removed.
				if (ownerGroupInfo.getSize() > 0) {
					ResObject resObject = ownerGroupInfo
							.getResObject(0);
					String privateUsergroupID = resObject
							.getProperty("SEC_USERGROUP_ID");

					filter = "SEC_USERGROUP_ID = " + privateUsergroupID;

					VectorResObject vecResObject = commonResOperator
							.getMultiResObject("SEC_USERGROUP", filter);

					// Every SEC_USERGROUP record that matches the private group ID is deleted one
					// by one.
					if (vecResObject != null) {
						int n = vecResObject.getSize();
						for (int i = 0; i < n; i++) {
							commonResOperator.deleteResObject(vecResObject
									.getResObject(i));
						}
					}
				}
				// 清除用户相关对象记录
				filter = "SEC_USER_ID = " + userID;
				// Runs whether or not a private group was found. It must follow the lookup above,
				// because that lookup reads the membership rows removed here.
				commonResOperator
						.deleteResObject("SEC_USER_BELONGTO_USERGROUP", filter);
				commonResOperator.deleteResObject("SEC_USER_IPLIMIT", filter);
				commonResOperator.deleteResObject("SEC_USER_STRATEGY", filter);
			} else if (resTypeName.equalsIgnoreCase("SEC_USERGROUP")) {
				String usergroupID = targetResObject
						.getProperty("SEC_USERGROUP_ID");
				String filter = "SEC_USERGROUP_ID = " + usergroupID;
				// Group deletion removes membership, domain, resource-access and function-access
				// rows.
				commonResOperator
						.deleteResObject("SEC_USER_BELONGTO_USERGROUP", filter);// 删除用户组和用户的关系
				commonResOperator.deleteResObject("SEC_USERGROUP_RES_ACCESS",
						filter);// 删除用户组和资源的关系
				commonResOperator.deleteResObject("SEC_BASE_DOMAIN", filter);// 删除用户组和域的关系
				commonResOperator.deleteResObject("SEC_USERGROUP_RES_FUN_ACCESS",
						filter);// 删除用户组和功能模块的关系
			} else if (resTypeName.equalsIgnoreCase("SEC_BASE_DOMAIN")) {
				String symbolID = targetResObject
						.getProperty("SYMBOL_ID");
				// Only function-access rows tied to this symbol are removed; resource-access rows
				// are left alone.
				String filter = "SYMBOL_ID = " + symbolID;
				commonResOperator.deleteResObject("SEC_USERGROUP_RES_FUN_ACCESS",
						filter);// 删除用户组和功能模块的关系
			} else if (resTypeName.equalsIgnoreCase("SEC_IP_LIMIT")) {
				String limitID = targetResObject
						.getProperty("LIMIT_ID");
				String filter = "LIMIT_ID = " + limitID;
				// Unlinks the limit from every user that referenced it.
				commonResOperator.deleteResObject("SEC_USER_IPLIMIT", filter);// 删除用户和IP限制的关系
			} else if (resTypeName.equalsIgnoreCase("SEC_OPERATOR_SET")) {
				String operatorSetID = targetResObject
						.getProperty("SEC_OPERATOR_SET_ID");
				String filter = "SEC_OPERATOR_SET_ID = " + operatorSetID;
				// Removes the set's function mappings and every group's function-access rows that
				// use this set.
				commonResOperator.deleteResObject("SEC_OPERATOR_SET_TO_FUN",
						filter);
				commonResOperator.deleteResObject("SEC_USERGROUP_RES_FUN_ACCESS",
						filter);
			}
		}
		// The outcome of each delete is not checked, so the caller always sees success.
		return result;
	}
}
