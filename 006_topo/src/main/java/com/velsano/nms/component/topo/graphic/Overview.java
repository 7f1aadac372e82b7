/*
 * A white panel that shows a scene's satellite view, a miniature of the whole scene, in the center
 * of a BorderLayout. The static helpers wrap the panel in a frame or a dialog and show it.
 */
package com.velsano.nms.component.topo.graphic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;

/**
 * Overview JPanel.
 *
 */
public class Overview extends javax.swing.JPanel {

    public Overview() {
        this(null);
    }

    /**
     * A null scene leaves the panel empty; the preferred size of 300 by 100 is set after any view
     * has been added.
     */
    public Overview(Scene peer) {
        this.setBackground(Color.white);
        setLayout(new BorderLayout());
        setScene(peer);
        super.setPreferredSize(new Dimension(300, 100));
    }

    /**
     * Each non-null call adds another satellite view to the panel; a null scene does nothing.
     */
    public void setScene(Scene scene) {
        if (scene != null) {
            JComponent satelliteView = scene.getView().createSatelliteView();
            add(satelliteView);
            repaint();
        }
    }

    public void dispose() {
    }

    public static void showInFrame(Scene peer) {
        OverviewFrame frame = new OverviewFrame(peer);
        frame.setVisible(true);
    }

    public static void showInDialog(Frame parent, Scene peer) {
        OverviewDialog dialog = new OverviewDialog(parent, peer);
        dialog.setVisible(true);
    }

    public static void showInDialog(Dialog parent, Scene peer) {
        OverviewDialog dialog = new OverviewDialog(parent, peer);
        dialog.setVisible(true);
    }
}
