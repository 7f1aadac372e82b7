/*
 * An MDI window that shows one topology view. The constructor builds the view from the resource's
 * type and numeric ID and registers custom views with TopoViewManager. initView wraps the view in
 * a mask layer sized to the usable screen area. onFrameOpened shows the mask, loads the model on a
 * background thread after 500 ms, then finishes on the event thread and lifts the mask.
 * onFrameClosed disposes the view and nulls maskPanel, which the loading steps check so they can
 * stop once the frame is closed.
 */
package com.velsano.nms.component.topo.integration.custom.view;

import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.integration.listener.DeviceDoubleClickListener;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.util.waitinglayer.LayerAdapter;
import com.velsano.nms.topo.client.core.view.TopoViewFactory;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 拓扑视图窗口
 */
public class TopoViewFrame extends MDIFrame {

    private static final long serialVersionUID = -1249111742955971955L;

    /**
     * Null when built with the no-argument constructor or when the factory returns null.
     */
    private AbstractTopoView topoView;

    private LayerAdapter maskPanel;

    private ResObject resObject;

    /**
     * Leaves topoView and resObject null.
     */
    public TopoViewFrame() {

    }

    public TopoViewFrame(ResObject resObject) {
        this.resObject = resObject;

        // These defaults survive a failure. For example, if the ID is "abc", the type keeps its
        // value and the ID stays -1.
        String viewResType = "";
        int viewResID = -1;

        try {
            viewResType = resObject.getResType();
            viewResID = Integer.valueOf(resObject.getResID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        topoView = TopoViewFactory.createTopoView(viewResType, viewResID);
        // Only custom views are registered, keyed by the string resource ID.
        if (topoView != null && "TOPO_CUSTOM_VIEW".equals(viewResType)) {
            TopoViewManager.getInstance().addTopoView(resObject.getResID(), topoView);
        }
        String viewName = resObject.getName();
        updateFrameTitle(viewName, viewResType);
        setFrameIcon(ResourceManager.getIcon("topo", "image.NET_L0"));
    }

    @Override
    protected Component initView() {
        // Usable area is the screen size minus the insets; a 1920x1080 screen with a 40-pixel
        // bottom inset gives 1920x1040.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = toolkit.getScreenSize();
        GraphicsConfiguration g = getGraphicsConfiguration();
        if (g != null) {
            Insets s = toolkit.getScreenInsets(g);
            dimension.width -= s.left + s.right;
            dimension.height -= s.top + s.bottom;
        }

        JPanel panel = new JPanel(new BorderLayout());

        // Without a view, the frame shows an empty panel.
        if (null != topoView) {
            maskPanel = LayerAdapter.getMaskpanel(topoView, dimension, false);
            panel.add(maskPanel);
            panel.updateUI();
        }
        // The preferred size is 500x400 whatever screen size was passed to the mask layer.
        panel.setPreferredSize(new Dimension(500, 400));
        return panel;
    }

    @Override
    public void onFrameOpened() {
        // Requires a non-null topoView and maskPanel, which exist only when the factory produced a
        // view.
        topoView.initUI();
        maskPanel.setMask(true);
        Thread loadDataThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 500 ms before loading; an interrupt is printed and loading continues.
                    sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null mask means the frame was closed meanwhile, so loading is abandoned.
                if (maskPanel == null) {
                    return;
                }
                // The model is loaded and listeners are attached on this background thread.
                topoView.initModel();

                topoView.addSubNetworkCollapseListener(TopoModel2Controller.getInstance());
                topoView.addSubNetworkExpandListener(TopoModel2Controller.getInstance());
                topoView.addSubNetworkIntoListener(TopoModel2Controller.getInstance());
                // This cast requires the factory's view to be an InternalTopoView.
                topoView.addTopoElementDoubleClickListener(new DeviceDoubleClickListener((InternalTopoView) topoView));

                // Binding the model to the view runs on the Swing event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Checked again because the frame may close between the background step
                        // and this one.
                        if (maskPanel == null) {
                            return;
                        }

                        topoView.setRootNodeSelected(true);

                        topoView.associateModelToView();
                        topoView.doDeafultSort();

                        // The mask is removed only after selection, association and sorting are
                        // done.
                        maskPanel.setMask(false);
                    }
                });
            }
        };
        loadDataThread.start();
    }

    @Override
    public void onFrameClosed() {
        // 关闭拓扑的监听，防止拓扑的刷新
        if (topoView != null) {
            topoView.dispose();
        }

        if (maskPanel != null) {
            maskPanel.removeAll();
            // Nulling the field signals any pending loading steps to stop.
            maskPanel = null;
        }
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * 更新拓扑视图的frame 标题，以便当用户重命名自定义拓扑视图时，能及时更新
     * 
     * @param viewName
     * @param viewResType
     */
    public void updateFrameTitle(String viewName, String viewResType) {
        // For example, name "Core" with a custom type gives the custom-view label plus "_Core"; an
        // unknown type gives just "_Core".
        String title = "_" + viewName;
        if ("TOPO_MAIN_VIEW".equals(viewResType)) {
            title = ResourceManager.getString("topo", "lable.newtopo.mainview") + title;
        } else if ("TOPO_SPECIAL_VIEW".equals(viewResType)) {
            title = ResourceManager.getString("topo", "lable.newtopo.specialview") + title;
        } else if ("TOPO_CUSTOM_VIEW".equals(viewResType)) {
            title = ResourceManager.getString("topo", "lable.newtopo.customview") + title;
        }
        setTitle(title);
    }

    /**
     * 得到拓扑源视图中框选中的对象
     * 
     * @return
     */
    public VectorResObject getSelectionResourceObjects() {
        // Returns null when there is no view.
        VectorResObject result = null;
        if (topoView != null) {
            result = topoView.getSelectionResObjects();
        }

        return result;
    }
}
