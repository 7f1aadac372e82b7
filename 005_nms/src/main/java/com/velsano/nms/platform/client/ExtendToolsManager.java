/*
 * Keeps a fixed table of ten external tool slots, fills them from an XML configuration on the
 * classpath, writes them to the configuration directory and launches a chosen tool. getInstance
 * creates the single instance and loads it at once; slots keep the defaults tool1 to tool10 with
 * empty commands when the file lists fewer items or loading fails early. Loading and editing
 * change the ExtendToolProperty objects that getToolProperty returns rather than replacing them.
 * Property-change listeners are called only when a caller invokes firePropertyChangeEvent.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;
import com.velsano.nms.util.encoder.XMLFileEncoder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.EventListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class ExtendToolsManager 
{
  protected static final String CONFIG_FILE = "ExtendTools.xml";
  
  /**
   * Number of slots created up front; getToolsCount returns this constant, not the number of tools
   * in the file.
   */
  protected static final int TOOL_COUNT = 10;
  
  /**Specify the console command tool*/
  public static final int COMMAND_LINE = 0;

  /**Specify the application tool*/
  public static final int APPLICATION = 1;

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  protected static ExtendToolsManager m_This = null;
  
  protected EventListenerList m_ListenerSet = new EventListenerList();
  protected Vector<ExtendToolProperty> m_Tools = new Vector<ExtendToolProperty>(TOOL_COUNT);
  
  protected ExtendToolsManager()
  {
    for(int i=0; i<TOOL_COUNT; ++i)
    {
      ExtendToolProperty tool = new ExtendToolProperty("tool"+(i+1));
      m_Tools.addElement(tool);
    }  
  }
  
  /**
   * loadConfigurations runs only on the first call. A failed load leaves the slots as far as it
   * got and is not tried again.
   */
  public static ExtendToolsManager getInstance()
  {
    if(m_This == null)
    {
      m_This = new ExtendToolsManager();
      m_This.loadConfigurations();
    }
    return m_This;
  }
  
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    m_ListenerSet.add(PropertyChangeListener.class, l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    m_ListenerSet.remove(PropertyChangeListener.class, l);
  }

  /**
   * Listeners are fetched and called while holding the lock on the listener list, on the caller's
   * thread, in the order getListeners returns them.
   */
  public void firePropertyChangeEvent(PropertyChangeEvent e)
  {
    synchronized (m_ListenerSet)
    {
      EventListener list[] = m_ListenerSet.getListeners(PropertyChangeListener.class);

      for (int i = 0; i < list.length; i++)
      {
        PropertyChangeListener l = (PropertyChangeListener) list[i];
        l.propertyChange(e);
      }
    }
  }
  
  /**
   * Item i of the document overwrites slot i, so the order in the file decides the slot. With more
   * than TOOL_COUNT items, getToolProperty returns null and the resulting exception is caught. The
   * slots already filled keep their new values, the exception is posted and the method returns
   * false.
   */
  public boolean loadConfigurations() 
  {
    try
    {
      URL config = getClass().getResource(
          "/config/"+ExtendToolsManager.CONFIG_FILE);

      XMLFileDecoder decoder = new XMLFileDecoder();
      DataObject document = (DataObject)decoder.decode(config);
      // When the optional resource attribute is present, each item's name is used as a key in that
      // bundle and replaced by its text.
      String resourceName = (String)document.getProperty("resource");  
      ResourceBundle rb = null;
      
      if(resourceName!=null)
      {
        rb = ResourceManager.getResourceBundle(resourceName);  
      }
      
      int count = document.getContainedObjectCount();
      
      for(int i=0; i<count; ++i)
      {
        DataObject item = (DataObject)document.getContainedObjectAt(i);  
        String name = (String)item.getProperty("name");      
        String type = (String)item.getProperty("type");
        String command = (String)item.getProperty("command");
        String parameter = (String)item.getProperty("arguments");
        
        if(rb!=null)
        {
          name = ResourceManager.getString(rb, name);
        }
        
        ExtendToolProperty tool = getToolProperty(i);
        tool.setName(name);
        // Only the string "0" gives COMMAND_LINE; any other value, such as "1" or "2", becomes
        // APPLICATION. A missing type attribute throws and ends loading.
        tool.setType(type.equals("0")?0:1);
        tool.setCommand(command);
        tool.setParameter(parameter);
      }  
      
      return true;
    } 
    catch (Exception e)
    {
      LogFactory.getLogger("Platform").error("\r\n");
      LogFactory.getLogger("Platform").error(e);
      Poster.exception(e);
      return false;
    }
    
  }
  
  /**
   * Writes every slot, including unconfigured ones, to dir.home + dir.config + ExtendTools.xml, a
   * path built separately from the classpath resource that loadConfigurations reads. Returns the
   * encoder's result, or false after posting any exception.
   */
  public boolean saveConfigurations() 
  {
    DataObject document = new DataObject("Tools");  
    
    ExtendToolsManager manager = ExtendToolsManager.getInstance();    
    int toolCount = manager.getToolsCount();
    
    for(int i=0; i<toolCount; ++i)
    {
      DataObject item = new DataObject("Tool");
      ExtendToolProperty tool = manager.getToolProperty(i);
      
      String name = tool.getName();
      String type = ""+tool.getType();
      String command = tool.getCommand();
      String parameter = tool.getParameter();      
      
      item.setProperty("name", name);
      item.setProperty("type", type);
      item.setProperty("command", command);
      item.setProperty("arguments", parameter);
      
      document.addObject(item);
    }    

    try
    {         
      String config = SystemRuntime.getPath("dir.home") + SystemRuntime.getPath("dir.config")+ExtendToolsManager.CONFIG_FILE;      
      XMLFileEncoder encoder = new XMLFileEncoder(config);    
      return encoder.encode(document);
    }
    catch (Exception e)
    {
      LogFactory.getLogger("Platform").error("\r\n");
      LogFactory.getLogger("Platform").error(e);
      Poster.exception(e);
      return false;
    }        
  }
  
  public int getToolsCount()
  {
    return TOOL_COUNT;
  }
  
  /**
   * Indices at or above TOOL_COUNT return null. A negative index reaches elementAt, which throws
   * ArrayIndexOutOfBoundsException.
   */
  public ExtendToolProperty getToolProperty(int index)
  {
    if(index < TOOL_COUNT)
    {
      return m_Tools.elementAt(index);
    }
    return null;
  }
  
  public boolean executeToolCommand(ExtendToolProperty tool) 
  {
    if (tool != null)
    {
      String command = tool.getCommand();

      // An empty command posts the same NO_TOOL message as a null tool and returns false.
      if (!command.equals(""))
      {
        int type = tool.getType();

        // For example, command notepad with arguments a.txt becomes "\"notepad\" a.txt" for
        // APPLICATION and "console \"notepad\" a.txt" for COMMAND_LINE (on Windows; elsewhere
        // without "console"). Other type values leave the command unquoted.
        boolean windows = ClientUtilities.getCurrentOS() == ClientConstants.WINDOWS;
        switch (type)
        {
        case COMMAND_LINE:
          command = (windows ? "console " : "") + "\"" + command + "\"";
          break;
        case APPLICATION:
          command = "\"" + command + "\"";
          break;
        }

        String parameter = tool.getParameter();

        // An empty parameter adds nothing, so no trailing space is appended.
        if (!parameter.equals(""))
        {
          command = command + " " + parameter;
        }
        try
        {
          // exec does not wait, so true means only that the process was started. Windows reads
          // the quotes itself; elsewhere the shell reads them.
          if (windows)
            Runtime.getRuntime().exec(command);
          else
            Runtime.getRuntime().exec(new String[] { "/bin/sh", "-c", command });
          LogFactory.getLogger("Platform").info("Execute command " + command);
          return true;
        }
        catch (Exception e)
        {
          LogFactory.getLogger("Platform").error("\r\n");
          LogFactory.getLogger("Platform").error(e);
          Poster.exception(e);
        }
      }
      else Poster.info(ResourceManager.getString("client", "msg.NO_TOOL"));  
    }
    else Poster.info(ResourceManager.getString("client", "msg.NO_TOOL"));
    return false;
  }  
}
