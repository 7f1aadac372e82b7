/*
 * Turns a view ResObject into an AppEntry and passes it to the client's LauncherManager, which
 * runs TopoViewLauncher with that entry.
 */
package com.velsano.nms.component.topo.integration.custom;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * 提供显示拓扑子视图的功能
 */
public class TopoViewShowFactory {
  
  /**
   * 在主客户端中显示拓扑视图<br>
   * 会根据传入的拓扑视图的资源对象创建AppEntry传递给客户端
   * @param viewResObject ResObject 拓扑子视图的资源对象
   */
  public static void showTopoView(ResObject viewResObject) {
    // A null view is ignored, and no entry is created.
    if (null != viewResObject) {
      // 获取视图的资源类型
      String viewResType = viewResObject.getResType();
      // 获取视图的资源ID
      String viewResID = viewResObject.getResID();
      
      AppEntry entry = new AppEntry();
      // Type and ID are joined with no separator; for example, type "V" and ID "12" give
      // "topo:V12".
      entry.setLabel("topo:" + viewResType + viewResID);
      entry.setLauncherName("com.velsano.nms.component.topo.integration.custom.TopoViewLauncher");
      entry.setParameter(viewResObject);
      // Singleton is set together with the per-view label, so one view maps to one entry.
      entry.setSingleton(true);
      
      LauncherManager.getInstance().processAppEntry(entry);
    }
  }
}
