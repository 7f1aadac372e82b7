/*
 * Builds the property dialog for a device node on the topology view and turns the user's edits
 * into command requests run through CommandManager. Symbol, device, project and extended panels
 * are always added as tabs; the poll-indicator panel is added only when the database flags the
 * device for polling, and the container panel only for container nodes. On save, updateData
 * validates every panel, then applies a parent move, a category change and property changes in
 * that order, stopping at the first failure. Property edits are split into symbol data sent as
 * "rcsymbol" and entity data sent as "rcnetnode". A successful entity update can be followed by
 * cluster commands, chosen by the device panel's cluster action.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.cm.detect.poll.config.SingleNePollPropertyPanel;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.Cluster;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

/**
 * 功能 : 设备符号属性配置界面
 */
public class DeviceSymbolPropertyView extends SymbolPropertyView {
    private static final long serialVersionUID = 2824378647861279627L;
    // 符号配置页面
    private SymbolPropertyPanel m_Panel1 = new SymbolPropertyPanel(this);
    // 设备属性配置页
    private DeviceEntityPropertyPanel m_Panel2 = new DeviceEntityPropertyPanel(this);
    // 单设备性能指标配置面板
    private SingleNePollPropertyPanel m_Panel3 = new SingleNePollPropertyPanel(this);
    // 工程信息配置页面
    private ProjectInfoPanel m_Panel4 = new ProjectInfoPanel(this);
    // 扩展信息配置页面
    private ExtendPropertyPanel m_Panel5 = new ExtendPropertyPanel(this);
    // 容器配置页面
    private ContainerPropertyPanel m_Panel6 = new ContainerPropertyPanel(this);
    
    protected JTabbedPane m_Container = new JTabbedPane();

    /**
     * 功能 : 构造方法
     * @param owner - 父窗体
     * @param type - 视图类型
     * @param node - 业务数据
     */
    public DeviceSymbolPropertyView(Frame owner,int type,NetworkNode node){
        // Subclass field initializers, which build the panels with this view as parent, run only
        // after super() returns, so initPropertyView has to be called here rather than from the
        // superclass constructor.
        super(owner,type,node);
        initPropertyView();
    }
    
    /**
     * 功能 : 构造方法
     * @param owner - 父对话框
     * @param type - 视图类型
     * @param node - 业务数据
     */
    public DeviceSymbolPropertyView(Dialog owner,int type,NetworkNode node){
        super(owner,type,node);
        initPropertyView();
    }
    
    /**
     * Adds the tabs in a fixed order and fixes the dialog at 460 by 470 pixels. The node read back
     * through getSymbolData decides the two optional tabs.
     */
    protected void initPropertyView(){
        NetworkNode node = (NetworkNode)super.getSymbolData();
        super.addPropertyPanel(m_Panel1);
        super.addPropertyPanel(m_Panel2);
        //判断设备是否支持性能轮询
        String neid=node.getEntityID();
        // Runs a database count for this entity ID; any missing level in the result counts as no
        // poll support.
        boolean isNeSupportPoll=isSupportPoll(neid);
        if(isNeSupportPoll){
        	super.addPropertyPanel(m_Panel3);
        }
        super.addPropertyPanel(m_Panel4);
        super.addPropertyPanel(m_Panel5);
        if(node.isContainer()){
            super.addPropertyPanel(m_Panel6);
        }
        setSize(460,470);
        setResizable(false);
    }
    
    /**
     * Picks the device-properties tab by matching each button's text to m_Panel2's title and
     * selecting the first match. If no label matches, no button is selected, but the panel is
     * still shown on the right. Every element of m_Group must be a JToggleButton, or the cast
     * throws.
     */
    public void showPreConfigPanel(){
        Enumeration<AbstractButton> btns = m_Group.getElements();
        JToggleButton btn;
        while(btns.hasMoreElements()){
            btn = (JToggleButton)btns.nextElement();
            if(btn.getText().equals(m_Panel2.getTitle())){
                btn.setSelected(true);
                break;
            }
        }
        m_SplitPane.setRightComponent(m_Panel2);
    }

    
    /**
     * A parent move is detected only from the symbol panel, and changeParent reads its new values
     * from that same panel.
     */
    public boolean isParentChanged(){
        return m_Panel1.isParentChanged();
    }

    
    /**
     * A read-only view always reports no change. Panels 1 to 5 are checked first. The container
     * panel counts only when the node is a container.
     */
    public boolean isValueChanged(){
        if(isEditable()){
            if(m_Panel1.isValueChanged() || m_Panel2.isValueChanged()
                || m_Panel3.isValueChanged() || m_Panel4.isValueChanged()
                || m_Panel5.isValueChanged()){
                return true;
            }
            NetworkNode node = (NetworkNode)super.getSymbolData();
           
            if(node.isContainer() && m_Panel6.isValueChanged()){
                return true;
            }
        }
        return false;
    }
    
