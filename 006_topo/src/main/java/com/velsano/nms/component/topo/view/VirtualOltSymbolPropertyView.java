/*
 * Property dialog for a network node symbol, assembled from a symbol panel, a device-entity panel,
 * a project panel and, for container nodes only, a container panel. updateData drives a save: it
 * validates the active panels, then applies a parent change, a category change and finally the
 * field edits, stopping at the first step that fails. Each change is packed into an ObjService
 * parameter and sent through the CommandManager singleton under a command class name, and the
 * returned Boolean decides success. After a successful entity update, the device panel's cluster
 * action picks which cluster follow-up commands run.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.Cluster;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.NetworkElement;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;

public class VirtualOltSymbolPropertyView extends SymbolPropertyView {

	private static final long serialVersionUID = -1771822795207599695L;

	/**
	 * All four panels are created with this view as owner when the object is built, including the
	 * container panel for non-container nodes, but that panel is only added to the dialog and
	 * validated when the node is a container.
	 */
	private SymbolPropertyPanel     panelSymbol    = new SymbolPropertyPanel(this);
	private DeviceEntityPropertyPanel panelDevice     = new DeviceEntityPropertyPanel(this);
	private ContainerPropertyPanel  panelContainer = new ContainerPropertyPanel(this);
	private ProjectInfoPanel        panelProject   = new ProjectInfoPanel(this);
	
	public VirtualOltSymbolPropertyView(Dialog owner, int editable,
			NetworkElement data) 
	{
		super(owner, editable, data);
		// Runs after super has stored the node, because initPropertyView reads it back through
		// getSymbolData.
		initPropertyView();
	}
	
	public VirtualOltSymbolPropertyView(Frame owner, int editable,
			NetworkElement data)
	{
		super(owner, editable, data);
		initPropertyView();
	}
	
	/**
	 * Hides the SNMP and pre-config parts of the device panel, then adds the panels in the order
	 * symbol, device, project, appending the container panel last only for container nodes; the
	 * symbol data must be a NetworkNode, or the cast throws ClassCastException. The dialog is
	 * fixed at 460 by 460.
	 */
	private void initPropertyView()
	{
		this.panelDevice.setSnmpPanelVisible(false);
		this.panelDevice.setPreConfigPanelVisible(false);
		NetworkNode node = (NetworkNode) super.getSymbolData();
		super.addPropertyPanel(this.panelSymbol);
		super.addPropertyPanel(this.panelDevice);
		super.addPropertyPanel(this.panelProject);
		if(node.isContainer()){
			super.addPropertyPanel(this.panelContainer);
		}
		setSize(460, 460);
		setResizable(false);
	}
	
	/**
	 * Evaluates left to right and stops at the first false, so a failing symbol panel leaves the
	 * device, container and project panels unchecked; for a non-container node the container term
	 * counts as true.
	 */
	public boolean checkValue()
	{
		NetworkNode node = (NetworkNode)super.getSymbolData();
		
		if( this.panelSymbol.checkValue() && 
			this.panelDevice.checkValue() &&
			(node.isContainer()?this.panelContainer.checkValue():true) &&
			this.panelProject.checkValue())
		{
			return true; 
		}
		
		return false;
	}
	
	/**
	 * Category, sync and parent change state live only in the symbol panel, so these three methods
	 * just forward to it.
	 */
	public boolean isCategoryChanged(){
		
		return this.panelSymbol.isCategoryChanged();
	}
	
	public boolean isSyncCategoryNeeded(){
		
		return this.panelSymbol.isSyncCategoryNeeded();
	}
	
	public boolean isParentChanged()
	{
		return this.panelSymbol.isParentChanged();
	}
	
	public boolean isValueChanged()
	{
		// Read-only views report no change, so updateData never reaches modifyNodeProperty for
		// them.
		if (!isEditable())
			return false;
		
		NetworkNode node = (NetworkNode)super.getSymbolData();
		
		if(this.panelSymbol.isValueChanged() ||
		   this.panelDevice.isValueChanged() || 
		  (node.isContainer() && this.panelContainer.isValueChanged()) ||
		   this.panelProject.isValueChanged() )
		{
			return true; 
		}

		return false;
	}
	
	/**
	 * Edits that belong to the rcsymbol record: symbol panel changes, plus container panel changes
	 * when the node is a container.
	 */
	private boolean isSymbolValueChanged(){
		
		NetworkNode node = (NetworkNode)super.getSymbolData();
		if(this.panelSymbol.isValueChanged() ||
			(node.isContainer() && this.panelContainer.isValueChanged()) )
		{
			return true; 
		}
		
		return false;
	}
	
	/**
	 * Edits that belong to the rcnetnode entity record: a renamed symbol on a node that is not a
	 * shortcut, project edits or device edits; a name change on a shortcut is not counted here.
	 */
	private boolean isEntityValueChanged(){
		
		NetworkNode node = (NetworkNode)super.getSymbolData();
		
		// 快捷方式不能修改名称
		if(!node.isShortcut()  && this.panelSymbol.isSymbolNameChanged()){
			return true;
		}
		
		if(this.panelProject.isValueChanged()){
			return true;
		}

		return this.panelDevice.isValueChanged();
	}
	
	/**
	 * Chooses which records to send: when both kinds changed, the entity goes first and the symbol
	 * second, and a failed entity update skips the symbol update, while a symbol failure comes
	 * after the entity command has already been sent. Returns false when neither kind changed,
	 * which updateData reports as a configuration failure.
	 */
	protected boolean modifyNodeProperty()
	{
		if(this.isEntityValueChanged() && this.isSymbolValueChanged()){
			
			if(!this.updateEntityProperty() || !updateSymbolProperty()){
				return false;
			}
		}
		else if(this.isSymbolValueChanged()){
			
			if(!updateSymbolProperty())
				return false;
			
		}
		else if(this.isEntityValueChanged()){
			
			if(!this.updateEntityProperty())
				return false;
		}
		else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Builds one rcnetnode parameter from the device and project panels, adds FRIENDLY_NAME for
	 * non-shortcut nodes with a non-empty name, and sends ModifyDeviceEntityCmd. Only on success
	 * do the cluster follow-ups run, chosen by getClusterAction: 4 updates the cluster IP when
	 * this device is a commander, 1 creates a cluster, 3 creates one and rechecks the old one, 2
	 * rechecks the old one. Follow-up results are not checked; the method returns true either way.
	 */
	protected boolean updateEntityProperty(){
		
		ObjService entity = new ObjService("rcnetnode");
		
		/* device entity fields */
		this.panelDevice.collectValues(entity);
		
		/* project fields */
		this.panelProject.collectValues(entity);
		
		NetworkNode node = (NetworkNode)super.getSymbolData();
		
		// 快捷方式不能修改名称 
		if(!node.isShortcut()){
			
			String symbolname = this.panelSymbol.getSymbolName();
			
			/* entity name field */
			if(!symbolname.equals("")){
				
				entity.setValue("FRIENDLY_NAME", symbolname);
			}
		}

		DefaultCommandRequest request = new DefaultCommandRequest();
		request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
		request.setCommandParameter(entity);
		
		CommandManager manager = CommandManager.getInstance();
		// The if below unboxes this Boolean, so the command has to return a non-null value.
		Boolean result = (Boolean)manager.process(request);
		
		if (result)
		{
			// 处理集群配置 
			int action = this.panelDevice.getClusterAction();
			
			if (action == 4) {
				// 修改集群信息(因为IP地址发生了变化) 
				
				DeviceEntity device = (DeviceEntity) super.getEntityData();
				if (device.isClusterCommander())
				{
					String clusterID = device.getClusterID();
					// The IP is read back from the parameter the device panel filled, so the
					// cluster receives the value just saved in the same request.
					String ipaddress = entity.getStringValue("IPADDRESS");
					
					changeClusterIP(clusterID, ipaddress);
				} 
			} 
			else if (action == 1 || action == 3) {
				// 创建新的集群 
				
				String clusterID = entity.getStringValue("CLUSTER_ID");
				createCluster(clusterID);
				
				// Action 3 carries both CLUSTER_ID and OLD_CLUSTER_ID: after the new cluster is
				// set up, the old one is rechecked for members.
				if (action == 3){
					
					String oldClusterID = entity.getStringValue("OLD_CLUSTER_ID");
					validateCluster(oldClusterID);
				}
			} 
			else if (action == 2) {
				// 刪除集群有效性
				
				String clusterID = entity.getStringValue("OLD_CLUSTER_ID");
				validateCluster(clusterID);
			} 
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Sends the symbol and container panel values together as one rcsymbol parameter through
	 * ModifySymbolNodeCmd; container values are collected whether or not the node is a container.
	 */
	protected boolean updateSymbolProperty(){

		ObjService symbol = new ObjService("rcsymbol");
		
		this.panelSymbol.collectValues(symbol);
		this.panelContainer.collectValues(symbol);
		
		DefaultCommandRequest request = new DefaultCommandRequest();
		request.setCommandName("com.velsano.nms.component.topo.command.ModifySymbolNodeCmd");
		request.setCommandParameter(symbol);
		CommandManager manager = CommandManager.getInstance();
		Boolean result = (Boolean)manager.process(request);
		
		if (result)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Sends only CLUSTER_ID and the new IPADDRESS through ModifyClusterIPCmd and returns the
	 * command's result.
	 */
	protected boolean changeClusterIP(String clusterID, String ip)
	{
		ObjService param = new ObjService("rcnetnode");
		param.setValue("CLUSTER_ID", clusterID);
		param.setValue("IPADDRESS", ip);
		
		DefaultCommandRequest request = new DefaultCommandRequest();
		request.setCommandName("com.velsano.nms.component.topo.command.ModifyClusterIPCmd");
		request.setCommandParameter(param);
		
		CommandManager manager = CommandManager.getInstance();
		return ((Boolean)manager.process(request)).booleanValue();
	}
	
	/**
	 * Uses clusterID as the commander's node ID: looks the device up with getEntity(1, clusterID),
	 * returns false if the local model lacks it, returns true without sending anything if it is
	 * already a commander, and otherwise sends CLUSTER_FIGURE 1 with CLUSTER_ID and IRCNETNODEID
	 * both set to clusterID.
	 */
	protected boolean createCluster(String clusterID)
	{
		EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
		DeviceEntity device = (DeviceEntity) entities.getEntity(1, clusterID);
		if(device == null ){
			return false;
		}
		
		if (!device.isClusterCommander())
		{			
			ObjService param = new ObjService("rcnetnode");
			param.setValue("IRCNETNODEID", clusterID);
			param.setValue("HOSTNAME", device.getEntityName());
			param.setValue("CLUSTER_ID", clusterID);
			param.setValue("CLUSTER_FIGURE", "1");
			
	        DefaultCommandRequest request = new DefaultCommandRequest(); 
	        request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
	        request.setCommandParameter(param);
	        
	        CommandManager manager = CommandManager.getInstance();
	        return ((Boolean)manager.process(request)).booleanValue(); 
		}
		
		return true;
	}
	
	/**
	 * A cluster whose member count is 0 has its commander cleared by sending CLUSTER_ID 0 and
	 * CLUSTER_FIGURE 0; a cluster that still has members returns true with nothing sent. clusterID
	 * must resolve to a cluster in the local model, since the result is used without a null check.
	 */
	protected boolean validateCluster(String clusterID)
	{
		EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
		Cluster cluster = entities.getCluster(clusterID);
		
		// 判定集群的有效性
		if (cluster.getMemberCount() == 0)
		{
			DeviceEntity commander = cluster.getCommander();
			
			ObjService param = new ObjService("rcnetnode");
			param.setValue("IRCNETNODEID", commander.getEntityID());
			param.setValue("HOSTNAME", commander.getEntityName());
			param.setValue("CLUSTER_ID", "0");
			param.setValue("CLUSTER_FIGURE", "0");
			
	        DefaultCommandRequest request = new DefaultCommandRequest(); 
	        request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
	        request.setCommandParameter(param);
	        
	        CommandManager manager = CommandManager.getInstance();
	        return ((Boolean)manager.process(request)).booleanValue(); 
		}
		
		return true;
	}
	
	/**
	 * Refreshes the base view for the field first, then the device panel's NE type list, then the
	 * device panel's fields from the current property sheet.
	 */
	public void updateView(String fieldname)
	{
		super.updateView(fieldname);
		
		/* update selector data */
		panelDevice.updateNETypeList(fieldname);
		
		/* update field data */
		PropertySheet ps = super.getProperties();
		panelDevice.updateData(ps);
	}
	
	/**
	 * Save entry point: a read-only view returns true with nothing done; otherwise validation,
	 * parent change, category change and field edits run in that order, and the first failure
	 * returns false so the later steps are skipped. Only the field-edit step posts a success or
	 * failure message.
	 */
	protected boolean updateData(){
		
		if (!super.isEditable())
			return true;
		
		 if (!this.checkValue())
	        {
	            return false; 
	        } 
		
		// The nested if has no braces, so changeParent runs only when the parent actually changed.
		if (this.isParentChanged())
            if (!this.changeParent())
            {
                return false; 
            } 
        
        if (this.isCategoryChanged())
            if (!this.changeCategory())
            {
                return false; 
            } 
        
        if (isValueChanged())
        {
            if (!modifyNodeProperty())
            {
                Poster.info(ResourceManager.getString("topo", "msg.NODE_CONFIG_FAILED")); 
                return false; 
            } 
            else
            {
                Poster.info(ResourceManager.getString("topo", "msg.NODE_CONFIG_SUCCEED")); 
            } 
        } 
        
        return true; 
	}
	
	/**
	 * Sends the symbol ID, the selected parent and hierarchy, and the node's current hierarchy as
	 * oldhierarchy, so the command receives both the old and the new position in one request.
	 */
	protected boolean changeParent()
	{
	    String parentid = this.panelSymbol.getSelectedParentID();
	    String hierarchy = this.panelSymbol.getSelectedHierarchy();
	    String nodeid = ((NetworkNode) super.getSymbolData()).getSymbolID();
	    String oldHierarchy = super.getSymbolData().getProperty("hierarchy");
	    
	    ObjService data = new ObjService("rcsymbol");
	    data.setValue("symbolid", nodeid);
	    data.setValue("parentid", parentid);
	    data.setValue("hierarchy", hierarchy);
	    data.setValue("oldhierarchy", oldHierarchy);
	    
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ChangeSingleNodeParentCmd");
        request.setCommandParameter(data);

        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean)manager.process(request);
	    
		return result.booleanValue();
	}
	
	/**
	 * Sends the selected category under the key fieldname, together with this node's entity ID and
	 * symbol ID, through UpdateNodesCategoryCmd and returns the command's result.
	 */
	public boolean changeCategory()
    {
		String category = this.panelSymbol.getSelectedCategoryName();
	    String entityID = ((NetworkNode) super.getSymbolData()).getEntityID();
	    String symbolID = ((NetworkNode) super.getSymbolData()).getSymbolID();
		
	    ObjService data = new ObjService("rcsymbol");
	    data.setValue("iRCNetNodeID", entityID);
	    data.setValue("symbolid", symbolID);
	    data.setValue("fieldname", category);

        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.UpdateNodesCategoryCmd");
        request.setCommandParameter(data);

        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean)manager.process(request);
        
        return result.booleanValue();
    } 
}
