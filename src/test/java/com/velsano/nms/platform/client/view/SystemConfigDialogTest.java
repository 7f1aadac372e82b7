package com.velsano.nms.platform.client.view;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings dialog (System menu) saves its view pane, behind the licence (BootBehindLicenceTest's client): the
 * window limits go to the run folder's config/window.xml, which the window manager reads back.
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

	/**
	 * Opens the settings from the System menu, sets the view pane's limits (on, 3 topology windows),
	 * applies, closes, and prints what the window manager reads.
	 */
	public static class SaveViewPane implements Runnable {
		@Override
		public void run() {
			try {
				SwingUtilities.invokeAndWait(() -> Boot.item("system", "preferrence").doClick());
				Boot.await(() -> settings() != null);
				SwingUtilities.invokeAndWait(() -> {
					SystemConfigDialog dialog = settings();
					String name = ResourceManager.getString("client", "title.VIEW_CONFIG");
					for (java.awt.Component c : ((JComponent) Boot.field(dialog, "m_ButtonBar")).getComponents()) {
						if (((JToggleButton) c).getText().equals(name)) {
							((JToggleButton) c).doClick();
						}
					}
					Object pane = ((Map<?, ?>) Boot.field(dialog, "m_ConfigPanes")).get(name);
					((JCheckBox) Boot.field(pane, "m_combWindowsLimited")).setSelected(true);
					((JSpinner) Boot.field(pane, "m_txtTopoCount")).setValue(3);
					((JButton) Boot.field(dialog, "m_btnApply")).doClick();
					((JButton) Boot.field(dialog, "m_btnCancel")).doClick();
				});
				WindowManager wm = WindowManager.getInstance();
				System.out.println("READ topo=" + wm.getAllowedOpenWindowCount("topo") + " limited="
						+ wm.isWindowLimitationEnabled());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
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
}
