package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;

import java.math.BigDecimal;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Superclass of the e-mail senders: builds the message, the subclasses send it through their
 * account.
 */
public abstract class ActionEmailAbstract {

	private static Logger logger = Logger.getLogger(ActionEmailAbstract.class);

	/**
	 * Returns whether the action's message was sent; the engine logs this as the action's success.
	 */
	public abstract boolean email(ActionDataObject action);

	public abstract boolean email(String toEmailAddress, String messageSubject, String messageBody, String fromEmailAddress);

	/**
	 * Message of a rule action to the action's address: the subject is the rule description, the
	 * body the same text as the tweet of the rule (description, reading type and value, time).
	 */
	protected MimeMessage setupMessage(Session session, ActionDataObject action, String from) throws MessagingException
	{
		String subject = action.getRule().getRuledescription();
		BricksValueDataObject value = action.getValue();
		// ROUND_DOWN cuts toward zero instead of rounding, so 21.579 shows as "21.57" and -3.456
		// as "-3.45".
		String displayString = value.getReadingvalue().setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
		// The time is taken when the message is built, in the configured time zone, not from the
		// stored value.
		String timestamp = TimeStampProducer.createTimestampWithTimeZone(PropertiesFileReader.getInstance().getProperty("timezone"),"dd/MM/yyyy HH:mm:ss");
		String body = subject + "--> " + value.getReadingtype() + " " + displayString + "@ " + timestamp;
		// The sender address is also passed as the login, which the other overload only logs.
		return setupMessage(session, action.getAddress(), subject, body, from, from);
	}

	/**
	 * Plain text message from the sender address to one recipient; the login it is sent with is
	 * only logged.
	 */
	protected MimeMessage setupMessage(Session session, String to, String subject, String body, String from, String user) throws MessagingException
	{
		logger.info("----> setupMessage("+to+", "+subject+", "+from+", "+user+")");
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
		message.setSubject(subject);
		message.setText(body);
		return message;
	}
}
