/*
 * Starts name as an external process after removing one pair of enclosing double quotes, so "calc"
 * runs calc. Any exception raised while starting it is wrapped in an ErrorReport.
 */
package com.velsano.nms.platform.client;

public class ExecAppAction implements ComponentAction
{
  public ErrorReport execute(ComponentInfo source, String name)
  {
    String command = null;

    if ( name.startsWith("\"") && name.endsWith("\"") )
    {
      command = name.substring(1, name.length()-1);
    }
    else 
    {
      command = name;
    }

    try
    {
      Runtime.getRuntime().exec(command);
    }
    catch (Exception e)
    {
      return new ErrorReport(e);
    }
    return ErrorReport.NO_ERROR_REPORT;
  }
}
