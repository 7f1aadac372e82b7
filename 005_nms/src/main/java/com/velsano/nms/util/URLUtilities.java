package com.velsano.nms.util;

import com.velsano.common.logging.LogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Helpers for resource URLs: slash-separated key=value segments such as
 * "/ne=10/shelf=1/slot=15/card=1.1.2.1.3.4".
 */
public class URLUtilities {
   public static final int NONE_URL  = 0;
   public static final int DEVICE_URL = 1;
   public static final int CHASSIS_URL = 2;
   public static final int CARD_URL = 3;
   public static final int PORT_URL = 4;
   public static final int CTP_URL = 5;
   
   
   /**    
    * Whether should be any type kind of URL.  
    */
   public static boolean isURL(String url)
   {
      // A null url throws NullPointerException, and so does every method that calls this one.
      return url.startsWith("/")? true:false;
   }

   /**    
    * Gets the type of the URL.
    * 
    * @return The URL type.
    */
   public static int getURLType(String url)
   {      

      if(isURL(url)){
         StringTokenizer tokenizer = new StringTokenizer(url, "/");
         String token = "";
         while (tokenizer.hasMoreElements()) token = tokenizer.nextToken();

         // Matching is by prefix only, so any last segment starting with "ne" counts as a device.
         if(token.startsWith("ne")){
            return DEVICE_URL;
         }
         else if(token.startsWith("shelf")){
            return CHASSIS_URL;
         }
         else if(token.startsWith("card")){
            return CARD_URL;
         }
         else if(token.startsWith("port")){
            return PORT_URL;
         }
         else if(token.startsWith("ctp")){
            return CTP_URL;
         }
         else if(token.startsWith("process") ||
                  token.startsWith("database") ||
                  token.startsWith("cpu")  ||
                  token.startsWith("harddisk")  ||
                  token.startsWith("memory"))
         {
            return DEVICE_URL;
         }
      }

      return NONE_URL;
   }

   /**    
    * Whether should be a device or NE url
    * 
    * @return Whether should be a device or NE url
    */
   public static boolean isDeviceURL(String url)
   {
      return (getURLType(url) == DEVICE_URL) ? true: false;
   }

   /**   
    * Whether should be a chassis url
    * 
    * @return Whether  should be a chassis url
    */
   public static boolean isChassisURL(String url)
   {
      return (getURLType(url) == CHASSIS_URL) ? true: false;
   }

   /**   
    * Whether should be a card url
    * 
    * @return Whether should be a card url
    */
   public static boolean isCardURL(String url)
   {
      return (getURLType(url) == CARD_URL) ? true: false;      
   }

   /**    
    * Whether should be a port url
    * 
    * @return Whether should be a port url
    */
   public static boolean isPortURL(String url)
   {
      return (getURLType(url) == PORT_URL) ? true: false;
   }
   
   /**    
    * Whether should be a ctp url
    * 
    * @return Whether should be a ctp url
    */
   public static boolean isCTPURL(String url)
   {
      return (getURLType(url) == CTP_URL) ? true: false;
   }
  
   /**    
    * Picks up the string between special flags   <br>
    * Example: <br>
    *     "AAAAA[ttt]BBB", "[","]"  <br>
    * Result is "ttt"  
    * 
    * @param s the source string
    * @param from the start flag
    * @param to the end flag
    * 
    * @return The string picked up. return empty string when fail.
    */
   private static String pickup(String s, String from, String to)
   {
      // Only the first occurrence of the start flag is used.
      int index1 = s.indexOf(from);
      if (index1 != -1)
      {
         String s1 = s.substring(index1+from.length());
         int index2 = s1.indexOf(to);
         // With no end flag after the start, the rest of the string is returned; getCardID on the
         // sample URL gives "1.1.2.1.3.4", getDeviceID gives "10".
         if (index2 == -1) return s1;
         return s1.substring(0,index2);
      }
      return "";
   }
   
   /**      
    * Gets the ID of Device from URL String.
    * 
    * @return The DeviceID picked up. return empty string when fail.
    */
   public static String getDeviceID(String url)
   {                       
      return  pickup(url, "/ne=", "/");
   }
         
   /**     
    * Gets the ID of Shelf from URL String.
    * 
    * @return The ShelfID picked up. return empty string when fail.
    */
   public static String getChassisID(String url)
   {           
      return  pickup(url, "/shelf=", "/");
   }
   
