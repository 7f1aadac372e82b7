/*
 * Builds a fixed-layout form for telnet login settings: a login-way combo box plus account,
 * password and enable-password fields, each paired with a string holding the last loaded or saved
 * value. The constructor reads the isSystemTelnet property straight over JDBC to choose the combo
 * selection. init loads rows whose PROPNAME matches TELNET_% through SilentDBOperator and fills
 * both the fields and their baselines. isChanged compares the current fields against those
 * baselines, and saveChanges writes each changed value through saveValue, updating a baseline only
 * after its write succeeds.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;
import com.velsano.nms.util.DBConnectionManager;

import java.awt.Rectangle;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Telnet configuration pane.
 */
public class TelnetConfigPane extends JPanel implements ConfigPaneInterface
{
	private JTextField m_txtAccount ;

	private JTextField m_txtPassword;
	
	private JTextField m_txtENPwd;
	
	/**
	 * Static, so all instances share one combo box; each constructor replaces it, and
	 * getOSsystemValue reads whichever was built last.
	 */
	private static JComboBox m_txtLonginWay=null;
	
	/**
	 * Baselines for change detection, set by init and after each successful save; until init finds
	 * the matching row they are null, so the matching changed-check reports true.
	 */
	private String m_Account ;

	private String m_Password;
	
	private String m_ENPwd;
	
	/**
	 * Holds the localized combo label, not the stored true/false, so it compares directly with the
	 * selected item.
	 */
	private String m_LoginWay;
	
	public TelnetConfigPane()
	{
		m_txtAccount = new JTextField();
		m_txtPassword = new JPasswordField();
		m_txtENPwd = new JPasswordField();
		initPanel();
	}

	
	
