/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * registers this process on the message bus. registry(processName, propsPath) reads BrokerURL
 * (and the optional CommandTimeout in milliseconds, default 30000) from the properties file and
 * opens one ActiveMQ connection that the senders, receivers and the project's activemq wrappers
 * share.
 */
package com.oss.nms.msgmw.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import jakarta.jms.Connection;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

public class ConnectionRegister {

	private static final ConnectionRegister instance = new ConnectionRegister();

	private final Logger logger = LogFactory.getLogger("msgmw");

	private ActiveMQConnection connection;
	private String processName;
	private long commandTimeout = 30000L;

	private ConnectionRegister() {
	}

	public static ConnectionRegister getInstance() {
		return instance;
	}

	public synchronized boolean registry(String processName, String propsPath) {
		unRegistry();
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(propsPath)) {
			props.load(in);
			String brokerURL = props.getProperty("BrokerURL");
			commandTimeout = Long.parseLong(props.getProperty("CommandTimeout", "30000").trim());
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(brokerURL);
			// message bodies are the project's own Serializable objects
			factory.setTrustedPackages(Arrays.asList("java", "com.velsano", "com.oss", "standin"));
			ActiveMQConnection c = (ActiveMQConnection) factory.createConnection();
			c.start();
			connection = c;
			this.processName = processName;
			logger.info("Process " + processName + " registered on " + brokerURL);
			return true;
		} catch (Exception e) {
			logger.error("Register " + processName + " with '" + propsPath + "' failed: " + e);
			return false;
		}
	}

	public synchronized void unRegistry() {
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
				logger.error(e);
			}
			connection = null;
		}
	}

	public String getProcessName() {
		return processName;
	}

	/** The open connection, or null when this process is not registered. */
	public synchronized Connection getConnection() {
		return connection;
	}

	/** True while registered and the transport to the broker is up. */
	public synchronized boolean isConnected() {
		return connection != null && !connection.isClosed() && !connection.isTransportFailed();
	}

	/** Milliseconds a command waits for its reply. */
	public long getCommandTimeout() {
		return commandTimeout;
	}
}
