/*
 * Keeps a password dictionary as a character trie. read loads lines into it, insert and delete
 * change it, and save writes it back one word per line. Every stored word ends in a terminal
 * child, so membership is tested through search with the '$'-terminated form; insert and delete
 * add that terminator themselves before changing anything.
 */
package com.velsano.nms.securitymgt.server.strategy.util.dictionary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * 前缀Trie树：密码字典的每个词以'$'(LeafNode)结尾存入，search的参数也以'$'结尾。
 * 字典文件为文本，每行一个词。
 */
public class PrefixTrie implements Trie {

    private Node root = new Node();

    /**
     * 从字典文件建立Trie树；文件不在时按路径中"com/"起的部分在类路径中查找(字典随类文件发布)
     */
    public void build(String filePath) {
        // A fresh root drops all earlier words, so an unreadable path leaves the trie empty.
        root = new Node();
        read(filePath);
    }

    public boolean search(String word) {
        Node node = root;
        for (int i = 0; i < word.length() && node != null; i++) {
            node = node.getChild(word.charAt(i));
        }
        // Example: after insert("abc"), search("abc$") ends on the terminal node and returns true.
        // search("abc") stops on 'c', whose type is 0, and search("ab$") finds no '$' under 'b',
        // so both return false.
        return node != null && node.getType() == 1;
    }

    public boolean insert(String word) {
        if (word == null || word.length() == 0) {
            return false;
        }
        // Duplicates are refused, so the return value tells whether the trie changed.
        if (search(word + "$")) {
            return false;
        }
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            char ch = word.charAt(i);
            Node child = node.getChild(ch);
            if (child == null) {
                child = new Node();
                child.setC(ch);
                node.addChild(child);
            }
            node = child;
        }
        // The terminal child marks where a word ends, so a word that is a prefix of another, such
        // as ab and abc, still stays distinct.
        node.addChild(new LeafNode());
        return true;
    }

    public boolean delete(String word) {
        if (word == null || !search(word + "$")) {
            return false;
        }
        delete(root, word + "$", 0);
        return true;
    }

    private boolean delete(Node node, String word, int i) {
        // Past the last character, at the terminal node, the node reports itself as removable.
        if (i == word.length()) {
            return true;
        }
        Node child = node.getChild(word.charAt(i));
        // The recursion runs first, and a child is removed only once it is empty. With ab and abc
        // stored, deleting abc drops the terminal under c, then c itself, and stops at b, which
        // still holds the terminal for ab.
        if (delete(child, word, i + 1) && !child.hasChildren()) {
            node.removeChild(child.getC());
        }
        // Tells the caller whether this node is now empty and can be pruned in turn.
        return !node.hasChildren();
    }

    public void save(String desPath) {
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(desPath), StandardCharsets.UTF_8))) {
            save(root, new StringBuilder(), out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void save(Node node, StringBuilder prefix, PrintWriter out) {
        for (Node child : node.getChildren()) {
            if (child.getType() == 1) {
                out.println(prefix);
            } else {
                prefix.append(child.getC());
                save(child, prefix, out);
                // Backtracks so that the next sibling starts from the parent's prefix.
                prefix.setLength(prefix.length() - 1);
            }
        }
    }

    public void read(String desPath) {
        InputStream in = null;
        try {
            File file = new File(desPath);
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else {
                // Example: a missing file at conf/com/x/dict.txt is looked up as the class-path
                // resource /com/x/dict.txt. A path with no /com/ segment loads nothing.
                int at = desPath.replace(File.separatorChar, '/').lastIndexOf("/com/");
                if (at >= 0) {
                    in = PrefixTrie.class.getResourceAsStream(desPath.replace(File.separatorChar, '/').substring(at));
                }
            }
            if (in == null) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, and insert skips blank and repeated lines.
                insert(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
