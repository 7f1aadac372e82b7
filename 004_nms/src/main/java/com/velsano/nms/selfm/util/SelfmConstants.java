/*
 * Holds the shared values of the self-management code: resource type names, operation and result
 * keys, status, severity and error codes, alarm type IDs, ports, process names and file names.
 * Fields of an interface are implicitly public, static and final. Implementing classes such as
 * SelfmResTypeCompareFilter can therefore use them unqualified, while others write
 * SelfmConstants.NAME, as SelfmCommonFunction does with PROCESSNAME. String and primitive fields
 * with constant initializers are compile-time constants and are inlined where they are used. Only
 * logger and the four Color fields make the interface initialize when they are first read.
 */
package com.velsano.nms.selfm.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.awt.Color;

public interface SelfmConstants {
	/**
	 * Initializing this field from SELFM_LOG_NAME, which is declared further down, is legal
	 * because that field is a compile-time constant and is inlined here.
	 */
	public static final Logger logger = LogFactory
			.getLogger(SelfmConstants.SELFM_LOG_NAME);
	
	
    /**
     * The RESTYPE_ values are resource type names that go into resource model lookups. Some of
     * them are also keys in SelfmResTypeCompareFilter.
     */
    public static final String RESTYPE_SERVER_INFO = "SERVER_INFO";

	
    public static final String RESTYPE_SELFM_SERVER_MONITORINFO = "SELFM_SERVER_MONITORINFO";
    
    public static final String RESTYPE_SELFM_PROCESS_INSTANCE = "SELFM_PROCESS_INSTANCE";
    
    public static final String RESTYPE_SELFM_PROCESS_MONITOR_INSTANCE = "SELFM_PROCESS_MONITOR_INSTANCE";
    
    public static final String RESTYPE_SELFM_INSTANCE_MONITORINFO = "SELFM_INSTANCE_MONITORINFO";
    
    public static final String RESTYPE_SELFM_DB = "SELFM_DB";
    
    
    public static final String RESTYPE_SELFM_DB_MONITORINFO = "SELFM_DB_MONITORINFO";

    public static final String RESTYPE_SELFM_HARDDISK_MONITORINFO = "SELFM_HARDDISK_MONITORINFO";
        
    
    public static final String RESTYPE_SELFM_RCSYSLOG = "RCSYSLOG";  
    
	public static final String RESTYPE_RCEVENTLOG = "RCEVENTLOG";
	
    public static final String RESTYPE_SELFM_POLLING_INTERVAL = "SELFM_POLLING_INTERVAL";
    
    
    public static final String RESTYPE_SELFM_THRESHHOLD = "SELFM_THRESHHOLD";
    
    public static final String RESTYPE_SELFM_DB_PROCESS = "SELFM_DB_PROCESS";
    
    public static final String RESTYPE_RCUSER = "RCUSER";
    
    public static final String RESTYPE_VERSIONS = "VERSIONS";
    
    public static final String RESTYPE_SELFM_ALARM = "SELFM_ALARM";
    
    
    public static final String RESTYPE_SELFM_OPERATE_LOG = "SELFM_OPERATION_LOG";
    
	public static final String RESTYPE_SELFM_TASK_LOG = "SELFM_TASK_LOG";
	
	
   public static final String RESTYPE_SELFM_PROCESS = "SELFM_PROCESS";
   
	/**
	 * These five are keys in SelfmResTypeCompareFilter's map. The three XTBM values equal the
	 * RESTYPE_XTBM_ constants declared below, so either name matches the same type.
	 */
	public static final String RESTYPE_SELFM_XTBM_START_MODEL = "XTBM_START_MODEL";
	public static final String RESTYPE_SELFM_XTBM_SERVER_TYPE = "XTBM_SERVER_TYPE";
	public static final String RESTYPE_SELFM_XTBM_PROCESS_STATUS= "XTBM_PROCESS_STATUS";
	public static final String RESTYPE_SELFM_XTBM= "XTBM";
	public static final String RESTYPE_SELFM_ALARM_LEVEL= "ALARM_LEVEL";
	
