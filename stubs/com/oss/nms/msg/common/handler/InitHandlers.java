/*
 * Stand-in for the message middleware handlers com.oss.nms.msg.common.handler (outside code no
 * registry serves): loads the handler files of a directory,
 *   <handlers>
 *     <handler type="platform.common.event.topo.modifyIP" class="an AbstractEventMsgHandler"/>
 *   </handlers>
 * and receives each handled type on its channel (ChannelSelector), calling the type's handlers.
 */
package com.oss.nms.msg.common.handler;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.receiver.IDispatchMsgListener;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import jakarta.jms.Connection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InitHandlers {

	private static final Logger logger = LogFactory.getLogger("msgmw");

	/** message type -> its handlers */
	private static final ConcurrentHashMap<String, List<AbstractEventMsgHandler>> handlers =
			new ConcurrentHashMap<String, List<AbstractEventMsgHandler>>();

	/** channels already received on, over this connection */
	private static final List<String> channels = new ArrayList<String>();
	private static Connection connection;

	private InitHandlers() {
	}

	public static synchronized boolean initHandlersCacheByDir(String dir) {
		File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".xml"));
		if (files == null) {
			logger.error("Handler directory '" + dir + "' not found");
			return false;
		}
		Arrays.sort(files);
		if (connection != ConnectionRegister.getInstance().getConnection()) {
			// registered again: the old subscriptions went with the old connection
			connection = ConnectionRegister.getInstance().getConnection();
			handlers.clear();
			channels.clear();
		}
		boolean ok = true;
		for (File file : files) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = factory.newDocumentBuilder().parse(file);
				NodeList list = doc.getDocumentElement().getElementsByTagName("handler");
				for (int i = 0; i < list.getLength(); i++) {
					Element element = (Element) list.item(i);
					String type = element.getAttribute("type");
					String channel = ChannelSelector.getInstance().getChannel(type);
					if (channel == null) {
						logger.error("Handler type " + type + " has no channel");
						ok = false;
						continue;
					}
					AbstractEventMsgHandler handler;
					try {
						handler = (AbstractEventMsgHandler) Class.forName(element.getAttribute("class"))
								.getDeclaredConstructor().newInstance();
					} catch (Throwable e) {
						logger.error("Create handler " + element.getAttribute("class") + " failed: " + e);
						ok = false;
						continue;
					}
					handlers.computeIfAbsent(type, t -> new ArrayList<AbstractEventMsgHandler>()).add(handler);
					if (!channels.contains(channel)) {
						IDispatchMsgListener dispatcher = msg -> {
							List<AbstractEventMsgHandler> typeHandlers = handlers.get(msg.getMsgType());
							if (typeHandlers != null) {
								for (AbstractEventMsgHandler h : typeHandlers) {
									h.execute(msg);
								}
							}
						};
						if (ReceiverMgr.getInstance().addReceiver(channel, dispatcher)) {
							channels.add(channel);
						} else {
							ok = false;
						}
					}
				}
			} catch (Exception e) {
				logger.error("Load handlers from '" + file + "' failed: " + e);
				ok = false;
			}
		}
		return ok;
	}
}
