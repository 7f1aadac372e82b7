/*
 * Form page for creating a subnet: name, parent subnet, type, layout, background and description.
 * initCreationPanel builds the form. checkValue validates the input and also runs a database count
 * to reject a name that already exists. collectValues writes the creation attributes into a
 * hashtable, then lets the layout and background selectors add their own entries. The type arrives
 * through onContextChanged, which stores the category in neType0 (later written as fieldname) and
 * switches the finish button.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.LayoutSelector;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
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
 * <p>Title: SubnetCreationPage</p>
 *
 * <p>Description:创建子网面板</p>
 */

public class SubnetCreationPage extends AbstractPropertyPanel implements ContextListener
{
	/**
	 * Adds background entries only if its dialog has been opened.
	 */
	private SubnetBackGroundSelector backGroundSelector;
	private LayoutSelector m_LayoutSelector;
	private JTextField m_txtName;
	private JTextArea m_txtDesc;

	/**
	 * Components are only created here; they are placed on the form in initCreationPanel.
	 */
	public SubnetCreationPage(CreateNodeView parent) {
		super(parent);
		backGroundSelector=new SubnetBackGroundSelector();
		m_LayoutSelector = new LayoutSelector();
		m_txtName = new JTextField();
		m_txtDesc = new JTextArea();

	}

	
	protected void initCreationPanel() {
		//设置名称框能接受的最大字节数为45
		LimitDocument document = new LimitDocument(45);
		// The name and description reject the same eight characters: backslash, comma, colon,
		// asterisk, question mark, pipe and the two angle brackets.
		document.addUnacceptedChar('\\');
		document.addUnacceptedChar(',');
		document.addUnacceptedChar(':');
		document.addUnacceptedChar('*');
		document.addUnacceptedChar('?');
		document.addUnacceptedChar('|');
		document.addUnacceptedChar('<');
		document.addUnacceptedChar('>');
		m_txtName.setDocument(document);

		//描述框设置最大字节数为128
		LimitDocument docu1 = new LimitDocument(128);
		docu1.addUnacceptedChar('\\');
		docu1.addUnacceptedChar(',');
		docu1.addUnacceptedChar(':');
		docu1.addUnacceptedChar('*');
		docu1.addUnacceptedChar('?');
		docu1.addUnacceptedChar('|');
		docu1.addUnacceptedChar('<');
		docu1.addUnacceptedChar('>');
		m_txtDesc.setDocument(docu1);

		m_txtDesc.setLineWrap(true);

		m_txtType.setEditable(false);
		// These bounds are replaced when the GridBagLayout of m_panelCreate places the selector.
		m_LayoutSelector.setBounds(new Rectangle(93, 13, 221, 22));

		JPanel m_panelCreate = new JPanel();
		JPanel m_panelName = new JPanel();

		JLabel m_cabNEType = new JLabel(ResourceManager.getString("topo", "label.SUBNETTYPE"));
		JLabel m_labDesc = new JLabel(ResourceManager.getString("topo",	"label.NEDESC"));
		JLabel m_labName = new JLabel(ResourceManager.getString("topo",	"label.SUBNETNAME"));
		JLabel m_labHier = new JLabel(ResourceManager.getString("topo",	"label.PARENTID"));
		JLabel labLayout = new JLabel(ResourceManager.getString("topo",	"label.SUBNETLAYOUT"));
		JLabel labBack=new JLabel(ResourceManager.getString("topo",	"label.BACKGROUND"));
		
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
		

		// Labels go in column 0 and editors in column 1 with weightx 1.0, so the editors take any
		// extra width; the -430 left inset pulls each editor's cell that far to the left.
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
		
		m_panelCreate.add(labLayout,
						new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(9, 12, 0, 0), 0, 0));
		
