/*
 * Swing panel for entering SNMP access settings, split into a basic tab (version, port, read and
 * write communities, timeout, retry) and a V3 tab (user name, security level, authentication and
 * privacy protocol and password). The constructor fills the combos and default values, builds both
 * tabs through initView, then applies version 2 and the lowest security level before it registers
 * its listeners. Choosing a version or level in a combo goes through itemStateChanged into
 * enableV3Setup or enableSecurityLevelSetup, which toggle editability and reset fields; the
 * setters call the same helpers directly. Getters read the widgets back, and the V3 settings are
 * also packed into and parsed from a semicolon-separated key=value string.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.ui.text.NumberDocument;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The panel is its own item listener for the version and level combos and its own key listener for
 * filtering the two community fields.
 */
public class SNMPPanel extends JPanel implements ItemListener, KeyListener
{
    private static final long serialVersionUID = 6169083785987405422L;
    /**
     * These strings are the security level combo items and also the SL value written by
     * getV3ParamString; isValueValid and getV3ParamString compare against them with case-sensitive
     * equals, so the combo entries must stay exactly these strings.
     */
    public static final String NOAUTH_NOPRIV = "noAuth,noPriv";
    public static final String AUTH_NOPRIV = "Auth,noPriv";
    public static final String AUTH_PRIV = "Auth,Priv";
    /**
     * A version number is the version combo index plus one, which both getSNMPVersion and
     * setSNMPVersion rely on.
     */
    public static final int SNMP_V1 = 1;
    public static final int SNMP_V2 = 2;
    public static final int SNMP_V3 = 3;
    private JComboBox m_combVersion = new JComboBox();
    /**
     * The community fields use MyTextField so pasted text is filtered as well as typed text; the
     * write field is replaced when the panel is built read-only.
     */
    private JTextField m_txtRead = new MyTextField();
    private JTextField m_txtWrite = new MyTextField();
    private JTextField m_txtPort = new JTextField();
    private JTextField m_txtRetry = new JTextField();
    private JTextField m_txtTimeout = new JTextField();
    private JTabbedPane m_Pane = new JTabbedPane();
    private JTextField m_txtUserName = new JTextField();
    private JComboBox m_combLevel = new JComboBox();
    private JComboBox m_combAuthPtol = new JComboBox();
    private JComboBox m_combPrivPtol = new JComboBox();
    private JPasswordField m_txtAuthPwd = new JPasswordField();
    private JPasswordField m_txtPrivPwd = new JPasswordField();
    
    /**
     * enableV3Setup reads this to decide whether leaving V3 makes the community fields editable
     * again; both constructors and setEnabled overwrite this default.
     */
    protected boolean m_ReadOnly = true;
    
    public SNMPPanel()
    {   
        // The no-argument form builds an editable panel.
        this(false);
    }
    
    public SNMPPanel(boolean readonly)
    {
        m_ReadOnly = readonly;
        // In read-only mode the write community is masked; the MyTextField from the field
        // initializer is discarded, so its paste filter does not apply to this field.
        if(m_ReadOnly)
            m_txtWrite = new JPasswordField();
        m_combVersion.addItem("SNMP V1");
        m_combVersion.addItem("SNMP V2c");
        m_combVersion.addItem("SNMP V3");
        // The documents are installed before the default text because setDocument replaces the
        // model, which would drop any text set earlier.
        m_txtRead.setDocument(new LimitDocument(32));
        m_txtWrite.setDocument(new LimitDocument(32));
        m_txtTimeout.setDocument(new NumberDocument(11));
        m_txtRetry.setDocument(new NumberDocument(11));
        m_txtPort.setDocument(new NumberDocument(11));
        // Defaults are community public for reading and private for writing, port 161, one retry
        // and a timeout of 3.
        m_txtRead.setText("public");
        m_txtWrite.setText("private");
        m_txtPort.setText("161");
        m_txtRetry.setText("1");
        m_txtTimeout.setText("3");
        m_combLevel.addItem(NOAUTH_NOPRIV);
        m_combLevel.addItem(AUTH_NOPRIV);
        m_combLevel.addItem(AUTH_PRIV);
        // The blank first entry (index 0) means no protocol is chosen; isValueValid rejects it
        // when the level needs a protocol, and enableSecurityLevelSetup resets to it.
        m_combAuthPtol.addItem("");
        m_combAuthPtol.addItem("MD5");
        m_combAuthPtol.addItem("SHA");
        m_combPrivPtol.addItem("");
        m_combPrivPtol.addItem("DES");
        m_combPrivPtol.addItem("AES");
        // initView must run before setSNMPVersion, because enableV3Setup toggles tab index 1,
        // which exists only after both tabs are added.
        initView();
        // The listeners are registered only after these calls, so the initial selections never
        // reach itemStateChanged; the helpers are applied directly instead.
        setSNMPVersion(SNMP_V2);
        setSecurityLevel(NOAUTH_NOPRIV);
        m_combVersion.addItemListener(this);
        m_combLevel.addItemListener(this);
        m_txtRead.addKeyListener(this);
        m_txtWrite.addKeyListener(this);
    }

