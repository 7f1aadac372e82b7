/*
 * Contract for a word dictionary kept as a trie: build it from a file, look words up, edit them,
 * and save or reload it by path.
 */
package com.velsano.nms.securitymgt.server.strategy.util.dictionary;

public interface Trie {
    void build(String filePath);//建立Trie树
    boolean search(String word);//检查Trie树中是否存在输入值
    boolean insert(String word);//向Trie树中插入输入值
    boolean delete(String word);//向Trie树中删除输入值
    void save(String desPath);//保存Trie树
    void read(String desPath);//读入Trie树
}
