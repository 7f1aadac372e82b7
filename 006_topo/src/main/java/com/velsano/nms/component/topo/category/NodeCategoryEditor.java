/*
 * Provides a modal editor for a two-level tree of node categories, each stored as a row of the
 * "nodetype" table. loadCategories builds the tree from CategoryManager under a String root.
 * Selecting a Category node fills BasicInfoPanel and the extended property pane, and Save writes
 * the form back with DefaultDBOperator.update before copying the values into the in-memory
 * Category. Add opens AddIconDialog, which inserts a row, registers the category with
 * CategoryManager and appends a tree node; Delete removes a childless category only when no
 * "rcsymbol" row uses its name. The inner classes read the outer tree's current selection, so a
 * node must be selected before they validate or save.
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
import javax.swing.JComboBox;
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
 * The dialog is its own listener for buttons, menu items, tree selection and the tree's popup
 * requests, so each handler tells sources apart by identity.
 */
@SuppressWarnings("serial")
public class NodeCategoryEditor 
	extends JExtendDialog 
	implements ActionListener, 
			   PopupMenuAdapter,
			   TreeSelectionListener
{
	/**
	 * The renderer picks ROOT_ICON for the String root, PARENT_ICON for categories whose parent is
	 * "root", and CHILD_ICON for the rest.
	 */
	protected static final ImageIcon ROOT_ICON = ResourceManager.getIcon("topo", "image.CATEGORY_ROOT");	
	protected static final ImageIcon PARENT_ICON = ResourceManager.getIcon("topo", "image.CATEGORY_LEVEL1");
	protected static final ImageIcon CHILD_ICON = ResourceManager.getIcon("topo", "image.CATEGORY_LEVEL2");
	/**
	 * showProperty compares the category name to this exact value and, on a match, unlocks every
	 * field, including name and type.
	 */
	protected static final String UNKNOWN = "Unknown";
	/**
	 * The root's user object is a String title and every other node holds a Category;
	 * AddIconDialog and BasicInfoPanel read this tree's selection directly.
	 */
	protected JExtendTree m_CategoryList = new JExtendTree();
	protected PropertyPane m_Properties = new PropertyPane();
	/**
	 * Edit-mode panel: with false, checkImageFile takes its target folder from the shown category
	 * instead of the selected node.
	 */
	protected BasicInfoPanel m_BasicInfo = new BasicInfoPanel(false);	
	protected JButton m_btnSave = new JButton(ResourceManager.getString("common", "action.SAVE"));
	protected JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CLOSE"));

	/**
	 * Each menu item shares its action with the matching toolbar button in actionPerformed.
	 */
	protected JMenuItem m_itemAdd = new JMenuItem(ResourceManager.getString("common", "action.ADD"));
	protected JMenuItem m_itemDel = new JMenuItem(ResourceManager.getString("common", "action.DELETE"));
	protected JMenuItem m_itemExpend = new JMenuItem(ResourceManager.getString("common", "action.EXPAND"));
	protected JMenuItem m_itemCollapse = new JMenuItem(ResourceManager.getString("common", "action.COLLAPSE"));

	/**
	 * The toolbar buttons start disabled in initView and are enabled per selected node in
	 * valueChanged.
	 */
	protected JButton m_btnAdd = new JButton(ResourceManager.getIcon("common", "image.ADD"));
	protected JButton m_btnDel = new JButton(ResourceManager.getIcon("common", "image.DELETE"));	
	protected JButton m_btnExpend = new JButton(ResourceManager.getIcon("topo", "image.EXPEND"));
	protected JButton m_btnCollapse = new JButton(ResourceManager.getIcon("topo", "image.COLLAPSE"));
	
	/**
	 * With no owner, the dialog is parented to the application's main frame.
	 */
	public NodeCategoryEditor()
	{
		super(MainFrame.getInstance());
		init();
	}

	public NodeCategoryEditor(Frame owner)
	{
		super(owner);
		init();
	}
	
	public NodeCategoryEditor(Dialog owner)
	{
		super(owner);
		init();
	}
	
	/**
	 * Wires the shared listeners and leaves both panels read-only with Save disabled until
	 * valueChanged sees a Category node.
	 */
	protected void init()
	{
		initView();
		loadCategories();
		
		m_btnAdd.addActionListener(this);
		m_btnDel.addActionListener(this);		
		m_btnSave.addActionListener(this);
		m_btnCancel.addActionListener(this);
		m_btnExpend.addActionListener(this);
		m_btnCollapse.addActionListener(this);
		
		m_itemAdd.addActionListener(this);
		m_itemDel.addActionListener(this);
		m_itemExpend.addActionListener(this);
		m_itemCollapse.addActionListener(this);
		
		m_BasicInfo.setEditable(false);
		m_Properties.setEditable(false);
		m_btnSave.setEnabled(false);
		m_CategoryList.setPopupMenuAdapter(this);
		m_CategoryList.addTreeSelectionListener(this);
		setTitle(ResourceManager.getString("topo", "title.ICON_EDITOR"));
		setSize(440, 480);
		setModal(true);	
	}
	
	/**
	 * A SINGLE_SELECTION popup on the String root offers Add only; on a parent category it offers
	 * Add and a separator; every non-root node also gets Delete, so a child category offers Delete
	 * alone.
	 */
	public JPopupMenu setupPopupMenu(PopupEvent e)
	{
		// Type 2: popup on a tree node
		if (e.getType() == PopupEvent.SINGLE_SELECTION)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getParameter();
			Object object = node.getUserObject();
			JPopupMenu menu = new JPopupMenu();
			if (object instanceof String)
			{
				menu.add(m_itemAdd);
			}
			else if (object instanceof Category)
			{
				Category nc = (Category)object;
				if (nc.isParentCategory())
				{
					menu.add(m_itemAdd);
					menu.addSeparator();
				}
			}
			if (node.isRoot() == false)
			{
				menu.add(m_itemDel);
			}
			
			return menu;
		}
		// Type 1: popup on the empty tree area
		else if (e.getType() == PopupEvent.POPUP_AT_BLANK)
		{
			JPopupMenu menu = new JPopupMenu();
			menu.add(m_itemExpend);
			menu.addSeparator();
			menu.add(m_itemCollapse);
			return menu;
		}
		
		// Any other popup type shows no menu.
		return null;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == m_btnCancel)
		{
			// Closes without saving any edits still in the panels.
			super.onCancel();
		}
		else if (source == m_itemAdd || source == m_btnAdd)
		{
			addCategory();
		}
		else if (source == m_itemDel || source == m_btnDel)
		{
			removeCategory();
		}		
		else if (source == m_btnSave)
		{
			updateCategory();
		}
		else if (source == m_itemExpend || source == m_btnExpend)
		{
			m_CategoryList.expendAll();
		}
		else if (source == m_itemCollapse || source == m_btnCollapse)
		{
			m_CategoryList.contractAll();
		}
	}

	/**
	 * The dialog closes only after a successful save; if Save is disabled because no category is
	 * shown, OK leaves the dialog open.
	 */
	@Override
	protected void onOK()
	{
		if (m_btnSave.isEnabled())
		{
			if (updateCategory() == true)
			{
				super.onOK();
			}
		}		
	}

	/**
	 * The nested dialog is modal, so setVisible blocks until it closes; the dialog itself updates
	 * the tree and CategoryManager.
	 */
	protected void addCategory()
	{
		AddIconDialog dialog = new AddIconDialog(this);
		dialog.setVisible(true);
	}

	/**
	 * Returns true without touching the database when nothing changed, false when validation
	 * fails, and otherwise the update's result.
	 */
	protected boolean updateCategory()
	{
		if (m_BasicInfo.isValueChanged() == false && m_Properties.isValueChanged() == false)
		{
			return true;
		}
		
		// Only a changed basic form is validated, so edits to extended properties alone skip the
		// name checks and the icon file copy.
		if (m_BasicInfo.isValueChanged() == true)
		{
			if (m_BasicInfo.checkValues() == false)
			{
				return false;
			}
		}
		
		//
		// Save category to database
		//
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_CategoryList.getSelectedTreeNode();		
		// The old fieldname is read before collectValues, so the condition still matches the
		// stored row when the name is being renamed.
		NodeCategory nc = (NodeCategory)node.getUserObject();
		String fieldname = nc.getName();
				
		// All four basic fields are always sent; extproperties is added only when the property
		// pane reports a change.
		ObjService data = new ObjService("nodetype");
		m_BasicInfo.collectValues(data);
		if (m_Properties.isValueChanged() == true)
		{
			String properties = m_Properties.getPrpertyString();
			data.setValue("extproperties", properties);			
		}
		
		// The condition object wraps the new row values and a single-quoted fieldname filter that
		// picks the row to update.
		ObjService condition = new ObjService("nodetype");
		condition.addContainedObject(data);
		condition.setValue("Condition", "fieldname='" + fieldname + "'");

		boolean result = DefaultDBOperator.update(condition);
		// On success the saved values are mirrored into the Category; empty strings leave the old
		// value, while the property string is applied whenever present. The type string comes from
		// collectValues, for example combo index 3 gives "2".
		if (result == true)
		{
			String name = data.getStringValue("fieldname");
			String display = data.getStringValue("displayname");
			String icon = data.getStringValue("iconfile");
			String property = data.getStringValue("extproperties");
			String type = data.getStringValue("objecttype");
			
			if (name != null && name.equals("") == false)
			{
				nc.setName(name);
			}
			if (display != null && display.equals("") == false)
			{
				nc.setDisplayName(display);
			}
			if (icon != null && icon.equals("") == false)
			{
				nc.setIcon(icon);
			}
			if (property != null)
			{
				nc.setPropertyString(property);
			}
			if (type != null && type.equals("") == false)
			{
				nc.setType(Integer.parseInt(type));
			}

			// Name and type are locked again after a save, and nodeChanged repaints the node's
			// label with the new values.
			m_BasicInfo.setTypeEditable(false);
			((DefaultTreeModel)m_CategoryList.getModel()).nodeChanged(node);
		}
		
		return result;
	}

	/**
	 * Only a node without children is removed, and only when canDelete finds no rcsymbol record
	 * using its name; otherwise a warning is shown and nothing changes.
	 */
	protected void removeCategory()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_CategoryList.getSelectedTreeNode();
		if (node.getChildCount() == 0)
		{
			Category nc = (Category)node.getUserObject();
			String name = nc.getName();
			if (canDelete(name))
			{
				//
				// Remove icon from database
				//
				ObjService condition = new ObjService("nodetype");
				
				ObjService table = new ObjService("nodetype");
				table.setValue("Condition", "fieldname='" + name + "'");
				condition.addContainedObject(table);
				boolean result = SilentDBOperator.remove(condition, true);
				
				if (result == true)
				{
					//
					// Update display
					//
					DefaultTreeModel model = (DefaultTreeModel)m_CategoryList.getModel();
					// The tree and CategoryManager change only after the database removal
					// succeeds, so both stay in step with the table.
					model.removeNodeFromParent(node);
					
					//
					// Update Category Manager
					//
					CategoryManager manager = CategoryManager.getInstance();
					manager.removeNodeCategory(name);
				}
			}
			else
			{
				Poster.warn(this, ResourceManager.getString("topo", "msg.ICON_ASSIGNED"));
			}
		}
		else
		{
			Poster.warn(this, ResourceManager.getString("topo", "msg.HAS_CHILD"));
		}
	}
	
	/**
	 * Root and inner nodes enable Add only; leaf nodes enable Delete only. A parent category with
	 * no children counts as a leaf here, so its toolbar offers Delete while its popup still offers
	 * Add.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath path = e.getNewLeadSelectionPath(); 
		if (path != null)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			
			if (node.isRoot())
			{	
				m_btnAdd.setEnabled(true);
				m_btnDel.setEnabled(false);
			}
			else if (node.isLeaf())
			{
				m_btnAdd.setEnabled(false);
				m_btnDel.setEnabled(true);
			}
			else
			{						
				m_btnAdd.setEnabled(true);
				m_btnDel.setEnabled(false);
			}
			
			// Only a Category fills and unlocks the panels; the String root and a cleared
			// selection fall through to reset.
			Object object = node.getUserObject();
			if (object instanceof Category)
			{
				Category nc = (Category)object;
				m_BasicInfo.setEditable(true);
				m_Properties.setEditable(true);
				showCategoryProperties(nc);

				m_btnSave.setEnabled(true);
				return;
			}
		}
		
		reset();
	}

	/**
	 * Clears both panels, makes them read-only and disables Save, so OK and Save do nothing until
	 * another category is selected.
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
	 * The extended tab shows the sheet PropertyManager returns for the category, or is cleared
	 * when there is none.
	 */
	protected void showCategoryProperties(Category nc)
	{
		m_BasicInfo.showProperty(nc);

		PropertyManager manager = PropertyManager.getInstance();
		PropertySheet sheet = manager.getProperties(nc);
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
	 * Rebuilds the whole tree from CategoryManager: top-level entries whose isNodeCategory is true
	 * become parent nodes, and their children become leaves.
	 */
	protected void loadCategories()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ResourceManager.getString("topo", "title.ICON_LIBRARY"));
		CategoryManager manager = CategoryManager.getInstance();
		Vector parents = manager.getNodeCategories().getChildren();
		
		DefaultMutableTreeNode node;
		Category parent;
		Category child;
		for (int i = 0; i < parents.size(); i++)
		{
			parent = (Category)parents.elementAt(i);
			if (parent.isNodeCategory())
			{
				node = new DefaultMutableTreeNode(parent);
				root.add(node);
				
				int count = parent.getChildrenCount();
				for (int j = 0; j < count; j++)
				{
					child = parent.getChildAt(j);						
					DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(child);
					// Leaves may not hold children, which keeps the tree to two levels below the
					// root.
					leaf.setAllowsChildren(false);
					node.add(leaf);
				}
			}
		}
		
		//
		// Renew display
		//
		DefaultTreeModel model = (DefaultTreeModel)m_CategoryList.getModel();
		// Replacing the root discards every existing node and the current selection.
		model.setRoot(root);
	}

	/**
	 * Deletion is allowed only when no "rcsymbol" record has this fieldname.
	 */
	@SuppressWarnings("deprecation")
	protected boolean canDelete(String name)
	{
		return ClientUtilities.getDBRecordSize("rcsymbol", "fieldname='" + name + "'") == 0;
	}
	
	protected void initView()
	{
		m_itemAdd.setIcon(ResourceManager.getIcon("common", "image.ADD"));
		m_itemDel.setIcon(ResourceManager.getIcon("common", "image.DELETE"));
		m_itemExpend.setIcon(ResourceManager.getIcon("topo", "image.EXPEND"));
		m_itemCollapse.setIcon(ResourceManager.getIcon("topo", "image.COLLAPSE"));
		
		// Disabled until valueChanged decides what the selected node allows.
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
		// A double click expands or collapses a node.
		m_CategoryList.setToggleClickCount(2);
		
		JPanel left = new JPanel(new BorderLayout());
		left.add(toolbar, BorderLayout.NORTH);
		left.add(new JScrollPane(m_CategoryList), BorderLayout.CENTER);
		
		JTabbedPane right = new JTabbedPane();
		right.addTab(ResourceManager.getString("topo", "label.BASIC_INFO"), m_BasicInfo);
		right.addTab(ResourceManager.getString("topo", "label.EXTENDED_INFO"), m_Properties);
		
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		main.setLeftComponent(left);						
		main.setRightComponent(right);		
		main.setOneTouchExpandable(true);
		// The tree gets about 160 pixels; the one-touch arrows let the user hide either side.
		main.setDividerLocation(160);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));				
		panel.add(m_btnSave);
		panel.add(m_btnCancel);
		
		main.setBorder(BorderFactory.createEtchedBorder());
		panel.setBorder(BorderFactory.createEtchedBorder());
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);
	}

	/**
	 * One label is reused for every cell, so each call resets its text, icon, colours and border;
	 * opaque mode lets the selection background paint.
	 */
	public class EditorTreeCellRenderer extends JLabel implements TreeCellRenderer
	{
		public EditorTreeCellRenderer()
		{
			setOpaque(true);
		}

		/**
		 * Widens the label by 3 pixels, for example 80 becomes 83, and keeps a null size as null.
		 */
		public Dimension getPreferredSize()
		{
			Dimension retDimension = super.getPreferredSize();
			if (retDimension != null) 
			{
				retDimension = new Dimension(retDimension.width + 3, retDimension.height);
			}
			
			return retDimension;
		}

		public Component getTreeCellRendererComponent(JTree tree,
				   Object value,
				   boolean selected,
				   boolean expanded,
				   boolean leaf,
				   int row,
				   boolean hasFocus)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			String text = node.toString();			
			setText(text);

			Object target = node.getUserObject();
			// A user object that is neither a String nor a Category keeps whatever icon the reused
			// label last showed.
			if (target instanceof String)
			{
				setIcon(ROOT_ICON);
			}
			else if (target instanceof Category)
			{
				String parent = ((Category)target).getParent();
				
				if (parent.equals("root"))
				{
					setIcon(PARENT_ICON);
				}
				else
				{
					setIcon(CHILD_ICON);
				}
			}
		
			// Colours and the selection border come from the current look and feel, and both
			// states keep a 1-pixel top inset.
			if (selected)
			{
				setForeground(UIManager.getColor("Tree.selectionForeground"));
				setBackground(UIManager.getColor("Tree.selectionBackground"));
				setBorder(BorderFactory.createCompoundBorder(
				      new LineBorder(UIManager.getColor("Tree.selectionBorderColor")),
				      new EmptyBorder(1, 0, 0, 0)));
			}
			else
			{
				setForeground(UIManager.getColor("Tree.textForeground"));
				setBackground(UIManager.getColor("Tree.textBackground"));
				setBorder(new EmptyBorder(1, 0, 0, 0));
			}

			return this;
		}
	}
	
	/**
	 * Add dialog with its own panel pair; BasicInfoPanel is created in add mode, and the outer
	 * tree's selection decides the new category's parent and icon folder.
	 */
	protected class AddIconDialog
		extends JExtendDialog
		implements ActionListener
	{
		protected PropertyPane m_Properties = new PropertyPane();
		/**
		 * Add mode makes checkValues always copy the chosen image and has checkImageFile use the
		 * selected tree node.
		 */
		protected BasicInfoPanel m_BasicInfo = new BasicInfoPanel(true);	
		protected JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));
		protected JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CLOSE"));
				
		public AddIconDialog(Dialog parent)
		{
			super(parent);
			
			m_BasicInfo.setEditable(true);
			m_Properties.setEditable(true);
		
			JTabbedPane pane = new JTabbedPane();
			pane.addTab(ResourceManager.getString("topo", "title.BASIC_INFO"), m_BasicInfo);
			pane.addTab(ResourceManager.getString("topo", "title.OBJECT_PROPERTY"), m_Properties);
		
			m_btnOK.addActionListener(this);
			m_btnCancel.addActionListener(this);
			
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(m_btnOK);
			buttons.add(m_btnCancel);
			
			// Disposed on close, so each add action builds a fresh dialog.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			
			setTitle(ResourceManager.getString("common", "action.ADD"));
			getContentPane().add(pane, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			setSize(280, 340);
			setModal(true);				
		}
		
		/**
		 * Under the root the new entry gets the root property template with parent "root"; under a
		 * category it inherits that category's type with the type combo locked, so checkValues
		 * skips the type check. The returned sheet is given a blank owner and the parent name
		 * before being shown.
		 */
		protected void onDialogOpened()
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_CategoryList.getSelectedTreeNode();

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
				NodeCategory nc = (NodeCategory)node.getUserObject();
				int type = nc.getType();
				m_BasicInfo.setIconType(type);
				m_BasicInfo.setIconTypeSelectionEnabled(false);
				
				PropertyManager manager = PropertyManager.getInstance();
				PropertySheet sheet = manager.getProperties(nc);
				if (sheet != null)
				{
					sheet.setOwnerName("");
					sheet.setParentName(nc.getName());
					m_Properties.setProperties(sheet);
				}
			}			
		}
		
		/**
		 * Validates, gathers the form into a nodetype row and sets parentname from the selected
		 * node; the row is inserted only under the root or a parent category.
		 */
		public boolean addCategory()
		{
			if (m_BasicInfo.checkValues() == false)
			{
				return false;
			}			
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_CategoryList.getSelectedTreeNode();
			DefaultTreeModel model = (DefaultTreeModel)m_CategoryList.getModel();
			
			String parent;
			// Stays false when a child category is selected; then nothing is inserted but true is
			// still returned, so the dialog closes.
			boolean addAllowed = false;
			
			ObjService nodetype = new ObjService("nodetype");
			m_BasicInfo.collectValues(nodetype);
			
			String properties = m_Properties.getPrpertyString();
			nodetype.setValue("extproperties", properties);
			
			if (node.isRoot())
			{
				parent = "root";
				nodetype.setValue("parentname", parent);
				addAllowed = true;
			}
			else
			{
				Category nc = (Category)node.getUserObject();
				if (nc.isParentCategory())
				{
					parent = nc.getName(); 
					nodetype.setValue("parentname", parent);
					addAllowed = true;
				}			
			}
			
			if (addAllowed == true)
			{
				ObjService condition = new ObjService("nodetype");
				condition.addContainedObject(nodetype);
				boolean result = SilentDBOperator.insert(condition);
				
				if (result == false)
				{
					Poster.warn(this, ResourceManager.getString("topo", "msg.ADD_NC_FAILED"));
					return false;
				}
				
				Category nc = new NodeCategory(nodetype);
				CategoryManager manager = CategoryManager.getInstance();
				manager.addCategory(nc);
				
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(nc);
				// The new node is appended after the parent's existing children.
				model.insertNodeInto(child, node, node.getChildCount());
				TreeNode[] nodes = child.getPath();
				TreePath path = new TreePath(nodes);
				m_CategoryList.scrollPathToVisible(path);
				// Selecting the new path fires the outer valueChanged, which shows the new
				// category in the main panels.
				m_CategoryList.setSelectionPath(path);
			}
			
			return true;
		}
		
		/**
		 * OK closes only when addCategory returns true; any other source, in practice Close,
		 * cancels.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == m_btnOK)
			{
				if (addCategory() == true)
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
	 * Form for fieldname, display name, type and icon file. m_Category holds the category being
	 * shown, and the change checks compare the form against it.
	 */
	protected class BasicInfoPanel
		extends JPanel
		implements ActionListener
	{
		protected JTextField m_txtName = new JTextField();
		protected JTextField m_txtDisplayName = new JTextField();
		/**
		 * Index 0 is a blank entry, so type t sits at index t+1; types 0 to 7 fill indexes 1 to 8.
		 */
		protected JComboBox  m_combType = new JComboBox();
		protected JLabel m_Icon = new JLabel();
		protected JButton m_btnOpen = new JButton();
		/**
		 * Null in add mode and after clear.
		 */
		protected Category m_Category = null;
		/**
		 * Created on the first Open click and reused, so it remembers the last folder.
		 */
		protected JFileChooser m_Chooser = null;
		/**
		 * The lowercased file name; showProperty sets it from the category, while the file chooser
		 * also sets the path fields.
		 */
		protected String m_IconFileName = null;
		/**
		 * Stays null until a file is chosen, which keeps isIconChanged false for a category that
		 * was only displayed.
		 */
		protected String m_IconFilePath = null;
		private String m_IconSourceFile = null;
		/**
		 * Set by checkImageFile and read right after by checkValues.
		 */
		private boolean m_CopyFailed = false;
		protected boolean m_IsAdd = false;
		
		public BasicInfoPanel(boolean isAdd)
		{
			initPanel();
			
			m_IsAdd = isAdd;
			m_btnOpen.addActionListener(this);
		}
		
		/**
		 * For example, type 3 selects index 4.
		 */
		public void setIconType(int type)
		{
			m_combType.setSelectedIndex(type + 1);
		}
		
		public void setIconTypeSelectionEnabled(boolean enabled)
		{
			m_combType.setEnabled(enabled);
		}
		
		/**
		 * Only the Open button is handled. Names over 32 characters, and images taller than 40 or
		 * wider than 60 pixels, are rejected with a message; a 64x32 image fails on its width.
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
					String basedir = System.getProperty("user.dir") + File.separator + "resource" + File.separator + "symbols" + File.separator;
					m_Chooser.setCurrentDirectory(new File(basedir));
				}
				
				if (m_Chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				{					
					// Directory and file name are kept apart; checkImageFile copies the selected
					// file itself under that name.
					String filePath = m_Chooser.getSelectedFile().getParentFile().getAbsolutePath();
					String fileName = m_Chooser.getSelectedFile().getName().toLowerCase();
					
					if (fileName.length() > 32)
					{
						Poster.info(this, ResourceManager.getString("topo", "msg.LONG_FILENAME"));
						return;
					}
					
					// ImageIcon reports -1 for an image it cannot load, so such a file passes the
					// size check.
					ImageIcon icon = new ImageIcon(m_Chooser.getSelectedFile().getAbsolutePath());
					if (icon.getIconHeight() > 40 || icon.getIconWidth() > 60)
					{
						Poster.info(this, ResourceManager.getString("topo", "msg.BIG_ICON_SIZE", new String[] {"60x40"}));
						return;
					}
					else
					{
						m_IconFileName = fileName;
						m_IconFilePath = filePath;
						m_IconSourceFile = m_Chooser.getSelectedFile().getAbsolutePath();
						m_Icon.setIcon(icon);
					}					
				}
				
				return;
			}
		}

		/**
		 * A category with this fieldname already exists when CategoryManager returns one for it.
		 */
		protected boolean isCategoryExists(String fieldname)
		{
			CategoryManager manager = CategoryManager.getInstance();
			return manager.getCategory(fieldname) != null;
		}
		
		/**
		 * Checks run in order and stop at the first failure with a message: non-empty name,
		 * uniqueness when the name changed, non-empty display name, a chosen type while the combo
		 * is enabled, an icon file, then the image copy.
		 */
		protected boolean checkValues()
		{			
			String name = m_txtName.getText().trim();
			if (name.equals("") == true)
			{
				Poster.warn(this, ResourceManager.getString("topo", "msg.NO_ICON_ID"));
				return false;
			}				
			else if (isNameChanged() == true)
			{			
				if (isCategoryExists(name))
				{
					Poster.info(this, ResourceManager.getString("topo", "msg.ICON_EXIST"));
					return false;
				}
			}			
			
			String display = m_txtDisplayName.getText().trim();
			if (display.equals("") == true)
			{
				Poster.warn(this, ResourceManager.getString("topo", "msg.NO_ICON_NAME"));
				return false;
			}
			
			//
			// If m_combType is disabled, its value is from its parent node
			//
			if (m_combType.isEnabled() && m_combType.getSelectedIndex() == 0)
			{
				Poster.warn(this, ResourceManager.getString("topo", "msg.NO_ICON_TYPE"));
				return false;
			}

			if (m_IconFileName == null)
			{
				Poster.warn(this, ResourceManager.getString("topo", "msg.NO_ICON_FILE"));
				return false;
			}
			
			// In add mode isIconChanged is never called; the image is copied during validation,
			// before the database insert or update runs.
			if (m_IsAdd == true || isIconChanged() == true)
			{
				checkImageFile();
				if (m_CopyFailed == true)
				{
					return false;
				}
			}
			
			return true;
		}
		
		/**
		 * Copies the trimmed texts and icon file name into the row and stores the type as index
		 * minus one in text, for example index 5 gives "4".
		 */
		public void collectValues(ObjService data)
		{
			String name = m_txtName.getText().trim();
			data.setValue("fieldname", name);
			
			String displayname = m_txtDisplayName.getText().trim();
			data.setValue("displayname", displayname);
			
			int type = m_combType.getSelectedIndex() - 1;
			data.setValue("objecttype", "" + type);
			
			data.setValue("iconfile", m_IconFileName);
		}
		
		/**
		 * Target folder is the icon root plus a lowercased name: the new name when adding at the
		 * root, the parent's name when adding below it, the category's own name when editing a
		 * parent category, and its parent's name when editing a child. The image is copied there
		 * only when it was chosen from another folder.
		 */
		public void checkImageFile()
		{
			m_CopyFailed = false;
			String rootPath = IconManager.getInstance().getNodeIconRootPath();
			String targetPath = "";

			if (m_IsAdd == true)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_CategoryList.getSelectedTreeNode();				
				if (node.isRoot())
				{
					String name = m_txtName.getText().trim();
					targetPath = rootPath + File.separator + name.toLowerCase(); 
				}
				else				
				{
					NodeCategory parent = (NodeCategory)node.getUserObject();
					targetPath = rootPath + File.separator + parent.getName().toLowerCase();					
				}
			}
			else
			{
				if (m_Category.isParentCategory())
				{
					targetPath = rootPath + File.separator + m_Category.getName().toLowerCase();											
				}
				else
				{
					targetPath = rootPath + File.separator + m_Category.getParent().toLowerCase();
				}
			}
			
			if (targetPath.equals("") == false)
			{
				File folder = new File(targetPath);
				if (folder.exists() == false)
				{
					try	{ folder.mkdirs();}
					catch (Exception e){
						Poster.exception(this, e);
					}
				}
				
				File sourceFolder = new File(m_IconFilePath);
				File targetFolder = new File(targetPath);
				// File.equals compares pathnames, so an image already inside the target folder is
				// not copied again.
				if (sourceFolder.equals(targetFolder) == false)
				{
					String sourceFile = m_IconSourceFile;
					String targetFile = targetPath + File.separator + m_IconFileName;
					try {
						ClientUtilities.copy(sourceFile,targetFile);
					} catch (Exception e) {
						m_CopyFailed = true;
						Poster.exception(this, e);
					}
				}
			}			
		}
		
		/**
		 * Case-insensitive; with no category shown, as in add mode, the name always counts as
		 * changed, so a new name is always checked for uniqueness.
		 */
		public boolean isNameChanged()
		{
			String newName = m_txtName.getText().trim();
			if (m_Category != null)
			{
				String name = m_Category.getName();
				return newName.equalsIgnoreCase(name) == false; 
			}
			
			return true;
		}

		/**
		 * Case-sensitive, and false when no category is shown.
		 */
		public boolean isDisplayNameChanged()
		{
			String newName = m_txtDisplayName.getText().trim();
			if (m_Category != null)
			{
				String name = m_Category.getDisplayName();
				return newName.equals(name) == false; 
			}
			
			return false;
		}
		
		/**
		 * A disabled combo never reports a change, even when its index differs from the category's
		 * type.
		 */
		public boolean isNodeTypeChanged()
		{
			if (m_combType.isEnabled())
			{
				int value = m_combType.getSelectedIndex() - 1;		
				if (m_Category != null)
				{
					int type = m_Category.getType();
					if (type != value)
					{
						return true;
					}
				}
			}
		
			return false;
		}
		
		/**
		 * True when any of the name, display name, type or icon differs from the shown category.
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
			if (isNodeTypeChanged())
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
		 * Compares the category's current icon path, resolved by IconManager from its name and
		 * file, with the newly chosen folder and file.
		 */
		public boolean isIconChanged()
		{
			if (m_IconFilePath != null)
			{
				String name = m_Category.getName();
				String file = m_Category.getIcon();
				String oldFile = IconManager.getInstance().getNodeIcon(name, file);
				String newFile = m_IconFilePath + File.separator + m_IconFileName;
	
				return new File(oldFile).equals(new File(newFile)) == false; 
			}
			
			return false;
		}
		
		/**
		 * Forgets the shown category and icon choice and selects the blank type entry.
		 */
		public void clear()
		{
			m_Category = null;
			m_IconFileName = null;
			m_IconFilePath = null;
			
			m_txtName.setText("");
			m_txtDisplayName.setText("");
			m_combType.setSelectedIndex(0);
			m_Icon.setIcon(null);			
		}
		
		/**
		 * Shows the category's values; a blank icon name shows the unknown-category icon. A
		 * category named UNKNOWN is made fully editable; any other has name and type locked,
		 * overriding the setEditable(true) call valueChanged makes first.
		 */
		public void showProperty(Category nc)
		{
			clear();			
			m_Category = nc;

			String name = nc.getName();
			String display = nc.getDisplayName();
			String iconName = nc.getIcon();
			int type = nc.getType();
			
			m_txtName.setText(name);
			m_txtDisplayName.setText(display);
			m_IconFileName = iconName;
			 
			// For example, type 2 selects index 3.
			int index = type + 1;
			m_combType.setSelectedIndex(index);
			
			if (iconName.equals("") == false)
			{
				IconManager manager = IconManager.getInstance();
				URL fileURL = manager.getNodeIconUrl(name, iconName);
				ImageIcon icon = new ImageIcon(fileURL);
				m_Icon.setIcon(icon);
			}
			else
			{
				ImageIcon unknown = IconManager.getInstance().getUnknownIcon();
				m_Icon.setIcon(unknown);
			}
			
			if (name.equals(UNKNOWN))
			{
				setEditable(true);
			}
			else
			{
				setTypeEditable(false);
			}
		}
		
		/**
		 * Toggles all four inputs: both text fields, the Open button and the type combo.
		 */
		public void setEditable(boolean editable)
		{
			m_txtName.setEditable(editable);
			m_txtDisplayName.setEditable(editable);			
			m_btnOpen.setEnabled(editable);
			m_combType.setEnabled(editable);
		}
		
		/**
		 * Toggles only name and type; the display name and Open button keep their state.
		 */
		public void setTypeEditable(boolean enable)
		{
			m_combType.setEnabled(enable);
			m_txtName.setEditable(enable);			
		}
		
		/**
		 * The name is limited to 16 characters and the display name to 32, and both refuse the
		 * single quote; names are placed inside single-quoted conditions in updateCategory,
		 * removeCategory and canDelete.
		 */
		protected void initPanel()
		{
			m_Icon.setHorizontalAlignment(SwingConstants.CENTER);
			m_btnOpen.setIcon(ResourceManager.getIcon("topo", "image.OPEN"));
			
			LimitDocument doc1 = new LimitDocument(16);	
			doc1.addUnacceptedChar('\''); 
			m_txtName.setDocument(doc1);
			
			LimitDocument doc2 = new LimitDocument(32);	
			doc2.addUnacceptedChar('\''); 
			m_txtDisplayName.setDocument(doc2);
			
			// Disabled until a mode or selection enables it; the blank first entry is the "no type
			// chosen" state that checkValues rejects.
			m_combType.setEnabled(false);
			m_combType.addItem("");
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.0"));
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.1"));
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.2"));
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.3"));
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.4"));
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.5"));
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.6"));
			m_combType.addItem(ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.7"));

			JPanel panel1 = new JPanel();
			JPanel panel2 = new JPanel();
			JLabel labType	= new JLabel(ResourceManager.getString("topo", "db.NODETYPE.OBJECTTYPE"));
			JLabel labID    = new JLabel(ResourceManager.getString("topo", "db.NODETYPE.FIELDNAME"));
			JLabel labName = new JLabel(ResourceManager.getString("topo", "db.NODETYPE.DISPLAYNAME"));
			JLabel labIcon = new JLabel(ResourceManager.getString("topo", "db.NODETYPE.ICONFILE"));
			
			panel1.setBorder(BorderFactory.createEtchedBorder());
			// These bounds place the sub-panels because this panel uses a null layout, and panel2
			// also positions its children by bounds.
			panel1.setBounds(new Rectangle(4, 4, 247, 110));
			panel1.setLayout(new GridBagLayout());
			panel2.setBorder(BorderFactory.createEtchedBorder());
			panel2.setBounds(new Rectangle(4, 120, 247, 81));
			panel2.setLayout(null);

			m_Icon.setBorder(BorderFactory.createLineBorder(Color.GRAY));

			m_Icon.setBounds(new Rectangle(90, 13, 54, 54));
			labIcon.setBounds(new Rectangle(12, 32, 87, 18));
			m_btnOpen.setBounds(new Rectangle(183, 29, 27, 26));
			m_btnOpen.setMargin(new Insets(0, 0, 0, 0));

			panel1.add(labID, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));	        
			panel1.add(m_txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), 0, 4));	        
			panel1.add(labName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));	        
			panel1.add(m_txtDisplayName, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 4));
			panel1.add(labType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));	        
			panel1.add(m_combType, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
			
			panel2.add(m_btnOpen, null);
			panel2.add(labIcon, null);
			panel2.add(m_Icon, null);
			
			// With no layout manager, the children appear only at their set bounds and do not
			// resize with the dialog.
			setLayout(null);	
			add(panel1, null);
			add(panel2, null);
		}
	}
	
	/**
	 * Shows folders and files whose lowercased extension is gif or jpg.
	 */
	protected class ImageFileFilter extends FileFilter
	{		 
		protected Vector<String>	m_Extensions = new Vector<String>();
	 
		public ImageFileFilter()
		{
			m_Extensions.addElement("gif");
			m_Extensions.addElement("jpg");
		}
		
		public boolean accept(File f)
		{
			if (f != null)
			{
				if (f.isDirectory())
				{
					return true;
				}
				
				String extension = getExtension(f);
				if (extension != null && m_Extensions.contains(extension))
				{
					return true;
				}
			}
			 
			return false;		
		}	
		
		/**
		 * Returns the lowercased text after the last dot, only when the dot is neither first nor
		 * last: "a.GIF" gives "gif", while ".gif" and "a." give null.
		 */
		protected String getExtension(File f)
		{
			if (f != null)
			{
				String filename = f.getName();
				int i = filename.lastIndexOf('.');
		
				if (i > 0 && i < filename.length() - 1)
				{
					return filename.substring(i+1).toLowerCase();
				}
			}
			return null;
		}
	 
		/**
		 * Text shown in the chooser's file-type list.
		 */
		public String getDescription() { return "32x32 Image files(.gif .jpg)"; }
	}
}
