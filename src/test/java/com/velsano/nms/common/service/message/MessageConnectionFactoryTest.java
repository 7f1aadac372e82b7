/*
 * Starts an event service on a free port and builds a MessageConnectionFactory over it from url
 * and port properties. Listeners registered on topic or alarm connections push what they receive
 * into blocking queues, and timed polls on those queues serve as the wait. One test swaps the
 * factory's private receiveThreadPool by reflection for a pool that registers a listener from
 * another thread on its first execute, then puts the original pool back.
 */
package com.velsano.nms.common.service.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.velsano.nms.common.service.socket.EventService;
import com.velsano.nms.common.service.socket.SocketServiceFactory;
import com.velsano.nms.jmx.TestJmx;
import com.velsano.nms.platform.cnet.ObjService;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L9: pub/sub over the event channels. A BroadMessage published on a topic reaches the listeners of
 * that topic only; an "alarm" message reaches the alarm consumers of its NE type by its status.
 */
class MessageConnectionFactoryTest {
	static EventService service;
	static MessageConnectionFactory factory;

	@BeforeAll
	static void start() throws Exception {
		TestJmx.boot();
		service = SocketServiceFactory.createEventServiceInstance();
		Properties p = new Properties();
		p.setProperty("url", "127.0.0.1");
		// initialize(0) binds a free port and returns it, so the factory is pointed at whichever
		// port the service got.
		p.setProperty("port", String.valueOf(service.initialize(0)));
		factory = MessageConnectionFactory.getInstance(p);
	}

	@AfterAll
	static void stop() {
		service.freeService();
	}

	@Test
	void topicListenersGetTheirTopicsMessages() throws Exception {
		BlockingQueue<BroadMessage> mine = new LinkedBlockingQueue<BroadMessage>();
		BlockingQueue<BroadMessage> other = new LinkedBlockingQueue<BroadMessage>();
		TopicConnection conn = factory.createTopicConnection("p003.topic");
		conn.registerListener(mine::add);
		// A second topic on the same factory; its queue must stay empty, showing delivery is keyed
		// by topic name.
		factory.createTopicConnection("p003.other").registerListener(other::add);

		BroadMessage msg = new BroadMessage();
		msg.setSubTopic("sub");
		ObjService body = new ObjService("Node");
		body.setValue("Name", "n1");
		msg.setMsgBody(body);
		// The message never had its topic set, yet the received copy reports p003.topic, so
		// publishing through conn stamps the connection's topic.
		conn.createTopicPublisher().publish(msg);

		BroadMessage got = mine.poll(10, TimeUnit.SECONDS);
		assertEquals("p003.topic", got.getTopic());
		assertEquals("sub", got.getSubTopic());
		assertEquals("n1", got.getMsgBody().getStringValue("Name"));
		// Nothing arriving within one second is taken as proof that the other topic received no
		// copy.
		assertNull(other.poll(1, TimeUnit.SECONDS));
	}

	@Test
	void aListenerRegisteredDuringADispatchLosesNoNotification() throws Exception {
		BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
		TopicConnection conn = factory.createTopicConnection("p003.busy");
		conn.registerListener(m -> calls.add("first"));
		conn.registerListener(m -> calls.add("second"));
		// while the first listener is handed to the receive worker, another thread registers a third
		Field field = MessageConnectionFactory.class.getDeclaredField("receiveThreadPool");
		field.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(factory);
		// A single worker with an unbounded FIFO queue runs handed-over tasks one at a time in
		// order, which is why "first" must be polled before "second".
		ThreadPoolExecutor slow = new ThreadPoolExecutor(1, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
			boolean first = true;

			public void execute(Runnable task) {
				if (first) {
					first = false;
					Thread other = new Thread(() -> conn.registerListener(m -> calls.add("third")));
					other.start();
					try {
						// join is limited to 2 seconds, so a registration that blocks during the
						// dispatch cannot hang the test.
						other.join(2000);
					} catch (InterruptedException e) {
					}
				}
				super.execute(task);
			}
		};
		field.set(factory, slow);
		try {
			conn.createTopicPublisher().publish(new BroadMessage());
			// Both listeners registered before publishing must still be called, in registration
			// order, despite the concurrent registration.
			assertEquals("first", calls.poll(10, TimeUnit.SECONDS));
			assertEquals("second", calls.poll(10, TimeUnit.SECONDS));
		} finally {
			// Restored even on failure because the factory instance is shared by every test in the
			// class.
			field.set(factory, pool);
			slow.shutdown();
		}
	}

	@Test
	void alarmsReachTheConsumersOfTheirNeType() throws Exception {
		BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
		// Registered for NE type 77 only; the rows below carry iRCNETypeID 77.
		factory.getAlarmConnection().registerConsumer(new AlarmConsumer() {
			public void OnOccured(ObjService alarm) {
				calls.add("occured " + alarm.objectAt(0, 0).getStringValue("iRCAlarmID"));
			}

			public void OnRecovered(ObjService alarm) {
				calls.add("recovered " + alarm.objectAt(0, 0).getStringValue("iRCAlarmID"));
			}
		}, "77");
		TopicPublisher publisher = factory.createSpecialTopicConnection().createTopicPublisher();
		for (String status : new String[] { "2", "0" }) {
			ObjService alarm = new ObjService("alarm");
			ObjService row = new ObjService("rcalarm");
			row.setValue("iRCNETypeID", "77");
			// The alarm ID is "1" followed by the status, so status 2 gives 12 and status 0 gives
			// 10, and the expected text shows which callback ran with which alarm.
			row.setValue("iRCAlarmID", "1" + status);
			// Status 2 must reach OnOccured and status 0 OnRecovered, as the assertion below
			// expects.
			row.setValue("iStatus", status);
			alarm.addContainedObject(row);
			publisher.publish(new BroadMessage(alarm));
			// each alarm is handed to its consumer on a thread of its own
			assertEquals(status.equals("2") ? "occured 12" : "recovered 10", calls.poll(10, TimeUnit.SECONDS));
		}
	}
}
