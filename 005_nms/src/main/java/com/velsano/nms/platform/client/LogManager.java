package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * LogManager reads log configure file and initialize the log system.
 */
public class LogManager implements Administrable
{
	/** Logger set */
	protected static Hashtable<String, Logger> m_LoggerSet = new Hashtable<String, Logger>();
	
	/** Singleton method */
	protected static LogManager m_oThis = null;

	/**
	 * Constructor
	 */
	protected LogManager()
	{
		// Empty
	}

	/**
	 * 获得当前LogManager的唯一实例
	 */
	public static LogManager getInstance()
	{
		// The logger table is static, so all instances share the same loggers.
		if( m_oThis == null )
			m_oThis = new LogManager();
		return m_oThis;
	}

	/**
	 * Initialize from property file. 
	 *
	 * @param fileName Property file name
	 * @return if successful, return true; otherwise return false.
	 */
	public boolean initializeFromPropertyFile( URL fileName ) {
		DataObject content = null;
		
		try
		{
			XMLFileDecoder decoder = new XMLFileDecoder();
			content = ( DataObject )decoder.decode( fileName );
			
			if( !initLoggers( content ) )
			{
				return false;
			}            
		}
		catch( Exception e )
		{
			LogFactory.getLogger( "Platform" ).error( "\r\n" );
			LogFactory.getLogger( "Platform" ).error( e );
			return false;
		}
		return true;
	}	
	
	/**
	 * Initialize from property file. 
	 *
	 * @param fileName Property file name
	 * @return if successful, return true; otherwise return false.
	 */
	public boolean initializeFromPropertyFile( String fileName ) {
		// Only names ending in ".xml" (case-sensitive) are read; any other name returns false
		// without opening the file.
		if( fileName.endsWith( ".xml" ) )  {
			XMLFileDecoder decoder = new XMLFileDecoder( fileName );
			DataObject content = null;
			try
			{
				content = ( DataObject )decoder.decode();
				
	            if( !initLoggers( content ) )
	            {
	            	return false;
	            }            
			}
			catch( Exception e )
			{
				LogFactory.getLogger( "Platform" ).error( "\r\n" );
				LogFactory.getLogger( "Platform" ).error( e );
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * initialize all loggers
	 */
	protected boolean initLoggers( DataObject content )
	{	                
		// Every record needs Label and Enable; only the exact string "true" enables. Labels are
		// lowercased, and a repeated label replaces the earlier entry.
		int recordsCount = content.getContainedObjectCount();
		for( int i = 0; i < recordsCount; i++ ) {
			DataObject record = ( DataObject )content.getContainedObjectAt( i );                
			String label = ( ( String )record.getProperty( "Label" ) ).toLowerCase();
			String enable = ( String )record.getProperty( "Enable" );

			boolean flag = enable.equals( "true" );

			Logger logger = new Logger( label, flag );
			m_LoggerSet.put( label, logger );
		}
		
		return true;
	}

	/**
	 * Get logger by componet name
	 *
	 * @param componentName 组件名字
	 * @return The logger created
	 */
	public static Logger getLogger( String componentName )
	{
		// Lookup is case-insensitive. An unknown label gets a new enabled logger that is stored.
		// Loggers handed out before initLoggers keep their own flag, because initLoggers replaces
		// the table entries.
		componentName = componentName.toLowerCase();
		
		// Test if the logger with componentName label exists
		if( m_LoggerSet.containsKey( componentName ) )
			return m_LoggerSet.get( componentName );
		
		Logger newLogger = new Logger( componentName );
		m_LoggerSet.put( componentName, newLogger );
		return newLogger;
	}
	
	/**
	 * enable all loggers
	 *
	 * @param enable true: enable all loggers; otherwise disable.
	 */
	public void enableAllLogger( boolean enable )
	{
		Enumeration loggers = m_LoggerSet.elements();
		while( loggers.hasMoreElements() )
		{
			Logger logger = ( Logger )loggers.nextElement();
			logger.setEnable( enable );
		}		
	}
	
	/** 
	 * enable by logger name specified
	 *
	 * @param label Logger name
	 * @param enable Enable flag
	 */
	public void enableLogger( String label, boolean enable )
	{
		label = label.toLowerCase();
		Object target = m_LoggerSet.get( label );

		// An unknown label is ignored; no logger is created.
		if( target != null ) {
			( ( Logger )target).setEnable( enable );
		}
	}

	/**
	 * 实现Administrable 接口的方法，初始化
	 */
	public boolean init()
	{

		// The Administrable methods do nothing and always report false.
		return false;
	}

	/**
	 * 实现Administrable 接口的方法，刷新
	 */
	public boolean refresh()
	{
		return false;
	}

	/**
	 * 实现Administrable 接口的方法，回收资源
	 */
	public boolean dispose()
	{
		return false;
	}
}
