/*
 * Delivers incoming alarm objects to registered consumers. Some consumers take every alarm; others
 * take only alarms whose first child has a matching iRCNETypeID value. Registering a consumer
 * first makes the factory create its receive channel, so alarms begin to arrive. On each alarm the
 * listener set is copied under the lock, and then a new thread is started per consumer, so a slow
 * consumer does not hold up the others. A consumer registered both ways is called twice for the
 * same alarm.
 */
package com.velsano.nms.common.service.message;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class AlarmConnection {

	protected MessageConnectionFactory factory;
	
	protected LinkedHashSet<AlarmConsumer> listeners4All = new LinkedHashSet<AlarmConsumer>();
	
	protected Hashtable<String, LinkedHashSet<AlarmConsumer>> listeners4NE = new Hashtable<String, LinkedHashSet<AlarmConsumer>>();
	
	public AlarmConnection(MessageConnectionFactory factory){
		this.factory = factory;
	}
	
	/**
	 * The set ignores a duplicate consumer. The receive channel is created before the add so the
	 * factory's channel listener is attached.
	 */
	public synchronized void registerConsumer(AlarmConsumer consumer){
		factory.createReceiveChannel();
		
		listeners4All.add(consumer);
	}

	/**
	 * Gets or creates the set for this type. The put is harmless when the set already existed.
	 */
	public synchronized void registerConsumer(AlarmConsumer consumer, String NEType){
		factory.createReceiveChannel();
		
		LinkedHashSet<AlarmConsumer> myConsumers = listeners4NE.get(NEType);
		if(myConsumers == null){
			myConsumers = new LinkedHashSet<AlarmConsumer>();
		}
		myConsumers.add(consumer);
		listeners4NE.put(NEType, myConsumers);
	}

	/**
	 * Removes the consumer from the all-alarms set and from every per-type set. Per-type sets left
	 * empty stay in the map.
	 */
	public synchronized void removeConsumer(AlarmConsumer consumer){
		
		if(listeners4All.contains(consumer)){
			listeners4All.remove(consumer);
		}
		
		Enumeration<LinkedHashSet<AlarmConsumer>> enums = listeners4NE.elements();
		while(enums.hasMoreElements()){
			LinkedHashSet<?> listeners = (LinkedHashSet<?>) enums.nextElement();
			if(listeners.contains(consumer)){
				listeners.remove(consumer);
			}
		}
	}
	
	/**
	 * Only the named type's set is touched; an unknown type does nothing.
	 */
	public synchronized void removeConsumer(AlarmConsumer listener,String NEType){
		LinkedHashSet<?> myConsumers = listeners4NE.get(NEType);
		
		if(myConsumers != null){
			myConsumers.remove(listener);
		}
	}	
	
	//由通道回调
	protected void OnAlarmMsg(ObjService alarm){
		
		// Called by the factory's channel listener. The copy is taken under the lock so changes to
		// registration during delivery do not disturb this iteration.
		Iterator<AlarmConsumer> it1;
		synchronized(this){
			it1 = new LinkedHashSet<AlarmConsumer>(listeners4All).iterator();
		}
		while(it1.hasNext()){
			AlarmConsumer consumer = it1.next();
			
			new Thread(new AlarmDispatcher(consumer, alarm)).start();
		}

		// The type is read from child object (0,0), so the alarm must contain at least one child
		// here.
		String iRCNETypeID = alarm.objectAt(0,0).getStringValue("iRCNETypeID");
		
		LinkedHashSet<?> myConsumers;
		synchronized(this){
			myConsumers = listeners4NE.get(iRCNETypeID);
			if(myConsumers != null){
				myConsumers = new LinkedHashSet<Object>(myConsumers);
			}
		}
		
		if(myConsumers != null){
			Iterator<?> it2 = myConsumers.iterator();
			while(it2.hasNext()){
				AlarmConsumer consumer = (AlarmConsumer)it2.next();
                new Thread(new AlarmDispatcher(consumer, alarm)).start();				
			}
		}		
	}
	
	//内部类
	//用线程来分发
	public class AlarmDispatcher implements Runnable{
		private AlarmConsumer consumer = null;
		private ObjService alarm = null;
		
		public AlarmDispatcher(AlarmConsumer consumer,ObjService alarm){
			this.consumer = consumer;
			this.alarm = alarm;
		}
		
		/**
		 * iStatus 2 calls OnOccured and 0 calls OnRecovered; any other value, for example 1, calls
		 * neither.
		 */
		public void run() {
			int iStatus = alarm.objectAt(0,0).getIntValue("iStatus");
			
			if(iStatus == 2){
				consumer.OnOccured(alarm);
			}else if(iStatus == 0){
				consumer.OnRecovered(alarm);
			}			
		}
		
	}

}
