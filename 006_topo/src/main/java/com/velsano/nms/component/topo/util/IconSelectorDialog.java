/*
 * Modal dialog that wraps a NetNodeIconSelector with OK and Cancel buttons, so the user can pick a
 * node category by its icon. The single-owner constructors pass type -1 to the type-taking ones.
 * Those load the selector's icons for the type, then initView builds the layout. Callers may
 * preset a choice with setSelectedCategory, show the dialog, then read getSelectedCategory or
 * getSelectedIcon. OK closes only when a category name is selected; any other source cancels.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 用于浏览图标类型列表并选择节点类型的对话框。
 */
public class IconSelectorDialog extends JExtendDialog implements ActionListener{
    protected NetNodeIconSelector m_Selector = new NetNodeIconSelector();
	protected JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));
	protected JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

    /**
	 * The constructor of icon selector dialog
	 *
	 * @param owner
	 */
	public IconSelectorDialog(Dialog owner) {
		// Same as the two-argument form with type -1, which is passed unchanged to loadIcons.
		this(owner, -1);
	}

    /**
	 * The constructor of icon selector dialog
	 *
	 * @param owner the owner of the dialog
	 */
	public IconSelectorDialog(Frame owner) {
		this(owner, -1);
	}

    /**
	 * @param owner
	 * @param type
	 */
	public IconSelectorDialog(Dialog owner, int type) {
	    super(owner);
	    // Icons for the requested type are loaded into the selector before initView adds it to the
	    // content pane.
	    m_Selector.loadIcons(type);
	    initView();
	}

	/**
	 * @param owner
	 * @param type
	 */
	public IconSelectorDialog(Frame owner, int type) {
	    super(owner);
	    m_Selector.loadIcons(type);
	    initView();
	}

	/**
	 * The selector fills the center under a titled border, and OK and Cancel sit right-aligned in
	 * the south. Both buttons report to this dialog's actionPerformed.
	 */
	protected void initView() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    buttonPanel.add(m_btnOK);
	    buttonPanel.add(m_btnCancel);

	    m_Selector.setBorder(new TitledBorder(ResourceManager.getString("topo", "title.ICON_LIST")));
		getContentPane().add(m_Selector, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);

		setTitle(ResourceManager.getString("topo", "title.ICON_SELECTOR"));
		setSize(new Dimension(400, 260));
		// Modal, so showing the dialog blocks the caller until it is hidden again.
		setModal(true);
	}

    /**
     * 返回选择的节点类型。
     *
     * @return 返回选择的节点类型。
     */
    public String getSelectedCategory() {
        return m_Selector.getSelectedCategoryName();
    }

    /**
	 * @return
	 */
	public Icon getSelectedIcon() {
		// Call only once a selection exists, because the returned button is dereferenced directly.
		IconButton button = m_Selector.getSelectedIcon();
    	return button.getIcon();
	}

    /**
     * 设置默认的选择节点类型。
     *
     * @param fieldname 节点类型
     */
    public void setSelectedCategory(String fieldname) {
        m_Selector.setSelectedIcon(fieldname);
    }

    /**
     * 点击OK按钮时，若未选择节点类型则给出警告，否则关闭对话框；其他按钮取消。
     * @param e 事件句柄。
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if(source == m_btnOK) {
            String fieldname = getSelectedCategory();
            // A null name means nothing is selected, so a warning is shown and the dialog stays
            // open for another choice.
            if(fieldname == null) {
                Poster.warn(this, ResourceManager.getString("topo", "msg.NO_ICON"));
            } else
                super.onOK();
        }
        else {
            // Any source other than OK, here the Cancel button, dismisses through onCancel.
            super.onCancel();
        }
    }
}
