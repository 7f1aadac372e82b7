/*
 * Panel that shows a tree of node categories and network element types and tells registered
 * ContextListeners what the user picked. The tree model comes from NodeTypeCategoryModelFactory
 * for a category name and an optional filter list, which is first sorted into ascending order.
 * Selecting an NEType leaf publishes its creation panel class, type ID, names and flags in an
 * ObjService with CONTEXT_SELECTION_CHANGED. A NodeType leaf publishes its name and category with
 * blanks for the rest, and any other selection publishes an empty object with CONTEXT_DESTORIED. A
 * toolbar expands or collapses all nodes, and setCopyProperties fixes the selection and locks the
 * tree.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.category.NEType;
import com.velsano.nms.component.topo.category.NodeCategoryII;
import com.velsano.nms.component.topo.category.NodeType;
import com.velsano.nms.component.topo.category.NodeTypeCategoryModelFactory;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.view.renderer.ResourceTreeCellRender;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendTree;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>描述：选择节点类型控制。</p>
 */
public class NetNodeTypeSelector extends JPanel implements TreeSelectionListener, ActionListener
{

    private static final long serialVersionUID = -4704490955440538513L;

    public static final int SELECT_ALL = -1;

    public static final int SELECT_CONTAINER_NODE = 1;

    public static final int SELECT_DEVICE_NODE = 0;

    public static final int SELECT_SYMBOL_NODE = 2;

    public static final int SELECT_CHASSIS_NODE = 5;

    public static final int SELECT_CARD_NODE = 6;
    
    public static final int SELECT_CUSTOMER_NODE = 4;
    
    public static final int SELECT_INTERFACE_NODE = 7;

    public static final String enterpriseID = "velsano";

    protected JExtendTree tree = new JExtendTree();

    protected DefaultTreeModel model = null;

    protected DefaultMutableTreeNode root = null;

    /**
     * Listeners are kept in registration order, and a listener added twice is notified twice.
     */
    protected ArrayList<ContextListener> contextListeners = new ArrayList<ContextListener>();

    protected Vector<String> validNeTypes = new Vector<String>();

    protected int m_LoadType = SELECT_ALL;

    private JToolBar m_ToolBar = new JToolBar();

    private JExtendButton m_btnExpandAll = new JExtendButton(ResourceManager.getIcon("topo",
                                                                                     "image.EXPEND"));

    private JExtendButton m_btnCollapse = new JExtendButton(ResourceManager.getIcon("topo",
                                                                                    "image.COLLAPSE"));


    public NetNodeTypeSelector(String category)
    {
        super(new BorderLayout());

        // An empty filter string is passed here, whereas the two-argument constructor turns an
        // empty filter into null through reOrderFilter.
        model = NodeTypeCategoryModelFactory.createNodeTypeCategoryModel(category, "");

        initView();
    }

    public NetNodeTypeSelector(String category, String filter)
    {
        super(new BorderLayout());
        filter = reOrderFilter(filter);
        model = NodeTypeCategoryModelFactory.createNodeTypeCategoryModel(category, filter);

        initView();
    }

    /**
     * 给定的NE类型列表串中的字串按从小到大顺序排列
     * @param filter 给定的NE类型列表串
     * @return 排列后的字串
     */
    private String reOrderFilter(String filter)
    {
        // Null or empty input gives null, and a single entry is returned unchanged with no
        // semicolon added.
        if ((filter == null) || (filter.equals("")))
        {
            return null;
        }

        // String.split drops trailing empty strings, so "b;a;" becomes [b, a] and "a;" becomes
        // [a].
        String[] strs = filter.split(";");
        int length = strs.length;
        if (length > 1)
        {
            // Bubble sort by String.compareTo: each pass moves the smallest remaining entry from
            // the end to position i, and a pass without swaps ends the sort early. Example: [c, a,
            // b] becomes [a, c, b] after the first pass and [a, b, c] after the second.
            for (int i = 0; i < (length - 1); i++)
            {
                String temp = null;
                boolean isExchanged = false;
                for (int j = length - 1; j > i; j--)
                {

                    if ((strs[j].compareTo(strs[j - 1]) < 0))
                    {
                        temp = strs[j];
                        strs[j] = strs[j - 1];
                        strs[j - 1] = temp;
                        isExchanged = true;
                    }
                }

                if (!isExchanged)
                {
                    break;
                }
            }
        }
        else
        {
            return filter;
        }

        String orderedFilter = "";
        for (int i = 0; i < length; i++)
        {
            // Each entry is followed by a semicolon, so "b;a" comes back as "a;b;" with a trailing
            // separator.
            orderedFilter += strs[i] + ";";
        }

        return orderedFilter;
    }

    /**
     * 设置本视图中的控件是否可以编辑。
     * @param flag 如果是“true”表示可编辑，反之则表示不可编辑。
     */
    public void setEditable(boolean flag)
    {
        tree.setEnabled(flag);
    }

    /**
     * 初始化窗口
     */
    protected void initView()
    {
        initTree();
        initToolBar();
    }

