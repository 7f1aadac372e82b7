/*
 * Loads a platform-specific native library from the working directory when the class loads, and
 * wraps native ICMP echo calls for one host, a subnet or a broadcast. A single shared native
 * socket is created once, on a helper thread that also starts the native listener, while the
 * calling thread polls the static socketCreated flag. A host ping registers a sequence number in
 * reqVector, sends an echo, then checks every 500 ms until pingResult has moved that number into
 * seqVector or ICMP_TIME_OUT has passed. pingReply turns a packed address into dotted form and
 * passes it to observers. All fields but two are static and shared by every instance, and
 * lockObject guards socket creation and sequence numbering.
 */
package com.adventnet.util;

import java.io.File;
import java.util.Observable;
import java.util.Vector;

public class NativePing extends Observable{

   /**
    * Counter for echo sequence numbers; it is changed only under lockObject and wraps back to 11
    * once it passes 65000.
    */
   private static int sequencecount = 11;
   /**
    * Volatile because the socket-creation thread sets it while callers spin on it.
    */
   private static volatile boolean socketCreated = false;
   /**
    * seqVector holds sequence numbers whose reply has arrived; reqVector holds the numbers still
    * being waited for.
    */
   private static Vector <Integer> seqVector = new Vector <Integer>();
   private static Vector <Integer> reqVector = new Vector <Integer>();
   private static Object lockObject = new Object();
   /**
    * Milliseconds; setIcmpTimeOut converts from seconds, so 2 becomes 2000.
    */
   private static int ICMP_TIME_OUT = 300;
   private static int ICMP_RETRIES = 1;
   /**
    * Count of pingNet and pingBroadcast calls in progress, changed only under lockObject.
    */
   private static int pingIsOn=0;
   /**
    * Written by the socket-creation thread and read by the thread waiting in createCommonSocket.
    */
   private volatile boolean unableToCreateSocket = false;
   private int sockErrorCode = 0;

   static
   {
	try
	{
            String osname = System.getProperty("os.name");
            String libPath = "";
            // The library is chosen by the os.name prefix; any other system gets a bare name with
            // no extension.
            if (osname.startsWith("Windows")) 
            {
                libPath ="rcwsping.dll";
            } 
            else if (osname.startsWith("SunOS") || osname.startsWith("Solaris")) 
            {
                libPath ="rclibwsping_solaris.so";
            }  
            else if (osname.startsWith("Linux")) 
            {
                libPath ="rclibwsping_linux.so";              
            } 
            else 
            {
                libPath ="rclibwsping";              
            }
            String str = (System.getProperties()).getProperty("user.dir");
            str.replace(File.separatorChar, '/');  
            // System.load needs an absolute path, so the name is joined to user.dir.
            libPath = str+"/"+libPath;
            System.out.println("************ Start load library :"+libPath+" ******************");
            System.load(libPath);
            System.out.println("************ load library :"+libPath+" Success *****************");
	}
	catch (Exception ex) {
              System.out.println("************ load library  Failure *****************");
              ex.printStackTrace();
              logMsg(new String("Error while loading ws2ping lib"),null);
	}
    }
    
    public native int sendechotohost(int sequencecount,String address);
    public native int sendechotonet(String address, String netmask, int amountOfPingBeforeSleep);
    public native int sendechobroadcast(String address, String netmask);
    public native int createcommonsocket();
    public native void closecommonsocket();
    public native void startthelistener();
    public native void openlogfile(String logfilename);
    public native void setmaxpacketbeforesleep(int maxpacketbeforesleep);
    public native void setsleeptimeduringpingnet(int sleeptimeduringpingnet);
    public native void setdebuggerlevel(int level);
    public native void setprocessid();

    public NativePing()
    {
        // Runs setprocessid before any echo is sent.
        init();
    }
    
    private void init()
    {
        setprocessid();
    }
    
    public static void setIcmpTimeOut(int timeInSeconds)
    {
        // Static, so the new timeout applies to every instance.
        ICMP_TIME_OUT = timeInSeconds * 1000; 
    }
    
