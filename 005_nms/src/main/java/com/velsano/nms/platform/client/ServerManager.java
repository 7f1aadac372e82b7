/*
 * Keeps a table of named servers, each built from a command service and an event service, filled
 * from an XML description or from global configuration defaults, and written back to
 * config/SystemServices.xml. One or more servers carry a default flag, and getDefaultServer picks
 * the one that connection, channel, factory and Properties lookups all resolve through. The
 * command and message factories are built lazily from getSystemService and then cached, so the
 * default server must be settled before their first use. As an IOServiceListener it records online
 * state and refreshes the status view when the event channel reports a change.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.common.service.message.BroadMessage;
import com.velsano.nms.common.service.message.MessageConnectionFactory;
import com.velsano.nms.common.service.message.MessageListener;
import com.velsano.nms.common.service.message.TopicConnection;
import com.velsano.nms.common.service.message.TopicPublisher;
import com.velsano.nms.platform.client.view.StatusManager;
import com.velsano.nms.platform.cnet.IOServiceListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.selfm.util.GlobalConfigUtils;
import com.velsano.nms.util.CommonUtils;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;


public class ServerManager implements IOServiceListener{
    public static ImageIcon ICON_OFFLINE = ResourceManager.getIcon("client","image.SERVER_DISCONNECTED");
    public static ImageIcon ICON_ONLINE = ResourceManager.getIcon("client","image.SERVER_CONNECTED");


    public static final String COMMAND_SERVER = "CommandServer";
    public static final String EVENT_SERVER = "EventServer";
    protected String outerServerIP = "";

    public static final String CONFIG_FILE = "SystemServices.xml";
    
    public static final String Global_CONFIG_FILE = "NNM5/globalconfig/System.properties";
    /**
     * Singleton holder, filled on the first getInstance call.
     */
    protected static ServerManager m_oThis = null;

    /**
     * Keyed by server name: registServerConfigures and addServerInfo replace any entry with the
     * same name instead of keeping both.
     */
    protected Hashtable<String, ServerInfo> m_ServerList = new Hashtable<String, ServerInfo>();

    /**
     * Gates every broadcastMessage overload; nothing in this class changes it from true.
     */
    protected boolean m_BroadcastEnable = true;
    protected boolean m_IsOnline = true;
    /**
     * Set by updateServiceIP even when the named server is not in the table.
     */
    protected boolean m_IsIPChanged = false;
    /**
     * Loaded from the Prompt attribute by registServerConfigures, and forced to true when
     * setDefaultServerInfo builds the fallback server.
     */
    protected boolean m_PromptWhenBoot = false;
    
    /**
     * Both factories are created once and reused, so a later change to the default server's IP or
     * port does not reach them.
     */
    protected RCCmdFactory m_CmdFactory = null;
    protected MessageConnectionFactory m_MsgFactory = null;
    
    /**
     * Protected so callers go through getInstance, while subclasses can still construct.
     */
    protected ServerManager() {
    }


    public static ServerManager getInstance() {
        if (m_oThis == null)
            m_oThis = new ServerManager();
        return m_oThis;
    }


    public boolean isShowServerListWhenBooting() {
        return m_PromptWhenBoot;
    }


    public void setShowServerListWhenBooting(boolean flag) {
        m_PromptWhenBoot = flag;
    }
    /**
     * Unlike the String overload, this one hands the decoded root straight to
     * registServerConfigures without looking up a ServerProperties child. Any exception while
     * decoding or registering is logged and reported as false.
     */
    public boolean initializeFromPropertyFile(URL fileName){
        try {
            XMLFileDecoder decoder = new XMLFileDecoder();
            DataObject result = (DataObject)decoder.decode(fileName);
            return registServerConfigures(result);
        } catch (Exception e) {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(e);
            return false;
        }

    }

    public boolean initializeFromPropertyFile(String fileName){
        // The check is a case-sensitive suffix test: "servers.xml" passes, "servers.XML" is
        // rejected and logged without being read.
        if (fileName.endsWith("xml") == true) {
            try {
                XMLFileDecoder decoder = new XMLFileDecoder(fileName);
                DataObject result = (DataObject)decoder.decode();
                // If this lookup gives null, registServerConfigures falls back to
                // setDefaultServerInfo and still returns true.
                DataObject servers =  (DataObject)result.getContainedObject("ServerProperties");
                return registServerConfigures(servers);
            } catch (Exception e) {
                LogFactory.getLogger("Platform").error("\r\n");
                LogFactory.getLogger("Platform").error(e);
                return false;
            }
        } else {
            LogFactory.getLogger("Platform").error("Unsupport property file type ," +
                    "the property file is " + fileName);
            return false;
        }

    }

    /**
     * Each child of servers is one server and each child of a server is one service; entries are
     * added to the existing table, which is not cleared first. A null argument builds the fallback
     * server, while a non-null one with no children logs an error and returns false.
     */
    protected boolean registServerConfigures(DataObject servers) {
        if (servers != null) {
            int count = servers.getContainedObjectCount();
            if (count == 0) {
                LogFactory.getLogger("Platform").error("Can not find the server properties!");
                return false;
            }
            // A missing Prompt attribute means the server list is not shown at boot.
            String prompt = servers.getStringProperty("Prompt");
            if (prompt != null) {
                setShowServerListWhenBooting(prompt.equalsIgnoreCase("true"));
            } else {
                setShowServerListWhenBooting(false);
            }
            for (int i=0; i<count; i++) {
                DataObject server = (DataObject) servers.getContainedObjectAt(i);
                String  serverName = server.getStringProperty("Name");
                // A server without a Name gets the localized default label, so two nameless
                // servers share one key and the later replaces the earlier.
                if (serverName == null) {
                    serverName = ResourceManager.getString("common","label.DEFAULT_SERVER");
                }
                ServerInfo serverInfo = new ServerInfo(serverName);
                int serviceCount = server.getContainedObjectCount();
                for (int j=0; j<serviceCount; j++) {
                    DataObject service = (DataObject)server.getContainedObjectAt(j);
                    String  name = service.getStringProperty("Name");
                    String  alias = service.getStringProperty("Alias");
                    String  type = service.getStringProperty("Type");
                    String  status = service.getStringProperty("Status");
                    String  ip = service.getStringProperty("IPAddress");
                    int port = service.getIntegerProperty("Port");
                    // Type "true" marks the service special and Status "on" enables it, both
                    // case-insensitively; if either attribute comes back null, equalsIgnoreCase
                    // throws and the calling initializeFromPropertyFile returns false.
                    boolean isSpecial = type.equalsIgnoreCase("true");
                    boolean isOn = status.equalsIgnoreCase("on");
                    // Only a name equal to CommandServer, ignoring case, becomes the command
                    // service; every other name goes to setEventService, so a server listing two
                    // non-command services ends with whichever setEventService keeps.
                    if (name.equalsIgnoreCase(COMMAND_SERVER)) {
                        ServiceInfo command = new ServiceInfo(name,alias,ip,port,isSpecial,isOn);
                        serverInfo.setCommandService(command);
                    } else {
                        ServiceInfo event = new ServiceInfo(name,alias,ip,port,isSpecial,isOn);
                        serverInfo.setEventService(event);
                    }
                    LogFactory.getLogger("Platform").info("Register the service named " + name + " with the server "
                            + ip + ":" + port);
                }
                m_ServerList.put(serverName,serverInfo);
                // A missing Default attribute counts as true, so several servers can be flagged
                // default; getDefaultServer then returns whichever the Hashtable enumeration
                // reaches first, which does not follow file order.
                String defaultServer = server.getStringProperty("Default");
                if (defaultServer == null) {
                    serverInfo.setDefault(true);
                } else if (defaultServer.equalsIgnoreCase("true")) {
                    serverInfo.setDefault(true);
                }
            }
            return true;
        }
        return setDefaultServerInfo();
    }

    /**
     * Replaces the whole table with one server named by the localized default label, with both
     * services at GlobalConfigUtils.getServerIP() and ports read from global properties, falling
     * back to the factories' default ports. It always returns true.
     */
    public boolean setDefaultServerInfo() {
        String serverIP = GlobalConfigUtils.getServerIP();
        m_ServerList.clear();
        setShowServerListWhenBooting(true);
        ServerInfo serverInfo;
        ServiceInfo command,event;
        String serverName = ResourceManager.getString("common","label.DEFAULT_SERVER");
        serverInfo = new ServerInfo(serverName);
        // The command service is created non-special and the event service special, matching the
        // flags getCommandChannel and getEventChannel pass to WFChannel.getChannel.
        command = new ServiceInfo(COMMAND_SERVER,"Command Service",serverIP,
                GlobalConfigUtils.getIntProperty("Port.InstanceServer.Command", RCCmdFactory.DEFAULT_COMMAND_PORT),false,true);
        serverInfo.setCommandService(command);
        m_ServerList.put(serverName,serverInfo);
        event = new ServiceInfo(EVENT_SERVER,"Event Service",serverIP,
                GlobalConfigUtils.getIntProperty("Port.InstanceServer.Event", MessageConnectionFactory.DEFAUTL_EVENT_PORT),true,true);
        serverInfo.setEventService(event);
        serverInfo.setDefault(true);
        // Same key and same object as the earlier put, so the table still holds a single entry.
        m_ServerList.put(serverName,serverInfo);
        return true;

    }

    /**
     * An unknown name leaves all flags unchanged; otherwise every flag is cleared first, so
     * exactly one server ends up default.
     */
    public  void setDefaultServer(String name) {
        ServerInfo server = m_ServerList.get(name);
        if (server != null) {
            Enumeration elements = m_ServerList.elements();
            while (elements.hasMoreElements()) {
                ServerInfo info = (ServerInfo)elements.nextElement();
                info.setDefault(false);
            }
            server.setDefault(true);
        }
    }


    /**
     * Returns null when the table is empty or no server is flagged; callers such as
     * initConnections and getServiceInfo then fail or return null.
     */
    public ServerInfo getDefaultServer() {
        Enumeration elements = m_ServerList.elements();
        while (elements.hasMoreElements()) {
            ServerInfo info = (ServerInfo)elements.nextElement();
            if (info.isDefault()) {
                return info;
            }
        }
        return null;
    }


    public Enumeration<ServerInfo> getServerList() {
        return m_ServerList.elements();
    }

    public void clearServerList() {
        m_ServerList.clear();
    }

    public void addServerInfo(ServerInfo info) {
        String name = info.getName();
        m_ServerList.put(name,info);
    }


    public ServerInfo getServerInfo(String name) {
        return m_ServerList.get(name);
    }


    /**
     * Looks the service up by name on the default server, so it returns null whenever there is no
     * default.
     */
    protected ServiceInfo getServiceInfo(String name) {
        ServerInfo server = getDefaultServer();
        if (server != null) {
            return server.get(name);
        }
        return null;
    }


    /**
     * Builds a System record holding Prompt and, per server, a ServerProperties record with two
     * Server records, command first and event second, using the same attribute names and
     * "true"/"on" spellings that registServerConfigures reads.
     */
    public boolean saveServerConfigures() {
        ObjService datas = new ObjService("System");
        datas.setValue("Prompt",String.valueOf(isShowServerListWhenBooting()));
        Enumeration elements = m_ServerList.elements();
        while (elements.hasMoreElements()) {
            ServerInfo server = (ServerInfo)elements.nextElement();
            ObjService records = new ObjService("ServerProperties");
            records.setValue("Name",server.getName());
            records.setValue("Default",String.valueOf(server.isDefault()));
            ServiceInfo cmdService = server.getCommandService();
            ObjService record1 = new ObjService("Server");
            record1.setValue("Name",cmdService.getName());
            record1.setValue("Alias",cmdService.getAlias());
            record1.setValue("Type",cmdService.isSpecial() ? "true" : "false");
            record1.setValue("Status",cmdService.isOn() ? "on" : "off");
            record1.setValue("IPAddress",cmdService.getIP());
            record1.setValue("Port",String.valueOf(cmdService.getPort()));

            ServiceInfo evtService = server.getEventService();
            ObjService record2 = new ObjService("Server");
            record2.setValue("Name",evtService.getName());
            record2.setValue("Alias",evtService.getAlias());
            record2.setValue("Type",evtService.isSpecial() ? "true" : "false");
            record2.setValue("Status",evtService.isOn() ? "on" : "off");
            record2.setValue("IPAddress",evtService.getIP());
            record2.setValue("Port",String.valueOf(evtService.getPort()));
            records.addContainedObject(record1);
            records.addContainedObject(record2);
            datas.addContainedObject(records);
        }

        // Resolved against the JVM working directory, not the location the configuration was
        // loaded from.
        String file = System.getProperty("user.dir") + "/config/" + CONFIG_FILE;
        try {
	    // GB2312 is chosen only when user.language is exactly "zh"; every other language writes
	    // UTF-8.
	    String enCode = "UTF-8";
	    if(System.getProperty("user.language").equals("zh")){
		enCode = "GB2312";
	    }
	    CommonUtils.saveConfigInObjService(datas, file, enCode);
            return true;
        } catch (Exception e) {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(e);
            Poster.exception(e);
            return false;
        }
    }


    /**
     * The new IP is passed to ServerInfo.updateIP; an unknown server name changes nothing but
     * still raises m_IsIPChanged.
     */
    public void updateServiceIP(String serverName,String ip) {
        ServerInfo server = m_ServerList.get(serverName);
        if (server != null) {
            server.updateIP(ip);
        }
        m_IsIPChanged = true;
    }

    /**
     * Connects every enabled service of the default server on a channel named after the service,
     * using its special flag as the channel type. A result of -1 posts a no-server message, 0
     * posts an access-control message, and both stop the loop with false; any other value counts
     * as connected. Services already connected earlier in the loop stay connected, and with no
     * default server it returns false.
     */
    public boolean initConnections() {
        ServerInfo server = getDefaultServer();
        if (server != null) {
            ServiceInfo serviceInfo;
            for (Enumeration elements = server.elements(); elements.hasMoreElements();) {
                serviceInfo = (ServiceInfo)elements.nextElement();
                boolean isOn = serviceInfo.isOn();
                if (isOn == false)
                    continue;
                String name = serviceInfo.getName();
                boolean type = serviceInfo.isSpecial();
                String ip = serviceInfo.getIP();
                int port = serviceInfo.getPort();
                WFChannel channel = WFChannel.getChannel(name, type);
                try {
                    int result = channel.connectNegotiated(ip, port);
                    if (result == -1) {
                        Poster.error(ResourceManager.getString("client","msg.NO_SERVER") + ip);
                        return false;
                    } else if (result == 0) {
                        Poster.error(ResourceManager.getString("client","msg.ACL_ERROR"));
                        return false;
                    }
                } catch (Exception e) {
                    LogFactory.getLogger("Platform").error("\r\n");
                    LogFactory.getLogger("Platform").error(e);
                    Poster.exception(e);
                    return false;
                }

            }
            return true;
        }
        return false;
    }


    /**
     * Reuses or creates the non-special channel with the given name and connects it to the default
     * command service only if it is not already connected. It returns null when there is no
     * default server or command service, when connect throws, or when the channel is still
     * disconnected afterwards.
     */
    public WFChannel createCommandChannel(String name){
        ServerInfo server = getDefaultServer();
        if (server != null) {
            ServiceInfo info = server.getCommandService();
            if (info != null) {
                String ip = info.getIP();
                int port = info.getPort();
                WFChannel channel = WFChannel.getChannel(name, false);
                try {
                        if(channel.isConnected() == false) {
                            channel.connect(ip,port);
                        }
                } catch (Exception e) {
                    LogFactory.getLogger("Platform").error("\r\n");
                    LogFactory.getLogger("Platform").error(e);
                    Poster.exception(e);
                    return null;
                }
                if (channel.isConnected() == false) {
                    return null;
                }
                return channel;
            }
        }
        return null;
    }


    /**
     * Looks up by the fixed CommandServer name with the non-special flag, so it finds the channel
     * initConnections opened only when the command service was configured non-special.
     */
    public WFChannel getCommandChannel(){
    	return WFChannel.getChannel(COMMAND_SERVER, false);
    }


    /**
     * Uses the EventServer name with the special flag, the pairing setDefaultServerInfo gives the
     * event service.
     */
    public WFChannel getEventChannel(){
    	return WFChannel.getChannel(EVENT_SERVER, true);
    }


    /**
     * Tries the command service and then the event service of the named server, stopping at the
     * first failure with a user notice. An unknown name is only logged and yields false.
     */
    public boolean testServerConnection(String name) {
        ServerInfo server = getServerInfo(name);
        if (server != null) {
            ServiceInfo cmdService = server.getCommandService();
            if (connectService(cmdService) == false) {
                Poster.info(ResourceManager.getString("client", "msg.CONNECT_CMD_SERVICE_FAILURE"));
                return false;
            }
            ServiceInfo evtService = server.getEventService();
            if (connectService(evtService) == false) {
                Poster.info(ResourceManager.getString("client", "msg.CONNECT_EVT_SERVICE_FAILURE"));
                return false;
            }
            return true;
        } else {
            LogFactory.getLogger("Platform").error("Can not find the infomation of the Server named " + name);
        }
        return false;
    }


    /**
     * Success means only that connect did not throw; the channel is always requested with the
     * non-special flag, whatever the service's own isSpecial value.
     */
    protected boolean connectService(ServiceInfo info) {
        String ip = info.getIP();
        int port = info.getPort();
        try {
            WFChannel channel = WFChannel.getChannel(info.getName(),false);
            channel.connect(ip,port);
        } catch (Exception e) {
            LogFactory.getLogger("Platform").error("Error occured when connect service from " + ip + ":" + port + "\r\n");
            LogFactory.getLogger("Platform").error(e);
            return false;
        }
        return true;
    }


    /**
     * Sends over the channel returned by getEventChannel; a null message or disabled broadcasting
     * is silently ignored.
     */
    public void broadcastMessage(ObjService message) {
        if (m_BroadcastEnable && message != null) {
            WFChannel channel = this.getEventChannel();
            channel.sendMessage(message);
        }
    }


    public void broadcastMessage(String channelName, ObjService message) {
        if (m_BroadcastEnable && message != null) {
            WFChannel channel = WFChannel.getChannel(channelName,true);
            channel.sendMessage(message);
        }
    }

    
    /**
     * Opens a topic connection for the message's own topic, publishes once and closes it, so each
     * broadcast pays for a fresh connection.
     */
    public void broadcastMessage(BroadMessage message) {
    	if(m_BroadcastEnable && message != null) {
    		String topic = message.getTopic();
    		MessageConnectionFactory connFactory = this.getMessageConnectionFactory();
    		TopicConnection topicConnection = connFactory.createTopicConnection(topic);
    		TopicPublisher topicPublisher = topicConnection.createTopicPublisher();
    		topicPublisher.publish(message);
    		topicConnection.close();
    		
    	}
    }

    
    /**
     * Registers this object under the EventServer key so the event channel's status changes arrive
     * in onServiceChanged.
     */
    public void registServerListener(){
        WFChannel channel = this.getEventChannel();
        channel.registerIOListener(EVENT_SERVER,this);
    }

    /**
     * Going online reloads the login mode from the database before the status view reads it; going
     * offline releases any pending wait so the UI does not stay blocked. Both paths then refresh
     * the system information display.
     */
    public void onServiceChanged(boolean online) {
        m_IsOnline = online;
        StatusManager manager = StatusManager.getInstance();
        if (online == true) {
        	UserManagerCenter.getInstance().setLoginMode(SecurityToolUtil.getUserLoginModeByDataBase());
        	manager.setUserLoginMode();
        } else {
            if (SystemRuntime.isWaiting()) {
                SystemRuntime.waiting(false);
            }
        }
        manager.setSystemInfo();
    }


    public boolean isOnline() {
        return m_IsOnline;
    }
    
    /**
     * The factory is created once from the default server's command service, but its user is
     * re-synced on every call, so a new login is picked up without rebuilding it.
     */
    public RCCmdFactory getCommandFactory() {
    	if(m_CmdFactory == null) {
    		Properties prop = this.getSystemService(COMMAND_SERVER);
    		m_CmdFactory = RCCmdFactory.getInstance(prop);
    	}

    	String currentUser = UserManager.getInstance().getCurrentUser();
    	String commandUser = m_CmdFactory.getUser();
    	if(currentUser.equals(commandUser) == false) {
    		m_CmdFactory.setUser(currentUser);
    	}
    	return m_CmdFactory;
    }
    
    /**
     * Builds a new factory on every call with an extra channel property; if the default server has
     * no command service, getSystemService returns null and the put throws.
     */
    public RCCmdFactory getCommandFactory(String channelName) {
    	Properties prop = this.getSystemService(COMMAND_SERVER);
    	prop.put("channel", channelName);
    	RCCmdFactory cmdFactory = RCCmdFactory.getInstance(prop);
    	return cmdFactory;
    }
    
    /**
     * Falls back to the loopback address when the default server has no event service.
     */
    public String getEventServer() {
        ServiceInfo info = this.getServiceInfo(ServerManager.EVENT_SERVER);
        if (info != null) {
            return info.getIP();
        }
        return "127.0.0.1";
    }

    /**
     * Falls back to port 9302 when no event service is configured.
     */
    public int getEventPort() {
        ServiceInfo info = this.getServiceInfo(ServerManager.EVENT_SERVER);
        if (info != null) {
            return info.getPort();
        }
        return 9302;
    }
    
    /**
     * Built on first use from the event service's properties and then kept for the life of the
     * singleton.
     */
    public MessageConnectionFactory getMessageConnectionFactory() {
    	if(m_MsgFactory == null) {
    		Properties prop = this.getSystemService(EVENT_SERVER);
    		m_MsgFactory = MessageConnectionFactory.getInstance(prop);
    	}
    	return m_MsgFactory;
    }
    
    /**
     * Asks the factory for a connection to the topic and attaches the listener to it;
     * removeMessageListener goes through the same factory call with the same topic.
     */
    public void registerMessageListener(String topic,MessageListener listener) {
    	MessageConnectionFactory factory = this.getMessageConnectionFactory();
    	TopicConnection conn = factory.createTopicConnection(topic);
    	conn.registerListener(listener);
    }
    
    public void removeMessageListener(String topic,MessageListener listener) {
    	MessageConnectionFactory connFactory = this.getMessageConnectionFactory();
    	TopicConnection topicConnection = connFactory.createTopicConnection(topic);
    	topicConnection.removeListener(listener);
    }
    
    
    /**
     * The port is stored as text, as RCCmdFactory and MessageConnectionFactory read it. Null is
     * returned when the default server lacks the named service.
     */
    public Properties getSystemService(String serviceName) {
    	ServiceInfo info = this.getServiceInfo(serviceName);
    	if(info != null) {
    		Properties prop = new Properties();
    		prop.put("url", info.getIP());
    		prop.put("port", String.valueOf(info.getPort()));
    		// The user is read when the Properties are built, so a cached factory keeps that value
    		// until getCommandFactory replaces it.
    		prop.put("user", UserManager.getInstance().getCurrentUser());
    		prop.put("velsano", "");
    		return prop;
    	}
    	return null;
    }
    
	public String getOuterServerIP() {
		return outerServerIP;
	}


	public void setOuterServerIP(String outerServerIP) {
		this.outerServerIP = outerServerIP;
	}

}
