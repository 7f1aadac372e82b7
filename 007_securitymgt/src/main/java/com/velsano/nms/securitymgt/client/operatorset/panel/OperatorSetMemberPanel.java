/*
 * Shows the functions that belong to one operator set as a tree, lets the user add members through
 * a selection dialog and remove selected ones, and writes the membership rows to the store.
 * buildUI stores the operator type and builds the tree, so it must run before loadData, which
 * needs the tree. loadData reads the set's membership rows and hangs each function under its chain
 * of parents, which it looks up in the metadata buffer. save turns every visible leaf into a new
 * row, and onDelete removes the rows for the selected functions. All of these share m_DataBox,
 * whose nodes are keyed by FUN_ID and carry the flags isMetaData (visible), isLeaf, isGray, isLeft
 * and isRight.
 */
package com.velsano.nms.securitymgt.client.operatorset.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.operatorset.command.DeleteOperationSetCommand;
import com.velsano.nms.securitymgt.client.operatorset.dialog.SelectionMemberDialog;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.Node;
import twaver.TDataBox;
import twaver.VisibleFilter;
import twaver.tree.TTree;

/**
 * 操作集成员
 */
public class OperatorSetMemberPanel extends AbstractOperatorSetPanel implements ActionListener, ItemListener,DataBoxSelectionListener {
    /**
     * Nodes are never removed on delete: they are hidden by clearing isMetaData, which the tree's
     * visible filter checks.
     */
    private static final long serialVersionUID = -312892784607030275L;
    //操作集成员树
    private TTree m_FunTree = null;
    //操作集成员树DataBox
    private TDataBox m_DataBox = new TDataBox();
    //选择按钮
    private JButton btnSelect = new JButton(ResourceManager.getString("securitymgt", "action.SELECTION"));
    //删除按钮
    private JButton btnDelete = new JButton(ResourceManager.getString("securitymgt", "action.DELETE"));
    //选择成员对话框
    private SelectionMemberDialog m_SelectionMemberDialog = null;
    //保存IResourcePanelOperator
    private IResourcePanelOperator m_IResourcePanelOperator = null;
    //保存当前选中操作集ID
    private String m_OperatorSetID = "-1";
    //保存操作集类型
    private int m_OperatorSetType = 0;

    /**
     * The object last passed to loadData, kept so that save and onDelete can pass it to the
     * security log.
     */
    private ResObject resObject;
    /**
     * Result of the last save, returned by getResOperationResult; it starts as a fresh result
     * until save runs.
     */
    ResOperationResult deResOperationResult = new ResOperationResult();

    public OperatorSetMemberPanel() {
    }

    /**
     * 重新实现buildUI方法
     */
    public void buildUI(String operatorType, IResourcePanelOperator resPanelOperator, ResObject subResObject, ResObject TCResObject) {
        //根据不同类型,调整界面外观和功能
        setOperatorType(operatorType);
        // Kept for later use by the panel operator.
        m_IResourcePanelOperator = resPanelOperator;
        //界面布局
        initView();
    }

    /**
     * 界面布局
     */
    private void initView() {
        setLayout(new BorderLayout());
        if (m_FunTree == null) {
            m_FunTree = new TTree(m_DataBox) {
                private static final long serialVersionUID = -131146937000046390L;

                // Paints only nodes that are both leaf and gray in gray; a null element resets the
                // label's foreground, background and opacity.
                public void prepareRenderer(JLabel renderer, Element element) {
                    if (element != null) {
                        boolean isLeaf = getUserPropertyBoolValue(element, "isLeaf");
                        boolean isGray = getUserPropertyBoolValue(element, "isGray");
                        if (isLeaf && isGray) {
                            renderer.setForeground(Color.GRAY);
                            renderer.setOpaque(true);
                        }
                    } else {
                        renderer.setForeground(null);
                        renderer.setOpaque(false);
                        renderer.setBackground(null);
                    }
                }
            };
            // The root is hidden so that top-level function nodes show as separate roots.
            m_FunTree.setRootVisible(false);
        }
        // Selection in the data box is not copied to the view by itself, so the selection listener
        // below drives the button state instead.
        m_FunTree.setAutoSyncSelectionFromDataBoxToView(false);
        // Only elements whose isMetaData is true are shown, which is how deleted or not-yet-chosen
        // nodes stay in the box but out of sight.
        m_FunTree.addVisibleFilter(new VisibleFilter() {
            public boolean isVisible(Element element) {
                return (getUserPropertyBoolValue(element, "isMetaData"));
            }
        });
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(btnSelect);
        // Stays disabled until selectionChanged sees a non-empty selection with no gray element.
        btnDelete.setEnabled(false);
        btnPanel.add(btnDelete);
        btnSelect.addActionListener(this);
        btnDelete.addActionListener(this);
        m_DataBox.getSelectionModel().addDataBoxSelectionListener(this);

        add(new JScrollPane(m_FunTree), BorderLayout.CENTER);
        add(btnPanel, BorderLayout.SOUTH);
    }

