/*
 * Drives the client's login and change-password dialogs against a live server and MySQL database.
 * It checks each outcome through the dialog's own result, the text of any message box, and the
 * SEC_USER row. client() first reads the administrator's stored password so restore() can write it
 * back, then points the client at a temporary NNM5 folder, connects the message bus, loads the
 * message maps and starts the resource model. A daemon thread answers every message box with its
 * first button and queues its text, so tests compare that text with ERROR_DESC rows. The tests
 * share the static connection and whichever user last logged in.
 */
package com.velsano.nms.securitymgt.client.login.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.securitymgt.client.user.dialog.ChangePasswordDialog;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.selfm.util.GlobalConfigUtils;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's login dialog against the running server stand-in (scripts/services/30-server.sh),
 * set up as the boot tasks before it leave the client (server, message bus, resource model): login
 * as the administrator, a wrong password refused with its text, the password changed through the
 * change-password dialog, the screen unlocked and the user changed through the same dialog.
 */
class UserLoginDialogTest {

	/**
	 * Derived from the database port: with the default 3307 it is 30000 + 7 * 10 = 30070. The bus
	 * is given BASE and the resource model BASE + 5, so each database port maps to its own block
	 * of ten ports.
	 */
	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	/**
	 * Static, so JUnit creates it once for the whole class; it holds the client's NNM5 tree and
	 * the bus properties file.
	 */
	@TempDir
	static Path dir;

	/**
	 * Opened in client() and read by text(). restore() closes it, which is why the change-password
	 * test opens a new one after calling restore() itself.
	 */
	static Connection db;
	/**
	 * The administrator's stored password as read before any test ran; restore() writes it back.
	 */
	static String adminPassword;
	/**
	 * The user.dir value before client() changes it, put back by restore().
	 */
	static String userDir;

	/** The texts of the message boxes the dialogs show, each answered with its first button. */
	static final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<String>();

