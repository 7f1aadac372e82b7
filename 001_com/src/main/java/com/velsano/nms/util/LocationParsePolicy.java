package com.velsano.nms.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 该类描述了一个对象的位置分解策略。一个对象的位置通常是由一连串的由分隔符分割的标志符描述，这些标志符描述了对象在拓扑结构中的层级关系及相应的节点标志。
 * LocationParsePolicy提供了相应的描述机制，将一个标志符映射为一个具体的对象。
 * <p>
 * Title: LocationParsePolicy.java<br>
 * Description: 位置解析策略。
 */

public class LocationParsePolicy {
	/**
	 * Maps identifier strings to names. A char identifier is stored as a one-character string, so
	 * 'a' and "a" share one entry.
	 */
	protected Hashtable m_KeyValues = new Hashtable();

	/**
	 * 创建位置分析策略。
	 */
	public LocationParsePolicy(){
	}

	/**
	 * 向该对象注册一个命名对象。如果已有标志符与之对应，则其原值被更新。
	 * 
	 * @param identifier 命名对象标志符。
	 * @param name 命名对象。
	 */
	public void registObject( char identifier, String name ){
		// A null name throws NullPointerException.
		m_KeyValues.put(String.valueOf(identifier), name);
	}

	/**
	 * 向该对象注册一个命名对象。如果已有标志符与之对应，则其原值被更新。
	 * 
	 * @param identifier 命名对象标志符。
	 * @param name 命名对象。
	 */
	public void registObject( String identifier, String name ){
		m_KeyValues.put(identifier, name);
	}

	/**
	 * 判断指定的标志符是否存在与该对象相对应的命名对象集中。
	 * 
	 * @param identifier 命名对象标志符。
	 * 
	 * @return 指定的标志符是否存在。
	 */
	public boolean contains( char identifier ){
		return m_KeyValues.containsKey(String.valueOf(identifier));
	}

	/**
	 * 判断指定的标志符是否存在该对象相对应的命名对象集中。
	 * 
	 * @param identifier 命名对象标志。
	 * 
	 * @return 指定的标志符是否存在。
	 */
	public boolean contains( String identifier ){
		return m_KeyValues.containsKey(identifier);
	}

	/**
	 * 返回所有位置标志符。
	 * 
	 * @return 位置标志符集合。
	 */
	public Enumeration getIdentifiers(){
		// Hashtable order is unspecified, not registration order.
		return m_KeyValues.keys();
	}

	public int getObjectCount(){
		return m_KeyValues.size();
	}

	/**
	 * 根据标志符获取对应的命名对象。
	 * 
	 * @param identifier 位置标志。
	 * 
	 * @return 表示命名对象的字符串。
	 */
	public String getObjectName( char identifier ){
		return (String) m_KeyValues.get(String.valueOf(identifier));
	}

	/**
	 * 根据位置标志获取对应的命名对象。
	 * 
	 * @param identifier 位置标志。
	 * 
	 * @return 表示命名对象的字符串。
	 */
	public String getObjectName( String identifier ){
		return (String) m_KeyValues.get(identifier);
	}

	/**
	 * 根据命名对象获取对应的标志符。
	 * 
	 * @param name 命名对象。
	 * 
	 * @return 位置标志。
	 */
	public String getObjectIdentifier( String name ){
		// Linear reverse lookup. Here objName holds the identifier key and identifier holds the
		// registered name. Names are compared ignoring case, unlike the forward lookups. If
		// several names match, which one wins depends on hashtable order.
		String objName = null;
		Enumeration e = m_KeyValues.keys();
		while( e.hasMoreElements() ){
			objName = (String) e.nextElement();
			String identifier = (String) m_KeyValues.get(objName);
			if( identifier.equalsIgnoreCase(name) ){
				return objName;
			}
		}
		return null;
	}

}
