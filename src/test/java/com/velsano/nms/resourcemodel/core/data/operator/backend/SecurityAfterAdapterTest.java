/*
 * Checks on the backend operator that deleting a SEC_USER also removes its private SEC_USERGROUP
 * and its SEC_USERGROUP_MEMBER rows. The test creates the user, a private group and a membership
 * linking them, and confirms the link through the SEC_USER_BELONGTO_USERGROUP view. It then
 * deletes the user as read back and checks that all three rows are gone.
 */
package com.velsano.nms.resourcemodel.core.data.operator.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;

import org.junit.jupiter.api.Test;

/**
 * The after-adapters registered in RES_AFTER_ADAPTER run on the server's deletes: deleting a user
 * takes its private group and memberships with it (007 SecurityResDeleteAfterAdapter).
 */
class SecurityAfterAdapterTest {

	/**
	 * An instance field, created again for each test instance.
	 */
	ResOperator op = ResOperatorFactoryBackend.getInstance().createResOperator();

	String add(ResObject obj, String idProperty) {
		ResOperationResult result = op.addResObject(obj);
		assertTrue(result.getResult());
		// Returns the named property of the first result object, where the add puts the generated
		// key.
		return result.getFirstResultResObject().getProperty(idProperty);
	}

	@Test
	void deletingAUserDeletesItsPrivateGroupAndMemberships() {
		ResObject user = ResObjectFactory.createResObject("SEC_USER");
		user.setProperty("USER_NAME", "rm_adapter_user");
		String userID = add(user, "SEC_USER_ID");
		ResObject group = ResObjectFactory.createResObject("SEC_USERGROUP");
		group.setProperty("SEC_USERGROUP_NAME", "rm_adapter_user");
		group.setProperty("IS_USER_PRIVATE", "1");
		group.setProperty("SEC_USERGROUP_TYPE", "0");
		String groupID = add(group, "SEC_USERGROUP_ID");
		ResObject member = ResObjectFactory.createResObject("SEC_USERGROUP_MEMBER");
		member.setProperty("SEC_USERGROUP_ID", groupID);
		member.setProperty("SEC_USER_ID", userID);
		// The membership's returned value is not used. The view count that follows confirms the
		// link.
		add(member, "SEC_USER_ID");
		// The view must show exactly one private group for the user before the delete, so the
		// final checks test the adapter and not a failed setup.
		assertEquals(1, op.getMultiResObjectSize("SEC_USER_BELONGTO_USERGROUP",
				"SEC_USER_ID = " + userID + " AND IS_USER_PRIVATE = 1"));

		// Deletes the object read back from the store, not the one built above.
		assertTrue(op.deleteResObject(op.getSingleResObject("SEC_USER", userID)).getResult());

		assertNull(op.getSingleResObject("SEC_USER", userID));
		assertNull(op.getSingleResObject("SEC_USERGROUP", groupID));
		assertEquals(0, op.getMultiResObjectSize("SEC_USERGROUP_MEMBER", "SEC_USER_ID = " + userID));
	}
}