    /**
     * Invoked when an item's state changes.
     */
    public void itemStateChanged(ItemEvent e) 
    {
        // A combo change fires DESELECTED for the old item and SELECTED for the new one; reacting
        // only to SELECTED runs the setup once per change.
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            if(e.getSource() == m_combVersion)
            {
                // Index 2 is the "SNMP V3" entry.
                int index = m_combVersion.getSelectedIndex();                
                enableV3Setup(index == 2);               
            }
            else if(e.getSource() == m_combLevel)
            {
                String level = m_combLevel.getSelectedItem().toString();                
                enableSecurityLevelSetup(level);               
            }
        }
    }
    
    protected void enableSecurityLevelSetup(String level)
    {
        // Any level other than noAuth,noPriv counts as authenticated. Example: "Auth,noPriv" gives
        // auth true and priv false, so the privacy combo goes back to its blank entry and the
        // privacy password is cleared.
        boolean authEnable = !level.equalsIgnoreCase(NOAUTH_NOPRIV);
        boolean privEnable = level.equalsIgnoreCase(AUTH_PRIV);        
        m_combAuthPtol.setEnabled(authEnable);
        m_txtAuthPwd.setEditable(authEnable);
        m_combPrivPtol.setEnabled(privEnable);
        m_txtPrivPwd.setEditable(privEnable);
        // Resetting the disabled parts makes their getters return the blank protocol and an empty
        // password.
        if(!authEnable)
        {
            m_combAuthPtol.setSelectedIndex(0);
            m_txtAuthPwd.setText("");
        }
        if(!privEnable)
        {
            m_combPrivPtol.setSelectedIndex(0);
            m_txtPrivPwd.setText("");
        }
    }
    
    /**
     * Builds the basic tab with absolute positions: right-aligned labels at x 5 (width 114) beside
     * fields at x 137 (width 163), one row about every 30 pixels. Label texts come from the "ui"
     * module resource bundle.
     */
    protected JPanel setupBasicPanel()
    {
        ResourceBundle res = ResourceManager.getModuleRB("ui");        
        JLabel labRetry = new JLabel(ResourceManager.getString(res,"06.label.RETRY"));
        JLabel labTimeout = new JLabel(ResourceManager.getString(res,"06.label.TIMEOUT"));
        JLabel labWrite = new JLabel(ResourceManager.getString(res,"06.label.WRITE"));
        JLabel labRead = new JLabel(ResourceManager.getString(res,"06.label.READ"));
        JLabel labSNMPPort = new JLabel(ResourceManager.getString(res,"06.label.SNMP_PORT"));
        JLabel labSNMPVersion = new JLabel(ResourceManager.getString(res,"06.label.SNMP_VERSION"));
        JPanel panel = new JPanel();
        // With a null layout only the bounds below place each component, and resizing the panel
        // does not move them.
        panel.setLayout(null);
        labTimeout.setHorizontalAlignment(SwingConstants.RIGHT);
        labRetry.setHorizontalAlignment(SwingConstants.RIGHT);
        labWrite.setHorizontalAlignment(SwingConstants.RIGHT);
        labRead.setHorizontalAlignment(SwingConstants.RIGHT);
        labSNMPPort.setHorizontalAlignment(SwingConstants.RIGHT);
        labSNMPVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        labSNMPVersion.setBounds(new Rectangle(5, 6, 114, 18));          // left,top,width,height
        m_combVersion.setBounds(new Rectangle(137, 7, 163, 22));         // left,top,width,height
        labSNMPPort.setBounds(new Rectangle(5, 36, 114, 18));            // left,top,width,height
        m_txtPort.setBounds(new Rectangle(137, 36, 163, 22));            // left,top,width,height
        labRead.setBounds(new Rectangle(5, 65, 114, 18));                // left,top,width,height
        m_txtRead.setBounds(new Rectangle(137, 64, 163, 22));            // left,top,width,height
        labWrite.setBounds(new Rectangle(5, 94, 114, 18));               // left,top,width,height
        m_txtWrite.setBounds(new Rectangle(137, 93, 163, 22));           // left,top,width,height
        labTimeout.setBounds(new Rectangle(5, 125, 114, 18));            // left,top,width,height
        m_txtTimeout.setBounds(new Rectangle(137, 125, 163, 22));        // left,top,width,height
        labRetry.setBounds(new Rectangle(5, 156, 114, 18));              // left,top,width,height
        m_txtRetry.setBounds(new Rectangle(137, 155, 163, 22));          // left,top,width,height
        panel.add(labRetry, null);
        panel.add(labSNMPVersion, null);
        panel.add(m_combVersion, null);
        panel.add(m_txtPort, null);
        panel.add(labSNMPPort, null);
        panel.add(labRead, null);
        panel.add(m_txtRead, null);
        panel.add(m_txtWrite, null);
        panel.add(labWrite, null);
        panel.add(labTimeout, null);
        panel.add(m_txtTimeout, null);
        panel.add(m_txtRetry, null);
        return panel;
    }
    
    /**
     * Enables or disables the V3 tab (index 1) and switches the community fields. Under V3 they
     * are emptied and locked; otherwise, unless the panel is read-only, they are unlocked and
     * refilled with public/private when blank. In read-only mode, leaving V3 changes neither their
     * editability nor their text.
     */
    public void enableV3Setup(boolean enable)
    {
        m_Pane.setEnabledAt(1,enable);
        //using v3 setup need not fill in m_txtRead and m_txtWrite
        if(enable)
        {
            m_txtRead.setEditable(false);
            m_txtWrite.setEditable(false);
            m_txtRead.setText("");
            m_txtWrite.setText("");
        }
        else
        {
            if(!m_ReadOnly)
            {
                m_txtRead.setEditable(true);
                m_txtWrite.setEditable(true);
                if(m_txtRead.getText().equals(""))
                    m_txtRead.setText("public");
                if(m_txtWrite.getText().equals(""))
                    m_txtWrite.setText("private"); 
            }
        }
    }
    
    
    
    /**
     * Builds the V3 tab on the same grid as the basic tab, so its rows line up with the basic
     * rows: user name, level, auth protocol and password, privacy protocol and password.
     */
    protected JPanel setupV3InfoPanel()
    {           
        JLabel labLevel = new JLabel();
        JLabel labName = new JLabel();
        JLabel labAuthAlog = new JLabel();
        JLabel labAuthPwd = new JLabel();
        JLabel labPrivaAlog = new JLabel();
        JLabel labPrivaPwd = new JLabel();        
        JPanel panel = new JPanel();
        panel.setLayout(null);
        labLevel.setHorizontalAlignment(SwingConstants.RIGHT);
        labName.setHorizontalAlignment(SwingConstants.RIGHT);
        labAuthAlog.setHorizontalAlignment(SwingConstants.RIGHT);
        labAuthPwd.setHorizontalAlignment(SwingConstants.RIGHT);
        labPrivaAlog.setHorizontalAlignment(SwingConstants.RIGHT);
        labPrivaPwd.setHorizontalAlignment(SwingConstants.RIGHT);
        ResourceBundle res = ResourceManager.getModuleRB("ui");  
        labLevel.setText(ResourceManager.getString(res,"06.label.SECURITY_LEVEL"));
        labName.setText(ResourceManager.getString(res,"06.label.USER_NAME"));
        labAuthAlog.setText(ResourceManager.getString(res,"06.label.AUTH_PROTOCOL"));
        labAuthPwd.setText(ResourceManager.getString(res,"06.label.AUTH_PWD"));
        labPrivaAlog.setText(ResourceManager.getString(res,"06.label.PRIV_PROTOCOL"));
        labPrivaPwd.setText(ResourceManager.getString(res,"06.label.PRIV_PWD")); 
        labName.setBounds(new Rectangle(5, 6, 114, 18));          // left,top,width,height
        m_txtUserName.setBounds(new Rectangle(137, 7, 163, 22));         // left,top,width,height
        labLevel.setBounds(new Rectangle(5, 36, 114, 18));            // left,top,width,height
        m_combLevel.setBounds(new Rectangle(137, 36, 163, 22));            // left,top,width,height
        labAuthAlog.setBounds(new Rectangle(5, 65, 114, 18));                // left,top,width,height
        m_combAuthPtol.setBounds(new Rectangle(137, 64, 163, 22));            // left,top,width,height
        labAuthPwd.setBounds(new Rectangle(5, 94, 114, 18));               // left,top,width,height
        m_txtAuthPwd.setBounds(new Rectangle(137, 93, 163, 22));           // left,top,width,height
        labPrivaAlog.setBounds(new Rectangle(5, 125, 114, 18));            // left,top,width,height
        m_combPrivPtol.setBounds(new Rectangle(137, 125, 163, 22));        // left,top,width,height
        labPrivaPwd.setBounds(new Rectangle(5, 156, 114, 18));              // left,top,width,height
        m_txtPrivPwd.setBounds(new Rectangle(137, 155, 163, 22));          // left,top,width,height
        panel.add(m_txtUserName, null);
        panel.add(m_txtAuthPwd, null);
        panel.add(m_combPrivPtol, null);
        panel.add(m_txtPrivPwd, null);
        panel.add(labLevel, null);
        panel.add(labPrivaPwd, null);
        panel.add(m_combLevel, null);
        panel.add(m_combAuthPtol, null);
        panel.add(labAuthAlog, null);
        panel.add(labPrivaAlog, null);
        panel.add(labAuthPwd, null);
        panel.add(labName, null);
        panel.add(m_combPrivPtol, null);
        return panel;           
    }
    
    /**
     * Returns false at the first missing required value. The read community is required except
     * under V3, and port, retry and timeout are always required. Under V3 it also needs a user
     * name, a chosen auth protocol and a non-blank auth password for any authenticated level, and
     * the same privacy pair for Auth,Priv. The write community and numeric ranges are not checked.
     * Example: V3, Auth,noPriv, MD5 and a blank password give false.
     */
    public boolean isValueValid()
    {
        if(m_combVersion.getSelectedIndex() != 2)
        {
            if(m_txtRead.getText().trim().equals(""))
            {          
                return false;
            }
        }        
        if(m_txtPort.getText().trim().equals(""))
        {          
            return false;
        }       
        if(m_txtRetry.getText().trim().equals(""))
        {         
            return false;
        }  
        if(m_txtTimeout.getText().trim().equals(""))
        {      
            return false;
        }           
        if(m_combVersion.getSelectedIndex() == 2)
        {
            if(m_txtUserName.getText().trim().equals(""))
            {
                return false;
            }
            String level = getSecurityLevel();
            if(!level.equals(NOAUTH_NOPRIV))
            {
                if(m_combAuthPtol.getSelectedIndex() == 0)
                {
                    return false;
                }
                // The getter trims, so a password made only of spaces counts as empty.
                if(getAuthorityPassword().equals(""))
                {
                    return false;
                }
            }
            if(level.equals(AUTH_PRIV))
            {
                if(m_combPrivPtol.getSelectedIndex() == 0)
                {
                    return false;
                }
                if(getPrivacyPassword().equals(""))
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    @Override
    public void setEnabled(boolean enable)
    {
        // m_ReadOnly is updated first so that a later enableV3Setup honours the new mode. The
        // community fields stay locked under V3 even when enabled, and the protocol and password
        // widgets follow both this flag and the current security level.
        m_ReadOnly = !enable;
        m_combVersion.setEnabled(enable);
        m_txtRead.setEditable(enable && getSNMPVersion() != SNMP_V3);
        m_txtPort.setEditable(enable);
        m_txtWrite.setEditable(enable && getSNMPVersion() != SNMP_V3);
        m_txtRetry.setEditable(enable);
        m_txtTimeout.setEditable(enable);
        m_txtUserName.setEditable(enable);
        m_combLevel.setEnabled(enable);
        String level = getSecurityLevel();
        boolean authEnable = !level.equalsIgnoreCase(NOAUTH_NOPRIV);
        boolean privEnable = level.equalsIgnoreCase(AUTH_PRIV);        
        m_combAuthPtol.setEnabled(authEnable && enable);
        m_txtAuthPwd.setEditable(authEnable && enable);
        m_combPrivPtol.setEnabled(privEnable && enable);
        m_txtPrivPwd.setEditable(privEnable && enable);  
    }
    
    protected void initView()
    {
        // Tab order matters: the basic tab is index 0 and the V3 tab is index 1, the index that
        // enableV3Setup toggles.
        JPanel basicPanel = setupBasicPanel();
        JPanel v3InfoPanel = setupV3InfoPanel();
        ResourceBundle res = ResourceManager.getModuleRB("ui");
        m_Pane.addTab(ResourceManager.getString(res,"06.title.BASIC_INFO"), basicPanel);
        m_Pane.addTab(ResourceManager.getString(res,"06.title.V3_INFO"), v3InfoPanel);
        this.setLayout(new BorderLayout());
        add(m_Pane, BorderLayout.CENTER);        
    }
    
    public String getUserName()
    {
        // This and the other V3-only getters return an empty string for versions 1 and 2, whatever
        // the fields hold.
        if(getSNMPVersion() == SNMP_V3)
        {
            return m_txtUserName.getText().trim();
        }
        return "";
    }
    
    public void setUserName(String name)
    {
        m_txtUserName.setText(name);
    }
    
    public String getSecurityLevel()
    {
        // Returns the text of the selected combo item, which is one of the three level constants.
        return m_combLevel.getSelectedItem().toString();
    }
    
    public void setSecurityLevel(String level)
    {
        // The level is matched case-insensitively, and an unrecognised value leaves the selection
        // unchanged.
        if(level.equalsIgnoreCase(NOAUTH_NOPRIV))
        {
            m_combLevel.setSelectedIndex(0);
        }
        else if(level.equalsIgnoreCase(AUTH_NOPRIV))
        {
            m_combLevel.setSelectedIndex(1);
        }
        else if(level.equalsIgnoreCase(AUTH_PRIV))
        {
            m_combLevel.setSelectedIndex(2);
        }
        // Called directly because reselecting the current index fires no SELECTED event, and
        // because in the constructor this runs before the listener exists.
        enableSecurityLevelSetup(level);
    }
    
    public String getAuthorityProtocol()
    {
        if(getSNMPVersion() == SNMP_V3)
        {
            return m_combAuthPtol.getSelectedItem().toString();
        }
        return "";
    }
    
    public String getPrivacyProtocol()
    {
        if(getSNMPVersion() == SNMP_V3)
        {
            return m_combPrivPtol.getSelectedItem().toString();
        }
        return "";
    }
    
    public void setAuthorityProtocol(String protocol)
    {
        // Matching is case-insensitive; any other value, including empty, leaves the current
        // selection unchanged.
        if(protocol.equalsIgnoreCase("MD5"))
        {
            m_combAuthPtol.setSelectedIndex(1);
        }
        else if(protocol.equalsIgnoreCase("SHA"))
        {
            m_combAuthPtol.setSelectedIndex(2);
        }      
    }
    
    public void setPrivacyProtocol(String protocol)
    {
        // Uses the same matching rule as setAuthorityProtocol, here for DES and AES.
        if(protocol.equalsIgnoreCase("DES"))
        {
            m_combPrivPtol.setSelectedIndex(1);
        }
        else if(protocol.equalsIgnoreCase("AES"))
        {
            m_combPrivPtol.setSelectedIndex(2);
        }   
    }
    
    public String getAuthorityPassword()
    {
        if(getSNMPVersion() == SNMP_V3)
        {
            // The text is read through getPassword and trimmed; outside V3 the result is empty.
            char[] chars = m_txtAuthPwd.getPassword();
            return new String(chars).trim();
        }
        return "";
    }
    
    public String getPrivacyPassword()
    {
        if(getSNMPVersion() == SNMP_V3)
        {
            char[] chars = m_txtPrivPwd.getPassword();
            return new String(chars).trim();
        }
        return "";
    }
    
    public void setAuthorityPassword(String password)
    {
        m_txtAuthPwd.setText(password);
    }
    
    public void setPrivacyPassword(String password)
    {
        m_txtPrivPwd.setText(password);
    }
    
    public int getSNMPVersion()
    {
        // Combo index plus one: "SNMP V2c" at index 1 gives 2, which equals SNMP_V2.
        return m_combVersion.getSelectedIndex() + 1;
    }
    
    public String getReadCommunity()
    {
        return m_txtRead.getText().trim();
    }
    
    public String getWriteCommunity()
    {
        // The field is a JPasswordField when the panel is built read-only, and in that case its
        // text is read through getPassword.
        if(m_txtWrite instanceof JPasswordField)
        {
            char[] chars = ((JPasswordField)m_txtWrite).getPassword();
            return new String(chars).trim();
        }
        return m_txtWrite.getText().trim();
    }
    
    public int getTimeout()
    {
        // Blank text returns -1; Integer.parseInt throws NumberFormatException for text outside
        // the int range. getRetry and getPort follow the same rule.
        String s = m_txtTimeout.getText().trim();
        if(!s.equals(""))
            return Integer.parseInt(s);
        return -1;
    }
    
    public int getRetry()
    {
        String s = m_txtRetry.getText().trim();
        if(!s.equals(""))
            return Integer.parseInt(s);
        return -1;
    }
    
    public int getPort()
    {
        String s = m_txtPort.getText().trim();
        if(!s.equals(""))
            return Integer.parseInt(s);
        return -1;
    }
    
    public void setSNMPVersion(int ver)
    {
        // Versions out of range are ignored. Example: 3 selects index 2 and enables the V3 tab; 2
        // selects index 1 and restores the community fields unless the panel is read-only.
        if(ver < SNMP_V1 || ver > SNMP_V3)
            return;
        m_combVersion.setSelectedIndex(ver-1); 
        enableV3Setup(ver == SNMP_V3);
    }
    
    public void setReadCommunity(String rc)
    {
        m_txtRead.setText(rc);
    }
    
    public void setWriteCommunity(String wc)
    {
        m_txtWrite.setText(wc);
    }
    
    public void setTimeout(int timeout)
    {
        m_txtTimeout.setText("" + timeout);            
    }
    
    public void setRetry(int retry)
    {
        m_txtRetry.setText("" + retry);
    }
    
    public void setPort(int port)
    {
        m_txtPort.setText("" + port);
    }
    
    public String getV3ParamString()
    {
        // Packs the V3 settings into key=value pairs joined by ';' under the keys UN, SL, AP, AW,
        // PP and PW. Auth pairs appear for any authenticated level, privacy pairs only for
        // Auth,Priv. Example: user admin, Auth,Priv, MD5/abc, AES/xyz give
        // "UN=admin;SL=Auth,Priv;AP=MD5;AW=abc;PP=AES;PW=xyz". Outside V3 the result is empty.
        String param = "";
        if(getSNMPVersion() == SNMP_V3)
        {
            String username,level,AP,AW,PP,PW;
            username = getUserName();
            level = getSecurityLevel();
            param += "UN=" + username + ";";
            // SL comes before the protocol and password pairs because setSecurityLevel resets the
            // fields it disables, so setV3Parameters must apply the level first.
            param += "SL=" + level;
            if(!level.equals(NOAUTH_NOPRIV))
            {
                AP = getAuthorityProtocol();
                AW = getAuthorityPassword();
                param += (";AP=" + AP + ";AW=" + AW);
            }
            if(level.equals(AUTH_PRIV))
            {
                PP = getPrivacyProtocol();
                PW = getPrivacyPassword();
                param += (";PP=" + PP + ";PW=" + PW);
            }
        }
        return param;
    }
    
    public void setV3Parameters(String params)
    {
        // Reverses getV3ParamString: it splits on ';', takes the key before the first '=' and the
        // rest as the value, so an '=' inside a password survives. Keys match case-insensitively,
        // tokens without '=' are skipped and unknown keys are ignored. Pairs are applied in string
        // order, and the SNMP version itself is not changed here.
        StringTokenizer tokenizer = new StringTokenizer(params,";");        
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            int index = token.indexOf('=');
            if(index != -1)
            {
                String key = token.substring(0, index);
                String value = token.substring(index + 1, token.length());
                if(key.equalsIgnoreCase("UN"))
                    setUserName(value);
                if(key.equalsIgnoreCase("SL"))
                    setSecurityLevel(value);
                if(key.equalsIgnoreCase("AP"))
                    setAuthorityProtocol(value);
                if(key.equalsIgnoreCase("AW"))
                    setAuthorityPassword(value);
                if(key.equalsIgnoreCase("PP"))
                    setPrivacyProtocol(value);
                if(key.equalsIgnoreCase("PW"))
                    setPrivacyPassword(value);
            }
        }
    }
    
    public void keyPressed(KeyEvent e)
    {
        
    }

    public void keyReleased(KeyEvent e)
    {
        
    }

    public void keyTyped(KeyEvent e)
    {
        // Restricts typing in the community fields to ASCII letters, digits and space; any other
        // typed character has its key char replaced with char 0. Example: 'a' passes, while '-' is
        // replaced.
        Object source = e.getSource();        
        if(source == m_txtRead || source == m_txtWrite)
        {
            char keyCh = e.getKeyChar();
            Pattern pat = Pattern.compile("[0-9]|[a-z]|[A-Z]");
            if(pat.matcher(String.valueOf(keyCh)).matches() || (keyCh == ' '))
            {
                
            }
            else
            {
                e.setKeyChar((char)0);
            }
        }
    }
    
    /**
     * A text field whose paste checks the whole resulting text against the same character set as
     * keyTyped.
     */
    public class MyTextField extends JTextField
    {
        private static final long serialVersionUID = 4296916051988803864L;

        public MyTextField()
        {
            
        }
        
        @Override
        public void paste()
        {
            // The check runs on the full text after pasting, so one invalid character clears
            // everything, including text typed earlier. Example: "pub" plus a pasted "x-y" gives
            // "pubx-y", which is cleared to empty.
            super.paste();
            //set text to empty, if the contents of clipboard is invalid
           String text = getText();
           int size = text.length();
           Pattern pat = Pattern.compile("[0-9]|[a-z]|[A-Z]");
           for(int i = 0; i < size; i++)
           {
               char c = text.charAt(i);
               if(pat.matcher(String.valueOf(c)).matches() || (c == ' '))
               {
                   
               }
               else
               {
                   setText("");
                   break;
               }
           }
        }
    }
    
}
