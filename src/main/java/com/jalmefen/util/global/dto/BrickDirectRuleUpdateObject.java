/*
 * Serializable bean for one rule attached to a brick: rule id and description, event, compvaluea
 * and compvalueow, an operation code, an action with an int value, a status and a creation
 * timestamp. The only constructor copies all twelve fields from a BrickDirectRuleDataObject
 * through the setters. An instance therefore always starts as a copy of an existing data object,
 * and the setters change it afterwards.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class BrickDirectRuleUpdateObject  implements Serializable
{
	private static final long serialVersionUID = -189950508830725826L;

	private String uniqueId;
	private String bricksuniqueId;
	private int ruleId;
	private String ruledescription;
	private String event;
	/**
	 * compvaluea is an int and compvalueow is a BigDecimal; the constructor carries both over, and
	 * toString shows neither.
	 */
	private int compvaluea;
	private BigDecimal compvalueow;
	private int operation;
	private String action;
	private int actionvalue;
	private int status;
	/**
	 * This is set only from the source object or through setCreatedtimestamp; nothing here stamps
	 * the current time.
	 */
	private Timestamp createdtimestamp;
	

	public BrickDirectRuleUpdateObject(BrickDirectRuleDataObject bdo)
	{
		// There is no null check: a null bdo throws NullPointerException at the first getter call.
		setAction(bdo.getAction());
		setActionvalue(bdo.getActionvalue());
		setBricksuniqueId(bdo.getBricksuniqueId());
		setCompvaluea(bdo.getCompvaluea());
		setCompvalueow(bdo.getCompvalueow());
		setCreatedtimestamp(bdo.getCreatedtimestamp());
		setEvent(bdo.getEvent());
		setOperation(bdo.getOperation());
		setRuledescription(bdo.getRuledescription());
		setRuleId(bdo.getRuleId());
		setStatus(bdo.getStatus());
		setUniqueId(bdo.getUniqueId());
	}


	public String toString()
	{
		// Shows uniqueId, brick, rule id, description, event, action and the raw operation int,
		// each after a tab. compvaluea, compvalueow, actionvalue, status and createdtimestamp are
		// left out, and the string ends in a tab.
		return new StringBuilder().append(uniqueId).append("\tBRICK: ").append(this.bricksuniqueId).append("\tRULE: ").append(this.ruleId).append("\t")
		  .append(this.ruledescription).append("\tEVENT: ").append(this.event).append("\tACTION: ").append(this.action).append("\t")
		  .append(this.operation).append("\t").toString();
	}
	public String getUniqueId()
	{
		return uniqueId;
	}
	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}
	public String getBricksuniqueId()
	{
		return bricksuniqueId;
	}
	public void setBricksuniqueId(String bricksuniqueId)
	{
		this.bricksuniqueId = bricksuniqueId;
	}
	public int getRuleId()
	{
		return ruleId;
	}
	public void setRuleId(int ruleId)
	{
		this.ruleId = ruleId;
	}
	public String getRuledescription()
	{
		return ruledescription;
	}
	public void setRuledescription(String ruledescription)
	{
		this.ruledescription = ruledescription;
	}
	public String getEvent()
	{
		return event;
	}
	public void setEvent(String event)
	{
		this.event = event;
	}
	public int getCompvaluea()
	{
		return compvaluea;
	}
	public void setCompvaluea(int compvaluea)
	{
		this.compvaluea = compvaluea;
	}
	public BigDecimal getCompvalueow()
	{
		return compvalueow;
	}
	public void setCompvalueow(BigDecimal compvalueow)
	{
		this.compvalueow = compvalueow;
	}
	public int getOperation()
	{
		return operation;
	}
	public void setOperation(int operation)
	{
		this.operation = operation;
	}
	public String getAction()
	{
		return action;
	}
	public void setAction(String action)
	{
		this.action = action;
	}
	public int getActionvalue()
	{
		return actionvalue;
	}
	public void setActionvalue(int actionvalue)
	{
		this.actionvalue = actionvalue;
	}
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}


	public Timestamp getCreatedtimestamp()
	{
		return createdtimestamp;
	}


	public void setCreatedtimestamp(Timestamp createdtimestamp)
	{
		this.createdtimestamp = createdtimestamp;
	}

}
