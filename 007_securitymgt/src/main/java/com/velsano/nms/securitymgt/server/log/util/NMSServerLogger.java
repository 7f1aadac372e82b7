package com.velsano.nms.securitymgt.server.log.util;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.common.log.Syslog;

/**
 * 服务器端日志接口
 * 
 */
public interface NMSServerLogger {
	
    /**
	 * 记录系统日志
	 * 
	 * @param operationType
	 * @param strUserName
	 * @param IPAddress
	 * @param objRes
	 * @param description
	 * @param isResOK
	 * @return
	 */
	public boolean logSystemOperation(int operationType,String strUserName,String IPAddress,ResObject objRes,String description,boolean isResOK);
	
	/**
	 * 
	 * @param operationType
	 * @param strUserName
	 * @param strIPAddress
	 * @param objResType
	 * @param strDescription
	 * @param boolIsResOK
	 * @return
	 */
	public boolean logSystemOperation(int operationType,String strUserName,String strIPAddress,String objResType,String strDescription,boolean boolIsResOK);
	
	/**
	 * 
	 * @param operationType
	 * @param strUserName
	 * @param strIPAddress
	 * @param vectorRes
	 * @param strDescription
	 * @param boolIsSOK
	 * @return
	 */
	public boolean logSystemOperationBatch(int operationType,String strUserName,String strIPAddress,VectorResObject vectorRes,String strDescription,boolean boolIsSOK);
		
	/**
	 * 记录设备操作日志
	 * 
	 * @param operationType
	 * @param strUserName
	 * @param IPAddress
	 * @param objRes
	 * @param description
	 * @param isResOK
	 * @return
	 */
	public boolean logDeviceOperation(int operationType,String strUserName,String IPAddress,ResObject objRes,String description,boolean isResOK);
	
	/**
	 * 设备操作日志
	 * 
	 * @param operationType
	 * @param strUserName
	 * @param strIPAddress
	 * @param vectorRes
	 * @param strDescription
	 * @param boolIsSOK
	 * @return
	 */
	public boolean logDeviceOperationBatch(int operationType,String strUserName,String strIPAddress,VectorResObject vectorRes,String strDescription,boolean boolIsSOK);

	/**
	 * 记录系统事件
	 * 
	 * @param UserName
	 * @param eventType
	 * @param description
	 * @return
	 */
	public boolean logSystemEvent(String UserName, int eventType, String description);
	
	/**
	 * 写入syslog
	 * 
	 * @param syslog
	 * @return
	 */
	public boolean logSyslog(Syslog syslog);
	/**
	 * 
	 * @param UserName
	 * @param boolIsOK
	 * @param strIPAddress
	 * @param strHostName
	 * @param strDescription
	 * @param strDevPK_ID
	 * @return
	 */
	public boolean logDeviceOperation(String UserName,boolean boolIsOK, String strIPAddress, String strHostName, String strDescription,String strDevPK_ID);
}
