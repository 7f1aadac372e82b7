/*
 * Static helpers around the ObjService object model. They load one from an XML file, split path
 * strings, count and merge property tables, and find a child by property value. They also convert
 * ObjService trees to ObjResource trees and back, recursing through every group of contained
 * objects.
 */
package com.velsano.nms.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XMLUtilities{
	public XMLUtilities() {
	}

	/**
	 * Reads the file and turns its root node into an XmlService, then into an ObjService; any
	 * failure is logged to the Platform logger and yields null.
	 */
	public static ObjService getObjServiceFromXmlFile(String strFilePatch){
		try{
			XmlFile theXmlFile = new XmlFile(strFilePatch);
			return XmlService.XmlService2ObjService(theXmlFile.Node2XmlService(theXmlFile.getRootNode()));
		}
		catch(Exception ex){
			LogFactory.getLogger("Platform").error("Parse XML File " + strFilePatch + " Error.");
			LogFactory.getLogger("Platform").error(ex);
		}
		return null;
	}
	/**
	 * Keeps everything up to and including the last theChar. For example, "a/b/c.xml" with '/'
	 * splits into a, b and c.xml and gives "a/b/"; text with no theChar gives an empty string.
	 */
	public static String getFilePatch(String strFilePatch,char theChar){
		String[] theStringTemp =  StringSplit(strFilePatch,theChar);
		String result = new String("");
		for(int n=0;n<theStringTemp.length-1;n++){
			result+=(theStringTemp[n]+theChar);
		}
		return result;
	}

	public static int porpetySize(ObjService objService){
		int i=0;
		for(Enumeration e = objService.getCurrentHashtable().keys(); e.hasMoreElements() ;i++) e.nextElement();
		return i;
	}
	/**
	 * Splits at every separator and keeps empty pieces: "a,,b" gives a, "", b, and a trailing
	 * separator gives a final "". Null input fails inside the try and returns null.
	 */
	public static String[] StringSplit(String myLine, char seperaterChar)
	{
		try
		{
			Vector myVector=new Vector();
			String strTemp;
			String strProcessing;
			strTemp= new String(myLine);
			int pos = strTemp.indexOf(seperaterChar);
			while(pos!=-1){
				strProcessing = new String(strTemp.substring(0,pos));
				strTemp = strTemp.substring(pos+1);
				myVector.addElement(strProcessing);
				pos = strTemp.indexOf(seperaterChar);
			}
			myVector.addElement(strTemp);
			String[] myString = new String[myVector.size()];
			for(int i=0;i<myVector.size();i++)
			{
				myString[i]=(String)myVector.get(i);
			}
			myVector.removeAllElements();
			return myString;
		}
		catch(Exception e){
		}
		return null;
	}

	/**
	 * Returns the first child of type strObj whose strProp value equals strValue, or null when
	 * none matches.
	 */
	public static ObjService getChild(ObjService objService, String strObj, String strProp, String strValue)
	{
		for(int i=0; i<objService.objectSize(strObj); i++)
		{
			if(objService.objectAt(strObj,i).getStringValue(strProp).equals(strValue))
			{
				return objService.objectAt(strObj,i);
			}
		}
		return null;
	}
	/**
	 * Copies both tables into a new one; for a key present in both, theHashtable2's value wins
	 * because it is put last.
	 */
	public static Hashtable uniteHashtableObject(Hashtable theHashtable1,Hashtable theHashtable2){
		Hashtable objTable = new Hashtable();
		for(Enumeration e = theHashtable1.keys(); e.hasMoreElements(); ) {
			Object key = e.nextElement();
			objTable.put(key,theHashtable1.get(key));
		}
		for(Enumeration e = theHashtable2.keys(); e.hasMoreElements(); ) {
			Object key = e.nextElement();
			objTable.put(key,theHashtable2.get(key));
		}
		return objTable;
	}
	public static ObjService uniteObjService(ObjService objService,ObjService objService2){
		ObjService newObjService = new ObjService();
		newObjService.getCurrentHashtable().putAll(
		uniteHashtableObject(objService.getCurrentHashtable(),objService2.getCurrentHashtable()));
		return newObjService;
	}
	/**
	 * Class name, property table and every contained object, converted recursively in group order,
	 * go into the new ObjResource; ObjResource2ObjService below mirrors this.
	 */
	public static ObjResource ObjService2ObjResource(ObjService objService){
		objService = objService.clone();
		ObjResource objResource = new ObjResource(objService.getClsName(),objService.getCurrentHashtable());
		Vector containedVector = objService.getAllContainedObject();
		int size = containedVector.size();
		for(int i=0;i<size;i++){
			Vector containedSubVector = (Vector)containedVector.get(i);
			int subSize = containedSubVector.size();
			for(int kk=0;kk<subSize;kk++){
				objResource.addContainedObject(ObjService2ObjResource((ObjService)containedSubVector.get(kk)));
			}
		}
		return objResource;
	}
	public static ObjService ObjResource2ObjService(ObjResource objResource){
		objResource = (ObjResource)objResource.clone();
		ObjService objService = new ObjService(objResource.getClsName(),objResource.getCurrentHashtable());
		Vector containedVector = objResource.getAllContainedObject();
		int size = containedVector.size();
		for(int i=0;i<size;i++){
			Vector containedSubVector = (Vector)containedVector.get(i);
			int subSize = containedSubVector.size();
			for(int kk=0;kk<subSize;kk++){
				objService.addContainedObject(ObjResource2ObjService((ObjResource)containedSubVector.get(kk)));
			}
		}
		return objService;
	}
}
