/*
 * Shows a modal dialog listing licensed components in a two-column tree table and can save that
 * table as an Excel file. The constructor runs initView, which builds the header text and calls
 * initModulesAuthorizations. That method queries LicenseOperator for component info and hangs each
 * component under a platform or device group node. Every tree node holds an Object[] of display
 * name and Integer flag: 1 authorized, other values not, and -1 for the root and group rows that
 * get no check box. The export button picks a path, then exportExcel and addRows walk the same
 * model into rows.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.license.LicenseOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.treetable.CheckBoxTreeTable;
import com.velsano.nms.platform.client.ui.treetable.CheckBoxTreeTableModel;
import com.velsano.nms.platform.client.ui.treetable.TreeTableCellRenderer;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.ExcelWriter;
import com.velsano.nms.util.export.ExportManager;
import com.velsano.nms.util.export.Writer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The dialog is the listener for both buttons, so actionPerformed tells them apart by event
 * source.
 */
public class AuthorizationDialog extends JExtendDialog implements ActionListener
{
    /**
     * Receives HTML text through setText, so Swing renders the line breaks and markup.
     */
    protected JLabel m_labText = new JLabel(); //提示信息备注区域
    protected JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK")); //确定按钮
    protected JButton btnExportExcel = new JButton(ResourceManager.getString("common", "action.EXPORT_EXCEL")); //导出Excel按钮
    /**
     * The -1 flag makes AuthorizationTableCellRenderer draw an empty label, and addRows write an
     * empty cell, for this row and both group rows.
     */
    private DefaultMutableTreeNode m_rootNode = new DefaultMutableTreeNode(new Object[]
    { "", new Integer(-1) });
    /**
     * Components whose COMPONENT_TYPE_ID is below 31 become children of this node, all others
     * children of m_deviceNode; as fields, each call of initModulesAuthorizations appends to them.
     */
    private DefaultMutableTreeNode m_platformNode = new DefaultMutableTreeNode(new Object[]
    { ResourceManager.getString("client", "label.PLATFORM"), new Integer(-1) });
    private DefaultMutableTreeNode m_deviceNode = new DefaultMutableTreeNode(new Object[]
    { ResourceManager.getString("client", "label.DEVICE"), new Integer(-1) });
    /**
     * Created inside initModulesAuthorizations, so both are null until initView has called it.
     */
    private CheckBoxTreeTableModel m_treeTableModel;
    private CheckBoxTreeTable m_treeTable;

    /**   <code>构造方法</code><br>
     * <br>  功能描述: 构造方法<br>
     */
    public AuthorizationDialog()
    {
        // Parented to the frame MainFrame reports as active, so the dialog opens over that frame.
        super(MainFrame.getInstance().getActivatedFrame());
        initView();
        setTitle(ResourceManager.getString("client", "title.AUTHORIZED_INFO"));
        // Size is fixed after initView; being modal, showing the dialog blocks the caller until it
        // is closed.
        setSize(420, 480);
        setResizable(true);
        setModal(true);
    }

