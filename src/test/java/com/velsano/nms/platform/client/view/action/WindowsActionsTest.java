package com.velsano.nms.platform.client.view.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.view.WindowManager;

import java.awt.Window;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Windows menu's actions (and the View menu's look and feel) on the main frame, behind the
 * licence (BootBehindLicenceTest's client), with two alarm lists open in the workspace.
 */
class WindowsActionsTest {

	@TempDir
	Path dir;

	@Test
	void windowActionsWork() throws Exception {
		String out = BootBehindLicenceTest.run(dir, WindowJobs.class);
		for (String line : List.of("OPENED true", "UNLOCKED true", "LOCKED true", "RESET true", "CLOSED true",
				"STYLE true", "LNF true")) {
			assertTrue(out.contains(line + "\n"), line + "\n" + out);
		}
	}

	/** Clicks the menu items and prints whether each did its work. */
	public static class WindowJobs implements Runnable {
		@Override
		public void run() {
			try {
				WindowManager wm = WindowManager.getInstance();
				RootWindow root = wm.getWorkspaceRootWindow();
				click("fault", "CURRENT");
				Boot.await(() -> wm.getWindowCount() == 1);
				click("fault", "HISTORY_ALARM_QUERY");
				System.out.println("OPENED " + Boot.await(() -> wm.getWindowCount() == 2));
				// the views start locked; the checked item unlocks them, and locks them again
				JMenuItem lock = Boot.item("windows", "lockWindows");
				click("windows", "lockWindows");
				System.out.println("UNLOCKED " + Boot.await(() -> !lock.isSelected() && dragEnabled(root)));
				click("windows", "lockWindows");
				System.out.println("LOCKED " + Boot.await(() -> lock.isSelected() && !dragEnabled(root)));
				// the two views split apart are put back as the tabs of one window
				SwingUtilities.invokeAndWait(() -> root.setWindow(new SplitWindow(true,
						wm.getAllDockingViews().get(0), wm.getAllDockingViews().get(1))));
				click("windows", "resetWindows");
				System.out.println("RESET " + Boot.await(() -> root.getWindow() instanceof TabWindow
						&& root.getWindow().getChildWindowCount() == 2));
				click("windows", "closeall");
				System.out.println("CLOSED " + Boot.await(() -> wm.getWindowCount() == 0));
				// the style dialog saves the window settings (window.xml), which the manager reads back
				click("windows", "modifyStyle");
				Boot.await(() -> style() != null);
				SwingUtilities.invokeAndWait(() -> {
					Object pane = Boot.field(style(), "m_Pane");
					((JCheckBox) Boot.field(pane, "m_combWindowsLimited")).setSelected(true);
					((JButton) Boot.field(style(), "m_btnOK")).doClick();
				});
				System.out.println("STYLE " + Boot.await(() -> style() == null && wm.loadConfiguration()
						&& wm.isWindowLimitationEnabled()));
				click("view", "java");
				boolean metal = Boot.await(() -> UIManager.getLookAndFeel().getClass().getSimpleName()
						.equals("MetalLookAndFeel"));
				click("view", "BeOS");
				System.out.println("LNF " + (metal && Boot.await(() -> UIManager.getLookAndFeel().getClass()
						.getSimpleName().equals("KunststoffLookAndFeel"))));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		static void click(String menu, String item) throws Exception {
			SwingUtilities.invokeAndWait(() -> Boot.item(menu, item).doClick());
		}

		static boolean dragEnabled(RootWindow root) {
			return root.getRootWindowProperties().getDockingWindowProperties().getDragEnabled();
		}

		/** The style dialog when it shows. */
		static Window style() {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getSimpleName().equals("WindowsStyleConfigDialog")) {
					return w;
				}
			}
			return null;
		}
	}
}
