/*
 * Defines the shared state of a topology category, which is a node or link type read from a
 * database record, and keeps each category's direct children in a vector, forming the tree that
 * CategoryManager builds and searches. Subclasses supply getType, and isNodeCategory uses it to
 * split node categories from link categories. The record constructor goes through the overridable
 * setData, so a subclass's setData override runs before that subclass's own field initializers and
 * constructor body.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.nms.component.topo.property.PropertyOwner;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * 拓扑图元类别，节点类别和链路类别的基类
 */
public abstract class Category implements PropertyOwner {
	/**
	 * Type codes returned by getType; NodeCategory reads its code from the objecttype column, and
	 * LINK_SYMBOL is the one code that isNodeCategory treats as not a node.
	 */
	public static final int DEVICE_SYMBOL = 0; // 设备图元
	public static final int SUBNET_SYMBOL = 1; // 子网
	public static final int PURE_SYMBOL = 2; // 子图
	public static final int LINK_SYMBOL = 3; // 链路
	public static final int CUSTOMER_SYMBOL = 4; // 客户
	public static final int CHASSIS_SYMBOL = 5; // 机框
	public static final int CARD_SYMBOL = 6; // 板卡
	public static final int INTERFACE_SYMBOL = 7; // 接口
    
    public static final int GRID_SYMBOL = 8; //电网概览图
    
    public static final int PON_INTERFACE=9;//PON接口

	/**
	 * Live list of direct children; getChildren hands out this same vector, so a caller that
	 * changes it changes the tree.
	 */
	protected Vector<Category> m_Children = new Vector<Category>(); // 子类别列表
	protected String m_Name; // 名称
	protected String m_DisplayName; // 显示名称
	/**
	 * Holds the parent's name, not a reference; CategoryManager resolves it by searching its
	 * trees, and the value "root" marks a level-1 category.
	 */
	protected String m_Parent; // 父类别的m_Name
	protected String m_Icon; // 小图标文件
	protected String m_Properties; // 扩充性质
	/**
	 * Defaults to 1 and keeps that value unless the record carries IS_LOCAL_MGR.
	 */
	protected int isLocalMgr = 1;
	protected String createPanelClass;
    
    protected int isSupportedCluaster = 0;

    public Category(final ObjService data) {
        setData(data);
    }
    
    
    /**
     * 根据数据对象设置类别属性
     */
    protected void setData(final ObjService data) {
        // 读取和设置属性值
        m_Name = data.getStringValue("fieldname");
        m_DisplayName = data.getStringValue("displayname");
        m_Parent = data.getStringValue("parentname"); // 取到父类别的ID（可能为root）
        m_Icon = data.getStringValue("iconfile");
        m_Properties = data.getStringValue("extproperties");
        
        createPanelClass = data.getStringValue("CREATE_PANEL_CLASS");
        if (data.getValue("IS_LOCAL_MGR") != null) {
        	isLocalMgr = data.getIntValue("IS_LOCAL_MGR");
        }
        
        // An absent or empty CREATE_PANEL_CLASS falls back to NodeCreationPage, so a category
        // filled by setData always has a non-empty panel class name.
        if(createPanelClass == null || createPanelClass.equals("")) {
        	createPanelClass = "com.velsano.nms.component.topo.view.NodeCreationPage";
        }
        
        // Unlike IS_LOCAL_MGR, this column is read without a presence check, so its value comes
        // straight from getIntValue.
        isSupportedCluaster = data.getIntValue("IS_SUPPORTED_CLUSTER");
    }

    /**
     * Uses the name as the display name too; this path and the four-argument one skip setData,
     * leaving createPanelClass and m_Properties null.
     */
    public Category(final String name, final String parent, final String iconfile) {
        this(name, name, parent, iconfile);
    }

    public Category(
        final String name,
        final String displayname,
        final String parent,
        final String iconfile) {
        m_Name = name;
        m_DisplayName = displayname;
        m_Parent = parent;
        m_Icon = iconfile;
    }

    /**
     * True only when the parent name is empty; isParentCategory instead tests for "root", the
     * parent name of level-1 categories.
     */
    public boolean isRootCategory() {
        return m_Parent.equals("");
    }

    public boolean isParentCategory() {
        return m_Parent.equals("root");
    }

    public boolean isNodeCategory() {
        return getType() != LINK_SYMBOL;
    }

    /** 属性操作接口实现 */
    public void setName(final String name) {
        m_Name = name;
    }

    public String getName() {
        return m_Name;
    }

    public void setDisplayName(final String displayname) {
        m_DisplayName = displayname;
    }

    public String getDisplayName() {
        return m_DisplayName;
    }
    
    public String getCreatePanelClass() {
        return createPanelClass;
    }

    public String getParent() {
        return m_Parent;
    }

    public void setIcon(final String icon) {
        m_Icon = icon;
    }

    public String getIcon() {
        return m_Icon;
    }

    public abstract int getType();

    public void setPropertyString(final String properties) {
        m_Properties = properties;
    }

    /** 子类别操作 */
    public void addChild(final Category child) {
        m_Children.addElement(child);
    }

    public int getChildrenCount() {
        return m_Children.size();
    }

    public Category getChildAt(final int i) {
        return m_Children.elementAt(i);
    }

    public Vector<Category> getChildren() {
        return m_Children;
    }

    /**
     * Matches names case-insensitively and returns the first hit, for example getChild("router")
     * finds a child named "Router"; returns null when none match.
     */
    public Category getChild(final String name) {
        final int size = getChildrenCount();
        for (int i = 0; i < size; i++) {
            final Category nc = getChildAt(i);
            if (nc.getName().equalsIgnoreCase(name)) {
                return nc;
            }
        }
        return null;
    }

    public void removeChildAt(final int i) {
        m_Children.removeElementAt(i);
    }

    /**
     * Removes only the first case-insensitive match; returning right after the removal keeps the
     * cached size from going stale.
     */
    public boolean removeChild(final String name) {
        final int size = getChildrenCount();
        for (int i = 0; i < size; i++) {
            final Category nc = getChildAt(i);
            if (nc.getName().equalsIgnoreCase(name)) {
                removeChildAt(i);
                return true;
            }
        }
        return false;
    }

    public void removeChildren() {
        m_Children.removeAllElements();
    }

    /** PropertyOwner实现 */
    public String getOwnerName() {
        return getName();
    }

    public String getParentOwner() {
        return getParent();
    }

    public String getPropertyString() {
        return m_Properties;
    }

    public String toString() {
        return getDisplayName();
    }

	/**
	 * 设置创建面板的类名
	 */
	public void setCreatePanelClass(String createPanelClass) {
		this.createPanelClass = createPanelClass;
	}
	
}
