package com.velsano.nms.securitymgt.client;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test support for the security screens: the client's resource model on a backend of its own
 * (a free port), the administrator as the current user, and the message boxes a refused input
 * shows closed as they come; finding and driving the components of a screen.
 */
public class ClientTestSupport {
	public static Timer closer = new Timer(200, e -> {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				w.dispose();
			}
		}
	});

	public static void startAsAdministrator() throws Exception {
		SecurityTestDb.start();
		ResourceManager.setVendor("default");
		ComponentBackend.start();
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		closer.start();
	}

	public static void stop() {
		closer.stop();
		ResInitializationBackend.stop();
		ResRemoteConnection.setRemote(null);
	}

	/** The components of the type inside the container, in depth-first order. */
	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				out.add(type.cast(child));
			}
			if (child instanceof Container) {
				out.addAll(all((Container) child, type));
			}
		}
		return out;
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new IllegalStateException(text);
	}

	/** Clicks later on the event thread (the click may open a modal dialog). */
	public static void click(Container c, String text) {
		AbstractButton b = button(c, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The showing window of that class name, waited for up to 20 s. */
	public static Window window(String name) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getSimpleName().equals(name)) {
					return w;
				}
			}
			Thread.sleep(200);
		}
		throw new IllegalStateException(name);
	}

	/** Answers the next message box with the value, or with its first option; gives its text. */
	public static String answer(Object value) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !all((Container) w, JOptionPane.class).isEmpty()) {
					JOptionPane pane = all((Container) w, JOptionPane.class).get(0);
					Object v = value != null ? value : pane.getOptions()[0];
					SwingUtilities.invokeAndWait(() -> pane.setValue(v));
					return pane.getMessage().toString();
				}
			}
			Thread.sleep(200);
		}
		throw new IllegalStateException("no message box");
	}

	public static JTextField firstField(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				return (JTextField) child;
			}
			if (child instanceof Container && firstField((Container) child) != null) {
				return firstField((Container) child);
			}
		}
		return null;
	}
}
