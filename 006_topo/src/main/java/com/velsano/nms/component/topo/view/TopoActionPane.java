/*
 * Shows the actions from the current topology view's popup menu as a tree in a side panel.
 * onContextChanged takes view-lifecycle events, builds a popup menu for the view with
 * DefaultPopupMenuFactory and converts it into a tree model. In that model, plain items become
 * leaves holding their Action and submenus become labelled branches. updateActionTree then
 * installs the model on the Swing event thread after a one-shot timer. The timer is kept in
 * m_UpdateTimer, so a newer update cancels one that is still pending.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.util.DefaultPopupMenuFactory;
import com.velsano.nms.platform.client.ui.JActionTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>Description: 管理显示．</p>
 */
public class TopoActionPane extends JPanel implements ContextListener {

    protected JActionTree m_Tree = new JActionTree();

    /**
     * Holds the pending one-shot update; it is replaced on each non-clearing update, so only the
     * latest model is installed.
     */
    private Timer m_UpdateTimer;

    public TopoActionPane() {
        super(new BorderLayout());

        //设定触发次数
        setTriggerClickCount(1);

        add(new JScrollPane(m_Tree), BorderLayout.CENTER);
        super.setPreferredSize(new Dimension(200, 400));
    }

    public void setTriggerClickCount(int count) {
        //设定触发操作的次数
        m_Tree.setActionTriggerClickCount(count);
    }

    /**
     * 监听当前选中的View发生变化的事件。
     * @param e ContextEvent
     */
    public void onContextChanged(ContextEvent e) {
        int type = e.getType();

        // A created context and a changed selection rebuild the tree in the same way.
        if (type == ContextEvent.CONTEXT_CREATED) {
            //从事件源得到响应View
            TopoView view = (TopoView) e.getSource();

            //生成快捷菜单
            DefaultPopupMenuFactory factory = new DefaultPopupMenuFactory();
            DefaultTreeModel model = converPopupMenu2TreeModel(factory.createPopupMenu(view));

            if (model != null) {
                updateActionTree(view, model);
            }

        } else if (type == ContextEvent.CONTEXT_DESTORIED) { //当无View被选中时，响应该类型事件
            // A null model clears the tree right away, without a timer.
            updateActionTree(null, null);

        } else if (type == ContextEvent.CONTEXT_SELECTION_CHANGED) { //当有View被选中时（首个）
            //从事件源得到响应View
            TopoView view = (TopoView) e.getSource();

            //生成快捷菜单
            DefaultPopupMenuFactory factory = new DefaultPopupMenuFactory();
            JPopupMenu menu = factory.createPopupMenu(view);

            //将快捷菜单转换成树数据模型
            DefaultTreeModel model = converPopupMenu2TreeModel(menu);

            //更新Action树视图
            if (model != null) {
                updateActionTree(view, model);
            }
        }

    }

    protected void updateActionTree(final TopoView view,
                                    final DefaultTreeModel model) {
        Runnable run = new Runnable() {
            public void run() {
                // Stopping the old timer first drops an update still waiting, so fast selection
                // changes cannot let an older model overwrite a newer one.
                if (m_UpdateTimer != null) {
                    m_UpdateTimer.stop();
                }
                if (model != null) {
                    // Other views wait 200 ms; an AbstractTopoView waits 3 ms per action, e.g. 50
                    // actions give 150 ms and 0 actions give 0; if counting throws, delay stays
                    // 200.
                    int delay = 200; //毫秒
                    try {

                        if (view instanceof AbstractTopoView) {
                            AbstractTopoView simpleView = (AbstractTopoView) view;

                            //延迟时间随菜单项数量增加
                            int actionCount = simpleView.getActionProxy().getActionCount();
                            delay = 3 * actionCount;
                        }

                    } catch (Exception e) {
                    }

                    m_UpdateTimer = new Timer(delay, new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            m_Tree.setModel(model);
                            // The tree opens fully expanded so every action is visible without
                            // clicking.
                            m_Tree.expendAll();
                        }
                    });
                    m_UpdateTimer.setRepeats(false);
                    m_UpdateTimer.start();
                } else {
                    m_Tree.setModel(null);
                }
            }
        };

        // Run on the event thread, because it touches m_UpdateTimer and the tree, which the timer
        // callback also uses there.
        SwingUtilities.invokeLater(run);
    }

    /**
     * 将一个快捷菜单转换成树的数据模型，用于树的显示。
     * @param menu JPopupMenu
     * @return DefaultTreeModel
     */
    protected DefaultTreeModel converPopupMenu2TreeModel(JPopupMenu menu) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(
                m_Tree.getRootName());
        DefaultTreeModel model = new DefaultTreeModel(root);

        // A null menu gives a tree with only the root, so this method never returns null.
        if (menu == null) {
            return model;
        }

        int count = menu.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = menu.getComponent(i);
            // JMenu is itself a JMenuItem, so it must be tested first; separators and other
            // components are skipped.
            if (c instanceof JMenu) {
                DefaultMutableTreeNode node = converMenu2TreeNode( (JMenu) c);
                root.add(node);
            } else if (c instanceof JMenuItem) {
                // The leaf stores the item's Action, not the item, so an item created without an
                // Action produces a leaf holding null.
                Action action = ( (JMenuItem) c).getAction();
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(action);
                root.add(node);
            }
        }

        return model;
    }

    /**
     * 将1个菜单（该菜单有子菜单）转换成树节点
     * @param menu JMenu
     * @return DefaultMutableTreeNode
     */
    protected DefaultMutableTreeNode converMenu2TreeNode(JMenu menu) {
        // A submenu has no Action, so a JLabel copying its text and icon becomes the branch's user
        // object.
        JLabel label = new JLabel();
        label.setText(menu.getText());
        label.setIcon(menu.getIcon());
        DefaultMutableTreeNode parent = new DefaultMutableTreeNode(label);

        int count = menu.getMenuComponentCount();
        // Recurses through nested submenus with the same rules as the top level, so the tree depth
        // matches the menu depth.
        for (int i = 0; i < count; i++) {
            Component c = menu.getMenuComponent(i);
            if (c instanceof JMenu) {
                DefaultMutableTreeNode node = converMenu2TreeNode( (JMenu) c);
                parent.add(node);
            } else if (c instanceof JMenuItem) {
                Action action = ( (JMenuItem) c).getAction();
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(action);
                parent.add(node);
            }
        }

        return parent;
    }

}
