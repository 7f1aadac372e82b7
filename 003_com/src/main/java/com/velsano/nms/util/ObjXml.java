package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;

/**
 * Wraps a DOM document loaded from an XML resource and converts its elements to ObjService trees.
 * The lookup methods need a parsed document; if loading failed, document is null and they throw
 * NullPointerException.
 */
public class ObjXml
{

    protected boolean      m_bFirst         =  true;

    protected String       m_strTarget      =  null;

    Document               document         =  null;
    protected URL          url              =  null;

    public ObjXml()
    {
    }

    /**
     * decodes the xml resource with the given name.
     * 
     * @param filename
     *            resource name of the xml file.
     */
    public ObjXml(String filename)
    {
        // Load errors are logged, not thrown.
        m_strTarget = filename;
        try
        {
            decode();
        }
        catch(Exception e)
        {
            ServerUtilities.debug(e);
        }
    }

    public Document getDoc()
    {
        return document;
    }

    /**
     * parses the xml file at the given path into the document.
     */
    public Object decodeFile(String filename)
    {
        // Reads a filesystem path with default parser settings, so comments and whitespace text
        // are kept, unlike decode(URL). On failure the previous document is kept. Always returns
        // null.
        try
        {
            InputSource in = new InputSource(new FileInputStream(filename));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            document = builder.parse(in);
        }
        catch(Exception e)
        {
            ServerUtilities.debug("Fail to decode the file : " + filename + " , the exception is : " + e);
        }
        return null;
    }

    /**
     * it can start decoding from a specific xml file.
     * 
     * @param filename_
     *            resource name of the xml file.
     * @return always null.
     */
    public Object decode(String filename_)
    {
        m_strTarget = filename_;
        return decode();
    }

    public Object decode(URL url_)
    {
        // A null URL, which means the resource was not found, leaves the document unchanged.
        if(url_ == null)
        {
            System.out.println("*************** no URL " + m_strTarget + "***********************");
            return null;
        }
        url = url_;
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Namespace-aware parsing with comments dropped and CDATA merged into adjacent text, so
        // the tree holds only elements and text.
        builderFactory.setNamespaceAware(true);
        builderFactory.setIgnoringComments(true);
        builderFactory.setIgnoringElementContentWhitespace(true);
        builderFactory.setCoalescing(true);
        try
        {
            ServerUtilities.debug(url_.toString());
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            document = builder.parse(new InputSource(url.openStream()));
        }
        catch(Exception e)
        {
            ServerUtilities.debug("Fail to decode the file : " + url_.toString() + " , the exception is : " + e);
        }

        return null;
    }

    public URL getURL(String file)
    {
        // Resolves the name through ServerUtilities. A missing resource is logged and null is
        // returned, which decode(URL) then reports.
        URL fileLocation = null;
        fileLocation = ServerUtilities.getURL(file);
        if(fileLocation == null)
        {
            ServerUtilities.debug("************ Cannot find resource " + file + "*******************");
        }
        return fileLocation;
    }

    /**
     * this is called for doing a new decode.
     */
    public Object decode()
    {
        // Without a target name nothing is parsed. The return value is always null.
        String fileName = m_strTarget;
        if(fileName != null)
            decode(getURL(fileName));
        return null;
    }

    /**
     * get the number of one child's node.
     * 
     * @param nameID_
     *            xml node's id value.
     * @return number of child nodes, 0 if the node is not found.
     */
    public int getChildNum(String nameID_)
    {

        Node locateElement = null;
        // Only attributes declared as type ID by the document's DTD or schema are matched. An
        // undeclared attribute named id is not found.
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return 0;

        // Counts every child node, text nodes included, not just elements.
        NodeList list = locateElement.getChildNodes();
        return list.getLength();
    }

    /**
     * get the xml root node.
     * 
     * @return ObjService object of the root node.
     */
    public ObjService getRootNode()
    {
        return Node2Obj(document.getDocumentElement());
    }

    /**
     * translate one xml node to one Obj node
     * 
     * @param node
     *            the xml node to translate.
     * @return ObjService object
     */
    public ObjService Node2Obj(Node node)
    {
        // Copies attributes as strings and recurses into child elements only; node type 1 is
        // ELEMENT_NODE. Text content is not carried over.
        ObjService obj = new ObjService(node.getNodeName());
        NamedNodeMap attributes = node.getAttributes();
        if(attributes != null)
        {
            int attributeCount = attributes.getLength();
            for(int i = 0; i < attributeCount; i++)
            {
                Attr attribute = (Attr) attributes.item(i);
                obj.setValue(attribute.getNodeName(), attribute.getNodeValue());
            }
        }
        if(node.hasChildNodes())
        {
            NodeList list = node.getChildNodes();
            int childNum = list.getLength();
            for(int i = 0; i < childNum; i++)
            {
                Node childNode = list.item(i);
                int nodeType = childNode.getNodeType();
                // only element nodes are translated
                if(nodeType == 1)
                {
                    ObjService os = null;
                    os = Node2Obj(childNode);
                    if(os == null)
                    {
                        return obj;
                    }
                    obj.addContainedObject(os);
                }
            }
        }
        return obj;
    }

    /**
     * get one xml node whose id equals to nameID_
     * 
     * @param nameID_
     *            node id string value.
     * @return ObjService object
     */

    public ObjService getNode(String nameID_)
    {
        Node locateElement = null;
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return null;
        return Node2Obj(locateElement);
    }

    /**
     * remove one node from the xml tree.
     * 
     * @param nameID_
     *            node's id string value.
     * @return true on success , false on failure.
     */