    /**
     * 设置特殊的操作集(-1/-2)
     *
     * @param operatorSetID
     */
    private void setSpecialOperatorSet(String operatorSetID) {
        // Special sets -1 and -2 get one disabled node holding a fixed label instead of real
        // members. Its isMetaData flag is set so the filter lets it through.
        m_FunTree.setEnabled(false);
        Node root = new Node();
        if (operatorSetID.equals("-2")) {
            root.setName(ResourceManager.getString("securitymgt", "label.ALL_DEV_OPERATION_PRIVILEGE"));
        } else if (operatorSetID.equals("-1")) {
            root.setName(ResourceManager.getString("securitymgt", "label.ALL_NMS_APP_OPERATION_PRIVILEGE"));
        }
        root.putUserProperty("isMetaData", true);
        m_DataBox.addElement(root);
        m_FunTree.setIconVisible(false);
    }

    //加载UI数据
    public void loadData(ResObject subResObject) {
        // Stored before any early return, so logging uses this object even for special sets.
        this.resObject = subResObject;
        String operatorType = getOperatorType();
        VectorResObject vecResObject_pri = new VectorResObject();
        String strTypeName = ResTypeName.SEC_OPERATOR_SET_TO_FUN;
        String strFilter = "";
        // In ADD mode nothing is read and vecResObject_pri stays empty, so the tree starts empty.
        if (!operatorType.equalsIgnoreCase("ADD")) {
            String operatorSetID = subResObject.getProperty("SEC_OPERATOR_SET_ID");
            // Special IDs return early, so m_OperatorSetID keeps its previous value and the tree
            // stays disabled.
            if (operatorSetID.equals("-1") || operatorSetID.equals("-2")) {
                setSpecialOperatorSet(operatorSetID);
                return;
            } else {
                m_FunTree.setEnabled(true);
                m_FunTree.setIconVisible(true);
            }
            m_OperatorSetID = operatorSetID;
            // For example, set ID 12 gives the filter "SEC_OPERATOR_SET_ID = 12".
            strFilter = "SEC_OPERATOR_SET_ID = " + operatorSetID;
            vecResObject_pri = SecurityToolUtil.getMultiResObject(strTypeName, strFilter, false);
        }
        if (vecResObject_pri.getSize() > 0) {
            loadNonCurrentUserFunctionToDataBox(vecResObject_pri);
        }
    }

    /**
     * Empties the tree data and drops the dialog reference, so onSelection builds a new dialog
     * next time.
     */
    public void clearData() {
        m_DataBox.clear();
        if (m_SelectionMemberDialog != null) {
            m_SelectionMemberDialog = null;
        }
    }

    public ResOperationResult getResOperationResult() {
        return deResOperationResult;
    }

    //删除资源ResObject
    public ResOperationResult deleteResObject(ResOperationResult inputResOperationResult) {
        // In edit mode it deletes every membership row of the current set and then runs the user
        // off-line check. It returns the batch-delete result whatever that check reports. In ADD
        // mode it returns the input unchanged.
        String operatorType = getOperatorType();
        if (!operatorType.equalsIgnoreCase("ADD")) {
            String strTypeName = ResTypeName.SEC_OPERATOR_SET_TO_FUN;
            String strFilter = "SEC_OPERATOR_SET_ID = " + m_OperatorSetID;
            inputResOperationResult = SecurityToolUtil.batchDeleteResObject(strTypeName, strFilter);
            DeleteOperationSetCommand.offLinnUserCausedByOperateSetChange(m_OperatorSetID);
            if (!DeleteOperationSetCommand.getIsOkState()) {
                return inputResOperationResult;
            }
        }
        return inputResOperationResult;
    }

