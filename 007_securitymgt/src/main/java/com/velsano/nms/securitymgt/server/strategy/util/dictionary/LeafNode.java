/*
 * Node preset with the character '$' and type 1, so each leaf carries a fixed marker.
 */
package com.velsano.nms.securitymgt.server.strategy.util.dictionary;

public class LeafNode extends Node {
    public LeafNode() {
        super.setC('$');
        super.setType(1);
    }
}
