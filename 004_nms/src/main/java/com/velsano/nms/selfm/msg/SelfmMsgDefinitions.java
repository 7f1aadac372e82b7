/*
 * Names the selfm message channels, the platform queues and every message type exchanged between
 * client, server, agent and other modules. Each message name is built by joining a channel, a
 * module and an action with dots. Because every value is a constant expression, classes that use
 * these names get the text copied in when they are compiled, and must be rebuilt when a value
 * changes. Fields of an interface are implicitly public, static and final.
 */
package com.velsano.nms.selfm.msg;

/**
 * <p>Title: com.velsano.nms.selfm.msg.SelfmMsgDefinitions</p>
 * <p>Description:消息定义</p>
 */
public interface SelfmMsgDefinitions {
    // 队列定义
    public final static String CHANNEL_SELFM_CLIENT_EVENT = "selfm.client.event"; // Client事件上报通道
    public final static String CHANNEL_SELFM_SERVER_COMMAND = "selfm.server.command"; // Server命令通道
    public final static String CHANNEL_SELFM_AGENT_COMMAND = "selfm.agent.command"; // Agent命令通道
    public final static String CHANNEL_SELFM_AGENT_ASYN = "selfm.agent.asyn"; // 异步调用Agent命令通道
    public final static String CHANNEL_SELFM_COMPONENT_COMMAND = "selfm.component.command"; // 其他模块调用Selfm命令通道
    public final static String CHANNEL_SELFM_COMMON_EVENT = "selfm.common.event"; // 通用事件
    public final static String CHANNEL_SELFM_COMPONENT_EVENT = "selfm.component.event"; // 第三方事件
    /**
     * Outside the selfm prefix; the same text is also defined separately as OLD_MSG_SEND_ALARM, so
     * changing one leaves the other as it was.
     */
    public final static String QUEUE_PLATFORM_ALARM = "platform.fm.alarm";// 平台告警队列
    public final static String QUEUE_PLATFORM_RESOURCE = "platform.resmodel.resource"; // 平台资源刷新队列

    // 模块定义
    public final static String MODULE_COMMON = "common";
    /**
     * The module segment lets one action sit under different modules on different channels, as
     * refresh_db does under process and under probe.
     */
    public final static String MODULE_PROCESS = "process";
    public final static String MODULE_PROBE = "probe";
    public final static String MODULE_TOPO = "topo";


    // 消息命名：[消息通道].[模块].[动作]
    // Client消息定义
    public final static String MSG_CLIENT_DB_CRASH = CHANNEL_SELFM_CLIENT_EVENT + "." + MODULE_COMMON + ".db_crash";
    /**
     * Joins to "selfm.client.event.common.update_process".
     */
    public final static String MSG_CLIENT_UPDATE_PROCESS = CHANNEL_SELFM_CLIENT_EVENT + "." + MODULE_COMMON
            + ".update_process";
    public final static String MSG_CLIENT_UPDATE_DB = CHANNEL_SELFM_CLIENT_EVENT + "." + MODULE_COMMON + ".update_db";
    public final static String MSG_CLIENT_UPDATE_DB_CONNECTION = CHANNEL_SELFM_CLIENT_EVENT + "." + MODULE_COMMON
            + ".update_db_connection";
    public final static String MSG_CLIENT_UPDATE_HARDDISK = CHANNEL_SELFM_CLIENT_EVENT + "." + MODULE_COMMON
            + ".update_harddisk";
    public final static String MSG_CLIENT_UPDATE_SYSTEM_RESOURCE = CHANNEL_SELFM_CLIENT_EVENT + "." + MODULE_COMMON
            + ".update_system_resource";

    // Server消息定义
    public final static String MSG_SERVER_START_PROCESS = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".start_process";
    /**
     * The agent and component channels reuse the stop_process action, so receivers tell these
     * messages apart only by the channel prefix.
     */
    public final static String MSG_SERVER_STOP_PROCESS = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".stop_process";
    public final static String MSG_SERVER_KILL_PROCESS = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".kill_process";
    public final static String MSG_SERVER_START_ALL_PROCESS = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".start_all_process";
    public final static String MSG_SERVER_STOP_ALL_PROCESS = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".stop_all_process";
    public final static String MSG_SERVER_GET_BOOT_LOG = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".get_boot_log";
    public final static String MSG_SERVER_REFRESH_PROCESS = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".refresh_process";
    /**
     * Server refresh messages use the process module ("selfm.server.command.process.refresh_db"),
     * while the agent ones further down use probe.
     */
    public final static String MSG_SERVER_REFRESH_DB = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".refresh_db";
    public final static String MSG_SERVER_REFRESH_DB_CONNECTION = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".refresh_db_connection";
    public final static String MSG_SERVER_REFRESH_HARDDISK = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".refresh_harddisk";
    public final static String MSG_SERVER_REFRESH_SYSTEM_RESOURCE = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".refresh_system_resource";
    /**
     * Gives "selfm.server.command.process.delete_selfm_server", which differs in both channel and
     * module from the topo event of the same action further down.
     */
    public final static String MSG_SERVER_DELETE_SELFM_SERVER = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROCESS
            + ".delete_selfm_server";

    // probe
    public final static String MSG_SERVER_UPDATE_TIMER_TASK = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_PROBE
            + ".update_timer_task";

