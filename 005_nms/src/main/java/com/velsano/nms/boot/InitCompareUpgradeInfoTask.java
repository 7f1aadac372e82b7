/*
 * Merges locally dropped upgrade package files into an upgrade history XML, then checks the client
 * version when the client is not on the server host. execute runs mergeXmlFiles first and skips
 * the version check when the local IP equals the default server IP. On a low version it asks the
 * user; on yes it writes a VBScript launcher with create_vbs_file, runs it through wscript, waits
 * for a marker file and exits the JVM, and on no it exits at once. GetDownloadList works
 * separately from the client and server XML fields, mapping package file names to the components
 * the client needs.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.boot.upgrade.Compare;
import com.velsano.nms.boot.upgrade.CompareImpl;
import com.velsano.nms.boot.upgrade.ComponentDataObject;
import com.velsano.nms.boot.upgrade.DataObjectUtil;
import com.velsano.nms.boot.upgrade.UpdateXmlObject;
import com.velsano.nms.boot.upgrade.Utilities;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.selfm.util.SelfmUtils;
import com.velsano.nms.util.DataObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This the boot task to compare client upgrade info to server upgrade info.
 */
public class InitCompareUpgradeInfoTask extends BootTask {

    /**
     * Client and server upgrade descriptions compared by GetDownloadList, which returns null while
     * either one is null.
     */
    UpdateXmlObject  clientXmlObject;
    UpdateXmlObject  serverXmlObject;
	/**
	 * Replaced by a new CompareImpl on each GetDownloadList call.
	 */
	Compare compare;
	private Logger logger = LogFactory.getLogger("platform");
	
	public InitCompareUpgradeInfoTask() {
		super();
	}

	public boolean execute() {		
		mergeXmlFiles();
		ServerManager serverManager=ServerManager.getInstance();
		String serverIP=serverManager.getDefaultServer().getIP();
		String localIP=SelfmUtils.getLocalIP();
		// A client on the server host skips the version check and passes; a null IP on either side
		// forces the check.
		if(serverIP!=null && localIP!=null && serverIP.equalsIgnoreCase(localIP)){
			return true;
		}
		InitValidateBootTask task=ValidateBootTaskFactory.getValidateBootTask();
		boolean result= task.execCompareVerByDistributive();
		if(!result) {
			logger.info("Client version is low!");
			// Every path inside this branch ends the JVM, so a low version never returns false to
			// the caller.
			int confirm= Poster.confirm(ResourceManager.getString("client", "msg.COMPAREVERSION"));
	        // Yes is the confirming answer.
	        if(confirm==Poster.YES_OPTION) {
				// Marker file in the utool directory whose appearance ends the wait loop below.
				String autoFile_path =SystemRuntime.getUtoolPath()+"atuotemp.txt";
				File autoFile = new File(autoFile_path);
				//删除上次多余的temp文件
				if(autoFile.exists()){
					// An existing marker is deleted so the loop waits for it to be written again;
					// otherwise it is created here, and a failure to create it exits the JVM.
					autoFile.delete();
				}else if(!autoFile.exists()){
					try {
						autoFile.createNewFile();
					} catch (IOException e) {
						logger.error(e);
						System.exit(0);	
					}
				}
				
				String cmd_vbs_file = create_vbs_file();
		        if(cmd_vbs_file != null)
		        {
		            // The script path is quoted so that a directory with spaces still reaches
		            // wscript as one argument.
		            String execcmd = "wscript \""  + cmd_vbs_file +"\"";
		            executeCMD(execcmd);
		        }
		        else
		        {
		        	logger.error("The file of " + cmd_vbs_file  + " is null");
		        	System.exit(0);	
		        }
		        // 等待标记文件出现后退出
		        while(!autoFile.exists()){
		        	try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						logger.error(e);
					}
		        }
		        System.exit(0);
			} else {
				System.exit(0);
			}
			
		}
		