	public static final String RESTYPE_SELFM_MONITOR_TYPE = "SELFM_MONITOR_TYPE";	
	
	
	/**
	 * RESTYPE_XTBM_SERVER_TYPE holds the same string as RESTYPE_SELFM_XTBM_SERVER_TYPE. Comparing
	 * them with equals gives true, and both land on one map key.
	 */
	public static final String RESTYPE_XTBM_SERVER_TYPE="XTBM_SERVER_TYPE";
	
	
	public static final String RESTYPE_XTBM_PROCESS_STATUS="XTBM_PROCESS_STATUS";
	
	public static final String RESTYPE_XTBM_START_MODEL="XTBM_START_MODEL";

	
	public static final String RESTYPE_XTBM_OPERATION_STATUS="XTBM_OPERATION_STATUS";
	
	
	public static final String RESTYPE_XTBM_OPERATION_RESULT="XTBM_OPERATION_RESULT";
	
	
	public static final String RESTYPE_COMPONENT_TYPE="COMPONENT_TYPE_ALL";
	
	public static final String RESTYPE_TREE_CFG="TREE_CFG";
	
	/**
	 * Most OPERATION_NO_ values are "context." keys. Add, modify and delete server are bare
	 * numbers instead, so code that handles operation numbers has to accept both forms.
	 */
	public static final String OPERATION_NO_LOGIN = "context.Login";
	
	public static final String OPERATION_NO_EXIT = "context.Exit";
	
	public static final String OPERATION_NO_START_ALL_PROCESS = "context.Startallprocess";
	
	public static final String OPERATION_NO_STOP_ALL_PROCESS = "context.Stopallproces";
	
	public static final String OPERATION_NO_LOCK_SET = "context.Lockset";
	
	public static final String OPERATION_NO_LOCK_TERMINAL = "context.Lockterminal";
	
	public static final String OPERATION_NO_ADD_PROCESS = "context.Addprocess";
	
	public static final String OPERATION_NO_DELETE_PROCESS = "context.Deleteprocess";
	
	public static final String OPERATION_NO_QUERY_PROCESS =	"context.Queryprocess";
	
	public static final String OPERATION_NO_START_PROCESS = "context.Startprocess";
	
	public static final String OPERATION_NO_STOP_PROCESS = "context.Stopprocess";
	
	public static final String OPERATION_NO_KILL_PROCESS = "context.Killprocess";
	
	public static final String OPERATION_NO_REFRESH_PROCESS = "context.Refreshprocess";
	
	/**
	 * "13", "14" and "15" are also the values of ERROR_DEPENDENT_PROCESS_STOPPED,
	 * ERROR_PROCESS_NOT_VALID and ERROR_PROCESS_KILLING_QUEUE_FULL. A bare value only makes sense
	 * once you know which set it belongs to.
	 */
	public static final String OPERATION_NO_ADD_SERVER = "13";
	
	public static final String OPERATION_NO_MODIFY_SERVER = "14";
	
	public static final String OPERATION_NO_DELETE_SERVER = "15";
	
	public static final String OPERATION_NO_LOGOUT = "context.Logout";
	
	public static final String OPERATION_NO_MONITOR_SET_INTERVAL="context.Monitorsetinternal";
	
	public static final String OPERATION_NO_MONITOR_SET_THRESHHOLD="context.Monitorsetthreshhold";
	
	public static final String OPERATION_NO_START_MODEL_SET="context.Startmodelset";
	
	
	public static final String OPERATION_NO_SAVE_AS = "context.saveAS";
	
	public static final String OPERATION_NO_DB_EXPANSION = "context.DBexpansion";
	
	/**
	 * These are the keys for a successful and a failed operation result, next to the keys for the
	 * information categories.
	 */
	public static final String  OPERATON_RESULT_SUCCESS = "context.SUCCESS";
	
