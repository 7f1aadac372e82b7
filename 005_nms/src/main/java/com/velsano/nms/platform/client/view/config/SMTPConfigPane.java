/*
 * Edits the single mail server (SMTP) settings record and lets the user test those settings
 * against the server. init() queries the mailserver table through SilentDBOperator and keeps the
 * first row in m_Data; if the table is empty, it uses a fresh mailserver object and shows port 25.
 * isChanged() both detects edits and copies the field values into m_Data. saveChanges() builds its
 * insert or update only from m_Data, so edits reach the database only when isChanged() runs before
 * saveChanges(). The Test button sends the current field values to a server command and leaves
 * m_Data untouched.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.text.NumberDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SMTPConfigPane
    extends JPanel
    implements ConfigPaneInterface, ActionListener {
    private JTextField m_txtServer = new JTextField();
    private JTextField m_txtPort = new JTextField();
    private JTextField m_txtUserName = new JTextField();
    private JPasswordField m_txtPassword = new JPasswordField();
    private JCheckBox m_btnValidate = new JCheckBox(ResourceManager.
        getString("client", "label.USER_VALIDATE"));
    private JTextField m_txtAccount = new JTextField();
    private JButton m_btnTest = new JButton(ResourceManager.getString(
        "client", "action.SMTP_TEST"));

    /**
     * Once isChanged() sets this, it stays true even if the user edits the fields back to the
     * stored values.
     */
    protected boolean m_IsChanged = false;
    /**
     * Null until init() gets a query result. isChanged(), setData() and saveChanges() all read it,
     * so init() must succeed first.
     */
    protected ObjService m_Data = null;

    public SMTPConfigPane() {
        initPanel();
        m_btnValidate.addActionListener(this);
        // The port field gets a NumberDocument after initPanel() has placed it.
        m_txtPort.setDocument(new NumberDocument());
    }

    protected void initPanel() {
        // The password starts read-only and becomes editable only while the validation checkbox is
        // selected.
        m_txtPassword.setEditable(false);
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        JLabel labServer = new JLabel(ResourceManager.getString(
            "client", "label.SMTP_SERVER"));
        JLabel labPort = new JLabel(ResourceManager.getString(
            "client", "label.PORT"));
        JLabel labAccount = new JLabel(ResourceManager.getString(
            "client", "label.MAIL_ADDRESS"));
        JLabel labName = new JLabel(ResourceManager.getString(
            "client", "label.ACCOUNT"));
        JLabel labPWD = new JLabel(ResourceManager.getString(
            "client", "label.PASSWORD"));
        panel1.setBorder(BorderFactory.createEtchedBorder());
        panel1.setBounds(new Rectangle(16, 10, 304, 76));
        panel1.setLayout(null);
        panel2.setBorder(BorderFactory.createEtchedBorder());
        panel2.setBounds(new Rectangle(16, 120, 304, 110));
        panel2.setLayout(null);
        m_btnValidate.setBounds(new Rectangle(20, 91, 301, 21));
        labServer.setBounds(new Rectangle(17, 11, 85, 23));
        m_txtServer.setBounds(new Rectangle(107, 11, 185, 22));
        m_txtPort.setBounds(new Rectangle(107, 40, 185, 22));
        labPort.setBounds(new Rectangle(17, 40, 85, 23));

        labAccount.setBounds(new Rectangle(24, 13, 76, 18));
        m_txtAccount.setBounds(new Rectangle(104, 11, 189, 22));

        labName.setBounds(new Rectangle(24, 43, 68, 18));
        m_txtUserName.setBounds(new Rectangle(104, 41, 189, 22));

        m_txtPassword.setBounds(new Rectangle(104, 71, 188, 22));
        labPWD.setBounds(new Rectangle(24, 73, 68, 18));
        panel1.add(labServer, null);
        panel1.add(m_txtServer, null);
        panel1.add(labPort, null);
        panel1.add(m_txtPort, null);

        panel2.add(m_txtAccount, null);
        panel2.add(labAccount, null);
        panel2.add(labName, null);
        panel2.add(labPWD, null);
        panel2.add(m_txtPassword, null);
        panel2.add(m_txtUserName, null);

        this.setLayout(null);
        this.add(panel1, null);
        this.add(m_btnValidate, null);
        this.add(panel2, null);

        m_btnTest.setBounds(new Rectangle(200, 236, 120, 24));
        m_btnTest.setMargin(new Insets(0, 0, 0, 0));
        m_btnTest.addActionListener(this);

        this.add(m_btnTest);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == m_btnValidate) {
            // Unchecking clears the password, so the next isChanged() call copies an empty
            // password into m_Data.
            boolean flag = m_btnValidate.isSelected();
            m_txtPassword.setEditable(flag);
            if (!flag) {
                m_txtPassword.setText("");
            }
        }
        else if (source == m_btnTest) {
            String server = m_txtServer.getText().trim();
            String port = m_txtPort.getText().trim();
            String user = m_txtUserName.getText().trim();
            String pass = new String(m_txtPassword.getPassword());
            // Server and user name are required before testing. The mail address in m_txtAccount
            // is not sent to the test command.
            if (server.equals("") || user.equals("")) {
                Poster.
                    info(this, ResourceManager.getString("client",
                    "msg.NO_SMTP_INFO"));
                return;
            }
            // With validation selected, an empty password is refused with the same message as
            // missing server details.
            if (m_btnValidate.isSelected() && pass.equals("")) {
                Poster.info(this, ResourceManager.getString(
                    "client", "msg.NO_SMTP_INFO"));
                return;
            }
            ObjService para = new ObjService();
            para.setValue("ipaddress", server);
            para.setValue("port", port);
            para.setValue("usrname", user);
            para.setValue("passwd", pass);
            // Runs the Test method of the named server command. An ErrCode of 0 shows a success
            // message; any other value shows the returned ErrDesc as an error.
            ObjService result = SilentDBOperator.execute(para,
                "com.velsano.nms.server.mailserver.MailServerTestCmd",
                "Test");
            int err_code = result.getIntValue("ErrCode");
            if (err_code == 0) {
                Poster.info(this, ResourceManager.getString(
                    "client", "msg.SMTP_TEST_SUCCESS"));
            }
            else {
                Poster.error(this, result.getStringValue("ErrDesc"));
            }
        }
    }

    public boolean init() {
        ObjService condition = new ObjService("mailserver");
        ObjService table = new ObjService("Tables");
        table.setValue("mailserver", "");
        condition.addContainedObject(table);
        // A null result makes init() return false and leaves m_Data unchanged.
        ObjService result = SilentDBOperator.query(condition);
        if (result != null) {
            int size = result.getIntValue("ResultSize");
            if (size > 0) {
                m_Data = result.objectAt(0, 0);
                setData();
            }
            else {
                m_Data = new ObjService("mailserver");
                // The default port is shown only in the field; m_Data holds no port yet, so
                // isChanged() will copy "25" into it and report a change.
                m_txtPort.setText("25");
            }
            return true;
        }
        return false;
    }

    protected void setData() {
        m_txtServer.setText(m_Data.getStringValue("ipaddress").trim());
        m_txtPort.setText(m_Data.getStringValue("port").trim());
        m_txtUserName.setText(m_Data.getStringValue("usrname").trim());
        m_txtAccount.setText(m_Data.getStringValue("account").trim());
        String pass = m_Data.getStringValue("passwd").trim();
        // The checkbox state is derived from the stored password: a non-empty password selects it
        // and enables the password field.
        if (pass == null || pass.equals("")) {
            m_btnValidate.setSelected(false);
            m_txtPassword.setEditable(false);
            m_txtPassword.setText("");
        }
        else {
            m_btnValidate.setSelected(true);
            m_txtPassword.setEditable(true);
            m_txtPassword.setText(pass);
        }
    }

    public boolean refresh() {
        return true;
    }

    public boolean dispose() {
        return true;
    }

    public String getName() {
        return ResourceManager.getString("client", "title.SMTP_CONFIG");
    }

    public ImageIcon getIcon() {
        return ResourceManager.getIcon(
            "client", "image.CONFIG_SMTP");
    }

    public JComponent getPane() {
        return this;
    }

    public boolean isChanged() {
        String server = m_txtServer.getText().trim();
        String port = m_txtPort.getText().trim();
        String user = m_txtUserName.getText().trim();
        String pass = new String(m_txtPassword.getPassword());
        String account = m_txtAccount.getText().trim();

        // Each comparison writes the new field value into m_Data as well as flagging the change.
        // This is why saveChanges() can read its values from m_Data alone.
        if (!server.equals(m_Data.getStringValue("ipaddress"))) {
            m_Data.setValue("ipaddress", server);
            m_IsChanged = true;
        }
        if(!account.equals(m_Data.getStringValue("account"))){
          m_Data.setValue("account" , account );
          m_IsChanged = true;
        }
        if (!user.equals(m_Data.getStringValue("usrname"))) {
            m_Data.setValue("usrname", user);
            m_IsChanged = true;
        }

        if (!port.equals(m_Data.getStringValue("port"))) {
            m_Data.setValue("port", port);
            m_IsChanged = true;
        }

        if (!pass.equals(m_Data.getStringValue("passwd"))) {
            m_Data.setValue("passwd", pass);
            m_IsChanged = true;
        }
        // m_IsChanged is reset only after a successful save.
        return m_IsChanged;
    }

    public boolean validateChanges() {
        return true;
    }

    public boolean saveChanges() {
        ObjService data = new ObjService("mailserver");
        data.setValue("ipaddress", m_Data.getValue("ipaddress"));
        data.setValue("account", m_Data.getValue("account"));
        data.setValue("usrname", m_Data.getValue("usrname"));
        data.setValue("port", m_Data.getValue("port"));
        data.setValue("passwd", m_Data.getValue("passwd"));
        // runflag has no field on this pane, so it is copied over unchanged from the loaded row.
        data.setValue("runflag", m_Data.getValue("runflag"));
        ObjService condition = new ObjService("mailserver");
        condition.addContainedObject(data);
        m_Data.setClsName("mailserver");
        // The choice is made by counting rows with id>0: zero rows means insert, any other count
        // means update.
        int count = ClientUtilities.getDBRecordSize("mailserver", "id>0");
        if (count == 0) {
            boolean ok = SilentDBOperator.insert(condition);
            if (ok) {
                // After an insert, init() reloads the stored row into m_Data, so a later save has
                // an id for its update condition.
                init();
                m_IsChanged = false;
            }
            return ok;
        }
        else {
            String ID = (String) m_Data.getValue("id");
            // The update targets the loaded row by its id; an id of "3" gives the condition
            // "id=3".
            condition.setValue("Condition", "id=" + ID);
            boolean ok = SilentDBOperator.update(condition);
            if (ok) {
                m_IsChanged = false;
            }
            return ok;
        }
    }
}
