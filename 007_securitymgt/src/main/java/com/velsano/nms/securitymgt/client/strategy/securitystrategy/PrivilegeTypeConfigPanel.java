/*
 * Lets the user pick one of two privilege management modes. The choice is stored as the VALUE
 * property of the RES_SYS_PROPERTIES object with ID Sec_PrivilegeType. init preselects the combo
 * box from the value that getPrivilegeType reads. onOK fetches the object again and writes the
 * selected index, "0" or "1", back through a ResOperator.
 */
package com.velsano.nms.securitymgt.client.strategy.securitystrategy;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrivilegeTypeConfigPanel extends JPanel
{
	private static final long serialVersionUID = 7029254822784718351L;
	private JLabel modeLabel = new JLabel("权限管理方式");
	private JComboBox modeComboBox = new JComboBox();
	
	public PrivilegeTypeConfigPanel()
	{
		init();
		this.setSize(new Dimension(600, 500));
	}
	
	public void init()
	{
		this.setLayout(new BorderLayout());
		JPanel panelup = new JPanel();
		JPanel panelcenter = new JPanel();
		modeComboBox.addItem("按子网划分");
		modeComboBox.addItem("按管理域划分");
		panelup.add(modeLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
		panelup.add(modeComboBox,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
		
		String privilegetype = getPrivilegeType();
		// Only "0" and "1" are mapped; any other value, including the result when the object is
		// absent, leaves the combo box on the first item added.
		if(privilegetype.equals("0"))
		{
			modeComboBox.setSelectedIndex(0);
		}
		else if(privilegetype.equals("1"))
		{
			modeComboBox.setSelectedIndex(1);
		}
		this.add(panelup,BorderLayout.NORTH);
		this.add(panelcenter,BorderLayout.CENTER);
	}
	public void onOK()
	{
		String restype = "RES_SYS_PROPERTIES";
		String resID = "Sec_PrivilegeType";
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		ResObject resobj = resOperator.getSingleResObject(restype, resID);
		// With no stored object nothing is written and the selection is dropped.
		if(resobj == null)
		{
			return;
		}
		int value = modeComboBox.getSelectedIndex();
		// The index is stored as its decimal text, so index 1 becomes "1", matching the values
		// init maps back.
		resobj.setProperty("VALUE", + value+"");
		resOperator.modifyResObject(resobj);
	}
	
	public String getPrivilegeType()
	{
		String restype = "RES_SYS_PROPERTIES";
		String resID = "Sec_PrivilegeType";
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		ResObject resobj = resOperator.getSingleResObject(restype, resID);
		String modelvalue = "";
		if(resobj != null)
		{
			modelvalue = resobj.getDisplayProperty("VALUE");
		}
		return modelvalue;
	}
}
