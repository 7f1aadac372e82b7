/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * starts the receivers named in the receiver files of a directory,
 *   <receivers>
 *     <receiver channel="selfm.common.event" class="an AbstractEventReceiver or IDispatchMsgListener"/>
 *   </receivers>
 * each on its channel: the channel's queue for a command channel, its topic for an event channel.
 */
package com.oss.nms.msgmw.receiver;

import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import jakarta.jms.Connection;
import jakarta.jms.Destination;
import jakarta.jms.ObjectMessage;
import jakarta.jms.Session;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReceiverMgr {

	private static final ReceiverMgr instance = new ReceiverMgr();

	private final Logger logger = LogFactory.getLogger("msgmw");

	private ReceiverMgr() {
	}

	public static ReceiverMgr getInstance() {
		return instance;
	}

	public boolean initReceiversByDir(String dir) {
		File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".xml"));
		if (files == null) {
			logger.error("Receiver directory '" + dir + "' not found");
			return false;
		}
		Arrays.sort(files);
		boolean ok = true;
		for (File file : files) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = factory.newDocumentBuilder().parse(file);
				NodeList receivers = doc.getDocumentElement().getElementsByTagName("receiver");
				for (int i = 0; i < receivers.getLength(); i++) {
					Element receiver = (Element) receivers.item(i);
					try {
						Object object = Class.forName(receiver.getAttribute("class"))
								.getDeclaredConstructor().newInstance();
						ok &= addReceiver(receiver.getAttribute("channel"), object);
					} catch (Throwable e) {
						logger.error("Start receiver " + receiver.getAttribute("class") + " failed: " + e);
						ok = false;
					}
				}
			} catch (Exception e) {
				logger.error("Load receivers from '" + file + "' failed: " + e);
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Starts a receiver (an AbstractEventReceiver or an IDispatchMsgListener) on a channel of the
	 * registered connection.
	 */
	public boolean addReceiver(final String channel, final Object receiver) {
		Connection connection = ConnectionRegister.getInstance().getConnection();
		if (connection == null) {
			logger.error("Message bus not registered, receiver on " + channel + " not started");
			return false;
		}
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination destination = ChannelSelector.getInstance().isCommandChannel(channel)
					? session.createQueue(channel) : session.createTopic(channel);
			session.createConsumer(destination).setMessageListener(message -> {
				try {
					UniMessage msg = (UniMessage) ((ObjectMessage) message).getObject();
					if (receiver instanceof AbstractEventReceiver) {
						AbstractEventReceiver eventReceiver = (AbstractEventReceiver) receiver;
						if (!eventReceiver.isFilteredMsg(msg.getMsgType(), channel)) {
							eventReceiver.processMsg(msg);
						}
					} else {
						((IDispatchMsgListener) receiver).process(msg);
					}
				} catch (Exception e) {
					logger.error(e);
				}
			});
			return true;
		} catch (Exception e) {
			logger.error("Start receiver on " + channel + " failed: " + e);
			return false;
		}
	}
}
