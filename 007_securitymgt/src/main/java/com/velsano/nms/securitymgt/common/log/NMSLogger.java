package com.velsano.nms.securitymgt.common.log;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

/**
 * 文件描述：logger接口
 */
public interface NMSLogger {

    /**
     * Description:记录安全操作日志——消息拼装<br>
     *
     * @param funID   操作或事件的功能码 String
     * @param resID   对象标识 String
     * @param description   操作描述 String
     * @param success   是否成功 boolean
     * @return  true 操作成功  false 操作失败
     */
    public boolean logSecurityOperation(String funID, String resID,
                                         String description, boolean success);
    

    /**
     * Description:记录安全操作日志——消息拼装<br>
     *
     * @param funID  操作或事件的功能码 String
     * @param resObject  资源集合 ResObject
     * @param description  操作描述 String
     * @param success  是否成功 boolean
     * @return  true 操作成功  false 操作失败
     */
    public boolean logSecurityOperation(String funID,
                                         ResObject resObject,
                                         String description,
                                         boolean success);
    
    /**
     * Description:记录系统操作日志——消息拼装<br>
     *
     * @param funID   操作或事件的功能码 String
     * @param userName   用户名称 String
     * @param ipaddress   IP地址 String
     * @param machineName   计算器名字 String
     * @param description   操作描述 String
     * @param machineip   机器IP String
     * @param success   是否成功 boolean
     * @return  true 操作成功  false 操作失败
     */
    public boolean logSystemOperation(String funID, String userName,
                                       String ipaddress, String machineName,
                                       String description, String machineip,
                                       boolean success);
 


    /**
     * Description:记录系统操作日志——消息拼装<br>
     *
     * @param funID  操作或事件的功能码 String
     * @param objects 操作参数
     * @param d 操作描述
     * @param flage  是否成功 <code>true</code>操作是否成功
     * @return true 操作成功 false 操作失败
     */
    public boolean logSystemOperation(String funID, String objects,
                                       String d, boolean flage);

   


    /**
     * Description:记录系统操作日志——消息拼装<br>
     *
     * @param funID 操作或事件的功能码
     * @param resObject 资源对象
     * @param description 操作描述
     * @param scucess 是否成功 <code>true</code>操作是否成功
     * @return true 操作成功 false 操作失败
     */
    public boolean logSystemOperation(String funID, ResObject resObject,
                                       String description, boolean scucess);


    /**
     * Description:记录系统操作日志——消息拼装<br>
     *
     * @param funID  操作或事件的功能码
     * @param resObjects 资源集合
     * @param description 操作描述
     * @param success 是否成功 <code>true</code>操作是否成功
     * @return <code>true</code>操作成功 <code>false</code>操作失败
     */
    public boolean logSystemOperationBatch(String funID,
                                            VectorResObject resObjects,
                                            String description,
                                            boolean success);

    /**
     * Records a device operation for a single resource. The boolean parameter says whether the
     * operation itself succeeded. The return value is separate from that flag and reports the
     * logging call's own result.
     */
    public boolean logDeviceOperation(String funID, ResObject resObject,
            String description, boolean scucess);
    
    /**
     * Batch form of logDeviceOperation that takes a whole collection of resources in one call. It
     * carries the same single success flag and description for the whole collection, so mixed
     * outcomes cannot be expressed per resource.
     */
    public boolean logDeviceOperationBatch(String funID, VectorResObject resObjects,
    		String description, boolean scucess);
    
    /**
     * Description:记录登录日志——消息拼装<br>
     *
     * @param userName 用户名称
     * @param ipaddress 登录时IP地址
     * @param machineName 计算机名
     * @param url ems登录的服务器地址
     * @param success 是否成功 <code>true</code>登录是否成功
     * @return <code>true</code>登录成功 <code>false</code>登录失败
     */
    public boolean logLogin(String userName, String ipaddress,
                             String machineName, String url, boolean success);

    /**
     * Description:记录退出日志——消息拼装<br>
     *
     * @param userName 用户名称
     * @param ipaddress 登录时IP地址
     * @param machineName 计算机名
     * @param url ems登录的服务器地址
     * @param success 是否成功 <code>true</code>登录是否成功
     * @return <code>true</code>登录成功 <code>false</code>登录失败
     */
    public boolean logLogout(String userName, String ipaddress,
                              String machineName, String url, boolean success);
    
    
    
    /**
     * Description:记录系统事件日志——消息拼装<br>
     *
     * @param funID  操作或事件的功能码
     * @param machineName 计算机名
     * @param resPosition 资源位置
     * @return <code>true</code>操作成功 <code>false</code>操作失败
     */

	boolean logSystemEvent(String funID, int machineName,
			String resPosition);


	/**
	 * Takes a fully built Syslog record instead of separate fields. Any field the caller did not
	 * set reaches the implementation with the record's defaults: empty strings, and 0 for
	 * MESSAGEID.
	 */
	public boolean logSyslog(Syslog syslog);

}
