/*
 * Builds a form for purpose, integrator, project, station, room, shelf and serial values and, when
 * OK is pressed, hands them to a Selector as one text summary. Construction runs initView to place
 * the components, then initNEPurposeList to fill the purpose combo from the NE_PURPOSE table, then
 * wires both buttons to actionPerformed. On OK, actionPerformed calls collectValues to read every
 * field into a Hashtable, formats the entries as a brace-delimited key=value string, wraps it in a
 * ContextEvent and sends it to the selector. Pressing either button then hides the dialog.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ObjServiceWrapper;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProjectInfoDialog extends JExtendDialog implements ActionListener {
	private JComboBox m_combPurpose = new JComboBox();

	private JTextField m_txtContractor = new JTextField();

	private JTextField m_txtProject = new JTextField();

	private JTextField m_txtStation = new JTextField();

	private JTextField m_txtRoom = new JTextField();

	private JTextField m_txtShelf = new JTextField();

	private JTextField m_txtSerial = new JTextField();

	private JButton m_btnOK = new JButton(ResourceManager
			.getString("topo", "action.Ok"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("topo",
			"action.Cancel"));

	private JPanel btnPanel = new JPanel();

	/**
	 * Receives the ContextEvent built on OK; it must be non-null by then, because actionPerformed
	 * calls it without a check.
	 */
	private Selector selector = null;

	/**
	 * Both constructors run the same steps and differ only in the owner type passed to the
	 * superclass, so a change to one should be mirrored in the other. The 350x320 size fits the
	 * absolute bounds in initView, whose button row ends at y 280.
	 */
	public ProjectInfoDialog(Dialog parent, Selector selector) {
		super(parent);
		setTitle(ResourceManager.getString("topo", "label.PROINFO"));
		this.selector = selector;
		initView();
		initNEPurposeList();
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		this.setSize(350, 320);
	}

	public ProjectInfoDialog(Frame parent, Selector selector) {
		super(parent);
		setTitle(ResourceManager.getString("topo", "label.PROINFO"));
		this.selector = selector;
		initView();
		initNEPurposeList();
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		this.setSize(350, 320);
	}

	/**
	 * Adds one combo entry per row of the NE_PURPOSE query, in the order the rows come back, each
	 * wrapping its row with the PURPOSE_NAME column. A null result or a missing RowObj set leaves
	 * the combo empty, and getSelectedIndex then yields -1.
	 */
	protected void initNEPurposeList() {

		ObjService condition = new ObjService("NE_PURPOSE");
		ObjService tables = new ObjService("Tables");
		tables.setValue("NE_PURPOSE", "");
		condition.addContainedObject(tables);

		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			Vector datas = result.getContainedObjSet("RowObj");
			if (datas != null) {
				for (int i = 0; i < datas.size(); i++) {
					ObjService record = (ObjService) datas.elementAt(i);
					ObjServiceWrapper wrapper = new ObjServiceWrapper(
							"PURPOSE_NAME", record); // 数据库字段
					m_combPurpose.addItem(wrapper);
				}
			}
		}

	}

	/**
	 * The dialog itself uses absolute positioning: panel3 holds the form at (10,13) with size
	 * 320x230, and btnPanel sits below it at (10,250). Adding rows means moving btnPanel and
	 * growing the dialog size together.
	 */
	protected void initView() {
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel();
		JLabel labContractor = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.INTEGRATOR"));
		JLabel labPurpose = new JLabel(ResourceManager.getString("resource",
				"db.NE_PURPOSE.PURPOSE_NAME"));
		JLabel labProject = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.PROJECT"));
		JLabel labStation = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.STATION"));
		JLabel labRoom = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.ROOM"));
		JLabel labShelf = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.SHELF"));
		JLabel labSerial = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.SERIAL"));

		panel1.setBorder(BorderFactory.createEtchedBorder());
		panel1.setBounds(new Rectangle(10, 13, 320, 60));
		panel1.setLayout(new GridBagLayout());
		panel2.setBorder(BorderFactory.createEtchedBorder());
		panel2.setBounds(new Rectangle(10, 82, 320, 60));
		panel2.setLayout(new GridBagLayout());

		// 属性值 框
		panel3.setBorder(BorderFactory.createEtchedBorder());
		panel3.setBounds(new Rectangle(10, 13, 320, 230));
		panel3.setLayout(new GridBagLayout());

		// Each text field gets its own LimitDocument built with 50; replacing a document discards
		// any text the field held, which is harmless here because the fields are still empty.
		LimitDocument doc1 = new LimitDocument(50);
		m_txtContractor.setDocument(doc1);

		LimitDocument doc2 = new LimitDocument(50);
		m_txtProject.setDocument(doc2);

		LimitDocument doc3 = new LimitDocument(50);
		m_txtStation.setDocument(doc3);

		LimitDocument doc4 = new LimitDocument(50);
		m_txtRoom.setDocument(doc4);

		LimitDocument doc5 = new LimitDocument(50);
		m_txtShelf.setDocument(doc5);

		LimitDocument doc6 = new LimitDocument(50);
		m_txtSerial.setDocument(doc6);

		// Rows run purpose at gridy 0, integrator at 1, then project through serial at 3 to 7;
		// gridy 2 holds nothing, and GridBagLayout gives an empty row no height, so no gap
		// appears. Labels keep weightx 0, while inputs take weightx 1 and stretch horizontally
		// across the rest of the panel.
		panel3.add(labPurpose, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						15, 5, 0), 0, 0));
		panel3.add(m_combPurpose, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 5, 5), 0, 0));
		panel3.add(labContractor, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						15, 5, 0), 0, 0));
		// The trailing 4 is ipady, which adds 4 pixels to each text field's preferred height; the
		// combo uses 0.
		panel3.add(m_txtContractor, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 5), 0, 4));

		panel3.add(labProject, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						15, 0, 0), 0, 0));
		panel3.add(m_txtProject, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 0, 5), 0, 4));

		panel3.add(labStation, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						15, 0, 0), 0, 0));
		panel3.add(m_txtStation, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 5), 0, 4));

		panel3.add(labRoom, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						15, 0, 0), 0, 0));
		panel3.add(m_txtRoom, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 5), 0, 4));

		panel3.add(labShelf, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						15, 0, 0), 0, 0));
		panel3.add(m_txtShelf, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 0, 5), 0, 4));

		panel3.add(labSerial, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						15, 5, 0), 0, 0));
		panel3.add(m_txtSerial, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 5, 5), 0, 4));

		// add to win
		this.setLayout(null);
		this.add(panel3, null);
		btnPanel.setBounds(new Rectangle(10, 250, 320, 30));
		btnPanel.setLayout(new GridBagLayout());
		// The 190-pixel left inset pushes OK toward the right side of the 320-pixel row, and
		// Cancel follows 12 pixels after it.
		btnPanel.add(m_btnOK, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 190, 0, 0), 0, 0));
		btnPanel.add(m_btnCancel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 12, 0, 0), 0, 0));
		this.add(btnPanel, null);

	}

	// @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	public void actionPerformed(ActionEvent e) {

		// Only OK produces an event; Cancel falls straight through to the hide below, and the
		// fields keep their text.
		if (e.getSource() == m_btnOK) {
			StringBuffer spi = new StringBuffer();
			Hashtable<String, Object> values = new Hashtable<String, Object>(10);
			this.collectValues(values);
			// For the first combo entry, abc in the integrator field and 7 in the serial field,
			// this yields {PURPOSE_ID=0, INTEGRATOR=abc, PROJECT=, STATION=, ROOM=, SHELF=,
			// SERIAL=7}. Text is inserted as typed, and a blank field leaves nothing after its
			// equals sign.
			spi.append("{PURPOSE_ID=" + values.get("PURPOSE_ID") + ", ");
			spi.append("INTEGRATOR=" + values.get("INTEGRATOR") + ", ");
			spi.append("PROJECT=" + values.get("PROJECT") + ", ");
			spi.append("STATION=" + values.get("STATION") + ", ");
			spi.append("ROOM=" + values.get("ROOM") + ", ");
			spi.append("SHELF=" + values.get("SHELF") + ", ");
			spi.append("SERIAL=" + values.get("SERIAL") + "}");
			selector.onContextChanged(new ContextEvent(spi.toString()));
		}
		// The dialog is only hidden, so the same instance, its combo entries and any typed text
		// remain if it is shown again.
		this.setVisible(false);

	}

	/**
	 * 采集用户输入
	 * 
	 * @param values
	 *            保存用户输入值的哈希表对象
	 */
	public void collectValues(Hashtable<String, Object> values) {
		// PURPOSE_ID is the zero-based position of the selection in the combo, which follows the
		// query's row order, not a column read from the selected row. It is -1 when the combo is
		// empty or nothing is selected.
		int purposeID = m_combPurpose.getSelectedIndex();
		String contractor = m_txtContractor.getText();
		String project = m_txtProject.getText();
		String station = m_txtStation.getText();
		String room = m_txtRoom.getText();
		String shelf = m_txtShelf.getText();
		String serial = m_txtSerial.getText();

		// purpose id
		values.put("PURPOSE_ID", String.valueOf(purposeID));

		// Int Name
		values.put("INTEGRATOR", contractor);

		// put replaces any earlier value under the same key, so a reused table ends up holding the
		// current text; entries under other keys are left as they were.
		values.put("PROJECT", project);

		values.put("STATION", station);

		values.put("ROOM", room);

		values.put("SHELF", shelf);

		values.put("SERIAL", serial);
	}
}
