package com.velsano.nms.util.decoder;

import com.velsano.nms.util.DataObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an XML file into a DataObject tree, the inverse of XMLFileEncoder: each element becomes a
 * DataObject named after it, its attributes become properties and its child elements its
 * contained objects, in document order.
 */
public final class XMLFileDecoder extends FileDecoder
{
	public XMLFileDecoder()
	{
	}

	public XMLFileDecoder(String strTarget)
	{
		super(strTarget);
	}

	/**
	 * A null target returns null.
	 */
	public Object decode() throws DecodeException
	{
		if (this.m_strTarget == null)
		{
			return null;
		}
		try
		{
			return decode(new File(this.m_strTarget).toURI().toURL());
		}
		catch (java.net.MalformedURLException ex)
		{
			throw new DecodeException("Illegal file name: " + this.m_strTarget);
		}
	}

	/**
	 * A null URL returns null.
	 */
	public Object decode(URL url) throws DecodeException
	{
		if (url == null)
		{
			return null;
		}
		try
		{
			InputStream in = url.openStream();
			try
			{
				return toDataObject(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement());
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception ex)
		{
			throw new DecodeException("Fail to decode the XML file " + url + " : " + ex);
		}
	}

	private DataObject toDataObject(Element element)
	{
		DataObject object = new DataObject(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Attr attr = (Attr) attributes.item(i);
			object.setProperty(attr.getName(), attr.getValue());
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				object.addObject(toDataObject((Element) children.item(i)));
			}
		}
		return object;
	}
}
