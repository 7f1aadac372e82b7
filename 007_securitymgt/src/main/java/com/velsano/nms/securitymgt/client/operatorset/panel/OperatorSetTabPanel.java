/*
 * Edits one operator set through a two-tab pane: a base-info tab and a member tab. The caller sets
 * the operation type first, then calls buildUI. buildUI creates both sub-panels, copies the type
 * into them, builds them and refreshes them from the resource object. loadData, clearData,
 * refreshUI and dispose pass on to both sub-panels. save walks the tabs in order, so the base-info
 * tab saves before the member tab. The operator set type chosen in the base-info tab is passed to
 * the member tab on load and whenever the member tab is selected.
 */
package com.velsano.nms.securitymgt.client.operatorset.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.event.LeftOperationTreeListener;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 操作员设置标签面板
 */
public class OperatorSetTabPanel extends AbstractCustomizePanel implements ChangeListener {
	
	//操作类型
	private String m_OperatorType = "";
	
	/**
	 * Holds the base-info panel at index 0 and the member panel at index 1; save and stateChanged
	 * depend on that order.
	 */
	private JTabbedPane m_TabPane = null;
	
	/** 基本信息编辑面板 */
	private OperatorSetBaseInfoPanel m_OperatorSetBaseInfoPanel = null;
	
	/** 操作员组成员信息编辑面板 */
	private OperatorSetMemberPanel m_OperatorSetMemberPanel = null;
    
    /**
     * 功能:初始化操作员信息界面
     * @param resPanelOperator 面板用户接口
     * @param resObject 用户资源对象
     * @param TCResObject 拓扑资源对象
     * @return boolean
     */
    public boolean buildUI(IResourcePanelOperator resPanelOperator, ResObject resObject, ResObject TCResObject) {
    	setLayout(new BorderLayout());
    	
    	// Must run first, because it creates the two sub-panels that the next two lines build.
    	initTabPane();
        m_OperatorSetBaseInfoPanel.buildUI(m_OperatorType,resPanelOperator, resObject, TCResObject);
        m_OperatorSetMemberPanel.buildUI(m_OperatorType,resPanelOperator, resObject, TCResObject);
        
     // 初始化主布局
        this.add(m_TabPane,BorderLayout.CENTER);
     // 属性信息编辑面板，根据对象的属性进行参数显示
        refreshUI(resObject);
        return true;
    }
    
    /**
     * 
     *  功能: 设置标签面板选中项 
     *  @param index
     *  void
     */
    public void setTabPanelIndex(int index){
    	m_TabPane.setSelectedIndex(index);
    }
    
    /**
     * 初始化tabpanel
     *  void
     */
   private void initTabPane(){
    	 m_TabPane = new JTabbedPane();
    	 m_OperatorSetBaseInfoPanel = new OperatorSetBaseInfoPanel();    //基本属性面板
    	 m_OperatorSetMemberPanel = new OperatorSetMemberPanel(); // 组成员信息界面
       	 m_TabPane.add(ResourceManager.getString("securitymgt", "title.BASE_INFO"),
      			 m_OperatorSetBaseInfoPanel);
      	 m_TabPane.add(ResourceManager.getString("securitymgt", "title.MEMBER"),
      			 m_OperatorSetMemberPanel);
      	 m_TabPane.addChangeListener(this);
      	 
      	 // Lets the member panel react to item events raised by the base-info panel.
      	 m_OperatorSetBaseInfoPanel.addItemListener(m_OperatorSetMemberPanel);
      	 
      	// Copies the type held at this moment, so setOperatorType must be called before buildUI
      	// for the sub-panels to see it; a later call changes only this class's field, which save
      	// still reads.
      	m_OperatorSetBaseInfoPanel.setOperatorType(m_OperatorType);
      	m_OperatorSetMemberPanel.setOperatorType(m_OperatorType);
    }

