/*
 * Carries out map zoom and navigation actions on a TopoBrowser, chosen by the first element of a
 * Vector parameter. Zoom commands move the browser's slider within steps from -7 to 7 or, for
 * zoomfit, to a value derived from the scene's fit factor. Navigation commands push ids onto the
 * browser's NavigationController or step through it. Unknown commands, a wrong context or a
 * non-Vector parameter yield false.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.view.TopoBrowser;

import java.util.Vector;

public class BrowseMapCmd extends Command
{
    @Override
    public Object execute(Object context, Object parameter)
    {
        if (context == null || !(context instanceof TopoBrowser))
        {
            return new Boolean(false);
        }
        TopoBrowser mapBrowser = (TopoBrowser) context;
        if (!(parameter instanceof Vector))
        {
            return new Boolean(false);
        }
        // Only the first element counts; it is turned into text with toString and compared with
        // the names below.
        String command = ((Vector) parameter).elementAt(0).toString();
        // zoomin is matched case-sensitively, unlike the other commands, which ignore case.
        if (command.equals("zoomin"))
        {
            int currentValue = mapBrowser.getM_Slider().getValue();
            // From 0 the value is first bumped to 1, so one zoom-in jumps from 0 straight to 2;
            // from 6 it goes to 7, and at 7 it stays put.
            if (currentValue == 0)
                currentValue++;
            if (currentValue < 7)
            {
                mapBrowser.getM_Slider().setValue(currentValue + 1);

            }
            return new Boolean(true);
        }
        if (command.equalsIgnoreCase("zoomout"))
        {
            int currentValue = mapBrowser.getM_Slider().getValue();
            // Zoom-out steps down by one and stops at -7, with no skip around 0 as zoom-in has.
            if (currentValue > -7)
            {
                mapBrowser.getM_Slider().setValue(currentValue - 1);

            }
            return new Boolean(true);
        }
        if (command.equalsIgnoreCase("zoomfit"))
        {
            double tmp=mapBrowser.getTopoScene().getFitZoomFactor();
            // This converts the fit factor into slider steps of 0.8x below 1 and 1.2x above. For
            // example, 1.44 gives 2+0.5, which becomes 2. A factor of 0.64 gives -(int)(2+0.5),
            // which is -2. The result is not clamped to ±7.
            if(tmp<1)
            {
                mapBrowser.getM_Slider().setValue(-(int)(Math.log(tmp)/Math.log(0.8)+0.5));
            }
            else
            {
                mapBrowser.getM_Slider().setValue((int)(Math.log(tmp)/Math.log(1.2)+0.5));
            }
            mapBrowser.getTopoScene().zoomFit();
            return new Boolean(true);
        }
        if (command.equalsIgnoreCase("zoomreset"))
        {
            mapBrowser.getM_Slider().setValue(0);
            return new Boolean(true);
        }
        if (command.equalsIgnoreCase("gohome"))
        {
            NavigationController controller = mapBrowser.getNavigationController();
            // Home is reached by pushing the id "0" onto the navigation history.
            controller.push("0");
            return new Boolean(true);
        }
        if (command.equalsIgnoreCase("goforword"))
        {
            NavigationController controller = mapBrowser.getNavigationController();
            controller.goForward();
            return new Boolean(true);
        }
        if (command.equalsIgnoreCase("gobackword"))
        {
            NavigationController controller = mapBrowser.getNavigationController();
            controller.goBackward();
            return new Boolean(true);
        }
        if (command.equalsIgnoreCase("goup"))
        {
            NetworkNode subnet = mapBrowser.getSymbolData();
            if (subnet != null)
            {
                String parentID = subnet.getParentID();
                // An empty parent id, or no symbol data at all, leaves navigation unchanged and
                // returns false.
                if (!parentID.equals(""))
                {
                    NavigationController controller = mapBrowser.getNavigationController();
                    controller.push(parentID);
                    return new Boolean(true);
                }
            }
            return new Boolean(false);
        }
        if (command.equalsIgnoreCase("satellite"))
        {
            // Shows the satellite view and still reports false.
            mapBrowser.setSatelliteViewVisible(true);
            return new Boolean(false);
        }
        return new Boolean(false);
    }
}
