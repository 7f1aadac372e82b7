/*
 * Shows one chassis entity's properties on a property-view tab, with only the description open to
 * editing. setData copies the chassis fields straight from the entity held by the parent view. It
 * then looks up the managing device in the topology controller's entity model to get its host name
 * and IP address. isValueChanged compares the trimmed description against the entity, and
 * collectValues hands the parent view CHASSIS_ID with that trimmed description for its update
 * command.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * 框实体属性显示页面.
 */
public class ChassisEntityPropertyPanel extends PropertyPanel
{
	private JTextArea m_txtDesc = new JTextArea(); //插框描述.
	private JTextField m_txtType = new JTextField(); //插框类型.
	private JTextField m_txtHostname = new JTextField(); //管理设备主机名.
	private JTextField m_txtIP = new JTextField(); //IP地址.
	private JTextField m_txtTemp = new JTextField(); //温度.
	private JTextField m_txtNEType = new JTextField(); //设备类型.
	private JTextField m_txtIndex = new JTextField(); //框索引.

	public ChassisEntityPropertyPanel(SymbolPropertyView parent)
	{
		super(parent);
		initPanel();
	}

	/**
	 * get the title of the property panel
	 * @return 
	 */
	public String getTitle()
	{
		return ResourceManager.getString("topo", "title.CHASSIS_OBJECT");
	}

	/**
	 * get icon of the title, will be override by subclass.
	 * @return 
	 */
	public ImageIcon getIcon()
	{
		return ResourceManager.getIcon("topo", "image.CHASSIS_OBJECT");
	}

