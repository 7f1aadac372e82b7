/*
 * Property panel for a network link. setData fills the style and direction lists, then for view
 * type 0 only the category list, with no link data read. For other types it also loads the stored
 * label, description, width, category, direction, style and colour. View type 5 shows only the
 * link's own category and, through initViewByType, locks the inputs. Picking a category updates
 * the property view, the icon, and the default width and colour; the colour button opens a chooser
 * only for the general link category. isValueChanged compares the inputs with the stored
 * properties, and collectValues writes them back as strings into an ObjService.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.category.LinkCategory;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.ui.text.NumberDocument;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * 链路基本属性信息面板
 *
 */
public class BasicLinkInfoPanel extends PropertyPanel implements ActionListener, ItemListener 
{
	/*------------------------------------------成员变量----------------------------------*/
	//链路名称
	private JTextField m_txtName = new JTextField();
	//链路描述
	private JTextArea m_txtDesc = new JTextArea();
	//链路宽度
	private JTextField m_txtWidth = new JTextField();
	//链路颜色
	private JButton m_btnColor = new JButton();
	//链路类别
	private JComboBox m_combType = new JComboBox();
	//链路方向
	private JComboBox m_combDirection = new JComboBox();
	//链路风格
	private JComboBox m_combStyle = new JComboBox();
	//链路类型图标
	private JLabel m_Icon = new JLabel();
	/*------------------------------------------构造函数----------------------------------*/
	public BasicLinkInfoPanel(SymbolPropertyView parent) 
	{
		super(parent);
		initPanel();
	}

	/**
	 * 功能:描述这个属性面板的标题
	 */
	@Override
	public String getTitle() 
	{
		return ResourceManager.getString(
			"topo",
			"title.BASIC_INFO");
	}

	/**
	 * 功能:描述这个属性面板的图标
	 */
	@Override
	public ImageIcon getIcon() 
	{
		return ResourceManager.getIcon(
			"topo",
			"image.LINK_INFO");
	}

	/**
	 * 功能:校验集合中的各个属性值
	 */
	@Override
	public boolean checkValue() 
	{
		// An empty field or the literal text "0" is rejected with a warning; any other text the
		// field accepts passes.
		String width = m_txtWidth.getText();
		if (width.equals("") || width.equals("0")) 
		{
			Poster.warn(this, ResourceManager.getString(
														"topo",
														"msg.INVALID_WIDTH"));
			return false;
		}

		return true;
	}

	/**
	 * 功能:如果用户的面板上的属性改变了
	 */
	@Override
	public boolean isValueChanged() 
	{
		// Checks run in this order: name, description, width, style, direction, colour, category.
		// The method returns at the first difference. Text is trimmed first, so adding spaces
		// around the name alone does not count as a change.
		NetworkLink data = (NetworkLink) super.getPropertyView().getSymbolData();

		String name = m_txtName.getText().trim();
		if (!name.equals(data.getProperty("label"))) 
		{
			return true;    
		}

		String desc = m_txtDesc.getText().trim();
		if (!desc.equals(data.getProperty("descr"))) 
		{
			return true;
		}

		String width = m_txtWidth.getText().trim();
		if (!width.equals(data.getProperty("thickness"))) 
		{
			return true;
		}

		int style = m_combStyle.getSelectedIndex();
		if (style != data.getIntProperty("style")) 
		{
			return true;
		}

		int direction = m_combDirection.getSelectedIndex();
		if (direction != data.getIntProperty("direction")) 
		{
			return true;
		}

		// Color.hashCode is the packed ARGB int, the same form collectValues stores. An opaque red
		// button gives -65536 and so matches a stored colour of -65536.
		int color = m_btnColor.getBackground().hashCode();
		if (color != data.getIntProperty("colour")) 
		{
			return true;
		}
		
		if (isCategoryChanged())
		{
			return true;
		}
		
		return false;
	}

	/**
	 * 判断用户是否修改链路类型
	 * @return
	 */
	public boolean isCategoryChanged() 
	{
		// Type 5 is the view whose inputs initViewByType disables, so it never reports a category
		// change. Type 0 reads no stored link in setData, so it always does.
		int type = super.getPropertyView().getViewType();
		if (type == 5) 
		{
		    	return false;
		}


		if (type == 0) 
		{
			return true;
		}

		NetworkLink data = (NetworkLink) super.getPropertyView().getSymbolData();
		String fieldname = data.getCategoryName();
		if (!fieldname.equals(getSelectedCategory())) 
		{
			return true;
		}

		return false;
	}

