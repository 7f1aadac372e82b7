/*
 * Process-wide alarm filter registry built on AlarmFilterManager that also records whether its set
 * of filters has been modified. Adding a filter, removing one or removing all delegates to the
 * base class and then sets the change flag, which isChanged reports. The persistence and
 * validation methods return fixed values without doing any work, and SystemAlarmCache obtains this
 * registry through getInstance when filtering incoming alarms.
 */
package com.velsano.nms.platform.client;

/**
 * <p>class name:SystemFiltrationCenter.java</p>
 * <p>description: 系统过滤中心</p>
 */
public class SystemFiltrationCenter extends AlarmFilterManager implements ChangeSupport
{
    /**
     * 当前唯一的告警过滤服务管理对象
     */
    protected static SystemFiltrationCenter m_oThis = null;

    /**
     * 过滤器规则是否改变了
     */
    protected boolean m_IsChanged = false;

    /**
     * 不允许公开被外界实例化的构造函数
     */
    protected SystemFiltrationCenter()
    {
    }

    /**
     * 获取告警过滤中心实例
     */
    public static SystemFiltrationCenter getInstance()
    {
        // The instance is created on first use, and later calls return the same object. The
        // constructor is protected, so code outside this package and its subclasses must use this
        // method to obtain it.
        if (m_oThis == null)
            m_oThis = new SystemFiltrationCenter();
        return m_oThis;
    }

    /**
     * 将一个新的过滤服务加入过滤系统
     */
    public void addAlarmFilter(String filterName_, AlarmFilter filter_)
    {
        super.addAlarmFilter(filterName_, filter_);
        // The flag only moves from false to true, and nothing in this class sets it back to false,
        // including saveChanges.
        if (m_IsChanged == false)
            m_IsChanged = true;
    }

    /**
     * 从过滤服务系统中删除指定的过滤服务
     */
    @Override
    public void removeAlarmFilter(String filterName_)
    {
        super.removeAlarmFilter(filterName_);
        if (m_IsChanged == false)
            m_IsChanged = true;
    }

    /**
     * 删除所有的过滤服务,使整个系统处于关闭过滤状态
     */
    @Override
    public void removeAllFilters()
    {
        super.removeAllFilters();
        if (m_IsChanged ==false)
            m_IsChanged = true;
    }

    /**
     * 从指定的属性文件中装入过滤规则信息(未实现,始终返回false)
     */
    public boolean initializeFromPropertyFile(String fileName_)
    {
        return false;
    }

    /**
     * 将所有的规则过滤信息保存为属性文件(未实现,始终返回false)
     */
    public boolean saveToPropertyFile()
    {
        return false;
    }

    /**
     * 检查规则及其属性是否被修改过
     */
    public boolean isChanged()
    {
        return m_IsChanged;
    }

    /**
     * 提交对过滤规则属性以及参数的变更
     */
    public boolean saveChanges()
    {
        // 这里只是一个空的实现
        return true;
    }

    /**
     * 提交变更之前的校验,该函数判断当前的更改是否合法
     */
    public boolean validateChanges()
    {
        // 这里只是一个空的实现
        return true;
    }
}
