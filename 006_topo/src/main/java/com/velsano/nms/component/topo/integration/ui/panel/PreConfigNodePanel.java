/*
 * A Swing panel that lets the user mark a network element for pre-configuration and choose a
 * configuration template, software version, chassis type and chassis count, then copies those
 * choices into a property table. updatePre stores the device type id, the maximum chassis count
 * and the support flag, and enables the checkbox only when that flag is 2. Ticking the checkbox
 * fills the combos from chassis_type and config_ne rows for that type id, and keeps each row in a
 * map keyed by its combo index, with a blank entry at index 0. collectValues validates the input
 * and writes the selected rows' fields into the caller's Hashtable. A second button runs a
 * device-type check on a background thread, using the waiting layer and resource sheet supplied
 * through setShowWaitingLayer and setRessheetPanel.
 */
package com.velsano.nms.component.topo.integration.ui.panel;

import com.velsano.nms.component.rsmgr.restypemgr.CardType;
import com.velsano.nms.component.rsmgr.restypemgr.ChassisType;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.view.JVersionTextField;
import com.velsano.nms.component.topo.view.PreNeTemplateDescDialog;
import com.velsano.nms.component.topo.view.Selector;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.view.ui.dialog.IShowWaitingLayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Listens to item events from the checkbox and template combo, and to action events from the
 * template description button and the type check button; the Selector callback onContextChanged
 * does nothing.
 */
public class PreConfigNodePanel extends JPanel implements ItemListener, Selector, ActionListener
{
	private static final long serialVersionUID = 3246902449218561227L;
	private final String m_bundle = "topo";
	private JCheckBox m_checkboxIsPre = new JCheckBox();
	private JLabel m_labPreTemplate = new JLabel();
	private JComboBox m_combNeTemplate = new JComboBox();
	private JLabel m_labSoftVersion = new JLabel();
	private JVersionTextField m_txfSoftVersion=new JVersionTextField();
	private JLabel m_labChassisType = new JLabel();
	private JComboBox m_combChassisType = new JComboBox();
	private JLabel m_labChassisCount = new JLabel();
	private JComboBox m_combChassisCount = new JComboBox();
	private JExtendButton m_btnTemplateDesc = new JExtendButton("", ResourceManager.getIcon("topo", "image.MORE"));
	
	/**
	 * Upper bound for the chassis count combo; zero keeps that combo empty and disabled, and
	 * collectValues then writes CHASSIS_COUNT 1.
	 */
	private int m_chassisMaxNum = 0;
	/**
	 * Device type id set by updatePre and quoted into both SQL queries; it stays empty until
	 * updatePre is called.
	 */
	private String m_neTypeId = "";
	// [由key-顺序号] 转换为 [key-对应记录集所在的ObjService]，用于获取数据库中查询的相关记录值
	private HashMap<Integer, ObjService> hm_chassisIndex = new HashMap<Integer, ObjService>();
	/**
	 * Holds config_ne rows keyed by template combo index, starting at 1 because index 0 is the
	 * blank entry; refilling the combo overwrites entries by index.
	 */
	private HashMap<Integer, ObjService> hm_neTemplateIndex = new HashMap<Integer, ObjService>();
	/**
	 * Starts the device-type check; setExtraVisible shows or hides it.
	 */
	private JButton checkNetTypeBtn;
	/**
	 * Supplies IPADDRESS for the check and is passed to CheckDeviceTypeDialog.
	 */
	private ResObject currentResObject;
	private IShowWaitingLayer showWaitingLayer;
	private ResSheetPanel resSheetPanel;
	
	public PreConfigNodePanel(ResObject resObject)
	{
		this.currentResObject = resObject;
		initGUI();
	}
	
