/*
 * Each test starts the client through BootBehindLicenceTest.run with one of the nested Runnables,
 * which drive the Swing UI and print tagged lines (BOOT, TASK, OUTPUT, SPLIT, EXPORT) that the
 * test searches for in the returned output. The two UI exports follow one order: the export call
 * is queued with invokeLater, the runner waits for a file chooser, selects a file in the working
 * folder, approves it on the event thread, and then polls for the file or the task status.
 * alarmExport builds the property both UI exports use. SplitExport skips the UI and drives a
 * DBExportTask through a proxy DBOperator and a Writer that counts rows.
 */
package com.velsano.nms.platform.client.view.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.Task;
import com.velsano.nms.platform.client.TaskManager;
import com.velsano.nms.platform.client.util.DBExportManager2;
import com.velsano.nms.platform.client.util.DBExportProperty;
import com.velsano.nms.platform.client.util.DBExportTask;
import com.velsano.nms.platform.client.view.BootManagerConsole;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.TaskManagerConsole;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.dbtemplet.db.DBOperator;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.Writer;
import com.velsano.nms.securitymgt.client.ClientTestSupport;

import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The View menu's consoles behind the licence (BootBehindLicenceTest's client): the boot manager
 * lists the 16 boot tasks; the task manager lists the batch task of an export of the current alarms
 * to Excel (DBExportManager2, as the alarm lists export), which has written its file.
 */
class ViewActionsTest {

	/**
	 * Each test gets a fresh folder, and the client writes under NNM5/client inside it, which is
	 * why the assertions resolve their paths there.
	 */
	@TempDir
	Path dir;

	@Test
	void consolesShowTheirTasks() throws Exception {
		String out = BootBehindLicenceTest.run(dir, Consoles.class);
		assertTrue(out.contains("BOOT 16 Main frame\n"), out);
		// The expected line joins the title, the status value and the description, which Consoles
		// prints from table columns 1, 2 and 5.
		assertTrue(out.contains("TASK Alarms " + Task.SUCCESS + " Export alarms\n"), out);
		assertTrue(dir.resolve("NNM5/client/alarms.xls").toFile().length() > 0, out);
		// the task's output in the console, in the util module's texts
		assertTrue(out.contains("OUTPUT Target file: " + dir.resolve("NNM5/client/alarms.xls") + " Querying 1 records"), out);
		assertTrue(out.contains(" Exported to " + dir.resolve("NNM5/client/alarms.xls") + ". "), out);
	}

	@Test
	void splitExportKeepsEachFileWithinTheThreshold() throws Exception {
		String out = BootBehindLicenceTest.run(dir, SplitExport.class);
		// [2, 2, 2] means each write stays within the threshold of 3 while the pages of 2 are kept
		// whole.
		assertTrue(out.contains("SPLIT true [2, 2, 2]\n"), out);
	}

	@Test
	void anExportQueriesTheModuleItIsGiven() throws Exception {
		String out = BootBehindLicenceTest.run(dir, OtherModule.class);
		assertTrue(out.contains("EXPORT " + Task.FAILED + "\n"), out);
	}

