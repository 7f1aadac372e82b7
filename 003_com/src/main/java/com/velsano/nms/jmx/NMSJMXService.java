/*
 * Runs a private JMX MBeanServer for the application and exposes it over an RMI connector. The
 * eager singleton creates the server and registers the JVM's platform MXBeans when the class
 * loads; boot() or boot(int) then creates an RMI registry on the configured port and starts a
 * JMXConnectorServer, with password and access files copied out of the classpath when
 * authorization is enabled. stop() and reBoot() tear down only the connector and registry, leaving
 * the MBeanServer and its beans in place, and register() and unregister() add or remove
 * application MBeans by module and tree location at any time.
 */
package com.velsano.nms.jmx;

import com.velsano.nms.jmx.annotate.AnnotatedStandardBeanFactory;
import com.velsano.nms.jmx.bean.JMXContextMBean;
import com.velsano.nms.jmx.logger.JMXLogger;
import com.velsano.nms.jmx.logger.JMXLoggerFactory;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/**
 * <br>
 * 增加矩阵环境(管理使用JMX)，比如
 * <br>JVM信息
 * <br>
 * 增加文件网管
 * <p>监控JVM整个运行设备mbean</p>
 *
 */
public class NMSJMXService {

    protected static final JMXLogger logger = JMXLoggerFactory.getLogger("JMXLogger");
	/**
	 * Created when the class loads, so the JVM MXBeans are registered before any caller reaches
	 * getInstance().
	 */
	private static NMSJMXService instance = new NMSJMXService();

	/**
	 * A new server from MBeanServerFactory, separate from the JVM's platform MBeanServer, so the
	 * connector exposes only beans registered here.
	 */
	private final MBeanServer server;	
	private Registry registry;
	/**
	 * The last port used; reBoot() reuses it, and stop() leaves it unchanged.
	 */
	private int port;
	private JMXServiceURL url;
	private JMXConnectorServer cs;
	private boolean isBooted = false;

	/**
	 * Classpath resources copied into the TMP_ files when authorization is on; the TMP_ paths are
	 * relative to the working directory.
	 */
	private static final String FILE_AUTH = "/com/velsano/nms/jmx/auth/authentication.nms";	
	private static final String FILE_ACCESS = "/com/velsano/nms/jmx/auth/access.nms";	
	private static final String TMP_AUTH = "config/authentication.dat";
	private static final String TMP_ACCESS = "config/access.dat";

	protected NMSJMXService() {
		server = MBeanServerFactory.createMBeanServer();
		// 监控JVM整个运行设备mbean
		initJVMMBeans();
	}

