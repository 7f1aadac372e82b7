/*
 * Turns command-line arguments of the form key:value into entries of the runtime parameters object
 * that SystemRuntime.getParamsObject returns. Each argument is split on a separator read from that
 * same object. Its key is matched, ignoring case, against a fixed set of short names and stored
 * under a longer parameter name; a key that matches none is stored under its own spelling. Two
 * keys are expanded rather than copied: USER is split into name, password and domain, and V3 is
 * handed to Argument.decodeSNMPv3. After the loop only the collected keys are logged.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.util.Argument;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.StringTokenizer;

public class DefaultArgumentParser extends ArgumentParserAdapter 
{
  public DefaultArgumentParser()
  {
  }
  
  /**
   * Arguments are written into the params object in array order, so an argument later in the array
   * is written after an earlier one with the same key. The method's only return is true; a failure
   * surfaces only as an exception from tokenizing or from the USER split.
   */
  public boolean parseArgument(String[] args)
  {
    // The params object is fetched once and changed in place, so the parsed values exist only as
    // changes to this object.
    ObjService osParamsObject = SystemRuntime.getInstance().getParamsObject(args);
    StringBuffer sbKeys = new StringBuffer();

    for(int i = 0;i < args.length;i++)
    {
      // The separator is read again for every argument. Because unmatched keys are stored under
      // their own name, an argument keyed SplitString can change how the arguments after it are
      // split. A missing or empty value falls back to a colon.
      String strSplitString = osParamsObject.getStringValue("SplitString");
 
      if((strSplitString == null) || (strSplitString.equals(""))) strSplitString = ":";

      String strArg = args[i];
      StringTokenizer stArg = new StringTokenizer(strArg, strSplitString);
      String strKey = stArg.nextToken();
      // Keys are recorded before matching, so unknown keys also appear in the debug list.
      sbKeys.append(strKey).append("\r\n");
      String strValue = "";
      // An argument with no separator, such as DEBUG, is stored with an empty string as its value.
      if(stArg.hasMoreTokens()) strValue = stArg.nextToken();
      // Each test below ignores case, so id:5 and ID:5 both set NetNodeID; the first match wins
      // and the last else takes every other key.
      if (strKey.equalsIgnoreCase("ID"))
      {
        osParamsObject.setValue("NetNodeID", strValue);
      }
      else
      {
        if (strKey.equalsIgnoreCase("IP"))
        {
          osParamsObject.setValue("IPAddress", strValue);
        }
        else
        {
          if (strKey.equalsIgnoreCase("CIP"))
          {
            osParamsObject.setValue("CommandServer", strValue);
          }
          else
          {
            if (strKey.equalsIgnoreCase("EIP"))
            {
              osParamsObject.setValue("EventServer", strValue);
            }
            else
            {
              if(strKey.equalsIgnoreCase("RC"))
              {
                osParamsObject.setValue("ReadCommunity", strValue);
              }
              else
              {
                if(strKey.equalsIgnoreCase("WC"))
                {
                  osParamsObject.setValue("WriteCommunity", strValue);
                }
                else
                {
                  if (strKey.equalsIgnoreCase("PORT"))
                  {
                    osParamsObject.setValue("SNMPPort", strValue);
                  }
                  else
                  {
                    if(strKey.equalsIgnoreCase("SNMPVER"))
                    {
                      osParamsObject.setValue("SNMPVersion", strValue);
                    }
                    else
                    {
                      if(strKey.equalsIgnoreCase("TIMEOUT"))
                      {
                        osParamsObject.setValue("Timeout", strValue);
                      }
                      else
                      {
                        if(strKey.equalsIgnoreCase("RETRY"))
                        {
                          osParamsObject.setValue("Retry", strValue);
                        }
                        else
                        {
                          if (strKey.equalsIgnoreCase("USER"))
                          {
                            // The value must hold '#' before '@': admin#secret@lab gives UserName
                            // admin, Password secret and Domain lab. If either mark is absent, or
                            // '@' comes first, substring throws StringIndexOutOfBoundsException. A
                            // later second '@' stays in the domain.
                            int index1 = strValue.indexOf("#");
                            int index2 = strValue.indexOf("@");
                            String strName = strValue.substring(0, index1);
                            String strPwd = strValue.substring(index1 + 1, index2);
                            String strDomain = strValue.substring(index2 + 1, strValue.length());
                            osParamsObject.setValue("UserName", strName);
                            osParamsObject.setValue("Password", strPwd);
                            osParamsObject.setValue("Domain", strDomain);
                          }
                          else
                          {
                            if (strKey.equalsIgnoreCase("Locale"))
                            {
                              osParamsObject.setValue("Locale", strValue);
                            }
                            else
                            {
                              if (strKey.equalsIgnoreCase("Location"))
                              {
                                osParamsObject.setValue("Location", strValue);
                              }
                              else
                              {
                                if (strKey.equalsIgnoreCase("SP"))
                                {
                                  osParamsObject.setValue("StartProject", strValue);
                                }
                                else
                                {
                                  if (strKey.equalsIgnoreCase("DN"))
                                  {
                                    osParamsObject.setValue("DeviceName", strValue);
                                  }
                                  else
                                  {
                                    if (strKey.equalsIgnoreCase("V3"))
                                    {
                                      // Instead of a single setValue call, Argument.decodeSNMPv3
                                      // is passed the params object together with the raw value.
                                      Argument.decodeSNMPv3(osParamsObject, strValue);
                                    }
                                    else
                                    {
                                      if (strKey.equalsIgnoreCase("NEType"))
                                      {
                                        osParamsObject.setValue("NEType", strValue);
                                      }
                                      else
                                      {
                                        if (strKey.equalsIgnoreCase("Platform"))
                                        {
                                          osParamsObject.setValue("Platform", strValue);
                                        }
                                        else
                                        {
                                          if (strKey.equalsIgnoreCase("AlarmCache"))
                                          {
                                            osParamsObject.setValue("AlarmCache", strValue);
                                          }
                                          else
                                          {
                                            if (strKey.equalsIgnoreCase("FrameProfile"))
                                            {
                                              osParamsObject.setValue("FrameProfile", strValue);
                                            }
                                            else
                                            {
                                              if (strKey.equalsIgnoreCase("LogProfile"))
                                              {
                                                osParamsObject.setValue("LogProfile", strValue);
                                              }
                                              else
                                              {
                                                if (strKey.equalsIgnoreCase("ServerProfile"))
                                                {
                                                  osParamsObject.setValue("ServerProfile", strValue);
                                                }
                                                else
                                                {
                                                  if (strKey.equalsIgnoreCase("SecurityAdapter"))
                                                  {
                                                    osParamsObject.setValue("SecurityAdapter", strValue);
                                                  }
                                                  else
                                                  {
                                                    if (strKey.equalsIgnoreCase("Launcher"))
                                                    {
                                                      osParamsObject.setValue("Launcher", strValue);
                                                    }
                                                    else
                                                    {
                                                      if (strKey.equalsIgnoreCase("VENDOR"))
                                                      {
                                                        osParamsObject.setValue("Vendor", strValue);
                                                      }
                                                      else
                                                      {
                                                        if (strKey.equalsIgnoreCase("EMSProfile"))
                                                        {
                                                          osParamsObject.setValue("EMSProfile", strValue);
                                                        }
                                                        else
                                                        {
                                                          // Unmatched keys keep their exact case: Foo:1 sets
                                                          // Foo, not FOO or foo.
                                                          osParamsObject.setValue(strKey, strValue);
                                                        }
                                                      }                                                      
                                                    }          
                                                  }                                           
                                                }                                                                    
                                              }        
                                            }          
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }                          
                          }
                        }  
                      }
                    }
                  }
                }
                
              }            
            }
          }
        }
      } 
    }
    
    // Lists the keys of the given arguments at debug level; their values are not written.
    LogFactory.getLogger("Platform").debug("Arguments list:\r\n");
    LogFactory.getLogger("Platform").debug(sbKeys.toString());
    // True is returned whatever the arguments contained, including unknown keys.
    return true;

  }
}
