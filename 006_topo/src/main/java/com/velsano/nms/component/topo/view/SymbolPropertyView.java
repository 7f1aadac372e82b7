/*
 * Provides the modal dialog frame for symbol properties. A vertical button bar on the left lists
 * the added PropertyPanels, and the right side of a split pane shows the panel whose button was
 * clicked. Subclasses add the panels and supply the change and validation checks, while
 * onDialogOpened prepares each panel for the view type and then fills it. OK dispatches by view
 * type to insertData, updateData or a plain close, and it closes only when that step returns true.
 * The dialog also builds a PropertySheet for the element on demand, caches it and lets updateView
 * replace it.
 */
package com.velsano.nms.component.topo.view;

import com.l2fprod.common.swing.JButtonBar;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.ChassisEntity;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkElement;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public abstract class SymbolPropertyView extends JExtendDialog implements ActionListener{
	
	protected JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));
	protected JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));
	
	// view type: 0 = add, 3 = edit, 5 = read-only
	protected int m_Type = 5;
	protected NetworkElement m_SymbolData;
	protected PropertySheet m_Properties = null;
	protected Vector<PropertyPanel> m_Panels = new Vector<PropertyPanel>();
	protected JButtonBar m_ButtonBar = new JButtonBar();
	protected ButtonGroup m_Group = new ButtonGroup();
	protected JSplitPane m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	
	public SymbolPropertyView(Frame owner, int type, NetworkElement data){
		super(owner);
		this.m_Type = type;
		this.m_SymbolData = data;
		// initView runs inside the constructor, so subclasses add their panels afterwards and the
		// first one added fills the right side.
		initView();
	}
	
	public SymbolPropertyView(Dialog owner, int type, NetworkElement data){
		super(owner);
		this.m_Type = type;
		this.m_SymbolData = data;
		initView();
	}
	
	public void addPropertyPanel(PropertyPanel panel){
		m_Panels.addElement(panel);
		String title = panel.getTitle();
		ImageIcon icon = panel.getIcon();		
		JToggleButton button = new JToggleButton(title , icon);
		m_ButtonBar.add(button);
		m_Group.add(button);
		
		// The first panel added is selected and shown at once, and later panels wait for their
		// button.
		if(m_Panels.size()== 1){
			button.setSelected(true);
			m_SplitPane.setRightComponent(panel);
		}
		button.addActionListener(this);
	}
	
	public int getPropertyPanelCount(){
		return m_Panels.size();
	}
	
	public PropertyPanel getPropertyPanelAt(int index){
		return m_Panels.elementAt(index);
	}

	/**
	 * Returns the first panel with a matching title, so a button whose title repeats an earlier
	 * one shows that earlier panel.
	 */
	public PropertyPanel getPropertyPanel(String title){
		int count = m_Panels.size();
		for(int i= 0; i< count; i++){
			PropertyPanel p = getPropertyPanelAt(i);
			if(p.getTitle().equals(title)){
				return p;
			}
		}
		return null;
	}
	
	public boolean isSymbolOnly(){
		return (m_SymbolData.getObjectType() == 2);
	}
	
	public boolean isReadOnly(){
		return m_Type == 5;
	}
	
	public int getViewType(){
		return m_Type;
	}
	
	public boolean isEditable(){
		return !isReadOnly();
	}
	
	/**
	 * Each panel runs initViewByType before setData, so setData can still change the enabled
	 * state, such as disabling a parent selector when no subnet exists.
	 */
	protected void onDialogOpened() {
		int count = getPropertyPanelCount();
		for(int i= 0; i< count; i++){
			PropertyPanel p = getPropertyPanelAt(i);
			p.initViewByType(m_Type);
			p.setData();
		}
	}
	
	protected void initView(){
		m_ButtonBar.setOrientation(SwingConstants.VERTICAL);
		JScrollPane pane = new JScrollPane(m_ButtonBar);
		pane.setPreferredSize(new Dimension(100, 200));
		pane.setMinimumSize(new Dimension(100, 200));
		
		this.getContentPane().setLayout(new BorderLayout());
		m_SplitPane.setDividerSize(0);
		m_SplitPane.setLeftComponent(pane);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
		
		panel.add(m_btnOK);
		panel.add(m_btnCancel);
		
		this.getContentPane().add(m_SplitPane, "Center");
		this.getContentPane().add(panel, "South");

		switch(m_Type){
		case 0:
			setTitle(ResourceManager.getString("common", "action.ADD"));
			break;
		case 5:
			setTitle(ResourceManager.getString("common", "action.PROPERTIES"));
			break;
		case 3:
			setTitle(ResourceManager.getString("common", "action.EDIT"));
			break;
		}

		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		
		setModal(true);
		setResizable(false);
	}
	
	public abstract boolean isParentChanged();
	public abstract boolean isValueChanged();
	public abstract boolean isCategoryChanged();
	public abstract boolean checkValue();
	
	protected boolean updateData(){return true;}
	protected boolean insertData(){
		return true;
	}
	
	public NetworkElement getSymbolData(){
		return m_SymbolData;
	}

	/**
	 * Only a NetworkNode bound to an entity resolves. Object type 0 queries a device, 6 a card and
	 * 5 a chassis, and any other type, an unbound node or an empty query result gives null.
	 */
	public EntityObject getEntityData(){
		NetworkElement symbol = getSymbolData();
		if(symbol instanceof NetworkNode){
			NetworkNode node = (NetworkNode)symbol;
			if(node.isEntityBinding()){
				
				String entityID = node.getEntityID();
				
				if(node.getObjectType()== 0){
					ObjService device = TopoUtilities.queryDevice(entityID);
					if(device!= null){
						return new DeviceEntity(device);
					}
				}
				
				if(node.getObjectType()== 6){
					ObjService card = TopoUtilities.queryCard(entityID);
					if(card!= null){
						return new CardEntity(card);
					}
				}
				
				if(node.getObjectType()== 5){
					ObjService chassis = TopoUtilities.queryChassis(entityID);
					if(chassis!= null){
						return new ChassisEntity(chassis);
					}
				}
			}
		}
		return null;
	}

	public PropertySheet getProperties(){
		// The sheet is built on the first call and cached; updateView replaces the cached sheet.
		if(m_Properties== null){
			m_Properties = PropertyManager.getInstance().getProperties(m_SymbolData);
		}
		return m_Properties;
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source== m_btnCancel){
			super.onCancel();
			return;
		}
		if(source== m_btnOK){
			onOK();
			return;
		} 

		// Any source other than the OK and Cancel buttons is cast to a bar toggle button, and its
		// text serves as the panel title to look up.
		JToggleButton button = (JToggleButton)source;
		String title = button.getText();
		PropertyPanel panel = getPropertyPanel(title);
		if (panel != null) {
			m_SplitPane.setRightComponent(panel);
		}
	}
	
	/**
	 * insertData and updateData return true by default, so a subclass override returning false
	 * keeps the dialog open.
	 */
	protected void onOK(){
		int type = getViewType();
		if(type== 0) {
			if(insertData()){
				super.onOK();
			}
			
		}else if(type== 3){
			if(updateData()){
				super.onOK();
			}
		}else{
			super.onOK();
		}
	}
	
	protected void onDialogClosed(){
		// Clearing the element means getSymbolData returns null once the dialog has closed.
		m_SymbolData = null;
		super.onDialogClosed();
	}
	
	public void updateView(String fieldname){
		PropertyManager manager = PropertyManager.getInstance();
		
		int type = getViewType();
		// In edit mode, choosing the node's own category again (ignoring case) rebuilds the sheet
		// from the element itself. Otherwise the sheet comes from the chosen category, and an
		// unknown category leaves the current sheet unchanged.
		if(type == 3){
			String category = m_SymbolData.getProperty("fieldname");
			if(category.equalsIgnoreCase(fieldname)){
				m_Properties = manager.getProperties(m_SymbolData);

				return;
			}
		}
		
		CategoryManager cm = CategoryManager.getInstance();
		Category nc = cm.getCategory(fieldname);
		if(nc!= null){				
			m_Properties = manager.getProperties(nc);
		}
	}
	
}
