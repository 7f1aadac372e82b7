/*
 * Checks TopoScene. Added nodes and links must be reported to listeners as TopoEvents, found by
 * name and counted, and a link must be painted between its nodes. A link without end nodes must
 * get fixed default bounds and end points.
 */
package com.velsano.nms.util.topox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.velsano.nms.util.topox.event.TopoEvent;

class TopoSceneTest {

	@Test
	void nodesAndALinkAreAddedReportedAndDrawn() throws Exception {
		TopoScene scene = new TopoScene();
		LinkedBlockingQueue<TopoEvent> events = new LinkedBlockingQueue<TopoEvent>();
		// Events go into a blocking queue so they can be awaited with a timeout. Their order is
		// not relied on, so the three types are sorted before they are compared.
		scene.addTopoListener(events::add);
		Node a = new Node("A");
		Node b = new Node("B");
		scene.addNode(a, 20, 20);
		scene.addNode(b, 220, 20);
		// Each end sits at offset (25,25) inside its node; the three colours are all red, so the
		// painted line is red whatever each is used for.
		Link link = new Link(a, 25, 25, b, 25, 25, new Color[] { Color.RED, Color.RED, Color.RED });
		scene.addLink(link);

		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			types.add(events.poll(5, TimeUnit.SECONDS).getType());
		}
		types.sort(null);
		assertEquals(List.of(TopoEvent.NODE_ADDED, TopoEvent.NODE_ADDED, TopoEvent.LINK_ADDED), types);
		assertSame(b, scene.getNode("B"));
		assertEquals(2, scene.getNodeCount());

		JFrame frame = new JFrame();
		frame.getContentPane().add(scene);
		frame.setSize(400, 200);
		frame.setVisible(true);
		try {
			BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			// Paints on the event dispatch thread into an offscreen image, so the pixel checked
			// does not depend on what the shown window drew.
			javax.swing.SwingUtilities.invokeAndWait(() -> scene.paint(g));
			// the link runs from (45,45) to (245,45): its middle is red
			assertEquals(Color.RED.getRGB(), image.getRGB(145, 45), "link pixel");
		} finally {
			frame.dispose();
		}
	}

	@Test
	void aLinkWithoutEdgesSpansItsDefaultBounds() {
		Link link = new Link();
		new TopoScene().addLink(link);
		// Expected defaults: bounds (10,10) at 50 by 50, a source point one pixel inside the
		// top-left corner and a target point two short of the far corner (60,60).
		assertEquals(new Rectangle(10, 10, 50, 50), link.getBounds());
		assertEquals(new Point(11, 11), link.getSourcePoint());
		assertEquals(new Point(58, 58), link.getTargetPoint());
	}
}
