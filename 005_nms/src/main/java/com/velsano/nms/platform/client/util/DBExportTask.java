/*
 * Runs as a background task that fills the property's DataModel with records and writes it to the
 * target file through an ExportManager whose writer the caller sets. run clears the model and
 * calls exportDBRecords, which picks the source. Current-page or selected records already held by
 * the property are copied directly. A full export within the threshold is read by a paged or
 * single query over an export channel. A larger full export goes to doMaxDataExportDBRecords,
 * which splits it into numbered files. Queries use the property's DBOperator when one is set,
 * otherwise the module and command over the channel. executeQuery appends each returned row to the
 * shared model, and run logs the outcome to the System logger with a success flag.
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
import com.velsano.nms.util.dbtemplet.db.DBOperator;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.ExportManager;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 导出数据库记录的Task。
 * 
 */
public class DBExportTask extends Task {
	protected ResourceBundle m_Bundle;

	protected String m_Module;// 模块名，默认为"com.velsano.nms.modules.util.DbAccess"

	protected String m_Command;// "Select"命令

	/**
	 * Created with the task and handed out by getExportManager so the caller can set its writer
	 * before the task runs. Its data model is set just before each export call.
	 */
	protected ExportManager m_Exporter;

	protected DBExportProperty m_Property;// 导出属性

	protected String m_TargetFile;// 目标文件名

	// 单表最大允许导出的记录条数
	protected int THRESHOLD;

	// 数据库操作类
	protected DBOperator m_DBOperator;

	/**
	 * constructor.
	 * 
	 * @param DBExportProperty
	 *            property - 导出属性
	 * @param String
	 *            targetFile - 目标文件
	 * @param int THRESHOLD - 单个文件最大允许导出的记录条数
	 */
	public DBExportTask(DBExportProperty property, String targetFile,
			int THRESHOLD) {

		super(0);

		m_Bundle = ResourceManager.getModuleRB("util");
		m_Module = "com.velsano.nms.modules.util.DbAccess";
		m_Command = "Select";
		m_Exporter = new ExportManager();
		m_Property = null;
		m_TargetFile = null;

		// The property and its DBOperator are captured here. A null property throws
		// NullPointerException at getDBOperator.
		m_Property = property;
		m_TargetFile = targetFile;
		m_DBOperator = property.getDBOperator();
		String title = m_Property.getTitle();
		String desc = m_Property.getDescription();
		setTaskName(title);
		setDescription(desc);
		// The target path is written to the task output when the task is built, before it runs.
		outputln(ResourceManager.getString(m_Bundle, "title.TARGET")
				+ m_TargetFile);
		// 单表最大允许导出的记录条数
		this.THRESHOLD = THRESHOLD;
	}

	/**
	 * 设置执行查询的模块，默认情况为"com.velsano.nms.modules.util.DbAccess"。
	 * 
	 * @param module
	 *            - String
	 */
	public void setQueryModule(String module) {
		m_Module = module;
	}

	/**
	 * 设置执行查询的命令，默认情况下为"Select"。
	 * 
	 * @param command
	 *            - String
	 */
	public void setQueryCommand(String command) {
		m_Command = command;
	}

	/**
	 * 取得ExportManager。
	 * 
	 * @return ExportManager
	 */
	public ExportManager getExportManager() {
		return m_Exporter;
	}

	/**
	 * 任务主体执行体。
	 * 
	 * @return boolean
	 */
	@Override
	public boolean run() {
		try {
			// Waits 300 ms before starting. An interruption is swallowed and the task carries on.
			Thread.sleep(300);
		} catch (Exception e) {
		}
		Logger logger = LogManager.getLogger("System");
		ObjService log = new ObjService("rcsyslog");
		log.setValue("strOperation", m_Property.getDescription());
		// 清除m_Property表格
		m_Property.getDataModel().removeAllDatas();
		// Success is logged with shSuccessFlag 0. Failure prints the failure message with '*'
		// replaced by the target path, then logs flag 1.
		if (exportDBRecords(m_Property, m_TargetFile)) {
			log.setValue("shSuccessFlag", "0");
			logger.log(log);
			return true;
		} else {
			String desc = ResourceManager
					.getString(m_Bundle, "msg.EXPORT_FAILED");
			outputln(ClientUtilities.replaceString(desc, "*", m_TargetFile));
			log.setValue("shSuccessFlag", "1");
			logger.log(log);
			return false;
		}
	}

