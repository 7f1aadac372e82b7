/*
 * Exercises the scheduled-task screen on job 2 (Topology discovery) and checks each action by
 * reading schedulejob directly. The first test finds the table and buttons by walking the
 * component tree, selects the row by its name, and clicks Start and Stop. The second saves
 * settings through ScheduleTaskInfo and clicks Run now. Both tests change job 2, so its start
 * time, period, state and last run are restored after all tests. A timer disposes any showing
 * dialog throughout.
 */
package com.velsano.nms.component.system.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The scheduled-task screen against the running server stand-in (scripts/services/30-server.sh): the
 * list shows the schedulejob rows, Start and Stop change the selected task's state through the
 * server's ScheduleMgtCmd, and the task's settings dialog saves its period and runs it at once.
 */
class ScheduleTaskMgtViewTest {

	/** Closes the message box a failed command shows, so a failure fails the test instead of waiting. */
	static Timer closer = new Timer(200, e -> {
		// Runs on the event thread every 200 ms and disposes every showing JDialog, not only
		// message boxes.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				w.dispose();
	});

	@BeforeAll
	static void client() throws Exception {
		StandInClient.connect();
		// The timer runs for the whole class and is stopped before the restore.
		closer.start();
	}

	@AfterAll
	static void restore() throws Exception {
		closer.stop();
		// Puts job 2 back as the tests expect to find it: stopped, 03:00, every 1440, never run.
		StandInClient.exec("UPDATE schedulejob SET starttime = '03:00', period = 1440, adminstatus = 0, lastruntime = NULL"
				+ " WHERE jobid = 2");
	}

	/**
	 * The name is pasted into the SQL text, so it must be a column of schedulejob.
	 */
	static String column(String name) throws Exception {
		return StandInClient.query("SELECT " + name + " FROM schedulejob WHERE jobid = 2");
	}

	/**
	 * Depth-first search returning the first match in component order. When text is given, the
	 * type must be a button type, because each candidate is cast to AbstractButton.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Selects a row where any cell shows the job name. If several rows match, the last one stays
	 * selected; if none match, the selection is unchanged.
	 */
	static void selectDiscovery(JTable table) {
		for (int row = 0; row < table.getRowCount(); row++)
			for (int col = 0; col < table.getColumnCount(); col++)
				if ("Topology discovery".equals(String.valueOf(table.getValueAt(row, col))))
					table.setRowSelectionInterval(row, row);
	}

	@Test
	void listShowsTheTasksAndStartStopChangeTheirState() throws Exception {
		Container view = (Container) new ScheduleTaskMgtView().initView();
		JTable table = find(view, JTable.class, null);
		// query returns the COUNT as a string, so the row count is compared as text.
		assertEquals(StandInClient.query("SELECT COUNT(*) FROM schedulejob"), String.valueOf(table.getRowCount()));
		selectDiscovery(table);
		assertEquals(1, table.getSelectedRowCount());

		find(view, AbstractButton.class, "Start").doClick();
		assertEquals("1", column("adminstatus"));
		// Start also stamps a last run time.
		assertNotNull(column("lastruntime"));
		// The row is selected again rather than relying on the selection kept from Start.
		selectDiscovery(table);
		find(view, AbstractButton.class, "Stop").doClick();
		assertEquals("0", column("adminstatus"));
	}

	@Test
	void settingsDialogSavesThePeriodAndRunsTheTaskAtOnce() throws Exception {
		ObjService job = new ObjService("schedulejob");
		job.setValue("jobid", "2");
		job.setValue("jobname", "Topology discovery");
		job.setValue("starttime", "04:30");
		job.setValue("period", "60");
		ScheduleTaskInfo info = new ScheduleTaskInfo(3, job, null);
		info.onOK();
		// onOK saves the job; the two column reads confirm that starttime and period were written.
		assertEquals(0, info.getReturnType());
		assertEquals("04:30", column("starttime"));
		assertEquals("60", column("period"));

		// Run now sets adminstatus to 1 and marks the dialog's status as changed.
		find(info.getContentPane(), AbstractButton.class, "Run now").doClick();
		assertTrue(info.isStatusChanged());
		assertEquals("1", column("adminstatus"));
	}
}