		m_panelCreate.add(m_LayoutSelector,
				new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(4, -430, 6, 15), 0, 2));
		m_panelCreate.add(labBack,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(3, 12, 0, 0), 0, 0));
		
		m_panelCreate.add(backGroundSelector,
				new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(-2, -430, 6, 15), 0, 2));
		
		
		m_panelCreate.add(m_labDesc,
						new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(2, 12, 0, 0), 0, 0));
		// The description pane sits in column 0 under its label; its 515x125 size comes from
		// internal padding, because GridBagLayout ignores the setSize call made above.
		m_panelCreate.add(m_JcpDesc,
						new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(2, 12,
										0, 0), 515, 125));
		// With a null layout, m_panelCreate keeps the fixed bounds (12, 9, 570, 370) set earlier.
		this.setLayout(null);
		this.add(m_panelCreate, null);
	}

	/**
	 * 重载父类方法，校验用户填入信息是否满足添加要求
	 */
	protected boolean checkValue() {
		// Checks run in order: empty name, empty type, duplicate name, then parent rules. The
		// first failure shows a message and returns false. Trimming means a whitespace-only name
		// counts as empty.
		String name = m_txtName.getText().trim();
		String type = m_txtType.getText().trim();

		// 过滤名称和类型为空的情况
		if (name == null || name.equals("")) {
			Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_NAME"));
			return false;
		}
		if (type == null || type.equals("")) {
			Poster.info(m_Parent, ResourceManager.getString("topo",	"msg.NO_SUBNETTYPE"));
			return false;
		}
		
		// 判断名称是否已经存在
		if (checkSubnetIsExit(name)) {
			Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_SAME_SUBNET"));
			return false;
		}

		// 如果父网元树可见，判断该网元的域是否属于当前用户
		if (m_combParent.isEnabled()) {
			String parentID = m_combParent.getSelectedSubnetID();
			// Only null is rejected here; an empty parent ID goes on to the domain check.
			if (parentID == null) {
				Poster.info(m_Parent, ResourceManager.getString("topo",	"msg.NO_PARENT"));
				return false;
			}

			// The user must own the chosen parent subnet's domain before a child can be created
			// under it.
			if (!SecurityCenter.getInstance().isSubnetForCurrentUser(parentID)) {
				Poster.info(this, ResourceManager.getString("topo",	"msg.CREATION_DOMAIN_ERROR"));
				return false;
			}
		}

		return true;
	}

	/*
	 * 收集用户输入的子网属性 fieldName:子网类型
	 */
	public void collectValues(Hashtable<String, Object> values) {
		String name = m_txtName.getText().trim();
		String desc = m_txtDesc.getText().trim();
		// 如果网元父树列表可见，父网元从树中得到；否则从受控设备中得到
		String parent = (m_combParent.isEnabled() ? m_combParent.getSelectedSubnetID() : m_Parent.getParentNodeID());
		String hier = m_combParent.getSelectedSubnetHierarchy();
		values.put("symbolname", name);
		values.put("symboldesc", desc);
		// neType0 holds the category from the last type-selection event.
		values.put("fieldname", neType0);
		values.put("parentid", parent);
		values.put("hierarchy", hier);
		// Fixed flags for every subnet created here: isShortcut "0", isContainer "1".
		values.put("isShortcut", "0");
		values.put("isContainer", "1");

		// 加入相对位置信息
		Point p = m_Parent.getPosition();
		// Coordinates are stored as strings; a position of (120, 45) gives x "120" and y "45".
		values.put("x", Integer.toString(p.x));
		values.put("y", Integer.toString(p.y));
		
		// The selectors write last, so any key they share with the entries above replaces the
		// earlier value.
		m_LayoutSelector.collectValue(values);
		backGroundSelector.collectValues(values);

	}
	
	private boolean checkSubnetIsExit(String symbolName) {
		// 转义单引号，防止SQL注入
		String escapedName = symbolName.replace("'", "''");
		// Counts rcsymbol rows with this name and a null RS_URL; a name such as O'Net is written
		// into the literal as 'O''Net'.
		String sql = "Select Count(*) as count from rcsymbol where symbolname='" + escapedName + "' and RS_URL IS NULL";
		ObjService result = SilentDBOperator.query(sql);
		// A null result or a nonzero ErrCode returns false, so a failed query lets the name pass
		// as new.
		if (result != null) {
			String errorCode = (String) result.getValue("ErrCode");
			if (errorCode.equals("0")) {
				// The count is read from the first row, nested two levels deep in the result.
				ObjService subNet = result.objectAt(0, 0).objectAt(0, 0);
				int subNetNumber = subNet.getIntValue("count");
				if (subNetNumber > 0) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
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
			// category and vendor. The finish button then follows isBtnAddEnabled. Event types
			// other than the two handled here are ignored.
			ObjService obj = (ObjService) e.getSource();
			m_txtType.setText(obj.getStringValue("NETYPE_DISPLAY_NAME"));
			// 更新网元描述信息
			m_txtProdDesc.setText(obj.getStringValue("strDesc"));
			categoryName = obj.getStringValue("CATEGORYNAME");
			neType0 = categoryName;
			vendor = obj.getStringValue("vendor");
			m_main.setFinishBtnEnabled(isBtnAddEnabled());
		} else if (type == ContextEvent.CONTEXT_DESTORIED) {
			// A destroyed context leaves no type selected, so finishing is blocked.
			m_main.setFinishBtnEnabled(false);
		}
	}
}
