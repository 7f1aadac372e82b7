/*
 * Central singleton that owns the topology data model, the attached views, the settings and the
 * notification proxy. initNetworkTopo starts the category, property, profile, renderer and tooltip
 * managers in that order. It stops at the first failure with an error dialog and isCreated false;
 * only after all succeed does it load the model, register for notifications and set isCreated.
 * refreshNetworkTopo and refreshTopologyTask reverse this. Views added through addTopoView also
 * become model listeners, and fireViewChangedEvent notifies each of them.
 */
package com.velsano.nms.component.topo;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.event.TopoViewEvent;
import com.velsano.nms.component.topo.event.TopoViewListener;
import com.velsano.nms.component.topo.model.SymbolModelCreator;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.notify.TopoNotifyProxy;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.util.ToolTipFactory;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.component.topo.view.renderer.RendererFactoryManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 拓扑控制器
 * 
 */
public class TopoController {

    /**
     * The shared instance is created on the first getInstance call and reused afterwards.
     */
    protected static TopoController m_This = null;

    protected TopoModel m_Model;// 数据模型
    protected Vector<TopoView> m_Views;// 视图

    protected TopoSettings m_Settings; // 拓扑配置
    protected TopoNotifyProxy m_NotifyProxy;
    // 判断拓扑是否创建完成
    protected boolean isCreated = false;

    /**
     * The collaborators are created here, but topology data is loaded only when initNetworkTopo
     * calls initTopoModel.
     */
    protected TopoController() {
        m_Model = new TopoModel();
        m_Views = new Vector<TopoView>();
        m_Settings = new TopoSettings();

        m_NotifyProxy = new TopoNotifyProxy();
    }

    public static TopoController getInstance() {
        if (m_This == null) {
            m_This = new TopoController();
        }
        return m_This;
    }

    public ResourceBundle getResourceBundle() {
        return ResourceManager.getModuleRB("topo");
    }

    /**
     * 拓扑是否创建完成
     */
    public boolean isTopoCreated() {
        return isCreated;
    }

    public TopoSettings getSettings() {
        return m_Settings;
    }

