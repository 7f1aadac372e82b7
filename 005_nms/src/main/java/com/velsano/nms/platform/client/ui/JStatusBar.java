/*
 * Builds a Swing status bar from up to four bordered labels; the style given to the constructor is
 * read once in init to choose the layout and how many labels are added. After construction,
 * callers change each segment's text, tooltip, icon and background through per-segment setters. A
 * default text stored by setDefaultText is what the matching clear method puts back. Setters and
 * clear methods for segments two to four return early only in SIMPLE style.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class JStatusBar extends JPanel {

	/**
	 * Style codes handled by init; NONE or any other unlisted value adds no labels and leaves the
	 * panel's default layout in place.
	 */
	public static final int NONE = 0;

	public static final int SIMPLE = 1;

	public static final int FUNCTIONAL = 2;

	public static final int COMPLETE = 3;

	public static final int OPTIMIZE = 4;

	/**
	 * Each label starts as a single space so it keeps the height of a text line before any text is
	 * set.
	 */
	protected JLabel m_labSegmentOne = new JLabel(" ");

	protected JLabel m_labSegmentTwo = new JLabel(" ");

	protected JLabel m_labSegmentThree = new JLabel(" ");

	protected JLabel m_labSegmentFour = new JLabel(" ");

	/**
	 * Per-segment default text that the clear methods restore; null makes clearing show a blank
	 * space instead.
	 */
	protected String m_strSegment1Text = null;

	protected String m_strSegment2Text = null;

	protected String m_strSegment3Text = null;

	protected String m_strSegment4Text = null;

	/**
	 * Read by init to build the layout and by the segment setters to skip SIMPLE; assigning it
	 * after init does not rebuild the panel.
	 */
	protected int m_iStyle = OPTIMIZE;

	public JStatusBar() {

		init();
	}

	public JStatusBar(int style) {

		// The style must be stored before init runs, because init reads it to pick the layout.
		m_iStyle = style;
		init();
	}

	protected void init() {

		// JLabel is not opaque by default, so without these calls the background setters would
		// have no visible effect.
		m_labSegmentOne.setOpaque(true);
		m_labSegmentTwo.setOpaque(true);
		m_labSegmentThree.setOpaque(true);
		m_labSegmentFour.setOpaque(true);

		switch (m_iStyle) {

			case SIMPLE:
				initSimpleStyle();
				break;

			case FUNCTIONAL:
				initFunctionalStyle();
				break;

			case COMPLETE:
				initCompleteStyle();
				break;

			case OPTIMIZE:
				initOptimizeStyle();
				break;

			default:
				break;
		}
	}

	protected void initSimpleStyle() {

		setLayout(new BorderLayout(0, 0));
		m_labSegmentOne.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		add(m_labSegmentOne, BorderLayout.CENTER);
	}

	protected void initFunctionalStyle() {

		setLayout(new GridLayout(1, 2, 1, 0));
		m_labSegmentOne.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		m_labSegmentTwo.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		add(m_labSegmentOne);
		add(m_labSegmentTwo);
	}

	protected void initCompleteStyle() {

		setLayout(new GridLayout(1, 3, 1, 0));
		m_labSegmentOne.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		m_labSegmentTwo.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		m_labSegmentThree.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));

		add(m_labSegmentOne);
		add(m_labSegmentTwo);
		add(m_labSegmentThree);
	}

	/**
	 * GridLayout with a nonzero row count derives its columns from the number of components, so
	 * the four labels added below get four equal cells even though 3 is passed.
	 */
	protected void initOptimizeStyle() {

		setLayout(new GridLayout(1, 3, 1, 0));
		m_labSegmentOne.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		m_labSegmentTwo.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		m_labSegmentThree.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));
		m_labSegmentFour.setBorder(BorderFactory
			.createLineBorder(Color.GRAY));

		add(m_labSegmentOne);
		add(m_labSegmentTwo);
		add(m_labSegmentThree);
		add(m_labSegmentFour);
	}

	public int getStyle() {

		return m_iStyle;
	}

	/**
	 * Stores the text as the segment's default and shows it at once; segment numbers outside 1 to
	 * 4 are ignored. In SIMPLE style a default for segments 2 to 4 is still stored, but the label
	 * stays unchanged because its setter returns early.
	 */
	public void setDefaultText(int segment, String text) {

		switch (segment) {

			case 1:
				m_strSegment1Text = text;
				setSegmentOneText(text);
				break;

			case 2:
				m_strSegment2Text = text;
				setSegmentTwoText(text);
				break;

			case 3:
				m_strSegment3Text = text;
				setSegmentThreeText(text);
				break;

			case 4:
				m_strSegment4Text = text;
				setSegmentFourText(text);
				break;
		}
	}

	public void setSegmentOneText(String text) {

		m_labSegmentOne.setText(text);
		// The tooltip repeats the text, so a null text also removes the tooltip.
		m_labSegmentOne.setToolTipText(text);
	}

	public void setSegmentTwoText(String text) {

		// Only SIMPLE is skipped here; every other style updates this label even when init did not
		// add it to the panel.
		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentTwo.setText(text);
		m_labSegmentTwo.setToolTipText(text);
	}

	public void setSegmentThreeText(String text) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentThree.setText(text);
		m_labSegmentThree.setToolTipText(text);
	}

	public void setSegmentFourText(String text) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentFour.setText(text);
		m_labSegmentFour.setToolTipText(text);
	}

	public void setSegmentOneIcon(Icon icon) {

		m_labSegmentOne.setIcon(icon);
	}

	public void setSegmentTwoIcon(Icon icon) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentTwo.setIcon(icon);
	}

	public void setSegmentThreeIcon(Icon icon) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentThree.setIcon(icon);
	}

	public void setSegmentFourIcon(Icon icon) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentFour.setIcon(icon);
	}

	public void setSegmentOneBackground(Color color) {

		m_labSegmentOne.setBackground(color);
	}

	public void setSegmentTwoBackground(Color color) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentTwo.setBackground(color);
	}

	public void setSegmentThreeBackground(Color color) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentThree.setBackground(color);
	}

	public void setSegmentFourBackground(Color color) {

		if (m_iStyle == SIMPLE) {

			return;
		}

		m_labSegmentFour.setBackground(color);
	}

	public void clearSegmentOne() {

		// With no default, the label falls back to a single space, keeping its height, and the
		// tooltip is removed; otherwise the stored default text and tooltip come back.
		if (m_strSegment1Text == null) {

			m_labSegmentOne.setText(" ");
			m_labSegmentOne.setToolTipText(null);
		}
		else {

			m_labSegmentOne.setText(m_strSegment1Text);
			m_labSegmentOne.setToolTipText(m_strSegment1Text);
		}

		// Icon and background are reset as well, so a clear undoes every per-segment setter; the
		// background comes from UIManager under the key shown.
		m_labSegmentOne.setIcon(null);
		m_labSegmentOne.setBackground(UIManager
			.getColor("panel.background"));
	}

	public void clearSegmentTwo() {

		if (m_iStyle == SIMPLE) {

			return;
		}

		if (m_strSegment2Text == null) {

			m_labSegmentTwo.setText(" ");
			m_labSegmentTwo.setToolTipText(null);
		}
		else {

			m_labSegmentTwo.setText(m_strSegment2Text);
			m_labSegmentTwo.setToolTipText(m_strSegment2Text);
		}

		m_labSegmentTwo.setIcon(null);
		m_labSegmentTwo.setBackground(UIManager.getColor("panel.background"));
	}

	public void clearSegmentThree() {

		if (m_iStyle == SIMPLE) {

			return;
		}

		if (m_strSegment3Text == null) {

			m_labSegmentThree.setText(" ");
			m_labSegmentThree.setToolTipText(null);
		}
		else {

			m_labSegmentThree.setText(m_strSegment3Text);
			m_labSegmentThree.setToolTipText(m_strSegment3Text);
		}

		m_labSegmentThree.setIcon(null);
		m_labSegmentThree.setBackground(UIManager
			.getColor("panel.background"));
	}

	public void clearSegmentFour() {

		if (m_iStyle == SIMPLE) {

			return;
		}

		if (m_strSegment4Text == null) {

			m_labSegmentFour.setText(" ");
			m_labSegmentFour.setToolTipText(null);
		}
		else {

			m_labSegmentFour.setText(m_strSegment4Text);
			m_labSegmentFour.setToolTipText(m_strSegment4Text);
		}

		m_labSegmentFour.setIcon(null);
		m_labSegmentFour.setBackground(UIManager.getColor("panel.background"));
	}
}
