package com.velsano.nms.platform.client.view.event;

import java.util.EventListener;

/**
 * <p>定义了桌面监听器接口{@link DesktopEvent}当桌面事件发生的时候，用来调用监听事件。
 * 所有对桌面事件感兴趣的类可以直接实现DesktopListener
 * 所有对桌面各种状态改变的类可以实现这个接口并加入到桌面中，这样可以监控子窗口的行为
 * 例如：
 * <code>
 * <p>desktopPane.addDesktopListener(new DesktopListener(){
 * <p>public void onDesktopStautsChanged(DesktopEvent evt){
 * <p>System.out.println("Focus Changed"+evt.toString());};
 * </code>
 */
public interface DesktopListener extends EventListener{
    /**
     * 子窗口聚焦或者总处于激活状态，可以在其他窗口的状态不断发生变化，
     * 或者子窗口被关闭，最小化，或者被隐藏的时候发出
     * 
     * @param event 
     */
    public void onDesktopStautsChanged(DesktopEvent event);
}