    /**
     * 初始化拓扑图
     */
    public void initNetworkTopo() {
        // 记录日志
        LogFactory.getLogger("Topo").info("Initializing Network Topo..." + ClientUtilities.getCompleteCurrentTime());
        LogFactory.getLogger("Topo").info("Initializing CategoryManager..." + ClientUtilities.getCompleteCurrentTime());
        // 初始化分类管理器
        CategoryManager manager = CategoryManager.getInstance();
        // Every failed step sets isCreated false, shows an error over the active window and
        // returns, so no later manager is started.
        if (!manager.init()) {
            isCreated = false;
            Poster.error(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.INIT_CATEGORY_FAILED"));
            return;
        }
        LogFactory.getLogger("Topo").info("Initializing PropertyManager..." + ClientUtilities.getCompleteCurrentTime());
        // 初始化属性配置管理器
        PropertyManager pm = PropertyManager.getInstance();
        if (!pm.init()) {
            isCreated = false;
            Poster.error(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.INIT_PROPERTY_FAILED"));
            return;
        }
        LogFactory.getLogger("Topo").info("Initializing TopoProfiles..." + ClientUtilities.getCompleteCurrentTime());
        // 初始化拓扑配置文件
        ProfileManager profiles = ProfileManager.getInstance();
        if (!profiles.initializeProfiles()) {
            isCreated = false;
            Poster.error(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.LOAD_ACTIONS_ERROR"));
            return;
        }
        RendererFactoryManager renderers = RendererFactoryManager.getInstance();
        if (!renderers.loadProfiles()) {
            isCreated = false;
            Poster.error(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString("topo", "msg.INIT_RENDERER_FAILED"));
            return;
        }
        ToolTipFactory toolTip = ToolTipFactory.getInstance();
        // A tooltip failure shows the same message key as a renderer failure.
        if (!toolTip.initalizeFromProfile()) {
            isCreated = false;
            Poster.error(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString("topo", "msg.INIT_RENDERER_FAILED"));
            return;
        }

        // The model is loaded only after all five managers have initialised successfully.
        m_Model.initTopoModel();
        LogFactory.getLogger("Topo").info("Initializing Event Channels..."
                + ClientUtilities.getCompleteCurrentTime());
        // Passing true registers for notifications, and both teardown methods pass false to undo
        // it.
        m_NotifyProxy.registToNotifyManager(true);

        // 记录拓扑创建状态
        isCreated = true;

        LogFactory.getLogger("Topo").info("Do statistic" + ClientUtilities.getCompleteCurrentTime());

        LogFactory.getLogger("Topo").info("Finish Initializing Topo! "
                + ClientUtilities.getCompleteCurrentTime());
    }

    /**
     * 刷新拓扑图
     */
    public void refreshNetworkTopo() {
        // Open browser frames are closed before the managers and model data they use are disposed.
        TopoUtilities.closeAllTopoBrowserFrames();

        // 销毁分类管理器
        CategoryManager manager = CategoryManager.getInstance();
        manager.dispose();
        // 销毁属性配置管理器
        PropertyManager pm = PropertyManager.getInstance();
        pm.dispose();
        // 销毁拓扑配置文件
        ProfileManager fm = ProfileManager.getInstance();
        fm.dispose();

        // 清空数据
        m_Model.dispose();

        // 取消拓扑告警通知
        m_NotifyProxy.registToNotifyManager(false);

        // 记录拓扑创建状态
        isCreated = false;

    }

    /**
     * This follows refreshNetworkTopo step for step, except that the model is cleared with
     * disposeTopoTask instead of dispose. Neither teardown disposes the renderer or tooltip
     * managers.
     */
    public void refreshTopologyTask() {
        TopoUtilities.closeAllTopoBrowserFrames();

        // 销毁分类管理器
        CategoryManager manager = CategoryManager.getInstance();
        manager.dispose();
        // 销毁属性配置管理器
        PropertyManager pm = PropertyManager.getInstance();
        pm.dispose();
        // 销毁拓扑配置文件
        ProfileManager fm = ProfileManager.getInstance();
        fm.dispose();

        // 清空数据
        m_Model.disposeTopoTask();

        // 取消拓扑告警通知
        m_NotifyProxy.registToNotifyManager(false);

        isCreated = false;

    }

    /**
     * 返回拓扑数据模型
     */
    public TopoModel getModel() {
        return m_Model;
    }

    /**
     * 增加拓扑视图
     */
    public void addTopoView(TopoView view) {
        // A view is both stored and registered as a model listener, and removeTopoView undoes both
        // steps.
        m_Views.addElement(view);
        m_Model.addTopoModelListener(view);
    }

    /**
     * 移除拓扑视图
     */
    public void removeTopoView(TopoView view) {
        m_Views.removeElement(view);
        m_Model.removeTopoModelListener(view);
    }

    /**
     * 触发视图改变事件
     */
    public void fireViewChangedEvent(TopoViewEvent e) {
        // Locking m_Views uses the same monitor as Vector's add and remove methods, so other
        // threads cannot change the list during the loop.
        synchronized (m_Views) {
            for (int i = 0; i < m_Views.size(); i++) {
                // Every stored TopoView is handed on as a TopoViewListener.
                TopoViewListener listener = m_Views.elementAt(i);
                listener.onViewChanged(e);
            }
        }
    }

    /**
     * 返回拓扑事件代理程序
     */
    public TopoNotifyProxy getNotifyProxy() {
        return m_NotifyProxy;
    }

    // 注册符号模型创建器
    public void registerSymbolModelCreator(String label, SymbolModelCreator creator) {
        // This delegates to the symbol model, which keeps creators under the given label.
        m_Model.getSymbolModel().registerSymbolModelCreator(label, creator);
    }

}
