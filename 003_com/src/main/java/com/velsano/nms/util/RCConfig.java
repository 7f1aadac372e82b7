/*
 * Reads configuration from an XML file through ObjXml, finding elements by ID and returning one
 * attribute as text or as an int, with overloads that fall back to a default. The file is parsed
 * either as a resource by the ObjXml constructor or from a file-system path by decodeByPath.
 */
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class RCConfig  extends ObjXml
{
    public RCConfig()
    {
        super();
    }
    
    public RCConfig(String file)
    {
        super(file);
    }
    
    /**
     * Reads m_strTarget as a file-system path instead of a resource; parse or I/O failures are
     * ignored and leave the previous document in place.
     */
    public void decodeByPath()
    {
        if(m_strTarget == null)
            return;

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setNamespaceAware(true);
        builderFactory.setIgnoringComments(true);
        builderFactory.setIgnoringElementContentWhitespace(true);
        builderFactory.setCoalescing(true);
        try
        {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            try(FileInputStream in = new FileInputStream(new File(m_strTarget)))
            {
                document = builder.parse(in);
            }
        }
        catch(Exception e)
        {
        }
    }
    
    public String getStringValue(String id_,String key_)
    {
        ObjService obj = getNode(id_);
        if(obj == null)
            return null;
        return (String)obj.getValue(key_);
    }
    
    /**
     * Returns -1 when the node or the attribute is missing; text that is not an integer throws
     * NumberFormatException.
     */
    public int getIntegerValue(String id_,String key_)
    {
        ObjService obj = getNode(id_);
        if(obj == null)
            return -1;
        String value = (String)obj.getValue(key_);
        if(value == null)
            return -1;
        return Integer.parseInt(value);
    }
    
    public String getStringValue(String id_,String key_,String default_)
    {
        String value = getStringValue(id_,key_);
        if(value != null)
            return value;
        return default_;
    }
    
    /**
     * -1 doubles as the "missing" marker, so an attribute whose value is -1 also yields default_.
     */
    public int getIntegerValue(String id_,String key_,int default_)
    {
        int value = getIntegerValue(id_,key_);
        if(value != -1)
            return value;
        return default_;
    }
    
    public ObjXml getObjXml()
    {
        return this;
    }
}