	/**
	 * Maps the stored isSystemTelnet flag to a combo label: "true" in any case gives
	 * label.systemTelnet, anything else gives label.NNMTelnet. A missing row or a failed query
	 * leaves value empty, which becomes "false", so the NNM label is the default.
	 */
	private String getLoginWay()
	{
		String sql = "SELECT VALUE FROM rc_properties where PROPNAME = 'isSystemTelnet'";
		ResDBOperator dbAccess = new ResDBOperator();
		String loginWayValue = "";
		String value = "";
		Connection conn=DBConnectionManager.getConnection();
		try
		{
			PreparedStatement pt=conn.prepareStatement(sql);
			ResultSet rs=pt.executeQuery();
			if(rs.next())
			{
				value=rs.getString(1);
			}
			rs.close();
			pt.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// The connection is closed whether or not the query failed; an error while closing is
			// ignored.
			try{
				conn.close();
			}
			catch(Exception ex1)
			{}
		};
		if ("".equals(value))
		{
			value = "false"; // not set: use the built-in telnet
		}
		if (value.equalsIgnoreCase("true"))
		{
			loginWayValue = ResourceManager.getString("client", "label.systemTelnet");
		}
		else
		{
			loginWayValue = ResourceManager.getString("client", "label.NNMTelnet");
		}
		return loginWayValue;
	}
	
	
	protected void initPanel()
	{
		// With a null layout, components are placed only by the explicit bounds below: labels at
		// x=20, inputs at x=120, rows 40 pixels apart.
		setLayout(null);
		m_txtLonginWay = new JComboBox();
		m_txtLonginWay.addItem(ResourceManager.getString("client","label.NNMTelnet"));
		m_txtLonginWay.addItem(ResourceManager.getString("client","label.systemTelnet"));
		// The stored flag becomes the login-way baseline, so the combo starts on the saved choice
		// and isLonginWayChanged stays false until the other item is picked.
		m_LoginWay = getLoginWay();
		m_txtLonginWay.setSelectedItem(m_LoginWay);
		JLabel labAccount = new JLabel(ResourceManager.getString("client","label.TELNET_ACCOUNT"));
		JLabel labPassword = new JLabel(ResourceManager.getString("client","label.TELNET_PWD"));
		JLabel labENPwd = new JLabel(ResourceManager.getString("client","label.TELNET_EN_PWD"));
		JLabel labTelWay = new JLabel(ResourceManager.getString("client","label.TELNET_LONGIN_WAY"));
		JPanel panel=new JPanel();
		panel.setLayout(null);
		panel.setBorder(BorderFactory.createEtchedBorder());
		//All the positions indicated...
		labTelWay.setBounds(new Rectangle(20, 18, 100, 18));
		m_txtLonginWay.setBounds(new Rectangle(120, 16, 240, 22));
		labAccount.setBounds(new Rectangle(20, 58, 100, 18));
		m_txtAccount.setBounds(new Rectangle(120, 56, 240, 22));
		labPassword.setBounds(new Rectangle(20, 98, 100, 18));
		m_txtPassword.setBounds(new Rectangle(120, 96, 240, 22));
		labENPwd.setBounds(new Rectangle(20, 138, 100, 18));
		m_txtENPwd.setBounds(new Rectangle(120, 136, 240, 22));
		
		//add the fields here...
		panel.add(labTelWay);
		panel.add(m_txtLonginWay);
		panel.add(labAccount);
		panel.add(m_txtAccount);
		panel.add(labPassword);
		panel.add(m_txtPassword);
		panel.add(labENPwd);
		panel.add(m_txtENPwd);
		//add the panel here...
		panel.setBounds(new Rectangle(10, 10, 380, 180));
		add(panel);
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public ImageIcon getIcon()
	{
		return ResourceManager.getIcon("client", "image.CONFIG_TELNET");
	}

	
	/**
	 * @see ConfigPaneInterface
	 */
	@Override
	public String getName()
	{
		return ResourceManager.getString("client", "title.TELNET_CONFIG");
	}

	
	public JComponent getPane()
	{
		return this;
	}

	
	/*
	 * @return true if changed after last saving.
	 */
	public boolean isChanged()
	{
		// One differing field is enough; later checks are skipped once one reports true.
		return isAccountChanged() || isPasswordChanged()
				||isENPwdChanged()||isLonginWayChanged();
	}

	
	/*
	 * @return true if account changed
	 */
	protected boolean isAccountChanged()
	{
		// Trimming here and in saveChanges means leading or trailing spaces alone never count as a
		// change and are never stored.
		String newName = m_txtAccount.getText().trim();
		return !newName.equals(m_Account);
	}

	/*
	 * @return true if password changed
	 */
	protected boolean isPasswordChanged()
	{
		String password = m_txtPassword.getText().trim();
		return !password.equals(m_Password);
	}
	
	
	protected boolean isENPwdChanged()
	{
		String enpwd = m_txtENPwd.getText().trim();
		return !enpwd.equals(m_ENPwd);
	}
	
	
	protected boolean isLonginWayChanged()
	{
		String enpwd = (String)m_txtLonginWay.getSelectedItem();
		return !enpwd.equals(m_LoginWay);
	}
	
	
	/**
	 * @see ConfigPaneInterface
	 */
	public boolean validateChanges()
	{
		return true;
	}
	
	/**
	 * Returns false only when getCurrentOS returns 1003 and the system telnet label is selected;
	 * every other case returns true. It reads the static combo, so a pane must have been
	 * constructed first.
	 */
	public static boolean getOSsystemValue()
	{
		String newvalue = (String)m_txtLonginWay.getSelectedItem();
		if(ClientUtilities.getCurrentOS()==1003)
		{
			if(newvalue.equals(ResourceManager.getString("client", "label.systemTelnet")))
				{
					return false;
				}
			else
			{
				return true;
			}
		}
		else 
		{
			return true;
		}

	}

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean saveChanges()
	{
		
		//  Account changed?
		if(isAccountChanged()) 
		{
			String newvalue = m_txtAccount.getText().trim();
			// Fields are saved one by one in order; a failed write returns false at once, leaving
			// later fields unsaved and this baseline unchanged, so the pane still reports changes.
			if (saveValue("TELNET_USERNAME", newvalue) == false)
			{
				return false;
			}
			m_Account = newvalue;
		}
		
		// PASSWORD changed?
		if (isPasswordChanged())
		{
			String newvalue = m_txtPassword.getText().trim();
			if (saveValue("TELNET_PASSWORD", newvalue) == false)
			{
				return false;
			}
			m_Password = newvalue;
		}
		
		// ENPwd changed?
		if (isENPwdChanged())
		{
			String newvalue = m_txtENPwd.getText().trim();
			if (saveValue("TELNET_EN_PWD", newvalue) == false)
			{
				return false;
			}
			m_ENPwd = newvalue;
		}
		
		// LoginWay changed?
		if (isLonginWayChanged())
		{
			String newvalue = (String)m_txtLonginWay.getSelectedItem();
			// When getCurrentOS returns 1001, either choice is stored as the string "true" or
			// "false" under isSystemTelnet.
			if(ClientUtilities.getCurrentOS()==1001)
			{
				String isSystemTelnet;
				if(newvalue.equals(ResourceManager.getString("client", "label.systemTelnet")))
				{
					isSystemTelnet = "true";
				}
				else
					isSystemTelnet = "false";
				if (saveValue("isSystemTelnet", isSystemTelnet) == false)
				{
					return false;
				}
				m_LoginWay = newvalue;
			}
			else if(ClientUtilities.getCurrentOS()==1003)
			{
				// When getCurrentOS returns 1003, choosing system telnet shows the msg.linux
				// message and returns false without storing; only the built-in choice is saved, as
				// "false". For any other OS code the login way is not saved and false is returned,
				// though fields saved above stay saved.
				if(newvalue.equals(ResourceManager.getString("client", "label.systemTelnet")))
				{
					String isSystemTelnet;
					isSystemTelnet = "true";
					JOptionPane.showMessageDialog(this, ResourceManager.getString("client", "msg.linux"));
					return false;
				}
				else
				{
				String isSystemTelnet;
				isSystemTelnet = "false";
				if (saveValue("isSystemTelnet", isSystemTelnet) == false)
				{
					return false;
				}
				m_LoginWay = newvalue;
				}
			}
			else
				return false;

		}
		return true;
	}

	
	/**
	 * Sends one update against RC_PROPERTIES: the contained data object carries the new VALUE, and
	 * the condition selects the row whose PROPNAME equals key, placed between single quotes. The
	 * update's result is returned unchanged.
	 */
	protected boolean saveValue(String key, String newvalue)
	{
		ObjService data = new ObjService("RC_PROPERTIES");
		data.setValue("VALUE", newvalue);
		
		ObjService condition = new ObjService("RC_PROPERTIES");
		condition.addContainedObject(data);
		condition.setValue("Condition", "PROPNAME='" + key + "'");
		
		return SilentDBOperator.update(condition);
	}
	

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean init()
	{
	   // The Tables object names RC_PROPERTIES as the table to query; the condition limits rows to
	   // TELNET_ names, so isSystemTelnet is not read here.
	   ObjService condition = new ObjService("RC_PROPERTIES");
	   ObjService table = new ObjService("Tables");
	   table.setValue("RC_PROPERTIES", "");
	   condition.addContainedObject(table);
	   condition.setValue("Condition", "PROPNAME like 'TELNET_%'");
	   
	   ObjService result = SilentDBOperator.query(condition);
	   if(result != null)
	   {
	   	int size = result.getIntValue("ResultSize");
	   	if (size > 0)
	   	{
	   		for (int i = 0; i < size; i++)
	   		{
	   			// Each record is fetched with objectAt(0, i); keys match ignoring case, and other
	   			// TELNET_ keys are skipped.
	   			ObjService record = result.objectAt(0, i);
	   			String key = record.getStringValue("PROPNAME");
	   			String value = record.getStringValue("VALUE");
	   			if(key.equalsIgnoreCase("telnet_username")) 
	   			{
	   				m_Account = value;
	   				m_txtAccount.setText(value);
	   			}
	   			else if(key.equalsIgnoreCase("telnet_password")) 
	   			{
	   				m_Password = value;
	   				m_txtPassword.setText(value);
	   			}
	   			else if(key.equalsIgnoreCase("telnet_en_pwd")) 
	   			{
	   				m_ENPwd = value;
	   				m_txtENPwd.setText(value);
	   			}
	   		}
	   	}
	   	// True whenever the query returned a result, even with zero rows; false only when it
	   	// returned null.
	   	return true;
	   }
	   return false;
	}

	
	/**
	 * @see ConfigPaneInterface
	 */
	public boolean refresh()
	{
		return true;
	}
	
	
	/**
	 *@see ConfigPaneInterface
	 */
	public boolean dispose()
	{
		return true;
	}
}
