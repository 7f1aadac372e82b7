/*
 * Holds the shared string names for topology tables and for node, link, device, card, chassis and
 * IP-binding properties. It also holds a table that maps expression keywords, mostly starting with
 * "$", to the property names they stand for. That table is filled once by a static initializer
 * when the class loads. isDefaultKey and convertDefaultKey are lookups in it.
 */
package com.velsano.nms.component.topo;

import java.util.Hashtable;

/**
 * Every member is static, so nothing here needs an instance.
 */
public class TopoConstants {
  //拓扑顶部节点ID
  public static final String TOP_LEVEL_NODE_ID="0";  //拓扑顶部节点ID
  public static final String TABLE_NODE="rcsymbol"; //符号,图标表
  public static final String TABLE_LINK="rclink"; //符号连接表
  public static final String TABLE_NODE_TYPE="nodetype"; //符号类型描述表
  /**
   * One declaration defines seven separate table-name constants, each ending at its own comma.
   */
  public static final String TABLE_LINK_TYPE="linktype",//连接类型描述表
               TABLE_DEVICE="rcnetnode", //设备表
               TABLE_CHASSIS = "chassis", //机框表
               TABLE_CARD = "card",    //单板表
               TABLE_IP_BINDING="NETGRP_IP_MAP",//IP绑定映射表
               TABLE_SUBNET_NETYPE="SUBNET_CONTAIN_NETYPE",//子网内包括的网元类型表
               TABLE_NE_TYPE="rcnetype";//网元字典表

  /**
   * 安全状态属性名，仅设备分类有效
   */
  public final static String SECURITY_STATUS="securitystatus",
                OBJECT_TYPE="objecttype";
  
  /**
   * 是否拓扑可见
   */
  public final static String VISIBLE_STATUS = "isVisible";
  /**
   * 是否管理
   */
  public final static String ADMIN_STATUS = "ADMIN_STATUS";

  /**
   * 符号ID
   */
  public static final String NODE_SYMBOL_ID="symbolid";
  
  /**
   * 设备ID
   */
  public static final String NODE_DEVICE_ID="iRCNetNodeID";
  
  /**
   * 显示类别名
   */
  public static final String NODE_FIELDNAME="fieldname";
  /**
   * 父节点ID
   */
  public static final String NODE_PARENT_ID="parentid";
  /**
   * 配置层次
   */
  public static final String NODE_HIERARCHY="hierarchy";
  /**
   * 符号名
   */
  public static final String NODE_NAME="symbolname";
  
  /**
   * 描述
   */
  public static final String NODE_DESC="symboldesc";
  /**
   * 是否为容器节点
   */
  public static final String NODE_IS_CONTAINER="isContainer";
  /**
   * 是否是快捷方式
   */
  public static final String NODE_IS_SHORTCUT="isShortcut";
  /**
   * 节点扩展属性集合
   */
  public static final String NODE_EXT_PROPERTIES="extproperties";
  /**   
  * 节点告警状态
  */
  public static final String NODE_ALARM_STATUS="iStatus";
  /**
   * 符号位置X
   */
  public static final String NODE_POSITION_X="x";
  /**
   * 符号位置Y
   */
  public static final String NODE_POSITION_Y="y";

  /**
   * 网管系统真实地址
   */
  public static final String NODE_OBJECT_URL="RS_URL";
  /**
   * 是否折叠状态
   */
  public static final String NODE_IS_COLLAPSED="isCollapsed";

  /**
   * 是否是预配置
   * 
   */
  public static final String NODE_IS_PRE_CONFIG="isPre";
  
  /**
   * 是否为预配置
   */
  public static final String NODE_IS_PRE_CFG="IS_PRE_CFG";
  
  /**
   * 是否为虚拟设备
   */
  public static final String NODE_IS_VIRTUAL_DEVICE="IS_VIRTUAL_DEVICE";
  
  /**
   * 拓扑布局
   */
  public static final String MAP_LAYOUT="layout";
  /**
   * 拓扑背景图
   */
  public static final String MAP_BACKGROUND="background";
  
