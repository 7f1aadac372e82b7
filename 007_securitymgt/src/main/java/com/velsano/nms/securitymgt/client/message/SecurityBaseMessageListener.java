/*
 * Stands between one message consumer and the security listeners registered for it.
 * messageDispatchReceive runs checkSecurity on each message. Only when that passes and the message
 * type is non-null does fireViewChangedEvent call the registered SecurityMessageListeners, in
 * registration order. checkSecurity records newly added resources of certain types in
 * SecurityBuffer and drops the message when the domain check rejects the resource. Registration
 * calls and dispatch share the listener list, and each access synchronizes on the list itself.
 */
package com.velsano.nms.securitymgt.client.message;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

import java.util.ArrayList;
import java.util.List;

public class SecurityBaseMessageListener implements MessageDispatchListener {
	/**
	 * Listeners kept in registration order without duplicates; add and remove calls from other
	 * threads wait until a running dispatch releases this lock.
	 */
	private List<SecurityMessageListener> listenerSet = new ArrayList<SecurityMessageListener>();
	public Logger m_logger = LogFactory.getLogger("NewSecMsgFilter");
	public void addMessageListener(SecurityMessageListener listener){
		synchronized (listenerSet) {
			if (!listenerSet.contains(listener)){
				listenerSet.add(listener);
			}
		}
	}

	public void removeMessageListener(SecurityMessageListener listener){
		synchronized (listenerSet) {
			listenerSet.remove(listener);
		}
	}

	/**
	 * Calls each listener in turn on the caller's thread while holding the list lock, logging at
	 * info level the start, elapsed milliseconds and end of each call; a slow listener delays all
	 * later ones.
	 */
	private void fireViewChangedEvent(RCMQMessage rcMQMessage) {
		synchronized (listenerSet) {
			for (int i = 0; i < listenerSet.size(); i++) {
				SecurityMessageListener listener = listenerSet
						.get(i);
				long beginTime = System.currentTimeMillis();
				if(m_logger.isInfoEnabled())
					m_logger.info("<<<<<<<<<<<<<<<<<< Security Message Dispatch: begin time (" + ResToolUtil.getCurrentDataTime() +
							") listener name is " + listener.getClass().getName() + "!********");
				listener.handleMessage(rcMQMessage);
				if(m_logger.isInfoEnabled()){
					m_logger.info("***********Security Message Dispatch: execute listener total time is ("
							+ (System.currentTimeMillis() - beginTime)
							+ ") listener name is " + listener.getClass().getName()
							+ "!*******");
					m_logger.info("***********Security Message Dispatch: end time (" + ResToolUtil.getCurrentDataTime() +
						") listener name is " + listener.getClass().getName() + "!>>>>>>>>>>>>>>>>>");
				}				
			}
		}
	}

	@Override
	public void messageDispatchReceive(RCMQMessage rcMQMessage) {
		// Messages rejected by the domain check stop here, before any listener sees them.
		if (!this.checkSecurity(rcMQMessage)) {
			return;
		}
		String messageType = rcMQMessage.getMessageType();
		if(messageType != null){
			fireViewChangedEvent(rcMQMessage);
		}
		
	}
	
	/**
	 * Returns false only for an add message of a checked resource type whose domain validation
	 * fails; every other message passes, including one without a type or without a ResObject
	 * payload.
	 */
	private boolean checkSecurity(RCMQMessage rcMQMessage){
		String messageType = rcMQMessage.getMessageType();
		Object object = rcMQMessage.getSerializedObject();
		if (messageType == null || object == null ||!(object instanceof ResObject)) {
			return true;
		}
		ResObject resObject = (ResObject) object;
		String resTypeName = resObject.getResType();
		String realResTypeName = "";

		if(messageType.equals("plateform.resmodel.core.add")) {

			// A main-view symbol carries its underlying type in REAL_RES_TYPE_NAME; for other
			// types realResTypeName stays empty.
			if(resTypeName.equalsIgnoreCase(ResTypeName.TOPO_MAINVIEW_SYMBOL)) {
				realResTypeName = resObject.getProperty("REAL_RES_TYPE_NAME");
			}								
					
			// Matches, ignoring case, main-view symbols whose real type is not itself a main-view
			// symbol, plus subnets, NEs and remote devices. Example: an add message for an NE is
			// buffered, and if validateDomain then returns false, the listeners are skipped.
			if((resTypeName.equalsIgnoreCase(ResTypeName.TOPO_MAINVIEW_SYMBOL) && !realResTypeName.equalsIgnoreCase(ResTypeName.TOPO_MAINVIEW_SYMBOL)) 
					|| resTypeName.equalsIgnoreCase(ResTypeName.TOPO_SUBNET) 
					|| resTypeName.equalsIgnoreCase(ResTypeName.NE) 
					|| resTypeName.equalsIgnoreCase(ResTypeName.REMOTE_DEV)) {
				//addResourceObject
				SecurityBuffer.getInstance().addResouce(resObject);
				// The resource was buffered just above whatever the outcome, so it stays in
				// SecurityBuffer even when the domain check below rejects it.
				boolean validateDomain = true;
				m_logger.info("<<<<<<<<<<<<<<<<Check resource domain! begin time ::::" + ResToolUtil.getCurrentDataTime() + "********");
				validateDomain = SecurityManagerCenter.getInstance().validateDomain(resObject);
				m_logger.info("*********Check resource domain! end time ::::" + ResToolUtil.getCurrentDataTime() + ">>>>>>>>>>>>>>>>>");
				return validateDomain;
			} 
		}
		// Non-add messages and add messages of other resource types are always dispatched.
		return true;
	}

	
}
