/*
 * Provides a modal editor for link categories, shown as a two-level tree built from
 * CategoryManager: a text root label, then parent categories, then their child categories.
 * Selecting a node decides which buttons and editors are enabled, and it fills the basic-info and
 * extended-property tabs on the right. Save writes the edited fields to the "linktype" table and
 * copies the stored values back into the in-memory category. Add opens a nested modal dialog that
 * inserts a new row, registers it with CategoryManager and selects its new node. Chosen icon
 * images are checked for name length and pixel size, then copied into a per-category folder under
 * the icon root path.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.PropertyPane;
import com.velsano.nms.platform.client.DefaultDBOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTree;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.ui.text.NumberDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The dialog is its own listener for every button and menu item, and it is also the tree's popup
 * adapter and selection listener; init registers all of these after the view and the tree are
 * built.
 */
public class LinkCategoryEditor extends JExtendDialog implements ActionListener,
		PopupMenuAdapter, TreeSelectionListener
{
	/**
	 * These three icons are picked by EditorTreeCellRenderer: ROOT for the text root node, PARENT
	 * for a category whose parent is "root", and CHILD for every other category.
	 */
	protected static final ImageIcon ROOT_ICON = ResourceManager.getIcon(
		"topo", "image.CATEGORY_ROOT");
	protected static final ImageIcon PARENT_ICON = ResourceManager.getIcon(
		"topo", "image.CATEGORY_LEVEL1");
	protected static final ImageIcon CHILD_ICON = ResourceManager.getIcon(
		"topo", "image.CATEGORY_LEVEL2");
	/**
	 * showProperty makes the whole basic panel editable only for a category with exactly this
	 * name; for any other category the name field is locked.
	 */
	protected static final String UNKNOWN = "unknown";

	/**
	 * Its model's root is replaced by loadCategories, and all add, remove and refresh operations
	 * go through that DefaultTreeModel.
	 */
	protected JExtendTree m_CategoryList = new JExtendTree();
	protected PropertyPane m_Properties = new PropertyPane();
	/**
	 * It is built with false, meaning edit mode, so checkValues copies an icon only when
	 * isIconChanged reports a new file.
	 */
	protected BasicInfoPanel m_BasicInfo = new BasicInfoPanel(false);

	protected JButton m_btnSave = new JButton(ResourceManager.getString(
		"common", "action.SAVE"));
	protected JButton m_btnCancel = new JButton(ResourceManager.getString(
		"common", "action.CLOSE"));

	/**
	 * The menu items and the toolbar buttons below are routed to the same handlers in
	 * actionPerformed.
	 */
	protected JMenuItem m_itemAdd = new JMenuItem(ResourceManager.getString(
		"common", "action.ADD"));
	protected JMenuItem m_itemDel = new JMenuItem(ResourceManager.getString(
		"common", "action.DELETE"));
	protected JButton m_btnAdd = new JButton(ResourceManager.getIcon("common",
		"image.ADD"));
	protected JButton m_btnDel = new JButton(ResourceManager.getIcon("common",
		"image.DELETE"));

	protected JMenuItem m_itemExpend = new JMenuItem(ResourceManager
		.getString("common", "action.EXPAND"));
	protected JMenuItem m_itemCollapse = new JMenuItem(ResourceManager
		.getString("common", "action.COLLAPSE"));
	protected JButton m_btnExpend = new JButton(ResourceManager.getIcon(
		"topo", "image.EXPEND"));
	protected JButton m_btnCollapse = new JButton(ResourceManager.getIcon(
		"topo", "image.COLLAPSE"));

	/**
	 * Without an explicit owner, the dialog is parented to the application's main frame.
	 */
	public LinkCategoryEditor()
	{
		super(MainFrame.getInstance());
		init();
	}

	public LinkCategoryEditor(Frame owner)
	{
		super(owner);
		init();
	}

	public LinkCategoryEditor(Dialog owner)
	{
		super(owner);
		init();
	}

	/**
	 * initView must run before loadCategories so the renderer is installed before the model gets
	 * its root. The editors and Save start disabled and stay that way until a leaf category is
	 * selected.
	 */
	protected void init()
	{
		initView();
		loadCategories();
		m_btnAdd.addActionListener(this);
		m_btnDel.addActionListener(this);
		m_btnSave.addActionListener(this);
		m_btnCancel.addActionListener(this);
		m_itemAdd.addActionListener(this);
		m_itemDel.addActionListener(this);
		m_btnExpend.addActionListener(this);
		m_btnCollapse.addActionListener(this);
		m_itemExpend.addActionListener(this);
		m_itemCollapse.addActionListener(this);
		m_BasicInfo.setEditable(false);
		m_Properties.setEditable(false);
		m_btnSave.setEnabled(false);
		m_CategoryList.setPopupMenuAdapter(this);
		m_CategoryList.addTreeSelectionListener(this);
		this.setTitle(ResourceManager.getString("topo", "title.LINK_EDITOR"));
		this.setSize(440, 480);
		this.setModal(true);
	}

	/**
	 * The root node holds a String, so right-clicking it returns null and no menu is shown. A
	 * parent category gets Add, a separator and Delete, and a child category gets only Delete. A
	 * click on empty space offers Expand and Collapse.
	 */
	public JPopupMenu setupPopupMenu(PopupEvent e)
	{
		// type 2: popup on a tree node
		if (e.getType() == PopupEvent.SINGLE_SELECTION)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
				.getParameter();
			Object object = node.getUserObject();
			JPopupMenu menu = new JPopupMenu();
			if (object instanceof String)
			{
				return null;
			}
			if (object instanceof Category)
			{
				Category nc = (Category) object;
				if (nc.isParentCategory())
				{
					menu.add(m_itemAdd);
					menu.addSeparator();
				}
			}
			if (!node.isRoot())
			{
				menu.add(m_itemDel);
			}
			return menu;
		}
		// type 1: popup on blank area
		else if (e.getType() == PopupEvent.POPUP_AT_BLANK)
		{
			JPopupMenu menu = new JPopupMenu();
			menu.add(m_itemExpend);
			menu.addSeparator();
			menu.add(m_itemCollapse);
			return menu;
		}
		return null;
	}

	/**
	 * Dispatches on the identity of the event source, so a menu item and its matching toolbar
	 * button run the same code.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == m_btnCancel)
		{
			super.onCancel();
		}
		else if ((source == m_itemAdd) || (source == m_btnAdd))
		{
			addCategory();
		}
		else if ((source == m_itemDel) || (source == m_btnDel))
		{
			removeCategory();
		}
		else if (source == m_btnSave)
		{
			updateCategory();
		}
		else if ((source == m_itemExpend) || (source == m_btnExpend))
		{
			m_CategoryList.expendAll();
		}
		else
		{
			if ((source == m_itemCollapse) || (source == m_btnCollapse))
			{
				m_CategoryList.contractAll();
			}
		}
	}

	/**
	 * The dialog closes only after a successful save. When Save is disabled because no category
	 * leaf is selected, this does nothing and the dialog stays open.
	 */
	protected void onOK()
	{
		if (m_btnSave.isEnabled())
		{
			if (updateCategory())
			{
				super.onOK();
			}
		}
	}

	/**
	 * Returns true without touching the database when neither panel reports a change. Basic fields
	 * are validated only if they changed, and a failed check returns false. The WHERE value uses
	 * the category's current name, so a renamed row is still found by its old name while data
	 * carries the new one.
	 */
	protected boolean updateCategory()
	{
		if (!m_BasicInfo.isValueChanged() && !m_Properties.isValueChanged())
		{
			return true;
		}
		if (m_BasicInfo.isValueChanged())
		{
			if (!m_BasicInfo.checkValues()) { return false; }
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_CategoryList
			.getSelectedTreeNode();
		LinkCategory nc = (LinkCategory) node.getUserObject();
		String fieldname = nc.getName();
		// collectValues always fills fieldname, displayname, thickness, linkcolor and iconfile.
		// The extproperties column is added only when the property pane changed.
		ObjService data = new ObjService("linktype");
		m_BasicInfo.collectValues(data);
		if (m_Properties.isValueChanged())
		{
			String properties = m_Properties.getPrpertyString();
			data.setValue("extproperties", properties);
		}
		// The outer object wraps the new values and carries the row-matching condition.
		ObjService condition = new ObjService("linktype");
		condition.addContainedObject(data);
		condition.setValue("Condition", "fieldname='"
			+ fieldname + "'");
		boolean result = DefaultDBOperator.update(condition);
		// On success, each non-empty stored value is copied back into the LinkCategory. The
		// property string is copied even when it is empty.
		if (result)
		{
			String name = data.getStringValue("fieldname");
			String display = data
				.getStringValue("displayname");
			String icon = data.getStringValue("iconfile");
			String property = data
				.getStringValue("extproperties");
			String width = data.getStringValue("thickness");
			String color = data.getStringValue("linkcolor");
			if ((name != null) && !name.equals(""))
			{
				nc.setName(name);
			}
			if ((display != null) && !display.equals(""))
			{
				nc.setDisplayName(display);
			}
			if ((icon != null) && !icon.equals(""))
			{
				nc.setIcon(icon);
			}
			if (property != null)
			{
				nc.setPropertyString(property);
			}
			if ((width != null) && !width.equals(""))
			{
				nc.setThickness(Integer.parseInt(width));
			}
			// linkcolor holds the decimal Color.hashCode, which is the ARGB int. For example,
			// opaque red is stored as "-65536", and Color.decode reads it back to 0xFF0000.
			if (!color.equals(""))
			{
				nc.setColor(Color.decode(color));
			}
			// The name field is locked again after a save, and the node is reported as changed so
			// the tree repaints its text.
			m_BasicInfo.setTypeEditable(false);
			((DefaultTreeModel) m_CategoryList.getModel())
				.nodeChanged(node);
		}
		return result;
	}

	/**
	 * Only a node with no children can be removed, so an empty parent category qualifies but one
	 * that holds children shows a warning. The tree node and the CategoryManager entry are dropped
	 * only after the database removal succeeds.
	 */
	protected void removeCategory()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_CategoryList
			.getSelectedTreeNode();
		if (node.getChildCount() == 0)
		{
			Category nc = (Category) node.getUserObject();
			String name = nc.getName();
			if (name.equals("General Link")) // the default link category cannot be deleted
			{
				Poster.info(this, ResourceManager.getString("topo",
					"msg.DEL_LT_DENY"));
				return;
			}
			// A category still referenced by an "rclink" record is kept, and the user is told it
			// is assigned.
			if (canDelete(name))
			{
				ObjService condition = new ObjService(
					"linktype");
				ObjService table = new ObjService("linktype");
				table.setValue("Condition", "fieldname"
					+ "='" + name + "'");
				condition.addContainedObject(table);
				boolean result = SilentDBOperator.remove(condition, true);
				if (result)
				{
					DefaultTreeModel model = (DefaultTreeModel) m_CategoryList
						.getModel();
					model.removeNodeFromParent(node);
					CategoryManager manager = CategoryManager.getInstance();
					manager.removeLinkCategory(name);
				}
			}
			else
			{
				Poster.warn(this, ResourceManager.getString("topo",
					"msg.LINK_TYPE_ASSIGNED"));
			}
		}
		else
		{
			Poster.warn(this, ResourceManager.getString("topo",
				"msg.HAS_CHILD"));
		}
	}

	/**
	 * The nested dialog is modal and owned by this one, so this call blocks until the user
	 * finishes. That dialog does the insert and the tree update itself.
	 */
	protected void addCategory()
	{
		AddIconDialog dialog = new AddIconDialog(this);
		dialog.setVisible(true);
	}

	/**
	 * DefaultMutableTreeNode.isLeaf means having no children, so an empty parent category is
	 * handled like a leaf: it becomes editable, Delete is enabled and the Add button is disabled.
	 * A non-leaf parent enables only Add, and the root enables neither. Every non-category
	 * selection clears the editors.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath path = e.getNewLeadSelectionPath();
		if (path != null)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();
			if (node.isLeaf())
			{
				m_btnAdd.setEnabled(false);
				m_btnDel.setEnabled(true);
				Object object = node.getUserObject();
				if (object instanceof Category)
				{
					// The tree only holds LinkCategory objects, because those are the only
					// categories loadCategories and AddIconDialog insert.
					LinkCategory nc = (LinkCategory) object;
					m_BasicInfo.setEditable(true);
					m_Properties.setEditable(true);
					/*
					 * 此处显示属性页
					 */

					showCategoryProperties(nc);


					m_btnSave.setEnabled(true);
				}
				else
				{
					m_btnAdd.setEnabled(false);
					m_btnDel.setEnabled(false);
					reset();
				}
			}
			else
			{
				if (node.isRoot())
				{
					m_btnAdd.setEnabled(false);
					m_btnDel.setEnabled(false);
				}
				else
				{
					m_btnAdd.setEnabled(true);
					m_btnDel.setEnabled(false);
				}
				reset();
			}
		}
		else
		{
			reset();
		}
	}

	/**
	 * Returns both panels to an empty, read-only state and disables Save, so a later Save or OK
	 * cannot write stale values.
	 */
	public void reset()
	{
		m_BasicInfo.setEditable(false);
		m_Properties.setEditable(false);
		m_BasicInfo.clear();
		m_Properties.clear();
		m_btnSave.setEnabled(false);
	}

	/**
	 * Any old extended properties are cleared when PropertyManager has no sheet for the category,
	 * so the previous selection's properties do not remain visible.
	 */
	protected void showCategoryProperties(Category nc)
	{
		m_BasicInfo.showProperty(nc);
		PropertySheet sheet = PropertyManager.getInstance().getProperties(
			nc);
		if (sheet != null)
		{
			m_Properties.setProperties(sheet);
		}
		else
		{
			m_Properties.clear();
		}
	}

	/**
	 * Builds exactly two category levels: each top-level category becomes a node, and its direct
	 * children become leaves with setAllowsChildren(false). Deeper descendants are not added. The
	 * model root is replaced and then fully expanded.
	 */
	protected void loadCategories()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
			ResourceManager.getString("topo", "title.LINK_LIBRARY"));
		CategoryManager manager = CategoryManager.getInstance();
		Vector parents = manager.getLinkCategories().getChildren();
		for (int i = 0; i < parents.size(); i++)
		{
			LinkCategory parent = (LinkCategory) parents.elementAt(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(parent);
			root.add(node);
			int count = parent.getChildrenCount();
			for (int j = 0; j < count; j++)
			{
				LinkCategory child = (LinkCategory) parent.getChildAt(j);
				DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(
					child);
				leaf.setAllowsChildren(false);
				node.add(leaf);
			}
		}
		DefaultTreeModel model = (DefaultTreeModel) m_CategoryList
			.getModel();
		model.setRoot(root);
		m_CategoryList.expendAll();
	}

	/**
	 * Counts "rclink" records whose fieldname matches the name; deletion is allowed only when the
	 * count is zero.
	 */
	protected boolean canDelete(String name)
	{
		return ClientUtilities.getDBRecordSize("rclink",
			"fieldname" + "='" + name + "'") == 0;
	}

	/**
	 * The layout puts the toolbar and tree on the left and the basic and extended tabs on the
	 * right, in a split pane with its divider at 160 pixels. Save and Close sit at the bottom
	 * right. Add and Delete stay disabled until a selection enables them, and a double click
	 * toggles a node.
	 */
	protected void initView()
	{
		m_itemAdd.setIcon(ResourceManager.getIcon("common", "image.ADD"));
		m_itemDel.setIcon(ResourceManager.getIcon("common", "image.DELETE"));
		m_itemExpend.setIcon(ResourceManager.getIcon("topo",
			"image.EXPEND"));
		m_itemCollapse.setIcon(ResourceManager.getIcon("topo",
			"image.COLLAPSE"));
		m_btnAdd.setEnabled(false);
		m_btnDel.setEnabled(false);
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		toolbar.add(m_btnAdd);
		toolbar.add(m_btnDel);
		toolbar.add(m_btnExpend);
		toolbar.add(m_btnCollapse);
		toolbar.setBorder(BorderFactory.createEtchedBorder());
		m_CategoryList.setCellRenderer(new EditorTreeCellRenderer());
		m_CategoryList.setToggleClickCount(2);
		JPanel left = new JPanel(new BorderLayout());
		left.add(toolbar, BorderLayout.NORTH);
		left.add(new JScrollPane(m_CategoryList), BorderLayout.CENTER);
		JTabbedPane right = new JTabbedPane();
		right.addTab(ResourceManager.getString("topo", "label.BASIC_INFO"),
			m_BasicInfo);
		right.addTab(ResourceManager
			.getString("topo", "label.EXTENDED_INFO"), m_Properties);
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		main.setLeftComponent(left);
		main.setRightComponent(right);
		main.setOneTouchExpandable(true);
		main.setDividerLocation(160);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(m_btnSave);
		panel.add(m_btnCancel);
		main.setBorder(BorderFactory.createEtchedBorder());
		panel.setBorder(BorderFactory.createEtchedBorder());
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(main, BorderLayout.CENTER);
		this.getContentPane().add(panel, BorderLayout.SOUTH);
	}

	/**
	 * This nested dialog reads the outer tree's current selection to pick the new category's
	 * parent. Its own BasicInfoPanel(true) and PropertyPane hide the outer fields of the same
	 * names.
	 */
	protected class AddIconDialog extends JExtendDialog implements
			ActionListener
	{
		protected PropertyPane m_Properties = new PropertyPane();
		protected BasicInfoPanel m_BasicInfo = new BasicInfoPanel(true);

		protected JButton m_btnOK = new JButton(ResourceManager.getString(
			"common", "action.OK"));
		protected JButton m_btnCancel = new JButton(ResourceManager
			.getString("common", "action.CLOSE"));

		public AddIconDialog(Dialog parent)
		{
			super(parent);
			m_BasicInfo.setEditable(true);
			m_Properties.setEditable(true);
			JTabbedPane pane = new JTabbedPane();
			pane.addTab(ResourceManager.getString("topo", "title.BASIC_INFO"),
				m_BasicInfo);
			pane.addTab(ResourceManager.getString("topo",
				"title.OBJECT_PROPERTY"), m_Properties);
			m_btnOK.addActionListener(this);
			m_btnCancel.addActionListener(this);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(m_btnOK);
			buttons.add(m_btnCancel);
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setTitle(ResourceManager.getString("common", "action.ADD"));
			this.getContentPane().add(pane, BorderLayout.CENTER);
			this.getContentPane().add(buttons, BorderLayout.SOUTH);
			this.setSize(280, 400);
			this.setModal(true);
		}

		/**
		 * Seeds the property pane before the user edits. For the root, it uses the root property
		 * sheet with parent "root". Otherwise it uses the selected category's sheet with that
		 * category as parent. The owner name is blanked because the new category has no name yet.
		 */
		protected void onDialogOpened()
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_CategoryList
				.getSelectedTreeNode();
			if (node.isRoot())
			{
				PropertyManager manager = PropertyManager.getInstance();
				PropertySheet sheet = manager.getRootProperies();
				sheet.setOwnerName("");
				sheet.setParentName("root");
				m_Properties.setProperties(sheet);
			}
			else
			{
				LinkCategory lc = (LinkCategory) node.getUserObject();
				PropertyManager manager = PropertyManager.getInstance();
				PropertySheet sheet = manager.getProperties(lc);
				if (sheet != null)
				{
					sheet.setOwnerName("");
					sheet.setParentName(lc.getName());
					m_Properties.setProperties(sheet);
				}
			}
		}

		/**
		 * checkValues runs first, and it also copies the icon file. The parentname column is
		 * "root" or the selected parent category's name. When a child category is selected,
		 * addAllowed stays false, nothing is inserted, and true is still returned, so the dialog
		 * closes.
		 */
		public boolean addCategory()
		{
			if (!m_BasicInfo.checkValues()) { return false; }
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_CategoryList
				.getSelectedTreeNode();
			DefaultTreeModel model = (DefaultTreeModel) m_CategoryList
				.getModel();
			boolean addAllowed = false;
			ObjService linktype = new ObjService("linktype");
			m_BasicInfo.collectValues(linktype);
			String properties = m_Properties.getPrpertyString();
			linktype.setValue("extproperties", properties);
			if (node.isRoot())
			{
				linktype.setValue("parentname", "root");
				addAllowed = true;
			}
			else
			{
				Category nc = (Category) node.getUserObject();
				if (nc.isParentCategory())
				{
					String name = nc.getName();
					linktype.setValue("parentname", name);
					addAllowed = true;
				}
			}
			if (addAllowed)
			{
				ObjService condition = new ObjService("linktype");
				condition.addContainedObject(linktype);
				// A failed insert warns the user and returns false, which keeps the dialog open so
				// the input is not lost.
				boolean result = SilentDBOperator.insert(condition);
				if (!result)
				{
					Poster.warn(this, ResourceManager.getString("topo",
						"msg.ADD_LC_FAILED"));
					return false;
				}
				// The in-memory category is built from the same row that was inserted and appended
				// as the last child. Selecting its path fires the outer valueChanged, which then
				// shows the new category in the editor.
				LinkCategory lc = new LinkCategory(linktype);
				CategoryManager manager = CategoryManager.getInstance();
				manager.addCategory(lc);
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(
					lc);
				model.insertNodeInto(child, node, node.getChildCount());
				TreeNode[] nodes = child.getPath();
				TreePath path = new TreePath(nodes);
				m_CategoryList.scrollPathToVisible(path);
				m_CategoryList.setSelectionPath(path);
			}
			return true;
		}

		/**
		 * OK closes the dialog only when the add succeeded. Any other source, which here can only
		 * be the Close button, cancels.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == m_btnOK)
			{
				if (addCategory())
				{
					super.onOK();
				}
			}
			else
			{
				super.onCancel();
			}
		}
	}

	/**
	 * The editor uses this panel in edit mode (false) and the add dialog in add mode (true). The
	 * icon choice is split across three fields: the lower-cased file name, its directory, and the
	 * full source path used for copying.
	 */
	protected class BasicInfoPanel extends JPanel implements ActionListener
	{
		protected JTextField m_txtName = new JTextField();
		protected JTextField m_txtDisplayName = new JTextField();
		protected JTextField m_txtWidth = new JTextField();
		protected JButton m_btnColor = new JButton();
		protected JLabel m_Icon = new JLabel();
		protected JButton m_btnOpen = new JButton();
		/**
		 * Set by showProperty and cleared to null by clear. Every change check compares the form
		 * against this category, and null means no category is being edited.
		 */
		protected LinkCategory m_Category = null;

		protected JFileChooser m_Chooser = null;
		protected String m_IconFileName = null;
		protected String m_IconFilePath = null;

		protected boolean m_IsAdd = false;

		private String m_IconSourceFile = null;

		/**
		 * checkImageFile sets this flag and checkValues reads it right afterwards to decide
		 * whether validation failed.
		 */
		private boolean m_CopyFailed = false;

		public BasicInfoPanel(boolean isAdd)
		{
			initPanel();
			m_IsAdd = isAdd;
			m_btnColor.addActionListener(this);
			m_btnOpen.addActionListener(this);
		}

		/**
		 * The file chooser is created once, on first use, and opens in resource/symbols under the
		 * working directory; later it keeps its last directory. The chosen file is rejected when
		 * its name is over 32 characters or either side is over 20 pixels; for example, a 16x24
		 * image fails because its height 24 is greater than 20.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source == m_btnOpen)
			{
				if (m_Chooser == null)
				{
					m_Chooser = new JFileChooser();
					m_Chooser.addChoosableFileFilter(new ImageFileFilter());
					String basedir = System.getProperty("user.dir")
						+ File.separator + "resource" + File.separator
						+ "symbols" + File.separator;
					m_Chooser.setCurrentDirectory(new File(basedir));
				}
				if (m_Chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					// The directory and the lower-cased file name are kept; checkImageFile
					// copies the selected file itself under that name.
					String filePath = m_Chooser.getSelectedFile().getParentFile()
						.getAbsolutePath();
					String fileName = m_Chooser.getSelectedFile().getName()
						.toLowerCase();
					if (fileName.length() > 32)
					{
						Poster.info(this, ResourceManager.getString("topo",
							"msg.LONG_FILENAME"));
						return;
					}
					ImageIcon icon = new ImageIcon(m_Chooser
						.getSelectedFile().getAbsolutePath());
					if ((icon.getIconHeight() > 20)
						|| (icon.getIconWidth() > 20))
					{
						Poster.info(this, ResourceManager.getString("topo",
							"msg.BIG_ICON_SIZE", new String[]
							{ "20x20" }));
						return;
					}
					m_IconFileName = fileName;
					m_IconFilePath = filePath;
					m_IconSourceFile = m_Chooser.getSelectedFile().getAbsolutePath();
					m_Icon.setIcon(icon);
				}
			}
			else
			{
				if (source == m_btnColor)
				{
					// The button's background is the chosen link color. A null result from the
					// color chooser means the user cancelled, so the old color is kept.
					Color current = m_btnColor.getBackground();
					current = JColorChooser
						.showDialog(this, ResourceManager.getString(
							"topo", "title.CHOOSE_COLOR"), current);
					if (current != null)
					{
						m_btnColor.setBackground(current);
					}
				}
			}
		}

		/**
		 * Looks up the name in CategoryManager's in-memory categories, not in the database.
		 */
		protected boolean isCategoryExists(String fieldname)
		{
			CategoryManager manager = CategoryManager.getInstance();
			return manager.getCategory(fieldname) != null;
		}

		/**
		 * The checks run in order and the first failure warns and returns false. Uniqueness is
		 * tested only when isNameChanged, which ignores case. A width of "" or "0" is refused. An
		 * icon is required, and for an add or a changed icon the file is copied here, before any
		 * database write happens.
		 */
		protected boolean checkValues()
		{
			String name = m_txtName.getText().trim();
			if (name.equals(""))
			{
				Poster.warn(this, ResourceManager.getString("topo",
					"msg.NO_LINK_TYPE_ID"));
				return false;
			}
			if (this.isNameChanged() && isCategoryExists(name))
			{
				Poster.info(this, ResourceManager.getString("topo",
					"msg.LINK_TYPE_EXIST"));
				return false;
			}
			String display = m_txtDisplayName.getText().trim();
			if (display.equals(""))
			{
				Poster.warn(this, ResourceManager.getString("topo",
					"msg.NO_LINK_TYPE_NAME"));
				return false;
			}
			String width = m_txtWidth.getText().trim();
			if (width.equals("") || width.equals("0"))
			{
				Poster.warn(this, ResourceManager.getString("topo",
					"msg.INVALID_WIDTH"));
				return false;
			}
			if (m_IconFileName == null)
			{
				Poster.warn(this, ResourceManager.getString("topo",
					"msg.NO_ICON_FILE"));
				return false;
			}
			else
			{
				if (m_IsAdd || this.isIconChanged())
				{
					this.checkImageFile();
					if (m_CopyFailed) { return false; }
				}
			}
			return true;
		}

		/**
		 * Every text value is trimmed. The color is stored as the decimal of Color.hashCode, and
		 * iconfile is the bare file name with no directory.
		 */
		public void collectValues(ObjService data)
		{
			String name = m_txtName.getText().trim();
			data.setValue("fieldname", name);
			String displayname = m_txtDisplayName.getText().trim();
			data.setValue("displayname", displayname);
			String width = m_txtWidth.getText().trim();
			data.setValue("thickness", width);
			int color = m_btnColor.getBackground().hashCode();
			data.setValue("linkcolor", String.valueOf(color));
			data.setValue("iconfile", m_IconFileName);
		}

		/**
		 * Target folder is the icon root plus a lower-cased folder name. An add at the root uses
		 * the new category's own name, and an add under a parent uses the parent's name. An edit
		 * uses the category's name if it is a parent, otherwise its parent's name. For example,
		 * adding "Fiber" at the root with root path R gives R/fiber.
		 */
		public void checkImageFile()
		{
			m_CopyFailed = false;
			String rootPath = IconManager.getInstance()
				.getNodeIconRootPath();
			String targetPath = "";
			if (m_IsAdd)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_CategoryList
					.getSelectedTreeNode();
				if (node.isRoot())
				{
					String name = m_txtName.getText().trim();
					targetPath = rootPath + File.separator
						+ name.toLowerCase();
				}
				else
				{
					LinkCategory parent = (LinkCategory) node.getUserObject();
					targetPath = rootPath + File.separator
						+ parent.getName().toLowerCase();
				}
			}
			else
			{
				if (m_Category.isParentCategory())
				{
					targetPath = rootPath + File.separator
						+ m_Category.getName().toLowerCase();
				}
				else
				{
					targetPath = rootPath + File.separator
						+ m_Category.getParent().toLowerCase();
				}
			}
			if (!targetPath.equals(""))
			{
				File folder = new File(targetPath);
				if (!folder.exists())
				{
					try
					{
						folder.mkdirs();
					}
					catch (Exception e)
					{

						Poster.exception(this, e);
					}
				}
				// File.equals compares path names, so when the chosen file already sits in the
				// target folder under that path no copy is made. Only a copy error sets
				// m_CopyFailed; an error creating the folder is just reported.
				File sourceFolder = new File(m_IconFilePath);
				File targetFolder = new File(targetPath);
				if (!sourceFolder.equals(targetFolder))
				{
					String sourceFile = m_IconSourceFile;
					String targetFile = targetPath + File.separator
						+ m_IconFileName;
					try
					{
						ClientUtilities.copy(sourceFile, targetFile);
					}
					catch (Exception e)
					{
						m_CopyFailed = true;
						Poster.exception(this, e);
					}
				}
			}
		}

		/**
		 * The comparison ignores case, so changing "fiber" to "Fiber" does not count as a rename.
		 * With no category loaded, as when adding, it always returns true, so an add always runs
		 * the existence check.
		 */
		public boolean isNameChanged()
		{
			String newName = m_txtName.getText().trim();
			if (m_Category != null)
			{
				String name = m_Category.getName();
				return !newName.equalsIgnoreCase(name);
			}
			else
			{
				return true;
			}
		}

		/**
		 * Each of these change checks returns false when no category is loaded.
		 */
		public boolean isDisplayNameChanged()
		{
			String newName = m_txtDisplayName.getText().trim();
			if (m_Category != null)
			{
				String name = m_Category.getDisplayName();
				return !newName.equals(name);
			}
			else
			{
				return false;
			}
		}

		/**
		 * Compares text, not numbers, so "03" against a stored thickness of 3 counts as a change.
		 */
		public boolean isLinkWidthChanged()
		{
			String newWidth = m_txtWidth.getText().trim();
			if (m_Category != null)
			{
				int width = m_Category.getThickness();
				return !newWidth.equals(String.valueOf(width));
			}
			else
			{
				return false;
			}
		}

		public boolean isColorChanged()
		{
			Color newColor = m_btnColor.getBackground();
			if (m_Category != null)
			{
				Color color = m_Category.getColor();
				return !newColor.equals(color);
			}
			else
			{
				return false;
			}
		}

		/**
		 * m_IconFilePath is set only by picking a file, because showProperty leaves it null
		 * through clear. The check therefore reports a change only after a new pick whose path
		 * differs from the current icon path that IconManager resolves.
		 */
		public boolean isIconChanged()
		{
			if (m_IconFilePath != null)
			{
				String name = m_Category.getName();
				String file = m_Category.getIcon();
				String oldFile = IconManager.getInstance().getNodeIcon(
					name, file);
				String newFile = m_IconFilePath + File.separator
					+ m_IconFileName;
				return !(new File(oldFile).equals(new File(newFile)));
			}
			else
			{
				return false;
			}
		}

		/**
		 * The checks stop at the first one that reports a change, in the order name, display name,
		 * width, color, icon.
		 */
		public boolean isValueChanged()
		{
			if (isNameChanged())
			{
				return true;
			}
			if (isDisplayNameChanged())
			{
				return true;
			}
			if (isLinkWidthChanged())
			{
				return true;
			}
			if (isColorChanged())
			{
				return true;
			}
			if (isIconChanged())
			{
				return true;
			}
			return false;
		}

		/**
		 * Resets the category, the icon choice and all inputs. The color button goes back to the
		 * look-and-feel default button background.
		 */
		public void clear()
		{
			m_Category = null;
			m_IconFileName = null;
			m_IconFilePath = null;
			m_txtName.setText("");
			m_txtDisplayName.setText("");
			m_txtWidth.setText("");
			m_btnColor.setBackground(UIManager.getColor("Button.background"));
			m_Icon.setIcon(null);
		}

		/**
		 * clear runs first, so no earlier choice leaks into the new category. m_IconFileName takes
		 * the stored icon name while m_IconFilePath stays null, so isIconChanged stays false until
		 * the user picks another file. The preview URL comes from IconManager, using the category
		 * name and icon name.
		 */
		public void showProperty(Category nc)
		{
			clear();
			m_Category = (LinkCategory) nc;
			String name = m_Category.getName();
			String display = m_Category.getDisplayName();
			String iconName = m_Category.getIcon();
			int width = m_Category.getThickness();
			Color color = m_Category.getColor();
			m_txtName.setText(name);
			m_txtDisplayName.setText(display);
			m_txtWidth.setText(String.valueOf(width));
			m_btnColor.setBackground(color);
			m_IconFileName = iconName;
			if (!iconName.equals(""))
			{
				IconManager manager = IconManager.getInstance();
				URL fileURL = manager.getNodeIconUrl(name, iconName);
				ImageIcon icon = new ImageIcon(fileURL);
				m_Icon.setIcon(icon);
			}
			else
			{
				m_Icon.setIcon(null);
			}
			if (name.equals(UNKNOWN))
			{
				this.setEditable(true);
			}
			else
			{
				this.setTypeEditable(false);
			}
		}

		/**
		 * Controls the three text fields and both buttons. setTypeEditable below changes only the
		 * name field.
		 */
		public void setEditable(boolean editable)
		{
			m_txtName.setEditable(editable);
			m_txtDisplayName.setEditable(editable);
			m_txtWidth.setEditable(editable);
			m_btnOpen.setEnabled(editable);
			m_btnColor.setEnabled(editable);
		}

		public void setTypeEditable(boolean enable)
		{
			m_txtName.setEditable(enable);
		}

		/**
		 * The name and display-name fields get LimitDocument values of 16 and 32, and both refuse
		 * the single-quote character. That keeps quotes out of the fieldname conditions built by
		 * concatenating the name. The panel itself uses absolute bounds: panel1 holds four label
		 * and field rows in a GridBagLayout, and panel2 places the icon preview and the open
		 * button by hand.
		 */
		protected void initPanel()
		{
			m_Icon.setHorizontalAlignment(SwingConstants.CENTER);
			m_btnOpen
				.setIcon(ResourceManager.getIcon("topo", "image.OPEN"));
			LimitDocument doc1 = new LimitDocument(16);
			doc1.addUnacceptedChar('\'');
			m_txtName.setDocument(doc1);
			LimitDocument doc2 = new LimitDocument(32);
			doc2.addUnacceptedChar('\'');
			m_txtDisplayName.setDocument(doc2);
			m_txtWidth.setDocument(new NumberDocument(1));
			final JPanel panel1 = new JPanel();
			final JPanel panel2 = new JPanel();
			final JLabel labWidth = new JLabel(ResourceManager.getString("topo", "db.LINKTYPE.THICKNESS"));
			final JLabel labID = new JLabel(ResourceManager.getString("topo", "db.LINKTYPE.FIELDNAME"));
			final JLabel labName = new JLabel(ResourceManager.getString("topo", "db.LINKTYPE.DISPLAYNAME"));
			final JLabel labColor = new JLabel(ResourceManager.getString("topo", "db.LINKTYPE.LINKCOLOR"));
			final JLabel labIcon = new JLabel(ResourceManager.getString("topo", "db.LINKTYPE.ICONFILE"));
			panel1.setBorder(BorderFactory.createEtchedBorder());
			panel1.setBounds(new Rectangle(4, 4, 247, 150));
			panel1.setLayout(new GridBagLayout());
			panel2.setBorder(BorderFactory.createEtchedBorder());
			panel2.setBounds(new Rectangle(4, 160, 247, 80));
			panel2.setLayout(null);
			m_Icon.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			m_Icon.setBounds(new Rectangle(90, 13, 54, 54));
			labIcon.setBounds(new Rectangle(12, 32, 87, 18));
			m_btnOpen.setBounds(new Rectangle(183, 29, 27, 26));
			m_btnOpen.setMargin(new Insets(0, 0, 0, 0));
			panel1
				.add(labID, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 10, 0, 0), 0, 0));
			panel1.add(m_txtName, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), 0, 2));
			panel1.add(labName, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
			panel1.add(m_txtDisplayName, new GridBagConstraints(1, 1, 1, 1, 1, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 2));
			panel1.add(labWidth, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
			panel1.add(m_txtWidth, new GridBagConstraints(1, 2, 1, 1, 1, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 2));
			panel1.add(labColor, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
			panel1.add(m_btnColor, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 12));
			panel2.add(m_btnOpen, null);
			panel2.add(labIcon, null);
			panel2.add(m_Icon, null);
			this.setLayout(null);
			this.add(panel1, null);
			this.add(panel2, null);
		}

	}

	/**
	 * Accepts directories so the user can navigate, and accepts files whose lower-cased extension
	 * is gif or jpg. "A.JPG" passes, while "a.jpeg" does not.
	 */
	protected class ImageFileFilter extends FileFilter
	{
		protected Vector<String> m_Extensions = new Vector<String>();

		public ImageFileFilter()
		{
			m_Extensions.addElement("gif");
			m_Extensions.addElement("jpg");
		}

		public boolean accept(File f)
		{
			if (f != null)
			{
				if (f.isDirectory()) { return true; }
				String extension = getExtension(f);
				if (extension != null && m_Extensions.contains(extension)) { return true; }
			}
			return false;
		}

		/**
		 * The dot must be neither the first nor the last character: ".gif" gives i=0 and "a." ends
		 * with the dot, so both return null.
		 */
		protected String getExtension(File f)
		{
			if (f != null)
			{
				String filename = f.getName();
				int i = filename.lastIndexOf('.');
				if ((i > 0) && (i < filename.length() - 1))
				{
					return filename.substring(i + 1).toLowerCase();
				}
			}
			return null;
		}

		public String getDescription()
		{
			return "Image files smaller than 20x20 pixels(.gif .jpg)";
		}
	}

	/**
	 * One opaque JLabel is reused for every cell, so each call must set the text, colors and
	 * border again. Being opaque lets the selection background paint.
	 */
	protected class EditorTreeCellRenderer extends JLabel implements
			TreeCellRenderer
	{
		public EditorTreeCellRenderer()
		{
			super();
			this.setOpaque(true);
		}

		/**
		 * Widens the label's natural size by 3 pixels and keeps its height.
		 */
		public Dimension getPreferredSize()
		{
			Dimension retDimension = super.getPreferredSize();
			if (retDimension != null)
			{
				retDimension = new Dimension(retDimension.width + 3,
					retDimension.height);
			}
			return retDimension;
		}

		/**
		 * The text is the user object's toString. The icon follows depth: the String root, a
		 * category whose parent is "root", or any other category. Colors come from the
		 * look-and-feel Tree keys. Both states keep a 1-pixel top inset so the text does not move
		 * when selected, and only a selected cell adds a line border.
		 */
		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			String text = node.toString();
			this.setText(text);
			Object target = node.getUserObject();
			if (target instanceof String)
			{
				this.setIcon(ROOT_ICON);
			}
			else
			{
				if (target instanceof Category)
				{
					String parent = ((Category) target).getParent();
					if (parent.equals("root"))
					{
						this.setIcon(PARENT_ICON);
					}
					else
					{
						this.setIcon(CHILD_ICON);
					}
				}
			}
			if (selected)
			{
				this.setForeground(UIManager
					.getColor("Tree.selectionForeground"));
				this.setBackground(UIManager
					.getColor("Tree.selectionBackground"));
				Border selectedBorder = new LineBorder(UIManager
					.getColor("Tree.selectionBorderColor"));
				Border emptyBorder = new EmptyBorder(1, 0, 0, 0);
				this.setBorder(BorderFactory.createCompoundBorder(
					selectedBorder, emptyBorder));
			}
			else
			{
				this.setForeground(UIManager.getColor("Tree.textForeground"));
				this.setBackground(UIManager.getColor("Tree.textBackground"));
				Border emptyBorder = new EmptyBorder(1, 0, 0, 0);
				this.setBorder(emptyBorder);
			}
			return this;
		}
	}
}
