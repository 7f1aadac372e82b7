/*
 * Builds the property dialog for a group symbol. Only the symbol and container panels are added as
 * tabs, although discovery and extended panels are also built. updateData validates all four
 * panels, then sends up to three independent changes in order: symbol fields, a parent move, and
 * discovery settings. Each failing command makes it return false at once. A node whose symbol ID
 * is "0" is marked as the root group.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * 功能 : 分组符号属性配置界面
 */
public class GroupSymbolPropertyView extends SymbolPropertyView {
    private SymbolPropertyPanel m_Panel1 = new SymbolPropertyPanel(this);
    private ContainerPropertyPanel m_Panel2 = new ContainerPropertyPanel(this);
    private DiscoveryPropertyPanel m_Panel3 = new DiscoveryPropertyPanel(this);
    private ExtendPropertyPanel m_Panel4 = new ExtendPropertyPanel(this);
    
    // 标记是否为根符号
    protected boolean m_IsRoot = false;

    /**
     * 功能 : 构造方法
     * @param owner - 父窗体
     * @param type - 视图类型
     * @param node - 业务数据
     */
    public GroupSymbolPropertyView(Frame owner,int type,NetworkNode node){
        // Field initializers run only after super() returns, so the panels exist only when
        // initPropertyView is called here.
        super(owner,type,node);
        initPropertyView();
    }
    
    /**
     * 功能 : 构造方法
     * @param owner - 父对话框
     * @param type - 视图类型
     * @param node - 业务数据
     */
    public GroupSymbolPropertyView(Dialog owner,int type,NetworkNode node){
        super(owner,type,node);
        initPropertyView();
    }

    protected void initPropertyView(){
        // 判断是否为根符号
        NetworkNode node = (NetworkNode)super.getSymbolData();
        String symbolid = node.getSymbolID();
        // The root flag is set before the panels are added and is then read through isRootGroup.
        m_IsRoot = symbolid.equals("0");
        
        super.addPropertyPanel(m_Panel1);
        super.addPropertyPanel(m_Panel2);
        setSize(460,430);
        setResizable(false);
    }
    
    /**
     * 功能 : 获取当前是否为根符号
     * @return - true 是 false 否
     */
    public boolean isRootGroup(){
        return m_IsRoot;
    }

    
    /**
     * Always false for groups; updateData decides what to send through isSubnetValueChanged,
     * isParentChanged and isDiscovertyChanged instead.
     */
    public boolean isValueChanged(){
        return false;
    }

    
    public boolean isParentChanged(){
        return m_Panel1.isParentChanged();
    }

    
    /**
     * Returns false at the first panel that fails, in the order symbol, container, discovery,
     * extended.
     */
    public boolean checkValue(){
        //符号配置
        if(!m_Panel1.checkValue()){
            return false;
        }
        //容器配置
        if(!m_Panel2.checkValue()){
            return false;
        }
        //拓扑发现配置
        if(!m_Panel3.checkValue()){
            return false;
        }
        //扩展配置
        if(!m_Panel4.checkValue()){
            return false;
        }
        return true;
    }
    
    /**
     * 功能 : 子网属性是否改变
     * @return - true 改变；false 没有改变
     */
    public boolean isSubnetValueChanged(){
        //符号属性配置
        if(m_Panel1.isValueChanged()){
            return true;
        }
        //容器属性配置
        if(m_Panel2.isValueChanged()){
            return true;
        }
        //扩展属性配置
        return m_Panel4.isValueChanged();
    }
    
    /**
     * 功能 : 拓扑发现信息是否改变
     * @return - true 改变；false 没有改变
     */
    public boolean isDiscovertyChanged(){
        return  m_Panel3.isValueChanged();
    }
    
    public boolean isCategoryChanged(){
        return m_Panel1.isCategoryChanged();
    }
    
    public void updateView(String fieldname){
        super.updateView(fieldname);
        PropertySheet ps = super.getProperties();
        m_Panel4.updateData(ps);
    }
    
    /**
     * A read-only view returns true without sending anything. Because every step returns on
     * failure, a failed parent move leaves an already-saved symbol change in place.
     */
    protected boolean updateData(){
        if(super.isEditable()){
            if(!checkValue()){
                return false;
            }
            boolean result = true;
            if(isSubnetValueChanged()){
                //封装符号配置数据
                ObjService data = new ObjService("rcsymbol");
                // Symbol, container and extended values go into one "rcsymbol" record, sent as a
                // single ModifySymbolNodeCmd.
                m_Panel1.collectValues(data);
                //设置容器信息
                m_Panel2.collectValues(data);
                //设置扩展信息
                m_Panel4.collectValues(data);
                //设置命令
                DefaultCommandRequest request = new DefaultCommandRequest();
                request.setCommandName("com.velsano.nms.component.topo.command.ModifySymbolNodeCmd");
                request.setCommandParameter(data);
                //执行命令
                CommandManager manager = CommandManager.getInstance();
                result = ((Boolean)manager.process(request)).booleanValue();
                if(!result){
                    return false;
                }
            }
            if(isParentChanged()){
                // Same payload as the device view's parent move, but the symbol ID comes from the
                // "symbolid" property, and isContainer is set to "1" to mark the node as a group.
                String parentid = m_Panel1.getSelectedParentID();
                String nodeid = super.getSymbolData().getProperty("symbolid");
                String newHierarchy = m_Panel1.getSelectedHierarchy();
                String oldHierarchy = super.getSymbolData().getProperty("hierarchy");
                //封装数据
                ObjService data = new ObjService("rcsymbol");
                data.setValue("symbolid",nodeid);
                data.setValue("parentid",parentid);
                data.setValue("hierarchy",newHierarchy);
                data.setValue("oldhierarchy",oldHierarchy);
                //特殊处理分组
                data.setValue("isContainer","1");
                //执行命令
                DefaultCommandRequest request = new DefaultCommandRequest();
                request.setCommandName("com.velsano.nms.component.topo.command.ChangeSingleNodeParentCmd");
                request.setCommandParameter(data);
                CommandManager manager = CommandManager.getInstance();
                result = ((Boolean)manager.process(request)).booleanValue();
                if(!result){
                    return false;
                }
            }
            //拓扑发现配置
            if(isDiscovertyChanged()){
                //封装数据
                ObjService data = new ObjService("");
                String symbolid = super.getSymbolData().getProperty("symbolid");
                data.setValue("symbolid",symbolid);
                m_Panel3.collectValues(data);
                // When both discovery parts changed, both commands run. The value returned is true
                // only if every command run succeeded.
                boolean isSuccess = true;
                //IPBinding配置
                if(m_Panel3.isIPBindingChanged()){
                    DefaultCommandRequest request = new DefaultCommandRequest();
                    request.setCommandName("com.velsano.nms.component.topo.command.UpdateIPBindingCmd");
                    request.setCommandParameter(data);
                    CommandManager manager = CommandManager.getInstance();
                    isSuccess = ((Boolean)manager.process(request)).booleanValue();
                }
                //网元类型过滤
                if(m_Panel3.isNETypeFilterChanged()){
                    DefaultCommandRequest request = new DefaultCommandRequest();
                    request.setCommandName("com.velsano.nms.component.topo.command.UpdateNETypeFilterCmd");
                    request.setCommandParameter(data);
                    CommandManager manager = CommandManager.getInstance();
                    // The command call sits on the left of &&, so the filter command still runs
                    // after a failed IP-binding command.
                    isSuccess = ((Boolean)manager.process(request)).booleanValue() && isSuccess;
                }
                return isSuccess;
            }
            return true;
        }
        return true;
    }
}
