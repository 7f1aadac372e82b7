/*
 * Keeps one process-wide repository that reads a configuration file and, for each module entry
 * under the root node, loads the class named by its Class value, instantiates it as an
 * InitializableFiber and calls init() on it. The fibers are kept in m_ServiceTable, keyed by class
 * name. getInstance() hands out the single instance, which holds nothing until init(file) is
 * called; reload() from the base class reruns this whole build.
 */
package com.velsano.nms.framework.repository;

import com.velsano.nms.framework.fiber.InitializableFiber;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

/**
 * <p>服务信息资源库, 继承了公共的基类BaseRepository.
 * <br>该类方便去管理服务.
 * <br>
 * <br>基本上地位和BluntingRepository 类似，那么这里管理了什么信息?
 * <br>它的核心功能就是去管理NTMS中的启动模块(启动模块中也包括LTMS/UTMS等等)， 所有的模块信息都
 * 放置在InitializableFiber，我们可以认为，系统的所有自定义fiber都从InitializableFiber中继承来的.
 * <br>
 * <br>为了方便管理这些纤程,所以这个Service 提供了 init、destroy等纤程的管理功能,通过它的管理,可以停止
 * 或启动在它管理下的纤程，这意味着，所有需要进行管理的纤程必须是从InitializableFiber继承而来,这样才
 * 能受到它的管理，而不是一个单纯的Fiber,这样管理.
 *<br>
 * </p>
 * 
 * >  @see ServiceRepository
 */
public class ServiceRepository extends BaseRepository implements Repository{


    private static ServiceRepository m_Instance= null;


    /**
    * 配置文件中的相关配置信息表.
    */
    protected Hashtable<String, InitializableFiber> m_ServiceTable = new Hashtable<String, InitializableFiber>( 40 , (float)0.2);

    		


    //新建一个默认构造函数
    private ServiceRepository()
    {
        super();
    }



    public static ServiceRepository getInstance()
    {
        // Creates the instance lazily on the first call; the private constructor makes this the
        // only way to get one, and no file is loaded here.
        if(m_Instance==null)
            m_Instance=new ServiceRepository();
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
        // Reached only if super.init succeeded: a load failure propagates first and leaves the
        // previous fibers listed.
        m_ServiceTable.clear();
       

        try{
           //得到根节点
        	ObjService obj = m_ObjXml.getRootNode();
                      
            // rowSize(0) gives how many entries the loop fetches with objectAt(0, i).
            int nRows = obj.rowSize(0);    
            
            //遍历每一个存在的服务
            for( int i = 0; i < nRows; i++ ) {
            	      
           
               ObjService module = obj.objectAt( 0, i );

               
                 try
                 {                                      
                	 //初始化接纤程的类
                     String fiberName = (String) module.getValue( "Class" );
                     
                     // Entries without a Class value are skipped without any output.
                     if(fiberName==null)
                     {
                     	continue;
                     }
                     
                     //通过方法名来由class 方式自动加载类,
                     Class<?> fiberClass = Class.forName( fiberName );
                     //fiberClass.newInstance()方式来进行新实例的创建
                     InitializableFiber fiber = ( InitializableFiber ) fiberClass.newInstance();
                     // init() runs before the put, so a fiber whose init throws is never listed; a
                     // class named twice replaces the earlier entry, which was already
                     // initialized.
                     fiber.init();                                                           
                     //添加到列表中
                     m_ServiceTable.put( fiberName , fiber );
                 }
                 catch ( Exception ee ) {
                     // Any per-module failure, including a ClassCastException for a class that is
                     // not an InitializableFiber, is printed and the loop goes on to the next
                     // entry.
                     System.out.println( "ServiceRepository : Fail to create Module named :  , the exception is : " + ee );
                     continue;
                 }
            }
        }
        catch ( Exception e ) {
            // Failures while reading the root node are printed, not thrown, so init returns
            // normally with whatever fibers were built so far.
            e.printStackTrace();
        }
    }
    



    public String getName()
    {
        return "ServiceRepository";
    }





}
