/*
 * Provides the alarm-sound page of the client configuration dialog, with one row per alarm level 1
 * to 5 (enable checkbox, sound file name, open and play buttons, play-time spinner) plus a single
 * volume slider. init must run first: it builds the fixed layout, applies the alarm-options
 * permission, and then loads each level's stored settings from the shared AlarmSoundManager
 * singleton. isChanged compares the controls with the manager's values, and saveChanges writes
 * every row back to the manager and persists them. Button and checkbox events reach
 * actionPerformed, which picks sound files through a filtered chooser, copying them into the sound
 * directory, and previews them with SoundPlayer.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.AlarmSoundManager;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.selfm.datadump.view.auto.JExtendNumberSpinner;
import com.velsano.nms.util.CommonUtils;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;

public class AlarmConfigPane extends JPanel implements ActionListener, ConfigPaneInterface {
	/**
	 * Absolute sound directory, built by appending the configured dir.sound path to the client
	 * root; the chooser starts here and picked files are copied into it.
	 */
	protected static String SOUND_PATH = ClientUtilities.getRootAbsolutePath() + SystemRuntime.getPath("dir.sound");
	protected static ImageIcon ICON_OPEN = ResourceManager.getIcon("common", "image.OPEN");
	protected static ImageIcon ICON_PLAY = ResourceManager.getIcon("client", "image.PLAY");

	protected SoundFileChooser m_Chooser;
	/**
	 * The parallel arrays hold one entry per alarm level, where index 0 is level 1 and index 4 is
	 * level 5.
	 */
	protected JCheckBox[] m_btnLevels = new JCheckBox[5];
	protected JTextField[] m_txtlevels = new JTextField[5];
	protected JButton[] m_btnOpen = new JButton[5];
	protected JButton[] m_btnPlay = new JButton[5];
	protected JExtendNumberSpinner[] m_txtPlayTime = new JExtendNumberSpinner[5];
	protected JLabel[] m_txtPlayUnit = new JLabel[5];
	/**
	 * A single volume slider (0 to 100) serves all five levels; saveChanges stores its value for
	 * each level.
	 */
	protected JSlider volumeSlider = new JSlider(0, 100);
	protected Box box = new Box(BoxLayout.X_AXIS);

	/**
	 * Builds the controls for the five rows and registers this pane as their action listener; the
	 * layout is only built later by initView.
	 */
	public AlarmConfigPane() {
		super(new BorderLayout());

		m_btnLevels[0] = new JCheckBox(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.1"));
		m_btnLevels[1] = new JCheckBox(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.2"));
		m_btnLevels[2] = new JCheckBox(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.3"));
		m_btnLevels[3] = new JCheckBox(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.4"));
		m_btnLevels[4] = new JCheckBox(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.5"));
		m_txtlevels[0] = new JTextField();
		m_txtlevels[1] = new JTextField();
		m_txtlevels[2] = new JTextField();
		m_txtlevels[3] = new JTextField();
		m_txtlevels[4] = new JTextField();
		m_btnOpen[0] = new JButton(ICON_OPEN);
		m_btnOpen[1] = new JButton(ICON_OPEN);
		m_btnOpen[2] = new JButton(ICON_OPEN);
		m_btnOpen[3] = new JButton(ICON_OPEN);
		m_btnOpen[4] = new JButton(ICON_OPEN);
		m_txtPlayTime[0] = new JExtendNumberSpinner(new SpinnerNumberModel());
		m_txtPlayTime[1] = new JExtendNumberSpinner(new SpinnerNumberModel());
		m_txtPlayTime[2] = new JExtendNumberSpinner(new SpinnerNumberModel());
		m_txtPlayTime[3] = new JExtendNumberSpinner(new SpinnerNumberModel());
		m_txtPlayTime[4] = new JExtendNumberSpinner(new SpinnerNumberModel());

		// SpinnerNumberModel refuses a stepped value when minimum.compareTo(value) is positive,
		// and this Comparable returns 1 for any value up to 9, so the arrows cannot step a play
		// time down to 9 or below; for example, the down arrow from 10 yields no value.
		Comparable c = new Comparable() {
			public int compareTo(Object o) {
				return Integer.parseInt(o.toString()) <= 9 ? 1 : 0;
			}
		};
		((SpinnerNumberModel) m_txtPlayTime[0].getModel()).setMinimum(c);
		((SpinnerNumberModel) m_txtPlayTime[1].getModel()).setMinimum(c);
		((SpinnerNumberModel) m_txtPlayTime[2].getModel()).setMinimum(c);
		((SpinnerNumberModel) m_txtPlayTime[3].getModel()).setMinimum(c);
		((SpinnerNumberModel) m_txtPlayTime[4].getModel()).setMinimum(c);

		m_txtPlayUnit[0] = new JLabel(ResourceManager.getString("alarm", "label.ALARMSOUNDPLAYUNIT"));
		m_txtPlayUnit[1] = new JLabel(ResourceManager.getString("alarm", "label.ALARMSOUNDPLAYUNIT"));
		m_txtPlayUnit[2] = new JLabel(ResourceManager.getString("alarm", "label.ALARMSOUNDPLAYUNIT"));
		m_txtPlayUnit[3] = new JLabel(ResourceManager.getString("alarm", "label.ALARMSOUNDPLAYUNIT"));
		m_txtPlayUnit[4] = new JLabel(ResourceManager.getString("alarm", "label.ALARMSOUNDPLAYUNIT"));
		m_btnPlay[0] = new JButton(ICON_PLAY);
		m_btnPlay[1] = new JButton(ICON_PLAY);
		m_btnPlay[2] = new JButton(ICON_PLAY);
		m_btnPlay[3] = new JButton(ICON_PLAY);
		m_btnPlay[4] = new JButton(ICON_PLAY);
		// The file name fields are disabled here, and enableUnit only changes whether they are
		// editable, so a level's file name is changed through its open button.
		for (int i = 0; i < 5; i++) {
			m_btnLevels[i].addActionListener(this);
			m_txtlevels[i].addActionListener(this);
			m_txtlevels[i].setEnabled(false);
			m_btnOpen[i].addActionListener(this);
			m_btnPlay[i].addActionListener(this);
			m_txtPlayTime[i].setValue(0);
		}
	}

	/**
	 * Lays the rows out with absolute coordinates in a titled panel that uses no layout manager.
	 * Each row sits about 34 pixels below the previous one, and the volume box sits below all five
	 * rows.
	 */
	protected void initView() {
		m_btnOpen[0].setMargin(new Insets(0, 0, 0, 0));
		m_btnPlay[0].setMargin(new Insets(0, 0, 0, 0));
		m_btnOpen[1].setMargin(new Insets(0, 0, 0, 0));
		m_btnPlay[1].setMargin(new Insets(0, 0, 0, 0));
		m_btnOpen[2].setMargin(new Insets(0, 0, 0, 0));
		m_btnPlay[2].setMargin(new Insets(0, 0, 0, 0));
		m_btnOpen[3].setMargin(new Insets(0, 0, 0, 0));
		m_btnPlay[3].setMargin(new Insets(0, 0, 0, 0));
		m_btnOpen[4].setMargin(new Insets(0, 0, 0, 0));
		m_btnPlay[4].setMargin(new Insets(0, 0, 0, 0));

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.ALARM_SOUND_CONFIG")));
		panel.setLayout(null);
		for (int i = 0; i < 5; i++) {
			panel.add(m_btnLevels[i], null);
			panel.add(m_txtlevels[i], null);
			panel.add(m_btnOpen[i], null);
			panel.add(m_btnPlay[i], null);
			panel.add(m_txtPlayTime[i], null);
			panel.add(m_txtPlayUnit[i], null);
		}

		// The sound manager listens to the slider directly, so moving it reaches the manager
		// before the page is saved.
		volumeSlider.addChangeListener(AlarmSoundManager.getInstance());
		box.add(new JLabel(ResourceManager.getString("alarm", "label.ALARMVOLUME")));
		volumeSlider.setPaintTicks(true);
		volumeSlider.setMajorTickSpacing(5);
		volumeSlider.setMinorTickSpacing(1);
		// The slider's starting value is read from level 1 only, since all levels share this
		// slider; a non-numeric stored value makes parseInt throw here.
		volumeSlider.setValue(Integer.parseInt(AlarmSoundManager.getInstance().getVolume(1)));
		box.add(volumeSlider);
		panel.add(box);

		m_btnLevels[0].setBounds(new Rectangle(5, 20, 90, 26));
		m_btnLevels[1].setBounds(new Rectangle(5, 54, 90, 26));
		m_btnLevels[2].setBounds(new Rectangle(5, 88, 90, 26));
		m_btnLevels[3].setBounds(new Rectangle(5, 121, 90, 26));
		m_btnLevels[4].setBounds(new Rectangle(5, 154, 90, 26));
		m_txtlevels[0].setBounds(new Rectangle(101, 24, 162, 22));
		m_txtlevels[1].setBounds(new Rectangle(101, 58, 162, 22));
		m_txtlevels[2].setBounds(new Rectangle(101, 92, 162, 22));
		m_txtlevels[3].setBounds(new Rectangle(101, 125, 162, 22));
		m_txtlevels[4].setBounds(new Rectangle(101, 158, 162, 22));
		m_btnOpen[0].setBounds(new Rectangle(265, 24, 22, 22));
		m_btnOpen[1].setBounds(new Rectangle(265, 58, 22, 22));
		m_btnOpen[2].setBounds(new Rectangle(265, 92, 22, 22));
		m_btnOpen[3].setBounds(new Rectangle(265, 125, 22, 22));
		m_btnOpen[4].setBounds(new Rectangle(265, 158, 22, 22));
		m_txtPlayTime[0].setBounds(new Rectangle(295, 24, 50, 22));
		m_txtPlayTime[1].setBounds(new Rectangle(295, 58, 50, 22));
		m_txtPlayTime[2].setBounds(new Rectangle(295, 92, 50, 22));
		m_txtPlayTime[3].setBounds(new Rectangle(295, 125, 50, 22));
		m_txtPlayTime[4].setBounds(new Rectangle(295, 158, 50, 22));
		m_txtPlayUnit[0].setBounds(new Rectangle(348, 24, 15, 22));
		m_txtPlayUnit[1].setBounds(new Rectangle(348, 58, 15, 22));
		m_txtPlayUnit[2].setBounds(new Rectangle(348, 92, 15, 22));
		m_txtPlayUnit[3].setBounds(new Rectangle(348, 125, 15, 22));
		m_txtPlayUnit[4].setBounds(new Rectangle(348, 158, 15, 22));
		m_btnPlay[0].setBounds(new Rectangle(370, 24, 22, 22));
		m_btnPlay[1].setBounds(new Rectangle(370, 58, 22, 22));
		m_btnPlay[2].setBounds(new Rectangle(370, 92, 22, 22));
		m_btnPlay[3].setBounds(new Rectangle(370, 125, 22, 22));
		m_btnPlay[4].setBounds(new Rectangle(370, 158, 22, 22));

		box.setBounds(new Rectangle(10, 200, 385, 30));
		add(panel, BorderLayout.CENTER);
	}

	// 告警声音初始化
	public void initSoundList() {
		AlarmSoundManager manager = AlarmSoundManager.getInstance();
		for (int i = 1; i <= 5; i++) {
			boolean enable = manager.isPlayEnable(i);
			String fileName = manager.getSoundFileName(i);
			String continous = manager.getContinuousTime(i);
			m_btnLevels[i - 1].setSelected(enable);
			m_txtlevels[i - 1].setText(fileName);
			// The stored play time must be an integer string, otherwise parseInt throws
			// NumberFormatException.
			m_txtPlayTime[i - 1].setValue(Integer.parseInt(continous));
			// A checkbox is only enabled when the permission check passed, so without permission
			// enableOptions(false) keeps the whole row disabled whatever the stored enable flag
			// is.
			if (m_btnLevels[i - 1].isEnabled()) {
				enableUnit(i - 1, enable);
			}
		}
	}

	/**
	 * The steps run in this order because initSoundList reads the checkbox enabled state that
	 * enableOptions sets, and enableOptions acts on controls that initView has laid out.
	 */
	public boolean init() {
		initView();
		DefaultOperator operator = new DefaultOperator();
		// operation 13, type 2: permission to set up alarm options
		operator.setOperationID(13);
		operator.setOperationType(2);
		enableOptions(SecurityCenter.getInstance().validate(operator));

		initSoundList();
		return true;
	}

	public boolean refresh() {
		return true;
	}

	public boolean dispose() {
		return true;
	}

	public String getName() {
		return ResourceManager.getString("client", "title.ALARM_CONFIG");
	}

	public ImageIcon getIcon() {
		return ResourceManager.getIcon("client", "image.CONFIG_ALARM");
	}

	public JComponent getPane() {
		return this;
	}

	/**
	 * Checks levels 1 to 5 in turn and returns true at the first difference between a control and
	 * the manager's stored value. A non-numeric play time shows a message, resets that spinner to
	 * 60 and returns false. The slider is compared with each level's stored volume; for example, a
	 * stored volume of 50 with the slider at 70 gives true at level 1.
	 */
	public boolean isChanged() {
		AlarmSoundManager manager = AlarmSoundManager.getInstance();
		for (int i = 1; i <= 5; i++) {
			boolean enable = manager.isPlayEnable(i);
			String fileName = manager.getSoundFileName(i);
			String continuous = manager.getContinuousTime(i);
			String volume = manager.getVolume(i);
			if (m_btnLevels[i - 1].isSelected() != enable) {
				return true;
			}
			if (!m_txtlevels[i - 1].getText().equals(fileName)) {
				return true;
			}
			if ((CommonUtils.isNumeric(m_txtPlayTime[i - 1].getValue().toString().trim()) == false)) {
				Poster.info(this, ResourceManager.getString("client", "msg.INVALID_PLAYTIME"));
				m_txtPlayTime[i - 1].setValue(60);
				return false;
			} else if (!(m_txtPlayTime[i - 1].getValue().toString().trim()).equals(continuous)) {
				return true;
			}
			if (volumeSlider.getValue() != Integer.parseInt(volume)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Writes every level back to the manager whether or not it changed, with the same slider
	 * volume for all five levels. The result is whatever saveAlarmSoundList reports.
	 */
	public boolean saveChanges() {
		AlarmSoundManager manager = AlarmSoundManager.getInstance();
		for (int i = 1; i < 6; i++) {
			manager.setPlayEnable(i, m_btnLevels[i - 1].isSelected());
			manager.setSoundFileName(i, m_txtlevels[i - 1].getText().trim());
			manager.setContinousTime(i, m_txtPlayTime[i - 1].getValue().toString().trim());
			manager.setVolume(i, String.valueOf(volumeSlider.getValue()));
		}
		if (manager.saveAlarmSoundList()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean validateChanges() {
		return true;
	}

	/**
	 * Enables or disables one level's controls; the checkbox itself is left alone so the level can
	 * be switched back on.
	 */
	protected void enableUnit(int index, boolean flag) {
		m_txtlevels[index].setEditable(flag);
		m_btnOpen[index].setEnabled(flag);
		m_btnPlay[index].setEnabled(flag);
		m_txtPlayTime[index].setEnabled(flag);
	}

	/**
	 * Applies the permission result to all five rows, including their checkboxes.
	 */
	protected void enableOptions(boolean flag) {
		for (int i = 0; i < 5; i++) {
			m_btnLevels[i].setEnabled(flag);
			enableUnit(i, flag);
		}
	}

	/**
	 * Dispatches on the event source: a checkbox toggles its row's controls, an open button picks
	 * a sound file, and a play button previews the row's current file.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source instanceof JCheckBox) {
			for (int i = 0; i < 5; i++) {
				if (source == m_btnLevels[i]) {
					boolean flag = m_btnLevels[i].isSelected();
					enableUnit(i, flag);
					break;
				}
			}
		} else if (source instanceof JButton) {
			for (int i = 0; i < 5; i++) {
				if (source == m_btnOpen[i]) {
					// A new chooser is built on each click, so it always opens in the sound
					// directory.
					m_Chooser = new SoundFileChooser();
					int n = m_Chooser.showOpenDialog(this);
					if (n == JFileChooser.APPROVE_OPTION) {
						File selected = m_Chooser.getSelectedFile();
						String sourceFile = selected.getAbsolutePath();
						String fileName = selected.getName();
						File sourcePath = new File(selected.getParent());
						File targetPath = new File(SOUND_PATH);
						// A file picked outside the sound directory is copied into it. After a
						// successful copy only the bare name is stored, and after a failed copy
						// the full path is kept so the file still resolves.
						if (!sourcePath.equals(targetPath)) {
							String targetFile = SOUND_PATH + fileName;
							try {
								boolean r = ClientUtilities.copy(sourceFile, targetFile);
								if (r) {
									m_txtlevels[i].setText(fileName);
								} else {
									m_txtlevels[i].setText(sourceFile);
								}
							} catch (Exception ex) {
								// A copy that throws is reported and leaves the row's file name
								// unchanged.
								Poster.exception(this, ex);
								break;
							}
						} else {
							m_txtlevels[i].setText(fileName);
						}
					}
					break;
				} else if (source == m_btnPlay[i]) {
					String fileName = m_txtlevels[i].getText();
					SoundPlayer player = new SoundPlayer();
					if (player.loadSound(fileName)) {
						player.play();
					} else {
						Poster.warn(ResourceManager.getString("client", "msg.LOAD_FAIL"));
					}
					break;
				}
			}
		}
	}

	/**
	 * Resolves a stored sound name to a URL and loads it as an audio clip for a one-off preview.
	 */
	protected class SoundPlayer {
		protected URL m_FileURL = null;
		protected AudioClip m_AudioClip = null;

		public SoundPlayer() {
		}

		public boolean loadSound(String fileName) {
			// A name containing a colon or forming an absolute path, such as a full path kept
			// after a failed copy, is read as a file. Any other name, for example alarm1.wav, is
			// looked up as a resource under dir.sound.
			if (fileName.indexOf(":") != -1 || new File(fileName).isAbsolute()) {
				try {
					m_FileURL = new File(fileName).toURI().toURL();
				} catch (MalformedURLException e) {
	                LogFactory.getLogger("Platform").error("\r\n");
	                LogFactory.getLogger("Platform").error(e);
					return false;
				}
			} else {
				String soundDir = SystemRuntime.getPath("dir.sound");
				m_FileURL = ClientUtilities.getResourceURL(soundDir + fileName);
				// The resource lookup gave no URL, so the caller shows the load-failure warning.
				if (m_FileURL == null) {
					return false;
				}
			}
			m_AudioClip = Applet.newAudioClip(m_FileURL);
			return true;
		}

		/**
		 * Does nothing unless loadSound succeeded first.
		 */
		public void play() {
			if (m_AudioClip != null) {
				m_AudioClip.play();
			}
		}
	}

	/**
	 * File chooser that opens in the sound directory and offers the sound file filter.
	 */
	protected class SoundFileChooser extends JFileChooser {
		public SoundFileChooser() {
			super(SOUND_PATH);
			this.addChoosableFileFilter(new SoundFileFilter());
		}
	}

	/**
	 * Shows directories, so the user can move between folders, and files whose extension is wav,
	 * mid or au.
	 */
	protected class SoundFileFilter extends FileFilter {
		protected Vector<String> m_Extensions = new Vector<String>();

		public SoundFileFilter() {
			m_Extensions.addElement("wav");
			m_Extensions.addElement("mid");
			m_Extensions.addElement("au");
		}

		public boolean accept(File f) {
			if (f == null) {
				return false;
			}
			if (f.isDirectory()) {
				return true;
			}
			String extension = getExtension(f);
			// getExtension lowercases the extension, so ALARM.WAV matches as well.
			if ((extension != null) && (m_Extensions.contains(extension))) {
				return true;
			} else {
				return false;
			}
		}

		protected String getExtension(File f) {
			if (f != null) {
				String filename = f.getName();
				int i = filename.lastIndexOf('.');
				// A dot at the start (.wav) or at the end (alarm.) yields no extension, so such
				// files are hidden.
				if ((i > 0) && (i < (filename.length() - 1))) {
					return filename.substring(i + 1).toLowerCase();
				}
			}
			return null;
		}

		public String getDescription() {
			return ResourceManager.getString("client", "label.SOUND_FILE_TYPE");
		}
	}
}
