/*
 * Connects the AlarmEventChannel to the default server's event service port with the alarm center
 * as its listener. It then registers the notify manager as the "notify" dispatcher and connects
 * the channel adapter. A null server IP skips only the alarm channel connection, and the task
 * always returns true.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ChannelAdapter;
import com.velsano.nms.platform.client.NotifyManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.WFChannel;

/**
 * This the boot task to init message channel.
 */
public class InitMessageChannelTask extends BootTask {
  
  public InitMessageChannelTask() {
    super();
  }
  
  public boolean execute() {
    WFChannel alarmEventChannel = WFChannel.getChannel("AlarmEventChannel",true);
    String currentServerIP = ServerManager.getInstance().getDefaultServer().getIP();
    if(currentServerIP != null){
      alarmEventChannel.connect(currentServerIP, ServerManager.getInstance().getDefaultServer().getEventService().getPort());
      alarmEventChannel.addChannelListener(AlarmCenter.getInstance());
    }
    
    NotifyManager notifyManager = NotifyManager.getInstance();
    ChannelAdapter adapter = ChannelAdapter.getInstance();
    adapter.addEventDispatcher("notify", notifyManager);
    adapter.connectToServer();
    return true;
  }

}
