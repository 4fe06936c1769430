/*
 * Subclass of BricksValueDataObject that adds no fields; its constructors fill the inherited
 * reading fields directly. The string constructor parses with Timestamp.valueOf and new BigDecimal
 * without the parent's empty-to-zero rule or logging, so "" or a malformed timestamp throws to the
 * caller.
 */
package com.jalmefen.util.global.dto;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class BricksValueUpdateObject extends BricksValueDataObject {

	private static final long serialVersionUID = -4217396729754611934L;
	
	
	public BricksValueUpdateObject() {
		super();
	}
	
	/**
	 * Copies the same six fields as the parent's copy constructors, so command and correlation id
	 * stay null.
	 */
	public BricksValueUpdateObject(BricksValueDataObject bvdo){
		this.setBrickstuniqueId(bvdo.getBrickstuniqueId());
		this.setCreatedtimestamp(bvdo.getCreatedtimestamp());
		this.setReadingtype(bvdo.getReadingtype());
		this.setReadingvalue(bvdo.getReadingvalue());
		this.setUniqueId(bvdo.getUniqueId());
		this.setInputtype(bvdo.getInputtype());
	}
	
	public BricksValueUpdateObject(String brickstuniqueId, String readingtype, String readingvalue, String createdtimestamp){
		Timestamp tp = Timestamp.valueOf(createdtimestamp);
		BigDecimal bd = new BigDecimal(readingvalue);
		
		this.setBrickstuniqueId(brickstuniqueId);
		this.setCreatedtimestamp(tp);
		this.setReadingtype(readingtype);
		this.setReadingvalue(bd);
	}
	
	public BricksValueUpdateObject(String brickstuniqueId, String readingtype, BigDecimal readingvalue, Timestamp createdtimestamp){
		this.setBrickstuniqueId(brickstuniqueId);
		this.setCreatedtimestamp(createdtimestamp);
		this.setReadingtype(readingtype);
		this.setReadingvalue(readingvalue);
	}
}
