/*
 * Serves one accepted client socket on the server side, using Java object streams. The constructor
 * sets up the streams, an optional heartbeat read timeout, a JMX registration and a reader thread.
 * Event connections with transmit isolation also get a queue and a sender thread, and startRun
 * must then be called to start the threads. The reader loop in run handles one MessageData per
 * handlePacket call: it absorbs heartbeats, answers the negotiation, channel-list and disconnect
 * control messages itself, and hands every other message carrying an ObjService to the owning
 * socket service. Outgoing data goes through handleResponse, which either writes at once under
 * this object's lock or queues the message for PostResponseTask.
 */
package com.velsano.nms.platform.cnet.server;

import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.BaseSocketService;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.TransMessage;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.io.AbstractIOService;
import com.velsano.nms.platform.cnet.jmx.manager.ConnectRecorder;
import com.velsano.nms.platform.cnet.msg.MessageData;
import com.velsano.nms.platform.cnet.msg.MessageErrorException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

public class GenericService extends AbstractIOService 
{
  
  /**
   * 客户端标识ID
   */
  private final int remoteClientID;
  
  /** 
   * 该连接支持的服务
   */
  private final int serviceType; 
  
  /**
   * GenericService所属的SocketService对象.
   */
  private final BaseSocketService socketService;
  
  /**
   * 客户端的频道名称列表
   */
  private volatile Vector<String> clientChannelNames = new Vector<String>();

  /**
   * 收发数据线程
   */
  private Thread responseThread = null;
  
  /**
   * 服务器端待发送数据队列
   */
  private LinkedBlockingQueue<TransMessage> responseQueue = null;
  
  /**
   * JMX管理与监控资源
   */
  private GenericServiceContext context = new GenericServiceContext(this, null);
  
  /**
   * 服务器端正在发送数据
   */
  private boolean isPosting = false; 

  /**
   * 保持连接
   */
  private boolean isKeepConnection=true;
  
  /**
   * 构建新的<code>GenericService</code>，初始化socket的输入输出流并创建接收线程.
   * 非命令服务且启用事件发送隔离时，另建发送线程及待发送队列.
   * @param remoteClientID
   *          客户端ID
   * @param socket
   *          客户端Socket
   * @param socketService
   *          SocketService对象
   * @param socketName
   *          接收线程名称的一部分
   * @throws Exception
   */
  public GenericService(int remoteClientID, Socket socket, BaseSocketService socketService, String socketName) throws Exception
  {  
    // serviceType is read first because both the JMX name and the choice of a sender thread depend
    // on it.
    serviceType = socketService.getServiceType();
    this.remoteClientID = remoteClientID;
    this.socketService = socketService;
    this.logger = socketService.getLogger();
    isstarting=false;
    hostSock = socket;
    hostname = socket.getInetAddress().getHostAddress();// 客户端的相关信息
    portnum = socket.getPort();

    CommunicationRuntime runtime = CommunicationRuntime.getRuntime();
    int heartBeat = runtime.getHeartbeatTimeout();
    // The timeout is set only when heartbeats are enabled and the value is positive. A read that
    // blocks longer than that many milliseconds then fails with an IOException, which run handles
    // by cleaning up the connection.
    if(runtime.isHeartbeatEnabled() && heartBeat > 0)
    		hostSock.setSoTimeout(heartBeat);
    // A type of 1 is labelled Command and any other type Event. For example, an event connection
    // on local port 9000 gets "ServiceType=Event_9000" followed by the remote host and port.
    context.setName("Type=" + JMX_BUNDLE.getString("jmx.tree.remote_connection") + ",ServiceType=" + (serviceType == 1 ? "Command" : "Event")
    		+ "_" + socket.getLocalPort() + ",Remote=" + hostname + "_" + portnum + "");
    NMSJMXService.getInstance().register(context, "WFChannel", context.getName());
    // Only non-command connections with isolation get a queue and a sender thread; otherwise
    // responseThread stays null and handleResponse writes on the caller's thread.
    if(serviceType != 1 && runtime.isEventTransmitIsolation())
    {
    	responseQueue = new LinkedBlockingQueue<TransMessage>();    	 
    	responseThread = new Thread(new PostResponseTask(), "WFChannel-Service-BroadcastEvent-" + this.remoteClientID);
    }
    try
    {// 管理来自socket连接的输入输出流
      logger.info("Initiate I/O for socket.");
      inStream = hostSock.getInputStream();
      // The ObjectInputStream constructor reads the serialization header from the socket, so it
      // blocks until the peer sends that header.
      ois = new ObjectInputStream(inStream);
      outStream = hostSock.getOutputStream();
      oos = new ObjectOutputStream(outStream);

      // 创建客户端socket监听程序线程
      readerThread = new Thread(this, "WFChannel-Service-Receive-" + socketName +"-["+hostname+"]-" + remoteClientID);
	  
	  try
	  {
		  // Marked as a daemon so the reader thread does not keep the JVM alive.
		  readerThread.setDaemon(true);
	  }
	  catch (Exception ex)
	  {
		  logger.error(ex);
	  }
      logger.info("Start socket receiver.");
    }
    catch (IOException ex)
    {// 初始化失败将断开连接
      logger.error("Initialize connection from " + hostSock.getRemoteSocketAddress() + " failed");
      logger.error(ex);
      // On an I/O failure the partly built connection is released before the exception is
      // rethrown, so the caller never gets a usable object.
      disconnect();
      throw ex;
    }
	  catch (Exception ex)
	  {
		  logger.error(ex);
		  // Any other failure is rethrown as an IOException that keeps only the original
		  // exception's text.
		  throw new IOException(ex.toString());
	  }
    
	// A login is recorded only when construction succeeds; disconnect records the matching logout.
	ConnectRecorder.login(hostname, portnum, serviceType, remoteClientID);
  }

