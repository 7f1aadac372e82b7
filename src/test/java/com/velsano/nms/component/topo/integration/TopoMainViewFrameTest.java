package com.velsano.nms.component.topo.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.TestBroker;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.view.profile.filterProfile.FilterProfileManager;
import com.velsano.nms.topo.client.core.view.ui.TopoView;
import com.velsano.nms.topo.client.core.view.ui.tree.topotype.TopoTypeCache;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * T1 behind the licence: the boot steps after the licence step that the topology needs (resource
 * model, login of the administrator, message consumers, TopoMainViewPreloadTask's set-up), then
 * the main topology frame as InitTopoMainViewTask opens it; a symbol message on the bus adds a symbol.
 */
class TopoMainViewFrameTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		SystemRuntime.getInstance().initSystemProperties();
		ResourceManager.reloadResources();
		SecurityTestDb.start();
		ResModelController.reset();
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertTrue(ResInitializationBackend.init("Instance_Server", port));
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", port));
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		SecurityBuffer.getInstance().reLoad();
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", TestBroker.writeProperties(dir, 30000).toString()));
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/TopoConsumers.xml"));
		FilterProfileManager.getInstance().setFilterProfile("/config/default/topo/main_1/UIProfile/laodDataFilter/LoadDataFilterProfile.xml");
		TopoComponentInitializer.getInstance().initTopoComponent(Locale.ENGLISH, "administrator");
		TopoTypeCache.getInstance().initTopoTypeCache();
	}

	@AfterAll
	static void stop() throws Exception {
		ResInitializationBackend.stop();
	}

	@Test
	void mainFrameShowsTheNetwork() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MainFrame.getInstance().initView();
			MainFrame.getInstance().setVisible(true);
			TopoMainViewFrame frame = new TopoMainViewFrame();
			WindowManager.getInstance().add(frame);
			frame.setVisible(true);
		});
		for (int i = 0; i < 100 && !((TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo")).isInit(); i++) {
			Thread.sleep(100);
		}
		TopoView view = ((TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo")).getTopoView();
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
		CommonRCMQMsgProducerFactory.sendNotifyMessage("plateform.resmodel.core.add", new HashMap<String, String>(), symbol, "TopoSymbol");
		for (int i = 0; i < 100 && view.getTopoModel().getElementByID("SYMBOL88") == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(view.getTopoModel().getElementByID("SYMBOL88"));
	}
}
