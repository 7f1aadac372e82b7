/*
 * Modal dialog that lists configuration panes as toggle buttons in a vertical bar on the left and
 * shows the selected pane in the centre. At construction, pane classes named by ConfigPaneList are
 * created by reflection and registered under their display names, and the first button is then
 * selected. Apply runs saveChanges, which validates and saves each changed pane and stops at the
 * first failure. Close hides and disposes the dialog.
 */
package com.velsano.nms.platform.client.view;

import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.config.ConfigPaneList;
import com.velsano.nms.platform.client.view.config.TelnetConfigPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * 系统配置对话框
 * 
 */
public class SystemConfigDialog extends JExtendDialog implements ActionListener {
    protected JButton               m_btnCancel       = new JButton(
                                                              ResourceManager
                                                                      .getString(
                                                                              "common",
                                                                              "action.CLOSE"));
    /**
     * Carries an operation id and type that SecurityCenter.validate checks in initData.
     */
    protected JExtendButton         m_btnApply        = new JExtendButton(
                                                              ResourceManager
                                                                      .getString(
                                                                              "common",
                                                                              "action.APPLY"));

    protected JButtonBar            m_ButtonBar       = new JButtonBar(
                                                              SwingConstants.VERTICAL);

    /**
     * Keyed by pane name, which is also the button text; a second pane with the same name replaces
     * the first here while both buttons stay in the bar.
     */
    protected Hashtable<String, JComponent> m_ConfigPanes     = new Hashtable<String, JComponent>();

    /**
     * Holds only the pane now on show; activeConfigPane swaps its child.
     */
    protected JPanel                m_Container       = new JPanel(
                                                              new BorderLayout());
    protected JPanel                m_Component       = new JPanel(
                                                              new BorderLayout());
    /**
     * Makes the pane buttons mutually exclusive, so only one stays selected.
     */
    protected ButtonGroup           m_Group           = new ButtonGroup();

    /**
     * Set true after any pane saves, and left true even if a later pane fails.
     */
    protected boolean               m_IsChangeSaved   = false;
    
    private HashMap<String, Boolean> isInit = new HashMap<String, Boolean>();

    /**
     * Constructor method
     * 
     * @param owner the owner
     */
    public SystemConfigDialog(Frame owner) {
        super(owner);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(0, 0));
        contentPane.add(m_Component, BorderLayout.CENTER);

        JScrollPane scrollPane = new JScrollPane(m_ButtonBar);
        m_Component.add(scrollPane, BorderLayout.WEST);
        m_ButtonBar.setMinimumSize(new Dimension(120, 200));
        scrollPane.setPreferredSize(new Dimension(130, 200));

        m_ButtonBar.setUI(new BlueishButtonBarUI());
        m_Container.setBorder(BorderFactory.createEtchedBorder());
        m_Component.add(m_Container, BorderLayout.CENTER);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(m_btnApply);
        panel.add(m_btnCancel);

        m_Component.add(panel, BorderLayout.SOUTH);
        // Passing null means no save button is added and no resize listener is installed.
        StatusBar sb = new StatusBar(null);
        m_Component.add(sb, BorderLayout.NORTH);

        // system config apply operation, configuration type
        m_btnApply.setOperationID(13);
        // Operation type 2 goes with id 13 for the security check in initData.
        m_btnApply.setOperationType(2);

        m_btnCancel.addActionListener(this);
        m_btnApply.addActionListener(this);
        m_btnApply.setIcon(ResourceManager.getIcon("common", "image.SAVE"));

