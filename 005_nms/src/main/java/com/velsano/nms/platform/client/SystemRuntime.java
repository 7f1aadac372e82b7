/*
 * Holds the client's process-wide settings behind a lazily created single instance. These are the
 * system properties loaded from and saved to config/System.properties, plus per-EMS tables of
 * start project and main-frame profile. Static helpers read JVM properties (user.dir, RunAs,
 * javawebstart.version) or the shared property manager to derive install paths, run mode, deploy
 * mode and version. initEMS is the main flow: it reads the parameter object for an argument array,
 * loads the profile XML, picks a project and merges the arguments into it. It then loads that
 * project's frame profile and stores both under the EMS identity, where getStartProject and
 * getMainFrameDefine find them later.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.XMLUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 系统运行时环境管理类<br>
 * 负责管理一些系统运行环境属性<br>
 * <br>
 */
public class SystemRuntime {
	protected static final String PROPERTIES_FILE = "System.properties";// 系统属性文件名

	/**
	 * Run-mode codes returned by getSystemType; NMS is also the result when RunAs is absent or
	 * unrecognised.
	 */
	public static final int NMS = 0;// 以NMS方式运行
	public static final int EMS = 1;// 以EMS方式运行
	public static final int EMBED = 2;// 以内嵌方式运行

	/**
	 * Deploy-mode codes returned by getClientDeployMode, in a separate range from the run-mode
	 * codes above.
	 */
	public static final int LOCAL_CLIENT = 100;// 客户端内嵌部署
	public static final int REMOTE_CLIENT = 200;// 客户端独立部署

	/**
	 * Created on the first getInstance call; the static helpers below also go through getInstance,
	 * so any of them can create it.
	 */
	protected static SystemRuntime m_oThis = null;// 唯一实例
	protected PropertyManager m_SystemProperties = new PropertyManager();// 系统属性

	/**
	 * Keyed by EMS identity; initEMS fills this table and htStartProjects under the same key, and
	 * removeEMSProject and changeEmsIdentity act on both.
	 */
	Hashtable<Object, ObjService> htFrameProfiles = new Hashtable<Object, ObjService>();// EMS标识 -> 主框架配置
	Hashtable<Object, ObjService> htStartProjects = new Hashtable<Object, ObjService>();// EMS标识 -> 启动工程
	/**
	 * Keys are String arrays, which hash and compare by identity, so a lookup matches only the
	 * very array instance used to store the entry, not one with equal contents.
	 */
	Hashtable<String[], ObjService> htParamObjects = new Hashtable<String[], ObjService>();// 启动参数 -> 参数对象

	/**
	 * 构造函数<br>
	 * 
	 */
	protected SystemRuntime() {
	}

	/**
	 * 取得唯一实例<br>
	 * 
	 */
	public static SystemRuntime getInstance() {
		// Lazy creation without locking; the instance is built on the first call and reused after
		// that.
		if (m_oThis == null)
			m_oThis = new SystemRuntime();
		return m_oThis;
	}

	/**
	 * 获取取N-View的上一级的安装路径
	 * @return
	 */
	public static String getNViewPath() {
		// The install root is the working-directory prefix before "NNM5", used only if it occurs
		// past index 0, or else before "nnm5". For example, "/opt/nv/NNM5/bin" gives "/opt/nv/",
		// and with neither marker the result is "".
		String path = System.getProperty("user.dir");
		int n = path.indexOf("NNM5");
		int m = path.indexOf("nnm5");
		String nviewPath = "";
		if (n > 0)
			nviewPath = path.substring(0, n);
		else if (m >= 0)
			nviewPath = path.substring(0, m);
		return nviewPath;
	}

	/**
	 * 获取当前utool路径
	 * @return
	 */
	public static String getUtoolPath() {
		// Appends um/utool and a trailing separator to that prefix, e.g. "/opt/nv/" becomes
		// "/opt/nv/um/utool/". With no install root the result is the relative path "um/utool/".
		String nviewPath = getNViewPath();
		String utoolPath = nviewPath + "um" + File.separator + "utool"
				+ File.separator;
		return utoolPath;
	}

