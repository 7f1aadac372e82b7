/*
 * A top-level frame of fixed 300 by 225 size holding an Overview panel for a scene, with a
 * localized title and icon taken from the topo resources; closing it disposes the frame.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Frame for Overview.
 *
 */
class OverviewFrame extends JFrame {

    public OverviewFrame(Scene peer) {
        super(ResourceManager.getString("topo", "title.OVERVIEW"));

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(new Overview(peer));

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(new Dimension(300, 225));
        setResizable(false);
        setIconImage(ResourceManager.getImage("topo",
                "image.OVERVIEW"));
    }
}
