/*
 * Tracks user activity on the whole AWT event queue and uses a one-minute Swing timer to drive
 * named BaseExecuter entries. eventDispatched sets a shared flag on selected mouse and key events.
 * On each timer tick the flag is either consumed, resetting a counter, or, when no input was seen,
 * each executer's counter is advanced and any executer whose counter has reached its own interval
 * is run. Ticks only start after setEnabled(true); executers are added and removed by name at any
 * time.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.view.BaseExecuter;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Timer;

public class InputEventMonitor implements AWTEventListener
{
    protected boolean m_EventOccured = false; // current has event
    protected int     m_IntervalCounter = 0;
    protected int     m_MonitoringInterval = 6;
    protected boolean m_Enabled = false;

    protected Timer   m_Timer = null;

    /**
     * Keyed by name, so adding an executer under an existing name replaces the earlier one;
     * Hashtable rejects a null name or executer with a NullPointerException.
     */
    protected Hashtable<String, BaseExecuter> m_ExecuteList = new Hashtable<>();

    public InputEventMonitor()
    {
    }

    /**
     * 消息监视的开关
     * 消息监视是以一分钟为检测时间周期
     * @param e boolean
     */
    public void setEnabled(boolean e)
    {
        // Repeating the current state does nothing, so the timer is not restarted or stopped
        // twice.
        if (m_Enabled == e) return;

        m_Enabled = e;
        if (m_Enabled)
        {
            // The timer and both listener registrations are created only on the first enable;
            // later enables just restart the same timer.
            if (m_Timer == null)
            {
                // 1000 * 60 * 1 = 60000 ms, one tick per minute; a Swing Timer repeats until
                // stopped.
                m_Timer = new Timer(1000 * 60 * 1, new Checker());
                Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
                Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
            }
            m_Timer.start();
        }
        else
        {
            // Disabling stops the timer and clears the flag only when no executers are registered.
            // With any registered, ticks go on, but eventDispatched ignores input while disabled,
            // so every tick counts as idle.
            int size = m_ExecuteList.size();
            if (0 >= size)
            {
                m_Timer.stop();
                m_EventOccured = false; // reset event
            }
        }
    }

    public int getExecuteListSize()
    {
        return m_ExecuteList.size();
    }

    public void addExecuter(String name, BaseExecuter executer)
    {
        m_ExecuteList.put(name, executer);
    }

    public BaseExecuter getExecuter(String name)
    {
        return m_ExecuteList.get(name);
    }

    public void deleteExecuter(String name)
    {
        m_ExecuteList.remove(name);
    }

    public boolean isMonitoring()
    {
        // Reports false before the first enable, when no timer exists yet.
        if (m_Timer != null)
        {
            return m_Timer.isRunning();
        }
        return false;
    }

    public boolean isEnabled()
    {
        return m_Enabled;
    }

    /**
     * 设置扫描计数器的检测周期
     * @param i int
     */
    public void setMonitoringInterval(int i)
    {
        if (m_MonitoringInterval == i)
            return;
        m_MonitoringInterval = i;
    }

    public void eventDispatched(AWTEvent e)
    {
        if (!isEnabled()) return;
        // Only events with these three IDs count as activity; others, such as releases, are
        // ignored.
        if (
            e.getID() == MouseEvent.MOUSE_PRESSED ||
            e.getID() == MouseEvent.MOUSE_MOVED ||
            e.getID() == KeyEvent.KEY_PRESSED
            )
        {
            m_EventOccured = true; // has event
        }
    }

    protected class Checker implements ActionListener
    {
        public Checker()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            BaseExecuter executer;
            int interval;
            Enumeration enums = m_ExecuteList.elements();
            while (enums.hasMoreElements())
            {
                executer = (BaseExecuter) enums.nextElement();
                // When input was seen, the flag is cleared, the first executer enumerated has its
                // counter reset and the scan ends for this tick. With no executers the flag stays
                // set.
                if (m_EventOccured)
                { // occur
                    m_EventOccured = false;
                    executer.clearCounter();
                    break;
                }

                // Example: an executer with interval 3 and no input for three ticks reaches counts
                // 1, 2 and 3, then its counter is reset and execute runs on the third tick.
                executer.doCounter();
                interval = executer.getInterval();
                if (executer.getCounter() >= interval)
                {
                    executer.clearCounter();
                    executer.execute();
                }
            }
        }
    }
}
