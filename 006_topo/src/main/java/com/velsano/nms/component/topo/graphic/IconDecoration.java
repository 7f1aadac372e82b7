/*
 * An image widget used as a decoration attached to an owning Element, carrying an arbitrary user
 * object. Node.checkIsExisted compares this user object with a decorator's class name. Storing
 * that class name here therefore makes Node ignore a second decoration of the same class.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.visualgraph.widget.GeneralImage;

import java.awt.Image;

/**
 * Icon decoration, a kind of decoration Element, it appears
 * as a icon.
 *
 */
public class IconDecoration extends GeneralImage implements Decoration {
    
    protected Element m_Owner = null;
    protected Object m_UserObject = null;
    
    public IconDecoration(View view, Image image) {
        super(view,image);
    }
    
    public void setOwner(Element owner) {
        m_Owner = owner;
    }
    
    public Element getOwner() {
        return m_Owner;
    }
    
    public void setUserObject(Object object) {
        m_UserObject = object;
    }
    
    public Object getUserObject() {
        return m_UserObject;
    }
    
    public static final String BASE_PATH = "resource/symbols/decoration/";
}