		return result;
	}
	
	/**
	 * Returns the path of startautoupgrade.vbs in the utool directory, writing the script first if
	 * it is absent. An existing file is reused as it is. The script creates a wscript.shell object
	 * and runs startautoupgrade.bat hidden through cmd /c, appending its output to
	 * logs/runautoutool.log. Null is returned when writing fails or when the 100 ms pause after
	 * writing is interrupted.
	 */
	private String create_vbs_file()
	 {
		 String cmd_bat_file = null;
	        String cmd_Content=null;
	        
	        String vbs_file_path = SystemRuntime.getUtoolPath()+"startautoupgrade.vbs";
	        
	        File f = new File(vbs_file_path);
		 	if(f.exists())
		 	{
		 		return vbs_file_path;
		 	}
		 	
		 	cmd_bat_file =  SystemRuntime.getUtoolPath() +"startautoupgrade.bat";
		 	StringBuilder logFileFullName = new StringBuilder();
			logFileFullName.append(SystemRuntime.getUtoolPath() + "logs");
			logFileFullName.append(java.io.File.separator);
			logFileFullName.append("runautoutool.log");
		    
		    // Quotes are doubled because this text ends up inside a VBScript string literal, where
		    // "" stands for one quote. cmd then receives ""bat">>"log"", an outer pair that cmd /c
		    // strips around the quoted bat path and quoted log path.
		    cmd_Content="cmd /c \"\"\"\"" + cmd_bat_file + "\"\">>\"\"" + logFileFullName.toString() + "\"\"\"\"";
		    
	        String contenent = "ws.run \"" + cmd_Content + "\",vbhide";
	        
	        BufferedWriter bw = null;
	        try {
	        	// Opened in append mode, though the file was just found missing.
	        	FileWriter fw = new FileWriter(vbs_file_path,true);
	        	bw = new BufferedWriter(fw);
	        	
	        	bw.write("set ws = createobject(\"wscript.shell\")");
	        	bw.newLine();
	        	bw.write(contenent);
	        	
	        	bw.close();
	        	fw.close();
	        } catch (IOException e) {
	        	logger.error(e);
	        	vbs_file_path = null;
	        } finally {
	        	if (bw != null) {
	        		try {
	        			bw.close();
	        		} catch (IOException e) {
	        			logger.error(e);
	        		}
	        	}
	        }
	        
	        
	        try 
	        {
				Thread.sleep(100);
			}
	        catch (InterruptedException e) 
			{
	        	logger.error(e);
				vbs_file_path = null;
			}
	        
	        return vbs_file_path;
	       
	}

	/**
	 * Folds every file listed in NNM5/upackage under the NView path into upgradehistory.xml, and
	 * returns early when the listing is null or empty. A missing history file is first created
	 * with empty setup, components and history children. The components and history of all package
	 * files are merged together and then merged into the history file's own nodes. Setup versions
	 * are updated across the file's node and the package nodes, and the result is written back.
	 */
	private void mergeXmlFiles(){
		String nnmUpackagePath=SystemRuntime.getNViewPath()+"NNM5"+File.separator+"upackage"+File.separator;
		File[] files=DataObjectUtil.getFileList(nnmUpackagePath);
		if(files==null){
			return;
		}
		if(files.length==0)
		{
			return;
		}
		//若升级历史文件不存在，则创建空的历史文件
		String upgradehistoryPath=SystemRuntime.getNViewPath()+"NNM5"+File.separator+"upackage"+File.separator+"upgradehistory.xml";
		File upgradehistoryPathFile=new File(upgradehistoryPath);
		boolean exist = upgradehistoryPathFile.exists();
		if(!exist) {
			DataObject dataObject = new DataObject();
			dataObject.setName("UpgradeHistory");

			DataObject setupDO = new DataObject();
			setupDO.setName("setup");
			dataObject.addObject(setupDO);
			
			DataObject componentsDO = new DataObject();
			componentsDO.setName("components");
			dataObject.addObject(componentsDO);
			
			DataObject hisDO = new DataObject();
			hisDO.setName("history");
			dataObject.addObject(hisDO);
			
			// 写入文件
			Utilities.writeXmlData(dataObject, upgradehistoryPath);
		}
		
		List<DataObject> comps = new ArrayList<DataObject>();
		List<DataObject> histories=new ArrayList<DataObject>();
		List<DataObject> setups=new ArrayList<DataObject>();
		//获取每个客户端最新的升级文件信息
		for (File file : files) {
			UpdateXmlObject u=new UpdateXmlObject(file.toURI().toString());
			comps.add(u.getComponentsNode());
			histories.add(u.getHistory());
			setups.add(u.getSetupNode());
			// Each package file is deleted as soon as its three nodes are in the lists.
			file.delete();
		}
		DataObject compNodes =DataObjectUtil.merge(comps.toArray(new DataObject[comps.size()]));
		DataObject historyNodes =DataObjectUtil.merge(histories.toArray(new DataObject[histories.size()]));
		
		DataObject xmlData = Utilities.getXmlData(upgradehistoryPathFile.toURI().toString());
		DataObject cData = (DataObject) xmlData.getContainedObject("components");
		DataObject hData=(DataObject) xmlData.getContainedObject("history");
		
		//覆盖旧components节点
		DataObjectUtil.mergeToFirst(cData, compNodes);
		//添加升级包的历史记录
		DataObjectUtil.mergeToFirst(hData, historyNodes);
		//添加版本节点
		DataObject setup = (DataObject) xmlData.getContainedObject("setup");
		// The history file's setup node goes to index 0, ahead of the package setups, in the array
		// passed below.
		setups.add(0, setup);
		DataObjectUtil.updateVersionToFirst(setups.toArray(new DataObject[setups.size()]));
		
		//写入文件
		Utilities.writeXmlData(xmlData, upgradehistoryPath);
		

	}
	/**
	 * Maps each server package file name to the IDs of the components the client should take from
	 * it. A component is needed when the client lacks its ID or compare.compare(clientVersion,
	 * serverVersion) returns true. It is claimed by the first package, in server order, that lists
	 * it at exactly the server's version, and is then removed so no later package claims it.
	 * Example: server A 2.0, client A 1.0 with compare true, package p1 lists A 1.5 and p2 lists A
	 * 2.0, giving {p2: [A]}. Null is returned when either XML field is null or on any exception.
	 */
	public Map<String,Vector<String>> GetDownloadList()
	  {
		  Map<String, Vector<String>> upackageMap=null;
		  compare=new CompareImpl();
		try {
			if(null == serverXmlObject)
			{
				LogFactory.getLogger("platform").error("serverHisXmlObject------------is null");
				return null;
			}
			if(null == clientXmlObject)
			{
				LogFactory.getLogger("platform").error("clientHisXmlObject------------is null");
				return null;
			}
			Map<String,ComponentDataObject> serverComponentsMap=serverXmlObject.getComponentsMap();
			Map<String,ComponentDataObject> clientComponentsMap=clientXmlObject.getComponentsMap();

			Map<String,ComponentDataObject> updateMap=new HashMap<String,ComponentDataObject>();
			upackageMap=new HashMap<String, Vector<String>>();
			//分析服务端与客户端的组件版本,主要是区别客户端与服务端的版本差异
			for (String compId : serverComponentsMap.keySet()) {
				if(!clientComponentsMap.containsKey(compId)){
					updateMap.put(compId,serverComponentsMap.get(compId));
					continue;
				}
				String cV=clientComponentsMap.get(compId).getVersion();
				String sV=serverComponentsMap.get(compId).getVersion();
				if(compare.compare(cV,sV)){
					updateMap.put(compId,serverComponentsMap.get(compId));
				}
			}
			List upackagesList=serverXmlObject.getUpackages();
			// The returned object is discarded.
			serverXmlObject.getUpackagesDataObject();
			for(int i=0; i<upackagesList.size(); i++)
			{
				DataObject upackageNode=(DataObject)upackagesList.get(i);
				String filename= (String)upackageNode.getProperty("name");
				for (final DataObject dataObject:upackageNode.getContainedObjectSet()) {
					ComponentDataObject c=new ComponentDataObject(dataObject);
					String id=c.getId();
					String targetVersion=c.getVersion();
					if(updateMap.containsKey(id)){
						String version=updateMap.get(id).getVersion();
						if(version.equals(targetVersion)){
							Vector<String> compList=upackageMap.get(filename);
							// The vector for a file name is created when its first component is
							// found.
							compList = compList == null ? new Vector<String>() : compList;
							String component = id;
							compList.add(component);
							upackageMap.put(filename,compList);
							updateMap.remove(id);
						}
					}
				}
			}
			return upackageMap;
		} catch (Exception e) {
			LogFactory.getLogger("platform").error(e);
			return null;
		}
	  }
	
	 /**
	  * Starts the command through Runtime.exec without waiting for it to finish; returns false and
	  * logs only when starting throws.
	  */
	 private boolean executeCMD(String execcmd)
	 {
		 Runtime rn = Runtime.getRuntime();
		 
		 try 
		 {
			 rn.exec(execcmd);
		 } 
		 catch (Exception e) 
		 {
			 String errorDesc = "Execute " + execcmd + " error: " + e.toString();
			 logger.error(errorDesc);
			 return false;
		 }
		 
		 return true;
	 }
	 
	
	
}
