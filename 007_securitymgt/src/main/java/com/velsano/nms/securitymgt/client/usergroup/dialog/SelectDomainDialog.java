/*
 * Shows a modal two-tree dialog over the DomainPanel's shared TDataBox, where the user moves
 * topology nodes between the unselected (left) and selected (right) side by rewriting each node's
 * LEFTORRIGHT user property. Each move records symbol IDs in pending add and delete sets. On OK,
 * delOldDomain and insertNewDomain prune those sets against ancestor subnets and turn them into
 * DELETE and INSERT IGNORE statements; add mode hands these to the panel with a #USERGROUPID
 * placeholder, and edit mode runs them in one transaction. ORIGLEFTORRIGHT holds the committed
 * side: setLeftRight copies the current sides into it, and restoreLeftRight copies it back on
 * cancel, close or failure.
 */
package com.velsano.nms.securitymgt.client.usergroup.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.securitymgt.client.usergroup.panel.DomainPanel;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainQueryHandler;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainTreeSortComparator;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.Component;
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
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.TDataBox;
import twaver.VisibleFilter;
import twaver.tree.TTree;

/**
 * 用户组域选择对话框
 * 1、{LEFTORRIGHT}=1 表示左侧（未选择），=2 表示右侧（已选择），=4 表示左右同时存在
 * 2、移动节点时逐级将父节点的{LEFTORRIGHT}改为4，并记录待添加和待删除的子网、设备集合
 * 3、点击确定后根据这些集合生成SQL，对 SEC_USERGROUP_RES_ACCESS 和 SEC_USERGROUP_RES_FUN_ACCESS 表进行删除和插入
 */
public class SelectDomainDialog extends JExtendDialog implements  DataBoxSelectionListener,ActionListener{

    private static final long serialVersionUID = 1L;
    /**
     * Both trees view the same data box as the panel, so a node's side is decided only by the
     * visible filters below, not by which tree holds it.
     */
    private TTree leftTree;
    private TTree rightTree;
    private JButton moveToLeft;
    private JButton moveToRight;
    private JButton ok;
    private JButton cancel;
    private DomainPanel domainPanel; //设备选择面板
    /**
     * Subnet IDs in this set are granted as whole subtrees (CATEGORY 1 rows); insertNewDomain
     * drops entries already covered by an ancestor in the same set.
     */
    private Set<String> subnetDevSet = new HashSet<String>();//添加子网或设备Id集合
    private Set<String> subnetSet = new HashSet<String>();//添加子网Id集合
    private Set<String> symbolSet = new HashSet<String>();//添加非子网设备（除端口）Id集合
    /**
     * These IDs become MAP_HIERARCHY LIKE conditions, so one entry deletes the grants of its whole
     * subtree.
     */
    private Set<String> delSubnetSet = new HashSet<String>();//删除子网或设备Id集合
    private Set<String> delSymbolSet = new HashSet<String>();//删除非子网设备（除端口）Id集合
    /**
     * Edit-mode statements: onOK joins them with ';', runs them in one transaction and then clears
     * the list.
     */
    private ArrayList<String> sqlList = new ArrayList<String>();
    /**
     * Add-mode statements use the #USERGROUPID placeholder instead of a concrete group ID and are
     * passed to domainPanel.addSql.
     */
    private ArrayList<String> addSqlList = new ArrayList<String>();
    /**
     * Set by setLeftRight when any side changed, or by a failed execution in onOK; it decides
     * whether onOK writes a security log entry.
     */
    private boolean isModify;//修改标识

    /**
     * Search text; actionPerformed reads it when the query button is pressed.
     */
    JTextField jTextFiled = new JTextField("");
    /**
     * Created on the first query and then reused, so repeated clicks with the same text continue
     * from the last hit.
     */
    DomainQueryHandler queryHandler = null;

	/**
	 * Only builds the UI; the top nodes are loaded by initData.
	 */
	public SelectDomainDialog(DomainPanel domainPanel,Frame owner) {
		super(owner);
		this.domainPanel = domainPanel;
		initUI();
	}