	/**
	 * 功能:取得当前选中的链路类型名字
	 * @return
	 */
	public String getSelectedCategory() 
	{
		LinkCategory link = (LinkCategory) m_combType.getSelectedItem();
		// The cast and getName need a selected LinkCategory. setData adds the items, and a combo
		// box selects the first item added to it.
		return link.getName();
	}

	/**
	 * 功能:设置当前的链路类型
	 * @param fieldname
	 */
	public void setSelectedCategory(String fieldname)
    {
		int count = m_combType.getItemCount();
		// Matching ignores case; when no name matches, the current selection is left unchanged.
		for (int i = 0; i < count; i++) 
		{
		    	LinkCategory link = (LinkCategory) m_combType.getItemAt(i);
		   	if (link.getName().equalsIgnoreCase(fieldname)) 
		    	{
				m_combType.setSelectedIndex(i);
				break;
		   	}
		}
	}

	/**
	 * 功能:初始化Panel,增加所有需要的界面元素
	 */
	@Override
	protected void initPanel() 
	{  
		m_txtName.setDocument(new LimitDocument(45));
		m_txtDesc.setDocument(new LimitDocument(128));
		m_txtWidth.setDocument(new NumberDocument(1));

		JPanel panel1 = new JPanel();
		JPanel panel3 = new JPanel();
		JPanel panel4 = new JPanel();
		
	    JLabel labName = new JLabel(ResourceManager.getString("topo", "db.RCLINK.LABEL"));
	    JLabel labDesc = new JLabel(ResourceManager.getString("topo", "db.RCLINK.DESCR"));
	    JLabel labType = new JLabel(ResourceManager.getString("topo", "db.RCLINK.FIELDNAME"));
	    JLabel labDirection = new JLabel(ResourceManager.getString("topo", "db.RCLINK.DIRECTION"));
	    JLabel labStyle = new JLabel(ResourceManager.getString("topo", "db.RCLINK.STYLE"));
	    JLabel labWidth = new JLabel(ResourceManager.getString("topo", "db.RCLINK.THICKNESS"));
	    JLabel labColor = new JLabel(ResourceManager.getString("topo", "db.RCLINK.COLOUR"));
	    
	     
	    panel1.setBorder(BorderFactory.createEtchedBorder());     
	    panel1.setBounds(new Rectangle(8, 8, 322, 100));     
	    panel1.setLayout(null);     
	    JScrollPane pane = new JScrollPane(m_txtDesc);  
	    labName.setBounds(new Rectangle(17, 10, 63, 23));     
	    m_txtName.setBounds(new Rectangle(97, 11, 211, 22));     
	    labDesc.setBounds(new Rectangle(17, 39, 63, 23));     
	    pane.setBounds(new Rectangle(97, 42, 211, 46));     
	    panel3.setBorder(BorderFactory.createEtchedBorder());     
	    panel3.setBounds(new Rectangle(8, 120, 322, 46));     
	    panel3.setLayout(null);     
	    labType.setBounds(new Rectangle(16, 11, 63, 23));     
	    m_combType.setBounds(new Rectangle(94, 13, 188, 23));     
	    m_Icon.setBounds(new Rectangle(286, 13, 23, 23));     
	    m_Icon.setBorder(BorderFactory.createEtchedBorder());     
	    m_Icon.setHorizontalAlignment(SwingConstants.CENTER);     
	    panel4.setBorder(BorderFactory.createEtchedBorder());     
	    panel4.setBounds(new Rectangle(8, 176, 322, 117));     
	    panel4.setLayout(null);     
	    m_combDirection.setBounds(new Rectangle(93, 9, 212, 23));     
	    labDirection.setBounds(new Rectangle(14, 10, 63, 23));     
	    m_combStyle.setBounds(new Rectangle(93, 43, 212, 23));     
	    labStyle.setBounds(new Rectangle(14, 44, 63, 23));     
	    labWidth.setBounds(new Rectangle(14, 79, 63, 23));     
	    m_txtWidth.setBounds(new Rectangle(93, 79, 67, 22));     
	    labColor.setBounds(new Rectangle(166, 78, 63, 23));     
	    m_btnColor.setBounds(new Rectangle(234, 79, 69, 21));     
	    panel1.add(m_txtName, null);     
	    panel1.add(pane, null);     
	    panel1.add(labName, null);     
	    panel1.add(labDesc, null);     
	    panel3.add(m_combType, null);     
	    panel3.add(labType, null);     
	    panel3.add(m_Icon, null);     
	    panel4.add(m_combDirection, null);     
	    panel4.add(labDirection, null);     
	    panel4.add(m_btnColor, null);     
	    panel4.add(labWidth, null);     
	    panel4.add(labColor, null);     
	    panel4.add(m_txtWidth, null);     
	    panel4.add(labStyle, null);     
	    panel4.add(m_combStyle, null);     
	    // The panel uses null layouts throughout, so every child sits at the absolute bounds set
	    // above. Moving a control means editing its Rectangle; the three group panels stack at y
	    // 8, 120 and 176, each 322 wide.
	    setLayout(null);     
	    add(panel1, null);     
	    add(panel3, null);     
	    add(panel4, null);

	}