    private void initTree()
    {
        add(new JScrollPane(tree), BorderLayout.CENTER);
        // The tree has two selection listeners: this class publishes context events, and the
        // anonymous one below refreshes the newly selected node.
        tree.addTreeSelectionListener(this);
        tree.setModel(model);
        tree.setCellRenderer(new ResourceTreeCellRender());
        // Two clicks are needed to expand or collapse a node.
        tree.setToggleClickCount(2);

        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                TreePath path = e.getNewLeadSelectionPath();
                if (path != null)
                {
                    TreeNode node = (TreeNode) path.getLastPathComponent();
                    // nodeChanged makes the model fire a change for the new lead node so its cell
                    // is redrawn. A cleared selection gives a null path and is ignored.
                    model.nodeChanged(node);
                }
            }
        });
    }

    private void initToolBar()
    {
        m_ToolBar.setBorder(BorderFactory.createEtchedBorder());
        m_ToolBar.setFloatable(false);
        m_ToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

        m_ToolBar.add(m_btnExpandAll);
        m_ToolBar.add(m_btnCollapse);
        m_btnExpandAll.addActionListener(this);
        m_btnCollapse.addActionListener(this);

        add(m_ToolBar, BorderLayout.NORTH);
    }

    public void loadIcons()
    {
        loadIcons(SELECT_ALL);
    }

    public void loadIcons(int selectionType)
    {
    }

    /**
     * 添加面板相应事件监听者
     */
    public void addContextListener(ContextListener listener)
    {
        contextListeners.add(listener);
    }

    /**
     * 移去面板的相应事件监听者
     */
    public void removeContextListener(ContextListener listener)
    {
        contextListeners.remove(listener);
    }

    /**
     * 事件处理
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        ObjService obj = new ObjService();
        // The node is read from the tree's current selection rather than from the event.
        if (tree.getSelectedTreeNode() instanceof NodeCategoryII)
        {
            NodeCategoryII node = (NodeCategoryII) tree.getSelectedTreeNode();
            // NEType is tested before NodeType, so a leaf that is both takes the first branch.
            // Non-leaf category nodes fall through to CONTEXT_DESTORIED.
            if (node.isLeaf() && node instanceof NEType)
            {
                // 取得选中网元节点信息
                NEType netypeNode = (NEType) node;
                obj.setValue("CREATE_PANEL_CLASS", netypeNode.getCreatePanelClass());
                obj.setValue("IRCNETYPEID", netypeNode.getIrcnetypeid());
                obj.setValue("NETYPE_DISPLAY_NAME", netypeNode.getDisplayName());
                obj.setValue("CATEGORYNAME", netypeNode.getFieldName());
                obj.setValue("strDesc", netypeNode.getStrDesc());
                obj.setValue("vendor", netypeNode.getVendor());
                obj.setValue("IS_LOCAL_MGR", netypeNode.getIsLocalMgr());
                obj.setValue("TYPE_IN_MIB", netypeNode.getTypeInMib());
                obj.setValue("IS_SUPPORTED_CLUSTER", netypeNode.getIsSupportedCluster());
                ContextEvent event = new ContextEvent(obj, ContextEvent.CONTEXT_SELECTION_CHANGED);
                this.notifyAllContextListeners(event);
            }
            else if (node.isLeaf() && node instanceof NodeType)
            {
                NodeType nodeType = (NodeType) node;
                // This branch sends empty strings for the NEType-only keys and 0 for the cluster
                // flag, and sets no IS_LOCAL_MGR or TYPE_IN_MIB values.
                obj.setValue("CREATE_PANEL_CLASS", "");
                obj.setValue("IRCNETYPEID", "");
                obj.setValue("NETYPE_DISPLAY_NAME", nodeType.getDisplayName());
                obj.setValue("CATEGORYNAME", nodeType.getFieldName());
                obj.setValue("strDesc", "");
                obj.setValue("vendor", "");
                obj.setValue("IS_SUPPORTED_CLUSTER", 0);
                ContextEvent event = new ContextEvent(obj, ContextEvent.CONTEXT_SELECTION_CHANGED);
                this.notifyAllContextListeners(event);
            }
            else
            {
                this.notifyAllContextListeners(new ContextEvent(obj, ContextEvent.CONTEXT_DESTORIED));
            }
            
        }
        else
        {
            // A selected node that is not a NodeCategoryII also publishes an empty object as
            // destroyed.
            this.notifyAllContextListeners(new ContextEvent(obj, ContextEvent.CONTEXT_DESTORIED));
        }
    }

    /**
     * 通知面板所有相应事件监听者
     * 
     * @param e
     *            发生的事件参数
     */
    private void notifyAllContextListeners(ContextEvent e)
    {
        // Listeners are called synchronously on the caller's thread, in the order they were added.
        Iterator<ContextListener> itor = contextListeners.iterator();
        ContextListener listener;
        while (itor.hasNext())
        {
            listener = itor.next();
            listener.onContextChanged(e);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == m_btnExpandAll)
        {
            tree.expendAll();
        }
        else if (source == m_btnCollapse)
        {
            tree.contractAll();
        }
    }

    /**
     * 设置可以复制属性的查询条件，选中对应的节点
     * 的网元类型都用这一属性模板，不可编辑
     */
    public void setCopyProperties(String netype)
    { 
        // Only NEType leaves are compared; any other leaf type is skipped. netype
        // must not be null.
        DefaultMutableTreeNode type = ((DefaultMutableTreeNode)model.getRoot()).getFirstLeaf() ;
        String fieldName = (type instanceof NEType) ? ((NEType)type).getFieldName() : null ;
        
        // The search starts at the root's first leaf and follows getNextLeaf, so leaves are tried
        // in the tree's depth-first order and the first match wins.
        while(null != type && !netype.equals(fieldName))
        {
            type = type.getNextLeaf() ;
            fieldName = (type instanceof NEType) ? ((NEType)type).getFieldName() : null ;
        }
        // If no leaf matches, the loop ends with type null and that null is what gets selected.
        // Either way the tree is then disabled, so the user cannot change the choice.
        this.tree.setSelectedTreeNode(type);
        tree.setEnabled(false) ;
    }
}
