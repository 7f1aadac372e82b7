/*
 * Keeps one shared, in-memory list of property keys loaded from the ext_property table, and builds
 * property sheets for owners from that list. getInstance hands out the single manager, and init
 * fills its key list with a database query. The name lookups search the list without regard to
 * case. getProperties walks an owner's parent chain through CategoryManager. A root parent starts
 * the sheet from generic keys, each parent's entries are marked inherited, and the owner's own
 * "name:value;..." string is applied last.
 */
package com.velsano.nms.component.topo.property;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.StringTokenizer;
import java.util.Vector;

public class PropertyManager {
    /**
     * @uml.property name="m_This"
     * @uml.associationEnd
     */
    protected static PropertyManager m_This = null;
    /**
     * @uml.property name="m_KeySet"
     * @uml.associationEnd multiplicity="(0 -1)" elementType="com.velsano.nms.component.topo.property.PropertyKey"
     */
    protected Vector<PropertyKey> m_KeySet;

    protected PropertyManager()
    {
        m_KeySet = new Vector<PropertyKey>();
    }

    public static PropertyManager getInstance()
    {
        if(m_This==null)
            m_This = new PropertyManager();
        return m_This;
    }

    public boolean init()
    {
        // A null query result is the only case in which init returns false; an empty result still
        // returns true with no keys added.
        ObjService qobj = new ObjService("ext_property");
        ObjService tables = new ObjService("Tables");
        tables.setValue("ext_property", "");
        qobj.addContainedObject(tables);
        //query
        ObjService result = SilentDBOperator.query(qobj);
        if(result==null)
            return false;
        int size = result.getIntValue("ResultSize");
        if(size>0)
        {
            // Each of the ResultSize entries is read with objectAt(0,i) and wrapped in a
            // PropertyKey. Existing keys are not cleared first, so new ones are appended after any
            // already registered.
            for(int i=0;i<size;i++)
            {
            	ObjService data = result.objectAt(0,i);
                PropertyKey pk = new PropertyKey(data);
                registPropertyKey(pk);
            }
        }
        return true;
    }

    public boolean dispose()
    {
        m_KeySet.removeAllElements();
        return true;
    }
    public Vector getGrenericProperties()
    {
        Vector<PropertyKey>v=new Vector<PropertyKey>();
        for(int i=0;i<m_KeySet.size();i++)
        {
            PropertyKey k= m_KeySet.elementAt(i);
            if(k.isGeneric())
                v.addElement(k);
        }
        return v;
    }
    public int getKeyCount()
    {
        return m_KeySet.size();
    }
    public PropertyKey getKeyAt(int index)
    {
        return m_KeySet.elementAt(index);
    }


    public PropertyKey getKey(String name)
    {
        // Linear, case-insensitive search that returns the first key with a matching name, or null
        // when none matches, including when name is null.
        int count = getKeyCount();
        for(int i=0;i<count;i++)
        {
            PropertyKey k = getKeyAt(i);
            if(k.getName().equalsIgnoreCase(name))
                return k;
        }
        return null;
    }

    public void registPropertyKey(PropertyKey key)
    {
        // Adds without checking for duplicates, so a later key with the same name is never
        // returned by getKey while the earlier one remains.
        m_KeySet.addElement(key);
    }

    public boolean updatePropertyKey(String name,ObjService data)
    {
        PropertyKey key = getKey(name);
        if(key==null)
            return false;
        key.updateData(data);
        return true;
    }
    public boolean removePropertyKey(String name)
    {
        for(int i=0;i<m_KeySet.size();i++)
        {
            PropertyKey key= m_KeySet.elementAt(i);
            if(key.getName().equalsIgnoreCase(name))
            {
                m_KeySet.removeElementAt(i);
                return true;
            }
        }
        return false;
    }
    public boolean exists(String name)
    {
        return (getKey(name)!=null);
    }