    public boolean isSyncCategoryNeeded(){
        return m_Panel1.isSyncCategoryNeeded();
    }

    
    public boolean isCategoryChanged(){
        return m_Panel1.isCategoryChanged();
    }

    
    /**
     * Validates the panels in tab order and returns false at the first panel that fails, so later
     * panels are not checked. The container panel is validated only for container nodes.
     */
    public boolean checkValue(){
        //符号配置
        if(!m_Panel1.checkValue()){
            return false;
        }
        //连接属性配置
        if(!m_Panel2.checkValue()){
            return false;
        }
        //单设备性能指标配置
        if(!m_Panel3.checkValue()){
            return false;
        }
        //工程信息配置
        if(!m_Panel4.checkValue()){
            return false;
        }
        //扩展信息配置
        if(!m_Panel5.checkValue()){
            return false;
        }
        //容器配置
        NetworkNode node = (NetworkNode)super.getSymbolData();
        if(node.isContainer()){
            if(!m_Panel6.checkValue()){
                return false;
            }
        }
        return true;
    }
    
    /**
     * 功能 : 判断符号属性值是否改变
     * @return - true 改变；false 没有改变
     */
    public boolean isSymbolValueChanged(){
        // Covers exactly the panels whose values updateSymbolProperty collects into the "rcsymbol"
        // record: symbol, extended and, for containers, container.
        if(m_Panel1.isValueChanged()){
            return true;
        }
        if(m_Panel5.isValueChanged()){
            return true;
        }
        NetworkNode node = (NetworkNode)super.getSymbolData();
        if(node.isContainer() && m_Panel6.isValueChanged()){
            return true;
        }
        return false;
    }
    
    /**
     * 功能 : 判断实体属性值是否改变
     * @return - true 改变；false 没有改变
     */
    public boolean isEntityValueChanged(){
        // A changed symbol name counts as an entity change for non-shortcut nodes, because
        // updateEntityProperty copies that name into FRIENDLY_NAME. Otherwise only the device,
        // poll and project panels decide.
        NetworkNode node = (NetworkNode)super.getSymbolData();
        //配置符号名称是否改变
        if(!node.isShortcut() && m_Panel1.isSymbolNameChanged()){
            return true;
        }
        return m_Panel2.isValueChanged() || m_Panel3.isValueChanged()
                	|| m_Panel4.isValueChanged();
    }
    
    
    
    /**
     * A read-only view returns true without sending anything. A failure after an earlier step has
     * succeeded leaves that earlier step applied and returns false. For example, if only the
     * category changed, just changeCategory runs and the success message is posted once.
     */
    protected boolean updateData(){
        if(!super.isEditable()){
            return true;
        }
        if(!checkValue()){
            return false;
        }
        boolean changed = false;
        boolean result = true;
        if(isParentChanged()){
            result = changeParent();
            if(!result){
                Poster.info(ResourceManager.getString("topo","msg.NODE_CONFIG_FAILED"));
                return false;
            }
            changed = true;
        }
        if(isCategoryChanged()){
        	
            result = changeCategory();
            if(!result){
                Poster.info(ResourceManager.getString("topo","msg.NODE_CONFIG_FAILED"));
                return false;
            }
            changed = true;
        }
        if(isValueChanged()){
            result = modifyNodeProperty();
            if(!result){
                Poster.info(ResourceManager.getString("topo","msg.NODE_CONFIG_FAILED"));
                return false;
            }
            changed = true;
        }
        if(changed && result){
            Poster.info(ResourceManager.getString("topo","msg.NODE_CONFIG_SUCCEED"));
        }
        return true;
    }
    
