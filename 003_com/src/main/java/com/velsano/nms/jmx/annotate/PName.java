package com.velsano.nms.jmx.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定方法参数名<br>
 * 比如i18n和参数类型信息
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PName {

    /**
     * 参数名
     *
     * @return 参数名
     */
    public String value();

    /**
     * i18n属性文件名,用于得到参数字符串的i18n对应值
     *
     * @return i18n属性文件名
     */
    public String bundle();
}