	/**
	 * Initialize the view according to the operation type.
	 * @param type operation type, 3: modify operation, 5: browse operation.
	 */
	public void initViewByType(int type)
	{
		// Type 3 locks every field but the description. Type 5 also locks the description and
		// paints it with the panel background. Any other value leaves all fields editable.
		switch(type)
		{
			case 3: //修改
				this.m_txtType.setEditable(false);
				this.m_txtIndex.setEditable(false);
				this.m_txtHostname.setEditable(false);
				this.m_txtIP.setEditable(false);
				this.m_txtTemp.setEditable(false);
				this.m_txtNEType.setEditable(false);
				break;
			case 5: //浏览
				this.m_txtDesc.setEditable(false);
				this.m_txtDesc.setBackground(UIManager.getColor("Panel.background"));

				this.m_txtType.setEditable(false);
				this.m_txtIndex.setEditable(false);
				this.m_txtHostname.setEditable(false);
				this.m_txtIP.setEditable(false);
				this.m_txtTemp.setEditable(false);
				this.m_txtNEType.setEditable(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Override this method to check the value of the property panel.
	 */
	public boolean checkValue()
	{
		// Returns true whatever the field contents, so validation in the parent view never stops
		// on this panel.
		return true;
	}

	/**
	 * judge if the data has changed.
	 * @return if the has changed.
	 */
	public boolean isValueChanged()
	{
		EntityObject entity = super.getPropertyView().getEntityData();

		// Trimming both sides makes a whitespace-only edit count as unchanged, so "rack 1 "
		// against "rack 1" returns false.
		String olddesc = entity.getProperty("CHASSIS_DESC").trim();
		String newdesc = this.m_txtDesc.getText().trim();

		if (!newdesc.equals(olddesc))
		{
			return true;
		}

		return false;
	}

	/**
	 * set property data to the property panel.
	 */
	public void setData()
	{
		EntityObject entity = super.getPropertyView().getEntityData();

		if (entity != null)
		{
		    String chassisdesc = entity.getProperty("CHASSIS_DESC");
		    this.m_txtDesc.setText(chassisdesc);
		    // These values are shown exactly as stored on the entity, with no lookup or parsing.
		    this.m_txtType.setText(entity.getProperty("CHASSIS_TYPE_NAME"));
		    this.m_txtNEType.setText(entity.getProperty("NETYPE_DISPLAY_NAME"));
		    this.m_txtIndex.setText(entity.getProperty("CHASSIS_INDEX"));
		    this.m_txtTemp.setText(entity.getProperty("TEMPERATURE"));
		    
		    // IRCNETNODEID links the chassis to its managing device. The device is taken from the
		    // topology controller's entity model rather than queried.
		    String deviceID = entity.getProperty("IRCNETNODEID");
		    EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
		    
		    // A null from getEntity passes the cast unchanged and is handled by the check below.
		    DeviceEntity device = (DeviceEntity)entities.getEntity(1, deviceID);
		    // When the device is not in the model, the host name and IP fields keep whatever text
		    // they already held.
		    if (device != null)
		    {//设备可能不存在.
		        String hostname = device.getProperty("HOSTNAME");
		        String ipaddress = device.getProperty("IPADDRESS");
                this.m_txtHostname.setText(hostname); //管理设备主机名.
                this.m_txtIP.setText(ipaddress); //IP地址.
		    }
		}
	}

	/**
	 * collect the data from user interface and set to <code>ObjService</code> for processing.
	 * 1. CHASSIS_ID
	 * 2. CHASSIS_DESC
	 * @param data <code>ObjService</code> object
	 */
	public void collectValues(ObjService data)
	{
		EntityObject entity = super.getPropertyView().getEntityData();
		// The ID comes from the loaded entity, so the update targets the chassis that was shown,
		// whatever the user typed.
		data.setValue("CHASSIS_ID", entity.getEntityID());

		// Trimmed as in isValueChanged, so the stored text matches the text the change check
		// compared.
		String desc = this.m_txtDesc.getText().trim();
		data.setValue("CHASSIS_DESC", desc);
	}

	/**
	 * after create command(change parent or modify data), update the data in property panel
	 * (which maybe be throuched), subclass must implements this method.
	 * @param properties 
	 */
	public void updateData(PropertySheet properties)
	{
	}

	/**
	 * Called once, from the constructor. Uses absolute positioning with two etched sub-panels at
	 * fixed bounds: the upper one for type and description, the lower one for five label/field
	 * rows.
	 */
	protected void initPanel()
	{
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();

		//标签
		JLabel labDesc = new JLabel(ResourceManager.getString("resource", "db.CHASSIS.CHASSIS_DESC"));
		JLabel labType = new JLabel(ResourceManager.getString("resource", "db.CHASSIS_TYPE.CHASSIS_TYPE_NAME"));
		JLabel labNEType = new JLabel(ResourceManager.getString("resource", "db.RCNETYPE.NETYPE_DISPLAY_NAME"));
		JLabel labIndex = new JLabel(ResourceManager.getString("resource", "db.CHASSIS.CHASSIS_INDEX"));
		JLabel labHostname = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.HOSTNAME"));
		JLabel labIP = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.IPADDRESS"));
		JLabel labTemp = new JLabel(ResourceManager.getString("resource","db.CHASSIS.TEMPERATURE"));

		panel2.setBorder(BorderFactory.createEtchedBorder());
		panel2.setBounds(new Rectangle(6, 167, 336, 184));
		panel2.setLayout(new GridBagLayout());
		panel1.setBorder(BorderFactory.createEtchedBorder());
		panel1.setBounds(new Rectangle(6, 7, 336, 150));
		panel1.setLayout(new GridBagLayout());
		this.setLayout(null);
		this.add(panel1, null);
		this.add(panel2, null);

		// Line wrap plus the scroll pane keep long descriptions inside the fixed-size box,
		// scrolling vertically instead of widening.
		JScrollPane scroll = new JScrollPane(m_txtDesc);
		m_txtDesc.setLineWrap(true);

		panel1.add(labType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(12, 12, 10, 0), 38, 0));
		panel1.add(this.m_txtType, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(11, 0, 10, 14), 243, 0));
		panel1.add(labDesc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(0, 12, 70, 0), 38, 0));
		panel1.add(scroll, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH
			, new Insets(0, 0, 10, 14), 247, 41));

		this.add(panel2, null);

		// Lower-panel rows 0 to 4 hold index, temperature, host name, IP address and device type.
		// Labels sit in column 0 and fields in column 1, and each constraint names its own cell,
		// so the add order does not affect placement.
		panel2.add(m_txtIndex, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
			, new Insets(12, 0, 0, 14), 123, 0));
		panel2.add(m_txtHostname, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(11, 0, 0, 14), 245, 0));
		panel2.add(m_txtTemp, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(10, 0, 0, 14), 245, 0));
		panel2.add(m_txtIP, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(10, 0, 0, 14), 245, 0));
		panel2.add(m_txtNEType, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(10, 0, 17, 14), 245, 0));
		panel2.add(labIP, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(11, 12, 0, 0), 51, 0));
		panel2.add(labIndex, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(12, 12, 0, 0), 47, 0));
		panel2.add(labTemp, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(13, 12, 0, 0), 38, 0));
		panel2.add(labHostname, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(13, 12, 0, 0), 38, 0));
		panel2.add(labNEType, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(11, 12, 17, 0), 38, 0));
	}
}
