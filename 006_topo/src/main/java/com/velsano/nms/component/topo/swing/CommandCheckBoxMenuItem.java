/*
 * A check box menu item that also serves as a CommandRequest carrying a command name, context and
 * parameter. Each of its four constructors, with or without an icon and an initial selected state,
 * registers the item as its own action listener. Each activation therefore goes to
 * CommandManager.getInstance().process.
 */
package com.velsano.nms.component.topo.swing;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.CommandRequest;
import com.velsano.nms.platform.client.ui.JExtendCheckBoxMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class CommandCheckBoxMenuItem extends JExtendCheckBoxMenuItem implements CommandRequest, ActionListener {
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

    public CommandCheckBoxMenuItem(String text) {
        super(text);
        // Needed so that toggling the item reaches actionPerformed.
        addActionListener(this);
    }

    public CommandCheckBoxMenuItem(String text, Icon icon) {
        super(text, icon);
        addActionListener(this);
    }

    public CommandCheckBoxMenuItem(String text, boolean b) {
        super(text, b);
        addActionListener(this);
    }

    public CommandCheckBoxMenuItem(String text, Icon icon, boolean b) {
        super(text, icon, b);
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
        Object source = e.getSource();
        // Processes the event source when it is a CommandRequest. The return value of process is
        // ignored here, unlike in CommandButton, so process may return anything, including null.
        if(source instanceof CommandRequest) {
            CommandManager manager = CommandManager.getInstance();
            manager.process((CommandRequest) source);
        }
    }
}