    public boolean removeNode(String nameID_)
    {
        Node locateElement = null;
        Node parent = null;
        // Removes the element together with its whole subtree.
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return false;
        parent = locateElement.getParentNode();
        parent.removeChild((Element) locateElement);
        return true;
    }

    /**
     * insert one node to the current node.
     * 
     * @param nameID_
     *            the current node's id string value
     * @param obj
     *            ObjService object of the node to be inserted.
     * @return true on success , false on failure.
     */

    public boolean insertNode(String nameID_, ObjService obj)
    {
        String nodeName = obj.getClsName();
        // The new element is named after obj's class name. It receives only the attributes that
        // the located node already has, with values taken from obj, and is appended as the last
        // child. If the id is not found, the created element stays unattached.
        Element newElement = document.createElement(nodeName);

        Node localElement = null;
        localElement = document.getElementById(nameID_);
        if(localElement == null)
            return false;

        NamedNodeMap nodeMap = localElement.getAttributes();
        for(int i = 0; i < nodeMap.getLength(); i++)
        {
            Attr attribute = (Attr) nodeMap.item(i);
            String value = (String) obj.storeValue.get(attribute.getName());
            if(value != null)
                newElement.setAttribute(attribute.getName(), value);
        }
        localElement.appendChild(newElement);
        return true;
    }

    /**
     * get the parent xml node.
     * 
     * @param nameID_
     *            current node's id string value.
     * @return ObjService object of the parent xml node
     */
    public ObjService getParentNode(String nameID_)
    {
        Node locateElement = null;
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return null;
        // For the root element the parent is the Document node. It has no attributes, so the
        // result is named "#document" and contains the whole tree.
        Node parent = locateElement.getParentNode();
        return Node2Obj(parent);
    }

    /**
     * update one node's attributes.
     * 
     * @param nameID_
     *            current node's id string value.
     * @param obj
     *            new ObjService of the node to be updated.
     * @return 0 on success ,-1 on failure.
     */
    public int updateNode(String nameID_, ObjService obj)
    {

        Element localElement = null;
        localElement = document.getElementById(nameID_);
        if(localElement == null)
            return -1;
        // Only attributes the element already has are overwritten. Keys in obj that the element
        // lacks are ignored, and keys missing from obj leave the attribute as it is.
        NamedNodeMap nodeMap = localElement.getAttributes();
        for(int i = 0; i < nodeMap.getLength(); i++)
        {
            Attr attribute = (Attr) nodeMap.item(i);
            String value = (String) obj.storeValue.get(attribute.getName());
            if(value != null)
                localElement.setAttribute(attribute.getName(), value);
        }
        return 0;
    }

    /**
     * to know if one xml node has the same id node in the tree.
     * 
     * @param nameID_
     *            id of the xml node.
     * @return true-exists,false-doesn't exist.
     */
    public boolean hasNode(String nameID_)
    {
        Element locateElement = null;
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return false;
        return true;
    }

    /**
     * get the first xml node of the current node.
     * 
     * @param nameID_
     *            current xml node's id
     * @return ObjService object of the node.
     */

    public ObjService firstChild(String nameID_)
    {
        Node locateElement = null;
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return null;
        // The child can be a text node, which converts to an ObjService named "#text" with no
        // values.
        Node nextBrother = locateElement.getFirstChild();
        if(nextBrother == null)
            return null;
        return Node2Obj(nextBrother);
    }

    /**
     * get the last xml node of the current node.
     * 
     * @param nameID_
     *            current xml node's id
     * @return ObjService object of the node.
     */
    public ObjService lastChild(String nameID_)
    {
        Node locateElement = null;
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return null;
        Node nextBrother = locateElement.getLastChild();
        if(nextBrother == null)
            return null;
        return Node2Obj(nextBrother);
    }

    /**
     * get the previous xml node whose parent node equals to that of current node.
     * 
     * @param nameID_
     *            current xml node's id
     * @return ObjService object of the node.
     */
    public ObjService previousSibling(String nameID_)
    {
        Node locateElement = null;
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return null;
        // Any node type can be returned, so whitespace between elements comes back as "#text".
        Node nextBrother = locateElement.getPreviousSibling();
        if(nextBrother == null)
            return null;
        return Node2Obj(nextBrother);
    }

    /**
     * get the next xml node whose parent node equals to that of current node.
     * 
     * @param nameID_
     *            current xml node's id
     * @return ObjService object of the node.
     */
    public ObjService nextSibling(String nameID_)
    {
        Node locateElement = null;
        locateElement = document.getElementById(nameID_);
        if(locateElement == null)
            return null;
        // Any node type can be returned, so whitespace between elements comes back as "#text".
        Node nextBrother = locateElement.getNextSibling();
        if(nextBrother == null)
            return null;
        return Node2Obj(nextBrother);
    }

    /**
     * write the data in memory in xml format to the file.
     * 
     * @param xmlfile
     *            full path file name o be considered.
     */
    public void redirect(String xmlfile)
    {
        try(FileOutputStream out = new FileOutputStream(xmlfile))
        {
            // Writes indented, in GB2312. A failure (e.g. a path that cannot be
            // written) is passed on to the caller, unchecked.
            DOMImplementationLS ls = (DOMImplementationLS) document.getImplementation();
            LSSerializer serial = ls.createLSSerializer();
            serial.getDomConfig().setParameter("format-pretty-print", true);
            LSOutput format = ls.createLSOutput();
            format.setEncoding("GB2312");
            format.setByteStream(out);
            serial.write(document, format);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

}