  /**
   * 启动IO线程
   */
  public void startRun() 
  {
	// run sets isstarting once the reader loop begins, so later calls do nothing until disconnect
	// resets the flag.
	if(isstarting) { 
		return;
	} 
    if(responseThread != null) 
    {
      responseThread.start();
    }
    if(readerThread != null)
    {
      readerThread.start();
    } 
  }

  /**
   * 直接发送数据.在GS中调用
   * <p>
   * 使用同步方式发送数据
   * </p>
   * @param tmsg
   *          待发送的TransMessage对象
   * @throws IOException
   */
  private synchronized void  postMessage(TransMessage tmsg) throws IOException
  {
  	// When the connection or any stream is gone, the message is dropped without an error.
  	if(!this.isConnected() || !this.isValidIO()) {
  		return;
	}
  	// isPosting lets postHeartbeat skip its heartbeat instead of waiting for this write to finish.
  	isPosting = true;
  	MessageData data = tmsg.getData(); 
  	try
  	{
  		packetCnt = true;
  		context.setPostMessageStartTime();
  		// The method is synchronized like postHeartbeatAtOnce, so a heartbeat and a message never
  		// interleave their bytes on the shared oos.
  		data.writeExternal(oos);
  		oos.flush();
  		packetCnt = false;
  	}
  	catch (IOException ex)
  	{
  		throw ex;
  	}
  	finally{
  		isPosting = false;
  	}
    // The send count and end time are updated only after a successful write; an IOException skips
    // them and propagates to the caller.
    context.increaseSendCount();
    context.setPostMessageEndTime();
  }

  /**
   * 向GenericService发送数据.
   * @param tm
   *          待发送的TransMessage对象
   */
  public void handleResponse(TransMessage tm)
  { 
    try
    {
      if(responseThread == null) {
    	  postMessage(tm);
    	  return; //CMD without response thread
      }
      if(responseThread.isAlive()) {
    	  // The queue is an unbounded LinkedBlockingQueue, so offer does not block;
    	  // PostResponseTask drains it in order.
    	  responseQueue.offer(tm);
    	  return;
      }  
      // Reached only when a sender thread exists but is no longer alive, so the message is lost.
      logger.error("GenericService's ThreadPoolExecutor instance has been shutdown. Message will be discarded.");
    }
    catch(Exception x)
    {
      logger.error(x);
    }
  }

