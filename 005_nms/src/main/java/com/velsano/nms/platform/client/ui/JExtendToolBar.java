package com.velsano.nms.platform.client.ui;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * <p>
 * Title: JExtendToolBar
 * </p>
 * 
 * <p>
 * Description: 扩展JToolBar。
 * </p>
 */
public class JExtendToolBar extends JToolBar {
    /**
     * 该工具条上的图标。
     */
    protected ImageIcon m_Icon = null;

    /**
     * 构造器。
     */
    public JExtendToolBar() {
        initToolBar();
    }

    /**
     * 构造器。
     * @param image ImageIcon 具体的图形组件。
     */
    public JExtendToolBar(ImageIcon image) {
        m_Icon = image;
        initToolBar();
    }

    /**
     * 设置该工具条上的图标。
     * @param image ImageIcon 标题图标。
     */
    public void setTitleIcon(ImageIcon image) {
        m_Icon = image;
        initToolBar();
    }

    /**
     * 初始化组件本身事件的响应。
     */
    protected void initToolBar() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                /* 如果双击且同时按下Alt和Shift键，则弹出一对话框显示版权信息。 */
                if ((me.getClickCount() == 2) && me.isAltDown()
                        && me.isShiftDown()) {
                    // A null parent makes JOptionPane use its default frame instead of the window
                    // holding this tool bar.
                    JOptionPane.showMessageDialog(null, "<html><b>Sample NMS Viewer</b><br>Copyright Sample Vendor 2002-2007</html>", "Copyright", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
    }

    /**
     * 绘制本组件。本函数在GUI需重新绘制时被框架自动回调。
     * @param g
     *                表示的是当前图形的上下文
     */
    protected void paintComponent(final Graphics g) {
        // The tool bar is painted first so the icon lands on top of it instead of being painted
        // over.
        super.paintComponent(g);

        if (m_Icon != null) {
            int width = getSize().width;

            // With a 300-pixel tool bar and a 16-pixel icon, x works out to 282, which leaves a
            // 2-pixel gap on the right; y stays 0, so a tall icon is not centred.
            int imageWidth = m_Icon.getIconWidth();
            // 图标靠toolbar的显示范围右边界
            int x = width - imageWidth - 2;
            // 垂直位置为顶端
            int y = 0;
            m_Icon.paintIcon(this, g, x, y);
        }
    }

}
