/*
 * Converts between JDOM element trees and ObjService trees and reads or writes them as XML files.
 * Each element becomes an ObjService named after its tag; its attributes become that ObjService's
 * values and its child elements become contained objects, recursively. Saving applies the reverse
 * mapping. Element text content is carried in neither direction.
 */
package com.velsano.nms.framework.db;

import com.velsano.nms.platform.cnet.ObjService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLFileUtils
{

  public static final ObjService loadConfigInObjService(String xmlFilePath)
      throws JDOMException, IOException
  {
    SAXBuilder b = new SAXBuilder();
    // Reject DOCTYPE declarations so no external entities are resolved
    b.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    // Malformed XML throws JDOMException and read errors throw IOException; both reach the caller.
    Document doc = b.build(new File(xmlFilePath));
    Element rootelement = doc.getRootElement();

    return transformElement2ObjService(rootelement);
  }

  /**
   * 使用UTF-8编码
   * @param objservice
   * @param xmlFilePath
   * @throws IOException
   */
  public static final void saveConfigInObjService(ObjService objservice,
                                                  String xmlFilePath)
      throws IOException
  {
    saveConfigInObjService(objservice, xmlFilePath, "UTF-8");
  }

  public static final void saveConfigInObjService(ObjService objservice,
                                                  String xmlFilePath,
                                                  String encoding)
      throws IOException
  {
    Document doc = transformObjService2Document(objservice);
    saveConfig(doc, xmlFilePath, encoding, true);
  }

  /**
   * The writer uses the same encoding that the outputter declares in the XML header, so the file's
   * bytes match its declaration; tab indentation is used when useindent is set.
   */
  private static final void saveConfig(Document doc, String path,
                                       String encoding, boolean useindent)
      throws IOException
  {
    XMLOutputter outputter = new XMLOutputter();
    Format format = outputter.getFormat();
    format.setEncoding(encoding);
    if (useindent)
    {
      format.setIndent("\t");
    }
    outputter.setFormat(format);
    FileOutputStream out = null;
    OutputStreamWriter writer = null;
    try
    {
      out = new FileOutputStream(path);
      writer = new OutputStreamWriter(out, encoding);
      outputter.output(doc, writer);
    }
    finally
    {
      // Closing the writer also closes the stream under it, so out is closed on its own only when
      // creating the writer failed, for example because of an unsupported encoding.
      if (writer != null)
      {
        writer.close();
      }
      else if (out != null)
      {
        out.close();
      }
    }
  }

  private static final ObjService transformElement2ObjService(Element element)
  {
    ObjService result = new ObjService(element.getName());
    copyAttributes(element, result);
    for (Object child : element.getChildren())
    {
      // Every child is cast to Element, as getChildren returns only element children.
      result.addContainedObject(transformElement2ObjService((Element) child));
    }
    return result;
  }

  /**
   * The two copyAttributes overloads differ only in direction, chosen by argument types: XML
   * attributes into ObjService values, or back.
   */
  @SuppressWarnings("unchecked")
  private static final void copyAttributes(Element from, ObjService to)
  {
    for (Object a : from.getAttributes())
    {
      Attribute attribute = (Attribute) a;
      to.setValue(attribute.getName(), attribute.getValue());
    }
  }

  private static final Document transformObjService2Document(ObjService
      objservice)
  {
    Document doc = new Document();
    doc.setRootElement(transformObjService2Element(objservice));
    return doc;
  }

  private static final Element transformObjService2Element(ObjService
      objservice)
  {
    Element element = new Element(objservice.getClsName());
    copyAttributes(objservice, element);
    for(ObjService obj : objservice.getAllChildObjects()){
      element.addContent(transformObjService2Element(obj));
    }
    return element;
  }

  private static final void copyAttributes(ObjService from, Element to)
  {
    // Each stored value is written in the string form returned by getStringValue; JDOM rejects a
    // key that is not a legal XML attribute name.
    for (Object key : from.storeValue.keySet())
    {
      to.setAttribute((String) key, from.getStringValue( (String) key));
    }
  }
}
