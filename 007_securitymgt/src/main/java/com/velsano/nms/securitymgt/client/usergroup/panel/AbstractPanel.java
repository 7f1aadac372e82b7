package com.velsano.nms.securitymgt.client.usergroup.panel;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The common base class
 *
 */
public abstract class AbstractPanel extends JPanel {
	/**
	 * Returned unchanged by getErrorInfo. It stays null until something assigns it.
	 */
	protected String errorInfo; // Error message

	/**
	 * Holds the objects the panel edits. BasicInfoPanel always keeps exactly one group object at
	 * index 0 and reads it from there.
	 */
	protected VectorResObject originalVectorResObject = new VectorResObject(); // Raw containers

	/**
	 * Find button
	 */
	protected JButton findButton;

	/**
	 * Select button
	 */
	protected JButton selectButton;

	/**
	 * Delete button
	 */
	protected JButton deleteButton;

	/**
	 * Whether the data has been initialized
	 */
	public boolean isDataInited;

	/**
	 * Whether the panel is used for adding rather than modifying
	 */
	protected boolean isAdd;
	/**
	 * Saves the panel data to the given user group
	 *
	 * @param userGroupId User group ID
	 * @return Preservation success
	 */
	public abstract boolean saveToUserGroup(int userGroupId);

	/**
	 * Saves the panel data to the given user
	 *
	 * @param userId User ID
	 * @return Preservation success
	 */
	public abstract boolean saveToUser(int userId);

	/**
	 * Removes the selected entries
	 *
	 * @return Removal success
	 */
	public abstract boolean removeSelected();

	/**
	 * Set to modifiable
	 */
	public abstract void setModifiable();

	/**
	 * Set up read-only
	 */
	public abstract void setReadOnly();

	/**
	 * Set initialization data
	 *
	 * @param isDataInited True is initialized data has been
	 */
	public void setDataInited(boolean isDataInited) {
		// Only records the flag. It does not load or clear any data.
		this.isDataInited = isDataInited;
	}

	/**
	 * Empty data
	 */
	public abstract void clear();

	/**
	 * Initial data
	 */
	public abstract void initData();

	/**
	 * @param obj Search text
	 */
	public abstract void find(String obj);

	/**
	 * Checks whether the panel data has been modified
	 *
	 * @return The check result
	 */
	public abstract ResOperationResult isModified();

	/**
	 * Gets the error messages
	 * @return Error message
	 */
	public String getErrorInfo() {
		return errorInfo;
	}

	/**
	 *  Updates the panel's operations according to the permissions on the resource object
	 * @param resObject The resource object
	 */
	public abstract void refreshUI(ResObject resObject);

	/**
	 * Input cells validation
	 * @return Valid or invalid
	 */
	public abstract boolean checkInputValue();
}
