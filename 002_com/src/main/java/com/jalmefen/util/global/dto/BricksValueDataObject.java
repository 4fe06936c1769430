/*
 * Holds one reading from a brick, or a command request tied to a correlation id, and is
 * serializable. Different constructors fill different fields. Reading constructors set the value,
 * type and timestamp, while command constructors set the command and correlation id and leave the
 * value null. isEqual matches readings by timestamp, type and brick id, and the three isSimial
 * methods compare brick id, correlation id and command. The string timestamp setter trims
 * fractional seconds with checkAndModifyTimeStamp before Timestamp.valueOf parses it.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.exceptions.BadDataInputRuntimeException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class BricksValueDataObject implements Serializable {

	private static final long serialVersionUID = 7400782792647195814L;

	private static Logger logger = Logger
			.getLogger(BricksValueDataObject.class);

	private String uniqueId;

	private String brickstuniqueId;

	private String readingtype;

	private BigDecimal readingvalue;

	private Timestamp createdtimestamp;

	private int inputtype;
	
	
	/**
	 * ID OF THE XBEE PACKET OR THE MSGCORRELATIONID AS IT IS CALLED IN THE API
	 * WE USE IT TO CONNECT THE DATA
	 */
	private String xbeeCorrelID;
	
	/**
	 * THE READING PORT FROM THE XBEE DEVICE
	 */
	private String readingport;
	
	/**
	 * COMMAND OF THE BRICK, E.G. RDOW / readOW OR RADC / readADC
	 */
	private String command;

	public BricksValueDataObject() {
		super();
	}
	
	/**
	 * Copies only the brick id, timestamp, reading type, value, unique id and input type, so
	 * command, correlation id and reading port stay null; the next copy constructor and the one in
	 * BricksValueUpdateObject take the same six fields.
	 */
	public BricksValueDataObject(BricksValueUpdateObject copy) {
		this.setBrickstuniqueId(copy.getBrickstuniqueId());
		this.setCreatedtimestamp(copy.getCreatedtimestamp());
		this.setReadingtype(copy.getReadingtype());
		this.setReadingvalue(copy.getReadingvalue());
		this.setUniqueId(copy.getUniqueId());
		this.setInputtype(copy.getInputtype());
	}

	public BricksValueDataObject(BricksValueDataObject copy) {
		this.setBrickstuniqueId(copy.getBrickstuniqueId());
		this.setCreatedtimestamp(copy.getCreatedtimestamp());
		this.setReadingtype(copy.getReadingtype());
		this.setReadingvalue(copy.getReadingvalue());
		this.setUniqueId(copy.getUniqueId());
		this.setInputtype(copy.getInputtype());
	}

	public BricksValueDataObject(String brickId, String rdow, Timestamp ts){
	
		this.setBrickstuniqueId(brickId);
		this.setCreatedtimestamp(ts);
		this.setCommand(rdow);
		
	}
	
	public BricksValueDataObject(String brickId, String rdow, String ts){
		
		// Unlike setCreatedtimestamp(String), this passes the text straight to Timestamp.valueOf,
		// so fractional seconds are kept and a bad format throws IllegalArgumentException.
		Timestamp timestampLocal = Timestamp.valueOf(ts);
		
		this.setBrickstuniqueId(brickId);
		this.setCreatedtimestamp(timestampLocal);
		this.setCommand(rdow);
		
	}
	
	public BricksValueDataObject(String brickid,
			String readingtype, String readingvalue, String timestamp) {
		Timestamp timestampLocal = null;

		// The timestamp is parsed before the value, so when both are bad the timestamp error is
		// the one seen; it is logged and rethrown unchanged.
		try {
			timestampLocal = Timestamp.valueOf(timestamp);
		} catch (IllegalArgumentException ill) {
			logger.warn("WARN WITH THIS TIMESTAMP FORMAT: " + timestamp);
			throw ill;
		}if(
		readingvalue != null && readingvalue.isEmpty()) {
			// An empty reading value is read as zero, so "" yields BigDecimal 0 rather than an
			// exception.
			readingvalue = "0";
		}

		BigDecimal bd = null;
		try {
			bd = new BigDecimal(readingvalue);
			this.setReadingvalue(bd);
		} catch (NumberFormatException nfe) {
			logger
					.error("ERROR: CANT CONVERT READING VALUE ["
							+ readingvalue + "] "
							+ "OF BRICKSVALUEOBJECT WITH BRICK ID ["
							+ brickid + "] " + "AND CREATED TIMESTAMP ["
							+ timestamp + "]");
			// A non-numeric value such as "abc" is reported with the brick id and timestamp in the
			// message, and the NumberFormatException is kept as the cause.
			throw new BadDataInputRuntimeException(
					"ERROR: CANT CONVERT READING VALUE [" + readingvalue + "] "
							+ "OF BRICKSVALUEOBJECT WITH BRICK ID ["
							+ brickid + "] " + "AND CREATED TIMESTAMP ["
							+ timestamp + "]", nfe);
		}

		this.setBrickstuniqueId(brickid);
		this.setCreatedtimestamp(timestampLocal);
		this.setReadingtype(readingtype);
	}

	public BricksValueDataObject(String brickid, String xbeeCorrelationID, String command, Timestamp timestamp){
		
		this.setBrickstuniqueId(brickid);
		this.setCreatedtimestamp(timestamp);
		this.setCommand(command);
		this.setXbeeCorrelID(xbeeCorrelationID);
	}

	public BricksValueDataObject(String brickid, String readingtype,
			BigDecimal value, Timestamp timestamp) {
		this.setBrickstuniqueId(brickid);
		this.setCreatedtimestamp(timestamp);
		this.setReadingtype(readingtype);
		this.setReadingvalue(value);
	}

	public BricksValueDataObject(String brickid, String readingtype,
			BigDecimal value, Timestamp timestamp, String xbeeCorrelationID) {
		this.setBrickstuniqueId(brickid);
		this.setCreatedtimestamp(timestamp);
		this.setReadingtype(readingtype);
		this.setReadingvalue(value);
		this.setXbeeCorrelID(xbeeCorrelationID);
	}

	/**
	 * Returns true only when all three fields match; this object's timestamp, reading type and
	 * brick id must be non-null. Value, command and correlation id play no part.
	 */
	public boolean isEqual(BricksValueDataObject cmpr) {
		boolean retval = true;

		// Timestamp.equals also compares nanoseconds, so two times that differ only in the
		// fraction do not match.
		if (this.getCreatedtimestamp().equals(cmpr.getCreatedtimestamp()))
			retval = true;
		else
			retval = false;

		if (this.getReadingtype().equals(cmpr.getReadingtype()))
			retval = true && retval;
		else
			retval = false;

		if (this.getBrickstuniqueId().equals(cmpr.getBrickstuniqueId()) )
			retval = true && retval;
		else
			retval = false;

		return retval;
	}
	
	/**
	 * Same Brickid, CorrelationID, And  readOW / RDOW Command
	 */
	public boolean isSimialOnXbeeBrickIDCorrelAndCommandRDOW(BricksValueDataObject cmpr) {
		boolean retval = true;
		
		// Brick ids are compared ignoring case, and correlation ids exactly; the getters on this
		// object must not return null.
		if(!this.getBrickstuniqueId().equalsIgnoreCase(cmpr.getBrickstuniqueId()))
			retval = false;

		if(!this.getXbeeCorrelID().equals(cmpr.getXbeeCorrelID()))
			retval = false;
				

		// Both commands must be readOW or RDOW. Because && binds tighter than ||, a failure on
		// either side clears the result, so readOW paired with RDOW still counts as similar.
		if(!this.getCommand().equals("readOW") && !this.getCommand().equals("RDOW") ||
				!cmpr.getCommand().equals("readOW") && !cmpr.getCommand().equals("RDOW") ){
			retval = false;
		}
		
		return retval;
	}
	
	public boolean isSimialOnXbeeBrickIDCorrelAndCommandRADC(BricksValueDataObject cmpr) {
		boolean retval = true;
		
		if(!this.getBrickstuniqueId().equalsIgnoreCase(cmpr.getBrickstuniqueId()))
			retval = false;

		if(!this.getXbeeCorrelID().equals(cmpr.getXbeeCorrelID()))
			retval = false;
				

		// Only this object's command is tested against RADC or readADC; the argument's command is
		// not read.
		if(!this.getCommand().equals("RADC") && !this.getCommand().equals("readADC")){
			retval = false;
		}
		
		return retval;
	}
	
	public boolean isSimialOnXbeeBrickIDCorrelCMD(BricksValueDataObject cmpr){
		
	boolean retval = true;
		
		if(!this.getBrickstuniqueId().equalsIgnoreCase(cmpr.getBrickstuniqueId()))
			retval = false;

		if(!this.getXbeeCorrelID().equals(cmpr.getXbeeCorrelID()))
			retval = false;
				

		// Commands must match exactly, case included, unlike the brick id check.
		if(!this.getCommand().equals(cmpr.getCommand())){
			retval = false;
		}
		
		return retval;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getBrickstuniqueId() {
		return brickstuniqueId;
	}

	public void setBrickstuniqueId(String brickstuniqueId) {
		this.brickstuniqueId = brickstuniqueId;
	}

	public String getReadingtype() {
		return readingtype;
	}

	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}

	public BigDecimal getReadingvalue() {
		return readingvalue;
	}

	public void setReadingvalue(BigDecimal readingvalue) {
		this.readingvalue = readingvalue;
	}

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	/**
	 * A fraction of unexpected length fails in the helper with a RuntimeException. A parse failure
	 * is logged with the original text and rethrown.
	 */
	public void setCreatedtimestamp(String createdtimestamp) {

		Timestamp tp = null;
		String modTimeStamp =  checkAndModifyTimeStamp(createdtimestamp);
		
		
		try {
			tp = Timestamp.valueOf(modTimeStamp);
			this.setCreatedtimestamp(tp);
		} catch (IllegalArgumentException ill) {
			logger.warn("WARN WITH THIS TIMESTAMP FORMAT: "
					+ createdtimestamp);
			throw ill;
		}

	}

	
	/**
	 * Strips a fraction of one to three digits only when the whole string is 21, 22 or 23
	 * characters long, which is a 19-character date and time plus a dot and that many digits. For
	 * example, a 23-character value ending in ".814" loses its last four characters. Text without
	 * a dot is returned as it is, and any other dotted form throws.
	 */
	private String checkAndModifyTimeStamp(String ts) {
		
		String retVal = ts;
		
		if(ts.contains(".")){
			if( ts.charAt(ts.length()-4) == '.' && ts.length() == 23){
				retVal =  ts.substring(0, ts.length()-4);
			}else if(ts.charAt(ts.length()-3) == '.' && ts.length() == 22){
				retVal =  ts.substring(0, ts.length()-3);
			}else if(ts.charAt(ts.length()-2) == '.'  && ts.length() == 21){
				retVal =  ts.substring(0, ts.length()-2);
			} else {
				throw new RuntimeException("ERROR: TIMESTAMP [" + ts + "] "
						+ "EXPECTED TO BE IN FORMAT [2014-10-31 08:29:25.814]" +
								" BUT IS NOT");
			}
			
		}else {
			retVal = ts;
		}
		
		return retVal;
	}

	
	public String toString(){
		String retVal = "";
		
		retVal = "UID= " + this.getUniqueId() + "\t" + "BRICKID= " +
				this.getBrickstuniqueId() + ", \t" +  this.getReadingtype() +
				
				", " + this.getReadingvalue() + ", \t" + this.getCreatedtimestamp()
				+ ", \t" + this.getXbeeCorrelID() + "\t";
		
		return retVal;
	}

	public int getInputtype() {
		return inputtype;
	}

	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}

	public String getXbeeCorrelID() {
		return xbeeCorrelID;
	}

	public void setXbeeCorrelID(String xbeeCorrelID) {
		this.xbeeCorrelID = xbeeCorrelID;
	}

	public String getReadingport() {
		return readingport;
	}

	public void setReadingport(String readingport) {
		this.readingport = readingport;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
	
	
}
