/*
 * Stand-in for twaver.AlarmSeverity of TWaver Java (a commercial UI library that no registry
 * serves): the alarm levels with a name, a display name and a colour.
 */
package twaver;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlarmSeverity {

	private static final Map<String, AlarmSeverity> BY_NAME = new LinkedHashMap<String, AlarmSeverity>();

	public static final AlarmSeverity CRITICAL = new AlarmSeverity("Critical", new Color(255, 0, 0));
	public static final AlarmSeverity MAJOR = new AlarmSeverity("Major", new Color(255, 128, 0));
	public static final AlarmSeverity MINOR = new AlarmSeverity("Minor", new Color(255, 255, 0));
	public static final AlarmSeverity WARNING = new AlarmSeverity("Warning", new Color(0, 255, 255));
	public static final AlarmSeverity INDETERMINATE = new AlarmSeverity("Indeterminate", new Color(192, 128, 255));

	private final String name;
	private String displayName;
	private final Color color;

	private AlarmSeverity(String name, Color color) {
		this.name = name;
		this.displayName = name;
		this.color = color;
		BY_NAME.put(name.toLowerCase(), this);
	}

	/** The severity of that name (any case), or null. */
	public static AlarmSeverity getByName(String name) {
		return name == null ? null : BY_NAME.get(name.toLowerCase());
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Color getColor() {
		return color;
	}

	public String toString() {
		return displayName;
	}
}