	protected void initJVMMBeans() {
		// All registrations share one try block, so the first failure, such as a name clash, skips
		// every bean after it and is only logged.
		try {
			//类装载系统
			server.registerMBean(ManagementFactory.getClassLoadingMXBean(),
					new ObjectName("JVM:Name=ClassLoader"));
			//即时编译器
			server.registerMBean(ManagementFactory.getCompilationMXBean(),
					new ObjectName("JVM:Name=Compilation"));
			//内存系统
			server.registerMBean(ManagementFactory.getMemoryMXBean(),
					new ObjectName("JVM:Name=Memory"));
			//操作系统
			server.registerMBean(ManagementFactory.getOperatingSystemMXBean(),
					new ObjectName("JVM:Name=OperatingSystem"));
			//运行系统
			server.registerMBean(ManagementFactory.getRuntimeMXBean(),
					new ObjectName("JVM:Name=Runtime"));
			//线程系统
			server.registerMBean(ManagementFactory.getThreadMXBean(),
					new ObjectName("JVM:Name=Thread"));
			// 垃圾收集器
			List<GarbageCollectorMXBean> listGarbageCollector = ManagementFactory
					.getGarbageCollectorMXBeans();
			for (GarbageCollectorMXBean collectorMXBean : listGarbageCollector) {
				server.registerMBean(collectorMXBean, new ObjectName(
						"JVM:Type=GarbageCollector,Name="
								+ collectorMXBean.getName()));
			}
			// 内存管理器
			List<MemoryManagerMXBean> listManagerMXBeans = ManagementFactory
					.getMemoryManagerMXBeans();
			for (MemoryManagerMXBean managerMXBean : listManagerMXBeans) {
				server.registerMBean(managerMXBean, new ObjectName(
						"JVM:Type=MemoryManager,Name="
								+ managerMXBean.getName()));
			}
			// 内存池
			List<MemoryPoolMXBean> listMemoryPoolMXBeans = ManagementFactory
					.getMemoryPoolMXBeans();
			for (MemoryPoolMXBean memoryPoolMXBean : listMemoryPoolMXBeans) {
				server.registerMBean(memoryPoolMXBean, new ObjectName(
						"JVM:Type=MemoryPoolMXBean,Name="
								+ memoryPoolMXBean.getName()));
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * 得到NMSJMXService实例
	 *
	 * @return NMSJMXService 返回NMSJMXService实例
	 */
	public static NMSJMXService getInstance() {
		return instance;
	}
	
    /**
     * 根据指定port值启动JMX服务
     * 
     * @param port
     *            端口号
     * @throws Exception 端口号无效
     * @see #boot()
     */
	public void boot(int port) throws Exception {
		// The range check runs before the booted check, so an invalid port throws even while the
		// service is up, and a valid port on a booted service changes nothing.
		if (port < 0 || port > 65535) {
			logger.error("Invalid JMX port: " + port);
			throw new Exception("Invalid port number!");
		}
		if (isBooted) {
			return;
		}
		
		//更新运行配置中的JMX端口
		CommunicationRuntime.getRuntime().setJmxPort(port);
		
		// boot() reads the port back from CommunicationRuntime, which is why setJmxPort must come
		// first; this assignment is then overwritten by that read.
		this.port = port;
		boot();
	}

    /**
     * 使用默认配置参数，启动JMX服务
     * 
     * @throws Exception 参数错误
     * @see #boot(int)
     */
	public void boot() throws Exception {
		if (isBooted) {
			return;
		}
		port = CommunicationRuntime.getRuntime().getJmxPort();
		logger.info("Try to boot JMX Service on port " + port + "...");

		url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:"
				+ port + "/nmsjmx");

		boolean isAuth = CommunicationRuntime.getRuntime().isJmxAuthorization();
		try {

		if (isAuth) {
			// If a credentials file can't be written, boot returns quietly with isBooted still
			// false and no registry created.
			if (!createTmpFiles()) {
				return;
			}
			Map<String, String> env = new HashMap<String, String>();
			// These environment keys point the JDK's RMI connector at the password and access
			// files just written.
			env.put("jmx.remote.x.password.file", TMP_AUTH);
			env.put("jmx.remote.x.access.file", TMP_ACCESS);
			registry = LocateRegistry.createRegistry(port);
			cs = JMXConnectorServerFactory.newJMXConnectorServer(url, env,
					server);
		} else {
			registry = LocateRegistry.createRegistry(port);
			cs = JMXConnectorServerFactory.newJMXConnectorServer(url, null,
					server);
		}
		cs.start();
		} catch (Exception e) {
			// On any failure the registry is unexported so its port is released before the
			// exception is rethrown; isBooted stays false, so boot can be tried again.
			if (registry != null) {
				UnicastRemoteObject.unexportObject(registry, true);
				registry = null;
			}
			cs = null;
			throw e;
		}

		isBooted = true;
		logger.info("Succeeded in booting JMX service on port " + port
				+ ". JMX service can be used now!");
	}

	private boolean createTmpFiles() {
		return createTmpFile(FILE_AUTH, TMP_AUTH) && createTmpFile(FILE_ACCESS, TMP_ACCESS);
	}
	
	private boolean createTmpFile(String filePath, String tmp) {
		// Any earlier copy is deleted first; getParentFile() is config for both temp paths,
		// created if absent.
		File file = new File(tmp);
		if (file.exists()) {
			file.delete();
		}
		File parent = file.getParentFile();
		if (!parent.exists()) {
			if (!parent.mkdirs()) {
				return false;
			}
		}
		InputStream is = null;
		BufferedReader br = null;
		OutputStream os = null;
		BufferedWriter bw = null;
		try {
			is = this.getClass().getResourceAsStream(filePath);
			// A resource missing from the classpath yields a null stream, so the InputStreamReader
			// constructor throws NullPointerException, which neither catch handles; it reaches the
			// caller through boot's own catch.
			br = new BufferedReader(new InputStreamReader(is));
			
			os = new FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(os));
			String line = null;
			// Copies line by line with the default charset, writing the platform line separator
			// after each line.
			while ((line = br.readLine()) !=null) {
				bw.write(line);
				bw.newLine();
			}
			bw.flush();
		} catch (FileNotFoundException e) {
			logger.error(e);
			return false;
		} catch (IOException e) {
			logger.error(e);
			return false;
		} finally {
			try {
				if (br !=null) {
					br.close();
				}
				if (is != null) {
					is.close();
				}
				if (bw !=null) {
					bw.close();
				}
				if (os !=null) {
					os.close();
				}
			} catch (IOException e) {
				logger.error(e);
			}
		}
		return true;
	}

    /** 
     * 使用当前的port参数，重新启动JMX服务
     * 
     * @throws Exception 参数错误
     * @see #stop()
     * @see #boot(int)
     */
	public void reBoot() throws Exception {
		reBoot(port);
	}

    /** 
     * 重新启动JMX服务
     * <p>使用新的参数newPort，重新启动JMX服务</p>
     * @param newPort 端口号
     * @throws Exception 参数错误
     * @see #stop()
     * @see #boot(int)
     */
	public void reBoot(int newPort) throws Exception {
		stop();
		// stop() runs first, then a one-second pause, then boot(newPort) validates the port and
		// writes it to the runtime configuration.
		TimeUnit.SECONDS.sleep(1);
		boot(newPort);
	}

    /**
     * 停止JMX服务
     *
     * @throws Exception 参数错误
     * @see #reBoot()
     * @see #reBoot(int)
     */
	public void stop() throws Exception {
		// Both null checks let stop() run on a service that never booted; the MBeanServer and its
		// registered beans are kept.
		if (cs != null) {
			cs.stop();
		}
		if (registry != null) {
			UnicastRemoteObject.unexportObject(registry, true);
		}
		cs = null;
		url = null;
		registry = null;
		isBooted = false;
	}

    /**
     * 为服务器注册MBean管理
     * <p>向服务器注册MBean管理,使用module和treeLocation两个元素，加上,冒号作为分隔符放入JMXContextMBean，</p>
     * @param bean 待注册的JMXContextMBean
     * @param module 用来标识该实例
     * @param treeLocation 在JMX MBeansTree中的位置
     */
    public void register(JMXContextMBean bean, String module, String treeLocation) {
		try {
			// Module NMS with treeLocation type=Fiber,name=Poller gives
			// NMS:type=Fiber,name=Poller; treeLocation must be a key=value list or the ObjectName
			// constructor throws, which is only logged.
			ObjectName name = new ObjectName(module + ":" + treeLocation);
			// A bean already under this name is kept and the new one is ignored.
			if (server.isRegistered(name)) {
				return;
			}
			server.registerMBean(AnnotatedStandardBeanFactory.createBean(bean), name);
		} catch (Exception e) {
			logger.error(e);
		}
	}

    /**
     * 取消MBean管理
     *
     * @param module 用来标识该实例
     * @param treeLocation 在JMX MBeansTree中的位置
     */
	public void unregister(String module, String treeLocation) {
		try {
			ObjectName name = new ObjectName(module + ":" + treeLocation);
			// Unregistering a name that is not registered returns quietly instead of raising an
			// error.
			if (!server.isRegistered(name)) {
				return;
			}
			server.unregisterMBean(name);
		} catch (Exception e) {
			logger.error(e);
		}
	}

    /**
     * 判断JMX服务器是否启动
     *
     * @return JMX服务是否启动
     */
	public boolean isBooted() {
		return isBooted;
	}

    /**
     * 得到当前的MBeanServer
     *
     * @return MBeanServer 返回当前的MBeanServer
     * @throws Exception 如果MBeanServer尚未创建
     */
    public MBeanServer getMBeanServer() throws Exception {
    	if (server == null) {
    		throw new Exception("MBeanServer hasn't been created!");
    	}
    	return server;
    }

}
