/*
 * Stand-in for twaver.ElementAttribute of TWaver Java (a commercial UI library that no registry
 * serves): describes one table column over elements (the client property it shows, its header,
 * width, visibility, editability and renderer class).
 */
package twaver;

public class ElementAttribute {

	private String name;
	private String displayName;
	private String clientPropertyKey;
	private boolean visible = true;
	private boolean editable;
	private int width = 75;
	private String rendererClass;

	public ElementAttribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getClientPropertyKey() {
		return clientPropertyKey;
	}

	public void setClientPropertyKey(String clientPropertyKey) {
		this.clientPropertyKey = clientPropertyKey;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getRendererClass() {
		return rendererClass;
	}

	public void setRendererClass(String rendererClass) {
		this.rendererClass = rendererClass;
	}
}