	/**
	 * 获取系统运行方式，由系统属性RunAs决定，缺省为NMS<br>
	 * 
	 * @return int, NMS/EMS/EMBED
	 */
	public static int getSystemType() {
		// Comparison is case-insensitive, so RunAs=ems yields EMS; any other text falls through to
		// NMS.
		Properties sys = System.getProperties();
		String type = sys.getProperty("RunAs");
		if (type != null) {
			if (type.equalsIgnoreCase("NMS"))
				return NMS;
			if (type.equalsIgnoreCase("EMS"))
				return EMS;
			if (type.equalsIgnoreCase("EMBED"))
				return EMBED;
		}
		return NMS;
	}

	/**
	 * 从配置文件加载系统属性<br>
	 * 
	 * @return boolean, 是否加载成功
	 */
	public boolean initSystemProperties() {
		// Loads into the singleton's manager, which is the same object as m_SystemProperties when
		// called on the singleton.
		PropertyManager propertyManager = SystemRuntime.getInstance()
		.getSystemPropertyManager();
		// A missing resource is logged and returns false before any stream is opened, leaving
		// current properties unchanged.
		URL url = ClientUtilities.getResourceURL("config/System.properties");
		InputStream in = null;
		if (url == null) {
			LogFactory.getLogger("Platform").error("The property file System.properties does not exit!");
			return false;
		}
		// Any failure opening or parsing the stream is logged and turned into false; the finally
		// block still closes a stream that was opened.
		try {
			in = url.openStream();
			propertyManager.loadProperties(in);
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * 将系统属性保存到配置文件<br>
	 * 
	 * @return boolean, 是否保存成功
	 */
	public boolean saveSystemProperties() {
		PropertyManager propertyManager = SystemRuntime.getInstance()
		.getSystemPropertyManager();
		FileOutputStream os = null;
		try {
			// FileOutputStream creates or truncates the file at a path relative to the working
			// directory, while loading resolves a resource URL, so the two need not name the same
			// file.
			os = new FileOutputStream("config/System.properties");
			return propertyManager.saveProperties(os, "Modify at "
					+ ClientUtilities.getCompleteCurrentTime());
		} catch (Exception e) {
			// Failures go to Poster.exception rather than the platform logger used when loading.
			Poster.exception(e);
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取系统属性<br>
	 * 
	 * @param key
	 *            - 属性名
	 */
	public String getProperty(String key) {
		return m_SystemProperties.getProperty(key);
	}

	/**
	 * 设置系统属性<br>
	 * 
	 * @param key
	 *            - 属性名
	 * @param value
	 *            - 属性值
	 */
	public void setProperty(String key, String value) {
		m_SystemProperties.setProperty(key, value);
	}

	/**
	 * 获取布尔型系统属性，属性不存在时返回false<br>
	 * 
	 * @param key
	 *            - 属性名
	 */
	public boolean getBooleanProperty(String key) {
		try {
			// Only "true" in any case gives true. A null value throws NullPointerException here,
			// which is caught and also gives false, as do "yes" and "1".
			return m_SystemProperties.getProperty(key).equalsIgnoreCase("true");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取整型系统属性，属性不存在或非法时返回0<br>
	 * 
	 * @param key
	 *            - 属性名
	 */
	public int getIntegerProperty(String key) {
		try {
			// Integer.valueOf throws NumberFormatException for null, "" or text such as "12a",
			// which is caught and gives 0. A stored "0" therefore looks the same as a missing
			// value.
			return Integer.valueOf(m_SystemProperties.getProperty(key));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 获取系统属性管理器<br>
	 * 
	 */
	public PropertyManager getSystemPropertyManager() {
		return m_SystemProperties;
	}

	/**
	 * 显示或隐藏等待对话框<br>
	 * 
	 * @param flag
	 *            - true显示，false隐藏
	 */
	public static void waiting(boolean flag) {
		// Both helpers use the shared WaitingDialog, so isWaiting reports the visibility this
		// method sets.
		WaitingDialog dialog = WaitingDialog.getInstance();
		if (flag)
			dialog.showDialog();
		else
			dialog.hideDialog();
	}

	/**
	 * 等待对话框是否正在显示<br>
	 * 
	 */
	public static boolean isWaiting() {
		WaitingDialog dialog = WaitingDialog.getInstance();
		return dialog.isVisible();
	}

	/**
	 * 根据属性名获取路径<br>
	 * 
	 * @param key
	 *            - 属性名
	 */
	public static String getPath(String key) {
		PropertyManager propertyManager = SystemRuntime.getInstance()
		.getSystemPropertyManager();
		// Returns the raw value, with no default or path joining.
		String subPath = propertyManager.getProperty(key);
		return subPath;
	}

	/**
	 * 是否以Java Web Start方式启动<br>
	 * 
	 */
	public static boolean isWebStart() {
		// The Java Web Start launcher sets this JVM property, so its presence alone marks a Web
		// Start launch.
		String flag = System.getProperty("javawebstart.version");
		return flag != null;
	}

	/**
	 * 获取系统版本，未配置时返回空串<br>
	 * 
	 */
	public static String getVersion() {
		PropertyManager propertyManager = SystemRuntime.getInstance()
		.getSystemPropertyManager();
		String version = propertyManager.getProperty("version");
		// A missing version becomes "" so callers can concatenate it directly.
		if (version != null)
			return version;
		return "";
	}

	/**
	 * 獲取客戶端部署方式
	 * @return
	 */
	public static int getClientDeployMode() {
		PropertyManager propertyManager = SystemRuntime.getInstance()
		.getSystemPropertyManager();
		String model = propertyManager.getProperty("clientmode");
		// Only "local" in any case selects LOCAL_CLIENT; a missing or any other value means
		// REMOTE_CLIENT.
		if (model != null && model.equalsIgnoreCase("local")) {
			return LOCAL_CLIENT;
		} else {
			return REMOTE_CLIENT;
		}
	}

	/**
	 * 获取启动参数对应的参数对象，不存在时新建<br>
	 * 
	 * @param argv
	 *            - 启动参数
	 */
	public ObjService getParamsObject(String[] argv) {
		// Created on first request, then reused for the same array instance until a successful
		// initEMS removes it.
		ObjService osParamsObject = htParamObjects.get(argv);
		if (osParamsObject == null) {
			osParamsObject = new ObjService("Arguments");
			htParamObjects.put(argv, osParamsObject);
		}
		return osParamsObject;
	}

	/**
	 * 修改EMS标识<br>
	 * 
	 * @param src
	 *            - 原标识
	 * @param des
	 *            - 新标识
	 */
	public void changeEmsIdentity(String src, String des) {
		try {
			// For an unknown src, remove returns null and Hashtable.put rejects null values, so a
			// NullPointerException is caught and logged. If only the frame profile exists, it is
			// moved and the start-project move then fails.
			htFrameProfiles.put(des, htFrameProfiles.remove(src));
			htStartProjects.put(des, htStartProjects.remove(src));
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
		}
	}

	/**
	 * 根据启动参数初始化EMS的启动工程和主框架配置<br>
	 * 
	 * @param argv
	 *            - 启动参数
	 * @param oEmsIdentity
	 *            - EMS标识
	 * @return boolean, 是否初始化成功
	 */
	public boolean initEMS(String[] argv, Object oEmsIdentity) {
		try {
			// A parse failure stops before any table is touched.
			ArgumentParserAdapter parser = ArgumentParserAdapter.getArgumentParserAdapter();
			if (!parser.parseArgument(argv)) {
				LogFactory.getLogger("Platform").error("Failed to parse arguments!");
				return false;
			}
			ObjService osStartParams = getParamsObject(argv);
			String strProfile = osStartParams.getStringValue("EMSProfile");
			ObjService osProfile = XMLUtilities.getObjServiceFromXmlFile(strProfile);
			if (osProfile == null) {
				LogFactory.getLogger("Platform")
						.error("Failed to parse arguments! Please check profile 'config/Profile.xml'");
				return false;
			}
			// A profile with no Project entry is rejected here, so the fallback below always has a
			// first project to take.
			if (osProfile.objectSize("Project") == 0) {
				LogFactory.getLogger("Platform")
						.error("No project info defined in the profile! Please check profile 'config/Profile.xml'");
				return false;
			}
			// The StartProject argument is used, or else the profile's DefaultProject; if no
			// Project has that Name, the first one is used. E.g. an empty StartProject with
			// DefaultProject "B" and projects A, B selects B.
			String projectName = osStartParams.getStringValue("StartProject");
			if (projectName.equals(""))
				projectName = osProfile.getStringValue("DefaultProject");
			ObjService osStartProject = XMLUtilities.getChild(osProfile, "Project", "Name", projectName);
			if (osProfile.objectSize("Project") > 0 && osStartProject == null) {
				LogFactory.getLogger("Platform").info("No default project found, use the first project!");
				osStartProject = osProfile.objectAt("Project", 0);
			}
			// 启动参数覆盖工程中的同名配置
			Enumeration keys = osStartParams.Keys();
			while (keys.hasMoreElements()) {
				Object oKey = keys.nextElement();
				osStartProject.setValue(oKey.toString(), osStartParams.getStringValue(oKey.toString()));
			}
			String strFrameProfile = osStartProject.getStringValue("FrameProfile");
			ObjService osFrameProfile = XMLUtilities.getObjServiceFromXmlFile(strFrameProfile);
			if (osFrameProfile == null) {
				LogFactory.getLogger("Platform")
						.error("Failed to initialize project profile! Please check " + strFrameProfile);
				return false;
			}
			// A Locale from the project, possibly set by a start parameter, is copied into the
			// frame profile; otherwise the frame profile keeps its own Locale.
			String strLocale = osStartProject.getStringValue("Locale");
			if (strLocale.equals(""))
				strLocale = osFrameProfile.getStringValue("Locale");
			else
				osFrameProfile.setValue("Locale", strLocale);
			// The tables are written only after every step succeeds, so a failed start leaves
			// earlier entries for this identity in place; the cached parameter object is then
			// dropped.
			htStartProjects.put(oEmsIdentity, osStartProject);
			htFrameProfiles.put(oEmsIdentity, osFrameProfile);
			htParamObjects.remove(argv);
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}

	/**
	 * 删除EMS的启动工程和主框架配置<br>
	 * 
	 * @param oEmsIdentity
	 *            - EMS标识
	 */
	public void removeEMSProject(Object oEmsIdentity) {
		try {
			// An unknown identity leaves both tables as they were; a null identity makes Hashtable
			// throw, which is logged.
			htFrameProfiles.remove(oEmsIdentity);
			htStartProjects.remove(oEmsIdentity);
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
		}
	}

	/**
	 * 获取EMS的主框架配置<br>
	 * 
	 * @param oEmsIdentity
	 *            - EMS标识
	 */
	public ObjService getMainFrameDefine(Object oEmsIdentity) {
		// Returns null when initEMS has not succeeded for this identity or its entry was removed.
		return htFrameProfiles.get(oEmsIdentity);
	}

	/**
	 * 获取EMS的启动工程<br>
	 * 
	 * @param oEmsIdentity
	 *            - EMS标识
	 */
	public ObjService getStartProject(Object oEmsIdentity) {
		return htStartProjects.get(oEmsIdentity);
	}

}
