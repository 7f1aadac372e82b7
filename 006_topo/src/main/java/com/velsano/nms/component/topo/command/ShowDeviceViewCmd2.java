/*
 * Opens or brings forward a device view for a device entity. The parameter is a Vector whose first
 * element is the entity ID and whose optional second element is a chassis or card URL to locate.
 * execute loads the entity from the database and pings it when PRE_CFG_STATUS is 0, asking the
 * user whether to continue if the ping fails. It then converts the entity to a NetworkNode. A
 * TopoBrowser caller outside plain MDI mode drills into the device itself; otherwise an open frame
 * with the device label is reused, or openDeviceViewFrame creates one. Outcomes are recorded in
 * rcsyslog through logOperation.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoBrowserFrame;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.URLUtilities;

import java.util.Vector;

/**
 * 类功能：
 * <p>双击设备切换到设备视图
 * 包含以下几种功能：
 *  <ul>
 *      <li>用户给定机框或板卡URL，则打开后对该机框或板卡进行定位。
 *      <li>判断设备的预配置情况，并进行是否ping设备操作。
 *      <li>实现了在单窗口情况下的切换功能。
 *  </ul>
 */
public class ShowDeviceViewCmd2 extends Command
{
	/**
	 * 执行显示设备视图的命令
	 * @param context 如果从拓扑中执行，则为拓扑Browser；否则为null。
	 * @param param Vector，第一个元素为设备entity ID，可选的第二个元素为要定位的URL。
	 */
    public Object execute(Object context, Object param)
    {
    	// The cast and elementAt(0) require param to be a non-empty Vector; the first element is
    	// turned into the entity ID with toString.
    	Vector params = (Vector)param;
    	String entityid = params.elementAt(0).toString();
    	WindowManager windowManager = WindowManager.getInstance();
        // When the window manager does not allow an "ems" window, the command stops before any
        // database query.
        if(!windowManager.isOpenWindowAllowed("ems"))
            return new Boolean(false);    	
        
    	EntityObject entity = TopoUtilities.queryDeviceEntityDataFromDB(entityid, true);
		// A missing entity is logged as a failure under the name UNKNOWN and reported with the
		// NO_ENTITY message.
		if(entity == null)
		{
			this.logOperation("UNKNOWN", false);
			Poster.error(
				MainFrame.getInstance().getActivatedWindow(),
				ResourceManager.getString("topo", "msg.NO_ENTITY")
				);
			return new Boolean(false);
		}
		
		//判断设备的预配置情况，设备不在线时询问是否继续
		if(entity.getIntProperty("PRE_CFG_STATUS") == 0 && !pingDevice(entity.getProperties()))
		{
			int result = Poster.confirm(
				MainFrame.getInstance().getActivatedWindow(),
				ResourceManager.getString("topo", "msg.DEVICE_OFFLINE")
				);
			// Only a yes answer continues; any other answer stops before a window is
			// opened or reused.
			if(result != Poster.YES_OPTION)
				return new Boolean(false);
		}

        //将设备实体转换为拓扑符号节点
		NetworkNode symbol = TopoUtilities.entityObject2SymbolNode(entity);
		// A null node means the entity could not be mapped to a symbol; the else branch logs a
		// failure with the entity name and shows NO_GROUP_DATA.
		if(symbol != null)
		{
	     	//判断是在单窗口还是在多窗口情况下
			TopoBrowser browser = null;
	     	String symbolid = symbol.getSymbolID();
	     	if(context instanceof TopoBrowser)
	     	{
		     	WindowManager manager = WindowManager.getInstance();
		     	// MDI_PLAIN counts as single-window mode, where the device view gets its own
		     	// labelled frame even when the call comes from a topology browser.
		     	boolean singleTopoModel = (manager.getWindowStyle() == WindowManager.MDI_PLAIN);
		     	if(!singleTopoModel) //不是单窗口
		     	{
		     		//根据设备的ID对子设备进行定位
		        	browser = (TopoBrowser)context;
		     		NavigationController controller = browser.getNavigationController();
		     		//设定了类型为设备
		     		controller.push(symbolid, 30);
		     	}
		     	else
		     	{
		     		// The label derived from the symbol ID is the key for finding an already open
		     		// view, so the same device is not opened in a second frame.
		     		String label = com.velsano.nms.component.topo.util.TopoUtilities.getTopoDeviceFrameLabel(symbolid);
		     		MDIFrame openedframe = manager.getFrameByLabel(label);
		     		if(openedframe != null)
		     		{
		     			openedframe.toFront();
		     			// A found frame that is not a TopoBrowserFrame is still brought to the
		     			// front, but browser stays null.
		     			if(openedframe instanceof TopoBrowserFrame)
		     			{
		     				TopoBrowserFrame tbframe = (TopoBrowserFrame)openedframe;
		     				browser = tbframe.getTopoBrowser();
		     			}
		     		}
		     		else
		     			browser = openDeviceViewFrame(symbol, label);
		     	}
	     	}
	     	else //不是从拓扑中执行
	     	{
	     		// Outside a topology browser, the lookup-or-open step matches single-window mode,
	     		// and only this path goes on to handle the optional URL and log success.
	     		String label = com.velsano.nms.component.topo.util.TopoUtilities.getTopoDeviceFrameLabel(symbolid);
	     		MDIFrame openedframe = windowManager.getFrameByLabel(label);
	     		if(openedframe != null)
	     		{
	     			openedframe.toFront();
	     			if(openedframe instanceof TopoBrowserFrame)
	     			{
	     				TopoBrowserFrame tbframe = (TopoBrowserFrame)openedframe;
	     				browser = tbframe.getTopoBrowser();
	     			}
	     		}
	     		else
	     			browser = openDeviceViewFrame(symbol, label);
	     		
	     		// Location is tried only when a browser exists and the Vector has exactly two
	     		// elements.
	     		if(browser != null && params.size() == 2)
	     		{
	     			String url = params.elementAt(1).toString();
	     			// For a chassis URL, each chassis node's entity ID is compared with the whole
	     			// URL and the first match is located; no match leaves the view unlocated.
	     			if(URLUtilities.isChassisURL(url))
	     			{
	     				Vector chassises = symbol.getChassisNodes();
	     				for(int i = 0; i < chassises.size(); i++)
	     				{
	     					NetworkNode chassis = (NetworkNode)chassises.elementAt(i);
	     					if(chassis.getEntityID().equals(url))
	     					{
	     						browser.locateNode(chassis.getSymbolID());
	     						break;
	     					}
	     				}
	     			}
	     			else if(!URLUtilities.isDeviceURL(url))
	     			{
	     				// A URL that is neither a chassis nor a device URL is reduced to its card
	     				// part. An empty card part locates nothing; otherwise the first card node
	     				// with that entity ID is located.
	     				String cardURL = URLUtilities.pickupCardURL(url);
	     				if(!cardURL.equals(""))
		     			{
		     				Vector cards = symbol.getCardNodes();
			     			for(int i = 0; i < cards.size(); i++)
			     			{
			     				NetworkNode card = (NetworkNode)cards.elementAt(i);
			     				if(card.getEntityID().equals(cardURL))
			     				{
			     					browser.locateNode(card.getSymbolID());
			     					break;
			     				}
			     			}
		     			}
	     			}
	     		}
	     		
	     		this.logOperation(symbol.getSymbolName(), true);
	     	}
		}
		else
		{
			this.logOperation(entity.getEntityName(), false);
			Poster.error(
				MainFrame.getInstance().getActivatedWindow(),
				ResourceManager.getString("topo", "msg.NO_GROUP_DATA")
				);
		}
		
		return new Boolean(false);
    }
    
