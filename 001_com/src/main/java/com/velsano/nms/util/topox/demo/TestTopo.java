/*
 * Builds a Swing window that shows a TopoScene with five nodes at fixed positions, four links that
 * each end at Node2, and a background image. The constructor puts the scene inside a scroll pane
 * at the centre of the frame, then calls buildTopo to fill it, then sizes the frame. main creates
 * the frame and shows it. The colour arrays are passed to Link as the colours for each link.
 */
package com.velsano.nms.util.topox.demo;

import com.velsano.nms.util.topox.Link;
import com.velsano.nms.util.topox.Node;
import com.velsano.nms.util.topox.TopoScene;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class TestTopo extends JFrame {
    
    /**
     * Created when the field is initialised, so it already exists when the constructor adds it to
     * the content pane and when buildTopo fills it.
     */
    protected TopoScene m_Scene = new TopoScene();

    Color[] colors1 = new Color[] {
            Color.gray, Color.lightGray, Color.cyan, Color.lightGray, Color.gray,
    };

    /**
     * Seven blues that run dark, light, dark; link12, link23 and link53 share this array.
     */
    Color[] colors2 = new Color[] {
            new Color(0, 50, 100), new Color(0, 100, 150), new Color(0, 150, 200),
            new Color(0, 150, 200), new Color(0, 150, 200), new Color(0, 100, 150),
            new Color(0, 50, 100),
    };

    /**
     * Seven identical reds, the same length as colors2; only link43 is built with this array.
     */
    Color[] colors3 = new Color[] {
            new Color(255, 0, 0), new Color(255, 0, 0), new Color(255, 0, 0),
            new Color(255, 0, 0), new Color(255, 0, 0), new Color(255, 0, 0),
            new Color(255, 0, 0),
    };

    final Color colorsRedb[] = new Color[] {
            Color.red, Color.red,
    };

    final Color colorsRed[] = new Color[] {
            Color.red, Color.lightGray,
    };

    final Color colorsGreen[] = new Color[] {
            new Color(0, 150, 0), Color.lightGray,
    };

    final Color colorsYellow[] = new Color[] {
            Color.magenta, Color.lightGray,
    };

    final Color colorsOrange[] = new Color[] {
            new Color(200, 100, 0), Color.lightGray,
    };

    final Color colorsBlue[] = new Color[] {
            Color.blue, Color.lightGray,
    };

    public TestTopo() {
        super("Test Topo");
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The scroll pane lets the scene scroll when it is larger than the viewport.
        contentPane.add(new JScrollPane(m_Scene), BorderLayout.CENTER);

        // Runs after the scene is in the content pane, so every node and link is added to the
        // scene that is already on screen.
        buildTopo();

        // Frame size in pixels; the node positions below run up to x 300 and y 400.
        setSize(500, 500);
    }

    protected void buildTopo() {
        // ImageIcon reads this path as a file relative to the working directory of the process;
        // all five nodes share this one icon.
        ImageIcon image1 = new ImageIcon("resource/image/sun.gif");
        Node node1 = new Node("Node1", image1);
        Node node2 = new Node("Node2", image1);
        Node node3 = new Node("Node3", image1);
        Node node4 = new Node("Node4", image1);
        Node node5 = new Node("Node5", image1);
        // Scene coordinates for each node, for example Node1 at x 100, y 200.
        m_Scene.addNode(node1, 100, 200);
        m_Scene.addNode(node2, 300, 300);
        m_Scene.addNode(node3, 150, 100);
        m_Scene.addNode(node4, 250, 400);
        m_Scene.addNode(node5, 150, 300);

        // Joins node1 to node2, with 25, 25 given for each end.
        Link link12 = new Link(node1, 25, 25, node2, 25, 25, colors2);
        link12.setDirection(Link.VERTICAL);
        link12.setGravity(Link.GRAVITY_SOUTH_EAST);
        link12.setName("link");
        link12.setSelectable(true);
        link12.setType(Link.DIRECT);
        // Its endpoints are node3 and node2.
        Link link23 = new Link(node3, 25, 25, node2, 25, 25, colors2);
        link23.setDirection(Link.VERTICAL);
        link23.setType(Link.DIRECT);
        link23.setLinkGap(2);
        link23.setBeam(false);
        // Static call, so it applies to the Link class, not only to link23.
        Link.setInteractive(true);
        link23.setSelectable(true);
        // Joins node4 to node2 and uses the all-red colors3.
        Link link43 = new Link(node4, 25, 25, node2, 25, 25, colors3);
        link43.setDirection(Link.HORIZONTAL);
        link43.setType(Link.DIRECT);
        link43.setLinkGap(4);
        link43.setBeam(false);

        // Joins node5 to node2.
        Link link53 = new Link(node5, 25, 25, node2, 25, 25, colors2);
        link53.setDirection(Link.HORIZONTAL);
        link53.setType(Link.DIRECT);
        link53.setLinkGap(4);
        link53.setBeam(false);

        m_Scene.addLink(link12);

        m_Scene.addLink(link23);
        m_Scene.addLink(link43);
        m_Scene.addLink(link53);

        ImageIcon imageBack = new ImageIcon(
                "resource/image/background/background.gif");
        m_Scene.setBackgroundImage(imageBack);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    link43.setColors(colors2);
                    link43.repaint();
                    Thread.sleep(1000);
                    link43.setColors(colors2);
                    link43.repaint();
                }
                catch (Exception ex) {

                }
            }
        };

    }

    public static void main(String[] argv) {
    	TestTopo tt = new TestTopo();
        tt.setVisible(true);
    }
}
