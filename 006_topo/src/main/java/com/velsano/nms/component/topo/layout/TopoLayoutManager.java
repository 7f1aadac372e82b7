/*
 * Keeps one shared registry of layout descriptors (id, localized name, icon) and builds layouters
 * from it. The constructor registers six descriptors: custom, bus, tree, star, grid and random.
 * getLayouter picks a concrete TopoLayouter for an id and attaches the descriptor with the same
 * id. Any id that has no case in the factory gets a custom layouter with the custom descriptor, so
 * callers never receive null.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.nms.platform.client.ResourceManager;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *
 * <p>
 * Description: 拓扑图自动布局管理者类
 */

public class TopoLayoutManager {
	/**
	 * 自定义布局
	 */
	public static final int CUSTOM_LAYOUT = 1;
	/**
	 * 总线型布局
	 */
	public static final int BUS_LAYOUT = 2;
	/**
	 * 环型布局
	 */
	public static final int RING_LAYOUT = 3;
	/**
	 * 树型布局
	 */
	public static final int TREE_LAYOUT = 4;
	/**
	 * 星形结构
	 */
	public static final int STAR_LAYOUT = 5;
	/**
	 * 网格布局
	 */
	public static final int GRID_LAYOUT = 6;
	/**
	 * 随机分布
	 */
	public static final int RANDOM_LAYOUT = 7;
	public static final int HORIZON_LAYOUT = 9;

	protected static final String ICON_BASE = "resource/symbols/layout/";


	/**
	 * Shared instance, created on the first call to getInstance.
	 */
	protected static TopoLayoutManager m_This = null;

	/**
	 * Descriptors in registration order; getLayoutPropertyAt indexes into this order.
	 */
	protected Vector<LayoutProperty> m_Properties = new Vector<LayoutProperty>();

	protected TopoLayoutManager() {
		initProperties();
	}

	/**
	 * Each name key is built by appending the id, so BUS_LAYOUT (2) reads the string
	 * "item.RCSYMBOL.LAYOUT.2". Ids that are not registered here make getLayoutProperty return
	 * null.
	 */
	protected void initProperties() {
		ImageIcon icon1 = ResourceManager.getIcon("topo","image.CUSTOM_LAYOUT");
		ImageIcon icon2 = ResourceManager.getIcon("topo", "image.BUS_LAYOUT");
		ImageIcon icon3 = ResourceManager.getIcon("topo", "image.TREE_LAYOUT");
		ImageIcon icon4 = ResourceManager.getIcon("topo", "image.STAR_LAYOUT");
		ImageIcon icon5 = ResourceManager.getIcon("topo", "image.GRID_LAYOUT");
		ImageIcon icon6 = ResourceManager.getIcon("topo", "image.RANDOM_LAYOUT");

		m_Properties.addElement(new LayoutProperty(CUSTOM_LAYOUT, ResourceManager.getString("topo", "item.RCSYMBOL"
				+ ".LAYOUT." + CUSTOM_LAYOUT), icon1));
		m_Properties.addElement(new LayoutProperty(BUS_LAYOUT, ResourceManager.getString("topo", "item.RCSYMBOL" +
				".LAYOUT." + BUS_LAYOUT), icon2));
		m_Properties.addElement(new LayoutProperty(TREE_LAYOUT, ResourceManager.getString("topo", "item.RCSYMBOL"
				+ ".LAYOUT." + TREE_LAYOUT), icon3));
		m_Properties.addElement(new LayoutProperty(STAR_LAYOUT, ResourceManager.getString("topo", "item.RCSYMBOL"
				+ ".LAYOUT." + STAR_LAYOUT), icon4));
		m_Properties.addElement(new LayoutProperty(GRID_LAYOUT, ResourceManager.getString("topo", "item.RCSYMBOL"
				+ ".LAYOUT." + GRID_LAYOUT), icon5));
		m_Properties.addElement(new LayoutProperty(RANDOM_LAYOUT, ResourceManager.getString("topo", "item.RCSYMBOL"
				+ ".LAYOUT." + RANDOM_LAYOUT), icon6));

	}


	public Enumeration getLayoutProperties() {
		return m_Properties.elements();
	}

	public int getCount() {
		return m_Properties.size();
	}

	public LayoutProperty getLayoutPropertyAt(int i) {
		return m_Properties.elementAt(i);
	}

	/**
	 * Linear search by id. It returns null when no descriptor has that id; RING_LAYOUT (3) is one
	 * such id.
	 */
	public LayoutProperty getLayoutProperty(int id) {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			LayoutProperty temp = getLayoutPropertyAt(i);
			if (temp.getID() == id)
				return temp;
		}
		return null;
	}

	/**
	 * Builds the instance on the first call and returns that same instance afterwards.
	 */
	public static TopoLayoutManager getInstance() {
		if (m_This == null) {
			m_This = new TopoLayoutManager();
		}
		return m_This;
	}


	//-----------------------------------LayoutFactroy------------------------
	public static TopoLayouter getLayouter(int layout) {
		TopoLayouter layouter = null;
		// Any id without a case, such as RING_LAYOUT, HORIZON_LAYOUT or an unknown value, leaves
		// layouter null here.
		switch (layout) {
		case CUSTOM_LAYOUT:
			layouter = new CustomLayouter();
			break;
		case BUS_LAYOUT:
			layouter = new BusLayouter();
			break;

		case TREE_LAYOUT:
			layouter = new TreeLayouter();
			break;

		case STAR_LAYOUT:
			layouter = new StarLayouter();
			break;

		case GRID_LAYOUT:
			layouter = new GridLayouter();
			break;

		case RANDOM_LAYOUT:
			layouter = new RandomLayouter();
			break;
		default:
			break;
		}


		TopoLayoutManager factroy = TopoLayoutManager.getInstance();
		// Null falls back to a custom layouter. It is given the CUSTOM_LAYOUT descriptor, not a
		// lookup of the requested id, which would return null.
		if (layouter == null) {
			layouter = new CustomLayouter();
			layouter.setProperty(factroy.getLayoutProperty(CUSTOM_LAYOUT));
		}
		else
			layouter.setProperty(factroy.getLayoutProperty(layout));
		return layouter;
	}
}
