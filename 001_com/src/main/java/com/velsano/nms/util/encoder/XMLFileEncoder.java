/*
 * Writes a DataObject tree as an XML file. encode checks the type and .xml extension, creates
 * missing parent folders, and opens m_Writer in m_Encoding. It then writes the declaration through
 * outputMetaData and the tree through the recursive outputDataObject, and finally checks and
 * closes the writer. setXMLVersion and setEncoding affect only later encode calls.
 */
package com.velsano.nms.util.encoder;

import com.velsano.nms.util.DataObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public final class XMLFileEncoder extends FileEncoder
{
	/**
	 * 写文件
	 */
	protected PrintWriter m_Writer = null;
	/**
	 * 文件版本
	 */
	protected String m_Version = "1.0";
	/**
	 * 编码类型
	 */
	protected String m_Encoding = null;
	/**
	 * 构造函数
	 * <p>
	 * @param target
	 */
	public XMLFileEncoder(String target)
	{
		super(target);
		// Chinese-language systems get GB2312 and all others UTF-8; the same name feeds both the
		// writer and the declaration, keeping them consistent.
		String lang = System.getProperty("user.language");
		if (lang.equalsIgnoreCase("zh"))
			m_Encoding = "GB2312";
		else
			m_Encoding = "UTF-8";
	}
	/**
	 * 设置XML文件版本
	 * <p>
	 * @param version
	 */
	public void setXMLVersion(String version)
	{
		m_Version = version;
	}
	/**
	 * 设置编码类型
	 * <p>
	 * @param encoding
	 */
	public void setEncoding(String encoding)
	{
		m_Encoding = encoding;
	}
	/**
	 * 把DataObject转变成XML文件编码
	 * <p>
	 * @param obj :DataObject
	 */
	public boolean encode(Object obj)throws EncodeException
	{
		if ((obj instanceof DataObject) == false)
		{
			throw new EncodeException("Illegal parameter,the parameter must be instance of DataObject! ");	
		}
		boolean result = false;
		DataObject dataObject = (DataObject) obj;
		String target = getTarget();
		if (target.endsWith(".xml") == false)
		{
			throw new EncodeException("Unsupport file type,the target must be XML file!");
		}
		int sepIndex = target.lastIndexOf(File.separator);
		if (sepIndex >= 0)
		{
			String dir = target.substring(0,
					sepIndex);
			File parentDir = new File(dir);
			if (!parentDir.exists())
			{
				parentDir.mkdirs();
			}
		}
		try
		{
			// An encoding name the JVM does not support fails here and is reported as an
			// EncodeException.
			m_Writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(target), m_Encoding));
		}
		catch (Exception ex)
		{
			throw new EncodeException(
					"Error ocurred when encode file ,exception is " + ex);
		}
		this.outputMetaData();
		this.outputDataObject(dataObject, 0);
		if (m_Writer.checkError() == false)
		{
			m_Writer.close();
			m_Writer = null;
			result = true;
		}
		else
		{
			m_Writer.close();
			m_Writer = null;
			throw new EncodeException("Error ocurred when encode XML file!");
		}
		return result;
	}
	/**
	 * 输出XML Metadata
	 */
	protected void outputMetaData()
	{
		String line = "<?xml version='" + m_Version + "' encoding='"
				+ m_Encoding + "'?>";
		m_Writer.println(line);
		m_Writer.println("");
	}
	/**
	 * 输出DataObjet到文件
	 * <p>
	 * @param dataObject
	 * @param level 缩进层次
	 */
	protected void outputDataObject(DataObject dataObject,int level)
	{
		String index="";
		for(int i=0;i<level;i++)
		{
			index+="\t";
		}
		String name = dataObject.getName();
		// text starts with a space and each attribute adds a trailing one, so name Alarm with
		// {id="1"} and no children prints <Alarm id="1" />, and with no properties <Alarm />.
		String text = " ";
		Hashtable table = dataObject.getProperties();
		Enumeration pros = table.keys();
		while (pros.hasMoreElements())
		{
			String key = (String) pros.nextElement();
			String value = (String) table.get(key);
			text += key + "=" + "\"" + escape(value) + "\"" + " ";
		}
		String tmp = "<" + name + text;
		//输出DataObject的子DataObject
		int childCount = dataObject.getContainedObjectCount();
		// Leaves become self-closing tags; other nodes get an open tag, their children one tab
		// deeper in index order, and a closing tag at this node's own indent.
		if (childCount == 0)
		{
			tmp += "/>";
			
			m_Writer.println(index+tmp);
		}
		else
		{
			tmp = tmp + ">";
			m_Writer.println(index+tmp);
			level++;
			for (int i = 0; i < childCount; i++)
			{
				outputDataObject((DataObject) dataObject.getContainedObjectAt(i),
						level);
			}
			m_Writer.println(index+"</" + name + ">");
		}
	}

	/**
	 * The value as XML attribute text: the markup characters as entities, and tabs and line breaks
	 * as character references so that the parser's attribute normalisation keeps them.
	 */
	public static String escape(String value)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Single quotes are left as they are because outputDataObject wraps values in double
			// quotes; a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
			switch (c)
			{
			case '&': text.append("&amp;"); break;
			case '<': text.append("&lt;"); break;
			case '>': text.append("&gt;"); break;
			case '"': text.append("&quot;"); break;
			case '\t': text.append("&#9;"); break;
			case '\n': text.append("&#10;"); break;
			case '\r': text.append("&#13;"); break;
			default: text.append(c);
			}
		}
		return text.toString();
	}
}
