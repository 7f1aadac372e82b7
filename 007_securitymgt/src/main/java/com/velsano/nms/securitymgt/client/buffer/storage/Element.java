/*
 * Holds one node of a hierarchy: its symbol ID, parent ID, hierarchy string and an ordered list of
 * FunElement entries. addFun keeps the list free of entries with the same function ID, and
 * removeFunById deletes every entry with a given ID.
 */
package com.velsano.nms.securitymgt.client.buffer.storage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 《描述》: 数据结构元素类
 */
public class Element{
    
    /** 符号ID */
    protected String symbolId;
    
    /** 父符号ID */
    protected int parentId;
    
    /** 层次关系 */
    protected String hierarchy;
    
    /**
     * getFunList returns this list itself, so entries added through it bypass the duplicate check
     * in addFun.
     */
    protected List<FunElement> funList = new LinkedList<FunElement>();
    
    /** 取出层次信息 */
    public String getHierarchy() {
        return hierarchy;
    }

    /** 设置层次 */
    public void setHierarchy(String hierarchy) {
        this.hierarchy = hierarchy;
    }

    /** 取出父ID */
    public int getParentId() {
        return parentId;
    }

    /** 设置父ID */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
    
    /** 取出ID */
    public String getSymbolId() {
        return symbolId;
    }

    /** 设置符号ID */
    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }
      
    public List<FunElement> getFunList() {
        return funList;
    }
    
    public void addFun(FunElement fun) {
    	
    	// 功能ID相同的就不再执行添加到list中
    	for (Iterator<FunElement> it = funList.iterator(); it.hasNext();) {
			FunElement existing = it.next();
			if (Objects.equals(existing.getFunId(), fun.getFunId())) {
				return;
			}
		}
    	
        funList.add(fun);
    }
    
    public void removeFunById(String funId) {
    	// Removes every match, not just the first; removing through the iterator avoids a
    	// ConcurrentModificationException.
    	for (Iterator<FunElement> it = funList.iterator(); it.hasNext();) {
			FunElement fun = it.next();
			if (Objects.equals(fun.getFunId(), funId)) {
				it.remove();
			}
		}
    }
}
