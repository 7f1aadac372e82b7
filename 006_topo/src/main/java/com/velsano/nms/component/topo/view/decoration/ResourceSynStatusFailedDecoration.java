/*
 * Icon decoration that places a shared sync-failed image on a view element and reports its handler
 * as enabled; unlike the sync decoration, it sets no user object.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/**
 * 表示资源同步失败的小图标
 */
public class ResourceSynStatusFailedDecoration extends IconDecoration {
    /**
     * Loaded once when the class initialises and shared by every instance.
     */
    protected static final Image RESOURCE_SYN_FAILED_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/sync_failed.gif");     //$NON-NLS-1$
    
    public ResourceSynStatusFailedDecoration(View view) {
        super(view, RESOURCE_SYN_FAILED_IMAGE);
    }
    
    public boolean isHandlerEnabled() {
        return true;
    }
}
