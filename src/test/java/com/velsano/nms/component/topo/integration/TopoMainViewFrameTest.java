/*
 * Boots the client side of the topology stack once for the class, then runs each test against one
 * shared main topology frame. start() brings up, in order, the system properties, resources, test
 * database, resource model, administrator session, broker connection and message consumers, and
 * topology component. Tests act as a user would: they locate objects, open map or list popup
 * menus, double-click symbols, or send resource-model notify messages on topic TopoSymbol. They
 * then poll the window manager, the topology model or the database until the result shows or about
 * ten seconds pass. A shared Swing Timer answers modal dialogs throughout, and most tests insert
 * rows under distinctive ids that they remove again in finally blocks.
 */
package com.velsano.nms.component.topo.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.velsano.nms.securitymgt.client.ClientTestSupport.all;

import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.component.alarm.view.AlarmListPanel;
import com.velsano.nms.component.common.EventView;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.integration.alarm.TopoAlarmMessage;
import com.velsano.nms.component.topo.integration.alarm.model.Alarm;
import com.velsano.nms.component.topo.integration.alarm.view.AlarmPanel;
import com.velsano.nms.component.topo.integration.alarm.view.AlarmTablePanel;
import com.velsano.nms.component.topo.integration.list.TopoGroupListLauncher;
import com.velsano.nms.component.topo.integration.list.TopoLinkListLauncher;
import com.velsano.nms.component.topo.integration.list.TopoNodeListLauncher;
import com.velsano.nms.component.topo.integration.pon.PonConstants;
import com.velsano.nms.component.topo.integration.pon.PonNetLauncher;
import com.velsano.nms.component.topo.integration.pon.PonTopoFrame;
import com.velsano.nms.component.topo.view.TopoBrowserFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.UniResManagerPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.profile.filterProfile.FilterProfileManager;
import com.velsano.nms.topo.client.core.view.ui.TopoView;
import com.velsano.nms.topo.client.core.view.ui.tree.topotype.TopoTypeCache;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * T1 behind the licence: the boot steps after the licence step that the topology needs (resource
 * model, login of the administrator, message consumers, TopoMainViewPreloadTask's set-up), then
 * the main topology frame as InitTopoMainViewTask opens it; a symbol message on the bus adds a symbol.
 * From the frame: the device view, the topo alarm panel's acknowledge and clear (server stand-in), the
 * symbol lists' delete, the PON view.
 */
class TopoMainViewFrameTest {

	/**
	 * JUnit creates one directory for the whole class, because the field is static. It holds the
	 * broker properties written in start() and the window.xml that windowStyle rewrites, so both
	 * live until every test has run.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		// the device view is the old browser: its scene classes load as TopoBrowserTest has them (no assertions)
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.netbeans.api.visual.model", false);
		// Properties and resources load before anything else starts; the database, model
		// controller reset and backend follow in that order, all before any resource object is
		// read.
		SystemRuntime.getInstance().initSystemProperties();
		ResourceManager.reloadResources();
		SecurityTestDb.start();
		ResModelController.reset();
		ComponentBackend.start();
		// The session user is the SEC_USER row with id "1", read through a resource operator. This
		// only works once the backend above is running, and the security buffer is reloaded
		// afterwards for that user.
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		SecurityBuffer.getInstance().reLoad();
		// The connection is registered as "NMSClient" from the properties file TestBroker writes
		// into the temp directory, with 30000 passed as given. Each assertTrue in start() fails
		// the whole class at once if that boot step does not succeed.
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", TestBroker.writeProperties(dir, 30000).toString()));
		// Both consumer configurations must load for start() to finish; the topology one is loaded
		// first.
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/TopoConsumers.xml"));
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/MessageConsumers.xml"));
		// The load-data filter profile is set before the topology component is initialized, so the
		// first map load already sees it.
		FilterProfileManager.getInstance().setFilterProfile("/config/default/topo/main_1/UIProfile/laodDataFilter/LoadDataFilterProfile.xml");
		// English is required, because the tests match English texts such as "Inventory", "Port",
		// "Remote device" and the synchronize message exactly.
		TopoComponentInitializer.getInstance().initTopoComponent(Locale.ENGLISH, "administrator");
		TopoTypeCache.getInstance().initTopoTypeCache();
		// the server stand-in (scripts/services/30-server.sh) answers the alarm commands
		StandInClient.server();
		// The answerer starts last and keeps running for every test; only
		// synchronizeSaysTheCommandIsSent stops it for a while and restarts it in its finally
		// block.
		answerer.start();
	}

	/** The window style of window.xml: "plain" (the PON view opens only there) or the default "navigator". */
	static void windowStyle(String style) throws Exception {
		// Each call overwrites the same file with a single style marked default and limitation
		// disabled. The window manager is then re-initialized from it, so the style applies to
		// windows opened afterwards.
		Path windows = dir.resolve("window.xml");
		Files.writeString(windows, "<windows><styles><style name=\"" + style + "\" default=\"true\"/></styles>"
				+ "<limitation enable=\"false\"/></windows>");
		assertTrue(WindowManager.getInstance().initializeFromPropertyFile(windows.toUri().toURL()));
	}

	/** Answers the dialogs a user answers: an empty text gets "h16", then the first button (OK, Yes). */
	static Timer answerer = new Timer(300, e -> {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
				for (JTextComponent text : all(w, JTextComponent.class)) {
					if (text.isEditable() && text.getText().isEmpty()) {
						text.setText("h16");
					}
				}
				List<JButton> buttons = all(w, JButton.class);
				// Buttons with a null or empty text are dropped, so an icon-only button is never
				// taken as the first one; the first remaining button in the order all() returns is
				// clicked.
				buttons.removeIf(b -> b.getText() == null || b.getText().isEmpty());
				// A dialog with no labelled button is left alone and looked at again on the next
				// tick.
				if (!buttons.isEmpty()) {
					buttons.get(0).doClick();
				}
			}
		}
	});

	/**
	 * Must run on the event thread, as every caller does through invokeAndWait. The first item
	 * whose text equals the label exactly is used, and the label becomes the message if that item
	 * is disabled.
	 */
	static void click(JPopupMenu menu, String label) {
		for (JMenuItem item : all(menu, JMenuItem.class)) {
			if (label.equals(item.getText())) {
				assertTrue(item.isEnabled(), label);
				// The menu is hidden before the click, so the popup is gone by the time the action
				// runs and possibly opens its own window or dialog.
				menu.setVisible(false);
				item.doClick();
				return;
			}
		}
		// Reached when no item of the menu carries the label; the texts are compared exactly, case
		// included.
		throw new AssertionError(label + " not in the menu");
	}

	static void screenshot(String name) throws Exception {
		// Waits one second so pending painting settles, then saves the whole screen as name.png in
		// the temp directory. Robot needs a real display; in headless mode its constructor throws
		// HeadlessException.
		Thread.sleep(1000);
		ImageIO.write(new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize())), "png",
				new File(System.getProperty("java.io.tmpdir"), name + ".png"));
	}

	/** The main topology frame, opened as InitTopoMainViewTask opens it (once). */
	static TopoMainViewFrame frame() throws Exception {
		// The frame is looked up by the label "topo", so it is created only on the first call.
		// Later calls reuse the same frame, and with it whatever map state earlier tests left
		// behind.
		if (WindowManager.getInstance().getFrameByLabel("topo") == null) {
			SwingUtilities.invokeAndWait(() -> {
				// The platform main frame is initialized and shown before the topology frame is
				// built and added to the window manager, all within one event-thread task.
				MainFrame.getInstance().initView();
				MainFrame.getInstance().setVisible(true);
				TopoMainViewFrame frame = new TopoMainViewFrame();
				WindowManager.getInstance().add(frame);
				frame.setVisible(true);
			});
		}
		TopoMainViewFrame frame = (TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo");
		// Polls isInit for up to 100 × 100 ms, that is ten seconds. After that the frame is
		// returned as it is, and the caller's assertions decide.
		for (int i = 0; i < 100 && !frame.isInit(); i++) {
			Thread.sleep(100);
		}
		return frame;
	}

	@AfterAll
	static void stop() throws Exception {
		// The answerer is stopped first, so no dialog is clicked while the backend shuts down.
		answerer.stop();
		ResInitializationBackend.stop();
	}

	/**
	 * The view starts on subnetwork "0". Locating the URL "1003" moves it to subnetwork "1" with
	 * symbol 4 selected, and a symbol that arrives by message appears in the model as "SYMBOL"
	 * followed by its id.
	 */
	@Test
	void mainFrameShowsTheNetwork() throws Exception {
		TopoView view = frame().getTopoView();
		assertNotNull(view);
		assertEquals("0", view.getCurrentSubNetworkId());
		assertTrue(TopoViewManager.getInstance().locateToMainViewByUrl("1003"));
		// located: the map shows the subnet Lab with the switch selected
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("1", view.getCurrentSubNetworkId());
			assertEquals("4", view.getSelectionSymbolObjects().getResObject(0).getProperty("SYMBOL_ID"));
		});

		// a symbol added elsewhere: the resource-model message on topic TopoSymbol adds it live
		ResObject symbol = ResObjectFactory.createResObject("TOPO_MAINVIEW_SYMBOL");
		symbol.setProperty("SYMBOL_ID", "88");
		symbol.setProperty("MAP_PARENT_ID", "0");
		symbol.setProperty("TREE_PARENT_ID", "0");
		symbol.setProperty("SYMBOL_NAME1", "new-device");
		symbol.setProperty("SYMBOL_STYLE", "1");
		// The header map is empty, and the topic "TopoSymbol" selects the consumer that updates
		// the open map.
		CommonRCMQMsgProducerFactory.sendNotifyMessage("plateform.resmodel.core.add", new HashMap<String, String>(), symbol, "TopoSymbol");
		// The message is handled asynchronously, so the test polls for up to ten seconds for
		// element "SYMBOL88" before asserting.
		for (int i = 0; i < 100 && view.getTopoModel().getElementByID("SYMBOL88") == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(view.getTopoModel().getElementByID("SYMBOL88"));
	}

	/** The device launch profile the licence answer names (MENU_FILEPATH), decoded as ProfileDecoder does. */
	static void decodeDeviceProfile() throws Exception {
		// The decoder class is loaded by name and both its constructor and decodeProfile are made
		// accessible, so the call works whatever their visibility. It decodes
		// /config/applications/snmp-device.xml from the test classpath and must return true.
		Constructor<?> decoder = Class.forName("com.velsano.nms.component.topo.config.ProfileDecoder").getDeclaredConstructor();
		decoder.setAccessible(true);
		Method decode = decoder.getDeclaringClass().getDeclaredMethod("decodeProfile", URL.class);
		decode.setAccessible(true);
		assertTrue((Boolean) decode.invoke(decoder.newInstance(), TopoMainViewFrameTest.class.getResource("/config/applications/snmp-device.xml")));
	}

	/**
	 * Double-clicking symbol 2 opens the device frame whose label TopoUtilities derives from
	 * "/ne=1001". The browser in that frame must hold the node "/ne=1001/shelf=1".
	 */
	@Test
	void deviceDoubleClickRunsTheDeviceView() throws Exception {
		TopoView view = frame().getTopoView();
		decodeDeviceProfile();
		// invokeLater, not invokeAndWait, so the test thread is free to poll for the new frame
		// while the double-click runs on the event thread.
		SwingUtilities.invokeLater(() -> view.processElementDoubleClick((TopoSymbol) view.getTopoModel().getElementByID("SYMBOL2")));
		String label = com.velsano.nms.component.topo.util.TopoUtilities.getTopoDeviceFrameLabel("/ne=1001");
		for (int i = 0; i < 100 && WindowManager.getInstance().getFrameByLabel(label) == null; i++) {
			Thread.sleep(100);
		}
		// The device frame is brought to the front before the screenshot; the two-second sleep
		// lets it paint.
		SwingUtilities.invokeAndWait(() -> WindowManager.getInstance().activateWindow(label));
		Thread.sleep(2000);
		screenshot("h16-device-view");
		assertNotNull(WindowManager.getInstance().getFrameByLabel(label), label);
		// the map shows the device's chassis (61-topo-resmodel.sql)
		assertNotNull(((TopoBrowserFrame) WindowManager.getInstance().getFrameByLabel(label))
				.getTopoBrowser().getNode("/ne=1001/shelf=1"));
		// Clears the profiles the decoder loaded, so later tests do not see them.
		ProfileManager.getInstance().clearAllProfiles();
	}

	/**
	 * There are fourteen placeholders; LAYOUT is fixed at '1' and X and Y at 100 for every symbol
	 * inserted this way.
	 */
	static final String SYMBOL = "INSERT INTO topo_mainview_symbol (SYMBOL_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME,"
			+ " REAL_RES_ID, NE_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_NAME2, SYMBOL_NAME3,"
			+ " SYMBOL_STYLE, TOPO_TYPE_ID, LAYOUT, X, Y) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '1', 100, 100)";

	static void symbol(int id, String resType, String realType, String realID, int parent, String hierarchy, String name,
			int style) throws Exception {
		// id is both SYMBOL_ID and RES_ID, realID fills REAL_RES_ID and NE_ID, and parent fills
		// both parent columns. For example, symbol(9602, "TOPO_SUBNET", "PORT", "1", 9601,
		// "0,9601,9602,", "pon-1", 2) writes RES_ID 9602, NE_ID "1", parents 9601 and TOPO_TYPE_ID
		// "10_SUBNET", since style is 2.
		SecurityTestDb.exec(SYMBOL, id, resType, id, realType, realID, realID, parent, parent, hierarchy, name, name, name,
				style, style == 2 ? "10_SUBNET" : "11_101");
	}

	static UniResManager openList(Launcher launcher, String label) throws Exception {
		// The label serves as the AppEntry's first two arguments and as the frame label searched
		// for afterwards; the launcher's class name is passed along with it.
		SwingUtilities.invokeAndWait(() -> launcher.launch(new AppEntry(label, label, launcher.getClass().getName(), false, "")));
		UniResManager list = null;
		// Polls for up to ten seconds until a UniResManager in the frame holds at least one row.
		// The result is null if the frame never shows, and may be an empty list if the rows never
		// arrive.
		for (int i = 0; i < 100 && (list == null || list.getAllResObjects().getSize() == 0); i++) {
			Thread.sleep(100);
			// the launcher adds and shows the frame once its list is loaded
			Container shown = (Container) WindowManager.getInstance().getFrameByLabel(label);
			// The frame may not be registered yet on early rounds, so a missing frame counts as no
			// list rather than an error.
			List<UniResManager> found = shown == null ? Collections.<UniResManager>emptyList() : all(shown, UniResManager.class);
			list = found.isEmpty() ? null : found.get(0);
		}
		return list;
	}

	/** Selects the list's row of the id and chooses the item of its menu (e.g. Delete of module 4: TopoDeleteCmd). */
	static void rowMenu(UniResManager list, String id, String item) throws Exception {
		// Rows are matched by resource id. The loop does not stop at a match, so with duplicate
		// ids the last matching row is the one used.
		VectorResObject rows = list.getAllResObjects();
		int row = -1;
		for (int i = 0; i < rows.getSize(); i++) {
			if (rows.getResObject(i).getResID().equals(id)) {
				row = i;
			}
		}
		assertTrue(row >= 0, id);
		int selected = row;
		// Selection and menu work run on the event thread. The popup is built by the panel for the
		// selected row and never shown; click() triggers its item directly.
		SwingUtilities.invokeAndWait(() -> {
			UniResManagerPanel panel = all(list, UniResManagerPanel.class).get(0);
			panel.getTable().setRowSelectionInterval(selected, selected);
			click(panel.createPopupMenu(), item);
		});
	}

	/** Right-clicks the map on its selection and chooses the item of the map menu (TOPO_MAP) by its path. */
	static void mapMenu(TopoView view, String... path) throws Exception {
		// The popup is opened at (20, 20) on the map panel for the current selection. The last
		// showing JPopupMenu found across all windows is taken as the map menu.
		SwingUtilities.invokeAndWait(() -> {
			view.showPopupMenu(view.getTopoMapPanel(), 20, 20);
			JPopupMenu menu = null;
			for (Window w : Window.getWindows()) {
				for (JPopupMenu m : all(w, JPopupMenu.class)) {
					menu = m.isShowing() ? m : menu;
				}
			}
			menu.setVisible(false);
			// Each label either descends into a submenu or clicks an item. JMenu is tested first
			// because it is itself a JMenuItem: with ("Inventory", "Ports") the first label opens
			// the Inventory submenu and the second clicks Ports.
			for (String label : path) {
				Component[] items = menu.getComponents();
				menu = null;
				for (Component c : items) {
					if (c instanceof JMenu && label.equals(((JMenu) c).getText())) {
						menu = ((JMenu) c).getPopupMenu();
					} else if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
						// The click is posted with invokeLater, so its action runs only after this
						// invokeAndWait returns. The caller can then poll for the window or dialog
						// it opens.
						SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
						return;
					}
				}
			}
			// Reached when the last label names a submenu instead of an item.
			throw new AssertionError(List.of(path) + " not in the map menu");
		});
	}

	/** The inventory list (LaunchInventoryFrameBuilder) of the resource type once it shows. */
	static UniResManager inventory(String resType) throws Exception {
		// Polls for up to ten seconds for a showing window named "inventory:02:" followed by the
		// resource type, and returns the first UniResManager inside it.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && ("inventory:02:" + resType).equals(w.getName())) {
					return all(w, UniResManager.class).get(0);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no list of " + resType);
	}

	/**
	 * A card on NE 1001 with IS_LOCAL 0 is added for the remote-device list. It is deleted first
	 * so a row left over from an aborted run cannot block the insert, and deleted again in
	 * finally.
	 */
	@Test
	void portAndRemoteDeviceListsOfADevice() throws Exception {
		TopoView view = frame().getTopoView();
		SecurityTestDb.exec("DELETE FROM card WHERE CARD_ID = '/ne=1001/shelf=1/slot=3/card=1'");
		SecurityTestDb.exec("INSERT INTO card (CARD_ID, IRCNETNODEID, CARD_NAME, IS_LOCAL) VALUES"
				+ " ('/ne=1001/shelf=1/slot=3/card=1', 1001, 'h24-onu', 0)");
		try {
			assertTrue(TopoViewManager.getInstance().locateToMainView("NE", "1001"));
			mapMenu(view, "Inventory", "Ports");
			UniResManager ports = inventory("PORT");
			mapMenu(view, "Inventory", "Remote devices");
			UniResManager remotes = inventory("REMOTE_DEV");
			screenshot("h24-inventory-lists");
			// core-router's ports (61-topo-resmodel.sql) and the remote device, in frames titled by their types
			assertEquals("Port", ((JFrame) SwingUtilities.getWindowAncestor(ports)).getTitle());
			// Two ports are expected, all from the seeded data for core-router, which the test
			// does not insert.
			assertEquals(2, ports.getAllResObjects().getSize());
			assertEquals("Remote device", ((JFrame) SwingUtilities.getWindowAncestor(remotes)).getTitle());
			assertEquals(1, remotes.getAllResObjects().getSize());
			assertEquals("h24-onu", remotes.getAllResObjects().getResObject(0).getProperty("CARD_NAME"));
		} finally {
			SecurityTestDb.exec("DELETE FROM card WHERE CARD_ID = '/ne=1001/shelf=1/slot=3/card=1'");
		}
	}

	/**
	 * A chassis of NE 1002 marked IS_TOPOSHOW 1 gets symbol 9501 in subnet 1. Its "Locate in
	 * topology" row item must switch the map to subnet "1" and select that symbol.
	 */
	@Test
	void chassisListLocatesTheChassisOnTheMap() throws Exception {
		TopoView view = frame().getTopoView();
		SecurityTestDb.exec("DELETE FROM chassis WHERE CHASSIS_ID = '/ne=1002/shelf=1'");
		SecurityTestDb.exec("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID = 9501");
		SecurityTestDb.exec("INSERT INTO chassis (CHASSIS_ID, IRCNETNODEID, CHASSIS_NAME, IS_TOPOSHOW) VALUES"
				+ " ('/ne=1002/shelf=1', 1002, 'h24-shelf', 1)");
		// edge-router's chassis shown in subnet Lab, added on the open map as the server announces it
		symbol(9501, "TOPO_MAINVIEW_SYMBOL", "CHASSIS", "/ne=1002/shelf=1", 1, "0,1,9501,", "h24-shelf", 1);
		// The add message carries the row read back from the database, so the map receives the
		// stored columns rather than an in-memory copy.
		CommonRCMQMsgProducerFactory.sendNotifyMessage("plateform.resmodel.core.add", new HashMap<String, String>(),
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("TOPO_MAINVIEW_SYMBOL", "9501"),
				"TopoSymbol");
		try {
			// This wait does not assert by itself; if the symbol never appears, the selection
			// check later in the test fails instead.
			for (int i = 0; i < 100 && view.getTopoModel().getElementByID("SYMBOL9501") == null; i++) {
				Thread.sleep(100);
			}
			assertTrue(TopoViewManager.getInstance().locateToMainView("NE", "1002"));
			mapMenu(view, "Inventory", "Chassis");
			rowMenu(inventory("CHASSIS"), "/ne=1002/shelf=1", "Locate in topology");
			Thread.sleep(500);
			screenshot("h24-chassis-located");
			SwingUtilities.invokeAndWait(() -> {
				assertEquals("1", view.getCurrentSubNetworkId());
				assertEquals("9501", view.getSelectionSymbolObjects().getResObject(0).getProperty("SYMBOL_ID"));
			});
		} finally {
			SecurityTestDb.exec("DELETE FROM chassis WHERE CHASSIS_ID = '/ne=1002/shelf=1'");
			SecurityTestDb.exec("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID = 9501");
		}
	}

	/**
	 * Two alarms are inserted, one on node 1001 and one on node 1002, both described with the
	 * prefix "h24 ". The events view opened for NE 1001 must list the first and nothing of any
	 * other node.
	 */
	@Test
	void eventsOfADeviceListItsAlarmsOnly() throws Exception {
		TopoView view = frame().getTopoView();
		SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE strDesc LIKE 'h24 %'");
		SecurityTestDb.exec("INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel, iStatus, ADMIN_STATUS,"
				+ " strLastTime, strDesc) VALUES (1, 101, 1001, '/ne=1001', 2, 0, 0, NOW(), 'h24 core'),"
				+ " (1, 101, 1002, '/ne=1002', 2, 0, 0, NOW(), 'h24 edge')");
		EventView events = null;
		try {
			assertTrue(TopoViewManager.getInstance().locateToMainView("NE", "1001"));
			mapMenu(view, "Events");
			// Polls for up to ten seconds for a showing EventView; the variable stays declared
			// outside the try so finally can dispose the view.
			for (int i = 0; i < 100 && (events = showing(EventView.class)) == null; i++) {
				Thread.sleep(100);
			}
			screenshot("h24-events");
			List<String> rows = new ArrayList<String>();
			// Each record is turned into "node description" text, for example "1001 h24 core",
			// which the two assertions below match against.
			for (Object alarm : all(events, AlarmListPanel.class).get(0).getManagementView().getRecordsByAll().getVectorAt(0)) {
				rows.add(((ObjService) alarm).getStringValue("iRCNetNodeID") + " " + ((ObjService) alarm).getStringValue("strDesc"));
			}
			assertTrue(rows.contains("1001 h24 core"), rows.toString());
			// Every row has to belong to node 1001, which proves the node 1002 alarm was left out
			// rather than merely not checked.
			assertTrue(rows.stream().allMatch(r -> r.startsWith("1001 ")), rows.toString());
		} finally {
			if (events != null) {
				events.dispose();
			}
			SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE strDesc LIKE 'h24 %'");
		}
	}

	/**
	 * Returns the first showing window of the type in Window.getWindows() order, or null if none
	 * is showing.
	 */
	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && type.isInstance(w)) {
				return type.cast(w);
			}
		}
		return null;
	}

	@Test
	void synchronizeSaysTheCommandIsSent() throws Exception {
		TopoView view = frame().getTopoView();
		// The answerer is stopped so the message dialog stays open long enough to be read; finally
		// restarts it even when an assertion fails.
		answerer.stop();
		try {
			assertTrue(TopoViewManager.getInstance().locateToMainView("NE", "1001"));
			mapMenu(view, "Synchronize");
			JOptionPane box = null;
			for (int i = 0; i < 100 && box == null; i++) {
				Thread.sleep(100);
				JDialog dialog = showing(JDialog.class);
				// Takes the first showing JDialog and, if it holds a JOptionPane, that pane. Any
				// other dialog is skipped and looked for again on the next round.
				box = dialog == null || all(dialog, JOptionPane.class).isEmpty() ? null : all(dialog, JOptionPane.class).get(0);
			}
			JOptionPane message = box;
			assertEquals("The synchronize command has been sent to the server.", message.getMessage());
			// Setting the pane's value on the event thread answers the dialog with OK, as a click
			// would.
			SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
		} finally {
			answerer.start();
		}
	}

	/**
	 * Group 9701 sits under root, node 9702 inside it, and links 9701 and 9702 both end at that
	 * node. Link and symbol ids overlap only because they live in different tables. Any
	 * confirmation a delete asks for is answered by the answerer.
	 */
	@Test
	void listsDeleteSymbolsThroughTheServer() throws Exception {
		frame();
		SecurityTestDb.exec("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9701, 9702)");
		SecurityTestDb.exec("DELETE FROM TOPO_MAINVIEW_LINK_SYMBOL WHERE LINK_SYMBOL_ID IN (9701, 9702)");
		symbol(9701, "TOPO_SUBNET", "TOPO_SUBNET", "9701", 0, "0,9701,", "h16-group", 2);
		symbol(9702, "TOPO_MAINVIEW_SYMBOL", "NE", "1002", 9701, "0,9701,9702,", "h16-node", 1);
		SecurityTestDb.exec("INSERT INTO TOPO_MAINVIEW_LINK_SYMBOL (LINK_SYMBOL_ID, SRC_SYMBOL_ID, DEST_SYMBOL_ID,"
				+ " REAL_RES_TYPE_NAME, REAL_RES_ID, SYMBOL_NAME1, MAP_PARENT_ID, SRC_MAP_HIERARCHY, DEST_MAP_HIERARCHY)"
				+ " VALUES (9701, 2, 9702, 'LINK', '9701', 'h16-link', 0, '0,2,', '0,9701,9702,'),"
				+ " (9702, 3, 9702, 'LINK', '9702', 'h16-link2', 0, '0,3,', '0,9701,9702,')");
		// Only the node list is asserted, because no row menu is used on it; the link and group
		// lists are driven below.
		assertNotNull(openList(new TopoNodeListLauncher(), "h16-nodes"));
		UniResManager links = openList(new TopoLinkListLauncher(), "h16-links");
		UniResManager groups = openList(new TopoGroupListLauncher(), "h16-groups");
		screenshot("h16-topo-lists");

		rowMenu(links, "9701", "Delete");
		// SecurityTestDb.query gives null when the select finds no row, which these assertNull
		// calls rely on. Deleting link 9701 leaves link 9702 alone.
		assertNull(SecurityTestDb.query("SELECT SYMBOL_NAME1 FROM TOPO_MAINVIEW_LINK_SYMBOL WHERE LINK_SYMBOL_ID = 9701"));
		assertEquals("h16-link2", SecurityTestDb.query("SELECT SYMBOL_NAME1 FROM TOPO_MAINVIEW_LINK_SYMBOL WHERE LINK_SYMBOL_ID = 9702"));
		// a group goes with what lies in it and the links to that
		rowMenu(groups, "9701", "Delete");
		// With HAVING, the count query returns no row, and so null, only when both symbols are
		// gone. Deleting the group also removed link 9702, which ends inside it, while seeded
		// symbol 2 stays.
		assertNull(SecurityTestDb.query("SELECT COUNT(*) FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9701, 9702) HAVING COUNT(*) > 0"));
		assertNull(SecurityTestDb.query("SELECT SYMBOL_NAME1 FROM TOPO_MAINVIEW_LINK_SYMBOL WHERE LINK_SYMBOL_ID = 9702"));
		assertEquals("core-router", SecurityTestDb.query("SELECT SYMBOL_NAME1 FROM topo_mainview_symbol WHERE SYMBOL_ID = 2"));
	}

	@Test
	void ponViewOpensOnAPonPort() throws Exception {
		frame();
		SecurityTestDb.exec("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9601, 9602, 9603)");
		symbol(9601, "TOPO_MAINVIEW_SYMBOL", "NE", "1001", 0, "0,9601,", "h16-olt", 1);
		symbol(9602, "TOPO_SUBNET", "PORT", "1", 9601, "0,9601,9602,", "pon-1", 2);
		// under an OLT the load filter (EponFilter) keeps the PORT symbols only
		symbol(9603, "TOPO_MAINVIEW_SYMBOL", "PORT", "2", 9602, "0,9601,9602,9603,", "h16-onu-port", 1);
		try {
			windowStyle("plain");
			ResOperator op = ResOperatorFactoryFrontend.getInstance().createResOperator();
			ResObject olt = op.getSingleResObject("TOPO_MAINVIEW_SYMBOL", "9601");
			ResObject port = op.getSingleResObject("TOPO_MAINVIEW_SYMBOL", "9602");
			// The launcher is given the OLT and port rows read back from the database, and
			// registers the frame under PON_LABEL followed by the port's symbol id.
			SwingUtilities.invokeAndWait(() -> new PonNetLauncher().launchPonView(olt, port));
			PonTopoFrame pon = (PonTopoFrame) WindowManager.getInstance().getFrameByLabel(PonConstants.PON_LABEL + "9602");
			assertNotNull(pon);
			for (int i = 0; i < 100 && !pon.isInit(); i++) {
				Thread.sleep(100);
			}
			screenshot("h16-pon-view");
			// The title joins the OLT name and port name with an underscore: "h16-olt" and "pon-1"
			// give "h16-olt_pon-1".
			assertEquals("h16-olt_pon-1", pon.getTitle());
			TopoView view = (TopoView) pon.getPONView();
			assertEquals("9602", view.getRootSubNetwork().getSymbolID());
			assertNotNull(view.getTopoModel().getElementByID("SYMBOL9603"));
			assertNull(view.getTopoModel().getElementByID("SYMBOL2"));
		} finally {
			// The default "navigator" style is restored first in finally, so later tests open
			// windows as before.
			windowStyle("navigator");
			SecurityTestDb.exec("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9601, 9602, 9603)");
		}
	}

	@Test
	void locateFindsThePonOfAPortWhoseIdEndsAnother() throws Exception {
		TopoView view = frame().getTopoView();
		SecurityTestDb.exec("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9631, 9632, 632)");
		symbol(9631, "TOPO_MAINVIEW_SYMBOL", "NE", "1001", 0, "0,9631,", "h16-olt2", 1);
		symbol(9632, "TOPO_SUBNET", "PORT", "1", 9631, "0,9631,9632,", "pon-2", 2);
		symbol(632, "TOPO_MAINVIEW_SYMBOL", "PORT", "2", 9632, "0,9631,9632,632,", "h16-onu-port2", 1);
		try {
			windowStyle("plain");
			ResOperator op = ResOperatorFactoryFrontend.getInstance().createResOperator();
			// the OLT and its PON port are on the open map; the port under it is not
			for (String id : new String[] { "9631", "9632" }) {
				CommonRCMQMsgProducerFactory.sendNotifyMessage("plateform.resmodel.core.add", new HashMap<String, String>(),
						op.getSingleResObject("TOPO_MAINVIEW_SYMBOL", id), "TopoSymbol");
			}
			// Waits for the later-sent symbol 9632 only; the return value of the locate call below
			// is not checked, only the frame it opens.
			for (int i = 0; i < 100 && view.getTopoModel().getElementByID("SYMBOL9632") == null; i++) {
				Thread.sleep(100);
			}
			TopoViewManager.getInstance().locateToMainView(op.getSingleResObject("TOPO_MAINVIEW_SYMBOL", "632"));
			PonTopoFrame pon = (PonTopoFrame) WindowManager.getInstance().getFrameByLabel("topo:ponLocate:");
			assertNotNull(pon);
			assertEquals("9632", pon.getPONRootResObject().getResID());
		} finally {
			windowStyle("navigator");
			SecurityTestDb.exec("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9631, 9632, 632)");
		}
	}

	@Test
	void alarmPanelAcknowledgesAndClearsThroughTheServer() throws Exception {
		SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = 9801");
		SecurityTestDb.exec("DELETE FROM rcalarmhistory WHERE iRCAlarmLogID = 9801");
		SecurityTestDb.exec("INSERT INTO rcalarmlog (iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, SYMBOL_ID, hierarchy,"
				+ " strLocation, URL, iLevel, iStatus, ADMIN_STATUS, iObject, strLastTime, strDesc) VALUES (9801, 1, 101, 1001, 2,"
				+ " '0,2,', 'core-router', '1001', 2, 0, 0, '1', NOW(), 'h16 test')");
		try {
			AlarmPanel alarms = all(frame().getTopoView(), AlarmPanel.class).get(0);
			// The alarm data is loaded explicitly, so the inserted row shows without waiting for a
			// message; alarm() then polls for its row.
			alarms.loadAlarmData();
			AlarmTablePanel table = alarms.getAlarmTablePanel();
			screenshot("h16-topo-alarms");
			alarm(table, "Acknowledge");
			assertEquals("1", SecurityTestDb.query("SELECT ADMIN_STATUS FROM rcalarmlog WHERE iRCAlarmLogID = 9801"));
			alarm(table, "Clear");
			assertNull(SecurityTestDb.query("SELECT strDesc FROM rcalarmlog WHERE iRCAlarmLogID = 9801"));
			assertEquals("h16 test", SecurityTestDb.query("SELECT strDesc FROM rcalarmhistory WHERE iRCAlarmLogID = 9801"));
		} finally {
			SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = 9801");
			SecurityTestDb.exec("DELETE FROM rcalarmhistory WHERE iRCAlarmLogID = 9801");
		}
	}

	@Test
	void alarmTableDeletesAnAlarmWhoseDeleteCameFirst() throws Exception {
		SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = 9811");
		SecurityTestDb.exec("INSERT INTO rcalarmlog (iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, SYMBOL_ID, hierarchy,"
				+ " strLocation, URL, iLevel, iStatus, ADMIN_STATUS, iObject, strLastTime, strDesc) VALUES (9811, 1, 101, 1001, 2,"
				+ " '0,2,', 'core-router', '1001', 2, 0, 0, '1', NOW(), 'h16 early delete')");
		try {
			AlarmTablePanel table = all(frame().getTopoView(), AlarmPanel.class).get(0).getAlarmTablePanel();
			ResObject alarm = ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("REAL_ALARMLOG", "9811");
			// the delete reaches the empty table before the alarm: it waits for it
			table.clearAlarmElements();
			table.deleteAlarmElement(new TopoAlarmMessage(TopoAlarmMessage.REMOVE_ALARM, alarm));
			table.addAlarmElement(new Alarm(alarm));
			// The flag starts true so the loop runs at least once. It is an array because the
			// event-thread lambda can only change an effectively final variable's contents.
			boolean[] shown = { true };
			for (int i = 0; i < 150 && shown[0]; i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> shown[0] = table.getDataBox().getElementByID("9811") != null);
			}
			assertFalse(shown[0]);
		} finally {
			SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = 9811");
		}
	}

	/** Right-clicks the test alarm's row and chooses the item of the alarm table's menu (module 6). */
	static void alarm(AlarmTablePanel table, String item) throws Exception {
		// Only the row whose element id is "9801" is looked for, so only tests using alarm log
		// 9801 can call this. The search polls for up to 50 × 100 ms on the event thread.
		int[] row = { -1 };
		for (int i = 0; i < 50 && row[0] < 0; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (int r = 0; r < table.getRowCount(); r++) {
					if ("9801".equals(String.valueOf(table.getElementByRowIndex(r).getID()))) {
						row[0] = r;
					}
				}
			});
		}
		assertTrue(row[0] >= 0);
		SwingUtilities.invokeAndWait(() -> {
			Rectangle cell = table.getCellRect(row[0], 1, true);
			// A right-button MOUSE_PRESSED with popupTrigger true is dispatched directly to the
			// table, two pixels inside column 1 of the row. This does not depend on where the real
			// pointer is.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
			List<JPopupMenu> menus = new ArrayList<JPopupMenu>();
			for (Window w : Window.getWindows()) {
				for (JPopupMenu menu : all(w, JPopupMenu.class)) {
					if (menu.isShowing()) {
						menus.add(menu);
					}
				}
			}
			// The first showing popup found is taken to be the table's menu.
			click(menus.get(0), item);
		});
	}

	/** Locate device of the topo alarm table (DeviceLocationCmd) opens the device view of a synchronized device only. */
	@Test
	void locateDeviceOfAnAlarmOpensTheViewOfASynchronizedDeviceOnly() throws Exception {
		// Alarm 9801 sits on node 1002, whose INIT_STATUS is set to 0 first. The answerer says yes
		// to the synchronize question, so no device frame may appear within five seconds. With
		// INIT_STATUS back at 1, the same menu item opens the frame.
		SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = 9801");
		SecurityTestDb.exec("INSERT INTO rcalarmlog (iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, SYMBOL_ID, hierarchy,"
				+ " strLocation, URL, iLevel, iStatus, ADMIN_STATUS, iObject, strLastTime, strDesc) VALUES (9801, 1, 101, 1002, 3,"
				+ " '0,3,', 'edge-router', '1002', 2, 0, 0, '1', NOW(), 'h1 locate')");
		SecurityTestDb.exec("UPDATE rcnetnode SET INIT_STATUS = 0 WHERE IRCNETNODEID = 1002");
		String label = com.velsano.nms.component.topo.util.TopoUtilities.getTopoDeviceFrameLabel("/ne=1002");
		try {
			decodeDeviceProfile();
			AlarmPanel alarms = all(frame().getTopoView(), AlarmPanel.class).get(0);
			alarms.loadAlarmData();
			// never synchronized: the answer to "Synchronize it now?" sends the request, and no view opens
			alarm(alarms.getAlarmTablePanel(), "Locate device");
			for (int i = 0; i < 50 && WindowManager.getInstance().getFrameByLabel(label) == null; i++) {
				Thread.sleep(100);
			}
			assertNull(WindowManager.getInstance().getFrameByLabel(label));
			SecurityTestDb.exec("UPDATE rcnetnode SET INIT_STATUS = 1 WHERE IRCNETNODEID = 1002");
			alarm(alarms.getAlarmTablePanel(), "Locate device");
			for (int i = 0; i < 100 && WindowManager.getInstance().getFrameByLabel(label) == null; i++) {
				Thread.sleep(100);
			}
			assertNotNull(WindowManager.getInstance().getFrameByLabel(label));
		} finally {
			// The finally block closes the device frame, clears the decoded profiles and restores
			// INIT_STATUS 1 even if a step fails, so node 1002 is left as the other tests expect
			// it.
			SwingUtilities.invokeAndWait(() -> WindowManager.getInstance().closeWindow(label));
			ProfileManager.getInstance().clearAllProfiles();
			SecurityTestDb.exec("UPDATE rcnetnode SET INIT_STATUS = 1 WHERE IRCNETNODEID = 1002");
			SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = 9801");
		}
	}
}
