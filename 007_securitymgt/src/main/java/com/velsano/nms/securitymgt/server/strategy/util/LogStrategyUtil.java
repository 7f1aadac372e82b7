/*
 * Decides whether a function must be logged by reading its SEC_FUN record and checking that
 * USER_NEED_LOG equals "1". funID may be a single ID, the special "-1", or several IDs joined by
 * "||".
 */
package com.velsano.nms.securitymgt.server.strategy.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.server.util.ILogStrategyUtil;

public class LogStrategyUtil implements
		ILogStrategyUtil {

	public boolean isNoteLog(String funID) {
		boolean flag = false;
		// A null or empty ID gives false without any lookup.
		if(funID==null||funID.equals(""))
			return false;
		// "-1" always counts as loggable and skips the database.
		if(funID.equals("-1")){
			return true;
		}
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		ResObject resobj = null;
		// For a compound ID such as "12||15", 12 is checked and then 15, returning true at the
		// first that needs logging. Missing records are skipped silently.
		if(funID.contains("||")){
			String[] ids = funID.split("\\|\\|");
			for(int i=0;i<ids.length;i++){
				resobj = resOperator.getSingleResObject("SEC_FUN", ids[i]);
				if(resobj!=null&&resobj.getProperty("USER_NEED_LOG").equals("1")){
					return true;
				}
			}
		}else{
			resobj = resOperator.getSingleResObject("SEC_FUN", funID);
			if(resobj != null){
				String value = resobj.getProperty("USER_NEED_LOG");
				if (value.equals("1")) {
					flag = true;
				}
			}else{
				// A missing single record is logged and yields false.
				LogFactory.getLogger("Security").error("SEC_FUN that fun_id is : "+funID + " is not in database !");
			}
		}

		return flag;
	}

}
