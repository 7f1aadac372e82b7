/*
 * Describes one loadable component as a table of string-keyed properties, with typed accessors on
 * top. The constructor fills defaults for description, version, precede, permission, operation id
 * and icon, and later setValue calls overwrite them. Other classes read the label and category to
 * file the component, the version and precede to order it, and the command, operation id and
 * permission to run it.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.Hashtable;

import javax.swing.Icon;

public class ComponentInfo
{
    public static final String  NAME = "name"; 
    public static final String  LABEL = "label";
    public static final String  CATEGORY = "category";
    public static final String  VERSION = "version";
    public static final String  PRECEDE = "precede";
    public static final String  ICON = "icon";
    public static final String  DESC = "desc";
    public static final String  COMMAND = "command";
    public static final String  OPERATION_ID = "operation";
    public static final String  PERMISSION = "permission";
    
    
    // 属性表
    // <KEY>   - <VALUE>
    protected Hashtable<String, Object>  m_Properties = new Hashtable<String, Object>();
    
    public ComponentInfo()
    {
        this.setValue(DESC,"");
        this.setValue(VERSION,"1.0");
        
        // 默认优先级
        this.setValue(PRECEDE,"50");
        // Permission "R" makes getOperationType report a read (1) until it is replaced by "w".
        this.setValue(PERMISSION,"R");
        this.setValue(OPERATION_ID,"-1");
        this.setValue(ICON,"resource/icon/16x16/component.gif");
    }

    public String getName()
    {
        return this.getStringValue(NAME);
    }

    public String getLabel()
    {
        return this.getStringValue(LABEL);
    }

    public String getVersion()
    {
        return this.getStringValue(VERSION);
    }

    public void setValue( String key, Object value )
    {
        // Hashtable rejects null keys and values, so a null here throws NullPointerException
        // instead of clearing the property.
        m_Properties.put(key, value);
    }
    
    public Object getValue( String key )
    {
        return m_Properties.get(key);
    }
    
    public String getStringValue( String key )
    {
        // toString is applied to whatever object is stored, so non-String values are read as their
        // text form.
        Object    value = this.getValue(key); 
        if ( value != null )
        {
            return value.toString();
        }
        
        return null; 
    }
    
    public Icon getIcon()
    {
        String  file = this.getStringValue(ICON);
        if ( file != null )
        {
            return ClientUtilities.getIcon(file);
        }
        
        return null;
    }

    // 无法解析时返回0
    public int getIntValue( String key )
    {
        String  value = this.getStringValue(key);
        if ( value != null )
        {
            try
            {
                // Parsing is strict: "50" gives 50, while " 50" or "5.0" fall into the catch and
                // give 0.
                return Integer.parseInt(value);
            }
            catch( Exception e )
            {
            }
        }
        
        return 0;
    }
    
    public boolean getBooleanValue( String key )
    {
        String  value = this.getStringValue(key);
        if ( value != null )
        {
            // Only "true", in any letter case, gives true; "yes" or "1" give false.
            return value.equalsIgnoreCase("true");
        }
        
        return false;
    }

    /**
     * This overloads Object.equals rather than overriding it, so collections still compare
     * ComponentInfo objects by identity. This method matches label and version, ignoring case.
     */
    public boolean equals( ComponentInfo info )
    {
        // 取得组件名
        String  label1 = info.getStringValue(LABEL); 
        String  label2 = this.getStringValue(LABEL);
        
        if ( label1.equalsIgnoreCase(label2) == true )
        {
            // 取得版本
            String  version1 = info.getStringValue(VERSION); 
            String  version2 = this.getStringValue(VERSION);
            
            return version1.equalsIgnoreCase(version2);
        }
        
        return    false;
    }
    
    public int compareVersion( ComponentInfo info )
    {
        String  version = info.getVersion();
        // Positive when the argument's version string sorts after this one's as text, for example
        // this "1.0" with argument "1.1".
        return    version.compareTo(this.getVersion());
    }
    
    public int comparePrecede( ComponentInfo info )
    {
        // Same ordering rule as ComponentCategory.comparePrecede, but ties are broken by NAME, and
        // a missing or unparsable precede counts as 0.
        int     precded1 = info.getIntValue(PRECEDE);
        int     precded2 = this.getIntValue(PRECEDE);
        
        if ( precded1 == precded2 )
        {
            String  name1 = info.getStringValue(NAME); 
            String  name2 = this.getStringValue(NAME);
            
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

    public String toString()
    {
        return getStringValue(NAME);
    }

    public int getOperationID()
    {
        return getIntValue(OPERATION_ID); 
    }
    
    // "w" 权限为写操作(2), 其余为读操作(1)
    public int getOperationType()
    {
        String   type = getStringValue(PERMISSION); 
        // The match ignores case, so "W" is also a write.
        if ( type.equalsIgnoreCase("w") == true )
        { 
            return 2; 
        }
        
        return 1; 
    }

}

// END
