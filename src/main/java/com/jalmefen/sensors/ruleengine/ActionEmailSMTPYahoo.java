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
 * Sends alert mail through the account configured under the email.sendvia.yahoo keys; message
 * assembly is inherited from ActionEmailAbstract.
 */
public class ActionEmailSMTPYahoo extends ActionEmailAbstract {

private static Logger logger = Logger.getLogger(ActionEmailSMTPYahoo.class);
	
	/**
	 * Returns the decrypted Yahoo password, or an empty string if any step fails, so the failure
	 * appears later as a rejected login.
	 */
	private String decryptPassWd(){
		// Authenticate
				// read passwd
				String passwd = "";
				try 
				{
					String passwdEncrypted = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.passwd");
					// The stored entry is hex text and is converted before decrypting with the
					// master password and the fixed IV that produced it.
					passwdEncrypted = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(passwdEncrypted);
					String master = PropertiesFileReader.getInstance().getProperty("masterpassword");
					passwd = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, "01234567890ABCEDF", passwdEncrypted);
				} catch (Exception ex)
				{
					logger.error ("ERROR: SOMETHING WENT WORNG WHILE DECRYPTING email.sendvia.yahoo.user.passwd - CHECK tmor.properties", ex);
				}
		return(passwd);
	}
	
	/**
	 * Action to send by Yahoo
	 * 
	 * @param action {@link ActionDataObject}
	 * @return true if successfully sent
	 */
	public boolean email(ActionDataObject action)
	{	
		// Entry and exit are logged with the action text.
		logger.info("----> email("+action+")");
		boolean success = false;
		
		try
		{		
			// set properties for js mail
			Properties props = setPropertiesYahoo();
			
			// Authenticate
			// read user
			String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.name");

			// read passwd
			String passwd = decryptPassWd();

			// read host or ip to send by 
			String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.host");

			// read port
			String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.port");
			// A missing or non-numeric port raises NumberFormatException, which is not caught here
			// and escapes the method.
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
			
			// Reached only if sendMessage succeeded; the transport is not closed when an exception
			// is thrown earlier.
			success = true;
		}
		catch (MessagingException e)
		{
			success = false;
			// Connect, login and send errors are all reported as false after logging.
			logger.error("ERROR: CANT SEND EMAIL VIA yahoo - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties",e);
			e.printStackTrace();
		}
		
		logger.info("<---- email("+action+")");
		return success;
	}
	
	/**
	 * Action to send by Yahoo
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
		// Subject and body are logged in full on entry and exit.
		logger.info("----> email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
		boolean success = false;
		
		try
		{
			// set properties for js mail
			Properties props = setPropertiesYahoo();
			
			// Authenticate
			// read user
			String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.name");

			// read passwd
			String passwd = decryptPassWd();

			// read host or ip to send by 
			String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.host");

			// read port
			String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.port");
			// Port parsing has the same unchecked failure as the action variant.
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
			
			// The caller's from address is used for the message, and the login account is passed
			// as well.
			success = true;
		}
		catch (MessagingException e)
		{
			success = false;
			logger.error("ERROR: CANT SEND EMAIL VIA yahoo - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties",e);
			e.printStackTrace();
		}
		logger.info("<---- email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
		return success;
	}
	
	
	/**
	 * Writes to the shared system properties, so these settings overwrite those of any other
	 * sender set up earlier in the same JVM.
	 */
	private Properties setPropertiesYahoo() throws MessagingException 
	{
		// set properties for js mail
		Properties props = System.getProperties();
		
		// read user
		String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.name");
		// read passwd
		String passwd = decryptPassWd();
		
		
		// read portsec
		String portsec = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.port.secured");
		
		// read host or ip to send by 
		String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.host");
		
		props.setProperty("mail.user", user);
		props.setProperty("mail.password", passwd);

		props.setProperty("mail.transport.protocol", "smtp");

		// smtp host
		props.setProperty("mail.host", host);

		// Enables STARTTLS and authentication; the session's default port is the secured-port key,
		// and connect overrides it with the plain port key.
		props.put("mail.smtp.starttls.enable","true");
	       props.put("mail.smtp.auth", "true");
	       props.put("mail.smtp.port", portsec);
		
		return props;
	}
	
	
	/**
	 * Manual test entry point sending one sample alert with a negative reading through the
	 * configured account.
	 */
	public static void main(String[] args) {
		ActionDataObject ado = new ActionDataObject();
		ado.setAddress("other.recipient@mail.example");
		RuleDataObject rdo = new RuleDataObject();
		
		rdo.setRuledescription("SOME YAHOO TEST FROM MAIN");
		ado.setRule(rdo);
		BricksValueDataObject bvdo = new BricksValueDataObject();
		bvdo.setReadingvalue(new BigDecimal("-88.88"));
		bvdo.setReadingtype("TEST");
		ado.setValue(bvdo);
		ActionEmailSMTPYahoo hotmail = new ActionEmailSMTPYahoo();
		hotmail.email(ado);
		
		
	}
}
