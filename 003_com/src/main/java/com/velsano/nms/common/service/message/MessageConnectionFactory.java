/*
 * Process-wide singleton holding a receive channel and a send channel to one host and port, plus
 * one-thread pools for sending and for notify delivery. Publishing runs TopicPublisher, then
 * addMsg2Fifo, then the send pool, then the send channel, so the caller returns before the send
 * happens. Incoming events are split by class name: "alarm" goes to the AlarmConnection, and
 * "notify" is routed by its topic value to the matching TopicConnection's listeners. Topic
 * connections are cached by topic with a reference count. The first getInstance call fixes host
 * and port; Properties passed later are ignored.
 */
package com.velsano.nms.common.service.message;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ChannelListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageConnectionFactory {
	
	public static int DEFAUTL_EVENT_PORT = 9302;
	
	private int port = DEFAUTL_EVENT_PORT;
	private String target = "127.0.0.1";

	private AlarmConnection alarmConnection = null;
	private Hashtable<String, TopicConnection> topicConnections = new Hashtable<String, TopicConnection>();
	private Random   random = new Random(System.currentTimeMillis());
	
	private WFChannel channel4ReceiveMsg = null;
	private WFChannel channel4SendMsg = null;
	private ThreadPoolExecutor sendThreadPool = null;	
	private ThreadPoolExecutor receiveThreadPool = null;
	
	private static MessageConnectionFactory factory = null;
	
	private MessageConnectionFactory(String taget,String port){
		this.target = taget;
		this.port = Integer.parseInt(port);
		
		// Failures here are logged and then thrown, so no instance is cached and a later
		// getInstance tries again.
		try{			
			// createReceiveChannel must run before the pools are built, because both pools take
			// their thread names from channel4SendMsg.
			alarmConnection = new AlarmConnection(this);
			createReceiveChannel();
			// With one core and one maximum thread, sends run in submission order and notify
			// deliveries run one at a time. The LinkedBlockingQueue has no capacity bound.
			sendThreadPool = new ThreadPoolExecutor(1, 1, 3L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(),
					new MessageSendThreadFactory(channel4SendMsg.getName()),
	                new ThreadPoolExecutor.DiscardOldestPolicy());			
			receiveThreadPool = new ThreadPoolExecutor(1, 1, 3L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), 
					new MessageReceiveThreadFactory(channel4SendMsg.getName()),
	                new ThreadPoolExecutor.DiscardOldestPolicy());
			
		}catch(Exception e){
			Logger logger = LogFactory.getDefaultLogger();
			logger.trace(e);
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Port falls back to DEFAUTL_EVENT_PORT. A non-numeric port throws NumberFormatException from
	 * parseInt, which is outside the constructor's try.
	 */
	public static synchronized MessageConnectionFactory getInstance(Properties p){
		if(factory == null){
			String myTarget = p.getProperty("url", "127.0.0.1");
			String myPort = p.getProperty("port", String.valueOf(DEFAUTL_EVENT_PORT));
			
			factory = new MessageConnectionFactory(myTarget, myPort);
		}
		return factory;
	}	

	public static synchronized MessageConnectionFactory getInstance(){
		if(factory == null){
			factory = new MessageConnectionFactory("127.0.0.1", String.valueOf(DEFAUTL_EVENT_PORT));
		}
		return factory;
	}	
	
	//一般情况下，只需要根据真实的主题来创建一个TopicConnection
	public synchronized TopicConnection createTopicConnection(String topic){
		
		// A new connection starts at count 1 from its constructor; an existing one is incremented.
		// For example, two calls for "x" give count 2, so two releases are needed before "x"
		// leaves the cache.
		TopicConnection conn  = topicConnections.get(topic);
		if(conn == null){
			conn = new TopicConnection(topic, this);
			topicConnections.put(topic, conn);
		}else{
			conn.increaseRef();
		}
		return conn;
	}
	
	//特殊情况下，只有当业务层专门用来发送一种主题时，才允许用随机主题
	public TopicConnection createSpecialTopicConnection(){
		//随机一个Topic,保证这个Topic没有被使用过，这样的Topic是用户特例用来说发送一种消息使用的
		String topic = "" + random.nextLong();
		// Draws again until the decimal string of the random long is not an existing key. The new
		// connection keeps its initial count of 1.
		while(topicConnections.containsKey(topic)){
			topic = "" + random.nextLong();
		}
		TopicConnection conn = new TopicConnection(topic, this);
		topicConnections.put(topic, conn);
		
		return conn;
	}
	
	//想获得状态/告警的时候,也需要创建
	protected synchronized void createReceiveChannel(){
		// Each channel is fetched by fixed name and connected only if it is not already. The null
		// check means the listener is added only once.
		if(channel4ReceiveMsg == null){
			channel4ReceiveMsg = WFChannel.getChannel("commonreceivemessagechannel", true);
			if(!channel4ReceiveMsg.isConnected()){
				channel4ReceiveMsg.connect(target, port);
			}
			channel4ReceiveMsg.addChannelListener(new MyChannelListener());
		}
		if(channel4SendMsg == null){
			channel4SendMsg = WFChannel.getChannel("commonsendmessagechannel", true);
			if(!channel4SendMsg.isConnected()){
				channel4SendMsg.connect(target, port);
			}			
		}		
	}
	
	//不想暴露给调用层
	//如果调用层想发送广播消息，请直接调用TopicPublisher的publish方法进行发送
	protected void addMsg2Fifo(BroadMessage msg){
		// Fallback when no send channel exists yet: it uses a randomly named channel to the same
		// target.
		if(channel4SendMsg == null){
			String sTemp = "" + random.nextLong();
			channel4SendMsg = WFChannel.getChannel(sTemp, true);
			if(!channel4SendMsg.isConnected()){
				channel4SendMsg.connect(target, port);
			}			
		}
		
		// The existing comment notes the object is shared without cloning, so changing the message
		// after publish can affect what is sent.
		ObjService objMsg = msg.getOriginalEventObj();//由于把消息类作为了一个线程，因此ObjService可以共用，不需要clone
		
		// Queued only; channel errors happen on the pool thread, not in the caller.
		sendThreadPool.execute(new MsgSender(objMsg));
	}
	
	public synchronized AlarmConnection getAlarmConnection(){
		return alarmConnection;
	}
	
	/**
	 * Unknown topics are ignored. The cached entry is removed once the count drops below 1, for
	 * example from 1 to 0.
	 */
	public synchronized void releaseConnection(String topic){
		TopicConnection conn = topicConnections.get(topic);
		if(conn != null){
			conn.decreaseRef();
			if(conn.getRefCount() < 1){
				topicConnections.remove(topic);
			}
		}
	}
		
	public class MyChannelListener  implements ChannelListener{
		/**
		 * Events with any other class name are ignored.
		 */
		public void ChannelChanged(ObjService event) {
			String clsName = event.getClsName();
			if(clsName.equals("alarm")){
				MessageConnectionFactory.this.onAlarmEvent(event);
			}else if(clsName.equals("notify")){
				MessageConnectionFactory.this.onNotifyEvent(event);
			}
		}
	}
	//告警消息发给AlarmConnection处理
	private void onAlarmEvent(ObjService alarm){		
		alarmConnection.OnAlarmMsg(alarm);
	}
	
	//通知消息在这里处理
	private void onNotifyEvent(ObjService event){

		String topic = event.getStringValue("topic");
		// A notify whose topic has no cached connection is dropped. One BroadMessage instance is
		// shared by all of that topic's listeners.
		TopicConnection conn = topicConnections.get(topic);
		if(conn != null){
			BroadMessage msg = new BroadMessage(event);
			Iterator<?> it;
			synchronized(conn){
				// Locks on conn, matching TopicConnection's synchronized methods, so the copy sees
				// a consistent listener set.
				it = new LinkedHashSet<MessageListener>(conn.listeners).iterator();
			}
			while(it.hasNext()){
				MessageListener listener = (MessageListener)it.next();
				receiveThreadPool.execute(new NotifyDispatcher(listener, msg));	
			}
		}
	}

	//内部类，想线程方式回调用户listener,因为listener可能会出现会占用过长时间才能返回的情况
	public class NotifyDispatcher implements Runnable{
		private MessageListener listener;
		private BroadMessage msg;
		
		public NotifyDispatcher(MessageListener listener,BroadMessage msg){
			this.listener = listener;
			this.msg = msg;
		}
		
		public void run() {			
			
			// Exceptions from a listener are logged instead of leaving the task, so other
			// deliveries continue.
			try{
				listener.OnMessage(msg);			
			}catch(Exception e){
				Logger logger = LogFactory.getDefaultLogger();
				logger.error(e);
			}
		}
		
	}
	
	//内部类，用于发送ObjService，免得调用者Exception
	private class MsgSender implements Runnable{
		private ObjService msg = null;
		
		public MsgSender(ObjService msg){
			this.msg = msg;
		}
		

		public void run() {
			channel4SendMsg.sendMessage(msg);
		}
		
	}
}