    protected boolean openDeivceViewInPlainMode(TopoBrowser browser)
    {
    	return false;
    }
    
    /**
     * Builds a TopoBrowser that starts inside the device and wraps it in a TopoBrowserFrame titled
     * with the DEVICE_VIEW label and the symbolname property. The frame is registered with the
     * WindowManager and shown, and the browser is returned so execute can locate nodes in it.
     */
    protected TopoBrowser openDeviceViewFrame(NetworkNode symbol, String label)
    {
    	TopoBrowser browser = new TopoBrowser();
    	//在新窗口下压入设备拓扑标识
		NavigationController navigation =
			browser.getNavigationController();
		navigation.push(symbol.getSymbolID(), 30);
		
		//生成设备拓扑对应的窗口对象
		TopoBrowserFrame frame = new TopoBrowserFrame(browser);
		String name = symbol.getProperty("symbolname");
		frame.setTitle(ResourceManager.getString("topo", "label.DEVICE_VIEW")  + ":" + name);
		// The label set here is what getFrameByLabel matches on later calls for the same device.
		frame.setLabel(label);
		WindowManager windowManager = WindowManager.getInstance();
		windowManager.add(frame);
		frame.setVisible(true);
		return browser;
    }
    
    /**
     * 执行ping操作
     * @param entity 设备对象
     * @return 返回ping结果
     */
    protected boolean pingDevice(ObjService entity)
    {
        // Sends the entity properties to the server-side pingDevice method. The device counts as
        // reachable only when a result comes back with ErrCode "0"; a null result counts as
        // unreachable.
        ObjService result = SilentDBOperator.execute(
        	entity, 
        	"com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand",
        	"pingDevice"
        	);
        if(result != null)
        {
        	String error = result.getStringValue("ErrCode");
	        if(error.equals("0"))
	            return true;
        }
        return false;
    }
    
    /**
     * Writes an rcsyslog record whose text is the LAUNCH_EMS message filled in with hostname;
     * shSuccessFlag is "0" for success and "1" for failure.
     */
    protected void logOperation(String hostname, boolean result)
    {
    	ObjService log = new ObjService("rcsyslog");
    	log.setValue("strOperation", ResourceManager.getString("topo", "msg.LAUNCH_EMS", new String[]{hostname}));
		log.setValue("shSuccessFlag", result ? "0" : "1");
		ClientUtilities.logOperation("Topo", log);
    }
}
