/*
 * Runs name as a process, prefixed with console.exe when the platform code is 1001, and returns an
 * ErrorReport holding any exception thrown while starting it. Success means only that exec
 * returned.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.util.ClientUtilities;

public class ExecShellAction implements ComponentAction
{
  public ErrorReport execute(ComponentInfo source, String name)
  {
    String strCommand = null;

    // 1001 identifies the Windows platform
    if(ClientUtilities.getCurrentOS() == 1001)
    {
      strCommand = "console.exe " + name;
    }
    else strCommand = name;

    try
    {
      Runtime.getRuntime().exec(strCommand);
    }
    catch (Exception e)
    {
      return new ErrorReport(e);
    }
    return ErrorReport.NO_ERROR_REPORT;
  }
}
