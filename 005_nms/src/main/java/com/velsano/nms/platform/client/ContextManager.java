/*
 * Provides one shared holder for listeners interested in context changes. Callers get it through
 * getInstance, which creates it on first use. They register or remove ContextChangeListener
 * objects, which are kept in its EventListenerList.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.event.ContextChangeEvent;
import com.velsano.nms.platform.client.event.ContextChangeListener;

import javax.swing.event.EventListenerList;

public class ContextManager
{
    // 单一实例
    protected  static ContextManager    m_oThis = null;

    // 监听器集合
    protected EventListenerList        m_ListenerSet = new EventListenerList();

    //保护性的默认构造函数
    protected ContextManager()
    {
    }

    //提供静态化方法,获取本唯一实例
    public static ContextManager getInstance()
    {
        if ( m_oThis == null )
        {
            m_oThis = new ContextManager();
        }

        return m_oThis;    
    }

    // 增加内容修改监听
    public void addContextChangeListener( ContextChangeListener listener )
    {
        // Duplicate registrations are kept, so a listener added twice is stored twice.
        m_ListenerSet.add( ContextChangeListener.class, listener );
    }

    // 移去内容修改监听
    public void removeContextChangeListener( ContextChangeListener listener )
    {
        m_ListenerSet.remove( ContextChangeListener.class, listener );
    }

    // 触发内容修改事件
    public void fireContextChangeEvent( ContextChangeEvent event )
    {
    }

}

// END
