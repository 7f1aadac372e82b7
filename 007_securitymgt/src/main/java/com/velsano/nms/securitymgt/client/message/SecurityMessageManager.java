/*
 * Lazily created singleton that maps each message name to one SecurityBaseMessageListener, so
 * security code can subscribe by name. The first subscription for a name fetches the consumer of
 * that name from ConsumerFactory and attaches a new SecurityBaseMessageListener to it. Later
 * subscriptions only join the existing one. Removal detaches just the given listener and leaves
 * the per-name dispatcher attached to its consumer.
 */
package com.velsano.nms.securitymgt.client.message;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;

import java.util.Hashtable;

public class SecurityMessageManager {
	private static SecurityMessageManager instance = null;
	private Hashtable<String, SecurityBaseMessageListener> listenerSet = new Hashtable<String, SecurityBaseMessageListener>();
	
	private SecurityMessageManager(){
		
	}
	
	public synchronized static SecurityMessageManager getInstance(){
		if (instance == null){
			instance = new SecurityMessageManager();
		}
		
		return instance;
	}
	
	/**
	 * Registering the same listener twice for a name has no effect, because
	 * SecurityBaseMessageListener skips duplicates.
	 */
	public void addMessageListener(String messageName,SecurityMessageListener listener){
		if (listenerSet.containsKey(messageName)){
			SecurityBaseMessageListener listenerList = listenerSet.get(messageName);
			listenerList.addMessageListener(listener);
		}else{
			//某个类型的消息第一次注册，则需要注册到相应的consumer中
			BaseMessageConsumer securityConsumer = ConsumerFactory.getInstance()
					.getConsumerByName(messageName);
			SecurityBaseMessageListener listenerList = new SecurityBaseMessageListener();
			listenerList.addMessageListener(listener);
			listenerSet.put(messageName, listenerList);
			securityConsumer.addMessageDispatchListener(listenerList);
		}
	}
	
	public void removeMessageListener(String messageName, SecurityMessageListener listener){
		if (listenerSet.containsKey(messageName)){
			SecurityBaseMessageListener listenerList = listenerSet.get(messageName);
			listenerList.removeMessageListener(listener);
		}
	}
}
