/*
 * Contract for building a symbol node tree, attaching subnet subtrees and refreshing node data.
 */
package com.velsano.nms.component.topo.model;

public interface SymbolModelCreator {
    public NetworkNode createSymbolTree();

    public boolean addSubnetSymbolTree(NetworkNode parentNode, String subnetID);

    public boolean updateSymbolData(NetworkNode node);
}