    /**
     * Packs the symbol ID, the chosen parent, the new hierarchy and the node's current "hierarchy"
     * property as oldhierarchy. The command is named by class and must return a non-null Boolean,
     * since the result is cast and unboxed.
     */
    protected boolean changeParent(){
        String parentid = m_Panel1.getSelectedParentID();
        String hierarchy = m_Panel1.getSelectedHierarchy();
        String nodeid = ((NetworkNode)super.getSymbolData()).getSymbolID();
        String oldHierarchy = super.getSymbolData().getProperty("hierarchy");
        //封装数据
        ObjService data = new ObjService("rcsymbol");
        data.setValue("symbolid",nodeid);
        data.setValue("parentid",parentid);
        data.setValue("hierarchy",hierarchy);
        data.setValue("oldhierarchy",oldHierarchy);
        //执行命令
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ChangeSingleNodeParentCmd");
        request.setCommandParameter(data);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean)manager.process(request);
        return result.booleanValue();
    }
    
    /**
     * Sends the entity ID under iRCNetNodeID and the symbol ID, with the chosen category name
     * under fieldname.
     */
    public boolean changeCategory(){
        String category = m_Panel1.getSelectedCategoryName();
        String entityID = ((NetworkNode)super.getSymbolData()).getEntityID();
        String symbolID = ((NetworkNode)super.getSymbolData()).getSymbolID();
        //封装数据对象,并调用相应命令修改设备分组名称
        ObjService data = new ObjService("rcsymbol");
        data.setValue("iRCNetNodeID",entityID);
        data.setValue("symbolid",symbolID);
        data.setValue("fieldname",category);
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.UpdateNodesCategoryCmd");
        request.setCommandParameter(data);
        CommandManager manager = CommandManager.getInstance();
        Boolean result =(Boolean)manager.process(request); 
        
        return result.booleanValue();
    }
    
    /**
     * When both kinds changed, the entity update runs first, and the symbol update runs only if it
     * succeeded, because && short-circuits. When only one kind changed, only that update runs.
     * When neither changed, the result is false. Example: an edit made only on the extended panel
     * takes the symbol-only branch.
     */
    protected boolean modifyNodeProperty(){
        //修改符号、实体属性
        if(isEntityValueChanged() && isSymbolValueChanged()){
            if(updateEntityProperty() && updateSymbolProperty()){
                return true;
            }
        }else{
            if(isSymbolValueChanged()){
                //更新符号数据
                return updateSymbolProperty();
            }else{
                if(isEntityValueChanged()){
                    //更新实体数据
                    if(updateEntityProperty()){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Panels 1, 5 and 6 all write into one "rcsymbol" record, sent as a single
     * ModifySymbolNodeCmd.
     */
    protected boolean updateSymbolProperty(){
        ObjService symbol = new ObjService("rcsymbol");
        m_Panel1.collectValues(symbol);
        m_Panel5.collectValues(symbol);
        m_Panel6.collectValues(symbol);
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ModifySymbolNodeCmd");
        request.setCommandParameter(symbol);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean)manager.process(request);  
        if(result.booleanValue()){
            return true;
        }
        return false;
    }
    
    /**
     * Panels 2, 3 and 4 fill one "rcnetnode" record. For non-shortcut nodes, a non-empty symbol
     * name then overrides FRIENDLY_NAME; an empty name leaves whatever the panels set. The method
     * returns true once ModifyDeviceEntityCmd succeeds, whatever the later cluster commands
     * return.
     */
    protected boolean updateEntityProperty(){
        ObjService entity = new ObjService("rcnetnode");
        m_Panel2.collectValues(entity);
        // 单设备性能指标配置
        m_Panel3.collectValues(entity);
        m_Panel4.collectValues(entity);
        NetworkNode node = (NetworkNode)super.getSymbolData();
        if(!node.isShortcut()){
            String symbolname = m_Panel1.getSymbolName();
            if(!symbolname.equals("")){
                entity.setValue("FRIENDLY_NAME",symbolname);
            }
        }
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
        request.setCommandParameter(entity);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean)manager.process(request);    
        if(result.booleanValue()){
            // 根据集群操作类型维护集群信息
            int action = m_Panel2.getClusterAction();
            // Action 4 changes the cluster address only when the edited device is a cluster
            // commander, passing on the IPADDRESS just saved.
            if(action == 4){
                DeviceEntity device = (DeviceEntity)super.getEntityData();
                if(device.isClusterCommander()){
                    String clusterID = device.getClusterID();
                    String ipaddress = entity.getStringValue("IPADDRESS");
                    changeClusterIP(clusterID,ipaddress);
                }
            }else if(action == 1 || 
                    action == 3){
                String clusterID = entity.getStringValue("CLUSTER_ID");
                createCluster(clusterID);
                if(action == 3){
                    String oldClusterID = entity.getStringValue("OLD_CLUSTER_ID");
                    validateCluster(oldClusterID);
                }
            }else if(action == 2){
                String clusterID = entity.getStringValue("OLD_CLUSTER_ID");
                validateCluster(clusterID);
            }
            return true;
        }
        return false;
    }
    
    /**
     * 功能 : 修改集群IP地址
     * @param clusterID - 集群ID
     * @param ip - IP地址
     * @return - true 成功;false 失败
     */
    protected boolean changeClusterIP(String clusterID,String ip){
        // The command's result is cast to Boolean and unboxed into the boolean return value.
        ObjService param = new ObjService("rcnetnode");
        param.setValue("CLUSTER_ID",clusterID);
        param.setValue("IPADDRESS",ip);
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ModifyClusterIPCmd");
        request.setCommandParameter(param);
        CommandManager manager = CommandManager.getInstance();
        return (Boolean)manager.process(request);
    }
    
    /**
     * 功能 : 创建集群
     * @param clusterID - 集群ID
     * @return - true 成功；false 失败
     */
    protected boolean createCluster(String clusterID){
        // Looks the device up with getEntity(1, clusterID). It returns false if no device is
        // found, and true without a command if the device is already a commander. Otherwise it
        // sets the device's CLUSTER_ID to its own ID and CLUSTER_FIGURE to "1", sending its
        // current name as FRIENDLY_NAME.
        EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
        DeviceEntity device = (DeviceEntity)entities.getEntity(1,clusterID);
        if(device != null){
            if(!device.isClusterCommander()){
                ObjService param = new ObjService("rcnetnode");
                param.setValue("IRCNETNODEID",clusterID);
                param.setValue("FRIENDLY_NAME",device.getEntityName());
                param.setValue("CLUSTER_ID",clusterID);
                param.setValue("CLUSTER_FIGURE","1");
                DefaultCommandRequest request = new DefaultCommandRequest();
                request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
                request.setCommandParameter(param);
                CommandManager manager = CommandManager.getInstance();
                return (Boolean)manager.process(request);
            }
            return true;
        }
        return false;
    }
    
    /**
     * 功能 : 集群没有成员时，修改主设备为普通设备
     * @param clusterID - 集群ID
     * @return - true 成功；false 失败
     */
    protected boolean validateCluster(String clusterID){
        // The cluster must exist in the entity model, since its member count is read without a
        // null check. With zero members, the commander is reset to CLUSTER_ID "0" and
        // CLUSTER_FIGURE "0"; otherwise nothing is sent and the result is true.
        EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
        Cluster cluster = entities.getCluster(clusterID);
        if(cluster.getMemberCount() == 0){
            DeviceEntity commander = cluster.getCommander();
            ObjService param = new ObjService("rcnetnode");
            param.setValue("IRCNETNODEID",commander.getEntityID());
            param.setValue("FRIENDLY_NAME",commander.getEntityName());
            param.setValue("CLUSTER_ID","0");
            param.setValue("CLUSTER_FIGURE","0");
            DefaultCommandRequest request = new DefaultCommandRequest();
            request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
            request.setCommandParameter(param);
            CommandManager manager = CommandManager.getInstance();
            return (Boolean)manager.process(request);
        }
        return true;
    }

    public void updateView(String fieldname){
        // The superclass refresh runs first, so getProperties below returns the sheet it has just
        // updated.
        super.updateView(fieldname);
        //更新连接信息中的设备类型列表
        m_Panel2.updateNETypeList(fieldname);
        PropertySheet ps = super.getProperties();
        m_Panel2.updateData(ps);
        m_Panel5.updateData(ps);
    }
    
    /**
     * 判断设备是否支持性能轮询
     * @param neid 设备id
     * @return 支持轮询返回true，否则返回false
     */
    private boolean isSupportPoll(String neid){
    	// Counts rows in rcnetnode whose POLL_SUPPORT is 1 for this device ID; any count above
    	// zero means polling is supported.
    	String condition="select count(*) from rcnetnode where POLL_SUPPORT = 1 and IRCNETNODEID = "+neid;
    	ObjService result=SilentDBOperator.query(condition);
		if(result!=null){
			// The count is two levels down: the first cell of the result holds an object whose own
			// first cell carries the "count(*)" field.
			result=result.objectAt(0, 0);
			if(result!=null){
				result=result.objectAt(0, 0);
				if(result!=null){
					int count=result.getIntValue("count(*)");
					if(count>0)
						return true;
				}
			}
		}
		return false;
    }
}
