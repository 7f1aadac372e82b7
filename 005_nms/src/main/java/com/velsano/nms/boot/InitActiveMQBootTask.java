/*
 * Sets up client messaging from configuration files. The message connection is registered first,
 * then type maps, security message types, receivers, the four consumer files and the handlers load
 * in that order. The && chain stops at the first step that returns false, so the later steps never
 * run and the task returns false. Any exception is logged and also gives false.
 */
package com.velsano.nms.boot;

import com.oss.nms.msg.common.handler.InitHandlers;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.platform.client.BootTask;

/**
 * This the boot task to init ActiveMQ.
 */
public class InitActiveMQBootTask extends BootTask {
  
  public InitActiveMQBootTask() {
    super();
  }
  
  public boolean execute() {
    try{
      // Fetched once before the chain so that all four initConsumers calls work on the same
      // instance.
      ConsumerFactory factory = ConsumerFactory.getInstance();
      //初始化消息连接
      boolean isreg = ConnectionRegister.getInstance().registry("NMSClient", "config/msgmw/msg_mv.properties")
                      //初始化消息类型
                      && ChannelSelector.getInstance().initTypeCacheByDir("config/msgmw/msgmaps")
                      //初始化安全管理消息类型
                      && ChannelSelector.getInstance().initTypeCache("config/msgmw/selfm/maps/selfm_msg_map.xml")
                      //初始化消息监听
                      && ReceiverMgr.getInstance().initReceiversByDir("config/msgmw/receivers")
                      //初始化消息消费者
                      && factory.initConsumers("config/activemq/MessageConsumers.xml")
                      && factory.initConsumers("config/activemq/FMMessageConsumers.xml")
                      && factory.initConsumers("config/activemq/TopoConsumers.xml")
                      && factory.initConsumers("config/activemq/SecurityConsumers.xml")
                      //初始化消息处理接口
                      && InitHandlers.initHandlersCacheByDir("config/msgmw/handlers");
      // Maps the chain result directly to the return value.
      if(isreg) {
        return true;
      }
      
      return false;
    }catch(Exception e) {
      LogFactory.getLogger("platform").error(e);
    }
    return false;
  }

}
