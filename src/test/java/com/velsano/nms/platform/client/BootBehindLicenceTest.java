package com.velsano.nms.platform.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.client.view.BootManagerConsole;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.SystemConfigDialog;
import com.velsano.nms.platform.client.view.SystemMenuManager;
import com.velsano.nms.util.DataObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's boot behind the licence, against the server stand-in of scripts/services/30-server.sh
 * (ports derived from nms.db.port). A client process runs in a run folder under NNM5 as Run does: the
 * boot profile's tasks in order; the licence step (OEM vendor) is refused and the boot goes on behind
 * it: database pool, resource model, login as the administrator, security centre, message channels,
 * alarm centre, components, the main frame with the menus of the shipped profiles; then the settings
 * dialog shows each of its panes, and the shutdown profile logs the logout (a systemevent row) and exits. The client's outer
 * IP is left empty, so it takes the server's inner resource-model port (nms.rmi.port).
 */
public class BootBehindLicenceTest {

	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	@TempDir
	Path dir;

	@Test
	void bootsBehindTheLicenceToTheMainFrame() throws Exception {
		int logouts = logouts();
		List<String> tasks = new ArrayList<String>();
		List<String> menus = new ArrayList<String>();
		List<String> panes = new ArrayList<String>();
		String out = run(dir);
		for (String line : out.split("\n")) {
			if (line.startsWith("TASK ")) {
				tasks.add(line.substring(5));
			} else if (line.startsWith("MENU ")) {
				menus.add(line.substring(5));
			} else if (line.startsWith("PANE ") || line.startsWith("DIALOG ")) {
				panes.add(line);
			}
		}
		String b = "com.velsano.nms.boot.";
		assertEquals(List.of(b + "InitSystemLnFTask true", b + "InitServerConfigTask true",
				b + "InitServerConnectionsTask true", b + "InitActiveMQBootTask true",
				b + "InitCompareUpgradeInfoTask true", b + "InitOEMResourceTask false", b + "InitDBPoolParaTask true",
				b + "BufferFrontendBootTask true", b + "UserLoginTask true", b + "InitSecurityCenterTask true",
				b + "InitLogManagerTask true", b + "InitLocationParsersTask true", b + "InitMessageChannelTask true",
				b + "InitAlarmCenterTask true", b + "InitComponentsTask true", b + "ShowMainFrameTask true"), tasks,
				out);
		assertEquals(List.of("System", "View", "Fault", "Topo", "Tools", "Windows", "Help"), menus, out);
		// the settings dialog (System menu) opens each pane of config/configpanes/system.xml
		assertEquals(11, panes.size(), out);
		for (String pane : panes) {
			assertTrue(pane.startsWith("PANE ") && pane.endsWith(" true"), out);
		}
		assertEquals(logouts + 1, logouts(), out);
	}

	/**
	 * Lays the run folder out under dir/NNM5 with the test server's ports and runs the client
	 * process of {@link Boot} there, which after the boot runs the given jobs (Runnable classes, in
	 * the client process); returns the process's output once it ended with 0.
	 */
	public static String run(Path dir, Class<?>... jobs) throws Exception {
		Path nnm5 = dir.resolve("NNM5");
		Path client = nnm5.resolve("client");
		Path config = client.resolve("config");
		Files.createDirectories(nnm5.resolve("globalconfig"));
		String global = new String(Files.readAllBytes(resource("/globalconfig/System.properties")), "UTF-8")
				.replace("OuterIP=127.0.0.1", "OuterIP=").replace("MQ_Outer_Port=61616", "MQ_Outer_Port=" + BASE)
				.replace("Command=9304", "Command=" + (BASE + 1)).replace("Event=9302", "Event=" + (BASE + 2));
		Files.write(nnm5.resolve("globalconfig/System.properties"), global.getBytes("UTF-8"));
		for (String d : new String[] { "msgmw", "activemq" }) {
			Path from = resource("/config/" + d);
			try (Stream<Path> s = Files.walk(from)) {
				for (Path p : (Iterable<Path>) s::iterator) {
					Path to = config.resolve(d).resolve(from.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(to);
					} else {
						Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING); // a second run in the folder restarts the client
					}
				}
			}
		}
		Path mq = config.resolve("msgmw/msg_mv.properties");
		Files.write(mq, new String(Files.readAllBytes(mq), "UTF-8").replace(":61616", ":" + BASE).getBytes("UTF-8"));
		String services = new String(Files.readAllBytes(resource("/config/SystemServices.xml")), "UTF-8")
				.replace("\"9304\"", "\"" + (BASE + 1) + "\"").replace("\"9302\"", "\"" + (BASE + 2) + "\"");
		Files.write(config.resolve("SystemServices.xml"), services.getBytes("UTF-8"));
		Files.createDirectories(client.resolve("log"));

