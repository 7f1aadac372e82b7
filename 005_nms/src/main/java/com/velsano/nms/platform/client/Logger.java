/*
 * Represents one component's log channel, identified by a label and an enable flag, and turns
 * operation records into stored log entries. The two-argument log stamps a record with the user,
 * the time and the client IP. It fills in a device's IP from the network node table when that IP
 * is missing, then inserts the record through SilentDBOperator. The one-argument log instead
 * forwards device or system operation records to an NMSLogger, first resolving the device object
 * and translating the location text.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.util.LocationParser;

/**
 * Logger class descripts one component's log information. The application code use 
 * the component name to get one Logger instance, then use the Logger instance to 
 * record log information.
 */
public class Logger
{
	/**
	 * Loggers are enabled by default; LogManager can switch them one label at a time or all
	 * together.
	 */
	protected boolean m_bLoggerEnable = true;
	
	protected String m_LoggerLabel = null;
	
	/**
	 * Constructor
	 */
	public Logger( String label )
	{
		m_LoggerLabel = label;
	}
	
	/**
	 * Constructor
	 */
	public Logger( String label, boolean enable )
	{
		m_LoggerLabel = label;
		m_bLoggerEnable = enable;
	}	
	
	/**
	 * 设置标签
	 */
	public void setLabel( String label )
	{
		m_LoggerLabel = label;
	}
	
	/**
	 * 设置是否启用logger
	 */
	public void setEnable( boolean enable )
	{
		m_bLoggerEnable = enable;
	}
	
	/**
	 * 获得标签
	 */
	public String getLabel()
	{
		return m_LoggerLabel;
	}
	
	/**
	 * 是否已经启用
	 */
	public boolean isEnable()
	{
		return m_bLoggerEnable;
	}
	
	/**
	 * 记录日志,兼容从tl1服务器传来的日志实例
	 */
	public void log( ObjService log )
	{
		NMSLogger nmsLogger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
		
		String operationDesc = ( String )log.getValue( "strOperation" );//日志的描述内容
		// Success is encoded as the flag string 0; any other value records a failure.
		boolean result = log.getStringValue( "shSuccessFlag" ).equals( "0" );//操作结果是成功或失败
		
		if( log.getClsName().equalsIgnoreCase( "rcdevicelog" ) )
		{
			//从数据库获得resObject，设备可以用网元ID或IPADDRESS查找，也有可能不存在
			ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
			String netnodeid = log.getStringValue( "iRCNetNodeID" );
			String ipaddress = log.getStringValue( "ipaddress" );
			ResObject resObject = null;
			// The node ID takes priority, and the IP address is looked up only when the ID is
			// empty. With neither value, the device object stays null.
			if( netnodeid!=null && !netnodeid.equals("") )//若网元为空，试试IP
			{
				resObject = resOperator.getSingleResObject("NE",netnodeid );
			}
			else
			{
				if( ipaddress!=null && !ipaddress.equals("") )
				{
					// Single quotes are doubled so the address stays inside the SQL literal; for
					// example, a'b becomes IPADDRESS = 'a''b'.
					String filter = "IPADDRESS = '"+ipaddress.replace( "'", "''" )+"'";
					VectorResObject resObjects = resOperator.getMultiResObject("NE", filter );					
					if( resObjects.getSize()>0 )
						resObject = resObjects.getResObject(0);
				}
			}
			//转化strLocation中的地址
			com.velsano.nms.util.tools.LocationParserManager manager = com.velsano.nms.util.tools.LocationParserManager.getInstance();
			LocationParser parser =manager.getLocationParser();
			String location = log.getStringValue( "strLocation" );
			// The translated location is written back into the record and is also appended to the
			// description after two spaces.
			log.setValue("strLocation",parser.interpretLocation( location ));
			operationDesc += "  "+parser.interpretLocation( location );
			nmsLogger.logDeviceOperation( "-1" ,resObject ,operationDesc, result );
		}
		else if( log.getClsName().equalsIgnoreCase( "rcsyslog" ) )
		{
			ResObject sysResObject = null;
			nmsLogger.logSystemOperation( "-1" ,sysResObject ,operationDesc, result );
		}
	}
	
	/** 
	 * log operation
	 *
	 * @param userName 用户名
	 * @param log 日志记录
	 */
	public void log( String userName, ObjService log )
	{
		// When the logger is disabled, the record is neither modified nor stored.
		if( m_bLoggerEnable )
		{
			// 获得当前时间和用户IP
			String time = ClientUtilities.getCompleteCurrentTime();
			String ip = ClientUtilities.getLocalHostIP();
			
			
			log.setValue( "strUserName", userName );
			log.setValue( "strCreateTime", time );
			String action = ( String )log.getValue( "strOperation" );
			// The client's own IP is appended to the operation text, so Reboot becomes Reboot
			// Client: followed by the local IP.
			action += " Client:"+ip;
			log.setValue( "strOperation", action );
			
			if( log.getClsName().equalsIgnoreCase( "rcdevicelog" ) )
			{
				String ipaddress = log.getStringValue( "ipaddress" );
				// A device record without an ipaddress gets it from the rcnetnode table. A null or
				// unknown node ID leaves it empty.
				if( ipaddress == null || ipaddress.equals( "" ) )
				{
					// 获得网元ID
					String netnodeid = log.getStringValue( "iRCNetNodeID" );
					ipaddress = getIPAddressOfNode( netnodeid );
				}
				
				log.setValue( "ipaddress", ipaddress );
			}
			
			ObjService record = new ObjService( "" );
			record.addContainedObject( log );

			LogFactory.getLogger( "Platform" ).debug( "Log operation:\r\n" );
			LogFactory.getLogger( "Platform" ).debug( record );
			
			boolean result = SilentDBOperator.insert( record );
			if( result )
				LogFactory.getLogger( "Platform" ).info( "Log operation successfully!" );
			else
				LogFactory.getLogger( "Platform" ).info( "Failed to log operation!" );
		}
	}

	/**
	 * 获得网元的IP地址
	 *
	 * @param netnodeid 网元ID
	 */
	protected String getIPAddressOfNode( String netnodeid )
	{
		if( netnodeid == null )
			return "";
		
		ObjService condition = new ObjService( "rcnetnode" );
		ObjService table = new ObjService( "Tables" );
		table.setValue( "rcnetnode", "");
		ObjService column = new ObjService( "Columns" );
		column.setValue( "ipaddress", "" );
		condition.addContainedObject( column );
		condition.addContainedObject( table );
		// Quotes in the ID are doubled to keep the SQL literal intact.
		condition.setValue( "Condition", "iRCNetNodeID='"+netnodeid.replace( "'", "''" )+"'" );

		ObjService result = SilentDBOperator.query( condition );
		if( result != null )
		{	
			int size = result.getIntValue( "ResultSize" );
			if( size > 0 )
			{
				ObjService record = result.objectAt( 0, 0 );
				// Only the first matching node's ipaddress is returned; no match and no result
				// both give an empty string.
				return record.getStringValue( "ipaddress" );
			}
		}
		
		return "";
	}
			
	/**
	 * to String
	 */
	@Override
	public String toString()
	{
		return "Logger of component " + m_LoggerLabel + ", the status is " + m_bLoggerEnable + ".";
	}
}
