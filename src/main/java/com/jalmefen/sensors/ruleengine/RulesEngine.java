package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.xbee.facade.XBeeFileFacade;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.tortario.serverside.hibernate.facade.RuleFacade;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs the rules of a brick on each stored value: when the value meets a rule, every active action
 * of the rule is run by its code and logged in actionlogt with its success.
 */
public class RulesEngine {

	private static Logger logger = Logger.getLogger(RulesEngine.class);

	private List<BricksDataObject> listofbricks;

	/**
	 * @param listofbricks all bricks, used to find the brick whose output port an action switches
	 */
	public RulesEngine(List<BricksDataObject> listofbricks){
		this.listofbricks = listofbricks;
	}

	/**
	 * Checks the rules of the brick of the stored value and runs the actions of those it meets.
	 * A faulty rule or action is logged and does not stop the others.
	 */
	public void processRule(BricksValueDataObject persisted){
		logger.info("----> processRule("+persisted+")");
		RuleFacade rf = new RuleFacade();
		List<RuleDataObject> rules = rf.findRulesByBrickUniqueId(persisted.getBrickstuniqueId());
		for (RuleDataObject rule : rules){
			// One rule failing, e.g. on a null valuea, does not stop the next rule. A failure
			// while writing a log skips the remaining actions of that rule.
			try {
				if (isRuleMet(rule, persisted.getReadingvalue())){
					for (ActionDataObject action : rule.getActions()){
						// setupMessage reads the rule and the value from the action, so both are
						// set before it runs.
						action.setRule(rule);
						action.setValue(persisted);
						boolean success = runAction(action);
						ActionLogUpdateObject log = new ActionLogUpdateObject();
						log.setRuleuniqueId(rule.getUniqueId());
						log.setActionuniqueId(action.getUniqueId());
						log.setValueuniqueId(persisted.getUniqueId());
						log.setActionsuccess(success ? 1 : 0);
						rf.createActionLog(log);
					}
				}
			} catch (RuntimeException e){
				logger.error("ERROR: RULE ["+rule+"] CAN NOT BE PROCESSED FOR VALUE ["+persisted+"]", e);
			}
		}
		logger.info("<---- processRule("+persisted+")");
	}

	/**
	 * The operation compares the value with valuea (and valueb): exists, &gt;, &gt;=, &lt;, &lt;=,
	 * =, !=, between (valuea to valueb, both included) and outside (below valuea or above valueb).
	 */
	private boolean isRuleMet(RuleDataObject rule, BigDecimal value){
		// A reading without a value meets no rule, not even "exists".
		if (value == null){
			return false;
		}
		// " BETWEEN " and "between" are the same operation. A null operation ends in the
		// unsupported branch.
		String operation = rule.getOperation() == null ? "" : rule.getOperation().trim().toLowerCase();
		switch (operation){
			case "exists": return true;
			// compareTo ignores the scale, so 5.0 and 5.00 are equal here. A null valuea or valueb
			// throws, and processRule then skips the rule.
			case ">": return value.compareTo(rule.getValuea()) > 0;
			case ">=": return value.compareTo(rule.getValuea()) >= 0;
			case "<": return value.compareTo(rule.getValuea()) < 0;
			case "<=": return value.compareTo(rule.getValuea()) <= 0;
			case "=": return value.compareTo(rule.getValuea()) == 0;
			case "!=": return value.compareTo(rule.getValuea()) != 0;
			// Both ends count: with valuea 10 and valueb 20, 10 and 20 meet the rule and 20.01
			// does not. If valuea is above valueb, no value meets it.
			case "between": return value.compareTo(rule.getValuea()) >= 0 && value.compareTo(rule.getValueb()) <= 0;
			// With valuea 10 and valueb 20, 9.99 and 20.01 meet the rule, while 10 and 20 do not.
			case "outside": return value.compareTo(rule.getValuea()) < 0 || value.compareTo(rule.getValueb()) > 0;
			default:
				logger.error("ERROR: RULE ["+rule.getUniqueId()+"] HAS THE OPERATION ["+rule.getOperation()+"] WHICH IS NOT SUPPORTED");
				return false;
		}
	}

	/**
	 * @return true if the action was done
	 */
	private boolean runAction(ActionDataObject action){
		logger.info("RUN ACTION ["+action+"]");
		int code = action.getAction();
		boolean retval = false;
		try {
			if (code == ActionDataObject.ACTION_CODE_SILENT){
				retval = true;
			} else if (code == ActionDataObject.ACTION_CODE_EMAIL){
				retval = chooseEmailSender(action).email(action);
			} else if (code == ActionDataObject.ACTION_CODE_TWEET){
				retval = new ActionTweet().tweet(action);
			} else if (code == ActionDataObject.ACTION_CODE_OUTPORT){
				retval = switchOutPutPort(action);
			} else {
				logger.error("ERROR: ACTION CODE ["+code+"] OF ACTION ["+action.getUniqueId()+"] IS NOT SUPPORTED");
			}
		} catch (RuntimeException e){
			logger.error("ERROR: ACTION ["+action+"] FAILED", e);
		}
		return retval;
	}

	/**
	 * The sending account is the one whose configured user name is the action's login (hotmail or
	 * yahoo); any other login sends through the own server.
	 */
	private ActionEmailAbstract chooseEmailSender(ActionDataObject action){
		String login = action.getLogin();
		// The login is trimmed and compared ignoring case. Hotmail is checked before yahoo, and a
		// null login goes to the own server.
		if (login != null && login.trim().equalsIgnoreCase(PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.user.name"))){
			return new ActionEmailSMTPHotmail();
		} else if (login != null && login.trim().equalsIgnoreCase(PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.name"))){
			return new ActionEmailSMTPYahoo();
		}
		return new ActionEmailSMTPOwn();
	}

	/**
	 * Sets the port of the brick portbrickuniqueId (a brick's uniqueId, e.g. the brick
	 * 0013a20040a4d791_B0) to portbrickvalue.
	 */
	private boolean switchOutPutPort(ActionDataObject action){
		for (BricksDataObject brick : listofbricks){
			// The first brick whose uniqueId matches is used.
			if (brick.getUniqueId().equals(action.getPortbrickuniqueId())){
				// The XBee address is the part before the first "_": "0013a20040a4d791_B0" gives
				// "0013a20040a4d791".
				String xbeeAddress = brick.getBrickuniqueid().split("_")[0];
				new XBeeFileFacade().sendSetOutPutPort(xbeeAddress, brick.getBrickportid(), action.getPortbrickvalue().toPlainString());
				return true;
			}
		}
		logger.error("ERROR: THE PORT BRICK ["+action.getPortbrickuniqueId()+"] OF ACTION ["+action.getUniqueId()+"] IS NOT IN THE LIST OF BRICKS");
		return false;
	}
}
