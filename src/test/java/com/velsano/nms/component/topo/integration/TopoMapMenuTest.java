package com.velsano.nms.component.topo.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.boot.InitTopoMainViewTask;
import com.velsano.nms.boot.TopoMainViewPreloadTask;
import com.velsano.nms.component.topo.integration.custom.command.OpenCustomViewCmd;
import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.component.topo.integration.ui.panel.AddDeviceExtraPanel;
import com.velsano.nms.component.topo.integration.ui.panel.CheckDeviceTypeDialog;
import com.velsano.nms.component.topo.integration.ui.panel.DefaultButtomPanel;
import com.velsano.nms.component.topo.integration.ui.panel.PreConfigNodePanel;
import com.velsano.nms.component.topo.integration.ui.panel.PreconfigPanel;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.view.ui.panel.AddDevicePanel;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.ui.TopoView;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device items of the topology map's right-click menu in the client booted behind the licence
 * (BootBehindLicenceTest.run, server stand-in of scripts/services/30-server.sh): the map opens through
 * the topology's component boot tasks, then each item runs on the test's devices r24-router
 * (127.0.0.53, pre-configured) and r24-switch (127.0.0.54, in synchronization), the messages answered
 * with their first button (OK, Yes); r24-router also has symbols in the custom view r24-view, open during
 * modify IP, one numbered as r24-switch in the main view (the quick search lists main-view symbols only). The client prints what each job saw; each test checks its job.
 */
class TopoMapMenuTest {

	/**
	 * The port comes from the system property nms.db.port; Integer.getInteger falls back to 3307
	 * when that property is absent or not an integer.
	 */
	static final String DB = "jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307) + "/nnm5?useSSL=false";

	/**
	 * Deletes the rows the seeding inserts, any chassis saved for 9247 and the device the add job
	 * saves at 127.0.0.61. The custom view's symbols are deleted before the view row itself.
	 */
	static final String[] CLEAN = { "DELETE FROM rcnetnode WHERE IRCNETNODEID IN (9240, 9241, 9242, 9247)",
			"DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9241, 9242, 9245, 9246)",
			"DELETE FROM chassis WHERE IRCNETNODEID IN (9241, 9247)", "DELETE FROM card WHERE IRCNETNODEID = 9241",
			"DELETE FROM chassis_type WHERE CHASSIS_TYPE_ID = 9248", "DELETE FROM config_ne WHERE CONFIG_NE_ID IN (9248, 9249)",
			"DELETE FROM rcnetnode WHERE IPADDRESS = '127.0.0.61'",
			"DELETE FROM topo_customview_symbol WHERE VIEW_ID = 9241", "DELETE FROM TOPO_CUSTOM_VIEW WHERE VIEW_ID = 9241" };

	static final String SYMBOL = "INSERT INTO topo_mainview_symbol (SYMBOL_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME,"
			+ " REAL_RES_ID, NE_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_NAME2, SYMBOL_NAME3,"
			+ " SYMBOL_STYLE, TOPO_TYPE_ID, X, Y) VALUES (%1$d, 'TOPO_MAINVIEW_SYMBOL', '%1$d', 'NE', '%1$d', '%1$d', 0, 0,"
			+ " '0,%1$d,', '%2$s', '%2$s', '%3$s', 1, '11_101', %4$d, 250)";

	/**
	 * Set once by boot and read by every test through lines; it holds everything the client
	 * printed, and it also serves as the failure message of each assertion.
	 */
	static String out;

