/*
 * Metal theme whose six font roles take their face names and one shared point size from the "font"
 * resource bundle, read once in the constructor. Each font getter builds a plain font from its
 * stored name and that size. If a read fails, the values read before it stay set and the rest keep
 * their defaults, e.g. a font.SIZE that is not an integer throws in parseInt, leaving size 12 and
 * all six names empty.
 */
package com.velsano.nms.platform.client.view.theme;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * <p>Description: 客户端默认样式，实现SwingUI中DefaultTheme</p>
 *
 */
public class DefaultTheme
        extends DefaultMetalTheme {
    /**
     * Point size for all six fonts; stays 12 unless font.SIZE parses as an integer.
     */
    protected int m_Size = 12;

    /**
     * Face names for each role start empty and are replaced only by a successful bundle read.
     */
    protected String m_MenuTextFont = "";

    protected String m_WindowTitleFont = "";

    protected String m_ControlTextFont = "";

    protected String m_SystemTextFont = "";

    protected String m_SubTextFont = "";

    protected String m_UserTextFont = "";

    public DefaultTheme() {
        try {
            // Size is read first, so a bad size stops every name from loading.
            String size = ResourceManager.getString("font", "font.SIZE");
            m_Size = Integer.parseInt(size);
            m_MenuTextFont = ResourceManager.getString("font",
                    "font.MENU_TEXT");
            m_WindowTitleFont = ResourceManager.getString("font",
                    "font.WINDOW_TEXT");
            m_ControlTextFont = ResourceManager.getString("font",
                    "font.CONTROL_TEXT");
            m_SystemTextFont = ResourceManager.getString("font",
                    "font.SYSTEM_TEXT");
            m_SubTextFont = ResourceManager.getString("font", "font.SUB_TEXT");
            m_UserTextFont = ResourceManager.getString("font", "font.USER_TEXT");
        } catch (Exception ex) {
            // The failure is logged and the constructor returns normally, so the theme can still
            // be installed with its defaults.
            LogFactory.getLogger( "Platform").error("\r\n");
            LogFactory.getLogger( "Platform").error(ex);
        }
    }

    /**
     * Fixed theme name returned to the Metal look and feel.
     */
    public String getName() {
        return "DefaultTheme";
    }

    public FontUIResource getMenuTextFont() {
        // Each getter makes a new FontUIResource on every call, always Font.PLAIN at m_Size, with
        // the bundle's name passed through unchanged.
        FontUIResource f = new FontUIResource(m_MenuTextFont, Font.PLAIN,
                                              m_Size);
        if (f != null) {
            return f;
        }
        return super.getMenuTextFont();
    }

    public FontUIResource getWindowTitleFont() {
        FontUIResource f = new FontUIResource(m_WindowTitleFont,
                                              Font.PLAIN, m_Size);
        if (f != null) {
            return f;
        }
        return super.getWindowTitleFont();
    }

    public FontUIResource getControlTextFont() {
        FontUIResource f = new FontUIResource(m_ControlTextFont,
                                              Font.PLAIN, m_Size);
        if (f != null) {
            return f;
        }
        return super.getControlTextFont();
    }

    public FontUIResource getSystemTextFont() {
        FontUIResource f = new FontUIResource(m_SystemTextFont,
                                              Font.PLAIN, m_Size);
        if (f != null) {
            return f;
        }
        return super.getSystemTextFont();
    }

    public FontUIResource getSubTextFont() {
        FontUIResource f = new FontUIResource(m_SubTextFont,
                                              Font.PLAIN, m_Size);
        if (f != null) {
            return f;
        }
        return super.getSubTextFont();
    }

    public FontUIResource getUserTextFont() {
        FontUIResource f = new FontUIResource(m_UserTextFont,
                                              Font.PLAIN, m_Size);
        if (f != null) {
            return f;
        }
        return this.getUserTextFont();
    }
}
