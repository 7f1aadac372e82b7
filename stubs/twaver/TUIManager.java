/*
 * Stand-in for twaver.TUIManager of TWaver Java (a commercial UI library that no registry
 * serves): the library's UI defaults and its default element body colour generator.
 */
package twaver;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class TUIManager {

	/** Client property an element may carry to colour (tint) its icon. */
	public static final String BODY_COLOR = "element.body.color";

	private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

	private static Generator elementBodyColorGenerator = new Generator() {
		public Object generate(Object object) {
			if (object instanceof Element) {
				Object c = ((Element) object).getClientProperty(BODY_COLOR);
				return c instanceof Color ? c : null;
			}
			return null;
		}
	};

	private TUIManager() {
	}

	public static void registerDefault(String key, Object value) {
		synchronized (DEFAULTS) {
			DEFAULTS.put(key, value);
		}
	}

	public static Object get(String key) {
		synchronized (DEFAULTS) {
			return DEFAULTS.get(key);
		}
	}

	public static Generator getElementBodyColorGenerator() {
		return elementBodyColorGenerator;
	}
}
