/*
 * Loads an XML configuration into an ObjXml and writes it back, as the base for the repositories
 * here. init(String) or init(URL) must run first: it records the source location in m_strFile and
 * decodes it into a fresh ObjXml, which subclasses read through m_ObjXml or getObjXml(). reload()
 * re-runs init(String) with that location, and save() and saveAs() hand the tree to
 * ObjXml.redirect. The mutating methods are synchronized on the instance, so a reload and a save
 * never interleave.
 */
package com.velsano.nms.framework.repository;

import com.velsano.nms.util.ObjXml;
import com.velsano.nms.util.ServerUtilities;

import java.net.URL;

/**
 * <p>系统资料库基类，该类实现了Repository接口，被BluntingRepository和ServiceRepository继承.
 *<br>  
<br>该类的核心功能就是对配置文件NMS.xml 作维护.
&nbsp;&nbsp;&nbsp;1. 读取
&nbsp;&nbsp;&nbsp;2. 改写节点
&nbsp;&nbsp;&nbsp;3. 保存节点到配置文件中这里用到了 ObjService 作为配置工具类，
&nbsp;&nbsp;&nbsp;ObjService是一个数据结构化的类，里面可以设置node，也可以设置conf.
&nbsp;&nbsp;&nbsp;那么你可以把所有要保存的东西放到 NMS.xml配置文件中.
&nbsp;&nbsp;&nbsp;那么通过ObjService，又提供了外部方面获取的操作接口.
&nbsp;&nbsp;&nbsp;3.具体的实作类BluntingRepository和ServiceRepository</p>

>@see BluntingRepository
>@see ServiceRepository
*/

public class BaseRepository implements Repository {

    
    /**
     * Stays null until an init creates it; save() and saveAs() throw while it is null.
     */
    protected ObjXml m_ObjXml = null; 
    protected String m_strFile = null;
    
    
    public BaseRepository()
    {
        m_ObjXml = null;
        m_strFile = null;
    }
    /**
     * 构造方法，参数为配置文件路径
     * @param file String
     */
    public BaseRepository( String file )
    {
        m_ObjXml = null;
        m_strFile = null;        
        // A load failure is only printed; init assigns the new ObjXml before decoding, so the
        // object can end up holding an ObjXml whose decode failed.
        try{
            init( file );
        }catch( Exception e ){
            e.printStackTrace();
        }
    }
    
    public BaseRepository( URL file )
    {
        m_ObjXml = null;
        m_strFile = null;        
        // Same as the String form, except that an exception is dropped with no output.
        try{
            init( file );
        }catch( Exception e ){
        }
    }    
    
    /**
     * 获得文件的URL地址
     * 
     * @param file String
     * @return URL
     */
    public URL getURL( String file )
    {
        return ServerUtilities.getURL(file);
    }

    public synchronized void init(URL file) throws Exception
    {
        
        m_strFile = file.toString();
        
        m_ObjXml = new ObjXml();
        m_ObjXml.decode(file);

    }
    

    /**
    * 加载该配置文件
    * 
    * @param file String
    * @throws Exception
    */
    public synchronized void init( String file ) throws Exception
    {        
    	m_strFile = file;
        m_ObjXml = new ObjXml();
      
        m_ObjXml.decode( getURL(file) );

    }


    /**
    * 重新加载该配置文件
    * 
    * @throws Exception
    */
    public synchronized void reload() throws Exception
    {
        m_ObjXml = null;
        // Dispatches to the overriding init(String), so reloading a subclass also rebuilds its
        // table; after init(URL), m_strFile holds the URL's string form and is passed to getURL as
        // the path.
        init( m_strFile );
    }

    public synchronized void save() throws Exception
    {
        if (m_ObjXml == null) {
            throw new Exception("you have not init the config file.");
        }
        // Uses the location recorded by the last init; saveAs does not change it, so a later
        // save() targets the original file again.
        m_ObjXml.redirect( m_strFile );
    }

    /**
    * 保存数据
    * 
    * @param file String
    * @throws Exception
    */
    public synchronized void saveAs( String file ) throws Exception
    {
        if (m_ObjXml == null) {
            throw new Exception("you have not init the config file.");
        }
       m_ObjXml.redirect( file );
    }

    /**
     * 资料库名称.
     * 
     * @return String
     */
    public String getName()
    {
        return "BaseRepository";
    }
    
    
    public ObjXml getObjXml()  
    {
    	return m_ObjXml;
    }

}