	/**
	 * Cleans first so rows left by an earlier run do not collide with the fixed IDs, seeds the
	 * rows, then runs the whole client, so every test checks a job that has already finished.
	 */
	@BeforeAll
	static void boot(@TempDir Path dir) throws Exception {
		sql(CLEAN);
		// r46-remote and r46-router share r24-router's address, so Modify IP lists three devices
		// for it. The part symbols 9245 and 9246 reuse SYMBOL but replace its 'NE', 'id', 'id'
		// triple with a chassis or remote card ID under NE 9241. The template r48-template points
		// at an empty file written into the temp directory; r48-missing names a path that is not
		// created.
		sql("INSERT INTO rcnetnode (IRCNETNODEID, IRCNETYPEID, IPADDRESS, HOSTNAME, FRIENDLY_NAME, MANAGED_MODE, SYN_STATUS,"
				+ " CONFIG_SYN_STATUS, PRE_CFG_STATUS) VALUES (9241, 101, '127.0.0.53', 'r24-router', 'r24-router', 1, 2, 2, 1),"
				+ " (9242, 101, '127.0.0.54', 'r24-switch', 'r24-switch', 1, 0, 2, 1),"
				// on r24-router's address: a remote device managed through it, read first, and a second device
				+ " (9240, 101, '127.0.0.53', 'r46-remote', 'r46-remote', 2, 2, 2, 0),"
				+ " (9247, 101, '127.0.0.53', 'r46-router', 'r46-router', 1, 2, 2, 0)",
				String.format(SYMBOL, 9241, "r24-router", "127.0.0.53", 420), String.format(SYMBOL, 9242, "r24-switch", "127.0.0.54", 500),
				"INSERT INTO TOPO_CUSTOM_VIEW (VIEW_ID, VIEW_NAME, USER_ID) VALUES (9241, 'r24-view', '1')",
				"INSERT INTO topo_customview_symbol (SYMBOL_ID, VIEW_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME, REAL_RES_ID,"
						+ " NE_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_NAME2, SYMBOL_NAME3)"
						+ " VALUES (9244, 9241, 'TOPO_CUSTOMVIEW_SYMBOL', '9244', 'NE', '9241', '9241', 0, 0, '0,9244,',"
						+ " '127.0.0.53', 'r24-router', 'r24-router')",
				// the custom view's root, and a second symbol of r24-router there whose SYMBOL_ID is r24-switch's in the main view
				"INSERT INTO topo_customview_symbol (SYMBOL_ID, VIEW_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME, REAL_RES_ID, MAP_PARENT_ID,"
						+ " TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_STYLE) VALUES (9243, 9241, 'TOPO_SUBNET_CUSTOM', '9243',"
						+ " 'TOPO_SUBNET_CUSTOM', '9243', -1, -1, '9243,', 'r24-view', 2), (9242, 9241, 'TOPO_CUSTOMVIEW_SYMBOL', '9242',"
						+ " 'NE', '9241', 9243, 9243, '9243,9242,', 'r24-router', 1)",
				"UPDATE topo_customview_symbol SET MAP_PARENT_ID = 9243, TREE_PARENT_ID = 9243 WHERE SYMBOL_ID = 9244",
				"INSERT INTO chassis (CHASSIS_ID, IRCNETNODEID, CHASSIS_TYPE_ID, CHASSIS_NAME, FIELD_NAME, NETYPE_ID)"
						+ " VALUES ('/ne=9241/shelf=1', 9241, 1, 'r28-shelf', 'Chassis', 'Router-A')",
				"INSERT INTO card (CARD_ID, IRCNETNODEID, CARD_NAME, CARD_TYPE_ID, FIELD_NAME, IS_LOCAL, NETYPE_ID) VALUES"
						+ " ('/ne=9241/shelf=1/slot=1/card=1', 9241, 'r28-local', 1, 'Card', 1, 'Router-A'),"
						+ " ('/ne=9241/shelf=1/slot=2/card=1', 9241, 'r28-remote', 2, 'Card', 0, 'Router-A')",
				String.format(SYMBOL, 9245, "r28-shelf", "", 580).replace("'NE', '9245', '9245'", "'CHASSIS', '/ne=9241/shelf=1', '9241'"),
				String.format(SYMBOL, 9246, "r28-remote", "", 660).replace("'NE', '9246', '9246'",
						"'REMOTE_DEV', '/ne=9241/shelf=1/slot=2/card=1', '9241'"),
				// a chassis type and two templates of Router-A for the pre-configuration panel: a file the server reads, one it lacks
				"INSERT INTO chassis_type (CHASSIS_TYPE_ID, NETYPE_ID, CHASSIS_TYPE_NAME, SLOT_NUM) VALUES (9248, '101', 'r48-chassis', 4)",
				"INSERT INTO config_ne (CONFIG_NE_ID, NETYPE_ID, CONFIG_NAME, CONFIG_FILE, DEFAULT_SOFTWARE_VERSION) VALUES"
						+ " (9248, '101', 'r48-template', '" + java.nio.file.Files.writeString(dir.resolve("r48.cfg"), "").toAbsolutePath()
						+ "', '1.0.0'), (9249, '101', 'r48-missing', '/r48/none.cfg', '1.0.0')");
		// The temp directory is handed on to the client boot; Jobs.run executes inside that
		// client, and its printed output is returned.
		out = BootBehindLicenceTest.run(dir, Jobs.class);
	}

	@AfterAll
	static void clean() throws Exception {
		sql(CLEAN);
	}

