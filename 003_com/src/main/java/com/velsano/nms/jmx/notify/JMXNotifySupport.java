/*
 * Base for beans that push JMX notifications: subclasses call sendNotification or
 * sendAttributeChangeNotification, which build a Notification stamped with the current time and
 * the next counter value, then hand it to the inherited broadcaster. Any exception while building
 * or sending goes to the logger named Default_Logger instead of reaching the caller. The
 * advertised notification info is one entry describing the generic Notification class.
 */
package com.velsano.nms.jmx.notify;

import com.velsano.nms.jmx.logger.JMXLogger;
import com.velsano.nms.jmx.logger.JMXLoggerFactory;

import java.util.concurrent.atomic.AtomicLong;

import javax.management.MBeanNotificationInfo;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

/**
 * JMXNotifySupport<br>
 * 通知支持类, 用于向JMX客户端发送消息<br>
 * 它具有一个计数器用于控制发送通知的序列号, 发送失败时写入日志. <br>
 * 实现通知功能时, 继承此类并向需要的操作方法中添加通知内容, 客户端将会得到通知
 */
public abstract class JMXNotifySupport extends NotificationBroadcasterSupport {

    /**
     * Shared by all sends on this instance; incrementAndGet makes the first notification number 1
     * and keeps numbers unique across threads.
     */
    protected AtomicLong sequence = new AtomicLong(0);

    private JMXLogger logger = JMXLoggerFactory.getLogger("Default_Logger");

    /**
     * @return array of one notification info.
     */
    @Override
    public MBeanNotificationInfo[] getNotificationInfo() {
        String[] types = new String[]{
                "NMS JMX Notifications",
        };

        String name = Notification.class.getName();
        String description = "JMX notifications for NView NNM system.";
        MBeanNotificationInfo info
                = new MBeanNotificationInfo(types, name, description);

        return new MBeanNotificationInfo[]{info};
    }

    /**
     * 得到消息发送人
     *
     * @return 消息发送人名称
     */
    private Object getSource() {
        // The source is the runtime class name as a string, not the bean object, so a subclass
        // com.x.Foo reports "com.x.Foo".
        return getClass().getName();
    }

    /**
     * 发送通知, 失败时记录至日志
     *
     * @param type    通知类型
     * @param message 通知内容
     */
    public void sendNotification(String type, String message) {
        try {
            Notification notification = new Notification(type, getSource(), sequence.incrementAndGet(), System.currentTimeMillis(), message);
            super.sendNotification(notification);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * 发送一个属性值发生变化的通知
     *
     * @param attributeName 属性名
     * @param oldValue      操作前属性值
     * @param newValue      操作后属性值
     */
    public void sendAttributeChangeNotification(String attributeName, Object oldValue, Object newValue) {
        // For attribute "Level" going from 1 to 2 the message reads "Attribute 'Level' has been
        // changed from 1 to 2." with type "Attribute Changed"; null values print as "null".
        StringBuilder sb = new StringBuilder(128);
        sb.append("Attribute '").append(attributeName).append("' has been changed from ").append(oldValue).append(" to ").append(newValue).append(".");
        sendNotification("Attribute Changed", sb.toString());
    }
}
