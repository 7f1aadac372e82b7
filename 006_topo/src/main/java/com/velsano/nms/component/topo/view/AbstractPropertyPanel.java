/*
 * Turns the creation page into a property panel. canNext always returns true, and the wizard-form
 * hooks collectValues, initCreationPanel and reset do nothing, so subclasses implement init,
 * checkValue, onOk and onContextChanged instead. It also offers IP checks that count joined
 * rcsymbol and rcnetnode rows through ClientUtilities.getDBRecordSize. Before the values go into
 * the condition text, their single quotes are doubled.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.Hashtable;

/**
 * ClassName: AbstractPropertyPanel 
 * Function:    属性面板抽象类
 */
public abstract class AbstractPropertyPanel extends AbstractCreationPanel
{
	private static final long serialVersionUID = 3060071761267461199L;
	/*------------------构造函数-----------------------------*/
	public AbstractPropertyPanel(CreateNodeView parent)
	{
		super(parent);
	}
	/*------------------保护函数-----------------------------*/
	/**
	 * 初始化属性面板
	 * @param data
	 */
	public abstract void init(NetworkNode data);
	/*------------------重载保护函数-------------------------*/
	@Override
	protected abstract boolean checkValue();
	protected abstract boolean onOk();
	/*-------------------public函数--------------------------*/
	@Override
	public abstract void onContextChanged(ContextEvent e);
	//设置所有者
	protected void setOwner(CreateNodeView owner)
	{
		m_Parent = owner;
	}
	//是否可以下一步
	@Override
	public boolean canNext()
	{
		// This overrides the base rule that asks checkValue, so a failing checkValue does not stop
		// the wizard from moving on.
		return true;
	}
	
	/**
	 * 空函数,不用设置
	 */
	@Override
    public void collectValues(Hashtable<String, Object> arguments) {}
	/**
	 * 空函数,不用设置
	 */
	@Override
    protected void initCreationPanel() {}
	
	@Override
    public void reset(){}
	
	/**
	 * 校验能否增加IP（用于网元）
	 * @param ip
	 * @return
	 */
	protected boolean validateEntity(String ip)
	{
		return validateEntity(ip, null);
	}
	
	protected boolean duplicateIp(String ip, String port)
	{
		int count = ClientUtilities.getDBRecordSize("rcsymbol,rcnetnode", 
				"rcsymbol.iRCNetNodeID=rcnetnode.iRCNetNodeID and rcnetnode.ipaddress='" + escapeSql(ip) + "' " +
		"and rcnetnode.PORT = '" + escapeSql(port) +"'");
		// Any row with the same IP and the same port counts as a duplicate.
		if (count == 0){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true when a symbol already uses this IP. With a port given, only rows whose port
	 * differs count, so a node that keeps its own IP and port is not reported. With a null port,
	 * every row with that IP counts.
	 */
	protected boolean validateEntity(String ip, String port)
	{
		String con = "rcsymbol.iRCNetNodeID=rcnetnode.iRCNetNodeID and rcnetnode.ipaddress='" + escapeSql(ip) + "'";
        if (port != null)
        {
            con += " and rcnetnode.port != '" + escapeSql(port) +"'";
        }
        
		int count = ClientUtilities.getDBRecordSize("rcsymbol, rcnetnode", con);
		
		if (count == 0)
		{
			return false;
		}
		return true;
	}
	
	//转义SQL字符串中的单引号
	private static String escapeSql(String value)
	{
		// For example, O'Hara becomes O''Hara; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