  /**
   * 拓扑连接符号ID
   */
  public static final String LINK_SYMBOL_ID="linkid";
  /**
   * 显示类别名
   */
  public static final String LINK_FIELDNAME="fieldname";
  /**
   * 连接扩展属性集合
   */
  public static final String LINK_EXT_PROPERTIES="extproperties";
  /**
   * 父连接线符号ID
   */
  public static final String LINK_PARENT_ID="parentid";
  /**
   * A端节点ID
   */
  public static final String LINK_A_NODE_ID="src";
  /**
   * Z端节点ID
   */
  public static final String LINK_Z_NODE_ID="dest";
  /**
   * 线条粗细,属于link扩展属性
   */
  public static final String LINK_THICKNESS="thickness";
  /*
   * 告警状态,属于link扩展属性
   */
  public static final String LINK_ALARM_STATUS="istatus";
  
  /**
   * 连接名称
   */
  public static final String LINK_LABEL="label";
  /**
   * 连接描述
   */
  public static final String LINK_DESC="descr";

  /**
   * 是否是单向
   */
  public static final String LINK_DIRECTION="direction";
  /**
   * 符号连接类型
   */
  public static final String LINK_TYPE="linktype";
  
  /**
   * 连接样式
   */
  public static final String LINK_STYLE="style";
  
  /**
   * 连接颜色 
   */
  public static final String LINK_COLOR="colour";

  /**
   * A端端口地址
   */
  public static final String LINK_A_URL="APORT_URL";
  
  /**
   * This is the Z-end counterpart of LINK_A_URL.
   */
  public static final String LINK_Z_URL="ZPORT_URL";
  /**
   * 链路状态
   */
  public static final String LINK_STATUS="LINK_STATUS";

  
  /**设备扩展属性*/
    
  /**
   * 设备ID
   */
  public static final String DEVICE_ID="IRCNETNODEID";
  /**
   * 网元主机名
   */
  public static final String DEVICE_HOSTNAME="HOSTNAME";
  /**
   * 网元别名
   */
  public static final String DEVICE_ALIAS="FRIENDLY_NAME";
  /**
   * 网元类型
   */
  public static final String DEVICE_TYPE="iRCNETypeID";
  /**
   * 网元类型显示名
   */
  public static final String DEVICE_DISPLAY_NAME="NETYPE_DISPLAY_NAME";
  /**
   * 网元状态
   */
  public static final String DEVICE_STATUS="ISTATUS";
  /**
   * 网元应答状态
   */
  public static final String DEVICE_ACK_STATUS="ACK_STATUS";
  /**
   * 网元在线状态
   */
  public static final String DEVICE_ONLINE_STATUS="ISPINGOK";
  /**
   * 网元ip地址
   */
  public static final String DEVICE_IPADDRESS="IPADDRESS";
  /**
   * 是否正在收集PM数据
   */
  public static final String DEVICE_COLLECTING="IS_PM_RUNNING";
  /**
   * 网元管理URL
   */
  public static final String DEVICE_MANAGE_URL="MANAGED_URL";
  /**
   * 网元管理模式
   */
  public static final String DEVICE_MANAGE_MODE="MANAGED_MODE";
  /**
   * 节点创建时间
   */
  public static final String DEVICE_CREATE_TIME="CREATE_TIME";

  /**
   * 网元供应商属性
   */
  public static final String DEVICE_PROVIDER="PROVIDER";

  /**
   * 设备读团体名
   */
  public static final String DEVICE_READCOM="READCOM";
  /**
   * 设备写团体名
   */
  public static final String DEVICE_WRITECOM="WRITECOM";
  /**
   * 重试次数
   */
  public static final String DEVICE_RETRY="RETRY";
  /**
   * 超时时间
   */
  public static final String DEVICE_TIMEOUT="TIMEOUT";
  /**
   * 端口
   */
  public static final String DEVICE_PORT="PORT";

  /**
   * SNMP的版本
   */
  public static final String DEVICE_VERS="VERS";

  /**
   * 是否是Snmp V3安全体系
   */
  public static final String DEVICE_V3="V3";

  /**
   * 是否是性能轮询
   */
  public static final String DEVICE_POLL_ENABLED="POLL_ENABLED";

  /**
   * 性能轮询间隔
   */
  public static final String DEVICE_POLL_INTERVAL="POLL_INTERVAL";

