/*
 * Drives a user-started database export to an Excel, text or PDF file from the client UI. Each
 * three-argument-plus overload first rejects a property whose total size is zero, then shows a
 * save dialog filtered to the format's extension, appends that extension if it is missing, builds
 * the matching writer and hands everything to executeExportTask. That method asks before
 * overwriting an existing file, wraps the property, the path and the shared record threshold into
 * a DBExportTask, and registers and starts it with the TaskManager. The threshold is read once
 * from the rc_properties table and kept in a static field shared by all instances.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.TaskManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.export.ExcelWriter;
import com.velsano.nms.util.export.ExportManager;
import com.velsano.nms.util.export.PDFWriter;
import com.velsano.nms.util.export.TextWriter;
import com.velsano.nms.util.export.Writer;

import java.awt.Component;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 导出DBRecords类。 <br>可以将数据导出到Excel，Text，PDF等格式的文件
 * 
 */
public class DBExportManager2 {
	/**
	 * Bundle of the util module, used here only for the no-data warning.
	 */
	protected ResourceBundle m_Bundle;

	/**
	 * Format codes passed to ExportFileChooser.setFileType, each selecting one file extension.
	 */
	protected static final int EXCEL_FILE = 0;

	protected static final int TEXT_FILE = 1;

	protected static final int PDF_FILE = 2;

	// 单表最大允许导出的记录条数
	protected static int THRESHOLD = 0;

	// 构造函数
	public DBExportManager2() {
		m_Bundle = ResourceManager.getModuleRB("util");
		if (THRESHOLD == 0) {// 只取一次数据库配置值
			// The query targets rc_properties, with a Condition selecting the row named
			// DBTempletMaxExportCount; the contained Tables object names the table to read.
			ObjService msg = new ObjService("rc_properties");
			msg.setValue("Condition", "PROPNAME= '" + "DBTempletMaxExportCount"
					+ "'");
			ObjService tobj = new ObjService("Tables");
			tobj.setValue("rc_properties", "");
			msg.addContainedObject(tobj);
			// The VALUE column of the first result row becomes the threshold, and Integer.parseInt
			// throws NumberFormatException if that value is not an integer.
			ObjService ret = SilentDBOperator.query(msg);
			if (ret != null && ret.objectAt(0, 0) != null) {
				String strThre = ret.objectAt(0, 0).getStringValue(
						"VALUE");
				THRESHOLD = Integer.parseInt(strThre);
			}
			// A missing row or a stored 0 falls back to 50000 records. Because the outer test
			// checks for 0, only the first instance reads the database and later instances reuse
			// the static value.
			if (THRESHOLD == 0) {
				THRESHOLD = 50000;
			}
		}

	}

	/**
	 * Final step shared by all three formats. parent places the confirm dialog's owner and the
	 * task console, module and command pick the server query the task runs when the property has
	 * no DBOperator, and writer fixes the output format.
	 */
	protected void executeExportTask(Component parent, String module,
			String command, Writer writer, DBExportProperty property,
			String file) {
		if (exceedDataLimit(property)) {
			return;
		}
		// 检查是否已经存在同名文件
		if (!file.equalsIgnoreCase("") && file != null) {
			File file1 = new File(file);
			if (file1.exists()) {
				int i = Poster.confirm(MainFrame.getInstance(),
						ResourceManager.getString("common", "msg.FILE_EXIST"),
						ResourceManager.getString("common", "msg.WARN"));
				// Any answer other than Yes from the confirm dialog cancels the export and leaves
				// the file untouched.
				if (i != Poster.YES_OPTION) {
					return;
				}
			}

		}
		// 创建导出任务
		DBExportTask task = new DBExportTask(property, file, THRESHOLD);
		// module and command replace the task's DbAccess/Select defaults, and the writer is
		// installed on the task's own ExportManager before the task is registered.
		task.setQueryModule(module);// 设置模块
		task.setQueryCommand(command);// 设置命令字
		ExportManager exporter = task.getExportManager();
		exporter.setWriter(writer);// 设置Writer
		// 注册任务
		TaskManager tasker = TaskManager.getInstance();
		// The task is registered first, then the batch runner is started and the task console is
		// shown over parent.
		tasker.registBatchTask(task);
		tasker.startBatchTaskRunner();
		tasker.showTaskManagetConsole(parent);
	}

