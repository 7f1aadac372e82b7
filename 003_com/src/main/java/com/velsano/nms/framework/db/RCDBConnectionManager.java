package com.velsano.nms.framework.db;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.util.SystemErrors;
import com.velsano.nms.util.XmlFile;
import com.velsano.nms.util.tools.StackPrinter;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.tomcat.jdbc.pool.ConnectionPool;
import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;

/**
 * Manager to manage all connection pools and its connections.<br>
 * A connection pool is registered into this class with a unique name. After
 * a pool is registered, any connection can be got from the pool by passing in
 * its name. The caller can get a connection from the default pool, named
 * "Pool", by simply calling {@link #getConnection()}.<br>
 * The pools are initiated by calling {@link #init(String)} or
 * {@link #init(ObjService)}.<br>
 * To avoid running out of all the connections from the pool, a caller should
 * return a connection to its pool once its job is finished by calling
 * {@link #free(Connection, Statement, ResultSet)}.
 */
public class RCDBConnectionManager
{
    /** The only instance of this class, using Singleton pattern */
    private static RCDBConnectionManager instance = new RCDBConnectionManager();

    /** Logger of this class */
    private static final Logger logger = LogFactory.getLogger("DBPool");

    /** The default pool */
    private static String defaultDB = "Pool";

    /** Host of each pool. The key is pool name and the value is host */
    private static Hashtable<String, String> hostTable = new Hashtable<String, String>(4);

    /** All connection pools registered. The key is pool name and value is pool */
    private static Hashtable<String, DataSource> poolTable = new Hashtable<String, DataSource>(4);

    /** Stack of the thread that got each open connection, keyed by connection string */
    private static final Hashtable<String, String> connectionStackMap = new Hashtable<String, String>();

    private static final Hashtable<String, Connection> connectionMap = new Hashtable<String, Connection>();

    private static final Hashtable<String, Long> CheckPoolTimeMap_org = new Hashtable<String, Long>();

    /** Connection check timer of each pool. The key is pool name */
    private static final Hashtable<String, Timer> checkTimerTable = new Hashtable<String, Timer>(4);

    private static int dbpoolCheckInterval = 300000;

    private static long dbpoolConnectionTimeout = 180000L;

    /**
     * Flag to indicate if the connection information is being printed in another
     * thread.
     */
    private static volatile boolean isPrintingConnections = false;

    protected RCDBConnectionManager()
    {
    }

    /**
     * Get the only instance of this class.
     * 
     * @return The instance of this class
     */
    public static RCDBConnectionManager getInstance()
    {
        return instance;
    }

    /**
     * Extract host info from database URL, such as
     * "jdbc:oracle:thin:@10.163.211.8:1521:orcl".
     * 
     * @param driverUrl
     *            The database driver URL
     * @return Host info
     */
    private static String extracthost(String driverUrl)
    {
        int pos1 = driverUrl.lastIndexOf(':');
        String s1 = driverUrl.substring(0, pos1);
        int pos2 = s1.lastIndexOf('/');
        return s1.substring(pos2 + 1);
    }

    /**
     * Initialize the connection pools based on the specified XML file. Each
     * pool is described by a ConnectionPool element.
     * 
     * @param file
     *            Connection pool file
     * @throws Exception
     */
    public synchronized void init(String file) throws Exception
    {
        ObjService param = XmlFile.getXmlFile(file);
        init(param);
    }

