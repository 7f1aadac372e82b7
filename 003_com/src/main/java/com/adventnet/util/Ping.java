/*
 * Pings a host, first through one shared NativePing and, once that throws any exception or linkage
 * error, through the system ping command for every later call. The command path checks the host
 * string, builds an OS-specific command line, runs it with RunCmd while polling its finished flag,
 * and judges success by the exit value and, on Windows, Linux and FreeBSD, by reply text in
 * stdout. All state is static and shared.
 */
package com.adventnet.util;

public class Ping {

  private static String osname = System.getProperty("os.name");
  /**
   * Default kept for Windows; the other branches overwrite this static field.
   */
  static String PING_CMD = "ping -n 1";
  static String ARP_CMD = "arp -a";
  static String NETSTAT_CMD = "netstat -rn";
  static String num_try = "1";
  public static NativePing nPing = null;
  /**
   * Cleared for good after the first native failure.
   */
  public static boolean nativePing=true;
  
  public static boolean ping(String address)
  {
    return ping(address,0);
  }

  private static boolean execPing(String address){
    RunCmd theCmd =null;
    String cmdln="";
    // The host is checked before it is placed on a command line.
    if (!isHostArgument(address))
    {
      return false;
    }
    if (osname.startsWith("SunOS") || osname.startsWith("Solaris")) 
    {
      // Here the count goes after the address.
      PING_CMD = "/usr/sbin/ping ";
      cmdln = new String(PING_CMD + " " + address + " "+num_try);
    } 
    else 
    {
      if (osname.startsWith("Linux")) 
      {
        PING_CMD = "/bin/ping -c 1 -w 1 ";
        cmdln = new String(PING_CMD + " " + address);
      } else if (osname.startsWith("FreeBSD")) {
        PING_CMD = "/sbin/ping -c 1";
        cmdln = new String(PING_CMD + " " + address);
      } else if (!osname.startsWith("Windows")) {
        PING_CMD = "ping -n 1";
        cmdln = new String(PING_CMD + " " + address);
      }else {
        cmdln = new String(PING_CMD + " " + address);
      }
    }
    theCmd = new RunCmd(cmdln); 
    
    // Polls finished every 100 ms; this loop sets no time limit of its own.
    theCmd.start();
    do {
      try {
        Thread.sleep(100);
      } 
      catch (Exception e) {
      }
    } while (!theCmd.finished);
    
    if(osname.startsWith("Windows"))
    {
      if( theCmd.result && theCmd.exitValue==0)
      {
        String RspString = theCmd.stdout.toString(); 
        // On Windows an exit value of 0 is not enough; the output must hold both reply texts.
        if ((RspString.indexOf("Reply from") >-1) && (RspString.indexOf("bytes=") >-1))
        {
          return true;
        }else
        {
          return false;
        }
      }
      return false;
    }
    if (osname.startsWith("Linux") || osname.startsWith("FreeBSD")) 
    {
      if( theCmd.result && theCmd.exitValue==0 ) {
        String RspString = theCmd.stdout.toString(); 
        if (RspString.indexOf("64 bytes from") >-1) 
        {
          return true;
        } 
        else {
          return false;
        }
        
      }
      return false;
    }
    // Other systems are judged by the exit value alone.
    if( theCmd.result && theCmd.exitValue==0 )
    {
      return true; 
    }
    return false;
  }
  
  /**
   * Allows only letters, digits and . - : _ % and rejects a leading '-', so "-c" fails while
   * "fe80::1%eth0" passes.
   */
  private static boolean isHostArgument(String address)
  {
    if (address == null || address.length() == 0 || address.charAt(0) == '-')
    {
      return false;
    }
    for (int i = 0; i < address.length(); i++)
    {
      char c = address.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '.' && c != '-' && c != ':' && c != '_' && c != '%')
      {
        return false;
      }
    }
    return true;
  }

  /**
   * retries counts extra attempts, so retries 2 gives three native or three command attempts.
   */
  public static boolean ping(String address, int retries) {
    if(nativePing)
    {
        try
        {
            if(nPing == null)
            {
                nPing = new NativePing();
            }
            // A result of 0 means a reply arrived.
            int result = nPing.pingHost(address, retries + 1);
            return (result == 0) ? true: false;
            
        }
        catch(Exception | LinkageError dnb) // a missing native library is a LinkageError
        {
            nativePing=false; // fall back to the ping command from now on
            nPing=null;
        }
    }
    boolean pingStatus;
    // Also reached in the same call right after a native failure.
    for( int i=0; i<retries+1; i++ ) {
      pingStatus = execPing(address);
      if(pingStatus)
        return true;
    }
    return false;
  }
}
