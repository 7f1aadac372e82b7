/*
 * Defines a text sink that can be appended to, replaced, cleared and read back.
 */
package com.velsano.nms.platform.client.util;

public interface Outputer
{
    void setOutput(String str);

    void output(String str);

    void outputln(String str);

    void reset();

    String getOutput();
}
