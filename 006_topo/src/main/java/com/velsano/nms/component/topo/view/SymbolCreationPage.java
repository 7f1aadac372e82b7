/*
 * Form page for creating a symbol node: name, parent subnet, type and description. It follows the
 * same flow as the subnet page. initCreationPanel builds the form, checkValue validates it, and
 * collectValues fills the attribute hashtable. A type-selection event sets the category and the
 * finish button. Unlike the subnet page, it has no duplicate-name query and no layout or
 * background selectors, and it writes the name under three keys.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>Title: SymbolCreationPage</p>
 *
 * <p>Description:创建图标类面板</p>
 */

public class SymbolCreationPage extends AbstractPropertyPanel implements ContextListener
{
	private  static final long serialVersionUID = -4198510065093781721L;
	private JTextField m_txtName; // 名称文本框
	private JTextArea m_txtDesc; // 描述文本框


	/**
	 * Components are only created here; initCreationPanel places them.
	 */
	public SymbolCreationPage(CreateNodeView parent) {
		super(parent);
		m_txtName = new JTextField();
		m_txtDesc = new JTextArea();

	}

	protected void initCreationPanel() {
		// 设置名称框能接受的最大字节数为100
		LimitDocument document = new LimitDocument(100);
		// The name allows up to 100 and the description up to 128; both reject only the single
		// quote and the comma.
		document.addUnacceptedChar('\'');
		document.addUnacceptedChar(',');
		m_txtName.setDocument(document);
		LimitDocument docu1 = new LimitDocument(128);
		docu1.addUnacceptedChar('\'');
		docu1.addUnacceptedChar(',');
		m_txtDesc.setDocument(docu1); // 设置描述框最大字节数为128
		m_txtDesc.setLineWrap(true);

		// Read-only; the type text is set only by onContextChanged.
		m_txtType.setEditable(false);

		JPanel m_panelCreate = new JPanel();
		JPanel m_panelName = new JPanel();

		JLabel m_cabNEType = new JLabel(ResourceManager.getString("topo",	"label.SYMBOLTYPE"));
		JLabel m_labDesc = new JLabel(ResourceManager.getString("topo",	"label.NEDESC"));
		JLabel m_labName = new JLabel(ResourceManager.getString("topo",	"label.SYMBOLNAME"));
		JLabel m_labHier = new JLabel(ResourceManager.getString("topo","label.PARENTID"));
		JScrollPane m_JcpDesc = new JScrollPane(m_txtDesc);
		m_JcpDesc.setSize(130, 400);

		m_panelCreate.setBorder(BorderFactory.createEtchedBorder());
		m_panelCreate.setBounds(new Rectangle(12, 9, 570, 370));
		m_panelCreate.setLayout(new GridBagLayout());

		m_panelName.setBorder(BorderFactory.createEtchedBorder());
		m_panelName.setBounds(new Rectangle(12, 121, 570, 52));
		m_panelName.setLayout(new GridBagLayout());

		m_labHier.setBounds(new Rectangle(12, 16, 69, 18));
		m_combParent.setBounds(new Rectangle(85, 13, 214, 24));

		// Rows used are 1–3 and 7–8; GridBagLayout gives the empty rows 4–6 no height, so the
		// description follows straight after the type row.
		m_panelCreate.add(m_labName,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(5, 12, 0, 0), 0, 0));
		m_panelCreate.add(m_txtName,
						new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(3,
										-430, 0, 15), 0, 4));
		m_panelCreate.add(m_labHier,
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(5, 12, 0, 0), 0, 0));
		m_panelCreate.add(m_combParent,
						new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(3,
										-430, 6, 15), 0, 2));
		m_panelCreate.add(m_cabNEType,
						new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(1, 12, 0, 0), 0, 0));
		m_panelCreate.add(m_txtType,
						new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(-2,
										-430, 0, 15), 0, 4));

		m_panelCreate.add(m_labDesc,
						new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(5, 12, 0, 0), 0, 0));
		// Internal padding of 515x230 sizes the description pane, making it taller than on the
		// subnet page.
		m_panelCreate.add(m_JcpDesc,
						new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(3, 12,
										0, 0), 515, 230));

		// A null layout keeps m_panelCreate at its fixed bounds.
		this.setLayout(null);
		this.add(m_panelCreate, null);

	}

	/**
     * 重载父类方法，校验用户填入信息是否满足添加设备要求
     */
	protected boolean checkValue() {
		// Checks run in order: empty name, empty type, then the parent rules when the parent combo
		// is enabled. The first failure shows a message and returns false.
		String name = m_txtName.getText().trim();
		String type = m_txtType.getText().trim();

		// 过滤名称和类型为空的情况
		if (name == null || name.equals("")) {
			Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_NAME" ));
			return false;
		}
		if (type == null || type.equals("")) {
			Poster.info(m_Parent, ResourceManager.getString("topo",	"msg.NO_SYMBOLTYPE"));
			return false;
		}
		// 如果父网元树可见，判断该网元的域是否属于当前用户
		if (m_combParent.isEnabled()) {
			String parentID = m_combParent.getSelectedSubnetID();
			// Only null is rejected; an empty ID goes on to the domain check.
			if (parentID == null) {
				Poster.info(m_Parent, ResourceManager.getString("topo",	"msg.NO_PARENT"));
				return false;
			}

			// The user must own the chosen parent subnet's domain.
			if (!SecurityCenter.getInstance().isSubnetForCurrentUser(parentID)) {
				Poster.info(this, ResourceManager.getString("topo",	"msg.CREATION_DOMAIN_ERROR"));
				return false;
			}
		}

		return true;

	}

	public void collectValues(Hashtable<String, Object> values) {
		// All strings are trimmed before storing, so surrounding spaces never reach the
		// attributes.
		String name = m_txtName.getText().trim();
		String desc = m_txtDesc.getText().trim();
		String neType = m_txtType.getText().trim();
		

		// The parent comes from the combo when it is enabled, otherwise from m_Parent; the
		// hierarchy is always read from the combo.
		String parent = m_combParent.isEnabled() ? m_combParent
				.getSelectedSubnetID() : m_Parent.getParentNodeID();
		String hier = m_combParent.getSelectedSubnetHierarchy();

		values.put("symbolname", name);
		// The same name is stored as symbolname, HOSTNAME and FRIENDLY_NAME.
		values.put("HOSTNAME", name);
		values.put("FRIENDLY_NAME", name);
		// iRCNETypeID gets the displayed type text, while fieldname gets the category from the
		// last selection event.
		values.put("iRCNETypeID", neType);
		values.put("symboldesc", desc);
		values.put("fieldname", neType0);
		values.put("parentid", parent);
		values.put("hierarchy", hier);

		// 加入相对位置信息
		Point p = m_Parent.getPosition();
		// Coordinates are stored as strings, for example "120" and "45" for the point (120, 45).
		values.put("x", Integer.toString(p.x));
		values.put("y", Integer.toString(p.y));

	}

	/*
	 * 重置界面属性
	 */
	public void reset() {
	}

	/*
	 * 设置界面各个组件的值为原始默认值
	 */
	public void init(NetworkNode symbol) {
	}

	protected boolean onOk() {
		// Always accepts; validation is done in checkValue.
		return true;
	}

	public void onContextChanged(ContextEvent e) {
		int type = e.getType();
		// 4：选中了网元类型；2：选中了无效项
		if (type == ContextEvent.CONTEXT_SELECTION_CHANGED) {
			// On a selection, the source ObjService fills the type display, product description,
			// category (copied into neType0) and vendor. The finish button then follows
			// isBtnAddEnabled.
			ObjService obj = (ObjService) e.getSource();
			m_txtType.setText(obj.getStringValue("NETYPE_DISPLAY_NAME"));
			// 更新网元描述信息
			m_txtProdDesc.setText(obj.getStringValue("strDesc"));
			categoryName = obj.getStringValue("CATEGORYNAME");
			neType0 = categoryName;
			vendor = obj.getStringValue("vendor");
			m_main.setFinishBtnEnabled(isBtnAddEnabled());
		} else if (type == ContextEvent.CONTEXT_DESTORIED) {
			// With the context destroyed, finishing is disabled until another type is selected.
			m_main.setFinishBtnEnabled(false);
		}
	}

}
