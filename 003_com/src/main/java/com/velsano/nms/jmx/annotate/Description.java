package com.velsano.nms.jmx.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定MBean接口和方法的描述<br>
 * 描述内容为i18n属性文件中的键
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Description {

    /**
     * 描述的键
     *
     * @return 描述的键
     */
    public String value();

    /**
     * i18n属性文件名,用于得到描述字符串的i18n对应值
     *
     * @return i18n属性文件名
     */
    public String bundle();
}
