/*
 * One shared instance holds an on/off flag that the menu MBean sets. While the flag is on,
 * outputFile appends the context list and an indented outline of a popup menu to a file named
 * after the caller's tag.
 */
package com.velsano.nms.resourcemodel.component.cmmf.util;

import com.velsano.common.logging.LogFactory;

import java.awt.Component;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Writes a built popup menu (its items, enabled or not) and the context it was built for to
 * log/menu_&lt;tag&gt;.txt, when switched on through the menu MBean.
 */
public class MenuJMXUtil {

	/**
	 * All callers share this instance, so switching through the MBean affects every caller.
	 */
	private static MenuJMXUtil instance = new MenuJMXUtil();

	private boolean outputEnabled = false;

	public static MenuJMXUtil getInstance() {
		return instance;
	}

	public boolean isOutputEnabled() {
		return outputEnabled;
	}

	public void setOutputEnabled(boolean outputEnabled) {
		this.outputEnabled = outputEnabled;
	}

	@SuppressWarnings("rawtypes")
	public void outputFile(List<Map> contexts, JPopupMenu menu, String tag) {
		// While output is off, or with no menu, no file is touched.
		if (!outputEnabled || menu == null) {
			return;
		}
		PrintWriter out = null;
		try {
			// Opened in append mode, so each call adds a block to the file. The path is relative
			// to the working directory; if the log directory is missing, the IOException is only
			// logged.
			out = new PrintWriter(new FileWriter("log/menu_" + tag + ".txt", true));
			out.println("context: " + contexts);
			write(out, menu.getComponents(), "  ");
		} catch (IOException e) {
			LogFactory.getLogger("client").error(e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Recurses into sub-menus two spaces deeper. Components that are not menu items, such as
	 * separators, print as "-".
	 */
	private void write(PrintWriter out, Component[] items, String indent) {
		for (Component c : items) {
			if (c instanceof JMenu) {
				out.println(indent + ((JMenu) c).getText());
				write(out, ((JMenu) c).getMenuComponents(), indent + "  ");
			} else if (c instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) c;
				out.println(indent + item.getText() + (item.isEnabled() ? "" : " (disabled)"));
			} else {
				out.println(indent + "-");
			}
		}
	}
}
