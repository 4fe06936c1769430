/*
 * Describes one menu entry: its id, its position, its display and description texts with their
 * resource bundle names, its link target, icon, type, needed version, the menu it belongs to and
 * optional auth values. Three constructors fill different subsets of the fields, and any field not
 * given keeps its field default. The id and the position can also be set from strings, which are
 * parsed and rejected with a RuntimeException when they are not numbers.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class MenuEntryDataObject implements Serializable{
	

	private static final long serialVersionUID = 4300512726420288269L;
	/**
	 * -1 is the default for id and position until a constructor or setter sets them.
	 */
	private int id=-1;
	private int menuposition=-1;
	/**
	 * String fields start as "" rather than null, so getters return "" for anything not set,
	 * unless null is passed in explicitly.
	 */
	private String menudisplayname= "";
	private String hreflinkto= "";
	private String menudisplaynameresourceboundle= "";
	private String menudisplaynamedescription= "";
	private String menudisplaynamedescriptionresourceboundle= "";
	private String iconname= "";
	private String typeofmenuentry= ""; // SECURE OR UNSECURE
	private String versionneeded= "";
	private String authKey = ""; // can be null or empty in case of unsecure MENU
	private String authPass = ""; // can be null or empty in case of unsecure MENU
	private String authToken = ""; // can be null or empty in case of unsecure MENU
	private String belongstomenu= "";
	
	
	
	public MenuEntryDataObject() {
		super();
	}

	/**
	 * Sets every field from its argument as given, with no checks, so null or empty values are
	 * stored unchanged.
	 */
	public MenuEntryDataObject(int id, int menuposition, String menudisplayname, String hreflinkto,
			                    String menudisplaynameresourceboundle, String menudisplaynamedescription,
			                    String menudisplaynamedescriptionresourceboundle, String iconname, String typeofmenuentry,
			                    String versionneeded, String authKey, String authPass, String authToken, String belongstomenu) {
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
		this.authToken  = authToken;
		this.belongstomenu = belongstomenu;
	}
	/**
	 * this constructor is used to define an UNSECURE menu (no auth values)
	 */
	public MenuEntryDataObject(int id, int menuposition, String menudisplayname, String hreflinkto,
            String menudisplaynameresourceboundle, String menudisplaynamedescription,
            String menudisplaynamedescriptionresourceboundle, String iconname, String typeofmenuentry,
            String versionneeded, String belongstomenu) {
	// The three auth fields are not assigned here and keep their "" defaults.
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
	 * this constructor leaves the resource bundle names and the auth values at their defaults
	 */
	public MenuEntryDataObject(int id, int menuposition, String menudisplayname, String hreflinkto,
			                    String menudisplaynamedescription,
			                    String iconname, String typeofmenuentry,
			                    String versionneeded, String belongstomenu) {
		// Takes neither resource bundle name, so a caller that needs them must call their setters
		// afterwards.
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
	 * Parses the text as a decimal int: "12" sets id to 12, while "abc", "1.5" or null cause a
	 * NumberFormatException that is rethrown as a RuntimeException quoting the input. The field is
	 * assigned only after parsing succeeds, so a failed call leaves the old id in place.
	 */
	public void setId(String id) {
		int intval = -1;
		try{
			intval = new Integer(id).intValue();
			this.id = intval;
		}catch(NumberFormatException nfe){
			throw new RuntimeException("ERROR: CAN NOT CONVERT THE ID OF MENU [" + id + "] TO AN nuMBER ", nfe);
		}		
	}
	
	
	public int getMenuposition() {
		return menuposition;
	}
	public void setMenuposition(int menuposition) {
		this.menuposition = menuposition;
	}
	/**
	 * Parses the same way as setId(String): "3" sets the position to 3, and text that is not a
	 * number leaves it unchanged and throws a RuntimeException whose message quotes the current
	 * id.
	 */
	public void setMenuposition(String menuposition) {
		int intval = -1;
		try{
			intval = new Integer(menuposition).intValue();
			this.menuposition = intval;
		}catch(NumberFormatException nfe){
			throw new RuntimeException("ERROR: CAN NOT CONVERT THE POSITION OF MENU [" + id + "] TO AN nuMBER ", nfe);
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
	public void setMenudisplaynameresourceboundle(String menudisplaynameresourceboundle) {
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
	public void setMenudisplaynamedescriptionresourceboundle(String menudisplaynamedescriptionresourceboundle) {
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

	/**
	 * The auth getters return "" for entries built without auth values, unless a setter has stored
	 * something else.
	 */
	public String getAuthKey() {
		return authKey;
	}
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
	public String getAuthPass() {
		return authPass;
	}
	public void setAuthPass(String authPass) {
		this.authPass = authPass;
	}
	public String getAuthToken() {
		return authToken;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public String getBelongstomenu() {
		return belongstomenu;
	}
	public void setBelongstomenu(String belongstomenu) {
		this.belongstomenu = belongstomenu;
	}
	
	
	
	
}
