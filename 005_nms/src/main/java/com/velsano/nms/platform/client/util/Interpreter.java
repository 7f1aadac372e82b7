/*
 * Maps one value to another; implementations define the mapping.
 */
package com.velsano.nms.platform.client.util;

public interface Interpreter
{
    public Object interpret(Object obj);
}
