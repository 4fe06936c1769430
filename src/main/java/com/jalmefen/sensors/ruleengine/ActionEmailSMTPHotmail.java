package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.util.PasswordDerivatedSymetricEncyptorWithIV;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

import java.math.BigDecimal;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Sends alert mail through the SMTP account configured under the email.sendvia.hotmail keys of the
 * properties file; the shared message building comes from ActionEmailAbstract.
 */
public class ActionEmailSMTPHotmail extends ActionEmailAbstract {
	
private static Logger logger = Logger.getLogger(ActionEmailSMTPHotmail.class);
	
	/**
	 * Returns the decrypted account password, or an empty string when reading or decrypting fails,
	 * so a bad entry shows up later as a login failure rather than an exception here.
	 */
	private String decryptPassWd(){
		// Authenticate
				// read passwd
				String passwd = "";
				try 
				{
					String passwdEncrypted = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.user.passwd");
					// The stored value is hex text and must be turned back into the cipher string
					// before decryption; the master password and fixed IV must match the ones used
					// when the entry was written.
					passwdEncrypted = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(passwdEncrypted);
					String master = PropertiesFileReader.getInstance().getProperty("masterpassword");
					passwd = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, "01234567890ABCEDF", passwdEncrypted);
				} catch (Exception ex)
				{
					// Any exception is swallowed after logging, so callers cannot tell a missing
					// key from a wrong master password.
					logger.error ("ERROR: SOMETHING WENT WORNG WHILE DECRYPTING email.sendvia.hotmail.user.passwd - CHECK tmor.properties", ex);
				}
		return(passwd);
	}
	
	/**
	 * Action to send by Hotmail
	 * 
	 * @param action {@link ActionDataObject}
	 * @return true if successfully sent
	 */
	public boolean email(ActionDataObject action)
	{	
		// The action is logged on entry and exit, which brackets every send attempt in the log.
		logger.info("----> email("+action+")");
		boolean success = false;
		
		try
		{		
			// set properties for js mail
			Properties props = setPropertiesHotmail();
			
			// Authenticate
			// read user
			String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.user.name");
			
			// read passwd
			String passwd = decryptPassWd();

			// read host or ip to send by 
			String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.host");

			// read port
			String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.port");
			// A missing or non-numeric port throws NumberFormatException, which is not a
			// MessagingException and so escapes this method instead of returning false.
			int portAsI = new Integer(port).intValue();

			// open session
			Session session = Session.getDefaultInstance(props);
			// create the smtp transport
			Transport trans = session.getTransport("smtp");

			// login
			trans.connect(host, portAsI, user, passwd);

			// setup message
			MimeMessage message = setupMessage(session,action, user);

			// send message
			trans.sendMessage(message, message.getAllRecipients());

			// finaly close transport
			trans.close();
			
			// Only reached after sendMessage returned without error; the transport is closed only
			// on this path.
			success = true;
		}
		catch (MessagingException e)
		{
			success = false;
			// Connection, login and sending failures all end here and turn into a false result.
			logger.error("ERROR: CANT SEND EMAIL VIA HOTMAIL - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties",e);
			e.printStackTrace();
		}
		
		logger.info("<---- email("+action+")");
		return success;
	}
	
	
	
	
	/**
	 * Action to send by Hotmail
	 * with 100% externally provided details
	 * 
	 * @param toEmailAddress
	 * @param messageSubject
	 * @param messageBody
	 * @param fromEmailAddress
	 * 
	 * @return true if successfully sent
	 */ 

	
	public boolean email(String toEmailAddress, String messageSubject, String messageBody, String fromEmailAddress)
	{
		// The subject and body are written to the log in full on entry and exit.
		logger.info("----> email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
		boolean success = false;
		
		try
		{
			// set properties for js mail
			Properties props = setPropertiesHotmail();
			
			// Authenticate
			// read user
			String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.user.name");
			
			// read passwd
			String passwd = decryptPassWd();

			// read host or ip to send by 
			String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.host");

			// read port
			String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.port");
			// Same port parsing as the action variant; bad input escapes as an unchecked
			// exception.
			int portAsI = new Integer(port).intValue();

			// open session
			Session session = Session.getDefaultInstance(props);
			// create the smtp transport
			Transport trans = session.getTransport("smtp");

			// login
			trans.connect(host, portAsI, user, passwd);

			// setup message with all the details
			MimeMessage message = setupMessage(session, toEmailAddress, messageSubject, messageBody, fromEmailAddress, user);

			// send message
			trans.sendMessage(message, message.getAllRecipients());

			// finaly close transport
			trans.close();
			
			// The message is built with the caller's from address, while the login account is
			// passed along separately.
			success = true;
		}
		catch (MessagingException e)
		{
			success = false;
			logger.error("ERROR: CANT SEND EMAIL VIA HOTMAIL - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties",e);
			e.printStackTrace();
		}
		logger.info("<---- email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
		return success;
	}
	
	
	
	/**
	 * Writes into the JVM-wide system properties rather than a copy, so these mail settings remain
	 * visible to every later session in the process.
	 */
	private Properties setPropertiesHotmail() throws MessagingException 
	{
		// set properties for js mail
		Properties props = System.getProperties();
		
		// read user
		String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.user.name");
		// read passwd
		String passwd = decryptPassWd();
		// read portsec
		String portsec = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.port.secured");
		
		// read host or ip to send by 
		String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.hotmail.host");
				
		
		// User and password are also stored as session properties, although connect below passes
		// them explicitly.
		props.setProperty("mail.user", user);
		props.setProperty("mail.password", passwd);

		props.setProperty("mail.transport.protocol", "smtp");

		// smtp host
		props.setProperty("mail.host", host);

		// STARTTLS and SMTP authentication are switched on, and the session's default port comes
		// from the secured-port key, while connect uses the plain port key.
		props.put("mail.smtp.starttls.enable","true");
	       props.put("mail.smtp.auth", "true");
	       props.put("mail.smtp.port", portsec);
		
		return props;
	}
	
	
	/**
	 * Manual test entry point that sends one sample alert with a fixed reading to a fixed
	 * recipient using the configured account.
	 */
	public static void main(String[] args) {
		ActionDataObject ado = new ActionDataObject();
		ado.setAddress("test.recipient@mail.example");
		RuleDataObject rdo = new RuleDataObject();
		
		rdo.setRuledescription("SOME HOTMAIL TEST FROM MAIN");
		ado.setRule(rdo);
		BricksValueDataObject bvdo = new BricksValueDataObject();
		// A negative sample value, so the rendered message shows the reading's sign.
		bvdo.setReadingvalue(new BigDecimal("-88.88"));
		bvdo.setReadingtype("TEST");
		ado.setValue(bvdo);
		ActionEmailSMTPHotmail hotmail = new ActionEmailSMTPHotmail();
		hotmail.email(ado);
		
		
	}
}
