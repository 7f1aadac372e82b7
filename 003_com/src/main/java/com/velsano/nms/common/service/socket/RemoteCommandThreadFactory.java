/*
 * Names each thread with the given name and a counter starting at 1, so threads end in "(1)",
 * "(2)", and so on.
 */
package com.velsano.nms.common.service.socket;

import java.util.concurrent.ThreadFactory;

public class RemoteCommandThreadFactory implements ThreadFactory{
	private String name;
	private int index=1;
	
	public RemoteCommandThreadFactory(String name){
		this.name=name;
	}
	
	public Thread newThread(Runnable r){
		return new Thread(r,"WFChannel-Service-ProcessRemoteCommand-"+name+"("+(index++)+")");
	}
}
