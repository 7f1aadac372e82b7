/*
 * Visitor contract with one callback that receives a network element, either a node or a link.
 */
package com.velsano.nms.component.topo.model;

public interface SymbolModelWalker
{
	public void visit(NetworkElement element);
}
