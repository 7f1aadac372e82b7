/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * sends a command to the queue of its type's channel and waits for the reply on a temporary
 * queue; null when no reply arrives within the CommandTimeout of msg_mv.properties. A receiver
 * answers with sendReply.
 */
package com.oss.nms.msgmw.sender;

import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import jakarta.jms.Connection;
import jakarta.jms.Message;
import jakarta.jms.MessageConsumer;
import jakarta.jms.ObjectMessage;
import jakarta.jms.Session;
import jakarta.jms.TemporaryQueue;

import org.apache.activemq.command.ActiveMQTempQueue;

public class MsgSender {

	/** Property naming the temporary queue that a command's reply goes to. */
	private static final String REPLY_TO = "msgmw.replyTo";

	private static final Logger logger = LogFactory.getLogger("msgmw");

	private MsgSender() {
	}

	public static UniMessage sendCommand(UniMessage msg) {
		Connection connection = ConnectionRegister.getInstance().getConnection();
		if (connection == null) {
			logger.error("Message bus not registered, " + msg.getMsgType() + " not sent");
			return null;
		}
		Session session = null;
		TemporaryQueue replyQueue = null;
		try {
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			replyQueue = session.createTemporaryQueue();
			MessageConsumer consumer = session.createConsumer(replyQueue);
			msg.setProperty(REPLY_TO, replyQueue.getQueueName());
			String channel = ChannelSelector.getInstance().getChannel(msg.getMsgType());
			ObjectMessage request = session.createObjectMessage(msg);
			request.setJMSType(msg.getMsgType());
			session.createProducer(session.createQueue(channel)).send(request);
			Message reply = consumer.receive(ConnectionRegister.getInstance().getCommandTimeout());
			consumer.close();
			if (reply instanceof ObjectMessage) {
				return (UniMessage) ((ObjectMessage) reply).getObject();
			}
			logger.error("No reply to " + msg.getMsgType());
			return null;
		} catch (Exception e) {
			logger.error(e);
			return null;
		} finally {
			try {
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
	}

	/** Sends an asynchronous command and waits for its receiver to acknowledge it with a reply. */
	public static boolean sendAsynWait(UniMessage msg) {
		return sendCommand(msg) != null;
	}

	/** Answers a command received from sendCommand or sendAsynWait. */
	public static boolean sendReply(UniMessage request, UniMessage reply) {
		String replyTo = request.getProperty(REPLY_TO);
		Connection connection = ConnectionRegister.getInstance().getConnection();
		if (replyTo == null || connection == null) {
			return false;
		}
		try (Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)) {
			ObjectMessage message = session.createObjectMessage(reply);
			message.setJMSType(reply.getMsgType());
			session.createProducer(new ActiveMQTempQueue(replyTo)).send(message);
			return true;
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}
}