	public static final String OPERATON_RESULT_FALSE = "context.FAILED";
	public static final String PROCESS_INFO = "context.processInfo";
	
	public static final String HARDDISK_INFO = "context.harddiskInfo";
	
	public static final String DATABASE_INFO = "context.databaseInfo";
	
	public static final String SERVER_INFO = "context.serverInfo";
	
	public static final String COMPONENT_INFO = "context.componentInfo";
	public static final String LOG_INFO = "context.logInfo";
	
    /**
     * RES_RMIPORT and MONITOR_PORT are ints. DB_PORT further down is a String and has to be parsed
     * before it can be used as a number.
     */
    public static final int	RES_RMIPORT			= 9361;
    
    public static final int	HEART_BEAT_MULTIPLE         = 10;
	public static final String SELFM_LOG_NAME = "selfm";

	public static final String SELFM_RS_NAME = "selfm";
	
	/**
	 * Threshold identifiers are compared as strings. Use equals, not ==, when matching values read
	 * at runtime.
	 */
	public static final String THRESHOLD_CPU = "2-1";	

	public static final String THRESHOLD_MEMORY = "2-2";	

	public static final String THRESHOLD_HARDDISK = "2-3";	
	
	public static final String THRESHOLD_DBSPACE = "2-4";	
	
	/**
	 * Start modes go from "0" to "3". The same digits appear in the PSTATUS_, AGENTSTATUS_ and
	 * PROCESS_TYPE_ sets, so a value such as "1" identifies nothing on its own.
	 */
	public static final String AUTOMATIC_START = "0";	
	
	public static final String MANUAL_START = "1";	
	
	public static final String BAN = "2";	
	
	public static final String EXTERNAL_START = "3";	
	
	public static final String PSTYPE_EXTERNAL_START = "0";
	
	/**
	 * Process states are declared out of numeric order. Counting up, they run stopped "0", run
	 * "1", running "2", stopping "3", start exception "4", stop exception "5".
	 */
	public static final String PSTATUS_RUNNING = "2";
	public static final String PSTATUS_STOPING = "3";
	public static final String PSTATUS_RUNED = "1";
	public static final String PSTATUS_STOPED = "0";
	public static final String PSTATUS_START_EXCEPTION = "4";
	
	public static final String PSTATUS_STOP_EXCEPTION = "5";
	
	public static final String PRO_OPERATIONG_STATUS_START = "1";	
	
	public static final String PRO_OPERATIONG_STATUS_STOP = "0";
	
	
	/**
	 * AGENTSTATUS_ and AGENT_STATUS_ hold the same "0" and "1" values under two names.
	 * SERVER_AGENT_EXCEPTION and SERVER_AGENT_NORMAL below give the same pair as ints.
	 */
	public static final String AGENTSTATUS_STOPED = "0";	
	
	public static final String AGENTSTATUS_RUNED = "1";	
	
	/**
	 * The agent and server heartbeat values are stored as strings, so they have to be parsed
	 * before any arithmetic is done with them.
	 */
	public static final String AGENT_HEARTBEAT_CYCLE = "300";	
	
	public static final String GUARD_PROCESS_TIME_DEFAULT = "0";

	public static final String GUARD_PROCESS_TIME_ONE = "1";

	public static final String GUARD_PROCESS_TIME_TWICE = "2";

	public static final String SERVER_TYPE_MASTER = "1";

	public static final String AGENT_STATUS_START = "1";

	public static final String AGENT_STATUS_STOP = "0";
	
	public static final String THIRD_PARTY_PROCECSS = "1";
	
	/**
	 * These name the database, the processes around it and its port, all as strings.
	 */
	public static final String DB_NAME = "nnm5";
	
	public static final String DB_PROCESS_NAME = "DBService";
	
	public static final String DB_NCIA_NAME = "NCIAService";
	
	public static final String DB_NAME_SERVICE_NAME = "NCIANameService";
	
