/*
 * Refreshes the topology controller and, if operation 17 of type 1 passes the security check,
 * rebuilds the network topology on the Swing event thread behind a waiting dialog and opens the
 * topology browser. The calling thread shows the dialog, pauses, then blocks until the
 * event-thread work ends before hiding the dialog; the task always reports success.
 */
package com.velsano.nms.boot;

import com.velsano.nms.component.topo.TopoBrowserLauncher;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.view.TopoControlPaneII;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.client.view.WindowManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class RefreshTopologyTask extends BootTask
{

    @Override
    public boolean execute()
    {
        TopoController controller = TopoController.getInstance();
        controller.refreshTopologyTask();

        DefaultOperator operator = new DefaultOperator();
        operator.setOperationID(17);
        operator.setOperationType(1);

        if (SecurityCenter.getInstance().validate(operator))
        {
            Window parent = MainFrame.getInstance().getActivatedWindow();

            final WaitingDialog dialog;
            // The dialog is parented on the active window, as a Dialog when it is one and
            // otherwise cast to Frame.
            if (parent instanceof Dialog)
            {
                dialog = WaitingDialog.newInstance((Dialog) parent);
            } else
            {
                dialog = WaitingDialog.newInstance((Frame) parent);
            }

            dialog.showDialog();

            try
            {
                // The calling thread pauses 2.5 seconds with the dialog showing before its text
                // changes; an interrupt is only printed.
                Thread.sleep(2500);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            dialog.setContent(ResourceManager.getString("topo", "action.CREATE_TOPO"));

            Runnable run = new Runnable()
            {
                public void run()
                {
                    TopoController controller = TopoController.getInstance();
                    WindowManager windowManager = WindowManager.getInstance();

                    // window style 2: single topo window
                    boolean isSingleTopoMode = windowManager.getWindowStyle() == WindowManager.MDI_PLAIN;
                    // In single topo window mode, the browser's go-to buttons are disabled before
                    // the topology is built.
                    if (isSingleTopoMode)
                    {
                        TopoControlPaneII.getInstance().getTopoBrowser().setGotoBtnsDisabled();
                    }

                    controller.initNetworkTopo();

                    launchTopoBrowser();
                }
            };

            try
            {
                // invokeAndWait blocks until the runnable finishes and throws an Error when called
                // on the event thread itself, so execute must run elsewhere; failures are printed
                // and the dialog is still hidden.
                SwingUtilities.invokeAndWait(run);

            } catch (InterruptedException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }

            dialog.hideDialog();
        }

        return true;
    }

    /**
     * Describes the browser as a singleton entry labelled "topo:0" with parameter "0", then passes
     * it to a newly created TopoBrowserLauncher.
     */
    protected void launchTopoBrowser()
    {
        AppEntry entry = new AppEntry();
        entry.setLabel("topo:0");
        entry.setLauncherName("com.velsano.nms.component.topo.TopoBrowserLauncher");
        entry.setParameter("0");
        entry.setSingleton(true);

        TopoBrowserLauncher launcher = new TopoBrowserLauncher();
        launcher.launch(entry);
    }
}
