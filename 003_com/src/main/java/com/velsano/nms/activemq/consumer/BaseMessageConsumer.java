/*
 * Receives RCMQMessages from one JMS queue or topic, drops those the subclass filter rejects, and
 * hands the rest to the subclass's process method. start sets the session and destination name
 * that onMessage and addToOutbound use, so it must run before any message arrives. While process
 * runs, the request's reply-to destination is kept in replyTo, keyed by the request object's
 * identity, so that the subclass can answer through addToOutbound.
 */
package com.velsano.nms.activemq.consumer;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jakarta.jms.Connection;
import jakarta.jms.Destination;
import jakarta.jms.Message;
import jakarta.jms.MessageListener;
import jakarta.jms.MessageProducer;
import jakarta.jms.ObjectMessage;
import jakarta.jms.Session;

/**
 * A named consumer of one ActiveMQ destination (ConsumerFactory starts it). Each received message
 * that isFiltered(destination, type) lets through goes to process; subclasses broadcast it to the
 * listeners or answer it with addToOutbound.
 */
public abstract class BaseMessageConsumer implements MessageListener {

    private static final Logger logger = LogFactory.getLogger("activemq");

    /**
     * Copy-on-write, so broadMessage can iterate while other threads add listeners.
     */
    private final List<MessageDispatchListener> listeners = new CopyOnWriteArrayList<MessageDispatchListener>();

    /** reply destinations of the requests being processed */
    private final Map<RCMQMessage, Destination> replyTo =
            Collections.synchronizedMap(new IdentityHashMap<RCMQMessage, Destination>());

    private Session session;
    private String destinationName;

    protected abstract void process(RCMQMessage message);

    /**
     * Returning true drops the message before process; it receives the name passed to start and
     * the message's type.
     */
    protected abstract boolean isFiltered(String destination, String messageType);

    public void addMessageDispatchListener(MessageDispatchListener listener) {
        listeners.add(listener);
    }

    /**
     * A listener that throws is logged and does not stop the remaining listeners from getting the
     * message.
     */
    protected void broadMessage(RCMQMessage message) {
        for (MessageDispatchListener listener : listeners) {
            try {
                listener.messageDispatchReceive(message);
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /**
     * Sends reply to the sender of request (a CommonRCMQMsgProducerFactory.sendSynMessage).
     */
    protected void addToOutbound(RCMQMessage reply, RCMQMessage request) {
        // A destination is found only while onMessage is still inside process for this same
        // request object, matched by identity and not equals; afterwards, or for a request without
        // reply-to, the reply is logged and dropped.
        Destination destination = replyTo.get(request);
        if (destination == null) {
            logger.error("No reply destination for " + request);
            return;
        }
        try {
            ObjectMessage message = session.createObjectMessage(reply);
            // try-with-resources closes the producer after each reply; send failures are logged,
            // not thrown.
            try (MessageProducer producer = session.createProducer(destination)) {
                producer.send(message);
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Starts consuming a queue or a topic of the connection.
     */
    public void start(Connection connection, String destinationName, boolean queue) throws Exception {
        this.destinationName = destinationName;
        // Non-transacted and auto-acknowledged: onMessage catches everything, so each message
        // counts as consumed even when process failed.
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Destination destination = queue ? session.createQueue(destinationName)
                : session.createTopic(destinationName);
        session.createConsumer(destination).setMessageListener(this);
    }

    public void onMessage(Message jmsMessage) {
        try {
            // A body that is not an ObjectMessage holding an RCMQMessage fails these casts, and
            // the message is logged and skipped.
            RCMQMessage message = (RCMQMessage) ((ObjectMessage) jmsMessage).getObject();
            if (isFiltered(destinationName, message.getMessageType())) {
                return;
            }
            if (jmsMessage.getJMSReplyTo() != null) {
                replyTo.put(message, jmsMessage.getJMSReplyTo());
            }
            try {
                process(message);
            } finally {
                // Removed in finally so that a throwing process leaves no entry behind.
                replyTo.remove(message);
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }
}
