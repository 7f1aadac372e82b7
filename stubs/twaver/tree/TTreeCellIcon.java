/*
 * Stand-in for twaver.tree.TTreeCellIcon of TWaver Java (a commercial UI library that no
 * registry serves): the icon a TTree draws for an element (its own tree icon, else the image of
 * its icon URL tinted with the tree's element body colour).
 */
package twaver.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import twaver.Element;
import twaver.Generator;
import twaver.TUIManager;
import twaver.base.A.E.O;

public class TTreeCellIcon implements Icon {

	protected Element element;
	protected TTree tree;

	public TTreeCellIcon(Element element) {
		this(element, null);
	}

	public TTreeCellIcon(Element element, TTree tree) {
		this.element = element;
		this.tree = tree;
	}

	protected Icon getElementIcon() {
		Object own = element.getClientProperty("element.tree.icon");
		if (own instanceof Icon) {
			return (Icon) own;
		}
		Color color = null;
		if (tree == null || !tree.isShowPlainIcon()) {
			Generator generator = tree == null ? TUIManager.getElementBodyColorGenerator()
					: tree.getElementBodyColorGenerator();
			color = generator != null ? (Color) generator.generate(element) : null;
		}
		return O.A(getElementIconURL(), color);
	}

	protected String getElementIconURL() {
		return element.getIconURL();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		getElementIcon().paintIcon(c, g, x, y);
	}

	public int getIconWidth() {
		return getElementIcon().getIconWidth();
	}

	public int getIconHeight() {
		return getElementIcon().getIconHeight();
	}
}
