/*
 * Boots the resource model backend and the client runtime once, then runs the alarm
 * synchronisation launcher on the event thread and inspects the frame it registers with the window
 * manager. The setup order matters: the backend must be linked before the user record is read
 * through the resource operator, and system properties and resources are loaded before any view is
 * built. The test checks the left tree's row count and default selection, then selects another
 * node and checks the table panel that replaces the right side.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.velsano.nms.component.alarm.view.AlarmSynMgtFrame;
import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.component.ressplitpane.ResSplitPane;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.LeftOperationTreePanel;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The alarm synchronisation centre opens on its split-pane tree 11; the tasks node lists the tasks. */
class ALarmSynMgtLauncherTest {

	@BeforeAll
	static void start() throws Exception {
		StandInClient.connect(); // the main frame loads its toolbars through the command service
		ComponentBackend.start();
		SystemRuntime.getInstance().initSystemProperties();
		ResourceManager.reloadResources();
		// The SEC_USER row with id "1" becomes the logged-in user; the read goes through the
		// frontend, so it only works after ComponentBackend.start has linked it to the backend.
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
	}

	@AfterAll
	static void stop() throws Exception {
		ComponentBackend.stop();
	}

	@Test
	void syncCentreShowsItsTreeAndTheTasks() throws Exception {
		// The main frame's view and the launch share one invokeAndWait, so the launcher's frame
		// already exists when the call returns and the lookup below can find it.
		SwingUtilities.invokeAndWait(() -> {
			MainFrame.getInstance().initView();
			new ALarmSynMgtLauncher().launch(new AppEntry("alarm", "ALARMSYNMGT", ALarmSynMgtLauncher.class.getName(), false, null));
		});
		// The launcher registers its frame under its static label; a null here means launch never
		// added it.
		AlarmSynMgtFrame frame = (AlarmSynMgtFrame) WindowManager.getInstance().getFrameByLabel(ALarmSynMgtLauncher.label);
		assertNotNull(frame);
		ResSplitPane pane = (ResSplitPane) frame.getJPanel();
		JTree tree = ((LeftOperationTreePanel) pane.getAbstractLeftOperationTreePanel()).getTree();
		assertEquals(4, tree.getRowCount());
		assertEquals("Alarm synchronization", pane.getAbstractLeftOperationTreePanel().getSelectionNode().getProperty("NODE_NAME"));

		// Selecting node 134 swaps the split pane's right side, so getCurrentPanel now returns
		// that node's panel, which the cast expects to be a DefaultCustomizePanel.
		pane.setDefaultSelectionTCNode(134);
		DefaultCustomizePanel tasks = (DefaultCustomizePanel) pane.getCurrentPanel();
		assertEquals("RES_ALARMSYN_TASK_INFO", tasks.getUniResManager().getResType());
		// The test database must hold at least one task row, and the first loaded one has
		// SYN_TASK_ID "1".
		assertEquals("1", tasks.getUniResManager().getAllResObjects().getResObject(0).getProperty("SYN_TASK_ID"));
	}
}
