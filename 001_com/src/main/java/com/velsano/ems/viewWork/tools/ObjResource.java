package com.velsano.ems.viewWork.tools;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A named resource object: a class name, a table of attribute values and its contained objects,
 * grouped by class name (one Vector per class name, in order of first appearance).
 */
public class ObjResource implements Cloneable
{
	protected String clsName;
	protected Hashtable storeValue;
	protected Vector objVecs = new Vector();

	public ObjResource(String clsName, Hashtable storeValue)
	{
		this.clsName = clsName;
		this.storeValue = storeValue == null ? new Hashtable() : storeValue;
	}

	public String getClsName()
	{
		return clsName;
	}

	public Hashtable getCurrentHashtable()
	{
		return storeValue;
	}

	/**
	 * Vector of Vectors of ObjResource, one inner Vector per class name.
	 */
	public Vector getAllContainedObject()
	{
		return objVecs;
	}

	/**
	 * A child joins the group of its class name; a new class name opens a new group at the end.
	 */
	public void addContainedObject(ObjResource obj)
	{
		for (int i = 0; i < objVecs.size(); i++)
		{
			Vector group = (Vector) objVecs.get(i);
			if (((ObjResource) group.get(0)).getClsName().equals(obj.getClsName()))
			{
				group.add(obj);
				return;
			}
		}
		Vector group = new Vector();
		group.add(obj);
		objVecs.add(group);
	}

	/**
	 * Deep copy: the attribute table and every contained object are copied.
	 */
	public Object clone()
	{
		ObjResource copy = new ObjResource(clsName, (Hashtable) storeValue.clone());
		for (int i = 0; i < objVecs.size(); i++)
		{
			Vector group = (Vector) objVecs.get(i);
			for (int j = 0; j < group.size(); j++)
			{
				copy.addContainedObject((ObjResource) ((ObjResource) group.get(j)).clone());
			}
		}
		return copy;
	}
}
