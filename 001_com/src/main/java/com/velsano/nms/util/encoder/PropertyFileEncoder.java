/*
 * Writes a Hashtable of strings to a .property target, one "key\t :value" line per entry. encode
 * checks the type and extension, creates missing parent folders, opens m_Writer, fills it through
 * outputDataObject, then checks and closes it. m_Writer is set only for the duration of an encode
 * call.
 */
package com.velsano.nms.util.encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PropertyFileEncoder extends FileEncoder
{
	/**
	 * 写文件
	 */
	protected PrintWriter m_Writer = null;

	/**
	 * 构造函数
	 * <p>
	 * @param target
	 */
	public PropertyFileEncoder(String target)
	{
		super(target);
	}

	/**
	 * 把Hashtable写成Property文件
	 * <p>
	 * @param obj  :Hashtable
	 */
	public boolean encode(Object obj)throws EncodeException
	{
		if ((obj instanceof Hashtable)== false)
		{
			throw new EncodeException("Illegal parameter,the parameter must be instance of Hashtable! ");	
		}
		boolean result = false;
		Hashtable dataObject = (Hashtable) obj;
		String target = getTarget();
		if (target.endsWith(".property") == false)
		{
			throw new EncodeException("Unsupport file type,the target must be Property file!");
		}
		// Parent folders are found by the platform separator, so a path written with the other
		// separator creates none.
		int sepIndex = target.lastIndexOf(File.separator);
		if (sepIndex >= 0)
		{
			String dir = target.substring(0,sepIndex);
			File parentDir = new File(dir);
			if (!parentDir.exists())
			{
				parentDir.mkdirs();
			}
		}
		try
		{
		  m_Writer = new PrintWriter
		  (new FileOutputStream(target));
		}catch(Exception ex){
			throw new EncodeException("Error ocurred when encode file ,exception is "+ex);
		}
		try
		{
			this.outputDataObject(dataObject);
		}catch(RuntimeException ex){
			// A non-String key or value fails its cast with a ClassCastException; the writer is
			// closed before that propagates.
			m_Writer.close();
			m_Writer = null;
			throw ex;
		}
		// PrintWriter does not throw on write errors; checkError flushes and reports whether any
		// occurred.
		if(m_Writer.checkError()==false){
			m_Writer.close();
			m_Writer = null;
			result = true;
		}else{
			m_Writer.close();
			m_Writer =null;
			throw new EncodeException("Error ocurred when encode Property file!");
		}	
		return result;
	}

	/**
	 * 输出键值对到文件
	 * <p>
	 * @param table 键值表
	 */
	protected void outputDataObject(Hashtable table)
	{
		Enumeration pros = table.keys();
		while (pros.hasMoreElements())
		{
			String key = (String) pros.nextElement();
			String value = (String)table.get(key);
			String tmp;
				tmp = key+"\t :" + value;
			m_Writer.println(tmp);
		}
	}
}
