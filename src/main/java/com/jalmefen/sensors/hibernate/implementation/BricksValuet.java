/*
 * JPA entity for table bricksvaluet holding one reading: its own id, the brick id, reading type,
 * raw reading value, input type, creation time and a translated value. Constructors fill
 * placeholder defaults, and the plain getters and setters pass values straight through. Two String
 * overloads of the setters parse text into the Timestamp and BigDecimal fields, accepting several
 * date layouts, bracketed negatives and decimal commas.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="bricksvaluet")
public class BricksValuet implements Serializable {


	private static final long serialVersionUID = 7912121252512312127L;
	
	@Id
	private String uniqueId;
	/**
	 * Placeholder brick id that every new instance carries until setBricksuniqueId replaces it.
	 */
	private String bricksuniqueId = "HIB_TEST_123";
	private String readingtype;
	private BigDecimal readingvalue;
	private int inputtype;
	/**
	 * Initialised per instance to the current time when the object is constructed.
	 */
	private Timestamp createdtimestamp = new java.sql.Timestamp(System.currentTimeMillis());
	private BigDecimal translatedvalue;
	
	/**
	 * Field initialisers run before this body, so a new instance has the placeholder brick id, the
	 * construction time, and these reading defaults; inputtype stays 0 and translatedvalue null.
	 */
	public BricksValuet () {
		super();
		readingtype  = "HIB_TEMPERATURE";
		readingvalue = new BigDecimal("0.02");
		uniqueId     = "HIB_MY_UNIQUEID";
	}
	
	/**
	 * Calls this() so all defaults apply first, then replaces only the id.
	 */
	public BricksValuet (String uniqueid) {
		this ();
		this.uniqueId = uniqueid;		
	}
	
	
	
	
	
	
	
	/**
	 * translatedvalue is left out, and inputtype follows its label with no separator.
	 */
	@Override
	public String  toString (){
	 	String retVal = "";
	    retVal  = "UNIQUEID= " + getUniqueId() + "\t" + "brickuniqueid= " + getBricksuniqueId() + ", " + getReadingtype() + ", " + getReadingvalue() + "\t" + getCreatedtimestamp() + "\t"+"inputtype"+inputtype;
	    return retVal;
	}
	/**
	 * @return the uniqueId
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * @param uniqueId the uniqueId to set
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	
	
	
	/**
	 * @return the bricksuniqueId
	 */
	public String getBricksuniqueId() {
		return bricksuniqueId;
	}

	/**
	 * @param brickstuniqueId the bricksuniqueId to set
	 */
	public void setBricksuniqueId(String brickstuniqueId) {
		this.bricksuniqueId = brickstuniqueId;
	}

	/**
	 * @return the readingtype
	 */
	public String getReadingtype() {
		return readingtype;
	}

	/**
	 * @param readingtype the readingtype to set
	 */
	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}

	/**
	 * @return the createdtimestamp
	 */
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	/**
	 * @param createdtimestamp the createdtimestamp to set
	 */
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	
	/**
	 * Worked example: "27.12.2016 01:00" has length 16, so it becomes "27.12.2016
	 * 01:00:00.000000". The dotted branch then builds "2016-12-27 01:00:00.000000" for
	 * Timestamp.valueOf. A null argument throws NullPointerException at the length check.
	 */
	public void setCreatedtimestamp ( String createdtimestamp){
		Timestamp ts = null;
		// a value without seconds gets seconds and fraction appended
		if(createdtimestamp.length() ==16) {
			// expects it like: 27.12.2016 01:00 
			createdtimestamp = createdtimestamp + ":00.000000"; 
		}
		
		// Passed unchanged to Timestamp.valueOf, which needs yyyy-[m]m-[d]d hh:mm:ss[.fffffffff]
		// and throws IllegalArgumentException otherwise.
		if (createdtimestamp.contains("-")){ 
		  ts = java.sql.Timestamp.valueOf(createdtimestamp);
		  this.createdtimestamp = ts;
		}
		// convert from dd/mm/yyyy to yyyy-mm-dd
		else if (createdtimestamp.contains("/") ){		
			  // Fixed offsets assume a two-digit day and month, a four-digit year, and one
			  // separator character at index 10 before the time.
			  String year  = createdtimestamp.substring(6, 10);
			  String month = createdtimestamp.substring(3, 5);
			  String day   = createdtimestamp.substring(0, 2);
			  String time  = createdtimestamp.substring(11, createdtimestamp.length());
			  String newFormat = year + "-" + month + "-"+day+" "+time;
			  System.out.println(newFormat);
				ts = java.sql.Timestamp.valueOf(newFormat);
				this.createdtimestamp = ts;
		}
		// convert from dd.mm.yyyy to yyyy-mm-dd
		else if (createdtimestamp.contains(".")  && !createdtimestamp.contains("-") && !createdtimestamp.contains("/") ){
			  // Only applies when the dots sit at index 2 and 5. In any other case, like a string
			  // with no dash, slash or dot, the stored timestamp is left unchanged.
			  if(createdtimestamp.indexOf(".") ==2 &&  createdtimestamp.indexOf(".",3) ==5 ){
				  String year  = createdtimestamp.substring(6, 10);
				  String month = createdtimestamp.substring(3, 5);
				  String day   = createdtimestamp.substring(0, 2);
				  String time  = createdtimestamp.substring(11, createdtimestamp.length());
				  String newFormat = year + "-" + month + "-"+day+" "+time;
				  System.out.println(newFormat);
					ts = java.sql.Timestamp.valueOf(newFormat);
					this.createdtimestamp = ts;
			  }			
		}	
	}

	
	/**
	 * @return the readingvalue
	 */
	public BigDecimal getReadingvalue() {
		return readingvalue;
	}

	/**
	 * @param readingvalue the readingvalue to set
	 */
	public void setReadingvalue(BigDecimal readingvalue) {
		this.readingvalue = readingvalue;
	}

	/**
	 * Worked example: "(1,5)" becomes "-1,5", then "-1.5", and is stored as BigDecimal -1.5. A
	 * null argument throws NullPointerException at the first contains check.
	 */
	public void setReadingvalue ( String readingvalue ){
		 BigDecimal to = null;
			String transNegVal = null;
			// values in brackets are negative: (1.5) -> -1.5
			if ( readingvalue.contains("(") && readingvalue.contains(")")) {
			 transNegVal = readingvalue.replace("(", "-").replace(")", "").trim();
			 readingvalue = transNegVal;
			}
			// decimal comma -> decimal point
			if ( readingvalue.contains(",")){
			 transNegVal = readingvalue.replace(",", ".").trim();
			 readingvalue = transNegVal;
			}
			try {
				 	 to = new BigDecimal(readingvalue.trim());
			} 
			
			catch ( java.lang.NumberFormatException nfo ) {
				System.out.println("----------------------------------------------------------------------------------------------------------");
				System.out.println("- NUMBER FORMAT EXCEPTION WITH VALUE ["+readingvalue+"]");
				System.out.println("----------------------------------------------------------------------------------------------------------");
				nfo.printStackTrace();
			}
		    // After a NumberFormatException, to is still null, so the field is set to null rather
		    // than keeping its previous value.
		    this.readingvalue = to;
	}



	/**
	 * @return the inputtype
	 */
	public int getInputtype() {
		return inputtype;
	}

	/**
	 * @param inputtype the inputtype to set
	 */
	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}

	/**
	 * @return the translatedvalue
	 */
	public BigDecimal getTranslatedvalue() {
		return translatedvalue;
	}

	/**
	 * @param translatedvalue the translatedvalue to set
	 */
	public void setTranslatedvalue(BigDecimal translatedvalue) {
		this.translatedvalue = translatedvalue;
	}

}
