/*
 * Converts an ObjService tree to a byte array and back using DataOutputStream and DataInputStream,
 * recursing into child nodes. A node is written as its class name, an int entry count, that many
 * key and value strings, and then a marker string. The marker "HAVECHILD" is followed by a child
 * count and, for each child, an int length and that child's own encoding, while "NOCHILD" ends the
 * node. Decoding reads the same layout in the same order, so the two methods must change together.
 * Failures are printed and come back as a null or partly filled result rather than as an
 * exception.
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
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class SerializableObjService
{
  public static final byte[] encodeObjService(ObjService obj)
  {
    ByteArrayOutputStream bout=null;
    BufferedOutputStream bos=null;
    DataOutputStream dos=null;
    byte[] result=null;
    bout = new ByteArrayOutputStream();
    bos = new BufferedOutputStream(bout);
    dos = new DataOutputStream(bos);

    try 	
    {	  
      // 地址: 类对象的类名 
      dos.writeUTF(obj.getClsName());
      // 内容: 字段数 
      dos.writeInt(obj.storeValue.size());
      // Keys and values are cast to String, so a non-String entry throws ClassCastException; it is
      // caught below and the method returns null.
      for(Object key :obj.storeValue.keySet())
      {
        dos.writeUTF((String) key);
        dos.writeUTF((String)obj.storeValue.get(key));
      }
        
      // 地址: 子节点 
      Vector<ObjService> objSub=obj.getAllChildObjects();
      if(objSub!=null && objSub.size()>0)
      {
        dos.writeUTF("HAVECHILD");
        dos.writeInt(objSub.size());
        for(ObjService child:objSub)
        {
          // Each child is encoded into its own array so that its length can be written first; the
          // decoder uses that length to cut exactly this child's bytes from the stream.
          byte[] childbytes=encodeObjService(child);
          dos.writeInt(childbytes.length);
          dos.write(childbytes);
        }
      }
      else
        dos.writeUTF("NOCHILD");
      // BufferedOutputStream holds bytes back until it is flushed, so without this flush
      // toByteArray could miss the tail of the encoding.
      dos.flush();
      result = bout.toByteArray();
    }
    catch(Exception e)
    {
      // After any failure, result keeps its initial null.
      e.printStackTrace();
    }
    finally
    {
      closeOutputStream(bout);
      closeOutputStream(bos);
      closeOutputStream(dos);
    }
    return result;
  }

  public static final ObjService decodeObjService(byte[] classbytes)
  {
    ByteArrayInputStream bin=null;
    BufferedInputStream bis=null;
    DataInputStream dis=null;
    ObjService result=null;
    bin = new ByteArrayInputStream(classbytes);
    bis = new BufferedInputStream(bin);
    dis = new DataInputStream(bis);

    try 
    {
      //地址: 类对象的类名 
      result=new ObjService(dis.readUTF() );
          
      //内容: 字段数 
      int attribute_count=dis.readInt();
      for(int i=0;i<attribute_count;i++)
        result.setValue(dis.readUTF(), dis.readUTF());
        
      //地址: 子节点 
      if(dis.readUTF().equals("HAVECHILD"))
      {
        int children_count=dis.readInt();
        byte[] childbytes=null;
        ObjService child=null;
        for(int i=0;i<children_count;i++)
        {
          int children_length=dis.readInt();
          // A child cannot be longer than the whole input. For example, a length of 500 read from
          // a 120-byte array is rejected here.
          if(children_length < 0 || children_length > classbytes.length)
            throw new IOException("Invalid child length: " + children_length);
          childbytes=new byte[children_length];
          dis.read(childbytes);
          child=decodeObjService(childbytes);
          result.addContainedObject(child);
        }
      }
    }
    catch(Exception e)
    {
      // result keeps whatever was built before the failure, so the caller may get a node with
      // fewer entries or children than were encoded.
      e.printStackTrace();
    }
    finally
    {
      closeInputStream(dis);
      closeInputStream(bis);
      closeInputStream(bin);
    }
    return result;
  }
  
  private static final void closeOutputStream(OutputStream out){
	  if(out!=null){
      try{
        out.close();
      }catch(Exception ex){
        ex.printStackTrace();
      }      
	  }
  }

  private static final void closeInputStream(InputStream in){
	  if(in!=null){
	      try{
	        in.close();
	      }catch(Exception ex){
	        ex.printStackTrace();
	      }
	  }
  }
}
