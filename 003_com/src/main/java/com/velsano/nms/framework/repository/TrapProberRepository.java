/*
 * Builds a process-wide table of fibers from a configuration file, reading ServiceHandler entries
 * under the NMS node, keying each fiber by its Name value and starting it right after init().
 * getServcieHandler(name) then looks up a started fiber by that name. The single instance comes
 * from getInstance() and stays empty until init(file) is called.
 */
package com.velsano.nms.framework.repository;

import com.velsano.nms.framework.fiber.InitializableFiber;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public class TrapProberRepository extends BaseRepository implements Repository{


    private static TrapProberRepository m_Instance= null;

    /**
     * Capacity 40 with load factor 0.2 gives a threshold of 40 × 0.2 = 8, so the table rehashes
     * when a ninth handler is added.
     */
    protected Hashtable<String, InitializableFiber> m_ServiceTable = new Hashtable<String, InitializableFiber>( 40 , (float)0.2);

    private TrapProberRepository()
    {
        super();
    }



    public static TrapProberRepository getInstance()
    {
        if(m_Instance==null)
            m_Instance=new TrapProberRepository();
        return m_Instance;
    }



    /**
    * 初始化/加载这个配置文件 
    * 保存到相关列表中去
    * 
    * @param file String
    * @throws Exception
    */

    public synchronized void init( String file ) throws Exception
    {
        super.init( file );
        // Reached only if super.init succeeded; clearing drops the table's references to fibers
        // from an earlier load.
        m_ServiceTable.clear();
       

        try{
           //得到根节点
        	ObjService obj = m_ObjXml.getNode("NMS");
                      
            int nRows = obj.rowSize(0);    
            
            //遍历每一个存在的服务
            for( int i = 0; i < nRows; i++ ) {
            	      
           
               // The loop bound comes from rowSize(0) of the NMS node, while each entry is fetched
               // as the i-th ServiceHandler child.
               ObjService module = obj.objectAt( "ServiceHandler", i );

               
                 try
                 {                                      
                     //服务处理器的名字，作为列表的键
                     String strName = (String) module.getValue( "Name" );                                
                     
                	 //初始化接纤程的类
                     String fiberName = (String) module.getValue( "Class" );
                     
                     if(fiberName==null)
                     {
                     	continue;
                     }
                     
                     //通过方法名来由class 方式自动加载类,
                     Class<?> fiberClass = Class.forName( fiberName );
                     //fiberClass.newInstance()方式来进行新实例的创建
                     InitializableFiber fiber = ( InitializableFiber ) fiberClass.newInstance();
                     fiber.init();                                                           
                     // start() follows init() directly; an entry with no Name makes the later put
                     // throw NullPointerException, since Hashtable rejects null keys, after its
                     // fiber has already started.
                     fiber.start();
                     //添加到列表中
                     m_ServiceTable.put( strName , fiber );
                 }
                 catch ( Exception ee ) {
                     System.out.println( "ServiceRepository : Fail to create Module named :  , the exception is : " + ee );
                     continue;
                 }
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    

    /**
     * Returns null for an unknown name or before init has loaded anything.
     */
    public Object getServcieHandler(String name)
    {
    	return m_ServiceTable.get(name);
    }
    

    public String getName()
    {
        return "TrapProberRepository";
    }

}
