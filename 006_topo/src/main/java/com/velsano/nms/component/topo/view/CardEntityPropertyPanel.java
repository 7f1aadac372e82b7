/*
 * Shows one plug-in card's entity properties on a property-view tab, with the description as the
 * only field that can ever be edited. The constructor lays out the widgets once through initPanel.
 * setData then fills them from the entity held by the parent view, resolving the card type name by
 * a database query and the location through the shared location parser. isValueChanged and
 * collectValues read the same entity and description box, so the parent view can detect an edit
 * and gather CARD_ID plus the trimmed description for its update command.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.tools.LocationParserManager;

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
 * 插卡实体属性显示页面.
 */
public class CardEntityPropertyPanel extends PropertyPanel
{
	/**
	 * Description text: the only field left editable in modify mode, and the only value compared
	 * in isValueChanged and sent by collectValues.
	 */
	private JTextArea m_txtDesc = new JTextArea();
	private JTextField m_txtType = new JTextField();
	private JTextField m_txSoftwareVer = new JTextField();
	private JTextField m_txHardwareVer = new JTextField();
	private JTextField m_txtLocaton = new JTextField();
	private JTextField m_txFirewareVer = new JTextField();
	/**
	 * Holds the resource text chosen from the IS_LOCAL flag in setData.
	 */
	private JTextField m_txtLoR = new JTextField();

