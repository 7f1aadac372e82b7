package com.velsano.nms.component.topo.config;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the profile lists keyed by type. The constructor registers all four lists, so getProfiles
 * returns null only for type strings other than the four constants.
 */
public class ProfileManager {

    /**
     * Defines ID of menubar profile.
     */
    public static final String MENUBAR_PROFILE   = "menu";
    /**
     * Defines ID of toolbar profile;
     */
    public static final String TOOLBAR_PROFILE   = "toolbar";
    /**
     * Defines ID of popup menu.
     */
    public static final String POPUPMENU_PROFILE = "popup";

    public static final String ACTION_PROFILE = "action";

    /**
     * Created lazily on first getInstance call. The public constructor can still build separate
     * instances that do not share these lists.
     */
    protected static ProfileManager m_This = null;
    /**
     * Each list is created once and only ever emptied in place, never replaced, so vectors handed
     * out by the getters stay attached to the manager.
     */
    protected Hashtable<String, Vector> m_Profiles = new Hashtable<String, Vector>();

    /**
     * Constructor of <i>ProfileManager</i>.
     */
    public ProfileManager() {
        m_Profiles.put(MENUBAR_PROFILE, new Vector<MenuProfile>());
        m_Profiles.put(TOOLBAR_PROFILE, new Vector<ToolBarProfile>());
        m_Profiles.put(POPUPMENU_PROFILE, new Vector<PopupMenuProfile>());
        m_Profiles.put(ACTION_PROFILE,new Vector<ActionProfile>());
    }

    /**
     * Accesses singleton instance of ProfileManager.
     */
    public static ProfileManager getInstance() {
        if ( m_This == null ) {
            m_This = new ProfileManager();
        }
        return m_This;
    }

    /**
     * Gets all menu profiles.
     * @return the vector of menu profiles.
     */
    public Vector getMenuProfiles() {
        // Returns the stored vector itself, so changes made by the caller change the manager's
        // contents.
        return m_Profiles.get(MENUBAR_PROFILE);
    }

    /**
     * Gets all toolbar profiles.
     * @return the vector of toolbar profiles.
     */
    public Vector getToolBarProfiles() {
        return m_Profiles.get(TOOLBAR_PROFILE);
    }

    public Vector getActionProfiles(){
        return m_Profiles.get(ACTION_PROFILE);
    }

    /**
     * Keeps only profiles whose version matches exactly. Returns a new vector, which is empty when
     * none match.
     */
    public Vector getActionProfiles(int version){
    	Vector<ActionProfile> result = new Vector<ActionProfile>();
    	Vector profiles = m_Profiles.get(ACTION_PROFILE);
    	int count = profiles.size();
    	for(int i=0;i<count;i++){
    		ActionProfile profile = (ActionProfile)profiles.elementAt(i);
    		if(profile.getVersion()==version){
    			result.add(profile);
    		}
    	}
        return result;
    }

    /**
     * Gets all popup menu profiles.
     * @return the vector of popup menu profiles.
     */
    public Vector getPopupMenuProfiles() {
        return m_Profiles.get(POPUPMENU_PROFILE);
    }

    /**
     * Gets all profiles with given type.
     * @param type The type of profiles.
     * @return The vector of profiles.
     */
    public Vector getProfiles(String type) {
        return m_Profiles.get(type);
    }

    /**
     * Clears all profiles.
     */
    public void clearAllProfiles() {
        // Empties each list but keeps it registered, so the getters never return null after
        // clearing.
        Enumeration profiles = m_Profiles.elements();
        while ( profiles.hasMoreElements() ) {
            Vector vector = (Vector) profiles.nextElement();
            vector.removeAllElements();
        }
    }

    /**
     * Action profiles are appended as they come, without the ordering or label merging applied to
     * menus and toolbars.
     */
    public void addActionProfile(ActionProfile profile){
        Vector profiles = getProfiles(ACTION_PROFILE);
        if ( profiles != null ) {
            profiles.addElement(profile);
        }
    }
    
