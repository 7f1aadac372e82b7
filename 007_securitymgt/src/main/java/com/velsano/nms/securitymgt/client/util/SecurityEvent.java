/*
 * Pairs an event type code (USER_LOGINING to USER_LOGIN_MODE_CHANGED, 0 to 3) with an untyped
 * parameter, both set only in the constructor, and serves as the argument of
 * SecurityListener.onSecurityStatusChanged.
 */
package com.velsano.nms.securitymgt.client.util;

/**  
 * 
 * FileName: SecurityEvent.java 
 * Note: 安全用户事件
 */
public class SecurityEvent {
    /**
     * 用户登录
     */
    public static final int USER_LOGINING = 0;
    /**
     * 用户登录成功
     */
    public static final int USER_LOGINED = 1;
    
    /**
     * 用户改变
     */
    public static final int USER_CHANGED = 2;
    
    /**
     * 用户登录模式修改
     */
    public static final int USER_LOGIN_MODE_CHANGED = 3;
    
    
    /**
     * Defaults to USER_LOGINING, but the only constructor overwrites it, so the type is always the
     * one passed in; any int is accepted, not only the four codes.
     */
    protected int m_iType = USER_LOGINING;
    /**
     * 事件参数
     */
    protected Object m_Parameter = null;
    
    //-----------------------------------------------------------------
    /**
     * 构造
     * @param type
     * @param param
     */
    public SecurityEvent(int type,Object param){
     	m_iType = type;
     	m_Parameter = param;
     }

     //-----------------------------------------------------------------
     /**
      * 获取类型
      * @return 类型
      */
     public int getType(){
     	return m_iType;
     }
     
     /**
      * 获取事件的参数
      * @return 事件参数
      */
     public Object getParameter() {
    	 return m_Parameter;
     }
}