    public void setDebuggerLevel(int level)
    {
        setdebuggerlevel(level);
    }
    
    public static void setIcmpRetries(int icmpRetries)
    {
        ICMP_RETRIES = icmpRetries;
    }
    public static void setSocketIdleTime(int socktime)
    {
    }
    
    public void setNoOfPacketsBeforeSleep(int packets)
    {
        setmaxpacketbeforesleep(packets);
    }
    
    public void setSleepTimeDuringPingNet(int sleeptime)
    {
        setsleeptimeduringpingnet(sleeptime);
    }
  
    /**
     * Returns true at once if the socket already exists; otherwise runs createcommonsocket on a
     * new thread and checks every 100 ms until it succeeds or reports failure, throwing for error
     * code -6 and returning false for other codes. Callers hold lockObject.
     */
    private boolean createCommonSocket() throws Exception{
        // Cleared so that a failure left from an earlier attempt does not end this wait at once.
        unableToCreateSocket = false;
        if(!socketCreated)
        {
            Runnable run = new Runnable(){
                public void run()
                {
                    int rc = createcommonsocket();
                    if(rc == 0)
                    {
                        socketCreated = true;  
                        long socketCreatedTime = System.currentTimeMillis();
                        // The listener is started only after the socket was created.
                        startthelistener();
                    }
                    else
                    {
                        // Written before the volatile flag, so a waiter that sees the flag also
                        // sees this code.
                        sockErrorCode = rc;
                        unableToCreateSocket = true;
                    }
                }
            };
            Thread th = new Thread(run,"detect_nativeping_creatcommonsocket_thread");
            th.start();
            while(!socketCreated)
            {
                try{Thread.currentThread().sleep(100);}catch(Exception ex){ }
                if(unableToCreateSocket)
                {
                    if(sockErrorCode == -6)
                        throw new Exception();
                    return false;
                }
            }
        }
        return true;
    }
    
    public void pingReply(long value)
    {
       String convertedAddr=convertAddr(value);
       // setChanged is required, or Observable skips the notification.
       setChanged();
       notifyObservers(convertedAddr);
    }
   
    public void recreateSocket() throws Exception {
        synchronized (lockObject) {
            // Clearing the flag under the lock forces createCommonSocket to build a new socket.
            socketCreated = false ;
            createCommonSocket();
        }
    }
    
   public void pingResult(int sequencenumber)
    {
       Integer seqNo = new Integer(sequencenumber) ;
       // Only numbers still awaited are recorded, so a reply arriving after its timeout is
       // dropped.
       if ( reqVector.contains( seqNo) )
       {
           seqVector.addElement( seqNo);
       }
    }

   public static String convertAddr(long ipAddr){
       int[] data = new int[4] ;

           long ipA = ipAddr ;
          ipA =  ipAddr >> (8*3) ;
          data[0] = (int) ( ipA & 255 ) ;
          ipA =  ipAddr >> (8*2) ;
          data[1] = (int) ( ipA & 255 ) ;
          ipA =  ipAddr >> (8) ;
          data[2] = (int) ( ipA & 255 ) ;
          ipA =  ipAddr ;
          data[3] = (int) ( ipA & 255 ) ;

         return new String( data[0]+"."+data[1]+"."+data[2]+"."+data[3] ) ;
   }
   
   public void pingNet(String ipAddress, String mask) throws Exception {
         
       // The socket is ensured under the lock, but the send runs outside it so other pings are not
       // blocked.
       synchronized (lockObject) {
            pingIsOn=pingIsOn+1;
            if(!socketCreated)
            {
                if(!createCommonSocket())
                {
                    return;
                }
            }
       }     

       int errorCode = -1;
       // Passed to the native call as the number of echoes sent before each pause.
       int amountOfPingBeforeSleep = 1;
       errorCode =  sendechotonet(ipAddress, mask, amountOfPingBeforeSleep);
       if (errorCode != 0)
       {
           System.out.println("Problem in ping net");
       }
       synchronized (lockObject) {
		pingIsOn=pingIsOn-1;
		long socketRefreshedTime = System.currentTimeMillis();
	}
   }
    public int pingHost(String address) throws Exception
    {
        return pingHost(address,ICMP_RETRIES);
    }
    
