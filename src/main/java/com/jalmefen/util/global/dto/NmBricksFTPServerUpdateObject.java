/*
 * Specialises the brick-to-FTP-server link so that a fresh instance starts with a preset cron
 * schedule and file-set type 1110. The two copy constructors instead take every field from their
 * source.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class NmBricksFTPServerUpdateObject extends NmBricksFTPServerDataObject
    implements Serializable {

	private static final long serialVersionUID = 2258359824953772210L;


	public NmBricksFTPServerUpdateObject() {
		super();
		
		this.setCronschedule("0 0 0/3 1/1 * ? *"); // all three hours
		this.setTypeoffileset(1110);
	}

	/**
	 * super() runs the base no-arg constructor, so the preset schedule and type from this class's
	 * no-arg constructor are not applied here. A null colour code in the source throws
	 * NullPointerException through setColorcode.
	 */
	public NmBricksFTPServerUpdateObject(NmBricksFTPServerUpdateObject nm) {
		super();
		
		this.setBricksuniqueId(nm.getBricksuniqueId());
		this.setFtpserveruniqueId(nm.getFtpserveruniqueId());
		this.setUniqueId(nm.getUniqueId());
		this.setTypeoffileset(nm.getTypeoffileset());
		this.setCronschedule(nm.getCronschedule());
		this.setColorcode(nm.getColorcode());
	}

	public NmBricksFTPServerUpdateObject(NmBricksFTPServerDataObject nm) {
		super();
		
		this.setBricksuniqueId(nm.getBricksuniqueId());
		this.setFtpserveruniqueId(nm.getFtpserveruniqueId());
		this.setUniqueId(nm.getUniqueId());
		this.setTypeoffileset(nm.getTypeoffileset());
		this.setCronschedule(nm.getCronschedule());
		this.setColorcode(nm.getColorcode());
	}

}
