/*
 * Incremental name search over the domain tree held by a DomainPanel, resuming from the element
 * last found (oldId, starting at ROOTID) instead of restarting at the root. A match must contain
 * the search text in its name and have LEFTORRIGHT "1" or "4". Children are loaded through the
 * panel's lazy loader before being searched. An "INDEX" user property on each visited parent
 * records how far its children were scanned, so the next call continues after the previous hit.
 * oldStr and oldId are only stored here; callers set them through the setters.
 */
package com.velsano.nms.securitymgt.client.usergroup.util;

import com.velsano.nms.securitymgt.client.usergroup.panel.DomainPanel;

import java.util.List;

import twaver.Element;
import twaver.tree.LazyLoader;

public class DomainQueryHandler {
    
    public final static String ROOTID = "-4";
    public final static Element ROOT = null;
    private String oldStr = "";
    private String oldId = ROOTID;
    private DomainPanel panel = null;

    private LazyLoader loader = null;
    
    public DomainQueryHandler(DomainPanel panel){
        this.panel = panel;
    }

    /**
     * @return the oldId
     */
    public String getOldId() {
        return oldId;
    }

    /**
     * @param oldId the oldId to set
     */
    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    /**
     * @return the oldStr
     */
    public String getOldStr() {
        return oldStr;
    }

    /**
     * @param oldStr the oldStr to set
     */
    public void setOldStr(String oldStr) {
        this.oldStr = oldStr;
    }

    /**
     * Searches first below the last found element, then walks up its ancestors, scanning each
     * ancestor's children from its stored INDEX. Example: a parent with INDEX 2 resumes at
     * children.get(2), the third child, after writing INDEX 3. Returns null when no further match
     * exists.
     */
    public Element depthTraversal(String str) {
        Element last = panel.getTDataBox().getElementByID(oldId);
        Element element = TraversalChildren(last, str);
        if (element != null) {
            return element;
        }

        Element parent = last.getParent();
        while (parent != null) {
            List<Element> children = parent.getChildren();
            Object obj = parent.getUserProperty("INDEX");
            int index = 0;
            if (obj != null) {
                index = Integer.parseInt(obj.toString());
            }
            for (int i = index; i < children.size(); i++) {
                parent.putUserProperty("INDEX", i + 1);
                element = children.get(i);
                if (element.getName().contains(str) && ("1".equals(element.getUserProperty("LEFTORRIGHT")) || "4".equals(element.getUserProperty("LEFTORRIGHT")))) {
                    return element;
                }
                element = TraversalChildren(element, str);
                if (element != null) {
                    return element;
                }
            }

            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Depth-first search that loads an element's children on demand. INDEX is written as i + 1
     * before child i is tested, so a later resume skips that child. Returns the first match or
     * null.
     */
    private Element TraversalChildren(Element element, String str) {
        if (loader == null) {
            loader = panel.getLazyLoader();
        }
        if (!loader.isLoaded(element)) {
            loader.load(element);
        }

        List<Element> children = element.getChildren();
        if (children == null) {
            return null;
        }

        for (int i = 0; i < children.size(); i++) {
            element.putUserProperty("INDEX", i + 1);
            Element e = children.get(i);
            if (e.getName().contains(str) && ("1".equals(e.getUserProperty("LEFTORRIGHT")) || "4".equals(e.getUserProperty("LEFTORRIGHT")))) {
                return e;
            }
            e = TraversalChildren(e, str);
            if(e != null) {
                return e;
            }
        }

        return null;
    }
}
