/*
 * Starts applications described by AppEntry objects, each on its own thread. The asynchronous
 * entry points check that the entry names a launcher class and start a Processor thread; if it
 * names none, they post an error. The thread first offers the entry to each registered
 * LaunchRedirector in order and stops at the first one that accepts it. If none accepts it, the
 * thread creates the named Launcher class by reflection and calls launch.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;

import java.util.Vector;

public class LauncherManager
{
	/** Singleton instance */
	protected static LauncherManager m_oThis = null;
	
	/** Launch redirectors */
	protected Vector<LaunchRedirector> m_Redirectors = null;
	
	/**
	 * Constructor
	 */
	protected LauncherManager()
	{
		// Empty
	}

	/**
	 * 获得当前唯一的LauncherManager实例
	 */
	public static LauncherManager getInstance()
	{
		if( m_oThis == null )
			m_oThis = new LauncherManager();
		
		return m_oThis;
	}
	
	/**
	 * 添加Launch redirector.
	 *
	 * @param redirector
	 */
	public void addRedirector( LaunchRedirector redirector )
	{
		// The redirector list is created on the first add. Until then, Processor skips redirection
		// entirely.
		if( m_Redirectors == null )
			m_Redirectors = new Vector<LaunchRedirector>();
		m_Redirectors.addElement( redirector );
	}
	
	/**
	 * 移除Launch redirector
	 */
	public void removeRedirector( LaunchRedirector redirector )
	{
		if( m_Redirectors != null )
			m_Redirectors.removeElement( redirector );
	}
	

	/**
	 * 同步模式,启动程序
	 * @param ae
	 */
	public synchronized Object processAppEntrySync( AppEntry ae )
	{
		return null;
	}

	/**
	 * 异步模式,启动程序
	 */
	public synchronized void processAppEntry( AppEntry ae )
	{
		String launcherName = ae.getLauncherName();
		if( launcherName != null )
		{
			// The synchronized lock covers only starting the thread; the launch itself runs after
			// this method returns.
			Processor processor = new Processor( ae );
			processor.start();
		}
		else
		{
			Poster.error( ResourceManager.getString( "client", "msg.NO_LAUNCHER" ) );
		}
	}

	/**
	 * 异步模式,启动程序
	 */
	public synchronized Thread processAppEntry2( AppEntry ae )
	{
		String launcherName = ae.getLauncherName();
		if( launcherName != null )
		{
			Processor processor = new Processor( ae );
			processor.start();
			// Returning the started thread lets a caller join it to wait for the launch to finish.
			return processor;
		}
		else
		{
			Poster.error( ResourceManager.getString( "client", "msg.NO_LAUNCHER" ) );
		}
		
		return null;
	}
	
    // 处理过程
    private class Processor extends Thread
    {
    	protected AppEntry m_oEntry = null;
    	
    	public Processor( AppEntry ae )
    	{
    		m_oEntry = ae;
    	}
    	
    	@Override
    	public void run()
    	{
    		// Test all launch redirector
    		if( m_Redirectors != null )
    		{
    			for( int i=0; i<m_Redirectors.size(); i++ )
    			{
    				LaunchRedirector redirector = m_Redirectors.elementAt( i );
    				if( redirector.redirect( m_oEntry ) )
    				{
    					// Launcher has been redirected
    					return;
    				}
    			}
    		}
       		
    		String launcherName = m_oEntry.getLauncherName();
    		
	    	Launcher launcher = null;
	    	
	    	try
	    	{
	    		// The launcher name must be a fully qualified class that extends Launcher and has
	    		// a public no-argument constructor. Otherwise the error is logged and nothing is
	    		// launched.
	    		Class launcherClass = Class.forName( launcherName );
	    		launcher = ( Launcher )launcherClass.newInstance();
	    	}
	    	catch( Exception e )
	    	{
	    		LogFactory.getLogger( "Platform" ).error( "\r\n" );
	    		LogFactory.getLogger( "Platform" ).error( e );
	    		return;
	    	}
	    	
	    	launcher.launch( m_oEntry );
    	}
    }
}
