/*
 * Registers a connection named NMSServer from properties written by TestBroker. Two consumer files
 * are then loaded into ConsumerFactory: one written here that binds sec_verify to VerifyConsumer,
 * and the shipped security consumer file. The tests send a notice to sec_client and wait for a
 * dispatch listener to receive it, make a synchronous request answered by VerifyConsumer, and load
 * a file whose consumer class does not exist. The registration is undone after all tests.
 */
package com.velsano.nms.common.service.activemq.consumer.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsumerFactoryTest {

	/**
	 * Answers each request like SecurityVerifyConsumer: a reply RCMQMessage("") with a
	 * ResOperationResult through addToOutbound.
	 */
	public static class VerifyConsumer extends BaseMessageConsumer {
		/**
		 * Error code "0" for USER_NAME admin and "40001" for any other user; the synchronous test
		 * sends admin and expects "0".
		 */
		protected void process(RCMQMessage message) {
			ResOperationResult result = new ResOperationResult(true);
			result.setErrorCode("admin".equals(message.getPropertyValue("USER_NAME")) ? "0" : "40001");
			RCMQMessage reply = new RCMQMessage("");
			reply.setSerializedObject(result);
			// addToOutbound is given the request as well, which ties the reply to it so the
			// synchronous sender receives this result.
			addToOutbound(reply, message);
		}

		/**
		 * Any type not starting with sec_ is filtered; sec_login_verify, the type sent below,
		 * gives false and reaches process.
		 */
		protected boolean isFiltered(String destination, String type) {
			return !type.startsWith("sec_");
		}
	}

	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		assertTrue(ConnectionRegister.getInstance().registry("NMSServer",
				TestBroker.writeProperties(dir, 30000).toString()));
		Path xml = dir.resolve("TestConsumers.xml");
		// Class.getName gives the binary name of the nested class (with $), the form needed when
		// the factory loads the class by name.
		Files.writeString(xml, "<consumers><consumer name=\"sec_verify\" destination=\"sec_verify\" type=\"queue\" class=\""
				+ VerifyConsumer.class.getName() + "\"/></consumers>");
		assertTrue(ConsumerFactory.getInstance().initConsumers(xml.toString()));
		// the client's consumers as shipped: sec_client on 007's SecurityBaseConsumer
		assertTrue(ConsumerFactory.getInstance().initConsumers("004_nms/src/main/resources/config/activemq/SecurityConsumers.xml"));
	}

	@AfterAll
	static void stop() {
		ConnectionRegister.getInstance().unRegistry();
	}

	@Test
	void noticeReachesTheListenersOfTheNamedConsumer() throws Exception {
		// Capacity 1, since only one notice is expected; add throws IllegalStateException if a
		// second arrives while the first is still queued.
		BlockingQueue<RCMQMessage> received = new ArrayBlockingQueue<RCMQMessage>(1);
		ConsumerFactory.getInstance().getConsumerByName("sec_client").addMessageDispatchListener(received::add);
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("FORCE_CAUSE", "maintenance");
		ArrayList<String> users = new ArrayList<String>();
		users.add("admin,127.0.0.1,host");
		// The users list travels as the message's serialized object and is compared back with
		// equals below.
		CommonRCMQMsgProducerFactory.sendNotifyMessage("sec_useroffline", props, users, "sec_client");

		// poll returns null after 10 seconds without a message, and the next line then throws a
		// NullPointerException rather than failing an assertion.
		RCMQMessage message = received.poll(10, TimeUnit.SECONDS);
		assertEquals("sec_useroffline", message.getMessageType());
		assertEquals("maintenance", message.getPropertyValue("FORCE_CAUSE"));
		assertEquals(users, message.getSerializedObject());
	}

	@Test
	void synchronousRequestReturnsTheConsumersResult() {
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("USER_NAME", "admin");
		// sendSynMessage blocks for the reply; null takes the serialized-object position that
		// carried the users list above, and the result is the ResOperationResult VerifyConsumer
		// attached.
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage("sec_login_verify", props, null, "sec_verify");
		assertEquals("0", ((ResOperationResult) result).getErrorCode());
	}

	@Test
	void consumerFileNamingAMissingClassFails() throws Exception {
		Path xml = dir.resolve("BadConsumers.xml");
		Files.writeString(xml, "<consumers><consumer name=\"x\" destination=\"x\" type=\"topic\""
				+ " class=\"no.such.Consumer\"/></consumers>");
		// The load reports false and registers no consumer named x, so a bad class entry leaves
		// nothing behind under that name.
		assertFalse(ConsumerFactory.getInstance().initConsumers(xml.toString()));
		assertNull(ConsumerFactory.getInstance().getConsumerByName("x"));
	}
}