    /**
     * Adds menu profile into ProfileManager.<br>
     * <p>
     * The profile will be inserted into right position to ensure all menu
     * profiles are in precedence.
     * </p>
     * @param profile The profile of menubar.
     * @see MenuProfile
     */
    public void addMenuProfile(MenuProfile profile) {
        // check whether there is a similar menu profile with same label,
        // if yes, try to merge into
        String label = profile.getLabel();
        // An empty label skips merging, so every unlabeled menu profile gets its own entry. A null
        // label would throw here.
        if ( !label.equals("") ) {
            // The lookup also descends into submenus and ignores case, so a new profile can merge
            // into a nested menu whose label matches.
            MenuProfile menu = getMenuProfile(label);
            if ( menu != null ) {
                menu.merge(profile);
            } else {
                insertProfile(MENUBAR_PROFILE, profile);
            }
        } else {
            insertProfile(MENUBAR_PROFILE, profile);
        }
    }

    /**
     * Adds toolbar profile into ProfileManager.<br>
     * <p>
     * The profile will be inserted into right position to ensure all toolbar
     * profiles are in precedence.
     * </p>
     * @param profile The profile of toolbar.
     * @see ToolBarProfile
     */
    public void addToolBarProfile(ToolBarProfile profile) {
        // check whether there is a similar toolbar profile with same label,
        // if yes, try to merge into
        String label = profile.getLabel();
        if ( !label.equals("") ) {
            ToolBarProfile toolbar = getToolBarProfile(label);
            if ( toolbar != null ) {
                toolbar.merge(profile);
            } else {
                insertProfile(TOOLBAR_PROFILE, profile);
            }
        } else {
            insertProfile(TOOLBAR_PROFILE, profile);
        }
    }

    /**
     * Adds popup menu profile into ProfileManager.<br>
     * <p>
     * The profile will be inserted into right position to ensure all popup menu
     * profiles are in precedence.
     * </p>
     * @param profile The profile of popup menu.
     * @see PopupMenuProfile
     */
    public void addPopupMenuProfile(PopupMenuProfile profile) {
        // Popup profiles are never merged, so profiles with the same label all stay in the list.
        insertProfile(POPUPMENU_PROFILE, profile);
    }

    /**
     * Inserts profile of specify into profile vector.<br>
     * The profile will be inserted into right position to ensure all
     * type-specify profiles are in precedence.
     * </p>
     * @param profile The profile for insertion.
     */
    protected void insertProfile(String type, ElementProfile profile) {
        Vector profiles = getProfiles(type);
        if ( profiles != null ) {
            // A comparable profile goes in front of the first entry it compares greater than or
            // equal to. On a tie the newer profile lands ahead of the older one. Non-comparable
            // profiles always go to the end.
            if ( profile.isComparable() ) {
                int count = profiles.size();
                for ( int i = 0; i < count; i++ ) {
                    ElementProfile p = (ElementProfile) profiles.elementAt(i);
                    if ( profile.compare(p) >= 0 ) {
                        profiles.insertElementAt(profile, i);
                        return;
                    }
                }
            }
            profiles.addElement(profile);
        }
    }

    /**
     * Adds element profile of specify type into profile vector.
     * @param type The type of the profile.
     * @param profile The profile object for insertion.
     */
    public void addElementProfile(String type, ElementProfile profile) {
        // The type is matched ignoring case. The action type and unknown types are silently
        // dropped, and a profile of the wrong class throws ClassCastException.
        if ( type.equalsIgnoreCase(MENUBAR_PROFILE) ) {
            addMenuProfile((MenuProfile) profile);
        } else if ( type.equalsIgnoreCase(TOOLBAR_PROFILE) ) {
            addToolBarProfile((ToolBarProfile) profile);
        } else if ( type.equalsIgnoreCase(POPUPMENU_PROFILE) ) {
            addPopupMenuProfile((PopupMenuProfile) profile);
        }
    }

    /**
     * Gets action profile at given position.
     * @param index The position index of action profile.
     * @return The action profile at given position.
     */
    public ActionProfile getActionProfileAt(int index){
        Vector profiles = getProfiles(ACTION_PROFILE);
        if ( profiles != null ) {
            // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException from Vector.
            return (ActionProfile)profiles.elementAt(index);
        }
        return null;
    }

