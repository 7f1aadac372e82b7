/*
 * Sends RCMQMessages over the connection held by ConnectionRegister, opening a new session for
 * each call. sendNotifyMessage publishes to a topic and returns at once; sendSynMessage puts a
 * request on a queue with a temporary reply queue and blocks until the reply arrives or the
 * timeout passes. Both build the message with createMessage and log failures instead of throwing.
 */
package com.velsano.nms.common.service.activemq.producer;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.activemq.message.RCMQMessage;

import java.util.Map;

import jakarta.jms.Connection;
import jakarta.jms.Message;
import jakarta.jms.MessageConsumer;
import jakarta.jms.ObjectMessage;
import jakarta.jms.Session;
import jakarta.jms.TemporaryQueue;

/**
 * Sends RCMQMessages on the connection of the message bus registration (ConnectionRegister):
 * notices to the topic of a destination, synchronous requests to its queue.
 */
public class CommonRCMQMsgProducerFactory {

    private static final Logger logger = LogFactory.getLogger("activemq");

    /** milliseconds a synchronous request waits for its reply */
    private static final long SYN_TIMEOUT = 30000L;

    /**
     * Only static methods; never instantiated.
     */
    private CommonRCMQMsgProducerFactory() {
    }

    public static void sendNotifyMessage(String messageType, Map<String, String> properties, Object payload,
            String destination) {
        sendNotifyMessage(createMessage(messageType, properties, payload), destination);
    }

    public static void sendNotifyMessage(RCMQMessage message, String destination) {
        Connection connection = ConnectionRegister.getInstance().getConnection();
        if (connection == null) {
            logger.error("Message bus not registered, " + message + " not sent");
            return;
        }
        // Closing the session at the end of the block also closes the producer made on it.
        try (Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)) {
            // A payload that cannot be serialized makes this fail; the error is only logged and
            // the caller gets no sign of it.
            session.createProducer(session.createTopic(destination)).send(session.createObjectMessage(message));
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Sends a request to the queue of the destination and returns the serialized object of the
     * reply, or null when no reply comes within the timeout.
     */
    public static Object sendSynMessage(String messageType, Map<String, String> properties, Object payload,
            String destination) {
        Connection connection = ConnectionRegister.getInstance().getConnection();
        if (connection == null) {
            logger.error("Message bus not registered, " + messageType + " not sent");
            return null;
        }
        Session session = null;
        TemporaryQueue replyQueue = null;
        try {
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // Each call gets its own temporary queue, so replies to different requests never mix.
            replyQueue = session.createTemporaryQueue();
            MessageConsumer consumer = session.createConsumer(replyQueue);
            ObjectMessage request = session.createObjectMessage(createMessage(messageType, properties, payload));
            // The receiving BaseMessageConsumer reads this reply-to and sends its answer there
            // through addToOutbound.
            request.setJMSReplyTo(replyQueue);
            session.createProducer(session.createQueue(destination)).send(request);
            // Waits up to 30 seconds; on timeout receive returns null, which fails the instanceof
            // check and ends in the log line and the final null.
            Message reply = consumer.receive(SYN_TIMEOUT);
            // Closed before the finally block deletes the queue, since JMS refuses to delete a
            // temporary queue that still has a consumer.
            consumer.close();
            if (reply instanceof ObjectMessage) {
                // A reply carrying a null payload also returns null, the same as a timeout.
                return ((RCMQMessage) ((ObjectMessage) reply).getObject()).getSerializedObject();
            }
            logger.error("No reply to " + messageType + " from " + destination);
        } catch (Exception e) {
            logger.error(e);
        } finally {
            try {
                // Runs after a successful return too; errors here are logged and do not change the
                // returned value.
                if (replyQueue != null) {
                    replyQueue.delete();
                }
                if (session != null) {
                    session.close();
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }
        return null;
    }

    /**
     * Null properties leave the message's map empty; otherwise every entry is put into it.
     */
    private static RCMQMessage createMessage(String messageType, Map<String, String> properties, Object payload) {
        RCMQMessage message = new RCMQMessage(messageType);
        if (properties != null) {
            message.getProperties().putAll(properties);
        }
        message.setSerializedObject(payload);
        return message;
    }
}
