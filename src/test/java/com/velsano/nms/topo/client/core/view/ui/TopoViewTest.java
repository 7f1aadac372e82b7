/*
 * Builds one TopoView of main view 1 and shares it across all tests. The model loads off the event
 * thread; then UI setup, root selection, binding the model to the view and the default sort run in
 * that order on the event thread. The tests check what map and tree show, stepping into and out of
 * subnets, double-click and locate, live adds and deletes through messages, link cleanup when a
 * subnet goes, a view filtered by hierarchy, and a quick-search hit. Since the view is shared, a
 * test can leave it inside a subnet, so several tests go back to the root first.
 */
package com.velsano.nms.topo.client.core.view.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickEvent;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.topo.client.core.view.TopoViewFactory;
import com.velsano.nms.topo.client.core.view.data.TopoModel;
import com.velsano.nms.topo.client.core.view.data.model.TopoSubNetwork;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMap;
import com.velsano.nms.topo.client.core.view.ui.map.listener.DoubleClickListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick.ITopoElementDoubleClickListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick.TopoElementDoubleClickEvent;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkIntoListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.SubNetworkIntoEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import twaver.AlarmSeverity;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * T1 through the topology core: the main view 1 of the sample network (61-topo-resmodel.sql)
 * read through the resource model, shown on map and tree, walked and updated by a message.
 */
class TopoViewTest {

	/**
	 * Set once in start and used by every test.
	 */
	static TopoView view;

	@BeforeAll
	static void start() throws Exception {
		ResModelController.reset();
		ComponentBackend.start();
		view = (TopoView) TopoViewFactory.createTopoView("TOPO_MAIN_VIEW", 1, false, true);
		// initModel reads the data before any UI exists, and the UI steps below need that loaded
		// model.
		view.initModel();
		// Swing parts are built and bound on the event thread. invokeAndWait returns only after
		// all four steps have run.
		SwingUtilities.invokeAndWait(() -> {
			view.initUI();
			view.setRootNodeSelected(true);
			view.associateModelToView();
			view.doDeafultSort();
		});
	}

	@AfterAll
	static void stop() throws Exception {
		ResInitializationBackend.stop();
	}

	/**
	 * Lists the names of the symbols the map shows right now. The callers run it on the event
	 * thread.
	 */
	static List<String> visibleNames() {
		List<String> names = new ArrayList<String>();
		for (TopoSymbol symbol : view.getTopoMapPanel().getTopoMap().getVisibleSymbols()) {
			names.add(symbol.getName());
		}
		return names;
	}

