/*
 * Shows and edits one provider record (name, telephone and a JPEG logo) in a configuration pane.
 * init() loads the first PROVIDER resource object through a frontend ResOperator, fills the fields
 * and keeps the loaded values in the ...Orig strings. isChanged() compares the trimmed field text
 * with those strings and also checks selectFileFlag, which is set only when openFileChoose()
 * accepts a logo file. saveChanges() uploads any chosen logo first, then writes only the changed
 * properties back and submits the record with modifyResObject. It needs init() to have found a
 * record; otherwise it returns false.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.util.ImageMsgUtil;
import com.velsano.nms.util.ImageObj;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ProviderConfigPane extends JPanel implements ActionListener,
	ConfigPaneInterface
{
    private static final long serialVersionUID = 6703971939731438277L;

	/**
	 * Static but reassigned on every initPanel() call, so each new pane loads the open icon again
	 * from ResourceManager.
	 */
	private static ImageIcon ICON_OPEN = null;

	private JTextField txtProviderName = new JTextField();
	private JTextField txtProviderLogoName = new JTextField();
	private JTextField txtProviderTel = new JTextField();
	/**
	 * Stays null until init() finds a PROVIDER record. saveChanges() returns false while it is
	 * null.
	 */
	private ResObject providerResObj = null;

	 private JLabel labLogoImage = new JLabel();
	 private JButton btnOpenFileChoose = null;
	 private JFileChooser logoFileChooser = new JFileChooser();
	 /**
	  * Set true only when a chosen file passes the extension and size checks. It makes isChanged()
	  * report a change and makes saveChanges() upload the file named in txtProviderLogoName.
	  */
	 private boolean selectFileFlag = false;

	/**供应商名称*/
	String providerNameOrig = "";
	/**供应商Logo名称*/
	String providerLogoNameOrig = "";
	/**供应商电话*/
	String providerTelOrig = "";

	//初始化面板
	public ProviderConfigPane() {
		initPanel();
	}

	private void initPanel() {
		this.setLayout(null);

		JLabel labProviderName = new JLabel(ResourceManager.getString(
			"client", "label.PROVIDER_NAME"));

		JLabel labProviderLogoName = new JLabel(ResourceManager.getString(
				"client", "label.PROVIDER_LOGO_NAME"));

		JLabel labProviderTel = new JLabel(ResourceManager.getString(
			"client", "label.PROVIDER_TEL"));

		ICON_OPEN = ResourceManager.getIcon("common",
				"image.OPEN");

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBorder(BorderFactory.createTitledBorder(ResourceManager
				.getString("client", "title.PROVIDER_INFO")));

		labProviderName.setBounds(new Rectangle(20, 30, 100, 18));
		txtProviderName.setBounds(new Rectangle(120, 28, 240, 22));
		// The name field gets a LimitDocument built with 100, with the single quote registered as
		// an unaccepted character.
		LimitDocument nameDocument = new LimitDocument(100);
        nameDocument.addUnacceptedChar('\'');
        txtProviderName.setDocument(nameDocument);

		labProviderTel.setBounds(new Rectangle(20, 70, 100, 18));
		txtProviderTel.setBounds(new Rectangle(120, 68, 240, 22));

		labProviderLogoName.setBounds(new Rectangle(20, 110, 100, 18));
		txtProviderLogoName.setBounds(new Rectangle(120, 108, 210, 22));

		// Read-only, so the only way to change the logo path is the file chooser, which keeps
		// selectFileFlag in step with the text shown.
		txtProviderLogoName.setEditable(false);

        btnOpenFileChoose = new JButton(ICON_OPEN);
        btnOpenFileChoose.setBounds(new Rectangle(335, 108, 25, 22));
		// These are placeholder bounds; setData() and openFileChoose() resize the label to the
		// real image and centre it.
		labLogoImage.setBounds(new Rectangle(140, 170, 150, 150));

		panel.add(labProviderName);
		panel.add(txtProviderName);
		panel.add(labProviderLogoName);
		panel.add(txtProviderLogoName);
		panel.add(labLogoImage);
		panel.add(labProviderTel);
		panel.add(txtProviderTel);
		panel.add(btnOpenFileChoose);

		panel.setBounds(new Rectangle(5, 5, 390, 440));
		this.add(panel);

		btnOpenFileChoose.addActionListener(this);

		logoFileChooser.setFileFilter(new IconFilter());

	}

	public String getName() {
		return (ResourceManager.getString("client",
				"title.PROVIDER_INFO"));
	}

	/**
	 * Queries every PROVIDER object with an empty condition and keeps only the first. A null or
	 * empty result sets providerResObj to null, and setData() then leaves the fields blank.
	 */
	private void getData() {

		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
				.createResOperator();

		VectorResObject providerResObjs = resOperator.getMultiResObject(
				"PROVIDER", "");
		if (providerResObjs != null && providerResObjs.getSize() > 0) {
			providerResObj = providerResObjs.getResObject(0);
		} else {
			providerResObj = null;
		}
	}

	/**
	 *设置界面数据
	 */
	private void setData() {
		if (providerResObj != null) {
			providerNameOrig = providerResObj.getProperty("PROVIDER_NAME");
			providerLogoNameOrig = providerResObj.getProperty("PROVIDER_LOGO_NAME");
			providerTelOrig =  providerResObj.getProperty("PROVIDER_TEL");

			txtProviderName.setText(providerNameOrig);
			txtProviderTel.setText(providerTelOrig);

			// The stored logo is fetched by PROVIDER_ID only when a logo name is recorded. If no
			// image object comes back, the label stays empty.
			if (providerLogoNameOrig != null && !"".equals(providerLogoNameOrig)) {
				ImageObj logoImageObj = ImageMsgUtil.getProviderLogo(providerResObj
						.getProperty("PROVIDER_ID"));
				if (logoImageObj != null) {
					ImageIcon logoImage = new ImageIcon(
							logoImageObj.getImageBytes());
					labLogoImage.setIcon(logoImage);
					int width = logoImage.getIconWidth();
					int height = logoImage.getIconHeight();
					// Centres the image in the 390-wide panel. For a 150-pixel-wide logo, x = (390
					// - 150) / 2 = 120.
					labLogoImage.setBounds(new Rectangle((390 - width) / 2, 170,
							width, height));
				}
			}
		}
	}

	/**
	 * 判断界面数据是否变化
	 */
	public boolean isChanged() {
		//当前供应商名称
		String providerNameCur = txtProviderName.getText().trim();
		String providerTelCur = txtProviderTel.getText().trim();
		// A picked logo counts as a change even if the text fields still match the loaded values.
		if (providerNameCur.equals(providerNameOrig) && !selectFileFlag
				&& providerTelCur.equals(providerTelOrig)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验输入数据的有效性
	 */
	public boolean validateChanges() {
		//当前供应商名称
		String providerNameCur = txtProviderName.getText().trim();
		String providerTelCur = txtProviderTel.getText().trim();
		// A provider name is required; the telephone is optional but must match the pattern when
		// given.
		if(providerNameCur!=null&&!"".equals(providerNameCur)){
			if(providerTelCur!=null&&!providerTelCur.equals("")){
				// The pattern allows an optional '+', 3 or 4 digits, an optional '-' and then one
				// or more digits. "+0571-8888" and "12345" pass. "12-345" fails because only two
				// digits come before the dash.
				Pattern pattern = Pattern.compile("[+]{0,1}[0-9]{3,4}[-]{0,1}[0-9]{1,}");
		        if(!pattern.matcher(providerTelCur).matches()){
		        	Poster.info(this, ResourceManager.getString("client",
		            "msg.ERROR_PHONE"));
		        	return false;
		    	}
			}
			return true;
		}
		Poster.info(this, ResourceManager.getString("client",
				"msg.NOT_INPUT_PROVIDER_NAME"));
		return false;
	}

	/**
	 * 保存界面数据
	 */
	public boolean saveChanges() {

		//当前供应商名称
		String providerNameCur = txtProviderName.getText().trim();
		String providerTelCur = txtProviderTel.getText().trim();
		// Without a provider record found by init() there is nothing to save.
		if (providerResObj == null) {
			return false;
		}
		String providerId = providerResObj.getProperty("PROVIDER_ID");

		// The logo is uploaded before any property is changed, so a failed upload leaves
		// providerResObj as it was.
		if (selectFileFlag) {

			//上传Logo
			String errorCode = ImageMsgUtil.uploadProviderLogo(
					txtProviderLogoName.getText(), providerId);

			// Only the code "0" counts as success; any other code ends the save with false.
			if (!errorCode.equals("0")) {
				return false;
			}

			// The stored logo name is built from the provider id, so id 7 gives "provider7.jpg",
			// whatever the local file was called.
			String fileName = "provider" + providerResObj.getProperty("PROVIDER_ID")
					+ ".jpg";

			if (providerLogoNameOrig == null
					|| "".equals(providerLogoNameOrig)
					|| !providerLogoNameOrig.equals(fileName)) {
				providerResObj.setProperty("PROVIDER_LOGO_NAME", fileName);
			}
		}

		// Only properties whose trimmed text differs from the loaded value are written to the
		// record.
		if (!providerNameCur.equals(providerNameOrig)) {
			providerResObj.setProperty("PROVIDER_NAME", providerNameCur);
		}
		
		if (!providerTelCur.equals(providerTelOrig)) {
			providerResObj.setProperty("PROVIDER_TEL", providerTelCur);
		}

		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
				.createResOperator();

		ResOperationResult resOperationResult = resOperator
				.modifyResObject(providerResObj);

		// The save counts as successful only if a result comes back and its error code is "0".
		if (resOperationResult != null
				&& resOperationResult.getErrorCode().equals("0")) {

			return true;
		}
		return false;
	}

	private boolean isPhone(String phone){

        if(phone.length()!=7&&phone.length()!=8&&phone.length()!=11)
        {
            return false;    // 长度不是7、8或11位时，不是电话号码
        }

        for(int i=0;i<phone.length();i++){
        	char c = phone.charAt(i);
        	if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

	/**
	 *初始化面板
	 */
	public boolean init() {

		// getData() must run before setData(), because setData() reads the providerResObj that
		// getData() sets.
		getData();
		setData();
		return true;
	}

	public boolean refresh() {
		return true;
	}

	public boolean dispose() {
		return true;
	}

	public ImageIcon getIcon() {
		return (ResourceManager.getIcon("client",
				"image.CONFIG_PROVIDER"));
	}

	public JComponent getPane() {
		return this;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnOpenFileChoose) {
			openFileChoose();
		}
	}

	private void openFileChoose() {
		int state = logoFileChooser.showOpenDialog(this);

		File file = logoFileChooser.getSelectedFile(); //用file对象得到被选择的文件

		if (file != null && state == JFileChooser.OPEN_DIALOG) {
			String path = file.getPath();
			// The icon is loaded before the checks so that its height and width can be tested
			// against the 150 limit.
			ImageIcon logoImage = new ImageIcon(path);

			// Only the exact suffixes ".jpg" and ".JPG" are accepted; a name ending in ".Jpg" or
			// ".jpeg" is refused with a message.
			if (!file.getName().endsWith(".jpg")&&!file.getName().endsWith(".JPG")) {
				Poster.info(this, ResourceManager.getString("client",
						"msg.LOGO_SELECT_JPGFILE"));
				return;
			} else if (logoImage.getIconHeight() > 150
					|| logoImage.getIconWidth() > 150) {
				Poster.info(this, ResourceManager.getString("client",
						"msg.LOGO_NOT_BEYOND")
						+ "150*150");
				return;
			} else {
				selectFileFlag = true;
				txtProviderLogoName.setText(path);
				labLogoImage.setIcon(logoImage);
				int width = logoImage.getIconWidth();
				int height = logoImage.getIconHeight();
				labLogoImage.setBounds(new Rectangle((390 - width) / 2, 170,
						width, height));
			}
		}
	}

	/**
	 * Accepts directories so the user can browse folders, and accepts files only with the same two
	 * JPEG suffixes that openFileChoose() checks.
	 */
	public class IconFilter extends FileFilter {
		/*
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			} else if (f.isFile()
					&& (f.getName().endsWith(".jpg") || f.getName().endsWith(
							".JPG"))) {
				return true;
			}
			return false;
		}

		/*
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		public String getDescription() {
			return "*.jpg";
		}
	}

}
