/*
 * A lazily built singleton that maps database table names to IResDBOperator class names and
 * creates a new operator by reflection on each lookup. Keys are stored in upper case and lookups
 * upper-case the given name, so "port" and "PORT" both reach PortResDBOperator.
 */
package com.velsano.nms.component.topo.integration.operator;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.util.HashMap;

public class TableNameResDBOperatorMap {
	private static TableNameResDBOperatorMap m_TableNameResDBOperatorMap = null;
	
	private HashMap<String,String> ResDBOperatorPathHash = null;
	
	private TableNameResDBOperatorMap(){
		ResDBOperatorPathHash = new HashMap<String,String>();
		initResDBOperator();
	}
 	
	private void initResDBOperator(){
		ResDBOperatorPathHash.put("RCNETNODE", "com.velsano.nms.component.topo.integration.operator.NEResDBOperator");
		ResDBOperatorPathHash.put("CHASSIS", "com.velsano.nms.component.topo.integration.operator.ChassisResDBOperator");
		ResDBOperatorPathHash.put("CARD", "com.velsano.nms.component.topo.integration.operator.CardResDBOperator");
		ResDBOperatorPathHash.put("PON_POS_NEW", "com.velsano.nms.component.topo.integration.operator.PosResDBOperator");
		ResDBOperatorPathHash.put("PORT", "com.velsano.nms.component.topo.integration.operator.PortResDBOperator");
		ResDBOperatorPathHash.put("RCLINK", "com.velsano.nms.component.topo.integration.operator.LinkResDBOperator");
		
	}
 
	
	public static synchronized TableNameResDBOperatorMap getInstance(){
		// The instance is created on first call, and the check and assignment are
		// synchronized.
		if(m_TableNameResDBOperatorMap==null){
			m_TableNameResDBOperatorMap = new TableNameResDBOperatorMap();
		}
		return m_TableNameResDBOperatorMap;
	}
	
	public IResDBOperator getResDBOperator(String tableName){
 		// Returns null for a null or empty name, for an unmapped table, or for a class that cannot
 		// be loaded or instantiated. Only the last case is logged.
 		IResDBOperator result = null;
	 
		if(tableName!=null&&!tableName.equals("")){
			String classPath = ResDBOperatorPathHash.get(tableName.toUpperCase()); 
		    if(classPath!=null&&!classPath.equals("")){
		    	try {
					Class c = Class.forName(classPath);
					if(c!=null){
						// newInstance needs a public no-argument constructor. Every call makes a
						// new operator, and nothing is cached.
						result = (IResDBOperator)c.newInstance();
					}
				} catch (Exception e) {
					Logger m_logger = LogFactory.getLogger("NewTopo");
					m_logger.error("ResDBOperatorFactory: ResDBOperator not found! ");
				}
		    }
		}
		return result;
	}
}
