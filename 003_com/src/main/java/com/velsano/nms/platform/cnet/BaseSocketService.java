/*
 * Base for TCP services that accept client connections, wrap each socket in a GenericService keyed
 * by a generated client ID, and move messages through two thread pools: inbound messages go to the
 * subclass's process method, outbound replies go to the registered client. initialize must run
 * first: it opens the server socket, builds the pools, starts the accept thread and optional
 * heartbeat timer, and registers a JMX context that counts messages and announces connects and
 * disconnects. One lock guards the client table for registration, removal, flush, heartbeat and
 * each outbound send; close tears all this down and freeService also unregisters the context.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.conf.ThreadPoolConf;
import com.velsano.nms.platform.cnet.factory.AcceptClientThreadFactory;
import com.velsano.nms.platform.cnet.factory.MessageInBoundThreadFactory;
import com.velsano.nms.platform.cnet.factory.MessageOutBoundThreadFactory;
import com.velsano.nms.platform.cnet.server.GenericService;
import com.velsano.nms.platform.cnet.thread.ThreadPoolExecutorFactory;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <br>
 * BaseSocketService<br>
 * 对外接口Service的基类
 */
public abstract class BaseSocketService {
    /**
     * Service kinds held in serviceType; initJMXContext labels 1 as Command and any other value as
     * Event.
     */
    public static final int T_COMMAND_SERVICE = 1;
    public static final int T_EVENT_SERVICE = 2;

    protected int serviceType;
    /**
     * Maps client ID to its connection; Hashtable methods are synchronized, and multi-step work on
     * the table additionally takes the lock.
     */
    protected Hashtable<Integer, GenericService> clientTable = new Hashtable<Integer, GenericService>(20, 0.25f);
    /**
     * Last ID handed out; getNextClientID increments before returning, so the first client gets 2.
     */
    private int nextClientID = 1;
    private Thread acceptThread;
    protected ServerSocket server;

    /**
     * Queue length for pending connections, passed to the ServerSocket constructor.
     */
    private int backlog = 300;
    private int clientMaxConn = 500;

    /**
     * Runs the per-socket setup tasks created by the accept thread, so slow client setup does not
     * stall accept().
     */
    private ExecutorService executorService;
    /**
     * Multiplier on processor count for the setup pool: with 8 processors and 1 here, the pool has
     * 8 threads.
     */
    private final int POOL_SIZE = 1; //pool size of the thread pool;

    /**
     * Created by initialize and replaced by the reset methods; add2Inbound and add2Outbound need
     * initialize to have run.
     */
    protected ThreadPoolExecutor inboundPoolExecutor = null;
    protected ThreadPoolExecutor outboundPoolExecutor = null;

    /**
     * Kept so resetInboundPool and resetOutboundPool can rebuild executors with the same thread
     * factories.
     */
    private MessageInBoundThreadFactory inboundThreadFactory;
    private MessageOutBoundThreadFactory outboundThreadFactory;

    /**
     * Non-null only while the heartbeat runs; start and stop check it so at most one timer exists.
     */
    private Timer timer;
    private TimerTask task;

    protected Logger logger = LogFactory.getDefaultLogger();
    Logger channel_logger = LogFactory.getLogger("CheckEventChannel");

    /**
     * 客户端连接各种情况的锁
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * 上下文对象
     */
    protected ChannelServiceContext context = new ChannelServiceContext(this, null);

    /* JMX异常日志文件存储目录 */
    public static final String BASIC_LOGIN_LOG_DIR = "jmx";// 日志存储目录

    /* JMX异常日志文件存储目录 */
    public static final String LOGIN_LOG_DIR;