    // Common
    public final static String MSG_SERVER_GET_DB_CONNECTION_CONF = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_COMMON
            + ".get_db_connection_conf";
    /**
     * Joins to "selfm.server.command.common.compare_version".
     */
    public final static String MSG_SERVER_COMPARE_VERSION = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_COMMON
            + ".compare_version";
    public final static String MSG_SERVER_CHECK_LICENSE = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_COMMON
            + ".check_license";

    /**
     * The action text is spelled differently from the constant name, and peers match on the value
     * exactly as written.
     */
    public final static String MSG_SERVER_CHECK_LICENSE_AND_OEM = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_COMMON
            + ".check_lisence_and_oem";
    public final static String MSG_SERVER_VERIFY_USER = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_COMMON
            + ".verify_user";

    public final static String MSG_SERVER_CHECK_LICENSE_VALID = CHANNEL_SELFM_SERVER_COMMAND + "." + MODULE_COMMON
            + ".check_license_valid";

    public final static String MSG_SERVER_CHECK_LICENSE_COMPONENT_VALID = CHANNEL_SELFM_SERVER_COMMAND + "."
            + MODULE_COMMON + ".check_license_component_valid";

    public final static String MSG_SERVER_GET_SYSTEM_PROPERTIES = CHANNEL_SELFM_SERVER_COMMAND + "."
            + MODULE_COMMON + ".get_system_properties";
    // Agent消息定义
    public final static String MSG_AGENT_START_PROCESS = CHANNEL_SELFM_AGENT_COMMAND + "." + MODULE_PROCESS
            + ".start_process";
    /**
     * Joins to "selfm.agent.command.process.stop_process".
     */
    public final static String MSG_AGENT_STOP_PROCESS = CHANNEL_SELFM_AGENT_COMMAND + "." + MODULE_PROCESS
            + ".stop_process";
    public final static String MSG_AGENT_KILL_PROCESS = CHANNEL_SELFM_AGENT_COMMAND + "." + MODULE_PROCESS
            + ".kill_process";
    public final static String MSG_AGENT_GET_BOOT_LOG = CHANNEL_SELFM_AGENT_COMMAND + "." + MODULE_PROCESS
            + ".get_boot_log";

    // probe
    public final static String MSG_AGENT_UPDATE_TIMER_TASK = CHANNEL_SELFM_AGENT_COMMAND + "." + MODULE_PROBE
            + ".update_timer_task";

    // Common
    public final static String MSG_AGENT_CHECK_AGENT_STATUS = CHANNEL_SELFM_AGENT_COMMAND + "." + MODULE_COMMON
            + ".check_agent_status";

    /**
     * Built from the asynchronous agent channel, not the command channel:
     * "selfm.agent.asyn.process.start_all_process".
     */
    public final static String MSG_AGENT_START_ALL_PROCESS = CHANNEL_SELFM_AGENT_ASYN + "." + MODULE_PROCESS
            + ".start_all_process";
    public final static String MSG_AGENT_STOP_ALL_PROCESS = CHANNEL_SELFM_AGENT_ASYN + "." + MODULE_PROCESS
            + ".stop_all_process";

    /**
     * Asynchronous channel with the probe module: "selfm.agent.asyn.probe.refresh_process".
     */
    public final static String MSG_AGENT_REFRESH_PROCESS = CHANNEL_SELFM_AGENT_ASYN + "." + MODULE_PROBE
            + ".refresh_process";
    /**
     * Gives "selfm.agent.asyn.probe.refresh_db", which differs from the server form in both the
     * channel and the module segment.
     */
    public final static String MSG_AGENT_REFRESH_DB = CHANNEL_SELFM_AGENT_ASYN + "." + MODULE_PROBE + ".refresh_db";
    public final static String MSG_AGENT_REFRESH_DB_CONNECTION = CHANNEL_SELFM_AGENT_ASYN + "." + MODULE_PROBE
            + ".refresh_db_connection";
    public final static String MSG_AGENT_REFRESH_HARDDISK = CHANNEL_SELFM_AGENT_ASYN + "." + MODULE_PROBE
            + ".refresh_harddisk";
    public final static String MSG_AGENT_REFRESH_SYSTEM_RESOURCE = CHANNEL_SELFM_AGENT_ASYN + "." + MODULE_PROBE
            + ".refresh_system_resource";
    // 其他模块调用Selfm消息定义
    public final static String MSG_COMPONENT_STOP_PROCESS = CHANNEL_SELFM_COMPONENT_COMMAND + "." + MODULE_PROCESS
            + ".stop_process";

    // 第三方事件上报
    public final static String MSG_COMPONENT_ADD_SELFM_SERVER = CHANNEL_SELFM_COMPONENT_EVENT + "." + MODULE_TOPO
            + ".add_selfm_server";
    /**
     * Joins to "selfm.component.event.topo.delete_selfm_server".
     */
    public final static String MSG_COMPONENT_DELETE_SELFM_SERVER = CHANNEL_SELFM_COMPONENT_EVENT + "." + MODULE_TOPO
            + ".delete_selfm_server";

    /**
     * Uses the common event channel with the process module:
     * "selfm.common.event.process.license_expired_notify".
     */
    public final static String MSG_COMMON_LICENSE_EXPIRED_NOTIFY = CHANNEL_SELFM_COMMON_EVENT + "." + MODULE_PROCESS
            + ".license_expired_notify";


    // 告警上报接口
    public final static String OLD_MSG_SEND_ALARM = "platform.fm.alarm";
}
