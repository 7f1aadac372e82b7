/*
 * Keeps the single shared component model and runs component commands. loadComponents reads
 * profiles through a fresh ComponentLoader and merges categories, then components, into the model.
 * It then replaces the action table with a copy of the loader's and notifies the model's
 * listeners. processComponentAction checks permission through SecurityCenter and splits the
 * command into an action name and argument. It looks the name up in the action table, creates that
 * class by reflection and runs it, reporting each failure through Poster. Actions resolve only
 * after a load, since the table starts empty.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.event.ComponentsEvent;
import com.velsano.nms.platform.client.event.ComponentsListener;

import java.util.Hashtable;
import java.util.Vector;

// 组件管理器
public class ComponentManager
{
    // 单个实体     
    protected static ComponentManager    m_oThis = null;
    
    protected ComponentModel            m_Model = new ComponentModel();
    
    /**
     * Maps action names to class names. It is replaced as a whole, by a shallow clone of the
     * loader's table, on each load that decoded at least one profile.
     */
    protected Hashtable			m_Actions = new Hashtable();
    
    // 保护性实例
    protected ComponentManager()
    {    
    }

    // 静态方法获取单个实例
    public static ComponentManager getInstance()
    {
        if ( m_oThis == null )
        {
            m_oThis = new ComponentManager();
        }

        return m_oThis;    
    }
    
    // 加载组件启动任务  
    public boolean loadComponentsBootTask()
    {
        BootManager     manager = BootManager.getInstance(); 
        return manager.loadComponentProfiles();
    }
    
    // 加载组件   
    public boolean loadComponents( String basePath )
    {
        ComponentLoader     loader = new ComponentLoader(); 
        int                 count = loader.loadProfiles(basePath); 
        // When no profile decoded, nothing is merged and no event fires, yet the method still
        // returns true.
        if ( count > 0 )
        {
            // -------------------------------------------------------
            // 将加载器中读取到的信息填入到组件模型中去
            // -------------------------------------------------------
            Vector      categories = loader.getCategories(); 
            // Categories go in before components so each component can find its category.
            // addCategory ignores a label already in the model, so a reload keeps the first
            // category with that label.
            for ( int i=0; i < categories.size(); i++ )
	        {
	            ComponentCategory   cc = (ComponentCategory )categories.elementAt(i); 
                    m_Model.addCategory(cc);
	        }

	        // 组件
	        Vector      components = loader.getComponents(); 
	        for ( int i=0; i < components.size(); i++ )
	        {
	            ComponentInfo    component = (ComponentInfo)components.elementAt(i); 
                
                String				parent = component.getStringValue(ComponentInfo.CATEGORY);
	            // Components whose category label is not in the model are dropped without any
	            // message.
	            ComponentCategory   category = m_Model.getCategory(parent);
	            if ( category != null )
	            {
	                category.addComponent(component);
	            }  
	        }
	        
	        // 行为信息
	        m_Actions = (Hashtable)loader.getActions().clone();
	     
	        // -------------------------------------------------------
	        // 触发事件
	        // -------------------------------------------------------
	        ComponentsEvent    event =
	                new ComponentsEvent(m_Model, 1);
	        // Listeners are each called on a new thread, so this returns before they have run.
	        m_Model.fireComponentsEvent(event);
        }
        
        return true;
    }
    
    public void addComponentsListener( ComponentsListener listener )
    {
        m_Model.addComponentsListener( listener );    
    }
    
	public void removeComponentsListener( ComponentsListener listener )
    {
        m_Model.removeComponentsListener( listener );    
    }
    
    public ComponentModel getModel()
    {
        return m_Model; 
    }
    
    public boolean refresh()
    {
        return true;    
    }
    
    // 处理命令行为
    public boolean processComponentAction( ComponentInfo component )
    {
        // 操作ID
	    int					operationid = component.getOperationID();
	    // The operator carries the numeric operation id (0 if unparsable) and 1 for read or 2 for
	    // write permission.
	    int					operationtype = component.getOperationType();
		DefaultOperator		operator = new DefaultOperator( operationid,operationtype );
		
		// -------------------------------------------------------
		// 权限验证
		// -------------------------------------------------------
		SecurityCenter        center = SecurityCenter.getInstance(); 
		if ( center.validate(operator) == true )
		{
		    String    command = component.getStringValue(ComponentInfo.COMMAND);
			if ( command == null || command.equals("") == true )
			{
			    Poster.error( ResourceManager.getString("client","msg.NO_COMMAND"));
				return false;
			}
		       
            // 查找分隔字符串
            int    index = command.indexOf(" ");
		    // The command splits at the first space: "open node list" gives action name "open" and
		    // argument "node list". A command with no space is reported as an unknown type.
		    if ( index != -1 )
            {
		        // 分隔符之前为命令名称
		        String    type = command.substring(0,index);
		        // 分隔符之后为命令参数
                String    param = command.substring(index+1,command.length());
                
                // The action lookup is exact and case-sensitive.
                String    processor = (String)m_Actions.get(type);
				if ( processor != null )
				{
				    // createAction returns null when the class can't be created, after it has
				    // logged and reported the cause.
				    try
					{
					    // 创建对应于名称的命令实例
					    ComponentAction    action = this.createAction(processor); 
					    if ( action == null )
					    {
					        return false;
					    }
                        // 执行初始化指定命令
						ErrorReport    report = action.execute( component,param );
						
						// 没有返回错误
						if ( report.getErrorCode() == 0 )
						{
						    // Only error code 0 counts as success.
						    return true;
						}
						// 出现错误
						// 内部引发的错误
						else if ( report.getErrorCode() == -1 )
						{
						    // Code -1 carries the exception itself. Any other non-zero code is
						    // shown with the report's description.
						    Exception	e = report.getException();
							LogFactory.getLogger("Platform").error("\r\n");
							LogFactory.getLogger("Platform").error(e);
							Poster.exception(e);
						}
						// 命令按照错误结果返回
						else
						{
						    String	error = report.getDescription();
			                Poster.error(ResourceManager.getString("client","msg.EXECUTE_ERROR") + error );
						}

						return false;
					}
					catch ( Exception e )
					{
						// Exceptions thrown by execute, or by reading the report, are logged and
						// shown the same way as creation failures.
						LogFactory.getLogger("Platform").error("\r\n");
						LogFactory.getLogger("Platform").error(e);
						Poster.exception(e);
						return false;
					}
				}
				else
				{
		            Poster.error(ResourceManager.getString("client","msg.UNKNOWN_ACTION") + type);
				}
		    }
		    else
		    {
		        Poster.error(ResourceManager.getString("client","msg.UNKNOWN_TYPE"));
		    }
		}
		else
		{
		    Poster.error(ResourceManager.getString("client","msg.NO_AUTHORITY"));
		}
		
		// Reached after a permission, type or unknown-action error, each already reported to the
		// user.
		return    false;
    }

    // 根据命令名称, 创建命令对象
    protected ComponentAction createAction( String classname )
	{
	    try
		{
		    Class   commandClass = Class.forName( classname );
			// The class needs a public no-argument constructor and must implement ComponentAction.
			// Otherwise the reflective exception or ClassCastException is caught below.
			return (ComponentAction)commandClass.newInstance();
		}
		catch ( Exception e )
		{
		    LogFactory.getLogger("Platform").error("\r\n");
		    LogFactory.getLogger("Platform").error(e);
		    Poster.exception(e);
		    return null;
		}
	}

}

// END