    //保存到数据库
    public ResOperationResult save(int newStIDForOperateSet) {
        VectorResObject vecResObject = null;
        String operatorType = getOperatorType();
        if (!operatorType.equalsIgnoreCase("ADD")) {
            String strFilter = "SEC_OPERATOR_SET_ID = " + m_OperatorSetID;
        }
        // Finds every visible element. Only leaves become rows; parent nodes are just structure.
        // For example, visible leaves 101 and 102 while editing set 7 give two rows, (101, 7) and
        // (102, 7).
        List<Element> list = m_DataBox.createUserPropertyFinder("isMetaData").find(true);
        if (list != null) {
            vecResObject = new VectorResObject();
            for (int i = 0; i < list.size(); i++) {
                Element element = list.get(i);
                boolean isLeaf = (Boolean) element.getUserProperty("isLeaf");
                if (isLeaf) {
                    ResObject resObject = ResObjectFactory.createResObject(ResTypeName.SEC_OPERATOR_SET_TO_FUN);
                    String funID = element.getUserProperty("FUN_ID").toString();
                    resObject.setProperty("FUN_ID", funID);
                    if (operatorType.equalsIgnoreCase("ADD")) {
                        // In ADD mode the set ID comes from the argument, so 15 becomes the string
                        // "15".
                        resObject.setProperty("SEC_OPERATOR_SET_ID", newStIDForOperateSet + "");
                    } else {
                        resObject.setProperty("SEC_OPERATOR_SET_ID", m_OperatorSetID);
                    }

                    vecResObject.addResObject(resObject);
                }
            }
            // The rows are added as one batch, and the result also becomes what
            // getResOperationResult returns.
            deResOperationResult = SecurityToolUtil.batchAddResObject(vecResObject);
        } else {
            // If the finder returns null, nothing is written and the result is marked successful.
            deResOperationResult.setResult(true);
        }
        // 修改操作集成员时记录安全日志
        if (!operatorType.equalsIgnoreCase("ADD")) {
            String opInfo = ResourceManager.getString("securitymgt", "msg.OPERATOR_MEMBER_MODIFY");
            SecurityToolUtil.logSecurityOperation("1109", this.resObject, opInfo, deResOperationResult.getResult());
        }
        return deResOperationResult;
    }

    /**
     * 获取树结构的数据，供弹出对话框使用
     *
     * @return
     */
    public TDataBox getTreeDataBox() {
        // The selection dialog works on this same box, so the nodes it adds or marks are the ones
        // this tree shows.
        return m_DataBox;
    }

    /**
     * Ignores its argument and reloads with no resource object.
     */
    public void setExtendParam(String strExtendParam) {
        m_DataBox.clear();
        loadData(null);
    }

    /**
     * 功能：加载非当前可用功能列表
     * 参数：functions：非当前可用功能列表
     * 返回值：无
     */
    private void loadNonCurrentUserFunctionToDataBox(VectorResObject functions) {
        // Each membership row is loaded as a non-gray leaf together with its chain of ancestors.
        for (int i = 0; i < functions.getSize(); i++) {
            ResObject funResObject = functions.getResObject(i);
            loadNonCurrentUserFunction(null, funResObject, false);
        }
    }

