/*
 * Pairs a session id with a MessageData payload. Both copy constructors make a fresh MessageData
 * and let copyInto fill it, passing the isClone flag through. setData(ObjService) creates a
 * MessageData on first use before storing the record in it.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.platform.cnet.msg.MessageData;

public class TransMessage {
	private MessageData data      = null;
	private int sessionID         =  0;
	
	public TransMessage(int sessionID, MessageData data) {
		this.sessionID = sessionID;
		this.data = data;
	}
	public TransMessage(TransMessage dt) {
		this(dt, true);
	}
	public TransMessage(TransMessage tm, boolean isClone) {
		this.sessionID = tm.getSessionID();
		MessageData tmData = tm.getData();
		if (tmData != null) {
			this.data = new MessageData();
			tmData.copyInto(this.data, isClone);
		}
	}
	/**
	 * Returns 0 when no payload is set.
	 */
	public int getClientID() {
		return (data == null ? 0 : data.getClientID());
	}
	public int getSessionID() {
		return sessionID;
	}
	public MessageData getData() {
		return data;
	}
	public void setData(MessageData data) {
		this.data = data;
	}
	public void setData(ObjService obj) {
		setData(obj, true);
	}
	public void setData(ObjService obj, boolean isClone) {
		if (data == null) {
			data = new MessageData();
		}
		data.setObjservice(obj, isClone);
	}
	public ObjService getObjService() {
		if (data != null) {
			return data.getObjService();
		}
		return null;
	}
}
