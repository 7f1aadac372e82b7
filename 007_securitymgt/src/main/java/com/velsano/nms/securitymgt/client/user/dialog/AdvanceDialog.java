/*
 * Shows a modal dialog for a user's advanced settings: the maximum number of online sessions, the
 * auto-exit wait time and a start-time limit held by StartTimeLimitPanel. Each numeric field is
 * paired with a check box, and while the box is checked the setting is stored as 0. The fields are
 * filled from the user object when the dialog is built. On OK the input is checked and the values
 * are written into that same object, and the start-time panel then writes its part. The dialog
 * closes only if every step succeeds. Cancel resets the check boxes before closing.
 */
package com.velsano.nms.securitymgt.client.user.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.utils.gui.text.JExtendNumberDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.securitymgt.client.user.panel.StartTimeLimitPanel;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdvanceDialog extends JExtendDialog implements ActionListener
{
	/**
	 * Read when the dialog opens and changed in place on OK, so the caller's object carries the
	 * new values. If it is null, saveUserAdvanceInfo creates a new SEC_USER object.
	 */
	private ResObject userInfoResObj;
	private JTextField txtMaxOnlineNum = new JTextField();
	private JCheckBox checkBoxNoRestriction = new JCheckBox();
	private JTextField txtAutoExitWaitTime = new JTextField();
	private JCheckBox checkBoxClosedUsedAutoExit = new JCheckBox();
	private StartTimeLimitPanel startTimeLimitPanel = null;
	
	private JButton btnOK = new JButton(ResourceManager.getString("securitymgt", "action.OK"));
	private JButton btnCancel = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));
	
	private ResourceBundle bundle = ResourceManager.getModuleRB("securitymgt");

	public AdvanceDialog(ResObject resObj, Component component)
	{
		// The owner must be a Dialog, otherwise the cast throws ClassCastException.
		super((Dialog)component);
		
		this.userInfoResObj = resObj;
		
		initUI();
	}
	
	private void initUI()
	{
		this.setTitle(ResourceManager.getString("securitymgt", "label.ADVANCED"));
		this.setSize(SecurityToolUtil.getDialogSize(7));
		this.setModal(true);
		
		this.setLayout(new BorderLayout());		
		
		JPanel contentPanel = new JPanel();
		this.add("North", contentPanel);
		
		JPanel buttonPanel = new JPanel();
		this.add("South", buttonPanel);
		
		contentPanel.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
	
		contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.MAX_ONLINE_NUM"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 1;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.AUTO_EXIT_WAIT_TIME"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 2;
		
		gridBagConstraints.gridwidth = 3;
		
		gridBagConstraints.gridy = 3;
		
		if(startTimeLimitPanel == null)
		{
			// The start-time panel gets the same user object and goes in row 3, spanning all three
			// columns.
			startTimeLimitPanel = new StartTimeLimitPanel(userInfoResObj);
		}
		
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		contentPanel.add(startTimeLimitPanel, gridBagConstraints);		
		
		// Column 1 holds the text fields. weightx 2.0 lets them take the extra width, while the
		// check boxes in column 2 are reset to weight 0.
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 2.0;
		
		Dimension dimension = new Dimension(0,18);
		txtMaxOnlineNum.setPreferredSize(dimension);
		contentPanel.add(txtMaxOnlineNum, gridBagConstraints);
		txtMaxOnlineNum.setDocument(new JExtendNumberDocument(255,3));
		txtMaxOnlineNum.setToolTipText("0~255");	
		
		gridBagConstraints.gridy = 1;
		txtAutoExitWaitTime.setPreferredSize(dimension);
		txtAutoExitWaitTime.setDocument(new JExtendNumberDocument(600,3));
		txtAutoExitWaitTime.setToolTipText("10~600");
		contentPanel.add(txtAutoExitWaitTime, gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		
		checkBoxNoRestriction.setText(ResourceManager.getString(bundle, "label.NO_RESTRICTION"));
		contentPanel.add(checkBoxNoRestriction, gridBagConstraints);
		// Unchecking makes the field editable and fills in the default 30; checking locks the
		// field and clears it. The listener is added before setSelected(true) below, so that call
		// fires it and leaves the field empty and locked.
		checkBoxNoRestriction.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				JCheckBox checkbox = (JCheckBox)event.getSource();
				txtMaxOnlineNum.setEditable(!checkbox.isSelected());			
				if(!checkbox.isSelected())
				{
					txtMaxOnlineNum.setText("30");
				}
				else
				{
					txtMaxOnlineNum.setText("");
				}
			}
			
		});
		checkBoxNoRestriction.setSelected(true);		
		// Runs after the listener is attached and the box is checked, so a stored value can
		// uncheck the box and then replace the listener's default.
		loadStoredValue("MAX_ONLINE_NUM", checkBoxNoRestriction, txtMaxOnlineNum);
		
		gridBagConstraints.gridy = 1;
		
		checkBoxClosedUsedAutoExit.setText(ResourceManager.getString(bundle, "label.AUTO_EXIT_DISABLE"));
		contentPanel.add(checkBoxClosedUsedAutoExit, gridBagConstraints);
		checkBoxClosedUsedAutoExit.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				JCheckBox checkbox = (JCheckBox)event.getSource();
				txtAutoExitWaitTime.setEditable(!checkbox.isSelected());		
				if(!checkbox.isSelected())
				{
					txtAutoExitWaitTime.setText("10");
				}
				else
				{
					txtAutoExitWaitTime.setText("");
				}
			}
			
		});
		checkBoxClosedUsedAutoExit.setSelected(true);
		loadStoredValue("AUTO_EXIT_WAIT_TIME", checkBoxClosedUsedAutoExit, txtAutoExitWaitTime);
		
		JPanel bottomBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
		bottomBtnPanel.add(btnOK);
		bottomBtnPanel.add(btnCancel);
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets.set(10, 10, 10, 10);
		
		contentPanel.add(bottomBtnPanel, gridBagConstraints);
	}
	
	/**
	 * String.valueOf turns a missing property into "null", so "", "0" and "null" all keep the box
	 * checked (no limit). For a stored value of 5, unchecking fires the listener, which writes
	 * "30", and the next line replaces it with "5". Doing these steps in the other order would
	 * leave "30" in the field.
	 */
	private void loadStoredValue(String property, JCheckBox checkBox, JTextField textField)
	{
		if(this.userInfoResObj == null)
		{
			return;
		}
		String value = String.valueOf(this.userInfoResObj.getProperty(property));
		if(value.length() > 0 && !"0".equals(value) && !"null".equals(value))
		{
			checkBox.setSelected(false);
			textField.setText(value);
		}
	}
	
	private boolean saveUserAdvanceInfo()
	{
		if(!checkInputValue())
		{
			return false;
		}
		
		if(this.userInfoResObj == null)
		{
			this.userInfoResObj = ResObjectFactory.createResObject(ResTypeName.SEC_USER);
		}
		
		// A checked box stores 0 + "" = "0". Otherwise the field text is stored as typed, for
		// example "45".
		this.userInfoResObj.setProperty("MAX_ONLINE_NUM", 
				(checkBoxNoRestriction.isSelected()?0:txtMaxOnlineNum.getText())+"");
		this.userInfoResObj.setProperty("AUTO_EXIT_WAIT_TIME",
				(checkBoxClosedUsedAutoExit.isSelected()?0:txtAutoExitWaitTime.getText())+"");
		
		try
        {
	        // The start-time panel writes into the same object. A false result keeps the dialog
	        // open. An exception shows its message, or its toString() when the message is null,
	        // and also keeps the dialog open.
	        if(!this.startTimeLimitPanel.saveUserAdvanceInfo(this.userInfoResObj))
	        {
	        	return false;
	        }
	        
        }
        catch (Exception e)
        {
	        SecurityToolUtil.showOptionDialog(this, e.getMessage() != null ? e.getMessage() : e.toString());
	        return false;
        }		
		
		return true;
	}
	
	/**
	 * An unchecked box needs a non-empty field. The wait time is also parsed as an int and must be
	 * at least 10, so "5" is rejected with the AUTO_EXIT_TIME_TIP message.
	 */
	private boolean checkInputValue()
	{
		if (!checkBoxNoRestriction.isSelected()&& txtMaxOnlineNum.getText().equals(""))
		{
			SecurityToolUtil.showOptionDialog(
					this,
					ResourceManager.getString("securitymgt",
							"msg.MAX_ONLINE_NUM_NOT_NULL"));
			return false;
		}
		
		if (!checkBoxClosedUsedAutoExit.isSelected()&& txtAutoExitWaitTime.getText().equals(""))
		{
			SecurityToolUtil.showOptionDialog(
					this,
					ResourceManager.getString("securitymgt",
							"msg.AUTO_EXIT_TIME_NOT_NULL"));
			return false;
		}
		
		if (!checkBoxClosedUsedAutoExit.isSelected())
		{
			int autoExitWaitTime = Integer.parseInt(txtAutoExitWaitTime.getText());
			if(!checkBoxClosedUsedAutoExit.isSelected()
					&& autoExitWaitTime < 10)
			{
				SecurityToolUtil
						.showOptionDialog(
								this,
								ResourceManager.getString("securitymgt",
										"msg.AUTO_EXIT_TIME_TIP"));
				return false;
			}
		}
		
		
		
		return true;
	}

	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == btnOK)
		{
			onOK();
		} 
		else if (object == btnCancel)
		{
			// Checking both boxes fires their listeners, which clear and lock the fields. The
			// start-time check box is unchecked before the dialog closes.
			checkBoxNoRestriction.setSelected(true);
			checkBoxClosedUsedAutoExit.setSelected(true);
			startTimeLimitPanel.getJCheckBox().setSelected(false);

			onCancel();
		}
		
	}

	@Override
	protected void onOK()
	{
		// super.onOK(), which closes the dialog, is reached only when validation and saving both
		// succeed.
		if(this.saveUserAdvanceInfo())
		{
			super.onOK();
		}
	}

}
