package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.ComponentManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.platform.client.view.WindowManager;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 平台视图选项配置
 */
public class ViewConfigPane extends JPanel implements ConfigPaneInterface, ItemListener {

	// 窗口样式设置组件
	protected JComboBox m_Style = new JComboBox();

	// 多窗口打开个数限制组件
	protected JCheckBox m_combWindowsLimited = new JCheckBox(ResourceManager.getString("client", "label.WINDOW_LIMIT")); // 多窗口打开个数限制开关

	// 多窗口个数限制组件
	protected JSpinner m_txtEMSCount = new JSpinner(); // EMS拓扑图
	protected JSpinner m_txtTopoCount = new JSpinner(); // 拓扑图
	protected JSpinner m_txtPerCount = new JSpinner(); // 性能窗口

	// 原始数据
	protected int m_oldEmsCount = -1;
	protected int m_oldTopoCount = -1;
	protected int m_oldPerCount = 1;
	protected boolean m_limited = false;
	/**
	 * Holds the stored style code, 1 or 2, which the combo maps as index 0 → 1 and index 1 → 2.
	 */
	protected int m_oldWindowStyle = -1;

	// 数据面板
	protected JPanel m_EmsPanel = new JPanel();
	protected JPanel m_TopoPanel = new JPanel();
	protected JPanel m_PerPanel = new JPanel();
	
