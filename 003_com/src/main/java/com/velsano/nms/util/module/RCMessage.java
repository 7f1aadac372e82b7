/*
 * Carries a module, command, user and ObjService body. It is built either from those values or
 * from a received TransMessage, whose ObjService supplies the Module, Command and User string
 * values and, as the body, the object at position 0, 0. Only the TransMessage constructor sets the
 * tms field that writeMessage and readMessage use; otherwise tms stays null, so writeMessage
 * throws and readMessage returns null.
 */
package com.velsano.nms.util.module;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.TransMessage;

public class RCMessage
{
  protected String module = null;
  protected String command = null;
  protected ObjService messageBody = null;
  protected String user = null;
  protected TransMessage tms = null;

  public RCMessage()
  {
  }

  public RCMessage(String module, String command, String user, ObjService messageBody)
  {
    this.module = module;
    this.command = command;
    this.user = user;
    setMessage(messageBody);
  }

  public RCMessage(TransMessage tms_) {
    tms = tms_;
    ObjService obj = tms.getObjService();
    this.module = obj.getStringValue("Module");
    this.command = obj.getStringValue("Command");
    messageBody = obj.objectAt(0, 0);
    this.user = obj.getStringValue("User");
  }

  public String getModule()
  {
    return this.module;
  }

  public String getCommandLine()
  {
    return this.command;
  }

  public Object getMessage()
  {
    return this.messageBody;
  }

  public String getUser() {
    return this.user;
  }

  public void writeMessage(ObjService obj)
  {
    tms.setData(obj, false);
  }

  public TransMessage readMessage() {
    return tms;
  }

  public void setModule(String module)
  {
    this.module = module;
  }

  public void setUser(String user)
  {
    this.user = user;
  }

  public void setCommandline(String command)
  {
    this.command = command;
  }

  /**
   * Stores the result of obj.clone(), so a null body, including one passed to the four-argument
   * constructor, throws here.
   */
  public void setMessage(ObjService obj) {
    messageBody = obj.clone();
  }
}