	public static final String DB_NOTIFY_SERVICE_NAME = "NCIANotifyService";
	
	public static final String DB_PORT = "13306";
	
	
	public static final String SELFM_PROBE_PROCESS_NAME = "SelfmProbe";
	

	public static final String SELFM_NVIEW_SERVER_PROCESS_NAME = "NViewServer";
	
	
	public static final String SELFM_SERVER_HEARTBEAT_CYCLE = "10";
	
	public static final String SELFM_SERVER_FAIL_HEARTBEAT_TIME = "3";
	
	
	
	/**
	 * Severity codes run from "1" for CRITICAL to "4" for WARNING, so a lower number is more
	 * severe. The Color fields below follow the same order.
	 */
	public static final String CRITICAL = "1";
	
	public static final String MAJOR    = "2";
	
	public static final String MINOR    = "3";
	
	public static final String WARNING  = "4";
	
	
	public static final String UPDATE_START_TYPE = "4";	
	
    /**
     * Event log levels are ints 0, 1 and 2, in the order INFO, WARN and ERROR.
     */
    public static final int EVENT_LOG_INFO = 0;
    
    public static final int EVENT_LOG_WARN = 1;
    
    public static final int EVENT_LOG_ERROR = 2;
    
	/**
	 * Each severity gets an RGB color. Building these objects is what ties the interface's
	 * initialization to java.awt.Color.
	 */
	public static final Color CRITICAL_COLOR = new Color(255,0,0);
	
	public static final Color MAJOR_COLOR    = new Color(255,150,0);
	
	public static final Color MINOR_COLOR    = new Color(255,255,0);
	
	public static final Color WARNING_COLOR  = new Color(0,255,255);
	
	public static final String START_PROCESS_CMD = "START_PROCESS_CMD";
	
	public static final String MONITOR_RSNAME = "monitor";
		
	public static final String MYSQLEXE_NAME = "mysqld.exe";
	
	public static final String MYSQL_PROCESSNAME = "mysqld";
	
	/**
	 * TIMEOUT is a bare int, and its unit is decided by the code that reads it.
	 */
	public static final int TIMEOUT = 100;
	
    public static final int MONITOR_PORT = 9389;

	public static final String DEFAULT_AGENT = "defaultAgent";
	
	/**
	 * START_PROCESS_SLEEP_TIME is a long, and at 10000 it is ten times
	 * FORCE_STOP_PROCESS_SLEEP_TIME (1000).
	 */
	public static final long START_PROCESS_SLEEP_TIME = 10000;	
	
	
	public static final long FORCE_STOP_PROCESS_SLEEP_TIME = 1000;	
	
	
	/**
	 * The process monitor method values are lower case, while the system resource method is
	 * "SIGAR" in upper case. A case-sensitive comparison against one does not match the other.
	 */
	public static final String PROCESS_MONITOR_METHOD_WMIC = "wmic";
	
	public static final String PROCESS_MONITOR_METHOD_SIGAR = "sigar";
	
	
	public static final String SYSTEMRESOURCE_MONITOR_METHOD_SIGAR = "SIGAR";
	
	
	/**
	 * These are display and lookup names for the platform's services and server processes.
	 */
	public static final String MYSQL = "mysql";
	
	public static final String NOTIFY_SERVICE = "Notify Service";
	
	
	public static final String NAME_SERVICE = "Name Service";
	
	
	public static final String NCIA_SERVER = "NCIA SERVER";
	
	
	public static final String PM_SERVER_PROCESS = "PM_SERVER_PROCESS";
	
	public static final String PM_PROBE_PROCESS = "PM_PROBE_PROCESS";
	
	public static final String DATA_CENTER_EMS_SERVER = "DATA CENTER EMS SERVER";
	
	public static final String NNM_SERVER = "NNM SERVER";
	
	public static final String DATA_CENTER_SERVER = "DATA CENTER SERVER";
	 
	public static final String DB_PROCESS = "DB_PROCESS";
	
