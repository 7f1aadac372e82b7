/*
 * Chooses which renderer factory a TopoBrowser uses, keyed by the network element type of the
 * browser's symbol. loadProfiles reads the XML profiles under config/renderer/ and maps each type
 * to a factory class name. getRendererFactory looks up that name, creates one factory per class
 * and caches it, and falls back to a new DefaultRendererFactory when no class is mapped. Mappings
 * exist only after loadProfiles has run.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.ContextRuleCalculator;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.ResourceFinder;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class RendererFactoryManager{
	protected static final String RENDERER_PROFILE_BASE = "config/renderer/";
	/**
	 * Holds the single shared manager, created by getInstance.
	 */
	protected static RendererFactoryManager m_This = null;
	/**
	 * Caches factories by class name, so each factory class is instantiated once and then reused
	 * for every browser.
	 */
	protected Map<String, AbstractRendererFactory> className_entityObj;
	/**
	 * Maps element type id to factory class name. It is filled only by loadProfiles, and the first
	 * profile entry that claims a type keeps it.
	 */
	protected Map<String,String> rule_className = null;
	
	protected RendererFactoryManager(){
		className_entityObj = new HashMap<String, AbstractRendererFactory>();
		rule_className = new HashMap<String,String>();
	}
	
	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static RendererFactoryManager getInstance(){
		if(m_This == null) 
			m_This = new RendererFactoryManager();
		return m_This;
	}
	
	public AbstractRendererFactory getRendererFactory(TopoBrowser browser){
		NetworkNode symbol = browser.getSymbolData();
		EntityObject entityObject = symbol.getEntityObject();
		String netype = "";
		
		// Device nodes read the type from iRCNETypeID and card nodes from NETYPE_ID. Any other
		// node keeps "", which finds no class because loadProfiles never stores an empty key, so
		// it gets the default factory.
		if(symbol.isDeviceNode()) netype = entityObject.getProperty("iRCNETypeID");
		if(symbol.isCardNode()) netype = entityObject.getProperty("NETYPE_ID");
		String className = rule_className.get(netype);
		
		AbstractRendererFactory factory;
		
		if(!"".equals(className) && className != null){
			factory = className_entityObj.get(className);
			
			// When the class cannot be loaded, cast or instantiated, the error is logged, nothing
			// is cached and the caller receives null.
			if(factory == null){
				try {
					Class rendererClass = Class.forName(className);
					factory = (AbstractRendererFactory) rendererClass.newInstance();
					className_entityObj.put(className, factory);
				} catch (Exception e) {
					LogFactory.getLogger("Topo").error(e);
				}
			}
		}else{
			factory = new DefaultRendererFactory();
		}
		
		return factory;
	}

	
	/**
	 * Evaluates the rule against the node's properties through ContextRuleCalculator. It returns
	 * the calculated result, or false when the calculation throws.
	 */
	protected boolean checkRule(NetworkNode symbol, String rule){
		boolean ret = true;

		PropertySet properties = TopoUtilities.getNodeProperties(symbol);
		ContextRuleCalculator calculator = new ContextRuleCalculator();
		calculator.setVariableList(properties);
		try{
			ret = calculator.calculate(rule);
		}
		catch(Exception e){
			LogFactory.getLogger("Topo").error("Exception occured when calculate the rule:"+rule);
			LogFactory.getLogger("Topo").error(e);
			ret = false;
		}
		
		return ret;
	}
	
	
	@SuppressWarnings("rawtypes")
	public boolean loadProfiles(){
		// Each .xml resource under the profile base is decoded in turn. A failure is logged and
		// skips the rest of that file only, and the method returns true in every case.
		ResourceFinder finder = new ResourceFinder(RENDERER_PROFILE_BASE, ".xml");
		while(finder.hasMoreItem()){
			URL u = finder.nextItem();
			LogFactory.getLogger("Topo").info("Decode renderer factory profile '" + u + "'");
			try{
				XMLFileDecoder decoder = new XMLFileDecoder();
				DataObject result = (DataObject)decoder.decode(u);
				String netype = "";
				
				String name = result.getName();
				// Only a root named rendererfactory is read, ignoring case. Only its child records
				// named factory that have both a non-empty Rule and a non-empty Class are used.
				if(name.equalsIgnoreCase("rendererfactory")){
					int count = result.getContainedObjectCount();
					
					for(int i = 0; i < count; i++){
						DataObject record = (DataObject)result.getContainedObjectAt(i);
						
						if(record.getName().equalsIgnoreCase("factory")){
							
							String key = record.getStringProperty("Rule");
							String value = record.getStringProperty("Class");
							if(!"".equals(value) && !"".equals(key)){
								
								// Rule is a "||" list of "name==value" terms; the last character of each value is dropped
								String[] items = key.split("\\|\\|");
								for(String item : items){
									// For example, a term "a==101x" splits into "a" and "101x" and
									// yields type "101". A term without "==" throws, which
									// abandons the rest of that profile.
									String[] netypeItem = item.split("==");
									String netypeText = netypeItem[1];
									netype = netypeText.substring(0, netypeText.length() - 1);
									
									// A type that is already mapped is not overwritten, so earlier
									// profiles take precedence over later ones.
									if(!"".equals(netype) && !rule_className.containsKey(netype)){
										rule_className.put(netype, value);
									}
								}
							}
						}
					}
				}
			}
			catch(Exception e){
				LogFactory.getLogger("Topo").error("Error when decode profile named " + u);
				LogFactory.getLogger("Topo").debug(e);
			}
		}
	
		return true;
	}
	
}