	/**
	 * 超过导出最大值的导出，分成多个文件
	 * 
	 * @param property
	 * @param fileName
	 * @return 是否导出成功
	 */
	public boolean doMaxDataExportDBRecords(DBExportProperty property,
			String fileName) {
		// 通过分页进行导出
		boolean isFlag = true;
		// Collects the written file names, one per line, for the final success message.
		StringBuffer fileAllName = new StringBuffer(" \n   ");
		DataModel model;
		int recordSize = property.getTotalSize();
		int needCount = 0; // 要导出的文件数目
		// First estimate of the file count at THRESHOLD records per file. For example, 120000
		// records with a threshold of 50000 gives 2 + 1 = 3 files.
		if (recordSize % this.THRESHOLD == 0) {
			needCount = recordSize / this.THRESHOLD;
		} else {
			needCount = recordSize / this.THRESHOLD + 1;
		}
		// 执行查询的条件
		ObjService conditions = property.getQueryConditions();
		Vector columnLabels = property.getColumnLabels();
		if (recordSize > 0) {
			ServerManager serverManager = ServerManager.getInstance();
			WFChannel commandChannel = serverManager
					.createCommandChannel("ExportChannel");
			if (commandChannel == null) {
				return false;
			}
			int prePageCount = 0; // 之前的文件已查询的页数

			String desc = ResourceManager.getString(m_Bundle, "msg.START_QUERY_1");
			desc = ClientUtilities.replaceString(desc, "*", String	.valueOf(recordSize));

			int og = 0 ; // 总页数
			int pagesize = property.getPageSize(); // 一个界面查询的个数

			// n is the number of whole pages that fit in one file. When n > 0, the file count is
			// recomputed from n * pagesize records per file. Example: threshold 50000 and page
			// size 3000 give n = 16, so 48000 records per file, and 120000 records need 2 full
			// files plus 1, which is 3.
			int n = this.THRESHOLD / pagesize; // 一个文件的页数
			if (n > 0) {
				needCount = recordSize / (n * pagesize) + ((recordSize % (n * pagesize) == 0) ? 0 : 1);
			}

			// Sizes the last file. With the numbers above it holds 120000 - 2 * 48000 = 24000
			// records, which is 8 pages, so og = 2 * 16 + 8 = 40 pages in total.
			int lastOne = recordSize - (needCount - 1) * n * pagesize; // 最后一个文件数据
			int lastPage = (lastOne / pagesize ); // 最后文件页数
			lastPage = lastPage + ((lastOne % pagesize == 0) ? 0 : 1);
			og = (needCount - 1) * n + lastPage;
			desc = ClientUtilities.replaceString(desc, "#", String
					.valueOf(og));
			outputln(desc);

			// 一个文件的内容

			for (int j = 0; j < needCount; j++) {

				// The model is cleared for each file so that each file holds only its own pages.
				// When called from run, property is m_Property, so model is this same object.
				m_Property.getDataModel().removeAllDatas();
				// 获取显示模式表格
				model = property.getDataModel();
				// 如果是最后一个文件的话
				if (j == needCount - 1) {
					// The last file queries only its own page count instead of a full n pages.
					n = lastPage;
				}
				// 执行文件内页面的查询
				
				
				conditions.setValue("PageSize", String.valueOf(pagesize));
				// PageIndex keeps counting across files, offset by the pages earlier files have
				// already read, so in the example the second file starts at page 17. The progress
				// message shows i, the page number within the current file.
				for (int i = 1; i <= n; i++) {
					conditions.setValue("PageIndex", String
							.valueOf(i + prePageCount));
					desc = ResourceManager.getString(m_Bundle,
							"msg.QUERY_PAGE");
					output(ClientUtilities.replaceString(desc, "*", String
							.valueOf(i)));
					boolean isOk = executeQuery(commandChannel, model,
							conditions, columnLabels);
					if (isOk == false) {
						outputln(ResourceManager.getString("common",
								"msg.FAILURE"));
						commandChannel.disconnect();
						// A failed page disconnects the channel and abandons the whole export.
						// Files already written stay in place.
						return false;
					}
					outputln(ResourceManager.getString("common",
							"msg.SUCCESS"));
				}
				m_Exporter.setDataModel(model);
				outputln(ResourceManager.getString("common", "msg.SUCCESS"));

				// 执行每个文件的导出
				// 根据文件扩展名的格式进行导出
				if (fileName.endsWith(".xls")) // Excel
				{
					// The 1-based file number is inserted before the extension, so report.xls
					// yields report1.xls, report2.xls and so on. indexOf finds the first
					// occurrence of the extension.
					int index = fileName.indexOf(".xls");
					String temp = fileName.substring(0, index);
					// The first name is appended without the three-space indent that later names
					// get, because the buffer already starts with one.
					if (j == 0) {
						try {
							// isFlag stays false once any export call returns false; a
							// thrown exception is printed and also sets it to false.
							isFlag &= m_Exporter.export(temp + (j + 1) + ".xls");
							fileAllName.append(temp + 1 + ".xls" + "\n");
						} catch (Exception e) {
							e.printStackTrace();
							isFlag = false;
						}
					} else {
						try {
							isFlag &= m_Exporter.export(temp + (j + 1) + ".xls");
							fileAllName.append("   " + temp + (j + 1) + ".xls "
									+ "\n");
						} catch (Exception e) {
							e.printStackTrace();
							isFlag = false;
						}
					}
				} else if (fileName.endsWith(".txt")) // 文本
				{
					int index = fileName.indexOf(".txt");
					String temp = fileName.substring(0, index);
					if (j == 0) {
						try {
							isFlag &= m_Exporter.export(temp + (j + 1) + ".txt");
							fileAllName.append(temp + 1 + ".txt" + "\n");
						} catch (Exception e) {
							e.printStackTrace();
							isFlag = false;
						}
					} else {
						try {
							isFlag &= m_Exporter.export(temp + (j + 1) + ".txt");
							fileAllName.append("   " + temp + (j + 1) + ".txt "
									+ "\n");
						} catch (Exception e) {
							e.printStackTrace();
							isFlag = false;
						}
					}
				}

				 
				// Advances the running page offset by the pages this file read.
				prePageCount = prePageCount + n;
			}
			commandChannel.disconnect();
		}
		// The success message listing every file is printed only when all exports succeeded. On
		// failure, run prints its own message.
		if (isFlag) {
			String desc1 = ResourceManager.getString(m_Bundle,
					"msg.EXPORT_SUCCESS");
			outputln(ClientUtilities.replaceString(desc1, "*", fileAllName.toString()));
		}
		return isFlag;
	}

