/*
 * Loads XML from a class-path resource into a DOM document, or builds one from an XmlService tree,
 * and can re-indent it and write it to a file. Parsing and creation both store into m_document,
 * which every other method reads; the comment and whitespace flags are read only when a document
 * is parsed or created, so set them first. Node2XmlService turns a DOM element subtree into
 * XmlService nodes, and XmlService2Node builds DOM nodes back, adding newline-and-tab text when
 * the private format flag is on. optimizeXmlFormat chains the two over the root, and redirect
 * serializes the result.
 */
package com.velsano.nms.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlFile
{
  /**
   * Read by decode and createDocument when they configure the parser factory, so a change only
   * affects documents parsed or created afterwards.
   */
  private boolean m_bIgnoringComments = false;

  private boolean m_bIgnoringElementContentWhitespace = false;

  /**
   * Written as a comment before the root element by setRootNode, but only while
   * m_bOptimizeXmlFormat is on and the text is not empty.
   */
  private String m_copyRightInfo = "";

  /**
   * Set only by the String constructor; redirect falls back to it when given a null file name.
   */
  private String m_strFilename = null;

  private boolean m_bOptimizeXmlFormat = false;

  /**
   * The single document every method reads; null until a parse or createDocument succeeds, and
   * left unchanged by a failed parse.
   */
  private Document m_document = null;

  private URL m_urlFilename = null;

  public XmlFile()
  {

  }

  /**
   * Parses the named class-path resource at once; a failure is logged and leaves getDocument
   * returning null.
   */
  public XmlFile(String filename)
  {
    m_strFilename = filename;
    m_copyRightInfo="";
    m_document=null;
    m_urlFilename=null;
    try{
      decode(m_strFilename);
    }
    catch(Exception e)
    {
      LogFactory.getLogger("Platform").error(e);
    }
  }

  /**
   * Builds a fresh document whose root is the DOM form of the given tree; the format flag is off
   * here, so no indentation text is added.
   */
  public XmlFile(XmlService root)
  {
    m_document = null;
    m_copyRightInfo="";
    m_urlFilename=null;
    try
    {
      createDocument();
      setRootNode(XmlService2Node(root));
    }
    catch(Exception e)
    {
      LogFactory.getLogger("Platform").error(e);
    }
  }

  public void setCopyRight(String info)
  {
    m_copyRightInfo=info;
  }

  private void setOptimizeXmlFormat(boolean bSet)
  {
    m_bOptimizeXmlFormat=bSet;
  }

  public void setIgnoringComments(boolean bSet)
  {
    m_bIgnoringComments=bSet;
  }
  public boolean getIgnoringComments()
  {
      return m_bIgnoringComments;
  }

  public void setIgnoringElementContentWhitespace(boolean bSet)
  {
    m_bIgnoringElementContentWhitespace = bSet;
  }

  /**
   * Returns the whitespace flag set by the overload above.
   */
  public boolean setIgnoringElementContentWhitespace()
  {
    return m_bIgnoringElementContentWhitespace;
  }

  /**
   * Resolves the name through the class loader of an anonymous Component subclass, which is the
   * loader of this code, so the name is a class-path resource path without a leading slash. Logs
   * and returns null when nothing is found.
   */
  public URL getURL(String resource)
  {
    URL url = (new Component()
  {

  }
).getClass().getClassLoader().getResource(resource);
    if(url == null)
      LogFactory.getLogger("Platform").error("Cannot find resource [" + resource + "].");
    return url;
  }

  public Document decode(String filename)
  {
    return decode(getURL(filename));
  }

  /**
   * Parses the resource behind the URL into m_document and returns it, or returns null after
   * logging. Coalescing merges CDATA into adjacent text, so Node2XmlService, which keeps only
   * text, comment and element children, does not lose that content.
   */
  public Document decode(URL filename)
  {
    if(filename == null)
    {
      LogFactory.getLogger("Platform").error((new StringBuilder()).append("Fail to decode the file : ").append(filename).append(" the URL is null").toString());
      return null;
    }
    // Recorded before the parse, so it holds this URL even when the parse then fails.
    m_urlFilename=filename;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setIgnoringComments(m_bIgnoringComments);
    factory.setIgnoringElementContentWhitespace(m_bIgnoringElementContentWhitespace);
    factory.setCoalescing(true);

    try
    {
      // Block external entities and external DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      URLConnection urlcon = filename.openConnection();
      urlcon.connect();
      InputStream in = urlcon.getInputStream();
      try
      {
        m_document = factory.newDocumentBuilder().parse(in);
      }
      finally
      {
        in.close();
      }
    }
    catch(Exception e)
    {
      LogFactory.getLogger("Platform").error((new StringBuilder()).append("Fail to decode the file : ").append(filename.toString()).append(" , the exception is : ").append(e.toString()).toString());
      return null;
    }
    return m_document;
  }

  /**
   * Replaces m_document with an empty document configured like decode; on failure the old document
   * stays and only a message is logged.
   */
  public void createDocument()
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setIgnoringComments(m_bIgnoringComments);
    factory.setIgnoringElementContentWhitespace(m_bIgnoringElementContentWhitespace);
    factory.setCoalescing(true);

    try
    {
      m_document=factory.newDocumentBuilder().newDocument();
    }
    catch(Exception exception)
    {
      LogFactory.getLogger("Platform").error("Fail to create the file...");
    }
  }

  public Document getDocument()
  {
    if(m_document == null)
      return null;
    else
      return m_document;
  }

  public Node getRootNode()
  {
    if(m_document == null)
      return null;
    return m_document.getDocumentElement();
  }

  public void setRootNode(Node rootNode)
  {
    if(m_document.hasChildNodes())
    {
      for(Node firstChild = m_document.getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling())
      {
        if(firstChild.getNodeType() == 1)
        {
          m_document.removeChild(firstChild);
          break;
        }
      }

    }
    // Appended before the root, so the comment is written ahead of the root element.
    if(m_bOptimizeXmlFormat && !m_copyRightInfo.equals(""))
    {
      Comment copyRightNode = m_document.createComment(m_copyRightInfo);
      m_document.appendChild(copyRightNode);
    }
    m_document.appendChild(rootNode);
  }

  /**
   * Recursively builds a DOM node owned by m_document from an XmlService tree; text and comment
   * nodes take their content from the nodeValue attribute, read as an empty string when absent.
   * Types other than element, text and comment give null.
   */
  public Node XmlService2Node(XmlService rootService)
  {
    Node node = null;
    Object childNode = null;
    if(rootService == null)
      return node;
    switch(rootService.getNodeType())
    {
    // These are the DOM node type codes: 3 text, 8 comment, 1 element, as in XmlService's
    // constants.
    case 3:
      String nodeValue = rootService.getStringValue("nodeValue");
      childNode = m_document.createTextNode(nodeValue);
      node = (Node)childNode;
      break;

    case 8:
      String nodeValue2 = rootService.getStringValue("nodeValue");
      childNode = m_document.createComment(nodeValue2);
      node = (Node)childNode;
      break;

    case 1:
      String nodeName = rootService.getNodeName();
      childNode = m_document.createElement(nodeName);
      node = (Node)childNode;

      Hashtable attributesHashTable = rootService.getCurrentHashtable();
      String key;
      // The body reads each key and the loop's update step sets it as an attribute, so every key
      // in the table becomes one attribute, its value cast to String.
      for(Enumeration enumOfAttributes = attributesHashTable.keys(); enumOfAttributes.hasMoreElements(); ((Element)node).setAttribute(key, (String)attributesHashTable.get(key)))
        key = (String)enumOfAttributes.nextElement();

      Vector vServiceList = rootService.getCurrentVector();
      int size = vServiceList.size();
      for(int i = 0; i < size; i++)
      {
        XmlService xmlServiceElement = (XmlService)vServiceList.get(i);
        // Each child's level is one past its parent's, which drives the tab counts below.
        xmlServiceElement.setNodeLevel(rootService.getNodeLevel() + 1);
        // Worked example with the root at level 1: before each non-text child a newline and one
        // tab are added; a level-2 child's own children get a newline and two tabs. Text children
        // are skipped so their content is not padded.
        if(m_bOptimizeXmlFormat && xmlServiceElement.getNodeType() != 3)
        {
          String blankStr = "\n";
          for(int j = 0; j < rootService.getNodeLevel(); j++)
            blankStr = blankStr + "\t";

          ((Element)node).appendChild(m_document.createTextNode(blankStr));
        }
        ((Element)node).appendChild(XmlService2Node(xmlServiceElement));

        // After the last non-text child a newline with one tab fewer is added, so the closing tag
        // lines up with the parent's opening: a bare newline under the root, a newline and one tab
        // under a level-2 element.
        if(m_bOptimizeXmlFormat && xmlServiceElement.getNodeType() != 3 && i == size - 1)
        {
          String blankStr = "\n";
          for(int k = 0; k < rootService.getNodeLevel() - 1; k++)
            blankStr = blankStr + "\t";

          ((Element)node).appendChild(m_document.createTextNode(blankStr));
        }
      }

      break;

    case 2:
    case 4:
    case 5:
    case 6:
    case 7:
    case 9:
    case 10:
    case 11:
    case 12:
    default:
      node = null;
      break;
    }
    return node;
  }

  /**
   * Recursively copies a DOM element into an XmlService: name, type code and each attribute as a
   * string value, then children in document order. Text and comment children become leaf nodes
   * holding their content under the nodeValue key and named as the DOM names them, for example
   * #text. Needs a non-null node.
   */
  public XmlService Node2XmlService(Node rootNode)
  {
    XmlService rootService = new XmlService(rootNode.getNodeName());
    rootService.setNodeType(rootNode.getNodeType());
    NamedNodeMap attributesMap = rootNode.getAttributes();
    if(attributesMap != null)
    {
      int length = attributesMap.getLength();
      for(int i = 0; i < length; i++)
      {
        Attr attribute = (Attr)attributesMap.item(i);
        rootService.setValue(attribute.getNodeName(), attribute.getNodeValue());
      }

    }
    if(rootNode.hasChildNodes())
    {
      NodeList childList = rootNode.getChildNodes();
      int length = childList.getLength();
      for(int i = 0; i < length; i++)
      {
        Node childNode = childList.item(i);
        XmlService xmlServiceChild = null;
        switch(childNode.getNodeType())
        {
        case 8:
        case 3:
          // Whitespace-only text, such as indentation between elements, is dropped; text with any
          // other character is kept whole, its whitespace included. Example: "\n\t" is dropped, "
          // a " is kept.
          if(childNode.getNodeType() == 3)
          {
            // Skip text nodes that hold only whitespace
            String nodeValue = childNode.getNodeValue();
            int maxLen = nodeValue.length();
            int j;
            for(j = 0; j < maxLen; j++)
              if(nodeValue.charAt(j) != '\r' && nodeValue.charAt(j) != '\n' && nodeValue.charAt(j) != ' ' && nodeValue.charAt(j) != '\t')
              {
                break;
              }

            // j reaches maxLen only when no other character was found; an empty string also counts
            // and is dropped.
            if(j == maxLen)
              break;
          }
          xmlServiceChild = new XmlService(childNode.getNodeName());
          xmlServiceChild.setNodeType(childNode.getNodeType());
          xmlServiceChild.setValue("nodeValue", childNode.getNodeValue());
          rootService.addContainedObject(xmlServiceChild);
          break;

        case 1:
          XmlService childService2 = null;
          childService2 = Node2XmlService(childNode);
          if(childService2 == null)
            return rootService;
          rootService.addContainedObject(childService2);
          break;

        // Other node types, such as processing instructions, are left out of the result.
        case 2:
        case 4:
        case 5:
        case 6:
        case 7:
        case 9:
        case 10:
        case 11:
        case 12:
        default:
          childService2 = null;
          break;
        }
      }

    }
    return rootService;
  }

  public void optimizeXmlFormat()
  {
    setOptimizeXmlFormat(true);
    XmlService xmlService = Node2XmlService(getRootNode());
    xmlService.setNodeLevel(1);
    Node optimizedNode = XmlService2Node(xmlService);
    setRootNode(optimizedNode);
    setOptimizeXmlFormat(false);
  }

  /**
   * Serializes m_document to the given file path, a null path meaning the String constructor's
   * name. Output is declared GB2312 with the transformer's indent option; returns false after
   * logging when the transformer cannot be built or the transform fails.
   */
  public boolean redirect(String filename)
  {
    if(filename == null)
      filename = m_strFilename;
    try
    {
      TransformerFactory factory = TransformerFactory.newInstance();
      Transformer writer = factory.newTransformer();
      DOMSource src = new DOMSource(m_document);
      StreamResult result = new StreamResult(new File(filename));
      writer.setOutputProperty("encoding", "GB2312");
      writer.setOutputProperty("indent", "yes");
      writer.transform(src, result);
      return true;
    }
    catch(TransformerConfigurationException e)
    {
      LogFactory.getLogger("Platform").error(e);
      return false;
    }
    catch(TransformerException e)
    {
      LogFactory.getLogger("Platform").error(e);
      return false;
    }
  }

  /**
   * Parses the resource, converts its root to XmlService and then to ObjService. Any exception on
   * the way, such as a resource that did not parse and so has no root, is logged and gives null.
   */
  public static ObjService getXmlFile(String filename)
  {
    try{
      XmlFile xf=new XmlFile(filename);
      XmlService xcs= xf.Node2XmlService(xf.getRootNode());
      return XmlService.XmlService2ObjService(xcs);
    }catch(Exception e)
    {
      LogFactory.getLogger("Platform").error("Parse XML File " + filename + " Error.");
      return null;
    }
  }

  public static boolean redirect(ObjService obj,String filename)
  {
    return false;
  }

  
  /**
   * Builds a two-level sample tree, converts it, re-indents it and writes it to a file.
   */
  public static void main(String[] args) {
      ObjService t=new ObjService("test");
      t.setValue("kkk","aasdfadsfas");
      t.setValue("dddd","adasd");
      ObjService t2=new ObjService("Child");
      t2.setValue("c","1");
      t.addContainedObject(t2);
      XmlService x=XmlService.ObjService2XmlService(t);
      
      XmlFile xmlFile=new XmlFile(x);
      xmlFile.optimizeXmlFormat();
      xmlFile.redirect("c:\\3.xml");
      
}

}
