/*
 * Adapts twaver's LazyLoader to DomainPanel: loading delegates to panel.loadTreeNode, loaded state
 * is read from the element's "isLoaded" property, and an element counts as a leaf when it is an
 * operator set (isOptSet "1") or is loaded with no children.
 */
package com.velsano.nms.securitymgt.client.usergroup.util;

import com.velsano.nms.securitymgt.client.usergroup.panel.DomainPanel;
import com.velsano.nms.securitymgt.client.usergroup.panel.UserGroupTabbedPanel;

import twaver.Element;
import twaver.tree.LazyLoader;

public class DomainTreeLazyLoader implements LazyLoader {

    private DomainPanel panel = null;
    
    public DomainTreeLazyLoader(DomainPanel panel){
        this.panel = panel;
    }
    
    @Override
    public void load(Element paramElement) {
        panel.loadTreeNode(paramElement);
    }

    @Override
    public boolean isLoaded(Element paramElement) {
        return UserGroupTabbedPanel.getUserPropertyBoolValue(paramElement, "isLoaded");
    }

    @Override
    public boolean isLeaf(Element paramElement) {
        if("1".equals(paramElement.getUserProperty("isOptSet")))
            return true;
        
        if(isLoaded(paramElement)&&paramElement.isEmpty()){
            return true;
        }else{
            return false;
        }
    }
}