	/**
	 * INSTANCE_ID, PROCESS_NAME and the names after them are property keys whose value equals
	 * their own name, except NMSServer, which holds "NMS".
	 */
	public static final String INSTANCE_ID = "INSTANCE_ID";
	
	public static final String PROCESS_NAME = "PROCESS_NAME";
	
	public static final String NMSServer = "NMS";
	
	public static final String PROCESS_SATRT_PORTAL = "PROCESS_SATRT_PORTAL";
	
	public static final String USERNAME = "USERNAME";
	
	public static final String PASSWORD = "PASSWORD";
	
	public static final String SUCCESS = "SUCCESS";
	
	public static final String IS_USER_VALIDATE = "ISUSERVALIDATE";
	
	/**
	 * The add and delete types are spelled "plateform", while the client delete type uses
	 * "platform". Subscribers have to match each string exactly as written here.
	 */
	public static final String MESSAGE_TYPE_DELETE_SELFM_SERVER = "plateform.resmodel.core.delete";
	
	public static final String MESSAGE_TYPE_ADD_SELFM_SERVER = "plateform.resmodel.core.add";
	
	public static final String MESSAGE_TYPE_CLIENT_DELETE_SELFM_SERVER = "platform.selfm.client.delete";
	
	/**
	 * The alarm message type and the alarm queue name hold the same string.
	 */
	public static final String MESSAGE_TYPE_SELFM_ALARM = "platform.fm.alarm";
	
	public static final String MESSAGE_QUEUE_SELFM_ALARM = "platform.fm.alarm";
	
	/**
	 * Alarm type IDs increase in steps of two, from 5501 for agents to 5511 for hard disks.
	 */
	public static final String AGENT_ALARM_TYPE_ID = "5501";
	
	public static final String NMS_PROCESS_ALARM_TYPE_ID = "5503";
	
	public static final String SYS_RESOURCE_CPU_ALARM_TYPE_ID = "5505";
	
	public static final String SYS_RESOURCE_MEMORY_ALARM_TYPE_ID = "5507";
	
	public static final String DATABASE_SPACE_ALARM_TYPE_ID = "5509";
	
	public static final String HARDDISK_ALARM_TYPE_ID = "5511";
	
	
	/**
	 * An alarm status of "2" is the raised state and "1" is recovered.
	 */
	public static final String ALARM_STATUS = "2";
	
	public static final String ALARM_STATUS_RECOVERED = "1";
	
	/**
	 * These strings label the categories of monitor data.
	 */
	public static final String PROCESS_MONITOR_INFORMATION = "ProcessMonitorData";
	
	public static final String DISK_MONITOR_INFORMATION = "DiskMonitorData";
	
	public static final String SERVER_MONITOR_INFORMATION = "ServerMonitorData";
	
	public static final String VERSION_MONITOR_INFORMATION = "VersionMonitorData";
	
	public static final String LOG_MONITOR_INFORMATION = "LogMonitorData";
	
	public static final String DB_MONITOR_INFORMATION = "DataBaseMonitorData";
	
	
	/**
	 * These are the resource type and property keys for the MySQL variable name/value pairs.
	 */
	public static final String RESTYPE_MYSQL_PROPERTIES = "MYSQL_PROPERTIES";
	
	public static final String RESPROPERTY_VARIABLE_NAME = "VARIABLE_NAME";
	
	public static final String RESPROPERTY_VARIABLE_VALUE = "VARIABLE_VALUE";
	
	public static final String DEFAULT_SERVER = "Default Server";
	
	public static final int MAIN_SERVER = 1;
	
	public static final int SERVER_AGENT_EXCEPTION = 0;
	
	public static final int SERVER_AGENT_NORMAL = 1;
	
	public static final String NE = "NE";
	
	/**
	 * DB_CONF_FILE is a relative path. When it is opened as a file, it resolves against the
	 * process's working directory.
	 */
	public static final String DB_CONF_FILE = "../server/config/NMS_Services.xml";
	
