/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * a typed message with string properties and a Serializable body, carried as a JMS ObjectMessage
 * over ActiveMQ. The type must be in the ChannelSelector type cache.
 */
package com.oss.nms.msgmw;

import com.oss.nms.msgmw.selector.ChannelSelector;

import java.io.Serializable;
import java.util.HashMap;

public class UniMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String msgType;
	private final HashMap<String, String> properties = new HashMap<String, String>();
	private Serializable msgBody;

	public UniMessage(String type) throws NoMsgTypeException {
		if (ChannelSelector.getInstance().getChannel(type) == null) {
			throw new NoMsgTypeException(type);
		}
		this.msgType = type;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setMsgBody(Serializable body) {
		this.msgBody = body;
	}

	public Serializable getMsgBody() {
		return msgBody;
	}

	public String toString() {
		return "UniMessage[" + msgType + " " + properties + "]";
	}
}
