/*
 * Wizard page that shows the parent dialog's node property sheet in an editable pane and hands
 * back edited properties as one string. It allows going back or finishing, never moving to a next
 * page.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.PropertyPane;
import com.velsano.nms.platform.client.ui.JWizardPage;

import java.awt.BorderLayout;
import java.util.Hashtable;

public class NodePropertyPage extends JWizardPage {
	protected PropertyPane  m_Properties = new PropertyPane();
	protected CreateNodeView m_Parent = null;
	
	public NodePropertyPage(CreateNodeView parent){
		m_Parent = parent;
		
		m_Properties.setEditable(true);
		
		setLayout(new BorderLayout());
		
		m_Properties.setVisible(false);
		
		add(m_Properties, BorderLayout.EAST);
	}

	public void onPageAdded(){
		PropertySheet sheet = m_Parent.getNodeProperties();
		showProperties(sheet);
	}
	
	public boolean isValueChanged(){
		return m_Properties.isValueChanged();
	}
	
	public String getPropertyString(){
		// Returns empty text when nothing was edited, so collectValues then stores "" under
		// extproperties.
		if(m_Properties.isValueChanged())
			return m_Properties.getPrpertyString();
		
		return "";
	}
	
	/**
	 * 显示属性
	 * @param sheet
	 */
	public void showProperties(PropertySheet sheet){
		// A null sheet falls back to the parent's current node properties.
		if(sheet == null){
			sheet = m_Parent.getNodeProperties();
		}
		m_Properties.setProperties(sheet);
	}

	@Override
	public boolean canNext() {
		return false;
	}

	public boolean canPrevious() {
		return true;
	}
	
	@Override
	public boolean canFinish(){
		return true;
	}
	
	public void collectValues(Hashtable<String, String> values){
		PropertySheet sheet = m_Parent.getNodeProperties();
		// Shows the parent's current sheet again before the property string is read.
		showProperties(sheet);
		
		values.put("extproperties", getPropertyString());
	}

}
