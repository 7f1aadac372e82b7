/*
 * Builds the symbol page of a property dialog and checks and gathers what the user edits on it.
 * The page holds name and description fields, a parent-subnet selector and an icon/category
 * selector. The owning SymbolPropertyView supplies the NetworkNode being shown, and it calls
 * initViewByType to lock fields for the view type before setData fills them from the node's
 * properties. Later, checkValue validates the input, the is...Changed methods compare the widgets
 * with the node, and collectValues writes the results into an ObjService. In edit mode, picking
 * another icon reaches actionPerformed, which asks the view to rebuild its properties for the new
 * category.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.NetNodeIconSelector;
import com.velsano.nms.component.topo.util.ParentNodeSelectorII;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SymbolPropertyPanel extends PropertyPanel implements ActionListener {

	private JTextField m_txtName = new JTextField();
	private JTextArea m_txtDesc = new JTextArea();
	private ParentNodeSelectorII m_combParent = new ParentNodeSelectorII();
	private NetNodeIconSelector m_Selector = new NetNodeIconSelector();
	/**
	 * Category name last passed to the view's updateView. setData seeds it from the node's
	 * fieldname, so actionPerformed reloads properties only when a pick really differs from it.
	 */
	protected String m_LastSelectedCategory;
	/**
	 * True when the node's symbol ID is "0". Such a node keeps its parent selector disabled in
	 * edit mode, never reports a parent change and skips the isFiliation check in checkValue.
	 */
	protected boolean m_IsRoot = false;

	public SymbolPropertyPanel(SymbolPropertyView parent) {
		super(parent);
		initPanel();

		// The cast requires the view's element to be a NetworkNode; any other NetworkElement
		// throws ClassCastException here.
		NetworkNode data = (NetworkNode) parent.getSymbolData();
		m_IsRoot = data.getSymbolID().equals("0");
	}

	public String getTitle() {
		return ResourceManager.getString("topo", "title.SYMBOL_OBJECT");
	}

	public ImageIcon getIcon() {
		return ResourceManager.getIcon("topo", "image.SYMBOL_OBJECT");
	}

	public void updateData(PropertySheet properties) {
	}

	// view types: 0 = add, 3 = edit, 5 = read-only
	public void initViewByType(int type) {
		switch (type) {
		case 0:
			break;
		case 3:
			// Card and chassis nodes keep their icon fixed. Other nodes may change icon, and only
			// then is this panel registered on the selector, so icon picks reach actionPerformed
			// only in edit mode.
			NetworkNode data = (NetworkNode) super.getPropertyView()
					.getSymbolData();
			if (data.isCardNode() || data.isChassisNode()) {
				m_Selector.setEditable(false);
			} else {
				m_Selector.setEditable(true);
				m_Selector.addActionListener(this);
			}

			if (m_IsRoot) {
				m_combParent.setEnabled(false);
			}
			break;
		case 5:
			// Read-only mode locks every input, and the description area takes the panel
			// background colour so it no longer looks like an editor.
			m_txtName.setEditable(false);
			m_txtDesc.setEditable(false);
			m_combParent.setEnabled(false);
			m_txtDesc.setBackground(UIManager.getColor("Panel.background"));
			m_Selector.setEditable(false);
			break;
		default:
			break;
		}
	}

	public void setData() {
		NetworkNode data = (NetworkNode) super.getPropertyView()
				.getSymbolData();

		String name = data.getProperty("symbolname");
		m_txtName.setText(name);

		String desc = data.getProperty("symboldesc");
		m_txtDesc.setText(desc);

		// The parent selector is seeded from the node's enclosing subnet and is disabled when
		// there is none. A card or chassis node stays movable only when it is a shortcut.
		NetworkNode subnet = TopoUtilities.getParentSubnet(data);
		if (subnet != null) {
			m_combParent.setSubnetInfo(subnet.getProperties());
			if (data.isCardNode() || data.isChassisNode()) {
				if (!data.isShortcut()) {
					m_combParent.setEnabled(false);
				}
			}
		} else {
			m_combParent.setEnabled(false);
		}

		// fieldname holds the node's category name. It chooses which icon set to load and also
		// marks the icon to preselect.
		String fieldName = data.getProperty("fieldname");
		m_LastSelectedCategory = fieldName;

		CategoryManager manager = CategoryManager.getInstance();
		Category nc = manager.getNodeCategory(fieldName);
		// An unknown category loads no icons and selects nothing.
		if (nc != null) {
			// Only category types 0, 1, 2, 5 and 6 load an icon set, each passing its own type;
			// for any other type setSelectedIcon still runs but no icon set is loaded first.
			switch (nc.getType()) {
			case 0:
				m_Selector.loadIcons(0);
				break;
			case 1:
				m_Selector.loadIcons(1);
				break;
			case 2:
				m_Selector.loadIcons(2);
				break;
			case 5:
				m_Selector.loadIcons(5);
				break;
			case 6:
				m_Selector.loadIcons(6);
				break;
			}

			m_Selector.setSelectedIcon(fieldName);
		}
	}

	public boolean isParentChanged() {
		// Only a non-root node with an enabled selector can report a change, and subnets are
		// compared by ID: an old ID "12" with "12" selected gives false.
		if (!m_IsRoot && m_combParent.isEnabled()) {
			NetworkNode data = (NetworkNode) super.getPropertyView()
					.getSymbolData();
			NetworkNode subnet = TopoUtilities.getParentSubnet(data);
			String old = subnet.getSymbolID();
			String now = m_combParent.getSelectedSubnetID();
			return !old.equals(now);
		}
		return false;
	}

	public String getSelectedParentID() {
		return m_combParent.getSelectedSubnetID();
	}

	public String getSelectedHierarchy() {
		return m_combParent.getSelectedSubnetHierarchy();
	}

	/**
	 * The checks run in a fixed order and the first failure shows its message and returns false.
	 * The order is a new parent outside the current user's subnets, then no icon chosen, then a
	 * name blank after trimming, then the container parent checks.
	 */
	public boolean checkValue() {
		if (isParentChanged()) {
			String newParentID = getSelectedParentID();
			if (!SecurityCenter.getInstance().isSubnetForCurrentUser(newParentID)) {
				Poster.info(this, ResourceManager.getString(
						"topo", "msg.DOMAIN_ERROR"));
				return false;
			}
		}

		String category = m_Selector.getSelectedCategoryName();
		if (category == null) {
			Poster.info(this, ResourceManager
					.getString("topo", "msg.NO_ICON"));
			return false;
		} else {
			if (isCategoryChanged()) {
			}
		}

		String name = m_txtName.getText().trim();
		if (name.equals("")) {
			Poster.info(super.getPropertyView(), ResourceManager
					.getString("topo", "msg.NO_NAME"));
			return false;
		}

		NetworkNode data = (NetworkNode) super.getPropertyView()
				.getSymbolData();
		// For containers, choosing the node itself as parent is refused: symbolid "7" with
		// selected parent "7" gives INVALID_PARENT. A non-root node is also refused a parent for
		// which the symbol model's isFiliation returns true.
		if (data.getIntProperty("isContainer") == 1) {
			String newParent = getSelectedParentID();
			String symbolid = data
					.getProperty("symbolid");
			if (symbolid.equals(newParent)) {
				Poster.info(this, ResourceManager
						.getString("topo", "msg.INVALID_PARENT"));
				return false;
			}

			if (!m_IsRoot) {
				SymbolModel model = TopoController.getInstance()
						.getModel().getSymbolModel();
				if (model.isFiliation(symbolid, newParent)) {
					Poster.info(this, ResourceManager
							.getString("topo", "msg.WRONG_PARENT"));
					return false;
				}
			}
		}

		return true;
	}

	public boolean isCategoryChanged() {
		// A read-only view never reports a category change. Otherwise the selector's category name
		// is compared case-sensitively with the node's stored fieldname.
		if (super.getPropertyView().isEditable()) {
			NetworkNode data = (NetworkNode) super.getPropertyView()
					.getSymbolData();
			String fieldname = m_Selector.getSelectedCategoryName();
			String field = data.getProperty("fieldname");
			return !fieldname.equals(field);
		} else {
			return false;
		}
	}

	public boolean isSyncCategoryNeeded() {
		NetworkNode node = (NetworkNode) super.getPropertyView().getSymbolData();
		// The answer depends only on whether the node is a device node; the selected category
		// plays no part.
		return node.isDeviceNode();
	}

	public boolean isValueChanged() {
		NetworkNode data = (NetworkNode) super.getPropertyView()
				.getSymbolData();

		String name = data.getProperty("symbolname");
		String desc = data.getProperty("symboldesc");
		String namenow = m_txtName.getText().trim();
		String descnow = m_txtDesc.getText().trim();
		// Only the field text is trimmed and the stored values are not, so a stored name with
		// surrounding spaces counts as changed. When name and description match, the result falls
		// to isCategoryChanged.
		if (name.equals(namenow) && desc.equals(descnow)) {
			if (isCategoryChanged()) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	public boolean isSymbolNameChanged() {
		NetworkNode data = (NetworkNode) super.getPropertyView().getSymbolData();
		String name = data.getProperty("symbolname");
		String namenow = m_txtName.getText().trim();
		// Unlike isValueChanged, this ignores case, so renaming "Core" to "core" is not reported
		// here.
		return !name.equalsIgnoreCase(namenow);
	}

	public String getSymbolName() {
		return m_txtName.getText().trim();
	}

	/**
	 * symbolid, symbolname and symboldesc are always written. parentid is written only when
	 * isParentChanged holds, and fieldname only in an editable view whose category changed, so an
	 * absent key means that value was not changed.
	 */
	public void collectValues(ObjService data) {
		SymbolPropertyView parnet = super.getPropertyView();
		data.setValue("symbolid",
				((NetworkNode) parnet.getSymbolData()).getSymbolID());
		data.setValue("symbolname", m_txtName.getText()
				.trim());
		data.setValue("symboldesc", m_txtDesc.getText()
				.trim());

		if (isParentChanged()) {
			data.setValue("parentid",
					getSelectedParentID());
		}
		if (parnet.isEditable()) {
			if (isCategoryChanged()) {
				String fieldname = m_Selector.getSelectedCategoryName();
				data.setValue("fieldname",
						fieldname);
			}
		}
	}

	public String getSelectedCategoryName() {
		// Falls back to the node's stored fieldname when the selection is unchanged or the view is
		// read-only.
		if (isCategoryChanged()) {
			return m_Selector.getSelectedCategoryName();
		} else {
			NetworkNode data = (NetworkNode) super.getPropertyView()
					.getSymbolData();
			return data.getProperty("fieldname");
		}
	}

	public void actionPerformed(ActionEvent e) {

		String fieldname = getSelectedCategoryName();
		// The comparison ignores case. Storing the new name afterwards makes repeated events for
		// the same pick do nothing.
		if (!m_LastSelectedCategory.equalsIgnoreCase(fieldname)) {
			super.getPropertyView().updateView(fieldname);
			m_LastSelectedCategory = fieldname;
		}
	}

	public void initPanel() {
		// Both text documents are built with a length limit (100 for the name, 128 for the
		// description) and list the single quote and the comma as unaccepted characters.
		LimitDocument doc1 = new LimitDocument(100);
		doc1.addUnacceptedChar('\'');
		doc1.addUnacceptedChar(',');
		m_txtName.setDocument(doc1);
		LimitDocument doc2 = new LimitDocument(128);
		doc2.addUnacceptedChar('\'');
		doc2.addUnacceptedChar(',');
		m_txtDesc.setDocument(doc2);

		m_txtDesc.setLineWrap(true);
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();

		JLabel labName = new JLabel(ResourceManager.getString(
				"topo", "db.RCSYMBOL.SYMBOLNAME"));
		JLabel labDesc = new JLabel(ResourceManager.getString(
				"topo", "db.RCSYMBOL.SYMBOLDESC"));
		JLabel labParent = new JLabel(ResourceManager.getString(
				"topo", "db.RCSYMBOL.PARENTID"));

		JScrollPane scroll = new JScrollPane(m_txtDesc);
		panel1.setBorder(BorderFactory.createEtchedBorder());
		panel1.setBounds(new Rectangle(9, 7, 332, 97));
		// panel1 and panel2 use GridBagLayout, so the setBounds calls on their children are
		// replaced by the constraints added below once layout runs.
		panel1.setLayout(new GridBagLayout());
		labName.setBounds(new Rectangle(8, 9, 62, 22));
		m_txtName.setBounds(new Rectangle(80, 9, 231, 22));
		labDesc.setBounds(new Rectangle(8, 38, 70, 22));
		scroll.setBounds(new Rectangle(80, 41, 231, 47));

		panel2.setBorder(BorderFactory.createEtchedBorder());
		panel2.setBounds(new Rectangle(9, 110, 332, 48));
		panel2.setLayout(new GridBagLayout());
		labParent.setBounds(new Rectangle(11, 13, 63, 18));
		m_combParent.setBounds(new Rectangle(79, 11, 232, 24));

		panel1.add(labName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						12, 0, 0), 0, 0));
		panel1.add(m_txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 0, 15), 0, 4));
		panel1.add(labDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						12, 12, 5, 0), 0, 0));
		panel1.add(scroll, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 5, 15), 0, 30));

		panel2.add(labParent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8,
						12, 4, 0), 0, 0));
		panel2.add(m_combParent, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 6, 15), 0, 2));

		m_Selector.setBounds(new Rectangle(9, 166, 332, 176));
		m_Selector.setBorder(BorderFactory.createEtchedBorder());

		// With a null layout, the three sections are placed only by their setBounds rectangles.
		// They stack at y 7, 110 and 166 and share a width of 332 pixels.
		this.setLayout(null);
		this.add(panel2, null);
		this.add(panel1, null);
		this.add(m_Selector, null);
	}
}
