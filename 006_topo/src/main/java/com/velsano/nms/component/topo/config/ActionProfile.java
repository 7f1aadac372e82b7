package com.velsano.nms.component.topo.config;

import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.util.DataObject;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.KeyStroke;

/**
 * One action of the topo action profiles: what it runs (command type and command), with which
 * parameters, and how it is shown and guarded.
 * <p>
 * Version 1 actions (device launch, element "action") are filled by ProfileDecoder through the
 * setters. Version 2 actions (element "Action" of an "actionset") carry their settings as
 * attributes, read by setData:
 * <ul>
 * <li>id, name, description, icon, accesskey (a KeyStroke text such as "ctrl F");
 * name and description are keys of the set's resource bundle when it has them</li>
 * <li>permissiontype (100 checked by operation, 200 always allowed, 300 administrators),
 * permissionid, operation</li>
 * <li>selectionsensitive (true/false), selectioncount ("any" or counts such as "1,2"),
 * selectedobject (node, link or any), selectionrule (a context rule)</li>
 * <li>datasource (class name of the DataSourceProvider)</li>
 * </ul>
 * and as children the same "command" (type, name) and "parameters" ("p" value) elements as
 * version 1.
 * <p>
 * A parameter names a property of the node the action runs on; generateParametes puts the
 * node's value of it into the command's parameters (PropertySet answers the name itself when the
 * node has no such property, so a literal may stand there too).
 */
public class ActionProfile
{
	protected int m_Version = 2;
	protected String m_ID = "";
	protected String m_Name = "";
	protected String m_Description = "";
	protected String m_IconFile = "";
	protected KeyStroke m_AccessKey = null;
	protected int m_PermissionType = 200;
	protected int m_PermissionID = 0;
	protected int m_Operation = 0;
	protected boolean m_SelectionSensitive = false;
	protected String m_SelectionCount = "";
	protected String m_SelectedObject = "";
	protected String m_SelectionRule = "";
	protected String m_DataSourceClassName = "";
	protected int m_CommandType = 10;
	protected String m_Command = "";
	protected Vector<String> m_Parameters = new Vector<String>();

	public ActionProfile()
	{
	}

	public ActionProfile(int version)
	{
		m_Version = version;
	}

	public int getVersion()
	{
		return m_Version;
	}

	/**
	 * Reads a version 2 "Action" element.
	 */
	public void setData(DataObject data, ResourceBundle bundle)
	{
		m_ID = attribute(data, "id");
		m_Name = localize(attribute(data, "name"), bundle);
		m_Description = localize(attribute(data, "description"), bundle);
		m_IconFile = attribute(data, "icon");
		String key = attribute(data, "accesskey");
		m_AccessKey = key.equals("") ? null : KeyStroke.getKeyStroke(key);
		m_PermissionType = number(attribute(data, "permissiontype"), 200);
		m_PermissionID = number(attribute(data, "permissionid"), 0);
		m_Operation = number(attribute(data, "operation"), 0);
		m_SelectionSensitive = attribute(data, "selectionsensitive").equalsIgnoreCase("true");
		m_SelectionCount = attribute(data, "selectioncount");
		m_SelectedObject = attribute(data, "selectedobject");
		m_SelectionRule = attribute(data, "selectionrule");
		m_DataSourceClassName = attribute(data, "datasource");

		int count = data.getContainedObjectCount();
		for (int i = 0; i < count; i++)
		{
			DataObject object = (DataObject) data.getContainedObjectAt(i);
			String name = object.getName();
			if (name.equalsIgnoreCase("command"))
			{
				String type = attribute(object, "type");
				if (type.equalsIgnoreCase("launcher"))
				{
					m_CommandType = 13;
				}
				else if (type.equalsIgnoreCase("executeems"))
				{
					m_CommandType = 14;
				}
				else if (type.equalsIgnoreCase("console"))
				{
					m_CommandType = 12;
				}
				else if (type.equalsIgnoreCase("other"))
				{
					m_CommandType = 11;
				}
				else
				{
					m_CommandType = 10;
				}
				m_Command = attribute(object, "name");
			}
			else if (name.equalsIgnoreCase("parameters"))
			{
				int size = object.getContainedObjectCount();
				for (int j = 0; j < size; j++)
				{
					addParameter(attribute((DataObject) object.getContainedObjectAt(j), "value").trim());
				}
			}
		}
	}

	protected static String attribute(DataObject data, String name)
	{
		Object value = data.getProperty(name);
		return value == null ? "" : value.toString();
	}

	protected static String localize(String key, ResourceBundle bundle)
	{
		if (bundle == null || key.equals(""))
		{
			return key;
		}
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	protected static int number(String text, int defaultValue)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public void setID(String id)
	{
		m_ID = id;
	}

	public String getID()
	{
		return m_ID;
	}

	public void addParameter(String parameter)
	{
		m_Parameters.addElement(parameter);
	}

	public void setCommandType(int type)
	{
		m_CommandType = type;
	}

	public int getCommandType()
	{
		return m_CommandType;
	}

	public void setCommand(String command)
	{
		m_Command = command;
	}

	public String getCommand()
	{
		return m_Command;
	}

	/**
	 * The parameters with the node's values put in.
	 */
	public Vector generateParametes(PropertySet node)
	{
		Vector<String> result = new Vector<String>();
		for (String parameter : m_Parameters)
		{
			result.addElement(node == null ? parameter : node.getPropertyValue(parameter));
		}
		return result;
	}

	/**
	 * For several nodes: the parameters of each node, one after another.
	 */
	public Vector generateParametes(PropertySet[] nodes)
	{
		Vector<String> result = new Vector<String>();
		for (PropertySet node : nodes)
		{
			result.addAll(generateParametes(node));
		}
		return result;
	}

	/**
	 * The command line: the command followed by the node's parameters, separated by blanks.
	 */
	public String getFullCommand(PropertySet node)
	{
		StringBuffer command = new StringBuffer(m_Command);
		for (Object parameter : generateParametes(node))
		{
			command.append(' ').append(parameter);
		}
		return command.toString();
	}

	public String getName()
	{
		return m_Name;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public String getIconFile()
	{
		return m_IconFile;
	}

	public KeyStroke getAccessKey()
	{
		return m_AccessKey;
	}

	public int getPermissionType()
	{
		return m_PermissionType;
	}

	public int getPermissionID()
	{
		return m_PermissionID;
	}

	public int getOperation()
	{
		return m_Operation;
	}

	public boolean isSelectionSensitive()
	{
		return m_SelectionSensitive;
	}

	public String getSelectionCount()
	{
		return m_SelectionCount;
	}

	public String getSelectedObject()
	{
		return m_SelectedObject;
	}

	public String getSelectionRule()
	{
		return m_SelectionRule;
	}

	public String getDataSourceClassName()
	{
		return m_DataSourceClassName;
	}
}
