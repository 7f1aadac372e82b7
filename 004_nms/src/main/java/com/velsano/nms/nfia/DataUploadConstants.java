/*
 * Holds the names, keys, flags and sizes used for data-upload tasks: resource type names, property
 * keys, FTP fields, message type names and batch limits. Everything is static, so any class can
 * read it without creating an instance. The local upload path is fixed once, when the class is
 * loaded.
 */
package com.velsano.nms.nfia;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

/**
 * 常量表.
 */
public class DataUploadConstants {
    /**
     * Single shared logger for the "nfia" category, created when the class first loads.
     */
    public final static Logger logger = LogFactory.getLogger("nfia");

    /**
     * Resource type names; each value equals the part of the constant name after RESTYPE_.
     */
    public static final String RESTYPE_NFIA_TASK = "NFIA_TASK";

    public static final String RESTYPE_DATA_DUMP_TYPE_TABLE = "DATA_DUMP_TYPE_TABLE";

    public static final String RESTYPE_DATA_DUMP_TYPE = "DATA_DUMP_TYPE";

    public static final String RESTYPE_NFIA_FTP = "NFIA_FTP";
    public static final String RESTYPE_PM_METYPE = "PM_METYPE";
    public static final String RESTYPE_FTP_NODE = "FTP_NODE";
    public static final String RESTYPE_SELFM_PROCESS_INSTANCE = "SELFM_PROCESS_INSTANCE";

    /**
     * Property keys on resources; most values match the part of the name after RESPROPERTY_.
     */
    public static final String RESPROPERTY_DATA_DUMP_TYPE_ID = "DATA_DUMP_TYPE_ID";

    public static final String RESPROPERTY_DATA_DUMP_TYPE_NAME = "DATA_DUMP_TYPE_NAME";

    public static final String RESPROPERTY_UPLOAD_STATUS = "UPLOAD_STATUS";

    public static final String RESPROPERTY_UPLOAD_LASTING_WAY = "UPLOAD_LASTING_WAY";

    /**
     * The value carries an UPLOAD_ prefix that the constant name lacks, so lookups use
     * "UPLOAD_FILE_TYPE".
     */
    public static final String RESPROPERTY_FILE_TYPE = "UPLOAD_FILE_TYPE";

    public static final String RESPROPERTY_UPLOAD_INTERVAL = "UPLOAD_INTERVAL";

    public static final String RESPROPERTY_LAST_EXECUTE_TIME = "LAST_EXECUTE_TIME";

    /**
     * The value is "SCHEDULE_RULE", whatever the spelling of the constant name.
     */
    public static final String RESPROPERTY_SCHEDULE_RULEE = "SCHEDULE_RULE";

    public static final String RESPROPERTY_PRODUCT_SERIES = "PRODUCT_SERIES";

    public static final String RESPROPERTY_WEEK_PLAN_ENABLE = "WEEK_PLAN_ENABLE";
    public static final String RESPROPERTY_MONTH_PLAN_ENABLE = "MONTH_PLAN_ENABLE";

    public static final String RESPROPERTY_TASK_ID = "TASK_ID";
    public static final String RESPROPERTY_CREATE_TIME = "CREATE_TIME";
    public static final String RESPROPERTY_CREATE_USER = "CREATE_USER";
    public static final String RESPROPERTY_MODIFY_TIME = "MODIFY_TIME";
    public static final String RESPROPERTY_MODIFY_USER = "MODIFY_USER";
    public static final String RESPROPERTY_FTP_IP = "FTP_IP";
    public static final String RESPROPERTY_FTP_ID = "FTP_ID";
    public static final String RESPROPERTY_IS_FTP = "IS_FTP";
    public static final String RESPROPERTY_FTP_NAME = "FTP_NAME";
    public static final String RESPROPERTY_FTP_PORT = "FTP_PORT";
    public static final String RESPROPERTY_FTP_USER_PWD = "FTP_USER_PWD";
    public static final String RESPROPERTY_FTP_USER_NAME = "FTP_USER_NAME";
    public static final String RESPROPERTY_FTP_ANONYMOUS = "FTP_ANONYMOUS";
    public static final String RESPROPERTY_FTP_ROOT_PATH = "FTP_ROOT_PATH";
    public static final String RESPROPERTY_FTP_STATUS = "FTP_STATUS";
    public static final String RESPROPERTY_DATA_TYPE_TABLE_NAME = "DATA_TYPE_TABLE_NAME";
    public static final String RESPROPERTY_DATA_TYPE_TIME_COLUMN = "DATA_TYPE_TIME_COLUMN";

    public static final String RESPROPERTY_PROCESS_NAME = "PROCESS_NAME";
    public static final String RESPROPERTY_SERVER_CODE = "SERVER_CODE";
    public static final String RESPROPERTY_STATUS = "STATUS";

    /**
     * The value is "METYPE_ID", without the PM_ and the doubled METYPE_ of the name.
     */
    public static final String RESPROPERTY_PM_METYPE_METYPE_ID = "METYPE_ID";
    public static final String RESPROPERTY_METRIC_GROUP_ID = "METRIC_GROUP_ID";
    public static final String RESPROPERTY_METYPE_NAME = "METYPE_NAME";

    /**
     * Computed once from user.dir at class load, so later changes to that property do not move it;
     * from /opt/nfia it becomes /opt/nfia/pm_upload.
     */
    public static final String FILE_LOCAL_FILE_PATH = System.getProperty("user.dir") + "/pm_upload";

    /**
     * Both values start with the same text as MESSAGE_QUEUE_COMMOND, but as separate literals, so
     * renaming the queue does not change them.
     */
    public static final String MESSAGETYPE_UPDATE_DATA_UPLOAD_POLICY = "nfia.command.updateDataUploadPolicy";
    public static final String MESSAGETYPE_ADD_DATA_UPLOAD_POLICY = "nfia.command.addDataUploadPolicy";
    public static final String MESSAGE_QUEUE_COMMOND = "nfia.command";
    public static final String NFIA_RS_NAME = "nfia";
    public static final String NFIA_PROCESS_NAME = "NFIAServer";

    /**
     * Status flags are strings: "1" for open and "0" for closed.
     */
    public static final String UPLOAD_STATUS_OPEAN = "1";
    public static final String UPLOAD_STATUS_CLOSE = "0";
    /**
     * "1" means continuous and "2" user-defined; any other value matches neither.
     */
    public static final String UPLOAD_LASTING_WAY_CONTINUE = "1";
    public static final String UPLOAD_LASTING_WAY_USER_DEFINE = "2";

    //Records handled at once
    public static final int  RECORD_COUNT_ONCE=10000;

    //Data count of a sub file
    public static final int SUB_FILE_DATA_COUNT=100000;
}
