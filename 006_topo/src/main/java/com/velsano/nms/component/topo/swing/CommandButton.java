/*
 * A button that carries a command name, context and parameter and acts as a CommandRequest. Each
 * constructor registers the button as its own action listener, so a click hands the event source
 * to CommandManager.getInstance().process.
 */
package com.velsano.nms.component.topo.swing;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.CommandRequest;
import com.velsano.nms.platform.client.ui.JExtendButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class CommandButton extends JExtendButton implements CommandRequest, ActionListener {
    /**
     * @uml.property name="m_ClassName"
     */
    protected String m_ClassName = null;
    /**
     * @uml.property name="m_Context"
     */
    protected Object m_Context = null;
    /**
     * @uml.property name="m_Parameter"
     */
    protected Object m_Parameter = null;

    public CommandButton(String text) {
        super(text);
        // Without this registration, clicks would never reach actionPerformed; every constructor
        // repeats it.
        addActionListener(this);
    }

    public CommandButton(String text, Icon icon) {
        super(text, icon);
        addActionListener(this);

    }

    public CommandButton(Icon icon) {
        super(icon);
        addActionListener(this);
    }

    /**
     * @param name
     * @uml.property name="m_ClassName"
     */
    public void setCommandName(String name) {
        m_ClassName = name;
    }

    /**
     * @return the m_ClassName
     * @uml.property name="m_ClassName"
     */
    public String getCommandName() {
        return m_ClassName;
    }

    /**
     * @param context
     * @uml.property name="m_Context"
     */
    public void setCommandContext(Object context) {
        m_Context = context;
    }

    /**
     * @return the m_Context
     * @uml.property name="m_Context"
     */
    public Object getCommandContext() {
        return m_Context;
    }

    /**
     * @param parameter
     * @uml.property name="m_Parameter"
     */
    public void setCommandParameter(Object parameter) {
        m_Parameter = parameter;
    }

    /**
     * @return the m_Parameter
     * @uml.property name="m_Parameter"
     */
    public Object getCommandParameter() {
        return m_Parameter;
    }

    public void actionPerformed(ActionEvent e) {
        // The event source, not this, is processed, so the button also forwards requests from any
        // other CommandRequest component it listens to.
        Object source = e.getSource();
        if (source instanceof CommandRequest) {
            CommandManager manager = CommandManager.getInstance();
            // The result is cast to Boolean and unboxed, so process must return a non-null Boolean
            // for a button click; otherwise this line throws.
            Boolean result = (Boolean) manager.process((CommandRequest) source);
            if (!result.booleanValue()) {

            }
        }
    }
}
