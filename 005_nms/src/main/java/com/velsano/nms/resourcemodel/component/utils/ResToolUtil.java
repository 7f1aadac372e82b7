package com.velsano.nms.resourcemodel.component.utils;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.util.bec.BooleanExpressionCalculator;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the resource-model components.
 */
public class ResToolUtil {

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentDataTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The Frame or Dialog that holds a component (the component itself when it is one); null. */
	public static Component getComponentParent(Component component) {
		Component c = component;
		while (c != null) {
			if (c instanceof Frame || c instanceof Dialog) {
				return c;
			}
			c = c.getParent();
		}
		return null;
	}

	/** The Frame that holds a component; null when it sits in none. */
	public static Frame getFrameParent(Component component) {
		Component c = component;
		while (c != null) {
			if (c instanceof Frame) {
				return (Frame) c;
			}
			c = c.getParent();
		}
		return null;
	}

	/**
	 * A file of the client folder (relative to the working directory), else a class-path resource;
	 * null when neither exists.
	 */
	public static URL getURL(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		File file = new File(path);
		if (file.exists()) {
			try {
				return file.toURI().toURL();
			} catch (MalformedURLException e) {
				return null;
			}
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		return ResToolUtil.class.getClassLoader().getResource(name);
	}

	/**
	 * The properties of a resource object as context variables: numbers as Double and true/false
	 * as Boolean, the way the expression's literals are read; other values as text.
	 */
	public static Context resObjectToContext(ResObject resObject) {
		Context context = new Context();
		if (resObject != null) {
			for (String name : resObject.getPropertyNames()) {
				String value = resObject.getProperty(name);
				if (value.matches("-?\\d+(\\.\\d+)?")) {
					context.registerVariable(name, Double.valueOf(value));
				} else if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
					context.registerVariable(name, Boolean.valueOf(value));
				} else {
					context.registerVariable(name, value);
				}
			}
		}
		return context;
	}

	/**
	 * Evaluates a context expression; an empty one holds, and so does any with no object to check
	 * (the null object of an add dialog); one that fails to evaluate does not.
	 */
	public static boolean validateContext(String expression, Context context) {
		if (expression == null || expression.trim().length() == 0 || context.isEmpty()) {
			return true;
		}
		try {
			BooleanExpressionCalculator calculator = new BooleanExpressionCalculator();
			calculator.setVariableList(context);
			Boolean result = calculator.calculate(expression);
			return result != null && result.booleanValue();
		} catch (Exception e) {
			LogFactory.getLogger("client").error("context " + expression + ": " + e);
			return false;
		}
	}
}
