/*
 * Builds the JavaHelp help set for the client: one master help set, with slave help sets merged
 * into it, chosen by the locale language and by help URLs read from the VERSIONS table.
 * getInstance creates the single instance on its first call and runs loadHelpSets at once, which
 * fills m_Master; getHelpSet then hands that help set out. The record whose MODULE is platform
 * supplies the master, and the remaining records become slaves. When that record gives no master,
 * a fixed nnm5.hs under the language folder is loaded instead and no slaves are added.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;

import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.help.HelpSet;

/**
 * 管理NMS客户端
 *              - 为Help system提供服务
 */
public class HelpManager 
{
	/** Singleton method */
	protected static HelpManager m_This = null;
	
	/** Master helpset object */
	protected HelpSet m_Master = null;
	
	protected HelpManager()
	{
		// Empty
	}

	public static HelpManager getInstance()
	{
		// Creation is lazy: the help sets are loaded once, on the first call, and are not reloaded
		// here.
		if( m_This == null )
		{
			m_This = new HelpManager();
			m_This.loadHelpSets();
		}
		
		return m_This;
	}

	/**
	 * 获得Help Set
	 */
	public HelpSet getHelpSet()
	{
		// This is null when neither the platform record nor the default nnm5.hs could be loaded.
		return m_Master;
	}
	
	/**
	 * 从后台数据库查询版本信息
	 */
	protected Vector queryHelpURLs()
	{
		ObjService condition = new ObjService( "VERSIONS" );
        ObjService table = new ObjService( "Tables" );
        table.setValue( "VERSIONS","");
        condition.addContainedObject( table );

		ObjService result = SilentDBOperator.query( condition );
		
		if( result != null )
		{	
			// A missing result and a ResultSize of zero both give null, which sends loadHelpSets
			// to the default master.
			int size = result.getIntValue( "ResultSize" );
			if( size > 0 )
			{
				// loadHelpSets casts each element to ObjService and reads its MODULE and HELPURL
				// values.
				return result.getVectorAt( 0 );
			}
		}
		
		return null;
	}

	/**
	 * 加载Help sets
	 */
	public void loadHelpSets()
	{
		// 获得当前的语言
		Locale local = ResourceManager.getLocale();
		LogFactory.getLogger( "Platform" ).info( "Loading Help sets " + local);
		String lauguage = null;
		// Any language other than Chinese falls back to English, so a French locale gives the
		// folder doc/en.
		if( local.getLanguage().equalsIgnoreCase( "zh" ) )
			lauguage = "zh";
		else
			lauguage = "en";
		
		// 根据语言生成目录
		String folder = "doc/" + lauguage;
		
		// 读取版本信息
		Vector urlinfos = queryHelpURLs();
		
		if( urlinfos != null )
		{
			// 尝试生成Master help set
			boolean foundit = false;
			for( int i=0; i<urlinfos.size(); i++ )
			{
				ObjService urlinfo = ( ObjService )urlinfos.elementAt( i );
				String module = urlinfo.getStringValue( "MODULE" );
				if( !module.equalsIgnoreCase( "platform" ) )
					continue;
				
				String url = urlinfo.getStringValue( "HELPURL" );
				if( !url.equalsIgnoreCase( "" ) )
				{
					// HELPURL is appended to the folder with no separator added, so doc/en plus
					// /main.hs gives doc/en/main.hs.
					if( loadMasterHelpSet( folder + url ) )
					{
						// Removing the platform record leaves only the other modules' records for
						// loadSlaveHelpSets. The loop ends right after, so the shifted indices are
						// never revisited.
						urlinfos.removeElementAt( i );
						foundit = true;
					}
				}
				// Only the first platform record is tried. An empty HELPURL or a failed load still
				// stops the search and leads to the default master.
				break;
			}
			
			// 生成Master helpset成功
			if( foundit )
			{
				// 其他模块生成Slaver helpset
				loadSlaveHelpSets( urlinfos, m_Master, folder );
			}
			else
			{
				// 没有找到Master，按照固定模式加载Master Helpset
				loadDefaultMasterHelpSet( folder );
			}
		}
		else
		{
			// 按照默认模式加载Master helpset
			loadDefaultMasterHelpSet( folder );
		}
	}
	
