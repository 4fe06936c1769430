/*
 * Describes one rule stored against a brick: the event it reacts to, two comparison values, an
 * operation, and an action with its value and a status. The full constructor checks the rule
 * number and builds a 32-character unique id from it, the brick id and a generated random part.
 * isSimilar and copyRuleValuesFrom work on the rule values while leaving the uniqueId and creation
 * time alone, so a caller can test whether a rule differs and then copy the new values into a
 * record that keeps its id.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class BrickDirectRuleDataObject implements Serializable{	

	public BrickDirectRuleDataObject(){
		
	}
	/**
	 * Sets only the brick id and rule number; no unique id is built and the rule number is not
	 * range-checked.
	 */
	public BrickDirectRuleDataObject(String bricksuniqueId, int ruleId){
		setBricksuniqueId(bricksuniqueId);
		setRuleId(ruleId);
	}
	public BrickDirectRuleDataObject(String bricksuniqueId, int ruleId, String event, int compvaluea, BigDecimal compvalueow, int operation, String action,int actionvalue, int status){
		setBricksuniqueId(bricksuniqueId);
		setRuleId(ruleId);
		setEvent(event);
		setCompvaluea(compvaluea);
		setCompvalueow(compvalueow);
		setOperation(operation);
		setAction(action);
		setActionvalue(actionvalue);
		setStatus(status);
		// Turns the rule number into exactly two characters: 0 to 9 get a leading zero (7 becomes
		// 07), 10 to 15 are used as they are, and anything else throws before an id is generated.
		String ruleIdStr = "";
		if(ruleId<10 && ruleId >-1){
			ruleIdStr = "0"+ruleId;
		}else if(ruleId>9 && ruleId<16){
			ruleIdStr = ""+ruleId;
		}else{
			throw new RuntimeException("ERROR: EXPECTED THE RULE ID TO FROM 0 - 15 BUT IS ["+ruleId+"] - IT SHOULD FIT A 1 DIGIT HEX NUMBER");
		}
		// The id is rule, the two digits, an underscore, the brick id, an underscore and the
		// random part; the fixed parts take 8 characters, so the brick id and random part together
		// must be 24 long or the constructor throws. With a 10-character brick id the random part
		// must be 14.
		String random = (new IDGenerator()).createCorrelationID();
		String uniqu = "rule"+ruleIdStr+"_"+bricksuniqueId+"_"+random;
		if(uniqu.length()!=32){
			throw new RuntimeException("ERROR: THE UNIQUE ID IS SUPPOSED TO BE 32 LENGTH BUT ONLY ["+uniqu.length()+"] CHECK THE INPUT VALUES FOR BRICKDIRECTRULE UNIQUE ID GENERATION");
		}
		setUniqueId(uniqu);
	}
	public String toString(){
		return uniqueId+"\tBRICK: "+bricksuniqueId+"\tRULE: "+ruleId+"\t"+ruledescription+"\tEVENT: "+event+"\tACTION: "+action+"\t"+operation+"\t";
	}
	
	/*
	compares the rule values of both objects, ignoring the uniqueId and the createdtimestamp.
	fields that are null on this object are not compared.
	*/
	public boolean isSimilar(BrickDirectRuleDataObject b){
		// Starts true and clears on any mismatch; every check still runs after one fails, which
		// does not change the result. b must not be null. Int fields are always compared, and
		// compvalueow uses compareTo, so 1.0 and 1.00 count as equal.
		boolean retVal = true;
		if(getAction()!= null)
		{
			if( !getAction().equals(b.getAction()) ){
				retVal = false;
			}
		}
		if( !(getActionvalue()==b.getActionvalue() )){
			retVal = false;
		}
		if(getBricksuniqueId() != null)
		{
			if(!getBricksuniqueId().equals(b.getBricksuniqueId())){
				retVal = false;
			}
		}

		if(! (getCompvaluea()==b.getCompvaluea() )){
			retVal = false;
		}
		if( getCompvalueow()!= null ){
			if( !(getCompvalueow().compareTo(b.getCompvalueow())== 0) ){
				retVal = false;
			}
		}
		if( getEvent() != null){
			if( !getEvent().equals(b.getEvent())){
				retVal = false;
			}
		}
		if( !(getOperation() ==b.getOperation()) ){
			retVal =false;
		}
		if(getRuledescription() != null){
			if(!getRuledescription().equals(b.getRuledescription())){
				retVal = false;
			}
		}
		if(!(getRuleId() == b.getRuleId())){
			retVal = false;
		}
		if(!(getStatus() ==b.getStatus())  ){
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * Copies every value isSimilar checks except ruleId; this object's uniqueId, ruleId and
	 * createdtimestamp stay as they were, so its stored identity is kept.
	 */
	public void copyRuleValuesFrom(BrickDirectRuleDataObject b){
		setRuledescription(		b.getRuledescription() );
		setEvent(				b.getEvent() );
		setCompvaluea(			b.getCompvaluea() );
		setBricksuniqueId(		b.getBricksuniqueId() );
		setCompvalueow(			b.getCompvalueow() );
		setOperation(			b.getOperation() );
		setAction(				b.getAction() );
		setActionvalue(			b.getActionvalue() );
		setStatus(				b.getStatus() );
	}

	private static final long serialVersionUID = -189950508830725826L;

		private String uniqueId;
		private String bricksuniqueId;
		private int ruleId;
		private String ruledescription;
		private String event;
		private int  compvaluea;
		private BigDecimal compvalueow;
		private int operation;
		private String action;
		private int actionvalue;
		private int status;


		/**
		 * Not set by any constructor; stays null until setCreatedtimestamp is called.
		 */
		private Timestamp createdtimestamp;
		

		
		public String getUniqueId() {
			return uniqueId;
		}
		public void setUniqueId(String uniqueId) {
			this.uniqueId = uniqueId;
		}
		public String getBricksuniqueId() {
			return bricksuniqueId;
		}
		public void setBricksuniqueId(String bricksuniqueId) {
			this.bricksuniqueId = bricksuniqueId;
		}
		public int getRuleId() {
			return ruleId;
		}
		public void setRuleId(int ruleId) {
			this.ruleId = ruleId;
		}
		/**
		 * Parses a decimal string; a non-number, and also null, raises NumberFormatException,
		 * which is rethrown as BadDataInputRuntimeException with the original as its cause. The 0
		 * to 15 range of the full constructor is not checked here.
		 */
		public void setRuleId(String ruleIdstr){
			try{
				int ruleId = new Integer(ruleIdstr).intValue();
				this.ruleId = ruleId;
			}catch (NumberFormatException ex){
				throw new BadDataInputRuntimeException("ERROR: THE INPUT VALUE ["+ruleIdstr +"]  FOR ruleId IS NOT VALID. NUMBER EXPECTED",ex);
			}
		}
		public String getRuledescription() {
			return ruledescription;
		}
		public void setRuledescription(String ruledescription) {
			this.ruledescription = ruledescription;
		}
		public String getEvent() {
			return event;
		}
		public void setEvent(String event) {
			this.event = event;
		}
		public int getCompvaluea() {
			return compvaluea;
		}
		public void setCompvaluea(int compvaluea) {
			this.compvaluea = compvaluea;
		}
		public BigDecimal getCompvalueow() {
			return compvalueow;
		}
		public void setCompvalueow(BigDecimal compvalueow) {
			this.compvalueow = compvalueow;
		}
		public int getOperation() {
			return operation;
		}
		public void setOperation(int operation) {
			this.operation = operation;
		}
		public String getAction() {
			return action;
		}
		public void setAction(String action) {
			this.action = action;
		}
		public int getActionvalue() {
			return actionvalue;
		}
		public void setActionvalue(int actionvalue) {
			this.actionvalue = actionvalue;
		}
		/**
		 * Same parsing and error handling as setRuleId(String), applied to actionvalue.
		 */
		public void setActionvalue(String actionvaluestr) {
			try{
				int actionvalue = new Integer(actionvaluestr).intValue();
				this.actionvalue = actionvalue;
			}catch (NumberFormatException ex){
				throw new BadDataInputRuntimeException("ERROR: THE INPUT VALUE ["+actionvaluestr +"]  FOR actionvalue IS NOT VALID. NUMBER EXPECTED",ex);
			}
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public Timestamp getCreatedtimestamp() {
			return createdtimestamp;
		}
		public void setCreatedtimestamp(Timestamp createdtimestamp) {
			this.createdtimestamp = createdtimestamp;
		}

	
}
