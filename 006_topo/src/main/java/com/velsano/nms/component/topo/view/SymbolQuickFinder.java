/*
 * Provides a search dialog that finds topology symbols by name and/or IP address and lets the user
 * act on the results. The Find button and onOK first call checkData, which needs at least one
 * non-empty field, and then query. query builds an SQL condition string, stores it in the result
 * list's current condition and asks the list to refresh. A double-click on a result, or a popup
 * menu item routed through actionPerformed, sends a CommandManager request that names a command
 * class and passes the selected row's symbolid as its parameter. Both constructors call initView,
 * which builds the layout and registers every listener.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * The dialog is its own listener for buttons, menu items, list clicks and popup requests, so each
 * handler below finds the event's origin by comparing its source with these fields.
 */
public class SymbolQuickFinder extends JExtendDialog implements ClickAdapter, PopupMenuAdapter, ActionListener {

    // //////////////////////////////界面////////////
    private JTextField m_txtName = new JTextField();

    private JTextField m_txtIP = new JTextField();

    private JButton m_btnFind = new JButton(ResourceManager.getString("common", "action.SEARCH"));

    /**
     * Result table: its current condition object carries the SQL filter built by query, and its
     * selected record supplies the symbolid used for locate and properties.
     */
    protected TopoNodeList m_SymbolList = new TopoNodeList();

    protected JButton m_btnClose = new JButton(ResourceManager.getString("common", "action.CLOSE"));

    // 快捷菜单项
    protected JMenuItem m_itemLocate = new JMenuItem(ResourceManager.getString("common", "action.TOPO_LOCATION"));

    /**
     * Added to the popup only when the selected node passes its security check and this item is
     * enabled; initView gives it operation ID 18 and operation type 1.
     */
    protected JExtendMenuItem m_itemProperty = new JExtendMenuItem(ResourceManager.getString("common", "action.PROPERTIES"));

    // //////////////////////////////界面////////////

    public SymbolQuickFinder(Frame owner) {
        super(owner);
        // Without initView the buttons, menu items and list would have no listeners and the dialog
        // would be empty.
        initView();
    }

    public SymbolQuickFinder(Dialog owner) {
        super(owner);
        initView();
    }

    /**
     * Only presets the IP field; the search runs later through Find or onOK.
     */
    public void setIPCondition(String ip) {
        m_txtIP.setText(ip);
    }

    public void setNameCondition(String name) {
        m_txtName.setText(name);
    }

