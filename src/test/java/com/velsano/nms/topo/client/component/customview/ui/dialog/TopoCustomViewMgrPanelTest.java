/*
 * Starts the component backend and the topology component for user cvtest. A single test then
 * creates a custom view through the manager panel, checks the stored TOPO_CUSTOM_VIEW row and its
 * profile path, opens the view through TopoViewFactory and deletes it again. Creating the panel
 * and calling it go through invokeAndWait so they run on the Swing event thread. One-element
 * arrays carry the results out of the lambdas.
 */
package com.velsano.nms.topo.client.component.customview.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.view.TopoViewFactory;
import com.velsano.nms.topo.client.core.view.ui.TopoView;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * T5 custom views: the manager creates a view through the first commit's AddingCustomViewAdapter
 * (root symbol, profile path), the view opens on its root, and deleting takes its symbols along.
 */
class TopoCustomViewMgrPanelTest {

	@BeforeAll
	static void start() throws Exception {
		// The order is reset, backend start, then topology init. The user ID given to init is the
		// one the view rows are queried by below.
		ResModelController.reset();
		ComponentBackend.start();
		TopoComponentInitializer.getInstance().initTopoComponent(Locale.ENGLISH, "cvtest");
	}

	@AfterAll
	static void stop() throws Exception {
		ResInitializationBackend.stop();
	}

	@Test
	void customViewIsCreatedOpenedAndDeleted() throws Exception {
		TopoCustomViewMgrPanel[] panel = new TopoCustomViewMgrPanel[1];
		ResOperationResult[] added = new ResOperationResult[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new TopoCustomViewMgrPanel();
			// The adapter is registered before addCustomView, the call that creates the view
			// through it. The two empty strings are passed as they are.
			panel[0].registAdapter("com.velsano.nms.component.topo.integration.custom.adapter.AddingCustomViewAdapter", "", "");
			added[0] = panel[0].addCustomView("lab view");
		});
		assertTrue(added[0].getResult());
		ResOperator op = ResOperatorFactoryFrontend.getInstance().createResOperator();
		// A separate frontend operator reads what was stored, independently of the panel's own
		// list.
		VectorResObject views = op.getMultiResObject("TOPO_CUSTOM_VIEW", "USER_ID = 'cvtest' AND VIEW_NAME = 'lab view'");
		assertEquals(1, views.getSize());
		ResObject view = views.getResObject(0);
		// The profile path is built from the new view's ID: a view with ID 5 gets
		// config/user/topo/cust_5.
		assertEquals("config/user/topo/cust_" + view.getResID(), view.getProperty("USER_PROFILE_PATH"));
		assertEquals(1, panel[0].getUniResManager().getAllResObjects().getSize());

		// The factory takes an int, so the string resource ID is parsed. initModel loads the view
		// before its root is read.
		TopoView topoView = (TopoView) TopoViewFactory.createTopoView("TOPO_CUSTOM_VIEW", Integer.parseInt(view.getResID()));
		topoView.initModel();
		assertNotNull(topoView.getRootSymbolObject());
		// The root of a custom view is a TOPO_SUBNET_CUSTOM symbol.
		assertEquals("TOPO_SUBNET_CUSTOM", topoView.getRootSymbolObject().getProperty("RES_TYPE_NAME"));

		SwingUtilities.invokeAndWait(() -> panel[0].deleteCustomView(view));
		// Deleting removes the view row and its TOPO_CUSTOMVIEW_SYMBOL rows.
		assertEquals(0, op.getMultiResObject("TOPO_CUSTOM_VIEW", "VIEW_ID = " + view.getResID()).getSize());
		assertEquals(0, op.getMultiResObject("TOPO_CUSTOMVIEW_SYMBOL", "VIEW_ID = " + view.getResID()).getSize());
	}
}
