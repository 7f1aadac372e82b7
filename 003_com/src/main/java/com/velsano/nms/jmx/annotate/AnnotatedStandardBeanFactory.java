/*
 * Wraps a JMXContextMBean in a StandardMBean whose management interface is found by name, and
 * picks the notification-capable variant when the bean also extends JMXNotifySupport, using the
 * bean itself as its notifier.
 */
package com.velsano.nms.jmx.annotate;

import com.velsano.nms.jmx.bean.JMXContextMBean;
import com.velsano.nms.jmx.notify.JMXNotifySupport;

import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

/**
 * 支持注解的JMXBean工厂<br>
 * 用于创建JMXBean
 */
public class AnnotatedStandardBeanFactory {

    /**
     * 创建JMXBean
     *
     * @param bean JMXContextMBean的具体实现类
     * @return 注解适配的JMXBean StandardMBean的子类
     */
    public static StandardMBean createBean(JMXContextMBean bean) throws NotCompliantMBeanException, ClassNotFoundException {
        // For an implementation com.x.Foo this loads com.x.FooMBean; if no such interface exists,
        // Class.forName throws ClassNotFoundException to the caller.
        String className = bean.getClass().getName() + "MBean";
        if (bean instanceof JMXNotifySupport) {
            AnnotatedStandardEmitterMBean emitterMBean = new AnnotatedStandardEmitterMBean(bean, Class.forName(className));
            emitterMBean.setNotify((JMXNotifySupport) bean);
            return emitterMBean;
        } else {
            return new AnnotatedStandardMBean(bean, Class.forName(className));
        }
    }


}
