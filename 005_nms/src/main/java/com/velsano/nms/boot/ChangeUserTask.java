/*
 * Asks the main frame to switch the logged-in user behind a mask. On success all windows close; on
 * failure the mask is lifted again. The change result is returned.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;

/**
 * This the boot task to change user.
 */
public class ChangeUserTask extends BootTask {
  
  public ChangeUserTask() {
    super();
  }
  
  public boolean execute() {
    MainFrame mainFrame = MainFrame.getInstance();
    mainFrame.showMask(true);
    boolean b = mainFrame.changeUser(); 
    if(b) {
      WindowManager.getInstance().closeAllWindow();    
    } else {
      mainFrame.showMask(false);
    }
    return b;
  }

}