    /**
     * Initialize the connection pools based on the specified parameter info.
     * 
     * @param paras
     *            Connection pool parameters
     * @throws Exception
     */
    public synchronized void init(ObjService paras) throws Exception
    {
        Vector<?> poolVector = paras.getContainedObjSet("ConnectionPool");

        for (Object object : poolVector)
        {
            ObjService element = (ObjService)object;
            PoolProperties p = getProperties(element);
            DataSource source = new DataSource(p);
            String name = element.getStringValue("Name");
            DataSource existSource = poolTable.get(name);
            if (existSource != null)
            {
                existSource.close();
            }
            poolTable.put(name, source);

            // try to get a connection
            final Connection connection = source.getConnection();
            if (connection == null)
                throw new Exception("Initiated database connection failed!");

            // close the connection if everything is OK
            try
            {
                connection.close();
            } catch (Exception e)
            {
                logger.error(e);
                throw e;
            }

            // register the jmx
            ConnectionPool pool = source.getPool();
            if (pool != null && p.isJmxEnabled())
            {
                try
                {
                    MBeanServer mBeanServer = NMSJMXService.getInstance().getMBeanServer();
                    ObjectName objectName = new ObjectName("DataBase:Type=DBConnectionPool,PoolName=" + name);
                    // if the MBean is already registered before, unregister it first
                    if (mBeanServer.isRegistered(objectName))
                    {
                        mBeanServer.unregisterMBean(objectName);
                    }
                    mBeanServer.registerMBean(pool.getJmxPool(), objectName);
                } catch (Exception e)
                {
                    logger.error("Register database mbean failed due to: " + e);
                }
            }

            hostTable.put(name, extracthost(p.getUrl()));
        }

    }

