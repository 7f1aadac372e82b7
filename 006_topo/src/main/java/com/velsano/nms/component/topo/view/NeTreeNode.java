/*
 * Tree node that carries a network element type's display name, type code, category, description,
 * vendor, node type and creation panel class for a Swing tree. The values are set once through the
 * constructor overloads, and only the cluster-support flag has a setter. toString returns the
 * display name, which JTree's default text conversion uses as the node's label.
 */
package com.velsano.nms.component.topo.view;

import javax.swing.tree.DefaultMutableTreeNode;

public class NeTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 309089974669587928L;

    /**
     * Fields not set by the chosen constructor keep these defaults: empty strings, nodeType -1,
     * and a null createPanelClass.
     */
    private String displayName = "";

    private String neType = "";

    private String categoryName = "";

    /***网元描述*/
    private String strDesc = "";
    /**
     * 厂商
     */
    private String vendor = "";

    private int nodeType = -1;

    /***网元创建界面类名*/
    private String createPanelClass;

    //是否支持集群设备标志。为1时表示支持，为0时表示不支持
    private int isSupportedCluster = 0;


    /**
     * Sets only the name and type; category, description, vendor and panel class keep their
     * defaults.
     */
    public NeTreeNode(String displayName, String neType)
    {
        this.displayName = displayName;
        this.neType = neType;
    }

    public NeTreeNode(String displayName, String neType, String strDesc, String createPanelClass)
    {
        this.displayName = displayName;
        this.neType = neType;
        this.strDesc = strDesc;
        this.createPanelClass = createPanelClass;
    }

    /**
     * This overload sets nodeType but leaves createPanelClass null and categoryName empty.
     */
    public NeTreeNode(String displayName, String neType, String strDesc, int nodeType)
    {
        this.displayName = displayName;
        this.neType = neType;
        this.strDesc = strDesc;
        this.nodeType = nodeType;
    }

    public NeTreeNode(String displayName,
                      String neType,
                      String categoryName,
                      String strDesc,
                      String createPanelClass)
    {
        this.displayName = displayName;
        this.neType = neType;
        this.categoryName = categoryName;
        this.strDesc = strDesc;
        this.createPanelClass = createPanelClass;
    }

    /**
     * The only constructor that sets every field except the cluster flag.
     */
    public NeTreeNode(String displayName,
                      String neType,
                      String categoryName,
                      String strDesc,
                      String vendor,
                      int nodeType,
                      String createPanelClass)
    {
        this.displayName = displayName;
        this.neType = neType;
        this.categoryName = categoryName;
        this.strDesc = strDesc;
        this.vendor = vendor;
        this.nodeType = nodeType;
        this.createPanelClass = createPanelClass;
    }

    @Override
    public String toString()
    {
        return displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getNeType()
    {
        return neType;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public int getNodeType()
    {
        return nodeType;
    }

    public String getDescription()
    {
        return strDesc;
    }

    public String getVendor()
    {
        return vendor;
    }

    /**
     * @return Returns the createPanelClass.
     */
    public String getCreatePanelClass()
    {
        return createPanelClass;
    }

    /**
     * @param isSupportedCluster The isSupportedCluster to set.
     */
    public void setIsSupportedCluster(int isSupportedCluster)
    {
        // Any int is stored; the value is not checked against 0 or 1.
        this.isSupportedCluster = isSupportedCluster;
    }

    /**
     * @return Returns the isSupportedCluster.
     */
    public int getIsSupportedCluster()
    {
        return isSupportedCluster;
    }
    
}
