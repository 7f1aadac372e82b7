/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * the type cache mapping each message type to its channel. A map file reads
 *   <msgmap>
 *     <channel name="selfm.server.command" mode="command">   (mode: command = queue, event = topic)
 *       <msg type="selfm.server.command.common.compare_version"/>
 *     </channel>
 *   </msgmap>
 */
package com.oss.nms.msgmw.selector;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChannelSelector {

	private static final ChannelSelector instance = new ChannelSelector();

	private final Logger logger = LogFactory.getLogger("msgmw");

	/** message type -> channel name */
	private final ConcurrentHashMap<String, String> typeCache = new ConcurrentHashMap<String, String>();

	/** channel name -> true when it carries commands (a queue), false for events (a topic) */
	private final ConcurrentHashMap<String, Boolean> channelModes = new ConcurrentHashMap<String, Boolean>();

	private ChannelSelector() {
	}

	public static ChannelSelector getInstance() {
		return instance;
	}

	public boolean initTypeCache(String xmlFile) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(new File(xmlFile));
			NodeList channels = doc.getDocumentElement().getElementsByTagName("channel");
			for (int i = 0; i < channels.getLength(); i++) {
				Element channel = (Element) channels.item(i);
				String name = channel.getAttribute("name");
				channelModes.put(name, !"event".equals(channel.getAttribute("mode")));
				NodeList msgs = channel.getElementsByTagName("msg");
				for (int j = 0; j < msgs.getLength(); j++) {
					typeCache.put(((Element) msgs.item(j)).getAttribute("type"), name);
				}
			}
			return true;
		} catch (Exception e) {
			logger.error("Load message type map '" + xmlFile + "' failed: " + e);
			return false;
		}
	}

	public boolean initTypeCacheByDir(String dir) {
		File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".xml"));
		if (files == null) {
			logger.error("Message type map directory '" + dir + "' not found");
			return false;
		}
		Arrays.sort(files);
		boolean ok = true;
		for (File file : files) {
			ok &= initTypeCache(file.getPath());
		}
		return ok;
	}

	/** The channel of a message type, or null when the type is not in the cache. */
	public String getChannel(String type) {
		return type == null ? null : typeCache.get(type);
	}

	/** True when the channel carries commands (a queue), false when it carries events (a topic). */
	public boolean isCommandChannel(String channel) {
		return channelModes.getOrDefault(channel, Boolean.TRUE);
	}
}
