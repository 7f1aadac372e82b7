/*
 * A resizable dialog, owned by a frame or by another dialog, whose content is an Overview panel
 * for the given scene. Both constructors share initDialog for the layout, the 300 by 225 size,
 * dispose-on-close and a localized title taken from the topo resources.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * Dialog for Overview
 *
 */
class OverviewDialog extends JExtendDialog {

    public OverviewDialog(Frame parent, Scene peer) {
        super(parent);
        initDialog(peer);
    }

    public OverviewDialog(Dialog parent, Scene peer) {
        super(parent);
        initDialog(peer);
    }

    protected void initDialog(Scene peer) {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(new com.velsano.nms.component.topo.graphic.Overview(peer));
        // Disposed rather than hidden on close, so each showInDialog call builds a fresh dialog.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(new Dimension(300, 225));
        setTitle(ResourceManager.getString("topo", "title.OVERVIEW"));
        setResizable(true);
    }
}
