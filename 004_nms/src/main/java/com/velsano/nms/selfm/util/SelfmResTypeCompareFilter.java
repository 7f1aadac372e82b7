/*
 * Decides which resource types the resource model treats as matching, through
 * IResTypeCompareFilter.compareTo. A fixed set of type names is loaded into a static map once,
 * when the class is initialized. A type matches only when its category ID is "1" and its name is a
 * key in that set.
 */
package com.velsano.nms.selfm.util;

import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.IResTypeCompareFilter;

import java.util.HashMap;

public class SelfmResTypeCompareFilter implements IResTypeCompareFilter,SelfmConstants{
	
	/**
	 * Only key presence matters, since every value stored is true. Constants that hold equal
	 * strings, such as the XTBM pairs, collapse into a single entry.
	 */
	private static HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	static {
		types.put(RESTYPE_SELFM_PROCESS,true);
		
		types.put(RESTYPE_SELFM_XTBM_START_MODEL,true);
		types.put(RESTYPE_SELFM_XTBM_SERVER_TYPE,true);
		types.put(RESTYPE_SELFM_XTBM_PROCESS_STATUS,true);
		
		types.put(RESTYPE_SELFM_ALARM_LEVEL,true);
		
		types.put(RESTYPE_SELFM_MONITOR_TYPE,true);
		
		
		types.put(RESTYPE_XTBM_SERVER_TYPE,true);
		types.put(RESTYPE_XTBM_PROCESS_STATUS,true);
		types.put(RESTYPE_XTBM_START_MODEL,true);
		types.put(RESTYPE_XTBM_OPERATION_STATUS,true);
		types.put(RESTYPE_XTBM_OPERATION_RESULT,true);
		
		types.put(RESTYPE_TREE_CFG,true);
		
		types.put("DEFAULT_RES_CACHE_PROFILE",true);	
		types.put("ERROR_DESC",true);
		
		types.put("IS_DEFAULT",true);
		types.put("V_NBI_CARRIER_2_PROTOCOL1",true);	
		types.put("NBI_USER_ISVALID",true);
	}
	
	/**
	 * For example, category "1" with name "TREE_CFG" returns true, while category "2" with the
	 * same name, or category "1" with an unlisted name, returns false.
	 */
	public boolean compareTo(ResTypeObject resTypeObject) {
		String categoryId = resTypeObject.getCategoryId();
		if(categoryId != null && "1".equals(categoryId)) {
			String resTypeName = resTypeObject.getResTypeName();
			Boolean result = types.get(resTypeName);
			if(result != null) {
				return true;
			}
		}
		return false;
	}
}
