package com.velsano.nms.platform.client.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.ExtendToolsManager;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.config.ProviderConfigPane;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings dialog (System menu) saves its panes, behind the licence (BootBehindLicenceTest's client): the
 * window limits go to the run folder's config/window.xml, which the window manager reads back; the SNMP, telnet and
 * provider settings (with the logo, through the server's pictures) read back in a reopened dialog, a bad phone is
 * refused; the extended tools set in their pane run from the Tools menu.
 */
class SystemConfigDialogTest {

	@TempDir
	Path dir;

	@Test
	void savesTheViewPane() throws Exception {
		String out = BootBehindLicenceTest.run(dir, SaveViewPane.class);
		assertTrue(out.contains("READ topo=3 limited=true"), out);
		String saved = new String(Files.readAllBytes(dir.resolve("NNM5/client/config/window.xml")), "UTF-8");
		assertTrue(saved.contains("enable=\"true\"") && saved.matches("(?s).*name=\"topo\"[^>]*count=\"3\".*"), saved);
	}

	@Test
	void savesTheSnmpTelnetAndProviderPanes() throws Exception {
		String out = BootBehindLicenceTest.run(dir, SavePanes.class);
		String set = out.replaceAll("(?s).*\nSET (.*?)\n.*", "$1");
		assertEquals(set, out.replaceAll("(?s).*\nREAD (.*?)\n.*", "$1"), out);
		assertTrue(out.contains("LOGO 40x30"), out);
		assertTrue(out.contains("BAD PHONE " + set.replaceAll(".*tel=([^ ]*).*", "$1") + "\n"), out);
	}

	@Test
	void savesANewMailServerTwice() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms"); Statement st = c.createStatement()) {
			st.executeUpdate("DELETE FROM mailserver");
			String out = BootBehindLicenceTest.run(dir, SaveMailServerTwice.class);
			try (ResultSet r = st.executeQuery("SELECT GROUP_CONCAT(ipaddress) FROM mailserver")) {
				r.next();
				assertEquals("smtp2.example", r.getString(1), out);
			}
		}
	}

	@Test
	void runsTheExtendToolsSetInTheSettings() throws Exception {
		String out = BootBehindLicenceTest.run(dir, RunExtendTools.class);
		assertTrue(out.contains("READ Touch 1 /usr/bin/touch " + dir.resolve("NNM5/client/touched")), out);
		assertTrue(out.contains("ITEMS Touch Echo"), out);
		assertTrue(Files.exists(dir.resolve("NNM5/client/touched")), out);
		assertEquals("hello & \"bye\"\n", new String(Files.readAllBytes(dir.resolve("NNM5/client/echoed")), "UTF-8"), out);
		String saved = new String(Files.readAllBytes(dir.resolve("NNM5/client/config/ExtendTools.xml")), "UTF-8");
		assertTrue(saved.contains("/usr/bin/touch"), saved);
		// the next start reads the tools back, arguments with quotes included
		out = BootBehindLicenceTest.run(dir, ToolsAfterRestart.class);
		assertTrue(out.contains("ITEMS Touch Echo 'hello & \"bye\"' > " + dir.resolve("NNM5/client/echoed") + "\n"), out + saved);
	}

	/** Prints the Tools menu's first two tools and the second's arguments as the client read them at its start. */
	public static class ToolsAfterRestart implements Runnable {
		@Override
		public void run() {
			System.out.println("ITEMS " + Boot.item("tools", "tool1").getText() + " " + Boot.item("tools", "tool2").getText()
					+ " " + ExtendToolsManager.getInstance().getToolProperty(1).getParameter());
		}
	}

	/**
	 * Opens the settings from the System menu, sets the view pane's limits (on, 3 topology windows),
	 * applies, closes, and prints what the window manager reads.
	 */
	public static class SaveViewPane implements Runnable {
		@Override
		public void run() {
			try {
				open();
				SwingUtilities.invokeAndWait(() -> {
					Object pane = pane("title.VIEW_CONFIG");
					((JCheckBox) Boot.field(pane, "m_combWindowsLimited")).setSelected(true);
					((JSpinner) Boot.field(pane, "m_txtTopoCount")).setValue(3);
					button("m_btnApply");
					button("m_btnCancel");
				});
				WindowManager wm = WindowManager.getInstance();
				System.out.println("READ topo=" + wm.getAllowedOpenWindowCount("topo") + " limited="
						+ wm.isWindowLimitationEnabled());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/** Opens the settings from the System menu and waits for them. */
		static void open() throws Exception {
			SwingUtilities.invokeAndWait(() -> Boot.item("system", "preferrence").doClick());
			Boot.await(() -> settings() != null);
		}

		/** Shows the pane of the settings whose name is the client text of the key; the pane. */
		static Object pane(String key) {
			SystemConfigDialog dialog = settings();
			String name = ResourceManager.getString("client", key);
			for (Component c : ((JComponent) Boot.field(dialog, "m_ButtonBar")).getComponents()) {
				if (((JToggleButton) c).getText().equals(name)) {
					((JToggleButton) c).doClick();
				}
			}
			return ((Map<?, ?>) Boot.field(dialog, "m_ConfigPanes")).get(name);
		}

		/** Clicks the button of the settings (m_btnApply, m_btnCancel). */
		static void button(String name) {
			((JButton) Boot.field(settings(), name)).doClick();
		}

		static JTextField text(Object o, String name) {
			return (JTextField) Boot.field(o, name);
		}

		static SystemConfigDialog settings() {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof SystemConfigDialog) {
					return (SystemConfigDialog) w;
				}
			}
			return null;
		}
	}

	/**
	 * Sets the SNMP, telnet and provider panes to values of this run (the provider's logo a 40x30 JPEG chosen in the
	 * pane's file chooser, which answers at once), applies, reopens the settings and prints what the panes read; then
	 * applies the phone "12ab" (refused: a message box) and prints the phone a reopened pane reads.
	 */
	public static class SavePanes implements Runnable {
		@Override
		public void run() {
			try {
				String n = String.valueOf(System.currentTimeMillis() % 100000);
				File logo = new File("logo.jpg").getAbsoluteFile();
				ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", logo);
				SaveViewPane.open();
				SwingUtilities.invokeAndWait(() -> {
					Object snmp = SaveViewPane.pane("title.SNMP_PARAM");
					SaveViewPane.text(snmp, "m_txtRead").setText("read" + n);
					SaveViewPane.text(snmp, "m_txtWrite").setText("write" + n);
					SaveViewPane.text(snmp, "m_txtPort").setText("1" + n);
					((JSpinner) Boot.field(snmp, "m_txtRetry")).setValue(Integer.parseInt(n) % 30);
					((JSpinner) Boot.field(snmp, "m_txtTimeout")).setValue(Integer.parseInt(n) % 500);
					((JCheckBox) Boot.field(snmp, "m_PassiveEnable")).setSelected(Integer.parseInt(n) % 2 == 0);
					Object telnet = SaveViewPane.pane("title.TELNET_CONFIG");
					SaveViewPane.text(telnet, "m_txtAccount").setText("user" + n);
					SaveViewPane.text(telnet, "m_txtPassword").setText("pass" + n);
					SaveViewPane.text(telnet, "m_txtENPwd").setText("enable" + n);
					Object provider = SaveViewPane.pane("title.PROVIDER_INFO");
					SaveViewPane.text(provider, "txtProviderName").setText("Provider " + n);
					SaveViewPane.text(provider, "txtProviderTel").setText("010-" + n);
					JFileChooser chooser = new JFileChooser() {
						@Override
						public int showOpenDialog(Component parent) {
							return APPROVE_OPTION;
						}
					};
					chooser.setSelectedFile(logo);
					try {
						Field f = ProviderConfigPane.class.getDeclaredField("logoFileChooser");
						f.setAccessible(true);
						f.set(provider, chooser);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
					((JButton) Boot.field(provider, "btnOpenFileChoose")).doClick();
					System.out.println("SET " + values(snmp, telnet, provider));
					SaveViewPane.button("m_btnApply");
					SaveViewPane.button("m_btnCancel");
				});
				SaveViewPane.open();
				SwingUtilities.invokeAndWait(() -> {
					Object provider = SaveViewPane.pane("title.PROVIDER_INFO");
					System.out.println("READ " + values(SaveViewPane.pane("title.SNMP_PARAM"),
							SaveViewPane.pane("title.TELNET_CONFIG"), provider));
					Icon icon = ((javax.swing.JLabel) Boot.field(provider, "labLogoImage")).getIcon();
					System.out.println("LOGO " + (icon == null ? "none" : icon.getIconWidth() + "x" + icon.getIconHeight()));
					SaveViewPane.text(SaveViewPane.pane("title.PROVIDER_INFO"), "txtProviderTel").setText("12ab");
					SaveViewPane.button("m_btnApply");
					SaveViewPane.button("m_btnCancel");
				});
				SaveViewPane.open();
				SwingUtilities.invokeAndWait(() -> {
					System.out.println("BAD PHONE "
							+ SaveViewPane.text(SaveViewPane.pane("title.PROVIDER_INFO"), "txtProviderTel").getText());
					SaveViewPane.button("m_btnCancel");
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		static String values(Object snmp, Object telnet, Object provider) {
			return "snmp=" + SaveViewPane.text(snmp, "m_txtRead").getText() + "," + SaveViewPane.text(snmp, "m_txtWrite").getText()
					+ "," + SaveViewPane.text(snmp, "m_txtPort").getText() + "," + ((JSpinner) Boot.field(snmp, "m_txtRetry")).getValue()
					+ "," + ((JSpinner) Boot.field(snmp, "m_txtTimeout")).getValue() + ","
					+ ((JCheckBox) Boot.field(snmp, "m_PassiveEnable")).isSelected() + " telnet="
					+ SaveViewPane.text(telnet, "m_txtAccount").getText() + "," + SaveViewPane.text(telnet, "m_txtPassword").getText()
					+ "," + SaveViewPane.text(telnet, "m_txtENPwd").getText() + " provider="
					+ SaveViewPane.text(provider, "txtProviderName").getText() + " tel="
					+ SaveViewPane.text(provider, "txtProviderTel").getText();
		}
	}

	/** Sets a mail server in the settings where none was stored, applies, changes it and applies again. */
	public static class SaveMailServerTwice implements Runnable {
		@Override
		public void run() {
			try {
				SaveViewPane.open();
				SwingUtilities.invokeAndWait(() -> {
					Object smtp = SaveViewPane.pane("title.SMTP_CONFIG");
					SaveViewPane.text(smtp, "m_txtServer").setText("smtp1.example");
					SaveViewPane.button("m_btnApply");
					SaveViewPane.text(smtp, "m_txtServer").setText("smtp2.example");
					SaveViewPane.button("m_btnApply");
					SaveViewPane.button("m_btnCancel");
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Sets tool 1 (an application: touch with a file) and tool 2 (a command line: echo into a file) in the extend
	 * tools pane, reopens the settings and prints tool 1 as the pane shows it, then runs both from the Tools menu.
	 */
	public static class RunExtendTools implements Runnable {
		@Override
		public void run() {
			try {
				String touched = new File("touched").getAbsolutePath();
				String echoed = new File("echoed").getAbsolutePath();
				SaveViewPane.open();
				SwingUtilities.invokeAndWait(() -> {
					Object pane = SaveViewPane.pane("title.EXTEND_TOOLS");
					setTool(pane, 1, "Touch", 1, "/usr/bin/touch", touched);
					setTool(pane, 2, "Echo", 0, "echo", "'hello & \"bye\"' > " + echoed);
					SaveViewPane.button("m_btnCancel");
				});
				SaveViewPane.open();
				SwingUtilities.invokeAndWait(() -> {
					Object p = select(SaveViewPane.pane("title.EXTEND_TOOLS"), 1);
					System.out.println("READ " + SaveViewPane.text(p, "m_txtName").getText() + " "
							+ ((JComboBox<?>) Boot.field(p, "m_combType")).getSelectedIndex() + " "
							+ SaveViewPane.text(p, "m_txtCmd").getText() + " " + SaveViewPane.text(p, "m_txtParam").getText());
					SaveViewPane.button("m_btnCancel");
					System.out.println("ITEMS " + Boot.item("tools", "tool1").getText() + " " + Boot.item("tools", "tool2").getText());
					Boot.item("tools", "tool1").doClick();
					Boot.item("tools", "tool2").doClick();
				});
				Boot.await(() -> new File(touched).exists() && new File(echoed).length() > 0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/** Clicks the row of the pane's tool list; the property panel that shows the tool. */
		static Object select(Object pane, int row) {
			JTree tree = (JTree) Boot.field(pane, "m_List");
			tree.setSelectionRow(row);
			Rectangle r = tree.getRowBounds(row);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5,
					r.y + 5, 1, false));
			return Boot.field(pane, "m_Property");
		}

		static void setTool(Object pane, int row, String name, int type, String command, String arguments) {
			Object p = select(pane, row);
			((JButton) Boot.field(p, "m_btnSetup")).doClick();
			SaveViewPane.text(p, "m_txtName").setText(name);
			((JComboBox<?>) Boot.field(p, "m_combType")).setSelectedIndex(type);
			SaveViewPane.text(p, "m_txtCmd").setText(command);
			SaveViewPane.text(p, "m_txtParam").setText(arguments);
			((JButton) Boot.field(p, "m_btnSave")).doClick();
		}
	}
}