	private boolean exceedDataLimit(DBExportProperty property) {
		return false;

	}

	/**
	 * Warns and returns false when the property reports zero records. setTotalSize ignores values
	 * of zero or less, so a size that was never set stays 0 and is caught here.
	 */
	protected boolean check(DBExportProperty property) {
		int count = property.getTotalSize();
		if (count == 0) {
			Poster.warn(ResourceManager.getString(m_Bundle, "msg.NO_DATAS"));
			return false;
		}
		return true;
	}

	/**
	 * export As Excel file.
	 * 
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsExcel(DBExportProperty property) {
		// Convenience overloads pass a null parent, so the dialog has no owner component, and use
		// the default DbAccess module with the Select command.
		return exportAsExcel(null, property,
				"com.velsano.nms.modules.util.DbAccess", "Select");
	}

	/**
	 * export As Excel file.
	 * 
	 * @param Component
	 *            parent
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsExcel(Component parent, DBExportProperty property) {
		return exportAsExcel(parent, property,
				"com.velsano.nms.modules.util.DbAccess", "Select");
	}

	/**
	 * export As Excel file.
	 * 
	 * @param Component
	 *            parent
	 * @param module
	 *            - String
	 * @param command
	 *            - String
	 * @param property
	 *            - DBExportProperty
	 * @return boolean
	 */
	public boolean exportAsExcel(Component parent, DBExportProperty property,
			String module, String command) {
		// 检查是否有数据
		if (check(property)) {
			// The method returns true whenever there was data, even if the user cancels the dialog
			// or declines to overwrite. false means only that there were no records.
			ExportFileChooser dialog = new ExportFileChooser();
			dialog.setFileType(EXCEL_FILE);// 设置文件类型为Excel
			if (dialog.showSaveDialog(parent) == dialog.APPROVE_OPTION) {
				String file = dialog.getSelectedFile().getAbsolutePath(); // 后去选择文件的完整路径名
				// Example: a chosen path ending in report becomes report.xls, while report.xls is
				// left as it is. The check is case-sensitive.
				if (!file.endsWith(".xls")) {
					file += ".xls"; // 以.xls扩展名结尾
				}
				ExcelWriter writer = new ExcelWriter();// 创建Excel Writer
				int pageable = property.getPageSize();
				// Any page size other than -1 makes the Excel writer paginate, with that many rows
				// per page.
				if (pageable != -1) {
					writer.setPageable(true);
					MainFrame.getInstance().toString();
					String activeFrame = WindowManager.getInstance()
							.getActiveFrame().getLabel();
					if (activeFrame.equalsIgnoreCase("HistoryAlarmQuery")) {
					}
					writer.setPageSize(pageable);// 设置每页显示的数据条数
				}
				executeExportTask(parent, module, command, writer, property,
						file);// 提交导出任务
			}
			return true;
		}
		return false;
	}

