/*
 * Wraps an ObjService event as a broadcast message; the no-argument constructor creates one of
 * class "notify". Topic, subtopic and type are string values on the wrapped object, and the body
 * is its child objects. Every body setter clears the existing children first, so each call
 * replaces the body rather than appending to it.
 */
package com.velsano.nms.common.service.message;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class BroadMessage {

	protected ObjService OriginalEventObj;
	
	public BroadMessage(){
		OriginalEventObj = new ObjService("notify");
	}
	
	public BroadMessage(ObjService objEvent){
		OriginalEventObj = objEvent;
	}
	
	public ObjService getOriginalEventObj(){
		return OriginalEventObj;
	}
	
	/**
	 * Returns the first child, or null when the event has no children.
	 */
	public ObjService getMsgBody(){
		if(OriginalEventObj.getAllChildObjects().size() > 0){
			return OriginalEventObj.objectAt(0,0);
		}
		return null;
	}
	/**
	 * Returns an empty array when there are no children.
	 */
	public ObjService[] getAllMsgItems(){
		return OriginalEventObj.getAllChildObjects().toArray(new ObjService[0]);
	}

	public void setMsgBody(ObjService msgBody){
		OriginalEventObj.objVecs.removeAllElements();
		OriginalEventObj.addContainedObject(msgBody);
	}

	public void setMsgBody(ObjService[] msgs){
		OriginalEventObj.objVecs.removeAllElements();
		for (ObjService msg : msgs) {
			OriginalEventObj.addContainedObject(msg);
		}
	}
	
	public void setMsgBody(Vector<ObjService> msgs){
		OriginalEventObj.objVecs.removeAllElements();
		for (ObjService msg : msgs) {
			OriginalEventObj.addContainedObject(msg);
		}
	}

	/**
	 * Copies the children of msgs into this message's body, replacing the old body; msgs itself is
	 * not added. For example, msgs with children a and b gives a body of a, b.
	 */
	public void setMsgBodyWithMultiItems(ObjService msgs){
		Vector<ObjService> v = msgs.getAllChildObjects();
		
		setMsgBody(v);
	}	
	
	public void setTopic(String Topic){
		OriginalEventObj.setValue("topic", Topic);
	}
	
	public String getTopic(){
		return OriginalEventObj.getStringValue("topic");
	}
	
	public void setSubTopic(String subTopic){
		OriginalEventObj.setValue("subtopic", subTopic);
	}
	
	public String getSubTopic(){
		return OriginalEventObj.getStringValue("subtopic");
	}
	
	public String getType() {
		return OriginalEventObj.getStringValue("type");
	}

	public void setType(String type) {
		OriginalEventObj.setValue("type", type);
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder(128);
		sb.append("******************** Broad Message Content:**************************").append(OriginalEventObj);
		return sb.toString();
	}
}