    /*
     * 类加载时执行,初始化JMX异常日志文件存储目录
     */
    static {
        // Each class load creates a fresh subfolder under jmx named by the load time in
        // yyyy-MM-dd-HH-mm-ss form.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        LOGIN_LOG_DIR = BASIC_LOGIN_LOG_DIR + File.separator + time;

        File dir = new File(LOGIN_LOG_DIR);
        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * Boots the shared JMX service before anything registers with it; a boot failure is only
     * logged, so construction still completes.
     */
    protected BaseSocketService() {
        try {
            NMSJMXService.getInstance().boot();// 启动JMX
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public int getServiceType() {
        return serviceType;
    }

    public Logger getLogger() {
        return logger;
    }

    public Logger getChannelLogger() {
        return channel_logger;
    }

    /**
     * 注册一个连接的客户端,使用客户端ID区分
     *
     * @param clientID 客户端ID
     * @param service  客户端模拟
     */
    public void registerClient(int clientID, GenericService service) {
        // Holding the lock keeps a new entry from appearing mid-iteration in flush, heartbeat or
        // disconnectRemoteClients; a duplicate ID replaces the earlier entry without disconnecting
        // it.
        try {
            lock.lock();
            clientTable.put(clientID, service);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 移除一个客户端并关闭对应的链路
     *
     * @param clientID 客户端ID
     */
    public void removeClient(int clientID) {
        // Disconnects and announces only if the ID was registered, so a repeated or unknown ID
        // does nothing; errors from disconnect or the notification are logged and the lock is
        // still released.
        try {
            lock.lock();
            GenericService genericService = clientTable.remove(clientID);
            if (genericService != null) {
                genericService.disconnect();
                // 连接断开通知
                context.sendNotification("Communication Socket", "A remote connection has disconnected: " +
                        "[" + genericService.getHostName() + ":" + genericService.getPort() + "].");
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 初始化服务
     *
     * @param port 监听端口
     * @return 监听的端口
     * @throws IOException 遇到多种异常时抛出异常
     */
    public int initialize(int port) throws IOException {
        // Repeated calls while the socket is open return the current port and skip all setup.
        if (server != null && !server.isClosed()) return server.getLocalPort();//服务端连接已经启动

        // Port 0 lets the system pick a free port, which is why the method returns getLocalPort
        // rather than the argument.
        server = new ServerSocket(port, backlog);
        executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * POOL_SIZE, new AcceptClientThreadFactory());
        logger.info("Runtime.getRuntime().availableProcessors() * POOL_SIZE= " + Runtime.getRuntime().availableProcessors() * POOL_SIZE);

        // Label shared by the accept thread name, the message thread factories and each
        // GenericService; a subclass Foo on port 9000 gives "Foo(9000)".
        String id = getClass().getSimpleName() + "(" + port + ")";
        // Pools are built before the accept thread so accepted clients can queue messages at once;
        // the heartbeat starts after the socket exists because it reads the local port for its
        // timer name.
        initThreadPool(id);
        initAcceptThread(id, port);
        startHeartbeatTask();
        initJMXContext(port);

        return server.getLocalPort();
    }

    /**
     * 初始化线程池服务
     *
     * @param id 线程区分ID
     */
    private void initThreadPool(String id) {
        this.inboundThreadFactory = new MessageInBoundThreadFactory(id);
        inboundPoolExecutor = ThreadPoolExecutorFactory.createExecutor(inboundThreadFactory, getInboundPoolConf());

        this.outboundThreadFactory = new MessageOutBoundThreadFactory(id);
        outboundPoolExecutor = ThreadPoolExecutorFactory.createExecutor(outboundThreadFactory, getOutboundPoolConf());
    }

    protected abstract ThreadPoolConf getInboundPoolConf();

    protected abstract ThreadPoolConf getOutboundPoolConf();

    /**
     * 开启服务, 处理ServerSocket.accept()
     */
    private void initAcceptThread(final String id, final int port) {
        // Loops on accept() until the server socket is null or closed; every failure, including
        // the exception accept throws when close shuts the socket, is logged and the loop rechecks
        // the socket.
        acceptThread =
                new Thread("WFChannel-Service-AcceptConnection-" + id) {
                    int currentClientConn = 0;

                    @Override
                    public void run() {
                        while (true) {
                            try {
                                currentClientConn = currentClientConn + 1;

                                logger.info("currentClientConn = " + currentClientConn);
                                logger.info("clientMaxConn = " + clientMaxConn);
                                logger.info("Runtime.getRuntime().availableProcessors() * POOL_SIZE= " + Runtime.getRuntime().availableProcessors() * POOL_SIZE);

                                // Exit condition set by close, which closes the socket and then
                                // nulls the field.
                                if (server == null || server.isClosed()) break;
                                final Socket socket = server.accept();
                                logger.info("Accepted a new socket connection on local port " + port + ". The socket information is: " + socket);

                                // Client setup order: take an ID, build and start the
                                // GenericService, register it, then announce it over JMX.
                                Runnable task = new Runnable() {
                                    public void run() {
                                        int clientID = getNextClientID();
                                        try {
                                            GenericService genericService = new GenericService(clientID, socket, BaseSocketService.this, id);
                                            genericService.startRun();
                                            // Registered only after startRun succeeds, so a client
                                            // that fails to start never enters the table.
                                            registerClient(clientID, genericService);

                                            //连接已接入通知
                                            context.sendNotification("Communication Socket", "New connection has accepted: " +
                                                    "[" + genericService.getHostName() + ":" + genericService.getPort() + "].");
                                        } catch (Exception e) {
                                            logger.error("Failed to initialize GenericService client ip address=" + socket.getInetAddress());
                                            logger.error(e);
                                            // The socket is closed here only if the client never
                                            // got registered; once registered, the table entry
                                            // owns it.
                                            if (!clientTable.containsKey(clientID)) {
                                                try {
                                                    socket.close();
                                                } catch (IOException ioe) {
                                                    logger.error(ioe);
                                                }
                                            }
                                        }
                                    }
                                };

                                executorService.execute(task);
                            } catch (Throwable e) {
                                logger.error(e);
                            }
                        }
                    }
                };
        // Daemon so a running accept loop does not keep the JVM alive.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    private void initJMXContext(final int port) {
        // Produces a name such as "Type=<bundle text>,ServiceType=Command_9000"; freeService
        // unregisters under the same name.
        context.setName("Type=" + CommunicationConstants.JMX_BUNDLE.getString("jmx.tree.channel_service") + ",ServiceType=" + (serviceType == T_COMMAND_SERVICE ? "Command" : "Event") + "_" + port);
        context.setPort(port);
        NMSJMXService.getInstance().register(context, "WFChannel", context.getName());
    }

    public int getServicePort() {
        return server.getLocalPort();
    }

    /**
     * 处理一个输入消息包的方法
     *
     * @param tm 输入的消息包
     */
    protected abstract void process(TransMessage tm);

    /**
     * 得到下一个客户端ID.如果值超过了最大值,那么将复位为１重新计数.
     *
     * @return 客户端ID
     */
    private synchronized int getNextClientID() {
        // Synchronized because setup tasks call it from several pool threads; past
        // Integer.MAX_VALUE the increment wraps negative and the counter restarts at 1.
        nextClientID++;
        if (nextClientID < 0) {
            nextClientID = 1;
        }
        return nextClientID;
    }

    /**
     * 关闭服务,断开所有的连接
     */
    public void close() {
        // Returns at once before initialize or after an earlier close, since both leave server
        // null.
        if (server == null) return;//未初始化的服务

        // Heartbeat stops and pending output is flushed while clients are still connected;
        // stopping the heartbeat logs getServicePort, which needs server to be non-null still.
        stopHearbeatTask();
        flush();
        try {
            server.close();
            // Nulling the field together with the closed socket makes the accept loop break and
            // lets initialize start over.
            server = null;

            // Clients are cleaned up but left in clientTable.
            disconnectRemoteClients();
            acceptThread.interrupt();
            executorService.shutdownNow();

            // shutdownNow interrupts running message tasks and drops queued ones, so unprocessed
            // messages are lost.
            inboundPoolExecutor.shutdownNow();
            outboundPoolExecutor.shutdownNow();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    private void disconnectRemoteClients() {
        try {
            lock.lock();
            Enumeration<GenericService> valueElements = clientTable.elements();
            while (valueElements.hasMoreElements()) {
                GenericService client = valueElements.nextElement();
                if (client != null) {
                    try {
                        client.cleanup();
                    } catch (Exception e) {
                        logger.error(e);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            lock.unlock();
        }
    }

    public void freeService() {
        // Unregisters with the same domain and name used by initJMXContext.
        close();
        NMSJMXService.getInstance().unregister("WFChannel", context.getName());
    }


    public void add2Inbound(TransMessage tm) {
        // Counted before the shutdown check, so discarded messages still raise the total but never
        // the processed count.
        context.increaseTotalCount();
        if (inboundPoolExecutor.isShutdown()) {
            logger.error(getClass().getSimpleName() + "'s inBoundPoolExecutor instance has been shutdown. Message will be discarded.");
            return;
        }
        inboundPoolExecutor.execute(new ProcessRequestTask(tm));
    }

    protected void add2Outbound(int destClientID, TransMessage tm) {
        if (outboundPoolExecutor.isShutdown()) {
            logger.error(getClass().getSimpleName() + "'s OutboundPoolExecutor instance has been shutdown. Message will be discarded.");
            return;
        }
        // Early drop for unknown clients; OutboundTask looks the client up again because it may
        // disconnect before the task runs.
        GenericService service = clientTable.get(destClientID);
        if (service == null) {
            return;
        }

        outboundPoolExecutor.execute(new OutboundTask(destClientID, tm));
    }

    /**
     * Pushes buffered output of every live client; disconnected or invalid ones are only logged.
     */
    void flush() {
        try {
            lock.lock();
            Enumeration<GenericService> valueElements = clientTable.elements();
            while (valueElements.hasMoreElements()) {
                GenericService client = valueElements.nextElement();
                if (client != null) {
                    try {
                        if (client.isConnected() && client.isValidIO()) {
                            client.flush();
                        } else {
                            logger.error("BaseSocketService error>>flush() client ip = " + client.getHostName() + ";port = " + client.getPort());
                        }
                    } catch (Exception e) {
                        logger.error(e);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 启动心跳检测任务
     */
    private synchronized void startHeartbeatTask() {
        // Runs only when the runtime config enables heartbeats; the interval is both first delay
        // and period, so 30000 gives beats at 30 s, 60 s and so on.
        if (CommunicationRuntime.getRuntime().isHeartbeatEnabled()) {
            if (timer == null) {
                timer = new Timer("WFChannel-Service-Heartbeat-" + this.getClass().getSimpleName() + "_" + getServicePort(), true);

                task = new HeartbeatTask();

                long interval = CommunicationRuntime.getRuntime().getHeartbeatInterval();
                timer.schedule(task, interval, interval);
                logger.info(getClass().getSimpleName() + ":" + getServicePort() + ": heartbeat task has been started! Interval is " + interval + " ms!");
            }
        }
    }

    private synchronized void stopHearbeatTask() {
        if (timer != null) {
            // Both are cancelled and cleared so a later startHeartbeatTask can create a new timer.
            timer.cancel();
            task.cancel();
            timer = null;
            task = null;
            logger.info(getClass().getSimpleName() + ":" + getServicePort() + ": heartbeat task has been stopped!");
        }
    }

    /**
     * Replaces the pool with one from the same factory and a freshly read config; does nothing
     * before initialize, and tasks queued in the old pool are dropped.
     */
    public void resetInboundPool() {
        if (inboundPoolExecutor != null) {
            inboundPoolExecutor.shutdownNow();
            inboundPoolExecutor = ThreadPoolExecutorFactory.createExecutor(inboundThreadFactory, getInboundPoolConf());
        }
    }

    public void resetOutboundPool() {
        if (outboundPoolExecutor != null) {
            outboundPoolExecutor.shutdownNow();
            outboundPoolExecutor = ThreadPoolExecutorFactory.createExecutor(outboundThreadFactory, getOutboundPoolConf());
        }
    }

    /**
     * 处理消息请求任务
     */
    private class ProcessRequestTask implements Runnable {
        private TransMessage tm = null;

        public ProcessRequestTask(TransMessage tm) {
            this.tm = tm;
        }

        @Override
        public void run() {
            // The processed count grows only when process returns normally; errors are logged and
            // swallowed so they do not escape into the pool thread.
            try {
                process(tm);
                context.increaseProcessedCount();
            } catch (Throwable e) {
                logger.error(e);
            }
        }
    }

    /**
     * 处理消息响应任务
     */
    private class OutboundTask implements Runnable {
        private int destClientID;
        private TransMessage tm;

        public OutboundTask(int destClientID, TransMessage tm) {
            this.destClientID = destClientID;
            this.tm = tm;
        }

        @Override
        public void run() {
            try {
                // The lock is held across handleResponse, so sends to all clients run one at a
                // time and cannot overlap registration or removal.
                lock.lock();
                GenericService service = clientTable.get(destClientID);
                if (service != null) {
                    if (service.isConnected() && service.isValidIO()) {
                        service.handleResponse(tm);
                        context.increaseDispatchCount();
                    } else {
                        logger.error("BaseSocketService error>>OutboundTask.run() client ip = " + service.getHostName() + ";port = " + service.getPort());
                    }
                } else {
                    logger.error("BaseSocketService error>>OutboundTask.run() service == null");
                }
            } catch (Throwable e) {
                logger.error(e);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 心跳检测任务
     */
    private class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            // Each beat visits every client under the lock, posting a heartbeat to live ones and
            // logging the rest; one client's failure does not stop the others.
            try {
                lock.lock();
                Enumeration<GenericService> valueElements = clientTable.elements();
                while (valueElements.hasMoreElements()) {
                    GenericService client = valueElements.nextElement();
                    if (client != null) {
                        try {
                            if (client.isConnected() && client.isValidIO()) {
                                client.postHeartbeat();
                            } else {
                                logger.error("BaseSocketService error>>HeartbeatTask.run() client ip = " + client.getHostName() + ";port = " + client.getPort());
                            }
                        } catch (Exception e) {
                            logger.error(e);
                        }
                    }
                }
            } catch (Exception e) {
                logger.error(e);
            } finally {
                lock.unlock();
            }
        }
    }
}