	/**
	 * Puts the checkbox and check button in a north strip and the fields in a grid below:
	 * template, description button and version in row 0, chassis type and count in row 1.
	 */
	private void initGUI()
	{
		this.setLayout(new BorderLayout());
		
		m_checkboxIsPre.setText(ResourceManager.getString(m_bundle, "label.IS_PRE_CREATE"));
		m_labPreTemplate.setText(ResourceManager.getString(m_bundle, "label.PRE_TEMPLATE"));
		m_labSoftVersion.setText(ResourceManager.getString(m_bundle, "label.PRE_SOFTWARE_VERSION"));
		m_labChassisType.setText(ResourceManager.getString(m_bundle, "label.CHASSIS_TYPE"));
		m_labChassisCount.setText(ResourceManager.getString(m_bundle, "label.CHASSIS_COUNT"));
		 
		m_combNeTemplate.setPreferredSize(new Dimension(200, 20));
		m_combNeTemplate.setMinimumSize(new Dimension(200, 20));
		m_txfSoftVersion.setPreferredSize(new Dimension(200, 20));
		m_txfSoftVersion.setMinimumSize(new Dimension(200, 20));
		m_combChassisType.setPreferredSize(new Dimension(200, 20));
		m_combChassisType.setMinimumSize(new Dimension(200, 20));
		m_combChassisCount.setPreferredSize(new Dimension(200, 20));
		m_combChassisCount.setMinimumSize(new Dimension(200, 20));
		m_btnTemplateDesc.setPreferredSize(new Dimension(20, 20));
		m_btnTemplateDesc.setMinimumSize(new Dimension(20, 20));
		
		//check type
		checkNetTypeBtn = new JButton();
		checkNetTypeBtn.setIcon(ResourceManager.getIcon(m_bundle,"image.CHECK_NE_TYPE"));
		checkNetTypeBtn.setText(ResourceManager.getString(m_bundle,"action.CHECK_NE_TYPE"));
		checkNetTypeBtn.setPreferredSize(new Dimension(130,20));
		checkNetTypeBtn.addActionListener(this);
		
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		panel.setLayout(new GridBagLayout());
		panel.add(m_labPreTemplate, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 5, 10), 0, 0));
		panel.add(m_combNeTemplate, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 0), 0, 0));
		panel.add(m_btnTemplateDesc, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 2, 5, 10), 0, 0));
		panel.add(m_labSoftVersion, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 5, 10), 0, 0));
		panel.add(m_txfSoftVersion, new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));
		panel.add(m_labChassisType, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel.add(m_combChassisType, new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
		panel.add(m_labChassisCount, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel.add(m_combChassisCount, new GridBagConstraints(4, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
		
		
		JPanel operatePanel=new JPanel();
		operatePanel.setLayout(new BorderLayout());
		operatePanel.add(m_checkboxIsPre,BorderLayout.WEST);
		operatePanel.add(checkNetTypeBtn,BorderLayout.EAST);
		
		this.add(operatePanel, BorderLayout.NORTH);
		this.add(panel, BorderLayout.CENTER);
		
		m_checkboxIsPre.setEnabled(false);
		m_btnTemplateDesc.setEnabled(false);
		setIsPreConfig(false);
		
		// Listeners are attached only after the initial disabled and cleared state is set, so that
		// setup triggers no handler.
		m_checkboxIsPre.addItemListener(this);
		m_combNeTemplate.addItemListener(this);
		m_btnTemplateDesc.addActionListener(this);
	}
	
	/**
	 * Enables or disables the fields; the count combo is enabled only when m_chassisMaxNum is
	 * above zero. Disabling empties every combo and the version field, so enabling again always
	 * re-queries the database.
	 */
	private void setIsPreConfig(boolean enabled)
	{
		m_combNeTemplate.setEnabled(enabled);
		m_txfSoftVersion.setVersionEditable(enabled);
		m_combChassisType.setEnabled(enabled);
		if(m_chassisMaxNum > 0)
		{
			m_combChassisCount.setEnabled(enabled);
		}
		else
		{
			m_combChassisCount.setEnabled(false);
		}
		if(!enabled)
		{
			m_combNeTemplate.removeAllItems();
			m_combChassisType.removeAllItems();
			m_combChassisCount.removeAllItems();
			m_txfSoftVersion.setText("");
		}
		else
		{
			// Template comes last: selecting its index 1 fires itemStateChanged, which fills the
			// version field from that template.
			updateCombChassisType();
			updateCombChassisCount();
			updateCombNeTemplate();
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if(source == m_checkboxIsPre)
		{
			boolean enabled = m_checkboxIsPre.isSelected();
			setIsPreConfig(enabled);
		}
		else if(source == m_combNeTemplate)
		{
			if(m_combNeTemplate.getSelectedIndex() > 0)
			{
				m_btnTemplateDesc.setEnabled(true);
				String version=hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex()).getStringValue("DEFAULT_SOFTWARE_VERSION");
				if(version!=null&&!version.equalsIgnoreCase("")&&version.split("\\.").length<4)
				{
					m_txfSoftVersion.setVersion(version);
				}
			}
			else
			{
				m_btnTemplateDesc.setEnabled(false);
				m_txfSoftVersion.setText("");
			}
		}
	}
	
	/**
	 * 根据设备类型信息设置预配置信息
	 * @param neTypeId 设备类型ID
	 * @param chassisCount 最大机框数量
	 * @param isPrecfg 设备类型是否支持预配置（2表示支持）
	 * @return 总是返回true
	 */
	public boolean updatePre(String neTypeId, int chassisCount,String isPrecfg)
	{
		// String.valueOf of an int is never empty, so m_chassisMaxNum takes chassisCount as given.
		m_neTypeId = neTypeId;
		if(String.valueOf(chassisCount).equals(""))
			m_chassisMaxNum= 0;
		else
			m_chassisMaxNum = chassisCount;
			
		// Unticking fires itemStateChanged when the box was ticked, clearing the fields with the
		// new maximum already stored. Integer.valueOf throws NumberFormatException for a
		// non-numeric isPrecfg such as "".
		m_checkboxIsPre.setSelected(false);
		if(Integer.valueOf(isPrecfg)==2)
			m_checkboxIsPre.setEnabled(true);
		else
			m_checkboxIsPre.setEnabled(false);
	
		return true;
	}
	
	/**
	 * setIsPreConfig is called directly so the fields follow the flag even when the checkbox state
	 * is unchanged and no item event fires.
	 */
	public void setPreSettingEnable(boolean enabled)
	{
		m_checkboxIsPre.setSelected(enabled);
		m_checkboxIsPre.setEnabled(enabled);
		setIsPreConfig(enabled);
	}
	
	/**
	 * 强制设置预配置属性
	 */
	public void setForcePreconfig()
	{
		this.m_checkboxIsPre.setSelected(true);
		m_checkboxIsPre.setEnabled(false);
	}
	
	/**
	 * A maximum of 3 gives items "", 1, 2, 3 with 1 selected, so each item's index equals its
	 * chassis count, which collectValues relies on.
	 */
	private void updateCombChassisCount()
	{
		m_combChassisCount.removeAllItems();
		if(m_chassisMaxNum > 0)
		{
			m_combChassisCount.addItem("");
			for(int i = 1;i <= m_chassisMaxNum;i ++)
			{
				m_combChassisCount.addItem(i);
			}
			m_combChassisCount.setSelectedIndex(1);
		}
	}
	
	/**
	 * Adds a blank entry and one item per chassis_type row for the type id, stores each row under
	 * its combo index and selects the first real entry. A non-zero ErrCode leaves the combo
	 * untouched and returns false.
	 */
	private boolean updateCombChassisType()
	{
		// Doubling single quotes keeps a type id that contains a quote inside the SQL literal.
		ObjService result = SilentDBOperator.query("select * from chassis_type where NETYPE_ID = '" + String.valueOf(m_neTypeId).replace("'", "''") + "'");
		int errCode = result.getIntValue("ErrCode");
		if(errCode == 0)
		{
			ObjService info = result.objectAt("", 0);
			int size = info.objectSize("RowObj");
			// 首项为空，表示未选择
			if(size > 0)
			{
				m_combChassisType.addItem("");
			}
			for(int i = 0;i < size;i ++)
			{
				ObjService chassis = info.objectAt("RowObj", i);
				m_combChassisType.addItem(chassis.getStringValue("CHASSIS_TYPE_NAME"));
				// Key is i + 1 because index 0 holds the blank entry.
				hm_chassisIndex.put(i + 1, chassis);
			}
			if(size > 0)
			{
				m_combChassisType.setSelectedIndex(1);
			}
			return true;
		}
		else return false;
	}
	
	/**
	 * Fills the template combo from config_ne rows by CONFIG_NAME in the same way as the chassis
	 * type combo; selecting index 1 fires itemStateChanged, which fills the version.
	 */
	private boolean updateCombNeTemplate()
	{
		ObjService result = SilentDBOperator.query("select * from config_ne where NETYPE_ID = '" + String.valueOf(m_neTypeId).replace("'", "''") + "'");
		int errCode = result.getIntValue("ErrCode");
		if(errCode == 0)
		{
			ObjService info = result.objectAt("", 0);
			int size = info.objectSize("RowObj");
			// 首项为空，表示未选择
			if(size > 0)
			{
				m_combNeTemplate.addItem("");
			}
			for(int i = 0;i < size;i ++)
			{
				ObjService template = info.objectAt("RowObj", i);
				m_combNeTemplate.addItem(template.getStringValue("CONFIG_NAME"));
				hm_neTemplateIndex.put(i + 1, template);
			}
			if(size > 0)
			{
				m_combNeTemplate.setSelectedIndex(1);
			}
			return true;
		}
		else return false;		
	}

	/**
	 * Checks only while the box is ticked, stopping at the first problem with a message. The
	 * chassis checks apply only to enabled combos, so a type with maximum count 0 skips the count
	 * check.
	 */
	public boolean isInputValidate()
	{
		if(m_checkboxIsPre.isSelected())
		{
			// Index 0 is the blank entry and -1 an empty combo, so no template has been chosen.
			if(m_combNeTemplate.getSelectedIndex() <= 0)
			{
				Poster.info(ResourceManager.getString(m_bundle, "msg.NO_NE_TEMPLATE"));
				return false;
			}
			if(m_txfSoftVersion.isVersionEmpty())
			{
				Poster.info(ResourceManager.getString(m_bundle, "msg.NO_SOFTWARE_VERSION"));
				return false;
			}
			if(!m_txfSoftVersion.isVersionValidate())
			{
				Poster.info(ResourceManager.getString(m_bundle, "msg.ERR_SOFTWARE_VERSION"));
				return false;
			}
			if(m_combChassisType.isEnabled() && m_combChassisType.getSelectedIndex() == 0)
			{
				Poster.info(ResourceManager.getString(m_bundle, "msg.NO_CHASSIS_TYPE"));
				return false;
			}
			if(m_combChassisCount.isEnabled() && m_combChassisCount.getSelectedIndex() == 0)
			{
				Poster.info(ResourceManager.getString(m_bundle, "msg.NO_CHASSIS_COUNT"));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Builds a ChassisType from the selected row and returns the first card type allowed in its
	 * first slot, or null when that slot has no card type list.
	 */
	private CardType getFixedCardType()
	{
		ObjService chassis = hm_chassisIndex.get(m_combChassisType.getSelectedIndex());
		ChassisType ct = new ChassisType(chassis);
		Vector<CardType> veccardtype = ct.getCardTypesBySlot(ct.getSlotStartIndex());
		if(veccardtype != null)
		{
		    CardType cardtype = veccardtype.elementAt(0);
		    return cardtype;
		}
		return null;
	}

	public void collectValues(Hashtable<String, Object> values)
	{
		// The checkbox being enabled, or selected when pre-configuration is forced, stands for
		// device-type support; updatePre enables it only for isPrecfg 2.
		if(m_checkboxIsPre.isEnabled() || m_checkboxIsPre.isSelected())
		{
			values.put("IS_PRE_CFG", 2);// 设备类型支持预配置
		}
		else
		{
			values.put("IS_PRE_CFG", 1);// 设备类型不支持预配置
		}
		// PRE_CFG_STATUS is 1 when the user ticked pre-configuration, else 0.
		values.put("PRE_CFG_STATUS", m_checkboxIsPre.isSelected() ? 1 : 0);// 是否启用预配置属性
		// The unconditional put at the end replaces this value, so CONFIG_SYN_STATUS ends as 2 in
		// every case.
		values.put("CONFIG_SYN_STATUS", m_checkboxIsPre.isSelected() ? 1 : 2);
		if(m_checkboxIsPre.isSelected())
		{
			// On invalid input only the three keys above are written; template, chassis, version
			// and SYN_STATUS keys are left out.
			if(!isInputValidate())return;
			ObjService ne_template = hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex());
			values.put("CONFIG_NE_ID", ne_template.getIntValue("CONFIG_NE_ID"));
			values.put("CONFIG_FILE", ne_template.getStringValue("CONFIG_FILE"));
			ObjService chassis_type = hm_chassisIndex.get(m_combChassisType.getSelectedIndex());
			values.put("CHASSIS_TYPE_ID", chassis_type.getIntValue("CHASSIS_TYPE_ID"));
			// The selected index equals the count because of the blank entry, for example index 2
			// gives 2 chassis; a disabled combo means a maximum of 0 and gives 1.
			if(m_combChassisCount.isEnabled())
				values.put("CHASSIS_COUNT", m_combChassisCount.getSelectedIndex());
			else
				values.put("CHASSIS_COUNT", 1);
			
			values.put("TOTAL_SLOT_NUM", chassis_type.getStringValue("SLOT_NUM"));
			// Two items mean the blank plus one chassis type. With the count combo disabled as
			// well, the chassis is treated as fixed: its slot start index and the first slot's
			// card type id, as a string, are written, otherwise -1 and IS_FIXED_CHASSIS 1.
			if(m_combChassisType.getItemCount()==2 && !m_combChassisCount.isEnabled())//机框类型只有一种
			{
				values.put("SLOT_START_INDEX", chassis_type.getIntValue("SLOT_START_INDEX"));
				values.put("IS_FIXED_CHASSIS", 2);// 设置机框带槽位虚到设备
    			CardType cardtype = getFixedCardType();
    			if(cardtype != null)
    			{
    				values.put("CARDTYPE_ID", cardtype.getCardTypeID() + "");
    			}
			}
			else
			{
				values.put("SLOT_START_INDEX", -1);
				values.put("IS_FIXED_CHASSIS", 1);
			}
			// Writes the same TOTAL_SLOT_NUM value a second time.
			values.put("TOTAL_SLOT_NUM", chassis_type.getStringValue("SLOT_NUM"));
			values.put("CHASSIS_DESC", "");
			values.put("SOFTWARE_VER", m_txfSoftVersion.getVersion());
		}
		// Written whether or not pre-configuration is ticked.
		values.put("SYN_STATUS", 2);// 未同步
		values.put("CONFIG_SYN_STATUS", 2);
	}	
	
	public void onContextChanged(ContextEvent e)
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		final Component parent = ResToolUtil.getComponentParent(this);
		if(source == m_btnTemplateDesc)
		{
			Object template = m_combNeTemplate.getSelectedItem() + ResourceManager.getString(m_bundle, "title.NE_TEMPLATE_DESC");
			Object desc = hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex()).getStringValue("REMARK");
			if(parent instanceof Dialog)
	    	{
				new PreNeTemplateDescDialog("[" + template + "]\n\n" + desc, (Dialog)parent);
	    	}
			else
			{
				new PreNeTemplateDescDialog("[" + template + "]\n\n" + desc, null);
			}
		}
		else if(source==checkNetTypeBtn)
		{
			final Component parent2 = ResToolUtil.getComponentParent(this);
			String ip=currentResObject.getProperty("IPADDRESS");
			if (ip==null||ip.equals("")||ip.equals("0.0.0.0"))
			{
				Poster.info(parent, ResourceManager.getString(m_bundle, "msg.INVALID_IP"));
				return;
			}
			
			//show waiting dialog
			showWaitingLayer.showWaitingLayer(true);
			
			// The thread pauses 100 ms, builds CheckDeviceTypeDialog under the panel's JFrame or
			// JDialog and reads the detected type name; a non-empty name goes into the resource
			// sheet's IRCNETYPEID property. Any other parent type fails the cast, and the finally
			// block still hides the layer.
			Thread checkThread=new Thread(){
					
					public void run()
					{
						try {
							TimeUnit.MILLISECONDS.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The dialog is owned by the panel's JFrame or JDialog.
						CheckDeviceTypeDialog checkDeviceTypeDialog=null;
						try
						{
							checkDeviceTypeDialog=parent2 instanceof JFrame ? new CheckDeviceTypeDialog(currentResObject, (JFrame) parent2)
									: new CheckDeviceTypeDialog(currentResObject, (JDialog) parent2);
							
							
							String neTypeName=checkDeviceTypeDialog.getNeTypeName();
							
							if(neTypeName!=null&&!neTypeName.equalsIgnoreCase(""))
							{
								resSheetPanel.setPropertyValue(neTypeName, "IRCNETYPEID");
							}
						}
						finally
						{
							// The waiting layer is hidden, also when the query fails, before the
							// result dialog is shown.
							showWaitingLayer.showWaitingLayer(false);
						}
						checkDeviceTypeDialog.setVisible(true);
					}
					
			};
			checkThread.start();

		}
	}

	
	/**
	 * Must be set before the check button is pressed, because actionPerformed calls the layer
	 * without a null check.
	 */
	public void setShowWaitingLayer(IShowWaitingLayer showWaitingLayer)
	{
		this.showWaitingLayer = showWaitingLayer;
	}
	
	/**
	 * Shows or hides the device-type check button.
	 */
	public void setExtraVisible(boolean isShow)
	{
		if(isShow)
		{
			checkNetTypeBtn.setVisible(true);
		}
		else
		{
			checkNetTypeBtn.setVisible(false);
		}
	}
	
	/**
	 * The target sheet receives the detected type name only when the check returns a non-empty
	 * name.
	 */
	public void setRessheetPanel(ResSheetPanel resSheetPanel)
	{
		this.resSheetPanel = resSheetPanel;
	}
}
