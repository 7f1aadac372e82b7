/*
 * Abstract base holding a counter, an interval that defaults to 6 and a name, for subclasses that
 * implement execute; nothing in this class compares counter with interval or calls execute.
 */
package com.velsano.nms.platform.client.view;

public abstract class BaseExecuter
{
    protected int m_Counter = 0;
    protected int m_Interval = 6;
    /**
     * Stays empty unless a subclass assigns it.
     */
    protected String m_Name = "";
    public BaseExecuter()
    {
    }
    public void clearCounter()
    {
        this.m_Counter = 0;
    }
    public void doCounter()
    {
        this.m_Counter++;
    }
    public int getCounter()
    {
        return this.m_Counter;
    }
    public int getInterval()
    {
        return this.m_Interval;
    }
    public void setInterval(int interval)
    {
        this.m_Interval = interval;
    }
    public String getName()
    {
        return this.m_Name;
    }
    public abstract void execute();
}
