/*
 * Lets a component have alarm filtering switched on, switched off or queried.
 */
package com.velsano.nms.platform.client;

/**
 *
 *<p>描述: 是否进行过滤的接口</p>
 */
public interface AlarmFiltratable {

    public void setFiltrateEnable(boolean enable);

    public boolean isFiltrateEnable();
}
