package com.velsano.nms.activemq.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A message on the ActiveMQ bus: its type, string properties and a serialized payload. It travels
 * whole as the body of a JMS ObjectMessage, so the payload must be Serializable.
 */
public class RCMQMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String messageType;
    private final HashMap<String, String> properties = new HashMap<String, String>();
    private Object serializedObject;

    public RCMQMessage(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPropertyValue(String name) {
        return properties.get(name);
    }

    /**
     * The live property map; senders fill it before sending.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public Object getSerializedObject() {
        return serializedObject;
    }

    public void setSerializedObject(Object serializedObject) {
        this.serializedObject = serializedObject;
    }

    public String toString() {
        return "RCMQMessage[" + messageType + " " + properties + "]";
    }
}