	/**
	 * Runs the statements in order on one connection; an exception on one statement stops the
	 * rest, and try-with-resources closes the connection either way.
	 */
	static void sql(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "nms", "nms")) {
			for (String s : statements) {
				c.createStatement().executeUpdate(s);
			}
		}
	}

	/**
	 * Returns the first column of the first row, or null when the query yields no row.
	 */
	static String query(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "nms", "nms")) {
			ResultSet r = c.createStatement().executeQuery(sql);
			return r.next() ? r.getString(1) : null;
		}
	}

	/** What the client printed for the job. */
	static List<String> lines(String job) {
		// Keeps only lines that start with the tag and a space, and strips that prefix: "ADD added
		// true r28-added 102" becomes "added true r28-added 102".
		List<String> found = new ArrayList<String>();
		for (String line : out.split("\n")) {
			if (line.startsWith(job + " ")) {
				found.add(line.substring(job.length() + 1));
			}
		}
		return found;
	}

	@Test
	void modifyIPChangesTheAddressThroughTheServer() throws Exception {
		assertEquals(List.of("editable true", "rows [9240:2, 9241:1, 9247:1]", "[The new IP address is not valid.]",
				"[Change the IP address of the devices listed?, The NMS will manage the devices at the new address. Change it now?,"
				+ " No device of this type answers at the new address. Change the IP address anyway?, The IP address has been changed.]",
				"map 127.0.0.42",
				"custom view 127.0.0.42"),
				lines("MODIFYIP"), out);
		// The new address has to reach the device row, its main-view symbol and its custom-view
		// symbol.
		assertEquals("127.0.0.42", query("SELECT IPADDRESS FROM rcnetnode WHERE IRCNETNODEID = 9241"));
		assertEquals("127.0.0.42", query("SELECT SYMBOL_NAME3 FROM topo_mainview_symbol WHERE SYMBOL_ID = 9241"));
		assertEquals("127.0.0.42", query("SELECT SYMBOL_NAME1 FROM topo_customview_symbol WHERE SYMBOL_ID = 9244"));
	}

	@Test
	void quickSearchLocatesTheMatchOfTheCategoryAndMode() {
		List<String> search = lines("SEARCH");
		// The labels and buttons are read depth-first, labels first, which is why two empty texts
		// sit between the field names and the buttons.
		assertTrue(search.get(0).startsWith("[Category, Content, , , Search next, Cancel, Exact match, Contains, Details >>"), out);
		// Each result reads as text, category, result count and the SYMBOL_ID selected on the map,
		// or "-" when nothing is selected; every search is followed by its message list.
		assertEquals(List.of("r24-r Name 1 located 9241", "[]", "127.0.0.42 IP address 1 located 9241", "[]", "r24-x Name 0 located -",
				"[Nothing matches.]"), search.subList(1, search.size()), out);
	}

	@Test
	void cancelPreconfigurationFollowsTheRows() throws Exception {
		// r24-switch is refused and keeps status 1; r24-router goes through the confirmations, and
		// its status drops to 0.
		assertEquals(List.of("[The device is being synchronized; try again when it is done.]", "9242 1",
				"[Cancel the pre-configuration of the device? The NMS then manages the device as it is., The device is managed"
						+ " without pre-configuration now., The device may still hold other data than its pre-configuration."
						+ " Download the pre-configuration to it?, The download replaces the configuration on the device. Go on?,"
						+ " Choose the pre-configuration file to download now?]", "9241 0"), lines("UNPRE"), out);
		assertEquals("0", query("SELECT PRE_CFG_STATUS FROM rcnetnode WHERE IRCNETNODEID = 9241"));
	}

	@Test
	void downloadSendsThePreconfigurationToTheServer() {
		// The first path is refused with a message; the second downloads, and the dialog is no
		// longer showing afterwards.
		assertEquals(List.of("[Operation failed. No pre-configuration file /r24/none.cfg]", "[Downloaded.]", "dialog false"),
				lines("DOWNLOAD"), out);
	}

	@Test
	void pingAndTelnetOpenFromTheMap() {
		assertEquals(List.of("Ping Ping 127.0.0.42", "Telnet Telnet 127.0.0.42"), lines("PING"), out);
	}

	@Test
	void chassisAndCardViewsOpenTheElementManagersView() {
		// The first line is the refusal of the device symbol; then come each part frame's label,
		// title and address row, and the card's type display name and device type from queryCard.
		assertEquals(List.of("[The object chosen is not a device, chassis or card of that kind in the database.]",
				"device:/ne=9241/shelf=1@chassis Chassis view: r28-shelf (Router-A, 127.0.0.42) 127.0.0.42",
				"device:/ne=9241/shelf=1/slot=2/card=1@card Card view: r28-remote (Router-A, 127.0.0.42) 127.0.0.42",
				"queryCard Line card Router-A"), lines("PARTS"), out);
	}

	@Test
	void addDeviceIsRefusedByTheLicenceAndSavesBehindIt() throws Exception {
		// The type list, the visibility of the default and pre-configuration panels, the licence
		// refusal of OK, the two duplicate checks and the save made past the licence check.
		assertEquals(List.of("types [Router-A, Switch-B] default true preconfig false", "[The licence allows no more devices.]",
				"duplicate 127.0.0.42 true 127.0.0.61 false", "added true r28-added 102"), lines("ADD"), out);
		assertEquals("102", query("SELECT IRCNETYPEID FROM rcnetnode WHERE IPADDRESS = '127.0.0.61'"));
	}

	@Test
	void checkDeviceTypeOfTheAddDeviceDialogAnswers() {
		// Cursor type 0 is Cursor.DEFAULT_CURSOR, which the dialog has after the answer.
		assertEquals(List.of("AddDeviceDialog The device does not answer; its type cannot be checked. cursor 0"), lines("CHECKTYPE"), out);
	}

	@Test
	void checkDeviceTypeInAFrameAnswersAndHidesTheWaitingLayer() {
		assertEquals(List.of("JFrame The device does not answer; its type cannot be checked. layer false"), lines("CHECKFRAME"), out);
	}

	@Test
	void checkDeviceTypeOfThePreconfigurationInAFrameAnswersAndHidesTheWaitingLayer() {
		assertEquals(List.of("JFrame The device does not answer; its type cannot be checked. layer false"), lines("PRECHECK"), out);
	}

	@Test
	void preconfigurationSaveFailsWhenAChassisIsNotInserted() {
		// A false save result while the chassis count for 9241 stays at the seeded 1.
		assertEquals(List.of("9241 false 1"), lines("PRECFG"), out);
	}

	@Test
	void preconfigurationSaveFailsWhenTheServerRefusesTheTemplate() {
		// A false save result, with one chassis row for 9247 counted after the refused save.
		assertEquals(List.of("9247 false 1"), lines("PREIMPORT"), out);
	}

	@Test
	void localCardsListHoldsNoRemoteDevice() {
		assertEquals(List.of("Card [r28-local]", "Remote device [r28-remote]"), lines("CARDS"), out);
	}

	@Test
	void textsOfTheTransferDialogAndTheAlarmTable() {
		assertEquals(List.of("Pre-configuration transfer", "Alarm ID 1 Alarm code 1"), lines("TEXTS"), out);
	}

	/** The client's jobs after the boot: the map, then the device items of its menu. */
	public static class Jobs implements Runnable {

		/** The texts of the messages shown, each answered with its first button (OK, Yes). */
		static final List<String> messages = new CopyOnWriteArrayList<String>();

		/**
		 * The main view's TopoView, set in run once the frame has initialised and used by every
		 * later job.
		 */
		static TopoView view;

		/**
		 * Runs in the booted client. It starts the message answerer, loads the topology profiles
		 * and main view, then runs the jobs in a fixed order; each job relies on the ones before
		 * it.
		 */
		@Override
		public void run() {
			// a message is answered at the tick after the one that first saw it, so a modal dialog shown off
			// the event thread (Modify IP) has entered its wait before it is closed
			Set<Window> seen = new HashSet<Window>();
			// Ticks on the event thread every 300 ms. On the first tick that sees a showing dialog
			// with a JOptionPane, seen.add returns true and nothing happens. On the next tick add
			// returns false, so the window is removed from seen (and a reused window waits two
			// ticks again), its message is recorded, and its first button is clicked.
			Timer answerer = new Timer(300, e -> {
				for (Window w : Window.getWindows()) {
					List<JOptionPane> panes = all(w, JOptionPane.class);
					if (w instanceof JDialog && w.isShowing() && !panes.isEmpty() && !seen.add(w)) {
						seen.remove(w);
						messages.add(String.valueOf(panes.get(0).getMessage()));
						// The first AbstractButton in the depth-first order of all, which the
						// class comment takes as OK or Yes.
						all(w, AbstractButton.class).get(0).doClick();
					}
				}
			});
			// Started before the boot tasks so that any dialog raised during them is answered as
			// well.
			answerer.start();
			try {
				// the topology's component boot tasks and profiles, which the licence would list
				assertTrue(new TopoMainViewPreloadTask().execute());
				// ProfileDecoder's no-argument constructor and decodeProfile(URL) are reached by
				// reflection; setAccessible lets the calls go through whatever their access
				// modifiers.
				Constructor<?> decoder = Class.forName("com.velsano.nms.component.topo.config.ProfileDecoder").getDeclaredConstructor();
				decoder.setAccessible(true);
				Method decode = decoder.getDeclaringClass().getDeclaredMethod("decodeProfile", URL.class);
				decode.setAccessible(true);
				// Each profile is read from /config on the classpath by a fresh decoder, and each
				// decode has to return true.
				for (String profile : new String[] { "applications/topo-actions.xml", "popup/topo/topo-popup.xml" }) {
					assertTrue((Boolean) decode.invoke(decoder.newInstance(), Jobs.class.getResource("/config/" + profile)));
				}
				// Runs the main view's init task on the event thread and waits for it to finish.
				SwingUtilities.invokeAndWait(() -> new InitTopoMainViewTask().execute());
				// Polls until the window labelled "topo" is an initialised TopoMainViewFrame;
				// assertTrue turns a failed wait into an error.
				assertTrue(Boot.await(() -> WindowManager.getInstance().getFrameByLabel("topo") instanceof TopoMainViewFrame
						&& ((TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo")).isInit()));
				view = ((TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo")).getTopoView();
				openCustomView();
				modifyIP();
				search();
				cancelPreconfiguration();
				download();
				pingAndTelnet();
				partViews();
				addDevice();
				checkType();
				preconfigSave();
				cardLists();
				texts();
			} catch (Throwable e) {
				throw new IllegalStateException(e);
			} finally {
				// Stops the answerer even when a job fails, so no dialog is clicked after the jobs
				// end.
				answerer.stop();
			}
		}

		/**
		 * The tag and a single space form the prefix that lines strips off again.
		 */
		static void print(String job, Object what) {
			System.out.println(job + " " + what);
		}

		/** Prints the messages shown since the last call. */
		static void printMessages(String job) throws Exception {
			// The wait lets chained dialogs, each answered about two ticks after it appears, be
			// recorded before the list is printed as "[a, b]".
			Thread.sleep(1500);
			print(job, messages);
			messages.clear();
		}

		/**
		 * Uses the client's own connection manager rather than the test's DB URL; it returns the
		 * first column of the first row, or null.
		 */
		static String row(String sql) throws Exception {
			try (Connection c = com.velsano.nms.util.DBConnectionManager.getConnection()) {
				ResultSet r = c.createStatement().executeQuery(sql);
				return r.next() ? r.getString(1) : null;
			}
		}

		/** Right-clicks the symbol on the map and chooses the item (in a sub-menu too) of its menu. */
		static void menu(String symbol, String item) throws Exception {
			// Clearing here lets the job's later waits on messages see only the dialogs this item
			// raises.
			messages.clear();
			// the main view's map in front (a window closed before may have brought the custom view's)
			SwingUtilities.invokeAndWait(() -> WindowManager.getInstance().getFrameByLabel("topo").toFront());
			// The result of the wait is not checked; if the map is still not showing, the press
			// below goes ahead anyway.
			Boot.await(() -> view.getTopoMapPanel().isShowing());
			// Sends a synthetic right-button press with popupTrigger set at the symbol's map
			// location; the model's element ID is "SYMBOL" plus the symbol ID.
			SwingUtilities.invokeAndWait(() -> {
				TopoMap map = view.getTopoMapPanel().getTopoMap();
				Point p = map.getSymbolLocation((TopoSymbol) view.getTopoModel().getElementByID("SYMBOL" + symbol));
				map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3));
			});
			// Queued after the press, so the popup is already up when the menu is searched. The
			// item's text has to match exactly, and JMenu headers are skipped so that only leaf
			// items are clicked; all descends into sub-menus. If nothing matches, a NOITEM line is
			// printed, which then shows up in the failing assertion's message. Because of
			// invokeLater, menu returns before the click.
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					for (JPopupMenu menu : all(w, JPopupMenu.class)) {
						for (JMenuItem i : all(menu, JMenuItem.class)) {
							if (menu.isShowing() && item.equals(i.getText()) && !(i instanceof JMenu)) {
								menu.setVisible(false);
								i.doClick();
								return;
							}
						}
					}
				}
				print("NOITEM", item);
			});
		}

		/**
		 * Returns the first showing window of the type, in Window.getWindows order, or null.
		 */
		static <T> T showing(Class<T> type) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w)) {
					return type.cast(w);
				}
			}
			return null;
		}

		/**
		 * Loads the window class by name, waits for it to show, and returns whatever showing then
		 * finds, which is null if none is showing after the wait.
		 */
		static Window await(String className) throws Exception {
			Class<? extends Window> type = Class.forName(className).asSubclass(Window.class);
			Boot.await(() -> showing(type) != null);
			return showing(type);
		}

		/** Clicks the button of the text, later on the event thread. */
		static void click(Container c, String text) {
			// Takes the first button with that exact text in depth-first order; the click is only
			// queued, so callers wait for its effects themselves.
			for (AbstractButton b : all(c, AbstractButton.class)) {
				if (text.equals(b.getText())) {
					SwingUtilities.invokeLater(b::doClick);
					return;
				}
			}
			print("NOBUTTON", text);
		}

		static void screenshot(String name) throws Exception {
			// The half-second pause lets the screen repaint. The capture covers the whole screen
			// and is written as r24-<name>.png in java.io.tmpdir; Robot needs a display.
			Thread.sleep(500);
			ImageIO.write(new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize())), "png",
					new File(System.getProperty("java.io.tmpdir"), "r24-" + name + ".png"));
		}

		/** The custom view r24-view opened as its manager's Open does (window style "plain"), its symbols loaded. */
		static void openCustomView() throws Exception {
			// Reads the TOPO_CUSTOM_VIEW row 9241 through the client's resource operator.
			ResObject custom = ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("TOPO_CUSTOM_VIEW", "9241");
			// The "plain" style applies only while the view opens; "navigator" is set again for
			// every window opened afterwards.
			windowStyle("plain");
			SwingUtilities.invokeAndWait(() -> OpenCustomViewCmd.openCustomView(custom));
			windowStyle("navigator");
			// Waits until the view is registered and its symbol 9244 has loaded into the model.
			Boot.await(() -> customView() != null && customView().getTopoModel().getElementByID("SYMBOL9244") != null);
			screenshot("customview-open");
		}

		static void windowStyle(String style) throws Exception {
			// Writes r28-window.xml in the working directory with one default style and the
			// limitation disabled, overwriting it on each call, then reloads WindowManager from
			// it.
			File windows = new File("r28-window.xml");
			java.nio.file.Files.writeString(windows.toPath(), "<windows><styles><style name=\"" + style + "\" default=\"true\"/></styles>"
					+ "<limitation enable=\"false\"/></windows>");
			WindowManager.getInstance().initializeFromPropertyFile(windows.toURI().toURL());
		}

		static TopoView customView() {
			// Looks the view up by the custom view's ID; callers check the result for null before
			// they use it.
			return (TopoView) TopoViewManager.getInstance().getTopoView("9241");
		}

		/** Map menu "Modify IP address": a wrong address, then 127.0.0.42. */
		static void modifyIP() throws Exception {
			menu("9241", "Modify IP address");
			Window dialog = await("com.velsano.nms.component.topo.modifyIP.ModifyIPDialog");
			// The first text component in depth-first order is the new-address field.
			print("MODIFYIP", "editable " + all(dialog, JTextComponent.class).get(0).isEditable());
			// each device of the address, as ID:level (1 a device, 2 one managed through it)
			List<String> rows = new ArrayList<String>();
			SwingUtilities.invokeAndWait(() -> {
				JXTreeTable table = all(dialog, JXTreeTable.class).get(0);
				for (int r = 0; r < table.getRowCount(); r++) {
					// The level is the tree path's count minus one: a device directly under the
					// root has a path of 2 and level 1, and one managed through it has a path of 3
					// and level 2, as 9240:2 shows.
					rows.add(table.getValueAt(r, 0) + ":" + (table.getPathForRow(r).getPathCount() - 1));
				}
			});
			// Natural string order, so the printed row order does not depend on the table's order.
			rows.sort(null);
			print("MODIFYIP", "rows " + rows);
			for (String ip : new String[] { "127.0.0.255", "127.0.0.42" }) {
				SwingUtilities.invokeAndWait(() -> all(dialog, JTextComponent.class).get(0).setText(ip));
				screenshot("modifyip");
				click(dialog, "Modify");
				// Both the rejection ("The new IP…") and the final success message ("The IP…") end
				// the wait; the confirmations in between do not match either prefix.
				Boot.await(() -> messages.stream().anyMatch(m -> m.startsWith("The IP") || m.startsWith("The new IP")));
				printMessages("MODIFYIP");
			}
			SwingUtilities.invokeAndWait(dialog::dispose);
			// SYMBOL_NAME3 holds a main-view symbol's address, as SYMBOL fills it.
			print("MODIFYIP", "map " + view.getTopoModel().getElementByID("SYMBOL9241").getUserProperty("SYMBOL_NAME3"));
			// the open custom view shows the new address too
			Boot.await(() -> customView() != null
					&& "127.0.0.42".equals(customView().getTopoModel().getElementByID("SYMBOL9244").getUserProperty("SYMBOL_NAME1")));
			// The custom view's frame is brought forward only for the screenshot, and then the
			// main view goes back in front.
			SwingUtilities.invokeAndWait(() -> WindowManager.getInstance().getFrameByLabel("topo:TOPO_CUSTOM_VIEW9241").toFront());
			screenshot("customview");
			SwingUtilities.invokeAndWait(() -> WindowManager.getInstance().getFrameByLabel("topo").toFront());
			print("MODIFYIP", "custom view " + (customView() == null ? "none"
					: customView().getTopoModel().getElementByID("SYMBOL9244").getUserProperty("SYMBOL_NAME1")));
		}

		/** Map menu "Quick search": by name (contains), by address (exact), and a name nothing has. */
		static void search() throws Exception {
			menu("9241", "Quick search");
			Window dialog = await("com.velsano.nms.component.topo.integration.dialog.SearchDialog");
			List<String> texts = new ArrayList<String>();
			// Labels first, then buttons, both depth-first; this is the order the test's expected
			// prefix assumes.
			for (JLabel l : all(dialog, JLabel.class)) {
				texts.add(l.getText());
			}
			for (AbstractButton b : all(dialog, AbstractButton.class)) {
				texts.add(b.getText());
			}
			print("SEARCH", texts);
			// Clearing the selection makes the "located" value come only from the search that
			// follows.
			SwingUtilities.invokeAndWait(() -> view.getTopoMapPanel().getTopoMap().clearSelection());
			// The mode buttons the loop selects by text are reached after this click.
			click(dialog, "Details >>");
			// Each triple is a category index, a search text and the text of the mode button.
			for (String[] search : new String[][] { { "0", "r24-r", "Contains" }, { "2", "127.0.0.42", "Exact match" },
					{ "0", "r24-x", "Contains" } }) {
				SwingUtilities.invokeAndWait(() -> {
					all(dialog, JComboBox.class).get(0).setSelectedIndex(Integer.parseInt(search[0]));
					all(dialog, JTextComponent.class).get(0).setText(search[1]);
					for (AbstractButton b : all(dialog, AbstractButton.class)) {
						// A button already selected stays selected, and the one whose text is the
						// mode gets selected.
						b.setSelected(b.isSelected() || search[2].equals(b.getText()));
					}
				});
				click(dialog, "Search next");
				Thread.sleep(1500);
				SwingUtilities.invokeAndWait(() -> {
					// Prints the text, the selected category, the number of rows in the dialog's
					// result list, and the SYMBOL_ID of the first selected symbol or "-"; for
					// example, "r24-r Name 1 located 9241".
					print("SEARCH", search[1] + " " + all(dialog, JComboBox.class).get(0).getSelectedItem() + " "
							+ all(dialog, UniResManager.class).get(0).getAllResObjects().getSize() + " located "
							+ (view.getSelectionSymbolObjects().getSize() == 0 ? "-"
									: view.getSelectionSymbolObjects().getResObject(0).getProperty("SYMBOL_ID")));
					view.getTopoMapPanel().getTopoMap().clearSelection();
				});
				screenshot("search" + search[0]);
				printMessages("SEARCH");
			}
			click(dialog, "Cancel");
		}

		/** Map menu "Cancel pre-configuration" on r24-switch (in synchronization), then on r24-router. */
		static void cancelPreconfiguration() throws Exception {
			// r24-switch comes first to hit the synchronizing refusal; r24-router then gets
			// through its confirmations.
			for (String ne : new String[] { "9242", "9241" }) {
				menu(ne, "Cancel pre-configuration");
				if (ne.equals("9241")) {
					// For r24-router the confirmations end in the download dialog, which is closed
					// without downloading.
					Window download = await("com.velsano.nms.preconfig.download.dialog.DownloadDialog");
					SwingUtilities.invokeAndWait(download::dispose);
				}
				printMessages("UNPRE");
				// Reads the status through the client's connection after the messages have been
				// answered.
				print("UNPRE", ne + " " + row("SELECT PRE_CFG_STATUS FROM rcnetnode WHERE IRCNETNODEID = " + ne));
			}
		}

		/** Map menu "Download pre-configuration": a file the server lacks, then one it has. */
		static void download() throws Exception {
			menu("9241", "Download pre-configuration");
			Window dialog = await("com.velsano.nms.preconfig.download.dialog.DownloadDialog");
			// The first path is not created anywhere; the second is an existing file under the
			// client's working directory.
			for (String file : new String[] { "/r24/none.cfg", new File("config/msgmw/msg_mv.properties").getAbsolutePath() }) {
				SwingUtilities.invokeAndWait(() -> all(dialog, JTextComponent.class).get(0).setText(file));
				screenshot("download");
				click(dialog, "Download");
				Boot.await(() -> messages.size() > 0);
				printMessages("DOWNLOAD");
			}
			print("DOWNLOAD", "dialog " + dialog.isShowing());
		}

		/** Map menu View > Ping and View > Telnet on r24-router. */
		static void pingAndTelnet() throws Exception {
			for (String[] item : new String[][] { { "Ping", "com.velsano.nms.component.common.PingDialog" },
					{ "Telnet", "com.velsano.nms.component.common.RMITelnetFrame" } }) {
				menu("9241", item[0]);
				Window w = await(item[1]);
				screenshot(item[0]);
				// The title comes from a Dialog or a Frame; the line prints null if await found no
				// window.
				print("PING", item[0] + " " + (w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle()
						: w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : null));
				if (w != null) {
					SwingUtilities.invokeAndWait(w::dispose);
				}
			}
		}

		/** Map menu Chassis view on a device (refused), on a chassis; Card view on a remote device. */
		static void partViews() throws Exception {
			// On the device symbol itself the item ends in a message instead of a frame.
			menu("9241", "Chassis view");
			Boot.await(() -> messages.size() > 0);
			printMessages("PARTS");
			// Each triple is the part's symbol ID, the menu item and the label of the frame it
			// opens.
			for (String[] part : new String[][] { { "9245", "Chassis view", "device:/ne=9241/shelf=1@chassis" },
					{ "9246", "Card view", "device:/ne=9241/shelf=1/slot=2/card=1@card" } }) {
				menu(part[0], part[1]);
				Boot.await(() -> WindowManager.getInstance().getFrameByLabel(part[2]) != null);
				screenshot(part[1].replace(' ', '-'));
				com.velsano.nms.platform.client.view.MDIFrame f = WindowManager.getInstance().getFrameByLabel(part[2]);
				// The address is column 1 of the row whose column 0 is IPADDRESS in the frame's
				// first table.
				print("PARTS", part[2] + " " + (f == null ? null : f.getTitle() + " "
						+ all(f, javax.swing.JTable.class).get(0).getModel().getValueAt(indexOf(f, "IPADDRESS"), 1)));
				SwingUtilities.invokeAndWait(() -> WindowManager.getInstance().closeWindow(part[2]));
			}
			// Looks the remote card up directly by its ID; the line prints null if nothing is
			// returned.
			com.velsano.nms.platform.cnet.ObjService card = com.velsano.nms.component.topo.util.TopoUtilities
					.queryCard("/ne=9241/shelf=1/slot=2/card=1");
			print("PARTS", "queryCard " + (card == null ? null
					: card.getStringValue("CARD_TYPE_DISPLAY_NAME") + " " + card.getStringValue("NETYPE_ID")));
		}

		/**
		 * Map menu "Add device": type Switch-B, address and name, OK is refused by the licence count check;
		 * behind it the panel's duplicate-address checks and its save (AddDevicePanel.saveValue, the step
		 * saveValue takes after its checks) and the add notice.
		 */
		static void addDevice() throws Throwable {
			menu("9241", "Add device");
			Window dialog = await("com.velsano.nms.component.topo.integration.dialog.AddDeviceDialog");
			AddDeviceExtraPanel panel = all(dialog, AddDeviceExtraPanel.class).get(0);
			ResSheetPanel sheet = panel.getResSheetPanel();
			SwingUtilities.invokeAndWait(() -> {
				// The first combo box lists the device types; index 1 is the second entry,
				// Switch-B in the expected output.
				JComboBox<?> types = all(dialog, JComboBox.class).get(0);
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < types.getItemCount(); i++) {
					names.add(((ResObject) types.getItemAt(i)).getProperty("NETYPE_DISPLAY_NAME"));
				}
				types.setSelectedIndex(1);
				// Reports which panels are visible once that type has been selected.
				print("ADD", "types " + names + " default " + all(dialog, DefaultButtomPanel.class).get(0).isVisible()
						+ " preconfig " + all(dialog, PreconfigPanel.class).get(0).isVisible());
				sheet.setPropertyValue("127.0.0.61", "IPADDRESS");
				sheet.setPropertyValue("r28-added", "FRIENDLY_NAME");
			});
			screenshot("adddevice");
			click(dialog, "OK");
			Boot.await(() -> messages.size() > 0);
			printMessages("ADD");
			print("ADD", "duplicate 127.0.0.42 " + panel.isDuplicateIpPort("127.0.0.42", "") + " 127.0.0.61 "
					+ panel.isDuplicateIpPort("127.0.0.61", sheet.getPropertyValue("PORT")));
			// findSpecial with AddDevicePanel as the special caller binds to AddDevicePanel's own
			// saveValue, so an override in the AddDeviceExtraPanel subclass is bypassed;
			// privateLookupIn grants the private access this needs.
			MethodHandle save = MethodHandles.privateLookupIn(AddDevicePanel.class, MethodHandles.lookup()).findSpecial(
					AddDevicePanel.class, "saveValue", MethodType.methodType(ResOperationResult.class), AddDevicePanel.class);
			ResOperationResult added = (ResOperationResult) save.invoke(panel);
			panel.broadAddDeviceMessage();
			// The expected "r28-added 102" shows the name and the type ID saved for the new
			// device.
			print("ADD", "added " + added.getResult() + " " + row("SELECT CONCAT(FRIENDLY_NAME, ' ', IRCNETYPEID) FROM rcnetnode"
					+ " WHERE IPADDRESS = '127.0.0.61'"));
			SwingUtilities.invokeAndWait(dialog::dispose);
		}

		/**
		 * Check device type: in the Add device dialog (Switch-B, the default panel), then a default panel and a
		 * pre-configuration panel each in a frame; the answer's dialog, its text, and the waiting layer after.
		 */
		static void checkType() throws Exception {
			menu("9241", "Add device");
			Window dialog = await("com.velsano.nms.component.topo.integration.dialog.AddDeviceDialog");
			AddDeviceExtraPanel panel = all(dialog, AddDeviceExtraPanel.class).get(0);
			SwingUtilities.invokeAndWait(() -> {
				// Selects the second type and the address of r24-switch for the check.
				all(dialog, JComboBox.class).get(0).setSelectedIndex(1);
				panel.getResSheetPanel().setPropertyValue("127.0.0.54", "IPADDRESS");
			});
			// The button is searched for inside the default panel only, so any other button with
			// the same text in the dialog is not chosen.
			click(all(dialog, DefaultButtomPanel.class).get(0), "Check device type");
			print("CHECKTYPE", answer() + " cursor " + dialog.getCursor().getType());
			SwingUtilities.invokeAndWait(dialog::dispose);
			// One NE object with only an address set serves both panels in the frames.
			ResObject device = ResObjectFactory.createResObject("NE");
			device.setProperty("IPADDRESS", "127.0.0.54");
			for (String job : new String[] { "CHECKFRAME", "PRECHECK" }) {
				// A one-element array, because the callback lambda can only assign through an
				// effectively final variable; it holds the last visibility passed to the waiting
				// layer.
				boolean[] layer = new boolean[1];
				JFrame frame = new JFrame("r48-frame");
				SwingUtilities.invokeAndWait(() -> {
					if (job.equals("CHECKFRAME")) {
						// The default panel gets initView before it is added; the
						// pre-configuration panel is added as constructed.
						DefaultButtomPanel p = new DefaultButtomPanel(device);
						p.setShowWaitingLayer(show -> layer[0] = show);
						p.initView();
						frame.add(p);
					} else {
						PreConfigNodePanel p = new PreConfigNodePanel(device);
						p.setShowWaitingLayer(show -> layer[0] = show);
						frame.add(p);
					}
					frame.pack();
					frame.setVisible(true);
				});
				click(frame, "Check device type");
				print(job, answer() + " layer " + layer[0]);
				SwingUtilities.invokeAndWait(frame::dispose);
			}
		}

		/** The owner and text of the check's answer when it shows (then closed), or "none". */
		static String answer() throws Exception {
			// If the wait ends with no answer dialog showing, the result is "none".
			Boot.await(() -> showing(CheckDeviceTypeDialog.class) != null);
			CheckDeviceTypeDialog answer = showing(CheckDeviceTypeDialog.class);
			if (answer == null) {
				return "none";
			}
			screenshot("checktype");
			// The owner and first label are read after dispose, which leaves the dialog's
			// components in place.
			SwingUtilities.invokeAndWait(answer::dispose);
			return answer.getOwner().getClass().getSimpleName() + " " + all(answer, JLabel.class).get(0).getText();
		}

		/**
		 * The pre-configuration panel's save for a Router-A device with one chassis: r24-router with its template
		 * (its shelf 1 is in the database already), r46-router with the template whose file the server lacks.
		 */
		static void preconfigSave() throws Exception {
			// The clone keeps the buffered type metadata unchanged while the two properties are
			// set for the panels.
			ResObject type = MetadataBufferController.getEnumObj("NE_TYPE", "101").clone();
			type.setProperty("IS_PRE_CFG", "2");
			type.setProperty("CHASSIS_MAX_NUM", "1");
			// Each triple is the job tag, the device ID and the template combo's index.
			for (String[] save : new String[][] { { "PRECFG", "9241", "1" }, { "PREIMPORT", "9247", "2" } }) {
				ResObject device = ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("NE", save[1]);
				ResOperationResult[] saved = new ResOperationResult[1];
				SwingUtilities.invokeAndWait(() -> {
					// The whole sequence runs on the event thread: build the panel, enable its
					// extras for the type, pick the template, collect the values, apply them to
					// the device, then save.
					PreconfigPanel panel = new PreconfigPanel(device);
					panel.initView();
					panel.setExtraEnable(type);
					all(panel, JComboBox.class).get(0).setSelectedIndex(Integer.parseInt(save[2]));
					panel.getValues();
					panel.doExtraOperator(device);
					saved[0] = panel.saveValue();
				});
				// The chassis count shows whether the save added any rows for that device.
				print(save[0], save[1] + " " + saved[0].getResult() + " "
						+ row("SELECT COUNT(*) FROM chassis WHERE IRCNETNODEID = " + save[1]));
			}
		}

		/** Map menu Inventory > Cards and Inventory > Remote devices on r24-router. */
		static void cardLists() throws Exception {
			for (String item : new String[] { "Cards", "Remote devices" }) {
				menu("9241", item);
				Window[] found = new Window[1];
				// Keeps the last showing window whose name starts with "inventory:" (or the one
				// found on an earlier poll), and waits until its list has at least one row.
				Boot.await(() -> {
					for (Window w : Window.getWindows()) {
						found[0] = w.isShowing() && String.valueOf(w.getName()).startsWith("inventory:") ? w : found[0];
					}
					return found[0] != null && all(found[0], UniResManager.class).get(0).getAllResObjects().getSize() > 0;
				});
				javax.swing.JFrame list = (javax.swing.JFrame) found[0];
				screenshot(item.replace(' ', '-'));
				List<String> names = new ArrayList<String>();
				com.velsano.nms.resourcemodel.core.data.VectorResObject rows = all(list, UniResManager.class).get(0).getAllResObjects();
				for (int i = 0; i < rows.getSize(); i++) {
					// The title and card names show which kind of part each list holds.
					names.add(rows.getResObject(i).getProperty("CARD_NAME"));
				}
				print("CARDS", list.getTitle() + " " + names);
				SwingUtilities.invokeAndWait(list::dispose);
			}
		}

		/** Map menu "Pre-configuration transfer" (its title); the column titles of the topo alarm table. */
		static void texts() throws Exception {
			menu("9241", "Pre-configuration transfer");
			java.awt.Dialog transfer = (java.awt.Dialog) await("com.velsano.nms.component.topo.view.PreConfigTransDlg");
			screenshot("transfer");
			print("TEXTS", transfer.getTitle());
			SwingUtilities.invokeAndWait(transfer::dispose);
			List<String> titles = new ArrayList<String>();
			// Assigning to a JTable variable requires AlarmTablePanel to be a JTable; the first
			// one inside the main view is used.
			javax.swing.JTable table = all(view, com.velsano.nms.component.topo.integration.alarm.view.AlarmTablePanel.class).get(0);
			for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
				titles.add(String.valueOf(table.getColumnModel().getColumn(i).getHeaderValue()));
			}
			// Counts how many header titles equal each text, so a repeated column shows up as 2.
			print("TEXTS", "Alarm ID " + titles.stream().filter("Alarm ID"::equals).count() + " Alarm code "
					+ titles.stream().filter("Alarm code"::equals).count());
		}

		/**
		 * Returns the first row whose column 0 equals the key, or -1 when there is none.
		 */
		static int indexOf(Container f, String key) {
			javax.swing.table.TableModel m = all(f, javax.swing.JTable.class).get(0).getModel();
			for (int i = 0; i < m.getRowCount(); i++) {
				if (key.equals(m.getValueAt(i, 0))) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Depth-first and pre-order: a matching component comes before its matching descendants. A
		 * JMenu is walked through getMenuComponents because its items live in its popup, not among
		 * its children.
		 */
		static <T> List<T> all(Container c, Class<T> type) {
			List<T> found = new ArrayList<T>();
			for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
				if (type.isInstance(child)) {
					found.add(type.cast(child));
				}
				if (child instanceof Container) {
					found.addAll(all((Container) child, type));
				}
			}
			return found;
		}
	}
}