    /**
     * Generate an instance of {@link PoolProperties} based on the
     * {@link ObjService}.
     * 
     * @param conf
     * @return {@link PoolProperties} instance
     */
    private PoolProperties getProperties(ObjService conf)
    {
        String driver = conf.getStringValue("driver");
        if (driver == null || driver.length() == 0)
        {
            System.exit(-1);
        }
        String name = conf.getStringValue("Name");

        PoolProperties p = new PoolProperties();

        conf.setValue("driverClassName", driver);
        conf.setValue("username", conf.getStringValue("User"));
        conf.setValue("password", conf.getStringValue("Passwd"));
        conf.setValue("validationQuery", conf.getStringValue("checkStatement"));
        conf.setValue("maxActive", conf.getStringValue("maxSize"));

        if (conf.getStringValue("jdbcInterceptors").length() == 0)
        {
            conf.setValue("jdbcInterceptors",
                    "org.apache.tomcat.jdbc.pool.interceptor.ConnectionState;"
                            + "org.apache.tomcat.jdbc.pool.interceptor.StatementFinalizer");
        }

        if (conf.getStringValue("jmxEnabled").length() == 0)
        {
            conf.setValue("jmxEnabled", true);
        }

        if (conf.getStringValue("testOnBorrow").length() == 0)
        {
            conf.setValue("testOnBorrow", true);
        }

        // call each single-argument setter of PoolProperties with the config value of the same name
        Class<PoolProperties> cls = PoolProperties.class;
        Method[] ms = cls.getMethods();
        for (Method method : ms)
        {
            String methodName = method.getName();
            Type[] types = method.getGenericParameterTypes();
            if (types.length == 1 && methodName.startsWith("set"))
            {
                String prop = methodName.substring(3);
                String c = prop.substring(0, 1);
                String propName = prop.replaceFirst(c, c.toLowerCase());
                Object valueObject = conf.getValue(propName);
                if (valueObject != null)
                {
                    Type type = types[0];
                    Object value = null;
                    String stringValue = String.valueOf(valueObject);
                    try
                    {
                        if (type == String.class)
                        {
                            value = stringValue;
                        } else
                            if (type == boolean.class || type == Boolean.class)
                            {
                                value = Boolean.parseBoolean(stringValue);
                            } else
                                if (type == int.class || type == Integer.class)
                                {
                                    value = Integer.parseInt(stringValue);
                                } else
                                    if (type == long.class || type == Long.class)
                                    {
                                        value = Long.parseLong(stringValue);
                                    } else
                                        if (type == float.class || type == Float.class)
                                        {
                                            value = Float.parseFloat(stringValue);
                                        } else
                                            if (type == double.class || type == Double.class)
                                            {
                                                value = Double.parseDouble(stringValue);
                                            } else
                                            {
                                                continue;
                                            }
                        method.setAccessible(true);
                        method.invoke(p, value);
                        logger.debug("Set connection property: " + propName + " = "
                                + ("password".equals(propName) ? "******" : value));
                    } catch (Exception e)
                    {
                        logger.error(e);
                    }
                }
            }
        }

        logger.debug("Database connection properties are:\n" + p);

        dbpoolCheckInterval = CommunicationRuntime.getRuntime().getdbpoolCheckInterval();
        dbpoolConnectionTimeout = CommunicationRuntime.getRuntime().getdbpoolConnectionTimeout();

        Timer oldTimer = checkTimerTable.remove(name);
        if (oldTimer != null)
        {
            oldTimer.cancel();
        }

        if (dbpoolCheckInterval != 0)
        {
            Timer timer = new Timer("WFChannel-CheckDBConnection-" + name, true);
            TimerTask tt = new TimerTask()
            {
                public void run()
                {
                    try
                    {
                        for (Enumeration<String> en1 = connectionStackMap.keys(); en1.hasMoreElements();)
                        {
                            String connectionInfo = en1.nextElement();

                            if (null == connectionInfo)
                            {
                                continue;
                            }

                            long currentTime = System.currentTimeMillis();

                            Long conno = CheckPoolTimeMap_org.get(connectionInfo);
                            if (null == conno)
                            {
                                continue;
                            }
                            long connectTime = conno;
                            if (connectTime <= 0L)
                            {
                                logger.error("db connection:" + connectionInfo + "  connect time is <=0! it's not right!");
                                continue;
                            }
                            long time = currentTime - connectTime;

                            // report connections held open longer than the timeout
                            if (time > dbpoolConnectionTimeout)
                            {
                                Connection c = connectionMap.get(connectionInfo);
                                if (null == c)
                                {
                                    continue;
                                }
                                boolean isClosed = c.isClosed();

                                if (!isClosed)
                                {
                                    String stackInfo = connectionStackMap.get(connectionInfo);
                                    if (null != stackInfo)
                                    {
                                        logger.error("the connection is may be error , it's  stackInfo is");
                                        logger.error("the connection time consumping : " + time / (60 * 1000) + " minutes");
                                        logger.error(stackInfo);
                                    }
                                }
                            }

                        }
                    } catch (Exception e)
                    {
                        logger.error("CheckDBConnection timer Exception:");
                        logger.error(e);
                    } catch (Throwable t)
                    {
                        logger.error("CheckDBConnection timer Throwable:");
                        logger.error(t);
                    }
                }

            };

            timer.schedule(tt, 0L, dbpoolCheckInterval);
            checkTimerTable.put(name, timer);
        }
        return p;
    }

    /**
     * Connection to default database.
     * 
     * @return the connection to be got
     */
    public static Connection getConnection()
    {
        Connection connection = getConnection(defaultDB);
        if (connection == null)
        {
            Enumeration<String> keys = poolTable.keys();
            if (keys.hasMoreElements())
            {
                connection = getConnection(keys.nextElement());
            }
        }
        return connection;
    }

