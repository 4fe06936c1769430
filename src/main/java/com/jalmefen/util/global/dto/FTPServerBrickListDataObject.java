/*
 * Pairs an FTP server's settings with a list of bricks published on it, accepting a brick into the
 * list only when no listed brick has the same unique id.
 */
package com.jalmefen.util.global.dto;

import java.util.ArrayList;

/**
 * FTP server data together with the list of bricks published on it.
 *
 */
public class FTPServerBrickListDataObject extends FTPServerDataObject {

	private static final long serialVersionUID = 1874810555370597400L;

	private ArrayList<BricksDataPublishedOnFTPServer> publishedBricksList = new ArrayList<BricksDataPublishedOnFTPServer>();
	
	public FTPServerBrickListDataObject()
	{
		super();
		
	}
	
	/**
	 * Copies the server fields one by one; the brick list starts empty and is not taken from
	 * ftpserver.
	 */
	public FTPServerBrickListDataObject(FTPServerDataObject ftpserver)
	{
		this.setCreatedtimestamp(ftpserver.getCreatedtimestamp());
		this.setPassword(ftpserver.getPassword());
		this.setPasswordNotEncrypted(ftpserver.getPasswordNotEncrypted());
		this.setPort(ftpserver.getPort());
		this.setPathtowriteto(ftpserver.getPathtowriteto());
		this.setServerip(ftpserver.getServerip());
		this.setServerurl(ftpserver.getServerurl());
		this.setStatus(ftpserver.getStatus());
		this.setUniqueId(ftpserver.getUniqueId());
		this.setUser(ftpserver.getUser());
		this.setUserdescription(ftpserver.getUserdescription());

		
	}
	
	
	/**
	 * Scans the list linearly with hasSameUniqueID. On the first match it returns false and leaves
	 * the list unchanged; otherwise it appends bdo and returns true.
	 */
	public boolean addBrickToFTPSever(BricksDataPublishedOnFTPServer bdo)
	{
		boolean retval = true;
		
		//IF EXISTS 
		for (int i=0; i<publishedBricksList.size(); i++)
		{
			BricksDataObject bdol = publishedBricksList.get(i);
			
			if (bdol.hasSameUniqueID(bdo))
			{
				retval = false;
				break;
			}
		}
		
		if (retval) 
		{
			publishedBricksList.add(bdo);
		}
		
		return(retval);
	}
	
	/**
	 * Returns the live list, so entries added through it bypass the duplicate check in
	 * addBrickToFTPSever.
	 */
	public ArrayList<BricksDataPublishedOnFTPServer> getPublishedBricksList() {
		return publishedBricksList;
	}

	public void setPublishedBricksList(
			ArrayList<BricksDataPublishedOnFTPServer> publishedBricksList) {
		this.publishedBricksList = publishedBricksList;
	}
	
	

}
