/*
 * Holds one named group of component descriptors, kept in display order. A category has a label
 * used for matching, a display name, a precede number (default 50) and an icon. addComponent
 * accepts only descriptors whose category property equals this label, ignoring case. It keeps one
 * entry per component label, decided by version, and inserts by precede so the list stays sorted
 * from highest to lowest. Lookup and removal also match labels ignoring case.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class ComponentCategory
{
    protected String    m_Name = null;

    protected String    m_Label = null;

    protected int       m_Precede = 50;

    protected Icon      m_Icon = null;

    protected Vector    m_Components = new Vector();
    
    public ComponentCategory( String name, String label )
    {
        // The default icon comes from the Swing look-and-feel, so a category still has an icon
        // when its own file can't be loaded.
        m_Icon = UIManager.getDefaults().getIcon("FileView.directoryIcon");
        
        m_Name  = name;
        m_Label = label;
    }

    public String getName()
    {
        return m_Name;
    }

    public String getLabel()
    {
        return m_Label;
    }

    public void setPrecede( int precede )
    {
        m_Precede = precede;
    }

    public int getPrecede()
    {
        return m_Precede;
    }

    public void setIcon( String file )
    {
        ImageIcon   icon = ClientUtilities.getIcon(file);
        // A null result leaves the current icon in place instead of clearing it.
        if ( icon != null )
        {
            m_Icon = icon;
        }
    }
    
    public Icon getIcon()
    {
        return m_Icon;
    }
    
    /**
     * Returns 1 when this category's precede is larger and -1 when it is smaller. On a tie it
     * compares names, with the later name ranking higher. For example, this 60 against 50 gives 1,
     * and name "B" against "A" at equal precede gives a positive value.
     */
    public int comparePrecede( ComponentCategory category )
    {
        int     precded1 = category.getPrecede();
        int     precded2 = this.getPrecede();
        
        if ( precded1 == precded2 )
        {
            String  name1 = category.getName();
            String  name2 = this.getName();
            
            return name2.compareTo(name1);
        }
        
        if ( precded2 > precded1 )
        {
            return    1;
        }
        else
        {
            return    -1;
        }
    }

    public void addComponent( ComponentInfo info )
    {
        String  category = info.getStringValue(ComponentInfo.CATEGORY);

        // --------------------
        // 属于该分类
        // --------------------
        if ( this.getLabel().equalsIgnoreCase(category) == true )
        {
            // --------------------
            // 是否已经有该组件 
            // --------------------
            String              name = info.getLabel();
            // Labels match ignoring case, so "Alarm" and "alarm" count as the same component.
            ComponentInfo        same = this.getComponent(name);
            
            // compareVersion runs a String compareTo of the stored version against the new one. An
            // existing "1.1" or "1.0" against a new "1.0" keeps the old entry. An existing "1.0"
            // against a new "1.1" removes the old entry and goes on to insert the new one.
            if ( same != null )
            {
                // --------------------
                // 只取版本最新的
                // --------------------
                if ( info.compareVersion(same) >= 0 )
                {
                    return;
                }
                // --------------------
                // 否则就将原来的删除
                // --------------------
                else
                {
                    this.removeComponent( name );
                }
            }

            // --------------------
            // 增加到分类中去
            // --------------------
            int    count = this.getComponentCount();
            
            // The new entry goes before the first entry it outranks. With precedes [80, 50, 20], a
            // new 60 loses to 80, beats 50 and lands at index 1, giving [80, 60, 50, 20].
            for ( int i=0; i < count; i++ )
            {
                ComponentInfo    c = this.getComponentAt(i);
               
                if ( info.comparePrecede(c) > 0 )
                {
                    m_Components.add( i, info );
                    return ;
                }
            }
        
        	// 没有找到比自己优先级小的级别，那么就加到最后面
            m_Components.addElement(info);
        }
    }

    public boolean removeComponentAt( int index )
    {
        // Negative indexes are not checked here; Vector throws ArrayIndexOutOfBoundsException for
        // them.
        if ( index < this.getComponentCount() )
        {
            m_Components.removeElementAt(index);
            return true;
        }
 
        return false; 
    }
    
    public boolean removeComponent( String label )
    {
        int    count =  this.getComponentCount(); 
        
        // Scans from the end and removes only the last entry whose label matches, ignoring case.
        // Returns false when none does.
        for ( int i=count-1; i >= 0; i-- )
        {
            ComponentInfo    info = this.getComponentAt(i); 
            
            if ( info.getLabel().equalsIgnoreCase(label) == true )
            {
                return m_Components.remove(info);
            }
        }
        
        return false; 
    }
        
    public int getIndex( String label )
    {
        int    count =  this.getComponentCount(); 
        
        for ( int i=0; i < count; i++ )
        {
            ComponentInfo    info = this.getComponentAt(i); 
            
            if ( info.getLabel().equalsIgnoreCase(label) == true )
            {
                return i;
            }
        }
        
        // -1 when no label matches.
        return -1; 
    }

    public int getComponentCount()
    {
        return m_Components.size();
    }

    public ComponentInfo getComponentAt( int index )
    {
        // The cast relies on only ComponentInfo objects being stored, which addComponent keeps to.
        return (ComponentInfo)m_Components.elementAt(index);
    }

    public ComponentInfo getComponent( String label )
    {
        int    count = this.getComponentCount();
        
        for ( int i=0; i < count; i++ )
        {
            ComponentInfo	info = this.getComponentAt(i); 
            
            if ( info.getLabel().equalsIgnoreCase(label) == true )
            {
                return info;
            }
        }
        
        // null when no component in this category has the label.
        return null;
    }
    
    public String toString()
    {
        return this.getName();
    }

}

// END
