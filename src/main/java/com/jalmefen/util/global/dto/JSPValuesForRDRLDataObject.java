/*
 * Wraps one rule row as a positional list of strings and converts each slot to and from a typed
 * value: 0 brick ID, 1 command, 2 correlation ID, 3 rule ID, 4 event, 5 event value, 6 compare
 * value, 7 compare operator, 8 output port, 9 output-port value, 10 status, 11 timestamp. The list
 * starts null, so setValues must supply one before any accessor, and the setters only replace
 * slots that already exist. The parsing getters accept the textual forms a row may hold, including
 * hex and letter codes, and throw on anything else; toString runs every getter.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.exceptions.BadDataInputRuntimeException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class JSPValuesForRDRLDataObject implements Serializable {

	private static Logger logger = Logger.getLogger(JSPValuesForRDRLDataObject.class);
	
	
	private static final long serialVersionUID = 1132533334326504169L;

	public JSPValuesForRDRLDataObject (){
		
	}
	
	/**
	 * Shared by reference with the caller of setValues, so the setters write into that same list.
	 */
	private ArrayList<String>  values =null; 
	
	
	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}

	/**
	 * Strips separators only when ",0x" occurs: every ",0x" goes first, then any remaining "0x",
	 * so "0x1234abcd,0x5678ef90" becomes "1234abcd5678ef90"; otherwise the slot is used as is and
	 * must already be 16 characters.
	 */
	public String getBrickID() {
		
		String xbeeaddress = values.get(0);
		
		if (xbeeaddress.contains(",0x")){
			xbeeaddress=xbeeaddress.replace(",0x", ""); //remove this first
			xbeeaddress=xbeeaddress.replace("0x", ""); //remove this last
		} //else we do not care then.

		
		if (xbeeaddress==null || 
			xbeeaddress.length()!=16)  throw new RuntimeException ("ERROR: xbeeaddress ["+xbeeaddress+"] is not valid - expected length=16");
		 
		
		return xbeeaddress;
	}
	public void setBrickID(String xbeeaddress) {
		
		if (xbeeaddress.contains(",0x")){
			xbeeaddress=xbeeaddress.replace(",0x", ""); //remove this first
			xbeeaddress=xbeeaddress.replace("0x", ""); //remove this last
		} //else we do not care then.

		if (xbeeaddress==null || 
			xbeeaddress.length()!=16)  throw new RuntimeException ("ERROR: xbeeaddress ["+xbeeaddress+"] is not valid - expected length=16");
		 
		// Stores the stripped form, so getBrickID later returns it unchanged.
		values.set(0, xbeeaddress);
	}
	
	public String getCommand() {
		return values.get(1);
	}
	public void setCommand(String command) {
		values.set(1, command);
	}
	
	public String getCorrelID() {
		return values.get(2);
	}
	public void setCorrelID(String correlid) {
		values.set(2, correlid);
	}
	
	/**
	 * this may be a normal integer or a HEX encoded 0-f where A-F are representing the values 10 to 15
	 */
	public int getRuleID() {
		
		if (values.get(3)==null || values.get(3).isEmpty()) throw new BadDataInputRuntimeException ("ERROR: GETTING RULE ID NULL OR EMPTY - CHECK RDRL FILE IN BRICKCONFIG FOLDER WITH CORRELID ["+values.get(2)+"]");

		int retVal=-1;
		
		try{
			// Decimal is tried first, so "10" gives 10, while a single letter a to f in either
			// case falls through to the mapping below; "B" gives 11.
			retVal = new Integer(values.get(3));
		}catch(NumberFormatException ex){
			//THIS COULD BE a HEX DIGIT and needs special treatment
			
			if 		(values.get(3).compareToIgnoreCase("A")==0	)	retVal=10;
			else if (values.get(3).compareToIgnoreCase("B")==0	)	retVal=11;
			else if (values.get(3).compareToIgnoreCase("C")==0	)	retVal=12;
			else if (values.get(3).compareToIgnoreCase("D")==0	)	retVal=13;
			else if (values.get(3).compareToIgnoreCase("E")==0	)	retVal=14;
			else if (values.get(3).compareToIgnoreCase("F")==0	)	retVal=15;
			else {
				//was not a convertable HEX value
				throw new BadDataInputRuntimeException ("ERROR: GETTING RULE ID IS A AN HEX FROM 0-F EXPECTED BUT RECEIVED ["+values.get(3)+"]");
				
			}
			
			
		}
		
		return retVal;
	}
	public void setRuleID(int ruleid) {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(ruleid);
		}catch(NumberFormatException ex){
			throw new BadDataInputRuntimeException ("ERROR: SETTING RULE ID IS AN INT BUT RECEIVED ["+values.get(3)+"]");
		}
		
		// Written back as decimal text, which getRuleID reads directly.
		values.set(3, ""+retVal);
	}
	public void setEvent(int event) {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(event);
		}catch(NumberFormatException ex){
			throw new BadDataInputRuntimeException ("ERROR: SETTING EVENT IS AN INT BUT RECEIVED ["+values.get(3)+"]");
		}
		
		values.set(4, Integer.toHexString(retVal));
	}
	
	/**
	 * Index 4 is read as hex, so "1f" gives 31. The setter stores hex, so setEvent(31)
	 * followed by getEvent returns 31. Bad hex throws NumberFormatException, not the BadDataInput
	 * exception.
	 */
	public int getEvent() {
		
		int retVal=-1;
		
		retVal = Integer.parseInt(values.get(4).trim(), 16 ) ; //this is a HEX value between 00-ff (0-255)
		
		// parseInt with radix 16 accepts a leading minus, so "-1" parses and is rejected here;
		// values above "ff" are rejected the same way.
		if (retVal>255 || retVal<0) throw new BadDataInputRuntimeException ("ERROR: GETTING EVENT IS OUTSIDE VALID RANGE OF 0-255 ["+values.get(4)+"]");

		
		return retVal;
	}
	
	public void setEventValue(int eventvalue) {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(eventvalue);
		}catch(NumberFormatException ex){
			throw new BadDataInputRuntimeException ("ERROR: SETTING EVENT VaLUE IS AN INT BUT RECEIVED ["+values.get(5)+"]");
		}
		
		values.set(5, ""+retVal);
	}


	public int getEventValue() {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(values.get(5));
		}catch(NumberFormatException ex){
			
			// Only the two-character codes are accepted here, case ignored: "0h" gives 1, while a
			// bare "L" or "H" throws, unlike the output-port value.
			if ( values.get(5).equalsIgnoreCase("0L")) retVal=0;
			else if (values.get(5).equalsIgnoreCase("0H"))	retVal=1;
			else throw new BadDataInputRuntimeException ("ERROR: GETTING EVENT Value IS A AN INT BUT RECEIVED ["+values.get(5)+"] L AND H IS TREATED AS 0 AND 1");
		}
		
		
		return retVal;
	}
	
	/**
	 * Slots 6 and 7 are passed through as raw strings with no parsing or checks.
	 */
	public String getOWCompareValue() {
		return values.get(6);
	}
	public void setOWCompareValue(String owcompareOperator) {
		values.set(6, owcompareOperator);
	}

	public String getOWCompareOperator() {
		return values.get(7);
	}
	public void setOWCompareOperator(String owcompareOperator) {
		values.set(7, owcompareOperator);
	}

	
	public void setOutputPort(int event) {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(event);
		}catch(NumberFormatException ex){
			throw new BadDataInputRuntimeException ("ERROR: SETTING OUT-PORT IS AN INT BUT RECEIVED ["+values.get(8)+"]");
		}
		
		// Stored as decimal text, so a port set here never reads back through the symbolic UA or
		// NO form.
		values.set(8, ""+retVal);
	}

	public int getOutputPort() {
		
		if (values.get(8)==null || values.get(8).isEmpty()) throw new BadDataInputRuntimeException ("ERROR: GETTING OUT-PORT IS NULL OR EMPTY - CHECK RDRL FILE IN BRICKCONFIG FOLDER WITH CORRELID ["+values.get(2)+"]");

		int retVal=-1;
		
		
		try{
			// The decimal parse does not trim, so " 5" fails and then fails the symbolic checks
			// too, while " UA " is trimmed and accepted; the codes are case sensitive.
			retVal = new Integer(values.get(8));
		}catch(NumberFormatException ex){
			//the symbolic ports UA and NO both map to port 28
			if 			(values.get(8).trim().compareTo("UA")==0) retVal=28;
			else if 	(values.get(8).trim().compareTo("NO")==0) retVal=28;
			else throw new BadDataInputRuntimeException ("ERROR: GETTING OUT-PORT IS A AN INT BUT RECEIVED ["+values.get(8)+"]");
		}
	
		return retVal;
	}

	public void setOutputPortValue(int event) {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(event);
		}catch(NumberFormatException ex){
			throw new BadDataInputRuntimeException ("ERROR: SETTING OUT-PORT VaLUE IS AN INT BUT RECEIVED ["+values.get(9)+"]");
		}
		
		values.set(9, ""+retVal);
	}
	
	
	public int getOutputPortValue() {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(values.get(9));
		}catch(NumberFormatException ex){
			
			// Letter codes, case ignored: "l" gives 0, "H" gives 1 and "N" gives 1000; digits such
			// as "1" are read as decimal first.
			if 			(values.get(9).equalsIgnoreCase("L")) retVal=0;
			else if 	(values.get(9).equalsIgnoreCase("H")) retVal=1;
			else if 	(values.get(9).equalsIgnoreCase("N")) retVal=1000;
			else throw new BadDataInputRuntimeException ("ERROR: GETTING OUT-PORT vALUE IS A AN INT BUT RECEIVED ["+values.get(9)+"]");
		}
		
		return retVal;
	}
	
	public void setStatus(int status) {
		
		int retVal=-1;
		
		try{
			retVal = new Integer(status);
		}catch(NumberFormatException ex){
			throw new BadDataInputRuntimeException ("ERROR: SETTING STATUS IS AN INT BUT RECEIVED ["+values.get(9)+"]");
		}
		
		values.set(10, ""+retVal);
	}
	public int getStatus() {
		
		int retVal=-1;
		
		try{
			// Status has no letter codes; only decimal text is accepted.
			retVal = new Integer(values.get(10));
		}catch(NumberFormatException ex){
			throw new BadDataInputRuntimeException ("ERROR: GETTING STATUS IS A AN INT BUT RECEIVED ["+values.get(10)+"]");
		}
	
		return retVal;
	}
	
	public Timestamp getTimeStamp() {
		
		Timestamp retVal=null;
		
		// Slot 11 must be in Timestamp.valueOf form, which is what setTimeStamp writes with
		// Timestamp.toString, so a stored value reads back equal.
		retVal = Timestamp.valueOf(values.get(11));
	
		return retVal;
	}
	
	public void setTimeStamp(Timestamp createdtimestamp) {
		
		
		values.set(11, createdtimestamp.toString());
	
	}

	@Override
	public String toString(){
		// Each line comes from a parsing getter, so one malformed slot makes toString throw
		// instead of returning text; on success the text is also logged at info level.
		String retVal ="";
							
		retVal+="STATUS ";
		retVal+=getStatus();
		retVal+="\n";
		
		retVal+="RULEID ";
		retVal+=getRuleID();
		retVal+="\n";

		retVal+="BRICKID ";
		retVal+=getBrickID();
		retVal+="\n";

		retVal+="EvENT ";
		retVal+=getEvent();
		retVal+="\n";


		retVal+="EVeNTVALUE ";
		retVal+=getEventValue();
		retVal+="\n";
								
		retVal+="COMMAND ";
		retVal+=getCommand();
		retVal+="\n";
		
		
		retVal+="OUTPORT ";
		retVal+=getOutputPort();
		retVal+="\n";
		
		retVal+="VALOPORT ";
		retVal+=getOutputPortValue();
		retVal+="\n";
		
		
		retVal+="OWOP ";
		retVal+=getOWCompareOperator();
		retVal+="\n";
		
		retVal+="OWVALUE ";
		retVal+=getOWCompareValue();
		retVal+="\n";
		
		retVal+="TS ";
		retVal+=getTimeStamp();
		retVal+="\n";
		
		retVal+="CORREL ";
		retVal+=getCorrelID();
		retVal+="\n     ";
		
		
		logger.info("DRDLDTO: "+retVal);
		
		return retVal;
	}
	
}
