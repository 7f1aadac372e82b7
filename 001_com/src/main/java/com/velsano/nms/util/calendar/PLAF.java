/*
 * Installs the system look and feel when passed true and the cross-platform one otherwise. Any
 * failure is caught and only a message is printed.
 */
package com.velsano.nms.util.calendar;

import javax.swing.UIManager;

public class PLAF 
{
    public static void setNativeLookAndFeel(boolean bool)
    {
        try 
		{
			String lnfClassname = bool ?
			    UIManager.getSystemLookAndFeelClassName() :
				UIManager.getCrossPlatformLookAndFeelClassName();
			UIManager.setLookAndFeel(lnfClassname);
        } 
		catch (Exception e) 
		{
			System.out.println("Error loading Look and Feel");
        }
    }
}