    /**
     * Connection to specified database.
     * 
     * @param poolName
     *            Pool name of the database
     * @return database connection
     */
    public static Connection getConnection(final String poolName)
    {

        DataSource source = poolTable.get(poolName);
        if (source == null)
        {
            logger.error("Can't find the connection pool named '" + poolName + "'!");
            return null;
        }

        Connection c = null;
        try
        {
            c = source.getConnection();

            if (c != null)
            {
                if (!c.getAutoCommit())
                {
                    c.setAutoCommit(true);
                }
            } else
            {
                // 设置kdtn的为非正常数据库连接
                SystemErrors.addError(ResourceManager.getString("system", "msg.DB_CONN_ERROR"));
            }
        } catch (Exception e)
        {
            // 设置kdtn的为非正常数据库连接
            SystemErrors.addError(ResourceManager.getString("system", "msg.DB_CONN_ERROR"));
            logger.error(e);
        }
        if (c == null)
        {
            final String e = "Failed to get a database connection from pool '" + poolName + "':";
            logger.error(e);
            if (!isPrintingConnections)
            {
                isPrintingConnections = true;
                logger.error(getConnectionInfo());

                // suppress printing the connections again for five minutes
                Thread t = new Thread(new Runnable()
                {
                    /**
                     * @see java.lang.Runnable#run()
                     */
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(5 * 60 * 1000);
                        } catch (InterruptedException e1)
                        {
                            logger.error(e1);
                        } finally
                        {
                            isPrintingConnections = false;
                        }
                    }
                });
                t.setName("db_connection_pool_printing_timertask");
                t.start();

            }

            return null;

        }

        String connectionInfo = c.toString();
        String threadName = Thread.currentThread().getName();

        StringBuffer strbuf = new StringBuffer(threadName);
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : elements)
        {
            strbuf.append("\n").append(element.getClassName() + " " + element.getLineNumber());
        }
        long conectionTime = System.currentTimeMillis();

        connectionStackMap.put(connectionInfo, strbuf.toString());
        CheckPoolTimeMap_org.put(connectionInfo, conectionTime);
        connectionMap.put(connectionInfo, c);

        return c;
    }

    /**
     * Get all connection information to print out
     * 
     * @return String information of all connections
     */
    private static String getConnectionInfo()
    {
        if (null == connectionStackMap)
        {
            return null;
        }

        StringBuffer strBuf = new StringBuffer();

        for (Map.Entry<String, String> entry : connectionStackMap.entrySet())
        {
            String connectionInfo = entry.getKey();
            String threadInfo = entry.getValue();
            strBuf.append(connectionInfo.toString()).append(":\n").append(threadInfo).append("\n");
        }

        return strBuf.toString();
    }

    /**
     * To print the stack when can't get a connection from pool.
     * 
     * @param errorMessage
     *            Error information matches the exception
     */
    @SuppressWarnings("unused")
    private static void printNullConnectionErrorStack(String errorMessage)
    {
        StackPrinter printer = null;
        try
        {
            printer = new StackPrinter(RCDBConnectionManager.class.getSimpleName(), "yyyyMMdd");
            printer.print(errorMessage);
        } catch (Exception e)
        {
            logger.error(e);
        } finally
        {
            if (printer != null)
            {
                printer.close();
            }
        }
    }

    /**
     * To free the connection, the statement and the result set, and to drop the
     * tracking information of the connection.
     * 
     * @param c
     *            Connection to database
     * @param s
     *            Statement to query DB
     * @param r
     *            ResultSet of querying results
     */
    public void free(Connection c, Statement s, ResultSet r)
    {
        try
        {
            if (r != null)
                r.close();
        } catch (Exception e)
        {
            logger.error(e);
        }

        try
        {
            if (s != null)
                s.close();
        } catch (Exception e)
        {
            logger.error(e);
        }

        try
        {
            if (c != null)
            {
                String connectionInfo = c.toString();
                c.close();
                if (connectionStackMap.containsKey(connectionInfo))
                {
                    connectionStackMap.remove(connectionInfo);
                } else
                {
                    logger.info(connectionInfo + " connectionStackMap is already removed");
                }

                if (connectionMap.containsKey(connectionInfo))
                {
                    connectionMap.remove(connectionInfo);
                } else
                {
                    logger.info(connectionInfo + " connectionMap is already removed");
                }

                if (CheckPoolTimeMap_org.containsKey(connectionInfo))
                {
                    CheckPoolTimeMap_org.remove(connectionInfo);
                } else
                {
                    logger.info(connectionInfo + " CheckPoolTimeMap_org is already removed");
                }
            }
        } catch (Exception e)
        {
            logger.error(e);
        }
    }

}
