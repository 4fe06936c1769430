/*
 * Reading value used for updates; it reuses all fields and accessors of BricksValueDataObject and
 * adds only constructors.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Brick reading value used for updates.
 *
 */
public class BricksValueUpdateObject extends BricksValueDataObject implements Serializable  {


	private static final long serialVersionUID = -4217396729754611934L;
    
    public BricksValueUpdateObject()
    {
    	
    }
    
    /**
     * Copies the six base fields plus port and translated value; correlation id and command are
     * not taken over and stay null.
     */
    public BricksValueUpdateObject(BricksValueDataObject bvdo)
    {
    	this.setBrickstuniqueId(bvdo.getBrickstuniqueId());
    	this.setCreatedtimestamp(bvdo.getCreatedtimestamp());
    	this.setReadingtype(bvdo.getReadingtype());
    	this.setReadingvalue(bvdo.getReadingvalue());
    	this.setUniqueId(bvdo.getUniqueId());
    	this.setInputtype(bvdo.getInputtype());
    	
    	//extra fields added
    	this.setReadingport(bvdo.getReadingport());
    	this.setTranslatedvalue(bvdo.getTranslatedvalue());
    	
    }
    
    /**
     * Unlike the base class string constructor, an empty value is not turned into 0 and failures
     * are neither logged nor wrapped: "" throws NumberFormatException and a bad time throws
     * IllegalArgumentException. Fractional seconds are kept.
     */
    public BricksValueUpdateObject(String brickstuniqueId, String readingtype, String readingvalue, String createdtimestamp)
    {
        Timestamp ts = Timestamp.valueOf(createdtimestamp);
        
        BigDecimal bd = new BigDecimal(readingvalue);

        
        this.setBrickstuniqueId(brickstuniqueId);
        this.setCreatedtimestamp(ts);
        this.setReadingtype(readingtype);
        this.setReadingvalue(bd);
    }
    
    public BricksValueUpdateObject(String brickstuniqueId, String readingtype, BigDecimal readingvalue, Timestamp createdtimestamp)
    {
    	this.setBrickstuniqueId(brickstuniqueId);
    	this.setCreatedtimestamp(createdtimestamp);
    	this.setReadingtype(readingtype);
    	this.setReadingvalue(readingvalue);
    }
    
    
}
