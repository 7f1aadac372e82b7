/*
 * Exports database records to an Excel file as a background task. run clears the target file, then
 * exportDBRecords fetches rows from the server over a command channel, page by page when the
 * export property is pageable. ExcelPageWriter writes each fetched batch as its own sheet named
 * "Page n". executeQuery fills the property's shared DataModel, exportIntoFile writes it, and the
 * model is emptied before the next page. The outcome goes to the task output and is logged as an
 * "rcsyslog" record with a success flag.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.Task;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.util.export.DataModel;

import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

public class DBExportTask2 extends Task {
	protected ResourceBundle m_Bundle = ResourceManager
			.getResourceBundle("com.velsano.nms.platform.client.util.resource.Resources");

	/**
	 * Server module and command used for the query; the setters below replace them and must be
	 * called before run to take effect.
	 */
	protected String m_Module = "com.velsano.nms.modules.util.DbAccess";

	protected String m_Command = "Select";

	protected DBExportProperty m_Property = null;

	protected String m_TargetFile = null;

	/**
	 * Takes the task name and description from the property and prints the target path at once.
	 */
	public DBExportTask2(DBExportProperty property, String targetFile) {
		super(0);
		m_Property = property;
		m_TargetFile = targetFile;
		String title = m_Property.getTitle();
		String desc = m_Property.getDescription();
		this.setTaskName(title);
		this.setDescription(desc);
		outputln(ResourceManager.getString(m_Bundle, "TARGET") + m_TargetFile);
	}

	public void setQueryModule(String module) {
		m_Module = module;
	}

	public void setQueryCommand(String command) {
		m_Command = command;
	}

	/**
	 * Deleting an existing target means page 1 creates a new workbook and later pages reopen what
	 * page 1 wrote, rather than adding sheets to an older export. If the delete fails, nothing is
	 * queried and false is returned.
	 */
	public boolean run() {
		try {
			Thread.sleep(300);
		} catch (Exception exp) {
		}

		Logger logger = LogManager.getLogger("System");
		ObjService log = new ObjService("rcsyslog");
		log.setValue("strOperation", m_Property.getDescription());

		File target = new File(m_TargetFile);
		if (target.exists()) {
			if (!target.delete()) {
				outputln("The target file is opened or is protected! Operation is failed!");
				return false;
			}
		}
		if (exportDBRecords(m_Property, m_TargetFile)) {
			String desc = ResourceManager.getString(m_Bundle, "EXPORT_SUCCESS");
			outputln(ClientUtilities.replaceString(desc, "*", m_TargetFile));
			// The logged flag is "0" on success and "1" on failure.
			log.setValue("shSuccessFlag", "0");
			logger.log(log);
			return true;
		} else {
			String desc = ResourceManager.getString(m_Bundle, "EXPORT_FAILED");
			outputln(ClientUtilities.replaceString(desc, "*", m_TargetFile));
			log.setValue("shSuccessFlag", "1");
			logger.log(log);
			return false;
		}
	}

	/**
	 * Returns true without touching the file when the total size is 0 or less. Otherwise each
	 * failure path disconnects the channel and returns false, and a full run disconnects it once
	 * at the end.
	 */
	protected boolean exportDBRecords(DBExportProperty property,
			String fileName) {
		DataModel model = property.getDataModel();
		Vector columnLabels = property.getColumnLabels();
		ObjService condition = property.getQueryConditions();
		int recordSize = property.getTotalSize();

		if (recordSize > 0) {
			ServerManager manager = ServerManager.getInstance();
			WFChannel channel = manager.createCommandChannel("ExportChannel");
			if (property.isPageable()) {
				int pageSize = property.getPageSize();
				// Page count is rounded up: 250 records with a page size of 100 give 2 full pages
				// plus 1 for the remaining 50, so 3 queries and 3 sheets.
				int pageCount = recordSize / pageSize;
				pageCount += ((recordSize % pageSize) == 0) ? 0 : 1;
				String desc = ResourceManager.getString(m_Bundle, "START_QUERY_1");
				desc = ClientUtilities.replaceString(desc, "*", String.valueOf(recordSize));
				desc = ClientUtilities.replaceString(desc, "#", String.valueOf(pageCount));
				outputln(desc);
				// The property's condition object is changed in place: PageSize is set once, and
				// PageIndex, counted from 1, is overwritten for every page.
				condition.setValue("PageSize", String.valueOf(pageSize));

				for (int i = 1; i <= pageCount; i++) {
					condition.setValue("PageIndex", String.valueOf(i));
					desc = ResourceManager.getString(m_Bundle, "QUERY_PAGE");
					output(ClientUtilities.replaceString(desc, "*", String.valueOf(i)));
					if (executeQuery(channel, model, condition, columnLabels)) {
						output(ResourceManager.getString(m_Bundle, "SUCCESS"));
						output(" Write into file ....");
						if (exportIntoFile(model, i, m_TargetFile)) {
							outputln("OK!");
							// Emptying the model after each write keeps the next sheet from also
							// holding this page's rows, since each sheet is written from the whole
							// model.
							model.removeAllDatas();
							System.gc();
						} else {
							outputln("Failed!");
							outputln("Please make sure that the file exists and is writable!");
							channel.disconnect();
							return false;
						}
					} else {
						outputln(ResourceManager.getString(m_Bundle, "FAILED"));
						channel.disconnect();
						return false;
					}
				}
			} else {
				String desc = ResourceManager.getString(m_Bundle, "START_QUERY_2");
				outputln(ClientUtilities.replaceString(desc, "*", String.valueOf(recordSize)));
				// Without paging, one query fetches every record and all of them go into a single
				// sheet named "Page 1".
				if (executeQuery(channel, model, condition, columnLabels)) {
					outputln(ResourceManager.getString(m_Bundle, "SUCCESS"));
					output(" Write into file ....");
					if (exportIntoFile(model, 1, m_TargetFile)) {
						outputln("OK!");
						model.removeAllDatas();
						System.gc();
					} else {
						outputln("Failed!");
						outputln("Please make sure that the file exists and is writable!");
						channel.disconnect();
						return false;
					}
				} else {
					outputln(ResourceManager.getString(m_Bundle, "FAILED"));
					channel.disconnect();
					return false;
				}
			}
			channel.disconnect();
		}

		return true;
	}

	/**
	 * A null reply or an ErrCode other than 0 gives false. On success the reply's first object
	 * holds one object per row; each row is built in columnLabels order, with a missing field
	 * stored as "", and appended to the model.
	 */
	protected boolean executeQuery(WFChannel channel, DataModel model, ObjService condition, Vector columnLabels) {
		UserManager manager = UserManager.getInstance();
		String userName = manager.getCurrentUserName();
		ObjService result = channel.claimFunction(m_Module, m_Command, userName, condition);
		if (result != null) {
			int errCode = result.getIntValue("ErrCode");
			if (errCode == 0) {
				ObjService records = result.objectAt(0, 0);
				for (int i = 0, size = records.rowSize(0); i < size; i++) {
					ObjService record = records.objectAt(0, i);
					int count = columnLabels.size();
					Vector row = new Vector(count);
					for (int j = 0; j < count; j++) {
						String key = (String) columnLabels.elementAt(j);
						String value = record.getStringValue(key);
						if (value != null) {
							row.addElement(value);
						} else {
							row.addElement("");
						}
					}
					record.reset();
					model.addRow(row);
				}
				records.reset();
				result.reset();
				return true;
			}
		}
		return false;
	}

	/**
	 * The writer signals failure by throwing, which is logged here and turned into false.
	 */
	protected boolean exportIntoFile(DataModel model, int pageIndex, String filename) {
		ExcelPageWriter writer = new ExcelPageWriter();
		String pagename = "Page " + pageIndex;
		try {
			return writer.writePage(filename, pagename, model);
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}

	/**
	 * The task has no stop, pause or resume behaviour: these do nothing and report success, while
	 * canInterrupt and canConfig report false.
	 */
	public boolean stop() {
		return true;
	}

	public boolean pause() {
		return true;
	}

	public boolean resume() {
		return true;
	}

	public boolean canInterrupt() {
		return false;
	}

	public boolean canConfig() {
		return false;
	}

}