  /**
   * 性能轮询的协议 snmp or cli
   */
  public static final String DEVICE_POLL_PROTOCOL="POLL_PROTOCOL";

  /**
   * 网元用途
   */
  public static final String DEVICE_PURPOSE="PURPOSE_ID";
  /**
   * 集成商
   */
  public static final String DEVICE_INTEGRATOR="INTEGRATOR";
  /**
   * 位置
   */
  public static final String DEVICE_POSITION="POSITION";
  /**
   * 工程
   */
  public static final String DEVICE_PROJECT="PROJECT";
  /**
   * 站点
   */
  public static final String DEVICE_STATION="STATION";
  /**
   * 机房
   */
  public static final String DEVICE_ROOM="ROOM";
  /**
   * 机架
   */
  public static final String DEVICE_SHELF="SHELF";
  /**
   * 序列号
   */
  public static final String DEVICE_SERIAL="SERIAL";

  /**
   * 网元厂商
   */
  public static final String DEVICE_TYPE_VENDOR="vendor";

  /**
   * 网元类型描述
   */
  public static final String DEVICE_TYPE_DESC="strDesc";

  /**
   * 网元纳管网元的ID
   */
  public static final String DEVICE_CLUSTER_ID="CLUSTER_ID";
  /**
   * 网元图形
   */
  public static final String DEVICE_CLUSTER_FIGURE="CLUSTER_FIGURE";
  
  /**网元属性:MIB定义网元类型*/
  public static final String DEVICE_TYPE_IN_MIB="TYPE_IN_MIB";
  
  /**
   * 初始化状态:已就绪 or 未就绪
   */
  public static final String DEVICE_INIT_STATUS="INIT_STATUS";
  
  /**
   * 预配置状态  已定义；已删除
   */
  public static final String DEVICE_PRE_CFG_STATUS="PRE_CFG_STATUS";
  /**
   * 对应真实配置的网元
   */
  public static final String DEVICE_CONFIG_NE_ID="CONFIG_NE_ID";
  /**
   * 网元对应的软件版本
   */
  public static final String DEVICE_SOFTWARE_VER="SOFTWARE_VER";
  /**
   * 配置同步状态
   */
  public static final String DEVICE_CONFIG_SYN_STATUS="CONFIG_SYN_STATUS";
  /**
   * 配置同步时间
   */
  public static final String DEVICE_CONFIG_SYN_TIME="DEVICE_CONFIG_SYN_TIME ";
  /**
   * 配置同步状态<同步; 不同步>
   */
  public static final String DEVICE_SYN_STATUS="SYN_STATUS";
  
  /**
   * 西向 所光端机的西向端口，
   */
  public static final String WEST_PORT_STATUS="WEST_PORT_STATUS";
  /**
   * 东向 所光端机的东向端口，
   */
  public static final String EAST_PORT_STATUS="EAST_PORT_STATUS";
  /**
   * 单板信息属性
   */
  public static final String CARD_ID="CARD_ID";
  /**
   * Card property names. CARD_ACK_STATUS uses the same string "ACK_STATUS" as DEVICE_ACK_STATUS
   * and CHASSIS_ACK_STATUS.
   */
  public static final String CARD_NAME="CARD_NAME";
  public static final String CARD_STATUS="CARD_STATUS";
  public static final String CARD_ACK_STATUS="ACK_STATUS";
  public static final String CARD_LOOP_STATUS="LOOP_STATUS";
  public static final String CARD_ACCREDIT_STATUS="ACCREDIT_STATUS";
  /**
   * This is the same string "ISPINGOK" as DEVICE_ONLINE_STATUS and CHASSIS_EXIST_STATUS.
   */
  public static final String CARD_EXIST_STATUS="ISPINGOK";
  public static final String CARD_USED_STATUS="CARD_IS_USED";
  /**
   * This is the same string "IS_PM_RUNNING" as DEVICE_COLLECTING.
   */
  public static final String CARD_COLLECTING="IS_PM_RUNNING";

