/*
 * Reads three trap alarm settings from config/Service.properties once, when the singleton is first
 * created, and serves them by key. Missing keys, and any failure to read the file, give the
 * defaults "-1", "0" and "".
 */
package com.velsano.nms.server.TrapProbe;

import com.velsano.nms.util.ServerUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

public class TrapTableMgt {

	private static TrapTableMgt instance = null;

	private Hashtable<String, String> paramTable = null;

	/**
	 * 从属性文件中读取告警服务参数设置
	 * 
	 */
	private TrapTableMgt() {
		paramTable = new Hashtable<String, String>(20, (float) 0.5);
		init();
	}

	/**
	 * 获取实例
	 * 
	 * @return 该类的对象实例
	 */
	public synchronized static TrapTableMgt getInstance() {
		// The lock keeps a second instance from being created. The file is read only here, so
		// later edits to it are not seen.
		if (instance == null) {
			instance = new TrapTableMgt();
		}
		return instance;
	}

	/**
	 * 将属性文件的相关值写入Hashtable 其中包括参数：<br>
	 * 1.最大Trap告警档案保留条数 alarmlogmax<br>
	 * 2.alarmtrigger<br>
	 * 3.condition<br>
	 */
	private void init() {
		paramTable.clear();
		// 告警档案最大保留条数从配置文件中读取
		Properties m_localProperty = new Properties();
		InputStream inputStream = null;
		try {
			URL fileLocation = ServerUtilities.getURL("config/Service.properties");
			inputStream = fileLocation.openStream();
			m_localProperty.load(inputStream);

			paramTable.put("alarmlogmax", m_localProperty.getProperty("alarmlogmax", "-1"));
			paramTable.put("alarmtrigger", m_localProperty.getProperty("alarmtrigger", "0"));
			paramTable.put("condition", m_localProperty.getProperty("condition", ""));

		} catch (Exception e2) {
			// 赋予缺省限制值
			paramTable.put("alarmlogmax", "-1");
			paramTable.put("alarmtrigger", "0");
			paramTable.put("condition", "");

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {

				}
			}
		}

	}

	/**
	 * 从hashtable中取得Object
	 * 
	 * @param key_
	 * @return Object
	 */
	public Object getValue(String key_) {
		// Every stored value is a String. An unknown key returns null.
		return paramTable.get(key_);
	}
}
