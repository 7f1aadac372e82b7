/*
 * Opens a topology sub-view window when the client's launcher mechanism runs this launcher for an
 * AppEntry. This works only when the window manager is in MDI_PLAIN style; in any other style,
 * launch does nothing. The entry's label identifies the window, so a second launch with the same
 * label brings the existing frame forward instead of building a new one. The entry's parameter
 * must be the view's ResObject.
 */
package com.velsano.nms.component.topo.integration.custom;

import com.velsano.nms.component.topo.integration.custom.view.TopoViewFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * 打开拓扑子视图启动器
 */
public class TopoViewLauncher extends Launcher {
  
  /*
   * (non-Javadoc)
   * @see com.velsano.nms.platform.client.Launcher#launch(com.velsano.nms.platform.client.AppEntry)
   */
  public void launch(AppEntry entry) {
    // 获取主窗口管理器
    WindowManager windowManager = WindowManager.getInstance();
    // 获取当前的窗体布局模式
    int model = windowManager.getWindowStyle();
    // 如果当前窗体样式为二级窗口样式
    if (WindowManager.MDI_PLAIN == model) {
      // TopoViewShowFactory builds this label as "topo:" + type + id, so each view gets its own
      // window key.
      String label = entry.getLabel();
      // 判断当前拓扑视图是否已经打开
      if (windowManager.isFrameOpened(label)) {
        // The label lookup finds the frame that an earlier launch of this same view added.
        MDIFrame frame = windowManager.getFrameByLabel(label);
        frame.toFront();
      } else { // 没有打开
        // 获取拓扑视图的资源对象
        ResObject viewResObject = (ResObject) entry.getParameter();
        
        // 创建拓扑视图窗体
        TopoViewFrame topoViewFrame = new TopoViewFrame(viewResObject);
        // 设置MDIFrame的label
        topoViewFrame.setLabel(label);
        // The frame is labelled before it is added, so later isFrameOpened calls can find it by
        // that label.
        topoViewFrame.setVisible(true); // 显示出来
        
        // 将拓扑视图MDIFrame加入到主窗体中
        windowManager.add(topoViewFrame);
      }
    }
    
  }
  
}
