/*
 * A process-wide clipboard holding an ordered list of objects together with an action code that
 * tells whether they were cut or copied. getInstance creates the single instance on its first call
 * and returns it thereafter. Callers then add objects and set the action, and clear resets both
 * the list and the action.
 */
package com.velsano.nms.component.topo.graphic;

import java.util.Vector;

/**
 * A simple implementation of a generic clipboard.
 *
 */
public class ClipBoard {
    
    protected ClipBoard() {
        m_Elements = new Vector();
    }
    
    public static ClipBoard getInstance() {
        if(m_This == null)
            m_This = new ClipBoard();
        return m_This;
    }
    
    public void addObject(Object object) {
        m_Elements.addElement(object);
    }
    
    public int size() {
        return m_Elements.size();
    }
    
    public Object getObjectAt(int i) {
        return m_Elements.elementAt(i);
    }
    
    /**
     * Resets the action to 0, which matches neither CUT_ACTION nor COPY_ACTION.
     */
    public void clear() {
        m_Action = 0;
        m_Elements.removeAllElements();
    }
    
    public boolean isEmpty() {
        return m_Elements.size() == 0;
    }
    
    public void setActionType(int action) {
        m_Action = action;
    }
    
    public int getActionType() {
        return m_Action;
    }
    
    protected Vector m_Elements;
    protected int m_Action = 0;
    protected static ClipBoard m_This = null;
    
    public static final int CUT_ACTION = 1;
    public static final int COPY_ACTION = 2;
}
