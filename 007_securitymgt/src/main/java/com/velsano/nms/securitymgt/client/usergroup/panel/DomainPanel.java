/*
 * Shows which subnets and devices a user group may manage, as a lazily loaded tree, and offers an
 * edit button that opens a domain selection dialog. initData fills the tree with the group's top
 * nodes. Expanding a node ends in loadTreeNode, which adds the node's children and operation sets
 * from the database. SQL statements queued through addSql are held until saveToUserGroup runs them
 * in add mode. clear resets both the data box and the tree, so the next initData reloads from
 * scratch.
 */
package com.velsano.nms.securitymgt.client.usergroup.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.usergroup.dialog.SelectDomainDialog;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainTreeLazyLoader;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainTreeSortComparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.Element;
import twaver.Node;
import twaver.TDataBox;
import twaver.VisibleFilter;
import twaver.tree.LazyLoader;
import twaver.tree.TTree;

/**
 * 类名：DomainPanel
 * <p>
 * 功能描述：用户组可管理的子网和远程管理列表面板
 */
public class DomainPanel extends AbstractPanel {

	/**
	 * 描述
	 */
	private static final long serialVersionUID = -2825404665554698509L;
	/**
	 * 树
	 */
	private TTree tree;
	/**
	 * 数据集
	 */
	private TDataBox dataBox;
	/**
	 * 用户组的id
	 */
	private int userGroupId;
	/**
	 * 树的延迟加载器
	 */
	private LazyLoader lazyLoader;

	private JButton selectBtn = null;

	private ResObject resObject;

	/**
	 * Statements queued by addSql; each may hold the "#USERGROUPID" placeholder, which
	 * saveToUserGroup fills in once the group id is known.
	 */
	private ArrayList<String> sqlList = new ArrayList<String>();

	/**
	 * Created on the first initData call for a group other than 1, then kept on the tree for the
	 * life of the panel, so it is added only once.
	 */
	private VisibleFilter ownFilter;

	/**
	 * 构造函数
	 * 
	 * @param dataBox
	 */
	public DomainPanel(TDataBox dataBox, boolean isAdd) {
		this.dataBox = dataBox;
		this.isAdd = isAdd;
	}
	