    /**   <code>设置显示界面</code><br>
     * <br>  功能描述: 设置显示界面<br>
     */
    protected void initView()
    {
        JPanel mainPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        mainPanel.setOpaque(true);
        buttonPanel.setOpaque(true);
        mainPanel.setBackground(Color.white);
        buttonPanel.setBackground(Color.white);

        SystemRuntime p_Runtime = SystemRuntime.getInstance();
        String visible = p_Runtime.getProperty("vendor.visible");
        String text = "";
        if (visible == null || visible.equalsIgnoreCase("true"))
        {
            text = "<html><body>" + ResourceManager.getString("client", "label.NMS_TITLE") + " " + ResourceManager.getString("client", "title.AUTHORIZED_INFO") + "<br><br>"
                    + ResourceManager.getString("client", "label.VENDER") + ResourceManager.getString("client", "label.COPYRIGHT") + "<br>" + ResourceManager.getString("client", "label.WELCOME")
                    + ResourceManager.getString("client", "label.VENDER_URL") + "</html></body>";
        }
        else
        {
            text = "<html><body>" + ResourceManager.getString("client", "label.NMS_TITLE") + " " + ResourceManager.getString("client", "title.AUTHORIZED_INFO") + "<br>" + "</html></body>";
        }

        m_labText.setHorizontalAlignment(SwingConstants.CENTER);//设置提示信息位置为居中
        m_labText.setVerticalAlignment(SwingConstants.CENTER);//设置提示信息位置为居中
        setText(text);

        //初始化授权组件信息
        initModulesAuthorizations();
        JScrollPane scroll = new JScrollPane(m_treeTable);
        scroll.getViewport().setBackground(Color.white);
        JLabel labImage = new JLabel(ResourceManager.getIcon("client", "image.ABOUT"));
        JPanel textPane = new JPanel();
        textPane.setBackground(Color.white);
        textPane.setLayout(new BorderLayout());
        textPane.add(m_labText, BorderLayout.CENTER);
        // All three parts sit in grid column 0, rows 0 to 2; the ipadx/ipady values enlarge each
        // minimum size, and the table's weight of 2.0 lets it take the larger share of extra
        // space.
        mainPanel.add(labImage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 420, 70));
        mainPanel.add(textPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 300, 60));
        mainPanel.add(scroll, new GridBagConstraints(0, 2, 2, 2, 2.0, 2.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 360, 240));

        btnExportExcel.addActionListener(this);
        m_btnOK.addActionListener(this);
        buttonPanel.add(btnExportExcel);
        buttonPanel.add(m_btnOK);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**   <code>获取授权组件信息</code><br>
     * <br>  功能描述: 获取授权组件信息<br>
     */
    protected void initModulesAuthorizations()
    {
        Vector<ObjService> vector = new Vector<ObjService>();
        // ErrCode is parsed as an int, so a non-numeric value makes parseInt throw; any nonzero
        // code leaves the vector empty and the tree shows only the two group nodes.
        ObjService service = LicenseOperator.excute(null, "getComponentInfo");
        int iret = Integer.parseInt((String) service.getStringValue("ErrCode"));
        if (iret == 0)
        {//获取数据成功
            // Uses the first element of the Component_TYPES set and takes its TYPES set as the
            // component list.
            vector = ((ObjService) service.getContainedObjSet("Component_TYPES").get(0)).getContainedObjSet("TYPES");
        }
        // One entry per column, header text first, which gives the table its two columns.
        Object row[][] =
        { 
            { ResourceManager.getString("client", "label.COMPONENT"), new Boolean(false) },
            { ResourceManager.getString("client", "label.AUTHORIZED"), new Boolean(false) } 
        };
        m_treeTable = new CheckBoxTreeTable();
        // The placeholder root is replaced by m_rootNode once the tree is filled.
        this.m_treeTableModel = new CheckBoxTreeTableModel(new DefaultMutableTreeNode(new Object[]
        { "", "" }), true);

        this.m_treeTable.setTreeCellRenderer(new ComponentTreeCellRenderer()); //自定义节点前面的图标
        this.m_treeTableModel.registerColumnInfos(row);
        this.m_treeTable.setTreeTableModel(m_treeTableModel);
        DefaultMutableTreeNode platform_series_node = null;
        DefaultMutableTreeNode device_series_node = null;

        //将未授权数据放在后面进行显示
        //平台类，有效
        Vector<ObjService> platform_valids = new Vector<ObjService>();
        //设备类，有效
        Vector<ObjService> device_valids = new Vector<ObjService>();
        //平台类，无效
        Vector<ObjService> platform_invalids = new Vector<ObjService>();
        //设备类，无效
        Vector<ObjService> device_invalids = new Vector<ObjService>();

        ObjService temp_com_obj = null;
        int id = -1;
        int isvalid = -1;
        // Four-way split by validity and id range that keeps server order within each bucket, so
        // valid components are listed before invalid ones.
        for (int i = 0; i < vector.size(); i++)
        {
            temp_com_obj = (ObjService) vector.get(i);
            id = Integer.parseInt((String) temp_com_obj.getStringValue("COMPONENT_TYPE_ID"));
            // Only an isvalid of exactly 1 counts as valid; 0 or any other value lands in an
            // invalid bucket.
            isvalid = temp_com_obj.getIntValue("isvalid");
            if (isvalid == 1)
            { //有效的授权项
                if (id < 31)
                {
                    platform_valids.add(temp_com_obj);
                }
                else
                {
                    device_valids.add(temp_com_obj);
                }
            }
            else
            { //无效的授权项目
                if (id < 31)
                {
                    platform_invalids.add(temp_com_obj);
                }
                else
                {
                    device_invalids.add(temp_com_obj);
                }
            }
        }
        // Refills the same Vector in bucket order; for example ids 5 valid, 40 invalid, 12
        // invalid, 33 valid become 5, 12, 33, 40.
        vector.clear();
        vector.addAll(platform_valids);
        vector.addAll(platform_invalids);
        vector.addAll(device_valids);
        vector.addAll(device_invalids);

        // Second pass turns the ordered list into nodes, so under each group the valid children
        // come first.
        for (int i = 0; i < vector.size(); i++)
        {
            temp_com_obj = (ObjService) vector.get(i);
            id = Integer.parseInt((String) temp_com_obj.getStringValue("COMPONENT_TYPE_ID"));
            if (id < 31)
            //平台系列
            {
                // The node keeps the raw isvalid value, which column 1 later shows as a check box.
                platform_series_node = new DefaultMutableTreeNode(new Object[]
                { temp_com_obj.getStringValue("COMPONENT_NAME"), new Integer(temp_com_obj.getIntValue("isvalid")) });
                m_platformNode.add(platform_series_node);
            }
            else
            { //设备系列
                device_series_node = new DefaultMutableTreeNode(new Object[]
                { temp_com_obj.getStringValue("COMPONENT_NAME"), new Integer(temp_com_obj.getIntValue("isvalid")) });
                m_deviceNode.add(device_series_node);
            }
        }
        AuthorizationTableCellRenderer cellRenderer = new AuthorizationTableCellRenderer();
        // Column 0 is the tree column; column 1 holds the flag and gets the check-box renderer.
        TableColumn column = m_treeTable.getColumnModel().getColumn(0);
        column.setPreferredWidth(380);
        TableColumn column2 = m_treeTable.getColumnModel().getColumn(1);
        column2.setCellRenderer(cellRenderer);
        column2.setPreferredWidth(90);

        // Groups are attached after they are filled, then the root is set and fully expanded so
        // every component is visible without clicks.
        m_rootNode.add(m_platformNode);
        m_rootNode.add(m_deviceNode);
        m_treeTableModel.setRoot(m_rootNode);
        m_treeTable.expandAll();
    }

    /**
     * 设置版本标题
     */
    public void setText(String text)
    {
        // Plain text would also work, but the callers in this class pass an html-prefixed string.
        m_labText.setText(text);
    }

    /**
     * 响应事件
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Any other source, which here can only be the OK button, closes the dialog through onOK.
        if (source == btnExportExcel)
        {
            // Starts in the working directory; cancelling or an error in the chooser exports
            // nothing.
            JFileChooser fileChooser = new JFileChooser(".");
            int result = fileChooser.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION)
            {
                String filePath = fileChooser.getSelectedFile().getAbsolutePath();
                exportExcel(filePath);
            }
        }
        else
        {
            super.onOK();
        }
    }

    /**
     * 导出excel
     * @param filePath 导出文件路径
     */
    private void exportExcel(String filePath)
    {
        Writer writer = null; //定义输出格式引用
        String strExdName = ""; //扩展名为空
        strExdName = ".xls"; //扩展名为Excel文件
        // The output is always Excel, so ".xls" is the extension enforced below.
        writer = new ExcelWriter();//创建Excel文件

        if (writer != null)
        { //确定输出数据类型
            ExportManager m_Manager = new ExportManager();
            DataModel model = m_Manager.getModel();
            TableColumnModel columnModel = m_treeTable.getColumnModel();
            int iColumnCount = columnModel.getColumnCount();
            // One export column per table column, named by its header; only the tree column is
            // given a width of 60.
            for (int i = 0; i < iColumnCount; i++)
            {
                DataColumn column = new DataColumn(m_treeTable.getColumnName(i));
                if (i == 0)
                {
                    column.setWidth(60);
                }
                model.addColumn(column);
            }
            CheckBoxTreeTableModel treeTableModel = (CheckBoxTreeTableModel) m_treeTable.getTreeTableModel();
            Object root = treeTableModel.getRoot();
            // Recursion starts at the root with layer 0, so the first exported row is the root's
            // empty name and empty flag.
            addRows(0, root, iColumnCount, model);

            m_Manager.setWriter(writer); //设置输出格式
            try
            {
                // The check is case-sensitive: "report" becomes "report.xls", "report.xls" stays
                // as is, and "report.XLS" becomes "report.XLS.xls".
                if (!filePath.endsWith(strExdName))
                {
                    filePath += strExdName;
                }
                m_Manager.export(filePath);
            }
            catch (Exception t_E)
            { //输出错误，提示用户
                // Failures are logged and shown to the user; the dialog stays open so the export
                // can be retried.
                LogFactory.getLogger("Authorization").error(t_E);
                Poster.exception(t_E);
            }
        }
    }
    
    /**
     * 表格excel导出添加行
     * @param layer 树节点层级
     * @param parent 当前节点
     * @param columnCount 列数
     * @param dataModel 导出模版对象
     */
    private void addRows(int layer, Object parent, int columnCount, DataModel dataModel)
    {
        // Pre-order walk: the node's own row is added before its children's, so the exported order
        // matches the expanded tree.
        CheckBoxTreeTableModel treeTableModel = (CheckBoxTreeTableModel) m_treeTable.getTreeTableModel();
        Vector<Object> rowData = new Vector<Object>();
        Object value = null;
        for (int i = 0; i < columnCount; i++)
        {
            value = treeTableModel.getValueAt(parent, i);
            if (i == 0)
            {
                String name = "";
                // Indents by depth: at layer 2 a component row reads "|       |       |-----"
                // followed by its name.
                for (int k = 0; k < layer; k++)
                {
                    name += "|       ";
                }
                name += "|-----" + value.toString();
                rowData.addElement(name);
            }
            else
            {
                String auth = "";
                // The flag is parsed as an int; -1 on root and group rows matches neither branch
                // and leaves the cell empty.
                int valueInt = Integer.parseInt(value.toString());
                if (valueInt == 1)
                {
                    auth = ResourceManager.getString("client", "label.HAS_AUTHORIZED");
                }
                else if (valueInt == 0)
                {
                    auth = ResourceManager.getString("client", "label.UNAUTHORIZED");
                }
                rowData.addElement(auth);
            }
        }
        dataModel.addRow(rowData);
        int iChildCount = treeTableModel.getChildCount(parent);
        // Children are exported one level deeper than their parent, giving root 0, groups 1 and
        // components 2.
        if (iChildCount > 0)
        {
            layer++;
        }
        for (int i = 0; i < iChildCount; i++)
        {
            Object child = treeTableModel.getChild(parent, i);
            addRows(layer, child, columnCount, dataModel);
        }
    }

    /**
     * 单元格渲染类
     *
     */
    private class AuthorizationTableCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * One check box is reused for every cell in column 1; each call resets its state before
         * returning it.
         */
        public JCheckBox checkBox = new JCheckBox();

        public AuthorizationTableCellRenderer()
        {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Rows flagged -1 get a fresh empty label, so root and group rows show no box; the
            // selection and focus arguments are not used.
            if (Integer.parseInt(value.toString()) == -1)
            {
                JLabel label = new JLabel();
                return label;
            }
            // Ticked only for a flag of 1.
            checkBox.setSelected(1 == Integer.parseInt(value.toString()));
            checkBox.setBackground(Color.WHITE);
            checkBox.setPreferredSize(new Dimension(50, 20));
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            return checkBox;
        }

    }

    /**
     * 组件树节点类
     *
     */
    protected class ComponentTreeCellRenderer extends TreeTableCellRenderer
    {
        public ComponentTreeCellRenderer()
        {
        }

        /**
         * 获取树节点图标
         */
        public Icon getNodeIcon(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // Every node gets the same icon regardless of leaf, expanded or selected state.
            return ResourceManager.getIcon("client", "image.AUTH_TREE_NODE");
        }
    }
}
