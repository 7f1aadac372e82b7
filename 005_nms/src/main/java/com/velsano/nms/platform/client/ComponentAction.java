/*
 * Contract for a command run on a component: takes the component and an argument text, and returns
 * an ErrorReport.
 */
package com.velsano.nms.platform.client;

public interface ComponentAction 
{
    public ErrorReport execute( ComponentInfo components, String param );
}

// END
