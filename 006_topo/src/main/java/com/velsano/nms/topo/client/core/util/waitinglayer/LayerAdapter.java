/*
 * Wraps a component in a JLayeredPane, with a content panel on the default layer and a MaskLayer
 * on the modal layer above it. setMask shows the mask, starts its spinner timer when progress is
 * enabled and moves keyboard focus to it. Hiding the mask stops the timer. doLayout sizes every
 * child to the full pane, so the mask always covers the content exactly.
 */
package com.velsano.nms.topo.client.core.util.waitinglayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import com.velsano.nms.platform.client.ResourceManager;

/**
 * 等待层：把一个组件包在分层面板中，需要时在它上面盖一层半透明的等待层，
 * 挡住鼠标和键盘输入，直到数据加载完成。
 */
public class LayerAdapter extends JLayeredPane {

	private static final long serialVersionUID = 1L;

	private final Component content;

	private final MaskLayer mask;

	private LayerAdapter(Component content, Dimension dimension, boolean isShowProgress) {
		this.content = content;
		this.mask = new MaskLayer(isShowProgress);
		if (dimension != null) {
			setPreferredSize(dimension);
		}
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(content, BorderLayout.CENTER);
		add(contentPanel, JLayeredPane.DEFAULT_LAYER);
		add(mask, JLayeredPane.MODAL_LAYER);
		mask.setVisible(false);
	}

	/**
	 * 生成包着组件的等待层面板
	 * @param content 被遮盖的组件
	 * @param dimension 首选大小
	 * @param isShowProgress 等待时是否显示转动的进度标志
	 */
	public static LayerAdapter getMaskpanel(Component content, Dimension dimension, boolean isShowProgress) {
		return new LayerAdapter(content, dimension, isShowProgress);
	}

	public Component getContent() {
		return content;
	}

	@Override
	public void doLayout() {
		// JLayeredPane has no layout manager by default, so both layers are stretched here by
		// hand.
		for (Component component : getComponents()) {
			component.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * 显示或隐藏等待层
	 */
	public void setMask(boolean isMask) {
		mask.setVisible(isMask);
		if (isMask) {
			mask.start();
			// Focus moves to the mask so that its key listener receives keystrokes instead of the
			// content.
			mask.requestFocusInWindow();
		} else {
			mask.stop();
		}
		repaint();
	}

	public boolean isMask() {
		return mask.isVisible();
	}

	/**
	 * 半透明的等待层
	 */
	private static class MaskLayer extends JComponent implements ActionListener {

		private static final long serialVersionUID = 1L;

		private final boolean isShowProgress;

		/**
		 * Fires every 100 ms on the event thread and advances step.
		 */
		private final Timer timer = new Timer(100, this);

		private int step = 0;

		MaskLayer(boolean isShowProgress) {
			this.isShowProgress = isShowProgress;
			setOpaque(false);
			setFocusable(true);
			// The empty listeners make the mask the target of mouse events, so clicks and moves do
			// not reach the content under it; the key listener, together with focus, does the same
			// for keys.
			addMouseListener(new MouseAdapter() {
			});
			addMouseMotionListener(new MouseAdapter() {
			});
			addKeyListener(new KeyAdapter() {
			});
		}

		void start() {
			if (isShowProgress) {
				timer.start();
			}
		}

		void stop() {
			timer.stop();
		}

		public void actionPerformed(ActionEvent e) {
			// step cycles from 0 to 11, one dot per tick.
			step = (step + 1) % 12;
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Draws on a copy of the Graphics, so the rendering hint and colours do not leak to
			// the caller.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(255, 255, 255, 150));
			g2.fillRect(0, 0, getWidth(), getHeight());
			int cx = getWidth() / 2;
			int cy = getHeight() / 2;
			if (isShowProgress) {
				for (int i = 0; i < 12; i++) {
					// Alpha ranges from 40 to 238, and the brightest dot is i = step - 1 (mod 12).
					// For example, step 0 lights dot 11 and step 1 lights dot 0, so the highlight
					// moves one dot per tick and completes a circle in 1.2 s.
					int alpha = 40 + ((i + 12 - step) % 12) * 18;
					g2.setColor(new Color(60, 90, 160, Math.min(alpha, 255)));
					// Twelve dots lie on a circle of radius 18 centred 20 pixels above the middle;
					// the text sits below, starting at cy + 20.
					double angle = Math.PI * 2 * i / 12;
					int x = cx + (int) (Math.cos(angle) * 18);
					int y = cy - 20 + (int) (Math.sin(angle) * 18);
					g2.fillOval(x - 3, y - 3, 6, 6);
				}
			}
			String text = ResourceManager.getString("topo", "msg.LOADING");
			// A missing or empty text, or an unresolved key returned as msg…, falls back to
			// Loading....
			if (text == null || text.length() == 0 || text.startsWith("msg.")) {
				text = "Loading...";
			}
			g2.setColor(Color.DARK_GRAY);
			// Without a component font, a 12-point bold Dialog font is used.
			g2.setFont(getFont() != null ? getFont().deriveFont(Font.BOLD) : new Font("Dialog", Font.BOLD, 12));
			FontMetrics fm = g2.getFontMetrics();
			g2.drawString(text, cx - fm.stringWidth(text) / 2, cy + 20 + fm.getAscent());
			g2.dispose();
		}
	}
}
