/*
 * Shows a modal dialog that lists patch records in a table, with a gradient banner at the top, and
 * lets the user export the records to an Excel file or close the dialog. The constructor calls
 * initView once to configure the ManagementView from an XML UI profile and lay out the banner, the
 * table and a button row. actionPerformed sends the export button to a save-file chooser, which
 * feeds exportExcel, and sends the OK button to the dialog's onOK. exportExcel takes its headers
 * from the table's column info and builds each row from one child record returned by the view.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.ui.DBTempletTablePane;
import com.velsano.nms.util.dbtemplet.view.ManagementView;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.ExcelWriter;
import com.velsano.nms.util.export.ExportManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PatchInfoDialog extends JExtendDialog implements ActionListener {
    /**
     * Table view configured in initView and read again by exportExcel for its column headers and
     * records.
     */
    protected ManagementView m_mgtView = new ManagementView();

    protected JButton m_btnExport = new JButton(
            ResourceManager.getString("client", "action.EXPORT_EXCEL"),
            ResourceManager.getIcon("common", "image.EXPORT"));

    protected JButton m_btnOk = new JButton(ResourceManager.getString(
            "client", "action.OK"), ResourceManager.getIcon("common",
            "image.SAVE"));

    private StatusBar m_panelBar = new StatusBar();

    public PatchInfoDialog() {
        // The parent window is the frame currently active in the MainFrame singleton; the layout
        // is built before the title and size are set.
        super(MainFrame.getInstance().getActivatedFrame());
        initView();
        this.setTitle(ResourceManager.getString("client", "title.PATCH_INFO"));
        this.setSize(500, 400);
        this.setModal(true);
    }

    /**
     * 初始化界面。
     */
    private void initView() {
        // The view is loaded from the XML profile with this dialog passed in, then every hide
        // setting below is applied before initView builds it, leaving only the bare list.
        m_mgtView.init(
                "com/velsano/nms/platform/client/view/profile/ui/PatchInfo_UI.xml", this);
        m_mgtView.setToolBarVisible(false);
        m_mgtView.setQueryPanelVisible(false);
        m_mgtView.setPaginationVisible(false);
        m_mgtView.setMainMenuVisible(false);
        m_mgtView.setHintVisible(false);
        m_mgtView.setQueryPanelDefaultVisible(false);
        m_mgtView.setListPanelCustomizeButtonVisible(false);
        m_mgtView.setSortByDB(false);
        m_mgtView.setPreferredSize(new Dimension(600, 210));
        m_mgtView.initView();
        ((JExtendTable) (m_mgtView.getTable())).setRowHeaderVisible(false);
        m_mgtView.getListPanel().getExtendTableList().getScrollPane()
                .getViewport().setBackground(Color.white);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setOpaque(true);
        m_btnExport.addActionListener(this);
        m_btnOk.addActionListener(this);
        buttonPanel.add(m_btnExport);
        buttonPanel.add(m_btnOk);
        buttonPanel.setBackground(Color.white);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setOpaque(true);
        mainPanel.add(m_mgtView, BorderLayout.CENTER);

        // Banner goes north, the table in the centre and the buttons south, relying on the content
        // pane's BorderLayout.
        Container contentPane = getContentPane();
        contentPane.add(m_panelBar, BorderLayout.NORTH);
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * 按钮事件。
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == this.m_btnExport) {
            // The chooser opens in the process working directory.
            JFileChooser chooser = new JFileChooser(".");
            int result = chooser.showSaveDialog(this);
            // A cancel or an error in the chooser leaves the dialog as it was, and nothing is
            // exported.
            if (result == JFileChooser.APPROVE_OPTION) {
                String fileName = chooser.getSelectedFile().getAbsolutePath();
                this.exportExcel(fileName);
            }
        } else if (source == this.m_btnOk) {
            super.onOK();
        }
    }

    /**
     * 导出Excel
     * 
     * @param fileName
     */
    @SuppressWarnings("unchecked")
    private void exportExcel(String fileName) {
        ExportManager m_Manager = new ExportManager();
        DataModel model = m_Manager.getModel(); // 导出excel的数据模型
        ExcelWriter writer = new ExcelWriter();// excel导出实现方式
        // The suffix is added only when the name does not already end with it, and the check is
        // case-sensitive: "patches" becomes "patches.xls", while "a.XLS" becomes "a.XLS.xls".
        String strExdName = ".xls";

        // 表头
        Vector<DBTempletTablePane.ColumnProperties> columns = this.m_mgtView
                .getListPanel().getExtendTableList().getColumnsInfo();
        Iterator<DBTempletTablePane.ColumnProperties> it = columns.iterator();
        while (it.hasNext()) {
            DBTempletTablePane.ColumnProperties columnProperties = it.next();
            DataColumn column = new DataColumn(columnProperties
                    .getColumnAlias());
            // Every exported column gets the same fixed width of 20, whatever its header length.
            column.setWidth(20);
            model.addColumn(column);
        }

        // Each child object of the returned record set becomes one spreadsheet row.
        ObjService osPatches = m_mgtView.getRecordsByAll();
        Vector<ObjService> patches = osPatches.getAllChildObjects();
        for (ObjService patch : patches) {
            Vector<String> rowData = new Vector<String>();
            String patchName = patch.getStringValue("PATCH_NAME");
            String patchVersion = patch.getStringValue("PATCH_VERSION");
            String patchStatus = "";
            // Only the exact string "0" maps to the status.0 text; every other value, including an
            // empty one, maps to the status.1 text.
            if (patch.getStringValue("PATCH_STATUS").equals("0")) {
                patchStatus = ResourceManager.getString("client",
                        "item.PATCH_INFO.PATCH_STATUS.0");
            } else {
                patchStatus = ResourceManager.getString("client",
                        "item.PATCH_INFO.PATCH_STATUS.1");
            }
            String patchInstallTime = patch.getStringValue("PATCH_INSTALL_TIME");
            String patchOperationTime = patch
                    .getStringValue("PATCH_OPERATION_TIME");
            String patchOperationDesc = patch
                    .getStringValue("PATCH_OPERATION_DESC");
            // The six values are added in this fixed order, whatever the number and order of the
            // header columns built above.
            rowData.addElement(patchName);
            rowData.addElement(patchVersion);
            rowData.addElement(patchStatus);
            rowData.addElement(patchInstallTime);
            rowData.addElement(patchOperationTime);
            rowData.addElement(patchOperationDesc);
            model.addRow(rowData);
        }

        // The Excel writer must be set on the manager before export is called.
        m_Manager.setWriter(writer);
        // 执行导出动作
        try {
            if (!fileName.endsWith(strExdName)) {
                fileName += strExdName;
            }
            // Failures are logged and shown to the user through Poster.exception, and are not
            // rethrown, so the dialog stays open.
            m_Manager.export(fileName);
        } catch (Exception e) {
            LogFactory.getLogger("Authorization").error(e);
            Poster.exception(e);
        }
    }

    /**
     * 状态栏
     */
    private class StatusBar extends JPanel {
        /**
         * Banner panel with a fixed height of 80 that paints its own gradient behind an
         * icon-and-text label.
         */
        private static final long serialVersionUID = -2848694978342743545L;

        private Color color2 = Color.BLUE;

        private Color color1 = Color.WHITE;

        private JLabel hint = new JLabel(ResourceManager.getIcon("client",
                "image.PATCH"));

        public StatusBar() {
            this.hint.setOpaque(false);
            // The panel uses a null layout, so the label is placed only by these absolute bounds
            // and does not move when the dialog resizes.
            this.hint.setBounds(20, 2, 600, 80);
            this.hint.setHorizontalAlignment(SwingConstants.LEFT);
            // The four leading spaces put a gap between the icon and the message text.
            this.hint.setText("    "
                    + ResourceManager.getString("client", "msg.PATCH"));
            this.setLayout(null);
            this.add(this.hint);
            this.setMinimumSize(new Dimension(200, 80));
            this.setPreferredSize(new Dimension(200, 80));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            int w = getWidth();
            int h = getHeight();
            // The gradient runs from white at the top-left to blue at (w + 100, h), beyond the
            // panel's right edge. For example, with w = 500 and h = 80 it ends at (600, 80), so
            // the visible area never reaches full blue. The true flag makes the pattern repeat
            // cyclically past that point.
            final GradientPaint gradient = new GradientPaint(0, 0, this.color1,
                    w + 100, h, this.color2, true);
            g2.setPaint(gradient);
            // The whole panel is filled here without calling the superclass paint, so no default
            // background shows through.
            g2.fillRect(0, 0, w, h);
        }
    }
}