	/**
	 * 方法名：initUI<br>
	 * 功能描述：初始化面板<br>
	 */
	public void initUI() {
		setLayout(new BorderLayout());
		tree = new TTree();
		tree.setToolTipText(null);
		tree.setAutoSyncSelectionFromDataBoxToView(false);
		tree.setRootVisible(false);
		tree.setSortComparator(new DomainTreeSortComparator());
		lazyLoader = new DomainTreeLazyLoader(this);
		tree.setLazyLoader(lazyLoader);
		add(BorderLayout.CENTER, new JScrollPane(tree));

		JPanel buttonPanel = new JPanel();
		add(BorderLayout.SOUTH, buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		selectBtn = new JButton(ResourceManager.getString("securitymgt",
				"action.EDIT"));
		selectBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The dialog needs an owning Frame or Dialog; if the nearest window is neither,
				// the click does nothing.
				Component component = ResToolUtil.getComponentParent(DomainPanel.this);
				SelectDomainDialog dialog = null;
				if (component instanceof Frame) {
					dialog = new SelectDomainDialog(DomainPanel.this,
							(Frame) component);
				} else if (component instanceof Dialog) {
					dialog = new SelectDomainDialog(DomainPanel.this,
							(Dialog) component);
				}
				if (dialog != null) {
					dialog.initData();
					dialog.setVisible(true);
				}
			}
		});
		buttonPanel.add(selectBtn);
	}

	public void addSql(List<String> sql) {
		sqlList.addAll(sql);
	}

	/**
	 * 方法名：getTDataBox<br>
	 * 功能描述：获取Databox<br>
	 * 
	 * @return
	 */
	public TDataBox getTDataBox() {
		return dataBox;
	}

	/**
	 * 方法名：setUserGroupId<br>
	 * 功能描述：设置用户组id<br>
	 * 
	 * @param userGroupId
	 */
	public void setUserGroupId(int userGroupId) {
		this.userGroupId = userGroupId;
	}

	/**
	 * 方法名：getUserGroupId<br>
	 * 功能描述：获取用户组id<br>
	 * 
	 * @return
	 */
	public int getUserGroupId() {
		return userGroupId;
	}

	/**
	 * 方法名：isAdd<br>
	 * 功能描述：获取是添加还是修改按钮<br>
	 * 
	 * @return
	 */
	public boolean isAdd() {
		return isAdd;
	}

	public LazyLoader getLazyLoader() {
		return lazyLoader;
	}

	/**
	 * 方法名：loadTreeNode<br>
	 * 功能描述：加载子节点<br>
	 *
	 * @param parentElement
	 */
	public void loadTreeNode(Element parentElement) {
		// Integer.parseInt throws NumberFormatException if an ID that reaches it is not numeric;
		// nodes marked isNmsApp skip this parsing.
		String parentId = parentElement.getID().toString();
		if (!"1".equals(parentElement.getUserProperty("isNmsApp"))) {
			// Negative IDs are queried as "0", so such a node gets the children stored under
			// parent id 0.
			if (Integer.parseInt(parentId) < 0) {
				parentId = "0";
			}
			Object category = parentElement.getUserProperty("CATEGORY");
			// 从数据库获取当前节点的下级子元素
			List<Element> loginUserElements = DomainDBUtil
					.getAllSubnetAndDevFromDBWithUserGroupByParentId(userGroupId + "", parentId);
			Object leftorRight = parentElement.getUserProperty("LEFTORRIGHT");
			// Under a parent with CATEGORY "1" and LEFTORRIGHT "2", every child becomes owned
			// (ISOWN "1") and inherits LEFTORRIGHT "2". ORIGLEFTORRIGHT "2" is copied only when
			// the parent has it.
			if ("1".equals(category) && "2".equals(leftorRight)) {
				Object orgLeftRight = parentElement
						.getUserProperty("ORIGLEFTORRIGHT");
				Iterator<Element> it = loginUserElements.iterator();
				while (it.hasNext()) {
					Element e = it.next();
					e.putUserProperty("ISOWN", "1");
					e.putUserProperty("LEFTORRIGHT", "2");
					if ("2".equals(orgLeftRight)) {
						e.putUserProperty("ORIGLEFTORRIGHT", "2");
					}
					// Subnet children get CATEGORY "1", so when one of them is expanded, its own
					// children are marked the same way.
					if ("TOPO_SUBNET".equals(e
							.getUserProperty("RES_TYPE_NAME"))) {
						e.putUserProperty("CATEGORY", "1");
					}
				}
			}
			dataBox.addElements(loginUserElements, parentElement);
			// A parent that is already selected passes its selection on to the children just
			// added.
			if (dataBox.getSelectionModel().getAllSelectedElement()
					.contains(parentElement)) {
				dataBox.getSelectionModel().appendSelection(loginUserElements);
			}
		}
		// Operation sets are looked up by the element's own ID, not the remapped "0", and this
		// runs even for the isNmsApp node.
		List<Element> operatorSet = DomainDBUtil
				.getOperationSetFromDBByDomainId(userGroupId + "",
						parentElement.getID().toString());
		if (operatorSet.size() > 0) {
			dataBox.addElements(operatorSet, parentElement);
			// Only the first operation set's ID is recorded on the parent, even when several are
			// returned.
			parentElement.putUserProperty("OPERATORSETID", operatorSet.get(0)
					.getID());
		}
		// 标识该父元素已加载子元素
		parentElement.putUserProperty("isLoaded", "true");
	}

	/**
	 * 方法名：updateTreeUI<br>
	 * 功能描述：刷新面板<br>
	 */
	public void updateTreeUI() {
		tree.updateTViewUI();
		// Selection is cleared after the repaint, so any selection inherited in loadTreeNode is
		// dropped.
		dataBox.getSelectionModel().clearSelection();
	}

	@Override
	public boolean saveToUserGroup(int userGroupId) {

		// 添加模式
		if (isAdd) {
			// Statements are joined with ";" and the leading separator is then cut off. For
			// example, for group 7, ["A #USERGROUPID", "B"] becomes ";A 7;B" and then "A 7;B",
			// which runs in one transaction. An empty queue runs nothing. Outside add mode nothing
			// runs and the queue is kept.
			String sqls = "";
			Iterator<String> it = sqlList.iterator();
			while (it.hasNext()) {
				String sql = it.next();
				sql = sql.replaceAll("#USERGROUPID", userGroupId + "");
				sqls = sqls + ";" + sql;
			}
			if (!sqls.equals("")) {
				sqls = sqls.substring(1);
				DomainDBUtil.executeWithTrans(sqls);
			}

			sqlList.clear();
		}
		return true;
	}

	@Override
	public boolean saveToUser(int userId) {
		return true;
	}

	@Override
	public boolean removeSelected() {

		return true;
	}

	@Override
	public void setModifiable() {

	}

	@Override
	public void setReadOnly() {

	}
	
	@Override
	public void clear() {

		dataBox.clear();
		// undoes the Administrators group's view (initData), as the next group's tree lazy loads
		tree.setEnabled(true);
		tree.setLazyLoader(lazyLoader);
		tree.setIconVisible(true);
		tree.updateTViewUI();
		// Resetting the flag makes the next initData rebuild instead of returning early.
		isDataInited = false;
	}

	@Override
	public void initData() {
		// Repeated calls are ignored until clear resets the flag.
		if (isDataInited) {
			return;
		}
		dataBox.clear();

		// Group 1 gets a disabled tree with a single root and no lazy loading. isDataInited stays
		// false, so each call rebuilds that root.
		if (1 == userGroupId) {
			tree.setDataBox(dataBox);
			tree.setEnabled(false);
			tree.setLazyLoader(null);
			tree.setIconVisible(false);

			Node root = new Node();
			root.setName(ResourceManager.getString("securitymgt",
					"label.ALL_RESOURCES"));
			// shown also under the ISOWN filter an earlier group's initData left
			root.putUserProperty("ISOWN", "1");
			dataBox.addElement(root);
			return;
		}

		// 数据集里的节点只有ISOWN为1的在界面可见
		if (ownFilter == null) {
			ownFilter = new VisibleFilter() {
				public boolean isVisible(Element element) {
					return "1".equals(element.getUserProperty("ISOWN"));
				}
			};
			tree.addVisibleFilter(ownFilter);
		}

		// 顶层节点
		List<Element> list = DomainDBUtil
				.getTopNodeFromDBByUsergorupId(String.valueOf(userGroupId));
		dataBox.addElements(list);

		isDataInited = true;

		// The box is attached to the tree only after the top nodes are added.
		tree.setDataBox(dataBox);
	}

	@Override
	public ResOperationResult isModified() {
		return new ResOperationResult();
	}

	@Override
	public void find(String name) {

	}

	public ResObject getResObject() {
		return resObject;
	}

	public void setResObject(ResObject resObject) {
		this.resObject = resObject;
	}

	@Override
	public void refreshUI(ResObject resObject) {
		boolean isEnabled = true;
		setResObject(resObject);
		// In edit mode the button is disabled for group 1 and whenever DomainDBUtil.isExist
		// reports the object's SEC_USER_ID. In add mode it stays enabled.
		if (!isAdd) {
			if ("SEC_USERGROUP".equals(resObject.getResType())
					&& 1 == userGroupId) {
				isEnabled = false;

			} else if (DomainDBUtil.isExist(resObject
					.getProperty("SEC_USER_ID"))) {
				isEnabled = false;
			}
		}

		setEnabledUI(isEnabled);
	}

	public void setEnabledUI(boolean enabled) {
		selectBtn.setEnabled(enabled);
	}

	@Override
	public boolean checkInputValue() {
		return true;
	}
}
