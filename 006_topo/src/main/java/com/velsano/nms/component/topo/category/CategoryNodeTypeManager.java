/*
 * Caches the valid network element type records of the rcnetype table, grouped by their fieldname
 * column, in one lazily created shared instance; init must run before getNodeTypes returns
 * anything.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;
import java.util.Vector;

public class CategoryNodeTypeManager {
	private static CategoryNodeTypeManager instance = null;
	private Hashtable<String, Vector<ObjService>> NodeTypeRepository = new Hashtable<String, Vector<ObjService>>();
	
	private CategoryNodeTypeManager(){
		
	}
	
	public static CategoryNodeTypeManager getInstance(){
		if(instance == null){
			instance = new CategoryNodeTypeManager();
		}
		return instance;
	}
	
	/**
	 * Each call appends to the existing groups without clearing them, so calling init twice stores
	 * each record twice. Any exception yields false, while a null result or an empty row set still
	 * yields true.
	 */
	public boolean init(){
		try {
			//得到全部有效网元类型的配置信息，按fieldname分组
	        ObjService condition = new ObjService("");
	        ObjService tables = new ObjService("Tables");
	        tables.setValue("rcnetype", "");
	        condition.addContainedObject(tables);
	        condition.setValue("Condition", "isvalid=1");
	        ObjService result = SilentDBOperator.query(condition);
	        if (result != null) {
	            Vector<ObjService> datas = result.getContainedObjSet("RowObj");

	            if (datas != null) {
	                for (int n = 0; n < datas.size(); n++) {
	                    ObjService record = datas.elementAt(n);
	                    String fieldname = record.getStringValue("fieldname");
	                    // A record whose fieldname is null makes Hashtable.get throw, and the
	                    // catch turns that into false while keeping the records grouped so far.
	                    Vector<ObjService> typesInField = NodeTypeRepository.get(fieldname);
	                    if(typesInField == null){
	                    	typesInField = new Vector<ObjService>();
	                    	typesInField.add(record);
	                    	NodeTypeRepository.put(fieldname, typesInField);
	                    }else{
	                    	typesInField.add(record);
	                    }
	                    
	                }
	            }
	        }
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns the stored vector itself, or null for a field name with no valid records.
	 */
	public Vector<ObjService> getNodeTypes(String fieldName){
		return NodeTypeRepository.get(fieldName);
	}
}
