/*
 * One trie node that holds its character, its type and its children keyed by character.
 */
package com.velsano.nms.securitymgt.server.strategy.util.dictionary;

import java.util.TreeMap;

/**
 * Trie树的节点：一个字符，type 1 为词尾节点('$')，0 为普通节点
 */
public class Node {

    private char c;

    private int type;

    /**
     * A TreeMap keeps one child per character, in ascending order. Calling addChild with a
     * character already present replaces the old child and its whole subtree.
     */
    private TreeMap<Character, Node> children = new TreeMap<Character, Node>();

    public char getC() {
        return c;
    }

    public void setC(char c) {
        this.c = c;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Node getChild(char ch) {
        return children.get(ch);
    }

    public void addChild(Node child) {
        children.put(child.getC(), child);
    }

    public void removeChild(char ch) {
        children.remove(ch);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /**
     * This is a live view in character order, and save walks it to print the words.
     */
    public Iterable<Node> getChildren() {
        return children.values();
    }
}