	/**
	 * 构造函数
	 */
	public ViewConfigPane() {
		// Only the EMS spinner gets its model here: a default SpinnerNumberModel with no min or
		// max. Its range is therefore enforced only by validateChanges and saveChanges.
		SpinnerModel model = new SpinnerNumberModel();
		m_txtEMSCount.setModel(model);
		JSpinner.NumberEditor editor = new JSpinner.NumberEditor(m_txtEMSCount);
		editor.getTextField().setEditable(false);
		m_txtEMSCount.setEditor(editor);
		editor.getTextField().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
			}
		});
	}

	/**
	 * 返回当前配置界面的名字
	 */
	public String getName() {
		return ResourceManager.getString("client", "title.VIEW_CONFIG");
	}

	/**
	 * 返回当前配置界面的图标
	 */
	public ImageIcon getIcon() {
		return ResourceManager.getIcon("client", "image.CONFIG_VIEW");
	}

	/**
	 * 返回在配置树表上显示的面板
	 */
	public JComponent getPane() {
		// The pane itself is the component placed in the configuration tree.
		return this;
	}

	/**
	 * 返回当前视图的样式
	 */
	protected int getCurrentViewStyle() {
		WindowManager wm = WindowManager.getInstance();
		return wm.getWindowStyle();
	}

	/**
	 * 比较数据是否已经改变，即用户是否已修改数据。
	 */
	public boolean isChanged() {
		boolean new_limited = m_combWindowsLimited.isSelected();// 获取多窗口打开个数限制开关是否选中
		// Turns the combo index into the 1-based style code so it can be compared with
		// m_oldWindowStyle, e.g. index 1 → 2.
		int new_style = m_Style.getSelectedIndex() + 1;// 窗口样式设置
		int new_emsCount = (Integer) m_txtEMSCount.getValue(); // EMS拓扑图
		int new_topoCount = (Integer) m_txtTopoCount.getValue(); // 拓扑图
		int new_perCount = (Integer) m_txtPerCount.getValue(); // 性能窗口
		// Reports a change if any one of the five values differs from the snapshot taken in
		// initData.
		if (m_oldWindowStyle == new_style && m_limited == new_limited && m_oldEmsCount == new_emsCount&& m_oldTopoCount == new_topoCount && m_oldPerCount == new_perCount) {
			return false;
		}
		return true;
	}

	/**
	 * 检查修改的数据是否有效。 平台打开多窗口个数限制不得超过10个
	 */
	public boolean validateChanges() {
		int new_emsCount = (Integer) m_txtEMSCount.getValue(); // EMS拓扑图
		int new_topoCount = (Integer) m_txtTopoCount.getValue(); // 拓扑图
		int new_perCount = (Integer) m_txtPerCount.getValue(); // 性能窗口
		// The EMS value is clamped to 0..10 before the range test. For example, 15 becomes 10 and
		// passes, while 0 or -3 becomes 0 and is rejected.
		if (new_emsCount < 0) {
			new_emsCount = 0;
		}
		if (new_emsCount > 10) {
			new_emsCount = 10;
		}
		if (new_emsCount < 1 || new_emsCount > 10) {
			Poster.info(ResourceManager.getString("client", "msg.WINDOWS_EMS_TIPS"));
			JFormattedTextField topT1 = ((JSpinner.NumberEditor) (m_txtEMSCount.getEditor())).getTextField();
			// Clears the editor text and then restores the snapshot value, so the field shows the
			// last stored count again.
			topT1.setText("");
			m_txtEMSCount.setValue(m_oldEmsCount);
			// Returns at the first bad field, so fields after it are not checked in that call.
			return false;
		}
		// The topology and performance spinners allow 1..99, so values 11..99 can be entered and
		// are rejected here.
		if (new_topoCount < 1 || new_topoCount > 10) {
			Poster.info(ResourceManager.getString("client", "msg.WINDOWS_TOPO_TIPSmsg"));
			JFormattedTextField topT2 = ((JSpinner.NumberEditor) (m_txtTopoCount.getEditor())).getTextField();
			topT2.setText("");
			m_txtTopoCount.setValue(m_oldTopoCount);
			return false;
		}
		if (new_perCount < 1 || new_perCount > 10) {
			Poster.info(ResourceManager.getString("client", "msg.WINDOWS_PERFORMANCE_TIPS"));
			JFormattedTextField topT3 = ((JSpinner.NumberEditor) (m_txtPerCount.getEditor())).getTextField();
			topT3.setText("");
			m_txtPerCount.setValue(m_oldPerCount);
			return false;
		}
		return true;
	}

	/**
	 * 将修改的数据保存，并返回保存是否成功
	 */
	public boolean saveChanges() {
		WindowManager wm = WindowManager.getInstance();
		boolean enable = m_combWindowsLimited.isSelected();
		// Uses the same mapping as isChanged: index 0 → style 1, any other index → style 2.
		int style = m_Style.getSelectedIndex();
		if (style == 0) {
			style = 1;
		} else {
			style = 2;
		}
		wm.setWindowLimitationEnabled(enable);
		int emsCount = (Integer) m_txtEMSCount.getValue(); // EMS拓扑图
		int topoCount = (Integer) m_txtTopoCount.getValue(); // 拓扑图
		int perCount = (Integer) m_txtPerCount.getValue(); // 性能窗口
		// The EMS count gets the same 0..10 clamp as in validateChanges. The topology and
		// performance counts are passed on unclamped, so their range holds only if validateChanges
		// succeeded first.
		if (emsCount < 0) {
			emsCount = 0;
		}
		if (emsCount > 10) {
			emsCount = 10;
		}
		wm.setNewLimitationCount("ems", emsCount);
		wm.setNewLimitationCount("topo", topoCount);
		wm.setNewLimitationCount("performance", perCount);
		// The method's result is whatever WindowManager reports for persisting the style and the
		// limit switch.
		return wm.saveConfiguration(style, enable);
	}

	/**
	 * 检查限制多窗口打开开关是否改变
	 */
	protected boolean iscombWindowsLimitedChanged() {
		boolean newValue = m_combWindowsLimited.isSelected();
		// Compares against the switch state captured by initData.
		return newValue != m_limited;
	}

	/**
	 * 检查EMS拓扑的多窗口打开个数是否改变
	 */
	protected boolean isEMSCountChanged() {
		return false;
	}

	/**
	 * 检查拓扑图的多窗口打开个数是否改变
	 */
	protected boolean isTopoCountChanged() {
		return false;
	}

	/**
	 * 检查性能窗口的多窗口打开个数是否改变
	 */
	protected boolean isPerConutChanged() {
		return false;
	}

	/**
	 * 输入验证器
	 */
	class FormattedTextFieldVerifier extends InputVerifier {
		/**
		 * The cast requires this verifier to be attached to a JFormattedTextField. When the
		 * current text doesn't parse, the user is told and false is returned, which keeps focus in
		 * the field.
		 */
		public boolean verify(JComponent input) {
			JFormattedTextField ftf = (JFormattedTextField) input;
			if (!ftf.isEditValid()) {
				Poster.info("Please input again.");
			}
			return ftf.isEditValid();
		}
	}

	/**
	 * 文档模型
	 */
	class MyDocument extends PlainDocument {
		/**
		 * Maximum number of characters; replace enforces it but insertString does not.
		 */
		private int limit;// 设置文本框输入字符限制

		// MyDocument类的构造方法
		public MyDocument(int limit) {
			this.limit = limit;
		}

		// 重写插入字符串方法
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			// Rejects the whole string if any character is not 0-9; the length limit is not
			// checked on this path.
			if (!check(str)) {
				return;
			} else {
				super.insertString(offs, str, a);
			}
		}

		// 重写替换字符
		public void replace(int offset, int length, String text,
				AttributeSet attrs) throws BadLocationException {
			// For limit 3 and current text "12", replacing 0 chars with "34" gives 2-0+2=4 and is
			// refused. Replacing both chars with "7" gives 1 and is accepted.
			if (!check(text)) {
				return;
			}
			// This counts the current text minus the replaced length plus the new text.
			if (super.getLength() - length + text.length() > limit) {
				// 超出长度限制时不做替换
				return;
			}
			super.replace(offset, length, text, attrs);
		}

		// 验证输入的字符必须为整型数字
		private boolean check(String text) {
			// An empty string passes, since the loop never runs.
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c >= '0' && c <= '9') {
					continue;
				} else {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * 初始化配置树表界面 包括创建和显示配置树包含的界面。
	 */
	public boolean init() {

		// All panels use null layouts with fixed pixel bounds, so moving one panel means editing
		// its setBounds by hand.
		JPanel panel = new JPanel();// 窗口面板
		panel.setLayout(null);
		panel.setBounds(20, 15, 400, 80);
		panel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "label.WINDOW_STYLE")));

		JLabel styleMessage = new JLabel(ResourceManager.getString("client", "label.WINDOW_STYLE"));// 窗口风格标签
		styleMessage.setBounds(20, 30, 120, 26);
		m_Style.setBounds(150, 30, 240, 26);
		m_Style.addItem(ResourceManager.getString("client", "label.WINDOW_STYLE_NAVIGATOR"));
		m_Style.addItem(ResourceManager.getString("client", "label.WINDOW_STYLE_PLAIN"));

		panel.add(styleMessage);
		panel.add(m_Style);
		m_Style.addItemListener(this);
		// The combo is disabled, so only code changes the style. The listener added just above
		// fires on this selection, and initData later sets the real stored selection.
		m_Style.setEnabled(false);
		m_Style.setSelectedIndex(1);

		// 面板
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		panel1.setBounds(20, 105, 400, 20);
		m_combWindowsLimited.setBounds(10, 25, 170, 22);
		panel1.add(m_combWindowsLimited, BorderLayout.CENTER);

		// EMS拓扑
		m_EmsPanel.setLayout(null);
		m_EmsPanel.setBounds(20, 135, 400, 80);
		m_EmsPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "label.EMS_WINDOWS")));
		JLabel eMSMessage = new JLabel(ResourceManager.getString("client", "label.OPEN_MAX_WINDOWS"));
		eMSMessage.setBounds(20, 30, 220, 26);
		m_txtEMSCount.setBounds(250, 30, 130, 26);
		m_EmsPanel.add(eMSMessage);
		m_EmsPanel.add(m_txtEMSCount);
		JFormattedTextField topT1 = ((JSpinner.NumberEditor) (m_txtEMSCount.getEditor())).getTextField();
		// Limits the EMS spinner text to three digits, e.g. "100" is accepted and "1000" is
		// refused by replace.
		topT1.setDocument(new MyDocument(3));

		// 拓扑图
		m_TopoPanel.setLayout(null);
		m_TopoPanel.setBounds(20, 225, 400, 80);
		m_TopoPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "label.TOPO_WINDOWS")));
		JLabel topoMessage = new JLabel(ResourceManager.getString("client", "label.OPEN_MAX_WINDOWS"));
		topoMessage.setBounds(20, 30, 220, 26);
		// Model starting at 99 with range 1..99 and step 1; initData later overwrites the value.
		// The text field is fetched only after setModel, because JSpinner creates a new default
		// editor when the model changes.
		m_txtTopoCount.setModel(new SpinnerNumberModel(99, 1, 99, 1));
		m_txtTopoCount.setBounds(250, 30, 130, 26);
		m_TopoPanel.add(topoMessage);
		m_TopoPanel.add(m_txtTopoCount);
		JFormattedTextField topT2 = ((JSpinner.NumberEditor) (m_txtTopoCount.getEditor()))
				.getTextField();
		topT2.setDocument(new MyDocument(3));


		// 性能窗口
		m_PerPanel.setLayout(null);
		m_PerPanel.setBounds(20, 315, 400, 80);
		m_PerPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "label.PERFORMANCE_WINDOWS")));
		JLabel perMessage = new JLabel(ResourceManager.getString("client", "label.OPEN_MAX_WINDOWS"));
		perMessage.setBounds(20, 30, 220, 26);
		m_txtPerCount.setModel(new SpinnerNumberModel(99, 1, 99, 1));
		m_txtPerCount.setBounds(250, 30, 130, 26);
		m_PerPanel.add(perMessage);
		m_PerPanel.add(m_txtPerCount);
		JFormattedTextField topT3 = ((JSpinner.NumberEditor) (m_txtPerCount.getEditor())).getTextField();
		topT3.setDocument(new MyDocument(3));

		// 提示面板
		JPanel panel5 = new JPanel();
		panel5.setLayout(null);
		panel5.setBounds(20, 300, 400, 90);
		JLabel icon = new JLabel(ResourceManager.getIcon("client", "image.CONFIG_INFO"));
		JLabel windowsMessage = new JLabel(ResourceManager.getString("client", "label.WINDOW_LIMIT_NOTES"));
		icon.setBounds(10, 5, 50, 50);
		windowsMessage.setBounds(70, 5, 300,
				60);
		panel5.add(icon);
		panel5.add(windowsMessage);

		setLayout(null);
		// Loads the data before the panels are added, so the visibility check below sees the
		// stored style.
		initData();
		add(panel);
		add(panel1);
		add(m_EmsPanel);
		add(m_TopoPanel);
		add(m_PerPanel);
		// The topology panel is shown only for style index 0, and the WindowManager check below
		// can still hide it.
		m_TopoPanel.setVisible(m_Style.getSelectedIndex() == 0);   
		
		WindowManager wm = WindowManager.getInstance();
		// When the EMS kind is not available, its panel is hidden and the other two panels move up
		// to close the gap.
		if (!wm.checkWindowStyle("ems")) {
			m_EmsPanel.setVisible(false);
			m_TopoPanel.setBounds(20, 125, 400, 70);
			m_PerPanel.setBounds(20, 205, 400, 70);
		}
		if (!wm.checkWindowStyle("topo")) {
			m_TopoPanel.setVisible(false);
			m_PerPanel.setBounds(20, 205, 400, 70);
		}
		// The performance panel is hidden when the component model has no "performance" category
		// or when WindowManager's check for it fails.
		if (ComponentManager.getInstance().getModel().getCategory("performance") == null) {
			m_PerPanel.setVisible(false);
		}
		if (!wm.checkWindowStyle("performance")) {
			m_PerPanel.setVisible(false);
		}
		add(panel5);
		return true;
	}

	/**
	 * 初始化数据
	 */
	protected boolean initData() {
		WindowManager wm = WindowManager.getInstance();
		m_oldWindowStyle = wm.getWindowStyle();
		// A stored style of 1 selects index 0; any other value selects index 1. With a value other
		// than 1 or 2, isChanged then reports a change straight away.
		if (m_oldWindowStyle == 1) {
			m_Style.setSelectedIndex(0);
		} else {
			m_Style.setSelectedIndex(1);
		}
		boolean enable = wm.isWindowLimitationEnabled();
		m_combWindowsLimited.setSelected(enable);
		m_limited = enable;
		int emsCount = wm.getAllowedOpenWindowCount("ems");
		int topoCount = wm.getAllowedOpenWindowCount("topo");
		int perCount = wm.getAllowedOpenWindowCount("performance");
		// Snapshot and spinners get the same values, so isChanged is false right after loading for
		// styles 1 and 2.
		m_oldEmsCount = emsCount;
		m_oldTopoCount = topoCount;
		m_oldPerCount = perCount;
		m_txtEMSCount.setValue(emsCount);
		m_txtTopoCount.setValue(topoCount);
		m_txtPerCount.setValue(perCount);
		return true;
	}	
	

	/**
	 * 刷新界面内容
	 */
	public boolean refresh() {
		// Nothing is reloaded here; the widgets are filled only by initData during init.
		return true;
	}

	public boolean dispose() {
		return true;
	}

	/**
	 * 状态改变
	 */
	public void itemStateChanged(ItemEvent e) {
		// A combo fires DESELECTED for the old item as well, so acting only on SELECTED runs the
		// layout update once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == m_Style) {
				// 取得选择的索引，依次来帮定哪个选项被选中
				int index = m_Style.getSelectedIndex();
				// Index 0 (style 1) shows the topology panel and puts the performance panel below
				// it at y 285. The other style hides topology and moves performance up to y 205,
				// in both cases keeping it hidden without a performance category.
				if (index + 1 == 1) {
					m_TopoPanel.setVisible(true);
					m_PerPanel.setBounds(10, 285, 400, 70);
					if (ComponentManager.getInstance().getModel().getCategory("performance") == null) {
						m_PerPanel.setVisible(false);
					}
				} else {
					m_TopoPanel.setVisible(false);
					m_PerPanel.setBounds(10, 205, 400, 70);
					if (ComponentManager.getInstance().getModel().getCategory("performance") == null) {
						m_PerPanel.setVisible(false);
					}
				}
			}
		}
	}
}
