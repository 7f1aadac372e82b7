/*
 * Holds the ordered list of component categories and the listeners told when it changes.
 * Categories are unique by label, compared ignoring case. They are kept sorted from highest to
 * lowest precede, with names breaking ties. Component lookups search the categories in that order.
 * fireComponentsEvent hands the event to each registered ComponentsListener on a separate thread.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.event.ComponentsEvent;
import com.velsano.nms.platform.client.event.ComponentsListener;

import java.util.Vector;

import javax.swing.event.EventListenerList;

public class ComponentModel
{
    // 组件分类
    protected Vector            m_Categories = new Vector();
    
    // 组件模型变化监听事件列表
    protected EventListenerList    m_ListenerSet = new EventListenerList();
    
    // 新增组件分类
    public void addCategory( ComponentCategory category )
    {
        // ----------------------------------------
        // 如果已经有同样的分类，则不增加
        // ----------------------------------------
        String                label = category.getLabel();
        // A duplicate label is skipped, so the category already present keeps its name, precede
        // and icon.
        ComponentCategory    c = this.getCategory(label);
        if ( c == null )
        {
            // ------------------------------------
            // 按照ORDER插入分类
            // ------------------------------------
        	// 当前分类数
            int    count = this.getCategoryCount();
            // 遍历所有的分类
            for ( int i=0; i < count; i++ )
            {
                ComponentCategory    cc = this.getCategoryAt(i);
                
                // 按照优先级顺序插入
                if ( category.comparePrecede(cc) > 0 )
                {
                    // Same insertion rule as ComponentCategory.addComponent: [80, 50] plus a new
                    // 60 gives [80, 60, 50].
                    m_Categories.add( i, category );
                    return;
                }
            }

            // 没有找到比自己优先级小的级别，那么就加到最后面
            m_Categories.addElement(category);
        }
    }

    // 获取分类的总数
    public int getCategoryCount()
    {
        return m_Categories.size();
    }
    
    // 根据索引获取对应的分类
    public ComponentCategory getCategoryAt( int index )
    {
        return (ComponentCategory)m_Categories.elementAt(index);
    }
    
    // 查找对应的分类名称
    public ComponentCategory getCategory( String label )
    {
    	// 获取分类总数
        int    count = this.getCategoryCount();        
        
        // 遍历组件模型中的分类, 查找对应的分类
        for ( int i=0; i < count; i++ )
        {
            ComponentCategory	info = this.getCategoryAt(i); 
            
            // 根据分类名称匹配, 如果匹配上了, 就将该分类的相关信息返回
            if ( info.getLabel().equalsIgnoreCase(label) == true )
            {
                // Returns the first match; addCategory skips duplicate labels, so there is at most
                // one.
                return info;
            }
        }
        
        return null;
    }
    
    // 根据组件名字查找组件信息    
    public ComponentInfo getComponentInfo( String label )
    {
        int    count = this.getCategoryCount();
        
        // 遍历组件模型中每个分类
        for ( int i=0; i < count; i++ )
        {
            ComponentCategory	category = this.getCategoryAt(i);

            // If several categories hold that label, the one ranked highest wins.
            ComponentInfo		info = category.getComponent(label);
            if ( info != null )
            {
                return info;
            }
        }
        
        return null;
    }
    
    public ComponentInfo getComponentInfo( String categoryLabel, String componentLabel )
    {
        ComponentCategory     category = this.getCategory(categoryLabel);
        if ( category != null )
        {
            return category.getComponent(componentLabel);
        }
        
        // null when the category is unknown or doesn't hold the component.
        return null;
    }
    
    // 新增事件及处理监听
    public void addComponentsListener( ComponentsListener listener )
    {
        // EventListenerList does not check for duplicates, so a listener added twice receives each
        // event twice.
        m_ListenerSet.add( ComponentsListener.class, listener );
    }
    
    // 移除事件及处理监听
    public void removeComponentsListener( ComponentsListener listener )
    {
        // Removes a single registration of the listener.
        m_ListenerSet.remove( ComponentsListener.class, listener );
    }

    // 在各自的新线程中通知每个监听器
    public void fireComponentsEvent( ComponentsEvent event )
    {
        // getListeners returns a snapshot array, so listeners added or removed during the loop
        // don't affect this event.
        Object[]    listeners = m_ListenerSet.getListeners( ComponentsListener.class );
        
        for ( int i=0; i < listeners.length; i++ )
        {
            // 构造监听
            final   ComponentsListener    listener = (ComponentsListener)listeners[i];
            // Each listener gets its own thread. The method returns at once, and listeners run in
            // no fixed order and possibly at the same time. An exception in one listener ends only
            // its own thread.
            Runnable    run = new Runnable()
            {
                public void run()
                {
                    // 触发组件变化事件 
                    listener.componentsChanged(event);
                }
            };

            // 启动监听线程
            new Thread(run).start();
        }
    }

}

// END
