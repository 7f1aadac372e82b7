/*
 * Routes messages arriving on the event channel to handlers chosen by the message's class name.
 * One shared adapter adds itself as a listener on the channel that ServerManager supplies when
 * connectToServer is called, and detaches in disconnectFromServer. Dispatchers are registered by
 * type string, before or during delivery. Each incoming ObjService is looked up by getClsName and
 * handed to the matching EventDispatcher, or logged as unsupported. The Administrable lifecycle
 * methods do no work and report success.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.event.EventDispatcher;
import com.velsano.nms.platform.cnet.ChannelListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

import java.util.Hashtable;

public class ChannelAdapter implements ChannelListener, Administrable 
{    
    // 单一实例
    protected static ChannelAdapter    m_oThis    = null;
    
    // 事件处理器映射表
    protected Hashtable<String,EventDispatcher>    m_DispatcherSet    = new Hashtable<String,EventDispatcher>(3);
        
    // 定义为保护性的, 外部只能通过getInstance来获得该类的实例
    protected ChannelAdapter()
    {
    }

    // 获得唯一的ChannelAdapter实例
    public static ChannelAdapter getInstance()
    {
        // Created on the first call; every later call returns that same object.
        if ( m_oThis == null )
        {
            m_oThis = new ChannelAdapter();
        }
        return m_oThis;
    }
    
    // 连接EVENT服务器
    public void connectToServer()
    {
        ServerManager    manager = ServerManager.getInstance(); 
        WFChannel        channel = manager.getEventChannel();
        channel.addChannelListener(this);
        
        LogFactory.getLogger("Events").info("Connect to Event Server");
    }
    
    // 与EVENT服务器断开
    public void disconnectFromServer()
    {
        ServerManager    manager = ServerManager.getInstance(); 
        WFChannel        channel = manager.getEventChannel();
        channel.removeChannelListener(this);
        
        LogFactory.getLogger("Events").info("Disconnect from Event Server");
    }
    
    public void addEventDispatcher( String type, EventDispatcher dispatcher )
    {
        // A second dispatcher for the same type replaces the first rather than being added beside
        // it.
        m_DispatcherSet.put( type, dispatcher );
        
        LogFactory.getLogger("Events").info("Register dispatcher " + dispatcher.getClass().getName() + " for event type " + type);
    }
    
    public void removeEventDispatcher( String type )
    {
        m_DispatcherSet.remove( type );
        
        LogFactory.getLogger("Events").info("Remove dispatchers of for event type " + type);
    }
    
    // Channel内容发生变化时，EVENT服务器会触发此函数
    public void ChannelChanged( ObjService event )
    {        
        try
        {
            String  type = event.getClsName();
            LogFactory.getLogger("Events").info("Receive " + type + " event!");
            LogFactory.getLogger("Events").debug("\r\n");
            LogFactory.getLogger("Events").debug(event);
            
            // The lookup is exact and case-sensitive on the class name string.
            Object  dispatcher = m_DispatcherSet.get( type );
            if ( dispatcher != null )
            {
        	    // 交给DISPATHER处理
                ((EventDispatcher)dispatcher).dispatchEvent( event );
            }
            else
            {
                LogFactory.getLogger("Events").info("Unsupport event type " + type + "!");
            }
        }
        catch (Exception e)
        {
            // Any exception from the lookup or the dispatcher is logged here and not rethrown. A
            // failing handler loses only that one event, and the adapter stays registered on the
            // channel.
            LogFactory.getLogger("Events").fatal(e);
        }
        
    }
    
    public boolean init()
    {
        return true;    
    }

    public boolean refresh()
    {
        return true;    
    }

    public boolean dispose()
    {
        return true;    
    }

}

// END