	/**
	 * Exports the alarms as text through a module the server does not serve, so the query fails
	 * (the default module would have answered), and prints the task's status.
	 */
	public static class OtherModule implements Runnable {
		@Override
		public void run() {
			try {
				DBExportProperty property = alarmExport("Other", "iRCAlarmLogID");
				// invokeLater keeps this thread free while the export waits on its chooser, so it
				// can find and approve the chooser.
				SwingUtilities.invokeLater(() -> new DBExportManager2().exportAsText(MainFrame.getInstance(), property,
						"com.velsano.nms.modules.util.OtherAccess", "Select"));
				JFileChooser[] chooser = new JFileChooser[1];
				// The one-element array lets the lambda pass back the chooser it found.
				Boot.await(() -> (chooser[0] = Boot.chooser()) != null);
				SwingUtilities.invokeAndWait(() -> {
					chooser[0].setSelectedFile(new File(System.getProperty("user.dir"), "other"));
					chooser[0].approveSelection();
				});
				// Waits until the first batch task exists and its status has passed Task.RUN, so
				// the status printed next is a finished one.
				Boot.await(() -> TaskManager.getInstance().getBatchTaskSet().size() > 0
						&& ((Task) TaskManager.getInstance().getBatchTaskSet().get(0)).getStatus() > Task.RUN);
				System.out.println("EXPORT " + ((Task) TaskManager.getInstance().getBatchTaskSet().get(0)).getStatus());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Exports 6 records, 2 a page, at most 3 a file (a threshold that is not a multiple of the page
	 * size) and prints the rows each file got.
	 */
	public static class SplitExport implements Runnable {
		@Override
		public void run() {
			DBExportProperty property = new DBExportProperty();
			DataModel model = new DataModel();
			DataColumn column = new DataColumn("name");
			column.setDBColumnName("name");
			model.addColumn(column);
			property.setDataModel(model);
			property.setColumnLabels(new Vector<String>(List.of("name")));
			property.setQueryConditions(new ObjService("rcalarmlog"));
			property.setTotalSize(6);
			property.setPageSize(2);
			property.setTitle("Split");
			property.setDescription("Split export");
			// The proxy answers every call as a page query: it reads PageIndex from the first
			// argument, counting pages from 1, and returns a Result holding Records with rows
			// r(2·(index−1)) up to r(2·index−1), capped at r5. PageIndex 3 gives i from 4 to
			// min(6, 6), exclusive, that is r4 and r5.
			property.setDBOperator((DBOperator) java.lang.reflect.Proxy.newProxyInstance(DBOperator.class.getClassLoader(),
					new Class<?>[] { DBOperator.class }, (proxy, method, args) -> {
						// the page PageIndex names, of 6 records "r0" .. "r5"
						int index = Integer.parseInt(((ObjService) args[0]).getStringValue("PageIndex"));
						ObjService ret = new ObjService("Result");
						ObjService records = new ObjService("Records");
						for (int i = (index - 1) * 2; i < Math.min(index * 2, 6); i++) {
							ObjService row = new ObjService("Row");
							row.setValue("name", "r" + i);
							records.addContainedObject(row);
						}
						ret.addContainedObject(records);
						return ret;
					}));
			List<Integer> rows = new ArrayList<Integer>();
			// The third argument is the per-file limit of 3. The manager's writer is replaced
			// next, so each file's rows are counted instead of written.
			DBExportTask task = new DBExportTask(property, "split.txt", 3);
			task.getExportManager().setWriter(new Writer() {
				public boolean isPageable() {
					return false;
				}

				public int getPageSize() {
					return -1;
				}

				// Records each file's row count in order and reports success; the file name is
				// ignored.
				public boolean write(DataModel written, String file) {
					rows.add(written.getRowCount());
					return true;
				}
			});
			// Runs on this thread, outside the UI, so the printed flag is the method's own return
			// value.
			boolean ok = task.doMaxDataExportDBRecords(property, new File(System.getProperty("user.dir"), "split.txt").getPath());
			System.out.println("SPLIT " + ok + " " + rows);
		}
	}

	/** Opens both consoles from the View menu and prints their rows. */
	public static class Consoles implements Runnable {
		@Override
		public void run() {
			try {
				BootManagerConsole boot = BootManagerConsole.getInstance();
				// Hiding the boot console first means the wait below passes only once the View
				// menu item has shown it again.
				SwingUtilities.invokeAndWait(() -> boot.setVisible(false));
				SwingUtilities.invokeAndWait(() -> Boot.item("view", "bootmanager").doClick());
				Boot.await(() -> boot.isShowing());
				SwingUtilities.invokeAndWait(() -> {
					TableModel rows = table(boot).getModel();
					System.out.println("BOOT " + rows.getRowCount() + " " + rows.getValueAt(rows.getRowCount() - 1, 2));
					boot.setVisible(false);
				});

				DBExportProperty property = alarmExport("Alarms", "iRCAlarmLogID", "iLevel", "strDesc");
				SwingUtilities.invokeLater(() -> new DBExportManager2().exportAsExcel(MainFrame.getInstance(), property));
				JFileChooser[] chooser = new JFileChooser[1];
				Boot.await(() -> (chooser[0] = Boot.chooser()) != null);
				SwingUtilities.invokeAndWait(() -> {
					// The name is given without an extension; the export is expected to write
					// alarms.xls, which the next wait checks relative to the working folder.
					chooser[0].setSelectedFile(new File(System.getProperty("user.dir"), "alarms"));
					chooser[0].approveSelection();
				});
				// the export shows the console itself; closed, the View menu shows it again
				Boot.await(() -> Boot.showing(TaskManagerConsole.class) != null && new File("alarms.xls").length() > 0);
				SwingUtilities.invokeAndWait(() -> Boot.showing(TaskManagerConsole.class).dispose());
				SwingUtilities.invokeAndWait(() -> Boot.item("view", "taskconsole").doClick());
				Boot.await(() -> Boot.showing(TaskManagerConsole.class) != null);
				SwingUtilities.invokeAndWait(() -> {
					TableModel rows = table(Boot.showing(TaskManagerConsole.class)).getModel();
					for (int i = 0; i < rows.getRowCount(); i++) {
						System.out.println("TASK " + rows.getValueAt(i, 1) + " " + rows.getValueAt(i, 2) + " "
								+ rows.getValueAt(i, 5));
					}
					// Line breaks and other runs of whitespace are folded into single spaces so
					// the test can match the output on one line.
					System.out.println("OUTPUT " + ((Task) TaskManager.getInstance().getBatchTaskSet().get(0)).getOutput()
							.replaceAll("\\s+", " "));
					Boot.showing(TaskManagerConsole.class).dispose();
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		static JTable table(Container c) {
			// Returns the first JTable that ClientTestSupport.all lists in the container.
			return ClientTestSupport.all(c, JTable.class).get(0);
		}
	}

	/** An export of the given columns of every alarm (one record), as the alarm lists build it. */
	static DBExportProperty alarmExport(String title, String... names) {
		DBExportProperty property = new DBExportProperty();
		DataModel model = new DataModel();
		Vector<String> labels = new Vector<String>();
		// Each name serves as the model's column, as its database column and as its label.
		for (String name : names) {
			DataColumn column = new DataColumn(name);
			column.setDBColumnName(name);
			model.addColumn(column);
			labels.add(name);
		}
		// The query names rcalarmlog in a contained Tables record, and the condition 1=1 selects
		// every row.
		ObjService query = new ObjService("rcalarmlog");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rcalarmlog", "");
		query.addContainedObject(tables);
		query.setValue("Condition", "1=1");
		property.setDataModel(model);
		property.setColumnLabels(labels);
		property.setExportFlag(DBExportProperty.EXPORT_ALL);
		property.setQueryConditions(query);
		// A total of 1 matches the single alarm record, and the test looks for 'Querying 1
		// records' in the task output.
		property.setTotalSize(1);
		property.setTitle(title);
		property.setDescription("Export alarms");
		return property;
	}
}
