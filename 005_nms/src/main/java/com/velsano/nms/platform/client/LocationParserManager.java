/*
 * Holds one shared LocationParser for the client. init builds it from RS_IDENTIFIER records,
 * registering each RS_ID with its RS_NAME in a LocationParsePolicy. When the query returns
 * nothing, init falls back to DefaultLocationParser.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.LocationParsePolicy;
import com.velsano.nms.util.LocationParser;

/**
 * 地址解析管理器，用于让不同类型的网元具有不同的
 * 地址解析策略
 */
public class LocationParserManager 
{
	/** Singleton method */
	protected static LocationParserManager m_This = null;
	
	/** Location parser */
	protected LocationParser m_Parser = null;
	
	protected LocationParserManager()
	{
		// Empty
	}

	/**
	 * 获得LocationParserManager
	 */
	public static LocationParserManager getInstance()
	{
		if( m_This == null )
			m_This = new LocationParserManager();
		
		return m_This;
	}
	
	/**
	 * 初始化
	 */
	public boolean init()
	{
		// 加载NE类型到目录策略库
		
		if( !initLocationParser() )
			m_Parser = new DefaultLocationParser();
		
		// init always returns true, because a missing or empty table still leaves the default
		// parser in place.
		return true;
	}
	
	/**
	 * 从数据库加载定制的目录服务
	 */
	protected boolean initLocationParser()
	{
		ObjService condition = new ObjService( "RS_IDENTIFIER" );
        ObjService table = new ObjService( "Tables" );
        table.setValue( "RS_IDENTIFIER","");
        condition.addContainedObject( table );

		ObjService result = SilentDBOperator.query( condition );
		
		if( result != null )
		{
			int size = result.getIntValue( "ResultSize" );
			if( size > 0 )
			{
				// 加载
				LocationParsePolicy policy = new LocationParsePolicy();
				
				for( int i=0; i<size; i++ )
				{
					// All records are read from the first result vector, taking index i within it.
					ObjService record = result.objectAt( 0, i );
					String id = record.getStringValue( "RS_ID" );
					String name = record.getStringValue( "RS_NAME" );
					policy.registObject( id, name );
				}
				
				// 创建解析器
				m_Parser = new LocationParser( policy );
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 获得网元类型neType的LocationParser
	 */
	public LocationParser getLocationParser( String neType )
	{
		// neType is not consulted; every type gets the single parser held in m_Parser.
		return getLocationParser();
	}
	
	/**
	 * 获得默认的地址解析器
	 */
	public LocationParser getLocationParser()
	{
		// This is null until init has run.
		return m_Parser;
	}
}
