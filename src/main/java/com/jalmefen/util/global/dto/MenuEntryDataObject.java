/*
 * Describes one menu entry: its numeric id and position, display name, link target, resource
 * bundle keys, icon, entry type, required version, parent menu, auth fields and role string. Three
 * constructors fill different subsets of these fields. Any field a constructor does not take keeps
 * its declared default, which is -1 for the two numbers and the empty string for the rest. The
 * String overloads of setId and setMenuposition parse decimal text and turn a parse failure into
 * an unchecked RuntimeException. The roles setter replaces a null or empty value with "*".
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class MenuEntryDataObject implements Serializable {

	private static final long serialVersionUID = 4300512726420288269L;
	/**
	 * Stays -1 until a constructor or setter sets it; an entry built with the no-arg constructor
	 * keeps -1.
	 */
	private int id = -1;
	private int menuposition = -1;
	private String menudisplayname = "";
	private String hreflinkto = "";
	private String menudisplaynameresourceboundle = "";
	private String menudisplaynamedescription = "";
	private String menudisplaynamedescriptionresourceboundle = "";
	private String iconname = "";
	private String typeofmenuentry = "";
	private String versionneeded = "";
	/**
	 * No constructor sets this, so it stays the empty string until setShiroUserRoles runs, and
	 * only that setter applies the "*" substitution.
	 */
	private String shiroUserRoles ="";
	
	private String authKey = "";
	private String authPass = "";
	private String authToken = "";
	
	private String belongstomenu = "";
	

	public MenuEntryDataObject() {
	}
	
	/**
	 * Fills every field except shiroUserRoles.
	 */
	public MenuEntryDataObject(int id, int menuposition, 
			String menudisplayname, String hreflinkto,
			String menudisplaynameresourceboundle,
			String menudisplaynamedescription,
			String menudisplaynamedescriptionresourceboundle,
			String iconname, String typeofmenuentry,
			String versionneeded,
			String authKey, String authPass, String authToken, String belongstomenu) {
		super();
		this.id = id;
		this.menuposition = menuposition;
		this.menudisplayname = menudisplayname;
		this.hreflinkto = hreflinkto;
		this.menudisplaynameresourceboundle = menudisplaynameresourceboundle;
		this.menudisplaynamedescription = menudisplaynamedescription;
		this.menudisplaynamedescriptionresourceboundle = menudisplaynamedescriptionresourceboundle;
		this.iconname = iconname;
		this.typeofmenuentry = typeofmenuentry;
		this.versionneeded = versionneeded;
		this.authKey = authKey;
		this.authPass = authPass;
		this.authToken = authToken;
		this.belongstomenu = belongstomenu;
	}

	/**
	 * Leaves authKey, authPass and authToken at their empty defaults.
	 */
	public MenuEntryDataObject(int id, int menuposition, 
			String menudisplayname, String hreflinkto,
			String menudisplaynameresourceboundle,
			String menudisplaynamedescription,
			String menudisplaynamedescriptionresourceboundle,
			String iconname, String typeofmenuentry,
			String versionneeded, String belongstomenu) {
		
		super();
		this.id = id;
		this.menuposition = menuposition;
		this.menudisplayname = menudisplayname;
		this.hreflinkto = hreflinkto;
		this.menudisplaynameresourceboundle = menudisplaynameresourceboundle;
		this.menudisplaynamedescription = menudisplaynamedescription;
		this.menudisplaynamedescriptionresourceboundle = menudisplaynamedescriptionresourceboundle;
		this.iconname = iconname;
		this.typeofmenuentry = typeofmenuentry;
		this.versionneeded = versionneeded;
		this.belongstomenu = belongstomenu;
	}

	/**
	 * Takes no resource bundle names, so both bundle fields stay empty, and the auth fields stay
	 * empty as well.
	 */
	public MenuEntryDataObject(int id, int menuposition, 
			String menudisplayname, String hreflinkto,
			String menudisplaynamedescription,
			String iconname, String typeofmenuentry,
			String versionneeded, String belongstomenu) {
		super();
		this.id = id;
		this.menuposition = menuposition;
		this.menudisplayname = menudisplayname;
		this.hreflinkto = hreflinkto;
		this.menudisplaynamedescription = menudisplaynamedescription;
		this.iconname = iconname;
		this.typeofmenuentry = typeofmenuentry;
		this.versionneeded = versionneeded;
		this.belongstomenu = belongstomenu;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Parses decimal text, so "12" becomes 12. Null, padded or non-numeric text such as "12a"
	 * fails with NumberFormatException. That exception is rethrown as a RuntimeException whose
	 * message quotes the text and whose cause is the original exception.
	 */
	public void setId(String id) {
		try {
			Integer intval = new Integer(id);
			this.id = intval.intValue();
		} catch (NumberFormatException e) {
			throw new RuntimeException("ERROR: CAN NOT CONVERT THE ID OF MENU [" + id + "] TO AN nuMBER ", e);
			
		}
	}
	
	public int getMenuposition() {
		return menuposition;
	}

	public void setMenuposition(int menuposition) {
		this.menuposition = menuposition;
	}
	
	/**
	 * Parses the same way as setId(String), but the error message quotes the current id field
	 * rather than the rejected text, so the failing value is visible only in the cause.
	 */
	public void setMenuposition(String menuposition) {
		try {
			Integer intval = new Integer(menuposition);
			this.menuposition = intval.intValue();
		} catch (NumberFormatException e) {
			throw new RuntimeException("ERROR: CAN NOT CONVERT THE POSITION OF MENU [" + id + "] TO AN nuMBER ", e);
			
		}
	}

	public String getMenudisplayname() {
		return menudisplayname;
	}

	public void setMenudisplayname(String menudisplayname) {
		this.menudisplayname = menudisplayname;
	}

	public String getHreflinkto() {
		return hreflinkto;
	}

	public void setHreflinkto(String hreflinkto) {
		this.hreflinkto = hreflinkto;
	}

	public String getMenudisplaynameresourceboundle() {
		return menudisplaynameresourceboundle;
	}

	public void setMenudisplaynameresourceboundle(
			String menudisplaynameresourceboundle) {
		this.menudisplaynameresourceboundle = menudisplaynameresourceboundle;
	}

	public String getMenudisplaynamedescription() {
		return menudisplaynamedescription;
	}

	public void setMenudisplaynamedescription(String menudisplaynamedescription) {
		this.menudisplaynamedescription = menudisplaynamedescription;
	}

	public String getMenudisplaynamedescriptionresourceboundle() {
		return menudisplaynamedescriptionresourceboundle;
	}

	public void setMenudisplaynamedescriptionresourceboundle(
			String menudisplaynamedescriptionresourceboundle) {
		this.menudisplaynamedescriptionresourceboundle = menudisplaynamedescriptionresourceboundle;
	}

	public String getIconname() {
		return iconname;
	}

	public void setIconname(String iconname) {
		this.iconname = iconname;
	}

	public String getTypeofmenuentry() {
		return typeofmenuentry;
	}

	public void setTypeofmenuentry(String typeofmenuentry) {
		this.typeofmenuentry = typeofmenuentry;
	}

	public String getVersionneeded() {
		return versionneeded;
	}

	public void setVersionneeded(String versionneeded) {
		this.versionneeded = versionneeded;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String aUTHKEY) {
		this.authKey = aUTHKEY;
	}

	public String getAuthPass() {
		return authPass;
	}

	public void setAuthPass(String aUTHPASS) {
		this.authPass = aUTHPASS;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String aUTHTOKEN) {
		this.authToken = aUTHTOKEN;
	}

	public String getBelongstomenu() {
		return belongstomenu;
	}

	public void setBelongstomenu(String belongstomenu) {
		this.belongstomenu = belongstomenu;
	}

	public String getShiroUserRoles() {
		return shiroUserRoles;
	}

	/**
	 * Null and empty input both become "*", so after this call the stored value is never null or
	 * empty; any other string, even one of only whitespace, is kept unchanged.
	 */
	public void setShiroUserRoles(String shiroUserRoles) {
		
		if (shiroUserRoles == null || shiroUserRoles.isEmpty()) {
			this.shiroUserRoles = "*";
		}
		else {
			this.shiroUserRoles = shiroUserRoles;
		}
	}

	/**
	 * Prints only the link target and the roles, separated by a tab, for example "menu.jsp\t*".
	 */
	@Override
	public String toString() {
		return this.hreflinkto + "\t" + this.shiroUserRoles;
	}

	
	
}
