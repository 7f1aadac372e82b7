/*
 * Shows a user group's operation privileges as a tree over a data box handed in at construction,
 * and offers an edit button that opens a privilege selection dialog. initUI borrows the lazy
 * loader of the domain panel from the enclosing tabbed panel, so this tree expands through that
 * loader. A visible filter limits the tree to the application node, selected entries and owned
 * nodes. initData also fills a second data box with every operation set. SQL queued by addSql runs
 * only when saveToUserGroup is called in add mode.
 */
package com.velsano.nms.securitymgt.client.usergroup.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.user.panel.UserTabbedPanel;
import com.velsano.nms.securitymgt.client.usergroup.dialog.SelectOperationPrivilegeDialog;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainTreeSortComparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
 * 类名: OperationPrivilegePanel 功能描述: 操作权限面板
 */
public class OperationPrivilegePanel extends AbstractPanel implements
		ItemListener {

	/**
	 * 左侧树
	 */
	private TTree tree;
	/**
	 * 左边树的数据集
	 */
	private TDataBox domainDataBox;
	/**
	 * 中间表格的数据集
	 */
	private TDataBox centerDatabox = new TDataBox();
	/**
	 * 左侧树的延迟加载器
	 */
	private LazyLoader domainTreeLazyLoader;
	/**
	 * 左侧树的视图过滤器，只显示有权限的
	 */
	private VisibleFilter filter = null;

	private int userGroupId;

	/**
	 * OperationSet的根节点
	 */
	public static final Element OPERATION_SET_NODE = new Node(1);

	private JButton selectBtn = null;

	private ResObject resObject;

	/**
	 * Queued statements with "#USERGROUPID" placeholders, joined and run by saveToUserGroup.
	 */
	private ArrayList<String> sqlList = new ArrayList<String>();

	/**
	 * 构造函数
	 * 
	 * @param domainDataBox
	 */
	public OperationPrivilegePanel(TDataBox domainDataBox, boolean isAdd) {
		this.domainDataBox = domainDataBox;
		this.isAdd = isAdd;
	}
	
	/**
	 * 方法名：initUI<br>
	 * 功能描述：初始化面板<br>
	 */
	public void initUI() {
		// The panel must already sit two containers below its tabbed panel, or getParent() returns
		// null and this throws. Under any other grandparent the lazy loader stays null.
		Object parent = this.getParent().getParent();

		if (parent instanceof UserTabbedPanel) {
			this.domainTreeLazyLoader = ((UserTabbedPanel) parent)
					.getDomainPanel().getLazyLoader();
		} else if (parent instanceof UserGroupTabbedPanel) {
			this.domainTreeLazyLoader = ((UserGroupTabbedPanel) parent)
					.getDomainPanel().getLazyLoader();
		}
		setLayout(new BorderLayout());
		// The tree shows the data box passed to the constructor, so it shares that box's elements.
		tree = new TTree(domainDataBox);

		tree.setAutoSyncSelectionFromDataBoxToView(false);
		tree.setRootVisible(false);
		tree.setToolTipText(null);

		// 左侧树只显示有权限的对象和分组节点
		this.filter = new VisibleFilter() {
			// For example, a child with ISOWN "1" is hidden when its parent has CATEGORY "1",
			// unless it has isSelected "1". An owned top-level node is always shown. A top-level
			// node that is not owned is shown only if it is the app node or is selected.
			public boolean isVisible(Element element) {
				Object nmsapp = element.getUserProperty("isNmsApp");
				Object isOwn = element.getUserProperty("ISOWN");
				Object isOpt = element.getUserProperty("isSelected");
				if ("1".equals(nmsapp)) {
					return true;
				}
				if ("1".equals(isOpt)) {
					return true;
				}
				Element parent = element.getParent();
				if ("1".equals(isOwn) && (parent == null)) {
					return true;
				}
				if (parent == null) {
					return false;
				}
				Object category = parent.getUserProperty("CATEGORY");

				return "1".equals(isOwn) && !"1".equals(category);
			}
		};
		tree.addVisibleFilter(filter);

		tree.setSortComparator(new DomainTreeSortComparator());
		tree.setLazyLoader(domainTreeLazyLoader);
		add(BorderLayout.CENTER, new JScrollPane(tree));

		JPanel buttonPanel = new JPanel();
		add(BorderLayout.SOUTH, buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		selectBtn = new JButton(ResourceManager.getString("securitymgt",
				"action.EDIT"));
		selectBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Component component = ResToolUtil
						.getComponentParent(OperationPrivilegePanel.this);
				SelectOperationPrivilegeDialog dialog = null;
				if (component instanceof Frame) {
					dialog = new SelectOperationPrivilegeDialog(
							OperationPrivilegePanel.this, (Frame) component);
				} else if (component instanceof Dialog) {
					dialog = new SelectOperationPrivilegeDialog(
							OperationPrivilegePanel.this, (Dialog) component);
				}
				if (dialog != null) {
					dialog.setTitle(ResourceManager.getString("securitymgt",
							"title.SELECTION_OPERATOR_PRIVILEGE"));
					dialog.setModal(true);
					dialog.initData();
					dialog.setVisible(true);
				}
			}
		});
		buttonPanel.add(selectBtn);
	}

	@Override
	public void initData() {
		// Group 1 gets a disabled tree with one root and no filter, so the root shows without
		// ISOWN. This path does not set isDataInited.
		if (1 == userGroupId) {
			domainDataBox.clear();

			tree.setEnabled(false);
			tree.setLazyLoader(null);
			tree.setIconVisible(false);
			tree.removeVisibleFilter(filter);

			Node root = new Node();
			root.setName(ResourceManager.getString("securitymgt",
					"label.ALL_OPERATION_PRIVILEGE"));
			domainDataBox.addElement(root);
			return;
		}
		Element nmsApp = DomainDBUtil.getNMSAPPNode();
		nmsApp.putUserProperty("isNmsApp", "1");
		// The app node is added only while no element with ID "-7" is in the box, so repeated
		// calls don't add it twice.
		if (!domainDataBox.containsByID("-7")) {
			domainDataBox.addElement(nmsApp);
		}
		// 中间表格内容
		centerDatabox.clear();
		centerDatabox.addElements(DomainDBUtil.getAllOperationSetFromDB());
		isDataInited = true;
	}

	public void loadData(Element pElement) {
		// Only elements already marked loaded by loadTreeNode have their children re-added under
		// them.
		if ("true".equals(pElement.getUserProperty("isLoaded"))) {
			domainDataBox.addElements(pElement.getChildren(), pElement);
		}
	}

	/**
	 * 方法名：getDomainDataBox<br>
	 * 功能描述：获取域对象的数据集（包括子网、远程管理、和分组）<br>
	 */
	public TDataBox getDomainDataBox() {
		return this.domainDataBox;
	}

	/**
	 * 方法名：getCenterDatabox<br>
	 * 功能描述：获取中间表格里面的DataBox<br>
	 * 
	 * @return
	 */
	public TDataBox getCenterDatabox() {
		return centerDatabox;
	}

	/**
	 * 方法名：getDomainTreeLazyLoader<br>
	 * 功能描述：获取左侧树的延迟加载器<br>
	 * 
	 * @return
	 */
	public LazyLoader getDomainTreeLazyLoader() {
		return this.domainTreeLazyLoader;
	}

	/**
	 * 方法名：isAdd<br>
	 * 功能描述：是否是添加模式<br>
	 * 
	 * @return
	 */
	public boolean isAdd() {
		return isAdd;
	}

	public ResObject getResObject() {
		return resObject;
	}

	public void setResObject(ResObject resObject) {
		this.resObject = resObject;
	}

	@Override
	public boolean saveToUserGroup(int userGroupId) {
		// 添加模式
		if (isAdd) {
			// Same join as in the domain panel: for group 3, ["X #USERGROUPID", "Y"] runs as "X
			// 3;Y" in one transaction, after which the queue is cleared.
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
		OPERATION_SET_NODE.clearChildren();
		// undoes the Administrators group's view (initData)
		tree.setEnabled(true);
		tree.setLazyLoader(domainTreeLazyLoader);
		tree.setIconVisible(true);
		// Removing before adding keeps exactly one copy of the filter, whether or not initData for
		// group 1 removed it.
		tree.removeVisibleFilter(filter);
		tree.addVisibleFilter(filter);
		tree.updateTViewUI();
		// Lets the next initData know the data must be loaded again.
		isDataInited = false;
	}

	/**
	 * 方法名：updateTreeUI<br>
	 * 功能描述：刷新view的UI<br>
	 * 
	 */
	public void updateTreeUI() {
		tree.updateTViewUI();
	}

	@Override
	public ResOperationResult isModified() {
		return new ResOperationResult();
	}

	@Override
	public void find(String name) {

	}

	public void setUserGroupId(int userGroupId) {
		this.userGroupId = userGroupId;
	}

	public int getUserGroupId() {
		return userGroupId;
	}

	@Override
	public void refreshUI(ResObject resObject) {
		boolean isEnabled = true;
		// The resObject is stored only in edit mode; in add mode the previous value is kept and
		// the button stays enabled.
		if (!isAdd) {
			setResObject(resObject);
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

	@Override
	public void itemStateChanged(ItemEvent itemEvent) {

	}

	public void addSql(List<String> sql) {
		sqlList.addAll(sql);
	}

}
