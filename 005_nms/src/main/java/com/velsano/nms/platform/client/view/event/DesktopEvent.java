/*
 * Carries a desktop notification to DesktopListener implementations as an int type code taken from
 * the constants below, an optional parameter object and an optional old/new value pair. The
 * constructors fix the type and parameter. The old and new values have setters and can be filled
 * in after construction. SystemMenu in this document reads the type with getType and acts on
 * FRAME_CLOSED, FRAME_ACTIVATED and ALL_CLOSED.
 */
package com.velsano.nms.platform.client.view.event;

import java.util.EventObject;

/**
 * 用于在父子窗口之间传递各种事件，父子窗口的各种关联动作以及通知操作都要
 */
public class DesktopEvent extends EventObject {
     
    /**
     * 聚焦或者活动窗口改变，或者当前处于最小化状态    
     */
    public final static int FOCUS_CHANGED=1;
    
    /**
     * 最小化所有活动窗口    
     */
    public final static int MINIMIZE_ALL=2;
    
    /**
     * 最大化所有活动窗口    
     */
    public final static int MAXIMIZE_ALL=3;
    
    /**
     * 关闭所有活动窗口    
     */
    public final static int CLOSE_ALL=4;
    
    /**
     * 窗口已经被打开
     */
    public final static int FRAME_OPENED=5;
    
    /**
     * 窗口已经被关闭
     */
    public final static int FRAME_CLOSED=6;

    /**
     * 窗口已经被最小化
     */
    public final static int FRAME_MINIMIZED=7;
    
    /**
     * 窗口已经被最大化    
     */
    public final static int FRAME_MAXIMIZED=8;

    /**
     * FRAME_ACTIVATED and ALL_CLOSED, together with FRAME_CLOSED, are the codes SystemMenu
     * switches on to enable or disable its print items.
     */
    public final static int FRAME_ACTIVATED=9;
    
    public final static int FRAME_DEACTIVATED=10;
    
    public final static int ALL_CLOSED=11;
    
    public final static int FRAME_PROPERTY_CHANGED = 12;

    /**
     * 事件类型号
     */
    protected int m_iType=0;
    
    /**
     * 事件参数，这里是一个子窗口对象，特殊事件则没有任何参数
     */
    protected Object m_oParameter=null;
    
    
    /**
     * 事件属性改变时使用的属性旧值
     */
    protected Object m_OldValue=null;
    
    /**
     * 事件属性改变时使用的属性新值
     */
    protected Object m_NewValue=null;
    
    /**
     * 构造函数
     * 
     * @param source
     */
    public DesktopEvent(Object source) {
        // With this constructor the type stays 0, which matches none of the constants 1 to 12, so
        // a switch such as SystemMenu's falls through to its default branch.
        super(source);
    }
    
    /**
     * 构造函数，带一个事件类型
     * 
     * @param source
     * @param type
     */
    public DesktopEvent(Object source,int type) {
        super(source);
        this.m_iType=type;
    }

    /**
     * 构造函数，带一个事件类型和一个事件参数
     * 
     * @param source
     * @param type
     * @param param
     */
    public DesktopEvent(Object source ,int type, Object param) {
        super(source);
        this.m_iType=type;
        this.m_oParameter=param;
    }
    /**
     * 获取该事件的当前类型
     * return m_iType
     */
    public int getType() {
        return m_iType;
    }
    
    /**
     * 获取该事件的参数
     * return m_oParameter
     */
    public Object getParameter() {
        return m_oParameter;
    }
    
    /**
     * 事件转成String
     */
    public String toString() {
        return "";
    }
    
    /**
     * No constructor sets the old and new values, so they stay null unless the sender calls these
     * setters before the event reaches listeners.
     */
    public void setOldValue(Object oldvalue) {
        this.m_OldValue=oldvalue;
    }
    
    public Object getOldValue() {
        return m_OldValue;
    }

    public void setNewValue(Object newvalue) {
        this.m_NewValue=newvalue;
    }
    
    public Object getNewValue() {
        return m_NewValue;
    }
    
    
}
