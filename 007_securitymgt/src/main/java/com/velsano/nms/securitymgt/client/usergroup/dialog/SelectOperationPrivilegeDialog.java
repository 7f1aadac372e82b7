/*
 * Lets a user assign operator sets to resources for one user group, then turns the edits into SQL.
 * The left and right trees both view the panel's domain data box, so they share one selection
 * model, while the center tree views the panel's operator-set box. The > button puts a copy of the
 * chosen center operator set under each selected resource, and < unmarks one. addMap, delMap,
 * originalMap and nmsOptSetId record these edits. onOK writes them as SQL, run at once for an
 * existing group or handed to the panel when it is adding one, and onCancel replays the maps
 * backwards to restore the tree.
 */
package com.velsano.nms.securitymgt.client.usergroup.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.securitymgt.client.usergroup.panel.OperationPrivilegePanel;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainTreeSortComparator;
import com.velsano.nms.securitymgt.client.usergroup.util.OperatorSetVisableFilter;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultTreeSelectionModel;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.Node;
import twaver.TDataBox;
import twaver.VisibleFilter;
import twaver.tree.LazyLoader;
import twaver.tree.TTree;

/**
 * 选择操作权限对话框
 */
public class SelectOperationPrivilegeDialog extends JExtendDialog {	
	
    private static final long serialVersionUID = -2001278532517442538L;
    private TTree leftTree;
	private TTree centerTree;
	private TTree rightTree;
	private JButton moveToLeft;
	private JButton moveToRight;
	private JButton ok;
	private JButton cancel;
	private OperationPrivilegePanel operationPrivilegePanel;
	/**
	 * Resource ID to the SEC_OPERATOR_SET_ID of an operator set newly put under that resource;
	 * onOK turns it into INSERT and UPDATE statements, and onCancel undoes it.
	 */
	private HashMap<String,String> addMap = new HashMap<String,String>();
	/**
	 * Resource ID to the SEC_OPERATOR_SET_ID of the resource's original operator set that was
	 * replaced or unmarked; each key becomes a SYMBOL_ID in the DELETE built by onOK.
	 */
	private HashMap<String,String> delMap = new HashMap<String,String>();
	/**
	 * Original operator-set elements that moveToRight took out of the data box, keyed by element
	 * ID, so onCancel or a later re-selection can put the same object back.
	 */
	private HashMap<String,Element> originalMap = new HashMap<String, Element>();
	/**
	 * Filter currently on the center tree; kept so the selection listener can remove it before
	 * adding the one for the new selection type.
	 */
	private VisibleFilter visibleFilter;
	private DataBoxSelectionListener centerListener; 
	private DataBoxSelectionListener domainListaner;
	/**
	 * Statements with the group ID already filled in; onOK runs them in one transaction and then
	 * clears the list.
	 */
	private ArrayList<String> sqlList = new ArrayList<String>();
	/**
	 * Statements that keep the #USERGROUPID placeholder; they are handed to the panel through
	 * addSql when isAdd is true.
	 */
	private ArrayList<String> addSqlList = new ArrayList<String>(); 	
	/**
	 * Pending change for the NMS-app resource. Null means unchanged, an empty string means its
	 * operator set was removed, and any other value is the new SEC_OPERATOR_SET_ID that onOK
	 * applies to symbol -7.
	 */
	private String nmsOptSetId = null;
	
	/**
	 * 构造一个Dialog,其parent为Frame
	 * @param Frame 父类对话框,不能为null
	 * @param OperationPrivilegePanel 操作权限Panel,不能为null
	 */
	public SelectOperationPrivilegeDialog(OperationPrivilegePanel operationPrivilegePanel,Frame owner) {
		super(owner);
		// Must be set before initUI, which reads the panel's data boxes and lazy loader.
		this.operationPrivilegePanel = operationPrivilegePanel;
		initUI();
	}
	
	/**
     * 构造一个Dialog,其parent为Dialog
     * @param Dialog 父类对话框,,不能为null
     * @param OperationPrivilegePanel 操作权限Panel,不能为null
     */
    public SelectOperationPrivilegeDialog(OperationPrivilegePanel operationPrivilegePanel,Dialog owner)	{
        super(owner);
        // Same order as the Frame constructor: the panel must be known before initUI runs.
        this.operationPrivilegePanel = operationPrivilegePanel;
        initUI();
    }
    
