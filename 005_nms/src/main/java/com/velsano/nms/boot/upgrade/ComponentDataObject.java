/*
 * Wraps a component DataObject and keeps its version, name and id as properties of the wrapped
 * object, not of this one. The no-argument constructor creates a new wrapped object named
 * component. The other constructor shares the given object, so the setters change it in place.
 */
package com.velsano.nms.boot.upgrade;

import com.velsano.nms.util.DataObject;

public class ComponentDataObject extends DataObject
{
    private DataObject dataObject;
    public final static String component = "component";

    public ComponentDataObject()
    {
        dataObject = new DataObject();
        dataObject.setName(component);
    }

    public ComponentDataObject(DataObject dataObject)
    {
        this.dataObject = dataObject;
    }

    public String getVersion()
    {
        return (String) dataObject.getProperty("version");
    }

    public void setVersion(String version)
    {
        dataObject.setProperty("version", version);
    }

    /**
     * Reads the name property instead of the inherited element name.
     */
    @Override
    public String getName()
    {
        return (String) dataObject.getProperty("name");
    }

    @Override
    public void setName(String name)
    {
        dataObject.setProperty("name", name);
    }

    public String getId()
    {
        return (String) dataObject.getProperty("id");
    }

    public void setId(String id)
    {
        this.dataObject.setProperty("id", id);
    }

    public DataObject getDataObject()
    {
        return dataObject;
    }

}
