/*
 * Opens name through the launcher framework. It builds an AppEntry titled and labelled from the
 * source component, with WebBrowserLauncher as the launcher and name as the parameter, hands it to
 * LauncherManager and reports success without checking the outcome.
 */
package com.velsano.nms.platform.client;

public class ExecHTTPAction implements ComponentAction
{
  public ErrorReport execute(ComponentInfo source, String name)
  {
    AppEntry appEntry = new AppEntry();

    appEntry.setTitle(source.getName());
    appEntry.setLabel(source.getLabel());
    appEntry.setLauncherName("com.velsano.nms.launchers.WebBrowserLauncher");
    appEntry.setParameter(name);
    LauncherManager launcherManager = LauncherManager.getInstance();

    launcherManager.processAppEntry(appEntry);
    return ErrorReport.NO_ERROR_REPORT;
  }
}
