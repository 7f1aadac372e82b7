package com.velsano.nms.jmx.logger;

import java.util.HashMap;

/**
 * 日志记录器工厂类<br>
 * 由名称获取指定的记录器, 不同的记录器都是单列, 且相互独立<br>
 * 可自定义{@link com.velsano.nms.jmx.logger.JMXLogger}的实现, 在调用{@link #getLogger(String, Class)}时提供
 */
public final class JMXLoggerFactory {

    /**
     * 已生成的日志记录器
     */
    private static HashMap<String, JMXLogger> loggers = new HashMap<String, JMXLogger>(4);

    /**
     * 获取指定记录器名称的日志记录器
     *
     * @param name 记录器名称
     * @return 日志记录器
     */
    public static JMXLogger getLogger(String name) {
        return getLogger(name, DefaultJMXLogger.class);
    }

    /**
     * 获取指定的日志记录器实例
     *
     * @param name  记录器名称
     * @param clazz 记录器类
     * @return 日志记录器
     */
    public static synchronized JMXLogger getLogger(String name, Class<? extends JMXLogger> clazz) {
        // A null or empty name maps to the default name, so both calls return the same cached
        // logger.
        if (name == null || name.length() == 0) name = JMXLogger.DEFAULT_LOGGER_NAME;

        JMXLogger logger = loggers.get(name);
        if (logger != null) return logger;

        try {
            // DefaultJMXLogger has only a constructor that takes a name, so newInstance fails for
            // it and the fallback below builds it with the name.
            logger = clazz.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        // Any class that cannot be instantiated falls back to the default file logger instead of
        // returning null.
        if (logger == null) {
            logger = new DefaultJMXLogger(name);
        }
        // Cached by name, so later calls with a different class still return this first instance.
        loggers.put(name, logger);
        return logger;
    }
}
