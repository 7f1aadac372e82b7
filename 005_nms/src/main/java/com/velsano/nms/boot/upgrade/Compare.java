/*
 * Version comparison used by DataObjectUtil.updateVersionToFirst, where a true result adopts
 * version1.
 */
package com.velsano.nms.boot.upgrade;

public interface Compare
{
    public boolean compare(String version0,String version1);
}
