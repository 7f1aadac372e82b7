/*
 * Runs a background thread that turns bursts of countEvent calls into single ActionEvents sent to
 * registered ActionListeners, spaced by the interval. countEvent bumps a shared counter and wakes
 * the thread. While the counter is zero the thread waits on its lock; otherwise it zeroes the
 * counter, fires one event to every listener and sleeps for the interval. startTrigger creates and
 * starts the thread, stopTrigger signals it to end, and dispose also removes all listeners.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.common.logging.LogFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public final class TimerTrigger
{
    private int			m_Counter = 0;
    /**
     * Pause in milliseconds after each fired event, 4000 by default.
     */
    private int			m_Interval = 4000;
    private volatile Invoker	m_Invoker = null;
    private boolean		m_InvokerEnable = false;
    protected EventListenerList m_ListenerSet = new EventListenerList();
    /**
     * Applied only when the thread is created, so it must be set before startTrigger to take
     * effect.
     */
    private String		threadName;

    public TimerTrigger()
    {
        this(4000);
    }

    public TimerTrigger(int miniseconds)
    {
        setInterval(miniseconds);
    }

    public void setThreadName(String n)
    {
        this.threadName = n;
    }

    public void setInterval(int miniseconds)
    {
        // A zero or negative value keeps the previous interval.
        if (miniseconds > 0) {
            this.m_Interval = miniseconds;
        }
    }

    // 增加事件计数器
    public void countEvent() {
        // Only zero versus non-zero matters to the thread: five calls during one sleep produce a
        // single event when the sleep ends.
        this.m_Counter ++;
        // The field is read once, so the null check and the wakeup act on the same thread even if
        // stopTrigger clears the field in between.
        Invoker invoker = this.m_Invoker;
        if (invoker != null)
        {
            invoker.wakeup();
        }
    }

    // 清除事件计数器
    public void resetCounter() {
        // Resetting before the thread next checks drops the counts so far, so no event is fired
        // for them.
        this.m_Counter = 0;
    }

    // 定时触发器开关
    public boolean startTrigger()
    {
        if (m_Invoker == null)
        {
            m_Invoker = new Invoker(this);
            m_Invoker.setName(this.threadName);
        }

        // A second call while the thread runs returns true without acting. A Thread that has ended
        // cannot be started again, so start throws, the error is logged and false is returned.
        if (!m_Invoker.isAlive())
        {
            try
            {
                m_InvokerEnable = true;
                m_Invoker.start();
            }
            catch (Exception e)
            {
                LogFactory.getLogger("client").error("Error occured when start TimerTrigger!");
                LogFactory.getLogger("client").error(e);
                return false;
            }
        }
        return true;
    }

    public boolean stopTrigger()
    {
        if (m_Invoker != null)
        {
            // The thread is not interrupted: a waiting thread wakes at once, but a sleeping one
            // finishes its current sleep before it sees the flag. Clearing the field also ends the
            // old thread's loop through its m_Invoker == this check, even if a new thread is
            // started meanwhile.
            m_InvokerEnable = false;
            m_Invoker.wakeup();
            m_Invoker = null;
        }
        return true;
    }

    public void dispose()
    {
        stopTrigger();

        ActionListener[] listeners = m_ListenerSet.getListeners(ActionListener.class);
        int size = listeners.length;
        // Removes every ActionListener, walking the snapshot array from the end.
        for(int i=size-1; i>=0; i--)
        {
            this.removeActionListener(listeners[i]);
        }
    }

    public void addActionListener(ActionListener e)
    {
        m_ListenerSet.add(ActionListener.class, e);
    }

    public void removeActionListener(ActionListener e)
    {
        m_ListenerSet.remove(ActionListener.class, e);
    }

    public void fireActionEvent(ActionEvent e)
    {
        ActionListener listener = null;
        // Listeners are called on the invoker thread, not the Swing event thread, while the
        // listener set's lock is held.
        synchronized(m_ListenerSet)
        {
            EventListener[] listeners = m_ListenerSet.getListeners(ActionListener.class);
            for(int i=0; i<listeners.length; i++)
            {
                listener = (ActionListener)listeners[i];
                listener.actionPerformed(e);
            }
        }
    }

    protected class Invoker extends Thread
    {
        protected Object m_Lock = new Object();
        protected TimerTrigger m_Trigger = null;

        public Invoker(TimerTrigger t)
        {
            m_Trigger = t;
        }

        public void run()
        {
            try
            {
                // Ends when the trigger is disabled or when this thread is no longer the current
                // invoker.
                while (m_InvokerEnable && m_Invoker == this)
                {
                    if (m_Counter == 0)
                    {
                        synchronized(m_Lock)
                        {
                            // Rechecked while holding the lock that wakeup also takes, so the
                            // thread waits only if no count arrived after the outer check.
                            if (m_Counter == 0)
                            {
                                m_Lock.wait();
                            }
                        }
                    }
                    else
                    {
                        m_Counter = 0;
                        ActionEvent e = new ActionEvent(m_Trigger, ActionEvent.ACTION_PERFORMED, "TimeTrigger");
                        fireActionEvent(e);
                        // Sleeping after each fire spaces events by at least the interval: with
                        // 4000 ms, at most one event every four seconds.
                        this.sleep(m_Interval);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, such as an InterruptedException from wait or sleep or one thrown
                // by a listener, ends the thread after it is logged.
                LogFactory.getLogger("client").error("Error occured when TimerTrigger is running!");
                LogFactory.getLogger("client").error(e);
            }
        }

        public void wakeup()
        {
            synchronized(m_Lock)
            {
                m_Lock.notifyAll();
            }
        }
    }
}