    /**
     * Construct property sheet for root category
     *
     * @return PropertySheet
     */
    public PropertySheet getRootProperies()
    {
        PropertySheet ps = new PropertySheet();
        ps.setOwnerName("root");
        Vector v = getGrenericProperties();
        for(int i=0;i<v.size();i++)
        {
            PropertyKey key = (PropertyKey)v.elementAt(i);
            String name = key.getName();
            int type = key.getType();
            // Default value per key: type 1 gets "false" and any other type gets an empty string,
            // so a generic key of type 1 yields an entry with value false.
            String dv = "";
            if(type==1)
                dv = "false";
            Property p = new Property(name,dv,true);
            ps.addProperty(p);
        }
        return ps;
    }

    public PropertySheet getProperties(PropertyOwner owner)
    {
        String ownername = owner.getOwnerName();
        String parentname = owner.getParentOwner();
        String propstring = owner.getPropertyString();
        LogFactory.getLogger("Topo").trace("Generating PropertySheet for owner "+ownername+"...");
        LogFactory.getLogger("Topo").trace("Property string is "+propstring);
        //special condition,do not have any properties
        if(parentname.equalsIgnoreCase(""))
            return null;
        //special handle for root category, they can not get any property
        //from parent,so we can check it directly
        if(parentname.equalsIgnoreCase("root"))
        {
            LogFactory.getLogger("Topo").trace("Generating PropertySheet for Root category!");
            // Starts from the generic keys, applies the owner's string over them, then stamps the
            // owner and parent names. These root-level entries are not marked inherited.
            PropertySheet ps = getRootProperies();
            modifyProperties(ps,propstring);
            ps.setOwnerName(ownername);
            ps.setParentName(parentname);
            return ps;
        }
        //find parent category
        CategoryManager cmanager = CategoryManager.getInstance();
        Category parent = cmanager.getCategory(parentname);
        if(parent!=null)
        {
            LogFactory.getLogger("Topo").trace("Inherite properties from parent category "+parentname);
            // Recurses up the chain. For owner A under category B under root, B's sheet is root
            // defaults plus B's string, all of it is marked inherited, and A's string is applied
            // last. A null at any level makes the whole result null.
            PropertySheet ps = getProperties(parent);
            if(ps==null)
                return null;
            //mark properties as inherited
            markInherited(ps,true);
            //fill value
            modifyProperties(ps,propstring);
            ps.setOwnerName(ownername);
            ps.setParentName(parentname);
            return ps;
        }
        //other condition we can construct a property sheet
        //directly by property string
        LogFactory.getLogger("Topo").trace("Generate property sheet by property string");
        // Reached when the parent is neither empty, root nor a known category; the sheet holds
        // only the string's entries and its owner and parent names stay empty.
        PropertySheet ps = new PropertySheet();
        modifyProperties(ps,propstring);
        return ps;
    }
    protected void markInherited(PropertySheet ps,boolean b)
    {
        int size = ps.getCount();
        for(int i=0;i<size;i++)
        {
            Property p = ps.getPropertyAt(i);
            p.setInherited(b);
        }
    }
    protected void modifyProperties(PropertySheet ps,String properties)
    {
        if(properties==null || properties.equals(""))
            return;
        // Tokens are split on ';' and each token at its first ':'. So "a:1;b;c:x:y" sets a to 1,
        // skips b and sets c to "x:y", and "d:" gives d an empty value.
        StringTokenizer tokenizer = new StringTokenizer(properties,";");
        while(tokenizer.hasMoreElements())
        {
            String s = tokenizer.nextToken();
            int indx = s.indexOf(":");
            if(indx==-1)
                continue;
            String prop = s.substring(0,indx);
            String value = s.substring(indx+1,s.length());
            if(value==null)value="";
            // Matching uses PropertySheet.getProperty, which compares names exactly, unlike the
            // case-insensitive key lookups above. A match is updated in place; otherwise a new
            // entry is appended.
            Property p = ps.getProperty(prop);
            if(p!=null)
            {
                p.setValue(value);
                continue;
            }
            p = new Property(prop,value,false);
            ps.addProperty(p);
        }
    }
}