  /**
   * 机框信息属性
   */
  public static final String CHASSIS_ID = "CHASSIS_ID";
  /**
   * Chassis property names, kept apart from the card names above.
   */
  public static final String CHASSIS_NAME = "CHASSIS_NAME";
  public static final String CHASSIS_STATUS = "CHASSIS_STATUS";
  public static final String CHASSIS_EXIST_STATUS="ISPINGOK";
  public static final String CHASSIS_ACK_STATUS="ACK_STATUS";
  public static final String CHASSIS_TYPE_ID ="CHASSIS_TYPE_ID";
  public static final String CHASSIS_INDEX = "CHASSIS_INDEX";
  /**
   * The total and empty slot counts are stored under two different names, TOTAL_SLOT_NUM and
   * EMPTY_SLOT_NUM.
   */
  public static final String CHASSIS_TOTAL_SLOT_NUM="TOTAL_SLOT_NUM";
  public static final String CHASSIS_FIX_NAME = "CHASSIS_FIX_NAME";
  public static final String CHASSIS_IS_VISIBLE="IS_VISIBLE";
  public static final String CHASSIS_DESC="CHASSIS_DESC";
  public static final String CHASSIS_EMPTY_SLOT_NUM="EMPTY_SLOT_NUM";
  
  /**
   * IP绑定映射属性
   */
  public static final String IP_BINDING_ID="MAP_ID";
  
  /**
   * IP-binding property names for the NETGRP_IP_MAP table.
   */
  public static final String IP_BINDING_MODE="IP_RANGE_MODE";     
  
  public static final String IP_BINDING_VALUE1="VALUE1";
  
  public static final String IP_BINDING_VALUE2="VALUE2";
  
  /**
   * This has the same string value as ADMIN_STATUS.
   */
  public static final String IP_BINDING_STATUS="ADMIN_STATUS";
  
  /**
   * "READ_COMMUNITY" is a different string from DEVICE_READCOM, which is "READCOM".
   */
  public static final String IP_BINDING_COMMUNITY="READ_COMMUNITY";
  
  /**
   * 告警过滤状态
   */
  public static final String ALARM_FILTER_STATUS="ALARM_FILTER_STATUS";
  
  /**
   * 关键字ID
   */
  public final static String KEY_ID="$ID",
                KEY_SYMBOLID="$SYMBOLID";
  /**
   * KEY_USERNAME and KEY_PASSWORD map to the literals "USERNAME" and "PASSWORD", which have no
   * constants of their own.
   */
  public final static String KEY_IP="$IP",
                KEY_USERNAME="$USERNAME",
                KEY_PASSWORD="$PASSWORD",
                KEY_RC="$RC",
                KEY_WC="$WC";
  
  /**
   * The keyword text "$SNMPVER" does not match the field it maps to, DEVICE_VERS ("VERS").
   */
  public static final String KEY_VER="$SNMPVER";
  public static final String KEY_PORT="$PORT";
  public static final String KEY_RETRY="$RETRY";
  public static final String KEY_TIMEOUT="$TIMEOUT";
  public static final String KEY_NETYPE="$NETYPE";
  /**
   * "$MODULETYPE" maps to the literal "CARD_TYPE_NAME", not to any CARD_ constant.
   */
  public static final String KEY_CARDTYPE="$MODULETYPE";
  /**
   * This keyword is mapped to itself, so convertDefaultKey("$LOCALE") returns "$LOCALE".
   */
  public static final String KEY_LOCALE="$LOCALE";
  /**
   * This keyword maps to NODE_NAME ("symbolname"), not to DEVICE_HOSTNAME.
   */
  public static final String KEY_HOSTNAME="$HOSTNAME";
  public static final String KEY_VENDOR="$VENDOR";
  /**
   * 是否是Snmp V3安全体系
   */
  public static final String KEY_V3=  "$V3";
  /**
   * "$URL" maps to NODE_OBJECT_URL ("RS_URL"), while "$MGT_URL" maps to DEVICE_MANAGE_URL
   * ("MANAGED_URL").
   */
  public final static String KEY_URL=   "$URL";
  /**
   * 真实系统地址
   */
  public final static String KEY_MGT_URL=  "$MGT_URL";
  
  /**
   *设备网站地址
   */
  public static final String KEY_WEB_URL=  "$WEB_URL";
  
  public static final String KEY_CATEGORY="$CATEGORY";
  
  /**
   * This keyword has no "$" prefix and ends with a dot. It maps to the same DEVICE_TYPE field as
   * KEY_NETYPE.
   */
  public static final String KEY_TYPENO="TypeNO.";
  
