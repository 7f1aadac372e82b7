/*
 * Property page for an entity's polling settings: one checkbox turns polling on or off, and two
 * radio groups choose a protocol (2 choices) and an interval (10 choices). setData loads the
 * entity's integer properties into the controls. checkValue validates the current choices,
 * isValueChanged compares them with the entity, and collectValues writes them into an ObjService
 * as strings. All of these share one fixed table from integer codes to buttons. initViewByType
 * must run to make ticking the box live (type 3, via stateChanged) or to lock the whole page (type
 * 5).
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 设备轮询设置面板。
 * 
 */
public class PollingPropertyPanel extends PropertyPanel implements
		ChangeListener {
	private static final long serialVersionUID = -3646242677131082643L;
	/**
	 * Its selected state decides whether the protocol and interval are validated and written back
	 * at all.
	 */
	private JCheckBox m_btnPollEnable = new JCheckBox();

	/**
	 * Last checkbox selection that stateChanged acted on; it lets repeated change events for the
	 * same selection be ignored.
	 */
	private boolean m_pollEnabledState = false;

	/**
	 * Protocol buttons share one ButtonGroup; ICMP is code 1 and SNMP is code 2 everywhere in this
	 * class.
	 */
	private JRadioButton m_btnICMP = new JRadioButton();

	private JRadioButton m_btnSNMP = new JRadioButton();

	/**
	 * Interval buttons share one ButtonGroup and map to codes 1, 3, 6, 12, 60, 180, 360, 720,
	 * 4320, 8640 in field order; stateChanged, setData, getSelectedInterval and collectValues each
	 * repeat this table, so a change must be made in all four.
	 */
	private JRadioButton m_btn5sec = new JRadioButton();

	private JRadioButton m_btn15sec = new JRadioButton();

	private JRadioButton m_btn30sec = new JRadioButton();

	private JRadioButton m_btn1min = new JRadioButton();

	private JRadioButton m_btn5min = new JRadioButton();

	private JRadioButton m_btn15min = new JRadioButton();

	private JRadioButton m_btn30min = new JRadioButton();

	private JRadioButton m_btn1hour = new JRadioButton();

	private JRadioButton m_btn6hour = new JRadioButton();

	private JRadioButton m_btn12hour = new JRadioButton();

	/**
	 * 构造函数。
	 * 
	 * @param parent
	 *            属性面板指针
	 */
	public PollingPropertyPanel(SymbolPropertyView parent) {
		super(parent);
		// No listener is attached here; the checkbox only reacts to toggling after
		// initViewByType(3).
		initPanel();
	}

	/**
	 * 取得面板标题。
	 * 
	 * @return 面板标题
	 */
	public String getTitle() {
		return ResourceManager.getString("topo", "title.POLL_SETUP");
	}

	/**
	 * 取得面板图标。
	 * 
	 * @return 面板图标
	 */
	public ImageIcon getIcon() {
		return ResourceManager.getIcon("topo", "image.POLL_SETUP");
	}

	public void processPreConfigPoll(boolean isPreConfig) {
		// A pre-configured entity cannot poll, so the box is forced off and locked; if the type-3
		// listener is attached, this deselect also reaches stateChanged, which clears and disables
		// the radio buttons. Re-enabling unlocks only the checkbox.
		if (isPreConfig) {
			m_btnPollEnable.setSelected(false);
			m_btnPollEnable.setEnabled(false);
		} else {
			m_btnPollEnable.setEnabled(true);
		}
	}

	/**
	 * 设置可编辑属性。
	 * 
	 * @param editable
	 *            TRUE可编辑，FALSE不可编辑
	 */
	protected void setEditable(boolean editable) {
		// Only the radio buttons are affected; the checkbox's enabled state is managed separately
		// by processPreConfigPoll, setData and initViewByType.
		m_btnICMP.setEnabled(editable);
		m_btnSNMP.setEnabled(editable);
		m_btn5sec.setEnabled(editable);
		m_btn15sec.setEnabled(editable);
		m_btn30sec.setEnabled(editable);
		m_btn1min.setEnabled(editable);
		m_btn5min.setEnabled(editable);
		m_btn15min.setEnabled(editable);
		m_btn30min.setEnabled(editable);
		m_btn1hour.setEnabled(editable);
		m_btn6hour.setEnabled(editable);
		m_btn12hour.setEnabled(editable);
	}

	/**
	 * 清除数据。
	 */
	protected void clearData() {
		((DefaultButtonModel) m_btnICMP.getModel()).getGroup().clearSelection();
		// A grouped radio button ignores setSelected(false) because its model defers to the
		// ButtonGroup, so the clearSelection call on the protocol group just above is what
		// actually empties it; the same holds for the interval group.
		m_btnSNMP.setSelected(false);
		((DefaultButtonModel) m_btn5sec.getModel()).getGroup().clearSelection();
		m_btn15sec.setSelected(false);
		m_btn30sec.setSelected(false);
		m_btn1min.setSelected(false);
		m_btn5min.setSelected(false);
		m_btn15min.setSelected(false);
		m_btn30min.setSelected(false);
		m_btn1hour.setSelected(false);
		m_btn6hour.setSelected(false);
		m_btn12hour.setSelected(false);
	}

	/**
	 * 响应复选框状态变化。
	 * 
	 * @param e
	 *            变化源
	 */
	public void stateChanged(ChangeEvent e) {
		// A ChangeListener also fires for rollover, arm and press changes, so this branch can run
		// several times per click; only a change of the selected state is acted on.
		Object source = e.getSource();
		// 如果启用轮询复选框状态发生变化
		if (source == m_btnPollEnable) {
			// 设置是否可编辑
			boolean enable = m_btnPollEnable.isSelected();
			// Return unless the selection really differs from the last one handled.
			if (enable == m_pollEnabledState) {
				return;
			}
			m_pollEnabledState = enable;
			setEditable(enable);
			// 如果禁用轮询，则清空数据
			if (!enable) {
				// Disabling empties both groups, so a later re-enable starts from the entity's
				// stored values rather than the user's earlier picks.
				clearData();
			} else {
				// 如果启用轮询，则显示数据
				EntityObject entity = super.getPropertyView().getEntityData();
				// Protocol codes other than 1 or 2 leave the protocol group empty, and checkValue
				// then rejects the page until one is picked. An unknown interval code, for example
				// 42, falls through to the 30-minute button (code 360).
				int protocol = entity.getIntProperty("POLL_PROTOCOL");
				int interval = entity.getIntProperty("POLL_INTERVAL");
				if (protocol == 1) {
					m_btnICMP.setSelected(true);
				} else if (protocol == 2) {
					m_btnSNMP.setSelected(true);
				}
				if (interval == 1) {
					m_btn5sec.setSelected(true);
				} else if (interval == 3) {
					m_btn15sec.setSelected(true);
				} else if (interval == 6) {
					m_btn30sec.setSelected(true);
				} else if (interval == 12) {
					m_btn1min.setSelected(true);
				} else if (interval == 60) {
					m_btn5min.setSelected(true);
				} else if (interval == 180) {
					m_btn15min.setSelected(true);
				} else if (interval == 360) {
					m_btn30min.setSelected(true);
				} else if (interval == 720) {
					m_btn1hour.setSelected(true);
				} else if (interval == 4320) {
					m_btn6hour.setSelected(true);
				} else if (interval == 8640) {
					m_btn12hour.setSelected(true);
				} else {
					m_btn30min.setSelected(true);
				}
			}
		}
	}

	public void updateData(PropertySheet properties) {

	}

	/**
	 * 根据属性面板类型，显示不同的编辑界面。
	 * 
	 * @param type
	 *            属性面板类型
	 */
	public void initViewByType(int type) {
		// Types other than 3 and 5 leave the panel as built.
		switch (type) {
		case 3: {
			// The stored state is synced before the listener is attached; if the box is already
			// ticked, the state starts true, so the first event that keeps it ticked returns early
			// instead of reloading the groups.
			m_pollEnabledState = m_btnPollEnable.isSelected();
			m_btnPollEnable.addChangeListener(this);
			break;
		}
		case 5: {
			// Type 5 locks every control and attaches no listener, so the page only displays
			// values.
			m_btnPollEnable.setEnabled(false);
			setEditable(false);
			break;
		}
		}
	}

	/**
	 * 初始化面板。
	 */
	protected void initPanel() {
		// 轮询协议按钮组
		ButtonGroup group1 = new ButtonGroup();
		// The groups are not kept in fields; clearData reaches them through each button's
		// DefaultButtonModel.
		group1.add(m_btnICMP);
		group1.add(m_btnSNMP);
		// 轮询周期按钮组
		ButtonGroup group2 = new ButtonGroup();
		group2.add(m_btn5sec);
		group2.add(m_btn15sec);
		group2.add(m_btn30sec);
		group2.add(m_btn1min);
		group2.add(m_btn5min);
		group2.add(m_btn15min);
		group2.add(m_btn30min);
		group2.add(m_btn1hour);
		group2.add(m_btn6hour);
		group2.add(m_btn12hour);

		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();

		jPanel1
				.setBorder(BorderFactory
						.createTitledBorder(BorderFactory.createEtchedBorder(),
								ResourceManager.getString("topo",
										"title.POLLING_MODE")));
		// With null layouts every component is placed only by its bounds: the checkbox at y 11,
		// the protocol box at y 46, the interval box at y 170.
		jPanel1.setBounds(new Rectangle(20, 46, 303, 113));
		jPanel1.setLayout(null);
		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), ResourceManager.getString("resource",
				"db.RCNETNODE.POLL_INTERVAL")));
		jPanel2.setBounds(new Rectangle(20, 170, 303, 190));
		jPanel2.setLayout(null);
		m_btnPollEnable.setText(ResourceManager.getString("resource",
				"db.RCNETNODE.POLL_ENABLED"));
		m_btnPollEnable.setBounds(new Rectangle(21, 11, 161, 26));
		m_btnICMP.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_PROTOCOL.1"));
		m_btnICMP.setBounds(new Rectangle(34, 27, 212, 26));
		m_btnSNMP.setBounds(new Rectangle(34, 65, 213, 26));
		m_btnSNMP.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_PROTOCOL.2"));
		// Interval buttons form two columns of five, at x 33 and x 149; the order in which they
		// are added later does not affect where they appear.
		m_btn5sec.setBounds(new Rectangle(33, 28, 96, 26));
		m_btn15sec.setBounds(new Rectangle(33, 56, 96, 26));
		m_btn30sec.setBounds(new Rectangle(33, 85, 96, 26));
		m_btn1min.setBounds(new Rectangle(33, 113, 96, 26));
		m_btn5min.setBounds(new Rectangle(33, 141, 96, 26));
		m_btn15min.setBounds(new Rectangle(149, 28, 96, 26));
		m_btn30min.setBounds(new Rectangle(149, 56, 96, 26));
		m_btn1hour.setBounds(new Rectangle(149, 85, 96, 26));
		m_btn6hour.setBounds(new Rectangle(149, 113, 96, 26));
		m_btn12hour.setBounds(new Rectangle(149, 141, 96, 26));
		// Each label key ends in that button's interval code, matching the code table.
		m_btn5sec.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.1"));
		m_btn15sec.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.3"));
		m_btn30sec.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.6"));
		m_btn1min.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.12"));
		m_btn5min.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.60"));
		m_btn15min.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.180"));
		m_btn30min.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.360"));
		m_btn1hour.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.720"));
		m_btn6hour.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.4320"));
		m_btn12hour.setText(ResourceManager.getString("resource",
				"item.RCNETNODE.POLL_INTERVAL.8640"));
		setLayout(null);
		this.add(m_btnPollEnable, null);
		jPanel1.add(m_btnICMP, null);
		jPanel1.add(m_btnSNMP, null);
		this.add(jPanel2, null);
		
		jPanel2.add(m_btn5sec,null);
		jPanel2.add(m_btn15min,null);
		jPanel2.add(m_btn15sec,null);
        jPanel2.add(m_btn30min,null);
        jPanel2.add(m_btn30sec,null);
        jPanel2.add(m_btn1hour,null);
        jPanel2.add(m_btn1min,null);
        jPanel2.add(m_btn6hour,null);
        jPanel2.add(m_btn5min,null);
        jPanel2.add(m_btn12hour,null);
		this.add(jPanel1, null);
		
	}

	/**
	 * 检查参数合法性。
	 * 
	 * @return TRUE合法，FALSE非法
	 */
	public boolean checkValue() {
		// 检查轮询协议和周期是否为空
		if (m_btnPollEnable.isSelected()) {
			// Checks run only while polling is ticked; the first missing choice shows one message
			// through Poster.info and stops.
			if (!m_btnICMP.isSelected() && !m_btnSNMP.isSelected()) {
				Poster.info(ResourceManager.getString("topo",
						"msg.NO_PROTOCOL"));
				return false;
			}
			if (!m_btn5min.isSelected() && !m_btn15min.isSelected()
					&& !m_btn30min.isSelected() && !m_btn1hour.isSelected()
					&& !m_btn1min.isSelected() && !m_btn6hour.isSelected()
					&& !m_btn12hour.isSelected() && !m_btn5sec.isSelected()
					&& !m_btn15sec.isSelected() && !m_btn30sec.isSelected()) {
				Poster.info(ResourceManager
						.getString("topo", "msg.NO_INTERVAL"));
				return false;
			}
		}

		return true;
	}

	/**
	 * 检查参数是否有改变。
	 * 
	 * @return TRUE改变，FALSE无变化
	 */
	public boolean isValueChanged() {
		EntityObject entity = super.getPropertyView().getEntityData();
		// POLL_ENABLED values other than 0 or 1 match none of the branches below, so the method
		// reports no change.
		int enabled = entity.getIntProperty("POLL_ENABLED");
		// 检查轮询是否启用状态改变
		if (m_btnPollEnable.isSelected() && enabled == 0) {
			return true;
		}

		if (!m_btnPollEnable.isSelected() && enabled == 1) {
			return true;
		}
		// 如果轮询已经启用，则检查轮询协议和周期是否修改
		if (m_btnPollEnable.isSelected() && enabled == 1) {
			int protocol = entity.getIntProperty("POLL_PROTOCOL");
			// getSelectedProtocol returns 0 when neither button is chosen, so a stored protocol of
			// 1 with an empty group counts as changed.
			if (protocol != getSelectedProtocol()) {
				return true;
			}
			int interval = entity.getIntProperty("POLL_INTERVAL");
			if (interval != getSelectedInterval()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 取得选择的轮询协议。
	 * 
	 * @return 轮询协议
	 */
	protected int getSelectedProtocol() {
		if (m_btnICMP.isSelected()) {
			return 1;
		} else if (m_btnSNMP.isSelected()) {
			return 2;
		}

		return 0;
	}

	/**
	 * 取得选择的轮询间隔。
	 * 
	 * @return 轮询间隔
	 */
	protected int getSelectedInterval() {
		// Starts at 1, the 5-second code, which is also the result when no interval button is
		// selected.
		int interval = 1;
		if (m_btn15sec.isSelected()) {
			interval = 3;
		} else if (m_btn30sec.isSelected()) {
			interval = 6;
		} else if (m_btn1min.isSelected()) {
			interval = 12;
		} else if (m_btn5min.isSelected()) {
			interval = 60;
		} else if (m_btn15min.isSelected()) {
			interval = 180;
		} else if (m_btn30min.isSelected()) {
			interval = 360;
		} else if (m_btn1hour.isSelected()) {
			interval = 720;
		} else if (m_btn6hour.isSelected()) {
			interval = 4320;
		} else if (m_btn12hour.isSelected()) {
			interval = 8640;
		}

		return interval;
	}

	/**
	 * 将选中的对象属性显示到面板中。
	 */
	public void setData() {
		EntityObject entity = super.getPropertyView().getEntityData();
		if (entity != null) {
			// A PRE_CFG_STATUS of 1 locks the checkbox but, unlike processPreConfigPoll, does not
			// untick it.
			int pre_enabled = entity.getIntProperty("PRE_CFG_STATUS");
			if (pre_enabled == 1) {
				m_btnPollEnable.setEnabled(false);
			}
			int enable = entity.getIntProperty("POLL_ENABLED");
			// If the type-3 listener is already attached, this selection can reach stateChanged,
			// which also fills the groups from the entity.
			m_btnPollEnable.setSelected(enable == 1);
			// 显示轮询协议和轮询周期
			if (enable == 1) {
				int protocol = entity.getIntProperty("POLL_PROTOCOL");
				int interval = entity.getIntProperty("POLL_INTERVAL");
				if (protocol == 1) {
					m_btnICMP.setSelected(true);
				} else if (protocol == 2) {
					m_btnSNMP.setSelected(true);
				}
				if (interval == 1) {
					m_btn5sec.setSelected(true);
				} else if (interval == 3) {
					m_btn15sec.setSelected(true);
				} else if (interval == 6) {
					m_btn30sec.setSelected(true);
				} else if (interval == 12) {
					m_btn1min.setSelected(true);
				} else if (interval == 60) {
					m_btn5min.setSelected(true);
				} else if (interval == 180) {
					m_btn15min.setSelected(true);
				} else if (interval == 360) {
					m_btn30min.setSelected(true);
				} else if (interval == 720) {
					m_btn1hour.setSelected(true);
				} else if (interval == 4320) {
					m_btn6hour.setSelected(true);
				} else if (interval == 8640) {
					m_btn12hour.setSelected(true);
				} else {
					// Unrecognised interval codes show as 30 minutes, the same fallback
					// stateChanged uses.
					m_btn30min.setSelected(true);
				}
			} else {
				// With polling off, the radio buttons stay locked until stateChanged sees the box
				// ticked.
				setEditable(false);
			}
		}
	}

	/**
	 * 收集更改的数据值。
	 * 
	 * @param data
	 *            用于修改的数据
	 */
	public void collectValues(ObjService data) {
		// Values are written as strings, using "1" and "0" for on and off.
		String enable = (m_btnPollEnable.isSelected()) ? "1" : "0";
		data.setValue("POLL_ENABLED", enable);
		if (m_btnPollEnable.isSelected()) {
			// Any state other than ICMP selected yields "2"; checkValue requires a protocol choice
			// before this point.
			String protocol = (m_btnICMP.isSelected()) ? "1" : "2";
			// Same code table as getSelectedInterval, in string form, with "1" as the default.
			String interval = "1";
			if (m_btn15sec.isSelected()) {
				interval = "3";
			} else if (m_btn30sec.isSelected()) {
				interval = "6";
			} else if (m_btn1min.isSelected()) {
				interval = "12";
			} else if (m_btn5min.isSelected()) {
				interval = "60";
			} else if (m_btn15min.isSelected()) {
				interval = "180";
			} else if (m_btn30min.isSelected()) {
				interval = "360";
			} else if (m_btn1hour.isSelected()) {
				interval = "720";
			} else if (m_btn6hour.isSelected()) {
				interval = "4320";
			} else if (m_btn12hour.isSelected()) {
				interval = "8640";
			}

			// Protocol and interval are set only when polling is on; turning it off writes
			// POLL_ENABLED alone and leaves these keys unset in data.
			data.setValue("POLL_PROTOCOL", protocol);
			data.setValue("POLL_INTERVAL", interval);
		}
	}
}
