/*
 * Icon decoration that places one shared sync image, loaded once when the class initialises, on a
 * view element; it reports its handler as enabled and sets its user object to its own fully
 * qualified class name.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/**
 * 表示资源正在同步的小图标
 */
public class ResourceSynStatusDecoration extends IconDecoration {
    protected static final Image RESOURCE_SYN_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/sync.gif");
    
    public ResourceSynStatusDecoration(View view) {
        super(view, RESOURCE_SYN_IMAGE);
        this.setUserObject(this.getClass().getName());
    }
    
    public boolean isHandlerEnabled() {
        return true;
    }
}