	/**
	 * 加载Master helpset
	 */
	protected boolean loadDefaultMasterHelpSet( String folder )
	{
		// Create a HelpSet
		ClassLoader cl = getClass().getClassLoader();
		String helpHS	= folder + "/nnm5.hs";       	// 向导目录文件名字
		try 
		{ 
			// findHelpSet resolves the name through the class loader. A null result is reported as
			// false and leaves m_Master unchanged.
			URL hsURL = HelpSet.findHelpSet( cl, helpHS );
			if( hsURL == null )
				return false;
			LogFactory.getLogger( "Platform" ).info( "Load helpset from URL " + hsURL );
			// Create helpset
			m_Master = new HelpSet( cl, hsURL );
			m_Master.setTitle( ResourceManager.getString( "client",  "title.HELP" ) );
			return true;	
		} 
		catch ( Exception e )
		{ 
			LogFactory.getLogger( "Platform" ).error( "\r\n" );
			LogFactory.getLogger( "Platform" ).error( e );
			return false;
		}
	}
	
	/**
	 * 根据URL加载Master helpset
	 *
	 * @param url URL：用于生成主帮助集
	 */
	protected boolean loadMasterHelpSet( String url )
	{
		ClassLoader cl = getClass().getClassLoader();
		
		String helpHS	= url;       	// 向导目录文件名字
		try 
		{ 
			URL hsURL = HelpSet.findHelpSet( cl, helpHS );
			if( hsURL == null )
				return false;		
			// Create helpset
			m_Master = new HelpSet( cl, hsURL );
			LogFactory.getLogger( "Platform" ).info( "Load master helpset from URL " + hsURL );
			m_Master.setTitle( ResourceManager.getString( "client",  "title.HELP" ) );
			return true;	
		} 
		catch ( Exception e )
		{ 
			LogFactory.getLogger( "Platform" ).error( "\r\n" );
			LogFactory.getLogger( "Platform" ).error( e );
			return false;
		}	
	}
	
	/**
	 * 装载Slaver helpsets
	 */
	protected void loadSlaveHelpSets( Vector urls, HelpSet master, String folder )
	{
		ClassLoader cl = getClass().getClassLoader();
		
		int size = urls.size();
		if( size > 0 )
		{
			for( int i=0; i<size; i++ )
			{
				ObjService record = ( ObjService )urls.elementAt( i );
				String helpurl = record.getStringValue( "HELPURL" );
				if( helpurl != null && !helpurl.equals( "" ) )
				{
					// Slave URLs are built the same way as the master's: the folder plus HELPURL,
					// with no separator added.
					helpurl = folder + helpurl;
					// 设置帮助的Url
					loadSlaveHelpSet( cl, master, helpurl );
				}
			}
		}
	}

	/**
	 * 装载slave helpset
	 */
	protected void loadSlaveHelpSet( ClassLoader cl, HelpSet master, String slaveurl )
	{
		// Create a HelpSet
		try 
		{ 
			URL emsURL = HelpSet.findHelpSet( cl, slaveurl );
			// Each slave is merged into the master with add. A failure is logged, and the
			// remaining slaves are still loaded.
			HelpSet emsHS = new HelpSet( null, emsURL );
			// add to master helpset
			if( emsHS != null )
				master.add( emsHS );
			LogFactory.getLogger( "Platform" ).info( "Load slave helpset from URL " + slaveurl );
		} 
		catch ( Exception e )
		{ 
			LogFactory.getLogger( "Platform" ).error( "\r\n" );
			LogFactory.getLogger( "Platform" ).error( e );
		}	
	}
}
