/*
 * Holds one upgrade history document as a DataObject tree made of a setup node, a components node
 * and a history node of upackage entries, and indexes it for lookups. Each constructor fills
 * xmlData in its own way: from a classpath resource or relative file, from an ObjService message,
 * or from a given DataObject. Each then calls init, which finds the components and history nodes
 * and builds maps keyed by component id and package name. The getters return the internal maps and
 * lists themselves, so callers share them with this object.
 */
package com.velsano.nms.boot.upgrade;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateXmlObject
{
    /**
     * These nodes are found in xmlData by init and are used by the getters and getCustomHashMap
     * afterwards.
     */
    DataObject componentsNode;
    DataObject history;
    DataObject xmlData;
    DataObject setupNode;
    /**
     * upackages keeps history entries in document order; upackagesDataObject maps package name to
     * entry, so a repeated name keeps only the last entry.
     */
    List upackages;
    /**
     * Both component maps are keyed by the id property; componentsMap wraps each node in a
     * ComponentDataObject that shares it.
     */
    Map<String, ComponentDataObject> componentsMap;
    Map<String, DataObject> componentsDataObject;
    Map upackagesDataObject;
    /**
     * Local path of the document, or the file name given to the ObjService constructor; the
     * DataObject constructor leaves it null.
     */
    String filepath;

    /**
     * getResourceURL must find or build a URL for filepath, because a null URL makes toString
     * throw here.
     */
    public UpdateXmlObject(String filepath)
    {
        StringBuilder sb = new StringBuilder(
                UpdateXmlObject.getResourceURL(filepath).toString());
        // For file URLs the stored path is the local file path. Otherwise it is the URL text after
        // its first "/", for example "file:/D:/nms/u.xml" becomes "D:/nms/u.xml".
        sb.delete(0, sb.indexOf("/") + 1);

        String path = sb.toString().replaceAll("/", "\\\\");
        try
        {
            // Converting through URI and File also decodes escapes such as %20 in file URLs.
            path = new File(UpdateXmlObject.getResourceURL(filepath).toURI()).getPath();
        } catch (Exception e)
        {
            // Non-file URLs keep the path derived above.
        }

        this.filepath = path;
        upackages = new ArrayList();
        upackagesDataObject = new HashMap();
        componentsDataObject = new HashMap();
        componentsMap = new HashMap<String, ComponentDataObject>();
        // The maps and collections must exist before init fills them; xmlData comes from a second
        // lookup of the same resource.
        setupNode = new DataObject();
        xmlData = UpdateXmlObject.getXmlData(filepath);
        init();
    }

    /**
     * Builds the tree from an ObjService message; file is stored exactly as given, without
     * resolving it.
     */
    public UpdateXmlObject(ObjService obj, String file)
    {
        this.filepath = file;
        upackages = new ArrayList();
        upackagesDataObject = new HashMap();
        componentsDataObject = new HashMap();
        componentsMap = new HashMap<String, ComponentDataObject>();
        setupNode = new DataObject();
        xmlData = ObjService2DataObject(obj);
        init();
    }

    /**
     * Copies the message into an UpgradeHistory tree in the layout init expects: setup with its
     * version; components whose entries carry version, name, desc and id; and history with
     * upackage entries holding version, name, timestamp and their own components (version, name
     * and id, without desc). Only the first setup, components and history objects are read.
     */
    private DataObject ObjService2DataObject(ObjService obj)
    {
        DataObject upgradehistory = new DataObject("UpgradeHistory");
        obj.objectSize("setup");
        ObjService setupobj = obj.objectAt("setup", 0);
        DataObject setup = new DataObject("setup");
        setup.setProperty("version", setupobj.getStringValue("version"));
        upgradehistory.addObject(setup);

        ObjService components_obj = obj.objectAt("components", 0);
        DataObject components = new DataObject("components");
        int componentcount = components_obj.objectSize("component");

        // A count of zero still adds an empty components node, so init finds one.
        if (componentcount != 0)
        {
            for (int i = 0; i < componentcount; i++)
            {
                ObjService component_obj = components_obj.objectAt(
                        "component", i);
                String version = component_obj.getStringValue("version");
                String name = component_obj.getStringValue("name");
                String desc = component_obj.getStringValue("desc");
                String id = component_obj.getStringValue("id");

                DataObject component = new DataObject("component");
                component.setProperty("version", version);
                component.setProperty("name", name);
                component.setProperty("desc", desc);
                component.setProperty("id", id);

                components.addObject(component);
            }
        }
        upgradehistory.addObject(components);

        ObjService history_obj = obj.objectAt("history", 0);
        DataObject history = new DataObject("history");
        int upackage_Count = history_obj.objectSize("upackage");

        if (upackage_Count != 0)
        {
            for (int i = 0; i < upackage_Count; i++)
            {
                ObjService upackage_obj = history_obj.objectAt("upackage", i);
                DataObject upackage = new DataObject("upackage");
                upackage.setProperty("version", upackage_obj
                        .getStringValue("version"));
                upackage
                        .setProperty("name", upackage_obj.getStringValue("name"));
                upackage.setProperty("timestamp", upackage_obj
                        .getStringValue("timestamp"));
                int history_component = upackage_obj.objectSize("component");

                if (history_component != 0)
                {
                    for (int j = 0; j < history_component; j++)
                    {
                        ObjService component_obj = upackage_obj.objectAt(
                                "component", j);
                        String version = component_obj.getStringValue("version");
                        String name = component_obj.getStringValue("name");
                        String id = component_obj.getStringValue("id");

                        DataObject component = new DataObject("component");
                        component.setProperty("version", version);
                        component.setProperty("name", name);
                        component.setProperty("id", id);
                        upackage.addObject(component);
                    }
                }

                history.addObject(upackage);
            }
        }

        upgradehistory.addObject(history);

        return upgradehistory;
    }

    public static DataObject getXmlDataFromObj(ObjService obj)
    {
        DataObject result = null;

        return result;

    }

    /**
     * xmlData must have components and history children; if either is missing, the loops below
     * throw.
     */
    private void init()
    {
        componentsNode = (DataObject) xmlData.getContainedObject("components");
        history = (DataObject) xmlData.getContainedObject("history");

        for (DataObject dataObject : history.getContainedObjectSet())
        {
            upackages.add(dataObject);
            // A repeated package name keeps the last entry in the map, while upackages keeps every
            // entry.
            upackagesDataObject.put(dataObject.getProperty("name"), dataObject);
        }

        for (DataObject dataObject : componentsNode.getContainedObjectSet())
        {
            setupNode.addObject(dataObject);
            ComponentDataObject cdo = new ComponentDataObject(dataObject);
            componentsMap.put((String) dataObject.getProperty("id"), cdo);
            componentsDataObject.put((String) dataObject.getProperty("id"), dataObject);
        }
        // setupNode ends up as the document's setup child, which getSetupNode then returns.
        setupNode = (DataObject) xmlData.getContainedObject("setup");
    }

    /**
     * Wraps an existing tree; filepath stays null.
     */
    public UpdateXmlObject(DataObject dataObject)
    {
        upackages = new ArrayList();
        upackagesDataObject = new HashMap();
        componentsDataObject = new HashMap();
        componentsMap = new HashMap<String, ComponentDataObject>();
        setupNode = new DataObject();
        xmlData = dataObject;
        init();
    }

    public DataObject getComponentsNode()
    {
        return componentsNode;
    }

    public DataObject getHistory()
    {
        return history;
    }

    public DataObject getXmlData()
    {
        return xmlData;
    }

    public List getUpackages()
    {
        return upackages;
    }

    public Map getUpackagesDataObject()
    {
        return upackagesDataObject;
    }

    public Map<String, DataObject> getComponentsDataObject()
    {
        return componentsDataObject;
    }

    public String getFilepath()
    {
        return filepath;
    }

    public DataObject getSetupNode()
    {
        return setupNode;
    }

    public Map<String, ComponentDataObject> getComponentsMap()
    {
        return componentsMap;
    }

    /**
     * Same indexing as DataObjectUtil.getCustomHashMap, over this object's components node, with a
     * new map and new wrappers on each call.
     */
    public Map<String, ComponentDataObject> getCustomHashMap(String indexString)
    {
        Map<String, ComponentDataObject> map = new HashMap<String, ComponentDataObject>();
        for (DataObject dataObject : componentsNode.getContainedObjectSet())
        {
            String property = (String) dataObject.getProperty(indexString);
            map.put(property, new ComponentDataObject(dataObject));
        }
        return map;
    }

    /**
     * Looks filepath up as a resource first; if none is found, it is resolved against the loader's
     * ./ resource.
     */
    public static URL getResourceURL(String filepath)
    {
        // The anonymous subclass serves only to reach a class loader.
        Component component = new Component()
        {
        };

        ClassLoader loader = component.getClass().getClassLoader();

        URL url = loader.getResource(filepath);

        if (url != null)
        {
            return url;
        }

        try
        {
            // If ./ is not a resource, context is null and filepath is parsed as an absolute URL
            // on its own; a malformed one yields null.
            URL context = loader.getResource("./");
            URL u = new URL(context, filepath);
            return u;
        } catch (Exception e)
        {
        }

        return null;
    }

    /**
     * Decodes the resource found for filePath with XMLFileDecoder.
     */
    public static DataObject getXmlData(String filePath)
    {
        DataObject result = null;
        try
        {
            XMLFileDecoder decoder = new XMLFileDecoder();
            String upgrade_his_file = filePath;
            URL url = getResourceURL(upgrade_his_file);
            // Missing resources and decode errors are reported and yield null. The constructor's
            // init then throws on that null.
            result = (DataObject) decoder.decode(url);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return result;
    }
}
