/*
 * Dispatches system menu labels, matched without regard to case. Print and preview act on a table
 * or component supplied through the entry's print support parameter. Other labels lock the main
 * frame, change the current user's password, switch user by running reboot tasks, open the data
 * dump, preference and FTP monitor dialogs, or close the main frame. Each dialog is created afresh
 * for every request.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.BootManager;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JComponentPrinter;
import com.velsano.nms.platform.client.ui.JTablePrinter;
import com.velsano.nms.platform.client.ui.PrintPreviewDialog;
import com.velsano.nms.platform.client.ui.PrintSupport;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.SystemConfigDialog;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.securitymgt.client.user.dialog.ChangePasswordDialog;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.selfm.datadump.view.auto.AutoDumpDialog;
import com.velsano.nms.selfm.datadump.view.manual.ManualDumpDialog;
import com.velsano.nms.xftp.monitor.XFtpManageDialog;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * 处理系统动作.
 *
 */

public class SystemActions extends Launcher {

    public SystemActions() {
    }

    public void launch(AppEntry e) {
        String label = e.getLabel();

        if (label.equalsIgnoreCase("print")) {
            // The parameter must be a PrintSupport or null; any other type throws
            // ClassCastException.
            PrintSupport support = (PrintSupport) e.getParameter();
            if (support != null) {
                Object target = support.getPrintTarget();
                // Direct printing handles only tables and ignores other targets, while preview
                // also accepts plain components.
                if (target instanceof JTable) {
                    JTablePrinter jTablePrinter = new JTablePrinter((JTable) target);
                    String title = support.getTitle();
                    Font font = support.getFont();
                    if (title != null)
                        jTablePrinter.setTitle(title);
                    if (font != null)
                        jTablePrinter.setFont(font);
                    try {
                        // The title is passed to print even when it is null, whereas setTitle is
                        // only called for a non-null title.
                        jTablePrinter.print(title);
                    }
                    catch (Exception ex) {
                        LogFactory.getLogger("Platform").error("\r\n");
                        LogFactory.getLogger("Platform").error(ex);
                        // Print failures are logged and also reported to the user through the
                        // poster.
                        Poster.exception(ex);
                    }
                }
            }
        }

        else if (label.equalsIgnoreCase("preview")) {
            PrintSupport support = (PrintSupport) e.getParameter();
            if (support != null) {
                Object target = support.getPrintTarget();
                PrintPreviewDialog preview;

                // deal with JTable
                if (target instanceof JTable) {
                    JTablePrinter jTablePrinter = new JTablePrinter((JTable) target);
                    String title = support.getTitle();
                    Font font = support.getFont();
                    if (title != null) {
                        jTablePrinter.setTitle(title);
                    }
                    if (font != null) {
                        jTablePrinter.setFont(font);
                    }

                    // The preview dialog receives the configured printer and renders from it.
                    preview = new PrintPreviewDialog(jTablePrinter);
                    preview.setVisible(true);
                }

                // deal with JComponent
                else if (target instanceof JComponent) {
                    JComponentPrinter jComponentPrinter = new JComponentPrinter(
                            (JComponent) target);
                    String title = support.getTitle();
                    if (title != null)
                        jComponentPrinter.setTitle(title);
                    preview = new PrintPreviewDialog(jComponentPrinter);
                    preview.setVisible(true);
                }
            }
        }

        else if (label.equalsIgnoreCase("lock")) {
            MainFrame frame = MainFrame.getInstance();
            // Locking is done by the main frame itself, and this branch needs no parameter.
            frame.lockSystem();
        }

        else if (label.equalsIgnoreCase("changepwd")) {
            ChangePasswordDialog view = new ChangePasswordDialog(
                    MainFrame.getInstance(), UserManagerCenter.getInstance().getCurrentUserName(), false);
            view.initView();
            view.setVisible(true);
        }
        else if (label.equalsIgnoreCase("changeuser")) {
        	// Reboot tasks are queued on the event dispatch thread rather than run inside this
        	// call, so they run after launch returns.
        	SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	BootManager manager = BootManager.getInstance();
                	manager.executeRebootTasks();
                }
            });
        }
        else if (label.equalsIgnoreCase("autodump")) {
            AutoDumpDialog view = new AutoDumpDialog(
                    MainFrame.getInstance());
            view.setVisible(true);
        }
        else if (label.equalsIgnoreCase("maunaldump")) {
            ManualDumpDialog view = new ManualDumpDialog(
                    MainFrame.getInstance());
            view.setVisible(true);
        }
        else if (label.equalsIgnoreCase("preferrence")) {
            // The waiting dialog is shown only while the configuration dialog is being
            // constructed. It is hidden before that dialog becomes visible.
            WaitingDialog waitingDialog = WaitingDialog.getInstance();
            waitingDialog.showDialog();
            SystemConfigDialog dialog = new SystemConfigDialog(MainFrame.getInstance());
            waitingDialog.hideDialog();
            dialog.setVisible(true);
        }

        else if (label.equalsIgnoreCase("exit")) {
            MainFrame frame = MainFrame.getInstance();
            frame.closeFrame();
        }
        // ftp服务监控面板
        else if (label.equalsIgnoreCase("xftp_montior")) {
            XFtpManageDialog view = new XFtpManageDialog(
                    MainFrame.getInstance(), 0);
            view.setVisible(true);
        }

    }
}
