/*
 * Drives the client's boot, component boot, reboot and shutdown phases from XML task profiles.
 * loadProfiles and loadComponentProfiles decode profiles into four lists, each kept sorted by the
 * tasks' order property. The execute methods then walk a list, create each named BootTask class by
 * reflection and run it, reporting progress to an optional BootConsole. A failing task stops its
 * list unless it is marked ignore. executeBootTasks and executeComponentBootTasks record overall
 * success, which shutDownSystem reads to choose between running shutdown tasks and exiting at
 * once.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.license.LicenseOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

public class BootManager {
	protected static final String BOOT_PROFILE_BASE="config/boot/";
	protected static final String BOOT_PROFILE="boot/BootTask.xml";
	protected static final String REBOOT_PROFILE="boot/RebootTask.xml";
	protected static final String SHUTDOWN_PROFILE="boot/ShutdownTask.xml";
	protected static final String DEFAULT_BOOT_PATH="com.velsano.nms.boot";
	
	/**
	 * Category codes passed from decodeProfile to decodeTask to pick which of the four task lists
	 * receives a task.
	 */
	protected static final int BOOT_TASK=1;
	protected static final int REBOOT_TASK=2;
	protected static final int SHUTDOWN_TASK=3;
	protected static final int COMPONENTBOOT_TASK=4;
	
	protected static BootManager m_oThis=null;
	protected Vector<DataObject> m_BootTaskSet=new Vector<DataObject>();
	protected Vector<DataObject> m_ComponentBootTaskSet=new Vector<DataObject>();
	protected Vector<DataObject> m_RebootTaskSet=new Vector<DataObject>();
	protected Vector<DataObject> m_ShutDownTaskSet=new Vector<DataObject>();
	/**
	 * Set by the boot and component boot runs; shutDownSystem runs shutdown tasks only when it is
	 * true.
	 */
	protected boolean m_BootSuccessful=false;
	
	protected BootConsole m_Console=null;
	
	protected	BootManager(){}
	
	public void setBootConsole( BootConsole console ){
		m_Console = console;
	}
	
	public static BootManager getInstance(){
		if(m_oThis==null){
			m_oThis=new BootManager();
		}
		return m_oThis;
	}
	/**
	 * Asks the license service for the system_boot component menus; ErrCode 0 means success, and
	 * each MENU_FILES row yields profile URLs that are decoded in turn. A null result or a
	 * non-zero code loads nothing yet still returns true; only an exception, such as a non-numeric
	 * ErrCode, returns false.
	 */
	public boolean loadComponentProfiles(){
		try{
			ObjService menu_Types=new ObjService("MENUS");
			ObjService system_Boot=new ObjService("MENU");
			system_Boot.setValue("MENU_TYPE","system_boot");
			menu_Types.addContainedObject(system_Boot);
			ObjService result = LicenseOperator.excute(menu_Types, "getComponentMenus");
		
			if(result!=null){
					int code = Integer.parseInt(result.getStringValue("ErrCode"));
					if(code==0){
							int menuFlieSize= result.rowSize("MENU_FILES");
							for(int i=0;i<menuFlieSize;i++){
									ObjService data =result.objectAt("MENU_FILES", i);
										Vector<URL> fileURL = getProMenufile(data);
										int size=fileURL.size();
										for(int j=0;j<size;j++){
									    	URL url=fileURL.get(j);
									    	decodeProfile(url);
									    }
							}
					}
			
			}
			return true;
		}catch(Exception e){
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}
	
	private Vector<URL> getProMenufile(ObjService container){
		//get component menu file path
		Vector<URL> fileURL = new Vector<URL>();
		int menuFilesSize=container.rowSize("COMPONENT_FILES");   //带XML的SIZE
		for(int i=0;i<menuFilesSize;i++)
		{
				ObjService system_menu = container.objectAt("COMPONENT_FILES",i);
				int filesSize = system_menu.rowSize("FILES");
				for(int j=0;j<filesSize;j++){
						ObjService file= system_menu.objectAt("FILES",j);
						// MENU_FILEPATH is appended to the dir.config path; a null URL from
						// getResourceURL is skipped, and a URL already collected in this call is
						// not added twice.
						String path=file.getValue("MENU_FILEPATH").toString();
						String fileName = SystemRuntime.getPath("dir.config") + path;
						URL url=ClientUtilities.getResourceURL(fileName);
						if(url != null && !fileURL.contains(url))
						{
							fileURL.add(url);
						}	
				}
		}	   
	    return fileURL;
	}
	/**
	 * Collects the boot, reboot and shutdown profile URLs in that order and decodes each;
	 * decodeProfile logs its own failures, so one bad profile does not make this return false.
	 */
	public boolean loadProfiles(){
		
		try{
			//collect the boot, reboot and shutdown profiles
		    Vector<URL> fileURL = new Vector<URL>();
		    fileURL = getProMenufile(fileURL,BOOT_PROFILE);
		    fileURL =getProMenufile(fileURL,REBOOT_PROFILE);
		    fileURL =getProMenufile(fileURL,SHUTDOWN_PROFILE);
		    int size=fileURL.size();
		    for(int i=0;i<size;i++){
		    	URL url=fileURL.get(i);
		    	decodeProfile(url);
		    }
		    return true;
		}catch(Exception e){
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}
	
	/**
	 * Appends the resolved URL for str to fileURL in place and returns the same vector; a null URL
	 * or a duplicate leaves it unchanged.
	 */
	protected Vector<URL> getProMenufile(Vector<URL> fileURL,String str){
		String bootFileName=SystemRuntime.getPath("dir.config")+str;
	    URL url=ClientUtilities.getResourceURL(bootFileName);
	    if(url != null && !fileURL.contains(url))
	    {
			fileURL.add(url);
		}
	    return fileURL;
	}
	/**
	 * to decode the special task profile
	 * @param url - the location of the profile
	 */
	protected void decodeProfile(URL url){
		LogFactory.getLogger("Platform").info("Decode boot task profile "+url );

		try {
			XMLFileDecoder decoder = new XMLFileDecoder();
			DataObject result=(DataObject)decoder.decode(url);
			ResourceBundle bundle=null;
			// An optional resource property names a bundle used to translate each task's describ
			// key; without it descriptions stay as written.
			String resource=(String)result.getProperty("resource");
			if(resource!=null && !resource.equals("")){
				bundle=ResourceManager.getResourceBundle(resource);
			}
			int count=result.getContainedObjectCount();
			for(int i=0;i<count;i++){
				DataObject record=(DataObject)result.getContainedObjectAt(i);
				String name=record.getName();
				// Only category children are read, matched case-insensitively against the four
				// known names; any other child or category name is skipped.
				if(name.equalsIgnoreCase("category")){
					String category=record.getStringProperty("name");
					if(category.equalsIgnoreCase("boot")){
						LogFactory.getLogger("Platform").info("Decode boot tasks" );
						decodeTask(BOOT_TASK,record,bundle);
					}else if(category.equalsIgnoreCase("reboot")){
						LogFactory.getLogger("Platform").info("Decode reboot tasks" );
						decodeTask(REBOOT_TASK,record,bundle);
					}else if(category.equalsIgnoreCase("shutdown")){
						LogFactory.getLogger("Platform").info("Decode shutdown tasks" );
						decodeTask(SHUTDOWN_TASK,record,bundle);
					}
					else if(category.equalsIgnoreCase("component_boot")){
						LogFactory.getLogger("Platform").info("Decode component_boot tasks" );
						decodeTask(COMPONENTBOOT_TASK,record,bundle);
					}
				}
			}
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
		
		
	}
	
	/**
	 * to decode the tasks of a category and add them to the task list of the given type
	 * @param type - the type of the tasks
	 * @param dataobject - the category containing the tasks
	 * @param bundle - the resource bundle for the task descriptions, may be null
	 */
	protected void decodeTask(int type,DataObject dataobject,ResourceBundle bundle){
		int count=dataobject.getContainedObjectCount();
		for(int i=0;i<count;i++){
			DataObject record=(DataObject)dataobject.getContainedObjectAt(i);
			if(record.getName().equalsIgnoreCase("task")){
				// Replaces the describ key with its localized text before the task is stored, so
				// the console later shows the translated string.
				if(bundle!=null){
					String key=record.getStringProperty("describ");
					String value=ResourceManager.getString(bundle,key);
					record.setProperty("describ",value);
				}
				switch(type){
					case BOOT_TASK:
						insertTask(m_BootTaskSet,record);
						break;
					case REBOOT_TASK:
						insertTask(m_RebootTaskSet,record);
						break;
					case SHUTDOWN_TASK:
						insertTask(m_ShutDownTaskSet,record);
						break;
					case COMPONENTBOOT_TASK:
						insertTask(m_ComponentBootTaskSet,record);
						break;
				}
			}
		}
		
	}
	
	/**
	 * to insert the task into the task list, sort the task according to its executing order
	 * @param taskList - the task list
	 * @param task - the task to insert
	 */
	protected void insertTask(Vector<DataObject> taskList, DataObject task){
		// Each task goes before the first entry whose order is greater or equal, keeping the list
		// ascending; a task equal to existing ones lands ahead of them. Example: orders 1,3,3 plus
		// a new 3 give 1,3(new),3,3, and a new 5 is appended at the end.
		int count=taskList.size();
		for(int i=0;i<count;i++){
			int order1=task.getIntegerProperty("order");
			int order2=taskList.elementAt(i).getIntegerProperty("order");
			if(order1<=order2){
				taskList.insertElementAt(task,i);
				return;
			}
		}
		
		taskList.addElement(task);
	}
	/**
	 * to shutdown system
	 */
	public void shutDownSystem(){
		 // Before a successful boot the shutdown tasks are skipped and the JVM exits with status
		 // 0.
		 if( m_BootSuccessful )
			  executeShutDownTasks();
		 else{
			LogFactory.getLogger("Platform").info("System does not boot successfully, exit!");
			System.exit(0);
		 }
	}
	/**
	 * to execute the startup tasks
	 */
	public boolean executeBootTasks(){ 
		
		// The console is shown and its shutdown control disabled while boot tasks run; it stays
		// visible afterwards until executeComponentBootTasks hides it.
		if(m_Console!=null){   
				if(!m_Console.isVisible()){
					m_Console.setVisible(true);
				}
		}
		if(m_Console!=null)
			m_Console.setShutdownEnabled(false);
		if(m_BootTaskSet!=null){
			LogFactory.getLogger("Platform").info("Executing boot tasks...");
			for(int i=0;i<m_BootTaskSet.size();i++){
				DataObject task=m_BootTaskSet.elementAt(i);
				String name=(String)task.getProperty("name");
				String ignore=(String)task.getProperty("ignore");
				String describ=(String)task.getProperty("describ");
				
				if(m_Console!=null)
					m_Console.setTaskDescription(describ);
				// The first task that fails and is not ignored ends the run: later tasks are not
				// started, success is cleared and shutdown is enabled again on the console.
				if(!executeTask(name,ignore.equals("true"))){
					LogFactory.getLogger("Platform").info("Failed to boot system!");
					m_BootSuccessful=false;
					if(m_Console!=null)
						m_Console.setShutdownEnabled(true);
					return false;
				}
			}
		}
		m_BootSuccessful=true;
		return true;
	}
	
	/**
	 * Runs the component boot list like executeBootTasks, but hides the console on both failure
	 * and success.
	 */
	public boolean executeComponentBootTasks(){
		if(m_ComponentBootTaskSet!=null){
			LogFactory.getLogger("Platform").info("Executing Component Boot tasks...");
			for(int i=0;i<m_ComponentBootTaskSet.size();i++){
				DataObject task=m_ComponentBootTaskSet.elementAt(i);
				String name=(String)task.getProperty("name");
				String ignore=(String)task.getProperty("ignore");
				String describ=(String)task.getProperty("describ");
				
				if(m_Console!=null)
					m_Console.setTaskDescription(describ);
				if(!executeTask(name,ignore.equals("true"))){
					LogFactory.getLogger("Platform").info("Failed to boot system!");
					m_BootSuccessful=false;
					if(m_Console!=null){
						m_Console.setShutdownEnabled(true);
						m_Console.setVisible(false);
					}
					return false;
				}
			}
		}
		// Overwrites the flag set by executeBootTasks, so the outcome of the later of the two runs
		// decides what shutDownSystem does.
		m_BootSuccessful=true;
		if(m_Console!=null){
			if(m_Console.isVisible()){
				m_Console.setVisible(false);
			}
		}
		return true;
	}
	
	
	/**
	 * to execute the reboot tasks
	 */
	public boolean executeRebootTasks(){
		// Reboot and shutdown runs stop at the first non-ignored failure too, but leave the
		// success flag and the console's shutdown control untouched.
		if(m_RebootTaskSet!=null){
			LogFactory.getLogger("Platform").info("Executing reboot tasks...");
			for(int i=0;i<m_RebootTaskSet.size();i++){
				DataObject task=m_RebootTaskSet.elementAt(i);
				String name=(String)task.getProperty("name");
				String ignore=(String)task.getProperty("ignore");
				String describ=(String)task.getProperty("describ");
				
				if(m_Console!=null)
					m_Console.setTaskDescription(describ);
				if(!executeTask(name,ignore.equals("true"))){
					LogFactory.getLogger("Platform").info("Failed to reboot system, exit!");
					return false;
				}
			}
		}
		
		return true;
		
	}

	/**
	 * to execute the shutdown tasks
	 */
	public boolean executeShutDownTasks(){ 
		if(m_ShutDownTaskSet!=null){
			LogFactory.getLogger("Platform").info("Executing shutdown tasks...");
			for(int i=0;i<m_ShutDownTaskSet.size();i++){
				DataObject task=m_ShutDownTaskSet.elementAt(i);
				String name=(String)task.getProperty("name");
				String ignore=(String)task.getProperty("ignore");
				String describ=(String)task.getProperty("describ");
				
				if(m_Console!=null)
					m_Console.setTaskDescription(describ);
				if(!executeTask(name,ignore.equals("true"))){
					LogFactory.getLogger("Platform").info("Failed to shutdown system, exit!");
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * to execute the specified task
	 * @param name - the class name of the task
	 * @param ignore - whether ignore this task to run the other tasks
	 * @return - whether this task execute successfullt
	 */
	protected boolean executeTask(String name,boolean ignore){
		// The task class needs a public no-argument constructor; a new instance is made on every
		// call.
		BootTask task=null;
		LogFactory.getLogger("Platform").info("Invoking task "+name+"....");
		try {
			Class taskClass=Class.forName(name);
			task=(BootTask)taskClass.newInstance();
			boolean result=task.execute();
			if(m_Console!=null)
				m_Console.setTaskResult(result);
			
			LogFactory.getLogger("Platform").info("Done! Result is  "+result+", is ignored "+ignore);
			// A task counts as passed if it succeeded or is marked ignore: false with ignore true
			// gives true, while false with ignore false stops the caller's loop.
			return result || ignore;
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("Exception while executing task:\r\n");
			LogFactory.getLogger("Platform").error(e);
			// Loading, instantiating or running the task threw, so it is reported as failed to the
			// console and only the ignore flag decides whether the run goes on.
			if(m_Console!=null)
				m_Console.setTaskResult(false);
			return ignore;
		}
		
	}
	
	
}
