/*
 * Serializes string arrays, string-to-string maps and ObjService trees into byte arrays built with
 * DataOutputStream, and restores them. Before allocating, each decoder checks the count it reads
 * against the input size, because every writeUTF string costs at least two bytes. The ObjService
 * layout matches the one used by SerializableObjService. Decoding here, however, builds the node
 * only after all its parts are read, and it groups the children by class name. Failures are
 * swallowed: the encoders return null, decodeObjService returns null, decodeStrings may return
 * null or a partly filled array, and decodeHashMap falls back to an empty map.
 */
package com.velsano.nms.platform.cnet.serial;

import com.velsano.nms.platform.cnet.ObjService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public final class SerializeTool
{
  /** 使用HashMap时的默认负载因子，负载因子为0.75对于一般的情况是比较好的 */
  private static float HASH_LOAD_FACTOR = 0.75f;
  /** 使用HashMap时的初始大小，使用默认值4 */
  private static int HASH_INIT_CAP = 4;

  /**
   * 节点拥子节点标识符
   */
  private static String HAS_CHILD = "HAVECHILD";

  /**
   * 节点无子节点标识符
   */
  private static String NONE_CHILD = "NOCHILD";
  
  /**
   * 把String数组序列化成byte数组.
   * 
   * @param strArray
   *          待序列化的String数组
   * @return 序列化后的byte数组
   */
  public static byte[] encodeStrings(String[] strArray)
  {
    byte[] result = null;
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(bout));

    try 	
    {	  
      // A null array throws NullPointerException here; the catch turns it into a null result.
      dos.writeInt(strArray.length);
      for(String keyValue : strArray)
      {
        // A null element, or a string whose modified UTF-8 form exceeds 65535 bytes, makes
        // writeUTF throw, and the whole result becomes null.
        dos.writeUTF(keyValue);
      }  
      // Flushing pushes the buffered bytes into bout; otherwise toByteArray could return an
      // incomplete encoding.
      dos.flush();
      result = bout.toByteArray();
    }
    catch(Throwable tr)
    {	
    		//	doNothing
    }
    finally 
    {
      // Closing the DataOutputStream also closes the buffered and byte-array streams it wraps.
      closeOutputStream(dos);
    }
    return result;
  }

  
  /**
   * 还原encode过的字节数组为String数组
   * 
   * @param bytes
   *          待还原的字节数组
   * @return 还原后的String数组
   */
  public static String[] decodeStrings(byte[] bytes)
  {
    DataInputStream dis = null;
    String[] result = null;
    dis = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(bytes)));

    try 
    {
      // 内容: 字段数 
      int length = dis.readInt();
      // Every string takes at least its two-byte length prefix. So a 10-byte input allows at most
      // 5 strings, and a count of 6 is rejected.
      if(length < 0 || length > bytes.length / 2)
        throw new IOException("Invalid string count: " + length);
      
      // The array is allocated before any string is read, so a failure partway through returns it
      // with nulls in the unread slots.
      result = new String[length];
      for(int i=0;i<length;i++)
        result[i]= dis.readUTF();
    }
    catch(Throwable tr)
    {
      // doNothing
    }
    finally 
    {
      closeInputStream(dis);
    }
    return result;
  }


  
  /**
   * <p>将HashMap序列化成字节数组</p>
   * <p>HashMap的key或value不能为NULL</p>
   * <p>HashMap的key和value只能是String对象</p>
   * 
   * @param map
   * @return  返回序列化后的字节数组
   */
  public static byte[] encodeHashMap(HashMap<String,String> map)
  {
    byte[] result = null;
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(bout));

    try 	
    {	  
      int size = map.size();
      dos.writeInt(size);
      for(String key : map.keySet())
      {
        dos.writeUTF(key);
        dos.writeUTF(map.get(key));
      }
      dos.flush();
      result = bout.toByteArray();
    }
    catch(Throwable tr)
    {	
    		//	doNothing
    }
    finally 
    {
      closeOutputStream(dos);
    }
    return result;
  }

  /**
   * 把字节数组还原成HashMap
   * 
   * @param bytes
   * @return 返回还原后的HashMap
   */
  public static HashMap<String,String> decodeHashMap(byte[] bytes)
  {
    DataInputStream dis = null;
    HashMap<String,String> result = null;
    dis = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(bytes)));

    try 
    {
      // 内容: 字段数 
      int size =dis.readInt();
      // Each entry holds two strings of at least two bytes each. So a 20-byte input allows at most
      // 5 entries.
      if(size < 0 || size > bytes.length / 4)
        throw new IOException("Invalid entry count: " + size);
      // Sizing the map to ceil(size / 0.75) keeps the entries within the load threshold. For
      // example, 6 entries give a capacity of 8 and a threshold of 6, so filling the map causes no
      // resize.
      result = new HashMap<String,String>((int) Math.ceil(size / HASH_LOAD_FACTOR), HASH_LOAD_FACTOR);
      for(int i=0;i<size;i++)
        result.put(dis.readUTF(), dis.readUTF());
    }
    catch(Throwable tr)
    {
      // 返回默认值
      result = new HashMap<String,String>(HASH_INIT_CAP, HASH_LOAD_FACTOR);
    }
    finally 
    {
      closeInputStream(dis);
    }
    return result;
  }

  
  /**
   * 把对象类型名称和对象属性序列化为字节数组
   * 如果对象中还含有子对象，则会递归序列化子对象
   * 
   * @param obj
   * @return 返回序列化后的字节数组
   */
  public static final byte[] encodeObjService(ObjService obj)
  {
    byte[] result = null;
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(bout));

    try
    {	  
    	// 地址: 类对象的类名 
    	dos.writeUTF(obj.getClsName());
    	// 内容: 字段数 
    	Hashtable<String,String> hash=obj.getCurrentHashtable();
    	int pair=hash.size();
    	dos.writeInt(pair);
    	String key=null;
    	Enumeration<String> keys=obj.Keys();
      while(keys.hasMoreElements())
      {
        key=keys.nextElement();
        dos.writeUTF(key);
        // Values are taken through getStringValue, so whatever that accessor returns for each key
        // is what gets written.
        dos.writeUTF(obj.getStringValue(key));
      }
        
      // 地址: 子节点
      Vector<ObjService> objSub=obj.getAllChildObjects();
      if(objSub!=null && objSub.size()>0)
      {
      	dos.writeUTF(HAS_CHILD);
      	dos.writeInt(objSub.size());
      	for(ObjService child:objSub)
        {
          // If a child fails to encode, childbytes is null and reading its length throws; the
          // catch then makes this whole node's result null.
          byte[] childbytes=encodeObjService(child);
          dos.writeInt(childbytes.length);
          dos.write(childbytes);
        }
      }
      else
      	dos.writeUTF(NONE_CHILD);
      	
      dos.flush();
      result = bout.toByteArray();
    }
    catch(Throwable tr)
    {	
    		//	doNothing
    }
    finally 
    {
      closeOutputStream(dos);
    }
    return result;
  }

  /**
   * 还原字节数组为对象
   * 如果用encodeObjService序列化过，则此方法可以还原对象的所有内容，包括子对象
   * @param classbytes
   * @return 返回还原后对象模型的对象
   */
  public static final ObjService decodeObjService(byte[] classbytes)
  {
    DataInputStream dis = null;
    ObjService result = null;
    dis = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(classbytes)));

    try 
    {
      //地址: 类对象的类名 
      String cls = dis.readUTF();
      
      //内容: 字段数 
      int count = dis.readInt();
      // This uses the same bound as decodeHashMap: each key and value pair costs at least four
      // bytes.
      if(count < 0 || count > classbytes.length / 4)
        throw new IOException("Invalid entry count: " + count);
      Hashtable<String,String> hash=new Hashtable<String,String>((int) Math.ceil(count / HASH_LOAD_FACTOR), HASH_LOAD_FACTOR);
      for(int i=0;i<count;i++)
        hash.put(dis.readUTF(), dis.readUTF());

      //地址: 子节点
      Vector<Vector<ObjService>> children = null;
      // Any marker other than HAVE_CHILD leaves the node with an empty group list.
      if(HAS_CHILD.equals(dis.readUTF()))
      {
        int children_count = dis.readInt();
        if(children_count > 0){
        	children = new Vector<Vector<ObjService>>();
        	Vector<ObjService> v = null;
        	byte[] childbytes=null;
	        ObjService child=null;
	        String name = null;
	        // cache maps a class name to its group, so children that share a name land in one
	        // inner Vector, and the groups keep their order of first appearance. For example,
	        // children A, B, A give [[A, A], [B]].
	        HashMap<String,Vector<ObjService>> cache = new HashMap<String,Vector<ObjService>>();
	        
	        for(int i=0;i<children_count;i++)
	        {
	          int children_length=dis.readInt();
	          // A child's length can never exceed the length of the whole input array.
	          if(children_length < 0 || children_length > classbytes.length)
	            throw new IOException("Invalid child length: " + children_length);
	          childbytes=new byte[children_length];
	          dis.read(childbytes);
	          // If a child fails to decode, child is null and getClsName throws, so the whole
	          // decode returns null.
	          child=decodeObjService(childbytes);
	          name = child.getClsName();
	          v = cache.get(name);
	          if(v== null){
	          	v = new Vector<ObjService>();
	          	cache.put(name, v);
	          	children.add(v);
	          }
	          v.add(child);
	        }
        }
      }else{
      	children = new Vector<Vector<ObjService>>(0);
      }
      // The node is constructed only after every part has been read, so a failure yields null and
      // never a partial object.
      result=new ObjService(cls, hash, children);    
    }
    catch(Throwable tr)
    {
      // doNothing
    }
    finally 
    {
      closeInputStream(dis);
    }
    return result;
  }

  /**
   * Closing the outer stream also closes the wrapped streams; close errors are ignored.
   */
  private static final void closeOutputStream(DataOutputStream out)
  {
    if (out != null)
    {
      try
      {
        out.close();
      }
      catch (Throwable ex)
      {
      	//	doNothing
      }
    }
  }

  private static final void closeInputStream(DataInputStream in)
  {
    if (in != null)
    {
      try
      {
        in.close();
      }
      catch (Throwable ex)
      {
      	//	doNothing
      }
    }
  }

}
