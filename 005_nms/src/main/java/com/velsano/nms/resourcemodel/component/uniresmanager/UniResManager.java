/*
 * Wraps a UniResManagerPanel as a Swing component and passes almost every call straight to it. The
 * constructor creates the panel, handing it the resource type, the initial where-clause, this
 * manager's ProfileManager and the manager itself as IUniOperation. Callers adjust the profile,
 * call initView, and then call refreshData. In between, they set base filters and listeners
 * through this class.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.ISecurityCenter;
import com.velsano.nms.resourcemodel.component.uniresmanager.profile.ProfileManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickListener;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextListener;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.IUniOperation;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.UniResManagerPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A managed table of one resource type: the objects matching a where-clause (the base filter),
 * shown by a UniResManagerPanel. Set the profile (getProfileManager) before initView, then
 * refreshData reads the rows. Selection and check changes come as ResContextEvents (source: this),
 * clicks as ResClickEvents; the context menu comes from the profile's menu modules.
 */
public class UniResManager extends JPanel implements IUniOperation {

	private static final long serialVersionUID = 1L;

	private String resType;

	private String userID;

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private String profilePath;

	/**
	 * The same instance is handed to the panel in the constructor, so settings made through
	 * getProfileManager before initView reach the panel.
	 */
	private ProfileManager profileManager = new ProfileManager();

	private UniResManagerPanel panel;

	public UniResManager(String resType, String sqlWhere) {
		// With this constructor, getUserID returns null.
		this(resType, sqlWhere, null);
	}

	public UniResManager(String resType, String sqlWhere, String userID) {
		super(new BorderLayout());
		this.resType = resType;
		this.userID = userID;
		// The panel is created with the initial where-clause here, so setBaseFilter is only needed
		// to change it later.
		panel = new UniResManagerPanel(resType, sqlWhere, profileManager, this);
		add(panel, BorderLayout.CENTER);
	}

	public String getResType() {
		return resType;
	}

	public String getUserID() {
		return userID;
	}

	public ProfileManager getProfileManager() {
		return profileManager;
	}

	/** The UI profile (a class-path file) the table was set up from. */
	public void setProfile(String profilePath) {
		this.profilePath = profilePath;
	}

	public String getProfile() {
		return profilePath;
	}

	public void setSecurityCenter(ISecurityCenter securityCenter) {
		panel.setSecurityCenter(securityCenter);
	}

	public void setOnlyDisplayResTable(boolean onlyDisplayResTable) {
		panel.setOnlyDisplayResTable(onlyDisplayResTable);
	}

	/**
	 * Replaces the where-clause. DefaultCustomizePanel calls refreshData right after this to
	 * reread the rows.
	 */
	public void setBaseFilter(String baseFilter) {
		panel.setBaseFilter(baseFilter);
	}

	public void initView() {
		// Run this after the profile is configured and before refreshData.
		panel.initView();
	}

	public void refreshData() {
		panel.refreshData();
	}

	public void refreshAllData() {
		panel.refreshAllData();
	}

	public UniResManagerPanel getUniResManagerPanel() {
		return panel;
	}

	public ResObject getSelectedResObject() {
		return panel.getSelectedResObject();
	}

	public VectorResObject getSelectedResObjects() {
		return panel.getSelectedResObjects();
	}

	public VectorResObject getAllResObjects() {
		return panel.getAllResObjects();
	}

	public VectorResObject getCheckedResObjects() {
		return panel.getCheckedResObjects();
	}

	public void setSelectionResObjects(VectorResObject resObjects) {
		panel.setSelectionResObjects(resObjects);
	}

	public void setCheckingAllRow(boolean checked) {
		panel.setCheckingAllRow(checked);
	}

	public void setTableEnabled(boolean enabled) {
		panel.setTableEnabled(enabled);
	}

	public boolean isSelectionLastRow() {
		return panel.isSelectionLastRow();
	}

	public void setSelectionNextRow() {
		panel.setSelectionNextRow();
	}

	public void insertResObject(ResObject resObject) {
		panel.insertResObject(resObject);
	}

	public ResOperationResult deleteBatchResObject(VectorResObject resObjects) {
		return panel.deleteBatchResObject(resObjects);
	}

	/**
	 * Listeners are registered on the panel, and the panel sends the events with this manager as
	 * the source.
	 */
	public void addResContextListener(ResContextListener listener) {
		panel.addResContextListener(listener);
	}

	public void addResClickListener(ResClickListener listener) {
		panel.addResClickListener(listener);
	}

	public Component getComponentParent() {
		return panel.getComponentParent();
	}
}
