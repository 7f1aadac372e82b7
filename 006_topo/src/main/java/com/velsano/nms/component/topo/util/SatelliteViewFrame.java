/*
 * Shows the graph's satellite view in a small, closable palette-style internal frame and keeps it
 * near the bottom-right of the graph's visible area. While the frame is displayed it listens to
 * the viewport of the scroll pane that holds the graph, and it moves itself on each change. The
 * graph must be inside a scroll pane whenever the frame is shown or hidden.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.visualgraph.util.GraphUtilities;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SatelliteViewFrame extends JInternalFrame implements ChangeListener
{
    protected VisualGraph m_Map = null;

    public SatelliteViewFrame(VisualGraph graph)
    {
        m_Map = graph;
        setClosable(true);
        setResizable(true);
        this.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
        this.setBorder(BorderFactory.createLineBorder(Color.darkGray,2));
        setFrameIcon(ResourceManager.getIcon("topo","image.OVERVIEW"));
        setTitle(ResourceManager.getString("topo","title.OVERVIEW"));
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        
        // The satellite view component is added to the root pane itself, after that root pane is
        // given a BorderLayout.
        JComponent component = graph.createSatelliteView();
        Container rootPane = getRootPane();
        rootPane.setLayout(new BorderLayout());
        rootPane.add(component);
        setSize(new Dimension(200,160));
    }
    
    public void addNotify()
    {
        super.addNotify();
        JScrollPane scrollPane = GraphUtilities.findScrollPane(m_Map);
        // Listening starts only once the frame is displayed, and removeNotify undoes it, so a
        // hidden frame stops following the view.
        scrollPane.getViewport().addChangeListener(this);
    }
    
    public void removeNotify()
    {
        super.removeNotify();
        JScrollPane scrollPane = GraphUtilities.findScrollPane(m_Map);
        scrollPane.getViewport().removeChangeListener(this);
    }
    
    public void stateChanged(ChangeEvent event)
    {
        //根据当前的多窗口的视图的情况，调整当前的位置
        Object source = event.getSource();
        if(source instanceof JViewport)
        {
            JViewport viewport = (JViewport) source;
            Rectangle viewRect = viewport.getViewRect();
            // The frame is placed 200 pixels up and left from the view's bottom-right corner. For
            // example, a view rectangle (100, 50, 800, 600) gives location (700, 450).
            int x=viewRect.x+viewRect.width-200;
            int y=viewRect.y+viewRect.height-200;
            setLocation(x,y);
        }
    }
}