	/**
	 * 功能:保存面板的数据
	 */
	@Override
	public void collectValues(ObjService data) 
	{
		String name = m_txtName.getText();
		String desc = m_txtDesc.getText();
		String width = m_txtWidth.getText();
		String fieldname = getSelectedCategory();
		int direction = m_combDirection.getSelectedIndex();
		int style = m_combStyle.getSelectedIndex();
		Color color = m_btnColor.getBackground();

		// Direction and style are saved as their list indexes, so the item order in setData
		// defines the stored codes. linktype is always written as "0" and alarmmap is always
		// emptied.
		data.setValue("label", name);
		data.setValue("descr", desc);
		data.setValue("thickness", width);
		data.setValue("direction", String.valueOf(direction));
		data.setValue("linktype", "0");     
		data.setValue("style", String.valueOf(style));
		// The colour is stored as the decimal ARGB int; setData reads it back with Color.decode,
		// which ignores the alpha byte.
		data.setValue("colour", String.valueOf(color.hashCode()));     
		data.setValue("fieldname", fieldname);  
		data.setValue("alarmmap", ""); 
	}

	/**
	 * 功能:如果用户界面需要初始化
	 * @param type
	 */
	@Override
	public void initViewByType(int type) 
	{
		// Types 0 and 3 attach the category and colour listeners. Type 5 disables input instead.
		// Any other type leaves the panel editable but without listeners, so changing the category
		// or pressing the colour button has no effect.
		switch (type)
		{
			case 0:
				m_combType.addItemListener(this);
				m_btnColor.addActionListener(this);
				break;

			case 3:
				m_combType.addItemListener(this);
				m_btnColor.addActionListener(this);
				break;

			case 5:
				m_txtName.setEditable(false);
				m_txtDesc.setEditable(false);
				m_txtWidth.setEditable(false);
				m_combDirection.setEnabled(false);
				m_combStyle.setEnabled(false);
				m_txtDesc.setBackground(UIManager.getColor("Panel.background"));
				break;
		}
	}

	/**
	 * 功能:从manager当中读取所有的链路类型
	 */
	protected void loadLinkCategories() 
	{
		CategoryManager manager = CategoryManager.getInstance();
		LinkCategory links = manager.getLinkCategories();
		// Only the children of the first child under the root link category are offered.
		links = (LinkCategory) links.getChildAt(0);

		int count = links.getChildrenCount();
	        for (int i = 0; i < count; i++) 
		 {
			LinkCategory link = (LinkCategory) links.getChildAt(i);
			m_combType.addItem(link);
		 }
	}

