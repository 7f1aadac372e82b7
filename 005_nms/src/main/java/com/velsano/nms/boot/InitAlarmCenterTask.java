/*
 * Prepares client alarm handling by initializing the alarm sound manager and setting up the alarm
 * center's domain filter with caching turned off. It then attaches a trap service configuration
 * change listener to the consumer named FM_Subsystem. A sound manager failure is only logged, and
 * the task returns true whenever it reaches the end.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.component.topo.integration.alarm.view.TrapServiceCfgChangeListener;
import com.velsano.nms.component.topo.integration.alarm.view.TrapServiceCfgManager;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.AlarmSoundManager;
import com.velsano.nms.platform.client.BootTask;

/**
 * This the boot task to init alarm center.
 */
public class InitAlarmCenterTask extends BootTask {
  
  public InitAlarmCenterTask() {
    super();    
  }
  
  public boolean execute() {
    AlarmSoundManager soundMgr = AlarmSoundManager.getInstance();
    boolean b = soundMgr.initialize();
    if(!b) {
    	LogFactory.getLogger("Platform").error("Failed to initialize SoundManager, the function Sound Alert will not work!");
    }
    AlarmCenter iAlarmCenter = AlarmCenter.getInstance();
    iAlarmCenter.setupDomainFilter();
    iAlarmCenter.setCacheEnable(false);
    //增加告警服务配置变更消息订阅，根据消息刷新相关配置
    TrapServiceCfgManager.getInstance();//简单的使用，初始化配置，不要引起消息监听
    // The consumer is looked up by name and used directly, so one named FM_Subsystem has to exist
    // by this point.
    BaseMessageConsumer messageConsumer=ConsumerFactory.getInstance().getConsumerByName("FM_Subsystem");
    messageConsumer.addMessageDispatchListener(new TrapServiceCfgChangeListener());
    return true;
  }

}
