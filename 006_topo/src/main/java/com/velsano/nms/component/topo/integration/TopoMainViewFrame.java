/*
 * Shows the main topology view, ID "1" from TopoViewManager, in a non-closable MDI frame labelled
 * "topo". initView lays the view out at screen size. onFrameOpened then loads it: initUI runs
 * first, and a background thread adds the double-click listener. The model binding and sort then
 * run back on the Swing thread, after which the waiting layer is hidden and isInit becomes true.
 * Closing removes the components and disposes the view.
 */
package com.velsano.nms.component.topo.integration;

import com.velsano.nms.component.topo.integration.listener.DeviceDoubleClickListener;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.TopoView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TopoMainViewFrame extends TopoFrame{
	private static final long serialVersionUID = -1623022316133052872L;
	protected static ImageIcon SUBNET_ICON = ResourceManager.getIcon("topo", "image.NET_L0");
    protected static ImageIcon DEVICE_ICON = ResourceManager.getIcon("topo", "image.DEVICE");
    public static final String FRAME_LABEL = "topo";
    private AbstractTopoView topoView = null;

	
	public TopoMainViewFrame() {
		super();
		// Reading the view from the manager's map means the first construction also builds the
		// manager and its main view; the frame keeps this instance in its field.
		this.topoView = TopoViewManager.getInstance().getTopoView("1");
		super.setLabel("topo");
		super.setFrameIcon(SUBNET_ICON);
		super.setTitle(ResourceManager.getString("topo", "label.TOPO"));
        // Closing is disabled both on this frame and on its optimized window.
        super.getWindowProperties().setCloseEnabled(false);
        super.getOptimizedWindow().getWindowProperties().setCloseEnabled(false);
	}

	protected Component initView() {
	
        // Size is the screen minus the insets of this frame's screen: 1920x1080 with a 40-pixel
        // bottom taskbar gives 1920x1040. With no graphics configuration, the full screen size is
        // used.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = toolkit.getScreenSize();
        GraphicsConfiguration graphicsconfiguration = getGraphicsConfiguration();
        if (graphicsconfiguration != null) {
            Insets insets = toolkit.getScreenInsets(graphicsconfiguration);
            dimension.width -= insets.left + insets.right;
            dimension.height -= insets.top + insets.bottom;
        }
        JPanel panPrimary = new JPanel(new BorderLayout());

        topoView.setSize(dimension);
        panPrimary.add(topoView);
        panPrimary.updateUI();
        return panPrimary;
	}
	
	public void onFrameOpened() {

		// initUI runs on the calling thread before the waiting layer is shown.
		topoView.initUI();
		
		//初始化弹出图层
		MainFrame.getInstance().showWatingLayer(true);
		Thread loadDataThread = new Thread(){
			public void run(){

				//添加双击监听器
				topoView.addTopoElementDoubleClickListener(new DeviceDoubleClickListener((InternalTopoView) topoView));
				// Selection, model binding and sorting are queued onto the Swing event thread.
				// isInit turns true only at the end, so isInit() reads false while loading.
				SwingUtilities.invokeLater(new Runnable(){

					public void run() {
						topoView.setRootNodeSelected(true);
						topoView.associateModelToView();
						topoView.doDeafultSort();

						MainFrame.getInstance().showWatingLayer(false);

						isInit = true;
				
					}});	
			}
		};
		loadDataThread.start();
	}
	
	public void onFrameClosed() {
		// Components are removed and the view disposed before the parent's close handling runs.
		removeAll();
		topoView.dispose();
		super.onFrameClosed();
	}

	@Override
	/**
	 * 关闭窗口
	 */
	public void close() {
		// Runs the frame's own teardown before the parent close, so the view is disposed on close
		// as well.
		onFrameClosed();
		super.close();
	}

	/**
	 * 获取选中的拓扑资源对象集合
	 */
	public VectorResObject getSelectionResourceObjects(){
		VectorResObject result = null;
		// Returns null when there is no view.
		if(topoView != null){
			result = topoView.getSelectionResObjects();
		}
		return result;
	}
	
	
	public void updateFrameTitle(String deviceIP) {
	}

	public AbstractTopoView getPermDataBox() {
		return this.topoView;
	}

	@Override
	public TopoView getTopoView() {
		// Returns null when the held view is not a TopoView.
		return this.topoView instanceof TopoView ? (TopoView)topoView : null;
	}
}
