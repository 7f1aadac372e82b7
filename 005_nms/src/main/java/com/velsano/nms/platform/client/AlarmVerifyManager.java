/*
 * Builds, on first creation of the shared instance, a table of alarm matchers and verifiers from
 * the ALARM_VERIFY table, creating each class by reflection and keying each verifier by its
 * matcher. Callers then pass alarm data to getAlarmVerifier, which returns the verifier of a
 * matcher that accepts it.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;

public class AlarmVerifyManager {
	protected static AlarmVerifyManager m_oThis = null;
	
	protected Hashtable<MatchPolicy,AlarmVerifier> m_Verifiers = new Hashtable<MatchPolicy,AlarmVerifier>();
	
	protected AlarmVerifyManager(){
	}

	/**
	 * Synchronized so the first caller alone builds and initializes the instance; that first call
	 * also runs the database query.
	 */
	public static synchronized AlarmVerifyManager getInstance(){
		if(m_oThis == null){
			m_oThis = new AlarmVerifyManager();
			m_oThis.initialize();
		}
		return m_oThis;
	}
	
	public boolean initialize(){
		ObjService query = new ObjService("ALARM_VERIFY");
		ObjService tables = new ObjService("Tables");
		tables.setValue("ALARM_VERIFY","");
		query.addContainedObject(tables);
		
		ObjService result = SilentDBOperator.query(query);
		int size = result.getIntValue("ResultSize");
		if(size>0){
			for(int i=0;i<size;i++){
				// Reads row i of the first result object; ResultSize gives the row count, so zero
				// rows leave the table empty.
				ObjService value = result.objectAt(0,i);
				String matcherClass = value.getStringValue("MATCH_CLASS");
				String verifierClass = value.getStringValue("VERIFY_CLASS");
				
				MatchPolicy matcher = createMatcherInstance(matcherClass);
				AlarmVerifier verifier = createVerifierInstance(verifierClass);
				
				// A row is kept only when both classes load and instantiate; the create methods
				// log any failure and return null.
				if(verifier!=null && matcher!=null)
					m_Verifiers.put(matcher,verifier);
			}
		}
		
		return true;
	}
	
	protected AlarmVerifier createVerifierInstance(String classname){
		try{
			Class clazz = Class.forName(classname);
			AlarmVerifier verifier = (AlarmVerifier)clazz.newInstance();
			return verifier;
		}
		catch(Exception e){
			LogFactory.getLogger("client").error("Failed to create AlarmVerifier named: "+classname);
			LogFactory.getLogger("client").error(e);
			return null;
		}
	}
	
	protected MatchPolicy createMatcherInstance(String classname){
		try{
			Class clazz = Class.forName(classname);
			MatchPolicy matcher = (MatchPolicy)clazz.newInstance();
			return matcher;
		}
		catch(Exception e){
			LogFactory.getLogger("client").error("Failed to create MatchPolicy named: "+classname);
			LogFactory.getLogger("client").error(e);
			return null;
		}
	}
	
	public AlarmVerifier getAlarmVerifier(ObjService alarmInfo){
		// If several matchers accept the alarm, the one returned depends on the Hashtable's
		// enumeration order, not on row order; null means nothing matched.
		for(Enumeration keys=m_Verifiers.keys();keys.hasMoreElements();){
			MatchPolicy matcher = (MatchPolicy)keys.nextElement();
			
			if(matcher.isMatched(alarmInfo))
				return m_Verifiers.get(matcher);
		}
		return null;
	}
	
}
