/*
 * A mutable tree node used to move XML data between DOM documents and ObjService objects: it holds
 * a name, a DOM node type code, a table of string attribute values, an ordered list of child nodes
 * and a level used for indentation. XmlFile fills these trees from DOM nodes and turns them back
 * into DOM nodes, while the two static methods here convert to and from ObjService. Text and
 * comment nodes store their content under the nodeValue key. The copy constructor shares children
 * with its source, while clone copies the whole subtree.
 */
package com.velsano.nms.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlService implements Cloneable
{

    /**
     * Codes match the DOM Node type constants, so values from Node.getNodeType can be stored and
     * compared directly.
     */
    final public static short ELEMENT_NODE = 1;
    final public static short ATTRIBUTE_NODE = 2;
    final public static short TEXT_NODE = 3;
    final public static short CDATA_SECTION_NODE = 4;
    final public static short ENTITY_REFERENCE_NODE = 5;
    final public static short ENTITY_NODE = 6;
    final public static short PROCESSING_INSTRUCTION_NODE = 7;
    final public static short COMMENT_NODE = 8;
    final public static short DOCUMENT_NODE = 9;
    final public static short DOCUMENT_TYPE_NODE = 10;
    final public static short DOCUMENT_FRAGMENT_NODE = 11;
    final public static short NOTATION_NODE = 12;

    private String m_nodeName = "";
    /**
     * 0 matches none of the constants and stays until setNodeType is called; getNodeTypeString
     * reports it as unknown.
     */
    private short m_nodeType = 0;
    /**
     * Attribute values, stored as strings by setValue; text and comment nodes keep their content
     * here under nodeValue.
     */
    private Hashtable m_hashtable = new Hashtable();
    /**
     * Child XmlService nodes in document order.
     */
    private Vector m_vector = new Vector();
    private int m_nodeLevel = 1; // Default : root node level is 1 , child node level is 2

    //With Name but NO Hashtable
    public XmlService(String nodeName)
    {
        // Type stays 0 and both tables stay empty; the caller sets the type.
        m_nodeName = nodeName;
    }


    /**
     * Returns the live child list, not a copy, so changes through it change this node;
     * getAllContainedObject returns the same list.
     */
    public Vector getCurrentVector()
    {
        return m_vector;
    }

    /**
     * Used only for debug output by dumpData.
     */
    private String getNodeTypeString(short nodeType)
    {
        switch (nodeType)
        {
            case ELEMENT_NODE:
                return "ELEMENT_NODE";
            case ATTRIBUTE_NODE:
                return "ATTRIBUTE_NODE";
            case TEXT_NODE:
                return "TEXT_NODE";
            case CDATA_SECTION_NODE:
                return "CDATA_SECTION_NODE";
            case ENTITY_REFERENCE_NODE:
                return "ENTITY_REFERENCE_NODE";
            case ENTITY_NODE:
                return "ENTITY_NODE";
            case PROCESSING_INSTRUCTION_NODE:
                return "PROCESSING_INSTRUCTION_NODE";
            case COMMENT_NODE:
                return "COMMENT_NODE";
            case DOCUMENT_NODE:
                return "DOCUMENT_NODE";
            case DOCUMENT_TYPE_NODE:
                return "DOCUMENT_TYPE_NODE";
            case DOCUMENT_FRAGMENT_NODE:
                return "DOCUMENT_FRAGMENT_NODE";
            case NOTATION_NODE:
                return "NOTATION_NODE";
            default:
                return "Unknown node type, error";
        }
    }

    public XmlService()
    {
        //default
        m_nodeLevel = 1;
    }

    //With Name and With Hashtable
    public XmlService(String nodeName, Hashtable attributesHashTable)
    {
        if (nodeName != null)
        {
            m_nodeName = new String(nodeName);
        }
        // The table is copied shallowly, so later puts into the caller's table do not reach this
        // node; the argument must not be null.
        m_hashtable = (Hashtable) attributesHashTable.clone();
        m_nodeLevel = 1;
    }

    /**
     * Copies name, type and attributes, but the child list is a shallow copy, so both nodes share
     * the same child objects; the level is reset to 1. Use clone for an independent subtree.
     */
    public XmlService(XmlService argService)
    {
        if (argService.getNodeName() != null)
        {
            m_nodeName = argService.getNodeName();
        }
        else
        {
            m_nodeName = new String("");
        }

        if (argService.getNodeType() != 0)
        {
            m_nodeType = argService.getNodeType();
        }
        else
        {
            m_nodeType = 0;
        }


        if (argService.getCurrentHashtable() != null)
        {
            m_hashtable = (Hashtable) argService.getCurrentHashtable().clone();
        }
        else
        {
            m_hashtable = new Hashtable();
        }

        if (argService.getCurrentVector() != null)
        {
            m_vector = (Vector) argService.getCurrentVector().clone();
        }
        else
        {
            m_vector = new Vector();
        }

        m_nodeLevel = 1; //default
    }

    public int getNodeLevel()
    {
        return m_nodeLevel;
    }

    public void setNodeLevel(int nodeLevel)
    {
        m_nodeLevel = nodeLevel;
    }

    public short getNodeType()
    {
        return m_nodeType;
    }

    public void setNodeType(short nodeType)
    {
        m_nodeType = nodeType;
    }

    /**
     * Falls back to "XmlService" when the name is null, as after reset.
     */
    public String getNodeName()
    {
        if (m_nodeName != null)
        {
            return m_nodeName;
        }

        return new String("XmlService");
    }

    public void setNodeName(String nodeName)
    {
        m_nodeName = nodeName;
    }

    public Hashtable getCurrentHashtable()
    {
        return m_hashtable;
    }

    public void setCurrentHashtable(Hashtable ht)
    {
        m_hashtable = ht;
    }


    public Enumeration Keys()
    {
        return getCurrentHashtable().keys();
    }

    public Enumeration elements()
    {
        return getCurrentHashtable().elements();
    }

    /**
     * Null children are ignored, so callers can pass conversion results without checking.
     */
    public void addContainedObject(XmlService obj)
    {
        if (obj == null)
        {
            return;
        }
        m_vector.add(obj);
    }

    /**
     * An index at or past the end is ignored; a negative index reaches Vector.remove, which
     * throws.
     */
    public void removeContainedObject(int position)
    {
        if (position < m_vector.size())
        {
            m_vector.remove(position);
        }
    }

    public int columnSize()
    {
        return m_vector.size();
    }

    /**
     * Returns null for an index at or past the end; a negative index is passed on to Vector.
     */
    public XmlService objectAt(int index)
    {
        if (index >= m_vector.size())
            return null;
        return (XmlService) m_vector.elementAt(index);
    }

    public Vector getAllContainedObject()
    {
        return m_vector;
    }

    /**
     * Null when the key is absent or the table is null.
     */
    public Object getValue(String key)
    {
        Object value = null;

        if (m_hashtable == null)
            return (value);

        value = m_hashtable.get(key);
        return (value);
    }

    public String getStringValue(String key)
    {
        Object value = getValue(key);

        if (value == null)
            return "";

        return value.toString();
    }

    /**
     * Missing keys give 0; stored text that is not a whole number makes Integer.parseInt throw.
     * Example: after setIntValue("n", 42) the table holds "42", getIntValue gives 42 and
     * getDoubleValue gives 42.0.
     */
    public int getIntValue(String key)
    {
        Object value = getValue(key);

        if (value == null)
            return 0;
        return Integer.parseInt(value.toString());
    }

    public long getLongValue(String key)
    {
        Object value = getValue(key);

        if (value == null)
            return 0l;
        return Long.parseLong(value.toString());
    }


    public double getDoubleValue(String key)
    {
        Object value = getValue(key);

        if (value == null)
            return 0.0;
        return Double.parseDouble(value.toString());
    }

    /**
     * Stores the value's string form. A null value or key throws inside the try and is swallowed,
     * so the table is left as it was.
     */
    public void setValue(String k, Object v)
    {
        if (m_hashtable == null)
            m_hashtable = new Hashtable();

        try
        {
            m_hashtable.put(k, v.toString());
        }
        catch (Exception e)
        {
        }
    }

    public void setIntValue(String k, int v)
    {
        setValue(k, String.valueOf(v));
    }

    public void setLongValue(String k, long v)
    {
        setValue(k, String.valueOf(v));
    }

    public void setDoubleValue(String k, double v)
    {
        setValue(k, String.valueOf(v));
    }

    /**
     * Clears attributes only; children and name stay.
     */
    public void clearValue()
    {
        m_hashtable.clear();
    }

    ////////////////Output Data Method///////////////////////////////////////////////////////////////////////////////
    //only used for debug after constructing XmlService
    //dump Hashtable
    public void dumpHash(Hashtable argHash)
    {
        // Values are cast to String, which holds for entries written by setValue.
        String key;
        Enumeration enumOfKeys = argHash.keys();
        while (enumOfKeys.hasMoreElements())
        {
            key = (String) enumOfKeys.nextElement();
            LogFactory.getLogger("Platform").debug("[" + key + "] = [" + (String) argHash.get(key) + "]");
        }
    }

    ////dump Me and all childNodes
    public void dumpData()
    {
        // Recurses into each child, so every child's dump appears between this node's child-list
        // header and its end marker.
        int listCnt = 0;

        LogFactory.getLogger("Platform").debug("<---------------------------- XmlService dump ---------------------------->");
        LogFactory.getLogger("Platform").debug("Node type = " + getNodeTypeString(m_nodeType));
        LogFactory.getLogger("Platform").debug("Node name = [" + m_nodeName + "]");
        LogFactory.getLogger("Platform").debug("--> Attributes list :");
        dumpHash(m_hashtable);
        LogFactory.getLogger("Platform").debug("--> Child node list :");
        for (listCnt = 0; listCnt < m_vector.size(); listCnt++)
            ((XmlService) m_vector.get(listCnt)).dumpData();
        LogFactory.getLogger("Platform").debug("--------------------------> XmlService dump end <--------------------------");
    }

    /**
     * Unlike the copy constructor, copies the subtree: each child is cloned recursively, and node
     * type and level are kept. Attribute tables are copied shallowly, and values put by setValue
     * are immutable strings.
     */
    @Override
    public Object clone()
    {
        String localNodeName = null;
        Hashtable localDataHashtable = null;
        Vector localServiceVector = null;

        if (m_nodeName != null)
            localNodeName = new String(m_nodeName);
        if (m_hashtable != null)
            localDataHashtable = (Hashtable) m_hashtable.clone();
        if (m_vector != null)
            localServiceVector = (Vector) m_vector.clone();

        XmlService copy = new XmlService(localNodeName, localDataHashtable);
        copy.setNodeType(m_nodeType);
        copy.setNodeLevel(m_nodeLevel);
        XmlService localClonedService = null;
        if (localServiceVector != null)
        {
            for (int xmlCounter = 0; xmlCounter < localServiceVector.size(); xmlCounter++)
            {

                localClonedService = (XmlService) ((XmlService) localServiceVector.get(xmlCounter)).clone();
                copy.addContainedObject(localClonedService);
            }
        }
        return copy;
    }

    /**
     * Converts a clone of the ObjService tree. The class name becomes the node name; #text and
     * #comment give text and comment nodes and any other name an element, matching the names
     * Node2XmlService records, so a text node needs its content under nodeValue.
     */
    public static XmlService ObjService2XmlService(ObjService obj)
    {
        ObjService ret = null;
        ret = obj.clone();

        XmlService newXmlService = null;

        newXmlService = new XmlService(ret.getClsName(), ret.getCurrentHashtable());
        newXmlService.setNodeType(XmlService.ELEMENT_NODE);
        if (ret.getClsName().equals("#text"))
            newXmlService.setNodeType(XmlService.TEXT_NODE);
        if (ret.getClsName().equals("#comment"))
            newXmlService.setNodeType(XmlService.COMMENT_NODE);


        // Contained objects are held as groups, each group a Vector of ObjService
        Vector tempVector = ret.getAllContainedObject();
        XmlService tempService;
        ObjService tempObj;

        // Groups are walked in order and their members flattened into one child list, so the
        // grouping does not survive into the XmlService tree.
        int groupNum = tempVector.size();
        for (int i = 0; i < groupNum; i++)
        {
            Vector groupVector = (Vector) tempVector.get(i);
            int vectorSize = groupVector.size();
            for (int j = 0; j < vectorSize; j++)
            {
                tempObj = (ObjService) groupVector.get(j);
                tempService = ObjService2XmlService(tempObj);
                // Resets the type the recursive call already set, using the same name test.
                tempService.setNodeType(XmlService.ELEMENT_NODE);
                if (tempObj.getClsName().equals("#text"))
                    tempService.setNodeType(XmlService.TEXT_NODE);
                if (tempObj.getClsName().equals("#comment"))
                    tempService.setNodeType(XmlService.COMMENT_NODE);
                newXmlService.addContainedObject(tempService);
            }
        }
        return newXmlService;
    }


    /**
     * Builds an ObjService from a deep clone, carrying the name and attribute table; type and
     * level are not carried, so text and comment nodes are told apart only by their #text and
     * #comment names.
     */
    public static ObjService XmlService2ObjService(XmlService oldService)
    {
        XmlService ret = null;
        ret = (XmlService) oldService.clone();
        ObjService newObjService = new ObjService(ret.getNodeName(), ret.getCurrentHashtable());

        Vector tempVector = ret.getCurrentVector();
        int vectorSize = tempVector.size();
        for (int i = 0; i < vectorSize; i++)
        {
            ObjService tmpObj = XmlService2ObjService((XmlService) tempVector.get(i));
            newObjService.addContainedObject(tmpObj);
        }

        return newObjService;
    }

    /**
     * Removes every child whose name equals the argument; i is stepped back after each removal
     * because later children shift left. Example: children a, b, b, c and name b leave a, c.
     */
    public void remove(String name)
    {
        for (int i = 0; i < m_vector.size(); i++)
        {
            XmlService localxmlservice = (XmlService) m_vector.elementAt(i);
            if (localxmlservice.getNodeName().equals(name))
            {
                m_vector.remove(localxmlservice);
                i--;
            }
        }

    }

    /**
     * Same bounds rule as removeContainedObject.
     */
    public void remove(int pos)
    {
        if (pos >= m_vector.size())
            return;
        else
        {

            m_vector.remove(pos);
        }
    }

    /**
     * Empties the node in place; the level is left as it was, and the name becomes null so
     * getNodeName returns "XmlService".
     */
    public void reset()
    {
        m_hashtable.clear();
        m_nodeName = null;
        m_nodeType = 0;
        m_vector.clear();
    }

}
