/*
 * Integer and string codes for resource types; each int constant pairs with the string constant of
 * the same suffix, such as iNODE with sNODE.
 */
package com.velsano.nms.util;

//资源类型的常量定义
public class RsType
{
    public static final int iNODE = 3;
    public static final int iLogicIF = 4;
    public static final int iCARD = 1;
    public static final int iPORT = 2;
    public static final int iChassis = 5;
    public static final int iSlot = 6;

    public static final String sNODE = "node";
    public static final String sLogicIF = "interface";
    public static final String sCARD = "card";
    public static final String sPORT = "port";
    public static final String sChassis = "chassis";
    public static final String sSlot = "slot";
}
