/*
 * Shows the configured external tools as a tree next to a property form and lets the user edit and
 * save a tool's name, type, command and arguments. The tree is filled once from
 * ExtendToolsManager, with one leaf per tool under a root that holds title text. Clicks reach
 * onClicked, which loads a tool into the form, hides the form for other nodes, or clears it. In
 * the form, setup unlocks editing, and save writes the fields into the selected tool, announces a
 * rename through the manager, saves the manager's configuration and redraws the tree node.
 * isChanged always returns false and saveChanges does nothing, so edits are stored only through
 * the form's own save button.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.ExtendToolProperty;
import com.velsano.nms.platform.client.ExtendToolsManager;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.ui.JExtendTree;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * 扩展工具配置面板。
 */
public class ExtendToolsConfigPane extends JPanel implements ConfigPaneInterface,
        ClickAdapter {

    protected ToolsList m_List;
    protected PropertyPanel m_Property;

    /**
     * Both children must exist before initView wraps them in scroll panes, and clicks on the tree
     * are then routed to onClicked.
     */
    public ExtendToolsConfigPane() {
        m_List = new ToolsList();
        m_Property = new PropertyPanel();
        initView();
        m_List.setClickAdapter(this);
    }

    protected void initView() {
        JSplitPane splitPane = new JSplitPane();
        JScrollPane list = new JScrollPane(m_List);
        splitPane.setLeftComponent(list);
        JScrollPane property = new JScrollPane(m_Property);
        splitPane.setRightComponent(property);
        // The tree side starts 120 pixels wide.
        splitPane.setDividerLocation(120);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * The parameter is expected to be a tree node. A tool leaf, whose user object is an
     * ExtendToolProperty, is loaded and shown. Any other node, such as the root holding the title
     * text, clears and hides the form. A null parameter only clears the form and leaves its
     * visibility as it is. reset runs first, so a newly loaded tool always starts read-only with
     * setup enabled.
     */
    public void onClicked(ClickEvent e) {
        Object object = e.getParameter();
        if (object != null) {
            if (object instanceof DefaultMutableTreeNode) {
                object = ((DefaultMutableTreeNode) object).getUserObject();
                if (object instanceof ExtendToolProperty) {
                    m_Property.reset();
                    m_Property.setData((ExtendToolProperty) object);
                    m_Property.setVisible(true);
                } else {
                    m_Property.reset();
                    m_Property.setVisible(false);
                }
            }
        } else {
            m_Property.reset();
        }
    }

    /**
     * 取得当前选定工具的扩展工具属性集。
     *
     * @return 当前选定工具的扩展工具属性集。
     */
    public ExtendToolProperty getSelectedProperty() {
        // The cast holds because initList creates only DefaultMutableTreeNode nodes. Returns null
        // when nothing is selected or only the root is.
        TreeNode selectedNode = m_List.getSelectedTreeNode();
        if (selectedNode != null) {
            Object object = ((DefaultMutableTreeNode) selectedNode).getUserObject();
            if (object instanceof ExtendToolProperty) {
                return (ExtendToolProperty) object;
            }
        }
        return null;
    }

    /**
     * Tells the model the selected node changed so the renderer redraws its text, for example
     * after saveData renames the tool.
     */
    protected void updateSelectedTreeNode() {
        TreeNode selectedNode = m_List.getSelectedTreeNode();
        if (selectedNode != null) {
            ((DefaultTreeModel) m_List.getModel()).nodeChanged(selectedNode);
        }
    }

    public boolean init() {
        return true;
    }

    public boolean refresh() {
        return true;
    }

    public boolean dispose() {
        return true;
    }

    public String getName() {
        return ResourceManager.getString("client", "title.EXTEND_TOOLS");
    }

    public ImageIcon getIcon() {
        return ResourceManager.getIcon("client", "image.CONFIG_TOOLS");
    }

    public JComponent getPane() {
        return this;
    }

    public boolean isChanged() {
        return false;
    }

    public boolean validateChanges() {
        return true;
    }

    public boolean saveChanges() {
        return true;
    }

    /**
     * 扩展工具列表。
     */
    protected class ToolsList extends JExtendTree {

        /**
         * The root node holds the title text, and the tool leaves are added beneath it before the
         * tree is expanded.
         */
        public ToolsList() {
            super(new DefaultMutableTreeNode(
                    ResourceManager.getString("client", "title.EXTEND_TOOLS")));
            initList();
            expendAll();
            // 设置节点激活次数
            setToggleClickCount(4);
            // 设置树节点的高度(单位为象素)
            setRealRowHeight(20);
        }

        // 初始化扩展工具表
        protected void initList() {
            ExtendToolsManager mgr;

            DefaultTreeModel model = (DefaultTreeModel) getModel();
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
            mgr = ExtendToolsManager.getInstance();
            // Adds one leaf per manager entry in index order, so once the tree is expanded tool i
            // sits at row i+1 and the root at row 0.
            for (int i = 0; i < mgr.getToolsCount(); i++) {
                ExtendToolProperty property = mgr.getToolProperty(i);
                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(property);
                rootNode.add(treeNode);
            }
            // 设置树单元渲染器(只需一次)
            setCellRenderer(new ToolListCellRenderer());
        }

        /**
         * 处理鼠标事情响应原方法。
         */
        public void mouseClicked(MouseEvent e) {
            // 先执行父类的方法
            super.mouseClicked(e);
            // When the click leaves no node selected, the form is cleared so it stops showing the
            // previous tool.
            if (getSelectedTreeNode() == null) {
                m_Property.reset();
            }
        }
    }

    /**
     * 属性分页。
     */
    @SuppressWarnings("serial")
    protected class PropertyPanel extends JPanel implements ActionListener {

        /**
         * Type choices: index 0 is the command-line item and index 1 the application item, in the
         * order initView adds them.
         */
        private JComboBox m_combType = new JComboBox();
        private JTextField m_txtName = new JTextField();
        private JTextField m_txtCmd = new JTextField();
        private JTextField m_txtParam = new JTextField();
        /**
         * Browse button for the command file; it is enabled only while editing with type index 1
         * selected.
         */
        private JButton m_btnSelect = new JButton(ResourceManager.getIcon("common", "image.OPEN"));
        protected JButton m_btnSetup = new JButton(ResourceManager.getString("common", "action.SETUP"));
        protected JButton m_btnSave = new JButton(ResourceManager.getString("common", "action.SAVE"));
        /**
         * True from a setup click until the next save or reset. It decides whether a type change
         * may enable the browse button.
         */
        protected boolean m_isEditable = false;

        /**
         * Starts read-only with save disabled and setup enabled, so the first action must be
         * setup. All four controls share actionPerformed.
         */
        public PropertyPanel() {
            initView();
            setEditable(false);
            m_btnSave.setEnabled(false);
            m_btnSelect.addActionListener(this);
            m_btnSetup.addActionListener(this);
            m_btnSave.addActionListener(this);
            m_combType.addActionListener(this);
        }

        /**
         * type must be 0 or 1, the only combo indices, because JComboBox throws
         * IllegalArgumentException for any other value. Changing the selection fires
         * actionPerformed, which does nothing while the form is read-only.
         */
        public void setData(ExtendToolProperty data) {
            int type = data.getType();
            String name = data.getName();
            String cmd = data.getCommand();
            String param = data.getParameter();
            m_combType.setSelectedIndex(type);
            m_txtName.setText(name);
            m_txtCmd.setText(cmd);
            m_txtParam.setText(param);
        }

        /**
         * Writes the trimmed field values into the selected tool object itself, so its tree leaf
         * reflects them. A nameChanged property event carrying the old and new names is fired only
         * when the name differs, for example "Ping" to "Ping2". The configuration is saved and the
         * node redrawn even when no tool is selected.
         */
        public void saveData() {
            ExtendToolsManager mgr = ExtendToolsManager.getInstance();
            ExtendToolProperty data = getSelectedProperty();
            if (data != null) {
                String oldName = data.getName();
                int type = m_combType.getSelectedIndex();
                String name = m_txtName.getText().trim();
                String cmd = m_txtCmd.getText().trim();
                String param = m_txtParam.getText().trim();
                data.setName(name);
                data.setType(type);
                data.setCommand(cmd);
                data.setParameter(param);
                if (!oldName.equals(name)) {
                    PropertyChangeEvent pc = new PropertyChangeEvent(mgr,
                            "nameChanged",
                            oldName, name);
                    mgr.firePropertyChangeEvent(pc);
                }
            }
            mgr.saveConfigurations();
            updateSelectedTreeNode();
        }

        /**
         * Returns the form to read-only with setup enabled and save disabled. It clears the
         * command and argument fields and selects type 0.
         */
        public void reset() {
            m_combType.setSelectedIndex(0);
            m_txtCmd.setText("");
            m_txtParam.setText("");
            m_combType.setEnabled(false);
            m_txtName.setEditable(false);
            m_txtCmd.setEditable(false);
            m_txtParam.setEditable(false);
            m_btnSelect.setEnabled(false);
            m_btnSetup.setEnabled(true);
            m_btnSave.setEnabled(false);
            m_isEditable = false;
        }

        /**
         * The browse button depends on both state and type: it is enabled only when editable is
         * true and type index 1 is selected.
         */
        public void setEditable(boolean editable) {
            m_isEditable = editable;
            m_combType.setEnabled(editable);
            m_txtName.setEditable(editable);
            m_txtCmd.setEditable(editable);
            m_txtParam.setEditable(editable);
            if (editable) {
                if (m_combType.getSelectedIndex() == 1) {
                    m_btnSelect.setEnabled(true);
                } else {
                    m_btnSelect.setEnabled(false);
                }
            } else {
                m_btnSelect.setEnabled(false);
            }
        }

        /**
         * Uses fixed pixel bounds inside a null-layout edit panel. The command field is 146 pixels
         * wide, narrower than the others, ending at x 231 so the browse button fits at x 241 to
         * 266.
         */
        protected void initView() {
            m_btnSelect.setToolTipText(ResourceManager.getString("common", "action.OPEN"));
            // 添加分页标签列表
            m_combType.addItem(ResourceManager.getString("client", "item.CMD_LINE"));
            m_combType.addItem(ResourceManager.getString("client", "item.APPLICATION"));
            // 添加分页标签
            JLabel labName = new JLabel(ResourceManager.getString("client", "label.TOOL_NAME"));
            JLabel labType = new JLabel(ResourceManager.getString("client", "label.TOOL_TYPE"));
            JLabel labCmd = new JLabel(ResourceManager.getString("client", "label.COMMAND"));
            JLabel labParam = new JLabel(ResourceManager.getString("client", "label.ARGUMENT"));
            // 准备显示分页
            labName.setBounds(new Rectangle(17, 27, 71, 18));
            m_txtName.setBounds(new Rectangle(85, 25, 183, 22));
            labType.setBounds(new Rectangle(17, 67, 71, 18));
            m_combType.setBounds(new Rectangle(85, 65, 183, 22));
            labCmd.setBounds(new Rectangle(17, 104, 71, 18));
            m_txtCmd.setBounds(new Rectangle(85, 105, 146, 22));
            m_txtParam.setBounds(new Rectangle(85, 144, 182, 22));
            labParam.setBounds(new Rectangle(17, 145, 74, 18));
            m_btnSelect.setBounds(new Rectangle(241, 102, 25, 26));
            m_btnSelect.setMargin(new Insets(0, 0, 0, 0));

            // 生成编辑子面板
            JPanel editPanel = new JPanel();
            editPanel.setLayout(null);
            editPanel.setBorder(BorderFactory.createEtchedBorder());
            editPanel.add(m_txtName, null);
            editPanel.add(labName, null);
            editPanel.add(m_combType, null);
            editPanel.add(m_txtCmd, null);
            editPanel.add(labCmd, null);
            editPanel.add(labType, null);
            editPanel.add(m_txtParam, null);
            editPanel.add(labParam, null);
            editPanel.add(m_btnSelect, null);

            // 生成命令子面板
            JPanel cmdPanel = new JPanel();
            // Right-aligned setup and save buttons along the form's bottom edge.
            cmdPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            cmdPanel.setBorder(BorderFactory.createEtchedBorder());
            cmdPanel.add(m_btnSetup);
            cmdPanel.add(m_btnSave);

            // 设置自己的布局
            setLayout(new BorderLayout());
            add(editPanel, BorderLayout.CENTER);
            add(cmdPanel, BorderLayout.SOUTH);
        }

        /**
         * Dispatches on the event source. Setup and save switch the form between editing and
         * read-only and swap which of the two buttons is enabled; save stores the data before
         * locking the form.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == m_btnSetup) {
                setEditable(true);
                m_btnSetup.setEnabled(false);
                m_btnSave.setEnabled(true);
                return;
            }
            if (source == m_btnSave) {
                saveData();
                setEditable(false);
                m_btnSetup.setEnabled(true);
                m_btnSave.setEnabled(false);
                return;
            }
            if (source == m_combType) {
                // Ignored while read-only, so loading a tool through setData cannot enable the
                // browse button.
                if (m_isEditable) {
                    m_btnSelect.setEnabled(m_combType.getSelectedIndex() == 1);
                }
                return;
            }
            if (source == m_btnSelect) {
                // The application filter is added as a choice, and the chooser's all-files filter
                // stays available. Approving a file puts its absolute path in the command field;
                // cancelling leaves the field unchanged.
                JFileChooser dlg = new JFileChooser();
                dlg.addChoosableFileFilter(new ApplicationFileFilter());
                if (dlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    File file = dlg.getSelectedFile();
                    String fileName = file.getAbsolutePath();
                    m_txtCmd.setText(fileName);
                }
                return;
            }
        }
    }

    /**
     * 工具列表的渲染。
     */
    protected class ToolListCellRenderer extends JLabel implements TreeCellRenderer {

        public ToolListCellRenderer() {
            setOpaque(true);
        }

        public Component getTreeCellRendererComponent(
                JTree tree,
                Object node,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            // Every node is a DefaultMutableTreeNode, so toString gives the user object's text:
            // the title for the root, or the tool's own toString for a leaf.
            DefaultMutableTreeNode mtn = (DefaultMutableTreeNode) node;
            String nodeText = mtn.toString();
            setText(nodeText);
            // A leaf's icon file is named by its row, so row 3 loads
            // resource/icon/16x16/tool3.gif. A root with no tools is also a leaf and would use
            // tool0.gif.
            if (mtn.isLeaf()) {
                setIcon(ClientUtilities.getIcon("resource/icon/16x16/tool" + row + ".gif"));
            } else {
                setIcon(ResourceManager.getIcon("client", "image.EXT_TOOLS"));
            }
            // Colours come from the current look and feel, and they paint only because the
            // constructor made the label opaque.
            if (selected) {
                setForeground(UIManager.getColor("Tree.selectionForeground"));
                setBackground(UIManager.getColor("Tree.selectionBackground"));
            } else {
                setForeground(UIManager.getColor("Tree.textForeground"));
                setBackground(UIManager.getColor("Tree.textBackground"));
            }
            return this;
        }
    }

    /**
     * 应用程序文件(*.exe, *.bat, *.com)过滤器，用于设置文件选择窗口显示这类文件。
     */
    protected class ApplicationFileFilter
            extends FileFilter {

        protected Vector<String> m_Extensions;

        /**
         * Lower-case extensions matched against getExtension's lower-cased result, so SETUP.EXE is
         * accepted.
         */
        public ApplicationFileFilter() {
            m_Extensions = new Vector<String>(3);
            m_Extensions.addElement("exe");
            m_Extensions.addElement("bat");
            m_Extensions.addElement("com");
        }

        /**
         * 判断文件是否为指定的应用程序文件。
         */
        public boolean accept(File file) {
            String extension;

            // Directories are always accepted so the user can browse into them. A null file, or a
            // file without a usable extension, is rejected.
            if (file != null) {
                if (file.isDirectory())
                    return true;
                extension = getExtension(file);
                if (extension != null) {
                    if (m_Extensions.contains(extension))
                        return true;
                }
            }
            return false;
        }

        /**
         * 取得文件的扩展名。
         */
        protected String getExtension(File file) {
            String filename;
            int i;

            // Needs a dot after the first character and before the last one: run.exe gives exe,
            // while .profile and run. give null.
            if (file != null) {
                filename = file.getName();
                i = filename.lastIndexOf('.');
                if (i > 0 && i < filename.length() - 1) {
                    return filename.substring(i + 1).toLowerCase();
                }
            }
            return null;
        }

        /**
         * 取得过滤器的描述。
         */
        public String getDescription() {
            return ResourceManager.getString("client", "msg.APP_FILE");
        }
    }

}
