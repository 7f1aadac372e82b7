/*
 * Abstract base for one toolbar: it holds a ToolBarUnit and a precedence, finds buttons by their
 * AppEntry label, and leaves the onLoaded, onRefresh and onDispose hooks to subclasses.
 */
package com.velsano.nms.platform.client.view.toolbar;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.ui.toolbar.ToolBarUnit;

import java.awt.Component;

import javax.swing.AbstractButton;

public abstract class ToolBarStub
{

	/**
	 * Null until setToolBarUnit; getLabel, getName, isVisible and getLabbedButton dereference it.
	 */
	protected ToolBarUnit m_Bar = null;
	/**
	 * Default precedence, kept when a profile's Precede is empty.
	 */
	protected int m_Precede = 50;

	public String getLabel() {
		return m_Bar.getName();
	}

	public String getName() {
		return m_Bar.getDisplayName();
	}

	public void setPrecede(int precede) {
		m_Precede = precede;
	}

	public int getPrecede() {
		return m_Precede;
	}

	public boolean isVisible() {
		return m_Bar.isVisible();
	}

	public void setToolBarUnit(ToolBarUnit unit) {
		m_Bar = unit;
	}

	public ToolBarUnit getToolBarUnit() {
		return m_Bar;
	}

	/**
	 * Scans direct children for the first button carrying an AppEntry with this label; returns
	 * null if none matches.
	 */
	public AbstractButton getLabbedButton(String label) {
		int count = m_Bar.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = m_Bar.getComponent(i);
			if (c instanceof Operator && c instanceof AbstractButton) {
				Object param = ((Operator) c).getParameter();
				if (param instanceof AppEntry) {
					AppEntry ae = (AppEntry) param;
					if (ae.getLabel().equals(label))
						return (AbstractButton) c;
				}
			}
		}
		return null;
	}

	/**
	 * Orders by ascending precedence: this stub at 60 against one at 50 gives 1.
	 */
	public int comparePrecede(ToolBarStub stub) {
		int precded1 = stub.getPrecede();
		int precded2 = getPrecede();
		if (precded2 > precded1)
			return 1;
		else if (precded2 < precded1)
			return -1;
		else
			return 0;
	}

	public void prepareToolBar() {
	}

	public abstract void onLoaded();

	public abstract void onRefresh();

	public abstract void onDispose();

}