    /**
     * Same check-then-query path as the Find button.
     */
    public void onOK() {
        if (checkData()) {
            query();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Close skips validation and cancels the dialog at once.
        if (source == m_btnClose) {
            super.onCancel();
            return;
        }

        if (source == m_btnFind) {
            if (checkData()) {
                query();

            }
            return;
        }

        // 查看属性
        if (source == m_itemProperty) {
            // Nothing happens when no row is selected.
            ObjService record = m_SymbolList.getRecordBySelection();
            if (record != null) {
                String id = record.getStringValue("symbolid");
                showGroupProperty(id);
            }
            return;
        }

        // 定位
        if (source == m_itemLocate) {
            ObjService record = m_SymbolList.getRecordBySelection();
            if (record != null) {
                String id = record.getStringValue("symbolid");
                locateNode(id);
            }
            return;
        }

    }

    /**
     * 响应双键定位
     * 
     * @param e ClickEvent
     */
    public void onClicked(ClickEvent e) {
        // Single clicks are ignored; only a double click locates the selected node.
        if (e.getType() == ClickEvent.DOUBLE_CLICK) {
            ObjService record = m_SymbolList.getRecordBySelection();
            if (record != null) {
                String id = record.getStringValue("symbolid");
                locateNode(id);
            }
        }
    }

    public JPopupMenu setupPopupMenu(PopupEvent e) {
        // Any other popup type returns null, so no menu is shown.
        if (e.getType() == PopupEvent.SINGLE_SELECTION) {
            JPopupMenu menu = new JPopupMenu();
            //获取选中行
            ObjService record = m_SymbolList.getRecordBySelection();
            if (record != null) {
                String id = record.getStringValue("symbolid");
                //获取拓扑模型
                TopoModel model = TopoController.getInstance().getModel();
                //从缓存中查找
                NetworkNode node = model.getSymbolModel().getNodeSymbol(id);
                //未查到则查数据库判断
                if (node == null) {
                    // Falls back to the database when the node is not in the in-memory symbol
                    // model; if it is still null, the menu offers only the locate item.
                    node = model.getSymbolModel().queryNodeFromDB(id);
                }
                //有权限且菜单项可用时才填加属性菜单项
                if (node != null && node.getSecurityStatus() && m_itemProperty.isEnabled()) {
                    menu.add(m_itemProperty);
                    menu.addSeparator();
                }
            }
            // Locate is always offered, even with no selected row; actionPerformed then finds no
            // record and does nothing.
            menu.add(m_itemLocate);
            return menu;
        }
        return null;
    }

    /**
     * 定位网元
     * 
     * @param nodeID String 节点ID
     */
    protected void locateNode(String nodeID) {
        // The command is chosen by its class name string, so renaming LocateNodeCmd breaks this
        // lookup without a compile error.
        DefaultCommandRequest request = new DefaultCommandRequest();

        request.setCommandName("com.velsano.nms.component.topo.command.LocateNodeCmd");
        request.setCommandContext(this);
        request.setCommandParameter(nodeID);

        CommandManager manager = CommandManager.getInstance();
        // process returns a Boolean; false shows a localized error message with this dialog as its
        // parent.
        Boolean result = (Boolean) manager.process(request);
        if (!result.booleanValue()) {
            Poster.error(this, ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
        }
    }

    /**
     * 显示组、网元的属性
     * 
     * @param groupID String
     */
    protected void showGroupProperty(String groupID) {
        DefaultCommandRequest request = new DefaultCommandRequest();

        // Same request pattern as locateNode, but it names ShowNodePropertyViewCmd and passes the
        // selected symbolid.
        request.setCommandName("com.velsano.nms.component.topo.command.ShowNodePropertyViewCmd");
        request.setCommandContext(this);
        request.setCommandParameter(groupID);

        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean) manager.process(request);
        if (!result.booleanValue()) {
            Poster.error(this, ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
        }
    }

    /**
     * 根据文本框中的值，重新组织查询条件并执行
     */
    public void query() {
        // Base query joins each symbol (a) to its parent symbol (b) for the parent name and to
        // rcnetnode for node data; the left join keeps symbols that have no nodetype row;
        // hierarchy like '0%' keeps only symbols whose hierarchy starts with 0.
        String condition = "select a.symbolname,b.symbolname as parentname,a.symbolid ,a.fieldname ,"
                + "a.iRCNetNodeID ,a.isShortcut, a.parentid, nodetype.displayname, "
                + "nodetype.objecttype, rcnetnode.CLUSTER_FIGURE from rcsymbol a left join nodetype on "
                + "a.fieldname=nodetype.fieldname, rcsymbol b, rcnetnode "
                + "where a.parentid=b.symbolid and a.iRCNetNodeID=rcnetnode.iRCNetNodeID and a.hierarchy like '0%'";

        // 名称
        String name = m_txtName.getText().trim();
        if (!name.equals("")) {
            // A user wildcard * becomes SQL %, and the text is also wrapped in %, so "ab*c" gives
            // the filter a.symbolname like '%ab%c%', a substring match.
            if (name.indexOf("*") != -1) {
                name = name.replace('*', '%');
            }
            condition = condition + " and (a.symbolname like '%" + name + "%')";
        }

        // IP
        String ip = m_txtIP.getText().trim();
        if (!ip.equals("")) {
            if (ip.indexOf("*") != -1) {
                ip = ip.replace('*', '%');
            }
            // Searching by IP also limits results to node types whose objecttype is 0.
            condition = condition + " and (rcnetnode.ipaddress like '%" + ip + "%') and (nodetype.objecttype = 0)";
        }

        // The filter reaches the database only through the list: the shared condition object is
        // updated in place under the key "Condition", and the refresh runs the query again with
        // it.
        ObjService clause = m_SymbolList.getCurrentCondition();
        clause.setValue("Condition", condition);
        m_SymbolList.processRefreshAction();
    }

    protected boolean checkData() {
        // True when either field has non-whitespace text; with both empty the user gets a warning
        // and no query runs.
        boolean   hasCondition = false;

        // 名称
        String name = m_txtName.getText().trim();
        if (!name.equals("")) {
            hasCondition = true;
        }

        // IP
        String ip = m_txtIP.getText().trim();
        if (!ip.equals("")) {
            hasCondition = true;
        }

        if (hasCondition == false) {
            Poster.warn(this, ResourceManager.getString("topo", "msg.NO_CONDITION"));
            return false;
        } else {
            return true;
        }
    }

    protected void initView() {
        JLabel labName = new JLabel(ResourceManager.getString("topo", "db.RCSYMBOL.SYMBOLNAME"));
        JLabel labIP = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.IPADDRESS"));
        m_btnFind.setIcon(ResourceManager.getIcon("common", "image.FIND"));

        labName.setBounds(new Rectangle(6, 14, 68, 18));
        m_txtName.setBounds(new Rectangle(80, 11, 165, 22));
        LimitDocument doc1 = new LimitDocument();
        // The name field does not accept single quotes or percent signs, so a typed * is the only
        // wildcard, and query turns it into %.
        doc1.addUnacceptedChar('\'');
        doc1.addUnacceptedChar('%');
        m_txtName.setDocument(doc1);
        labIP.setBounds(new Rectangle(260, 14, 68, 18));
        m_txtIP.setBounds(new Rectangle(325, 11, 164, 22));
        LimitDocument doc2 = new LimitDocument();
        // The IP field gets the same character limits as the name field.
        doc2.addUnacceptedChar('\'');
        doc2.addUnacceptedChar('%');
        m_txtIP.setDocument(doc2);
        m_btnFind.setBounds(new Rectangle(505, 9, 80, 26));
        m_btnFind.setMargin(new Insets(0, 0, 0, 0));

        JPanel queryPanel = new JPanel();
        // Null layout: every component in the query row is placed by the setBounds calls above.
        queryPanel.setLayout(null);
        queryPanel.add(labName, null);
        queryPanel.add(m_txtName, null);
        queryPanel.add(labIP, null);
        queryPanel.add(m_btnFind, null);
        queryPanel.add(m_txtIP, null);

        queryPanel.setPreferredSize(new Dimension(300, 50));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(m_btnClose);

        queryPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        Container content = super.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(queryPanel, BorderLayout.NORTH);
        // The result list fills the centre, so it takes up any extra space when the dialog is
        // resized.
        content.add(m_SymbolList, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);

        m_itemLocate.setIcon(ResourceManager.getIcon("topo", "image.TOPO_LOCATE"));
        m_itemProperty.setIcon(ResourceManager.getIcon("topo", "image.PROPERTY"));
        m_itemProperty.setOperationID(18);
        m_itemProperty.setOperationType(1);
        
        // Sends list double-clicks to onClicked and popup requests to setupPopupMenu.
        m_SymbolList.setClickAdapter(this);
        m_SymbolList.setPopupMenuAdapter(this);

        m_btnClose.addActionListener(this);
        m_btnFind.addActionListener(this);
        m_itemLocate.addActionListener(this);
        m_itemProperty.addActionListener(this);

        setTitle(ResourceManager.getString("common", "action.SEARCH"));       
        // Fixed starting size that fits the 585-pixel-wide query row laid out above.
        setSize(660, 440);
    }

}
