/*
 * Supplies a wizard page that collects purpose, integrator, position, project, station, room,
 * shelf and serial values. Construction lays out three bordered panels at fixed positions, then
 * fills the purpose combo from the NE_PURPOSE table. collectValues later copies the current
 * selection and field text into a caller's Hashtable under fixed keys. The navigation checks
 * always return true, so nothing on the page blocks moving on or finishing.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JWizardPage;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ObjServiceWrapper;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProjectInfoPage extends JWizardPage {
	protected CreateNodeView m_Parent = null;

	private JComboBox m_combPurpose = new JComboBox();

	private JTextField m_txtContractor = new JTextField();

	private JTextField m_txtPosition = new JTextField();

	private JTextField m_txtProject = new JTextField();

	private JTextField m_txtStation = new JTextField();

	private JTextField m_txtRoom = new JTextField();

	private JTextField m_txtShelf = new JTextField();

	private JTextField m_txtSerial = new JTextField();

	/**
	 * initView runs before initNEPurposeList, so the combo already sits inside panel1 when its
	 * entries are added.
	 */
	public ProjectInfoPage(CreateNodeView parent) {
		m_Parent = parent;

		initView();
		initNEPurposeList();
	}

	/**
	 * Left empty, so the page does no extra work at this point and all of its setup stays in the
	 * constructor.
	 */
	public void onPageAdded() {

	}

	/**
	 * Adds one combo entry per NE_PURPOSE row, in returned order, each wrapping its row with the
	 * PURPOSE_NAME column. A null result or a missing RowObj set leaves the combo empty, and
	 * PURPOSE_ID then becomes -1.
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
	 * No field is validated: blank text fields and an empty purpose combo still allow Next,
	 * Previous and Finish.
	 */
	@Override
	public boolean canNext() {
		return true;
	}

	/**
	 * 采集用户输入
	 * 
	 * @param values
	 *            保存用户输入值的哈希表对象
	 */
	public void collectValues(Hashtable<String, String> values) {
		// PURPOSE_ID holds the zero-based combo index, for example 2 for the third row of the
		// query, or -1 with nothing selected; it is not read from the row itself. This table takes
		// String values and carries eight keys, including POSITION.
		int purposeID = m_combPurpose.getSelectedIndex();
		String contractor = m_txtContractor.getText();
		String position = m_txtPosition.getText();
		String project = m_txtProject.getText();
		String station = m_txtStation.getText();
		String room = m_txtRoom.getText();
		String shelf = m_txtShelf.getText();
		String serial = m_txtSerial.getText();

		// purpose id
		values.put("PURPOSE_ID", String.valueOf(purposeID));

		// Int Name
		values.put("INTEGRATOR", contractor);

		// position
		values.put("POSITION", position);

		// put replaces any earlier value under the same key, so a reused table ends up with this
		// page's current text for every one of these keys.
		values.put("PROJECT", project);

		values.put("STATION", station);

		values.put("ROOM", room);

		values.put("SHELF", shelf);

		values.put("SERIAL", serial);
	}

	public boolean canPrevious() {
		return true;
	}

	@Override
	public boolean canFinish() {
		return true;
	}

	/**
	 * Panels sit at absolute positions, each 320 wide with a 9-pixel gap between them. panel1
	 * (purpose) is at y 13 and panel2 (integrator) at y 82, both 60 high, then panel3 is at y 151
	 * and 230 high, so its bottom edge reaches y 381.
	 */
	protected void initView() {

		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel();

		JLabel labContractor = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.INTEGRATOR"));
		JLabel labPurpose = new JLabel(ResourceManager.getString("resource",
				"db.NE_PURPOSE.PURPOSE_NAME"));
		JLabel labPosition = new JLabel(ResourceManager.getString("resource",
				"db.RCNETNODE.POSITION"));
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
		panel3.setBounds(new Rectangle(10, 151, 320, 230));
		panel3.setLayout(new GridBagLayout());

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

		// The position field gets a LimitDocument built with 100, double the 50 given to the other
		// six text fields.
		LimitDocument doc7 = new LimitDocument(100);
		m_txtPosition.setDocument(doc7);

		// add to panel1
		panel1.add(labPurpose, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7,
						15, 5, 0), 0, 0));
		// The input column takes weightx 1 and a right inset of 15, so it stretches across the
		// rest of the panel while the label keeps its natural width.
		panel1.add(m_combPurpose, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 5, 15), 0, 0));
		panel2.add(labContractor, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7,
						15, 5, 0), 0, 0));
		panel2.add(m_txtContractor, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 5, 15), 0, 4));
		// Inside panel3 the rows run position, project, station, room, shelf and serial at gridy 0
		// to 5. Each text field adds 4 pixels of ipady to its height, and only the last row
		// carries a bottom inset of 5.
		panel3.add(labPosition, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,
						15, 0, 0), 0, 0));
		panel3.add(m_txtPosition, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 15), 0, 4));

		panel3.add(labProject, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,
						15, 0, 0), 0, 0));
		panel3.add(m_txtProject, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 15), 0, 4));

		panel3.add(labStation, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(14,
						15, 0, 0), 0, 0));
		panel3.add(m_txtStation, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 15), 0, 4));

		panel3.add(labRoom, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,
						15, 0, 0), 0, 0));
		panel3.add(m_txtRoom, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 15), 0, 4));

		panel3.add(labShelf, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,
						15, 0, 0), 0, 0));
		panel3.add(m_txtShelf, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 15), 0, 4));

		panel3.add(labSerial, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,
						15, 5, 0), 0, 0));
		panel3.add(m_txtSerial, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 5, 15), 0, 4));

		// add to win
		this.setLayout(null);
		this.add(panel1, null);
		this.add(panel2, null);
		this.add(panel3, null);
	}
}
