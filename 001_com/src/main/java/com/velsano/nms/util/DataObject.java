package com.velsano.nms.util;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 数据对象，描述一切由系统定义和由用户创建的数据对象。用于数据对象的传输或保存。 <p> Title:
 * DataObject.java<br> Description: 数据对象。
 */

public class DataObject implements Cloneable {

	protected String m_strName = "DataObject";
	protected Hashtable m_oProperty = new Hashtable();
	protected Vector m_oObjectSet = new Vector();

	/**
	 * 创建数据对象。
	 */
	public DataObject(){
	}

	/**
	 * 创建数据对象。
	 * 
	 * @param name 数据对象名字。
	 */
	public DataObject(String name){
		m_strName = name;
	}

	/**
	 * 重新设置对象名字。
	 * 
	 * @param name 对象名字。
	 */
	public void setName( String name ){
		m_strName = name;
	}

	/**
	 * 获取对象名字。
	 * 
	 * @return 对象名字。
	 */
	public String getName(){
		return m_strName;
	}

	/**
	 * 设置对象属性。
	 * 
	 * @param key 属性名称。
	 * @param property 属性对象。
	 */
	public void setProperty( Object key, Object property ){
		// Raw Hashtable: a null key or value throws NullPointerException, and an existing key is
		// overwritten.
		m_oProperty.put(key, property);
	}

	/**
	 * 删除指定属性。
	 * 
	 * @param key 属性名称。
	 */
	public void removeProperty( Object key ){
		m_oProperty.remove(key);
	}

	/**
	 * 获取对象属性。
	 * 
	 * @param key 属性名称。
	 * 
	 * @return 对象属性。
	 */
	public Object getProperty( Object key ){
		return m_oProperty.get(key);
	}

	/**
	 * 获取对象的字符串类型属性。
	 * 
	 * @param key 属性名称。
	 * 
	 * @return 对象属性。
	 */
	public String getStringProperty( Object key ){
		// A non-String property throws ClassCastException.
		return (String) getProperty(key);
	}

	/**
	 * 获取对象的整型类型属性。
	 * 
	 * @param key 属性名称。
	 * 
	 * @return 对象属性。如果该属性不存在或者无效，则返回0。
	 */
	public int getIntegerProperty( Object key ){
		try{
			// A missing property, or text such as "12a", yields 0, so 0 cannot be told apart from
			// a real 0.
			return Integer.parseInt(getProperty(key).toString());
		}catch( Exception e ){
			return 0;
		}
	}

	/**
	 * 返回对象所有属性。
	 * 
	 * @return 属性。
	 */
	public Hashtable getProperties(){
		// The live table is returned, and changes to it change this object.
		return m_oProperty;
	}

	/**
	 * 添加新的DataObject对象到此对象所包含的对象集合尾部。
	 * 
	 * @param obj 新的对象。
	 */
	public void addObject( Object obj ){
		m_oObjectSet.addElement(obj);
	}

	/**
	 * 添加新的DataObject对象至此对象所包含的对象集合中指定索引的位置。 在索引位置及其后面的对象(如果存在)右移。
	 * 
	 * @param index 索引位置。
	 * @param object 新的对象。
	 */
	public void insertObjectAt( int index, Object object ){
		m_oObjectSet.insertElementAt(object, index);
	}

	/**
	 * 返回对象所包含的所有对象集合。
	 * 
	 * @return 所有对象集合。
	 */
	public Vector<DataObject> getContainedObjectSet(){
		// The live Vector is returned, not a copy.
		return m_oObjectSet;
	}

	/**
	 * 返回对象包含的对象个数。
	 * 
	 * @return 对象个数。
	 */
	public int getContainedObjectCount(){
		return m_oObjectSet.size();
	}

	/**
	 * 返回指定索引位置的对象。
	 * 
	 * @return 指定索引位置的对象。
	 */
	public Object getContainedObjectAt( int index ){
		return m_oObjectSet.elementAt(index);
	}

	/**
	 * 返回名为指定名字的对象。
	 * 
	 * @param name 对象名称。
	 * @return 对象。
	 */
	public Object getContainedObject( String name ){
		// DataObjects are matched by name and other elements by toString. The match is
		// case-sensitive and the first one wins. A null element throws NullPointerException.
		DataObject object;
		for( int i = 0; i < m_oObjectSet.size(); i++ ){
			Object obj = m_oObjectSet.elementAt(i);
			String n = "";
			if( obj instanceof DataObject ){
				object = (DataObject) obj;
				n = object.getName();
			}else{
				n = obj.toString();
			}
			if( n.equals(name) ){
				return obj;
			}
		}
		return null;
	}

	/**
	 * 删除指定索引位置的对象。
	 * 
	 * @param index 索引位置。
	 */
	public void removeObjectAt( int index ){
		m_oObjectSet.removeElementAt(index);
	}

	/**
	 * 删除名为指定名字的对象。如果不存在相应的对象则无任何动作。
	 * 
	 * @param name 对象名称。
	 */
	public void removeObjectByName( String name ){
		DataObject object;

		for( int i = 0; i < m_oObjectSet.size(); i++ ){
			Object obj = m_oObjectSet.elementAt(i);
			String n = "";
			if( obj instanceof DataObject ){
				object = (DataObject) obj;
				n = object.getName();
			}else{
				n = obj.toString();
			}
			if( n.equals(name) ){
				// Only the first element with this name is removed.
				m_oObjectSet.removeElementAt(i);
				return;
			}
		}
	}

	/**
	 * 从对象集中删除第一次出现的指定对象。
	 * 
	 * @param obj 要删除的对象。
	 * 
	 * @return 如果对象集包含此对象，则返回true。
	 */
	public boolean removeObject( Object obj ){
		return m_oObjectSet.remove(obj);
	}

	/**
	 * 删除所有包含的对象。
	 */
	public void removeAllObjects(){
		m_oObjectSet.removeAllElements();
	}

	/**
	 * 克隆该对象，该方法未实现。
	 * 
	 * @return 克隆的对象。
	 */
	@Override
	public Object clone(){
		return null;
	}

	/**
	 * 显示对象，该方法未实现。
	 * 
	 * @param ps 输出流。
	 */
	public void dump( PrintStream ps ){

	}

	/**
	 * 返回对象的字符串表述。
	 * 
	 * @return 对象的字符串表述。
	 */
	@Override
	public String toString(){
		return m_strName;
	}

}
