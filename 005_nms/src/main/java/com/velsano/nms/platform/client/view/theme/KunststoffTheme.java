/*
 * Keeps the colours of the Kunststoff theme it extends but answers the menu, window title,
 * control, system, sub and user text font getters from one DefaultTheme, so both themes show the
 * same fonts.
 */
package com.velsano.nms.platform.client.view.theme;

import javax.swing.plaf.FontUIResource;

/**
 * <p>Description: 客户端Kunststoff样式: Kunststoff的颜色，字体取自DefaultTheme(font资源)</p>
 */
public class KunststoffTheme
        extends com.incors.plaf.kunststoff.KunststoffTheme {

    /**
     * Made once per theme instance; all six font getters read from it, so font changes belong in
     * DefaultTheme.
     */
    protected DefaultTheme m_Fonts = new DefaultTheme();

    public String getName() {
        return "KunststoffTheme";
    }

    public FontUIResource getMenuTextFont() {
        return m_Fonts.getMenuTextFont();
    }

    public FontUIResource getWindowTitleFont() {
        return m_Fonts.getWindowTitleFont();
    }

    public FontUIResource getControlTextFont() {
        return m_Fonts.getControlTextFont();
    }

    public FontUIResource getSystemTextFont() {
        return m_Fonts.getSystemTextFont();
    }

    public FontUIResource getSubTextFont() {
        return m_Fonts.getSubTextFont();
    }

    public FontUIResource getUserTextFont() {
        return m_Fonts.getUserTextFont();
    }
}
