package com.velsano.nms.component.topo.util;

/**
 * 获取变量的值
 */
public interface PropertyProvider
{
    /**
     * 根据key获取对应的值
     */
    public String getPropertyValue(String key);
}
