package com.velsano.nms.common.service.activemq.consumer.deploy;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.activemq.consumer.BaseMessageConsumer;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import jakarta.jms.Connection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the consumers named in a consumer file, on the connection of the message bus
 * registration (ConnectionRegister), and finds them by name:
 * <pre>
 * &lt;consumers&gt;
 *   &lt;consumer name="sec_client" destination="sec_client" type="topic"
 *             class="com.velsano.nms.securitymgt.client.message.SecurityBaseConsumer"/&gt;
 * &lt;/consumers&gt;
 * </pre>
 * type is "topic" (notices, CommonRCMQMsgProducerFactory.sendNotifyMessage) or "queue" (requests,
 * sendSynMessage).
 */
public class ConsumerFactory {

    private static final ConsumerFactory instance = new ConsumerFactory();

    private static final Logger logger = LogFactory.getLogger("activemq");

    private final ConcurrentHashMap<String, BaseMessageConsumer> consumers =
            new ConcurrentHashMap<String, BaseMessageConsumer>();

    private ConsumerFactory() {
    }

    public static ConsumerFactory getInstance() {
        return instance;
    }

    /**
     * Starts every consumer of the file; false when the file cannot be read, the bus is not
     * registered or a consumer cannot be started (the others still start).
     */
    public boolean initConsumers(String xmlFile) {
        Connection connection = ConnectionRegister.getInstance().getConnection();
        if (connection == null) {
            logger.error("Message bus not registered, consumers of '" + xmlFile + "' not started");
            return false;
        }
        NodeList list;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(new File(xmlFile));
            list = doc.getDocumentElement().getElementsByTagName("consumer");
        } catch (Exception e) {
            logger.error("Read consumer file '" + xmlFile + "' failed: " + e);
            return false;
        }
        boolean ok = true;
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            String name = element.getAttribute("name");
            try {
                BaseMessageConsumer consumer = (BaseMessageConsumer) Class.forName(element.getAttribute("class"))
                        .getDeclaredConstructor().newInstance();
                consumer.start(connection, element.getAttribute("destination"),
                        "queue".equals(element.getAttribute("type")));
                consumers.put(name, consumer);
            } catch (Throwable e) {
                logger.error("Start consumer " + name + " failed: " + e);
                ok = false;
            }
        }
        return ok;
    }

    public BaseMessageConsumer getConsumerByName(String name) {
        return consumers.get(name);
    }
}
