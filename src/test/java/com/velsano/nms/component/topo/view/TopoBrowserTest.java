/*
 * Drives the topology browser end to end against a local database and server. start boots the
 * client once for all tests: it seeds rows, registers the message broker and consumers, builds the
 * topology model, decodes the profiles through reflection and shows the main frame. Tests open
 * maps through TopoBrowserLauncher and trigger profile actions as menu items do. Because most UI
 * work is queued with invokeLater, tests then poll windows, the scene and the database in sleep
 * loops. Every test shares one TopoController, one main frame and one logged-in user. Several
 * tests write changed rows back, and the AfterAll clean removes the seeded ones.
 */
package com.velsano.nms.component.topo.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.velsano.nms.securitymgt.client.ClientTestSupport.all;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.boot.InitMessageChannelTask;
import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.component.topo.TopoBrowserLauncher;
import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.actionx.DefaultAction;
import com.velsano.nms.component.topo.category.NodeCategoryEditor;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.component.topo.integration.view.TopoViewPopupImpl;
import com.velsano.nms.component.topo.layout.LayoutReport;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertyEditor;
import com.velsano.nms.component.topo.util.DefaultClickAdapter;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.action.TopoActions;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.dbtemplet.view.ManagementView;
import com.velsano.nms.util.encoder.SaveAsDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The old topology browser behind the licence, against the server stand-in
 * (scripts/services/30-server.sh): the licence refuses the profile list, so the test hands the
 * shipped profiles over as the licence answer would name them.
 */
class TopoBrowserTest {

	/**
	 * Port base derived from the database port. With the default 3307 it is 30000 + 7 * 10 =
	 * 30070. The broker URL uses BASE itself and the resource server BASE + 3, here 30073.
	 */
	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	/**
	 * Classpath resources under config/ that decodeProfiles hands to ProfileDecoder, one by one in
	 * this order.
	 */
	static final String[] PROFILES = { "applications/topo-actions.xml", "applications/snmp-device.xml",
			"menu/topo/topo-menu.xml", "toolbar/topo/topo-toolbar.xml", "popup/topo/topo-popup.xml" };

	/**
	 * Static, so JUnit makes one directory for the whole class. It holds the broker properties
	 * file and the exported map image.
	 */
	@TempDir
	static Path dir;

	/** The test's device r29-router in subnet Lab, with its web page, a chassis and a card; a subnet made in the main view. */
	static final String[] ROWS = {
			"INSERT INTO rcnetnode (IRCNETNODEID, IRCNETYPEID, IPADDRESS, HOSTNAME, FRIENDLY_NAME, READCOM, WEB_URL)"
					+ " VALUES (9291, 101, '127.0.0.91', 'r29-router', 'r29-router', 'r29com', 'http://127.0.0.91/')",
			"INSERT INTO rcsymbol (SYMBOLID, PARENTID, HIERARCHY, SYMBOLNAME, FIELDNAME, IRCNETNODEID, X, Y)"
					+ " VALUES (9291, 1, '0-1', 'r29-router', 'Router', 9291, 400, 150)",
			"INSERT INTO chassis (CHASSIS_ID, IRCNETNODEID, CHASSIS_TYPE_ID, CHASSIS_NAME, CHASSIS_INDEX, FIELD_NAME, NETYPE_ID)"
					+ " VALUES ('/ne=9291/shelf=1', 9291, 1, 'r29-shelf', 1, 'Chassis', 'Router-A')",
			"INSERT INTO card (CARD_ID, IRCNETNODEID, CARD_NAME, CARD_TYPE_ID, FIELD_NAME, IS_LOCAL, NETYPE_ID)"
					+ " VALUES ('/ne=9291/shelf=1/slot=1/card=1', 9291, 'r29-remote', 1, 'Card', 0, 'Router-A')",
			"INSERT INTO topo_mainview_symbol (SYMBOL_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME, REAL_RES_ID, MAP_PARENT_ID,"
					+ " TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_STYLE, TOPO_TYPE_ID) VALUES (9292, 'TOPO_SUBNET', '9292',"
					+ " 'TOPO_SUBNET', '9292', 0, 0, '0,9292,', 'r29-subnet', 2, '10_SUBNET')",
			"INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel, iStatus, ADMIN_STATUS, IS_LOCAL, strLastTime,"
					+ " strDesc) VALUES (7, 101, 9291, '/ne=9291/shelf=1/slot=1/card=1', 2, 2, 0, 0, NOW(), 'r29 remote down')",
			"INSERT INTO rclink (LINKID, PARENTID, SRC, DEST, FIELDNAME, LINKTYPE, LABEL, DESCR, COLOUR)"
					+ " VALUES (9293, 0, 3, 1, 'General Link', 'General Link', 'r34-link', '', '#87CEEB')" };

	/**
	 * Deletes each ROWS row by its key, plus IP binding 9241, which the binding test inserts.
	 * start runs it before inserting, so leftovers of an earlier run are gone first.
	 */
	static final String[] CLEAN = { "DELETE FROM rcnetnode WHERE IRCNETNODEID = 9291", "DELETE FROM rcsymbol WHERE SYMBOLID = 9291",
			"DELETE FROM chassis WHERE IRCNETNODEID = 9291", "DELETE FROM card WHERE IRCNETNODEID = 9291",
			"DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID = 9292", "DELETE FROM NETGRP_IP_MAP WHERE MAP_ID = 9241",
			"DELETE FROM rcalarmlog WHERE strDesc = 'r29 remote down'", "DELETE FROM rclink WHERE LINKID = 9293" };

	@AfterAll
	static void clean() {
		for (String sql : CLEAN) {
			// Results are ignored here, since a row may already be absent.
			SilentDBOperator.update(sql);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Assertion status is fixed when a class initialises, so this must run before any class of
		// that package is loaded.
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.netbeans.api.visual.model", false);
		TestPool.init();
		SystemRuntime.getInstance().initSystemProperties();
		ResourceManager.reloadResources();
		StandInClient.server();
		// Connects the resource layer to port BASE + 3, then makes SEC_USER 1 the current user.
		// login later switches this user and switches back.
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", BASE + 3));
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		// the server stand-in's broker, where its security server answers (operation log strategy)
		Path broker = java.nio.file.Files.writeString(dir.resolve("msg_mv.properties"), "BrokerURL=tcp://127.0.0.1:" + BASE
				+ "?wireFormat.maxInactivityDuration=30000\nInnerURL=vm://localhost?create=false\nCommandTimeout=30000\n");
		// Registers the written properties file under the name NMSClient. The consumer files below
		// are relative paths, so the working directory must be the one that holds 004_nms.
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", broker.toString()));
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/TopoConsumers.xml"));
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/MessageConsumers.xml"));
		// the client's notify channel (the boot's message channel step)
		assertTrue(new InitMessageChannelTask().execute());
		// Clears leftovers first, then requires every insert to succeed, with the SQL itself as
		// the failure message.
		clean();
		for (String sql : ROWS) {
			assertTrue(SilentDBOperator.update(sql), sql);
		}
		// Must follow the inserts so the seeded device, symbols and link are part of the built
		// model.
		TopoController.getInstance().initNetworkTopo();
		assertTrue(TopoController.getInstance().isTopoCreated());
		// the licence answer's MENU_FILEPATH entries, decoded as ProfileDecoder decodes them
		assertTrue(ProfileManager.getInstance().getActionProfiles().isEmpty());
		decodeProfiles();
		// the rest of TopoMainViewPreloadTask's old-topology set-up
		TopoModel2Controller.getInstance();
		TopoViewPopupImpl.getInstance();
		// then the main frame, its docked topo tree (TopoControlPane) on the built model
		SwingUtilities.invokeAndWait(() -> {
			// Runs on the event thread and is awaited, so the frame is built, shown and sized to
			// the usable screen area before any test opens a map.
			MainFrame.getInstance().initView();
			MainFrame.getInstance().setVisible(true);
			MainFrame.getInstance().setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		});
	}

	/** The licence answer's MENU_FILEPATH entries, decoded as ProfileDecoder decodes them. */
	static void decodeProfiles() throws Exception {
		// The class is reached by name. Its no-argument constructor and decodeProfile(URL) are
		// made accessible, so the calls work whatever their visibility.
		Class<?> decoder = Class.forName("com.velsano.nms.component.topo.config.ProfileDecoder");
		Constructor<?> create = decoder.getDeclaredConstructor();
		create.setAccessible(true);
		Method decode = decoder.getDeclaredMethod("decodeProfile", URL.class);
		decode.setAccessible(true);
		Object profiles = create.newInstance();
		for (String file : PROFILES) {
			// A resource missing from the classpath gives a null URL to decodeProfile. Each file
			// must decode to true, with the file name as the failure message.
			URL url = TopoBrowserTest.class.getClassLoader().getResource("config/" + file);
			assertTrue((Boolean) decode.invoke(profiles, url), file);
		}
	}

	static TopoBrowser browser(String symbolid) {
		// The launcher registers a map frame under the label topo:<symbolid>. This returns null
		// until that frame exists, and open polls for it.
		TopoBrowserFrame frame = (TopoBrowserFrame) WindowManager.getInstance().getFrameByLabel("topo:" + symbolid);
		return frame == null ? null : frame.getTopoBrowser();
	}

	/** Opens the map of a symbol as the launcher does and waits for its frame. */
	static TopoBrowser open(String symbolid) throws Exception {
		// The launch is queued without waiting. The loop then polls every 100 ms, up to 100 times
		// (about 10 s), and sleeps 1 s more before reading. The result can still be null if no
		// frame appears.
		SwingUtilities.invokeLater(() -> new TopoBrowserLauncher().launch(
				new AppEntry("topo", "topo:" + symbolid, TopoBrowserLauncher.class.getName(), false, symbolid)));
		for (int i = 0; i < 100 && browser(symbolid) == null; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(1000);
		return browser(symbolid);
	}

	static void screenshot(String name) throws Exception {
		// Captures the whole screen to /tmp/old-topo-<port>-<name>.png, for example
		// /tmp/old-topo-3307-browser.png. Robot needs a display and throws when headless.
		javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(
				java.awt.Toolkit.getDefaultToolkit().getScreenSize())), "png", new java.io.File("/tmp/old-topo-" + Integer.getInteger("nms.db.port", 3307) + "-" + name + ".png"));
	}