	/**
	 * 将数据库的记录写入到文件。
	 * 
	 * @param DBExportProperty
	 *            property
	 * @param String
	 *            fileName
	 * @return boolean
	 */
	protected boolean exportDBRecords(DBExportProperty property,
			String fileName) {
		DataModel model = null;
		// 如果是导出当前页或者被选中行
		if ((property.getExportFlag() == DBExportProperty.EXPORT_CURRENT_PAGE)
				|| (property.getExportFlag() == DBExportProperty.EXPORT_SELECTION_RECORD)) {
			// Current-page and selection exports copy rows already held by the property; they
			// never query the server or check the threshold.
			model = queryDatasII(property);
		} else {// 导出所有页,查询所有数据
			int totalCount = property.getTotalSize();
			// Only a full export above the threshold is split. A total exactly equal to the
			// threshold still goes into one file.
			if (totalCount > this.THRESHOLD) {// 如果超过了阀值
				return doMaxDataExportDBRecords(property, fileName);
			} else {
				model = queryDatas(property);
			}
		}
		// A null model means a channel or query failed, and run reports it as a failure.
		if (model != null) {// 查询到数据
			m_Exporter.setDataModel(model);// 设置数据模型
			try {
				outputln(ResourceManager.getString(m_Bundle, "msg.START_EXPORT"));
				boolean isOk = m_Exporter.export(fileName);// 写文件
				if (isOk) {
					String desc = ResourceManager.getString(m_Bundle,
							"msg.EXPORT_SUCCESS");
					outputln(ClientUtilities.replaceString(desc, "*", m_TargetFile));
				}
				return isOk;
			}
			// 捕获导出异常
			catch (Exception e) {
				// Exceptions from the writer are logged to the Platform logger and returned as
				// failure rather than thrown.
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
				return false;
			}
		}
		return false;
	}

