/*
 * Resets and re-initializes the alarm sound manager singleton; an initialization failure is only
 * logged, and the task reports success either way.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.AlarmSoundManager;
import com.velsano.nms.platform.client.BootTask;

public class RefreshAlarmCenterTask extends BootTask {
    public boolean execute() {
        AlarmSoundManager soundManager = AlarmSoundManager.getInstance();
        soundManager.reset();

        boolean result = soundManager.initialize();
        if( !result ) {
            LogFactory
                    .getLogger("Platform")
                    .error("Failed to initialize SoundManager, the function Sound Alert will not work!");
        }

        return true;
    }
}
