/*
 * Checks that confirming the force-logout cause dialog publishes an offline notice to the client
 * consumer. start() brings up the test database, connects the bus with TestBroker properties for
 * port 30000, deploys the consumers from SecurityConsumers.xml, and starts a Swing timer that
 * answers Yes to confirmation boxes. The test registers a listener on sec_client before building a
 * one-session list. It then types the cause into the dialog, calls doOk, and waits for the message
 * to check its type, cause and user list. stop() stops the timer before unregistering the bus.
 */
package com.velsano.nms.securitymgt.client.onlineuser.forceoffline.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Forcing online users off: the cause dialog sends sec_useroffline to the clients' consumer sec_client. */
class ForceLogoutCauseDialogTest {

	@TempDir
	static Path dir;

	/** Answers Yes to the confirmation. */
	static Timer yes = new Timer(200, e -> {
		// A Swing Timer fires on the event thread, so this scan every 200 ms touches components
		// safely. A pane found anywhere inside a showing dialog gets YES_OPTION.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane pane = find((Container) w, JOptionPane.class);
				if (pane != null) {
					pane.setValue(JOptionPane.YES_OPTION);
				}
			}
		}
	});

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
		ResourceManager.setVendor("default");
		// Port 30000 is the broker port handed to TestBroker for this class.
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", TestBroker.writeProperties(dir, 30000).toString()));
		Path consumers = Paths.get(ForceLogoutCauseDialogTest.class.getResource("/config/activemq/SecurityConsumers.xml").toURI());
		assertTrue(ConsumerFactory.getInstance().initConsumers(consumers.toString()));
		yes.start();
	}

	@AfterAll
	static void stop() {
		yes.stop();
		ConnectionRegister.getInstance().unRegistry();
	}

	/**
	 * Depth-first search in component order, returning the first match or null when none exists. A
	 * match inside a nested container is searched for twice: once to test for it and once to
	 * return it.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container && find((Container) child, type) != null) {
				return find((Container) child, type);
			}
		}
		return null;
	}

	@Test
	void selectedSessionsReceiveTheOfflineNoticeWithTheCause() throws Exception {
		// ArrayBlockingQueue.add throws once four messages are waiting; this test expects one.
		BlockingQueue<RCMQMessage> received = new ArrayBlockingQueue<RCMQMessage>(4);
		// The listener is attached before doOk, so a message dispatched right after sending is not
		// missed.
		ConsumerFactory.getInstance().getConsumerByName("sec_client").addMessageDispatchListener(received::add);
		ResObject session = new ResObject("SEC_ONLINE_USER");
		session.setProperty("USER_NAME", "operator1");
		session.setProperty("IP_ADDRESS", "127.0.0.2");
		session.setProperty("HOST_NAME", "host2");
		VectorResObject sessions = new VectorResObject();
		sessions.addResObject(session);

		ForceLogoutCauseDialog dialog = new ForceLogoutCauseDialog((Frame) null, sessions);
		// The cause goes into the first JTextArea found in the content pane.
		find(dialog.getContentPane(), JTextArea.class).setText("maintenance");
		assertTrue(dialog.doOk());

		RCMQMessage message = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(message);
		assertEquals("sec_useroffline", message.getMessageType());
		// Only the end of FORCE_CAUSE has to be the typed cause.
		assertTrue(message.getPropertyValue("FORCE_CAUSE").endsWith("maintenance"));
		// With a single selected session the list has one entry, whose text starts with that
		// session's user name.
		ArrayList<?> users = (ArrayList<?>) message.getSerializedObject();
		assertEquals(1, users.size());
		assertTrue(users.get(0).toString().startsWith("operator1"));
	}
}