	public CardEntityPropertyPanel(SymbolPropertyView parent)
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
		return ResourceManager.getString("topo", "title.CARD_OBJECT");
	}

	/**
	 * get icon of the title, will be override by subclass.
	 * @return 
	 */
	public ImageIcon getIcon()
	{
		return ResourceManager.getIcon("topo", "image.CARD_OBJECT");
	}

	/**
	 * Initialize the view according to the operation type.
	 * @param type operation type, 3: modify operation, 5: browse operation.
	 */
	public void initViewByType(int type)
	{
		// Type 3 locks every field but the description. Type 5 also locks the description and
		// gives it the panel background so it reads like a label. Any other type leaves every
		// field editable.
		switch(type)
		{
			case 3: //修改
			m_txtType.setEditable(false);
			m_txtLoR.setEditable(false);
			m_txSoftwareVer.setEditable(false);
			m_txHardwareVer.setEditable(false);
			m_txtLocaton.setEditable(false);
			m_txFirewareVer.setEditable(false);
				break;
			case 5: //浏览
			m_txtDesc.setEditable(false);
			m_txtDesc.setBackground(UIManager.getColor("Panel.background"));
			m_txtType.setEditable(false);
			m_txtLoR.setEditable(false);
			m_txSoftwareVer.setEditable(false);
			m_txHardwareVer.setEditable(false);
			m_txtLocaton.setEditable(false);
			m_txFirewareVer.setEditable(false);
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
		// Returns true whatever the field contents, so the view's validation loop never stops on
		// this panel.
		return true;
	}

	/**
	 * judge if the data has changed.
	 * @return if the has changed.
	 */
	public boolean isValueChanged()
	{
		EntityObject entity = super.getPropertyView().getEntityData();

		// Both sides are trimmed, so a whitespace-only edit such as "slot A " against "slot A"
		// does not count as a change.
		String olddesc = entity.getProperty("CARD_DESC").trim();
		String newdesc = m_txtDesc.getText().trim();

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
			String carddesc = entity.getProperty("CARD_DESC");
			m_txtDesc.setText(carddesc);

			String cardtypeID = entity.getProperty("CARD_TYPE_ID");
			String netypeID = entity.getProperty("NETYPE_ID");
			String cardtype = getCardTypeName(cardtypeID, netypeID);

			m_txtType.setText(cardtype);

			// An IS_LOCAL of 1 picks the ".1" resource text; every other value, including 0, falls
			// to the ".0" text.
			int isLocal = entity.getIntProperty("IS_LOCAL");

			if (isLocal == 1)
			{
				m_txtLoR.setText(ResourceManager.getString("resource", "item.CARD.IS_LOCAL.1"));
			}
			else
			{
				m_txtLoR.setText(ResourceManager.getString("resource", "item.CARD.IS_LOCAL.0"));
			}

			String location = entity.getProperty("COT_LOCATION");
			LocationParserManager manager = LocationParserManager.getInstance();
			// The raw COT_LOCATION string is turned into display text by whichever parser the
			// shared manager currently returns.
			location = manager.getLocationParser().interpretLocation(location);
			m_txtLocaton.setText(location);

			m_txFirewareVer.setText(entity.getProperty("FIRMWARE_VER"));
			m_txSoftwareVer.setText(entity.getProperty("SOFTWARE_VER"));
			m_txHardwareVer.setText(entity.getProperty("HARDWARE_VER"));
		}
	}

	/**
	 * 根据插卡类型获取相应的插卡类型名.
	 * @param cardTypeID 插卡类型ID
	 * @param neTypeID 设备类型ID
	 * @return　插卡类型名
	 */
	private String getCardTypeName(String cardTypeID, String neTypeID)
	{
		// Builds a query object that names the CARD_TYPE table in a contained "Tables" object and
		// carries the WHERE text in its "Condition" value.
		ObjService condition = new ObjService("CARD_TYPE");

		ObjService tables = new ObjService("Tables");
		tables.setValue("CARD_TYPE", "");
		condition.addContainedObject(tables);

		long cardTypeValue;

		try
		{
			// Parsing to a long lets only a number into the condition, so " 12 " becomes 12. A
			// null or non-numeric ID throws NumberFormatException or NullPointerException; both
			// are caught here, and the panel shows "N/A" without querying.
			cardTypeValue = Long.parseLong(cardTypeID.trim());
		}
		catch (RuntimeException e)
		{
			return "N/A";
		}

		// For card type ID 12 and NE type a'b the condition reads CARD_TYPE_ID=12 and
		// NETYPE_ID='a''b'.
		condition.setValue("Condition", "CARD_TYPE_ID=" + cardTypeValue
						+ " and NETYPE_ID=" + "'" + quoteLiteral(neTypeID) + "'");

		// Only the first matching row is used; a null result or a ResultSize of zero falls through
		// to "N/A".
		ObjService result = SilentDBOperator.query(condition);

		if (result != null)
		{
			int count = result.getIntValue("ResultSize");

			if (count > 0)
			{
				ObjService record = result.objectAt(0, 0);

				return record.getStringValue("CARD_TYPE_DISPLAY_NAME");
			}
		}

		return "N/A";
	}

	/**
	 * 将字符串中的单引号转义, 用于SQL字符串常量.
	 * @param value 原始值
	 * @return 转义后的值
	 */
	private static String quoteLiteral(String value)
	{
		// String.valueOf turns a null into the text "null". Each single quote is then doubled so
		// the value stays inside one SQL string literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * collect the data from user interface and set to <code>ObjService</code> for processing.
	 * 1. CARD_ID
	 * 2. CARD_DESC
	 * @param data <code>ObjService</code> object
	 */
	public void collectValues(ObjService data)
	{
		EntityObject entity = super.getPropertyView().getEntityData();

		// CARD_ID comes from the loaded entity, not from the UI, so the update command targets the
		// card whose data was shown.
		data.setValue("CARD_ID", entity.getEntityID());

		// Trimmed the same way as in isValueChanged, so the stored text matches what the change
		// check compared.
		String desc = m_txtDesc.getText().trim();
		data.setValue("CARD_DESC", desc);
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
	 * Builds the layout once, from the constructor. The panel uses absolute positioning and holds
	 * two etched sub-panels at fixed bounds: the upper one for type and description, the lower one
	 * for five label/field rows.
	 */
	protected void initPanel()
	{
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();

		//标签
		JLabel labDesc = new JLabel(ResourceManager.getString("resource",
					"db.CARD.CARD_DESC"));
		JLabel labType = new JLabel(ResourceManager.getString("resource",
					"db.CARD_TYPE.CARD_TYPE_DISPLAY_NAME"));
		JLabel labLoR = new JLabel(ResourceManager.getString("resource",
					"db.CARD.IS_LOCAL"));
		JLabel labLocaton = new JLabel(ResourceManager.getString("resource",
					"db.CARD.COT_LOCATION"));
		JLabel labSoftVer = new JLabel(ResourceManager.getString("resource",
					"db.CARD.SOFTWARE_VER"));
		JLabel labHardVer = new JLabel(ResourceManager.getString("resource",
					"db.CARD.HARDWARE_VER"));
		JLabel labFireVer = new JLabel(ResourceManager.getString("resource",
					"db.CARD.FIRMWARE_VER"));

		panel2.setBorder(BorderFactory.createEtchedBorder());
		panel2.setBounds(new Rectangle(6, 167, 336, 184));
		panel2.setLayout(new GridBagLayout());
		panel1.setBorder(BorderFactory.createEtchedBorder());
		panel1.setBounds(new Rectangle(6, 7, 336, 150));
		panel1.setLayout(new GridBagLayout());
		setLayout(null);
		this.add(panel1, null);
		this.add(panel2, null);

		// The scroll pane lets long descriptions scroll vertically, and line wrap keeps the text
		// from growing sideways.
		JScrollPane scroll = new JScrollPane(m_txtDesc);
		m_txtDesc.setLineWrap(true);

		panel1.add(labType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(12, 12, 10, 0), 38, 0));
		panel1.add(m_txtType,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(11, 0, 10, 14), 243, 0));
		panel1.add(labDesc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 12, 70, 14), 38, 0));
		panel1.add(scroll, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 14), 247, 41));

		this.add(panel2, null);

		// Lower-panel rows 0 to 4 hold the IS_LOCAL text, location, software, hardware and
		// firmware version. Column 0 holds the labels and column 1 the fields, and each constraint
		// names its own cell, so the order of the add calls does not affect placement.
		panel2.add(m_txtLoR,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(12, 0, 0, 14), 123, 0));
		panel2.add(m_txSoftwareVer,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(11, 0, 0, 14), 245, 0));
		panel2.add(m_txtLocaton,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 0, 14), 245, 0));
		panel2.add(m_txHardwareVer,
				new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 0, 14), 245, 0));
		panel2.add(m_txFirewareVer,
				new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 17, 14), 245, 0));
		panel2.add(labHardVer,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(11, 12, 0, 0), 51, 0));
		panel2.add(labLoR, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(12, 12, 0, 0), 47, 0));
		panel2.add(labLocaton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(13, 12, 0, 0), 38, 0));
		panel2.add(labSoftVer,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(13, 12, 0, 0), 38, 0));
		panel2.add(labFireVer,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(11, 12, 17, 0), 38, 0));
	}
}