	public static final String BOOT_TASK_LOG = "BootTaskLog.xml";
	
	public static final String NCIA_BOOT_TASK_LOG = "NCIABootTaskLog.xml";
	
	public static final String NOTIFY_BOOT_TASK_LOG = "NotifyBootTaskLog.xml";
	
	public static final String NAME_BOOT_TASK_LOG = "NameBootTaskLog.xml";
	
	/**
	 * PROCESSNAME is the property key that checkLicense and checkLicenseAndOEM set on their
	 * messages. DISTRIBUTIVE_STATUS below matches the literal key used in compareVersion.
	 */
	public static final String PROCESSNAME = "PROCESSNAME";
	
	/**
	 * The install flags are "1" for client only, "2" for pm only and "3" for both. Each flag has a
	 * matching install name where one is declared.
	 */
	public static final String DISTRIBUTIVE_ONLY_CLIENT_INSTALL_FLAG = "1";
	
	public static final String DISTRIBUTIVE_ONLY_CLIENT_INSTALL_NAME = "client";
	
	public static final String DISTRIBUTIVE_ONLY_PM1000_INSTALL_FLAG = "2";
	
	public static final String DISTRIBUTIVE_ONLY_PM1000_INSTALL_NAME = "pm";
	
	public static final String DISTRIBUTIVE_CLIENT_PM1000_TOGETHER_INSTALL_FLAG = "3";
	
	public static final String DISTRIBUTIVE_STATUS = "DISTRIBUTIVE_STATUS";
	
	public static final String  ALONE_PROCESS_FLAG = "0";
	
	public static final String NFIA_FTP = "selfm";
	
	public static final String PROCESS_TYPE_0 = "0";
	
	public static final String PROCESS_TYPE_1 = "1";
	
	public static final String PROCESS_TYPE_2 = "2";
	
	public static final String PROCESS_TYPE_3 = "3";
	
	public static final int LOG_LEVEL_IMPORTANT = 501;
	
	/**
	 * Error codes are two-digit strings from "01" to "21", plus "66" and "99". Because they are
	 * compared as text, "1" never equals "01".
	 */
	public static final String ERROR_NO_AGENT = "01";
	
	public static final String ERROR_AGENT_DOWN = "02";
	
	public static final String ERROR_PROCESS_DOWN = "03";
	
	public static final String ERROR_PROCESS_STARTING_QUEUE_FULL = "04";
	
	public static final String ERROR_PROCESS_STOPPING_QUEUE_FULL = "05";
	
	public static final String ERROR_PROCESS_KILLING = "06";
	
	public static final String ERROR_WRONG_REQUEST = "07";
	
	public static final String ERROR_NO_RESPONSE = "08";
	
	public static final String ERROR_NO_TASK_LOG_FILE = "09";
	
	public static final String ERROR_CONNECTION_CLOSED = "10";
	
	public static final String ERROR_DEPENDENT_PROCESS_RUNNING = "11";
	
	public static final String ERROR_PROCESS_DISAPPEAR = "12";
	
	public static final String ERROR_DEPENDENT_PROCESS_STOPPED = "13";
	
	public static final String ERROR_PROCESS_NOT_VALID = "14";
	
	public static final String ERROR_PROCESS_KILLING_QUEUE_FULL = "15";
	
	
	public static final String ERROR_MANUAL_BOOT_DEPENDENCE = "16";
	
	public static final String ERROR_AUTO_BOOT_DEPENDENCE = "17";
	
	public static final String ERROR_BAN_BOOT_DEPENDENCE = "18";
	
	public static final String ERROR_EXTERNAL_BOOT_DEPENDENCE = "19";
	
	public static final String ERROR_DELETE_SERVER_DENY = "20";
	
	public static final String ERROR_DELETE_SERVER_FAILED = "21";
	
	public static final String ERROR_UNKNOW = "99";
	
	
	public static final String ERROR_IP_CHANGE = "66";
	
}
