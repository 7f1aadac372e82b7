/*
 * Exports the result of a database query to an Excel, text or PDF file picked in a save dialog.
 * Each exportAs method shows a filtered chooser, appends the extension if it is missing, installs
 * the matching writer and then calls exportDBRecords. exportDBRecords takes the DataModel filled
 * by queryDatas and passes it to the inherited export. queryDatas runs the query through
 * SilentDBOperator either once or page by page, and executeQuery turns each result into rows.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.ExcelWriter;
import com.velsano.nms.util.export.ExportManager;
import com.velsano.nms.util.export.PDFWriter;
import com.velsano.nms.util.export.TextWriter;

import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * <p>类功能描述：数据库相关的导出操作</p>
 *
 */
public class DBExportManager extends ExportManager {

    /**
     * Resources of the "util" module, from which the SAVE_SUCCESS, SAVE_FAILED and
     * EXCEED_THRESHOLD messages are read.
     */
    protected ResourceBundle m_Bundle;
    protected static final int EXCEL_FILE = 0;
    protected static final int TEXT_FILE = 1;
    protected static final int PDF_FILE = 2;
    //maximum records limitation for export
    protected static final int THRESHOLD = 10000;
    protected String m_Module;
    protected String m_Command;
    // Set when any page query in the current queryDatas call returns null or a nonzero ErrCode.
    private boolean m_QueryFailed;

    /**
     * Save dialog that opens in the working directory "./" and gains one extension filter per
     * setFileType call.
     */
    protected class ExportFileChooser extends JFileChooser {
        public ExportFileChooser() {
            super("./");
        }

        public void setFileType(int type) {
            String ext = "";
            // An unlisted type leaves ext empty, and because every name ends with "", that filter
            // then accepts all files.
            switch (type) {
                case 0:
                    ext = ".xls";
                    break;
                case 1:
                    ext = ".txt";
                    break;
                case 2:
                    ext = ".pdf";
                    break;
            }
            ExportFileFilter filter = new ExportFileFilter();
            filter.setExtName(ext);

            // JFileChooser also makes an added filter the current one, so the dialog opens showing
            // only this extension and folders.
            addChoosableFileFilter(filter);
        }
    }

    protected class ExportFileFilter extends FileFilter {
        protected String m_ExtName;

        public ExportFileFilter() {
            super();
        }

        public void setExtName(String ext) {
            m_ExtName = ext;
        }


        public boolean accept(File f) {
            String fileName;
            if (f != null) {
                // Directories pass so that the user can still browse into folders. A null file is
                // rejected.
                if (f.isDirectory())
                    return true;
                fileName = f.getName();
                // The suffix match is case-sensitive, so "DATA.XLS" is hidden by the ".xls"
                // filter.
                if (fileName.endsWith(m_ExtName)) {
                    return true;
                }
            }

            return false;
        }

        public String getDescription() {
            return "Export files(" + m_ExtName + ")";
        }
    }

    public DBExportManager() {
        super();
        m_Bundle = ResourceManager.getModuleRB("util");
        // Queries go through this module with the "Select" command until setQueryModule or
        // setQueryCommand replaces them.
        m_Module = "com.velsano.nms.modules.util.DbAccess";
        m_Command = "Select";
    }

    public void setQueryModule(String module) {
        m_Module = module;
    }

    public void setQueryCommand(String command) {
        m_Command = command;
    }

