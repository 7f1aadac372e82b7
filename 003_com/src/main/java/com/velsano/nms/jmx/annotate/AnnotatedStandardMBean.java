/*
 * Supplies the descriptions and parameter names that StandardMBean builds from the management
 * interface. Each hook maps the MBeanInfo element back to an interface method by name and
 * parameter count, reads its Description or PName annotation, and looks the annotation's key up in
 * the named resource bundle. Without an annotation the default StandardMBean text stays.
 */
package com.velsano.nms.jmx.annotate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

/**
 * AnnotatedStandardMBean<br>
 * 支持注解的JMX服务端, 描述和参数名由{@link Description}和{@link PName}指定的i18n属性文件得到
 */
class AnnotatedStandardMBean extends StandardMBean {

    public AnnotatedStandardMBean(Object implementation, Class<?> mbeanInterface) throws NotCompliantMBeanException {
        // Unchecked cast: the implementation must implement the given interface, or StandardMBean
        // throws NotCompliantMBeanException.
        super(implementation, (Class<Object>) mbeanInterface);
    }

    @Override
    protected String getDescription(MBeanInfo info) {
        Description d = getMBeanInterface().getAnnotation(Description.class);
        return d == null ? info.getDescription() : text(d.bundle(), d.value());
    }

    @Override
    protected String getDescription(MBeanAttributeInfo info) {
        // An attribute has no method of its own: the getter is tried first (isX for is-attributes,
        // else getX, no parameters), then setX with one parameter; an attribute Timeout looks for
        // getTimeout() and then setTimeout(..).
        Method m = findMethod((info.isIs() ? "is" : "get") + info.getName(), 0);
        if (m == null) {
            m = findMethod("set" + info.getName(), 1);
        }
        Description d = m == null ? null : m.getAnnotation(Description.class);
        return d == null ? info.getDescription() : text(d.bundle(), d.value());
    }

    @Override
    protected String getDescription(MBeanOperationInfo info) {
        Method m = findMethod(info.getName(), info.getSignature().length);
        Description d = m == null ? null : m.getAnnotation(Description.class);
        return d == null ? info.getDescription() : text(d.bundle(), d.value());
    }

    @Override
    protected String getParameterName(MBeanOperationInfo op, MBeanParameterInfo param, int sequence) {
        PName p = paramAnnotation(op, sequence);
        return p == null ? param.getName() : text(p.bundle(), p.value());
    }

    @Override
    protected String getDescription(MBeanOperationInfo op, MBeanParameterInfo param, int sequence) {
        PName p = paramAnnotation(op, sequence);
        return p == null ? param.getDescription() : text(p.bundle(), p.value());
    }

    private PName paramAnnotation(MBeanOperationInfo op, int sequence) {
        Method m = findMethod(op.getName(), op.getSignature().length);
        if (m == null) {
            return null;
        }
        // sequence is the zero-based parameter position; the first PName found on that parameter
        // is used.
        for (Annotation a : m.getParameterAnnotations()[sequence]) {
            if (a instanceof PName) {
                return (PName) a;
            }
        }
        return null;
    }

    /**
     * Returns the first interface method in getMethods order with that name and parameter count;
     * parameter types are not compared.
     */
    private Method findMethod(String name, int paramCount) {
        for (Method m : getMBeanInterface().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == paramCount) {
                return m;
            }
        }
        return null;
    }

    /**
     * 由i18n属性文件得到键对应的值, 找不到时返回键本身
     */
    private static String text(String bundle, String key) {
        // Both a missing bundle and a missing key throw MissingResourceException and end here.
        try {
            return ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