	@Test
	void mainViewShowsTheNetworkAndWalksIntoSubnets() throws Exception {
		List<Integer> into = new ArrayList<Integer>();
		// The listeners collect their events into lists, so the checks can run after the
		// event-thread block ends.
		view.addSubNetworkIntoListener(new ISubNetworkIntoListener() {
			public void processInto(SubNetworkIntoEvent e) {
				into.add(Integer.valueOf(e.getSubNetworkID()));
			}
		});
		List<TopoElementDoubleClickEvent> clicks = new ArrayList<TopoElementDoubleClickEvent>();
		view.addTopoElementDoubleClickListener(new ITopoElementDoubleClickListener() {
			public void processDoubleClick(TopoElementDoubleClickEvent e) {
				clicks.add(e);
			}

			public void clear() {
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			// The view starts at the root subnet, whose ID is "0".
			assertEquals("0", view.getCurrentSubNetworkId());
			List<String> names = visibleNames();
			// The root shows its top-level symbols. lab-switch sits inside Lab, so it stays hidden
			// until Lab is expanded.
			assertTrue(names.contains("core-router") && names.contains("Lab") && names.contains("NMS"), names.toString());
			assertFalse(names.contains("lab-switch"));
			assertEquals(6, view.getTopoModel().getTreeDataBox().size());
			// alarm status: core-router has a new major alarm, edge-router none
			assertEquals(AlarmSeverity.MAJOR.getColor(), TopoMap.getAlarmColor((TopoSymbol) view.getTopoModel().getElementByID("SYMBOL2")));
			assertNull(TopoMap.getAlarmColor((TopoSymbol) view.getTopoModel().getElementByID("SYMBOL3")));

			TopoSubNetwork lab = (TopoSubNetwork) view.getTopoModel().getElementByID("SYMBOL1");
			// Expanding shows the subnet's children on the current map, and collapsing hides them
			// again; neither leaves the root.
			view.expandSubNetwork(lab);
			assertTrue(visibleNames().contains("lab-switch"));
			view.collapseSubNetwork(lab);
			assertFalse(visibleNames().contains("lab-switch"));

			// Double-clicking a subnet enters it. The current subnet becomes 1, only its child
			// shows, and the into-listener receives 1.
			view.processElementDoubleClick(lab);
			assertEquals("1", view.getCurrentSubNetworkId());
			assertEquals(List.of("lab-switch"), visibleNames());

			// a device: the double-click listeners get the symbol and its NE
			view.processElementDoubleClick((TopoSymbol) view.getTopoModel().getElementByID("SYMBOL4"));
		});
		// Only the subnet double-click produced an into event. The device double-click gave the
		// click listener NE 1003, which is linked to SYMBOL4.
		assertEquals(List.of(1), into);
		assertEquals(1, clicks.size());
		assertTrue(clicks.get(0).isRelateResource());
		assertEquals("NE", clicks.get(0).getClickedResourceResObject().getResType());
		assertEquals("1003", clicks.get(0).getClickedResourceResObject().getResID());

		// locate an NE of the root: the map goes back to the root and selects it
		ResObject ne = new ResObject("NE");
		ne.setResID("1001");
		// locate returns true, takes the map from subnet 1 back to the root where NE 1001 sits,
		// and selects it. An NE with no symbol returns false.
		assertTrue(view.locate(ne));
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("0", view.getCurrentSubNetworkId());
			assertEquals("1001", view.getSelectionResObjects().getResObject(0).getResID());
		});
		ResObject unknown = new ResObject("NE");
		unknown.setResID("999999");
		assertFalse(view.locate(unknown));
	}

	@Test
	void resModelMessagesAddAndRemoveSymbolsLive() throws Exception {
		ResObject symbol = ResObjectFactory.createResObject("TOPO_MAINVIEW_SYMBOL");
		symbol.setProperty("SYMBOL_ID", "77");
		symbol.setProperty("MAP_PARENT_ID", "0");
		symbol.setProperty("TREE_PARENT_ID", "0");
		symbol.setProperty("SYMBOL_NAME1", "new-device");
		symbol.setProperty("SYMBOL_STYLE", "1");
		// The message carries the symbol row as its serialized object, and MESSAGE_ADD puts the
		// symbol into both the map and the tree.
		RCMQMessage add = new RCMQMessage(InternalTopoView.MESSAGE_ADD);
		add.setSerializedObject(symbol);
		view.messageDispatchReceive(add);
		// Any work the message handling queued on the event thread runs before this returns, so
		// the checks below can see it.
		SwingUtilities.invokeAndWait(() -> {
		});
		// Model elements are keyed by SYMBOL_PREFIX plus the SYMBOL_ID, so ID 77 is looked up as
		// SYMBOL_PREFIX + "77".
		assertNotNull(view.getTopoModel().getElementByID(TopoModel.SYMBOL_PREFIX + "77"));
		assertNotNull(view.getTopoModel().getTreeDataBox().getElementByID(TopoModel.SYMBOL_PREFIX + "77"));
		SwingUtilities.invokeAndWait(() -> {
			// An earlier test can leave the view inside subnet 1. Entering the root shows the new
			// symbol, whose map parent is 0.
			view.intoSubNetwork(view.getRootSubNetwork());
			assertTrue(visibleNames().contains("new-device"));
		});

		// The same row sent with MESSAGE_DELETE takes the symbol out again.
		RCMQMessage delete = new RCMQMessage(InternalTopoView.MESSAGE_DELETE);
		delete.setSerializedObject(symbol);
		view.messageDispatchReceive(delete);
		SwingUtilities.invokeAndWait(() -> {
		});
		assertNull(view.getTopoModel().getElementByID(TopoModel.SYMBOL_PREFIX + "77"));
	}

	@Test
	void removedSubnetTakesTheLinksOfItsSymbols() {
		TopoModel model = (TopoModel) view.getTopoModel();
		// Each row is ID, parent and style: 81 sits at the root with style 2, while 82 and 83 sit
		// inside 81 with style 1.
		String[][] symbols = { { "81", "0", "2" }, { "82", "81", "1" }, { "83", "81", "1" } };
		for (String[] row : symbols) {
			ResObject symbol = ResObjectFactory.createResObject("TOPO_MAINVIEW_SYMBOL");
			symbol.setProperty("SYMBOL_ID", row[0]);
			symbol.setProperty("MAP_PARENT_ID", row[1]);
			symbol.setProperty("TREE_PARENT_ID", row[1]);
			symbol.setProperty("SYMBOL_STYLE", row[2]);
			// Symbols are added to the model directly, with no messages and no event thread.
			model.addSymbol(symbol);
		}
		ResObject link = ResObjectFactory.createResObject("TOPO_MAINVIEW_LINK_SYMBOL");
		link.setProperty("LINK_SYMBOL_ID", "84");
		link.setProperty("SRC_SYMBOL_ID", "82");
		link.setProperty("DEST_SYMBOL_ID", "83");
		// The link joins two children of 81 and is keyed by LINK_PREFIX plus its ID.
		assertNotNull(model.addLink(link));
		// Removing 81 must also remove link 84, which runs between its children.
		model.removeSymbol("81");
		assertNull(model.getElementByID(TopoModel.LINK_PREFIX + "84"));
	}

	@Test
	void viewFilteredToASubnetShowsItFromItsTop() throws Exception {
		// as PonTopoFrame filters a view to the hierarchy under a PON port
		TopoView part = (TopoView) TopoViewFactory.createTopoView("TOPO_MAIN_VIEW", 1, false, true);
		// All three filters keep only rows whose hierarchy starts with "0,1,", so nothing outside
		// subnet 1 is loaded.
		part.getViewProfileManager().setNodeFilter("MAP_HIERARCHY like '0,1,%'");
		part.getViewProfileManager().setSubnetFilter("MAP_HIERARCHY like '0,1,%'");
		part.getViewProfileManager().setLinkFilter("SRC_MAP_HIERARCHY like '0,1,%'");
		part.initModel();
		// With the top level filtered out, subnet 1 becomes the root. Symbol 4 inside it loads and
		// symbol 2 from the top does not.
		assertEquals("1", part.getRootSubNetwork().getSymbolID());
		assertNotNull(part.getTopoModel().getElementByID(TopoModel.SYMBOL_PREFIX + "4"));
		assertNull(part.getTopoModel().getElementByID(TopoModel.SYMBOL_PREFIX + "2"));
	}

	@Test
	void quickSearchHitIsLocatedOnTheMap() throws Exception {
		// what SearchDialog does: a V_TOPO_MAINVIEW_SYMBOL list of the view, the core double-click listener
		UniResManager[] list = new UniResManager[1];
		SwingUtilities.invokeAndWait(() -> {
			// Starts from the root so that the double-click has to move the map into subnet 1.
			view.intoSubNetwork(view.getRootSubNetwork());
			list[0] = new UniResManager("V_TOPO_MAINVIEW_SYMBOL", "main_view_id=1", "admin");
			list[0].initView();
			// The base filter narrows the list to this view's symbols named like "switch", and
			// refreshData loads them.
			list[0].setBaseFilter("main_view_id=1 AND SYMBOL_NAME1 like '%switch%'");
			list[0].refreshData();
		});
		VectorResObject hits = list[0].getAllResObjects();
		// Only lab-switch matches.
		assertEquals(1, hits.getSize());
		SwingUtilities.invokeAndWait(() -> {
			list[0].setSelectionResObjects(hits);
			assertEquals(1, list[0].getSelectedResObjects().getSize());
			// The listener locates the selected hit: the map enters subnet 1 and selects symbol 4.
			new DoubleClickListener(view).onClicked(new ResClickEvent(list[0], ResClickEvent.DOUBLE_CLICK, hits));
			assertEquals("1", view.getCurrentSubNetworkId());
			assertEquals("4", view.getSelectionSymbolObjects().getResObject(0).getProperty("SYMBOL_ID"));
		});
	}
}
