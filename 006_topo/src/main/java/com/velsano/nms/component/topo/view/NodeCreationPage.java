/*
 * Builds the first page of the node-creation dialog, checks what the user typed and submits a
 * device-node creation command. initCreationPanel lays out the identifier, IP, name, parent
 * subnet, node type, pre-configuration, SNMP, polling, project and description inputs and leaves
 * them disabled. A CONTEXT_SELECTION_CHANGED event carrying the chosen node type fills in the type
 * data and enables them. checkValue is the only place that sets m_ClusterID, when the IP belongs
 * to a cluster the user agrees to join, and collectValues turns that into cluster keys. onOk
 * gathers every field into one table, updates the target cluster's entity first when joining, and
 * then runs the creation command.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to the IP field's document so that each edit there can refill the name field.
 */
public class NodeCreationPage extends AbstractPropertyPanel implements
		DocumentListener {
	
	private static final long serialVersionUID = 7787603380062127692L;
	private NodeIdentifierSelector m_nodeIdentifier = new NodeIdentifierSelector();
	/**
	 * Built in initCreationPanel rather than here because its constructor takes this page.
	 */
	private NodeTypeSelector m_nodeType;
	private JTextField m_txtName = new JTextField();
	private JIpTextField     m_txtIP = new JIpTextField();
	private JTextArea  m_txtDesc = new JTextArea();
	private SNMPParameterSelector m_SNMPPara = new SNMPParameterSelector();
	private PollingSettingSelector m_pollset = new PollingSettingSelector();
	private ProjectInfoSelector m_projectInfo = new ProjectInfoSelector();
    private PreConfigNodePanel m_panelPreConfigNode = new PreConfigNodePanel(this);
    /**
     * Cluster to join, or null for a plain device; checkValue clears it on every run before
     * deciding, so it reflects only the latest check.
     */
    private String m_ClusterID=null;
	/**
	 * Copied from IS_SUPPORTED_CLUSTER of the selected node type; while false, an IP that
	 * validateEntity flags is rejected instead of being offered as a cluster member.
	 */
	private boolean  isSupportedCluster= false;

	public NodeCreationPage(CreateNodeView parent) {
		super(parent);
	}

	public PollingSettingSelector getPollingSettingSelector(){
		return m_pollset;
	}

	@Override
	protected void initCreationPanel() {
		m_nodeType = new NodeTypeSelector(this);
		
		// The name document is built with a limit of 100 and marks apostrophe and comma as
		// unaccepted; the description below gets the same two characters with a limit of 128.
		LimitDocument doc1 = new LimitDocument(100);
		doc1.addUnacceptedChar('\'');
		doc1.addUnacceptedChar(',');
		m_txtName.setDocument(doc1);
		
		LimitDocument doc2 = new LimitDocument(128);
		doc2.addUnacceptedChar('\'');
		doc2.addUnacceptedChar(',');
		m_txtDesc.setDocument(doc2);
		m_txtDesc.setLineWrap(true);
		// Type and product description are display-only; onContextChanged fills them from the
		// selected node type.
		m_txtType.setEditable(false);
		m_txtProdDesc.setEditable(false);
		
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JLabel labNodeID = new JLabel(ResourceManager.getString("topo","label.NODE_IDENTIFIER"));
		JLabel labIP = new JLabel(ResourceManager.getString("topo","label.IPADDRESS"));
		JLabel labNEType = new JLabel(ResourceManager.getString("topo","label.NETYPE"));
		JLabel labProdDesc = new JLabel(ResourceManager.getString("topo","label.PRODUCTDESC"));
		
		JLabel labDesc = new JLabel(ResourceManager.getString("topo","label.NEDESC"));
		JLabel labName = new JLabel(ResourceManager.getString("topo","label.NENAME"));
		
		JLabel labParent = new JLabel(ResourceManager.getString("topo","label.PARENTID"));
		
		JLabel labSNMP = new JLabel(ResourceManager.getString("topo","label.SNMPPARA"));
		JLabel labPollSet = new JLabel(ResourceManager.getString("topo","label.LOSTDETECT"));
		JLabel labProInfo = new JLabel(ResourceManager.getString("topo","label.PROINFO"));
		JScrollPane descArea = new JScrollPane(m_txtDesc);
		descArea.setSize(130, 300);
		panel1.setBorder(BorderFactory.createEtchedBorder());
		// panel1 keeps these absolute bounds because the page itself uses a null layout; inside it
		// a GridBagLayout forms a four-column grid of label, field, label, field.
		panel1.setBounds(new Rectangle(12, 9, 570, 370));
		panel1.setLayout(new GridBagLayout());
		
		panel2.setBorder(BorderFactory.createEtchedBorder());
		panel2.setBounds(new Rectangle(12, 121, 570, 52));
		panel2.setLayout(new GridBagLayout());
		
		labParent.setBounds(new Rectangle(12, 16, 69, 18));
		m_combParent.setBounds(new Rectangle(85, 13, 214, 24));
		
		// Row 0 gives the identifier selector columns 1 to 3; rows 1 and 2 hold two label-field
		// pairs each; later rows again let each field span to the last column.
		panel1.add(labNodeID, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
		panel1.add(m_nodeIdentifier, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
		
		panel1.add(labIP, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel1.add(m_txtIP, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		
		panel1.add(labName, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel1.add(m_txtName, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		
		panel1.add(labParent, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel1.add(m_combParent, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		
		panel1.add(labNEType, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel1.add(m_nodeType, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		
		panel1.add(labProdDesc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel1.add(m_txtProdDesc, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
        
        // The pre-configuration panel has no label and spans all four columns.
        panel1.add(m_panelPreConfigNode, new GridBagConstraints(0, 4, 4, 1,1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		
		panel1.add(labSNMP, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		panel1.add(m_SNMPPara, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		
		panel1.add(labPollSet, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		panel1.add(m_pollset, new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		
		panel1.add(labProInfo, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		panel1.add(m_projectInfo, new GridBagConstraints(1, 7, 3, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		
		panel1.add(labDesc, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		// The description area is the only cell with vertical weight, so it takes any extra
		// height.
		panel1.add(descArea, new GridBagConstraints(0, 9, 4, 1, 1.0, 1.0
	            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		
		// Only the IP field is watched; any edit there runs updateName.
		m_txtIP.addDocumentListener(this);

		
		setLayout(null);
		add(panel1, null);
		
		// Inputs stay disabled until a node type arrives through onContextChanged.
		setAddEnabled(false);
	}

	/**
	 * Runs its checks in a fixed order and stops at the first failure after showing one message.
	 * The duplicate-IP step resets m_ClusterID and may set it again, so collectValues and onOk
	 * depend on this having run last.
	 */
	@Override
	protected boolean checkValue() {
		String name = m_txtName.getText().trim();
		String ipAddr = m_txtIP.getIp().trim();
		String neType = m_nodeType.getText().trim();
		
		// 检查NEID
		if(!m_nodeIdentifier.checkValue()){
			// NodeIdentifierSelector.checkValue only accepts text that parses as an int, so an
			// empty identifier fails here.
			Poster.info(m_Parent, ResourceManager.getString("topo","msg.TYPE_IDENTIFIER"));
			
			return false;
		}
		
		// 检查IP地址信息
		if(!m_txtIP.isIpValidate() || ipAddr == null || ipAddr.trim().equals("")){
			Poster.info(m_Parent, ResourceManager.getString("topo","msg.INVALID_IP"));
			return false;
		}
		
		// IP地址正确性检查: 如果IP地址为0.0.0.0或127.0.0.1，则不正确
		if(ipAddr.trim().equals("0.0.0.0") || ipAddr.equals("127.0.0.1")){
			Poster.info(m_Parent, ResourceManager.getString("topo","msg.INVALID_IP_ADDR"));
			return false;
		}
		
		// 检查网元名称
		if(name == null || name.equals("")){
			Poster.info(m_Parent, ResourceManager.getString("topo","msg.NO_NAME"));
			return false;
		}
		
		// 检查网元类型信息
		if(neType == null || neType.equals("")){
			Poster.info(m_Parent, ResourceManager.getString("topo","msg.NO_NETYPE"));
			
			return false;
		}
		
		// The parent is only checked when the combo is enabled; otherwise collectValues takes the
		// parent ID from the dialog.
		if(m_combParent.isEnabled()){
			String parentID = m_combParent.getSelectedSubnetID();
			
			if(parentID == null) {
				Poster.info(m_Parent, ResourceManager.getString("topo","msg.NO_PARENT"));
				
				return false;
			}
			// 检测所选子网是否属于当前用户
			if(!SecurityCenter.getInstance().isSubnetForCurrentUser(parentID)){
				Poster.info(this, ResourceManager.getString("topo","msg.CREATION_DOMAIN_ERROR"));
				
				return false;
			}
		}
		
		
		
		// 如果是重复IP, 则给出提示
		String port =getSNMPParam().get("PORT").toString().trim();
		// The SNMP port comes from a table freshly built by getSNMPParam and is passed together
		// with the IP; a duplicate clears the IP field.
		if(duplicateIp(ipAddr, port)){
			Poster.info(m_Parent, ResourceManager.getString("topo","msg.EXIST_IP"));
			m_txtIP.setText("");
			m_ClusterID=null;
			return false;
		}else{
			// Cleared before the entity check so a cluster chosen in an earlier run cannot carry
			// over.
			m_ClusterID=null;
			// When validateEntity returns true, the node can only be added as a cluster member:
			// cluster.enable must not be false, the selected type must support clusters and
			// TopoUtilities must report the device at this IP as cluster-capable; failing any of
			// the three is reported as an existing IP.
			if(validateEntity(ipAddr, port)){
				String enable = TopoController.getInstance().getSettings().getSetting("cluster.enable");
				if(enable.equalsIgnoreCase("false") || !isSupportedCluster ||!TopoUtilities.isDeviceSupportCluster(ipAddr)) {
					Poster.info(m_Parent, ResourceManager.getString("topo","msg.EXIST_IP"));
					m_txtIP.setText("");
					m_ClusterID=null;
		    		return false;
		    	}
				
				// If a cluster is found, Cancel ends the check with m_ClusterID still null and OK
				// records the cluster; if none is found, checking goes on with m_ClusterID null
				// and the node is created as a plain device.
				String clusterID = TopoUtilities.findCluster(ipAddr.trim());
	    		if(clusterID!=null){
	    			int iReturnType = Poster.confirm(m_Parent, ResourceManager.getString("topo","msg.CONFIM_JOIN_CLUSTER"));
	    			if (iReturnType != JOptionPane.OK_OPTION) {
	    				return false;
	    			}
	    			m_ClusterID=clusterID;
	    		}
	    	}
			
		}
		
		// 没有对应licnese协议
		if(!ClientUtilities.checkLicenseAgreement(this.neType0)){
			Poster.info(m_Parent, ResourceManager.getString("topo","msg.LICENSE_ERROR"));
						
			return false;
		}
        
        // Last check; returns false without a message from this page.
        if(!m_panelPreConfigNode.isInputValidate()) {
            return false;
        }		
		
		return true;
	}
	
	public String getNeId(){
		return m_nodeIdentifier.getNeId();
	}
	
	public String getIPAddress(){
		// Yields empty text when the field is not a valid IP; this reads getText, while checkValue
		// and collectValues read getIp.
		if(!m_txtIP.isIpValidate()) return "";
		
		String ipAddr = m_txtIP.getText().trim();
		
		return ipAddr;
	}
	
	public Hashtable<String, Object> getSNMPParam(){
		// A new table on each call, filled by the SNMP selector, so edits to the returned table do
		// not reach the selector.
		Hashtable<String, Object> snmpParams = new Hashtable<String, Object>();
		
		m_SNMPPara.collectValues(snmpParams);
		
		return snmpParams;
	}
	
	
	
	/**
	 * 收集页面信息
	 */
	@Override
	public void collectValues(Hashtable<String, Object> values) {
		String name = m_txtName.getText().trim();
		String desc = m_txtDesc.getText().trim();
		String neType = m_nodeType.getText().trim();
		String ip = m_txtIP.getIp().trim();
		
		// Parent comes from the combo when it is enabled, else from the dialog; the hierarchy
		// below is always read from the combo.
		String parentID = (m_combParent.isEnabled() ? 
				m_combParent.getSelectedSubnetID() : m_Parent.getParentNodeID());
		
		String hierarchy = m_combParent.getSelectedSubnetHierarchy();
		
		// vendor, categoryName and neType0 hold what the last selection event copied, or empty
		// strings after CONTEXT_DESTORIED.
		values.put("PROVIDER", vendor);
		values.put("symbolname", name);
		// The one entered name is stored under symbolname, HOSTNAME and FRIENDLY_NAME.
		values.put("HOSTNAME", name);
		values.put("FRIENDLY_NAME", name);
		values.put("symboldesc", desc);
		
		values.put("fieldname", categoryName);
		values.put("parentid", parentID);
		
		values.put("hierarchy", hierarchy);
		values.put("isShortcut", "0");
		values.put("iRCNETypeID", neType0);
		values.put("NETYPE_DISPLAY_NAME", neType);
		values.put("IPADDRESS", ip);
		
		Point p = m_Parent.getPosition();
		// Coordinates are stored as decimal strings, so a position of (40, 75) gives x "40" and y
		// "75".
		values.put("x", Integer.toString(p.x));
		values.put("y", Integer.toString(p.y));
		
		//如果是集群
		if(m_ClusterID!=null){
			// Mode 2 with figure 2 marks a node joining cluster m_ClusterID, and onOk tests
			// CLUSTER_FIGURE "2" to update that cluster first; without a cluster the values are
			// "1", "0" and "0".
			values.put("MANAGED_MODE", "2");
			values.put("CLUSTER_ID", m_ClusterID);
			values.put("CLUSTER_FIGURE", "2");
		}else{
			values.put("MANAGED_MODE", "1");
			values.put("CLUSTER_ID", "0");
			values.put("CLUSTER_FIGURE", "0");
		}
		
		// 各种的panel信息的收集
		m_nodeIdentifier.collectValues(values);
		// The sub-panels write after the keys above, so any key they share overwrites the earlier
		// value.
		m_SNMPPara.collectValues(values);
		m_pollset.collectValues(values);
		m_projectInfo.collectValues(values);
        m_panelPreConfigNode.collectValues(values);
		
		// Stored as an Integer, while the other values this method puts directly are strings.
		values.put("IS_VIRTUAL_DEVICE",0);
	}

	@Override
	public void onContextChanged(ContextEvent e) {
		// A selection event's source is the chosen node type; its values fill the type fields and
		// enable input. A destroy event clears the same fields and disables input again.
		int type = e.getType();
		
		if(type == ContextEvent.CONTEXT_SELECTION_CHANGED){
			ObjService obj = (ObjService)e.getSource();
			
			m_nodeType.setText(obj.getStringValue("NETYPE_DISPLAY_NAME"));	
			m_txtProdDesc.setText(obj.getStringValue("strDesc"));
			
			categoryName = obj.getStringValue("CATEGORYNAME");
			neType0 = obj.getStringValue("IRCNETYPEID");
			
			vendor = obj.getStringValue("vendor");
			// Any nonzero value counts as cluster support.
			isSupportedCluster = obj.getIntValue("IS_SUPPORTED_CLUSTER")!=0;
			 
			setAddEnabled(true);
            // The pre-config panel and the polling selector are refreshed only after neType0 and
            // the type text are set.
            m_panelPreConfigNode.updatePre(this.neType0);
            m_pollset.setNeType(m_nodeType.getText().trim());
		} else if(type == ContextEvent.CONTEXT_DESTORIED){
			m_nodeType.setText("");
			m_txtProdDesc.setText("");
			categoryName = "";
			neType0 = "";
			vendor = "";
			setAddEnabled(false);
            m_panelPreConfigNode.setPreSettingEnable(false);
		}
	}
	
	public void setPre4Copy() {
        m_panelPreConfigNode.setPre4Copy();
	}
	
	private void setAddEnabled(boolean enable){
		// Every input and selector button is toggled together; the finish button is enabled only
		// when isBtnAddEnabled also holds, so passing false always turns it off.
		m_txtIP.setIpEditable(enable);
		m_txtName.setEditable(enable);
		m_txtDesc.setEditable(enable);
		
		m_nodeIdentifier.m_btnSelect.setEnabled(enable);
		
		m_combParent.setEnabled(enable);
		
		m_nodeType.m_btnCheck.setEnabled(enable);
		m_SNMPPara.m_btnSelect.setEnabled(enable);
		m_pollset.m_btnSelect.setEnabled(enable);
		m_projectInfo.m_btnSelect.setEnabled(enable);
		
		m_main.setFinishBtnEnabled(isBtnAddEnabled() && enable);
	}
	
	@Override
	public void reset(){
		// Clears only the identifier; the other fields keep their text.
		m_nodeIdentifier.reset();
	}

	@Override
	public void init(NetworkNode param) {}

	@Override
	protected boolean onOk() {
		boolean result = true;
		
		Hashtable values = new Hashtable();
		collectValues(values);//收集信息
		
		if(values.get("CLUSTER_FIGURE").equals("2")){
			String cluster_id=values.get("CLUSTER_ID").toString();
			if(cluster_id!=null && !cluster_id.equals("")){
				 EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
				 DeviceEntity df=(DeviceEntity)entities.getEntity(1, cluster_id);
				 if(df!=null){
					 ObjService param = new ObjService("rcnetnode");
					 param.setValue("IRCNETNODEID", cluster_id);
					 param.setValue("FRIENDLY_NAME", df.getEntityName());
					 
					 param.setValue("CLUSTER_ID",cluster_id);
					 param.setValue("CLUSTER_FIGURE","1");

					 DefaultCommandRequest request = new DefaultCommandRequest();
					 request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
					 request.setCommandParameter(param);
					 CommandManager manager = CommandManager.getInstance();
					 result = (Boolean)manager.process(request);
				 }
			}
		}
		
		if(result){
			String commandName = "com.velsano.nms.component.topo.command.CreateDeviceNodeCmd";
			DefaultCommandRequest request = new DefaultCommandRequest();
			request.setCommandName(commandName);
			request.setCommandContext(null); /*没有上下文*/
			 
			request.setCommandParameter(values);
			CommandManager manager = CommandManager.getInstance();
			// The Boolean returned by the creation command becomes the page's result.
			result = (Boolean)manager.process(request);
		}
		
		return result;
	}

	/**
	 * All three document callbacks do the same, so any insert, removal or attribute change in the
	 * IP field refreshes the name.
	 */
	public void changedUpdate(DocumentEvent e) {
		updateName();
	}

	public void insertUpdate(DocumentEvent e) {
		updateName();		
	}

	public void removeUpdate(DocumentEvent e) {
		updateName();
	}

	// 名称为空或仍是IP地址时，用当前IP填充名称
	private void updateName() {
		String name = m_txtName.getText();
		String ip = "^([01]?\\d\\d?|2[0-4]\\d|[0-9][0-9][0-9])\\.([01]?\\d\\d?|2[0-4]\\d|[0-9][0-9][0-9])\\.([01]?\\d\\d?|2[0-4]\\d|[0-9][0-9][0-9])\\.([01]?\\d\\d?|2[0-4]\\d|[0-9][0-9][0-9])$"; 
		Pattern pattern = Pattern.compile(ip); 
		Matcher matcher = pattern.matcher(name); 
		if (name.equals("") || matcher.matches()) 
			m_txtName.setText(m_txtIP.getIp());
	}
}
