/*
 * Renders a pin by setting its label to the node's symbol name and its icon to a 16x16 level image
 * chosen by the node's status.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.PinRenderer;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoPin;

/**
 * Default renderer for pins; the icon follows the node status level.
 */
public class DefaultPinRenderer extends PinRenderer {

    
    /* (non-Javadoc)
     * @see ElementRenderer#render(Object, Element)
     */
    @Override
    public void render(Object source, Element element)
    {
    	if (element instanceof TopoPin)
    	{
    		TopoPin pin = (TopoPin)element;
    		NetworkNode nodedata = pin.getData();
    		String symbolname = nodedata.getSymbolName();
    		pin.setLabel(symbolname);
    		int status = nodedata.getStatus();
    		String iconPath = "/resource/icon/16x16/";
    		// Statuses 0 to 5 map to the level0 to level5 images; for example, status 3 gives
    		// "/resource/icon/16x16/level3.JPG". Only level 0 uses a lower-case jpg extension, and
    		// any other status sets an empty icon path.
    		switch(status)
    		{
    		case 0:
    			iconPath += "level0.jpg";
    			break;
    		case 1:
    			iconPath += "level1.JPG";
    			break;
    		case 2:
    			iconPath += "level2.JPG";
    			break;
    		case 3:
    			iconPath += "level3.JPG";
    			break;
    		case 4:
    			iconPath += "level4.JPG";
    			break;
    		case 5:
    			iconPath += "level5.JPG";
    			break;
    		default:
    			iconPath = "";
    		}
    		pin.setIcon(iconPath);
    	}
    }
}