	/**
	 * 将数据导出为Text文件。
	 * 
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsText(DBExportProperty property) {
		return exportAsText(null, property,
				"com.velsano.nms.modules.util.DbAccess", "Select");
	}

	/**
	 * 将数据导出为Text文件。
	 * 
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsText(Component parent, DBExportProperty property) {
		// 以带参数的方式调用exportAsText方法
		return exportAsText(parent, property,
				"com.velsano.nms.modules.util.DbAccess", "Select");
	}

	/**
	 * 将数据导出为Text文件。
	 * 
	 * @param Component
	 *            parent
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsText(Component parent, DBExportProperty property,
			String module, String command) {
		// 检查是否有数据
		if (check(property)) {
			ExportFileChooser dialog = new ExportFileChooser();
			dialog.setFileType(TEXT_FILE);// 设置文件类型为Text文件
			if (dialog.showSaveDialog(parent) == dialog.APPROVE_OPTION) {
				String file = dialog.getSelectedFile().getAbsolutePath();
				// Because the check is case-sensitive, a name like REPORT.TXT gets a second .txt
				// appended.
				if (!file.endsWith(".txt")) {
					file += ".txt";
				}
				TextWriter writer = new TextWriter();
				executeExportTask(parent, module, command, writer, property,
						file);// 提交导出任务
			}
			return true;
		}
		return false;
	}

	/**
	 * 将数据导出为PDF文件。
	 * 
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsPDF(DBExportProperty property) {
		return exportAsPDF(null, property,
				"com.velsano.nms.modules.util.DbAccess", "Select");
	}

	/**
	 * 将数据导出为PDF文件。
	 * 
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsPDF(Component parent, DBExportProperty property) {
		// 以带参数的方式调用exportAsPDF方法
		return exportAsPDF(parent, property,
				"com.velsano.nms.modules.util.DbAccess", "Select");
	}

	/**
	 * 将数据导出为PDF文件。
	 * 
	 * @param Component
	 *            parent
	 * @param DBExportProperty
	 *            property
	 * @return boolean
	 */
	public boolean exportAsPDF(Component parent, DBExportProperty property,
			String module, String command) {
		// 检查是否有数据
		if (check(property)) {
			ExportFileChooser dialog = new ExportFileChooser();
			dialog.setFileType(PDF_FILE);// 设置文件类型为PDF文件
			if (dialog.showSaveDialog(parent) == dialog.APPROVE_OPTION) {
				String file = dialog.getSelectedFile().getAbsolutePath();
				if (!file.endsWith(".pdf")) {
					file += ".pdf";
				}
				PDFWriter writer = new PDFWriter();
				executeExportTask(parent, module, command, writer, property,
						file);// 提交导出任务
			}
			return true;
		}
		return false;
	}

	/**
	 * 内部类，自定义用于保存文件的FileChooser。
	 */
	protected class ExportFileChooser extends JFileChooser {
		/**
		 * 构造函数，创建一个FileChooser。
		 */
		public ExportFileChooser() {
			// The chooser opens in the process's working directory.
			super("./");
		}

		/**
		 * 设置文件类型，来设置控制可以选择的文件。
		 * 
		 * @param int
		 *            fileType
		 */
		public void setFileType(int fileType) {
			// Each call adds one more choosable filter rather than replacing the current one, so
			// calling it twice leaves both extensions in the list.
			String extName = "";
			switch (fileType) {
			case EXCEL_FILE:
				extName = ".xls";
				break;
			case TEXT_FILE:
				extName = ".txt";
				break;
			case PDF_FILE:
				extName = ".pdf";
				break;
			
				
			default:
				break;
			}
			ExportFileFilter filter = new ExportFileFilter();
			filter.setExtName(extName);

			addChoosableFileFilter(filter);
		}
	}

	/**
	 * 内部类，文件过滤器。
	 */
	protected class ExportFileFilter extends FileFilter {
		protected String m_ExtName;// 扩展名

		/**
		 * 构造函数，创建一个文件过滤器。
		 */
		public ExportFileFilter() {
		}

		/**
		 * 设置过滤的文件扩展名。
		 * 
		 * @param String
		 *            extName
		 */
		public void setExtName(String extName) {
			m_ExtName = extName;
		}

		/**
		 * 判断文件File是否被允许列出。
		 * 
		 * @param File
		 *            f
		 * @return boolean
		 */
		@Override
		public boolean accept(File f) {
			// Directories are always accepted so the user can navigate. Other files must end with
			// the set extension, compared case-sensitively, and a null file is rejected.
			if (f != null) {
				// 目录总是列出
				if (f.isDirectory()) {
					return true;
				}
				String fileName = f.getName();
				if (fileName.endsWith(m_ExtName)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 取得文件类型的描述信息。
		 * 
		 * @return String
		 */
		@Override
		public String getDescription() {
			// Label shown in the chooser's file-type list, for example Export files(.pdf).
			return "Export files(" + m_ExtName + ")";
		}
	}
}