	/**
	 * 仅导出当前页所有记录或被选中记录，直接从父窗口取数据
	 * 
	 * @param property
	 * @return 填充了数据的DataModel
	 */
	protected DataModel queryDatasII(DBExportProperty property) {
		DataModel model = property.getDataModel();
		ObjService msg = null;
		if (property.getExportFlag() == DBExportProperty.EXPORT_CURRENT_PAGE) {
			msg = property.getCurrPageRecords();
		} else if (property.getExportFlag() == DBExportProperty.EXPORT_SELECTION_RECORD) {
			msg = property.getSelectionRecords();
		}
		// If the flag matches neither case, or the chosen records are null, the model is returned
		// with no rows added.
		if (msg != null) {
			// Each record is matched to the model's DB column names, and a missing value becomes
			// an empty string, so every row has exactly one cell per column. Hidden columns fill a
			// parallel invisible row in the same order.
			for (int i = 0; i < msg.objectSize(""); i++) {
				ObjService row = msg.objectAt("", i);
				int columnCount = model.getColumnCount();
				Vector cell = new Vector();
				for (int j = 0; j < columnCount; j++) {
					String key = model.getColumnAt(j).getDBColumnName();
					String value = row.getStringValue(key);
					if (value != null) {
						cell.addElement(value);
					} else {
						cell.addElement("");
					}
				}
				model.addRow(cell);

				// 取出隐藏列的数据
				columnCount = model.getInvisibleColumnCount();
				cell = new Vector();
				for (int j = 0; j < columnCount; j++) {
					String key = model.getInvisibleColumnAt(j).getDBColumnName();
					String value = row.getStringValue(key);
					if (value != null) {
						cell.addElement(value);
					} else {
						cell.addElement("");
					}
				}
				model.addInvisibleRow(cell);
			}
		}
		return model;

	}

	/**
	 * 执行查询。
	 * 
	 * @param WFChannel
	 *            commandChannel
	 * @param DataModel
	 *            model
	 * @param ObjService
	 *            conditions
	 * @param Vector
	 *            labels
	 * @return boolean
	 */
	protected boolean executeQuery(WFChannel commandChannel, DataModel model,
			ObjService conditions, Vector labels) {
		// The current user name is sent as the token on the channel call. A DBOperator on the
		// property takes precedence and bypasses the channel, module and command.
		UserManager userManager = UserManager.getInstance();
		String userToken = userManager.getCurrentUserName();
		ObjService ret = null;
		if (m_DBOperator != null) {
			ret = m_DBOperator.selectObj(conditions);
		} else {
			ret = commandChannel.claimFunction(m_Module, m_Command, userToken,
					conditions);
		}
		if (ret != null) {
			// Only ErrCode 0 counts as success. The rows are read from the first contained object
			// of the result.
			int errorCode = ret.getIntValue("ErrCode");
			if (errorCode == 0) {
				ObjService records = ret.objectAt(0, 0);
				int rowCount = records.rowSize(0);
				for (int i = 0; i < rowCount; i++) {
					ObjService row = records.objectAt(0, i);
					int columnCount = model.getColumnCount();
					Vector cell = new Vector();
					for (int j = 0; j < columnCount; j++) {
						String key = model.getColumnAt(j).getDBColumnName();
						String value = row.getStringValue(key);
						if (value != null) {
							cell.addElement(value);
						} else {
							cell.addElement("");
						}
					}
					model.addRow(cell);

					// Hidden-column rows are filled only for DBOperator queries, not for channel
					// queries.
					if (m_DBOperator != null) {// 数据库操作
						// 取出隐藏列的数据
						columnCount = model.getInvisibleColumnCount();
						cell = new Vector();
						for (int j = 0; j < columnCount; j++) {
							String key = model.getInvisibleColumnAt(j)
									.getDBColumnName();
							String value = row.getStringValue(key);
							if (value != null) {
								cell.addElement(value);
							} else {
								cell.addElement("");
							}
						}
						model.addInvisibleRow(cell);
					}
				}
				records.reset();
				ret.reset();
				return true;
			}
		}
		return false;
	}

