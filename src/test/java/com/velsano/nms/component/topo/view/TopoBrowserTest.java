package com.velsano.nms.component.topo.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.component.topo.TopoBrowserLauncher;
import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.component.topo.integration.view.TopoViewPopupImpl;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerInfo;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ServiceInfo;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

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

	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	static final String[] PROFILES = { "applications/topo-actions.xml", "applications/snmp-device.xml",
			"menu/topo/topo-menu.xml", "toolbar/topo/topo-toolbar.xml", "popup/topo/topo-popup.xml" };

	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.netbeans.api.visual.model", false);
		TestPool.init();
		SystemRuntime.getInstance().initSystemProperties();
		ResourceManager.reloadResources();
		ServerInfo server = new ServerInfo("test") {
			protected void initDefaultServices(String ip) {
				// the services are set below, on the stand-in's ports
			}
		};
		server.setCommandService(new ServiceInfo("CommandServer", "Command Service", "127.0.0.1", BASE + 1, false, true));
		server.setEventService(new ServiceInfo("EventServer", "Event Service", "127.0.0.1", BASE + 2, true, true));
		ServerManager.getInstance().addServerInfo(server);
		ServerManager.getInstance().setDefaultServer("test");
		assertTrue(ServerManager.getInstance().initConnections());
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", BASE + 3));
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", TestBroker.writeProperties(dir, 30000).toString()));
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/TopoConsumers.xml"));
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/MessageConsumers.xml"));
		// the main frame's docked topo tree (TopoControlPane) listens before the model is built
		SwingUtilities.invokeAndWait(() -> {
			MainFrame.getInstance().initView();
			MainFrame.getInstance().setVisible(true);
			MainFrame.getInstance().setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		});
		TopoController.getInstance().initNetworkTopo();
		assertTrue(TopoController.getInstance().isTopoCreated());
		// the licence answer's MENU_FILEPATH entries, decoded as ProfileDecoder decodes them
		assertTrue(ProfileManager.getInstance().getActionProfiles().isEmpty());
		Class<?> decoder = Class.forName("com.velsano.nms.component.topo.config.ProfileDecoder");
		Constructor<?> create = decoder.getDeclaredConstructor();
		create.setAccessible(true);
		Method decode = decoder.getDeclaredMethod("decodeProfile", URL.class);
		decode.setAccessible(true);
		Object profiles = create.newInstance();
		for (String file : PROFILES) {
			URL url = TopoBrowserTest.class.getClassLoader().getResource("config/" + file);
			assertTrue((Boolean) decode.invoke(profiles, url), file);
		}
		// the rest of TopoMainViewPreloadTask's old-topology set-up
		TopoModel2Controller.getInstance();
		TopoViewPopupImpl.getInstance();
	}

	static TopoBrowser browser(String symbolid) {
		TopoBrowserFrame frame = (TopoBrowserFrame) WindowManager.getInstance().getFrameByLabel("topo:" + symbolid);
		return frame == null ? null : frame.getTopoBrowser();
	}

	/** Opens the map of a symbol as the launcher does and waits for its frame. */
	static TopoBrowser open(String symbolid) throws Exception {
		SwingUtilities.invokeLater(() -> new TopoBrowserLauncher().launch(
				new AppEntry("topo", "topo_" + symbolid, TopoBrowserLauncher.class.getName(), false, symbolid)));
		for (int i = 0; i < 100 && browser(symbolid) == null; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(1000);
		return browser(symbolid);
	}

	static void screenshot(String name) throws Exception {
		javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(
				java.awt.Toolkit.getDefaultToolkit().getScreenSize())), "png", new java.io.File("/tmp/h15-" + name + ".png"));
	}

	@Test
	@Timeout(120)
	void browserOpensWithTheMapOfTheDatabase() throws Exception {
		TopoBrowser root = open("0");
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
			TopoControlPane pane = (TopoControlPane) TopoControlPane.getInstance();
			assertNotNull(pane.getTreeNode("1"));
			assertNotNull(pane.getTreeNode("2"));
		});
		// a device id still resolves through the device entities (TopoModel2)
		TopoBrowser device = open("1001");
		assertNotNull(device);
		SwingUtilities.invokeAndWait(() -> assertEquals("/ne=1001", device.getAssociatedSymbolID()));
	}
}
