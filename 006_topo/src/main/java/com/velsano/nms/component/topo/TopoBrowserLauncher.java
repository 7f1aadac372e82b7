/*
 * Opens a topology window for an application entry, or brings an existing one forward, in one of
 * two window layouts. In MDI_PLAIN style there is a single shared frame labelled "topo". If that
 * frame is open, it is raised and moved to the entry's symbol; if not, it is created. In every
 * other style each entry label gets its own frame. An open frame is raised; otherwise
 * openMapViewFrame builds one after the window-limit check, looking the symbol up in the
 * TopoController model and wrapping a new TopoBrowser in a TopoBrowserFrame.
 */
package com.velsano.nms.component.topo;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.SingleTopoBrowserFrame;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoBrowserFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;

/**
 * 程序启动入口 
 */
public class TopoBrowserLauncher extends Launcher {

  /**
   * 启动程序
   */
  public void launch(AppEntry entry) {
    //是否为单页窗口模式
    WindowManager windowManager=WindowManager.getInstance();
    // Only MDI_PLAIN counts as single-window mode, and every other style takes the per-label
    // branch.
    boolean isSingleTopoMode=WindowManager.getInstance().getWindowStyle()==WindowManager.MDI_PLAIN
                   ;
    if(isSingleTopoMode){
    	//是单页窗口模式
      //打开单页窗体显示拓扑
      MDIFrame frame=windowManager.getFrameByLabel("topo");
      if(frame!=null){
        //窗体已打开
        if(frame instanceof SingleTopoBrowserFrame){
          // A frame labelled "topo" that is not a SingleTopoBrowserFrame is neither raised nor
          // replaced.
          SingleTopoBrowserFrame topoFrame=(SingleTopoBrowserFrame)frame;
          topoFrame.toFront();//窗体置顶
          // The parameter must be a String symbol ID, or this cast throws ClassCastException.
          String symbolid=(String)entry.getParameter();//符号ID，入口参数
          TopoBrowser browser=topoFrame.getTopoBrowser();
          NavigationController navigationController=browser.getNavigationController();
          // The symbol is pushed onto the browser's navigation stack first, and then the layout is
          // redone for the newly shown level.
          navigationController.push(symbolid);
          browser.performLayout();//重新布局
        }
      }else{
        //窗体未打开
        SingleTopoBrowserFrame topoFrame=new SingleTopoBrowserFrame();
        // The entry parameter is not used on this path; it is only read when the single frame
        // already exists.
        windowManager.add(topoFrame);
        topoFrame.setVisible(true);
      }
    }else{
      //多页窗口模式
      String label=entry.getLabel();
      //查看本窗体是否已存在
      MDIFrame openedframe=windowManager.getFrameByLabel(label);
      if(openedframe!=null){
        //如果窗口已经存在，则将其置于最前
        openedframe.toFront();
      }else{ 
        //如果窗口不存在，则创建新窗口
        //首先检查是否超过最大窗口数
        if(!windowManager.isOpenWindowAllowed("topo")){
          // When the window limit is reached, launch returns without opening anything.
          return;
        }
        //创建新窗口
        String symbolid = (String)entry.getParameter();
        openMapViewFrame(symbolid);
      }     
    }
  }
  
  /**
   * 打开拓扑窗体
   * @param symbolid 符号ID
   */
  protected void openMapViewFrame(String symbolid){
    //创建新窗口
    TopoController controller=TopoController.getInstance();
    TopoModel model=controller.getModel();
    // A null result means the model has no node for this ID, which leads to the error dialog in
    // the else branch.
    NetworkNode symbol = model.getSymbolModel().getNodeSymbol(symbolid, "topo");
    if (symbol != null) {
    	TopoBrowser browser = new TopoBrowser();
      NavigationController navigation=browser.getNavigationController();
      navigation.push(symbol.getSymbolID()); //显示子网
      TopoBrowserFrame frame = new TopoBrowserFrame(browser);
      String name=symbol.getProperty(TopoConstants.NODE_NAME);
      // Subnet nodes get the topology title prefix and all other nodes get the subgraph prefix,
      // each followed by ":" and the node name.
      if(symbol.isSubnetNode()){
        frame.setTitle(ResourceManager.getString("topo","label.TOPO")+":"+name);
      }else{
        frame.setTitle(ResourceManager.getString("topo","label.SUBGRAPH")+":"+name);
      }
      frame.setLabel(TopoUtilities.getTopoMapFrameLabel(symbolid));
      WindowManager windowManager=WindowManager.getInstance();
      // The frame is registered with the window manager before it is made visible.
      windowManager.add(frame);
      frame.setVisible(true);
    }else {
        Poster.error(MainFrame.getInstance().getActivatedWindow(),
                ResourceManager.getString("topo", "msg.NO_GROUP_DATA"));
     }
  }


}
