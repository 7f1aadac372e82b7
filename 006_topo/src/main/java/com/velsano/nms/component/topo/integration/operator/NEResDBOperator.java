/*
 * Binds the base class conversion to the fixed resource type NE. Before each add, modify or
 * delete, it fills in a FIELDNAME property that is blank.
 */
package com.velsano.nms.component.topo.integration.operator;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.IResOperatorFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

public class NEResDBOperator extends AbstractResDBOperator {

	@Override
	public String getResType(ObjService resObj) {
		return "NE";
	}  
	
	public void doExtraOperator(ResObject resObject){
		
		String FIELDNAME = resObject.getProperty("FIELDNAME");
		// FIELDNAME is filled only when it is null or whitespace. A value that is already set
		// stays as it is.
		if(FIELDNAME==null||FIELDNAME.trim().equals("")){ 
			//有网元类型时按类型取FIELDNAME
			String neType = resObject.getProperty("IRCNETYPEID");
			if(neType!=null&&!neType.equals("")){
				 // Looks up enum TOPO_TYPE with the key "11_" plus the type ID, so type "5" reads
				 // key "11_5", and takes its FIELDNAME column. A null or empty result leaves the
				 // property unset.
				 FIELDNAME = MetadataBufferController.getEnumValue("TOPO_TYPE", "11_"+neType, "FIELDNAME");
				 if(FIELDNAME!=null&&!FIELDNAME.equals("")){
					 resObject.setProperty("FIELDNAME", FIELDNAME);
				 }
				 
			}else{
				//否则沿用已有资源对象的FIELDNAME
				String IRCNETNODEID = resObject.getProperty("IRCNETNODEID");
				IResOperatorFactory resOperatorFactory = ResOperatorFactoryFrontend.getInstance();
			    ResOperator resOperator = resOperatorFactory.createResOperator(); 
			    // Without a type ID, reads the stored resource with this IRCNETNODEID and copies
			    // its non-empty FIELDNAME, if that resource exists.
			    ResObject oldResObject = resOperator.getSingleResObject(resObject.getResType(), IRCNETNODEID);
			    if(oldResObject!=null){
			    	FIELDNAME = oldResObject.getProperty("FIELDNAME");
			    	if(FIELDNAME!=null&&!FIELDNAME.equals("")){
					 resObject.setProperty("FIELDNAME", FIELDNAME);
					} 
			    }
				
			} 
		}
	}
 
}