    /**
     * Stops at the first result of 0; with retries of 0 or less nothing is sent and -1 is
     * returned.
     */
    public int pingHost(String address, int retries) throws Exception
    {
        int errorCode = -1;
        for(int i=0; i< retries; i++)
        {
            errorCode = getResultForTheHost(address);
            if( errorCode == 0 )
            {
                return errorCode;
            }
        }
        return errorCode;
    }
    
    private int getResultForTheHost(String address) throws Exception
    {
        int seq_num = -1;
        int errCode = -1;
        synchronized (lockObject) {
            if(!socketCreated)
            {
                if(!createCommonSocket())
                {
                    System.out.println("Unable to create socket");
                    return errCode;
                }
            }
            // The number sent is one past the counter: counter 11 becomes 12 and sequence 13 is
            // used; at 65001 the counter resets to 11 and 12 is sent.
            if(sequencecount > 65000)
            {
                sequencecount = 11;
            }
            else
                sequencecount = sequencecount+1;
            seq_num = sequencecount+1;
        }
        Integer seqNo = new Integer(seq_num) ;
        // Drops any reply left over for this number from an earlier round before waiting for it
        // again.
        seqVector.removeElement(seqNo);
        reqVector.addElement(seqNo);
        errCode =  sendechotohost(seq_num, address);
        if (errCode == 0)
        {
            long startTimeInMillis = System.currentTimeMillis();
            long currTimeInMillis = System.currentTimeMillis();
            // poll for the reply until the ICMP timeout has passed
            while(true)
            {
                currTimeInMillis=System.currentTimeMillis();
                try{Thread.currentThread().sleep(500);}catch(Exception ex){ }
                errCode = checkForResult(address, seq_num );
                if( errCode == 0 )
                {
                    reqVector.removeElement(seqNo);
                    return errCode;
                }
                // The time is read before each 500 ms sleep, so with the default 300 ms the first
                // check sees 0 ms elapsed and the second sees about 500 ms and gives up, about
                // 1000 ms after sending.
                if(( currTimeInMillis - startTimeInMillis ) > ICMP_TIME_OUT)
                {
                    reqVector.removeElement(seqNo);
                    return -1;
                }
            }
        }
        // Reached when the send itself fails; the native error code is returned as is.
        reqVector.removeElement(seqNo);
        return errCode;
    }
    
    /**
     * Only the sequence number is matched; a match is removed so one reply counts once.
     */
    private int checkForResult(String address, int requestId)
    {
        Integer seqNo = new Integer(requestId);
        if ( seqVector.contains(seqNo) )
        {
            seqVector.removeElement(seqNo);
            return 0;
        }
        return -1;
    }

   public void pingBroadcast (String address, String actualMask) throws Exception {
       // Same steps as pingNet, but failures are written through logMsg.
       synchronized (lockObject) {
            pingIsOn=pingIsOn+1;
            if(!socketCreated)
            {
                if(!createCommonSocket())
                {
                    logMsg("Unable to create socket", null);
                    return;
                }
            }
       }
       
       int errorCode = -1;
       errorCode =  sendechobroadcast(address, actualMask);
       if (errorCode != 0)
       {
           logMsg(new String("Problem in broadcast"), null);
       }
       synchronized (lockObject) {
		pingIsOn=pingIsOn-1;
		long socketRefreshedTime = System.currentTimeMillis();
       }
   }
    
    /**
     * Static so the static initializer can call it.
     */
    private static void logMsg(String msg, Exception exc){
        System.out.println(msg+"\n");
        if (exc != null)
        {
            exc.printStackTrace();
        }
    }
}
