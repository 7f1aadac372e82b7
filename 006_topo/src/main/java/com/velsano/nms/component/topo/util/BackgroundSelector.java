/*
 * Swing panel for choosing a background image: ticking the check box fills the combo box with the
 * image files found under the background resource folder, and the open button imports another
 * image through a file chooser. Picking a combo entry reaches itemStateChanged, which loads that
 * image from the resource path and shows it in the thumbnail. Unticking clears the list and the
 * preview. setEnabled gates the whole panel and also attaches or detaches this object as listener
 * on the three controls, so events are only handled while the panel is enabled.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.util.ResourceFinder;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class BackgroundSelector extends JPanel implements ActionListener,
		ItemListener {
	/**
	 * Relative path searched by loadImages and prefixed to the chosen item in itemStateChanged;
	 * the import copy target is built separately from user.dir using the same folder names.
	 */
	protected static final String BASE_DIR = "resource/symbols/background/";
	protected JCheckBox m_btnEnable = new JCheckBox(ResourceManager.getString(
			"topo", "db.RCSYMBOL.BACKGROUND"));
	protected JComboBox m_BackSelector = new JComboBox();
	protected ImageThumbnail m_ImageViewer = new ImageThumbnail();

	private JButton m_btnSelect = new JButton(ResourceManager.getIcon("topo",
			"image.OPEN"));

	public BackgroundSelector() {
		this.initPanel();
		this.setEnabled(true);
	}

	/**
	 * Rebuilds the list in six passes, one per extension in lower then upper case, so entries are
	 * grouped by extension rather than sorted. Each URL is cut to the text after its last slash,
	 * e.g. a file ending /background/map.gif becomes map.gif. An exception stops the scan and is
	 * logged, and items added so far stay.
	 */
	public void loadImages() {
		try {
			m_BackSelector.removeAllItems();
			ResourceFinder finder = new ResourceFinder(BASE_DIR, ".gif");
			while (finder.hasMoreItem()) {
				URL url = finder.nextItem();
				String file = url.getFile();
				int pos = file.lastIndexOf('/');
				m_BackSelector.addItem(file.substring(pos + 1));
			}

			finder = new ResourceFinder(BASE_DIR, ".jpg");
			while (finder.hasMoreItem()) {
				URL url = finder.nextItem();
				String file = url.getFile();
				int pos = file.lastIndexOf('/');
				m_BackSelector.addItem(file.substring(pos + 1));
			}

			finder = new ResourceFinder(BASE_DIR, ".png");
			while (finder.hasMoreItem()) {
				URL url = finder.nextItem();
				String file = url.getFile();
				int pos = file.lastIndexOf('/');
				m_BackSelector.addItem(file.substring(pos + 1));
			}

			finder = new ResourceFinder(BASE_DIR, ".GIF");
			while (finder.hasMoreItem()) {
				URL url = finder.nextItem();
				String file = url.getFile();
				int pos = file.lastIndexOf('/');
				m_BackSelector.addItem(file.substring(pos + 1));
			}

			finder = new ResourceFinder(BASE_DIR, ".JPG");
			while (finder.hasMoreItem()) {
				URL url = finder.nextItem();
				String file = url.getFile();
				int pos = file.lastIndexOf('/');
				m_BackSelector.addItem(file.substring(pos + 1));
			}

			finder = new ResourceFinder(BASE_DIR, ".PNG");
			while (finder.hasMoreItem()) {
				URL url = finder.nextItem();
				String file = url.getFile();
				int pos = file.lastIndexOf('/');
				m_BackSelector.addItem(file.substring(pos + 1));
			}
		} catch (Exception e) {
			LogFactory.getLogger("Topo").error("\r\n");
			LogFactory.getLogger("Topo").error(e);
		}
	}

	/**
	 * When enabling, the combo and open button follow the check box, so they stay off until it is
	 * ticked; disabling turns all three controls off and removes the listeners.
	 */
	public void setEnabled(boolean enable) {
		if (enable) {
			this.m_btnEnable.setEnabled(true);
			this.m_btnSelect.setEnabled(m_btnEnable.isSelected());
			this.m_BackSelector.setEnabled(m_btnEnable.isSelected());
			this.m_btnEnable.addActionListener(this);
			this.m_btnSelect.addActionListener(this);
			this.m_BackSelector.addItemListener(this);
		} else {
			this.m_btnEnable.setEnabled(false);
			this.m_btnSelect.setEnabled(false);
			this.m_BackSelector.setEnabled(false);
			this.m_btnEnable.removeActionListener(this);
			this.m_btnSelect.removeActionListener(this);
			this.m_BackSelector.removeItemListener(this);
		}
	}

	public boolean isSelectionEnable() {
		return this.m_btnEnable.isSelected();
	}

	public boolean isEnabled() {
		return m_btnEnable.isEnabled();
	}

	/**
	 * AbstractButton.setSelected fires no ActionEvent, so no images are loaded here; callers must
	 * call loadImages themselves. Passing false changes only the tick and leaves the combo and
	 * button as they were.
	 */
	public void setBackgroundEnable(boolean enable) {
		this.m_btnEnable.setSelected(enable);

		if ((enable == true) && (this.isEnabled() == true)) {
			this.m_BackSelector.setEnabled(enable);
			this.m_btnSelect.setEnabled(enable);
		}
	}

	/**
	 * Matches ignoring case; selecting fires itemStateChanged while listeners are attached. When
	 * nothing matches, including on an empty list, the background is unticked and the list and
	 * preview are cleared.
	 */
	public void setSelectedFileName(String filename) {
		int count = m_BackSelector.getItemCount();

		for (int i = 0; i < count; i++) {
			String name = m_BackSelector.getItemAt(i).toString();

			if (name.equalsIgnoreCase(filename)) {
				m_BackSelector.setSelectedIndex(i);
				return;
			}
		}

		this.m_btnEnable.setSelected(false);
		this.m_BackSelector.removeAllItems();
		this.m_ImageViewer.clear();
	}

	public String getSelectedFileName() {
		return m_BackSelector.getSelectedItem().toString();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == this.m_btnEnable) {
			boolean enable = this.m_btnEnable.isSelected();

			if (enable == false) {
				m_ImageViewer.clear();
				m_BackSelector.removeAllItems();
				this.m_BackSelector.setEnabled(false);
				this.m_btnSelect.setEnabled(false);
			} else {
				if (isEnabled() == true) {
					this.m_BackSelector.setEnabled(true);
					this.m_btnSelect.setEnabled(true);
				}

				this.loadImages();
			}
		} else if (source == this.m_btnSelect) {
			JFileChooser chooser = new JFileChooser();
			chooser.addChoosableFileFilter(new ImageFileFilter());

			int returnVal = chooser.showOpenDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String filePath = chooser.getCurrentDirectory()
						.getAbsolutePath();
				String fileName = chooser.getSelectedFile().getName();

				// A name of 33 or more characters is refused before any copy is made.
				if (fileName.length() > 32) {
					Poster.info(this, ResourceManager.getString("topo",
							"msg.LONG_FILENAME"));
					return;
				}

				String basedir = System.getProperty("user.dir")
						+ File.separator + "resource" + File.separator
						+ "symbols" + File.separator + "background";
				File sourceDir = new File(filePath);
				File targetDir = new File(basedir);

				// File.equals compares path names, so only an identical spelling of the background
				// folder counts; a file already there is listed if absent and selected without
				// copying.
				if (sourceDir.equals(targetDir)) {
					if (isImageFileLoaded(fileName) == false) {
						m_BackSelector.addItem(fileName);
					}

					m_BackSelector.setSelectedItem(fileName);
				} else {
					String sourceFile = filePath + File.separator + fileName;

					// On a case-insensitive clash with a listed name, the localized new label and
					// a space are prefixed so the copy gets a different name.
					if (isImageFileLoaded(fileName) == true) {
						fileName = ResourceManager.getString("topo",
								"label.NEW")
								+ " " + fileName;
					}

					String targetFile = basedir + File.separator + fileName;

					try {
						// The list is reloaded so the copy appears, then selected to refresh the
						// preview; when the copy fails the error is shown and the list is left
						// unchanged.
						ClientUtilities.copy(sourceFile, targetFile);
						this.loadImages();
						m_BackSelector.setSelectedItem(fileName);
					} catch (Exception ex) {
						Poster.exception(this, ex);
					}
				}
			}
		}
	}

	protected boolean isImageFileLoaded(String filename) {
		int count = m_BackSelector.getItemCount();

		for (int i = 0; i < count; i++) {
			String name = m_BackSelector.getItemAt(i).toString();

			if (name.equalsIgnoreCase(filename)) {
				return true;
			}
		}

		return false;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String fileName = this.BASE_DIR + e.getItem().toString();
			Image image = ClientUtilities.getImage(fileName);

			if (image != null) {
				this.m_ImageViewer.updateImage(image);
			} else {
				this.m_ImageViewer.clear();
			}
		}
	}

	/**
	 * Absolute layout: check box, combo and button share a 22-pixel row at y 11 (x 13, 113, 297),
	 * and the preview below at y 39 ends at 13+306=319, level with the button edge 297+22=319.
	 */
	protected void initPanel() {
		super.setLayout(null);

		this.m_ImageViewer.setBounds(new Rectangle(13, 39, 306, 230));

		m_BackSelector.setBounds(new Rectangle(113, 11, 180, 22));
		m_btnEnable.setBounds(new Rectangle(13, 11, 100, 22));

		m_btnSelect.setBounds(new Rectangle(297, 11, 22, 22));

		this.add(m_btnEnable);
		this.add(m_btnSelect);
		this.add(m_BackSelector);
		this.add(m_ImageViewer);
	}

}
