/*
 * Builds command requests from action profiles and runs them by loading the named Command class
 * through reflection. setupCommandRequest turns an ActionProfile's command type into a class name
 * and a parameter. process instantiates that class and calls its execute with the request's
 * context and parameter. A single shared instance is created on the first call to getInstance. Any
 * failure to create or run a command is logged, shown to the user and returned as Command.ERROR.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;

import java.util.Vector;

public class CommandManager {
	
	/**
	 * Package prefix used to build the fully qualified names of the built-in command classes
	 * below.
	 */
	public static final String COMMAND_BASE = "com.velsano.nms.component.topo.command.";
	
	
	public static final String LAUNCH_EMS_CMD = COMMAND_BASE+"LaunchEMSCmd";
	public static final String INVOKE_EMS_CMD = COMMAND_BASE+"InvokeEMSCmd";
	
	public static final String EXEC_APP_CMD = COMMAND_BASE+"ExecApplicationCmd";
	public static final String EXEC_CONSOLE_CMD = COMMAND_BASE+"ExecConsoleAppCmd";
	
	
	 /** The only object of CommandManager. */
	 protected static CommandManager m_This = null;

	
	protected CommandManager()
	{
		
	}
	
	public static CommandManager getInstance()
	{
		if(m_This == null){
			m_This = new CommandManager();		
		}
		return m_This;
	}
	
	

	   /**
     * Execute commandRequest and return return value of command.
     *
     * @param commandRequest command request
     * @return Object return value of command
     *
     */
    public Object process(CommandRequest commandRequest) {
    	
    	ServerManager manager = ServerManager.getInstance();
		// When the server is offline no command runs at all: the user sees a no-connection message
		// and ERROR is returned.
		if(!manager.isOnline()){
			Poster.error(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString("client", "msg.NO_CONNECTION"));
			return Command.ERROR;
		}
    	
    	
        String commandName = commandRequest.getCommandName();

        LogFactory.getLogger("Topo").info("Processing command request: "+commandName);
        Command command = null;
        Class commandClass = null;
        try {
            // Create command.
            commandClass = Class.forName(commandName);
            command = (Command) commandClass.newInstance();
        } catch (Exception e) {
            LogFactory.getLogger("Topo").error("Exception occured when create command named " +
                        commandName + "\r\n");
            LogFactory.getLogger("Topo").error(e);
            Poster.exception(MainFrame.getInstance().getActivatedWindow(),e);
            return Command.ERROR;
            
        }

        // Execute command.
        Object context = commandRequest.getCommandContext();
        Object parameter = commandRequest.getCommandParameter();
        try {
            
        	LogFactory.getLogger("Topo").info("Processing command request: "+commandName);
            // Whatever the command returns, including null, is passed back unchanged.
            return command.execute(context, parameter);
        
        } catch (Exception e) {
        	LogFactory.getLogger("Topo").error("Exception occured when execute command named " +
                    commandName + "\r\n");
        	LogFactory.getLogger("Topo").error(e);
        			
        	Poster.exception(MainFrame.getInstance().getActivatedWindow(),e);
        	
            WindowManager windowManager = WindowManager.getInstance();
            if(!windowManager.isOpenWindowAllowed("ems")){
                return Command.ERROR;
            }else{
            	return Command.ERROR;
            }
        }
        
    }
    
    public CommandRequest setupCommandRequest(ActionProfile action, PropertySet[] currentNodes)
    {
    	DefaultCommandRequest request = new DefaultCommandRequest();
    	// This variant supports only command type 10, where the action's command is a class name;
    	// every other type yields null instead of a request.
    	int nCommandType = action.getCommandType();
    	if(nCommandType == 10){
             String className = action.getCommand();
    		 Vector parameters = action.generateParametes(currentNodes);
             request.setCommandName(className);
             request.setCommandParameter(parameters);
             return request;
    	}
    	return null;
    }
    
    
    public CommandRequest setupCommandRequest(ActionProfile action, PropertySet currentNode) {
        DefaultCommandRequest request = new DefaultCommandRequest();
        // Type 10 uses the action's own class name; 13 and 14 append the action's command to the
        // generated parameters as an EMS id; 12 sends the full command string to the console
        // command; any other type sends it to the application command.
        int nCommandType = action.getCommandType();
        if(nCommandType==10){
            String className = action.getCommand();
            Vector parameters = action.generateParametes(currentNode);
            request.setCommandName(className);
            request.setCommandParameter(parameters);
        }
        else if(nCommandType==13)
        {
            Vector parameters = action.generateParametes(currentNode);
            String ems_id=action.getCommand();
            // The EMS id always ends up as the last element of the parameter Vector.
            parameters.addElement(ems_id);
            request.setCommandName(LAUNCH_EMS_CMD);
            request.setCommandParameter(parameters);
        }
        else if(nCommandType==12)
        {
            String real_command = action.getFullCommand(currentNode);
             request.setCommandName(EXEC_CONSOLE_CMD);
            request.setCommandParameter(real_command);
        }
        else if(nCommandType==14)
        {
            Vector parameters = action.generateParametes(currentNode);
            String ems_id=action.getCommand();
            parameters.addElement(ems_id);
            request.setCommandName(INVOKE_EMS_CMD);
            request.setCommandParameter(parameters);
        }
        else
        {
        	String real_command = action.getFullCommand(currentNode);
            request.setCommandName(EXEC_APP_CMD);
            request.setCommandParameter(real_command);
        }
        // No context is set on requests built here, so commands receive a null context unless the
        // caller sets one.
        return request;
    }
}
