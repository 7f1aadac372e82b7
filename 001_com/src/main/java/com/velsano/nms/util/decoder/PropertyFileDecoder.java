/*
 * Reads a Java properties source, either the path in m_strTarget or a URL, into a Hashtable of
 * trimmed keys and values. When the JVM's file.encoding is GBK, each value is re-decoded so
 * Chinese text stored as raw bytes comes out correctly. A value whose conversion fails is printed
 * and left out of the table. A missing or unreadable source, or one with no entries, raises
 * DecodeException. A null target or URL returns null. Both methods run the same steps once the
 * properties have been loaded.
 */
package com.velsano.nms.util.decoder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public final class PropertyFileDecoder extends FileDecoder
{
	public PropertyFileDecoder()
	{
	}
	
	public PropertyFileDecoder(String strTarget)
	{
		super(strTarget);
	}

	/**
	 * Returns null without error when no target has been set.
	 */
	public Object decode() throws DecodeException
	{
		//初始化
		Object result = null;
		
		if(this.m_strTarget != null)
		{
			Properties properties = new Properties();
			
			try
			{
				FileInputStream fileInputStream = new FileInputStream(this.m_strTarget);
				// The inner finally closes the stream even when load fails. The outer catches then
				// turn the failure into a DecodeException.
				try
				{
					properties.load(fileInputStream);
				}
				finally
				{
					fileInputStream.close();
				}
			    
				fileInputStream = null;
			}
			catch(FileNotFoundException fileNotFountException)
			{
				throw new DecodeException("No property file found , the file is :" + this.m_strTarget);
			}
			catch(IOException ioException)
			{
				throw new DecodeException("Fail to load the property file ,the file is :" + this.m_strTarget);
			}
			
		    Enumeration enumeration = properties.propertyNames();
		    boolean boolGBK;
		    boolGBK = System.getProperties().getProperty("file.encoding").equalsIgnoreCase("GBK");

			// An empty file is treated as an error rather than returning an empty table.
			if(enumeration.hasMoreElements())
			{
				//申请Hashtable
				Hashtable hashtable = new Hashtable();

				String strKey;
				String strValue;
				
				while(enumeration.hasMoreElements())
				{
					// Keys and values are trimmed. If two trimmed keys match, the one enumerated
					// later overwrites the earlier one in the Hashtable.
					strKey = ((String)enumeration.nextElement()).trim();
					strValue = properties.getProperty(strKey).trim();
					
					//make sure Chinese known
					if(boolGBK)
					{
				    	try
					    {
					    	// Properties.load reads bytes as ISO-8859-1, so getBytes("ISO-8859-1")
					    	// recovers the raw file bytes, which are then decoded as GBK. For
					    	// example, one Chinese character stored as two GBK bytes arrives as
					    	// two Latin-1 chars and leaves as one char.
					    	strValue = new String(strValue.getBytes("ISO-8859-1"),"GBK");
					    	hashtable.put(strKey,strValue);
					    }
					    catch (Exception exception1)
					    {
							System.out.println(exception1.toString());					 
					    }
					}
					else
					{
					    hashtable.put(strKey,strValue);
					}
				}
				
				result = hashtable;

			}
			else
			{
				throw new DecodeException("No registed value found in the property file named :" + this.m_strTarget);
			}
		}
		
		return result;		
	}
	
	/**
	 * Same steps as decode(), but the properties are loaded from the input stream of an opened URL
	 * connection. m_strTarget appears only in the error messages.
	 */
	public Object decode(URL url) throws DecodeException
	{
		//初始化
		Object result = null;
		
		if(url != null)
		{
			Properties properties = new Properties();
			
			try
			{
				URLConnection urlConn = url.openConnection();
				urlConn.connect();
				InputStream inputStream = urlConn.getInputStream();
				try
				{
					properties.load(inputStream);
				}
				finally
				{
					inputStream.close();
				}
			}
			catch(FileNotFoundException fileNotFountException)
			{
				throw new DecodeException("No property file found , the file is :" + this.m_strTarget);
			}
			catch(IOException ioException)
			{
				throw new DecodeException("Fail to load the property file ,the file is :" + this.m_strTarget);
			}
			
		    Enumeration enumeration = properties.propertyNames();
		    boolean boolGBK;
		    boolGBK = System.getProperties().getProperty("file.encoding").equalsIgnoreCase("GBK");

			if(enumeration.hasMoreElements())
			{
				//申请Hashtable
				Hashtable hashtable = new Hashtable();

				String strKey;
				String strValue;
				
				while(enumeration.hasMoreElements())
				{
					strKey = ((String)enumeration.nextElement()).trim();
					strValue = properties.getProperty(strKey).trim();
					
					//make sure Chinese known
					if(boolGBK)
					{
				    	try
					    {
					    	strValue = new String(strValue.getBytes("ISO-8859-1"),"GBK");
					    	hashtable.put(strKey,strValue);
					    }
					    catch (Exception exception1)
					    {
							System.out.println(exception1.toString());					 
					    }
					}
					else
					{
					    hashtable.put(strKey,strValue);
					}
				}
				
				result = hashtable;

			}
			else
			{
				throw new DecodeException("No registed value found in the property file named :" + this.m_strTarget);
			}
		}
		
		return result;		
	}
}
