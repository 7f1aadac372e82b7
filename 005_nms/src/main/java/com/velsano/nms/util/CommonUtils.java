package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.encoder.XMLFileEncoder;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Small helpers shared by the client: number checks and saving a configuration held in an
 * ObjService tree as an XML file.
 */
public class CommonUtils {

	/**
	 * True for a non-empty string of decimal digits.
	 */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/**
	 * Writes the tree as XML in the given encoding: each ObjService is an element named after
	 * its class name, its values are the attributes and its contained objects the child elements
	 * (the form XMLFileDecoder reads back).
	 */
	public static void saveConfigInObjService(ObjService datas, String file, String encoding)
			throws Exception {
		XMLFileEncoder encoder = new XMLFileEncoder(file);
		encoder.setEncoding(encoding);
		encoder.encode(toDataObject(datas));
	}

	private static DataObject toDataObject(ObjService obj) {
		DataObject data = new DataObject(obj.getClsName());
		Enumeration keys = obj.Keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			data.setProperty(key, obj.getValue(key));
		}
		Vector<ObjService> children = obj.getAllChildObjects();
		for (int i = 0; i < children.size(); i++)
			data.addObject(toDataObject(children.get(i)));
		return data;
	}
}