  /**
   * 客户端的socket监听处理和数据接受发送程序
   */
  public void run()
  {
    logger.info("Start socket receive thread!");
    // Setting this flag makes later startRun calls return without starting threads again.
    isstarting = true;
    int errorCnt = 0;
    while(isConnected() && isValidIO()){
    	try{
    		// Failed packets count only when isAutoDisconnect is set, and any successful packet
    		// resets the count, so only consecutive failures matter. For example, with maxError 3
    		// the fourth failure in a row closes the connection.
    		if(!handlePacket() && isAutoDisconnect){
    			errorCnt++;
                if(errorCnt > maxError){
                  logger.error("Serial error count is larger than maxError");
                  cleanup();
                  break;
                }    			
    		}else if(errorCnt > 0){
    			errorCnt = 0;
    		}
    	}catch(Exception ex){
    		// An IOException that follows a client's disconnect request is expected, because
    		// clientDisconnect set waitingDisconnect, so it is logged as info.
    		if((IOException.class.isAssignableFrom(ex.getClass())) && waitingDisconnect){
    			logger.info("GenericService(" + hostname + ":" + portnum + ") disconnect by client.");
    		}else{
    			logger.error("GenericService(" + hostname + ":" + portnum + ") exception:");
    			logger.error(ex);
    		}
    		cleanup();
    		break;
    	}catch(Throwable ex){// 其他错误写入日志后继续接收
    		logger.error(ex);
    		Runtime r = Runtime.getRuntime();
    		logger.error("free memory:" + r.freeMemory());
    		logger.error("max memory:" + r.maxMemory());
    		logger.error("total memory:" + r.totalMemory());
    	}
    }
  }

  
  /**
   * 处理收到的数据包
   * @return
   *   true: 成功,否则: 失败
   * @throws IOException
   * @throws ClassNotFoundException
   * @throws SocketException
   */
  private boolean handlePacket() throws IOException, ClassNotFoundException
  {
	  if(!isConnected() || !isValidIO()) {
		  // The SocketException reaches run's Exception handler, which cleans up and ends the
		  // loop.
		  throw new SocketException();
	  }
	  logger.debug("Handle data packet...");
	  MessageData cData = new MessageData(); 
	  try
	  {
		  cData.readExternal(ois); // 从socket获得信息
		  context.increaseReceiveCount();
	  }
	  catch (IOException ex)
	  {
		// 快速失败机制
		  if(ex instanceof MessageErrorException)	{
			  // A malformed message counts as one failed packet instead of closing the connection;
			  // every other IOException goes up to run.
			  logger.error(ex);
			  return false;
		  }
		  throw ex;
	  }catch(Throwable tr){
		  // Other failures are only logged. The partly read cData is still inspected below, and it
		  // usually ends as a failed packet because it carries no ObjService.
		  logger.error(tr);
	  }
	  String[] messages = cData.getContentMessage();
	  // A message with exactly one content string is treated as a heartbeat and is never passed
	  // on.
	  if(messages != null && messages.length == 1)
	  { // 处理心跳数据包
		  dispatchInstantMsg(messages[0]);
		  logger.debug("GenericService-" + hostname + ":" + portnum + " received and processed a heartbeat message.");
		  return true;
	  }
	  ObjService obj = cData.getObjService();
	  if(obj == null)
	  {
		  logger.error("An incorrect data: " + cData);
		  return false;
	  }else
    {
	  	// The client ID is stamped onto the data so that whoever processes it inbound can tell
	  	// which connection sent it.
	  	cData.setClientID(remoteClientID);
		TransMessage dm = new TransMessage(1000, cData);
		// Each handler returns true when it consumes the message, so the && chain stops at the
		// first match and only unmatched messages go inbound. For example, "client_disconnect"
		// reaches its handler only after the three earlier checks return false.
		if(!negotiateCommunication(dm) && // 通信参数协商
	      !negotiateConnection(dm) && // 客户端连接协商
	      !changeChannelNames(dm) && // clientChannelNames改变
	      !clientDisconnect(dm))// 客户端主动断开连接
		{// 其余数据交给上层处理
	      socketService.add2Inbound(dm);	
	    }
    }
		return true;
  }

