/*
 * Hands out client command objects that forward calls to a command server. getInstance caches one
 * factory per url and port taken from a Properties object. getRemoteCmdObject finds or compiles
 * the FooRemote class for an interface, instantiates it, attaches a connected WFChannel and the
 * user, and returns it. getLocalCmdObject instead instantiates the in-process FooImpl class, which
 * RCCommandAdapter uses on the server side. Channel names start with the factory's key:
 * default-mode commands all ask for one shared name, while exclusive ones get a random suffix.
 */
package com.velsano.nms.common.service.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.common.service.ServiceContext;
import com.velsano.nms.platform.cnet.WFChannel;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;

/**
 * <p>
 * Description: 此类是客户端命令对象工厂类，通过该类服务端命令对象被转换为客户端的命令对象，可以及时在客户端执行命令
 * </p>
 * 
 * 
 */

public class RCCmdFactory {
    /**
     * <p>
     * Description: 命令通道服务的缺省端口
     * </p>
     */
    public static int DEFAULT_COMMAND_PORT = 9304;

    /**
     * <p>
     * Description:服务端用户名
     * </p>
     */
    private String user = "guest";

    /**
     * <p>
     * Description:目标服务器地址
     * </p>
     */

    private String target = "127.0.0.1";

    /**
     * <p>
     * Description:默认命令通道名
     * </p>
     */
    private String defaultCmdChannelName = "CommandServer";

    /**
     * <p>
     * Description:日志文件指向{@link Logger}日志类
     * </p>
     */
    private static Logger logger = LogFactory.getLogger("CommandService");

    /**
     * <p>
     * Description:服务端端口
     * </p>
     */
    private int port = DEFAULT_COMMAND_PORT;

    /**
     * <p>
     * Description:通道key
     * </p>
     */
    private String channelKey;

    /**
     * <p>
     * Description:随机数实例
     * </p>
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * <p>
     * Description:缓存的工厂类，相同的url和port有唯一的工厂实例
     * </p>
     */
    private static Hashtable<String, RCCmdFactory> factories = new Hashtable<String, RCCmdFactory>();

    /**
     * <p>
     * Description:私有构造方法，禁止客户端直接实例化
     * </p>
     */
    private RCCmdFactory() {
    }

    /**
     * <p>
     * Description:获的工厂类
     * </p>
     * 
     * @param p
     *            参数，可包括url、port和user，未给出时使用缺省值
     * @return 工厂实例
     */
    public static RCCmdFactory getInstance(Properties p) {
        // Missing keys fall back to the loopback address, port 9304 and user guest.
        String myTarget = p.getProperty(ServiceContext.URL, "127.0.0.1");
        String myPort = p
                .getProperty(ServiceContext.PORT, String.valueOf(DEFAULT_COMMAND_PORT));

        String myUserName = p.getProperty(ServiceContext.USER, "guest");

        // Only url and port form the key, so host with 9304 gives host_9304; a later call with the
        // same pair but another user gets the cached factory with the first user.
        String key = myTarget + "_" + myPort;

        RCCmdFactory factory = factories.get(key);

        if (factory == null) {
            factory = new RCCmdFactory();
            factory.target = myTarget;
            // A port that is not a number throws NumberFormatException here, before anything is
            // cached.
            factory.port = Integer.parseInt(myPort);
            factory.user = myUserName;

            factories.put(key, factory);
            // channelKey prefixes every channel name this factory asks WFChannel for, so factories
            // for different servers use different names.
            factory.channelKey = key;
        }// end if
        return factory;
    }// end getInstance


    /**
     * 从缓存中获得Channel连接实例
     * 
     * @return Channel实例
     */
    private WFChannel getDefaultCmdChannel() {
        // Every default-mode command of this factory asks for the same name, the key followed by
        // CommandServer, and connect is called on each request.
        WFChannel channel = WFChannel.getChannel(this.channelKey + this.defaultCmdChannelName, false);
        channel.connect(this.target, this.port);
        return channel;
    }

    /**
     * 新建独立的Channel连接实例
     * 
     * @return Channel实例
     */
    private WFChannel getExclusiveChannel() {
        // A random long is appended so each call asks for a differently named channel; the command
        // must later call releaseChannel to disconnect it.
        String ChannelName = this.defaultCmdChannelName + this.random.nextLong();
        WFChannel channel = WFChannel.getChannel(this.channelKey + ChannelName, false);
        channel.connect(this.target, this.port);

        return channel;
    }// end getExclusiveChannel()

    /**
     * <p>
     * Description:缺省以缓存方式创建命令实例
     * </p>
     * 
     * @param cmdClass
     *            命令原类（服务端）
     * @return 客户端命令实例
     */
    public RCCmdInterface getRemoteCmdObject(Class<?> cmdClass)
            throws ChannelConnectFailException, FailedCreateRemoteCmdException {
        // Delegates with useExclusiveChannel false, so the command gets the factory's shared
        // channel name.
        return getRemoteCmdObject(cmdClass, false);
    }