		List<String> command = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dnms.rmi.port=" + (BASE + 3), "-Dnms.rmi.outerport=" + (BASE + 5),
				"-cp", client + File.pathSeparator + System.getProperty("java.class.path"), Boot.class.getName()));
		for (Class<?> job : jobs) {
			command.add(job.getName());
		}
		Process p = new ProcessBuilder(command).directory(client.toFile()).redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
			for (String line; (line = r.readLine()) != null;) {
				out.append(line).append('\n');
			}
		}
		assertTrue(p.waitFor(3, TimeUnit.MINUTES));
		assertEquals(0, p.exitValue(), out.toString());
		return out.toString();
	}

	/** The administrator's logout events in the system event log. */
	static int logouts() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms");
				PreparedStatement st = c.prepareStatement("SELECT COUNT(*) FROM systemevent WHERE eventdesc LIKE ?")) {
			st.setString(1, "%administrator%");
			try (ResultSet r = st.executeQuery()) {
				r.next();
				return r.getInt(1);
			}
		}
	}

	static Path resource(String name) throws Exception {
		return Paths.get(BootBehindLicenceTest.class.getResource(name).toURI());
	}

	/**
	 * The client process: Run's start, then the boot profile's tasks as BootManager runs them, each
	 * printed with its result; past the refused licence step the rest run behind it. The login
	 * dialog is answered as the administrator. Prints the main frame's menus and whether the settings
	 * dialog shows each pane its button names, runs the jobs named by the arguments (Runnable
	 * classes, run on this thread), then runs the shutdown profile's tasks.
	 */
	public static class Boot {
		public static void main(String[] args) throws Exception {
			SystemRuntime.getInstance().initSystemProperties();
			ResourceManager.setLocale(Locale.US);
			Locale.setDefault(Locale.US);
			ResourceManager.setVendor(SystemRuntime.getInstance().getProperty("vendor"));
			BootManager manager = BootManager.getInstance();
			if (!manager.loadProfiles()) {
				System.exit(1);
			}
			BootManagerConsole.getInstance().setVisible(true);
			new Timer(500, e -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w.getClass().getSimpleName().equals("UserLoginDialog")) {
						((JTextField) field(w, "m_txtUserName")).setText("administrator");
						((JPasswordField) field(w, "m_txtPassword")).setText("nms@Admin1");
						((JButton) field(w, "m_btnOK")).doClick();
						((Timer) e.getSource()).stop();
					}
				}
			}).start();
			for (DataObject task : manager.m_BootTaskSet) {
				String name = (String) task.getProperty("name");
				manager.m_Console.setTaskDescription((String) task.getProperty("describ"));
				boolean result = manager.executeTask(name, false);
				System.out.println("TASK " + name + " " + result);
				if (!result && !name.endsWith(".InitOEMResourceTask")) {
					break;
				}
			}
			SwingUtilities.invokeAndWait(() -> {
				JMenuBar bar = MainFrame.getInstance().getJMenuBar();
				for (int i = 0; bar != null && i < bar.getMenuCount(); i++) {
					System.out.println("MENU " + bar.getMenu(i).getText());
				}
			});
			// A message box the settings dialog shows (a pane that fails) is printed and closed.
			new Timer(300, e -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && w.getOwner() instanceof SystemConfigDialog) {
						System.out.println("DIALOG " + ((JDialog) w).getTitle());
						w.dispose();
					}
				}
			}).start();
			SwingUtilities.invokeAndWait(() -> {
				SystemConfigDialog dialog = new SystemConfigDialog(MainFrame.getInstance());
				JComponent buttons = (JComponent) field(dialog, "m_ButtonBar");
				JPanel container = (JPanel) field(dialog, "m_Container");
				Map<?, ?> panes = (Map<?, ?>) field(dialog, "m_ConfigPanes");
				for (Component c : buttons.getComponents()) {
					JToggleButton b = (JToggleButton) c;
					b.doClick();
					System.out.println("PANE " + b.getText() + " "
							+ (container.getComponentCount() == 1 && container.getComponent(0) == panes.get(b.getText())));
				}
				dialog.dispose();
			});
			try {
				for (String job : args) {
					((Runnable) Class.forName(job).getDeclaredConstructor().newInstance()).run();
				}
			} finally {
				// exit as the System menu does: the shutdown profile's task logs the logout and ends the process
				manager.executeShutDownTasks();
			}
		}

		/** The item of the main frame's menu, both named by their profile labels (e.g. "windows", "closeall"). */
		public static JMenuItem item(String menu, String label) {
			return SystemMenuManager.getInstance().getMenuStub(menu).getLabeledMenuItem(label);
		}

		/** Waits up to 20 s for the condition, asked on the event thread; whether it came true. */
		public static boolean await(BooleanSupplier condition) throws Exception {
			boolean[] holds = new boolean[1];
			for (int i = 0; i < 100 && !holds[0]; i++) {
				SwingUtilities.invokeAndWait(() -> holds[0] = condition.getAsBoolean());
				Thread.sleep(holds[0] ? 0 : 200);
			}
			return holds[0];
		}

		/** The showing window of the type, or null. */
		public static <T extends Window> T showing(Class<T> type) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w)) {
					return type.cast(w);
				}
			}
			return null;
		}

		/** The save dialog's file chooser when it shows. */
		public static JFileChooser chooser() {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					Container c = ((JDialog) w).getContentPane();
					if (c.getComponentCount() > 0 && c.getComponent(0) instanceof JFileChooser) {
						return (JFileChooser) c.getComponent(0);
					}
				}
			}
			return null;
		}

		/** The value of the field (of the object's class or a superclass). */
		public static Object field(Object o, String name) {
			try {
				Class<?> c = o.getClass();
				while (!List.of(c.getDeclaredFields()).stream().anyMatch(f -> f.getName().equals(name))) {
					c = c.getSuperclass();
				}
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
