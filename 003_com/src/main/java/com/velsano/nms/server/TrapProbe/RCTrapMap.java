/*
 * Keeps an in-memory cache of managed network nodes keyed by IP address, plus decoder and handler
 * class names keyed by device type, for the trap probe. Callers look up a node's type, get a new
 * decoder or handler instance for that type by reflection, and count alarms per node. Once a node
 * passes 100 alarms, creaseFaultNum marks it filtered and isFiltered reports that. init loads the
 * types and the nodes and then starts a timer that reloads the nodes and clears every node's count
 * and filter flag every 20 minutes. Only flushType and flushNode are synchronized; the other
 * methods use the Hashtables without that lock.
 */
package com.velsano.nms.server.TrapProbe;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.module.RCCommand;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class RCTrapMap {

	/**
	 * Maps an IP address string to an ObjService holding strIPAddress, iRCNetNodeID, strNodeName,
	 * iNETypeID, isFiltered ("0" or "1") and FaultNum, all stored as strings. flushNode and
	 * getNode fill it, and isFiltered and creaseFaultNum read it.
	 */
	private Hashtable<String, ObjService> nodeTable = new Hashtable<String,ObjService>(200, (float) 0.25);

	/**
	 * Maps a device type id to a decoder class name. flushType fills it in bulk, and
	 * getDecodersByType adds to it one type at a time.
	 */
	private Hashtable<String, String> decoders = new Hashtable<String, String>(200, (float) 0.1);

	/**
	 * Maps a device type id to a handler class name. It is filled only on demand by
	 * getHandlerByType.
	 */
	private Hashtable<String, String> handlers = new Hashtable<String, String>(200, (float) 0.1);

	private static RCTrapMap s_instance = null;

	/*********************** 定时清空节点的告警条数 ********************************/

	private Timer m_Timer = new Timer("faultm_rctrapmap_updatealarmcounter_timer");

	/**
	 * Once stopTimer has cancelled m_Timer, a later startTimer has no effect: the cancelled Timer
	 * rejects the task and the exception is swallowed.
	 */
	private MyTimerTask m_TimerTask = new MyTimerTask();

	public class MyTimerTask extends TimerTask {

		public void run() {
			try {

				// Nodes are reloaded before the reset. flushNode never removes entries, so the
				// loop also clears the counters of nodes that are no longer managed.
				RCTrapMap.this.flushNode();
				/**
				 * 循环nodeTable将 isFiltered设置为0 , 然后将所有的节点的告警清零操作
				 */
				Enumeration<String> enums = RCTrapMap.this.nodeTable.keys();
				while (enums.hasMoreElements()) {
					ObjService obj = RCTrapMap.this.nodeTable.get(enums.nextElement());
					obj.setValue("isFiltered", "0");
					obj.setValue("FaultNum", "0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 构造方法
	 * 
	 * 
	 */
	protected RCTrapMap() {
	}

	/**
	 * 创建对象实例
	 * 
	 * @return 该类的对象实例
	 * 
	 */
	public static RCTrapMap getInstance() {
		if (s_instance == null) {
			s_instance = new RCTrapMap();
		}
		return s_instance;
	}

	/**
	 * The order matters: decoder types first, then nodes, then the timer. Its first run has a
	 * delay of 0, so flushNode runs again at once.
	 */
	public void init() throws Exception {
		flushType();
		flushNode();
		startTimer();
	}

	/*********************** 启动定时刷新 ********************************/
	public void startTimer() {
		try {
			// 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes. Because the rate is fixed, runs
			// keep to that cadence even when one run is late.
			m_Timer.scheduleAtFixedRate(m_TimerTask, 0, 20 * 60 * 1000);
		} catch (Exception e) {
		}
	}

	/*********************** 停止定时刷新 ********************************/
	public void stopTimer() {
		try {
			m_Timer.cancel();
		} catch (Exception e) {
		}
	}

	/**
	 * 扫描trapdecoders表，以设备类型为Key将解码组件类名放入decoders中
	 */
	public synchronized void flushType() throws Exception {
		Connection connect = null;
		Statement statement = null;
		ResultSet rset = null;

		try {
			connect = DBConnectionManager.getConnection();
			statement = connect.createStatement();

			String sql = "select iRCNeTypeID,decoderClass from trapdecoders ";

			rset = statement.executeQuery(sql);
			while (rset.next()) {
				// A put overwrites a type that is already cached. Types deleted from the table
				// stay cached.
				decoders.put(rset.getString("iRCNeTypeID"), rset.getString("decoderClass"));
			}

		} catch (Exception e) {
			Logger logger = LogFactory.getLogger("DBAccess");
			logger.error(e);
			// On failure the cache keeps its earlier contents. The finally block still frees the
			// connection after this return.
			return;
		} finally {
			DBConnectionManager.getInstance().free(connect, statement, rset);
		}
	}

	/**
	 * 刷新节点映射表
	 */
	public synchronized void flushNode() throws Exception {
		Connection connect = null;
		Statement statement = null;
		ResultSet rset = null;
		try {
			connect = DBConnectionManager.getConnection();
			statement = connect.createStatement();
			// Only nodes with MANAGED_MODE=1 are loaded.
			String sql = "select iRCNetNodeID,iRCNETypeID,ipaddress,hostname from rcnetnode where  MANAGED_MODE=1";

			rset = statement.executeQuery(sql);
			while (rset.next()) {
				ObjService row = new ObjService("");
				row.setValue("strIPAddress", rset.getString("ipaddress"));
				row.setValue("iRCNetNodeID", rset.getString("iRCNetNodeID"));
				row.setValue("strNodeName", rset.getString("hostname"));
				/**
				 * 对nodeTable进行操作，当节点的类型发生改变时，节点进行从新加载
				 */
				row.setValue("iNETypeID", rset.getString("iRCNETypeID"));
				row.setValue("isFiltered", "0");
				row.setValue("FaultNum", "0");
				try {
					ObjService obj = nodeTable.get(rset.getString("ipaddress"));
					// An entry is replaced only when the device type changed, compared without
					// regard to case. Otherwise the existing object is kept and only FaultNum is
					// cleared, so its isFiltered, name and node id stay as they were.
					if (obj == null) {
						// 如果该节点不在nodeTable中，将节点放入nodeTable中
						nodeTable.put(rset.getString("ipaddress"), row);
					} else {

						/**
						 * 如果变更过的节点的设备类型，则把这个节点放入nodeTable中
						 */
						if (!obj.getStringValue("iNETypeID").equalsIgnoreCase(rset.getString("iRCNETypeID"))) {
							nodeTable.put(rset.getString("ipaddress"), row);
						} else {
							obj.setValue("FaultNum", "0");
						}

					}

				} catch (Exception l_exec) {
					// A failing row is printed and skipped, and the loop goes on to the next row.
					l_exec.printStackTrace();
				}

			}

		} catch (SQLException e) {
			Logger logger = LogFactory.getLogger("DBAccess");
			logger.error(e);
			return;
		} finally {
			DBConnectionManager.getInstance().free(connect, statement, rset);
		}
	}

	/**
	 * 通过节点地址，返回一个该节点设备类型
	 * <p>
	 * 该方法通过地址获取节点，然后返回设备类型
	 * </p>
	 * 
	 * @param agent
	 *            要扫描的IP地址
	 * @return 返回设备类型,节点不存在时返回空格
	 */
	public String getNodeType(String agent) {
		// getNode queries the database on every call and refreshes the cache entry. An unknown or
		// unmanaged address yields a single space, not null.
		ObjService obj = getNode(agent);
		if (obj == null) {
			return " ";
		} else {
			return obj.getStringValue("iNETypeID");
		}

	}

	/**
	 * 根据代理获取其类型,重载函数
	 * 
	 * @param agent_
	 *            InetAddress 对象
	 * @return 所对应的设备类型
	 */
	public String getNeType(InetAddress agent_) {
		String agent = null;
		agent = agent_.getHostAddress();
		return getNodeType(agent);
	}

	/**
	 * 获取解码器
	 * 
	 * @param type_
	 *            要获取解码器的设备类型
	 * @return 实现了{@link RCCommand}的解码器对象
	 */
	public RCCommand getDecodersByType(String type_) {
		RCCommand value = null;
		try {
			if (type_ == null) {
				// For a null type the default decoder is built here. Hashtable then rejects the
				// null key in the next lookup, and the outer catch logs that and returns this
				// default.
				Class<?> c = Class.forName("com.velsano.nms.server.TrapProbe.DefaultTrapDecoder");
				value = (RCCommand) c.newInstance();

			}
			String s = decoders.get(type_);
			if (s != null) {
				// Each call creates a new instance, so the class needs a public no-argument
				// constructor.
				Class<?> c = Class.forName(s);
				value = (RCCommand) c.newInstance();
			} else {
				Connection connect = null;
				PreparedStatement statement = null;
				ResultSet rset = null;
				try {
					connect = DBConnectionManager.getConnection();

					String sql = "select decoderClass from trapdecoders where iRCNeTypeID=?";
					statement = connect.prepareStatement(sql);
					statement.setString(1, type_);
					rset = statement.executeQuery();

					// Only a database hit is cached. A type with no row is looked up again on
					// every call and gets the default decoder.
					if (rset.next()) {
						Class<?> c = Class.forName(rset.getString("decoderClass"));
						value = (RCCommand) c.newInstance();
						decoders.put(type_, rset.getString("decoderClass"));
					} else {
						Class<?> c = Class.forName("com.velsano.nms.server.TrapProbe.DefaultTrapDecoder");
						value = (RCCommand) c.newInstance();
					}

				} catch (Exception e) {
					Logger logger = LogFactory.getLogger("DBAccess");
					logger.error(e);
					// A database or class-loading failure also falls back to the default decoder.
					// If that fails too, the outer catch logs it and null is returned.
					Class<?> c = Class.forName("com.velsano.nms.server.TrapProbe.DefaultTrapDecoder");
					value = (RCCommand) c.newInstance();
				} finally {
					DBConnectionManager.getInstance().free(connect, statement, rset);
				}
			}
		} catch (Exception e2) {
			Logger logger = LogFactory.getLogger("Trap_Logger");
			logger.error(e2);
			
		}
		return value;

	}

	/**
	 * Works like getDecodersByType but has no default: a null type, a type with no row, or any
	 * failure returns null.
	 */
	public RCCommand getHandlerByType(String type_) {
		if (type_ == null) {
			return null;
		}
		RCCommand value = null;
		try {
			String s = handlers.get(type_);
			if (s != null) {
				Class<?> c = Class.forName(s);
				value = (RCCommand) c.newInstance();
			} else {
				Connection connect = DBConnectionManager.getConnection();
				try {
					String sql = "select handlerClass from trapdecoders where iRCNeTypeID=?";
					PreparedStatement pt = connect.prepareStatement(sql);
					pt.setString(1, type_);
					ResultSet rs = pt.executeQuery();
					if (rs.next()) {
						Class<?> c = Class.forName(rs.getString("handlerClass"));
						value = (RCCommand) c.newInstance();
						handlers.put(type_, rs.getString("handlerClass"));
					}

					rs.close();
					pt.close();

				} catch (Exception e) {
					Logger logger = LogFactory.getLogger("DBAccess");
					logger.error(e);
				} finally {
					try {
						// The connection is closed whether or not the query succeeded.
						connect.close();
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e2) {
			Logger logger = LogFactory.getLogger("Trap_Logger");
			logger.error(e2);
			
		}
		return value;
	}

	/**
	 * 保留方法，目前为空实现
	 * 
	 * @param address_
	 * @param neType_
	 */
	public void addNode(String address_, String neType_) {
	}

	/**
	 * 从数据库中取得节点信息，并同步到nodeTable中
	 * 
	 * @param address_
	 *            要获取id的设备IP地址
	 * @return ObjService 对象
	 * @see com.velsano.nms.platform.cnet.ObjService
	 * ObjService
	 */
	public ObjService getNode(String address_) {
		Connection connect = null;
		PreparedStatement statement = null;
		ResultSet rset = null;
		ObjService obj = null;
		try {
			connect = DBConnectionManager.getConnection();

			String sql = "select iRCNetNodeID,iRCNETypeID,hostname from rcnetnode where MANAGED_MODE=1 and ipaddress=?";
			statement = connect.prepareStatement(sql);
			statement.setString(1, address_);
			rset = statement.executeQuery();
			// Builds a fresh node record from the row and syncs it into nodeTable.
			if (rset.next()) {

				obj = new ObjService("");
				obj.setValue("strIPAddress", address_);
				obj.setValue("iRCNetNodeID", rset.getString("iRCNetNodeID"));
				obj.setValue("strNodeName", rset.getString("hostname"));
				obj.setValue("iNETypeID", rset.getString("iRCNETypeID"));
				obj.setValue("isFiltered", "0");
				obj.setValue("FaultNum", "0");

				try {
					ObjService objj = nodeTable.get(address_);
					if (objj == null) {
						// 如果该节点不在nodeTable中，将节点放入nodeTable中
						nodeTable.put(address_, obj);
					} else {

						/**
						 * 如果变更过的节点的设备类型，则把这个节点放入nodeTable中
						 */
						if (!objj.getStringValue("iNETypeID").equalsIgnoreCase(
								rset.getString("iRCNETypeID"))) {
							// Unlike flushNode, a node whose type is unchanged is left untouched,
							// FaultNum included. This keeps the alarm count intact across the
							// per-trap lookups made through getNodeType.
							nodeTable.put(address_, obj);
						}

					}

				} catch (Exception l_exec) {
					l_exec.printStackTrace();
				}

			} else {
				// A missing or unmanaged address is dropped from the cache, so isFiltered then
				// reports true for it.
				nodeTable.remove(address_);
			}
		} catch (SQLException e) {
			Logger logger = LogFactory.getLogger("DBAccess");
			logger.error(e);
			// On a database error the result is null and the cache is unchanged.
			return obj;
		} finally {
			DBConnectionManager.getInstance().free(connect, statement, rset);
		}
		return obj;
	}

	private Hashtable<String, ObjService> getNodeTable() {
		return nodeTable;
	}

	/**
	 * 设备的告警信息是否被过滤
	 * 
	 * @param agent_
	 *            判断的设备IP地址
	 * @return 如果nodeTable中不存在该设备的IP，直接返回true 如果isFiltered不为0,说明该节点已经超过最大告警数，返回true
	 */
	public boolean isFiltered(String agent_) {
		// Reads only the cache, without querying the database. An address that is not cached
		// counts as filtered.
		ObjService obj = getNodeTable().get(agent_);
		if (obj == null)
			return true;
		else {
			return obj.getIntValue("isFiltered") != 0;
		}
	}

	/**
	 * 设备告警信息数目增1
	 * 
	 * @param agent_
	 *            要加1对设备IP地址
	 */
	public void creaseFaultNum(String agent_) {

		ObjService obj = getNodeTable().get(agent_);

		// 只有当nodeTable中包含了解析的节点是，才进行操作
		if (obj != null) {

			// Counts start at 0. On the 101st call num is 101, which is over 100, so isFiltered
			// becomes "1". It stays "1" until the timer task resets it, even though the count
			// keeps growing.
			int num = obj.getIntValue("FaultNum") + 1;
			if (num > 100) {
				obj.setValue("isFiltered", "1");
			}
			obj.setValue("FaultNum", String.valueOf(num));
		}

	}

}