    /**
     * The version must match exactly, while the ID is compared ignoring case. The first match in
     * list order wins, and a null ID matches nothing.
     */
    public ActionProfile getActionProfile(int version, String actionID){
    	Vector profiles = getActionProfiles(version);
    	
    	int count = profiles.size();
    	for(int i=0;i<count;i++){
    		ActionProfile profile = (ActionProfile)profiles.elementAt(i);
    		if(profile.getID().equalsIgnoreCase(actionID)){
    			return profile;
    		}
    	}
    	return null;
    }
    
    /**
     * Gets menubar profile at given position.
     * @param index The position index of menubar profile.
     * @return The menubar profile at given position.
     */
    public MenuProfile getMenuProfileAt(int index) {
        Vector profiles = getProfiles(MENUBAR_PROFILE);
        if ( profiles != null ) {
            return (MenuProfile) profiles.elementAt(index);
        }
        return null;
    }

    /**
     * Gets menubar profile with given label.
     * @param label The label of menubar profile.
     * @return The menubar profile contains label.
     */
    public MenuProfile getMenuProfile(String label) {
        Vector profiles = getProfiles(MENUBAR_PROFILE);
        if ( profiles != null ) {
            for ( int i = 0; i < profiles.size(); i++ ) {
                MenuProfile menu = (MenuProfile) profiles.elementAt(i);
                // Top-level menus are searched in list order, each depth-first, and the first hit
                // is returned.
                MenuProfile result = searchMenuProfile(menu, label);
                if ( result != null ) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * A private method used for recursively search for menu profile.
     */
    protected MenuProfile searchMenuProfile(MenuProfile parent, String label) {
        // check the parent first to see whether is this profile
        if ( parent.getLabel().equalsIgnoreCase(label) ) {
            return parent;
        }

        // start to traverse the children profiles
        int count = parent.getMenuObjectCount();
        for ( int i = 0; i < count; i++ ) {
            ElementProfile element = parent.getMenuObjectAt(i);
            // Only submenus are descended. Other menu items are skipped even if they carry the
            // label.
            if ( element instanceof MenuProfile ) {
                MenuProfile result = searchMenuProfile((MenuProfile) element, label);
                if ( result != null ) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Gets toolbar profile at given position.
     * @param index The position index of toolbar profile.
     * @return The toolbar profile at given position.
     */
    public ToolBarProfile getToolBarProfileAt(int index) {
        Vector profiles = getProfiles(TOOLBAR_PROFILE);
        if ( profiles != null ) {
            return (ToolBarProfile) profiles.elementAt(index);
        }
        return null;
    }

    /**
     * Gets toolbar profile with given label.
     * @param label The label of toolbar profile.
     * @return The toolbar profile with the label.
     */
    public ToolBarProfile getToolBarProfile(String label) {
        Vector profiles = getProfiles(TOOLBAR_PROFILE);
        if ( profiles != null ) {
            for ( int i = 0; i < profiles.size(); i++ ) {
                ToolBarProfile toolbar = (ToolBarProfile) profiles.elementAt(i);
                // Only top-level toolbars are checked, with the label compared ignoring case.
                if ( toolbar.getLabel().equalsIgnoreCase(label) ) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    /**
     * Gets popup menu profile at given position.
     * @param index The position index of popup menu profile.
     * @return The popup menu profile at given position.
     */
    public PopupMenuProfile getPopupMenuProfileAt(int index) {
        Vector profiles = getProfiles(POPUPMENU_PROFILE);
        if ( profiles != null ) {
            return (PopupMenuProfile) profiles.elementAt(index);
        }
        return null;
    }

    /**
     * Gets the size of profiles with given type.
     * @return The size of profiles.
     */
    public int getProfileCount(String type) {
        // An unknown type gives 0 rather than an exception.
        Vector profiles = getProfiles(type);
        if ( profiles != null ) {
            return profiles.size();
        }
        return 0;
    }

    /**
     * Initializes profiles.
     * @return The result of decoding.
     */
    public boolean initializeProfiles() {
        ProfileDecoder decoder = new ProfileDecoder();
        return decoder.decodeProfiles();
    }

    /**
     * Disposes this object, releases all resources it retains.
     */
    public void dispose() {
        // Only empties the lists. The instance remains the singleton and can be filled again.
        clearAllProfiles();
    }
}
