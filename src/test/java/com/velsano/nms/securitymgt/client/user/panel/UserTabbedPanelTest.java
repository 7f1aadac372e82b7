/*
 * Creates users through UserTabbedPanel the way the create-user dialog does. The security server's
 * consumers are deployed on the client's own bus to answer the strategy checks, and the rows are
 * written through the resource model served by ComponentBackend. start() connects the bus, deploys
 * the consumers and starts the backend, then makes user 1 the current user, which reads through
 * that backend. The first test checks the new user's private group and a server-side login; the
 * second checks that a dictionary password leaves no SEC_USER row. stop() removes both test users
 * and their groups before shutting the backend and the bus.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.securitymgt.client.ClientTestSupport;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.securitymgt.server.login.LoginVerify;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Creating a user as the create-user dialog does (its tabbed panel's save), with the strategy checks
 * answered by the security server over the message bus, the rows written through the client's resource
 * model; the new user then logs in.
 */
class UserTabbedPanelTest {

	@TempDir
	static Path dir;

	/** Closes the message boxes a refused input shows. */
	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", TestBroker.writeProperties(dir, 30000).toString()));
		Path consumers = Paths.get(UserTabbedPanelTest.class.getResource("/config/activemq/server/SecurityConsumers.xml").toURI());
		assertTrue(ConsumerFactory.getInstance().initConsumers(consumers.toString()));
		ComponentBackend.start();
		// User 1 is read through the resource model, so this must come after
		// ComponentBackend.start().
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		ClientTestSupport.closer.start();
	}

	@AfterAll
	static void stop() throws Exception {
		ClientTestSupport.closer.stop();
		// When a user was never created, its id is null, so the group deletes are skipped;
		// deleteUser still runs for the name.
		for (String name : new String[] { "cutest", "cuword" }) {
			String id = SecurityTestDb.query("SELECT SEC_USER_ID FROM SEC_USER WHERE USER_NAME = ?", name);
			if (id != null) {
				// Groups go first, because this subquery finds them through the membership rows
				// deleted on the next line.
				SecurityTestDb.exec("DELETE FROM SEC_USERGROUP WHERE SEC_USERGROUP_ID IN "
						+ "(SELECT SEC_USERGROUP_ID FROM SEC_USER_BELONGTO_USERGROUP WHERE SEC_USER_ID = ?)", id);
				SecurityTestDb.exec("DELETE FROM SEC_USER_BELONGTO_USERGROUP WHERE SEC_USER_ID = ?", id);
			}
			SecurityTestDb.deleteUser(name);
		}
		ResInitializationBackend.stop();
		ResRemoteConnection.setRemote(null);
		ConnectionRegister.getInstance().unRegistry();
	}

	/**
	 * Adds every match in depth-first component order, including matches nested inside other
	 * matches. JPasswordField extends JTextField, so a JTextField search also collects the
	 * password fields.
	 */
	static <T> void collect(Container c, List<T> out, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				out.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, out, type);
			}
		}
	}

	static UserTabbedPanel filled(String name, String password) {
		UserTabbedPanel panel = new UserTabbedPanel(true);
		panel.buildUI(null, null, null);
		List<JTextField> fields = new ArrayList<JTextField>();
		collect(panel, fields, JTextField.class);
		// The user name is taken to be the first text field in component order.
		fields.get(0).setText(name);
		List<JPasswordField> passwords = new ArrayList<JPasswordField>();
		collect(panel, passwords, JPasswordField.class);
		// Both password fields get the same text, so they match.
		passwords.get(0).setText(password);
		passwords.get(1).setText(password);
		return panel;
	}

	@Test
	void createdUserHasItsPrivateGroupAndLogsIn() throws Exception {
		assertTrue(filled("cutest", "Cu#test2026").save().getResult());

		String id = SecurityTestDb.query("SELECT SEC_USER_ID FROM SEC_USER WHERE USER_NAME = 'cutest'");
		assertNotNull(id);
		// The private group is named after the new id, e.g. id 12 gives "UserID = 12 Private", and
		// it must have IS_USER_PRIVATE = 1.
		assertEquals("UserID = " + id + " Private", SecurityTestDb.query("SELECT G.SEC_USERGROUP_NAME FROM SEC_USERGROUP G, "
				+ "SEC_USER_BELONGTO_USERGROUP B WHERE G.SEC_USERGROUP_ID = B.SEC_USERGROUP_ID AND G.IS_USER_PRIVATE = 1 AND B.SEC_USER_ID = ?", id));
		// The login is checked on the server side with the password encoded by SecurityToolUtil.
		assertTrue(LoginVerify.verifyUserByNMSUserLogin("cutest", SecurityToolUtil.getEncString("Cu#test2026"), "127.0.0.1").getResult());
	}

	@Test
	void dictionaryPasswordIsRefusedAndNoUserIsCreated() throws Exception {
		// A refused save must leave no SEC_USER row behind, so nothing half-created remains.
		assertFalse(filled("cuword", "password2026").save().getResult());
		assertEquals(null, SecurityTestDb.query("SELECT SEC_USER_ID FROM SEC_USER WHERE USER_NAME = 'cuword'"));
	}
}