	@Test
	@Timeout(120)
	void browserOpensWithTheMapOfTheDatabase() throws Exception {
		TopoBrowser root = open("0");
		TopoControlPane pane = (TopoControlPane) TopoControlPane.getInstance();
		// makeVisible is a Swing call, so it runs on the event thread. The 500 ms pause comes
		// before the screenshot.
		SwingUtilities.invokeAndWait(pane::makeVisible);
		Thread.sleep(500);
		screenshot("browser");
		assertNotNull(root);
		SwingUtilities.invokeAndWait(() -> {
			// the root map from rcsymbol: subnet Lab, two routers and their links
			assertEquals("0", root.getAssociatedSymbolID());
			assertTrue(WindowManager.getInstance().getFrameByLabel("topo:0").getTitle().endsWith(":Network"));
			assertNotNull(root.getNode("1"));
			assertNotNull(root.getNode("2"));
			assertNotNull(root.getNode("3"));
			assertNotNull(root.getLink("1"));
			assertNotNull(root.getActionProxy().getAction("refresh"));
			// the docked tree of the same model
			assertNotNull(pane.getTreeNode("1"));
			assertNotNull(pane.getTreeNode("2"));
		});
		// a device id still resolves through the device entities (TopoModel2)
		TopoBrowser device = open("1001");
		assertNotNull(device);
		// A device opens keyed by its URL /ne=1001, not by the plain id passed to open.
		SwingUtilities.invokeAndWait(() -> assertEquals("/ne=1001", device.getAssociatedSymbolID()));
	}

	/** Runs an action of the browser's profiles as its menu item does (the factories bind it to the browser). */
	static void act(TopoBrowser browser, String action) {
		// An unknown action name gives null here and a NullPointerException on the next line.
		DefaultAction item = browser.getActionProxy().getAction(action);
		// The browser is set as the parameter before the action runs, and actionPerformed gets a
		// null event.
		item.setParameter(browser);
		item.actionPerformed(null);
	}