    /**
     * Save data to excel file
     *
     * @param property -- Export Properties
     */
    public boolean exportAsExcel(DBExportProperty property) {
        ExportFileChooser chooser = new ExportFileChooser();
        chooser.setFileType(EXCEL_FILE);
        // Only an approved dialog leads to an export. On cancel the method falls through and
        // returns true, the same value as a success.
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getAbsolutePath();
            // The extension is added only when absent, so "report" becomes "report.xls" while
            // "report.xls" stays as it is.
            if (!fileName.endsWith(".xls")) {
                fileName += ".xls";
            }
            ExcelWriter writer = new ExcelWriter();

            /* if want do pageable, must be setPageable and setPageSize */
            int pageSize = property.getPageSize();
            // A page size of -1 leaves the writer's paging settings untouched. Any other value
            // turns on paged output with that size.
            if (pageSize != -1) {
                writer.setPageable(true);
                writer.setPageSize(pageSize);
            }
            // The writer is stored on the inherited ExportManager, so it has to be set before
            // exportDBRecords calls export.
            super.setWriter(writer);
            // This is false when queryDatas yields null (too many records, a failed page or no
            // model from the property), or when export returns false or throws.
            if (exportDBRecords(property, fileName)) {
                Poster.info(ResourceManager.getString(m_Bundle, "msg.SAVE_SUCCESS") + fileName + "!");
                return true;
            } else {
                Poster.error(ResourceManager.getString(m_Bundle, "msg.SAVE_FAILED") + fileName + "!");
                return false;
            }
        }
        return true;
    }

    /**
     * Save data to text file
     *
     * @param property -- Export Properties
     */
    public boolean exportAsText(DBExportProperty property) {
        ExportFileChooser chooser = new ExportFileChooser();
        chooser.setFileType(TEXT_FILE);
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getAbsolutePath();
            if (!fileName.endsWith(".txt")) {
                fileName += ".txt";
            }
            TextWriter writer = new TextWriter();
            super.setWriter(writer);
            if (exportDBRecords(property, fileName)) {
                Poster.info(ResourceManager.getString(m_Bundle, "msg.SAVE_SUCCESS") + fileName + "!");
                return true;
            } else {
                Poster.error(ResourceManager.getString(m_Bundle, "msg.SAVE_FAILED") + fileName + "!");
                return false;
            }
        }
        return true;
    }

    /**
     * Save data to pdf file
     *
     * @param property -- Export Properties
     */
    public boolean exportAsPDF(DBExportProperty property) {
        ExportFileChooser chooser = new ExportFileChooser();
        chooser.setFileType(PDF_FILE);
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getAbsolutePath();
            if (!fileName.endsWith(".pdf")) {
                fileName += ".pdf";
            }

            PDFWriter writer = new PDFWriter();
            super.setWriter(writer);

            if (exportDBRecords(property, fileName)) {
                Poster.info(ResourceManager.getString(m_Bundle, "msg.SAVE_SUCCESS") + fileName + "!");
                return true;
            } else {
                Poster.error(ResourceManager.getString(m_Bundle, "msg.SAVE_FAILED") + fileName + "!");
                return false;
            }
        }
        return true;
    }

    /**
     * do export
     *
     * @param property -- Export Properties
     * @param fileName -- export file name
     * @return boolean -- the export state
     */
    protected boolean exportDBRecords(DBExportProperty property, String fileName) {
        DataModel model = queryDatas(property);
        if (model != null) {
            super.setDataModel(model);
            try {
                return super.export(fileName);
            } catch (Exception e) {
                LogFactory.getLogger("Platform").error("\r\n");
                LogFactory.getLogger("Platform").error(e);
            }
        }
        return false;
    }


    /**
     * colation records one page to datamodel
     *
     * @param model        -- DataModel
     * @param condition    -- query conditions
     * @param columnLabels -- column keys to read from each record
     */
    protected void executeQuery(DataModel model, ObjService condition, Vector columnLabels) {
        // A null result or a nonzero ErrCode adds no rows for this page and marks the query as failed.
        ObjService result = SilentDBOperator.execute(condition, m_Module, m_Command);
        if (result == null || result.getIntValue("ErrCode") != 0) {
            m_QueryFailed = true;
        }
        if (result != null) {
            int errCode = result.getIntValue("ErrCode");
            if (errCode == 0) {
                // Records are read from cell (0, 0) of the result, each record j from cell (0, j)
                // of that table, and rowSize(0) gives their count.
                ObjService records = result.objectAt(0, 0);
                int size = records.rowSize(0);
                for (int j = 0; j < size; j++) {
                    ObjService record = records.objectAt(0, j);
                    int count = columnLabels.size();
                    Vector row = new Vector(count);
                    for (int k = 0; k < count; k++) {
                        String key = (String) columnLabels.elementAt(k);
                        String value = record.getStringValue(key);
                        if (value != null) {
                            row.addElement(value);
                        } else {
                            // A missing value becomes "", so every row keeps exactly one cell per
                            // label, in the order of columnLabels.
                            row.addElement("");
                        }
                    }
                    record = null;
                    model.addRow(row);
                }
                records = null;
                result = null;
            }
        }
    }

    /**
     * @param property -- Export Properties
     * @return DataModel
     */
    protected DataModel queryDatas(DBExportProperty property) {
        // PageSize and PageIndex are written into this condition object as pages run, so after the
        // call it holds the values of the last page.
        DataModel model = property.getDataModel();
        Vector columnLabels = property.getColumnLabels();
        ObjService condition = property.getQueryConditions();
        // The flag is reset on each call because it lives on the instance and executeQuery only
        // ever sets it.
        m_QueryFailed = false;

        int recordSize = property.getTotalSize();
        // A total of zero or less runs no query and returns the property's model as it was given.
        if (recordSize > 0) {
            if (recordSize > THRESHOLD) {
                Poster.warn(ResourceManager.getString(m_Bundle, "msg.EXCEED_THRESHOLD"));
                return null;
            }
            if (property.isPageable()) {
                int pageSize = property.getPageSize();
                if (recordSize > 0) {
                    int pageCount = recordSize / pageSize;
                    // Ceiling division: 2500 records with a page size of 1000 give 2 pages plus 1
                    // for the remainder, so PageIndex runs from 1 to 3.
                    pageCount += (recordSize % pageSize == 0) ? 0 : 1;
                    condition.setValue("PageSize", String.valueOf(pageSize));
                    for (int i = 1; i <= pageCount; i++) {
                        condition.setValue("PageIndex", String.valueOf(i));
                        executeQuery(model, condition, columnLabels);
                        System.gc();
                    }
                }
            } else {
                executeQuery(model, condition, columnLabels);
            }
        }
        // One failed page discards the whole export and nothing is written, even though rows from
        // earlier pages are already in the model.
        if (m_QueryFailed) {
            return null;
        }
        return model;
    }
}