    /**
     * 功能：加载非当前可用功能
     * 参数：childNode：子节点 resObject：功能资源 isGray：是否置灰
     * 返回值：无
     */
    private void loadNonCurrentUserFunction(Node childNode, ResObject resObject, boolean isGray) {
        // Builds the node for resObject, then climbs upward. A call with no childNode makes a
        // leaf; the recursive call passes the node just built, so each ancestor becomes a
        // non-leaf. The climb stops when the parent ID is already in the box (the node is attached
        // there) or when the buffer has no parent (the node stays top-level). For example, leaf
        // 305 with parent 30 and grandparent 3 creates 305, 30 and 3. A later row 306 under 30
        // then attaches directly to 30.
        String parentFunID = resObject.getProperty("P_FUN_ID");
        Node node = resObjectToNode(resObject);
        node.putUserProperty("isGray", isGray);
        m_DataBox.addElement(node);
        if (childNode != null) {
            childNode.setParent(node);
            node.putUserProperty("isLeaf", false);
        } else {
            node.putUserProperty("isLeaf", true);
        }
        node.putUserProperty("isMetaData", true);
        // isRight marks a node as a member of the set; setDeselected later clears it when the
        // member is removed.
        node.putUserProperty("isRight", true);


        // This works because resObjectToNode uses FUN_ID as the element ID.
        Element parentElement = m_DataBox.getElementByID(parentFunID);
        if (parentElement != null) {
            node.setParent(parentElement);
        } else {
            String strTypeName = ResTypeName.SEC_FUN;
            ResObject parentResObject = MetadataBufferController.getEnumObj(strTypeName, parentFunID);
            if (parentResObject != null) {
                loadNonCurrentUserFunction(node, parentResObject, isGray);
            }
        }
    }

    /**
     * 功能：加载当前可用功能
     * 参数：childNode：子节点 resObject：功能资源
     * 返回值：无
     * 这个方法要考虑两种情况：左边的节点在右边已经存在和左边的节点在右边不存在。
     */
    private void loadCurrentUserFunction(Node childNode, ResObject resObject) {
        // Merges one candidate function from the selection query into the box. If its FUN_ID is
        // already there as a member or ancestor, only isLeft is set on it and on every ancestor.
        // Otherwise a new node and its missing ancestors are created the same way as for members.
        // The new nodes get no isMetaData, so this tree's filter keeps them hidden.
        String funID = resObject.getProperty("FUN_ID");
        Element element = m_DataBox.getElementByID(funID);
        if (element == null) {
            Node node = resObjectToNode(resObject);
            node.putUserProperty("isGray", false);
            m_DataBox.addElement(node);
            // At this point the node has no parent yet, so only the node itself is marked. The
            // chain above it is marked after attaching, at the later call.
            setElementUserProperty(node, "isLeft", true);
            if (childNode != null) {
                childNode.setParent(node);
                node.putUserProperty("isLeaf", false);
            } else {
                node.putUserProperty("isLeaf", true);
            }

            String parentFunID = resObject.getProperty("P_FUN_ID");
            Element parentElement = m_DataBox.getElementByID(parentFunID);
            if (parentElement != null) {
                node.setParent(parentElement);
                setElementUserProperty(node, "isLeft", true);
            } else {
                String strTypeName = ResTypeName.SEC_FUN;
                ResObject parentResObject = MetadataBufferController.getEnumObj(strTypeName, parentFunID);
                if (parentResObject != null) {
                    loadCurrentUserFunction(node, parentResObject);
                }
            }
        } else {
            //设置左边成员
            setElementUserProperty(element, "isLeft", true);
        }
    }

    /**
     * 功能：设置树的节点及其所有父节点的相应属性
     *
     * @param element
     * @param key
     * @param value
     */
    public void setElementUserProperty(Element element, String key, boolean value) {
        // Sets the flag on the element and then recurses through getParent up to the top. A null
        // element ends the recursion, so the depth equals the node's depth in the tree.
        if (element == null) {
            return;
        }
        element.putUserProperty(key, value);
        Element parentElement = element.getParent();
        setElementUserProperty(parentElement, key, value);
    }

    /**
     * 功能：加载当前可用功能列表
     *
     * @param functions：
     *            当前可用功能列表
     * @return 无
     */
    private void loadCurrentUserFunctionToDataBox(VectorResObject functions) {
        // Each candidate starts as a leaf; ancestors that already exist are reused rather than
        // duplicated.
        for (int i = 0; i < functions.getSize(); i++) {
            ResObject funResObject = functions.getResObject(i);
            loadCurrentUserFunction(null, funResObject);
        }
    }

