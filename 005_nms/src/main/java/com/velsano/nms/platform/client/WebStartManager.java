package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.util.ClientUtilities;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class is used for management webstart environment.
 */
public class WebStartManager {

	/**
	 * Local path of system property file, relative to system root path .
	 */
	public static final String SYSTEM_PROPERTY_FILE = "System.properties";

	/** This is the config path in the jar */
	public static final String CONFIG_PATH = "config";
	
	/** This is the resources path in the jar */
	public static final String RESOURCES_PATH = "resource";

	/** This is the exe() path in the jar */
	public static final String EXE_PATH =  "rootdir";	

	/**
	 * WebStartManager constructor.
	 */
	public WebStartManager() {
		// Publishes "dir.home" as soon as the manager is constructed, before untieJar reads it.
		init();
	}

	/**
	 * Initialize the environment.
	 */
	private void init() {
		String basePath = ClientUtilities.getRootAbsolutePath();
		
		PropertyManager manager = SystemRuntime.getInstance()
				.getSystemPropertyManager();
		manager.setProperty("dir.home", basePath);
	}

	/**
	 * unties jar from , extract out all files to the local path.
	 */
	public void untieJar() {
		// "dir.home" is joined without a separator, so the path is right only when "dir.home" ends
		// with one. This properties file marks a previous extraction.
		String filepath = SystemRuntime.getInstance().getProperty("dir.home")
				+ CONFIG_PATH + File.separator + SYSTEM_PROPERTY_FILE;
		// check whether the config file exists or not
		File file = new File(filepath);
		if (!file.exists()) {
			// First run: rootdir goes straight into the home directory (empty subdirectory), while
			// config and resource each go into a subdirectory of the same name.
			copyFileToLocalhost(EXE_PATH, SystemRuntime.getInstance().getProperty("dir.home"), "", null);
			copyFileToLocalhost(CONFIG_PATH, SystemRuntime.getInstance().getProperty("dir.home"), CONFIG_PATH, null);
			copyFileToLocalhost(RESOURCES_PATH, SystemRuntime.getInstance().getProperty("dir.home"), RESOURCES_PATH, null);
		} else {
			// check version number in order to perform upgrade
			FileInputStream fs = null;
			try {
				String oldVersion = null;
				String newVersion = null;
				// get old version
				fs = new FileInputStream(file);
				Properties p = new Properties();
				p.load(fs);
				oldVersion = p.getProperty("version");
				// get new version
				URL url = ClientUtilities.getResourceURL("config/"
						+ SYSTEM_PROPERTY_FILE);
				// This reloads the same Properties object from the bundled file. If that file has
				// no "version" key, the local value stays, and nothing is copied.
				InputStream in = url.openStream();
				try {
					p.load(in);
				} finally {
					in.close();
				}
				newVersion = p.getProperty("version");
				// compare the version info
				if(oldVersion == null ? newVersion != null : !oldVersion.equalsIgnoreCase(newVersion)){
					copyFileToLocalhost(EXE_PATH, SystemRuntime.getInstance().getProperty("dir.home"), "", null);
					copyFileToLocalhost(CONFIG_PATH, SystemRuntime.getInstance().getProperty("dir.home"), CONFIG_PATH, null);
					copyFileToLocalhost(RESOURCES_PATH, SystemRuntime.getInstance().getProperty("dir.home"), RESOURCES_PATH, null);
				}
				fs.close();
				p = null;
				file  = null;
			} catch (Exception e) {			
				
				e.printStackTrace();
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (Exception e) {
					}
				}
				file  = null;
			}
		}
		file  = null;
	}
	/**
	 * Find files starting from the source path, when the subdirectory exists in this path, all files will be copied to the descpath,
	 * otherwise subdirectory's parent all files will be copied to the specify local directory.
	 * 
	 * @param sourcePath
	 *            the jar root's subpath.
	 * @param descPath
	 *            Local directory path for jar file output.
	 * @param subdirectory
	 *            subdirectory's name.
	 * @param sourceFileName
	 *            find file's name.            
	 * @return  true if successful, otherwise false. 
	 */
	public boolean copyFileToLocalhost(String sourcePath, String descPath,String subdirectory, String sourceFileName) {
		if ((sourcePath == null || descPath == null)) {
			return false;
		}
		URL url = ClientUtilities.getResourceURL(sourcePath); 
		String path = url.getPath();
		url = null;
		//descPath is the local destination directory.
		String discPath = descPath;
		if(subdirectory != null)
			discPath += subdirectory;
		File markPath = new File(discPath);
		if (!markPath.exists()) 
			markPath.mkdir();
		markPath = null;
		//Checks that starting .jar  file.
		int jarIndex = path.indexOf(".jar");
		if(-1 == jarIndex){
			return false;
		}
		// get the tied jar file
		JarFile jarFile = null;
		try {
			int iSpace;
			// Translate %20 , as a space.
			while (path.indexOf("%20") > -1) {
				iSpace = path.indexOf("%20");
				path = path.substring(0, iSpace) + " " + path.substring(iSpace + 3);
			}
			//Gets the local run environment, in WINDOWS, path for /c:/program/....., in unix, path for "/c/..........".
			int start = 5;
			String separator = path .substring(5, 6);
			//First character for \ or /
			if (File.separatorChar == '\\' && ("\\".equals(separator) ||"/".equals(separator))) {
				start = 6;
			}
			//Gets the jar actual exist path; 
			jarIndex = path.indexOf(".jar");
			// The jar path ends just after the first ".jar" found in the URL path.
			String jarPath = path.substring(start, jarIndex + 4);
			//Path parse into jarfile
			jarFile = new JarFile(jarPath);
			//Configure with the path;
			String resPath = null;
			//Verify whether the subpath exists; if exists, the configured path is from the subdirectory.
			// Otherwise, all the subdirectory's parent path copied to the path of the descPath.
			if(subdirectory.equals("")){
				resPath = EXE_PATH;
			}else{
				resPath = subdirectory;
			}
			// Entries are matched and named relative to the folder of sourcePath in the jar.
			String prefix = sourcePath.endsWith("/") ? sourcePath : sourcePath + "/";
			//Extract the content from jar file.
			Enumeration enumer = jarFile.entries();
			while (enumer.hasMoreElements()) {
				JarEntry jarEntry = (JarEntry) enumer.nextElement();
				//Gets jar file content list
				String entryName = jarEntry.getName();
				System.err.println("entryName ---> "+entryName);
				// Only entries below the source folder are taken.
				int pathInName = entryName.startsWith(prefix) ? 0 : -1;
				//Processes according to the path.
				if (-1 != pathInName && entryName.length() > prefix.length()){
					String fileName ="";
					//The path contains file name after truncation.
					if(entryName.length() > prefix.length())
						fileName = entryName.substring(prefix.length());
					else
						fileName = entryName;
					System.err.println("fileName ---> "+fileName);
					//When to find files specified in advance.
					if(sourceFileName != null && !sourceFileName.equals(fileName)){
						continue;
					}
					System.err.println("jarEntry.isDirectory() ---> "+jarEntry.isDirectory());
					//Recursively to process subdirectory.
					if(jarEntry.isDirectory())
					{
						System.err.println("sourcePath ---> "+sourcePath+"/"+fileName);
						// Directory entries recurse, with the directory name used both as the
						// subdirectory to create and as the new resPath.
						copyFileToLocalhost(prefix+fileName, discPath+File.separator, fileName, null);
					}else{
						//Content of the tied jar output to the local directory.
						jarToLocalhost(jarFile, jarEntry, fileName, discPath);
					}
				}
			}
		}catch (Exception e) {		
			return false;
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}
	
	/**
	 * Output the all content in the jar file to appoint disk directory respectively.
	 * 
	 * @param jarFile
	 *            jar's fileobject.
	 * @param jarEntry
	 *            all contents of jarfile which form into sequential methods.
	 * @param fileName
	 *            fileName
	 * @param discaPath
	 *            Local file path of output files
	 */
	private void jarToLocalhost(JarFile jarFile, JarEntry jarEntry, String fileName, String discaPath) {
		if (jarFile == null || jarEntry == null || fileName == null || discaPath == null)
			return;
		InputStream inputStream = null; 
		FileOutputStream fileOutput = null; 
		BufferedOutputStream buffOutput = null;
		DataOutputStream dataOutput = null;		
		try{
			// get the input file
			inputStream = jarFile.getInputStream(jarEntry);				
			// get the output stream
			fileOutput = new FileOutputStream(discaPath + File.separator	+ fileName);
			buffOutput = new BufferedOutputStream(fileOutput);
			dataOutput = new DataOutputStream(buffOutput);
			// copy file
			boolean reading = true;
			while (reading) {
				 int value = inputStream.read();
				 if (value == -1) {
					 reading = false;
				 }else {
					 dataOutput.writeByte(value);
				 }
			}
			if (buffOutput != null) {
				// Closing the buffered stream flushes it before the file stream closes. The second
				// close in finally has no further effect.
				buffOutput.close();
			}
			if (fileOutput != null) {
				fileOutput.close();
			}
			inputStream.close();
			inputStream = null;
			dataOutput = null; 	
		} catch (Exception e) {
		
			throw new RuntimeException(e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (buffOutput != null) {
					buffOutput.close();
				}			
				if (fileOutput != null) {
					fileOutput.close();
				}			
			} catch (Exception e) {
			
			}
			inputStream = null;	
			dataOutput = null;
		}
	}
}