    /**
     * 初始化数据
     */
    public void initData(){
        // Clearing the shared domain selection fires domainListaner; with nothing selected its
        // loop does nothing, and it only clears the center selection.
        operationPrivilegePanel.getDomainDataBox().getSelectionModel().clearSelection();
    }
	
	/**
	 *初始化界面
	 */
	private void initUI(){
		// Closing from the window frame goes through the same undo as the Cancel button, then asks
		// the panel to repaint its tree so the restored state shows.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e){
				SelectOperationPrivilegeDialog.this.onCancel();
				operationPrivilegePanel.updateTreeUI();
			}
		});
		Dimension dialogSize = SecurityToolUtil.getDialogSize(SecurityToolUtil.SELECT_OPERATION_PRIVILEGE_DIALOG);
		this.setSize(dialogSize);
		// The left tree views the panel's domain box itself, so every change made here, including
		// selection, is also seen by the right tree and the panel.
		leftTree = new TTree(operationPrivilegePanel.getDomainDataBox());
		leftTree.setToolTipText(null);
		leftTree.setRootVisible(false);	
		/**
		 * 将NMS应用，普通域，以及不属于任何域的设备显示在左边的树上
		 */
		leftTree.addVisibleFilter(new VisibleFilter() {
			// Shows an element when it is flagged isNmsApp, or when ISOWN is "1" and it is either
			// top-level or under a parent whose CATEGORY is not "1". An element with no parent and
			// no ISOWN is hidden.
			public boolean isVisible(Element element) {
				Object nmsapp = element.getUserProperty("isNmsApp");
				if ("1".equals(nmsapp)){
					return true;
				}
				Object isOwn = element.getUserProperty("ISOWN");
				Element parent = element.getParent();
				if ("1".equals(isOwn) && parent==null){
					return true;
				}
				if (parent==null) return false;
				Object category = parent.getUserProperty("CATEGORY");
				return "1".equals(isOwn) && !"1".equals(category);
			}
		});
		leftTree.setSortComparator(new DomainTreeSortComparator());
		
		// Keeps the buttons and the center filter in step with the domain selection. A single
		// selection sets the mode: an operator set (type 1) enables < and uses center filter 3, an
		// NMS-app element (type 2) uses filter 1, and anything else uses filter 2. When several
		// elements are selected, each one whose type differs from the one remembered from the last
		// single selection is deselected, so a batch holds one kind of element.
		domainListaner = new DataBoxSelectionListener() {
		    
	        // Type of the last single selection. It persists between events because the listener
	        // object lives as long as the dialog, and it starts at 0, which matches none of the
	        // types 1 to 3.
	        byte originalType = 0;
	        public void selectionChanged(DataBoxSelectionEvent event) {
	            List<Element> domainList = operationPrivilegePanel.getDomainDataBox().getSelectionModel().getAllSelectedElement();
				int all = domainList.size();
				for(int i=0;i<all;i++){
					Element e = domainList.get(i);					
					byte type;
					if ("1".equals(e.getUserProperty("isOptSet"))){
						type = 1;
					}
					else if ("1".equals(e.getUserProperty("isNmsApp"))) {
						type = 2;
					} else {
						type = 3;
					}
					// The < button is disabled first, so it ends up enabled only in the
					// operator-set branch.
					if (all==1) {
						moveToLeft.setEnabled(false);
						if (type==1) {
							moveToLeft.setEnabled(true);
							centerTree.removeVisibleFilter(visibleFilter);
							visibleFilter = new OperatorSetVisableFilter(3);
							centerTree.addVisibleFilter(visibleFilter);
						} else if (type==2) {
							centerTree.removeVisibleFilter(visibleFilter);
							visibleFilter = new OperatorSetVisableFilter(1);
							centerTree.addVisibleFilter(visibleFilter);
						}
						else {
							centerTree.removeVisibleFilter(visibleFilter);
							visibleFilter = new OperatorSetVisableFilter(2);
							centerTree.addVisibleFilter(visibleFilter);
						}
						originalType = type;
					} else {
						if (type!=originalType) {
							e.setSelected(false);
						}
					}
				}
				// A domain selection change drops any center choice, so the user must pick an
				// operator set again for the new selection.
				operationPrivilegePanel.getCenterDatabox().getSelectionModel().clearSelection();
	        }
			
		};
		leftTree.getDataBox().getSelectionModel().addDataBoxSelectionListener(domainListaner);
		
		// Uses the panel's lazy loader so children appear on expansion; moveToRight uses the same
		// loader to force loading.
		leftTree.setLazyLoader(operationPrivilegePanel.getDomainTreeLazyLoader());
		/**
		 * 将操作权限显示在中间的树上
		 */
		centerTree = new TTree(operationPrivilegePanel.getCenterDatabox());
		centerTree.setRootVisible(false);
		centerTree.setToolTipText(null);
		
		// The center tree allows a single selection, since moveToRight reads only the first
		// selected operator set.
		DefaultTreeSelectionModel model = new DefaultTreeSelectionModel();
		model.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		centerTree.setSelectionModel(model);
		centerTree.setSortComparator(new DomainTreeSortComparator());
		
		
		// Enables > only when the selection event's type is 1, and disables it for any other type.
		centerListener = new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent event) {
				int type = event.getType();
				if (type == 1){
					moveToRight.setEnabled(true);
				}	
				else {
					moveToRight.setEnabled(false);
				}
			}
		};
		centerTree.getDataBox().getSelectionModel().addDataBoxSelectionListener(centerListener);
		// Starts with filter 3, the same one the domain listener picks for an operator-set
		// selection, until a domain selection changes it.
		visibleFilter = new OperatorSetVisableFilter(3);
		centerTree.addVisibleFilter(visibleFilter);
		Container contentPanel = this.getContentPane();
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add("North",new JLabel(ResourceManager.getString("securitymgt","label.AUTHORIZATION_OBJECT")));
		JScrollPane leftTreeScrollPanel = new JScrollPane(leftTree);
		leftPanel.add("Center",leftTreeScrollPanel);
		leftPanel.setPreferredSize(new Dimension(100,100));
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.setPreferredSize(new Dimension(100,100));
		rightPanel.add("North",new JLabel(ResourceManager.getString("securitymgt","label.OPERATOR")));
		JScrollPane centerTreeScrollPanel = new JScrollPane(centerTree);
		rightPanel.add("Center",centerTreeScrollPanel);
		moveToRight = new JButton(">");
		moveToRight.setEnabled(false);
		moveToRight.setAlignmentX(0.5f);
		moveToRight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
			    moveToRight();
				rightTree.updateTViewUI();
			}
		});
		moveToLeft = new JButton("<");
		moveToLeft.setEnabled(false);
		moveToLeft.setAlignmentX(0.5f);
		moveToLeft.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				moveToLeft();
			}
		});
		JPanel moveBtnPanel = new JPanel();
		moveBtnPanel.setLayout(new BoxLayout(moveBtnPanel,BoxLayout.Y_AXIS));
		moveBtnPanel.add(moveToRight);
		moveBtnPanel.add(Box.createVerticalStrut(10));
		moveBtnPanel.add(moveToLeft);
		ok = new JButton(ResourceManager.getString("securitymgt","action.OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				onOK();
			}
		});
		cancel = new JButton(ResourceManager.getString("securitymgt","action.CANCEL"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				onCancel();
			}
		});
		JPanel bottomBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomBtnPanel.add(ok);
		bottomBtnPanel.add(cancel);
		// One GridBagConstraints object is reused for every add, so each field set here carries
		// over to later components unless reset, and the order of assignments decides the layout.
		// Row 0 is the description across four columns. Row 1 holds the left tree, center tree,
		// button column and right tree in columns 0 to 3, and row 2 holds the OK/Cancel bar.
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(10,10,0,10);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 4;
		
		String desc = ResourceManager.getString("securitymgt","label.AUTHORIZATION_DESC");
		// A read-only, wrapping text area painted with the pane background, so it reads like a
		// multi-line label.
		JTextArea labDesc = new JTextArea();
		labDesc.setEditable(false);
		labDesc.setBackground(contentPanel.getBackground());
		labDesc.setLineWrap(true);
		labDesc.setWrapStyleWord(true);
		labDesc.setText(desc);
		contentPanel.add(labDesc,gridBagConstraints);
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		contentPanel.add(leftPanel,gridBagConstraints);
		gridBagConstraints.gridx = 1;
		contentPanel.add(rightPanel,gridBagConstraints);
		// The right tree shares the domain box with the left tree, so the same elements and
		// selection appear in both; only its filter differs.
		rightTree = new TTree(operationPrivilegePanel.getDomainDataBox());
		rightTree.setRootVisible(false);	
		/**
		 * 将已选择的NMS应用，普通域，以及不属于任何域的设备显示在右边的树上
		 */
		rightTree.addVisibleFilter(new VisibleFilter(){
			// Same rule as the left filter, plus any element marked isSelected "1". That is how
			// operator sets assigned with > become visible, and moveToLeft hides them again by
			// setting isSelected to "0".
			public boolean isVisible(Element element) {
				Object nmsapp = element.getUserProperty("isNmsApp");
				Object isOwn = element.getUserProperty("ISOWN");
				Object isOpt = element.getUserProperty("isSelected");
				if ("1".equals(nmsapp)){
					return true;
				}
				if ("1".equals(isOpt)) 
				{
					return true;
				}
				Element parent = element.getParent();
				if ("1".equals(isOwn) && parent==null){
					return true;
				}
				if (parent==null) return false;
				Object category = parent.getUserProperty("CATEGORY");
				return "1".equals(isOwn) && !"1".equals(category);
			}
		});
		rightTree.setToolTipText(null);
		rightTree.setSortComparator(new DomainTreeSortComparator());
		rightTree.setLazyLoader(operationPrivilegePanel.getDomainTreeLazyLoader());
		JPanel selectedPanel = new JPanel(new BorderLayout());
		selectedPanel.add("North", new JLabel(ResourceManager.getString(
				"securitymgt", "label.DOMAIN_ALREAD_SELECT_OPERATOR")));
		JScrollPane rightTreeScrollPanel = new JScrollPane(rightTree);
		selectedPanel.add("Center", rightTreeScrollPanel);
		selectedPanel.setPreferredSize(new Dimension(100, 100));
		gridBagConstraints.gridx = 3;
		contentPanel.add(selectedPanel,gridBagConstraints);
		// The button column gets no weight and no fill, so extra width and height go only to the
		// three tree columns.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.insets.set(10,0,10,0);
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		contentPanel.add(moveBtnPanel,gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets.set(10,10,10,10);
		contentPanel.add(bottomBtnPanel,gridBagConstraints);
	}
	/**
	 *判断资源是否拥有操作集
	 * @param Element 资源对象
	 * @return 是否拥有操作集
	 */
	private boolean isHasOperSet(Element e) {
		// Returns true when CATEGORY is "1", or when RES_TYPE_NAME is neither TOPO_SUBNET nor
		// SEC_ALLOBJ_SET. A missing RES_TYPE_NAME counts as true, because null equals neither
		// string. Example: CATEGORY "0" with TOPO_SUBNET gives false, so moveToRight skips that
		// element.
		if (e == null) {
			return false;
		}
		Object categroy = e.getUserProperty("CATEGORY");
		Object resType = e.getUserProperty("RES_TYPE_NAME");
		if ("1".equals(categroy)) {
			return true;
		}
		if (!"TOPO_SUBNET".equals(resType)
				&& !"SEC_ALLOBJ_SET".equals(resType)) {
			return true;
		}
		return false;
	}
	
	public void updateRightTreeUI(){
		// Lets callers repaint the right tree after they change the shared data box from outside.
		rightTree.updateTViewUI();
	}
	
	/**
	 * 取消事件处理
	 */
	protected void onCancel() {
		// Undoes the NMS-app edit first. The operator set named in symbol -7's OPERATORSETID is
		// put back, taken from originalMap if moveToRight removed it, and marked selected. The
		// copy "-7_" + nmsOptSetId is then removed, unless nmsOptSetId is empty, which means only
		// < was used and no copy exists.
		if (nmsOptSetId != null){
			TDataBox dataBox = operationPrivilegePanel.getDomainDataBox();
			Object obj = dataBox.getElementByID("-7").getUserProperty("OPERATORSETID");
			if(obj!=null && !obj.equals("")){
				Element operatorSet = dataBox.getElementByID(obj.toString());
				if (operatorSet==null) {
					operatorSet = originalMap.get(obj.toString());
					dataBox.addElement(operatorSet, dataBox.getElementByID("-7"));
				}
				operatorSet.putUserProperty("isSelected", "1");
			}
			if(!nmsOptSetId.equals("")){
				dataBox.removeElementByID("-7_"+nmsOptSetId);
			}
		}
		// Added copies are removed and originals restored before removed originals are re-marked;
		// both steps rely on the data box state left by moveToRight and moveToLeft.
		updateOperatorSet(addMap, true);
		updateOperatorSet(delMap, false);
		operationPrivilegePanel.getDomainDataBox().getSelectionModel().clearSelection();
		super.onCancel();
	}
	
	
	/**
	 * 选择为操作集改变后,对弹出对话框取消时候，更改树结构，还原到原始状态
	 * @param HashMap 一个哈希表 
	 * @param boolean 标识是否要删除的操作集
	 */
	private void updateOperatorSet(HashMap<String,String> map,boolean flag) {
		// With flag true each entry is an addition: the copy with ID key + "_" + value is removed,
		// and if the resource's OPERATORSETID names an original, that element is taken from
		// originalMap, marked selected and added back under the resource. With flag false each
		// entry is a removal: the element key + "_" + value is re-marked selected, after being
		// re-added from originalMap if it is no longer in the box. Example: addMap {12=5} removes
		// "12_5".
		Iterator<Map.Entry<String, String>>it = map.entrySet().iterator();
		while(it.hasNext()){
			TDataBox dataBox = operationPrivilegePanel.getDomainDataBox();
			Map.Entry<String, String> entry = it.next();
			if(flag)
			{
				dataBox.removeElementByID(entry.getKey()+"_"+entry.getValue());
				Element parent = dataBox.getElementByID(entry.getKey());
				if(parent.getUserProperty("OPERATORSETID")!=null && !"".equals(parent.getUserProperty("OPERATORSETID")))
				{
					Element child = originalMap.get(parent.getUserProperty("OPERATORSETID"));
					child.putUserProperty("isSelected", "1");
					dataBox.addElement(child, parent);
					continue;
				}
			}
			else{
				Element operatorSet =  dataBox.getElementByID(entry.getKey()+"_"+entry.getValue());
				if(operatorSet==null){
					operatorSet =  originalMap.get(entry.getKey()+"_"+entry.getValue());
					dataBox.addElement(operatorSet, dataBox.getElementByID(entry.getKey()));
				}
				operatorSet.putUserProperty("isSelected","1");
			}
		}
	}
	
	/**
	 * 任务执行成功后对操作集的移动变更更新到服务端处理
	 */
	protected void onOK() {	
		// Step 1: each resource in delMap has its OPERATORSETID cleared and its ID appended as
		// ",id". substring(1) drops the leading comma, so keys 12 and 15 give IN (12,15), and the
		// DELETE is built only when at least one key was seen.
		Iterator<String> it = delMap.keySet().iterator();
		StringBuilder delSql = new StringBuilder();
		TDataBox dataBox = operationPrivilegePanel.getDomainDataBox();
		while (it.hasNext()){
			String symbolId = it.next();
			delSql.append(",");
			delSql.append(symbolId);
			dataBox.getElementByID(symbolId).putUserProperty("OPERATORSETID", ""); 
		}
		if (delSql.length()!=0) {			
			String sql = "DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID" 
				+ " AND SYMBOL_ID IN (" + delSql.substring(1) + ")";
			// When the panel is adding a group, the placeholder is left for the panel; otherwise
			// the current group ID is substituted now.
			if (operationPrivilegePanel.isAdd()){
				addSqlList.add(sql);
			} else {
				sqlList.add(sql.replace("#USERGROUPID", operationPrivilegePanel.getUserGroupId() + ""));
			}			
		}
		// Step 2: for additions, symbol collects the IDs and addSql the (symbol, set) pairs, so
		// addMap {12=5, 15=7} yields "(12,5),(15,7)". Each resource's OPERATORSETID becomes
		// "symbol_set", the same ID form copyOptSet gives.
		if (addMap.size()!=0) {
			Iterator<Map.Entry<String, String>> it2 = addMap.entrySet().iterator();
			StringBuilder symbol = new StringBuilder();
			StringBuilder addSql = new StringBuilder();
			while (it2.hasNext()){
				Map.Entry<String, String> entry = it2.next();
				symbol.append(",");
				symbol.append(entry.getKey());
				String value = entry.getValue();
				addSql.append(",(");
				addSql.append(entry.getKey());
				addSql.append(",");
				addSql.append(value);
				addSql.append(")");
				dataBox.getElementByID(entry.getKey()).putUserProperty("OPERATORSETID", entry.getKey()+"_"+value);
			}
			// sql1 copies each resource's row from SEC_USERGROUP_RES_ACCESS with operator set 0,
			// and INSERT IGNORE skips rows already present. The second script loads the pairs into
			// a temporary table and joins on SYMBOL_ID to set the real operator set. It drops the
			// table before and after, so a repeated run starts from an empty table.
			String sql1 = "INSERT IGNORE INTO SEC_USERGROUP_RES_FUN_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY, SEC_OPERATOR_SET_ID)"
				+" SELECT SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY, 0 as SEC_OPERATOR_SET_ID"
				+" FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID IN (" + symbol.substring(1) + ")";
			String sql = "DROP table IF EXISTS TEMP_SYMBOL;";
			sql += " CREATE TEMPORARY TABLE TEMP_SYMBOL (SYMBOL_ID INT(11) NOT NULL, SEC_OPERATOR_SET_ID INT(11) NOT NULL, PRIMARY KEY (SYMBOL_ID));";
			sql += " INSERT INTO TEMP_SYMBOL VALUES "+addSql.substring(1)+";";
			sql += " UPDATE SEC_USERGROUP_RES_FUN_ACCESS A, TEMP_SYMBOL B SET A.SEC_OPERATOR_SET_ID = B.SEC_OPERATOR_SET_ID"
					+" WHERE A.SEC_USERGROUP_ID = #USERGROUPID AND A.SYMBOL_ID = B.SYMBOL_ID;";
			sql += " DROP table IF EXISTS TEMP_SYMBOL;";
			if (operationPrivilegePanel.isAdd()){
				addSqlList.add(sql1);
				addSqlList.add(sql);
			} else {
				sqlList.add(sql1.replace("#USERGROUPID", operationPrivilegePanel.getUserGroupId()+""));
				sqlList.add(sql.replace("#USERGROUPID", operationPrivilegePanel.getUserGroupId() + ""));
			}
		}	
		
		// Step 3: the NMS-app change goes to SYMBOL_ID -7. An empty nmsOptSetId only deletes that
		// row. Any other value deletes the row and re-inserts it from TOPO_MAINVIEW_SYMBOL with
		// CATEGORY 2 and the new set, and OPERATORSETID becomes "-7_" + id so onCancel and
		// moveToRight can find the copy.
		if (nmsOptSetId!=null) {
			if ("".equals(nmsOptSetId)){
				if (operationPrivilegePanel.isAdd()){
					addSqlList.add("DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID = -7");
				} else {
					sqlList.add("DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = " 
						+ operationPrivilegePanel.getUserGroupId()
						+ " AND SYMBOL_ID = -7");
				}	
				dataBox.getElementByID("-7").putUserProperty("OPERATORSETID","");		
			}
			else {
				if (operationPrivilegePanel.isAdd()) {
					addSqlList.add("DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID = -7");
					addSqlList.add("INSERT IGNORE INTO SEC_USERGROUP_RES_FUN_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, "
					                +"RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY, SEC_OPERATOR_SET_ID) "
					                +"SELECT #USERGROUPID as SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, "
					                +"REAL_RES_ID, REAL_RES_TYPE_NAME, 2 as CATEGORY, " + nmsOptSetId + " as SEC_OPERATOR_SET_ID "
					                +"FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID = -7");
				} else {
					sqlList.add("DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = " 
							+ operationPrivilegePanel.getUserGroupId()
							+ " AND SYMBOL_ID = -7");
					sqlList.add("INSERT IGNORE INTO SEC_USERGROUP_RES_FUN_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, "
			                +"RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY, SEC_OPERATOR_SET_ID) "
			                +"SELECT " + operationPrivilegePanel.getUserGroupId() + " as SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, "
			                +"REAL_RES_ID, REAL_RES_TYPE_NAME, 2 as CATEGORY, " + nmsOptSetId + " as SEC_OPERATOR_SET_ID "
			                +"FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID = -7");
				}
				dataBox.getElementByID("-7").putUserProperty("OPERATORSETID","-7_"+nmsOptSetId);
			}
		}
		// Step 4: the statements are joined with ";", the leading one is stripped, and all run as
		// one transaction. flag stays false when nothing was queued, as in add mode, where all SQL
		// went to addSqlList.
		String sql = "";
		for(int i=0;i<sqlList.size();i++){
			sql += ";" + sqlList.get(i);
		}
		boolean flag = false;
		if(!sql.equals("")){
			sql = sql.substring(1);
			flag = DomainDBUtil.executeWithTrans(sql);
			sqlList.clear();
		}
		if (operationPrivilegePanel.isAdd()) {
			operationPrivilegePanel.addSql(addSqlList);
		}
		// Only an existing group with real edits is reported. On success every user of the group
		// gets a permission change message and a success entry is logged; otherwise a failure
		// entry is logged.
		if (!operationPrivilegePanel.isAdd() && isModify()){
			if(flag){
			    int usergroupID = operationPrivilegePanel.getUserGroupId();
		        ClientSendMessageUtil.sendPermissionChangeMessage(DomainDBUtil.getUsergroupIDToUserIDs(usergroupID));	
				SecurityToolUtil.logSecurityOperation("1101",operationPrivilegePanel.getResObject(),
						ResourceManager.getString("securitymgt","msg.PRIVILEGE_SUCCESS_MODIFY"),true);
			}else{
				SecurityToolUtil.logSecurityOperation("1101",operationPrivilegePanel.getResObject(),
						ResourceManager.getString("securitymgt","msg.PRIVILEGE_ERROR_MODIFY"),false);
			}
		}
		operationPrivilegePanel.getDomainDataBox().getSelectionModel().clearSelection();
		super.onOK();
	}
	
	/**
	 * 移除操作事件处理
	 */
	private void moveToLeft(){
		// Only selected elements flagged isOptSet are handled. They stay in the box and are hidden
		// from the right tree by setting isSelected to "0". Under the NMS-app element the change
		// is stored as nmsOptSetId "". Under another resource, unmarking its original set (ID
		// equal to the parent's OPERATORSETID) records a delMap entry once; otherwise, as for a
		// copy added this session, the addMap entry is dropped.
		List<Element> selectElement = operationPrivilegePanel.getDomainDataBox().getSelectionModel().getAllSelectedElement();
		Iterator<Element> it = selectElement.iterator();
		while(it.hasNext()){
			Element e = it.next();
			Element p = e.getParent();
			if("1".equals(e.getUserProperty("isOptSet"))){
				e.putUserProperty("isSelected", "0");
				if ("1".equals(p.getUserProperty("isNmsApp"))) {
					nmsOptSetId = "";
				} else if(!delMap.containsKey(p.getID().toString()) && e.getID().equals(p.getUserProperty("OPERATORSETID"))){
					delMap.put(p.getID().toString(), e.getUserProperty("SEC_OPERATOR_SET_ID").toString());
				}	
				else {
					addMap.remove(p.getID().toString());
				}
			}
		}
		// Stays disabled until the domain listener sees a single operator set selected again.
		moveToLeft.setEnabled(false);
	}
	
	/**
	 * 选择操作事件处理
	 */
	private void moveToRight(){
		TDataBox dataBox = operationPrivilegePanel.getDomainDataBox();
		List<Element> selectElement = dataBox.getSelectionModel().getAllSelectedElement();
		Iterator<Element> iterator = selectElement.iterator();
		Element e = null;
		// The center tree allows only one selection, so its first element is the chosen operator
		// set.
		Object opte = operationPrivilegePanel.getCenterDatabox().getSelectionModel().getAllSelectedElement().get(0);
		while(iterator.hasNext()){
			e = iterator.next();
			if(e == null || !isHasOperSet(e) || opte == null){
				continue;
			}
			LazyLoader loader = operationPrivilegePanel.getDomainTreeLazyLoader();
			// Children must be loaded so the loop below can find the resource's existing
			// operator-set child.
			if(!loader.isLoaded(e)){
				loader.load(e);
			}
			String originalOperatorSetID = e.getUserProperty("OPERATORSETID")==null?"":e.getUserProperty("OPERATORSETID").toString();
			Element oe = null;
			// If the chosen set matches the one already recorded for the resource (ID
			// resource_set), the original element is reused from the box or from originalMap
			// instead of being copied.
			if(originalOperatorSetID.equals(e.getID()+"_"+((Element)opte).getID())){
				oe = dataBox.getElementByID(originalOperatorSetID);
				if (oe==null) {
					oe = originalMap.get(originalOperatorSetID);
				}
			}else{
				oe = copyOptSet(e.getID().toString(),(Element)opte);
			}
			// If that element is already present and marked selected, the resource needs no change
			// beyond being expanded.
			if(dataBox.containsByID(oe.getID())&& "1".equals(dataBox.getElementByID(oe.getID()).getUserProperty("isSelected"))){
				rightTree.expand(e);
				continue;
		    }
			// Removes the first operator-set child, so a resource holds one operator set at a
			// time. If that child is the original, it is saved in originalMap and, for resources
			// other than the NMS app, recorded once in delMap. If the reused original was itself
			// unmarked earlier, it is the child removed here and is added back just below.
			Iterator<Element> it = e.getChildren().iterator();
			while(it.hasNext()){
				Element child = it.next();
				if(!"1".equals(child.getUserProperty("isOptSet"))){
					continue;
				}
				else{
					if (child.getID().equals(originalOperatorSetID)) {
						originalMap.put(originalOperatorSetID, child);
						if (!"1".equals(e.getUserProperty("isNmsApp")) && !delMap.containsKey(e.getID().toString())) {
							delMap.put(e.getID().toString(), child.getUserProperty("SEC_OPERATOR_SET_ID").toString());
						}
					}
				}
				dataBox.removeElement(child);
				break;
			}
			if (!dataBox.containsByID(oe.getID()))
			{
				dataBox.addElement(oe, e);
			}			
			oe.putUserProperty("isSelected", "1");
			rightTree.expand(e);
			// An NMS-app resource ends the whole method. nmsOptSetId becomes null when the
			// original set is restored, or the new SEC_OPERATOR_SET_ID otherwise, and later
			// selected resources and the center-selection clear below are skipped.
			if ("1".equals(e.getUserProperty("isNmsApp"))) {
				if(oe.getID().equals(originalOperatorSetID)){
					nmsOptSetId = null;
				}else{
					nmsOptSetId = oe.getUserProperty("SEC_OPERATOR_SET_ID").toString();
				}
				return;
			}
			// Restoring the original cancels both pending entries; any other set records or
			// overwrites the addition. Example: resource 12 with an original set of
			// SEC_OPERATOR_SET_ID 5, given set 7, ends with delMap {12=5} and addMap {12=7};
			// choosing the original again clears both.
			if(oe.getID().equals(originalOperatorSetID)){
				delMap.remove(e.getID().toString());
				addMap.remove(e.getID().toString());
			} else {				
				addMap.put(e.getID().toString(), oe.getUserProperty("SEC_OPERATOR_SET_ID").toString());
			}
		}
		operationPrivilegePanel.getCenterDatabox().getSelectionModel().clearSelection();
	}
	
	/**
	 * 根据资源对象，将操作集克隆到该资源下
	 * @param idPrfix 资源对象ID
	 * @param Element 操作集对象
	 * @return 克隆的操作集对象
	 */
	private Element copyOptSet(String idPrfix,Element e){
		// The new node's ID is the resource ID, "_", then the operator-set element ID, so "12" and
		// "7" give "12_7", the form onOK stores in OPERATORSETID and onCancel looks up. isSelected
		// is not set here; moveToRight sets it after adding the node.
		Node n = new Node(idPrfix+"_"+e.getID());
		n.setName(e.getName());
		n.putUserProperty("SEC_OPERATOR_SET_ID", e.getUserProperty("SEC_OPERATOR_SET_ID"));
		n.putUserProperty("SEC_OPERATOR_SET_TYPE", e.getUserProperty("SEC_OPERATOR_SET_TYPE"));
		n.putUserProperty("isOptSet", "1");
		n.setIcon(e.getIconURL());
		return n;
	}
	public void dispose(){
		// Each tree gets an empty data box so it stops viewing the panel's boxes, which outlive
		// the dialog. The domain listener is removed from the panel's box last, because left
		// attached it would keep the dialog reachable and run against the nulled trees on the next
		// selection change.
		if(leftTree!=null){
			leftTree.setDataBox(new TDataBox());
			leftTree.removeAll();
			leftTree = null;
		}
		if (centerTree != null) {
			centerTree.getDataBox().getSelectionModel().removeDataBoxSelectionListener(centerListener);
			centerListener = null;
			centerTree.setDataBox(new TDataBox());
			centerTree.removeAll();
			centerTree = null;
		}
		if(rightTree!=null){
			rightTree.setDataBox(new TDataBox());
			rightTree.removeAll();
			rightTree = null;
		}
		operationPrivilegePanel.getDomainDataBox().getSelectionModel().removeDataBoxSelectionListener(domainListaner);
		domainListaner = null;
		this.removeAll();
		super.dispose();
	}
	
	private boolean isModify(){
		// A non-null nmsOptSetId counts as a change even when it is the empty string; otherwise a
		// change means at least one entry in addMap or delMap.
		if (nmsOptSetId!=null) {	
			return true;
		}
		if (addMap.size()==0 && delMap.size()==0) {
			return false;
		}
		return true;
	}
}
