/*
 * Boot step that prepares the topology main view. It sets the alarm balloon default, loads the
 * data filter profile, initialises topology components for the locale and current user, fills the
 * type cache, and creates the view and tip managers. Older topology controllers are built on a
 * separate thread, so execute can return before that work ends. Finally a PON listener is attached
 * to the TopoSymbol consumer.
 */
package com.velsano.nms.boot;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.integration.listener.PonViewListener;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.component.topo.integration.view.TopoViewPopupImpl;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.resourcemodel.core.uniresmemcache.util.SystemRunTimeConfig;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.view.profile.filterProfile.FilterProfileManager;
import com.velsano.nms.topo.client.core.view.ui.tip.TopoTipMessageManager;
import com.velsano.nms.topo.client.core.view.ui.tree.topotype.TopoTypeCache;

import twaver.TUIManager;

/**
 * 拓扑图主界面预加载任务
 * 
 */
public class TopoMainViewPreloadTask extends BootTask
{

    @Override
    public boolean execute() {
        // step 1 初始化告警气泡显示设置
        try
        {
            // Only the text true, in any case, shows balloons; any exception here is swallowed,
            // which leaves the default unregistered while the later steps still run.
            String isShowAlarmBalloon = SystemRunTimeConfig.getInstance().getProperty("isShowAlarmBalloon");
            boolean isShowAlarm = false;
            if ("true".equalsIgnoreCase(isShowAlarmBalloon))
            {
                isShowAlarm = true;
            } else
            {
                isShowAlarm = false;
            }

            TUIManager.registerDefault("alarm.balloon.visible", isShowAlarm);
        } catch (Exception e)
        {
        }

        // step 2 初始化加载数据过滤器
        FilterProfileManager.getInstance().setFilterProfile("/config/default/topo/main_1/UIProfile/laodDataFilter/LoadDataFilterProfile.xml");

        // step 3 初始化拓扑组件
        String userID = UserManager.getInstance().getCurrentUserName();
        TopoComponentInitializer.getInstance().initTopoComponent(ResourceManager.getLocale(), userID);

        // step 4 初始化模型相关类型到枚举类的映射
        TopoTypeCache.getInstance().initTopoTypeCache();

        // step 5 初始化拓扑级联视图缓存器
        TopoViewManager.getInstance();
        TopoTipMessageManager.getInstance();
        
        // Runs alongside the remaining steps; nothing waits for it, and its exceptions do not
        // affect the return value.
        new Thread("init-old-topo-cfg"){
        	 @Override
        	 public void run(){
        		// init old topo
                 TopoController.getInstance().initNetworkTopo();
                 TopoModel2Controller.getInstance();
                 TopoViewPopupImpl.getInstance();
        	 }
        }.start();
        // init PON listener
        BaseMessageConsumer symbolConsumer = ConsumerFactory.getInstance().getConsumerByName("TopoSymbol");
        symbolConsumer.addMessageDispatchListener(new PonViewListener());

        // True whenever this line is reached; failures earlier propagate as exceptions rather than
        // as false.
        return true;
    }

}
