/*
 * Dockable panel showing an alarm counter above a check box that switches alarm sound on or off.
 * One instance is made lazily through getInstance. The check box and AlarmSoundManager's sound
 * flag are kept in step in both directions: clicks and setPlaySoundEnable push the box state to
 * the manager, while updateStatus pulls the manager's state into the box. Both inner panels are
 * placed with fixed bounds because the panel uses a null layout.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.AlarmSoundManager;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.docking.DockingPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 系统报警控制面板
 * 
 */

public class SystemAlarmMonitor extends DockingPane implements ActionListener {
    protected static SystemAlarmMonitor m_oThis           = null;
    /**
     * Counter component shown in the upper panel.
     */
    protected AlarmCounter              m_Counter         = new AlarmCounter(
                                                                  2);

    /**
     * Unselected means sound off and shows the mute icon; selected shows the play icon.
     */
    protected JCheckBox                 m_btnPlaySound    = new JCheckBox(
                                                                  ResourceManager
                                                                          .getString(
                                                                                  "client",
                                                                                  "action.PLAY_SOUND"));

    /**
     * Constructor Method
     */
    protected SystemAlarmMonitor() {

        super("SystemAlarmMonitor", null, new JPanel());
        getViewProperties().setTitle(
                ResourceManager.getString("client", "title.ALARM_COUNTER"));

        m_btnPlaySound.setIcon(ResourceManager.getIcon("client",
                "image.MUTE"));
        m_btnPlaySound.setSelectedIcon(ResourceManager.getIcon("client",
                "image.PLAY"));

        // Registered before initView so clicks reach actionPerformed as soon as the box is shown.
        m_btnPlaySound.addActionListener(this);
        initView();
    }

    /**
     * Get the single instance of SystemAlarmMonitor
     * 
     * @return the single instance of SystemAlarmMonitor
     */
    public static SystemAlarmMonitor getInstance() {
        if (m_oThis == null) {
            m_oThis = new SystemAlarmMonitor();
        }

        return m_oThis;
    }

    /**
     * Set the system alarm monitor counter
     * 
     * @param flag true for enable; false for disable
     */
    public void setupSystemCounter(boolean flag) {
    }

    /**
     * Init view
     */
    protected void initView() {
        // A 130 x 120 counter fits inside the 160 x 160 panel that holds it.
        m_Counter.setPreferredSize(new Dimension(130, 120));

        JPanel counterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        JPanel playSoundPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // Fixed bounds take effect only because setLayout(null) is called below; a layout manager
        // would replace them.
        counterPanel.setBounds(0, 0, 160, 160);

        // Starts at y 160, right under the counter panel, and is 36 high, so it ends at y 196
        // within the 200-pixel preferred height.
        playSoundPanel.setBounds(2, 160, 156, 36);
        counterPanel.add(m_Counter);
        playSoundPanel.add(m_btnPlaySound);

        counterPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager
                .getString("client", "title.ALARM_COUNTER")));
        playSoundPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        setLayout(null);

        add(counterPanel);
        add(playSoundPanel);

        setMaximumSize(new Dimension(140, 200));
        setPreferredSize(new Dimension(140, 200));
    }

    public void actionPerformed(ActionEvent argActionEvent) {
        // Only the sound check box is handled; other sources are ignored.
        Object obj = argActionEvent.getSource();

        if (obj == m_btnPlaySound) {
            // By the time the event fires, isSelected already holds the new state, so it is passed
            // on directly.
            boolean flag = m_btnPlaySound.isSelected();
            AlarmSoundManager sndMgr = AlarmSoundManager.getInstance();
            sndMgr.setSoundEnable(flag);
        }
    }

    public void setPlaySoundEnable(boolean flag) {
        // setSelected fires no ActionEvent, so the manager must be updated explicitly on the next
        // lines.
        m_btnPlaySound.setSelected(flag);
        AlarmSoundManager sndMgr = AlarmSoundManager.getInstance();
        sndMgr.setSoundEnable(flag);
    }

    public void updateStatus() {
        AlarmSoundManager sndMgr = AlarmSoundManager.getInstance();
        // Copies the manager's flag into the box without calling setSoundEnable; setSelected fires
        // no ActionEvent, so this cannot loop back.
        m_btnPlaySound.setSelected(sndMgr.isSoundEnable());
    }
}