	public SelectDomainDialog(DomainPanel domainPanel,Dialog owner) {
		super(owner);
		this.domainPanel = domainPanel;
		initUI();
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	public void initData(){
		// The numeric user group ID is turned into a String by concatenating it with an empty
		// string.
		List<Element> elements = DomainDBUtil.getAllTopNodeFromDBWithUsergroupId(domainPanel.getUserGroupId()+"");
		//将根节点加入左边树形结构
		TDataBox dataBox = domainPanel.getTDataBox();
		Iterator<Element> it = elements.iterator();
		while(it.hasNext()){
			Element element = it.next();
			// Elements already in the box are skipped, so opening the dialog again does not add
			// duplicate nodes.
			if(!dataBox.containsByID(element.getID())){
				dataBox.addElement(element);
			}
		}
		// Refreshes the panel tree and enables both move buttons.
		initButtonEnabled();
		//默认收起
		leftTree.collapseAll();
	}
	

	private void initUI() {
        setTitle(ResourceManager.getString("securitymgt", "title.SELECTION_DOMAIN"));
        setModal(true);
        this.setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.SELECT_DOMAIN_DIALOG));
        
        //添加删除信息在关闭时刷新
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				domainPanel.updateTreeUI();
				domainPanel.setEnabledUI(true);
				subnetDevSet.clear();
				subnetSet.clear();
				symbolSet.clear();
				delSubnetSet.clear();
				delSymbolSet.clear();
				restoreLeftRight();
				domainPanel.getTDataBox().getSelectionModel().clearSelection();
			}
		});
		
        leftTree = new TTree(domainPanel.getTDataBox());
        leftTree.setTTreeSelectionMode(1);
        leftTree.setRootVisible(false);//隐藏根节点
        // The lazy loader is shared with the panel, so children loaded through either tree land in
        // the same data box.
        leftTree.setLazyLoader(domainPanel.getLazyLoader());
        // A node marked "4" passes both filters, so a partly selected subnet appears in both
        // trees; nodes with isNmsApp "1" are hidden in both.
        leftTree.addVisibleFilter(new VisibleFilter() {
			@Override
			public boolean isVisible(Element element) {
				// 仅显示未被选择和两者都存在的节点
				return (("1").equals(element.getUserProperty("LEFTORRIGHT"))||("4").equals(element.getUserProperty("LEFTORRIGHT")))&&!("1").equals(element.getUserProperty("isNmsApp"));
			}
        });
        leftTree.setToolTipText(null);

		leftTree.setSortComparator(new DomainTreeSortComparator());
		
        moveToRight = new JButton(">");
        moveToRight.setAlignmentX(Component.CENTER_ALIGNMENT);
        // The ">" button moves the selection to side "2" (right).
        moveToRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveTo("2");
                //刷新按钮状态
                initButtonEnabled();
            }
        });

        moveToLeft = new JButton("<");
        moveToLeft.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Sizing "<" to the preferred size of ">" keeps both buttons the same width in the
        // vertical box.
        moveToLeft.setMaximumSize(moveToRight.getPreferredSize());
        moveToLeft.setMinimumSize(moveToRight.getPreferredSize());
        moveToLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveTo("1");
                initButtonEnabled();
            }
        });
        
        JPanel moveBtnPanel = new JPanel();
        moveBtnPanel.setLayout(new BoxLayout(moveBtnPanel,
                BoxLayout.Y_AXIS));
        moveBtnPanel.add(moveToRight);
        moveBtnPanel.add(Box.createVerticalStrut(10));
        moveBtnPanel.add(Box.createVerticalStrut(10));
        moveBtnPanel.add(moveToLeft);
        moveBtnPanel.add(Box.createVerticalStrut(10));
        
        // This tree has no explicit selection mode set, unlike the left tree.
        rightTree = new TTree(domainPanel.getTDataBox());
        rightTree.setRootVisible(false);//隐藏根节点
        rightTree.setLazyLoader(domainPanel.getLazyLoader());
        rightTree.addVisibleFilter(new VisibleFilter() {
			@Override
			public boolean isVisible(Element element) {
				// 仅显示已选择和两者都存在的节点
				return (("2").equals(element.getUserProperty("LEFTORRIGHT"))||("4").equals(element.getUserProperty("LEFTORRIGHT")))&&!("1").equals(element.getUserProperty("isNmsApp"));
			}
        });
        rightTree.setToolTipText(null);
		rightTree.setSortComparator(new DomainTreeSortComparator());
        
        ok = new JButton(ResourceManager.getString("securitymgt", "action.OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onOK();
            }
        });
        
        cancel = new JButton(
        		ResourceManager.getString("securitymgt", "action.CANCEL"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCanel();
            }
        });

        JPanel bottomBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomBtnPanel.add(ok);
        bottomBtnPanel.add(cancel);

        Container contentPanel = this.getContentPane();
        // The grid uses three columns: left tree at 0, move buttons at 1 and right tree at 2. Row
        // 0 holds the labels, row 1 the trees and row 2 the OK/Cancel row spanning all columns.
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 0);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        JLabel labLeft = new JLabel(" ");
        // The label serves as a container; the BoxLayout lines up the caption, the search field
        // and the query button horizontally.
        labLeft.setLayout(new BoxLayout(labLeft, BoxLayout.X_AXIS));
        Icon icon = ResourceManager.getIcon("securitymgt", "image.SEARCH_NEXT");
        JButton queryButton = new JButton(icon);
        String leftDesc = ResourceManager.getString("securitymgt", "label.DOMAIN_WAITING_SELECT_MEMBER");
        JLabel waitingLabel = new JLabel(leftDesc);
        labLeft.add(waitingLabel);
        labLeft.add(Box.createHorizontalStrut(10));
        labLeft.add(jTextFiled);
        labLeft.add(Box.createHorizontalStrut(2));
        labLeft.add(queryButton);
        queryButton.setPreferredSize(new Dimension(30, 20));
        // The query button is the only component registered with the dialog's own actionPerformed.
        queryButton.addActionListener(this);
        contentPanel.add(labLeft, gridBagConstraints);
       
        gridBagConstraints.gridx = 2;
        JLabel labRight = new JLabel();
        String rightDesc = ResourceManager.getString("securitymgt", "label.DOMAIN_ALREAD_SELECT_MEMBER");
        labRight.setText(rightDesc);
        contentPanel.add(labRight, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Only the tree row gets vertical weight, so extra height goes to the trees.
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        JScrollPane leftScrollPane = new JScrollPane(leftTree);
        JScrollPane rightScrollPane = new JScrollPane(rightTree);
        leftScrollPane.setPreferredSize(new Dimension(200, 200));
        rightScrollPane.setPreferredSize(new Dimension(200, 200));
        contentPanel.add(leftScrollPane, gridBagConstraints);
       
        gridBagConstraints.gridx = 2;
        contentPanel.add(rightScrollPane, gridBagConstraints);
        
        // The weights are reset to zero so the button column stays at its preferred size between
        // the stretching trees.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets.set(10, 10, 10, 0);
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        contentPanel.add(moveBtnPanel, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets.set(10, 10, 10, 10);
        contentPanel.add(bottomBtnPanel, gridBagConstraints);
        
        //添加选择监听
        domainPanel.getTDataBox().getSelectionModel().addDataBoxSelectionListener(this);
	}

	/**
	 * Both buttons are enabled whatever is selected; moveTo itself skips nodes that cannot or need
	 * not move.
	 */
	private void initButtonEnabled() {
		domainPanel.updateTreeUI();
		moveToLeft.setEnabled(true);
		moveToRight.setEnabled(true);
	}

	@Override
	public void selectionChanged(DataBoxSelectionEvent event) {
		int type = event.getType();
		Collection<Element> children = event.getElements();
		if(type == 1) {//选中
			Iterator<Element> it = children.iterator();
			while(it.hasNext()){
				setChildrenSelectByParent(it.next(),true);
			}
		}else if(type == 3
				||type == 2){//取消选中
			Iterator<Element> it = children.iterator();
			while(it.hasNext()){
				Element e = it.next();
				clearParentSelect(e);
				setChildrenSelectByParent(e,false);
			}
		}
	}
	
	/**
	 * 同步父子节点选中状态
	 * @param parent
	 * @param flag
	 */
	private void setChildrenSelectByParent(Element parent,boolean flag){
		// ISAUTO "true" marks a parent that clearParentSelect is deselecting; returning here keeps
		// that parent's other children selected.
		if("true".equals(parent.getUserProperty("ISAUTO"))){
			return;
		}
		List<Element> children = parent.getChildren();
		for(int i=0;i<children.size();i++){
			// Only children whose state differs are touched, which avoids firing redundant
			// selection changes.
			if(children.get(i).isSelected()!=flag){
				children.get(i).setSelected(flag);
			}
		}
	}
	
	/**
	 * 将父节点选中状态清除
	 * @param parent
	 */
	private void clearParentSelect(Element parent){
		// Only the direct parent is cleared here; a grandparent is reached when the parent's own
		// deselection comes back through selectionChanged.
		Element p  = parent.getParent();
		if(p!=null&&p.isSelected()){
            p.putUserProperty("ISAUTO", "true");
			p.setSelected(false);
            // Resetting the flag lets a later deselection of this parent by the user spread to its
            // children again.
            p.putUserProperty("ISAUTO", "false");
		}
	}
	
    /**
     * 将选中节点移动到指定方向（1:左 2:右）
     * @param direction
     */
    private void moveTo(String direction) {
        // This walks the selection of the shared box, so nodes selected in either tree are moved.
        Iterator<Element> it = domainPanel.getTDataBox().selection();
        while (it.hasNext()) {
            Element element = it.next();
            // Operation-set nodes never change side.
            if(("1").equals(element.getUserProperty("isOptSet"))){
            	continue;
            }
            String symbolId = element.getUserProperty("SYMBOL_ID").toString();
            // Nodes already on the target side are skipped. A "4" node differs from both "1" and
            // "2", so it is processed in either direction.
            if (!element.getUserProperty("LEFTORRIGHT").toString().equals(direction)) {
            	// Ancestors are updated before this node's own side changes.
            	moveParent(element,direction);
            	// Any node that is neither a subnet nor the all-object set counts as a single
            	// device. Moving it toggles its ID between symbolSet and delSymbolSet, so moving
            	// it right and then back left leaves it only in the delete set.
            	if(!"TOPO_SUBNET".equals(element.getUserProperty("RES_TYPE_NAME")) && !"SEC_ALLOBJ_SET".equals(element.getUserProperty("RES_TYPE_NAME"))){
            		element.putUserProperty("CATEGORY", "2");
            		if(direction.equals("2")){
            			symbolSet.add(symbolId);
            			delSymbolSet.remove(symbolId);
            		}else{
            			symbolSet.remove(symbolId);
            			delSymbolSet.add(symbolId);
            		}
            	}else{
            		// Read before LEFTORRIGHT is overwritten below, so it holds the side the node
            		// had before this move.
            		Object leftOrRight = element.getUserProperty("LEFTORRIGHT");
            		element.putUserProperty("CATEGORY", "1");
            		if(direction.equals("2")){
            			subnetDevSet.add(symbolId);
            			delSubnetSet.remove(symbolId);
            			//以前为双向的存入删除集合（操作后为左向右）
            			if(leftOrRight.equals("4")){
            				// Example: a subnet on "4" with some children granted is moved right.
            				// Its ID lands in both subnetDevSet and delSubnetSet, so OK deletes
            				// the old partial rows of its subtree and then grants the subtree as a
            				// whole.
            				delSubnetSet.add(symbolId);
            			}
            		}else{
            			subnetDevSet.remove(symbolId);
            			delSubnetSet.add(symbolId);
            		}
            	}
                // The new side is written last, after both the set bookkeeping and moveParent have
                // read the old state.
                element.putUserProperty("LEFTORRIGHT", direction);

            }
        }
        // Both trees are repainted because their filters depend on the LEFTORRIGHT values just
        // changed.
        leftTree.updateTViewUI();
        rightTree.updateTViewUI();
    }

    /**
     * 逐级将父节点的{LEFTORRIGHT}改为4，并记录相关集合
     * @param element
     * @param direction
     */
    private void moveParent(Element element,String direction){
        if (element == null) { //到根节点就返回
            return;
        }
        
        // Recursion climbs one level per call; at the root the parent is null and the walk stops.
        Element parent = element.getParent();
        //父节点既不是双向也不在目标方向时，改为双向
        if(parent!=null && !parent.getUserProperty("LEFTORRIGHT").equals("4") && !parent.getUserProperty("LEFTORRIGHT").equals(direction)){
        	
            // A parent that was wholly on the other side now has children on both sides. Example:
            // device D under subnet S (side "1") is moved right. S becomes "4" and S's ID goes
            // into subnetSet, and then S's parent is checked the same way.
            parent.putUserProperty("LEFTORRIGHT", "4");
            if(direction.equals("2")){
            	subnetSet.add(parent.getUserProperty("SYMBOL_ID").toString());
            }else{
            	// Moving left out of a parent held as a whole-subtree grant (CATEGORY "1") splits
            	// that grant into its remaining members.
            	Object category = parent.getUserProperty("CATEGORY");
            	if("1".equals(category)){
            		String childId="";
            		Iterator<Element> it = parent.getChildren().iterator();
            		while(it.hasNext()){
            			Element e = it.next();
            			childId = e.getID().toString();
            			//子网退的情况下，将子网下的子网加到差集合中（为进下次遍历使用）
            			if("TOPO_SUBNET".equals(e.getUserProperty("RES_TYPE_NAME"))){
            				// A subnet that is a sibling of the moved node stays granted whole
            				// through subnetDevSet; the moved subnet itself is left out.
            				if(e != element){
            					subnetDevSet.add(childId);
            				}
            			}else if(("1").equals(e.getUserProperty("isOptSet"))){
            				continue;
            			}else{
            				//将子网下的设备加入集合
            				symbolSet.add(childId);
            			}
            		}
            		// The parent's whole-subtree grant is dropped: delSubnetSet deletes its old
            		// subtree rows, and subnetSet re-inserts the parent itself as a partial grant.
            		subnetDevSet.remove(parent.getUserProperty("SYMBOL_ID").toString());
            		delSubnetSet.add(parent.getUserProperty("SYMBOL_ID").toString());
            		subnetSet.add(parent.getUserProperty("SYMBOL_ID").toString());
            	}
            }
            // Marking the parent as a partial grant ("2") means a later left move below it will
            // not split it a second time.
            parent.putUserProperty("CATEGORY", "2");
            // Recursion continues only while parents are actually changed, so it stops at the
            // first ancestor already on "4" or on the target side.
            moveParent(parent,direction);
        }
    }
    @Override
    protected void onOK() {
    	String sql = "";
//1)删除操作
		delOldDomain();
//2)添加操作
		insertNewDomain();
		// setLeftRight runs after SQL generation: it commits the current sides as
		// ORIGLEFTORRIGHT and sets isModify when any node changed.
		boolean flag=false;
//数据库操作
		if(domainPanel.isAdd()){
			// In add mode nothing runs here; the panel receives the statements, and the current
			// sides are committed right away.
			domainPanel.addSql(addSqlList);
			setLeftRight();
		}else{
			// Entries may already contain ';'-joined statements. Example: entries "A;B" and "C"
			// build ";A;B;C", and substring(1) then gives "A;B;C".
			for(int i=0;i<sqlList.size();i++){
				sql+=";"+sqlList.get(i);
			}
			if(!sql.equals("")){
				sql = sql.substring(1);
				// flag is true only when the whole transaction succeeded.
				flag = DomainDBUtil.executeWithTrans(sql);
				sqlList.clear();
			}
			// With nothing to execute, the moves are still committed as the new original sides.
			if(flag||sql.equals("")){
				setLeftRight();
			}else{
				// A failed run rolls the sides back to ORIGLEFTORRIGHT, and setting isModify makes
				// sure the failure gets logged below.
				isModify = true;
				restoreLeftRight();
			}
		}
		if(!domainPanel.isAdd()){
			if(isModify()){
				if(flag){
					// Only after a successful run are the group's users notified and the success
					// logged.
					int usergroupID=domainPanel
							.getUserGroupId();
					//通知该用户组下的用户权限已变更
					ClientSendMessageUtil.sendPermissionChangeMessage(DomainDBUtil.getUsergroupIDToUserIDs(usergroupID));
					//修改用户组域权限成功!
					SecurityToolUtil.logSecurityOperation("1101", domainPanel
							.getResObject(), ResourceManager.getString(
							"securitymgt", "msg.DOMAIN_SUCCESS_MODIFY"), true);
				}else {
					//修改用户组域权限失败!
					SecurityToolUtil.logSecurityOperation("1101", domainPanel
							.getResObject(), ResourceManager.getString(
							"securitymgt", "msg.DOMAIN_ERROR_MODIFY"), true);
				}
			}
		}
		// the panel's tree applies its filter to the nodes just marked ISOWN, as on opening
		domainPanel.updateTreeUI();
		// Clearing the selection means the next opening starts with nothing selected.
		domainPanel.getTDataBox().getSelectionModel().clearSelection();
    	super.onOK();
    }

	/**
	 * 更新cSet中节点的状态，并移除父节点（或自身）已包含在pSet中的节点
	 * @param pSet
	 * @param cSet
	 */
	private void caculate(Set<String> pSet, Set<String> cSet, boolean isCompareSelf,boolean isAdd) {
		// Example with isCompareSelf false on the set {A, B}, where subnet B lies under A: B's
		// check starts at its parent A, which is in the set, so B is removed. A's check starts
		// above A, so A is kept. With isCompareSelf true the check also includes the element
		// itself.
		TDataBox box = domainPanel.getTDataBox();
		Iterator<String> it = cSet.iterator();
		while(it.hasNext()){
			Element e = box.getElementByID(it.next());
			Object resType=e.getUserProperty("RES_TYPE_NAME");
			Object category=e.getUserProperty("CATEGORY");
			//如果节点为双向子网,ISOWN=1
			//已加载时移除其下的操作集节点
			if("2".equals(category)&&("TOPO_SUBNET".equals(resType) || "SEC_ALLOBJ_SET".equals(resType))){
				e.putUserProperty("ISOWN", "1");
				e.putUserProperty("LEFTORRIGHT", "4");
				// Operation-set children are removed only if this subtree has already been loaded.
				if(domainPanel.getLazyLoader().isLoaded(e)){
					Iterator<Element> children = e.children();
					// IDs are collected first and removed afterwards, so the children iterator is
					// not used while the box is changing.
					List<String> delIds = new LinkedList<String>();
					while(children.hasNext()){
						Element child = children.next();
						if(("1").equals(child.getUserProperty("isOptSet"))){
							delIds.add(child.getID().toString());
						}
					}
					for(int i=0;i<delIds.size();i++){
						domainPanel.getTDataBox().removeElementByID(delIds.get(i));
					}
				}
			}else if(isAdd){
				e.putUserProperty("ISOWN", "1");
				e.putUserProperty("LEFTORRIGHT", "2");
			}else{
				e.putUserProperty("ISOWN", "0");
				e.putUserProperty("LEFTORRIGHT", "1");
			}
			if(!isCompareSelf){
				e = e.getParent();
			}
			if(isParentContain(e,pSet)){
				// Removing through the iterator allows pruning while iterating, including the case
				// where pSet and cSet are the same set.
				it.remove();
			}
		}
	}
	
	/**
	 * 父节点是否包含
	 * @param element
	 * @param pSet
	 * @return
	 */
	private boolean isParentContain(Element element,Set<String> pSet){
		if(element!=null){
			// The raw property object is looked up in a set of Strings, so it matches only when
			// SYMBOL_ID is stored as an equal String.
			if(pSet.contains(element.getUserProperty("SYMBOL_ID"))){
				return true;
			}else{
				return isParentContain(element.getParent(),pSet);
			}
		}else{
			return false;
		}
	}
	 
    /**
     * 生成删除旧权限的SQL
     */
    private void delOldDomain(){
    	// Device deletions are pruned against the full delSubnetSet before that set prunes its own
    	// nested subnets.
    	caculate(delSubnetSet,delSymbolSet, true,false);
    	caculate(delSubnetSet,delSubnetSet, false,false);
    	
    	String sql=""; 
    	// Type 1 turns each subnet ID into a hierarchy match, so the delete covers every symbol
    	// beneath it.
    	String symbolIds = buildIdSqls(delSubnetSet,1);
    	if(symbolIds!=null){
			if(domainPanel.isAdd()){
				// The #USERGROUPID placeholder is kept as text in the statement and passed on
				// through addSqlList.
				sql = "DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID IN (SELECT SYMBOL_ID FROM TOPO_MAINVIEW_SYMBOL WHERE "+symbolIds+");";
				sql += "DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID IN (SELECT SYMBOL_ID FROM TOPO_MAINVIEW_SYMBOL WHERE "+symbolIds+")";
				addSqlList.add(sql);
			}else{
				sql = "DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = "+domainPanel.getUserGroupId()+" AND SYMBOL_ID IN (SELECT SYMBOL_ID FROM TOPO_MAINVIEW_SYMBOL WHERE "+symbolIds+");";
				sql += "DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = "+domainPanel.getUserGroupId()+" AND SYMBOL_ID IN (SELECT SYMBOL_ID FROM TOPO_MAINVIEW_SYMBOL WHERE "+symbolIds+")";
				sqlList.add(sql);
			}
    	}
    	
    	// Device IDs are matched directly as a plain IN list.
    	symbolIds = buildIdSqls(delSymbolSet,2);
    	if(symbolIds!=null){
			if(domainPanel.isAdd()){
				sql = "DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID IN ("+symbolIds+");";
				sql += "DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID IN ("+symbolIds+")";
				addSqlList.add(sql);
			}else{
				sql = "DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = "+domainPanel.getUserGroupId()+" AND SYMBOL_ID IN ("+symbolIds+");";
				sql += "DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = "+domainPanel.getUserGroupId()+" AND SYMBOL_ID IN ("+symbolIds+")";
				sqlList.add(sql);
			}
    	}
    }
    
    /**
     * 组装sql值
     * @param collection
     * @param type 1:按MAP_HIERARCHY匹配的条件 2:逗号分隔的ID列表
     * @return
     */
    private String buildIdSqls(Collection<String> collection,int type){
		// Example: type 2 with IDs 12 and 15 builds ",12,15", and substring(1) returns "12,15".
		// Type 1 with ID 7 builds "OR MAP_HIERARCHY LIKE '%,7,%' ", and substring(2) drops the
		// leading "OR".
		StringBuilder sb =new StringBuilder();
		Iterator<String> it = collection.iterator();
		while(it.hasNext()){
			if(type==1){
				String symbolId = it.next();
				// "-4" is the ID that onQuery looks up as the root element. Here it is matched by
				// its own SYMBOL_ID, and the hierarchy pattern uses "0" in its place.
				if("-4".equals(symbolId)){
					symbolId="0";
					sb.append("OR SYMBOL_ID = -4 ");
				}
				sb.append("OR MAP_HIERARCHY LIKE '%,");
				sb.append(symbolId);
				sb.append(",%' ");
			}else{
				sb.append(",");
				sb.append(it.next());
			}
		}
		// An empty collection yields null, and every caller then emits no statement for it.
		if(sb.length()!=0){
			if(type==1){
				return sb.substring(2);
			}else{
				return sb.substring(1);
			}
		}
    	return null;
    }

    /**
     * 根据条件进行添加和插入
     */
    private void insertNewDomain(){
    	//双向子网
    	caculate(subnetDevSet,subnetSet, true,true);
    	//计算非子网设备与子网下所有节点对
    	caculate(subnetDevSet,symbolSet, true,true);
    	// subnetDevSet prunes itself only after subnetSet and symbolSet have been checked against
    	// its full contents.
    	caculate(subnetDevSet,subnetDevSet, false,true);
    	
    	String sql="";
    	// Existing rows of whole-subtree subnets are deleted before they are inserted again with
    	// CATEGORY 1. INSERT IGNORE skips any row whose key already exists.
    	String symbolIds = buildIdSqls(subnetDevSet,2);
    	if(symbolIds!=null){
    	  	if(domainPanel.isAdd()){
    	    	sql = "DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = #USERGROUPID AND SYMBOL_ID IN ("+symbolIds+")";
    	    	addSqlList.add(sql);
    	    	sql = "INSERT IGNORE INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY) SELECT #USERGROUPID AS SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, 1 AS CATEGORY FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID IN ("+symbolIds+")";
    	    	addSqlList.add(sql);
    	  	}else{
    	    	sql = "DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = "+domainPanel.getUserGroupId()+" AND SYMBOL_ID IN ("+symbolIds+")";
    	    	sqlList.add(sql);
    	    	sql = "INSERT IGNORE INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY) SELECT "+domainPanel.getUserGroupId()+" AS SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, 1 AS CATEGORY FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID IN ("+symbolIds+")";
    	    	sqlList.add(sql);
    	  	}
    	}
    	
    	// Partial subnets are inserted with CATEGORY 2 and no delete first.
    	symbolIds = buildIdSqls(subnetSet,2);
    	if(symbolIds!=null){
    	  	if(domainPanel.isAdd()){
    	    	sql = "INSERT IGNORE INTO  SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY) SELECT #USERGROUPID AS SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, 2 AS CATEGORY FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID IN ("+symbolIds+")";
    	    	addSqlList.add(sql);
    	  	}else{
    	    	sql = "INSERT IGNORE INTO  SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY) SELECT "+domainPanel.getUserGroupId()+" AS SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, 2 AS CATEGORY FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID IN ("+symbolIds+")";
    	    	sqlList.add(sql);
    	  	}
    	}
    	
    	// Devices are inserted with CATEGORY 2, like partial subnets.
    	symbolIds = buildIdSqls(symbolSet,2);
    	if(symbolIds!=null){
    	  	if(domainPanel.isAdd()){
    	    	sql = "INSERT IGNORE INTO  SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY) SELECT #USERGROUPID AS SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, 2 AS CATEGORY FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID IN ("+symbolIds+")";
    	    	addSqlList.add(sql);
    	  	}else{
    	    	sql = "INSERT IGNORE INTO  SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, CATEGORY) SELECT "+domainPanel.getUserGroupId()+" AS SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, REAL_RES_ID, REAL_RES_TYPE_NAME, 2 AS CATEGORY FROM TOPO_MAINVIEW_SYMBOL WHERE SYMBOL_ID IN ("+symbolIds+")";
    	    	sqlList.add(sql);
    	  	}
    	}
    	
    }
    
    protected void onCanel() {
    	// The sides are restored before the dialog closes, so discarded moves leave no trace in
    	// the shared trees.
    	restoreLeftRight();
    	super.onCancel();
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		String str = jTextFiled.getText();
		onQuery(str);		
	}
	
	/**
	 * 根据条件搜索并显示相关节点
	 * @param str 目标字符串
	 */
	public void onQuery(String str){
		// Lazy creation keeps the handler's last string and hit ID between clicks.
		if(queryHandler == null){
			queryHandler = new DomainQueryHandler(domainPanel);
		}
		// The selection is cleared first, so after the search only the hit is selected.
		domainPanel.getTDataBox().getSelectionModel().clearSelection();
				
		if(str==null||str.equals("")){
			JOptionPane.showMessageDialog(SelectDomainDialog.this,
					ResourceManager.getString("securitymgt", "msg.PLEASE_INPUT_QUERY_CON"));
			return;
		}
		String oldStr = queryHandler.getOldStr();
		// New search text restarts the search at root "-4". If the root's own name matches, the
		// root is selected and the search ends there.
		if(oldStr.equals("") || !oldStr.equals(str)){
			Element root = domainPanel.getTDataBox().getElementByID("-4");
			queryHandler.setOldId("-4");
			
			if(str.equals(root.getName())){
				queryHandler.setOldStr(str);
				root.setSelected(true);
				return;
			}
		}
		Element element = queryHandler.depthTraversal(str);
		if(element== null){
			// With no further match the handler is reset, so the next click searches again from
			// the root.
			queryHandler.setOldStr("");
			queryHandler.setOldId("-4");
			JOptionPane.showMessageDialog(SelectDomainDialog.this,
					ResourceManager.getString("securitymgt", "msg.SEACH_OVER"));
			return;
		}else{
			queryHandler.setOldStr(str);
			queryHandler.setOldId(element.getID().toString());
		}
		element.setSelected(true);
		// The hit's parent is expanded so that the hit becomes visible in the left tree.
		leftTree.expand(element.getParent());
	}

	@Override
	public void dispose() {
		// The trees are given an empty box, which detaches them from the panel's box; that box
		// stays in use after the dialog is gone.
		if(null != leftTree){
			leftTree.setDataBox(new TDataBox());
			leftTree.removeAll();
			leftTree = null;
		}
		if(null != rightTree){
			rightTree.setDataBox(new TDataBox());
			rightTree.removeAll();
			rightTree = null;
		}
		removeAll();
		
		// The selection listener added in initUI is removed, so the shared box stops notifying
		// this disposed dialog.
		domainPanel.getTDataBox().getSelectionModel().removeDataBoxSelectionListener(this);
		super.dispose();		
	}

	/**
	 * 是否有修改
	 * @return 
	 */
	private boolean isModify() {
		return isModify;
	}
	/**
	 * 抛弃修改时,还原之前修改的对象
	 */
	private void restoreLeftRight(){
		Iterator<Element> it = domainPanel.getTDataBox().getAllElements().iterator();
		while(it.hasNext()){
			Element e = it.next();
			// Operation-set and isNmsApp nodes are skipped; their sides are never reset here.
			if(!"1".equals(e.getUserProperty("isOptSet"))&&!"1".equals(e.getUserProperty("isNmsApp"))){
				// Only nodes whose current side differs from the saved side are written back.
				if(!e.getUserProperty("LEFTORRIGHT").equals(e.getUserProperty("ORIGLEFTORRIGHT"))){
					e.putUserProperty("LEFTORRIGHT", e.getUserProperty("ORIGLEFTORRIGHT"));
				}
			}
		}
		domainPanel.getTDataBox().getSelectionModel().clearSelection();
	}
	/**
	 * 将当前{LEFTORRIGHT}值保存为原始值
	 */
	private void setLeftRight(){
		Iterator<Element> it = domainPanel.getTDataBox().getAllElements().iterator();
		while(it.hasNext()){
			Element e = it.next();
			// The same skip rule as restoreLeftRight applies, so both methods cover the same
			// nodes.
			if(!"1".equals(e.getUserProperty("isOptSet"))&&!"1".equals(e.getUserProperty("isNmsApp"))){
				if(!e.getUserProperty("LEFTORRIGHT").equals(e.getUserProperty("ORIGLEFTORRIGHT"))){
					e.putUserProperty("ORIGLEFTORRIGHT", e.getUserProperty("LEFTORRIGHT"));
					// isModify turns true as soon as one node has changed side since the last
					// commit.
					isModify = true;
				}
			}
		}
		domainPanel.getTDataBox().getSelectionModel().clearSelection();
	}
}