    /**
     * <p>
     * Description: 创建命令实例，可选择使用缓存的或独立的Channel
     * </p>
     * 
     * @param cmdClass
     *            命令原类（服务端）
     * @param useExclusiveChannel
     *            true使用独立的Channel，false使用缓存的Channel
     * @return 命令的远端调用对象
     */
    public RCCmdInterface getRemoteCmdObject(Class<?> cmdClass, boolean useExclusiveChannel)
            throws FailedCreateRemoteCmdException {
        RemoteRCCmdObject cmdInstance = null;

        try {
            Class<?> remoteCmdClass = null;

            // get cmd class
            try {
                String cmdInterafaceName = cmdClass.getName();
                int pos = cmdInterafaceName.lastIndexOf('.');

                // Example: a.b.Foo is looked up as a.b.remote.FooRemote; for a class without a
                // package pos is -1 and the name becomes remote.FooRemote.
                String strPackage = cmdInterafaceName.substring(0, pos + 1) + "remote.";
                String strClassName = strPackage + cmdClass.getSimpleName() + "Remote";
                // A class already on the class path wins; any lookup failure falls back to
                // compiling one at run time.
                remoteCmdClass = Class.forName(strClassName);
            } catch (Exception ex) {
                remoteCmdClass = generateRemoteCmdClass(cmdClass);
            }

            if (remoteCmdClass == null) {
                throw new FailedCreateRemoteCmdException();
            }

            // The class needs an accessible no-argument constructor and must extend
            // RemoteRCCmdObject; otherwise the exception becomes FailedCreateRemoteCmdException
            // below.
            cmdInstance = (RemoteRCCmdObject) remoteCmdClass.newInstance();

            if (useExclusiveChannel) {
                WFChannel channel = getExclusiveChannel();
                cmdInstance.setChannel(channel);
                logger.trace("Command Chanel:" + channel.getName());
            } else {
                WFChannel channel = getDefaultCmdChannel();
                cmdInstance.setChannel(channel);
                logger.trace("Command Chanel:" + channel.getName());
            }// end if

            // The mode is stored on the object so that releaseChannel disconnects only channels
            // created in exclusive mode.
            cmdInstance.setUser(user);
            cmdInstance.setExclusiveMode(useExclusiveChannel);
        } catch (FailedCreateRemoteCmdException ex) {
            // Rethrown unchanged so the null-class case is neither logged nor wrapped a second
            // time.
            throw ex;
        } catch (Exception ex) {
            logger.error(ex);
            throw new FailedCreateRemoteCmdException();
        }

        return cmdInstance;
    }
    
    
    /**
     * <p>
     * Description:获得命令服务本地命令实例
     * </p>
     * 
     * @param cmdClass
     *            命令原类（服务端）
     * @return 命令的本地实现对象，找不到时为null
     */
    public static RCCmdInterface getLocalCmdObject(Class<?> cmdClass) {
        RCCmdInterface cmdInstance = null;

        try {
            Class<?> localCmdClass = null;
            String cmdInterafaceName = cmdClass.getName();
            int pos = cmdInterafaceName.lastIndexOf('.');

            // Example: a.b.Foo maps to a.b.impl.FooImpl.
            String strPackage = cmdInterafaceName.substring(0, pos + 1) + "impl.";
            String strClassName = strPackage + cmdClass.getSimpleName() + "Impl";
            localCmdClass = Class.forName(strClassName);

            // A class that does not implement cmdClass is skipped without logging, while lookup or
            // instantiation failures are logged; either way the result is null.
            if (cmdClass.isAssignableFrom(localCmdClass)) {
                cmdInstance = (RCCmdInterface) localCmdClass.newInstance();
            }// end if

        } catch (Exception ex) {
            logger.error(ex);
        }

        return cmdInstance;
    }

    /**
     * 动态编译并创建命令实例
     * 
     * @param cmdClass
     *            命令原类（服务端）
     * @return Class实例
     */
    private Class<?> generateRemoteCmdClass(Class<?> cmdClass) {
        try {
            // A new compiler is built for each call, but its class loader and output directory are
            // shared with every other instance.
            CmdCompiler compiler = new CmdCompiler(cmdClass);
            return compiler.generateCmdRemoteClass();
        } catch (Exception ex) {
            logger.error(ex);
        }

        return null;
    }

    /**
     * <p>
     * Description:set User
     * </p>
     */
    public void setUser(String user) {
        // Affects only command objects created after this call; since factories are shared per url
        // and port, every caller of getInstance with that pair sees the change.
        this.user = user;
    }

    /**
     * <p>
     * Description: get User
     * </p>
     */
    public String getUser() {
        return user;
    }

}