	@BeforeAll
	static void client() throws Exception {
		ResourceManager.setVendor("default");
		TestPool.init();
		db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms");
		// Read before any dialog runs, so the value is the original even if a test changes the
		// password.
		adminPassword = text("SELECT USER_PASSWORD FROM SEC_USER WHERE SEC_USER_ID = 1");
		StandInClient.server();
		// the client runs from a folder under NNM5 holding globalconfig/System.properties
		Path client = Files.createDirectories(dir.resolve("NNM5/client/config"));
		Files.createDirectories(dir.resolve("NNM5/globalconfig"));
		Files.copy(Paths.get("004_nms/src/main/resources/globalconfig/System.properties"),
				dir.resolve("NNM5/globalconfig/System.properties"));
		userDir = System.getProperty("user.dir");
		// user.dir becomes <dir>/NNM5/client, the parent of config, so the copied globalconfig
		// folder sits beside it under NNM5.
		System.setProperty("user.dir", client.getParent().toString());
		GlobalConfigUtils.setMQOuterPort(String.valueOf(BASE));
		// If another test class in the same JVM already connected the bus, registration is skipped
		// and that connection is kept as it is.
		if (!ConnectionRegister.getInstance().isConnected()) {
			Path props = dir.resolve("msg_mv.properties");
			Files.writeString(props, "BrokerURL=nio://127.0.0.1:" + BASE + "\nCommandTimeout=20000\n");
			assertTrue(ConnectionRegister.getInstance().registry("p007b-client", props.toString()));
		}
		for (String map : new String[] { "/config/msgmw/msgmaps/platform_msg_map.xml",
				"/config/msgmw/selfm/maps/selfm_msg_map.xml" }) {
			// Each map must load, or setup fails here before any dialog is built.
			assertTrue(ChannelSelector.getInstance().initTypeCache(
					Paths.get(UserLoginDialogTest.class.getResource(map).toURI()).toString()));
		}
		// The resource model is reached on BASE + 5, e.g. 30075 for the default database port.
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", BASE + 5));
		// Every 200 ms the thread runs a scan on the event thread, looking for a showing JDialog
		// whose first content component is a JOptionPane.
		Thread answer = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(200);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w.isShowing() && w instanceof JDialog
									&& ((JDialog) w).getContentPane().getComponentCount() > 0
									&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
								JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
								messages.add(String.valueOf(pane.getMessage()));
								// A pane with no custom options gets OK_OPTION; otherwise it gets
								// its first option, the same choice as pressing its first button.
								pane.setValue(pane.getOptions() == null ? JOptionPane.OK_OPTION : pane.getOptions()[0]);
							}
						}
					});
				} catch (Exception e) {
					// Any failure, including an interrupt during the sleep, ends the loop and so
					// ends the thread.
					return;
				}
			}
		});
		// Daemon, so the endless loop does not keep the JVM alive after the tests finish.
		answer.setDaemon(true);
		answer.start();
	}

	@AfterAll
	static void restore() throws Exception {
		// Writes back the original password and sets LOCK_STATUS to 0 for user 1, whatever state
		// the tests left behind.
		try (PreparedStatement s = db.prepareStatement(
				"UPDATE SEC_USER SET USER_PASSWORD = ?, LOCK_STATUS = 0 WHERE SEC_USER_ID = 1")) {
			s.setString(1, adminPassword);
			s.executeUpdate();
		}
		db.close();
		System.setProperty("user.dir", userDir);
	}

	/**
	 * Returns the first column of the first row, or null when the query finds no row.
	 */
	static String text(String sql) throws Exception {
		try (PreparedStatement s = db.prepareStatement(sql)) {
			ResultSet r = s.executeQuery();
			return r.next() ? r.getString(1) : null;
		}
	}

	/**
	 * Sets a private text field by reflection. For a ChangePasswordDialog the field is looked up
	 * on that class even for a subclass instance; for other dialogs it must be declared on the
	 * runtime class itself, since getDeclaredField does not search superclasses.
	 */
	static void type(Object dialog, String field, String value) throws Exception {
		Field f = (dialog instanceof ChangePasswordDialog ? ChangePasswordDialog.class : dialog.getClass())
				.getDeclaredField(field);
		f.setAccessible(true);
		((JTextComponent) f.get(dialog)).setText(value);
	}

	/**
	 * doClick runs the OK button's action listeners on the calling thread before returning.
	 */
	static void ok(ChangePasswordDialog dialog) throws Exception {
		Field f = ChangePasswordDialog.class.getDeclaredField("m_btnOK");
		f.setAccessible(true);
		((javax.swing.JButton) f.get(dialog)).doClick();
	}

	/**
	 * A null user leaves the name field as the dialog set it up, which is how the lock type is
	 * driven. The result is read after dispose(), so it must survive the dialog being closed.
	 */
	static boolean login(int type, String user, String password) throws Exception {
		UserLoginDialog dialog = new UserLoginDialog((Frame) null, type);
		if (user != null) {
			type(dialog, "m_txtUserName", user);
		}
		type(dialog, "m_txtPassword", password);
		dialog.onOK();
		dialog.dispose();
		return dialog.isUserValidate();
	}

	@Test
	void loginDialogLogsTheAdministratorInAndRefusesAWrongPassword() throws Exception {
		// Drops boxes left from earlier tests, so the next poll sees only this test's refusal.
		messages.clear();
		assertFalse(login(UserLoginDialog.TYPE_LOGIN, "administrator", "wrong@Pass1"));
		// Waits up to 10 s for the answering thread; the refusal text must equal the ERROR_DESC
		// row for code 40018.
		assertEquals(text("SELECT ERROR_DESC FROM ERROR_DESC WHERE ERROR_CODE = '40018'"), messages.poll(10, TimeUnit.SECONDS));

		assertTrue(login(UserLoginDialog.TYPE_LOGIN, "administrator", "nms@Admin1"));
		// A successful login must show no box within one second.
		assertNull(messages.poll(1, TimeUnit.SECONDS));
		assertEquals("administrator", UserManagerCenter.getInstance().getCurrentUserName());
	}

	@Test
	void changePasswordDialogRefusesADictionaryWordAndSavesAGoodOne() throws Exception {
		ChangePasswordDialog dialog = new ChangePasswordDialog((Frame) null, "administrator", false);
		dialog.initView();
		messages.clear();
		type(dialog, "m_txtOldPwd", "nms@Admin1");
		type(dialog, "m_txtNewPwd", "password1");
		type(dialog, "m_txtPwdok", "password1");
		ok(dialog);
		// The dictionary word is refused with the 40034 text, and the stored password must still
		// be the original.
		assertEquals(text("SELECT ERROR_DESC FROM ERROR_DESC WHERE ERROR_CODE = '40034'"), messages.poll(10, TimeUnit.SECONDS));
		assertEquals(adminPassword, text("SELECT USER_PASSWORD FROM SEC_USER WHERE SEC_USER_ID = 1"));

		type(dialog, "m_txtNewPwd", "Qz7@kwTn");
		type(dialog, "m_txtPwdok", "Qz7@kwTn");
		ok(dialog);
		// The box shown after the good save is taken off the queue unchecked, so it cannot be
		// mistaken for a later test's message.
		messages.poll(10, TimeUnit.SECONDS);
		dialog.dispose();
		assertNotEquals(adminPassword, text("SELECT USER_PASSWORD FROM SEC_USER WHERE SEC_USER_ID = 1"));
		assertTrue(login(UserLoginDialog.TYPE_LOGIN, "administrator", "Qz7@kwTn"));
		// restore() puts the original password back but closes db, so a new connection is opened
		// for the later tests and for the @AfterAll restore.
		restore();
		db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms");
	}

	@Test
	void lockedScreenUnlocksWithThePasswordAndChangeUserLogsIn() throws Exception {
		// Logs in first, so the lock and change-user dialogs have a current user to check against.
		assertTrue(login(UserLoginDialog.TYPE_LOGIN, "administrator", "nms@Admin1"));
		messages.clear();
		assertFalse(login(UserLoginDialog.TYPE_LOCK, null, "wrong@Pass1"));
		assertEquals(text("SELECT ERROR_DESC FROM ERROR_DESC WHERE ERROR_CODE = '40018'"), messages.poll(10, TimeUnit.SECONDS));
		assertTrue(login(UserLoginDialog.TYPE_LOCK, null, "nms@Admin1"));

		assertTrue(login(UserLoginDialog.TYPE_CHANGE_USER, "administrator", "nms@Admin1"));
		assertEquals("administrator", UserManagerCenter.getInstance().getCurrentUserName());
	}
}