        setModal(true);
        setResizable(false);
        setSize(540, 560);
        setTitle(ResourceManager.getString("client", "title.SYSTEM_CONFIG"));
        // Runs last so the bar and containers exist before panes are registered into them.
        initData();
    }

    private void initData() {
        initConfigPanes();

        SecurityCenter sMgr = SecurityCenter.getInstance();
        // Runs after the operation id and type are set in the constructor.
        sMgr.validate((JComponent) m_btnApply);

        int cnt = m_ButtonBar.getComponentCount();
        if (cnt > 0) {
            // The cast needs every bar component to be a JToggleButton; setSelected fires no
            // ActionEvent, so the pane is shown explicitly below.
            JToggleButton btn = (JToggleButton) m_ButtonBar.getComponent(0);
            String name = btn.getText();
            btn.setSelected(true);
            activeConfigPane(name);
        }

    }

    /**
     * Init configure panes
     */
    protected void initConfigPanes() {
        ConfigPaneList list = ConfigPaneList.getInstance();
        int cnt = list.getSize();

        for (int i = 0; i < cnt; i++) {
            String cpClass = list.getPaneClassName(i);

            try {
                // The named class needs an accessible no-argument constructor; a missing class,
                // failed construction or wrong type is logged and shown, and the loop moves on to
                // the next name.
                Class cls = Class.forName(cpClass);
                ConfigPaneInterface cfgp = (ConfigPaneInterface) cls
                        .newInstance();
                registConfigPane(cfgp);
            } catch (Exception ex) {
                LogFactory.getLogger("Platform").error("\r\n");
                LogFactory.getLogger("Platform").error(ex);
                Poster.exception(this, ex);
            }
        }
    }

    /**
     * An unknown name leaves the current pane on show.
     */
    public void activeConfigPane(String name) {
        JComponent cfg = m_ConfigPanes.get(name);
        if (cfg != null) {
            m_Container.removeAll();
            m_Container.add(cfg, BorderLayout.CENTER);
            // validate and repaint make Swing lay out and draw the swapped child; without them the
            // old pane could stay on screen.
            m_Container.validate();
            m_Container.repaint();
        }
    }

    public void registConfigPane(ConfigPaneInterface cfgP) {
        String name = cfgP.getName();
        ImageIcon icon = cfgP.getIcon();
        JComponent cfg = cfgP.getPane();
        // The button text is the name, which actionPerformed later uses as the lookup key.
        JToggleButton btn = new JToggleButton(name, icon);
        btn.addActionListener(this);
        m_ButtonBar.add(btn);
        m_Group.add(btn);
        m_ConfigPanes.put(name, cfg);

        // init runs after the pane is already registered, so a failed init only shows an error and
        // the pane stays.
        if (!cfgP.init()) {
            Poster.error(this, ResourceManager.getString("client",
                    "msg.INIT_FAILED"));
        }
    }

    public boolean saveChanges() {

        // Hashtable key order is unspecified, so panes may be saved in a different order than
        // their buttons appear.
        Enumeration enumer = m_ConfigPanes.keys();
        while (enumer.hasMoreElements()) {
            String key = (String) enumer.nextElement();
            ConfigPaneInterface cfg = (ConfigPaneInterface) m_ConfigPanes
                    .get(key);
            // Unchanged panes are skipped. For example, if pane A changes and saves but changed
            // pane B fails validation, A stays saved, m_IsChangeSaved is true and false is
            // returned.
            if (cfg.isChanged()) {
                if (cfg.validateChanges()) {
                    if (!cfg.saveChanges()) {
                        // When this flag is true a save failure returns false without the error
                        // message.
                        if (TelnetConfigPane.getOSsystemValue()) {
                            return false;
                        }
                        Poster.error(this, ResourceManager.getString("client",
                                "msg.CONFIG_FAILED")
                                + cfg.getName());
                        return false;
                    }
                    m_IsChangeSaved = true;
                } else {
                    // A validation failure returns false here without showing a message.
                    return false;
                }
            }
        }

        // Shown even when no pane had changes.
        Poster.info(this, ResourceManager.getString("client", "msg.SAVE_SUCCESS"));
        return true;
    }

    /**
     * Called when an action is performed
     * 
     * @param argEvent the argEvent to process
     */
    public void actionPerformed(ActionEvent argEvent) {
        Object src = argEvent.getSource();
        // Close hides and disposes without saving.
        if (src == m_btnCancel) {
            setVisible(false);
            dispose();
            return;
        }

        // Any toggle button is treated as a pane button and its text is used as the key.
        if (src instanceof JToggleButton) {
            JToggleButton btn = (JToggleButton) src;
            String name = btn.getText();
            activeConfigPane(name);
            return;
        }

        if (src == m_btnApply) {
            onOK();
            return;
        }
    }

    /**
     * Do apply
     */
    @Override
    protected void onOK() {
        // The result is not used, so the dialog stays open whether or not the save worked.
        saveChanges();

    }

    /**
     * Header strip painted with a gradient behind a hint label, with an optional button kept at
     * its right edge.
     */
    private class StatusBar extends JPanel {
        private Color  color2 = Color.BLUE;
        private Color  color1 = Color.WHITE;

        private JLabel hint   = new JLabel(ResourceManager.getIcon("client",
                                      "image.CONFIG_TITLE"));

        public StatusBar(final JButton saveButton) {

            hint.setOpaque(false);
            // Fixed bounds work because this panel uses a null layout.
            hint.setBounds(4, 2, 600, 36);
            hint.setHorizontalAlignment(SwingConstants.LEFT);
            hint.setText(ResourceManager.getString("client",
                    "msg.CHANGE_CONFIG"));

            setLayout(null);
            add(hint);
            setPreferredSize(new Dimension(200, 40));
            setMinimumSize(new Dimension(200, 40));

            if (saveButton != null) {
                add(saveButton);
                this.addComponentListener(new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        // Keeps the button 10 pixels from the right edge; for example, a width of
                        // 540 gives x = 440 for a 90-wide button.
                        int x = getSize().width - 100;
                        int y = 5;
                        saveButton.setBounds(x, y, 90, 30);
                        repaint();
                    }
                });
            }

        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            int w = getWidth();
            int h = getHeight();
            // Cyclic gradient from white at the top-left corner to blue at the bottom-right;
            // fillRect covers the whole area, so super.paintComponent is not needed, and child
            // components are painted afterwards.
            GradientPaint gp = new GradientPaint(0, 0, color1, w, h, color2,
                    true);
            g2.setPaint(gp);
            g2.fillRect(0, 0, w, h);
        }
    }
}