  /**
   * Hashtable rejects null keys and null values with NullPointerException, so every stored value
   * is non-null. The final modifier fixes only the reference, so both lookup methods see whatever
   * entries the table holds when they are called.
   */
  public final static Hashtable<String,String> DEFAULT_KEYS=new Hashtable<String,String>();
  static{
    // The static block runs once at class initialisation, before either lookup method can run.
    // Putting a key a second time would replace its value.
    DEFAULT_KEYS.put(KEY_ID,DEVICE_ID);
    DEFAULT_KEYS.put(KEY_SYMBOLID,NODE_SYMBOL_ID);
    DEFAULT_KEYS.put(KEY_IP,DEVICE_IPADDRESS);
    DEFAULT_KEYS.put(KEY_RC,DEVICE_READCOM);
    DEFAULT_KEYS.put(KEY_WC,DEVICE_WRITECOM);
    DEFAULT_KEYS.put(KEY_VER,DEVICE_VERS);
    DEFAULT_KEYS.put(KEY_PORT,DEVICE_PORT);
    DEFAULT_KEYS.put(KEY_RETRY,DEVICE_RETRY);
    DEFAULT_KEYS.put(KEY_TIMEOUT,DEVICE_TIMEOUT);
    // The vendor keyword maps to upper-case "VENDOR", which differs from DEVICE_TYPE_VENDOR
    // ("vendor").
    DEFAULT_KEYS.put(KEY_VENDOR,"VENDOR");
    DEFAULT_KEYS.put(KEY_NETYPE,DEVICE_TYPE);
    DEFAULT_KEYS.put(KEY_CARDTYPE, "CARD_TYPE_NAME");
    // The category keyword resolves to the node's display-category field "fieldname".
    DEFAULT_KEYS.put(KEY_CATEGORY,NODE_FIELDNAME);
    DEFAULT_KEYS.put(KEY_HOSTNAME, NODE_NAME);
    DEFAULT_KEYS.put(KEY_V3,DEVICE_V3);
    DEFAULT_KEYS.put(KEY_URL,NODE_OBJECT_URL);
    DEFAULT_KEYS.put(KEY_MGT_URL, DEVICE_MANAGE_URL);
    // "WEB_URL" is a literal with no matching constant.
    DEFAULT_KEYS.put(KEY_WEB_URL, "WEB_URL");
    // Two keywords share one target, so the mapping cannot be reversed: both "$NETYPE" and
    // "TypeNO." convert to "iRCNETypeID".
    DEFAULT_KEYS.put(KEY_TYPENO, DEVICE_TYPE);
    DEFAULT_KEYS.put(KEY_LOCALE,"$LOCALE");
    
    //安全管理权限使用
    DEFAULT_KEYS.put(KEY_USERNAME,"USERNAME");
    // These two entries are placed for security-management use.
    DEFAULT_KEYS.put(KEY_PASSWORD,"PASSWORD");
  }
  
  /**
   *判断给定的表达式key是否为约定关键字
   @param key 关键字
   @return true：是；false：否
   */
  public static boolean isDefaultKey(String key){
    // The table never holds null values, so a non-null result means the key is present. Keys are
    // keywords, not field names: isDefaultKey("$IP") is true, but isDefaultKey("IPADDRESS") is
    // false. A null key throws NullPointerException.
    return DEFAULT_KEYS.get(key)!=null;
  }
  
  /**
   * 将约定的关键字转换为真实的字段
   * @param key 表达式key
   * @return 真实key
   */
  public static String convertDefaultKey(String key){
    // The same Hashtable lookup applies, so a null key throws rather than returning null.
    Object value=DEFAULT_KEYS.get(key);
    if(value!=null){
      // For example, "$IP" yields "IPADDRESS". Values are Strings, so toString returns the value
      // itself.
      return value.toString();
    }else{
      // An unknown keyword such as "$FOO" yields null, which callers must handle.
      return null;
    }
  }
  
  /**
   * 包含PON口的树
   */
  public static final int TREE_CONTAINS_PON=0;
  /**
   * 不包含PON口的树
   */
  public static final int TREE_NOT_CONTAINS_PON=1;
}
