package com.dalvivik.pma.cfg;

import java.util.Vector;

/**
 * Use to track a menu's state as its being edited. Tracks the menu state,
 * menu tooltip and path of parent menus to this menu
 * 
 * 
 */
public class MenuState implements PmaCfgTokens {

	/** tag of the parent menu */
	private String parentTag = "";

	/** The current state of this menu */
	private int menuState = 0;

	/**
	 * The path of parent menus to this menu, where the first element is the
	 * oldest parent
	 */
	public Vector path = new Vector();

	private String menuToolTip = "";

	/**
	 * The path always starts with this menu, so it stays the last element and parents go in front
	 * of it.
	 */
	public MenuState(PmaCfgMenu Menu) {
		path.add(Menu);
	}

	/**
	 * @return the menu state
	 */
	public int getMenuState() {
		return this.menuState;
	}

	/**
	 * @param MenuState
	 *            the menu state to set
	 */
	public void setMenuState(int MenuState) {
		this.menuState = MenuState;
	}

	/**
	 * @return the menu tooltip
	 */
	public String getMenuToolTip() {
		return this.menuToolTip;
	}

	/**
	 * @param MenuToolTip
	 *            the menu tooltip to set
	 */
	public void setMenuToolTip(String MenuToolTip) {
		this.menuToolTip = MenuToolTip;
	}

	/**
	 * @return the parent tag
	 */
	public String getParentTag() {
		return this.parentTag;
	}

	/**
	 * @param ParentTag
	 *            the parent tag to set
	 */
	public void setParentTag(String ParentTag) {
		this.parentTag = ParentTag;
	}

	/**
	 * Add menu to the path starting at 0
	 * 
	 * @param parentMenu
	 *            the parentMenu to add
	 */
	public void addToPath(PmaCfgMenu parentMenu) {
		// Inserting at 0 keeps the oldest parent first, so parents must be added nearest first,
		// moving outward.
		path.insertElementAt(parentMenu, 0);
	}

	/**
	 * Builds a menu path with separators in-between the menus
	 * 
	 * @param userReport
	 * @param tags
	 *            true->print tags, false->print menu names
	 * @param includeMenu
	 *            include the trailing menu or not
	 * @return the menu path
	 */
	public String buildPath(boolean userReport, boolean tags,
			boolean includeMenu) {
		// Example: path [root, sub, this] with tags gives "/root/sub/this", or "/root/sub" without
		// includeMenu. An empty path gives "".
		String fullPath = "";
		int pathSize = 0;
		if (path.size() > 0) {
			// print the parent menus, and this menu only if requested
			if (includeMenu)
				pathSize = path.size();
			else
				pathSize = path.size() - 1;
			for (int i = 0; i < pathSize; i++) {
				PmaCfgMenu parent = (PmaCfgMenu) path.elementAt(i);
				if (tags) {
					// Outside user reports, hidden or defeated menus are shown wrapped in braces.
					if (userReport == false && parent.isHidden(9)) {
						fullPath += "/{" + parent.pchName + "}";
					} else {
						fullPath += "/" + parent.pchName;
					}
				} else {
					String parentName = "";
					// An annotated menu shows as "name (annotation) ", including the trailing
					// space.
					if (parent.pchAnnotated[0] != null) {
						parentName = parent.getName() + " ("
								+ parent.pchAnnotated[0] + ") ";
					} else {
						parentName = parent.getName();
					}
					if (userReport == false && parent.isDefeated()
							&& parent.getName() != null) {
						fullPath += "/{" + parentName + "}";
					} else {
						fullPath += "/" + parentName;
					}
				}
			}
		}
		return fullPath;
	}

	/**
	 * Get the parent menu to this menu
	 * 
	 * @return the parent menu to this menu, null if there is no parent
	 */
	public PmaCfgMenu getParent() {

		PmaCfgMenu parent = null;
		// get the parent menu, get the first one above this menu
		if (path.size() - 2 >= 0)
			parent = (PmaCfgMenu) path.elementAt(path.size() - 2);

		return parent;
	}

	/**
	 * Get the grand parent menu to this menu
	 * 
	 * @return the grand parent menu
	 */
	public PmaCfgMenu getGrandParent() {

		PmaCfgMenu grandParent = null;

		// Needs at least three entries: grandparent, parent, this menu.
		if (path.size() - 3 >= 0)
			grandParent = (PmaCfgMenu) path.elementAt(path.size() - 3);

		return grandParent;

	}

}