   /**     
    * Gets the ID of Card from URL String.
    * 
    * @param url URL
    * @return The CardID picked up. return empty string when fail.
    */
   public static String getCardID(String url)
   {
      return  pickup(url, "/card=", "/");
   }
   
   /**     
    * Gets the ID of Port from URL String.
    * 
    * @param url URL
    * 
    * @return The PortID picked up. return empty string when fail.
    */
   public static String getPortID(String url)
   {
      return  pickup(url, "/port=", "/");
   }
          
   /**     
    * Pickup the device url from connectionPoint <br>
    * @param url URL
    * @return String device url
    */
   public static String pickupDeviceURL(String url)
   {
      if (isURL(url))
      {
         if(isDeviceURL(url)) return url;

         // For the sample URL this yields "/ne=10".
         int index = url.indexOf("/", url.indexOf("/ne=") + 1);
         
         // Everything before the '/' that ends the ne segment; the '/' itself is cut off.
         return (index != -1) 
                   ? url.substring(0, index)
                   : "";
      }
      return "";     
   }
   
   /**     
    * Pickup the card url from connectionPoint <br>
    * @param url URL
    * @return String Card url
    */
   public static String pickupCardURL(String url)
   {
      if(url!=null)
      {
         int index=url.indexOf("/card");
         // A "/card" at position 0 is also rejected, so something must come before the card
         // segment.
         if(index<=0) return "";
         int index1;
         // Cut at the next '/' after the card segment, so "/ne=1/card=2.3/port=4" gives
         // "/ne=1/card=2.3".
         index1=url.indexOf("/",index+1);
         index1=(index1>0)?index1:url.length();
         return url.substring(0,index1);
      }
      return "";
   }
   
   /**     
    * Pickup the parent card url. <br>
    * @param url URL
    * @return String card URL
    */
   public static String pickupParentCardURL(String url)
   {
      if(isCardURL(url))
      {          
         int index = url.indexOf("/card=");

         if(index == -1) return "";
         
         // The substring keeps "/card=", so the first dot token carries that prefix.
         String cardID = url.substring(index);
                          
         StringTokenizer token = new StringTokenizer(cardID, ".");
         
         int count = token.countTokens();
         
         // Two parts or fewer have no parent card.
         if(count <= 2) return "";
         
         // Drop the last two dot-separated parts of the card id.
         count = count - 2;
         
         cardID = "";
         
         for(int i=0; i<count; i++)
         {                           
            cardID = cardID + token.nextToken();
            if(i<count-1) cardID = cardID + ".";
         }
         
         return url.substring(0, index) +  cardID;
      }
      
      return "";      
   }
   
   /**      
    *  Pickup the chassis url from connection point <br>
    * @param url URL
    * @return String Chassis url
    */
   public static String pickupChassisURL(String url)
   {
      if(isURL(url))
      {
         int type = getURLType(url);
         // A device URL has no chassis part; a chassis URL is returned as is.
         if(type == DEVICE_URL) return "";
         if(type == CHASSIS_URL) return url;
         int index = url.indexOf("/slot");
         // Otherwise everything before "/slot", so the sample gives "/ne=10/shelf=1".
         return (index != -1) ? url.substring(0, index) : "";
      }
      return "";     
   }
            
   /**      
    * Not present.
    * 
    * @param url URL
    * @return empty string.
    */
   public static String interpret(String url)
   {
      return "";
   }
   
   /**    
    *  Get properties from config file.
    * 
    * @param filePath
    * @return properties
    */
    public static Properties getProperties(String filePath) 
    {
      // Returns null, not an empty Properties, on any failure; callers must check for null.
      Properties properties = new Properties();    
      InputStream is = null;
  	    try {
  	        File templatefile = new File(filePath);
  	        URL url = templatefile.toURI().toURL();
  	      if (url == null) {
  	    	LogFactory.getLogger("Platform").error("The property file " + filePath + " does not exit!");
  	        return null;
  	      }
  	      is = url.openStream();
  	      properties.load(is);       
  	    } catch (Exception e) {
  	      LogFactory.getLogger("Platform").error("\r\n");
  	      LogFactory.getLogger("Platform").error(e);
  	      return null;
  	    } finally  {
  	      if (is != null) {
  	        try {
  	          is.close();
  	        } catch (IOException e) {
  	        	LogFactory.getLogger("Platform").error(e);
  	        }
  	      }
  	    }

    return properties;
  }
  
   public static void main(String[] args) 
   {
      String URL = "/ne=10/shelf=1/slot=15/card=1.1.2.1.3.4";
   }   
}
