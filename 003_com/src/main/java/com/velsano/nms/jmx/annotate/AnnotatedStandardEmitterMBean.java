/*
 * Adds notification support to AnnotatedStandardMBean by forwarding every NotificationEmitter call
 * to a separate emitter supplied through setNotify. Until setNotify has been called, adding and
 * removing listeners does nothing and getNotificationInfo reports an empty array, so the bean
 * works with or without a notifier.
 */
package com.velsano.nms.jmx.annotate;

import com.velsano.nms.jmx.notify.JMXNotifySupport;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

/**
 * AnnotatedStandardEmitterMBean<br>
 * 支持注解的JMX服务端, 增加了对消息通知的支持
 */
class AnnotatedStandardEmitterMBean extends AnnotatedStandardMBean implements NotificationEmitter {

    /**
     * Null until setNotify; each listener method checks it first, and while it is set, removing an
     * unknown listener is left to the delegate, which may throw ListenerNotFoundException.
     */
    private NotificationEmitter notify;

    public AnnotatedStandardEmitterMBean(Object implementation, Class<?> mbeanInterface) throws NotCompliantMBeanException {
        super(implementation, mbeanInterface);
    }

    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) throws IllegalArgumentException {
        if (notify != null) {
            notify.addNotificationListener(listener, filter, handback);
        }
    }

    public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException {
        if (notify != null) {
            notify.removeNotificationListener(listener);
        }
    }

    public MBeanNotificationInfo[] getNotificationInfo() {
        if (notify != null) {
            return notify.getNotificationInfo();
        } else {
            return new MBeanNotificationInfo[0];
        }
    }

    public void removeNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) throws ListenerNotFoundException {
        if (notify != null) {
            notify.removeNotificationListener(listener, filter, handback);
        }
    }

    /**
     * 设置消息通知器
     *
     * @param notify 通知器
     */
    public void setNotify(JMXNotifySupport notify) {
        // A JMXNotifySupport is a NotificationBroadcasterSupport, which already implements
        // NotificationEmitter, so it fits this field directly.
        this.notify = notify;
    }
}