    public void refreshUI(ResObject resObject) {
    	m_OperatorSetMemberPanel.refreshUI(resObject);
    	m_OperatorSetBaseInfoPanel.refreshUI(resObject);
    }

    public boolean loadData(ResObject newResObject,ResQueryConditions resQueryConditions) {
    	return false;
    }
    
    /**
     * 功能:加载资源数据
     * @param newResObject
     * @return boolean
     */
    public boolean loadData(ResObject newResObject) {
    	// A null object leaves both panels untouched and still reports success.
    	if(newResObject == null){
    		return true;
        }
    	m_OperatorSetBaseInfoPanel.loadData(newResObject);
    	m_OperatorSetMemberPanel.loadData(newResObject);
    	// Reads the set type from the base-info panel after it has loaded, so the member panel
    	// receives the loaded type.
    	m_OperatorSetMemberPanel.setOperatorSetType(getOperatorSetType());
    	refreshUI(newResObject);
    	return true;
    }
    
    /**
     * 功能:清空资源数据
     * void
     */
    public void clearData() {
    	m_OperatorSetBaseInfoPanel.clearData();	
    	m_OperatorSetMemberPanel.clearData();
    }

    /**
     * 功能:判断数据是否已经保存
     * @return boolean
     */
    public boolean isSave() {
       return true;
    }

    public void dispose() {
    	m_OperatorSetBaseInfoPanel.dispose();
    	m_OperatorSetMemberPanel.dispose();
    }

    public LeftOperationTreeListener getLeftOperationTreeListener(){
	    return null;
    }
    
	public ResOperationResult save() {
		ResOperationResult resOperationResult = new ResOperationResult();
		
		resOperationResult.setResult(true);
	
		// -1 is passed while no ID is known; in ADD mode it is replaced by the ID the base-info
		// tab has just created, for the member tab that saves after it.
		int operatorSetID = -1;
		for(int i=0;i<m_TabPane.getTabCount();i++){
			// Every tab component must be an AbstractOperatorSetPanel, otherwise this cast throws
			// ClassCastException.
			AbstractOperatorSetPanel operatorSetPanel = (AbstractOperatorSetPanel)m_TabPane.getComponentAt(i);
			//新增时，保存成员需要传入刚保存的操作员组ID
			resOperationResult = operatorSetPanel.save(operatorSetID);
			// Stops at the first failing tab and returns its result, so the tabs after it are not
			// saved.
			if(!resOperationResult.getResult()){
				return resOperationResult;
			}
			
			if(m_OperatorType.equalsIgnoreCase("ADD") 
					&& operatorSetPanel instanceof OperatorSetBaseInfoPanel){
				// Example: if adding a set returns an object whose SEC_OPERATOR_SET_ID is 12, the
				// member tab then saves with 12.
				ResObject resultObject = resOperationResult.getFirstResultResObject();
				operatorSetID = resultObject.getIntProperty("SEC_OPERATOR_SET_ID");
			}
		}
		// Returns the last tab's result; each save replaces the initial true result.
		return resOperationResult;
	}
	
	public ResObject getNewOperatorSetResObj() {
		return m_OperatorSetBaseInfoPanel.getNewOperatorSetResObj();
	}
	
	public void setOperatorType(String operatorType){
		m_OperatorType = operatorType;
	}
	
	
	public void saveCopyOperatorSet(String copyOperatorSet){
		m_OperatorSetMemberPanel.setExtendParam(copyOperatorSet);
	}

	public void stateChanged(ChangeEvent e) {
		Object object = e.getSource();
		if(object == m_TabPane){
			int index = m_TabPane.getSelectedIndex();
			// Index 1 is the member tab, so switching to it re-reads the type, which may have
			// changed in the base-info tab.
			if(index == 1){
				int operatorSetType = getOperatorSetType();
				m_OperatorSetMemberPanel.setOperatorSetType(operatorSetType);
			}
		}
	}
	
	public int getOperatorSetType(){
		return m_OperatorSetBaseInfoPanel.getOperatorSetType();
	}
}
