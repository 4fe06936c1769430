/*
 * Holds one rule for a brick: its level, a description, an operation with two decimal operands, a
 * trigger method, a creation time and the list of actions it fires. The action count and the
 * action summary text are derived from the actions list whenever they are read, so they always
 * reflect the list that is currently set.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class  RuleDataObject implements Serializable{
	private static final long serialVersionUID = -189950508830725826L;
	private String    uniqueId; 
	private	String    bricksuniqueId; 
	private int rulelevel;
	private String  ruledescription; /* a short description of the rule */
	private String  operation;
	private BigDecimal valuea;
	private BigDecimal valueb;
	/**
	 * Starts as an empty list, so it is null only after setActions(null).
	 */
	private List<ActionDataObject>   actions = new ArrayList<ActionDataObject>();
	private int actioncount=0;
	private String actionenum = "";
	private int triggermethod;
	private Timestamp createdtimestamp;
		
	
	
		@Override
		public String toString() {
			// Prints the id, description, operation and both operands separated by tabs; null
			// fields appear as "null".
			String returnstring = uniqueId+ "\t" + ruledescription  + "\t" + operation + "\t" + valuea + "\t" + valueb;
			return returnstring;
		}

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

		public int getRulelevel() {
			return rulelevel;
		}

		public void setRulelevel(int rulelevel) {
			this.rulelevel = rulelevel;
		}

		public String getRuledescription() {
			return ruledescription;
		}

		public void setRuledescription(String ruledescription) {
			this.ruledescription = ruledescription;
		}

		public String getOperation() {
			return operation;
		}

		public void setOperation(String operation) {
			this.operation = operation;
		}

		public BigDecimal getValuea() {
			return valuea;
		}

		public void setValuea(BigDecimal valuea) {
			this.valuea = valuea;
		}

		public BigDecimal getValueb() {
			return valueb;
		}

		public void setValueb(BigDecimal valueb) {
			this.valueb = valueb;
		}

		
		public List<ActionDataObject> getActions() {
			return actions;
		}

		public void setActions(List<ActionDataObject> actions) {
			this.actions = actions;
		}

		/**
		 * Returns the current list size, or 0 when the list is null, whatever value was stored
		 * before.
		 */
		public int getActioncount() {
			if(actions != null){
				actioncount = actions.size();
			}else{
				actioncount=0;
			}
			return actioncount;
		}

		/**
		 * The argument is replaced by the list size before it is stored, so the field ends up
		 * equal to what the getter would return.
		 */
		public void setActioncount(int actioncount) {
			if(actions != null){
				actioncount = actions.size();
			}else{
				actioncount=0;
			}
			this.actioncount = actioncount;
		}

		/**
		 * Rebuilds the text on each call by joining the action addresses with "; " and no
		 * separator after the last one: addresses "a1" and "a2" give "a1; a2". An empty list gives
		 * "", and a null list gives the fixed message below. A value stored with the setter is
		 * discarded on the next read.
		 */
		public String getActionenum() {
			this.actionenum = "";
			if(actions != null){
				for(int i= 0; i < actions.size(); i= i+1){
					ActionDataObject ado = actions.get(i);
					if((i+1) == actions.size()){
						this.actionenum = actionenum + ado.getAddress();
					}else{
						this.actionenum = actionenum + ado.getAddress() + "; " ; 
					}
				}
			}else{
				this.actionenum = "no action defined for this rule";
			}
			return actionenum;
		}

		public void setActionenum(String actionenum) {
			this.actionenum = actionenum;
		}

		public int getTriggermethod() {
			return triggermethod;
		}

		public void setTriggermethod(int triggermethod) {
			this.triggermethod = triggermethod;
		}

		public Timestamp getCreatedtimestamp() {
			return createdtimestamp;
		}

		public void setCreatedtimestamp(Timestamp createdtimestamp) {
			this.createdtimestamp = createdtimestamp;
		}
		
		
		
	
	
}