  /**
   * 服务器接收到客户端主动断开服务器连接的请求,则服务器断掉连接
   * 
   * @param dm
   *          TransMessage
   * @return boolean
   */
  private boolean clientDisconnect(TransMessage dm) 
  {
    ObjService obj = dm.getObjService();
    String clsName = obj.getClsName();
    if(clsName.equals("client_disconnect")) 
    {
    	// waitingDisconnect is set before cleanup so that the IOException the reader then meets is
    	// logged as an expected disconnect.
    	waitingDisconnect = true;
 	  	cleanup();
	    return waitingDisconnect;
    }
    return false;
  }

  /**
   * 如果TransMessage对象表示数据为参数协商,则把协商数据回复给客户端
   * @param dm
   *          TransMessage
   * @return boolean
   * @throws IOException
   */
  protected boolean negotiateCommunication(TransMessage dm) throws IOException 
  {// 通信参数协商
    ObjService obj = dm.getObjService();
    String clsName = obj.getClsName();
    if(clsName.equals("communication_negotiate"))
    {
      // Keep-connection turns off only for the exact string "false"; a missing key or any other
      // value keeps it true.
      isKeepConnection=!"false".equals(obj.getStringValue("KEEP_CONNECTION"));
      logger.debug("ReplyCommNegDatagram...");
      logger.info("**********Receive negotiate datagram from " + hostSock.getInetAddress().toString() + "*******************");
      // The client's address is added to the received object, which is then sent back as the
      // reply.
      obj.setValue("clip_ip", hostSock.getInetAddress().getHostAddress());
      TransMessage tmReply=new TransMessage(dm);
      tmReply.setData(obj,false);
      tmReply.getData().setSrcSessionID(tmReply.getSessionID());
      tmReply.getData().setMagicNumber(dm.getData().getMagicNumber());
      // The reply is written directly by postMessage, bypassing the queue, so it goes out on the
      // reader thread before the next packet is read.
      postMessage(tmReply);
      return true;
    }
    else
      return false;
  }

  /**
   * 更新客户端频道名称列表
   * @param dm
   * @return
   * @throws IOException
   */
  private boolean changeChannelNames(TransMessage dm) throws IOException 
  { // 自动化通道名称由消息包携带发送
    ObjService obj = dm.getObjService(); 
    String clsName = obj.getClsName();
    if(clsName.equals("change_channel_names"))
    {
      logger.debug("Client channel name list changed...");
      String oldValue = clientChannelNames.toString();
      // The list is replaced rather than edited, and the field is volatile, so readers see either
      // the whole old list or the whole new one.
      clientChannelNames = getChannelList(obj);
      TransMessage tmReply=new TransMessage(dm);
      tmReply.setData(obj,false);
      postMessage(tmReply);
      // Listeners receive the old and new lists in their Vector toString form.
      context.sendAttributeChangeNotification("clientChannelList", oldValue, clientChannelNames.toString()); 
      return true;
    }
    else
      return false;
  }

  /**
   * Only the key names of the object are collected, in the order that Keys enumerates them; the
   * values are ignored.
   */
  private Vector<String> getChannelList(ObjService obj)
  {
    Vector<String> list = new Vector<String>();
    Enumeration<String> names = obj.Keys();
    while(names.hasMoreElements()) list.add(names.nextElement());
    return list;
  }

  /**
   * 处理TransMessage对象中封装的客户端连接请求
   * @param dm
   *          TransMessage
   * @return boolean
   */
  protected boolean negotiateConnection(TransMessage dm) throws IOException
  {// 连接请求协商
    ObjService obj = dm.getObjService();
    String clsName = obj.getClsName();
    if(clsName.equals("connect_negotiate"))
    {
      logger.debug("ReplyConnectNegDatagram...");
      logger.info("**************** Receive connect negotiate request *****************");
      // The reply is a new object of class "Error" with Function "connect_negotiate" and ErrCode
      // "0", carrying the request's magic number.
      ObjService response =new ObjService("Error");
      response.setValue("Function", "connect_negotiate");
      response.setValue("ErrCode", "0");
      TransMessage tmReply=new TransMessage(dm,false);
      tmReply.setData(response,false);
      tmReply.getData().setMagicNumber(dm.getData().getMagicNumber());
      postMessage(tmReply); 
      return true;
    }
    return false; 
  }

