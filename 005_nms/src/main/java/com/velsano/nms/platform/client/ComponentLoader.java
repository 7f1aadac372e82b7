/*
 * Reads component profiles from XML resources under a base path and collects their contents.
 * loadProfiles walks each .xml item that ResourceFinder yields and passes it to decodeProfile.
 * decodeProfile turns the decoded DataObject's child records into categories, component
 * descriptors and action mappings. The collections grow across calls and the getters return them
 * live. A profile that fails part-way keeps whatever records it had already added.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.ResourceFinder;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

// 组件加载器
public class ComponentLoader
{
    // 分类表
    protected Vector<ComponentCategory>            m_Categories = new Vector<ComponentCategory>();
	
    // 组件表
    protected Vector<ComponentInfo>            m_Components = new Vector<ComponentInfo>();
    
    // 行为命令表
    // key  : 行为名称
    // value: 行为处理器(命令)
    protected Hashtable<String, String>            m_Actions = new Hashtable<String, String>();
    
	public ComponentLoader()
    {
	}

	// 从基础路径中寻找配置文件，并将配置文件的配置信息读入到内存中
	public int loadProfiles( String basePath )
	{
	    // Counts only profiles that decodeProfile accepted. A failure in the finder itself drops
	    // the count and returns 0, even if earlier files were read.
	    int		count = 0;
		try
		{
			// --------------------------------------------------------
			// 得到基础路径下的XML文件
			// --------------------------------------------------------
			ResourceFinder	finder = new ResourceFinder(basePath, ".xml");
			
			while( finder.hasMoreItem() )
			{
				// 返回统一资源定位符
				URL	u = finder.nextItem(); 
				
				// 解析配置文件内容
				if ( this.decodeProfile(u) == true )
				{
				    ++count;
				}
			}
			
			return    count;
		}
		catch ( Exception e )
		{
		    LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return 0;
		}
	}

	// 解析组件配置文件, 将配置信息初始化到各个列表中
	public boolean decodeProfile( URL u )
	{
		try
		{
			XMLFileDecoder  decoder = new XMLFileDecoder();
			
			DataObject		result = (DataObject)decoder.decode(u);
			
			//
			// 取得资源文件信息
			//
			ResourceBundle	bundle = null;
			// An absent or empty Resource property leaves bundle null, so names are used exactly
			// as written.
			String			resource = (String)result.getProperty("Resource");
			if ( resource != null && resource.equals("") == false )
			{
				bundle = ResourceManager.getResourceBundle(resource); 
			}
			
			//
			// 遍历配置文件的每个子项
			//
			int		count = result.getContainedObjectCount();
			for ( int i=0; i < count; i++ )
			{
				// Record names match ignoring case; anything other than Component, Category or
				// Action is skipped.
				DataObject	record = (DataObject)result.getContainedObjectAt(i);
				
				String	name = record.getName();
				
				// 对组件的解析
				if ( name.equalsIgnoreCase("Component") == true )
				{
					ComponentInfo component = this.decodeComponent(record, bundle);
					m_Components.addElement( component );
				}
				// 对分类的解析
				else if ( name.equalsIgnoreCase("Category") == true )
				{
					ComponentCategory category = this.decodeCategory(record, bundle);
					m_Categories.addElement(category);
				} 
				// 行为的解析
				else if ( name.equalsIgnoreCase("Action") == true )
				{
				    // A missing Name or Command makes Hashtable.put throw, which fails this
				    // profile. A repeated action name replaces the earlier class name.
				    String[]    action = this.decodeAction(record);
					m_Actions.put(action[0], action[1]);
				}
			}
			
			return true;
		}
		catch ( Exception e )
		{
		    LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}
    
	// 处理其中的分类信息
	public ComponentCategory decodeCategory( DataObject data, ResourceBundle bundle )
	{
		String		name = (String)data.getProperty("Name");
		String		label = (String)data.getProperty("Label");
		String		order = (String)data.getProperty("Precede");
		String		icon = (String)data.getProperty("Icon");
		
		if ( bundle != null )
		{
			// Only the display name is localised; the label used for matching stays as written.
			name = ResourceManager.getString( bundle, name );
		}
		
		ComponentCategory   category = new ComponentCategory(name, label);
		// Precede must be a plain integer. A missing or non-numeric value throws
		// NumberFormatException and fails the whole profile.
		category.setPrecede(Integer.parseInt(order));
		category.setIcon(icon);
		
		return category;
	}

	// 读入组件信息
	public ComponentInfo decodeComponent( DataObject data, ResourceBundle bundle )
	{
		String		name = (String)data.getProperty("Name");
		String		label = (String)data.getProperty("Label");
		String		category = (String)data.getProperty("Category");
		String		version = (String)data.getProperty("Version");
		String		precede = (String)data.getProperty("Precede");
		String		icon = (String)data.getProperty("Icon");
		String		command = (String)data.getProperty("Command");
		String		operationID = (String)data.getProperty("OperationID");
		String		permission = (String)data.getProperty("Permission");
		
		//
		//	Name属性通过资源文件设置
		//
		if ( bundle != null )
		{
			name = ResourceManager.getString( bundle, name );
		}
		
		// Each setValue below replaces a constructor default. A property absent from the record is
		// null, which ComponentInfo's Hashtable rejects with NullPointerException, failing this
		// profile.
		ComponentInfo	info = new ComponentInfo();
	    info.setValue(ComponentInfo.NAME, name);
	    info.setValue(ComponentInfo.LABEL, label);
	    info.setValue(ComponentInfo.CATEGORY, category);
	    info.setValue(ComponentInfo.VERSION, version);
	    info.setValue(ComponentInfo.PRECEDE, precede);
	    info.setValue(ComponentInfo.ICON, icon);
	    info.setValue(ComponentInfo.COMMAND, command);
	    info.setValue(ComponentInfo.OPERATION_ID, operationID);
	    info.setValue(ComponentInfo.PERMISSION, permission);
		
		return info;
	}
	
	public String[] decodeAction( DataObject data )
	{
		String		type = (String)data.getProperty("Name");
		String		command = (String)data.getProperty("Command");
		
		// Element 0 is the action name and element 1 the class name that ComponentManager
		// instantiates for it.
		return new String[] { type, command };
	}
	
	public Vector<ComponentCategory> getCategories()
	{
	    // Returns the live vector, not a copy.
	    return m_Categories;
	}
	
	public Vector<ComponentInfo> getComponents()
    {
        return m_Components;
    }
	
	public Hashtable<String, String> getActions()
	{
	    return m_Actions;
	}

}

// END