	/**
	 * 查询所有的数据。
	 * 
	 * @param DBExportProperty
	 *            property
	 * @return DataModel
	 */
	protected DataModel queryDatas(DBExportProperty property) {
		DataModel model = property.getDataModel();
		Vector labels = property.getColumnLabels();// 列名
		ObjService conditions = property.getQueryConditions();// 执行查询的条件
		int totalSize = property.getTotalSize();
		// A total of zero skips querying and returns the model unchanged.
		if (totalSize > 0) {
			ServerManager serverManager = ServerManager.getInstance();
			WFChannel commandChannel = serverManager
					.createCommandChannel("ExportChannel");
			// Without a channel nothing is queried, and the null result is treated as failure by
			// exportDBRecords.
			if (commandChannel == null) {
				return null;
			}
			// 如果支持分页查询
			if (property.isPageable()) {
				int pageSize = property.getPageSize();
				// Example: 2500 records with page size 1000 gives 2 full pages plus 1 partial
				// page, so 3 queries.
				int pageCount = totalSize / pageSize;// 页数
				pageCount += (totalSize % pageSize) == 0 ? 0 : 1;// 处理不足一页的情况
				String desc = ResourceManager.getString(m_Bundle, "msg.START_QUERY_1");
				desc = ClientUtilities.replaceString(desc, "*", String.valueOf(totalSize));
				desc = ClientUtilities.replaceString(desc, "#", String.valueOf(pageCount));
				outputln(desc);
				// PageSize is set once and PageIndex on each pass, directly on the property's
				// condition object, so that object keeps the last page index afterwards.
				conditions.setValue("PageSize", String.valueOf(pageSize));
				for (int i = 1; i <= pageCount; i++) {// 以分页的方式来导出数据
					conditions.setValue("PageIndex", String.valueOf(i));
					desc = ResourceManager.getString(m_Bundle,
							"msg.QUERY_PAGE");
					output(ClientUtilities.replaceString(desc, "*", String
							.valueOf(i)));
					boolean isOk = executeQuery(commandChannel, model,
							conditions, labels);
					if (isOk == false) {
						outputln(ResourceManager.getString("common",
								"msg.FAILURE"));
						commandChannel.disconnect();// 释放通道
						return null;
					}
					outputln(ResourceManager.getString("common",
							"msg.SUCCESS"));
					System.gc();// 清内存空间
				}
			} else {// 不支持分页查询
				// Without paging, the whole result comes from a single query with the conditions
				// as given.
				String desc = ResourceManager.getString(m_Bundle,
						"msg.START_QUERY_2");
				outputln(ClientUtilities.replaceString(desc, "*", String
						.valueOf(totalSize)));
				boolean isOk = executeQuery(commandChannel, model, conditions,
						labels);
				if (isOk == false) {
					outputln(ResourceManager.getString("common", "msg.FAILURE"));
					commandChannel.disconnect();// 释放通道
					return null;
				}
				outputln(ResourceManager.getString("common", "msg.SUCCESS"));
			}
			commandChannel.disconnect();// 释放通道
		}
		return model;
	}

	/**
	 * 暂停任务，实现Task的abstract方法。
	 * 
	 * @return boolean
	 */
	@Override
	public boolean pause() {
		// Pause, resume and stop do nothing and report success, while canInterrupt and canConfig
		// both return false.
		return true;
	}

	/**
	 * 恢复任务，实现Task的abstract方法。
	 * 
	 * @return boolean
	 */
	@Override
	public boolean resume() {
		return true;
	}

	/**
	 * 停止任务，实现Task的abstract方法。
	 * 
	 * @return boolean
	 */
	@Override
	public boolean stop() {
		return true;
	}

	/**
	 * 是否可以手工中断，实现Task的abstract方法。
	 * 
	 * @return boolean
	 */
	@Override
	public boolean canInterrupt() {
		return false;
	}

	/**
	 * 是否可以配置，实现Task的abstract方法。
	 * 
	 * @return boolean
	 */
	@Override
	public boolean canConfig() {
		return false;
	}
}