	static double zoomAfter(TopoBrowser browser, String action) throws Exception {
		// Runs the action, then polls every 200 ms, at most 50 times (about 10 s), reading the
		// zoom factor until the animator stops. The one-element arrays let the event-thread
		// lambdas hand values back. If the animation never stops, the last value read is returned.
		SwingUtilities.invokeAndWait(() -> act(browser, action));
		boolean[] animating = { true };
		double[] zoom = new double[1];
		for (int i = 0; i < 50 && animating[0]; i++) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {
				animating[0] = browser.getTopoScene().getView().getSceneAnimator().isAnimatingZoomFactor();
				zoom[0] = browser.getTopoScene().getView().getZoomFactor();
			});
		}
		return zoom[0];
	}

	@Test
	@Timeout(120)
	void zoomNavigationAndEachLayout() throws Exception {
		TopoBrowser map = open("0");
		assertNotNull(map);
		// the slider animates the zoom
		double zoom = zoomAfter(map, "zoomreset");
		// zoomreset must land on exactly 1.0 (within 1e-6), and zoomin must then raise it.
		assertEquals(1.0, zoom, 1e-6);
		assertTrue(zoomAfter(map, "zoomin") > zoom);
		// Arguments evaluate left to right, so zoomout runs first and its result must lie below
		// that of the zoomin after it.
		assertTrue(zoomAfter(map, "zoomout") < zoomAfter(map, "zoomin"));
		// zoomfit must move the factor more than 0.001 away from 1.0 for this map.
		assertTrue(Math.abs(zoomAfter(map, "zoomfit") - 1.0) > 1e-3);
		SwingUtilities.invokeAndWait(() -> {
			// a double-click on subnet Lab loads it and goes in
			map.getTopoScene().getView().setSelected(map.getNode("1"), true, true);
			// Node 1 is selected first. A click count of 2 on it then enters Lab, and Lab's node 4
			// must appear.
			new DefaultClickAdapter(map).onClicked(new ClickEvent(map.getTopoScene(), 2, map.getNode("1")));
			assertEquals("1", map.getAssociatedSymbolID());
			assertNotNull(map.getNode("4"));
			// History trace: goup gives 0, back gives 1, forward gives 0, then back and gohome end
			// at the root 0.
			act(map, "goup");
			assertEquals("0", map.getAssociatedSymbolID());
			act(map, "gobackword");
			assertEquals("1", map.getAssociatedSymbolID());
			act(map, "goforword");
			assertEquals("0", map.getAssociatedSymbolID());
			act(map, "gobackword");
			act(map, "gohome");
			assertEquals("0", map.getAssociatedSymbolID());
		});
		// each layout of TopoLayoutManager places the map's nodes apart
		for (int layout : new int[] { 1, 2, 4, 5, 6, 7 }) {
			SwingUtilities.invokeAndWait(() -> {
				map.setLayout(layout);
				assertEquals(LayoutReport.LAYOUT_FINISHED, map.getLayouter().doLayout(map).getResultCode(), "layout " + layout);
			});
			Thread.sleep(700);
			SwingUtilities.invokeAndWait(() -> {
				// The set drops equal points, so a size below 3 means two nodes share a location.
				java.util.Set<java.awt.Point> places = new java.util.HashSet<>();
				for (String id : new String[] { "1", "2", "3" }) {
					places.add(map.getNode(id).getPreferredLocation());
				}
				assertEquals(3, places.size(), "layout " + layout);
			});
			if (layout == 4) {
				screenshot("layout-tree");
			}
		}
	}

	/** Waits for a showing window that holds a component of the type and gives that component. */
	static <T> T showing(Class<T> type) throws Exception {
		// Polls all windows every 100 ms, up to 100 rounds (about 10 s), skipping windows not
		// showing. It returns null on timeout, and the caller's next use then fails.
		for (int i = 0; i < 100; i++) {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	static <T> T find(java.awt.Component c, Class<T> type) {
		// Returns the component itself when it matches. Otherwise it returns the first element all
		// gives for its tree, or null. A non-container, including null, yields an empty list.
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		java.util.List<T> found = c instanceof java.awt.Container ? all((java.awt.Container) c, type) : java.util.List.of();
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	@Timeout(120)
	void mapExportsAsImage() throws Exception {
		TopoBrowser map = open("0");
		java.io.File file = dir.resolve("map.jpg").toFile();
		// Queued rather than awaited, so the test thread stays free to find and answer the chooser
		// it opens.
		SwingUtilities.invokeLater(() -> TopoUtilities.saveAsImageFile(map));
		SaveAsDialog chooser = showing(SaveAsDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			// Approving writes map.jpg in the temp directory. An information message box must
			// follow.
			chooser.approveSelection();
		});
		JOptionPane done = showing(JOptionPane.class);
		screenshot("export");
		assertEquals(JOptionPane.INFORMATION_MESSAGE, done.getMessageType());
		// Disposes the message box's window before the file is read back.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(done).dispose());
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(file);
		// The saved file must read back as an image larger than 100 pixels each way.
		assertTrue(image.getWidth() > 100 && image.getHeight() > 100);
	}

	@Test
	@Timeout(120)
	void notifiedSymbolShowsWithoutReload() throws Exception {
		TopoBrowser map = open("0");
		assertNotNull(map);
		// another client's symboladded notify, as the event server hands it on
		ObjService symbol = new ObjService("rcsymbol");
		// The symbol record: id 90 on root map 0, device 1002, at 500,100. It is wrapped in a
		// notify record of topic topo and type symboladded.
		String[][] values = { { "symbolid", "90" }, { "parentid", "0" }, { "hierarchy", "0" },
				{ "symbolname", "notified-router" }, { "fieldname", "Router" }, { "iRCNetNodeID", "1002" },
				{ "isContainer", "0" }, { "isShortcut", "0" }, { "isVisible", "1" }, { "GROUP_ID", "-1" },
				{ "objecttype", "0" }, { "x", "500" }, { "y", "100" } };
		for (String[] value : values) {
			symbol.setValue(value[0], value[1]);
		}
		ObjService notify = new ObjService("notify");
		notify.setValue("topic", "topo");
		notify.setValue("type", "symboladded");
		notify.addContainedObject(symbol);
		// After the broadcast, node 90 must appear on the open map within 50 polls of 200 ms (10
		// s), without the map being reopened.
		ServerManager.getInstance().broadcastMessage(notify);
		TopoBrowser[] shown = { null };
		for (int i = 0; i < 50 && shown[0] == null; i++) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> shown[0] = map.getNode("90") != null ? map : null);
		}
		screenshot("notified");
		assertNotNull(shown[0]);
	}

	/** Answers the next message box as its button would and gives its message. */
	static String answer(int option) throws Exception {
		JOptionPane box = showing(JOptionPane.class);
		String message = String.valueOf(box.getMessage());
		// Setting the value closes the pane's dialog as a button click does. The 300 ms pause lets
		// the code waiting on it resume.
		SwingUtilities.invokeAndWait(() -> box.setValue(option));
		Thread.sleep(300);
		return message;
	}

	static javax.swing.JButton button(java.awt.Container c, String text) {
		// First button whose text equals the label, for example Finish, Save or OK, or null if
		// none.
		return all(c, javax.swing.JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
	}

	static String symbolNamed(TopoBrowser map, String name) {
		// Searches only the direct nodes of the map's current symbol data, not its subgroups. It
		// gives the first id with that name, or null.
		NetworkNode data = map.getSymbolData();
		for (int i = 0; i < data.getNodeCount(); i++) {
			if (name.equals(data.getNodeAt(i).getSymbolName())) {
				return data.getNodeAt(i).getSymbolID();
			}
		}
		return null;
	}

	@Test
	@Timeout(120)
	void wizardAddsADeviceAndDeleteRemovesIt() throws Exception {
		TopoBrowser map = open("0");
		// Queued, because the wizard it opens is found and filled from this thread.
		SwingUtilities.invokeLater(() -> act(map, "createnode"));
		CreateNodeView wizard = showing(CreateNodeView.class);
		javax.swing.JButton[] finish = { null };
		SwingUtilities.invokeAndWait(() -> {
			// Each row is expanded first, so the Router-A type under its category becomes a row.
			// getRowCount in the loop condition picks up rows added by expanding.
			javax.swing.JTree types = find(find(wizard, NetNodeTypeSelector.class), javax.swing.JTree.class);
			for (int row = 0; row < types.getRowCount(); row++) {
				types.expandRow(row);
			}
			for (int row = 0; row < types.getRowCount(); row++) {
				if (String.valueOf(types.getPathForRow(row).getLastPathComponent()).equals("Router-A")) {
					types.setSelectionRow(row);
				}
			}
			// the node-creation page of the chosen type: identifier from the server, address, name
			NodeCreationPage page = find(wizard, NodeCreationPage.class);
			find(find(page, NodeIdentifierSelector.class), javax.swing.JButton.class).doClick();
			JIpTextField ip = find(page, JIpTextField.class);
			ip.setText("127.0.0.9");
			// Fills every editable field whose class is exactly JTextField beside the IP field.
			// The exact class check skips subclasses such as the IP field itself.
			for (java.awt.Component field : ip.getParent().getComponents()) {
				if (field.getClass() == javax.swing.JTextField.class && ((javax.swing.JTextField) field).isEditable()) {
					((javax.swing.JTextField) field).setText("wizard-router");
				}
			}
			// The button is found on the event thread but clicked later with invokeLater, because
			// the click shows a message box this thread must answer.
			finish[0] = button(wizard, "Finish");
		});
		Thread.sleep(500);
		screenshot("wizard");
		SwingUtilities.invokeLater(finish[0]::doClick);
		// the licence count check refuses (the licence stand-in always does) ...
		assertEquals(ResourceManager.getString("topo", "msg.LICENSE_ERROR"), answer(JOptionPane.OK_OPTION));
		// ... so the test goes on behind it: the page's creation step, as the wizard runs it once the licence agrees
		SwingUtilities.invokeAndWait(() -> {
			// onOk must return true, and the wizard is then disposed by hand.
			assertTrue(find(wizard, NodeCreationPage.class).onOk());
			wizard.dispose();
		});
		Thread.sleep(1000);
		String[] added = { null };
		// The new symbol is found by name after 1 s, and its node must be on the scene.
		SwingUtilities.invokeAndWait(() -> added[0] = symbolNamed(map, "wizard-router"));
		assertNotNull(added[0]);
		SwingUtilities.invokeAndWait(() -> assertNotNull(map.getNode(added[0])));
		screenshot("added");
		// delete it from its popup menu action
		SwingUtilities.invokeAndWait(() -> {
			// Clears the selection and selects only the new node, so deletenode acts on it alone.
			map.getTopoScene().getView().deSelectAll(false);
			map.getTopoScene().getView().setSelected(map.getNode(added[0]), true, true);
		});
		SwingUtilities.invokeLater(() -> act(map, "deletenode"));
		// Confirms with Yes. After 1 s the node must be gone from both the scene and the map's
		// symbol data.
		answer(JOptionPane.YES_OPTION);
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(null, map.getNode(added[0]));
			assertEquals(null, symbolNamed(map, "wizard-router"));
		});
	}

	@Test
	@Timeout(120)
	void deviceWhoseSymbolIsRefusedIsNotKept() throws Exception {
		// a subnet made in the main view is also an rcsymbol container of its own ID: here the ID the next symbol takes
		String next = String.valueOf(Integer.parseInt(dbValue("SELECT CURRENT_VALUE FROM rcsequence WHERE TABLE_NAME = 'rcsymbol'",
				"CURRENT_VALUE")) + 1);
		assertTrue(SilentDBOperator.update("INSERT INTO topo_mainview_symbol (SYMBOL_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME,"
				+ " REAL_RES_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_STYLE, TOPO_TYPE_ID) VALUES (" + next
				+ ", 'TOPO_SUBNET', '" + next + "', 'TOPO_SUBNET', '" + next + "', 0, 0, '0," + next + ",', 'taken-subnet', 2, '10_SUBNET')"));
		// The finally block removes this subnet row and any rcnetnode 9481, whatever the outcome.
		try {
			// the values the create-node page hands over for a Router-A on the root map
			java.util.Hashtable<String, Object> values = new java.util.Hashtable<String, Object>();
			// Hashtable refuses null values, so empty fields such as symboldesc are passed as
			// empty strings.
			String[][] page = { { "IRCNETNODEID", "9481" }, { "iRCNETypeID", "101" }, { "NETYPE_DISPLAY_NAME", "Router-A" },
					{ "IPADDRESS", "127.0.0.81" }, { "symbolname", "unplaced-router" }, { "HOSTNAME", "unplaced-router" },
					{ "FRIENDLY_NAME", "unplaced-router" }, { "symboldesc", "" }, { "fieldname", "Router" }, { "parentid", "0" },
					{ "hierarchy", "0" }, { "isShortcut", "0" }, { "x", "300" }, { "y", "300" }, { "MANAGED_MODE", "1" },
					{ "CLUSTER_ID", "0" }, { "CLUSTER_FIGURE", "0" }, { "IS_VIRTUAL_DEVICE", "0" } };
			for (String[] value : page) {
				values.put(value[0], value[1]);
			}
			Object[] created = { null };
			// The command runs on the event thread without waiting, because its failure shows a
			// message box that answer must close. created stays null until process returns.
			SwingUtilities.invokeLater(() -> {
				com.velsano.nms.component.topo.command.DefaultCommandRequest request = new com.velsano.nms.component.topo.command.DefaultCommandRequest();
				request.setCommandName("com.velsano.nms.component.topo.command.CreateDeviceNodeCmd");
				request.setCommandParameter(values);
				created[0] = com.velsano.nms.component.topo.command.CommandManager.getInstance().process(request);
			});
			// the symbol's insert is refused, so the device is not added ...
			assertEquals(ResourceManager.getString("topo", "msg.ADD_NODE_FAILED"), answer(JOptionPane.OK_OPTION));
			// Polls up to 5 s for the command's result, which must be Boolean.FALSE.
			for (int i = 0; i < 50 && created[0] == null; i++) {
				Thread.sleep(100);
			}
			assertEquals(Boolean.FALSE, created[0]);
			// ... and its device row does not stay behind
			assertEquals(null, dbValue("SELECT IRCNETNODEID FROM rcnetnode WHERE IRCNETNODEID = 9481", "IRCNETNODEID"));
		} finally {
			SilentDBOperator.update("DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID = " + next);
			SilentDBOperator.update("DELETE FROM rcnetnode WHERE IRCNETNODEID = 9481");
		}
	}

	@Test
	@Timeout(120)
	void ipBindingsOfAMainViewSubnetListSaveAndDelete() throws Exception {
		// a binding on r29-subnet, a subnet of the main view the subnet selector offers
		assertTrue(SilentDBOperator.update("delete from NETGRP_IP_MAP where MAP_ID = 9241"));
		assertTrue(SilentDBOperator.update("insert into NETGRP_IP_MAP (MAP_ID, SYMBOLID, IP_RANGE_MODE, VALUE1, VALUE2,"
				+ " ADMIN_STATUS, READ_COMMUNITY) values (9241, 9292, 1, '127.0.0.10', '127.0.0.20', 1, 'h24')"));
		// Topo > Discovery settings: the IP bindings (Discovery_UI.xml) with the subnet each is bound to
		SwingUtilities.invokeLater(() -> new TopoActions().launch(new AppEntry("", "discovery", TopoActions.class.getName(), false, null)));
		DiscoverySettings settings = showing(DiscoverySettings.class);
		ManagementView list = find(settings, ManagementView.class);
		int[] row = { -1 };
		// Polls up to 5 s for the list to show MAP_ID 9241. row keeps the last matching index and
		// stays -1 if there is none.
		for (int i = 0; i < 50 && row[0] < 0; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (int r = 0; r < list.getTable().getRowCount(); r++) {
					row[0] = "9241".equals(list.getRecordAt(r).getStringValue("MAP_ID")) ? r : row[0];
				}
			});
		}
		assertTrue(row[0] >= 0);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("r29-subnet", list.getRecordAt(row[0]).getStringValue("SYMBOLNAME"));
			list.getTable().setRowSelectionInterval(row[0], row[0]);
		});
		// The end-IP field is read through its private field m_txtEndIP.
		JIPTextField end = (JIPTextField) privateField(settings, "m_txtEndIP");
		// an end below the start is refused
		SwingUtilities.invokeAndWait(() -> end.setText("127.0.0.5"));
		SwingUtilities.invokeLater(button(settings, "Save")::doClick);
		assertEquals(ResourceManager.getString("topo", "msg.INVALID_IP_RANGE"), answer(JOptionPane.OK_OPTION));
		SwingUtilities.invokeAndWait(() -> end.setText("127.0.0.30"));
		screenshot("ipbindings");
		SwingUtilities.invokeAndWait(button(settings, "Save")::doClick);
		assertEquals("127.0.0.30", dbValue("select VALUE2 from NETGRP_IP_MAP where MAP_ID = 9241", "VALUE2"));
		SwingUtilities.invokeAndWait(() -> assertEquals("127.0.0.30", list.getRecordAt(row[0]).getStringValue("VALUE2")));
		// Delete from the list's right-click menu, confirmed
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JTable table = list.getTable();
			table.setRowSelectionInterval(row[0], row[0]);
			java.awt.Rectangle cell = table.getCellRect(row[0], 0, true);
			// Dispatches a right-button press 5 pixels inside the row's first cell, marked as a
			// popup trigger, so the list opens its context menu.
			table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					java.awt.event.InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
		});
		javax.swing.JMenuItem delete = null;
		// Polls up to 5 s across all windows for a showing item with the topo DELETE text. The
		// last such item found wins.
		for (int i = 0; i < 50 && delete == null; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				for (javax.swing.JMenuItem item : all(w, javax.swing.JMenuItem.class)) {
					delete = item.isShowing() && ResourceManager.getString("topo", "action.DELETE").equals(item.getText()) ? item : delete;
				}
			}
		}
		screenshot("ipbindings-delete");
		SwingUtilities.invokeLater(delete::doClick);
		// Confirms with Yes. The row must then be gone from NETGRP_IP_MAP and from the list.
		assertEquals(ResourceManager.getString("common", "msg.REMOVE_CONFIRM"), answer(JOptionPane.YES_OPTION));
		Thread.sleep(500);
		assertEquals(null, dbValue("select MAP_ID from NETGRP_IP_MAP where MAP_ID = 9241", "MAP_ID"));
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < list.getTable().getRowCount(); r++) {
				assertTrue(!"9241".equals(list.getRecordAt(r).getStringValue("MAP_ID")));
			}
			settings.dispose();
		});
	}

	@Test
	@Timeout(120)
	void autoDiscoveryBindingSavedInTheOtherModeTakesThatMode() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				// the IP bindings page of a subnet's automatic discovery: a range added, then saved as a network
				SubnetAutoDiscoveryDialog dialog = new SubnetAutoDiscoveryDialog((java.awt.Frame) null, null);
				IPBindingPropertyPanel panel = (IPBindingPropertyPanel) privateField(dialog, "m_Panel1");
				((javax.swing.JRadioButton) privateField(panel, "m_btnIPRange")).setSelected(true);
				((JIPTextField) privateField(panel, "m_txtStartIP")).setText("127.0.0.10");
				((JIPTextField) privateField(panel, "m_txtEndIP")).setText("127.0.0.20");
				((javax.swing.JComboBox<?>) privateField(panel, "m_combCommunity")).setSelectedItem("h18");
				((javax.swing.JButton) privateField(panel, "m_btnAdd")).doClick();
				((ManagementView) privateField(panel, "m_mgtView")).getTable().setRowSelectionInterval(0, 0);
				((javax.swing.JRadioButton) privateField(panel, "m_btnNetworkIP")).setSelected(true);
				((JIPTextField) privateField(panel, "m_txtNetIP")).setText("127.0.0.0");
				((JIPTextField) privateField(panel, "m_txtNetMask")).setText("255.255.255.0");
				((javax.swing.JButton) privateField(panel, "m_btnSave")).doClick();
				String binding = dialog.getStrAutoDiscoveryPara();
				// The saved parameter string must carry the network address as VALUE1 and end with
				// IP_RANGE_MODE=2, so the row takes the mode it was saved in.
				assertTrue(binding.contains("VALUE1=127.0.0.0,") && binding.endsWith("IP_RANGE_MODE=2}"), binding);
				dialog.dispose();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	@Timeout(120)
	void createItemOfTheSingleFrameTreeBuildsTheTopology() throws Exception {
		TopoController controller = TopoController.getInstance();
		try {
			// the topology dropped, as a refresh drops it before reading it again, with the licence's profiles
			SwingUtilities.invokeAndWait(controller::refreshNetworkTopo);
			// The refresh leaves the topology uncreated, and the profiles are decoded again before
			// the tree's menu is built.
			assertTrue(!controller.isTopoCreated());
			decodeProfiles();
			SwingUtilities.invokeAndWait(() -> {
				// the tree's right-click menu before the topology exists: its only item creates it
				javax.swing.JPopupMenu menu = TopoControlPaneII.getInstance().setupPopupMenu(null);
				assertEquals(1, menu.getComponentCount());
				((javax.swing.JMenuItem) menu.getComponent(0)).doClick();
			});
			assertTrue(controller.isTopoCreated());
		} finally {
			// Rebuilds the topology if the test stopped before it was created again, so later
			// tests still find a model.
			SwingUtilities.invokeAndWait(() -> {
				if (!controller.isTopoCreated()) {
					controller.initNetworkTopo();
				}
			});
		}
	}

	static Object privateField(Object o, String name) throws Exception {
		// Only fields declared on the object's own class are found. An inherited field throws
		// NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The first row's column of a query through the client's DB module. */
	static String dbValue(String sql, String column) {
		// The query result holds the records at cell 0,0. A ResultSize of 0 gives null; otherwise
		// the column of the first row is returned as a string.
		ObjService records = (ObjService) SilentDBOperator.query(sql).objectAt(0, 0);
		return records.getIntValue("ResultSize") == 0 ? null
				: ((ObjService) records.getVectorAt(0).elementAt(0)).getStringValue(column);
	}

	/** The editable text field that shows the text. */
	static javax.swing.JTextField field(java.awt.Container c, String text) {
		// Matches the exact text on editable fields only. The first match wins, or null if none.
		return all(c, javax.swing.JTextField.class).stream().filter(f -> f.isEditable() && text.equals(f.getText()))
				.findFirst().orElse(null);
	}

	static void waitClosed(java.awt.Window window) throws Exception {
		// Waits at most 5 s and returns even if the window is still showing.
		for (int i = 0; i < 50 && window.isShowing(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	@Timeout(120)
	void propertyDialogSavesAChange() throws Exception {
		TopoBrowser map = open("0");
		SwingUtilities.invokeAndWait(() -> {
			map.getTopoScene().getView().deSelectAll(false);
			map.getTopoScene().getView().setSelected(map.getNode("3"), true, true);
		});
		// the editable properties of device edge-router (symbol, device, project pages): its name
		SwingUtilities.invokeLater(() -> act(map, "modifynode"));
		SymbolPropertyView view = showing(SymbolPropertyView.class);
		// Takes symbol 3's current name from the model, then waits up to 5 s for a field showing
		// it. If none appears, field returns null and setText throws.
		String name = TopoController.getInstance().getModel().getSymbolModel().getNodeSymbol("3").getSymbolName();
		for (int i = 0; i < 50 && field(view, name) == null; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> field(view, name).setText(name + "-2"));
		screenshot("property");
		// Queued, because the success message box is answered from this thread.
		SwingUtilities.invokeLater(button(view, "OK")::doClick);
		assertEquals(ResourceManager.getString("topo", "msg.NODE_CONFIG_SUCCEED"), answer(JOptionPane.OK_OPTION));
		waitClosed(view);
		screenshot("property-saved");
		// The new name must be in both rcsymbol and the model. The last step writes the old name
		// back, and it is skipped if an assertion fails first.
		assertEquals(name + "-2", dbValue("select SYMBOLNAME from rcsymbol where SYMBOLID = 3", "SYMBOLNAME"));
		SwingUtilities.invokeAndWait(() -> assertEquals(name + "-2",
				TopoController.getInstance().getModel().getSymbolModel().getNodeSymbol("3").getSymbolName()));
		assertTrue(SilentDBOperator.update("update rcsymbol set SYMBOLNAME = '" + name + "' where SYMBOLID = 3"));
	}

	@Test
	@Timeout(120)
	void propertyDialogOpensForAPreConfiguredDevice() throws Exception {
		TopoBrowser map = open("0");
		// edge-router marked pre-configured; its template is not one of config_ne's (none shipped)
		assertTrue(SilentDBOperator.update("update rcnetnode set PRE_CFG_STATUS = 1 where IRCNETNODEID = 1002"));
		try {
			SwingUtilities.invokeAndWait(() -> {
				map.getTopoScene().getView().deSelectAll(false);
				map.getTopoScene().getView().setSelected(map.getNode("3"), true, true);
			});
			SwingUtilities.invokeLater(() -> act(map, "modifynode"));
			SymbolPropertyView view = showing(SymbolPropertyView.class);
			assertNotNull(view);
			dispose(view);
		} finally {
			// Resets PRE_CFG_STATUS even when the dialog never shows.
			assertTrue(SilentDBOperator.update("update rcnetnode set PRE_CFG_STATUS = 0 where IRCNETNODEID = 1002"));
		}
	}

	@Test
	@Timeout(120)
	void categoryAndPropertyEditorsSave() throws Exception {
		TopoBrowser map = open("0");
		// the node category editor: the display name of category Switch
		SwingUtilities.invokeLater(() -> act(map, "nodecategory"));
		NodeCategoryEditor categories = showing(NodeCategoryEditor.class);
		// The current display name of Switch is read first, both to find the editor field showing
		// it and to write it back afterwards.
		String display = dbValue("select DISPLAYNAME from nodetype where FIELDNAME = 'Switch'", "DISPLAYNAME");
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JTree tree = find(categories, javax.swing.JTree.class);
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals("Switch")) {
					tree.setSelectionRow(row);
				}
			}
			// the editable field of the category's display name
			field(categories, display).setText(display + " (lab)");
		});
		screenshot("category");
		SwingUtilities.invokeAndWait(() -> {
			// Save and dispose run together on the event thread. The database must then hold the
			// new name, which is set back to the old one next.
			button(categories, "Save").doClick();
			categories.dispose();
		});
		assertEquals(display + " (lab)", dbValue("select DISPLAYNAME from nodetype where FIELDNAME = 'Switch'", "DISPLAYNAME"));
		assertTrue(SilentDBOperator.update("update nodetype set DISPLAYNAME = '" + display + "' where FIELDNAME = 'Switch'"));
		// the property editor: a new extended property
		SwingUtilities.invokeLater(() -> act(map, "propertyeditor"));
		PropertyEditor properties = showing(PropertyEditor.class);
		// m_btnAdd is read by reflection from PropertyEditor itself.
		java.lang.reflect.Field add = PropertyEditor.class.getDeclaredField("m_btnAdd");
		add.setAccessible(true);
		SwingUtilities.invokeLater(((javax.swing.JButton) add.get(properties))::doClick);
		// Waits up to 5 s for a showing dialog that holds a combo box. When showing returns null,
		// find gives null too and the loop goes on.
		for (int i = 0; i < 50 && find(showing(javax.swing.JDialog.class), javax.swing.JComboBox.class) == null; i++) {
			Thread.sleep(100);
		}
		java.awt.Window content = null;
		// The dialog is chosen by a class name ending in PropertyContent, and the last showing one
		// wins. It is copied to a final local for the lambdas.
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w.isShowing() && w.getClass().getName().endsWith("PropertyContent")) {
				content = w;
			}
		}
		java.awt.Window added = content;
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JComboBox<?> name = find(added, javax.swing.JComboBox.class);
			// Sets both the editor text and the selection to rack. OK then saves it to
			// ext_property, and the test deletes the row afterwards.
			name.getEditor().setItem("rack");
			name.setSelectedItem("rack");
		});
		screenshot("propertyeditor");
		SwingUtilities.invokeLater(button(added, "OK")::doClick);
		waitClosed(added);
		SwingUtilities.invokeAndWait(properties::dispose);
		assertEquals("rack", dbValue("select PROPERTYNAME from ext_property where PROPERTYNAME = 'rack'", "PROPERTYNAME"));
		assertTrue(SilentDBOperator.update("delete from ext_property where PROPERTYNAME = 'rack'"));
	}

	/** The root map gone into subnet Lab by a double-click, as the user goes there. */
	static TopoBrowser lab() throws Exception {
		TopoBrowser map = open("0");
		SwingUtilities.invokeAndWait(() -> {
			// Navigates only when the map is not already in Lab: home first, then node 1 alone
			// selected and double-clicked.
			if (!"1".equals(map.getAssociatedSymbolID())) {
				act(map, "gohome");
				map.getTopoScene().getView().deSelectAll(false);
				map.getTopoScene().getView().setSelected(map.getNode("1"), true, true);
				new DefaultClickAdapter(map).onClicked(new ClickEvent(map.getTopoScene(), 2, map.getNode("1")));
			}
		});
		return map;
	}

	/** Selects the node of the map alone, as a click does. */
	static void select(TopoBrowser map, String symbolid) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			map.getTopoScene().getView().deSelectAll(false);
			map.getTopoScene().getView().setSelected(map.getNode(symbolid), true, true);
		});
		// Pauses 300 ms after the selection before the caller goes on.
		Thread.sleep(300);
	}

	/** Double-clicks the node as the map's click adapter gets it. */
	static void doubleClick(TopoBrowser map, String symbolid) throws Exception {
		select(map, symbolid);
		// Queued rather than awaited, so the caller can poll for the view or dialog the
		// double-click opens.
		SwingUtilities.invokeLater(() -> new DefaultClickAdapter(map).onClicked(new ClickEvent(map.getTopoScene(), 2, map.getNode(symbolid))));
	}

	/** The texts of the items of the map's right-click menu for its selection, as the scene's popup adapter builds it. */
	static java.util.List<String> popup(TopoBrowser map) throws Exception {
		java.util.List<String> items = new java.util.ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			// With a null argument the menu is built for the current selection. A null menu gives
			// an empty list. Only JMenuItem children are listed, so separators are skipped.
			javax.swing.JPopupMenu menu = map.setupPopupMenu(null);
			for (java.awt.Component c : menu == null ? new java.awt.Component[0] : menu.getComponents()) {
				if (c instanceof javax.swing.JMenuItem) {
					items.add(((javax.swing.JMenuItem) c).getText());
				}
			}
		});
		return items;
	}

	static java.util.List<String> texts(String... keys) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (String key : keys) {
			// Each key is read from the topo bundle in order, to compare with menu texts in the
			// same order.
			texts.add(ResourceManager.getString("topo", key));
		}
		return texts;
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		// Polls up to 100 times every 100 ms (about 10 s) and returns silently on timeout. The
		// condition runs on the calling thread.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	static void dispose(java.awt.Window w) throws Exception {
		SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	@Timeout(120)
	void doubleClickOpensTheDeviceViewAndTheCardsElementManager() throws Exception {
		TopoBrowser map = lab();
		// the virtual device has no device view: its property view is the virtual OLT's
		doubleClick(map, "5");
		Thread.sleep(1000);
		// The double-click on node 5 must leave the map in Lab (1).
		assertEquals("1", map.getAssociatedSymbolID());
		SwingUtilities.invokeLater(() -> act(map, "nodeproperty"));
		VirtualOltSymbolPropertyView virtual = showing(VirtualOltSymbolPropertyView.class);
		// Waits until a field shows virtual-olt.
		waitFor(() -> field(virtual, "virtual-olt") != null);
		screenshot("virtual");
		dispose(virtual);
		// r29-router's device view: its chassis and remote device
		doubleClick(map, "9291");
		// Double-clicking r29-router switches the map to its device view, keyed /ne=9291, which
		// must hold the chassis and card from ROWS.
		waitFor(() -> "/ne=9291".equals(map.getAssociatedSymbolID()));
		String card = "/ne=9291/shelf=1/slot=1/card=1";
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("/ne=9291", map.getAssociatedSymbolID());
			assertNotNull(map.getNode("/ne=9291/shelf=1"));
			assertNotNull(map.getNode(card));
		});
		// a part's right-click menu: its properties, events and alarm filter rules
		select(map, card);
		// The card's popup must list exactly these three items, in this order.
		assertEquals(texts("action.ALARM_FILTER", "action.VIEW_EVENT", "title.PROPERTY"), popup(map));
		screenshot("deviceview");
		SwingUtilities.invokeLater(() -> act(map, "viewevent"));
		com.velsano.nms.component.common.EventView events = showing(com.velsano.nms.component.common.EventView.class);
		// its own alarm only
		javax.swing.JTable current = all(events, javax.swing.JTable.class).get(0);
		waitFor(() -> current.getRowCount() > 0);
		Thread.sleep(500);
		screenshot("events");
		assertEquals(1, current.getRowCount());
		dispose(events);
		SwingUtilities.invokeLater(() -> act(map, "alarmfilter"));
		com.velsano.nms.component.alarm.filter.view.FilterRuleMgtDialog rules = showing(
				com.velsano.nms.component.alarm.filter.view.FilterRuleMgtDialog.class);
		assertNotNull(rules);
		screenshot("alarmfilter");
		dispose(rules);
		// a double-click on the remote device opens its view in the element manager of its type
		doubleClick(map, card);
		// The card opens a frame labelled device:<card>@card, titled with the card name, type and
		// address from ROWS.
		waitFor(() -> WindowManager.getInstance().getFrameByLabel("device:" + card + "@card") != null);
		Thread.sleep(500);
		screenshot("cardview");
		assertEquals("Card view: r29-remote (Router-A, 127.0.0.91)",
				WindowManager.getInstance().getFrameByLabel("device:" + card + "@card").getTitle());
		SwingUtilities.invokeAndWait(() -> {
			// Closes the card frame and goes home, so the map is left at the root.
			WindowManager.getInstance().closeWindow(WindowManager.getInstance().getFrameByLabel("device:" + card + "@card"));
			act(map, "gohome");
		});
	}

	@Test
	@Timeout(120)
	void rightClickMenusAndTheDeviceTools() throws Exception {
		TopoBrowser root = open("0");
		// With nothing selected, the root menu holds only map actions, in this order. A selected
		// link gives delete and the two property items.
		SwingUtilities.invokeAndWait(() -> root.getTopoScene().getView().deSelectAll(false));
		assertEquals(texts("action.REFRESH_TOPO", "action.RESET_ZOOM", "action.ZOOM_FIT", "action.ZOOM_OUT", "action.ZOOM_IN",
				"action.CREATE_TOPO"), popup(root));
		SwingUtilities.invokeAndWait(() -> root.getTopoScene().getView().setSelected(root.getLink("1"), true, true));
		assertEquals(texts("action.DELETE", "title.OBJECT_PROPERTY", "title.PROPERTY"), popup(root));
		TopoBrowser map = lab();
		// r29-router in Lab adds its device tools ahead of delete and the two property items.
		select(map, "9291");
		assertEquals(texts("action.WEB_BROWSER", "action.TRACE_ROUTE", "action.SNMP_PING", "action.TELNET", "action.PING",
				"action.DELETE", "title.OBJECT_PROPERTY", "title.PROPERTY"), popup(map));
		// SNMP ping, filled from the device
		SwingUtilities.invokeLater(() -> act(map, "snmpping"));
		com.velsano.nms.component.common.SNMPPingDialog ping = showing(com.velsano.nms.component.common.SNMPPingDialog.class);
		screenshot("snmpping");
		assertEquals("Ping 127.0.0.91", ping.getTitle());
		assertNotNull(field(ping, "127.0.0.91"));
		assertNotNull(field(ping, "r29com"));
		dispose(ping);
		SwingUtilities.invokeLater(() -> act(map, "traceroute"));
		com.velsano.nms.component.common.TraceRouteDialog trace = showing(com.velsano.nms.component.common.TraceRouteDialog.class);
		assertEquals("TraceRoute 127.0.0.91", trace.getTitle());
		dispose(trace);
		// the device's web page
		SwingUtilities.invokeLater(() -> act(map, "webbrowser"));
		waitFor(() -> WindowManager.getInstance().getFrameByLabel("browser@device: 127.0.0.91") != null);
		screenshot("webpage");
		com.velsano.nms.platform.client.view.MDIFrame web = WindowManager.getInstance().getFrameByLabel("browser@device: 127.0.0.91");
		assertTrue(web instanceof com.velsano.nms.component.common.BrowserFrame);
		SwingUtilities.invokeAndWait(() -> {
			WindowManager.getInstance().closeWindow(web);
			act(map, "gohome");
		});
	}

	/** The item of the map's right-click menu for its selection that shows the text of the key. */
	static javax.swing.JMenuItem item(TopoBrowser map, String key) throws Exception {
		javax.swing.JMenuItem[] item = { null };
		SwingUtilities.invokeAndWait(() -> {
			// The last item with the key's text wins. If none matches the result is null, and a
			// caller's isEnabled then throws.
			for (javax.swing.JMenuItem i : all(map.setupPopupMenu(null), javax.swing.JMenuItem.class)) {
				item[0] = ResourceManager.getString("topo", key).equals(i.getText()) ? i : item[0];
			}
		});
		return item[0];
	}

	@Test
	@Timeout(120)
	void mapSelectionEnablesItsPopupItemsAndALinkIsDeleted() throws Exception {
		TopoBrowser root = open("0");
		TopoTreeView tree = ((TopoControlPane) TopoControlPane.getInstance()).getTopoTreeView();
		// the node items follow the map's selection, not the docked tree's: none on the tree, a subnet and a device on the map ...
		SwingUtilities.invokeAndWait(() -> tree.getTopoTree().clearSelection());
		// Both Lab (1) and a root device (2) must enable delete and ping when selected alone on
		// the map.
		for (String node : new String[] { "1", "2" }) {
			select(root, node);
			assertTrue(item(root, "action.DELETE").isEnabled() && item(root, "action.PING").isEnabled(), node);
		}
		// ... a device on the tree, a blank spot on the map
		SwingUtilities.invokeAndWait(() -> tree.setSelectedTreeNode("3"));
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> root.getTopoScene().getView().deSelectAll(true));
		Thread.sleep(300);
		assertTrue(item(root, "action.REFRESH_TOPO").isEnabled());
		assertTrue(!root.getActionProxy().getAction("deletenode").isEnabled());
		// the link r34-link: its properties, modify and delete, enabled for the administrator
		SwingUtilities.invokeAndWait(() -> root.getTopoScene().getView().setSelected(root.getLink("9293"), true, true));
		Thread.sleep(300);
		for (String key : new String[] { "action.DELETE", "title.OBJECT_PROPERTY", "title.PROPERTY" }) {
			assertTrue(item(root, key).isEnabled(), key);
		}
		SwingUtilities.invokeLater(item(root, "title.PROPERTY")::doClick);
		LinkPropertyView properties = showing(LinkPropertyView.class);
		waitFor(() -> all(properties, javax.swing.JTextField.class).stream().anyMatch(f -> "r34-link".equals(f.getText())));
		screenshot("link-properties");
		assertTrue(all(properties, javax.swing.JTextField.class).stream().anyMatch(f -> "r34-link".equals(f.getText())));
		dispose(properties);
		// Delete: No keeps the link, Yes removes it from the map and rclink
		javax.swing.JMenuItem delete = item(root, "action.DELETE");
		SwingUtilities.invokeLater(delete::doClick);
		// No keeps the link. The same item clicked again and answered Yes removes it from the
		// scene and from rclink.
		assertEquals(ResourceManager.getString("topo", "msg.DEL_LINK_CONFIRM"), answer(JOptionPane.NO_OPTION));
		SwingUtilities.invokeAndWait(() -> assertNotNull(root.getLink("9293")));
		SwingUtilities.invokeLater(delete::doClick);
		answer(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> assertEquals(null, root.getLink("9293")));
		assertEquals(null, dbValue("select LINKID from rclink where LINKID = 9293", "LINKID"));
	}

	@Test
	@Timeout(120)
	void aGeneralLinkWithoutColourIsDrawnInTheSettingsColour() throws Exception {
		TopoBrowser map = open("0");
		// An rclink record between nodes 2 and 3 with no colour field. It is added only on the
		// event thread and removed in finally, so the map is left as it was.
		ObjService row = new ObjService("rclink");
		for (String[] value : new String[][] { { "linkid", "9294" }, { "parentid", "0" }, { "src", "2" }, { "dest", "3" },
				{ "fieldname", "General Link" } }) {
			row.setValue(value[0], value[1]);
		}
		SwingUtilities.invokeAndWait(() -> {
			TopoLink link = map.addLink(new com.velsano.nms.component.topo.model.NetworkLink(row));
			try {
				new com.velsano.nms.component.topo.util.DefaultLinkRenderer().render(map.getTopoScene().getView(), link);
				// The renderer must paint the link in the settings' link.color.
				assertEquals(TopoController.getInstance().getSettings().getColorValue("link.color"), link.getForeground());
			} finally {
				map.removeLink("9294");
			}
		});
	}

	@Test
	void aClusterIsFoundAmongTheDevicesTheModelLoaded() {
		// The cleanup runs in finally, whatever the assertions do.
		String[] clean = { "DELETE FROM rcnetnode WHERE IRCNETNODEID IN (9297, 9298)", "DELETE FROM rcsymbol WHERE SYMBOLID IN (9297, 9298)" };
		try {
			// commander and member of cluster 9297 on a map of their own (9296)
			assertTrue(SilentDBOperator.update("INSERT INTO rcnetnode (IRCNETNODEID, IRCNETYPEID, IPADDRESS, HOSTNAME, FRIENDLY_NAME,"
					+ " CLUSTER_ID, CLUSTER_FIGURE) VALUES (9297, 101, '127.0.0.97', 'r46-commander', 'r46-commander', 9297, 1),"
					+ " (9298, 101, '127.0.0.98', 'r46-member', 'r46-member', 9297, 2)"));
			assertTrue(SilentDBOperator.update("INSERT INTO rcsymbol (SYMBOLID, PARENTID, HIERARCHY, SYMBOLNAME, FIELDNAME, IRCNETNODEID, X, Y)"
					+ " VALUES (9297, 9296, '0-9296', 'r46-commander', 'Router', 9297, 100, 100),"
					+ " (9298, 9296, '0-9296', 'r46-member', 'Router', 9298, 200, 100)"));
			com.velsano.nms.component.topo.model.EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
			// initModel for map 9296 must load both devices and find cluster 9297, with 9297 as
			// commander and 9298 as its single member.
			assertTrue(entities.initModel("9296"));
			com.velsano.nms.component.topo.model.Cluster cluster = entities.getCluster("9297");
			assertEquals("9297", cluster.getCommander().getEntityID());
			assertEquals(1, cluster.getMemberCount());
			assertEquals("9298", cluster.getMemberAt(0).getEntityID());
		} finally {
			for (String sql : clean) {
				SilentDBOperator.update(sql);
			}
		}
	}

	@Test
	void aResetParentSubnetQueryNoLongerLimitsTheQuery() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			com.velsano.nms.component.topo.util.ParentNetQueryUnit unit = new com.velsano.nms.component.topo.util.ParentNetQueryUnit();
			unit.setComponentValue("1");
			assertEquals("1", unit.getComponentValue());
			// onReset clears both the shown value and the query condition to the empty string.
			unit.onReset();
			assertEquals("", unit.getComponentValue());
			assertEquals("", unit.getResult());
		});
	}

	@Test
	void removingAShownSubnetTakesItOutOfTheHistory() {
		com.velsano.nms.component.topo.util.NavigationQueue history = new com.velsano.nms.component.topo.util.NavigationQueue();
		// Pushes 0, 1, 0, 1, then removes every 1, leaving 0, 0. The top is 0 and previous moves
		// to the first 0. From there nothing lies back and one step lies forward.
		for (String map : new String[] { "0", "1", "0", "1" }) {
			history.push(map, 1);
		}
		history.remove("1");
		assertEquals("0", history.peek().getSymbolID());
		assertEquals("0", history.previous().getSymbolID());
		assertTrue(!history.canBackward() && history.canForward());
	}

	/** A user outside the Administrators group whose group's domain is the subnet Lab (lab-switch), and an alarm of lab-switch. */
	static final String[] LAB_USER = { "INSERT INTO SEC_USER (SEC_USER_ID, USER_NAME) VALUES (9471, 'lab-user')",
			"INSERT INTO SEC_USERGROUP (SEC_USERGROUP_ID, SEC_USERGROUP_NAME) VALUES (9471, 'lab-group')",
			"INSERT INTO SEC_USER_BELONGTO_USERGROUP (SEC_USER_ID, SEC_USERGROUP_ID) VALUES (9471, 9471)",
			"INSERT INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, CATEGORY)"
					+ " VALUES (9471, 1, '1', 'TOPO_SUBNET', 1)",
			"INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel, iStatus, ADMIN_STATUS, IS_LOCAL, strLastTime,"
					+ " strDesc) VALUES (8, 102, 1003, '/ne=1003', 2, 2, 0, 1, NOW(), 'lab-switch down')" };

	/**
	 * Access and membership rows go before the group and user they point to, then the alarm.
	 */
	static final String[] LAB_USER_CLEAN = { "DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = 9471",
			"DELETE FROM SEC_USER_BELONGTO_USERGROUP WHERE SEC_USER_ID = 9471", "DELETE FROM SEC_USERGROUP WHERE SEC_USERGROUP_ID = 9471",
			"DELETE FROM SEC_USER WHERE SEC_USER_ID = 9471", "DELETE FROM rcalarmlog WHERE strDesc = 'lab-switch down'" };

	/**
	 * Runs the body with lab-user (LAB_USER, then the rows) logged in to the domain; then logs the
	 * administrator back in and removes the rows (clean, then LAB_USER_CLEAN).
	 */
	static void asLabUser(String domain, String[] rows, String[] clean, org.junit.jupiter.api.function.Executable body)
			throws Throwable {
		try {
			for (String sql : LAB_USER) {
				assertTrue(SilentDBOperator.update(sql), sql);
			}
			for (String sql : rows) {
				assertTrue(SilentDBOperator.update(sql), sql);
			}
			login("9471", domain);
			body.execute();
		} finally {
			// Logs user 1 back into domain 0 before cleaning, even when the body fails.
			login("1", "0");
			for (String sql : clean) {
				SilentDBOperator.update(sql);
			}
			for (String sql : LAB_USER_CLEAN) {
				SilentDBOperator.update(sql);
			}
		}
	}

	/** Logs the user in to the domain as the login dialog does, then loads its security data. */
	static void login(String user, String domain) {
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", user));
		UserManager.getInstance().setCurrentDomainID(domain);
		// Reloaded after the user and domain change, so later permission checks use them.
		SecurityBuffer.getInstance().reLoad();
	}

	/** A device node of the map with its URL, as the alarm pane queries it. */
	static NetworkNode device(String id) {
		ObjService data = new ObjService("rcsymbol");
		// Only the URL and device id are set. device("1003") gives URL /ne=1003, the alarm row in
		// LAB_USER.
		data.setValue("RS_URL", "/ne=" + id);
		data.setValue("iRCNetNodeID", id);
		return new NetworkNode(data);
	}

	/** The number of alarms the alarm pane lists after the query. */
	static int alarms(TopoAlarmPane pane, Runnable query) throws Exception {
		SwingUtilities.invokeAndWait(query);
		// The query is awaited on the event thread, then the list's total record count is read.
		return pane.getManagementView().getListPanel().getExtendTableList().getTotalRecordsSize();
	}

	@Test
	@Timeout(120)
	void alarmPaneOfSeveralNodesOutsideDomain0ListsTheUsersOwnOnly() throws Throwable {
		TopoAlarmPane pane = open("0").getm_AlarmPane();
		java.util.Vector<NetworkNode> nodes = new java.util.Vector<NetworkNode>(java.util.List.of(device("1001"), device("1003")));
		// core-router's alarm is outside lab-user's domain, lab-switch's inside
		asLabUser("1", new String[0], new String[0], () -> assertEquals(1, alarms(pane, () -> pane.doQuery(pane.queryMutiple(nodes)))));
	}

	@Test
	@Timeout(120)
	void alarmPaneOfASelectedNodeInDomain0ListsTheUsersOwnOnly() throws Throwable {
		TopoAlarmPane pane = open("0").getm_AlarmPane();
		asLabUser("0", new String[0], new String[0], () -> {
			// In domain 0, core-router (1001) must list none of the user's alarms and lab-switch
			// (1003) exactly one.
			assertEquals(0, alarms(pane, () -> pane.queryOnly(device("1001"))));
			assertEquals(1, alarms(pane, () -> pane.queryOnly(device("1003"))));
		});
	}

	@Test
	@Timeout(120)
	void symbolTreeOfADomainHoldsNoPlainSymbolOutsideIt() throws Throwable {
		// far-cloud and near-cloud both sit on the root map. domain2subnet puts 0, 1 and 9474 in
		// domain 0, so lab-user's tree must hold one subgroup and the one node 9474.
		String[] rows = { "INSERT INTO rcsymbol (SYMBOLID, PARENTID, HIERARCHY, SYMBOLNAME, FIELDNAME, X, Y)"
				+ " VALUES (9473, 0, '0', 'far-cloud', 'Cloud', 500, 300), (9474, 0, '0', 'near-cloud', 'Cloud', 500, 400)",
				"INSERT INTO domain2subnet VALUES (0, 0, 1), (0, 1, 1), (0, 9474, 1)" };
		String[] clean = { "DELETE FROM rcsymbol WHERE SYMBOLID IN (9473, 9474)",
				"DELETE FROM domain2subnet WHERE domainid = 0 AND symbolid IN (0, 1, 9474)" };
		// domain 0 holds Network, Lab and near-cloud, not far-cloud on the same map
		asLabUser("0", rows, clean, () -> {
			NetworkNode root = new com.velsano.nms.component.topo.model.DefaultSymbolModelCreator().createSymbolTree();
			assertEquals(1, root.getSubGroupCount());
			assertEquals(1, root.getNodeCount());
			assertEquals("9474", root.getNodeAt(0).getSymbolID());
		});
	}

	@Test
	@Timeout(120)
	void alarmPaneOfADeviceAndASubnetListsTheDevicesAlarms() throws Exception {
		TopoBrowser root = open("0");
		TopoAlarmPane pane = root.getm_AlarmPane();
		NetworkNode lab = ((TopoNode) root.getNode("1")).getData();
		// The condition 1<>1 is never true, so the pane must list no alarms.
		assertEquals(0, alarms(pane, () -> pane.doQuery("1<>1")));
		// the subnet, last of the selection, has no device, chassis or card URL
		java.util.Vector<NetworkNode> nodes = new java.util.Vector<NetworkNode>(java.util.List.of(device("1001"), lab));
		// With core-router and Lab selected, exactly one alarm is listed.
		assertEquals(1, alarms(pane, () -> pane.doQuery(pane.queryMutiple(nodes))));
	}
}
