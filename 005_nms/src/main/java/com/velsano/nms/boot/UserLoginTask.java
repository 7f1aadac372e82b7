/*
 * Boot step that shows the login dialog over the main frame and succeeds only when the dialog
 * reports the user as validated.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.securitymgt.client.login.dialog.UserLoginDialog;

public class UserLoginTask extends BootTask
{

    @Override
    public boolean execute()
    {
        UserLoginDialog login = new UserLoginDialog(MainFrame.getInstance(),
                1);
        login.setVisible(true);

        return login.isUserValidate();
    }

}
