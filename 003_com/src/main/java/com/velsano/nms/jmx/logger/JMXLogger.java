package com.velsano.nms.jmx.logger;

/**
 * 日志接口<br>
 * 通过{@link com.velsano.nms.jmx.logger.JMXLoggerFactory}工厂类获取指定记录器名称的日志记录器
 */
public interface JMXLogger {

    /**
     * Used by the factory and by DefaultJMXLogger whenever a null or empty logger name is given.
     */
    public static final String DEFAULT_LOGGER_NAME = "JMXLogger";

    /**
     * 输出跟踪信息
     *
     * @param content 信息对象，一般应为String类型
     */
    public void trace(Object content);

    /**
     * 输出info级别信息
     *
     * @param content 信息对象，一般应为String类型
     */
    public void info(Object content);

    /**
     * 输出错误信息
     *
     * @param content 信息对象，一般应为String类型
     */
    public void error(Object content);
}