    /**
     * 功能：把ResObject资源转换为节点
     *
     * @param resObject
     *            ：资源
     * @return Node
     */
    private Node resObjectToNode(ResObject resObject) {
        // The element ID and the FUN_ID user property hold the same value: lookups use the ID,
        // while save and delete read the property.
        String funID = resObject.getProperty("FUN_ID");
        String funName = resObject.getProperty("FUN_NAME");
        String funDesc = resObject.getProperty("FUN_DESC");
        String funIconPath = resObject.getProperty("FUN_ICON");
        Node node = new Node(funID);
        node.setName(funName);
        node.setToolTipText(funDesc);
        // An empty icon path, or one that ResToolUtil cannot resolve, leaves the node without an
        // icon.
        if (!funIconPath.equals("")) {
            URL url = ResToolUtil.getURL(funIconPath);
            if (url != null) {
                node.setIcon(url.toString());
            }
        }
        node.putUserProperty("FUN_ID", funID);
        return node;
    }

    //监听“选择”和“删除”按钮
    public void actionPerformed(ActionEvent ae) {
        // Delete runs only after the user answers Yes to the confirmation; any other answer
        // returns with nothing changed.
        Object o = ae.getSource();
        if (o == btnSelect) {
            onSelection();
        } else if (o == btnDelete) {
            if (SecurityToolUtil.showConfirmDialog(this, ResourceManager.getString("securitymgt", "msg.DELETE_CONFIRM_SELECT_OBJECT"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            onDelete();
        }
    }

    /**
     * 选择功能列表
     */
    private void onSelection() {
        // The dialog gets the enclosing window as its owner, which can be either a Frame or a
        // Dialog.
        Component frmComponent = ResToolUtil.getComponentParent(this);
        if (frmComponent instanceof Frame) {
            m_SelectionMemberDialog = new SelectionMemberDialog((Frame) frmComponent, this);
        } else if (frmComponent instanceof Dialog) {
            m_SelectionMemberDialog = new SelectionMemberDialog((Dialog) frmComponent, this);
        }
        StringBuffer filter = new StringBuffer();
        // For type 1 the filter becomes "ISLEAF = 1 AND ISVALID = 1 AND ISVISIBLE = 1 AND FUN_TYPE
        // = 1 AND P_FUN_ID <> 11 AND FUN_ID <> 11". Other types stop after the FUN_TYPE term.
        filter.append("ISLEAF = 1 AND ISVALID = 1 AND ISVISIBLE = 1 AND FUN_TYPE = ").append(getOperatorSetType());
        if (this.getOperatorSetType() == 1) {
            filter.append(" AND P_FUN_ID <> 11 AND FUN_ID <> 11");
        }
        VectorResObject functions = SecurityToolUtil.getMultiResObject(ResTypeName.SEC_FUN, filter.toString(), false);
        // Candidates are merged into the shared box before the dialog opens, so the dialog sees
        // members and candidates in one tree.
        loadCurrentUserFunctionToDataBox(functions);
        m_SelectionMemberDialog.initButtonEnabled();
        m_SelectionMemberDialog.setVisible(true);
    }

    /**
     * 删除功能列表
     */
    private ResOperationResult onDelete() {
        // In ADD mode nothing is stored yet, so the selected nodes are only hidden. In edit mode
        // the user off-line check runs first, and the stored rows are deleted only when it reports
        // OK. Otherwise control falls through to the local-only path at the end.
        ResOperationResult resOperationResult = new ResOperationResult();
        boolean isAdd = getOperatorType().equalsIgnoreCase("ADD");
        boolean isSave = false;
        if (!isAdd) {
            DeleteOperationSetCommand.offLinnUserCausedByOperateSetChange(m_OperatorSetID);
            if (DeleteOperationSetCommand.getIsOkState()) {
                isSave = true;
            } else {
                isSave = false;
            }
            if (isSave) {
                String funID = "";
                Iterator<Element> iterator = m_DataBox.selection();
                while (iterator.hasNext()) {
                    Element element = iterator.next();
                    // getDeleteFunIDString overwrites its second argument, so each call returns
                    // only the IDs for its own element. For example, with siblings 101 and 102
                    // both selected under parent 10, the result is "101,10,102,10,".
                    funID = funID + getDeleteFunIDString(element, funID);
                }
                // Drops the trailing comma and wraps the list, giving "(101,10,102,10)". This
                // relies on at least one selected element, which the delete button's enabling rule
                // ensures.
                funID = "(" + funID.substring(0, funID.length() - 1) + ")";
                String strTypeName = ResTypeName.SEC_OPERATOR_SET_TO_FUN;
                // For set 7 this gives "SEC_OPERATOR_SET_ID = 7 AND FUN_ID IN (101,10,102,10)".
                String strFilter = "SEC_OPERATOR_SET_ID = " + m_OperatorSetID + " AND FUN_ID IN " + funID;
                resOperationResult = SecurityToolUtil.batchDeleteResObject(strTypeName, strFilter);
                String opInfo = ResourceManager.getString("securitymgt", "msg.OPERATOR_DELETE");
                SecurityToolUtil.logSecurityOperation("1109", resObject, opInfo, resOperationResult.getResult());
                // The tree is hidden only after the store delete, and the delete button is turned
                // off because the selection now points at hidden nodes.
                deleteDataBox();
                m_FunTree.updateTViewUI();//更新树
                btnDelete.setEnabled(false);
                return resOperationResult;
            }
        }
        deleteDataBox();
        m_FunTree.updateTViewUI();//更新树
        return resOperationResult;

    }

    /**
     * 递归取得当前被删除元素ID ，也包括其父借点在删除情况下的ID
     *
     * @param element
     *            被删除的元素
     * @param funID
     *            被删除元素的ID
     * @return
     */
    private String getDeleteFunIDString(Element element, String funID) {
        // Each ID ends with a comma so that the caller can join the results directly.
        funID = element.getUserProperty("FUN_ID").toString() + ",";
        Element parent = element.getParent();
        boolean isGray = getUserPropertyBoolValue(element, "isGray");
        // The parent's ID is added only when every child of that parent is selected; gray elements
        // never add their parent.
        if (parent != null && !isGray) {
            if (isSelectedByParentElement(parent)) {
                funID = funID + parent.getUserProperty("FUN_ID").toString() + ",";
            }
        }
        // A non-gray leaf ends here, while a gray element or a node with children goes on to add
        // every descendant's ID.
        if (element.isEmpty() && !isGray) {
            return funID;
        }
        Iterator<Element> iterator = element.children();
        while (iterator.hasNext()) {
            Element childrenElement = iterator.next();
            funID = funID + getDeleteFunIDString(childrenElement, funID);
        }
        return funID;
    }

    /**
     * 功能：判断所有子借点是否被选中 参数：parentElement：当前被删除节点的父节点 返回值：全部被选中时为true
     *
     * @param parentElement
     */
    private boolean isSelectedByParentElement(Element parentElement) {
        // Returns false at the first unselected child. It is only called on the parent of a node,
        // so there is always at least one child to check.
        Iterator<Element> iterator = parentElement.children();
        while (iterator.hasNext()) {
            Element element = iterator.next();
            if (!element.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 功能：删除DataBox里的功能信息 参数：无 返回值：无
     */
    public void deleteDataBox() {
        // Gray nodes are skipped. Every other selected node is hidden together with its
        // descendants, and ancestors left with no visible child are hidden as well.
        Iterator<Element> iterator = m_DataBox.selection();
        while (iterator.hasNext()) {
            Element element = iterator.next();
            boolean isGray = getUserPropertyBoolValue(element, "isGray");
            if (isGray) {
                continue;
            }
            setSelectedWithDescendant(element, false);
            setDeselected(element);
        }
    }

    /**
     * 功能：设置节点自身及其所有子孙节点的isMetaData和isRight属性 参数：element：节点，isDelete：属性值 返回值：无
     *
     * @param element
     */
    public void setSelectedWithDescendant(Element element, boolean isDelete) {
        // The value false hides the element and clears its member mark, then the same is applied
        // to each descendant in turn.
        if (element == null) {
            return;
        }
        element.putUserProperty("isMetaData", isDelete);
        element.putUserProperty("isRight", isDelete);
        if (element.isEmpty()) {
            return;
        }
        Iterator<Element> iterator = element.children();
        while (iterator.hasNext()) {
            setSelectedWithDescendant(iterator.next(), isDelete);
        }
    }

    /**
     * 功能：设置节点自身及其所有父节点为非选中状态，如果父节点至少有一个节点为选中状态则退出不再设置
     *
     * @param element
     */
    public void setDeselected(Element element) {
        // Clears the element's own flags and then climbs. An ancestor loses isMetaData only when
        // none of its children still has it, and loses isRight only when none of its children
        // still has it. The climb stops at the first ancestor that still has a visible or member
        // child. For example, parent 10 with 101 hidden and 102 still visible stays unchanged.
        if (element == null) {
            return;
        }
        element.putUserProperty("isMetaData", false);
        element.putUserProperty("isRight", false);
        Element parentElement = element.getParent();
        while (parentElement != null) {
            Iterator<Element> iterator = parentElement.children();
            while (iterator.hasNext()) {
                if (getUserPropertyBoolValue(iterator.next(), "isMetaData")) {
                    return;
                }
            }
            parentElement.putUserProperty("isMetaData", false);

            //这里再添加一个，当删除左边成员时，右边成员同时删除将空的层去掉
            Iterator<Element> iterator2 = parentElement.children();
            while (iterator2.hasNext()) {
                if (getUserPropertyBoolValue(iterator2.next(), "isRight")) {
                    return;
                }
            }
            parentElement.putUserProperty("isRight", false);
            parentElement = parentElement.getParent();
        }
    }

    /**
     * A missing property counts as false. Both Boolean and String values work, because the value
     * goes through toString and Boolean.parseBoolean, which accepts "true" in any letter case.
     */
    public boolean getUserPropertyBoolValue(Element element, Object key) {
        Object obj = element.getUserProperty(key);
        return (obj == null) ? false : Boolean.parseBoolean(obj.toString());
    }

    /**
     * 刷新界面
     */
    public void refreshUI(ResObject preResObject) {
        // A null object, or any ID other than -1 and -2, keeps the select button enabled.
        SecurityToolUtil.validateContext(preResObject, SecurityToolUtil.OPERATOR_SET_CONTEXT);
        //是否可以启用
        if (preResObject != null && (preResObject.getResID().equals("-1") || preResObject.getResID().equals("-2"))) {
            setEnabledUI(false);
        } else {
            setEnabledUI(true);
        }
    }

    /**
     * 设置界面是否可编辑
     */
    public void setEnabledUI(boolean enabled) {
        //有选中节点时启用删除按钮
        btnDelete.setEnabled(m_DataBox.selection().hasNext());
        //设置选择按钮是否可用
        btnSelect.setEnabled(enabled);
    }

    //刷新树并清除选择
    public void updateTreeUI() {
        // The view is refreshed before the selection is cleared.
        m_FunTree.updateTViewUI();
        m_DataBox.getSelectionModel().clearSelection();
    }

    //释放资源
    public void dispose() {
        // After this call the tree, the box and the buttons are null, so the panel cannot be
        // loaded or used again.
        if (m_FunTree != null) {
            m_FunTree = null;
        }
        if (m_DataBox != null) {
            m_DataBox = null;
        }
        if (btnSelect != null) {
            btnSelect = null;
        }
        if (btnDelete != null) {
            btnDelete = null;
        }
        if (m_SelectionMemberDialog != null) {
            m_SelectionMemberDialog = null;
        }
    }

    /**
     * Any item change, selection or deselection alike, clears the tree data and the dialog
     * reference.
     */
    public void itemStateChanged(ItemEvent e) {
        clearData();
    }

    /**
     * 设置操作集类型
     *
     * @param operatorSetType
     */
    public void setOperatorSetType(int operatorSetType) {
        // This value becomes the FUN_TYPE term of the candidate filter in onSelection, and type 1
        // adds the extra exclusions there.
        m_OperatorSetType = operatorSetType;
    }

    /**
     * 获得操作集类型
     *
     * @return
     */
    private int getOperatorSetType() {
        return m_OperatorSetType;
    }

    /**
     * If any element in the event is gray, delete is disabled at once. Otherwise the button
     * follows whether the box still has a selection.
     */
    public void selectionChanged(DataBoxSelectionEvent databoxselectionevent) {
        Iterator<Element> iterator = databoxselectionevent.getElements().iterator();
        while (iterator.hasNext()) {
            twaver.Element element = iterator.next();
            boolean grayFlag = getUserPropertyBoolValue(element, "isGray");
            if (grayFlag) {
                btnDelete.setEnabled(false);
                return;
            }
        }
        btnDelete.setEnabled(m_DataBox.selection().hasNext());
    }
}
