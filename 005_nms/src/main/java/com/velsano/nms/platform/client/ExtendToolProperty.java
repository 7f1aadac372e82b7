/*
 * Mutable description of one configurable external tool: display name, description, type, command
 * and argument string. ExtendToolsManager fills these from its XML configuration and builds the
 * launch command from them.
 */
package com.velsano.nms.platform.client;

public class ExtendToolProperty 
{
  protected String m_Name = null;
  protected String m_Desc = "Extend Tool";
  /**
   * executeToolCommand treats 0 as COMMAND_LINE and 1 as APPLICATION. The manager's loader writes
   * only 0 or 1, but setType stores any value.
   */
  protected int m_Type = 0;
  /**
   * Command and parameter start empty rather than null, and executeToolCommand treats an empty
   * command as no tool.
   */
  protected String m_Command = "";
  protected String m_Parameter = "";
  
  public ExtendToolProperty(String name)
  {
    m_Name = name;
  }
  
  public void setName(String name)
  {
    m_Name = name;
  }
  
  public String getName()
  {
    return m_Name;
  }
  
  public void setDescription(String desc)
  {
    m_Desc = desc;
  }
  
  public String getDescription()
  {
    return m_Desc;
  }
  
  public void setType(int type)
  {
    m_Type = type;
  }
  
  public int getType()
  {
    return m_Type;
  }
  
  public void setCommand(String command)
  {
    m_Command = command;
  }
  
  public String getCommand()
  {
    return m_Command;
  }
  
  public void setParameter(String param)
  {
    m_Parameter = param;
  }
  
  public String getParameter()
  {
    return m_Parameter;
  }
  
  public String toString()
  {
    // Returns the name alone, so a tool shows as its name wherever it is converted to text.
    return m_Name;
  }
}
