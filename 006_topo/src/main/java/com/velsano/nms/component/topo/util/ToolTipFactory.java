/*
 * Builds the HTML tooltip text for topology nodes and links, and keeps two registries of pluggable
 * builders that add extra lines for given device and card types. One shared instance comes from
 * getInstance. initalizeFromProfile reads every XML profile under the config folder and registers
 * the builder classes named there; registerToolTipBuilder can also be called directly.
 * createNodeToolTip then appends the output of any matching builder. Node tooltips read the node's
 * entity, while card display names and link port details come from database queries.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.category.NodeCategory;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.ResourceFinder;
import com.velsano.nms.util.decoder.XMLFileDecoder;
import com.velsano.nms.util.tools.LocationParserManager;

import java.net.URL;
import java.util.Hashtable;

public class ToolTipFactory {
	
   /**
    * Resource folder that is scanned for tooltip profiles; decodeProfiles loads each .xml file
    * found beneath it.
    */
   protected static final String PROFILE_BASE = "config/extendtooltip/";
	

	
	/**
	 * Shared instance created lazily by getInstance; it stays null until the first call.
	 */
	public static ToolTipFactory m_This = null;
	
	/**
	 * 扩展的设备节点ToolTip生成器注册表
	 */
	
	protected Hashtable<String,ExtendToolTip> extendNeToolTip;
	
	/**
	 * 扩展的板卡节点ToolTip生成器注册表
	 */
	
	protected Hashtable<String,ExtendToolTip> extendCardToolTip;
	
	/**
	 * 该类只实例化一次
	 */
	protected ToolTipFactory(){
		// The device registry is keyed by device type and the card registry by card type name,
		// matching the keys read in createNodeToolTip.
		extendNeToolTip = new Hashtable<String,ExtendToolTip>();
		extendCardToolTip = new Hashtable<String,ExtendToolTip>();
	}
	
	/**
	 * ToolTipFactory实例生成方法。
	 * @return ToolTipFactory唯一实例。
	 */
	
	public static ToolTipFactory getInstance(){
		if (m_This == null ){
			m_This = new ToolTipFactory();
		}
		return m_This;
	}
	
	
	
	/**
	 * Always reports true, because a failure in a single profile is logged inside decodeProfile
	 * and does not stop loading.
	 */
	public boolean initalizeFromProfile(){
	//	从指定目录下加载所有的profile文件
	
		decodeProfiles(PROFILE_BASE);
		return true;
	}

	protected boolean decodeProfiles(String base){
		LogFactory.getLogger("Topo").info("Load ExtendToolTip Profiles from '"  + base + "'");
		ResourceFinder finder = new ResourceFinder(base,".xml");
		// Each matching resource is decoded on its own, and decodeProfile's result is ignored, so
		// one bad file does not block the rest.
		while (finder.hasMoreItem()){
			URL u = finder.nextItem();
			LogFactory.getLogger("Topo").info("Decode ExtendToolTip profile '" + u + "'");
			decodeProfile(u);
		}
		return true;
	}

	protected boolean decodeProfile(URL url){
		try
		{
			XMLFileDecoder decoder = new XMLFileDecoder();
			DataObject result = (DataObject)decoder.decode(url);
			String name = result.getName();
			// Only a root element named extendtooltip, in any letter case, is read; any other file
			// is skipped but still counts as success.
			if(name.equalsIgnoreCase("extendtooltip"))
			{
				int count = result.getContainedObjectCount();
				for(int i=0; i < count; i++) 
				{
					DataObject record = (DataObject)result.getContainedObjectAt(i);
					name = record.getName();
					// Each tooltipbuilder child gives a deviceType or a cardType plus the builder
					// class name; other children are ignored.
					if(name.equalsIgnoreCase("tooltipbuilder"))
					{
						String deviceType = record.getStringProperty("deviceType");	
						String classname = record.getStringProperty("class");
						String cardType = record.getStringProperty("cardType");
						registerToolTipBuilder(deviceType,cardType,classname);
					}
				}
			}

		}
		catch(Exception e) 
		{
			// A parse or cast failure abandons the remaining records of this file, so builders
			// listed after it are not registered.
			LogFactory.getLogger("Topo").error("Error when decode profile named " + url);
			LogFactory.getLogger("Topo").debug(e);
			return false;
		}	
		
		return true;
	}
	
	public void registerToolTipBuilder(String deviceType,String cardType,String classname){
		// A device type takes priority over a card type, and the first class registered for a type
		// is kept while later ones are ignored. If the device type is already registered, this
		// test fails and the record is tried as a card registration when it also has a cardType.
		if (deviceType != null && !deviceType.trim().equals("") && !extendNeToolTip.containsKey(deviceType)){
			try{
				Class c = Class.forName(classname);
				// The class must have a public no-argument constructor and implement
				// ExtendToolTip; otherwise the error is logged and nothing is registered.
				ExtendToolTip builder = (ExtendToolTip)c.newInstance();
				
				extendNeToolTip.put(deviceType,builder);
			}
			catch(Exception e){
				LogFactory.getLogger("topo").info("Error occurs when create builder named " + classname);
				LogFactory.getLogger("topo").error(e);
			}
		}
		else if (cardType != null && !cardType.trim().equals("") ){
			if (!extendCardToolTip.containsKey(cardType)){
				try{
					Class c = Class.forName(classname);
					ExtendToolTip builder = (ExtendToolTip)c.newInstance();
					
					extendCardToolTip.put(cardType,builder);
				}
				catch(Exception e){
					LogFactory.getLogger("topo").info("Error occurs when create builder named " + classname);
					LogFactory.getLogger("topo").error(e);
				}
			}
			
		}
	}
	
	
	/**
	 * Every tooltip starts with the symbol name. Object type 0 adds device lines, 6 adds card
	 * lines, and any other type gets the name alone; lines are split by <br> and the whole text is
	 * wrapped in html tags.
	 */
	public String createNodeToolTip(NetworkNode node){
		StringBuffer tooltip = new StringBuffer("<html>");
		
		String SYMBOLNAME = ResourceManager.getString("topo", "db.RCSYMBOL.SYMBOLNAME");
		tooltip.append(SYMBOLNAME);
		tooltip.append(": ");
		tooltip.append(node.getSymbolName());

		
		int objectType = node.getObjectType();
		
		
		if (objectType != 1){
			if (objectType == 0 ){
				DeviceEntity entity = (DeviceEntity)node.getEntityObject();
				if( entity != null)
				{
					
					entity.getEntityName();
	                String nedisplayname = entity.getDeviceDisplayName();                        
	                String nedisplayname2 = entity.getProperty ("NETYPE DISPLAY NAME");
	                String neType = entity.getDeviceType();
	                String ipaddress = entity.getIPAddress();

					
	                tooltip.append("<br>");
	                
	                tooltip.append(ResourceManager.getString("resource", "db.RCNETYPE.NETYPE_DISPLAY_NAME"));
					tooltip.append(": ");
					// Uses the first non-empty value of the device display name and the NETYPE
					// DISPLAY NAME property, and falls back to the raw device type.
					if( !nedisplayname.equalsIgnoreCase("") )
						tooltip.append(nedisplayname);
					else if( !nedisplayname2.equalsIgnoreCase("") )
						tooltip.append(nedisplayname2);
					else
						tooltip.append(neType);
	                

	                tooltip.append("<br>");					
					tooltip.append(ResourceManager.getString("resource", "db.RCNETNODE.IPADDRESS"));
					tooltip.append(": ");
					tooltip.append(ipaddress);

					// Extra lines come from the builder registered for this exact device type and
					// are appended after the IP address line.
					if ( extendNeToolTip.containsKey(neType) ){
						ExtendToolTip toolTip = extendNeToolTip.get(neType);
						if (toolTip != null)
							tooltip.append(toolTip.getExtendToolTip(node));
					}
				}
				
			}
			else if(objectType == 6) 
			{
				CardEntity entity = (CardEntity)node.getEntityObject();
				if( entity != null) 
				{
					String ircnetnodeid = entity.getProperty("IRCNETNODEID");
					// The card's IRCNETNODEID property is the key used to find the owning device
					// in the entity model; that device's name is shown as the host name.
					DeviceEntity deviceEntity = (DeviceEntity)TopoController.getInstance().getModel().getEntityModel().getEntity(EntityObject.DEVICE_ENTITY,ircnetnodeid);	
					
					String hostName = deviceEntity.getEntityName();
					
					String cot_location = entity.getProperty("COT_LOCATION");
					String strLocation = LocationParserManager.getInstance().getLocationParser().interpretLocation(cot_location);
					
					NodeCategory category = CategoryManager.getInstance().getNodeCategory(node.getCategoryName());
					// An unknown category is shown as N/A.
					String categoryDisplayName = (category != null ) ? category.getDisplayName() :"N/A";
					
					String cardType = entity.getProperty("CARD_TYPE_NAME");
					String cardDispName = entity.getProperty("CARD_TYPE_DISPLAY_NAME");
					// If the card has no display name, it is looked up once in the database and
					// stored back on the entity, so later tooltips for this card skip the query. A
					// failed lookup stores N/A.
					if( cardDispName.equals(""))
					{
						String cardTypeID = entity.getProperty("CARD_TYPE_ID");
						String neTypeID = entity.getProperty("NETYPE_ID");
						cardDispName = getCardTypeName( cardTypeID, neTypeID);
						entity.setProperty("CARD_TYPE_DISPLAY_NAME", cardDispName);
					}
					tooltip.append("<br>");
					tooltip.append(ResourceManager.getString("resource", "db.RCNETNODE.HOSTNAME"));
					tooltip.append(": ");
					tooltip.append(hostName);
					
					tooltip.append("<br>");
					String typeName = ResourceManager.getString("topo", "db.NODETYPE.OBJECTTYPE");
					tooltip.append(typeName);
					tooltip.append(": ");
					tooltip.append(categoryDisplayName);
					
					tooltip.append("<br>");
					tooltip.append(ResourceManager.getString("resource", "db.CARD_TYPE.CARD_TYPE_DISPLAY_NAME"));
					tooltip.append(": ");
					tooltip.append(cardDispName);
					
					tooltip.append("<br>");
					tooltip.append(ResourceManager.getString("resource", "db.CARD.COT_LOCATION"));
					tooltip.append(": ");
					tooltip.append(strLocation);
					
					//加入扩展的Tooltip
					if ( extendCardToolTip.containsKey(cardType) ){
						ExtendToolTip toolTip = extendCardToolTip.get(cardType);
						if (toolTip != null)
							tooltip.append(toolTip.getExtendToolTip(node));
					}
				}
			}
		}

		tooltip.append("</html>");
		return tooltip.toString();
	}
	
    /**
     * 查询板卡显示类型
     * @return 板卡类型显示名称，查询不到时返回"N/A"
     */
    private String getCardTypeName(String cardTypeID, String neTypeID)
    {
        // Queries the CARD_TYPE table filtered by card type and device type. The card type ID goes
        // in unquoted, while the device type ID is quoted and escaped: 12 and A'B give
        // CARD_TYPE_ID=12 and NETYPE_ID='A''B'.
        ObjService service = new ObjService("CARD_TYPE");
        ObjService tables = new ObjService("Tables");
        tables.setValue("CARD_TYPE","");
        
        service.addContainedObject(tables);
        service.setValue("Condition", "CARD_TYPE_ID="+cardTypeID+" and NETYPE_ID="+"'"+escapeSqlLiteral(neTypeID)+"'");
        
        ObjService ret = SilentDBOperator.query(service);
        if(ret != null)
        {
            // Only the first row is used; an empty or missing result falls through to N/A.
            int size = ret.getIntValue("ResultSize");
            if(size > 0)
            {
                ObjService result = ret.objectAt(0,0);
                return result.getStringValue("CARD_TYPE_DISPLAY_NAME");
            }
        }
        return "N/A";
    }  
    
	/**
	 * Adds a description line and one line for each non-empty port URL; a port whose query returns
	 * null is left out. When there is nothing to show, it returns an empty string rather than
	 * empty html tags.
	 */
	public String createLinkToolTip(NetworkLink link){
		String descr = link.getProperty("descr");
		String A_Port = link.getProperty("APORT_URL");
		String Z_Port = link.getProperty("ZPORT_URL");
		String tooltip = "";
		
		if (!descr.trim().equals("")){
			tooltip += ResourceManager.getString("topo", "db.RCLINK.DESCR") + ": " + descr + "<br>";
		}
		if (!A_Port.trim().equals("")){
			// Each port line is the port label, the node label, the device friendly name, a space
			// and the port name; for friendly name sw1 and port P3, the line ends in :sw1 P3<br>.
			ObjService data = queryPortByURL(A_Port);
			if ( data != null )
				tooltip += ResourceManager.getString("topo", "db.RCLINK.APORT_URL") + ": " 
						  +  ResourceManager.getString("topo", "label.NODE") + ":" 
						  + data.getStringValue("friendly_name")
						  + " " + data.getStringValue("PORT_NAME") + "<br>";
		}
		if (!Z_Port.trim().equals("")){
			ObjService data = queryPortByURL(Z_Port);
			if ( data != null )
				tooltip += ResourceManager.getString("topo", "db.RCLINK.ZPORT_URL") + ": " 
						  +  ResourceManager.getString("topo", "label.NODE") + ":" 
						  + data.getStringValue("friendly_name")
						  + " " + data.getStringValue("PORT_NAME") + "<br>";
		}
		
		if ( tooltip.trim().equals(""))
			return "";
		
		return "<html>" + tooltip + "</html>";

	}
	
	/**
	 * Joins PORT with rcnetnode on ircnetnodeid to fetch the port ID, the port name and the owning
	 * device's friendly name for the port whose PORT_ID equals the given URL.
	 */
	private ObjService queryPortByURL(String url){
		ObjService condition = new ObjService("PORT");
		ObjService tables  = new ObjService("Tables");

		tables.setValue("PORT","");
		tables.setValue("rcnetnode","");
		
		ObjService columns = new ObjService("Columns");
		columns.setValue("PORT.PORT_ID","");
		columns.setValue("PORT.PORT_NAME","");
		columns.setValue("rcnetnode.friendly_name","");
		
		condition.addContainedObject(tables);
		condition.addContainedObject(columns);
		condition.setValue("Condition","PORT_ID='"+ escapeSqlLiteral(url) +"'"
				           +" and rcnetnode.ircnetnodeid = port.ircnetnodeid");
		ObjService result = SilentDBOperator.query(condition);
		
		// Takes the first row whenever the query returns a result object.
		if ( result != null)
			return result.objectAt(0, 0);
		else
			return null;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSqlLiteral(String value){
		// Doubles each single quote so the value can sit inside a quoted SQL literal, turning
		// O'Neil into O''Neil; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
}