	/**
	 * 功能:载入界面数据,显示在界面上
	 */
	@Override
	public void setData() 
	{
		// The lists must be filled before the stored indexes are selected below, because
		// JComboBox.setSelectedIndex throws for an index outside the list.
		m_combStyle.addItem(ResourceManager.getString("topo", "item.RCLINK.STYLE.0"));
		m_combStyle.addItem(ResourceManager.getString("topo", "item.RCLINK.STYLE.1"));
		m_combStyle.addItem(ResourceManager.getString("topo", "item.RCLINK.STYLE.2"));
		m_combStyle.addItem(ResourceManager.getString("topo", "item.RCLINK.STYLE.3"));

		m_combDirection.addItem(ResourceManager.getString("topo", "item.RCLINK.DIRECTION.0"));
		m_combDirection.addItem(ResourceManager.getString("topo", "item.RCLINK.DIRECTION.1"));
		m_combDirection.addItem(ResourceManager.getString("topo", "item.RCLINK.DIRECTION.2"));

		// If initViewByType has already attached the item listener, adding and selecting
		// categories below fires itemStateChanged, which also refreshes the icon, width and
		// colour.
		int type = super.getPropertyView().getViewType();
		if (type == 0) 
		{
		    loadLinkCategories();
		    return;
		}

		NetworkLink data = (NetworkLink)super.getPropertyView().getSymbolData();
		String name = data.getProperty("label");
		String desc = data.getProperty("descr");
		String color = data.getProperty("colour");
		String thick = data.getProperty("thickness");
		String fieldname = data.getProperty("fieldname");

		int direction = data.getIntProperty("direction");
		int style = data.getIntProperty("style");

		m_txtName.setText(name);
		m_txtDesc.setText(desc);
		m_txtWidth.setText(thick);

		// The read-only view gets a single item, the link's own category, so no other category can
		// be chosen.
		if (type == 5)
		{
		   	CategoryManager manager = CategoryManager.getInstance();
		   	LinkCategory category = manager.getLinkCategory(fieldname);
		    	m_combType.addItem(category);
		    	showLinkIcon(fieldname);
		}
		 else 
		 {
			loadLinkCategories();
			setSelectedCategory(fieldname);
			showLinkIcon(fieldname);
		 }

		m_combDirection.setSelectedIndex(direction);
		m_combStyle.setSelectedIndex(style);
		// Color.decode parses the stored decimal text; for example, "-65536" gives red.
		m_btnColor.setBackground(Color.decode(color));
	}

	@Override
	public void updateData(PropertySheet properties) 
	{
	}

	/**
	 * 功能:响应按钮的动作
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();

		// 颜色
		if (source == m_btnColor)
		{
			// Only the general link category, matched ignoring case, lets the user pick a colour.
			// A cancelled chooser returns null and keeps the current colour.
			String fieldname = getSelectedCategory();
			if (fieldname.equalsIgnoreCase("general link"))
			{
				Color current = m_btnColor.getBackground();
				current = JColorChooser.showDialog(
					this,
					ResourceManager.getString("topo", "title.CHOOSE_COLOR"),
					current);

				if (current != null)
				{
					m_btnColor.setBackground(current);
				}
			}
		}
	}

	/**
	 * 功能:响应选择链路类型的动作
	 * @param e
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			LinkCategory category = (LinkCategory) m_combType.getSelectedItem();
			// The property view is told about the new category first. Width then becomes editable
			// only for exactly "General Link", matched with case.
			super.getPropertyView().updateView(category.getName());
 
			if (category.getName().equals("General Link")) 
			{
				setStyleEditable(true);
			}
			else 
			{
				setStyleEditable(false);
			}

			int width = category.getThickness();
			Color color = category.getColor();
			showLinkIcon(category.getName());

			// For a new link (type 0), the category defaults replace width and colour. Otherwise,
			// choosing the link's stored category restores its saved thickness and colour, and any
			// other category loads that category's defaults. So switching away and back brings the
			// saved width back.
			int type = super.getPropertyView().getViewType();
			if (type == 0)
			{
				m_txtWidth.setText(String.valueOf(width));
				m_btnColor.setBackground(color);
			} 
			else 
			{
				NetworkLink data = (NetworkLink) super.getPropertyView().getSymbolData();
				String fieldname = data.getCategoryName();
				if (fieldname.equalsIgnoreCase(category.getName()))
				{
					m_txtWidth.setText(data.getProperty("thickness"));
					String oldcolor = data.getProperty("colour");
					m_btnColor.setBackground(Color.decode(oldcolor));
				} 
				else 
				{
					m_txtWidth.setText(String.valueOf(width));
					m_btnColor.setBackground(color);
				}
			}
		}
	}

	/**
	 * 功能:根据链路类型显示链路图标
	 * @param fieldname
	 */
	protected void showLinkIcon(String fieldname) 
	{
		IconManager manager = IconManager.getInstance();
		ImageIcon icon = manager.getNodeIcon(fieldname);
		// A category without its own image gets the unknown icon, which is hidden rather than
		// shown.
		if (icon == manager.getUnknownIcon()) 
		{
		    m_Icon.setIcon(null);
		}
		 else 
		 {
		    m_Icon.setIcon(icon);
		 }
	}
	
	/**
	 * 功能:设置链路宽度是否可以编辑,链路类型是general link时可编辑
	 * @param editable
	 */
	protected void setStyleEditable(boolean editable)
	{
		// Only the width field is toggled; style and direction stay as initViewByType left them.
		m_txtWidth.setEditable(editable);
	}

}