  /**
   * 处理心跳包
   * @param message 心跳包数据
   */
  private void dispatchInstantMsg(String message)
  {
    if("heartbeat".equalsIgnoreCase(message))
    {
      return;
    }
  }

  /**
   * 在服务器端提交心跳数据包
   */
  public void postHeartbeat()
  {
    // If a message write is in progress, this heartbeat is skipped rather than queued behind it.
    if(isPosting) {
      return;
    }
    if(!this.isConnected() || !this.isValidIO()) {
      return;
    }
    postHeartbeatAtOnce();
  }

  private synchronized void postHeartbeatAtOnce()
  { 	
    // A one-element content array is the shape that handlePacket treats as a heartbeat.
    String[] contents = new String[1];
    contents[0]="heartbeat";
    MessageData data = new MessageData(0,-2,0);
    data.setContentMessage(contents);
    try
    {
    	packetCnt = true;
    	data.writeExternal(oos);
    	oos.flush();
    	packetCnt = false;
    	logger.debug("GenericService-" + hostname + ":" + portnum + " posted heartbeat!");
    }
    catch (Exception ex)
    {// 心跳发送失败只记录日志
    	// A failed heartbeat is only logged; the connection stays open.
    	logger.error("GenericService-" + hostname + ":" + portnum + " posted heartbeat failed!");
    	logger.error(ex);
    }
  }

  /** 释放连接及线程资源*/
  @Override
  public void disconnect()
  {
    super.disconnect();
    if(responseThread != null)
    {
      // Interrupting the sender wakes it from take; the resulting exception is logged and its loop
      // re-checks the connection state.
      responseThread.interrupt();
      responseThread = null;
    }
    isstarting=false;
    if(readerThread != null)
    {
      readerThread.interrupt();
      readerThread = null;
    }
    
    // Because context is nulled after use, the JMX unregistration and the logout happen at most
    // once, even though both cleanup paths call disconnect.
    if(context != null)
    {
  	  NMSJMXService.getInstance().unregister("WFChannel", context.getName());
	  context = null;
	  ConnectRecorder.logout(hostname, portnum, serviceType, remoteClientID);
    }
  }

  public String getHostName()
  {
    return hostname;
  }

  public int getPort()
  {
    return portnum;
  }

  /**
   * @return the isKeepConnection
   */
  public boolean isKeepConnection() 
  {
	return isKeepConnection;
  }
 
	@Override
	public void cleanup() 
	{//处理异常退出
		// The client is removed from the owning service's table before its resources are released.
		socketService.removeClient(remoteClientID);
		disconnect();		
	}

	public Vector<String> getClientChannelNames() 
	{
		return clientChannelNames;
	}  

  @Override
  public String toString()
  {
	  StringBuilder sb =new StringBuilder("[GenericService]");
	  // For example, a client with channels alarm and perf gives "[GenericService]host:9000[alarm,
	  // perf]".
	  sb.append(hostname).append(":").append(portnum).append(clientChannelNames);
	  return sb.toString();
  }
  
  /**
   * <code>PostResponseTask</code> sends the queued responses <br>
   */
  private class PostResponseTask implements Runnable
  { 
    public void run()
    {
      while(isConnected() && isValidIO())
      {
      	try
      	{ 
      		// take blocks until a message is queued. Any failure, including the interrupt from
      		// disconnect, is logged, and the loop condition is then checked again.
      		TransMessage message = responseQueue.take();
			postMessage(message); 
		}   
      	catch(Throwable ex) 
      	{
      		logger.error(ex);
      	}		
      }
    } 
  }
  
  public GenericServiceContext getContext() {
	// Returns null once disconnect has run.
	return context;
  }
  
  public int getClientID() {
	return remoteClientID;
  }
  
  public boolean isValidIO() {
	// All four streams must be present; both thread loops stop when this turns false.
	return inStream != null && outStream != null && oos != null && ois != null;
  }
}
