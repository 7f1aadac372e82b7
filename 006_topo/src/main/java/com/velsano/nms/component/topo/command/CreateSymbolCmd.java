package com.velsano.nms.component.topo.command;

/**
 * Creates a plain symbol from the values of the create-node wizard: the same work as
 * CreateGroupNodeCmd, whose category decides whether the new symbol is a subnet or a plain symbol.
 */
public class CreateSymbolCmd extends CreateGroupNodeCmd {
}
